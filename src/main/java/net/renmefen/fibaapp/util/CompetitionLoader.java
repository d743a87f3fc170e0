/*
 * Fetches the competition list through an asynchronous web-service task when online, otherwise
 * shows a no-connection toast. On success the list is stored in StaticListData, and group rounds
 * tied to the parent round held in CompetitionTest are appended to CompetitionTest's round list.
 * The static delegate, if set, then receives the list. The delegate is shared by every instance,
 * so it must be assigned before loadCompetitions, and the last assignment wins.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetCompetitionsTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.models.GroupModel;
import net.renmefen.fibaapp.models.RoundModel;
import net.renmefen.fibaapp.models.SeasonModel;
import net.renmefen.fibaapp.models.WSDataModel;

public class CompetitionLoader {
	
	private Context mContext;
	/** The manager. */
    AsyncTaskManager taskManager;
	public static AsyncResponse delegate = null;
	
	/**
	 * Instantiates a new competition loader.
	 *
	 * @param context
	 *            the context
	 */
	public CompetitionLoader(Context context) {
		// mContext must be an Activity whenever a toast is shown, because of the casts in the
		// error paths.
		mContext = context;
	}
	
	/**
	 * Load competitions.
	 */
	public void loadCompetitions() {

		// check if you are connected or not
		if (ConnectionDetector.isConnectingToInternet(mContext)) {

			// initialize taskManager
			taskManager = new AsyncTaskManager(mContext);

			getCompetitions();

		} else {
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
				mContext.getString(R.string.ws_method_get_competitions_v2),
				mContext.getString(R.string.ws_results_get_competitions_v2));
	}

	/**
	 * Requests the competitions.
	 */
	private void getCompetitions() {

		// initialize GetCompetitionsTask class
		GetCompetitionsTask task = new GetCompetitionsTask();
		
		// call for execute task by taskManager
		taskManager.executeTask(task, GetCompetitionsTask.createRequest(getWSInitData()),
				mContext.getString(R.string.loading), false, new OnAsyncTaskCompleteListener<ArrayList<CompetitionModel>>() {

					@Override
					public void onTaskCompleteSuccess(ArrayList<CompetitionModel> result) {
						CompetitionLoader.this.displayCompetitionsResults(result);
					}

					@Override
					public void onTaskFailed(Exception e) {
						Utils.showToastMessage(R.string.ws_get_competitions_error, (Activity) mContext);
					}
				});
	}

	/**
	 * Stores the competitions and collects the group round ids.
	 *
	 * @param results
	 *            the competitions
	 */
    private void displayCompetitionsResults(ArrayList<CompetitionModel> results) {
    	if (results != null) {
            StaticListData.setCompetitionsItem(results);
            // ParentRoundID must already hold a numeric string, since Integer.valueOf throws on
            // null or non-numeric text.
            int parrentRoundId = Integer.valueOf(CompetitionTest.getParentRoundID());
            // Only the first season of the first competition is scanned, so the list must hold at
            // least one competition with one season.
            for(int i = 0; i < StaticListData.getCompetitionsItem().get(0).getSeasons().get(0).getRounds().size(); i++) {
                RoundModel rm = StaticListData.getCompetitionsItem().get(0).getSeasons().get(0).getRounds().get(i);
                boolean isGroups = rm.getRoundSystem().equalsIgnoreCase("Groups");
                if (isGroups) {
                	boolean isParentRound = rm.getId() == parrentRoundId;
                    // A Groups round is kept when it is the parent round itself or a direct child
                    // of it; e.g. with parent 10, rounds with id 10 or parent id 10 are added, and
                    // a round with parent 11 is not.
                    if (rm.getParentRoundID() == parrentRoundId || isParentRound) {
                        // Entries are appended to the existing list, which this method does not
                        // clear.
                        CompetitionTest.addRoundID(new GroupModel(rm.getId(), rm.getName()));
                    }
                }
            }
            // A null result skips this block, so the delegate gets no call at all.
            if (delegate != null) {
                delegate.processFinish(results);
            }
    	}
    }
}
