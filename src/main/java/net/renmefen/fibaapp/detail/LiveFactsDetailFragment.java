/*
 * Shows the key facts of one basketball game: a header with team names, flags, quarter and score,
 * two per-team player tables, a play-by-play table and three team-comparison graphs. onCreateView
 * reads the game from the hosting activity's intent, fills the header at once, then starts
 * background tasks that each fetch the same KeyFacts address and parse it with a different SAX
 * parser. Each task's onPostExecute stores its parsed list in a static field shared by all
 * instances and redraws only its own part of the screen. The tasks finish in any order, and the
 * parts do not depend on each other. getFactsData repeats all four downloads for a refresh.
 */
package net.renmefen.fibaapp.detail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.BoxScoreTeamModel;
import net.renmefen.fibaapp.models.LiveGameInfoModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.PlayByPlayModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.GraphView;
import net.renmefen.fibaapp.util.Utils;
import net.renmefen.fibaapp.xml.sax.SaxLiveGameQuarterTimeParser;
import net.renmefen.fibaapp.xml.sax.SaxPlayByPlayParser;
import net.renmefen.fibaapp.xml.sax.SaxPlayerScoreBoardParser;
import net.renmefen.fibaapp.xml.sax.SaxTeamStatsParser;

/**
 * Fragment for one game's facts. Header views are looked up in the activity's layout, and tables
 * and graphs in this fragment's own view.
 */
public class LiveFactsDetailFragment extends SherlockFragment {

	public static final String ARG_ITEM_ID = "";
	private View view;

	/**
	 * Indexes into playersScoreboard. showGraphs and the team-name lines use the literals 0 and 1
	 * for the same two positions.
	 */
	final static int HOME_TEAM = 0;
	final static int GUEST_TEAM = 1;

	/**
	 * Passed to every GraphView. It is 0 when opened from live games, otherwise the value
	 * BackgroundHelper stores for the activity.
	 */
	private int mCompType;

	/**
	 * When true, team names and flags are not clickable, flags come from the game's logo values,
	 * and table headers use the blue background.
	 */
	private boolean isFromLiveGames = false;
	
	/**
	 * These three lists are static, so they outlive this fragment and are replaced whole by each
	 * successful download.
	 */
	static public ArrayList<PlayByPlayModel> playByPlayItems;
	public static ArrayList<TeamModel> playersScoreboard;
	static public ArrayList<BoxScoreTeamModel> teamsStats;
	AsyncTaskManager taskManager;
	/**
	 * Deserialized from the intent extra "game". Every download address is built from its
	 * getFeGameID.
	 */
	LiveGameModel gameItem;
	TextView mTeamStats, mTeamPlay, mHomeTeam, mGuestTeam, mResult,
			mAttendance, mReferees, timeLeft;

	ImageView teamAFlag, teamBFlag;
	TextView teamAName, teamBName;
	
	String gameResult;

	/**
	 * Holds the dialog of a refresh task while it is showing, so onDestroy can dismiss it.
	 */
	private ProgressDialog mDialog;
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so this must stay.
	 */
	public LiveFactsDetailFragment() {

	}

	/**
	 * The order matters. The view must be inflated before initUIComponent, and gameItem must be
	 * read before setGameInfo and the loads, since each of them dereferences it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		if (view != null) {
			// Detaches a view kept from an earlier call from its old parent, so it can be attached
			// to a container again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) parent.removeView(view);
		}
		// If inflation throws, the exception is swallowed and this fragment's previous view, if
		// any, is returned; on a first creation it stays null and the findViewById calls below
		// fail.
		try {
			view = inflater.inflate(R.layout.game_key_facts_fragment, container,
					false);
		} catch (InflateException e) {
		}

		// Data comes from the activity's intent extras, not from fragment arguments. The extras
		// must exist and hold "game", or the lines below throw.
		Bundle data = getActivity().getIntent().getExtras();

		initUIComponent();

		gameItem = (LiveGameModel) data.getSerializable("game");

		// Without the key, the field keeps its default of false.
		if (data.containsKey("isFromLiveGames"))
			isFromLiveGames = data.getBoolean("isFromLiveGames");
		
		mCompType = isFromLiveGames ? 0
				: BackgroundHelper.getCompType(getActivity());

		// setGameInfo fills the header synchronously. The calls after it either draw from cached
		// lists or start asynchronous downloads.
		setGameInfo();
		loadPlayersScoreboard();
		getPlayByPlayData();

		loadTeamsStats();
			
		// Live quarter, time and score are always fetched, even for finished games.
		loadLiveGameInfo();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A refresh dialog still showing goes with the screen, so that its window does not leak
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * The first six lookups go through the activity, so its layout must already hold those ids; an
	 * id that is not found leaves a null field. The last four come from this fragment's view.
	 */
	private void initUIComponent() {

		teamAName  = (TextView) getActivity().findViewById(R.id.text_home_country);
		teamBName  = (TextView) getActivity().findViewById(R.id.text_guest_country);

		teamAFlag = (ImageView) getActivity().findViewById(R.id.list_item_home_flag);
		teamBFlag = (ImageView) getActivity().findViewById(R.id.list_item_guest_flag);

		timeLeft = (TextView) getActivity().findViewById(R.id.game_quarter_and_time_left);
		mResult = (TextView) getActivity().findViewById(R.id.list_item_result);

		mHomeTeam =  (TextView) view.findViewById(R.id.home_team_name);
		mGuestTeam =  (TextView) view.findViewById(R.id.guest_team_name);

		mTeamStats =  (TextView) view.findViewById(R.id.team_stats_text);
		mTeamPlay =  (TextView) view.findViewById(R.id.team_play_text);

	}
	
	
	/**
	 * Click-throughs to a team screen are attached only outside the live-games flow. Names are
	 * shown upper-cased, and flags come from team ids or from the game's logo values depending on
	 * the same flag.
	 */
	private void setTeamsNameLogoClickAble(){
		
		if(!isFromLiveGames) {
		teamAName.setOnClickListener(teamAClick);
        teamBName.setOnClickListener(teamBClick);
		
        teamAFlag.setOnClickListener(teamAClick);
        teamBFlag.setOnClickListener(teamBClick);
		}
		
		if (teamAName != null)
			teamAName.setText(gameItem.getTeamAName().toUpperCase());
		
		if (teamBName != null)
			teamBName.setText(gameItem.getTeamBName().toUpperCase());

		 if (!isFromLiveGames)
	        Utils.setTeamsFlags(getActivity(), teamAFlag, teamBFlag, gameItem.getTeamAID(), gameItem.getTeamBID());
	     else
	     {
	        Utils.displayTeamFlag(gameItem.getTeamLogoA(), teamAFlag);
	        Utils.displayTeamFlag(gameItem.getTeamLogoB(), teamBFlag);
	     }		
		 
	}
	
	/**
	 * Opens TeamActivity for the home team, passing its id as the "teamID" extra.
	 */
	public View.OnClickListener teamAClick = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) 
	        {
	        	  Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
	        	  teamInt.putExtra("teamID", gameItem.getTeamAID());
	              startActivity(teamInt);
	        	
	        }
	  };
	
	  /**
	   * Same as teamAClick, but for the guest team's id.
	   */
	  public View.OnClickListener teamBClick = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) 
	        {
	        	 Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
	        	 teamInt.putExtra("teamID", gameItem.getTeamBID());
	             startActivity(teamInt);
	        }
	  };
	
	
	/**
	 * Draws three bar graphs comparing the teams, reading the home team from teamsStats entry 0
	 * and the guest from entry 1. Each graph replaces whatever its container held, so the method
	 * can run again after every stats download.
	 */
	private void showGraphs()
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics ();
	    display.getMetrics(outMetrics);
	    // Logical density, for example 2.0 on a screen of 320 dpi.
	    float density  =  getResources().getDisplayMetrics().density;
	    int width=0, height=0;
	    
	    int dpWidth = BackgroundHelper.getDeviceWidth(getActivity());
	    
	    try
	    {
	    	// Each graph takes a quarter of the device width, for example 720 / 4 = 180, and is
	    	// 200dp high, for example 400 pixels at a density of 2.
	    	width = dpWidth/4;
	    	height = (int) (200 * density);
	    }
	    catch(Exception ex)
	    {
	    	// Fallback pixel height for 200dp, computed through Utils instead of the density read
	    	// above.
	    	height = (int)Utils.convertDpToPixel(200, getActivity());
	    }
	    
	    // Graph 1 - FG %
	    
	    float fgpHomeTeam = (float) Utils.getProcent(teamsStats.get(0).getTotals().getS_fgm(), teamsStats.get(0).getTotals().getS_fga());
	    
	    // Utils.getProcent is given each team's totals getS_fgm and getS_fga.
	    float fgpGuestTeam = (float) Utils.getProcent(teamsStats.get(1).getTotals().getS_fgm(), teamsStats.get(1).getTotals().getS_fga());
	    
	    // Bar order is home then guest, matching xTitles built just below.
	    float[] values = new float[]{fgpHomeTeam, fgpGuestTeam};
	    
	    String[] xTitles = new String[]{gameItem.getTeamAName(), gameItem.getTeamBName()};
		
		// The last argument is true only for this first graph. The other two graphs pass false.
		GraphView graphView = new GraphView(getActivity().getApplicationContext(), 
				mCompType, width, height, values, "FG % - Field Goal", xTitles, true);

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.graph1);

		// A refresh replaces the earlier graph.
		layout.removeAllViews();
		layout.addView(graphView, 0);
		
		// Graph 2 - Rebounds
		
		float rebHomeTeam = (float) teamsStats.get(0).getTotals().getS_ro() + teamsStats.get(0).getTotals().getS_rd();
	    
		 // Sums the two rebound totals, for example 10 + 25 gives a bar of 35.
		 float rebGuestTeam = (float) teamsStats.get(1).getTotals().getS_ro() + teamsStats.get(1).getTotals().getS_rd();
	    
	    values = new float[]{rebHomeTeam, rebGuestTeam};
		
		graphView = new GraphView(getActivity().getApplicationContext(), mCompType, width,
				height, values, "Rebounds", xTitles, false);

		layout = (LinearLayout) view.findViewById(R.id.graph2);

		layout.removeAllViews();
		layout.addView(graphView, 0);
		
		// Graph 3 - Turnovers
		
		 float toHomeTeam = (float) teamsStats.get(0).getTotals().getS_to();
		 	    
		 // Turnovers are plotted as the raw totals.
		 float toGuestTeam = (float) teamsStats.get(1).getTotals().getS_to();
		 
		 values = new float[]{toHomeTeam, toGuestTeam};
			
		 graphView = new GraphView(getActivity().getApplicationContext(), mCompType, width,
					height, values, "Turnovers", xTitles, false);

		 layout = (LinearLayout) view.findViewById(R.id.graph3);

		 layout.removeAllViews();
		 layout.addView(graphView, 0);
		
	}
	
	
	/**
	 * The score text is cleared here and is set later by setCurrentQuarterTime once live info
	 * arrives. The clock reads like "Q 3 05:12". Any exception, for example from a header view
	 * that was not found, is swallowed and leaves the header partly filled.
	 */
	@SuppressLint("DefaultLocale")
	private void setGameInfo() {
		if (gameItem != null) {
			try {
				mResult.setText("");
				
				setTeamsNameLogoClickAble();
				
				timeLeft.setText("Q " + gameItem.getCurrentQuater() 
						+ " " + gameItem.getStrRemaining());
			} catch (Exception ex) {
			}
		}
	}
	

	/**
	 * Header rows pass inGame as true, so their text is white like an active player's.
	 */
	private void createFactsTableHeader(TableLayout MainLayout) {
		MainLayout.addView(AddFactsTableRow("Name", "Pts", "REB", "AS", "PF",
				true, true));
	}

	/**
	 * Column 2 (player text) stretches to take the width left after the two fixed-width columns.
	 */
	private void createTableHeader(TableLayout MainLayout) {
		MainLayout.setColumnStretchable(2, true);
		MainLayout.addView(AddNewTableRow("MIN", "RESULTS", "PLAYER", true));
	}

	/**
	 * First-load download, so no progress dialog is shown.
	 */
	public void getPlayByPlayData() {
		new DownloadXMLPlayByPlayData(false)
				.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
						+ String.valueOf(gameItem.getFeGameID()));
	}

	/**
	 * A getScoreA of -1 marks an event with no score, which leaves the result column blank. Scores
	 * 45 and 40 give "45 - 40".
	 */
	public void createPlayByPlayContent(TableLayout MainLayout,
			PlayByPlayModel playByPlayItem) {
		String result = "";

		if (playByPlayItem.getScoreA() != -1) {
			result = String.valueOf(playByPlayItem.getScoreA()) + " - "
					+ String.valueOf(playByPlayItem.getScoreB());
		}

		MainLayout.addView(AddNewTableRow(playByPlayItem.getTime(), result,
				playByPlayItem.getText(), false));
	}

	/**
	 * Live games always download fresh data. Finished games reuse the static list from an earlier
	 * load, which persists across fragment instances until the game screens empty it for another
	 * game.
	 */
	private void loadPlayersScoreboard() {

		if (gameItem.getIsLive()) {
			new DownloadXMLScoreBoardPlayerData()
					.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
							+ String.valueOf(gameItem.getFeGameID()));
		} else {

			if (playersScoreboard == null) {
				new DownloadXMLScoreBoardPlayerData()
						.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
								+ String.valueOf(gameItem.getFeGameID()));

			} else
				setPlayersScoreboardData();
		}

	}

	/**
	 * Draws both player tables only if entries 0 and 1 both have player lists. A list with fewer
	 * than two teams throws IndexOutOfBounds, which is swallowed and leaves the tables unchanged.
	 */
	private void setPlayersScoreboardData() {

		try {
			if (playersScoreboard.get(0).getListPlayers() != null
					&& playersScoreboard.get(1).getListPlayers() != null) {

				generateHomeTeamFactsTable();
				generateGuestTeamFactsTable();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Same cache rule as loadPlayersScoreboard. A cached empty list draws no graphs and starts no
	 * download.
	 */
	private void loadTeamsStats() {

		if (gameItem.getIsLive()) {
			new DownloadXMLTeamStatsData()
					.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
							+ String.valueOf(gameItem.getFeGameID()));

		} else {

			if (teamsStats == null) {
				new DownloadXMLTeamStatsData()
						.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
								+ String.valueOf(gameItem.getFeGameID()));

			} else if (teamsStats.size() != 0) {
				showGraphs();

			}
		}

	}
	
	
	/**
	 * Runs for live and finished games alike, with no cache check.
	 */
	private void loadLiveGameInfo(){
	    
		 new DownloadXMLLiveGameInfo().execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
				 + String.valueOf(gameItem.getFeGameID()));      
	}
	
	
	/**
	 * Reads the static LiveGameInfoModel that DownloadXMLLiveGameInfo stores just before calling
	 * this. Scores 78 and 74 show as "78 : 74".
	 */
	private void setCurrentQuarterTime(){

		timeLeft.setText("Q " + LiveGameInfoModel.getLiveGameInfo().getCurrentQuater() 
				+ " " + LiveGameInfoModel.getLiveGameInfo().getCurrentTime());

		mResult.setText(String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreA()) + " : "
	                         + String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreB()));
	}
	

	/**
	 * Rebuilds the home table from scratch. The old rows are removed and a fresh inner TableLayout
	 * is filled and added. The header row is added only inside the loop at i == 0, so an empty
	 * player list shows the team name with no header.
	 */
	public void generateHomeTeamFactsTable() {
		BoxScorePlayerModel player;
		TableLayout table = (TableLayout) view
				.findViewById(R.id.home_team_facts_table);
		table.removeAllViewsInLayout();

		TableLayout MainLayout = new TableLayout(view.getContext());
		MainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT));
		MainLayout.setStretchAllColumns(true);
		mHomeTeam.setText(playersScoreboard.get(0).getName());

		for (int i = 0; i < playersScoreboard.get(HOME_TEAM).getListPlayers()
				.size(); i++) {
			if (i == 0)
				createFactsTableHeader(MainLayout);
			player = playersScoreboard.get(HOME_TEAM).getListPlayers().get(i);

			// The rebound column uses getS_ro, which holds the feed's total "reb". getS_in picks
			// white for players in the game and light grey for the others.
			MainLayout.addView(AddFactsTableRow(player.getShirtNumber() + " "
					+ player.getName(), intToStr(player.getS_pts()), 
					intToStr(player.getS_ro()), intToStr(player.getS_as()), 
					intToStr(player.getS_pf()),
					player.getS_in(), false));

		}

		table.addView(MainLayout, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}

	private String intToStr(int in) {
		return String.valueOf(in);
	}

	/**
	 * Mirrors generateHomeTeamFactsTable for the guest entry and its own table and name view.
	 */
	public void generateGuestTeamFactsTable() {
		BoxScorePlayerModel player;
		TableLayout table = (TableLayout) view
				.findViewById(R.id.guest_team_facts_table);
		table.removeAllViewsInLayout();

		TableLayout MainLayout = new TableLayout(view.getContext());
		MainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT));
		MainLayout.setStretchAllColumns(true);
		mGuestTeam.setText(playersScoreboard.get(1).getName());

		for (int i = 0; i < playersScoreboard.get(GUEST_TEAM).getListPlayers()
				.size(); i++) {
			if (i == 0)
				createFactsTableHeader(MainLayout);

			player = playersScoreboard.get(GUEST_TEAM).getListPlayers().get(i);
			MainLayout.addView(AddFactsTableRow(player.getShirtNumber() + " "
					+ player.getName(), intToStr(player.getS_pts()), 
					intToStr(player.getS_ro()), intToStr(player.getS_as()), 
					intToStr(player.getS_pf()), player.getS_in(), false));
		}
		table.addView(MainLayout, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Unlike the player tables, the header row is always added, so a null or empty list still
	 * shows the column titles.
	 */
	public void generatePlayByPlayTable() {

		TableLayout table = (TableLayout) view
				.findViewById(R.id.game_detail_play_table);
		table.removeAllViewsInLayout();
		TableLayout MainLayout = new TableLayout(view.getContext());
		MainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT));
		// With the column also stretchable, long play text wraps inside the remaining width
		// instead of widening the row.
		MainLayout.setColumnShrinkable(2, true);

		createTableHeader(MainLayout);

		if (playByPlayItems != null)
			for (int i = 0; i < playByPlayItems.size(); i++) {
				PlayByPlayModel item = playByPlayItems.get(i);
				createPlayByPlayContent(MainLayout, item);
			}

		table.addView(MainLayout, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * INVISIBLE keeps the bar's space in the layout, whereas GONE would let the views below it
	 * move up.
	 */
	private void hideProgressBar() {

		ProgressBar pb = (ProgressBar) view
				.findViewById(R.id.progressBarPlayByPlay);

		if (pb != null)
			pb.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds one five-column row. Light grey marks players whose inGame is false, and header rows
	 * are bold and get a header background. The rows use this fragment's view context, so they
	 * must be built after inflation.
	 */
	private TableRow AddFactsTableRow(String rowAData, String rowBData,
			String rowCData, String rowDData, String rowEData, Boolean inGame,
			Boolean header) {
		TableRow row = new TableRow(view.getContext());

		TextView textA = new TextView(view.getContext());
		textA.setText(rowAData);

		TextView textB = new TextView(view.getContext());
		textB.setText(rowBData);

		TextView textC = new TextView(view.getContext());
		textC.setText(rowCData);

		TextView textD = new TextView(view.getContext());
		textD.setText(rowDData);

		TextView textE = new TextView(view.getContext());
		textE.setText(rowEData);

		int color = inGame ? Color.WHITE : Color.LTGRAY;

		textA.setTextSize(14);
		textA.setPadding(10, 8, 0, 8);
		textA.setTextColor(color);

		textB.setTextSize(14);
		textB.setPadding(0, 8, 0, 8);
		textB.setTextColor(color);
		textB.setGravity(Gravity.CENTER);

		textC.setTextSize(14);
		textC.setPadding(0, 8, 10, 8);
		textC.setTextColor(color);
		textC.setGravity(Gravity.CENTER);

		textD.setTextSize(14);
		textD.setPadding(0, 8, 10, 8);
		textD.setTextColor(color);
		textD.setGravity(Gravity.CENTER);

		textE.setTextSize(14);
		textE.setPadding(0, 8, 10, 8);
		textE.setTextColor(color);
		textE.setGravity(Gravity.CENTER);

		if (header) {
			textA.setTypeface(null, Typeface.BOLD);
			textB.setTypeface(null, Typeface.BOLD);
			textC.setTypeface(null, Typeface.BOLD);
			textD.setTypeface(null, Typeface.BOLD);
			textE.setTypeface(null, Typeface.BOLD);

		}

		row.addView(textA);
		row.addView(textB);
		row.addView(textC);
		row.addView(textD);
		row.addView(textE);

		// Header backgrounds follow the same live-games switch as elsewhere, and every other row
		// gets the plain cell background.
		if (header)
			if (!isFromLiveGames)
				row.setBackgroundResource(BackgroundHelper
						.getTableHeaderBackground(getActivity()));
			else
				row.setBackgroundResource(R.drawable.table_blue_bg);
		else
			row.setBackgroundResource(R.drawable.table_cell_bg);
		
		return row;
	}

	/**
	 * Three-column play-by-play row with all text white. The first two columns have fixed widths
	 * of 60dp and 80dp, and the third takes the rest.
	 */
	private TableRow AddNewTableRow(String rowAData, String rowBData,
			String rowCData, Boolean header) {
		TableRow row = new TableRow(view.getContext());

		TextView textA = new TextView(view.getContext());
		textA.setText(rowAData);

		TextView textB = new TextView(view.getContext());
		textB.setText(rowBData);

		TextView textC = new TextView(view.getContext());
		textC.setText(rowCData);

		textA.setTextSize(14);
		textA.setPadding(10, 8, 0, 8);
		textA.setTextColor(Color.WHITE);

		textB.setTextSize(14);
		textB.setPadding(0, 8, 0, 8);
		textB.setTextColor(Color.WHITE);
		textB.setGravity(Gravity.CENTER);

		textC.setTextSize(14);
		textC.setPadding(0, 8, 10, 8);
		textC.setTextColor(Color.WHITE);

		if (header) {
			textA.setTypeface(null, Typeface.BOLD);

			textB.setTypeface(null, Typeface.BOLD);

			textC.setTypeface(null, Typeface.BOLD);

		}

		row.addView(textA, 
				(int) convertDpToPixel(60, getActivity()), 
						ViewGroup.LayoutParams.WRAP_CONTENT);
		
		row.addView(textB, 
				(int) convertDpToPixel(80, getActivity()), 
						ViewGroup.LayoutParams.WRAP_CONTENT);
		
		row.addView(textC);

		if (header)
			if (!isFromLiveGames)
				row.setBackgroundResource(BackgroundHelper
						.getTableHeaderBackground(getActivity()));
			else
				row.setBackgroundResource(R.drawable.table_blue_bg);
		else
			row.setBackgroundResource(R.drawable.table_cell_bg);
		
		return row;
	}

	/**
	 * Scales by densityDpi / 160. For example, 60dp at 320 dpi gives 60 * 2 = 120 pixels.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return dp * (metrics.densityDpi / 160f);
	}

	/**
	 * Inverse of convertDpToPixel: 120 pixels at 320 dpi gives 60dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return px / (metrics.densityDpi / 160f);
	}

	/**
	 * Refresh path. Unlike the first load, it ignores the cached static lists and downloads all
	 * four parts again. Only the play-by-play task shows the "Refreshing" dialog.
	 */
	public void getFactsData() {

		DownloadXMLPlayByPlayData asyncTask = new DownloadXMLPlayByPlayData(
				true);

		asyncTask
				.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
						+ String.valueOf(gameItem.getFeGameID()));

		DownloadXMLScoreBoardPlayerData asyncTask2 = new DownloadXMLScoreBoardPlayerData();

		asyncTask2
				.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
						+ String.valueOf(gameItem.getFeGameID()));

		DownloadXMLTeamStatsData asyncTask3 = new DownloadXMLTeamStatsData();

		asyncTask3
				.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
						+ String.valueOf(gameItem.getFeGameID()));
		
		
		DownloadXMLLiveGameInfo asyncTask4 = new DownloadXMLLiveGameInfo();

		asyncTask4
				.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
						+ String.valueOf(gameItem.getFeGameID()));
		

	}

	/**
	 * Packs the WSDL address, namespace, method and result names from string resources into one
	 * WSDataModel.
	 */
	public WSDataModel getWSInitData() {
		return new WSDataModel(getString(R.string.wsdl_url),
				getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_boxscore_v2),
				getString(R.string.ws_results_get_boxscore_v2));
	}

	// Private Classes
	private class DownloadXMLLiveGameInfo extends AsyncTask<String,Void,LiveGameModel>
    {
        /**
         * Runs off the main thread. The parser fetches and parses the address itself, and a null
         * return means nothing is shown.
         */
        protected LiveGameModel doInBackground(String... urls)
        {

            SaxLiveGameQuarterTimeParser itemsParser = new SaxLiveGameQuarterTimeParser(urls[0]);
            return itemsParser.itemsParse();   // return the items

        }
        
        protected void onPostExecute(LiveGameModel result)
        {
            if (result == null)
                return;
            else
            {
            	// The result must be stored before setCurrentQuarterTime, which reads it back from
            	// LiveGameInfoModel.
            	LiveGameInfoModel.setLiveGameInfo(result);
            	setCurrentQuarterTime();
            }
        }
    }
	
	
	/**
	 * Downloads the per-team player lists and hands them to setPlayersScoreboardData on the main
	 * thread.
	 */
	private class DownloadXMLScoreBoardPlayerData extends
			AsyncTask<String, Void, ArrayList<TeamModel>> {

		protected ArrayList<TeamModel> doInBackground(String... urls) {

			SaxPlayerScoreBoardParser itemsParser = new SaxPlayerScoreBoardParser(
					urls[0]);

			return itemsParser.itemsParse(); // return the items

		}

		/**
		 * Like the other tasks, a result arriving after detach is dropped, so that it does not
		 * take the static list of the game shown next.
		 */
		protected void onPostExecute(ArrayList<TeamModel> result) {
			if (result == null || !isAdded())
				return;
			else {
				// The assignment replaces the static cache, so a later finished-game screen may
				// reuse this list.
				playersScoreboard = result;
				setPlayersScoreboardData();
			}
		}
	}

	/**
	 * Downloads team totals for the graphs.
	 */
	private class DownloadXMLTeamStatsData extends
			AsyncTask<String, Void, ArrayList<BoxScoreTeamModel>> {

		protected ArrayList<BoxScoreTeamModel> doInBackground(String... urls) {

			SaxTeamStatsParser itemsParser = new SaxTeamStatsParser(urls[0]);

			return itemsParser.itemsParse(); // return the items

		}

		protected void onPostExecute(ArrayList<BoxScoreTeamModel> result) {
			if (result == null || !isAdded())
				return;
			else {
				teamsStats = result;
				// An empty list is still cached but draws nothing, because showGraphs would read
				// entries 0 and 1.
				if (teamsStats.size() != 0)
					showGraphs();

			}
		}
	}

	/**
	 * Fetches play-by-play entries. The dialog is created with getActivity() when the task is
	 * constructed, so the task must be created while the fragment is attached.
	 */
	private class DownloadXMLPlayByPlayData extends
			AsyncTask<String, Void, ArrayList<PlayByPlayModel>> {
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		private boolean showProgress;

		@Override
		protected void onPreExecute() {
			if (showProgress) {
				dialog.setMessage("Refreshing live facts...");
				dialog.show();
				// Recorded so onDestroy can dismiss a dialog still showing when the screen goes
				// away.
				mDialog = dialog;
			}
		}

		// constructor
		public DownloadXMLPlayByPlayData(boolean isProgressdlg) {
			// true only from getFactsData, false for the first load.
			this.showProgress = isProgressdlg;
		}

		protected ArrayList<PlayByPlayModel> doInBackground(String... urls) {

			SaxPlayByPlayParser itemsParser = new SaxPlayByPlayParser(urls[0]);
			return itemsParser.itemsParse(); // return the items

		}

		protected void onPostExecute(ArrayList<PlayByPlayModel> result) {
			// A result that arrives after detach is not drawn, but the dialog below is still
			// closed.
			if (result != null && isAdded()) {
				playByPlayItems = result;

				// Section titles are set only once play-by-play data has arrived.
				mTeamStats.setText("TEAM STATISTICS");
				mTeamPlay.setText("PLAY BY PLAY");

				generatePlayByPlayTable();

				hideProgressBar();
			}

			// Runs for failed or dropped results too, so a refresh dialog always closes. dismiss
			// is guarded because its window may already be gone.
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception ex) {
				}
			}
		}

	}

}
