/*
 * Loads one team's games from the web service and shows them in a grid on tablets or a list on
 * phones, then opens a game screen when a game with two known teams is tapped. onCreateView picks
 * the layout and background, and when the launching intent has extras it calls loadAllTeamGames.
 * That method either starts a GetGamesTask through an AsyncTaskManager or reuses games already
 * fetched, and the task's success callback stores the list and hands it to ScoreboardGamesAdapter.
 * The two click listeners wrap the tapped GameModel in a LiveGameModel, start the next activity
 * and pop the host's fragment back stack.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.adapters.ScoreboardGamesAdapter;
import net.renmefen.fibaapp.ksoap2.tasks.GetGamesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.Utils;

/**
 * The class ScoreboardFragment obtains all team/all games 
 * data from the webservice, format the data, construct the 
 * scoreboard screen, displays the formatted data, 
 * responds to screen click and all its related functionality
 */
public class ScoreboardFragment extends SherlockFragment {
	
	/**
	 * Team whose games are requested; stays 0 when the intent extras have no "teamID" key.
	 */
	int teamID = 0;
	ListView mListView;
	GridView mGridView;
	View view = null;
	/**
	 * Null until the first successful fetch; once set, loadAllTeamGames binds it directly instead
	 * of calling the web service again.
	 */
	ArrayList<GameModel> mGameItems;
	TeamModel teamItem;
	/**
	 * Set to true only in the tablet branch of onCreateView. It chooses between mGridView and
	 * mListView in later callbacks, and only one of those two views is inflated, so the other
	 * stays null.
	 */
	boolean isTablet = false;
	
	private ViewGroup mLayout;
	
	AsyncTaskManager taskManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This local value only chooses which layout to inflate; the field read by the callbacks
		// is assigned separately in the tablet branch.
		boolean isTablet = DisplayChecker.isTablet(getActivity());
		if (isTablet) {
			view = inflater.inflate(R.layout.team_scoreboard, container, false);
			
			mGridView = (GridView) view.findViewById(R.id.gridViewBasicGame);
			mGridView.setOnItemClickListener(onTabletGameItemClick);
			
			this.isTablet = true;
		} else {
			view = inflater.inflate(R.layout.all_games, container, false);
			
			mListView = (ListView) view.findViewById(R.id.listViewBasicGame);
			if (mListView != null) {
				mListView.setOnItemClickListener(onPhoneGameItemClick);
			}
		}
		
		// Each layout has its own root id, so the id looked up must match the layout inflated
		// above: games_layout in team_scoreboard, all_games_layout in all_games.
		mLayout = (DisplayChecker.isTablet(getActivity())) ? (RelativeLayout) view
				.findViewById(R.id.games_layout) : (RelativeLayout) view
				.findViewById(R.id.all_games_layout);
		
		BackgroundHelper.setBackground(mLayout, getActivity(), false);
		
		Bundle data = getActivity().getIntent().getExtras();

		// Get item from Bundle
		if (data != null) {
			teamID = data.getInt("teamID", 0);
			
			// Games are requested only when the launching intent carries extras; with none, the
			// grid or list is left without an adapter.
			loadAllTeamGames();
		}

		return view;
	}

	/**
	 * Handle the request to load the list of team games 
	 * check if there is running internet connection 
	 * execute the appropriate web service request to get 
	 * the team game data or show toast message to the end user 
	 */
	
	private void loadAllTeamGames() {
		if (mGameItems == null) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getGames(false);
			} else {
				// With no connection only a toast is shown and mGameItems stays null.
				Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
			}
		}
		else {
			if (isTablet) {
				mGridView.setAdapter(new ScoreboardGamesAdapter(
						getActivity(), mGameItems));
				hideProgressBar();
			} else {
				mListView.setAdapter(new ScoreboardGamesAdapter(
						getActivity(), mGameItems));
				hideProgressBar();
			}
		}
	}
	
	/**
	 * Gets the data for the web request when load the list of team games.
	 * 
	 * @return the team games web service initialization data
	 */
	public WSDataModel getWSInitData() {
		String url = getString(R.string.wsdl_url_cms);
		String namespace = getString(R.string.ws_namespace);
		String methodName = getString(R.string.ws_method_get_games_v2);
		String propertyName = getString(R.string.ws_results_get_games_v2);

		return new WSDataModel(url, namespace, methodName, propertyName);
	}
	
	/**
	 * Allocate new task to make the web service request and update
	 * the activity UI.
	 */
	private void getGames(boolean showProgressDialog) {
		GetGamesTask task = new GetGamesTask();
		// The request carries teamID and the CMS WSDL settings from getWSInitData.
		// loadAllTeamGames passes false for showProgressDialog, so loading is signalled only by
		// the layout's progressBar_games.
		taskManager.executeTask(task, 
				GetGamesTask.createRequestTeamGames(teamID, getWSInitData()),
				getString(R.string.loading), showProgressDialog,
				new OnAsyncTaskCompleteListener<ArrayList<GameModel>>() {
					
					@Override
					public void onTaskCompleteSuccess(ArrayList<GameModel> result) {
						displayGamesResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						// On failure mGameItems stays null, so a later loadAllTeamGames call
						// issues the request again.
						Utils.showToastMessage(R.string.ws_get_games_error, 
								getActivity());
					}
				});
	}
	
	/**
	 * Displays the games list received from the webservice
	 * by passing the results to the adapter.
	 * 
	 * @param results the list data parsed from the web service response
	 */
	private void displayGamesResults(ArrayList<GameModel> results) {
		// Results that arrive after the fragment has lost its activity are dropped, because the
		// adapter needs an activity context.
		if (results != null && getActivity() != null) {
			mGameItems = results;
			
			hideProgressBar();
			if (isTablet) {
				mGridView.setAdapter(new ScoreboardGamesAdapter(
						getActivity(), mGameItems));
			} else {
				mListView.setAdapter(new ScoreboardGamesAdapter(
						getActivity(), mGameItems));
				hideProgressBar();
			}
		}
	}
	
	/**
	 * Hide loading progress bar.
	 */
	private void hideProgressBar() {
		// Any exception while finding or hiding progressBar_games is ignored, so hiding the bar
		// cannot break the callback that calls it.
		try {
			ProgressBar progressBarImage = (ProgressBar) view
					.findViewById(R.id.progressBar_games);

			progressBarImage.setVisibility(View.GONE);	
		}
		catch(Exception e) {}	
	}
	
    AdapterView.OnItemClickListener onTabletGameItemClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every adapter item must be a GameModel that implements GroupItemInterface; any other
			// item type makes one of these casts throw.
			GroupItemInterface item = (GroupItemInterface) parent.getAdapter()
					.getItem(position);

			GameModel game = (GameModel) item;
			// A tap on a game where either team ID is 0 does nothing.
			if((game.getTeamAID() != 0) && (game.getTeamBID() != 0)) {
				Intent intent = null;
				// Live games open LiveGameActivity and all others open GameItemsActivity; both
				// receive the game as a LiveGameModel under the "game" key.
				if (game.getIsLive()) {
					intent = new Intent(getActivity(),
							LiveGameActivity.class);
					intent.putExtra("game", new LiveGameModel(game));
				} else {
					intent = new Intent(getActivity(),
							GameItemsActivity.class);
					intent.putExtra("game", new LiveGameModel(game));

				}
				startActivity(intent);

				// After the next activity starts, the top entry of the host activity's fragment
				// back stack is removed.
				getActivity().getSupportFragmentManager()
						.popBackStack();
			}
		}
	};
    
    AdapterView.OnItemClickListener onPhoneGameItemClick = new AdapterView.OnItemClickListener() {

		@Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                GroupItemInterface item = (GroupItemInterface) parent.getAdapter().getItem(position);
                
                		GameModel game = (GameModel) item;
                		if((game.getTeamAID() != 0) && (game.getTeamBID() != 0)) {
                			Intent intent = new Intent(getActivity(), GameActivity.class);
                			
                			// The team names are replaced with IOC codes looked up from the IDs.
                			// This changes the GameModel that the adapter's list still holds.
                			String teamAIocCode = Utils.getTeamIocCode(game.getTeamAID());
                			game.setTeamAName(teamAIocCode);
                			
                			String teamBIocCode = Utils.getTeamIocCode(game.getTeamBID());
                			game.setTeamBName(teamBIocCode);
                			
                			LiveGameModel gameItem = new LiveGameModel(game);
                			intent.putExtra("game", gameItem);
                			
                			// Reset cached data of the previous game
                			BoxscoreFragment.boxScoreItems = null;
                			// ReportFragment shows cached quarter scores whenever
                			// QuarterScoresModel.getScores() is non-null. Clearing the list here
                			// makes the next game load its own quarter scores instead of showing
                			// the previous game's.
                			QuarterScoresModel.setQuarterScoresList(null);
                			GameFragment.historicalResults = null;
                			GameFragment.teamLeaders = null;
                			BoxscoreFragment.liveBoxScoreItems = null;
                			GamePhotosFragment.listPictures = null;
                			
                			startActivity(intent);
                			
                			getActivity().getSupportFragmentManager().popBackStack();
                		}
        }
    };
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception is ignored here, including the case where mLayout was never set
			// because onCreateView did not run.
			Utils.unbindDrawables(mLayout);
			System.gc();
		} catch (Exception e) {}
	}
}
