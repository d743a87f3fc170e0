/*
 * Registers or unregisters a user's subscription preference with the SOAP service and mirrors the
 * change in the local TeamDbHandler database. The constructor stores the preference and mode and
 * starts the request at once. getWSInitData picks the register or unregister method, and the
 * success callback adds or removes the subscription locally before reporting to the optional
 * OnTaskCompleted listener.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import net.renmefen.databases.TeamDbHandler;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetRegisterUserPrefTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.RegisterUserPref;
import net.renmefen.fibaapp.models.WSDataModel;

public class RegUnRegUserPrefLoader {
	AsyncTaskManager taskManager;
	private Context mContext;
	public static AsyncResponse delegate = null;
	RegisterUserPref regUserPref ;
	/**
	 * True selects the register service method and a database add; false selects unregister and a
	 * database removal.
	 */
	boolean isRegisterRequest;
	private OnTaskCompleted listener;
	
	public RegUnRegUserPrefLoader(Context c,RegisterUserPref regUserPref,boolean isRegister,OnTaskCompleted listener){
		this.mContext= c;
		this.regUserPref=regUserPref;
		this.isRegisterRequest=isRegister;
		this.loadRegUnRegPref();
		
		// A null listener leaves the field null, and the callbacks then skip the notification.
		if(listener!=null){
			this.listener= listener;
		}
	}
	
	private WSDataModel getWSInitData() {
		if(isRegisterRequest){
			return new WSDataModel(mContext.getString(R.string.wsdl_url_test_ip),
					mContext.getString(R.string.ws_namespace),
					mContext.getString(R.string.ws_method_register_user_pref_for_mobile),
					mContext.getString(R.string.ws_results_register_user_pref_for_mobile));
		}else{
			return new WSDataModel(mContext.getString(R.string.wsdl_url_test_ip),
					mContext.getString(R.string.ws_namespace),
					mContext.getString(R.string.ws_method_unregister_user_pref_for_mobile),
					mContext.getString(R.string.ws_results_unregister_user_pref_for_mobile));
		}	
		
	}
	
	public void loadRegUnRegPref(){
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			taskManager = new AsyncTaskManager(mContext);
			getRegUnRegPrefTask();
		} else {
			Utils.showToastMessage(R.string.ws_error_no_internet, 
					(Activity) mContext);
		}
		
	}
	
	
	private void getRegUnRegPrefTask(){
		GetRegisterUserPrefTask registerUserPrefTask = new GetRegisterUserPrefTask();
		taskManager.executeTask(registerUserPrefTask,
				GetRegisterUserPrefTask.createRequest(this.regUserPref, getWSInitData()),
				mContext.getString(R.string.loading), false,
				
				new OnAsyncTaskCompleteListener<String>() {

					@Override
					public void onTaskCompleteSuccess(
							String result) {
						// A response containing "success" in any letter case, such as "Success" or
						// "SUCCESS", counts as accepted; anything else only shows a toast and the
						// listener is not called.
						if (result.toLowerCase().contains("success")) {
							// Records whether the local database call returned without throwing; a
							// toast failure after that still leaves it true.
							boolean stored = false;
							
							if(isRegisterRequest){
								// A database or toast error is swallowed; the listener below is
								// told of success only once the database call has returned.
								try{
									TeamDbHandler db = TeamDbHandler.getDbInstance(mContext);
									db.addSubscription(regUserPref);								
									stored = true;
									Toast.makeText(mContext, "Subscription succeded", Toast.LENGTH_LONG).show();
								}catch(Exception e){
									
								}
								
							}else{
								try{
									TeamDbHandler db = TeamDbHandler.getDbInstance(mContext);
									db.removeSubscription(regUserPref);
									stored = true;
									Toast.makeText(mContext, "Unsubscription succeded", Toast.LENGTH_LONG).show();
								}catch(Exception e){
									
								}
								
							}
							
							// Receives false when the service accepted the change but the database
							// call threw.
							if(listener!=null){
								listener.onTaskCompleted(stored);
							}
						
						} else {
							Toast.makeText(mContext, "Error calling service", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onTaskFailed(Exception cause) {
						try{
							// The listener is told first, so it still gets false even when the
							// toast below throws.
							if(listener!=null){
								listener.onTaskCompleted(false);
							}
							Utils.showToastMessage(R.string.ws_get_register_notification_error,
									(Activity) mContext);
							
						}catch(Exception e){
							
						}
						
					}
				});
		
	}

}
