/*
 * Shows the details of one game passed in the hosting activity's intent extras: the score or "VS",
 * date and time, venue, group, team names and flags, attendance and referees, quarter scores, and
 * a table below them. A game counts as finished when both final scores are nonzero; for such a
 * game the table lists team leaders, otherwise historical results. The table data and quarter
 * scores come from static caches when set, or else from web service tasks and loaders. Boxscore
 * data arrives later through processFinish, because onCreateView registers this fragment as the
 * BoxscoreGameLoader delegate. The game info views are looked up in the activity, while the table
 * and progress bar come from this fragment's own inflated view.
 */
package net.renmefen.fibaapp.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetHistoricalResultTask;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamLeadersByCategoryTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.BoxScoreModel;
import net.renmefen.fibaapp.models.HistoricalResultSummary;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.TeamLeadersCategory;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.BoxscoreGameLoader;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.QuarterScoresLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * A fragment representing a single Game detail screen.
 */
@SuppressLint("DefaultLocale")
public class GameInfoDetailFragment extends SherlockFragment implements
		AsyncResponse {
	public static final String ARG_ITEM_ID = "";
	/**
	 * Static, so it is shared by every instance; displayHistoricalResults fills it, and once it is
	 * set loadHistoricalResults builds the table without a new request.
	 */
	public static HistoricalResultSummary historicalResults;
	/**
	 * Static cache of team leader categories, set by displayTeamLeaders; while it is non-null,
	 * loadTeamLeadersPlayers reuses it and sends no request.
	 */
	public static ArrayList<TeamLeadersCategory> teamLeaders;
	/**
	 * Found in the activity's layout, not in view, so any of these can be null; setGameInfo checks
	 * dateTime, city, groupName and the two name views before using them.
	 */
	TextView dateTime, city, groupName, result, teamAName, teamBName,
			firstAndSecondQuarter, thirdAndFourthQuarter, attendance, referees;
	ImageView teamAFlag, teamBFlag;
	/**
	 * Read from the "game" extra; the methods below dereference it without a null check.
	 */
	LiveGameModel gameItem;
	/**
	 * Created just before each web request and used only to run that request.
	 */
	AsyncTaskManager taskManager;
	/**
	 * When true, team names get no click listeners and the flags are drawn from the game's logo
	 * values.
	 */
	boolean isFromLiveGames = false;
	/**
	 * Null until processFinish stores the loader's result; while it is null, loadGameBoxscore
	 * starts a new loader.
	 */
	private BoxScoreModel boxScoreItems;
	/**
	 * Kept between onCreateView calls so it can be detached and, if inflation fails, reused.
	 */
	private View view;
	
	/**
	 * Set from the optional "isPush" extra; it changes how the date is formatted and where the
	 * flag images come from.
	 */
	private boolean	mIsPush			= false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A view this fragment inflated before must be detached first; re-adding a view that
		// already has a parent throws IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		// If inflation fails, this fragment's previous view, if any, is reused.
		try {
			view = inflater.inflate(R.layout.game_info_detail_fragment,
					container, false);
		} catch (InflateException e) {
			/* keep the previously inflated view */
		}
		// set AsyncResponce interface delegate
		BoxscoreGameLoader.delegate = this;
		Bundle data = getActivity().getIntent().getExtras();
		dateTime = (TextView) getActivity().findViewById(R.id.game_data_time);
		city = (TextView) getActivity().findViewById(R.id.list_item_venue);
		groupName = (TextView) getActivity()
				.findViewById(R.id.team_group_char);
		teamAName = (TextView) getActivity().findViewById(
				R.id.text_home_country);
		teamBName = (TextView) getActivity().findViewById(
				R.id.text_guest_country);
		teamAFlag = (ImageView) getActivity()
				.findViewById(R.id.list_item_home_flag);
		teamBFlag = (ImageView) getActivity().findViewById(
				R.id.list_item_guest_flag);
		result = (TextView) getActivity().findViewById(R.id.list_item_result);
		attendance = (TextView) getActivity()
				.findViewById(R.id.game_attendance);
		referees = (TextView) getActivity().findViewById(R.id.game_referees);
		firstAndSecondQuarter = (TextView) getActivity().findViewById(
				R.id.list_item_st_and_nd_quarter_scores);
		thirdAndFourthQuarter = (TextView) getActivity().findViewById(
				R.id.list_item_th_and_ft_quarter_scores);
		// Without extras nothing is loaded or filled in, and the inflated view is returned as it
		// is.
		if (data != null) {
			gameItem = (LiveGameModel) data.getSerializable("game");
			if ( data.containsKey( "isPush" ) )
			{
				mIsPush = data.getBoolean( "isPush" );
			}
			// Same finished test as in generateHistoryOrTeamLeadersTable, so the cache filled here
			// is the one the table reads; e.g. 85 and 79 load team leaders, while 78 and 0 load
			// historical results.
			if (gameItem.getFinalScoreTeamA() != 0	&&  gameItem.getFinalScoreTeamB() != 0) {
				loadTeamLeadersPlayers();
			} else {
				loadHistoricalResults();
			}
			// Read before setGameInfo, which uses it to decide whether teams are clickable.
			if (data.containsKey("isFromLiveGames"))
				isFromLiveGames = data.getBoolean("isFromLiveGames");

			setGameInfo();

		}
		return view;
	}

	/**
	 * Method to set Game Info to UI
	 */
	private void setGameInfo() {
		// Any exception below is swallowed without a message and skips the remaining steps, such
		// as the boxscore and quarter score loading.
		try {
			if (gameItem != null) {
				if (this.gameItem.getFinalScoreTeamA() != 0
						&& this.gameItem.getFinalScoreTeamB() != 0) {
					// E.g. final scores 85 and 79 are shown as "85 : 79".
					result.setText(String.valueOf(this.gameItem
							.getFinalScoreTeamA())
							+ " : "
							+ String.valueOf(this.gameItem.getFinalScoreTeamB()));
				} else {
					result.setText("VS");
				}
				if ( dateTime != null )
				{
					if ( mIsPush )
					{
						try
						{
							// Splits a push date of the form YYYY-MM-DDThh:mm:ss at "T" and
							// rebuilds it as "DD.MM.YYYY hh:mmh". If there is no "T" or the time
							// is shorter than five characters, an exception is thrown and caught,
							// and the text stays unchanged.
							String date = gameItem.getDateTimeOfGame().substring(0, gameItem.getDateTimeOfGame().indexOf("T"));
							String time = gameItem.getDateTimeOfGame().substring(gameItem.getDateTimeOfGame().indexOf("T")+1);
							String[] dates = date.split("-");
							dateTime.setText( new StringBuilder( dates[2] ).append( "." ).append( dates[1] ).append( "." ).append( dates[0] )
									.append( " " ).append( time.substring( 0, 5 ) ).append( "h" ).toString() );
						}
						catch ( Exception e )
						{
						}
					}
					else
					{
						// Non-push games already carry preformatted date and time strings.
						dateTime.setText(String.valueOf(this.gameItem.getStrDateLong()) + " "
								+ this.gameItem.getStrTime() + "h");
					}
				}
				if (city != null)
					city.setText(this.gameItem.getCity());
				if (groupName != null)
					groupName.setText(Utils.getIsNameGroup(this.gameItem
							.getGroupName()));
				setTeamsNameLogoClickAble();
				// The boxscore is requested for every game, finished or not.
				loadGameBoxscore();
				// Quarter scores are fetched or shown only when both final scores and both current
				// scores are nonzero.
				if(this.gameItem.getFinalScoreTeamA() != 0 &&  this.gameItem.getFinalScoreTeamB() != 0 && this.gameItem.getCurrentScoreA() != 0 && this.gameItem.getCurrentScoreB() != 0){
					getOrShowQuarterScores();
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Method to set team Names and Logo and to make teams clickable.
	 */
	private void setTeamsNameLogoClickAble() {
		if (teamAName != null) {
			teamAName.setText(gameItem.getTeamAName().toUpperCase());
			// Tapping a name opens TeamActivity with that team's ID in the "teamID" extra.
			if (!isFromLiveGames) {
				teamAName.setClickable(true);
				teamAName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent teamInt = new Intent(v.getContext(),
								TeamActivity.class);
						teamInt.putExtra("teamID", gameItem.getTeamAID());
						startActivity(teamInt);
					}
				});
			}
		}
		if (teamBName != null) {
			teamBName.setText(gameItem.getTeamBName().toUpperCase());
			if (!isFromLiveGames) {
				teamBName.setClickable(true);
				teamBName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent teamInt = new Intent(v.getContext(),
								TeamActivity.class);
						teamInt.putExtra("teamID", gameItem.getTeamBID());
						startActivity(teamInt);
					}
				});
			}
		}

		// There are three cases. A normal game gets clickable flags loaded by team ID. A push game
		// gets its logo paths appended to the ws_url_files base. A live game uses its logo values
		// as they are. The flag views are not null-checked here.
		if (!isFromLiveGames && !mIsPush) {
			teamAFlag.setOnClickListener(teamAClick);
			teamBFlag.setOnClickListener(teamBClick);
			Utils.setTeamsFlags(getActivity(), teamAFlag, teamBFlag,
					gameItem.getTeamAID(), gameItem.getTeamBID());

		} else {
			if ( mIsPush )
			{
				Utils.displayTeamFlag( new StringBuilder( getActivity().getString( R.string.ws_url_files ) ).append( gameItem.getTeamALogo() )
						.toString(), teamAFlag );
				Utils.displayTeamFlag( new StringBuilder( getActivity().getString( R.string.ws_url_files ) ).append( gameItem.getTeamBLogo() )
						.toString(), teamBFlag );
			}
			else
			{
				Utils.displayTeamFlag( gameItem.getTeamLogoA(), teamAFlag );
				Utils.displayTeamFlag( gameItem.getTeamLogoB(), teamBFlag );
			}
		}
	}

	/**
	 * Method to get or show historical results if its loaded
	 */
	private void loadHistoricalResults() {
		// historicalResults is static and not keyed by game; the game screens empty it when
		// another game is shown.
		if (historicalResults == null) {
			// With no connection a toast is shown and the progress bar is hidden, and no table is
			// added.
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getHistoricalResults();
			} else {
				Utils.showToastMessage(R.string.ws_error_no_internet,
						getActivity());
				hideProgressBar();
			}
		} else {
			// Cached data is rendered at once, with no request.
			generateHistoryOrTeamLeadersTable();
			hideProgressBar();
		}
	}

	/**
	 * Initialiaze data for WebSerive communication
	 * 
	 * @return WSDataModel with initialized data.
	 */
	public WSDataModel getWSInitData() {
		// Both the historical results request and the team leaders request are built from these
		// same game info resources.
		return new WSDataModel(getString(R.string.wsdl_url),
				getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_game_info),
				getString(R.string.ws_results_get_game_info_results));
	}

	/**
	 * Method to get Historical Results from webservice
	 */
	private void getHistoricalResults() {
		GetHistoricalResultTask task = new GetHistoricalResultTask();
		// Success goes to displayHistoricalResults. The failure path only shows a toast and leaves
		// the progress bar as it is.
		taskManager.executeTask(task, GetHistoricalResultTask
				.createRequest(gameItem.getGameID(), getWSInitData()),
				getString(R.string.loading), false,
				new OnAsyncTaskCompleteListener<HistoricalResultSummary>() {
					@Override
					public void onTaskCompleteSuccess(
							HistoricalResultSummary result) {
						displayHistoricalResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_game_info_error,
								getActivity());
					}
				});
	}

	/**
	 * Method to display historical results in UI
	 * 
	 * @param results
	 *            to display.
	 */
	private void displayHistoricalResults(HistoricalResultSummary results) {
		// The isAdded check drops results that arrive after the fragment has been detached, since
		// the table code needs view and getActivity. A null result leaves the cache unset, so the
		// next view tries again.
		if (results != null && isAdded()) {
			historicalResults = results;
			generateHistoryOrTeamLeadersTable();
			hideProgressBar();
		}
	}

	/**
	 * Method to hide ProgressBar when data is loaded
	 */
	private void hideProgressBar() {
		// The progress bar is hidden only if the view has it.
		if ((ProgressBar) view.findViewById(R.id.progressBarHistorical) != null) {

			((ProgressBar) view.findViewById(R.id.progressBarHistorical))
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Method to load Quarter Scores if Game is finished
	 */
	private void getOrShowQuarterScores() {
		// QuarterScoresModel holds the scores statically; if they are present, Utils writes them
		// into the two views, otherwise the loader fetches them for this game and fills the same
		// views.
		if (QuarterScoresModel.getScores() != null) {
			Utils.setQuarterScoresData(firstAndSecondQuarter,
					thirdAndFourthQuarter);
		} else {
			new QuarterScoresLoader(getActivity(), gameItem.getGameID(),
					firstAndSecondQuarter, thirdAndFourthQuarter)
					.loadGameQuarterScores();
		}
	}

	/**
	 * Method to load Boxscore data.
	 */
	private void loadGameBoxscore() {
		// The first call starts a loader whose result comes back through processFinish. Later
		// calls on the same instance reuse the stored model on the UI thread.
		if (boxScoreItems == null) {
			new BoxscoreGameLoader(getActivity(), gameItem.getGameID())
					.loadGameBoxscore();
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setBoxscoreData();
				}
			});
		}
	}

	/**
	 * Method to set Boxscore data to views.
	 */
	@SuppressLint("DefaultLocale")
	private void setBoxscoreData() {
		try {
			// If a referee value is null, the exception is caught after attendance has been set,
			// so only the referees text stays unchanged.
			attendance.setText(" " + String.valueOf(boxScoreItems.getSpectators()) + " ");
			referees.setText(" " + boxScoreItems.getReferee1().toUpperCase() + ", "
					+ boxScoreItems.getReferee2().toUpperCase() + ", "
					+ boxScoreItems.getReferee3().toUpperCase());
		} catch (Exception e) {
		}
	}

	/**
	 * Method to generate new table and set header and values
	 */
	private void generateHistoryOrTeamLeadersTable() {
		// Each call builds a new nested TableLayout with a header and data rows and appends it as
		// a child of the layout's table container.
		TableLayout table = (TableLayout) view
				.findViewById(R.id.game_info_historical_table);
		TableLayout mainLayout = new TableLayout(view.getContext());
		mainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT));
		if (gameItem.getFinalScoreTeamA() != 0
				&& gameItem.getFinalScoreTeamB() != 0) {
			mainLayout.setStretchAllColumns(true);
			createTableHeader(mainLayout, "TEAM LEADERS");
			createTableContent(mainLayout, false);
		} else {
			mainLayout.setStretchAllColumns(true);
			createTableHeader(mainLayout, "HISTORICAL RESULTS");
			createTableContent(mainLayout, true);
		}
		table.addView(mainLayout, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Method to create Table header and set title
	 * 
	 * @param MainLayout
	 *            - to add view
	 * @param title
	 *            - to display in header cell
	 */
	private void createTableHeader(TableLayout MainLayout, String title) {
		TableRow row1 = new TableRow(view.getContext());
		TextView head1 = new TextView(view.getContext());
		head1.setText(title);
		head1.setTypeface(null, Typeface.BOLD);
		row1.addView(head1);
		row1.setBackgroundResource(BackgroundHelper
				.getTableHeaderBackground(getActivity()));
		// row1.addView gave head1 TableRow.LayoutParams, so the cast holds; a span of 3 makes the
		// header cover the three columns of the data rows.
		TableRow.LayoutParams params = (TableRow.LayoutParams) head1.getLayoutParams();
		params.span = 3;
		head1.setLayoutParams(params);
		head1.setTextSize(14);
		head1.setPadding(10, 8, 0, 8);
		head1.setTextColor(Color.WHITE);
		MainLayout.addView(row1);
	}

	/**
	 * Method to generate Table Cell values.
	 * 
	 * @param MainLayout
	 *            - to add cell.
	 * @param isHistoryRes
	 *            - to parse input if data is loaded from Historical Results.
	 */
	private void createTableContent(TableLayout MainLayout, boolean isHistoryRes) {
		// Four fixed rows follow, each with team A's value on the left, the label in the middle
		// and team B's value on the right.
		if (isHistoryRes) {
			MainLayout.addView(AddNewTableRow(
					historicalResults.getWinsTeamA(),
					"Overall W/L record",
					historicalResults.getWinsTeamB()));
			MainLayout.addView(AddNewTableRow(
					historicalResults.getOverallScoreA(),
					"Overall score",
					historicalResults.getOverallScoreB()));
			MainLayout.addView(AddNewTableRow(
					historicalResults.getBiggestWinA(),
					"Biggest Win",
					historicalResults.getBiggestWinB()));
			MainLayout.addView(AddNewTableRow(
					historicalResults.getLatestStrikeA(),
					"Latest streak",
					historicalResults.getLatestStrikeB()));

		} else {
			// One row per category. Each player cell is the surname, then Utils.initial of the
			// first name, then the average rounded by "%.0f"; e.g. an average of 12.6 shows as
			// "(13)".
			for (int i = 0; i < teamLeaders.size(); i++) {
				TeamLeadersCategory teamLead = teamLeaders.get(i);
				MainLayout.addView(AddNewTableRow(
						new StringBuilder(teamLead.getHomeTeamPlayer()
								.getSurname())
								.append(Utils.initial(teamLead.getHomeTeamPlayer().getName(), " ", "."))
								.append(" (")
								.append(String.format("%.0f", teamLead.getHomeTeamPlayer().getS_avg()))
								.append(")").toString(),
						teamLead.getCategoryType(),
						new StringBuilder(teamLead.getAwayTeamPlayer()
								.getSurname())
								.append(Utils.initial(teamLead.getAwayTeamPlayer().getName(), " ", "."))
								.append(" (")
								.append(String.format("%.0f", teamLead.getAwayTeamPlayer().getS_avg()))
								.append(")").toString()));

			}

		}
	}

	/**
	 * AsyncResponce callback method if Boxscore data is loaded.
	 */
	@Override
	public void processFinish(Object results) {
		// The result is cast to BoxScoreModel. Null results and results arriving after detach are
		// ignored.
		if (results != null && isAdded()) {
			boxScoreItems = (BoxScoreModel) results;
			setBoxscoreData();
		}
	}

	/**
	 * Method to add Table Row
	 * 
	 * @param rowAData
	 *            - TeamA Data
	 * @param rowBData
	 *            - Category Data
	 * @param rowCData
	 *            - TeamB Data
	 * @return the new row
	 */
	private TableRow AddNewTableRow(String rowAData, String rowBData,
			String rowCData) {
		// textA is padded on the left, textB is centered and textC is right-aligned with right
		// padding, so each row lines up as team A, category, team B under the spanning header.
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
		textC.setGravity(Gravity.RIGHT);

		row.addView(textA);
		row.addView(textB);
		row.addView(textC);
		row.setBackgroundResource(R.drawable.table_cell_bg);
		return row;
	}

	/**
	 * Method to get or show Team Leaders if its loaded
	 */
	private void loadTeamLeadersPlayers() {
		// Works like loadHistoricalResults, but uses the teamLeaders cache and the team leaders
		// request.
		if (teamLeaders == null) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getTeamLeaders();
			} else {
				Utils.showToastMessage(R.string.ws_error_no_internet,
						getActivity());
				hideProgressBar();
			}
		} else {
			generateHistoryOrTeamLeadersTable();
			hideProgressBar();
		}
	}

	/**
	 * Method to get Team Leaders from webservice
	 */
	private void getTeamLeaders() {
		GetTeamLeadersByCategoryTask task = new GetTeamLeadersByCategoryTask();
		// The result goes to displayTeamLeaders; a failure only shows a toast.
		taskManager.executeTask(task, GetTeamLeadersByCategoryTask
				.createRequest(gameItem.getGameID(), getWSInitData()),
				getString(R.string.loading), true,
				new OnAsyncTaskCompleteListener<ArrayList<TeamLeadersCategory>>() {
					@Override
					public void onTaskCompleteSuccess(
							ArrayList<TeamLeadersCategory> result) {
						displayTeamLeaders(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_game_info_error,
								getActivity());
					}
				});
	}

	/**
	 * Method to display Team Leaders in UI
	 * 
	 * @param results
	 *            to display.
	 */
	private void displayTeamLeaders(ArrayList<TeamLeadersCategory> results) {
		if (results != null && isAdded()) {
			teamLeaders = results;
			generateHistoryOrTeamLeadersTable();
			hideProgressBar();
		}
	}

	
	/**
	 * Set on the flags only when the screen was opened neither from live games nor from a push.
	 */
	public View.OnClickListener	teamAClick	= new View.OnClickListener() {
		
		@Override
		public void onClick( View v ) {
			Intent teamInt = new Intent( v.getContext(), TeamActivity.class );
			teamInt.putExtra( "teamID", gameItem.getTeamAID() );
			startActivity( teamInt );
		}
	};
	
	public View.OnClickListener	teamBClick	= new View.OnClickListener() {
		
		@Override
		public void onClick( View v ) {
			Intent teamInt = new Intent( v.getContext(), TeamActivity.class );
			teamInt.putExtra( "teamID", gameItem.getTeamBID() );
			startActivity( teamInt );
		}
	};
}
