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
import net.renmefen.fibaapp.activities.LatestNewsActivity;
import net.renmefen.fibaapp.adapters.ArticleAdapter;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.util.ArticlesLoader;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.StaticListData;

/**
 * A list fragment representing a list of News. This fragment also supports
 * tablet devices by allowing list items to be given an 'activated' state upon
 * selection. This helps indicate which item is currently being viewed in the
 * detail pane.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link LatestNewsCallback} interface.
 */

public class LatestNewsListFragment extends SherlockListFragment implements AsyncResponse {

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * Shared across all instances through the static field.
     */
    public static ArrayList<ArticleModel> listArticles;
    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private LatestNewsCallback mCallbacks = sDummyCallbacks;
    private static LatestNewsCallback sDummyCallbacks = new LatestNewsCallback() {

        @Override
        public void onLatestNewsSelected(int id) {

        }

    };

    AsyncTaskManager taskManager;

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private int mSelected;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LatestNewsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment as the single static receiver of loader results; whichever
        // fragment was created last receives processFinish.
        ArticlesLoader.delegate = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A transparent cache hint stops the list painting a solid colour behind rows while
        // scrolling.
        getListView().setCacheColorHint(Color.TRANSPARENT);
        if (DisplayChecker.isTablet(getActivity()))
            getListView().setBackgroundColor(Color.BLACK);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setVerticalScrollBarEnabled(false);

        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }
        loadArticles();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its
        // callbacks.
        if (!(activity instanceof LatestNewsCallback)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks = (LatestNewsCallback) activity;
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

        // On phones every tap opens the article, even a repeat; on tablets a repeat tap on the
        // shown row is ignored because the detail pane already shows it.
        if (!DisplayChecker.isTablet(getSherlockActivity()) || position != mSelected) {
            getListView().setItemChecked(position, true);
            view.setSelected(true);

            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mCallbacks.onLatestNewsSelected(position);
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

    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    private void loadArticles() {
        // Articles already held in StaticListData are shown without a network request; null means
        // they were never loaded.
        if (StaticListData.getLatestArticlesItems() != null){
            showLatestArticles();
        }else{
            // The loader reports back through processFinish via the delegate set in onCreate.
            ArticlesLoader articlesLoader = new ArticlesLoader(getSherlockActivity(), true, false, true);
            articlesLoader.getArticles();
        }
    }

    @Override
    public void processFinish(Object result) {
        // The result may arrive after the fragment has been detached, when getActivity() returns
        // null, or without any articles; both cases are ignored.
        if (getActivity() != null
                    && StaticListData.getLatestArticlesItems() != null) {
                showLatestArticles();
        }
    }

    private void showLatestArticles() {
        ArticleAdapter adapter = new ArticleAdapter(getActivity(), R.drawable.list_blue_selector, StaticListData.getLatestArticlesItems());

        setListAdapter(adapter);
        // On tablets the first article is selected and opened in the detail pane straight away;
        // this assumes the host is a LatestNewsActivity.
        if (DisplayChecker.isTablet(getActivity())){
            getListView().setSelection(0);
            getListView().setItemChecked(0, true);
            ((LatestNewsActivity)getActivity()).onLatestNewsSelected(0);
        }
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface LatestNewsCallback {

        /**
         * Callback for when an item has been selected.
         */
        public void onLatestNewsSelected(int id);
    }
}
