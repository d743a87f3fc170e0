/*
 * Fetches the list of competitions from the CMS web service when the device is online. From the
 * splash screen it then opens FirstScreenFIBA; from FirstScreenFIBA it refreshes that screen
 * instead. The results are kept in the static competitionsItem, which all instances share, and are
 * also sent in the intent. A failed request shows a toast.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.renmefen.fibaapp.FirstScreenFIBA;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.SplashActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetAllCompetitionsTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.models.WSDataModel;

public class AllCompetitionsLoader {

	private Context mContext;
	AsyncTaskManager taskManager;
	/**
	 * This field is static, so the last successful result is visible to every loader and outlives
	 * the instance that fetched it.
	 */
	public static ArrayList<CompetitionModel> competitionsItem;

	public static AsyncResponse delegate = null;

	public AllCompetitionsLoader(Context context) {
		this.mContext = context;
	}

	/**
	 * Load the competitions if an internet connection is available
	 */
	public void loadCompetitions() {
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			// The task manager is created only here, so getCompetitions must run after this line.
			taskManager = new AsyncTaskManager(mContext);
			getCompetitions();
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
		return new WSDataModel(mContext.getString(R.string.wsdl_url_cms),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_all_competitions),
				mContext.getString(R.string.ws_results_get_all_competitions));
	}

	/**
	 * Retrieve the competitions
	 */
	private void getCompetitions() {
		GetAllCompetitionsTask allCompetitionTask = new GetAllCompetitionsTask();
		// Passes false as the show-progress flag, so no dialog appears; the listener runs when the
		// task ends.
		taskManager.executeTask(
				allCompetitionTask,
				GetAllCompetitionsTask.createRequest(getWSInitData()),
				mContext.getString(R.string.loading), false,
				new OnAsyncTaskCompleteListener<ArrayList<CompetitionModel>>() {

					@Override
					public void onTaskCompleteSuccess(
							ArrayList<CompetitionModel> results) {
						displayCompetitionsResults(results);
					}

					@Override
					public void onTaskFailed(Exception ex) {
						// Failure closes the splash screen after the toast; FirstScreenFIBA stays.
						Utils.showToastMessage(
								R.string.ws_get_competitions_error,
								(Activity) mContext);
						// The instanceof check keeps the cast from failing when the loader was
						// made by FirstScreenFIBA.
						if (mContext instanceof SplashActivity)
							((SplashActivity) mContext).finish();
					}
				});
	}

	/**
	 * Display the competitions
	 * 
	 * @param results
	 */
	private void displayCompetitionsResults(
			ArrayList<CompetitionModel> results) {
		// Null results do nothing: no screen opens and no toast appears.
		if (results != null) {
			competitionsItem = results;
			startMainActivity();
		}
	}

	/**
	 * Start FirstScreenFIBA activity
	 */
	private void startMainActivity() {
		try {
			((SplashActivity) mContext).finish();
			Intent intent = new Intent(mContext, FirstScreenFIBA.class);
			intent.putExtra("competitions", competitionsItem);
			mContext.startActivity(intent);
		} catch (Exception e) {
			// Not called from the splash screen: refresh the current screen instead
			((FirstScreenFIBA) mContext).updateCompetitions(competitionsItem);
		}

	}

}
