package net.renmefen.fibaapp.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.adapters.CustomGameAdapter;
import net.renmefen.fibaapp.ksoap2.tasks.GetGameArticleTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.Utils;

/**
 * A list fragment representing the sections of a game (info, report,
 * boxscore, play by play, photos). List items can be given an 'activated'
 * state upon selection.
 * <p/>
 * Activities containing this fragment MUST implement the {@link GameCallback}
 * interface.
 */
public class GameListFragment extends SherlockListFragment {

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private GameCallback mCallbacks = sDummyCallbacks;
    private static GameCallback sDummyCallbacks = new GameCallback() {

        @Override
        public void onGameSelected(int id) {

        }

    };

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private GameModel gameItem;
    private boolean mScoreAvail;
    private ArrayList<String> mGamePager;
    private AsyncTaskManager taskManager;
    private ArticleModel gameArticle;
    private int mSelected;
    private boolean mIsPush = false;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GameListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle to receive extra variables
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            gameItem = (GameModel) bundle.getSerializable("game");
            if (bundle.containsKey("isPush")) {
                mIsPush = bundle.getBoolean("isPush");
            }
        }
        // Runs even when the intent carried no extras, so gameItem must have been supplied; a
        // score of zero on either side counts as "no score yet", which disables the other sections
        // below.
        mScoreAvail = !(gameItem.getFinalScoreTeamA() == 0 || gameItem
                .getFinalScoreTeamB() == 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setBackgroundColor(Color.BLACK);

        mGamePager = new ArrayList<String>();
        mGamePager.add("Info");
        mGamePager.add("Report");
        mGamePager.add("Boxscore");
        mGamePager.add("Play By Play");
        mGamePager.add("Photos");

        // One flag per entry of mGamePager, in the same order; the two lists must stay the same
        // length. "Info" is always enabled.
        ArrayList<Boolean> disabled = new ArrayList<Boolean>();
        disabled.add(false);

        // A game opened from a push notification enables every section, whatever its score.
        if (mIsPush) {
            disabled.add(false);
            disabled.add(false);
            disabled.add(false);
            disabled.add(false);
        } else if (mScoreAvail) {
            disabled.add(false);
            disabled.add(false);
            disabled.add(false);
            disabled.add(false);
        } else {
            disabled.add(true);
            disabled.add(true);
            disabled.add(true);
            disabled.add(true);
        }

        // Restoring the checked row here has no lasting effect, because updateListView below
        // checks row 0 again.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }

        updateListView(mGamePager, disabled);

        // The report is only requested once both scores are non-zero; its failure is what disables
        // the "Report" entry.
        if (mScoreAvail) {
            loadGameReport();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The selector colour follows the competition type held statically by NewsCentreActivity:
        // 1 pink, 2 green, anything else blue.
        if (NewsCentreActivity.mCompType == 1) {
            getListView().setSelector(R.drawable.table_pink_selector);
        } else if (NewsCentreActivity.mCompType == 2) {
            getListView().setSelector(R.drawable.table_green_selector);
        } else {
            getListView().setSelector(R.drawable.table_blue_selector);
        }

        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setVerticalScrollBarEnabled(false);

        // Row 0 ("Info") starts checked, matching mSelected's initial value of 0, so tapping it
        // first does not fire the callback.
        getListView().setSelection(0);
        getListView().setItemChecked(0, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its
        // callbacks.
        if (!(activity instanceof GameCallback)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks = (GameCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position,
                                long id) {
        super.onListItemClick(listView, view, position, id);

        // Tapping the row that is already selected does nothing except record it again; only a
        // change of row notifies the activity.
        if (position != mSelected) {
            getListView().setItemChecked(position, true);
            if (DisplayChecker.isTablet(getSherlockActivity())){
                view.setSelected(true);
            }
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mCallbacks.onGameSelected(position);
        }
        mSelected = position;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    @SuppressLint("NewApi")
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the row previously stored rather than the argument, which is not a
     * real row.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    /**
     * Replaces the whole adapter and resets the check to row 0, so any earlier selection is lost
     * while mSelected keeps its old value.
     */
    public void updateListView(ArrayList<String> list,
                               ArrayList<Boolean> disabled) {
        CustomGameAdapter gameAdapter = new CustomGameAdapter(
                getActivity(), list, disabled);
        setListAdapter(gameAdapter);
        getListView().setSelection(0);
        getListView().setItemChecked(0, true);
    }

    /**
     * Fetches the report only while none is held; gameArticle is never assigned here, so every
     * call with a connection starts a new request.
     */
    private void loadGameReport() {
        if (gameArticle == null) {
            // Without a connection only a toast is shown and the list keeps its current flags.
            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                taskManager = new AsyncTaskManager(getActivity());
                getGameReports();
            } else {

                Utils.showToastMessage(R.string.ws_error_no_internet,
                        getActivity());
            }
        }
    }

    public WSDataModel getCompetitionsWSInitData() {
        return new WSDataModel(
                getString(R.string.wsdl_url),
                getString(R.string.ws_namespace),
                getString(R.string.ws_method_get_game_info),
                getString(R.string.ws_results_get_game_info_results));
    }

    private void getGameReports() {

        GetGameArticleTask task = new GetGameArticleTask();
        taskManager.executeTask(task,
                GetGameArticleTask.createRequest(gameItem.getGameID(),
                        getCompetitionsWSInitData()),
                getString(R.string.loading),
                false, new OnAsyncTaskCompleteListener<ArticleModel>() {
                    // A successful fetch leaves the list unchanged, keeping the flags set in
                    // onViewCreated.
                    @Override
                    public void onTaskCompleteSuccess(ArticleModel article) {
                    }

                    @Override
                    public void onTaskFailed(Exception cause) {
                        // No report available: disable the "Report" entry
                        ArrayList<Boolean> disabled = new ArrayList<Boolean>();
                        // Same order as mGamePager: Info, Report, Boxscore, Play By Play, Photos;
                        // only "Report" is disabled.
                        disabled.add(false);
                        disabled.add(true);
                        disabled.add(false);
                        disabled.add(false);
                        disabled.add(false);
                        updateListView(mGamePager, disabled);
                    }

                });
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface GameCallback {

        /**
         * Callback for when an item has been selected.
         */
        public void onGameSelected(int id);
    }
}
