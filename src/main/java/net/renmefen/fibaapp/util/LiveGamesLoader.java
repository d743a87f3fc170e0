/*
 * Fetches the list of live games from the CMS SOAP service and hands a non-null result to the
 * shared static delegate. loadLiveGames checks connectivity and creates a fresh task manager, then
 * getLiveGamesTask builds the request from getWSInitData and runs it without a progress bar. The
 * listener sends success to displayLiveGamesResults and failure to a toast.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetLiveGamesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.WSDataModel;

public class LiveGamesLoader {
	AsyncTaskManager taskManager;
	private Context mContext;
	/**
	 * Static, so every loader instance reports through this one receiver; it has to be assigned
	 * before a non-null result arrives.
	 */
	public static AsyncResponse delegate = null;
	
	public LiveGamesLoader(Context c){
		this.mContext= c;
	}
	
	private WSDataModel getWSInitData() {
		return new WSDataModel(mContext.getString(R.string.wsdl_url_cms),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_live_games),
				mContext.getString(R.string.ws_results_get_live_games));
	}
	
	// get the live games and create the webservice
	public void loadLiveGames(){
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			taskManager = new AsyncTaskManager(mContext);
			getLiveGamesTask();
		} else {
			try {
				// The cast assumes the context is an Activity; if it is not, the exception is
				// caught and no message is shown.
				Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);
			} catch (Exception e) {
				
			}
		}
		
	}
	
	private void getLiveGamesTask(){
		GetLiveGamesTask getLiveGamesTask = new GetLiveGamesTask();
		taskManager.executeTask(getLiveGamesTask, GetLiveGamesTask.createRequest(getWSInitData()),
				mContext.getString(R.string.loading), false,
				
				new OnAsyncTaskCompleteListener<ArrayList<LiveGameModel>>() {

					@Override
					public void onTaskCompleteSuccess(
							ArrayList<LiveGameModel> result) {
						displayLiveGamesResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						try{							
							Utils.showToastMessage(R.string.ws_get_live_games_error,(Activity) mContext);
						}catch(Exception e){
							// Reached when the resource-based toast throws, for instance on a
							// failed Activity cast; this overload takes the plain context instead.
							Utils.showToastMessage("Sorry there are no live games at the moment",mContext);
						}
					}
				});
		
	}
	
	private void displayLiveGamesResults(ArrayList<LiveGameModel> results) {
		// A null result is dropped silently, so the delegate is not called.
		if (results != null) {
			delegate.processFinish(results);
		}
	}

}
