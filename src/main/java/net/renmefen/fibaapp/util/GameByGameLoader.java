/*
 * Builds a GetGameByGameTask request from the player id and the service settings in string
 * resources, and runs it through a new AsyncTaskManager on each load; a null result is dropped
 * without a message, and a failure shows a toast.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetGameByGameTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.PlayerGameByGame;
import net.renmefen.fibaapp.models.WSDataModel;

/**
 * Loads a player's line of each game and hands the non-null result to the static delegate, as it
 * was when the load started: both player pages load at once on tablets.
 */
public class GameByGameLoader {

	private Context mContext;
	AsyncTaskManager taskManager;
	/**
	 * Must be set before loadGameByGameResults is called, since it is read when the task starts.
	 */
	public static AsyncResponse delegate = null;
	int playerID;

	public GameByGameLoader(Context context, int playerID) {
		mContext = context;
		this.playerID = playerID;
	}

	/**
	 * Load the games if an internet connection is available.
	 */
	public void loadGameByGameResults() {
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			taskManager = new AsyncTaskManager(mContext);
			getGameByGame();
		} else {
			// The context is cast to Activity here and in onTaskFailed, so the loader must be
			// built with an Activity.
			Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);
		}
	}

	/**
	 * The endpoint, namespace, method and result element names all come from string resources.
	 */
	public WSDataModel getWSInitData() {
		return new WSDataModel(
				mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_game_by_game),
				mContext.getString(R.string.ws_results_get_game_by_game));
	}

	private void getGameByGame() {
		// A final local captured by the listener, so setting delegate again for another page does
		// not redirect this result.
		final AsyncResponse receiver = delegate;
		GetGameByGameTask task = new GetGameByGameTask();
		taskManager.executeTask(task, GetGameByGameTask.createRequest(playerID, getWSInitData()),
				mContext.getString(R.string.loading), false,
				new OnAsyncTaskCompleteListener<ArrayList<PlayerGameByGame>>() {

					@Override
					public void onTaskCompleteSuccess(ArrayList<PlayerGameByGame> result) {
						if (result != null) {
							receiver.processFinish(result);
						}
					}

					@Override
					public void onTaskFailed(Exception e) {
						Utils.showToastMessage(R.string.ws_get_team_info_error, (Activity) mContext);
					}
				});
	}
}
