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
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.adapters.ArticleAdapter;
import net.renmefen.fibaapp.ksoap2.tasks.GetArticlesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.Utils;

/**
 * A list fragment representing a list of News. This fragment also supports
 * tablet devices by allowing list items to be given an 'activated' state upon
 * selection. This helps indicate which item is currently being viewed in the
 * detail pane.
 * <p>
 * Activities containing this fragment MUST implement the
 * {@link TeamNewsCallback} interface.
 */
public class TeamNewsListFragment extends SherlockListFragment {

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	/**
	 * Static cache that survives across instances, tagged by mTeam with the team it was loaded
	 * for.
	 */
	public static ArrayList<ArticleModel> articlesItems;
	
	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private TeamNewsCallback mCallbacks = sDummyCallbacks;
	private static TeamNewsCallback sDummyCallbacks = new TeamNewsCallback() {

		@Override
		public void onTeamNewsSelected(int id) {
			
		}

	};

	AsyncTaskManager taskManager;
	TeamModel teamItem;
	
	/**
	 * The current activated item position.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;
	private Boolean mTablet = false;
	private int mSelected;
	/**
	 * Team whose articles sit in articlesItems; compared with teamID to decide whether the cache
	 * can be reused.
	 */
	public static int mTeam = 0;
	int teamID = 0;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public TeamNewsListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set once at creation and reused by click handling instead of asking DisplayChecker
		// again.
		if (DisplayChecker.isTablet(getActivity())) {
			mTablet = true;
		}
		Bundle bundle = getActivity().getIntent().getExtras();

		if (bundle != null) {
			// A missing "teamID" extra gives 0, which is still sent in the request.
			teamID = bundle.getInt("teamID", 0);
			// Loading starts before the view exists; the setListAdapter calls depend on the list
			// view being available by the time results arrive.
			getArticles();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Any failure while setting up the list view is swallowed, leaving the default styling.
		try {

			getListView().setCacheColorHint(Color.TRANSPARENT);
			if (mTablet)
				getListView().setBackgroundColor(Color.BLACK);
			getListView().setVerticalScrollBarEnabled(false);
			
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} catch (Exception e) {
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its
		// callbacks.
		if (!(activity instanceof TeamNewsCallback)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (TeamNewsCallback) activity;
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
		if (!mTablet || position != mSelected) {
			getListView().setItemChecked(position, true);
			view.setSelected(true);

			// Notify the active callbacks interface (the activity, if the
			// fragment is attached to one) that an item has been selected.
			mCallbacks.onTeamNewsSelected(position);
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

	
	
	public WSDataModel getCompetitionsWSInitData() {
		return new WSDataModel(
				getString(R.string.wsdl_url),
				getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_competition_articles),
				getString(R.string.ws_results_get_competition_articles));
	}

	public void getArticles() {
		
		// Any exception while loading is swallowed, leaving the list without a new adapter and
		// showing no message.
		try{
		// The cached articles are reused only for the team they were loaded for.
		if (articlesItems != null && teamID == mTeam) {
			if (getActivity() != null) {
				ArticleAdapter adapter = new ArticleAdapter(getActivity(),
						0, articlesItems);
				setListAdapter(adapter);
				if (DisplayChecker.isTablet(getActivity()) && isAdded()){
					
					((TeamActivity) getActivity()).onTeamNewsSelected(0);
				}
			}
		} else {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getArticlesTask();
			} else {

				Utils.showToastMessage(R.string.ws_error_no_internet,
						getActivity());
			}
		}
		} catch (Exception e) {
			
		}
	}

	
	
	private void getArticlesTask() {
		GetArticlesTask task = new GetArticlesTask();
		taskManager
				.executeTask(
						task,
						GetArticlesTask.createTeamRequest(teamID,
								getCompetitionsWSInitData()),
						getString(R.string.loading),
						false,
						new OnAsyncTaskCompleteListener<ArrayList<ArticleModel>>() {
							@Override
							public void onTaskCompleteSuccess(
									ArrayList<ArticleModel> result) {
								displayArticlesResults(result);
							}

							@Override
							public void onTaskFailed(Exception cause) {
								Utils.showToastMessage(R.string.ws_get_articles_error,
										getActivity());
							}

						});
	}



	private void displayArticlesResults(ArrayList<ArticleModel> result) {
		try{
		// An empty result, or a result that arrives after the fragment is removed, leaves the
		// cache untouched and shows the "empty news" toast.
		if (!result.isEmpty() && isAdded()) {
			articlesItems = result;
			mTeam = teamID;

			if (getActivity() != null) {
				ArticleAdapter adapter = new ArticleAdapter(getActivity(),
						0, articlesItems);
				setListAdapter(adapter);
				// On tablets the first article is selected and opened in the detail pane; this
				// assumes the host is a TeamActivity.
				if (DisplayChecker.isTablet(getActivity())) {
					getListView().setSelection(0);
					getListView().setItemChecked(0, true);
					((TeamActivity) getActivity()).onTeamNewsSelected(0);
				}
			}
		} else {
			Utils.showToastMessage(R.string.empty_news, getActivity());
		}
		} catch (Exception e) {
			
		}
	}



	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface TeamNewsCallback {

		/**
		 * Callback for when an item has been selected.
		 */
		public void onTeamNewsSelected(int id);
	}
}
