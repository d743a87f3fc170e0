/*
 * Lists the games of one schedule tab, taken from the per-tab cache in StaticListData or, on a
 * miss, fetched by GetGamesTask with the "games" argument. The arguments "games" and "tabIndex"
 * must be present before onCreateView runs. On tablets games are grouped into a map and each group
 * becomes a caption plus a grid stacked in a RelativeLayout through sequential view ids; on phones
 * a ListView with GamesAdapter shows the grouped items. Tapping a game opens a game screen and
 * pops the back stack, and clearGameStaticData resets static caches kept by other fragments.
 */
package net.renmefen.fibaapp.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.adapters.GamesAdapter;
import net.renmefen.fibaapp.adapters.TabGamesAdapter;
import net.renmefen.fibaapp.ksoap2.tasks.GetGamesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.ExpandableHeightGridView;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

public class GamesFragment extends SherlockFragment {

	/** Game whose data the static game caches hold. */
	private static String sCachedGameID;

	private ViewGroup mGamesLayout;
	private ListView mListView;	 
	ArrayList<GroupItemInterface> mGroupedGameItems;	
	private TextView mGroup;
	/**
	 * Next view id; captions and grids take consecutive ids and each is placed below id mCounter -
	 * 1, e.g. caption 1, grid 2, next caption 3 below grid 2.
	 */
	private int mCounter = 1;
	private RelativeLayout mLayout;
	private ExpandableHeightGridView mGrid;
	/**
	 * Insertion order of the map decides the order in which group captions and grids appear.
	 */
	private LinkedHashMap<String, ArrayList<GameModel>> mMap;
	String gamesDatesRequest;
	View mView;
	
	AsyncTaskManager taskManager;
	public static WSDataModel wsInitData;

	private int tabPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = inflater.inflate(R.layout.all_games, container, false);
		
		// The same layout id is a ScrollView on tablets and a RelativeLayout on phones.
		if (DisplayChecker.isTablet(getActivity())) {
			mGamesLayout =  (ScrollView)mView.findViewById(R.id.all_games_layout);
		} else {
			mGamesLayout =  (RelativeLayout)mView.findViewById(R.id.all_games_layout);
		}
		BackgroundHelper.setBackground(mGamesLayout, getActivity(), false);
		
		// Tablets get mLayout for the generated grids and phones get the list view; the other
		// field stays null.
		if (DisplayChecker.isTablet(getActivity())) {
			mLayout = (RelativeLayout) mView.findViewById(R.id.games_layout);
		} else {
		
		mListView = (ListView) mView.findViewById(R.id.listViewBasicGame);
		if (mListView != null) {
			mListView.setOnItemClickListener(onListViewItemClick);
		}			
		}

		// "games" is the date request passed to GetGamesTask, and "tabIndex" selects the cache
		// slot in StaticListData.
		gamesDatesRequest = getArguments().getString("games");
		tabPosition = getArguments().getInt("tabIndex");
		loadGames();
		
		return mView;
	}
	
	private void addGroupCaption(String text) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
				
		// Only the first caption lacks a BELOW rule, so it sits at the top.
		if (mCounter != 1) {
			lp.addRule(RelativeLayout.BELOW, mCounter - 1);
		}
				
		mGroup = new TextView(getActivity());
		mGroup.setText(text);
		mGroup.setId(mCounter);
		mGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		mGroup.setGravity(Gravity.CENTER_HORIZONTAL);
		mGroup.setTypeface(null, Typeface.BOLD);
		mGroup.setTextColor(Color.WHITE);		
		mGroup.setPadding(0, 15, 0, 15);		
		
		mLayout.addView(mGroup, lp);
		mCounter++;
	}
	
	private void addGridView(ArrayList<GameModel> items) {
		mGrid = new ExpandableHeightGridView(getActivity());
		mGrid.setId(mCounter);
		mGrid.setScrollContainer(false);
		
		// A single game gets one column with 200 px side padding; three games get two columns and
		// two rows.
		if (items.size() == 1) {
			mGrid.setNumColumns(1);
			mGrid.setPadding(200, 0, 200, 0);
		} else {	
			mGrid.setNumColumns(2);
		}
				
		mGrid.setHorizontalSpacing(20);
		mGrid.setVerticalSpacing(10);
		mGrid.computeScroll();		
		mGrid.setAdapter(new TabGamesAdapter(getActivity(), items));
				
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Anchors the grid under the caption that was just added.
		lp2.addRule(RelativeLayout.BELOW, mCounter - 1);	
		mLayout.addView(mGrid, lp2);
		mGrid.setExpanded(true);	
		mGrid.setOnItemClickListener(onGameItemClick);	

		mCounter++;
	}
	
	/**
	 * Fetches from the network regardless of the cache.
	 */
	public void refreshGamesItems() {
		boolean isInternetPresent = ConnectionDetector.isConnectingToInternet(getActivity());
		if (isInternetPresent) {
			wsInitData = getWSInitData();
			taskManager = new AsyncTaskManager(getActivity());
			getGames(false);
		}
		else {
			Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
		}
	}
	
	public void loadGames() {
		// A cached list for this tab is shown without any network call.
		ArrayList<GameModel> gameItems = StaticListData.getGamesItemsByPosition(tabPosition);
		if (gameItems != null) {
			if (DisplayChecker.isTablet(getActivity())) {
				// Previous captions and grids are removed before the rebuild.
				mLayout.removeAllViewsInLayout();
				mMap = Utils.getGamesByGroups(gameItems);
				prepareGameToGridView();			
			} else {
				mGroupedGameItems = Utils.getGroupedGamesTeams(gameItems);
				if (mListView != null) {
					mListView.setAdapter(null);
					mListView.setAdapter(new GamesAdapter(getActivity(), mGroupedGameItems));
				}	
			}
			hideProgressBar();
		} else {
			// Cache miss: fetch from the web service.
			refreshGamesItems();
		}
	}
	
	/**
	 * Any exception, such as a layout without this progress bar, is swallowed.
	 */
	private void hideProgressBar() {
		try {
			ProgressBar pb = (ProgressBar)mView.findViewById(R.id.progressBar_games);
			pb.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public void loadGames(boolean isRefresh, int position) { }
	
	

	//new WS initials data
	public WSDataModel getWSInitData() {
		return new WSDataModel(getString(R.string.wsdl_url),
				getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_games_v2),
				getString(R.string.ws_results_get_games_v2));
	}
	
	private void getGames(boolean show) {
		GetGamesTask task = new GetGamesTask();

		taskManager.executeTask(task,
				GetGamesTask.createRequest(gamesDatesRequest, getWSInitData()),
				getString(R.string.loading), show,
				new OnAsyncTaskCompleteListener<ArrayList<GameModel>>() {
					@Override
					public void onTaskCompleteSuccess(
							ArrayList<GameModel> result) {
						displayGamesResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_games_error, getActivity());
					}
				});
	}
	
	/**
	 * Results are stored in the tab cache before display so that reopening the tab skips the
	 * network; null results or a detached activity are ignored, and exceptions are swallowed.
	 */
	private void displayGamesResults(final ArrayList<GameModel> results) {
		try {
			if (results != null && getActivity() != null) {
				hideProgressBar();
				StaticListData.addGamesAtPosition(results, tabPosition);	
				
				if (DisplayChecker.isTablet(getActivity())) {
					mLayout.removeAllViewsInLayout();
					mMap = Utils.getGamesByGroups(results);
					prepareGameToGridView();			 
				} else {
					mGroupedGameItems = Utils.getGroupedGamesTeams(results);
					if (mListView != null) {
						mListView.setAdapter(null);
						mListView.setAdapter(new GamesAdapter(getActivity(), mGroupedGameItems));
					}	
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds one caption and one grid per map key; single-character keys get a prefix, so "A"
	 * becomes "Group A" while longer keys are used as they are.
	 */
	private void prepareGameToGridView() {
		// Generate keys into String array
		String[] mKeys = mMap.keySet().toArray(
				new String[mMap.size()]);
		String grId;
		List<GameModel> gr;
		ArrayList<GameModel> grItems;
		for (int j = 0; j < mMap.size(); j++) {
			gr = mMap.get(mKeys[j]);
			if (mKeys[j].toString().length() == 1)
				grId = "Group " + mKeys[j].toString();
			else
				grId = mKeys[j].toString();
			addGroupCaption(grId);
			// The group's games are copied into a fresh list for the grid's adapter.
			grItems = new ArrayList<GameModel>();
			for (int k = 0; k < gr.size(); k++) {
				grItems.add(gr.get(k));
			}
			addGridView(grItems);
		}
	}
	
	public AdapterView.OnItemClickListener onListViewItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Adapter adapter = adapterView.getAdapter();
			
			GroupItemInterface item = (GroupItemInterface) adapter.getItem(position);			
			
			// The list mixes headers and games; only GameModel rows react, and a game with either
			// team ID of 0 ignores the tap.
			if (item instanceof GameModel) {
				GameModel selectedFromList =(GameModel) item;			
				
				if (selectedFromList.getTeamAID() != 0 && selectedFromList.getTeamBID() != 0) {
					
					Intent livePage = new Intent(getActivity(), GameActivity.class);
					livePage.putExtra("game", 
							new LiveGameModel(selectedFromList));
					
					// Caches are cleared before the game screen starts so it does not show the
					// previous game's data.
					clearGameStaticData(); 
					
					startActivity(livePage);	
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		}
	};
	
	
	AdapterView.OnItemClickListener onGameItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Adapter adapter = adapterView.getAdapter();
			
			GroupItemInterface item = (GroupItemInterface) adapter.getItem(position);			
			// Cast without a type check: every item in the tablet grid adapters must be a
			// GameModel.
			GameModel selectedFromList =(GameModel) item;			
			
			if (selectedFromList.getTeamAID() != 0 && selectedFromList.getTeamBID() != 0) {
				
				// Live games open LiveGameActivity and others open GameItemsActivity; this path
				// does not clear the static caches.
				if (selectedFromList.getIsLive()) {
					Intent livePage = new Intent(getActivity(), LiveGameActivity.class);
					livePage.putExtra("game", 
							new LiveGameModel(selectedFromList));
					
					startActivity(livePage);
					
				} else {
					Intent liveVer = new Intent(getActivity(), GameItemsActivity.class);
					liveVer.putExtra("game", 
							new LiveGameModel(selectedFromList));
					
					startActivity(liveVer);
				}	
				
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	};		
	
	/**
	 * Empties the static caches when another game than the one they hold is shown, as the game
	 * screen does for a game opened without the schedule's clear.
	 */
	public static void clearGameStaticData(String gameID) {
		// gameID must be non-null; with "12" cached, "12" keeps the caches and "13" records 13 and
		// clears them. sCachedGameID starts null, so the first call always clears.
		if (!gameID.equals(sCachedGameID)) {
			sCachedGameID = gameID;
			clearGameStaticData();
		}
	}

	/**
	 * Resets six static fields across fragments; for GamePhotosFragment a null list makes the next
	 * view refetch photos.
	 */
	public static void clearGameStaticData() {
		BoxscoreFragment.boxScoreItems = null;
		QuarterScoresModel.setQuarterScoresList(null);
		GameFragment.historicalResults = null;
		GameFragment.teamLeaders = null;
		BoxscoreFragment.liveBoxScoreItems = null;
		GamePhotosFragment.listPictures = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// On phones mLayout is null; any exception here is swallowed.
			Utils.unbindDrawables(mLayout);
			System.gc();
		} catch (Exception e) {
		}
	}
}
