package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetBoxscoreTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.BoxScoreModel;
import net.renmefen.fibaapp.models.WSDataModel;

/**
 * Loads a game's box score and hands it to the static delegate. The delegate, like boxScoreItems,
 * is shared by every instance, so the last assignment wins.
 */
public class BoxscoreGameLoader {
	
	private Context mContext;
	/** The manager. */
    AsyncTaskManager taskManager;
	public static AsyncResponse delegate = null;
	public static BoxScoreModel boxScoreItems;
	String gameID;

	/**
	 * Instantiates a new boxscore game loader.
	 *
	 * @param context
	 *            the context
	 * @param gameID
	 *            the game id
	 */
	public BoxscoreGameLoader(Context context, String gameID) {
		mContext = context;
		this.gameID = gameID;
	}
	
	/**
	 * Load game boxscore.
	 */
	public void loadGameBoxscore() {

		// check if you are connected or not
		if (ConnectionDetector.isConnectingToInternet(mContext)) {

			// initialize taskManager
			taskManager = new AsyncTaskManager(mContext);

			getGameBoxscore();

		} else {
			// The context has to be an Activity because of this cast.
			Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);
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
				mContext.getString(R.string.ws_method_get_boxscore_v2),
				mContext.getString(R.string.ws_results_get_boxscore_v2));
	}

	/**
	 * Requests the game boxscore.
	 */
	private void getGameBoxscore() {

		// initialize GetBoxscoreTask class
		GetBoxscoreTask task = new GetBoxscoreTask();

		// call for execute task by taskManager
		taskManager.executeTask(task, GetBoxscoreTask.createRequest(gameID, getWSInitData()),
				mContext.getString(R.string.loading), false, new OnAsyncTaskCompleteListener<BoxScoreModel>() {

					@Override
					public void onTaskCompleteSuccess(BoxScoreModel result) {
						// Results are only forwarded when they are non-null. A null result shows
						// no error toast.
						BoxscoreGameLoader.this.displayBoxscoreResults(result);
					}

					@Override
					public void onTaskFailed(Exception e) {
						Utils.showToastMessage(R.string.ws_get_boxscore_error, (Activity) mContext);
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
	 * Display boxscore results.
	 *
	 * @param results
	 *            the boxscore results
	 */
    private void displayBoxscoreResults(BoxScoreModel results) {
    	if (results != null) {
            boxScoreItems = results;
            // Throws a NullPointerException if no delegate was set before the load finished.
            delegate.processFinish(results);
    	}
    }
}
