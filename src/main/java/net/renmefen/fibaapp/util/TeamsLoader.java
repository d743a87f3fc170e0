/*
 * Runs GetTeamsTask with a progress bar once a connection check passes; otherwise it shows a
 * no-internet toast. When the task succeeds, showTeamResults caches a non-empty list. When it
 * fails, a toast is shown. The context is cast to Activity for toasts, so it must be one.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamsTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.serialization.SoapObject;

/**
 * Loads the team list, caches it both in StaticListData and in Storage, then hands it to the
 * delegate.
 */
public class TeamsLoader {

    AsyncTaskManager taskManager;
    /**
     * Static and shared by all TeamsLoader instances; when it is null, the teams are still cached
     * but nobody is notified.
     */
    public static AsyncResponse delegate = null;

    private Context mContext;

    public TeamsLoader(Context context){
        this.mContext = context;
    }

    public void getTeams(){
        if (ConnectionDetector.isConnectingToInternet(mContext)){
            // The task manager is created right before getTeamsTask, which uses it; getTeamsTask
            // is only called from here.
            taskManager = new AsyncTaskManager(mContext);
            getTeamsTask();
        } else {
            Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);
        }

    }

    private WSDataModel getWSInitData(){
        return new WSDataModel (mContext.getString(R.string.wsdl_url),
                      mContext.getString(R.string.ws_namespace),
                      mContext.getString(R.string.ws_method_get_teams),
                      mContext.getString(R.string.ws_results_get_teams));

    }

    /** Creates the GetTeamsTask Task */
    private void getTeamsTask() {
        GetTeamsTask getTeamTask = new GetTeamsTask();
        SoapObject request = GetTeamsTask.createRequest(getWSInitData());
        taskManager.executeTask(getTeamTask, request, mContext.getString(R.string.loading),
                true, new OnAsyncTaskCompleteListener<ArrayList<GroupItemInterface>>() {
                    @Override
                    public void onTaskCompleteSuccess(ArrayList<GroupItemInterface> teams) {
                        showTeamResults(teams);
                    }

                    @Override
                    public void onTaskFailed(Exception exception) {
                        Utils.showToastMessage(R.string.ws_get_teams_error,
                                (Activity) mContext);
                    }
                });
    }

    private void showTeamResults(ArrayList<GroupItemInterface> result) {
        // An empty list skips caching and the delegate entirely, so any previously cached teams
        // stay in place.
        if (!result.isEmpty() && mContext != null) {
            StaticListData.setTeamsItems(result);
            // The file name is TEAMS_KEY plus the current parent round ID, so each round keeps its
            // own cached team list, written to external or internal storage as Storage.write
            // decides.
            Storage teamsStorage = new Storage(mContext, ConstantsKey.TEAMS_KEY, result);
            teamsStorage.write();
            if (delegate != null) {
                delegate.processFinish(result);
            }
        }

    }

}
