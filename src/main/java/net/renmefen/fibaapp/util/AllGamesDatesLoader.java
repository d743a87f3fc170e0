/*
 * Fetches all game dates from the web service when the device is online and removes repeated
 * dates. It stores the list on the device through Storage and publishes it through StaticListData.
 * A progress dialog shows while loading. On failure only a toast appears and nothing is stored.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetGamesDatesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.WSDataModel;

public class AllGamesDatesLoader {

	private Context mContext;
	AsyncTaskManager taskManager;
	public static AsyncResponse delegate = null;

	public AllGamesDatesLoader(Context context) {
		this.mContext = context;
	}

	/**
	 * Load the games dates if an internet connection is available
	 */
	public void loadGamesDates() {
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			// This must be set before getGamesDates, which uses it to run the task.
			taskManager = new AsyncTaskManager(mContext);
			getGamesDates(true);
		} else
			Utils.showToastMessage(R.string.ws_error_no_internet,
					(Activity) mContext);
	}

	/**
	 * Set WS initial data
	 * 
	 * @return
	 */
	public WSDataModel getWSInitData() {
		return new WSDataModel(mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_games_v2),
				mContext.getString(R.string.ws_results_get_games_v2));
	}

	/**
	 * Get the games dates
	 */
	private void getGamesDates(boolean showProgressDialog) {
		GetGamesDatesTask gamesTask = new GetGamesDatesTask();
		// showProgressDialog is always true here, because loadGamesDates is the only caller.
		taskManager.executeTask(
				gamesTask,
				GetGamesDatesTask.createRequestAllGamesDates(getWSInitData()),
				mContext.getString(R.string.loading), showProgressDialog,
				new OnAsyncTaskCompleteListener<ArrayList<String>>() {

					@Override
					public void onTaskCompleteSuccess(ArrayList<String> results) {
						displayGamesResults(results);
					}

					@Override
					public void onTaskFailed(Exception ex) {
						Utils.showToastMessage(R.string.ws_get_games_dates_error,
								(Activity) mContext);
					}
				});
	}

	/**
	 * Display the games dates
	 * 
	 * @param results
	 */
	private void displayGamesResults(ArrayList<String> results) {
		//remove duplicate dates, keeping their order
		if (results != null) {
			// A LinkedHashSet keeps first-seen order, so ["B", "A", "B"] becomes ["B", "A"].
			Set<String> s = new LinkedHashSet<String>(results); 
			ArrayList<String> withoutDuplicates = new ArrayList<String>(s);	
			
			//Save the games dates offline
			new Storage(mContext, ConstantsKey.GAMES_DATES_KEY, withoutDuplicates).write();	
			StaticListData.setGamesDates(withoutDuplicates);
		}
	}

}
