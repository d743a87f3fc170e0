/*
 * Loads pictures from the SOAP service in one of two modes chosen at construction: latest photos
 * or competition photos. getPictures checks connectivity and builds the mode-specific request,
 * then loadPictures repeats the check and rebuild before getPicturesTask runs it. In latest mode
 * the result is sorted newest first. A non-null result is kept in the static listPictures and
 * handed to the static delegate, both shared by every instance.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetPicturesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.serialization.SoapObject;

public class PhotosLoader {
	AsyncTaskManager taskManager;
	private Context mContext;
	/**
	 * Chooses both the request builder and whether results are sorted.
	 */
	private boolean isLatestPhotos;
	SoapObject request =null;
	int teamID;
	/**
	 * Holds the last non-null result of any instance and is replaced on each successful load.
	 */
	public static ArrayList<PictureModel> listPictures;
	Handler handler;
	public static AsyncResponse delegate = null;
	public static WSDataModel wsInitData;

	public PhotosLoader(Context c,boolean latestPhotos) {
		this.mContext = c;
		this.isLatestPhotos=latestPhotos;
	}

	public WSDataModel getLatestPhotosWSInitData() {

		return new WSDataModel(mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_pictures),
				mContext.getString(R.string.ws_results_get_pictures));
	}
	
	
	public WSDataModel getCompetitionPhotosWSInitData() {
		
		return new WSDataModel(mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_competition_pictures),
				mContext.getString(R.string.ws_results_get_competition_pictures));
	}
	
	
	
	   /**
	    * Both builders also receive the context cast to Activity, so this step needs an Activity
	    * context.
	    */
	   private void setWSRequestAndInitData() {
			if(isLatestPhotos){
		        	request = GetPicturesTask.createLatestPhotosRequest(getLatestPhotosWSInitData(),(Activity) mContext);
		    	}else{
		    		request = GetPicturesTask.createRequest(getCompetitionPhotosWSInitData(),(Activity) mContext);
		    	}
		    }
	
	public void getPictures() {
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
		
			
			setWSRequestAndInitData();
			taskManager = new AsyncTaskManager(mContext);
			loadPictures();
		} else {

			Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);

		}

	}
	
	private void loadPictures() {
		if (ConnectionDetector.isConnectingToInternet(mContext)) {

			setWSRequestAndInitData();
			taskManager = new AsyncTaskManager(mContext);
			getPicturesTask();
		} else {

			Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);
		}
	}
			
	
	private void getPicturesTask() {
		
		GetPicturesTask picturesTask = new GetPicturesTask();
		// Sends the request field as it stands, so setWSRequestAndInitData must have run first.
		taskManager.executeTask(picturesTask, request, mContext
				.getString(R.string.loading), false,

		new OnAsyncTaskCompleteListener<ArrayList<PictureModel>>() {

			@Override
			public void onTaskCompleteSuccess(ArrayList<PictureModel> result) {
				if(isLatestPhotos){
					// Any exception while sorting, including from a null list or from comparing
					// dates, is swallowed and the list is still passed on in its received order.
					try{
						Collections.sort(result, new PhotosComparator());
					}catch(Exception e){}
					}
				displayPicturesResults(result);
				
			}

			@Override
			public void onTaskFailed(Exception cause) {
				Utils.showToastMessage(R.string.ws_get_pictures_error,(Activity) mContext);
			}
		});

	}

	
	private void displayPicturesResults(ArrayList<PictureModel> results) {
		if (results != null) {
			listPictures = results;
			delegate.processFinish(results);
		}

	}
	
	   // Orders pictures newest first
	   public class PhotosComparator implements java.util.Comparator<PictureModel> {
			@Override
			public int compare(PictureModel picture1, PictureModel picture2) {
				
				Date dateF = ConvertDate.toDate(picture1.getDate());
				Date dateS = ConvertDate.toDate(picture2.getDate());
			
				// The arguments are swapped, so a picture from a later day compares as smaller and
				// sorts ahead of an earlier one.
				return dateS.compareTo(dateF);
			}
		}
}
