/*
 * Builds a GetGameInfoTask request from the game id and the service settings in string resources,
 * runs it through a new AsyncTaskManager on each load, and reports a failure or a missing
 * connection with a toast.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetGameInfoTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.WSDataModel;

/**
 * Loads one game by its id and hands the non-null result to the static delegate.
 */
public class GameInfoLoader {

	private Context mContext;
	AsyncTaskManager taskManager;
	/**
	 * Shared by all instances and read only when the result arrives, so the receiver is whichever
	 * delegate was set last, not the one present when the load started.
	 */
	public static AsyncResponse delegate = null;
	String gameID;

	public GameInfoLoader(Context context, String gameID) {
		mContext = context;
		this.gameID = gameID;
	}

	/**
	 * Load the game if an internet connection is available.
	 */
	public void loadGameInfo() {
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			taskManager = new AsyncTaskManager(mContext);
			getGameInfo();
		} else {
			// Requires the context to be an Activity, as onTaskFailed does.
			Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);
		}
	}

	public WSDataModel getWSInitData() {
		return new WSDataModel(
				mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_game_info),
				mContext.getString(R.string.ws_results_get_game_info_results));
	}

	private void getGameInfo() {
		GetGameInfoTask task = new GetGameInfoTask();
		taskManager.executeTask(task, GetGameInfoTask.createGameInfoRequest(gameID, getWSInitData()),
				mContext.getString(R.string.loading), false, new OnAsyncTaskCompleteListener<GameModel>() {

					@Override
					public void onTaskCompleteSuccess(GameModel result) {
						// A null result ends the load silently, with no callback and no toast.
						if (result != null) {
							delegate.processFinish(result);
						}
					}

					@Override
					public void onTaskFailed(Exception e) {
						Utils.showToastMessage(R.string.ws_get_game_info_error, (Activity) mContext);
					}
				});
	}
}
