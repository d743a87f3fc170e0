package net.renmefen.fibaapp.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.adapters.ArticleAdapter;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.util.ArticlesLoader;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.StaticListData;

/**
 * A list fragment representing a list of News. This fragment also supports
 * tablet devices by allowing list items to be given an 'activated' state upon
 * selection. This helps indicate which item is currently being viewed in the
 * detail pane.
 * <p/>
 * Activities containing this fragment MUST implement the {@link NewsCallback}
 * interface.
 */
public class NewsListFragment extends SherlockListFragment implements AsyncResponse {

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private NewsCallback mCallbacks = sDummyCallbacks;
    private static NewsCallback sDummyCallbacks = new NewsCallback() {

        @Override
        public void onNewsSelected(int id) {

        }

    };

    AsyncTaskManager taskManager;

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private int mSelected;
    private boolean isPhotoBasketNews = false;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NewsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        // A missing "isPhotoBasketNews" extra reads as false.
        if (bundle != null)
            isPhotoBasketNews = bundle.getBoolean("isPhotoBasketNews");

        // Registers this fragment as the single static receiver of loader results; the last
        // fragment created wins.
        ArticlesLoader.delegate = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setCacheColorHint(Color.TRANSPARENT);
        if (DisplayChecker.isTablet(getActivity()))
            getListView().setBackgroundColor(Color.BLACK);
        getListView().setSelector(R.drawable.news_list_selector);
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
        if (!(activity instanceof NewsCallback)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks = (NewsCallback) activity;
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

        // On phones every tap opens the article; on tablets a repeat tap on the shown row is
        // ignored.
        if (!DisplayChecker.isTablet(getSherlockActivity()) || position != mSelected) {
            getListView().setItemChecked(position, true);
            view.setSelected(true);
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mCallbacks.onNewsSelected(position);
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
        if (StaticListData.getArticlesItems() != null) {
            // The cached list is reused for normal news only with more than one item, and for
            // photo-basket news only with exactly one.
            if (StaticListData.getArticlesItems().size() > 1 && !isPhotoBasketNews) {
                showArticles();
            } else if (StaticListData.getArticlesItems().size() == 1 && isPhotoBasketNews) {
                showArticles();
            } else if (StaticListData.getArticlesItems().size() == 1 && !isPhotoBasketNews) {
                ArticlesLoader articlesLoader = new ArticlesLoader(getSherlockActivity(), true, false, false);
                articlesLoader.getArticles();
            }
        } else {
            ArticlesLoader articlesLoader = new ArticlesLoader(getSherlockActivity(), true, false, false);
            articlesLoader.getArticles();
        }
    }

    @Override
    public void processFinish(Object result) {
        // The result may arrive after detach, when getActivity() returns null, or with no
        // articles; both cases are ignored.
        if (getActivity() != null
                && StaticListData.getArticlesItems() != null) {
            showArticles();
        }
    }

    private void showArticles() {
        // Zero means no selector drawable, unlike the latest-news list, which passes
        // list_blue_selector.
        ArticleAdapter adapter = new ArticleAdapter(getActivity(), 0, StaticListData.getArticlesItems());
        setListAdapter(adapter);
        // On tablets the first article opens in the detail pane at once; this assumes the host is
        // a NewsCentreActivity.
        if (DisplayChecker.isTablet(getActivity())) {
            getListView().setSelection(0);
            getListView().setItemChecked(0, true);
            ((NewsCentreActivity)getActivity()).onNewsSelected(0);
        }
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface NewsCallback {

        /**
         * Callback for when an item has been selected.
         */
        public void onNewsSelected(int id);
    }
}
