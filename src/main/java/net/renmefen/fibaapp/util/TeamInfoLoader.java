/*
 * Fetches one team's profile from a SOAP service when the device is online, using the team ID
 * given to the constructor and endpoint values from string resources. loadTeamProfile creates the
 * AsyncTaskManager and then runs GetTeamProfileInfoTask with no progress bar. On success, a
 * non-null result is kept in teamProfile and handed to the static delegate; on failure or with no
 * connection, a toast is shown. The context is cast to Activity for the toasts, so it must be one,
 * and delegate must be assigned before the result arrives.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamProfileInfoTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.TeamProfileModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.serialization.SoapObject;

public class TeamInfoLoader {


    private Context mContext;
    TeamProfileModel teamProfile;
    String teamID;

    public TeamInfoLoader(Context context, String teamID){
        this.mContext = context;
        this.teamID = teamID;
    }

    public static WSDataModel wsInitData;

    AsyncTaskManager taskManager;
    /**
     * Static, so one delegate is shared by every TeamInfoLoader; whoever assigns it last receives
     * all results.
     */
    public static AsyncResponse delegate = null;

    /** Loads the team profile */
    public void loadTeamProfile() {
        // taskManager is only created on this path, and getTeamProfile depends on it, so the
        // profile can only be fetched through loadTeamProfile.
        if (ConnectionDetector.isConnectingToInternet(mContext)) {
            taskManager = new AsyncTaskManager(mContext);
            getTeamProfile(false);

        } else {
            Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);
        }
    }

    /**
     * Built fresh from string resources on each call: WSDL URL, namespace, method name and result
     * name for the team profile call.
     */
    public WSDataModel getWSInitData(){
        return new WSDataModel (  mContext.getString(R.string.wsdl_url),
                mContext.getString(R.string.ws_namespace),
                mContext.getString(R.string.ws_method_get_team_profile),
                mContext.getString(R.string.ws_results_get_team_profile));

    }

    /**
     * Gets the team profile async task.
     */
    private void getTeamProfile( boolean showProgessBar ) {
        GetTeamProfileInfoTask teamProfileTask = new GetTeamProfileInfoTask();
        SoapObject request = GetTeamProfileInfoTask.createRequest(teamID, getWSInitData());
        taskManager.executeTask(teamProfileTask, request, mContext.getString(R.string.loading),
                showProgessBar, new OnAsyncTaskCompleteListener<TeamProfileModel>() {
                    @Override
                    public void onTaskCompleteSuccess(TeamProfileModel result) {
                        displayTeamProfileResults(result);
                    }

                    @Override
                    public void onTaskFailed(Exception exception) {
                        Utils.showToastMessage(R.string.ws_get_team_info_error,
                                (Activity) mContext);
                    }
                });
    }

    /**
     * Stores the team profile and passes it to the delegate.
     */
    private void displayTeamProfileResults(TeamProfileModel results) {
        // A null result is dropped: no delegate call and no toast.
        if (results != null){
            teamProfile = results;
           delegate.processFinish(results);

        }

    }



}
