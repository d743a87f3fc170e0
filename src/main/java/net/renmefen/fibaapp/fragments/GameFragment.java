/*
 * Shows one game's details: date, venue, group, team names and flags, the score, and a table below
 * that lists either head-to-head history or per-category team leaders. onCreateView reads the
 * serialized game and two mode flags from the host activity's intent extras, starts a web-service
 * fetch for the table data and then fills the header views through setGameInfo. A game counts as
 * not yet played when either final score is zero, and that one test picks the fetch, the table
 * type, the row text size and whether quarter scores are shown. Fetched history and leaders live
 * in static fields, so later instances reuse them instead of requesting again. Live games also
 * start a background XML download whose result updates the quarter and time label and the score.
 */
package net.renmefen.fibaapp.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetHistoricalResultTask;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamLeadersByCategoryTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.HistoricalResultSummary;
import net.renmefen.fibaapp.models.LiveGameInfoModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.TeamLeadersCategory;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.QuarterScoresLoader;
import net.renmefen.fibaapp.util.Utils;
import net.renmefen.fibaapp.xml.sax.SaxLiveGameQuarterTimeParser;

public class GameFragment extends SherlockFragment {
	View view;
	TextView date;
	TextView city;
	TextView groupName;
	TextView time;
	ImageView teamAFlag;
	ImageView teamBFlag;
	TextView teamAName;
	TextView teamBName;
	TextView result;
	TextView liveLabel;
	TextView leftTime;
	/**
	 * The game read from the "game" extra; it stays null when the extra is absent, and then
	 * nothing is loaded and the blue background is used.
	 */
	private LiveGameModel gameItem;
	/**
	 * Set from the extras; this and mIsPush each switch to the blue background and header and turn
	 * off the team click handlers. mIsPush also changes how the date, time and logos are read.
	 */
	private boolean isFromLiveGames = false;
	TextView firstAndSecondQuarter;
	TextView thirdAndFourthQuarter;
	private boolean mIsPush = false;

	//Fields to fill the game history table
	static HistoricalResultSummary historicalResults;
	static ArrayList<TeamLeadersCategory> teamLeaders;
	/**
	 * Created just before a fetch, and only when a connection is detected.
	 */
	private AsyncTaskManager taskManager;

	/**
	 * Kept so onDestroy can pass the same layout to Utils.unbindDrawables.
	 */
	private ViewGroup mLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		view = inflater.inflate(R.layout.game_info_layout, container, false);

		date = (TextView) view.findViewById(R.id.textDateOfGame);

		city = (TextView) view.findViewById(R.id.textCityOfGame);
		groupName = (TextView) view.findViewById(R.id.textNameGroup);

		time = (TextView) view.findViewById(R.id.textTimeOfGame);
		teamAName = (TextView) view.findViewById(R.id.text_home_country);
		teamBName = (TextView) view.findViewById(R.id.text_guest_country);
		teamAFlag = ((ImageView) view.findViewById(R.id.list_item_home_flag));
		teamBFlag = (ImageView) view.findViewById(R.id.list_item_guest_flag);
		result = (TextView) view.findViewById(R.id.list_item_result);
		leftTime = (TextView) view.findViewById(R.id.game_left_time);
		liveLabel = (TextView) view.findViewById(R.id.list_game_status);
		
		firstAndSecondQuarter = ((TextView) view.findViewById(R.id.list_item_st_and_nd_quarter_scores));
		thirdAndFourthQuarter = (TextView) view.findViewById(R.id.list_item_th_and_ft_quarter_scores);

		// Extras come from the host activity's intent, not from fragment arguments.
		Bundle data = getActivity().getIntent().getExtras();
		if (data != null) {
			if (data.containsKey("game")) {

				gameItem = (LiveGameModel) data.getSerializable("game");
				if (data.containsKey("isPush")) {
					mIsPush = data.getBoolean("isPush");
				}
				// Either score zero means "not played". For example, 0 and 85 still loads
				// historical results. setGameInfo rebuilds the table again after the mode flags
				// below are read.
				if (gameItem.getFinalScoreTeamA() == 0 || gameItem.getFinalScoreTeamB() == 0) {
					loadHistoricalResults();
				}else {
					loadTeamLeadersPlayers();
				}
				if (data.containsKey("isFromLiveGames")) {
					isFromLiveGames = data.getBoolean("isFromLiveGames");
				}
				
				setGameInfo();
			}
		}
		
		mLayout = (RelativeLayout) view.findViewById(R.id.game_layout);
		// Live, push or missing-game screens get the blue background; otherwise the background
		// comes from BackgroundHelper.
		if (isFromLiveGames || mIsPush || gameItem == null) {
			BackgroundHelper.setBlueBackground(mLayout, getActivity());
		}else {
			BackgroundHelper.setBackground(mLayout, getActivity(), false);
		}

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	
	/**
	 * With cached results the table is built at once. Otherwise the request starts only when
	 * online, and offline just shows a toast and leaves the table empty.
	 */
	private void loadHistoricalResults() {
		if (historicalResults == null) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getHistoricalResults();
			} else
				Utils.showToastMessage(R.string.ws_error_no_internet,
						getActivity());
		} else {
			generateHistoryOrTeamLeadersTable();
		}
	}
	
	/**
	 * Both fetches share this: WSDL URL, namespace, method name and result name, all from string
	 * resources, in the constructor's order.
	 */
	public WSDataModel getWSInitData() {
		return new WSDataModel(getString(R.string.wsdl_url), getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_game_info), getString(R.string.ws_results_get_game_info_results));
	}
	
	private void getHistoricalResults() {
		GetHistoricalResultTask task = new GetHistoricalResultTask();
		// Success hands the summary to displayHistoricalResults; failure only shows a toast,
		// leaving the static cache null so a later instance tries again.
		taskManager.executeTask(task, GetHistoricalResultTask.createRequest(gameItem.getGameID(), getWSInitData()), getString(R.string.loading), true, new OnAsyncTaskCompleteListener<HistoricalResultSummary>() {
            @Override
            public void onTaskCompleteSuccess(HistoricalResultSummary result) {
                displayHistoricalResults(result);
            }

            @Override
            public void onTaskFailed(Exception cause) {
                Utils.showToastMessage(R.string.ws_get_game_info_error, getActivity());
            }
        });
	}
	
	/**
	 * A null result is ignored, so the cache and the current table stay as they were.
	 */
	private void displayHistoricalResults(HistoricalResultSummary results) {
		if (results != null) {
			historicalResults = results;
			generateHistoryOrTeamLeadersTable();
		}
	}

	/**
	 * Any exception is swallowed, so a failure part-way leaves the remaining views unset.
	 */
	private void setGameInfo() {
		try {
			if (gameItem != null) {
				// Live games show the current score, finished games the final score, and the rest
				// "VS". For example, finals 78 and 0 show "VS".
				if (gameItem.getIsLive()) {
					result.setText(String.valueOf(gameItem.getCurrentScoreA() + " : " + gameItem.getCurrentScoreB()));
				}else if (gameItem.getFinalScoreTeamA() != 0 && gameItem.getFinalScoreTeamB() != 0){
					result.setText(String.valueOf(gameItem.getFinalScoreTeamA() + " : " + gameItem.getFinalScoreTeamB()));
				}else {
					result.setText("VS");
				}
				if (mIsPush) {
					try {
						// The push value is split at "T". For example, "YYYY-MM-DDThh:mm:ss" gives
						// the date "DD.MM.YYYY" and the time "hh:mmh". Without a "T", indexOf
						// gives -1, substring throws, and the catch leaves date and time blank.
						String dbDate = gameItem.getDateTimeOfGame().substring(0, gameItem.getDateTimeOfGame().indexOf("T"));
						String dbTime = gameItem.getDateTimeOfGame().substring((gameItem.getDateTimeOfGame().indexOf("T") + 1));
						String splitedDbDate[] = dbDate.split("-");
						if (date != null) {
							date.setText(splitedDbDate[2] + "." + splitedDbDate[1] + "." + splitedDbDate[0]);						}
						if (time != null) {
							time.setText(dbTime.substring(0, 5) + "h");
						}
					} catch (Exception e) {
					}
				}else {
					if (date != null) {
						date.setText(gameItem.getStrDateLong());
					}
					if (time != null) {
						time.setText(gameItem.getStrTime() + "h");
					}
				}
				if (city != null) {
					city.setText(gameItem.getCity());
				}
				if (groupName != null) {
					groupName.setText(Utils.getIsNameGroup(gameItem
							.getGroupName()));
				}
				// Must run after the mode flags are known, since they decide clickability and how
				// flags are loaded.
				setTeamsNameLogoClickAble();
				// Finished games get quarter scores, live games start the XML download, and
				// upcoming games get neither.
				if (gameItem.getFinalScoreTeamA() != 0 && gameItem.getFinalScoreTeamB() != 0) {
					getOrShowQuarterScores();
				}else if (gameItem.getIsLive()) {
					loadLiveGameInfo();
				}

				// Rebuilds the table from whatever static data is currently held; fetches that
				// finish later rebuild it again.
				generateHistoryOrTeamLeadersTable();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The click handlers are public fields of GameActivity, so in normal mode the host must be a
	 * GameActivity or the cast throws. Flags come from team IDs in normal mode, from the files
	 * base URL plus the logo path in push mode, and from the logo values as given in live mode.
	 */
	private void setTeamsNameLogoClickAble() {
		if (teamAName != null) {
			teamAName.setText(gameItem.getTeamAName());
			if (!isFromLiveGames && !mIsPush) {
				teamAName.setClickable(true);
				teamAName
						.setOnClickListener(((GameActivity) getActivity()).teamAClick);
			}
		}
		if (teamBName != null) {
			teamBName.setText(gameItem.getTeamBName());
			if (!isFromLiveGames && !mIsPush) {
				teamBName.setClickable(true);
				teamBName
						.setOnClickListener(((GameActivity) getActivity()).teamBClick);
			}
		}
		if (!isFromLiveGames && !mIsPush) {
			Utils.setTeamsFlags(getActivity(), teamAFlag, teamBFlag,
					gameItem.getTeamAID(), gameItem.getTeamBID());
			teamAFlag.setOnClickListener(((GameActivity) getActivity())
					.teamAClick);
			teamBFlag.setOnClickListener(((GameActivity) getActivity())
					.teamBClick);
		} else if (mIsPush) {
			Utils.displayTeamFlag(getString(R.string.ws_url_files) + gameItem.getTeamALogo(), teamAFlag);
			Utils.displayTeamFlag(getString(R.string.ws_url_files) + gameItem.getTeamBLogo(), teamBFlag);
		}else {
			Utils.displayTeamFlag(gameItem.getTeamLogoA(), teamAFlag);
			Utils.displayTeamFlag(gameItem.getTeamLogoB(), teamBFlag);
		}
	}
	
	/**
	 * Uses the static QuarterScoresModel scores when present; otherwise hands both views to a
	 * QuarterScoresLoader for this game ID.
	 */
	private void getOrShowQuarterScores() {
		if (QuarterScoresModel.getScores() != null) {
			Utils.setQuarterScoresData(firstAndSecondQuarter, thirdAndFourthQuarter);
		}else {
			new QuarterScoresLoader(getActivity(), gameItem.getGameID(), firstAndSecondQuarter, thirdAndFourthQuarter).loadGameQuarterScores();
		}
	}
	
	/**
	 * Builds a single bold white cell spanning all three columns.
	 */
	private void createTableHeader(TableLayout MainLayout, String title) {
		// part1 - Header
		TableRow row1 = new TableRow(view.getContext());
		TextView head1 = new TextView(view.getContext());
		head1.setText(title);
		head1.setTypeface(null, Typeface.BOLD);
		head1.setTextSize(14);
		head1.setPadding(10, 8, 0, 8);
		head1.setTextColor(Color.WHITE);
		row1.addView(head1);
		if (isFromLiveGames || mIsPush) {
			row1.setBackgroundResource(R.drawable.table_blue_bg);
		} else {
			row1.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
		}
		// Read only after row1.addView, because adding the view to a TableRow is what gives it
		// TableRow.LayoutParams for the cast.
		TableRow.LayoutParams params = (TableRow.LayoutParams) head1
				.getLayoutParams();
		params.span = 3;
		head1.setLayoutParams(params);

		MainLayout.addView(row1);
	}

	/**
	 * Clears the layout's history table and adds a newly built inner TableLayout, so repeated
	 * calls replace the rows rather than append to them.
	 */
	private void generateHistoryOrTeamLeadersTable() {
		TableLayout table = (TableLayout) view.findViewById(R.id.history_table);
		if (table != null) {
			table.removeAllViews();
		}
		TableLayout MainLayout = new TableLayout(view.getContext());
		MainLayout.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		MainLayout.setStretchAllColumns(true); // Set the columns to stretch
		if (gameItem != null) {
			// The table type follows the rule used for choosing the fetch: historical results when
			// either final score is zero.
			if (gameItem.getFinalScoreTeamA() == 0 || gameItem.getFinalScoreTeamB() == 0) {
				createTableHeader(MainLayout, "HISTORICAL RESULTS");
				// Row1
				MainLayout.addView(AddNewTableRow(
						historicalResults.getWinsTeamA(),
						"Overall W/L record",
						historicalResults.getWinsTeamB(), false));
				// Row2
				MainLayout.addView(AddNewTableRow(
						historicalResults.getOverallScoreA(),
						"Overall score",
						historicalResults.getOverallScoreB(), false));
				// Row3
				MainLayout.addView(AddNewTableRow(
						historicalResults.getBiggestWinA(),
						"Biggest win",
						historicalResults.getBiggestWinB(), false));
				// Row4
				MainLayout.addView(AddNewTableRow(
						historicalResults.getLatestStrikeA(),
						"Latest streak",
						historicalResults.getLatestStrikeB(), false));
			}else {
				createTableHeader(MainLayout, "TEAM LEADERS");
				// One row per category: home player left, category name centred, away player
				// right.
				for (int i = 0; i < teamLeaders.size(); i++) {
					TeamLeadersCategory teamLead = teamLeaders.get(i);
					// "%.0f" rounds the average to a whole number, so a surname Smith, name John
					// and average 17.6 give "Smith J. (18)"; without a first name, "Smith (18)".
					MainLayout.addView(AddNewTableRow(teamLead.getHomeTeamPlayer().getSurname() + Utils.initial(teamLead.getHomeTeamPlayer().getName(), " ", ".") + " (" + String.format("%.0f", teamLead.getHomeTeamPlayer().getS_avg()) + ")", 
							teamLead.getCategoryType(), 
							teamLead.getAwayTeamPlayer().getSurname() + Utils.initial(teamLead.getAwayTeamPlayer().getName(), " ", ".") + " (" + String.format("%.0f", teamLead.getAwayTeamPlayer().getS_avg()) + ")", false));
				}
			}
		}
		// If the layout has no history_table, table is null and the exception is absorbed here, so
		// nothing is shown.
		try {
			// Add the generated table to the history table
			table.addView(MainLayout, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		} catch (Exception e) {

		}
	}

	/**
	 * Three cells: left-aligned, centred and right-aligned, with padding only on the outer edges.
	 * header=true makes the cells bold and uses a header background; otherwise the cell background
	 * is used.
	 */
	private TableRow AddNewTableRow(String rowAData, String rowBData,
			String rowCData, Boolean header) {

		// part1 - Table Rows
		TableRow row = new TableRow(view.getContext());
		// Field A
		TextView textA = new TextView(view.getContext());
		textA.setText(rowAData);
		// Field B
		TextView textB = new TextView(view.getContext());
		textB.setText(rowBData);
		// Field C
		TextView textC = new TextView(view.getContext());
		textC.setText(rowCData);
		// part2 - Attributes
		int size;
		// Historical rows use 14sp and team-leader rows 13sp, following the same rule as the table
		// choice.
		if (gameItem.getFinalScoreTeamA() == 0 || gameItem.getFinalScoreTeamB() == 0) {
			size = 14;
		}else {
			size = 13;
		}
		textA.setTextSize(size);
		textA.setPadding(10, 8, 0, 8);
		textA.setTextColor(Color.WHITE);
		textB.setTextSize(size);
		textB.setPadding(0, 8, 0, 8);
		textB.setTextColor(Color.WHITE);
		textB.setGravity(Gravity.CENTER);
		textC.setTextSize(size);
		textC.setPadding(0, 8, 10, 8);
		textC.setTextColor(Color.WHITE);
		textC.setGravity(Gravity.RIGHT);

		if (header) {
			textA.setTypeface(null, Typeface.BOLD);
			textB.setTypeface(null, Typeface.BOLD);
			textC.setTypeface(null, Typeface.BOLD);
		}

		row.addView(textA);
		row.addView(textB);
		row.addView(textC);
		if (header) {
			// Unlike createTableHeader, only isFromLiveGames picks the blue header here.
			if (!isFromLiveGames) {
				row.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
			}else {
				row.setBackgroundResource(R.drawable.table_blue_bg);
			}
		} else {
			row.setBackgroundResource(R.drawable.table_cell_bg);
		}

		return row;
	}
	
	/**
	 * The live feed is addressed by getFeGameID, not the getGameID used by the web-service calls,
	 * with a fixed account and language query.
	 */
	private void loadLiveGameInfo() {
		new DownloadXMLLiveGameInfo().execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
				+ String.valueOf(gameItem.getFeGameID()));
	}

	/**
	 * Parsing runs on a background thread; onPostExecute runs on the UI thread, so the views can
	 * be touched there.
	 */
	private class DownloadXMLLiveGameInfo extends
			AsyncTask<String, Void, LiveGameModel> {

		@Override
		protected LiveGameModel doInBackground(String... urls) {
			SaxLiveGameQuarterTimeParser liveGameQuarterTimeParser = new SaxLiveGameQuarterTimeParser(
					urls[0]);
			return liveGameQuarterTimeParser.itemsParse();
		}

		@Override
		protected void onPostExecute(final LiveGameModel result) {
			if (result != null) {
				// Stored in the static LiveGameInfoModel, which setCurrentQuarterTime then reads
				// back. A null parse result leaves the label hidden.
				LiveGameInfoModel.setLiveGameInfo(result);
				setCurrentQuarterTime();
			}
		}
	}

	/**
	 * Reveals the live label and shows, for example, quarter 3 and time 04:12 as "Q 3 04:12". It
	 * then overwrites the score set in setGameInfo; errors are swallowed.
	 */
	private void setCurrentQuarterTime() {
		try {
			liveLabel.setVisibility(View.VISIBLE);
			leftTime.setVisibility(View.VISIBLE);
			leftTime.setText("Q"
					+ " "
					+ LiveGameInfoModel.getLiveGameInfo()
							.getCurrentQuater()
					+ " "
					+ LiveGameInfoModel.getLiveGameInfo()
							.getCurrentTime());

			result.setText(String.valueOf(LiveGameInfoModel.getLiveGameInfo()
					.getCurrentScoreA())
					+ " : "
					+ String.valueOf(LiveGameInfoModel.getLiveGameInfo()
							.getCurrentScoreB()));
		} catch (Exception e) {

		}
	}
	
	/**
	 * Mirrors loadHistoricalResults for team leaders: use the cache if set, fetch when online, and
	 * otherwise show a toast.
	 */
	private void loadTeamLeadersPlayers() {
		if (teamLeaders == null) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getTeamLeaders();
			} else
				Utils.showToastMessage(R.string.ws_error_no_internet,
						getActivity());
		} else {
			generateHistoryOrTeamLeadersTable();
		}
	}
	
	private void getTeamLeaders() {
		GetTeamLeadersByCategoryTask task = new GetTeamLeadersByCategoryTask();
		// Success goes to displayTeamLeaders; failure only shows a toast and leaves the cache
		// null.
		taskManager.executeTask(task, GetTeamLeadersByCategoryTask.createRequest(gameItem.getGameID(), getWSInitData()), getString(R.string.loading), true, new OnAsyncTaskCompleteListener<ArrayList<TeamLeadersCategory>>() {

            @Override
            public void onTaskCompleteSuccess(ArrayList<TeamLeadersCategory> result) {
                displayTeamLeaders(result);
            }

            @Override
            public void onTaskFailed(Exception cause) {
                Utils.showToastMessage(R.string.ws_get_game_info_error, getActivity());
            }
        });
	}
	
	/**
	 * A null list is ignored; a non-null list, even an empty one, is cached and gives a table with
	 * only the header.
	 */
	private void displayTeamLeaders(ArrayList<TeamLeadersCategory> results) {
		if (results != null) {
			teamLeaders = results;
			generateHistoryOrTeamLeadersTable();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			Utils.unbindDrawables(mLayout);
			System.gc();
		} catch (Exception e) {
		}
	}
}
