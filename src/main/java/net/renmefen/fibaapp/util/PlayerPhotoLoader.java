/*
 * Fetches one player's profile from the SOAP service, keyed by the player ID given at
 * construction, and passes a non-null result to the shared static delegate. loadPlayerProfile
 * checks connectivity and creates the task manager, then getPlayerProfile runs the request built
 * from the ID and getWSInitData. Failures and missing connectivity show toasts instead of reaching
 * the delegate.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetPlayerPhotoTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.PlayerModel;
import net.renmefen.fibaapp.models.PlayerProfileModel;
import net.renmefen.fibaapp.models.ScoreModel;
import net.renmefen.fibaapp.models.WSDataModel;

public class PlayerPhotoLoader {
	Handler handler;
	private Context mContext;
	AsyncTaskManager taskManager;
	public static AsyncResponse delegate = null;
	ArrayList<ScoreModel> scoresItems;
	PlayerModel playerItem;
	public static WSDataModel wsInitData;
	/**
	 * Sent in every request; it is fixed for the life of the loader.
	 */
	String playerID;
	PlayerProfileModel playerProfile;
	
	public PlayerPhotoLoader(Context c,String playerID){
		this.mContext=c;
		this.playerID=playerID;
	}

	public void loadPlayerProfile(){
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			taskManager = new AsyncTaskManager(mContext);	
			// Passes false, so no progress bar is shown for this request.
			getPlayerProfile(false);
		} else {
			Utils.showToastMessage(R.string.ws_error_no_internet, 
					(Activity) mContext);
		}
		
	}
	
	public WSDataModel getWSInitData() {
		return new WSDataModel(mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_player_profile),
				mContext.getString(R.string.ws_results_get_player_profile));
	}
	private void getPlayerProfile(boolean showProgessBar) {
		GetPlayerPhotoTask getPlayerProfile = new GetPlayerPhotoTask();
		
		taskManager.executeTask(getPlayerProfile, GetPlayerPhotoTask.createRequest(playerID, getWSInitData()),
				mContext.getString(R.string.loading), showProgessBar,
				
				new OnAsyncTaskCompleteListener<PlayerProfileModel>() {

					@Override
					public void onTaskCompleteSuccess(
							PlayerProfileModel result) {
						displayPlayerProfileResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_team_info_error,
								
								(Activity) mContext);
					}
				});
		
	}
	
	private void displayPlayerProfileResults(PlayerProfileModel results) {
		// A null profile is dropped and neither the field nor the delegate is touched.
		if (results != null) {
			// Kept on the instance as well as forwarded, so the field holds the last profile
			// loaded.
			this.playerProfile=results;
			delegate.processFinish(results);
	        
		}
	}
	
	
}
