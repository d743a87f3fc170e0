/*
 * Shows the box score of one game as a table that is built row by row in code. The game comes from
 * the activity's intent extras; live games download boxscore and key-facts XML through two
 * AsyncTasks with SAX parsers, while finished games either reuse the static boxScoreItems or ask
 * BoxscoreGameLoader, which answers through processFinish. Each path ends in createFullBoxTable,
 * which clears the table and hands off to the live or finished-game builder, and both builders
 * emit rows through AddNewTableRow. The fields teamID and playerID are set just before a row is
 * made, and that row's click listener captures them. getBoxScoreData is the public refresh that
 * reruns both live downloads.
 */
package net.renmefen.fibaapp.detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.BoxScoreModel;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.BoxScoreTeamModel;
import net.renmefen.fibaapp.models.LiveGameInfoModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.BoxscoreGameLoader;
import net.renmefen.fibaapp.util.Utils;
import net.renmefen.fibaapp.xml.sax.SaxLiveBoxscoreParser;
import net.renmefen.fibaapp.xml.sax.SaxLiveGameQuarterTimeParser;

/**
 * A fragment showing the boxscore of a single game.
 */
public class GameBoxDetailFragment extends SherlockFragment implements
		AsyncResponse {

	static final int HOME_TEAM = 0;
	static final int GUEST_TEAM = 1;
	/**
	 * Static, so it outlives this fragment instance; processFinish fills it, and loadGameBoxscore
	 * builds the table straight from it without reloading whenever it is non-null.
	 */
	public static BoxScoreModel boxScoreItems;
	/**
	 * Holds one entry per team, and createLiveBoxscoreTable reads indices 0 and 1. Within each
	 * team's player list, index 0 is read as the totals row and index 1 as the TEAM row; players
	 * start at index 2.
	 */
	public static ArrayList<TeamModel> liveBoxScoreItems;
	public static final String ARG_ITEM_ID = "";
	/**
	 * Read from the "isFromLiveGames" extra. When true, team names and flags get no click
	 * listeners and header rows use the blue drawable instead of the BackgroundHelper background.
	 */
	private boolean isFromLiveGames = false;
	/**
	 * Scratch values that AddNewTableRow copies into each row's click listener;
	 * createBoxscoreTable sets teamID per team and createFullTableContent sets playerID per row.
	 */
	int teamID;
	int playerID;
	/**
	 * Static, so a view from an earlier instance can still be attached to an old parent when
	 * onCreateView runs again.
	 */
	private static View mView;
	/**
	 * Looked up in the activity's layout rather than in mView, so either may be null;
	 * setCurrentQuarterTime checks both.
	 */
	TextView timeLeft;
	TextView mResult;
	private TextView teamAName;
	private TextView teamBName;
	private ImageView teamAFlag;
	private ImageView teamBFlag;
	/**
	 * Read from the "isPush" extra. When true, neither team links nor player rows get click
	 * listeners.
	 */
	private boolean mIsPush;

	/**
	 * The game taken from the "game" extra. Its live flag picks the download path, the table
	 * builder, the name format and whether rows are clickable.
	 */
	LiveGameModel gameItem;

	public GameBoxDetailFragment() {

	}

	/**
	 * Opens the team screen for team A. teamBClick below does the same for team B, and both are
	 * attached only in onCreateView's final check.
	 */
	public View.OnClickListener teamAClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
			teamInt.putExtra("teamID", gameItem.getTeamAID());
			startActivity(teamInt);	

		}
	};

	public View.OnClickListener teamBClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
			teamInt.putExtra("teamID", gameItem.getTeamBID());
			startActivity(teamInt);	


		}
	};

	/**
	 * Creates the view, reads the extras, starts the loads and wires the team links. The table
	 * itself is filled later by the download callbacks or processFinish, except when a cached
	 * finished-game boxscore is built at once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Registered before any load starts so that BoxscoreGameLoader hands its result to this
		// instance's processFinish.
		BoxscoreGameLoader.delegate = this;
		// A view left from an earlier instance is detached from its old parent before a new one is
		// inflated.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}
		// If inflation throws InflateException, the exception is ignored and mView keeps whatever
		// it held before.
		try {
			mView = inflater.inflate(R.layout.game_box_detail_fragment,
					container, false);
		} catch (InflateException e) {
		}
		timeLeft = (TextView) getActivity().findViewById(
				R.id.game_quarter_and_time_left);
		mResult = (TextView) getActivity().findViewById(R.id.list_item_result);

		Bundle data = getActivity().getIntent().getExtras();
		if (data != null) {
			gameItem = (LiveGameModel) data
					.getSerializable("game");
			if(data.containsKey("isPush")){
				mIsPush = data.getBoolean("isPush");
			}
			// For a live game, the boxscore and the key-facts downloads run as two independent
			// tasks, and each updates its own part of the screen when it finishes.
			loadGameBoxscore();
			if (gameItem.getIsLive()) {
				loadLiveGameInfo();
			}
		} else {
			new BoxscoreGameLoader(getActivity(), gameItem.getGameID())
					.loadGameBoxscore();
			if (gameItem.getIsLive()) {
				loadLiveGameInfo();
			}
		}
		// When the key is absent, isFromLiveGames stays false.
		if(data != null && data.containsKey("isFromLiveGames")){
			isFromLiveGames = data.getBoolean("isFromLiveGames");
		} 

		teamAName = (TextView) getActivity().findViewById(
				R.id.text_home_country);
		teamBName = (TextView) getActivity().findViewById(
				R.id.text_guest_country);
		teamAFlag = (ImageView) getActivity().findViewById(
				R.id.list_item_home_flag);
		teamBFlag = (ImageView) getActivity().findViewById(
				R.id.list_item_guest_flag);
		// Team links are wired only when the screen was opened neither from the live games list
		// nor from a push.
		if (!isFromLiveGames && !mIsPush) {
			teamAName.setOnClickListener(teamAClick);
			teamBName.setOnClickListener(teamBClick);
			teamAFlag.setOnClickListener(teamAClick);
			teamBFlag.setOnClickListener(teamBClick);
		}		

		return mView;
	}

	/**
	 * Builds the KeyFacts URL from ws_url_live and the game's getFeGameID value; the result
	 * arrives in DownloadXMLLiveGameInfo.onPostExecute.
	 */
	private void loadLiveGameInfo() {
		DownloadXMLLiveGameInfo getXml = new DownloadXMLLiveGameInfo();
		getXml.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
				+ gameItem.getFeGameID());
	}

	/**
	 * Sets current quarter and time left on game
	 */
	private void setCurrentQuarterTime() {
		// Reads the static LiveGameInfoModel holder that DownloadXMLLiveGameInfo fills. For
		// example, quarter 3 with time "05:12" shows "Q 3 05:12", and scores 71 and 68 show "71 :
		// 68".
		if (timeLeft != null) {
			timeLeft.setText("Q "
					+ LiveGameInfoModel.getLiveGameInfo().getCurrentQuater()
					+ " "
					+ LiveGameInfoModel.getLiveGameInfo().getCurrentTime());
		}
		if (mResult != null) {
			mResult.setText(String.valueOf(LiveGameInfoModel
					.getLiveGameInfo().getCurrentScoreA())
					+ " : "
					+ String.valueOf(LiveGameInfoModel.getLiveGameInfo()
							.getCurrentScoreB()));
		}
	}

	/**
	 * Loads game boxscore from server
	 */
	private void loadGameBoxscore() {
		// Live games always download again, without a dialog. Finished games either start the
		// loader, whose result comes back through processFinish, or build the table from the
		// cached boxScoreItems at once.
		if (gameItem.getIsLive()) {
			DownloadXMLLiveBoxscoreData getXMLBoxscore = new DownloadXMLLiveBoxscoreData(
					false);
			getXMLBoxscore.execute(getString(R.string.ws_url_live)
					+ "Boxscore.ashx?acc=2&lng=en&gameID="
					+ gameItem.getFeGameID());
		} else {
			if (boxScoreItems == null) {
				new BoxscoreGameLoader(getActivity(), gameItem.getGameID())
						.loadGameBoxscore();
			} else {
				createFullBoxTable();
			}

		}
	}

	/**
	 * Parses xml data to app
	 */
	private class DownloadXMLLiveBoxscoreData extends
			AsyncTask<String, Void, ArrayList<TeamModel>> {
		/**
		 * Created when the task object is built, so the fragment must be attached at that moment;
		 * it is shown only when showProgress is true.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		private boolean showProgress;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible while parsing
			// runs.
			if (showProgress) {
				dialog.setMessage("Refreshing boxscore...");
				dialog.show();
			}
		}

		public DownloadXMLLiveBoxscoreData(boolean isProgressdlg) {
			showProgress = isProgressdlg;
		}

		@Override
		protected ArrayList<TeamModel> doInBackground(String... urls) {
			// Runs on a worker thread; only the first URL is used.
			return new SaxLiveBoxscoreParser(urls[0]).itemsParse();
		}

		@Override
		protected void onPostExecute(ArrayList<TeamModel> result) {
			// A null or empty result, or a fragment no longer added, leaves the current table
			// unchanged. The dialog is dismissed in every case.
			if (result != null && isAdded() && result.size() != 0) {
				liveBoxScoreItems = result;
				createFullBoxTable();
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private class DownloadXMLLiveGameInfo extends
			AsyncTask<String, Void, LiveGameModel> {

		@Override
		protected LiveGameModel doInBackground(String... urls) {
			// Parses the key-facts feed on a worker thread into a LiveGameModel.
			return new SaxLiveGameQuarterTimeParser(urls[0]).itemsParse();
		}

		@Override
		protected void onPostExecute(LiveGameModel result) {
			// On a null result, the previously stored game info and the displayed texts stay as
			// they were.
			if (result != null) {
				LiveGameInfoModel.setLiveGameInfo(result);
				setCurrentQuarterTime();
			}
		}

	}

	/**
	 * Creates new table row seperator
	 * 
	 * @param value
	 * @return
	 */
	private TableRow createSpaceSeperator(int value) {
		// An empty row whose bottom padding, in pixels, makes a vertical gap between the two
		// teams' blocks.
		TableRow separator = new TableRow(mView.getContext());
		separator.setPadding(0, 0, 0, value);
		return separator;
	}

	/**
	 * creates complete table for interruption
	 */
	private void createFullBoxTable() {
		// Rebuilds the whole table. Existing rows are removed and everything goes into a fresh
		// nested TableLayout, so repeated refreshes replace the rows instead of adding to them.
		TableLayout table = (TableLayout) mView
				.findViewById(R.id.game_boxscore_table);
		table.removeAllViewsInLayout();

		TableLayout MainLayout = new TableLayout(mView.getContext());
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		MainLayout.setLayoutParams(lp);
		// Stretching all columns spreads the 21 cells of each row across the full width.
		MainLayout.setStretchAllColumns(true);

		if (gameItem.getIsLive()) {
			createLiveBoxscoreTable(MainLayout);
		} else {
			createBoxscoreTable(MainLayout);
		}

		TableLayout.LayoutParams params = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);

		table.addView(MainLayout, params);
	}

	/**
	 * Creates boxscore table for non live games
	 * 
	 * @param MainLayout
	 */
	private void createBoxscoreTable(TableLayout MainLayout) {
		// Team A's players are sorted in place by PlayerComparator. teamID is set before any row
		// is built, so the player rows' listeners carry this team's id.
		ArrayList<BoxScorePlayerModel> items = boxScoreItems.getTeamA()
				.getListPlayers();
		Comparator comp = new PlayerComparator();
		Collections.sort(items, comp);
		teamID = boxScoreItems.getTeamA().getId();
		for (int i = 0; i < items.size(); i++) {
			// The team name and both header rows are added only when i is 0, so a team with no
			// players gets no headings, but its TEAM and totals rows are still added.
			if (i == 0) {
				createTeamNameCell(MainLayout, gameItem.getTeamAName());
				createFullTableHeader(MainLayout, "Name");
				createSecondFullTableHeader(MainLayout);
			}
			createFullTableContent(MainLayout, items.get(i), false);
		}
		// After the player rows come the TEAM row and then the totals row; isTotal true makes
		// createFullTableContent put a one-pixel white line above the totals.
		createTeamActionRow(MainLayout, boxScoreItems.getTeamA());
		createFullTableContent(MainLayout, boxScoreItems.getTeamA().getTotals(),
				true);
		// Two 10-pixel spacer rows separate team A's block from team B's.
		MainLayout.addView(createSpaceSeperator(10));
		MainLayout.addView(createSpaceSeperator(10));

		items = boxScoreItems.getTeamB().getListPlayers();
		comp = new PlayerComparator();
		Collections.sort(items, comp);
		teamID = boxScoreItems.getTeamB().getId();
		for (int i = 0; i < items.size(); i++) {
			if (i == 0) {
				createTeamNameCell(MainLayout, gameItem.getTeamBName());
				createFullTableHeader(MainLayout, "Name");
				createSecondFullTableHeader(MainLayout);
			}
			createFullTableContent(MainLayout, items.get(i), false);
		}
		createTeamActionRow(MainLayout, boxScoreItems.getTeamB());
		createFullTableContent(MainLayout, boxScoreItems.getTeamB().getTotals(),
				true);

		// The progress bar is hidden only after both teams' rows are in place.
		ProgressBar progress = (ProgressBar) mView
				.findViewById(R.id.progressBarBoxscore);
		if (progress != null) {
			progress.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates Table for live games
	 * 
	 * @param MainLayout
	 */
	private void createLiveBoxscoreTable(TableLayout MainLayout) {
		// Index 0 of each live player list is the totals entry and index 1 the TEAM entry. At i 0
		// the loop adds the headings instead of a row and it skips i 1. For example, a list of 14
		// entries gives 12 player rows from indices 2 to 13, then the TEAM row, then the totals.
		for (int i = 0; i < liveBoxScoreItems.get(0).getListPlayers().size(); i++) {
			if (i == 0) {
				createTeamNameCell(MainLayout, liveBoxScoreItems.get(0)
						.getName());
				createFullTableHeader(MainLayout, "Name");
				createSecondFullTableHeader(MainLayout);
			} else if (i != 1) {
				createFullTableContent(MainLayout, liveBoxScoreItems.get(0)
						.getListPlayers().get(i), false);
			}
		}
		createLiveTeamActionRow(MainLayout, liveBoxScoreItems.get(0)
				.getListPlayers().get(1));
		createFullTableContent(MainLayout, liveBoxScoreItems.get(0)
				.getListPlayers().get(0), true);
		MainLayout.addView(createSpaceSeperator(10));
		MainLayout.addView(createSpaceSeperator(10));
		// Same layout for the second team; each team's list needs at least two entries for the
		// get(1) and get(0) calls that follow.
		for (int i = 0; i < liveBoxScoreItems.get(1).getListPlayers().size(); i++) {
			if (i == 0) {
				createTeamNameCell(MainLayout, liveBoxScoreItems.get(1)
						.getName());
				createFullTableHeader(MainLayout, "Name");
				createSecondFullTableHeader(MainLayout);
			} else if (i != 1) {
				createFullTableContent(MainLayout, liveBoxScoreItems.get(1)
						.getListPlayers().get(i), false);
			}
		}
		createLiveTeamActionRow(MainLayout, liveBoxScoreItems.get(1)
				.getListPlayers().get(1));
		createFullTableContent(MainLayout, liveBoxScoreItems.get(1)
				.getListPlayers().get(0), true);
		ProgressBar progress = (ProgressBar) mView
				.findViewById(R.id.progressBarBoxscore);
		if (progress != null) {
			progress.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Create table row seperator
	 * 
	 * @param value
	 * @return
	 */
	private TableRow createSeperator(int value) {

		// A white row whose bottom padding is the line's thickness; createFullTableContent uses a
		// value of 1 for the rule above the totals.
		TableRow row = new TableRow(mView.getContext());

		row.setBackgroundColor(Color.WHITE);
		row.setPadding(0, 0, 0, value);

		return row;
	}

	/**
	 * Creates first Table header
	 * 
	 * @param MainLayout
	 * @param headerName
	 */
	private void createFullTableHeader(TableLayout MainLayout, String headerName) {
		// Passes 21 cells whose blank entries sit above the second header's sub-columns: FG, 2P
		// FG, 3P FG and FT each span M/A and %, Reb spans O, D and Tot, and PF spans C and D.
		MainLayout
				.addView(AddNewTableRow(headerName.toUpperCase(), "Min", "FG",
						"", "2P FG", "", "3P FG", "", "FT", "", "Reb", "", "",
						"AS", "TO", "ST", "BS", "PF", "", "+/-", "Pts", true));
	}

	/**
	 * Creates second Table header
	 * 
	 * @param MainLayout
	 */
	private void createSecondFullTableHeader(TableLayout MainLayout) {
		// Must stay aligned cell for cell with the first header and with the 21 data cells of
		// createFullTableContent.
		MainLayout.addView(AddNewTableRow("", "", "M/A", "%", "M/A", "%",
				"M/A", "%", "M/A", "%", "O", "D", "Tot", "", "", "", "", "C",
				"D", "", "", true));
	}

	/**
	 * Creates larger cell for total table
	 * 
	 * @param MainLayout
	 * @param name
	 */
	private void createTeamNameCell(TableLayout MainLayout, String name) {

		// A single bold cell holding the team name, spread over ten columns.
		TableRow row = new TableRow(mView.getContext());
		TextView rowA = new TextView(mView.getContext());
		rowA.setText(name);
		rowA.setTextSize(20);
		rowA.setPadding(10, 8, 0, 8);
		rowA.setTextColor(Color.WHITE);
		rowA.setTypeface(null, Typeface.BOLD);
		row.addView(rowA);

		// The layout params are read after addView, because that is when the row gives the
		// TextView its TableRow.LayoutParams; setting span 10 lets the name run across ten columns
		// without widening the first column.
		TableRow.LayoutParams params = (TableRow.LayoutParams) rowA
				.getLayoutParams();
		params.span = 10;
		rowA.setLayoutParams(params);

		MainLayout.addView(row);
	}

	/**
	 * Creates a row with a player's or the team totals' statistics
	 * 
	 * @param MainLayout
	 * @param player
	 * @param isTotal
	 */
	private void createFullTableContent(TableLayout MainLayout,
			BoxScorePlayerModel player, boolean isTotal) {
		// The totals row also adds its white separator before its own row, and its label comes
		// from the text_totals string resource.
		String name = "";
		if (!isTotal) {
			// Shirt number "0" is left out of the name
			if (gameItem.getIsLive()) {
				// Live players show the full name; finished games show "Surname, I", or only the
				// surname when the first name is empty.
				name = player.getShirtNumber().equals("0") ? ""
						: player.getShirtNumber() + " ";
				name += player.getName();

			} else {
				name = player.getShirtNumber().equals("0") ? ""
						: player.getShirtNumber() + " ";
				name += player.getSurname()
						+ Utils.initial(player.getName(), ", ", "");
			}

		} else {
			MainLayout.addView(createSeperator(1));
			name = getString(R.string.text_totals);
		}
		// Remember the player id for the row's click handler
		playerID = player.getId();

		// "DNP" is shown only for a player with zero minutes in a finished game. Live players with
		// zero minutes and every totals row get full statistics.
		if (player.getS_min() == 0 && !isTotal && !gameItem.getIsLive()) // did not play
		{

			MainLayout.addView(AddNewTableRow(name, "DNP", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", "", "", "",
					false));
		}

		else {

			// Field goals add the two- and three-point figures. For example, 4 of 7 twos plus 2 of
			// 5 threes gives "6/12" and a percentage of "50".
			String fg = intToStr(player.getS_2pm() + player.getS_3pm()) + "/"
					+ intToStr(player.getS_2pa() + player.getS_3pa());
			String fgp = String.format(
					"%.0f",
					getProcent(player.getS_2pm() + player.getS_3pm(),
							player.getS_2pa() + player.getS_3pa()));
			String fg2pt = intToStr(player.getS_2pm()) + "/"
					+ intToStr(player.getS_2pa());
			String fg2ptp = String.format("%.0f", getProcent(
					player.getS_2pm(), player.getS_2pa()));
			String fg3pt = intToStr(player.getS_3pm()) + "/"
					+ intToStr(player.getS_3pa());
			String fg3ptp = String.format("%.0f", getProcent(
					player.getS_3pm(), player.getS_3pa()));
			String ft = intToStr(player.getS_1pm()) + "/"
					+ intToStr(player.getS_1pa());
			String ftp = String.format("%.0f", getProcent(
					player.getS_1pm(), player.getS_1pa()));
			String rebo = intToStr(player.getS_ro());
			String rebd = intToStr(player.getS_rd());
			// Total rebounds is offensive plus defensive, shown in the Tot column after O and D.
			String reb = String.valueOf(player.getS_rd() + player.getS_ro());

			String as = intToStr(player.getS_as());
			String to = intToStr(player.getS_to());
			String st = intToStr(player.getS_st());
			String bs = intToStr(player.getS_bs());
			String pfo = intToStr(player.getS_pf());
			// Filled from getS_rf and shown in the D column under PF, next to getS_pf in the C
			// column.
			String pfd = intToStr(player.getS_rf());

			String pm = intToStr(player.getPlusMinus());
			String pts = intToStr(player.getS_pts());
			// When Utils.isNotZero reports false for the minutes, a player row shows "0" and a
			// totals row shows a blank cell.
			String total = isTotal ? "" : "0";
			MainLayout.addView(AddNewTableRow(name,
					Utils.isNotZero(player.getS_min()) ? intToStr(player
							.getS_min()) : total, fg, fgp, fg2pt, fg2ptp, fg3pt,
					fg3ptp, ft, ftp, rebo, rebd, reb, as, to, st, bs, pfo, pfd,
					pm, pts, false));

		}
	}

	/**
	 * creates last tableRow for live games teams
	 * 
	 * @param MainLayout
	 * @param player
	 */
	private void createLiveTeamActionRow(TableLayout MainLayout,
			BoxScorePlayerModel player) {
		// The TEAM row for a live game takes the team entry at index 1 and fills only the rebound,
		// turnover and PF columns; live rows never get a click listener.
		String rebo = intToStr(player.getS_ro());
		String rebd = intToStr(player.getS_rd());
		String reb = String.valueOf(player.getS_rd() + player.getS_ro());

		String to = intToStr(player.getS_to());
		String pfo = intToStr(player.getS_pf());

		MainLayout.addView(AddNewTableRow("TEAM", "", "", "", "", "", "", "",
				"", "", rebo, rebd, reb, "", to, "", "", pfo, "", "", "", false));
	}

	/**
	 * Creates last horizontal row for total table
	 * 
	 * @param MainLayout
	 * @param player
	 */
	private void createTeamActionRow(TableLayout MainLayout,
			BoxScoreTeamModel player) {
		// Same cells as the live version, but read from the finished game's team model.
		String rebo = intToStr(player.getS_ro());
		String rebd = intToStr(player.getS_rd());
		String reb = String.valueOf(player.getS_rd() + player.getS_ro());

		String to = intToStr(player.getS_to());
		String pfo = intToStr(player.getS_pf());

		TableRow row = AddNewTableRow("TEAM", "", "", "", "", "", "", "",
				"", "", rebo, rebd, reb, "", to, "", "", pfo, "", "", "", false);
		// The TEAM row belongs to no player, so it opens no profile
		row.setOnClickListener(null);
		MainLayout.addView(row);
	}

	/**
	 * Calculates the rounded percentage of made shots
	 * 
	 * @param m
	 *            (Made)
	 * @param a
	 *            (Attempted)
	 * @return
	 */
	private double getProcent(int m, int a) {
		// Returns 0 when there are no attempts or when made exceeds attempted. Otherwise it rounds
		// to a whole percent, so 5 of 7 gives 71.43 and then 71, and "%.0f" prints "71".
		double procent = 0;
		if (a == 0 || a < m) {
			// found dbz return 0%
			return procent;
		} else {
			procent = (Double.valueOf(m) / Double.valueOf(a)) * 100;
			return (int) Math.round(procent);
		}

	}

	/**
	 * Helper method
	 * 
	 * @param n
	 * @return
	 */
	private String intToStr(int n) {
		return String.valueOf(n);
	}

	/**
	 * Creates Table row from the given cell texts
	 * 
	 * @param isHeader
	 * @return
	 */
	private TableRow AddNewTableRow(String rowAData, String rowBData, String rowCData,
			String rowDData, String rowEData, String rowFData, String rowGData, String rowHData,
			String rowIData, String rowJData, String rowKData, String rowLData, String rowMData,
			String rowNData, String rowOData, String rowPData, String rowRData, String rowSData,
			String rowTData, String rowUData, String rowVData, Boolean isHeader) {

		// Builds 21 cells, filled in the order of the parameters. playerID and teamID are copied
		// into finals here, so each row's listener keeps the ids current at its creation even
		// after later rows overwrite the fields.
		TableRow row = new TableRow(mView.getContext());

		TextView rowA = new TextView(mView.getContext());
		rowA.setText(rowAData);
		final int id = this.playerID;
		final int currentTeamID = teamID;
		TextView rowB = new TextView(mView.getContext());
		rowB.setText(rowBData);
		TextView rowC = new TextView(mView.getContext());
		rowC.setText(rowCData);
		TextView rowD = new TextView(mView.getContext());
		rowD.setText(rowDData);
		TextView rowE = new TextView(mView.getContext());
		rowE.setText(rowEData);
		TextView rowF = new TextView(mView.getContext());
		rowF.setText(rowFData);
		TextView rowG = new TextView(mView.getContext());
		rowG.setText(rowGData);
		TextView rowH = new TextView(mView.getContext());
		rowH.setText(rowHData);
		TextView rowI = new TextView(mView.getContext());
		rowI.setText(rowIData);
		TextView rowJ = new TextView(mView.getContext());
		rowJ.setText(rowJData);
		TextView rowK = new TextView(mView.getContext());
		rowK.setText(rowKData);
		TextView rowL = new TextView(mView.getContext());
		rowL.setText(rowLData);
		TextView rowM = new TextView(mView.getContext());
		rowM.setText(rowMData);
		TextView rowN = new TextView(mView.getContext());
		rowN.setText(rowNData);
		TextView rowO = new TextView(mView.getContext());
		rowO.setText(rowOData);
		TextView rowP = new TextView(mView.getContext());
		rowP.setText(rowPData);
		TextView rowR = new TextView(mView.getContext());
		rowR.setText(rowRData);
		TextView rowS = new TextView(mView.getContext());
		rowS.setText(rowSData);
		TextView rowT = new TextView(mView.getContext());
		rowT.setText(rowTData);
		TextView rowU = new TextView(mView.getContext());
		rowU.setText(rowUData);
		TextView rowV = new TextView(mView.getContext());
		rowV.setText(rowVData);

		// The first column is left-aligned with a 10-pixel left inset. The rest are centred; all
		// but the second get a 10-pixel right inset.
		rowA.setTextSize(13);
		rowA.setPadding(10, 8, 0, 8);
		rowA.setTextColor(Color.WHITE);

		rowB.setTextSize(13);
		rowB.setPadding(0, 8, 0, 8);
		rowB.setTextColor(Color.WHITE);
		rowB.setGravity(Gravity.CENTER);

		rowC.setTextSize(13);
		rowC.setPadding(0, 8, 10, 8);
		rowC.setTextColor(Color.WHITE);
		rowC.setGravity(Gravity.CENTER);

		rowD.setTextSize(13);
		rowD.setPadding(0, 8, 10, 8);
		rowD.setTextColor(Color.WHITE);
		rowD.setGravity(Gravity.CENTER);

		rowE.setTextSize(13);
		rowE.setPadding(0, 8, 10, 8);
		rowE.setTextColor(Color.WHITE);
		rowE.setGravity(Gravity.CENTER);

		rowF.setTextSize(13);
		rowF.setPadding(0, 8, 10, 8);
		rowF.setTextColor(Color.WHITE);
		rowF.setGravity(Gravity.CENTER);

		rowG.setTextSize(13);
		rowG.setPadding(0, 8, 10, 8);
		rowG.setTextColor(Color.WHITE);
		rowG.setGravity(Gravity.CENTER);

		rowH.setTextSize(13);
		rowH.setPadding(0, 8, 10, 8);
		rowH.setTextColor(Color.WHITE);
		rowH.setGravity(Gravity.CENTER);

		rowI.setTextSize(13);
		rowI.setPadding(0, 8, 10, 8);
		rowI.setTextColor(Color.WHITE);
		rowI.setGravity(Gravity.CENTER);

		rowJ.setTextSize(13);
		rowJ.setPadding(0, 8, 10, 8);
		rowJ.setTextColor(Color.WHITE);
		rowJ.setGravity(Gravity.CENTER);

		rowK.setTextSize(13);
		rowK.setPadding(0, 8, 10, 8);
		rowK.setTextColor(Color.WHITE);
		rowK.setGravity(Gravity.CENTER);

		rowL.setTextSize(13);
		rowL.setPadding(0, 8, 10, 8);
		rowL.setTextColor(Color.WHITE);
		rowL.setGravity(Gravity.CENTER);

		rowM.setTextSize(13);
		rowM.setPadding(0, 8, 10, 8);
		rowM.setTextColor(Color.WHITE);
		rowM.setGravity(Gravity.CENTER);

		rowN.setTextSize(13);
		rowN.setPadding(0, 8, 10, 8);
		rowN.setTextColor(Color.WHITE);
		rowN.setGravity(Gravity.CENTER);

		rowO.setTextSize(13);
		rowO.setPadding(0, 8, 10, 8);
		rowO.setTextColor(Color.WHITE);
		rowO.setGravity(Gravity.CENTER);

		rowP.setTextSize(13);
		rowP.setPadding(0, 8, 10, 8);
		rowP.setTextColor(Color.WHITE);
		rowP.setGravity(Gravity.CENTER);

		rowR.setTextSize(13);
		rowR.setPadding(0, 8, 10, 8);
		rowR.setTextColor(Color.WHITE);
		rowR.setGravity(Gravity.CENTER);

		rowS.setTextSize(13);
		rowS.setPadding(0, 8, 10, 8);
		rowS.setTextColor(Color.WHITE);
		rowS.setGravity(Gravity.CENTER);

		rowT.setTextSize(13);
		rowT.setPadding(0, 8, 10, 8);
		rowT.setTextColor(Color.WHITE);
		rowT.setGravity(Gravity.CENTER);

		rowU.setTextSize(13);
		rowU.setPadding(0, 8, 10, 8);
		rowU.setTextColor(Color.WHITE);
		rowU.setGravity(Gravity.CENTER);

		rowV.setTextSize(13);
		rowV.setPadding(0, 8, 10, 8);
		rowV.setTextColor(Color.WHITE);
		rowV.setGravity(Gravity.CENTER);

		// Header rows are bold in every cell; data rows keep the default typeface.
		if (isHeader) {

			rowA.setTypeface(null, Typeface.BOLD);
			rowB.setTypeface(null, Typeface.BOLD);
			rowC.setTypeface(null, Typeface.BOLD);
			rowD.setTypeface(null, Typeface.BOLD);
			rowE.setTypeface(null, Typeface.BOLD);
			rowF.setTypeface(null, Typeface.BOLD);
			rowG.setTypeface(null, Typeface.BOLD);
			rowH.setTypeface(null, Typeface.BOLD);
			rowI.setTypeface(null, Typeface.BOLD);
			rowJ.setTypeface(null, Typeface.BOLD);
			rowK.setTypeface(null, Typeface.BOLD);
			rowL.setTypeface(null, Typeface.BOLD);
			rowM.setTypeface(null, Typeface.BOLD);
			rowN.setTypeface(null, Typeface.BOLD);
			rowO.setTypeface(null, Typeface.BOLD);
			rowP.setTypeface(null, Typeface.BOLD);
			rowR.setTypeface(null, Typeface.BOLD);
			rowS.setTypeface(null, Typeface.BOLD);
			rowT.setTypeface(null, Typeface.BOLD);
			rowU.setTypeface(null, Typeface.BOLD);
			rowV.setTypeface(null, Typeface.BOLD);
		}

		row.addView(rowA);
		row.addView(rowB);
		row.addView(rowC);
		row.addView(rowD);
		row.addView(rowE);
		row.addView(rowF);
		row.addView(rowG);
		row.addView(rowH);
		row.addView(rowI);
		row.addView(rowJ);
		row.addView(rowK);
		row.addView(rowL);
		row.addView(rowM);
		row.addView(rowN);
		row.addView(rowO);
		row.addView(rowP);
		row.addView(rowR);
		row.addView(rowS);
		row.addView(rowT);
		row.addView(rowU);
		row.addView(rowV);

		// Every non-header row, totals included, gets the selector background. It opens
		// PlayerActivity only for finished games not opened from a push, and a totals row's
		// listener carries the totals entry's id.
		if (isHeader) {
			if (!isFromLiveGames) {
				row.setBackgroundResource(BackgroundHelper
						.getTableHeaderBackground(getActivity()));
			} else {
				row.setBackgroundResource(R.drawable.table_blue_bg);
			}

		} else {
			row.setBackgroundResource(BackgroundHelper
					.getTableSelector(getActivity()));
			if (!gameItem.getIsLive() && !mIsPush) {
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent playerInt = new Intent(v.getContext(),
								PlayerActivity.class);
						playerInt.putExtra("playerID", id);
						playerInt.putExtra("teamID", currentTeamID);
						startActivity(playerInt);					
					}
				});
			}
		}
		return row;
	}

	/**
	 * Reloads the live boxscore and the game info
	 */
	public void getBoxScoreData() {

		DownloadXMLLiveBoxscoreData getXMLBoxscore = new DownloadXMLLiveBoxscoreData(
				true);
		getXMLBoxscore.execute(getString(R.string.ws_url_live)
				+ "Boxscore.ashx?acc=2&lng=en&gameID=" + gameItem.getFeGameID());

		DownloadXMLLiveGameInfo getXMLTimeLeft = new DownloadXMLLiveGameInfo();
		getXMLTimeLeft.execute(getString(R.string.ws_url_live)
				+ "KeyFacts.ashx?acc=2&lng=en&gameID=" + gameItem.getFeGameID());
	}

	@Override
	public void processFinish(Object output) {
		// Called through the delegate set in onCreateView. The result is cast to BoxScoreModel,
		// cached in the static field and drawn; it is dropped when null or when the fragment is no
		// longer added.
		if (output != null && isAdded()) {
			boxScoreItems = (BoxScoreModel) output;
			createFullBoxTable();
		}

	}

	// Orders players by shirt number, then by name
	public class PlayerComparator implements Comparator<BoxScorePlayerModel> {
		@Override
		public int compare(BoxScorePlayerModel player1,
				BoxScorePlayerModel player2) {
			// Shirt numbers compare as integers, so "7" comes before "12", unlike a string
			// comparison. A number that cannot be parsed counts as 999, so it comes after any
			// smaller number; equal numbers fall back to getName order.
			Integer player1Number = parseInteger(player1.getShirtNumber(), 999);
			Integer player2Number = parseInteger(player2.getShirtNumber(), 999);
			if (player1Number.equals(player2Number)) {
				String name1 = player1.getName();
				String name2 = player2.getName();
				return name1.compareTo(name2);
			} else {
				return player1Number.compareTo(player2Number);
			}
		}
	}

	/**
	 * Returns defaultValue whenever Integer.parseInt throws NumberFormatException, which includes
	 * a null or empty string.
	 */
	public int parseInteger(final String number, final int defaultValue) {
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

}
