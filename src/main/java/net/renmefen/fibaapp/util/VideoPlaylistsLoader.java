package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetYoutubeVideoTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.models.YouTubePlaylistWithVideos;

import org.ksoap2.serialization.SoapObject;

/**
 * Loads a YouTube playlist object from the CMS SOAP endpoint. The constructor flag chooses the
 * request: the latest-videos request when true, the competition-videos request when false.
 * loadVideoPlaylists checks the connection, builds the request into a field, creates the task
 * manager and then runs GetYoutubeVideoTask with a progress bar. A non-null result goes to the
 * static delegate, and a failure or missing connection shows a toast. The context must be an
 * Activity because it is cast for the toasts.
 */
public class VideoPlaylistsLoader {



    private Context mContext;
    /**
     * Fixed at construction; it decides which request setWSRequestAndInitData builds.
     */
    private boolean isAllVideos;

    public VideoPlaylistsLoader(Context context, boolean allVideos){
        this.mContext = context;
        isAllVideos = allVideos;
    }

    AsyncTaskManager taskManager;
    /**
     * Static and shared across instances; it must be set before a result arrives, because
     * displayResults calls it without checking.
     */
    public static AsyncResponse delegate = null;
    /**
     * Null until loadVideoPlaylists runs setWSRequestAndInitData.
     */
    SoapObject request = null;

    /**
     * Uses the CMS WSDL URL rather than the main one used by the team loaders.
     */
    private WSDataModel getVideoWSInitData(){
        return new WSDataModel (mContext.getString(R.string.wsdl_url_cms),
                mContext.getString(R.string.ws_namespace),
                mContext.getString(R.string.ws_method_get_video_playlists),
                mContext.getString(R.string.ws_results_get_video_playlists));
    }

    private void setWSRequestAndInitData(){
        if (isAllVideos){
            request = GetYoutubeVideoTask.createLatestVideosRequest(getVideoWSInitData());
        } else {
            request = GetYoutubeVideoTask.createComptitionVideosRequest(getVideoWSInitData());
        }
    }

    /**
     * Loads the video playlists.
     */
    public void loadVideoPlaylists() {

        if (ConnectionDetector.isConnectingToInternet(mContext)) {
            // Must run before getVideoPlaylistsTask, which sends whatever is in the request field.
            setWSRequestAndInitData();
            taskManager = new AsyncTaskManager(mContext);
            getVideoPlaylistsTask();

        } else {
            Utils.showToastMessage(R.string.ws_error_no_internet, (Activity) mContext);
        }
    }

    /**
     * Gets video playlists asynchronic task.
     */
    private void getVideoPlaylistsTask() {
        GetYoutubeVideoTask getVideoTask = new GetYoutubeVideoTask();
        taskManager.executeTask(getVideoTask, request, mContext.getString(R.string.loading),
                true, new OnAsyncTaskCompleteListener<YouTubePlaylistWithVideos>() {
                    @Override
                    public void onTaskCompleteSuccess(YouTubePlaylistWithVideos result) {
                        displayResults(result);

                    }

                    @Override
                    public void onTaskFailed(Exception exception) {
                        Utils.showToastMessage(R.string.ws_get_video_playlists,
                                (Activity) mContext);
                    }
                });
    }


    /**
     * Passes the loaded playlists to the delegate.
     */
    private void displayResults(YouTubePlaylistWithVideos results) {
        // A null result is ignored without any message.
        if (results != null) {
            delegate.processFinish(results);
        }
    }
}
