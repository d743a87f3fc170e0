/*
 * Fetches the photo basket list from the CMS SOAP service and passes a non-null result to the
 * shared static delegate. loadPhotoBasket checks connectivity and creates the task manager before
 * getPhotoBasketTask runs the request built from getPhotoBasketWSInitData. Failures and missing
 * connectivity show toasts instead.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetPhotoBasketTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.PhotoBasketModel;
import net.renmefen.fibaapp.models.WSDataModel;

public class PhotoBasketLoader {
	AsyncTaskManager taskManager;
	private Context mContext;
	/**
	 * One static receiver shared by all instances; it has to be set before a load completes.
	 */
	public static AsyncResponse delegate = null;
	
	public PhotoBasketLoader(Context c){
		this.mContext= c;
	}
	
	/**
	 * Reads the CMS service URL, namespace, method name and result name from string resources.
	 */
	private WSDataModel getPhotoBasketWSInitData() {
		return new WSDataModel(mContext.getString(R.string.wsdl_url_cms),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_photo_basket),
				mContext.getString(R.string.ws_results_get_photo_basket));
	}
	
	public void loadPhotoBasket(){
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			taskManager = new AsyncTaskManager(mContext);
			getPhotoBasketTask();
		} else {
			Utils.showToastMessage(R.string.ws_error_no_internet, 
					(Activity) mContext);
		}
		
	}
	
	
	private void getPhotoBasketTask(){
		GetPhotoBasketTask photoBasketTask = new GetPhotoBasketTask();
		taskManager.executeTask(photoBasketTask, GetPhotoBasketTask.createPhotoBasketRequest(getPhotoBasketWSInitData()),
				mContext.getString(R.string.loading), false,
				
				new OnAsyncTaskCompleteListener<ArrayList<PhotoBasketModel>>() {

					@Override
					public void onTaskCompleteSuccess(
							ArrayList<PhotoBasketModel> result) {
						displayPicturesResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_photo_basket_error,
								
								(Activity) mContext);
					}
				});
		
	}
	
	private void displayPicturesResults(ArrayList<PhotoBasketModel> results) {
		// Null results are ignored without any message to the user.
		if (results != null) {
			delegate.processFinish(results);
		}

	}

	
}
