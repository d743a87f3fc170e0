package net.renmefen.fibaapp.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetLiveGameBoxscoreTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.ScoreModel;
import net.renmefen.fibaapp.models.WSDataModel;

/**
 * Checks whether a game is live. The first constructor marks the status view red when the game is
 * live; the play-by-play constructor reports the flag to the static delegate instead.
 */
public class CheckLiveGameLoader {
	
	private Context mContext;
	/** The manager. */
    AsyncTaskManager taskManager;
	public static AsyncResponse delegate = null;
	ArrayList<ScoreModel> scoresItems;
	String gameID;
	TextView leftTime, status;

	Handler handler;
	boolean isPlayByPlay = false;

	/**
	 * Instantiates a new check live game loader.
	 *
	 * @param context
	 *            the context
	 */
	public CheckLiveGameLoader(Context context, String gameID, TextView status, TextView time) {
		mContext = context;
		this.gameID = gameID;
		this.status = status;
		this.leftTime = time;
	}

	/**
	 * With this constructor the status views stay null, so only the delegate branch is ever used.
	 */
	public CheckLiveGameLoader(Context context, String gameID, boolean isPlayByPlay) {
		mContext = context;
		this.gameID = gameID;
		this.isPlayByPlay = isPlayByPlay;
	}
	
	/**
	 * Load check live game.
	 */
	public void loadCheckLiveGame() {

		// check if you are connected or not
		if (ConnectionDetector.isConnectingToInternet(mContext)) {

			// initialize taskManager
			taskManager = new AsyncTaskManager(mContext);

			getLiveGameState();

		} else {
			showToastMessage(R.string.ws_error_no_internet);
		}
	}

	/**
	 * Gets the wS init data.
	 *
	 * @return the wS init data
	 */
	public WSDataModel getWSInitData() {

		// return values from resources
		return new WSDataModel(
				mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_boxscore),
				mContext.getString(R.string.ws_results_get_boxscore));
	}

	/**
	 * Requests the live state of the game.
	 */
	private void getLiveGameState() {

		// initialize GetLiveGameBoxscoreTask class
		GetLiveGameBoxscoreTask task = new GetLiveGameBoxscoreTask();
		
		// call for execute task by taskManager
		taskManager.executeTask(task, GetLiveGameBoxscoreTask.createRequest(gameID, getWSInitData()),
				mContext.getString(R.string.loading), false, new OnAsyncTaskCompleteListener<Boolean>() {

					@Override
					public void onTaskCompleteSuccess(Boolean result) {
						CheckLiveGameLoader.this.displayLiveGameResults(result);
					}

					@Override
					public void onTaskFailed(Exception e) {
						showToastMessage(R.string.ws_get_boxscore_error);
					}
					
				
				});
	}
	
	/**
	 * Show toast message.
	 *
	 * @param messageId
	 *            the message id
	 */
	private void showToastMessage(int messageId) {
		Toast.makeText(mContext, messageId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Display live game results.
	 *
	 * @param results
	 *            whether the game is live
	 */
    private void displayLiveGameResults(Boolean results) {
    	// A null Boolean would throw here on unboxing. A false result in the view mode leaves the
    	// status view unchanged.
    	if (results && !isPlayByPlay) {
    		status.setVisibility(TextView.VISIBLE);
            status.setBackgroundColor(Color.RED);
    	} else if (isPlayByPlay) {
    		// The delegate receives both true and false results, and it has to be set before this
    		// point.
    		delegate.processFinish(results);
    	}
    }
}
