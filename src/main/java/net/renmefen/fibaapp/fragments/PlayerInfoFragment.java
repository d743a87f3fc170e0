/*
 * Shows a basketball player's profile screen. It reads the player and team ids from the hosting
 * activity's intent, fetches the profile from a SOAP web service through AsyncTaskManager, and
 * fills the header views and two statistics tables built in code. On tablets it also registers
 * itself as the static GameByGameLoader delegate, and processFinish receives the per-game list and
 * builds a third table. The fetched profile and per-game list are kept in fields, so a later load
 * redraws from them instead of calling the service again. The profile table builders read
 * playerProfile, so they run only after it has been set.
 */
package net.renmefen.fibaapp.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetPlayerProfileTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.PlayerGameByGame;
import net.renmefen.fibaapp.models.PlayerProfileModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.GameByGameLoader;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * Implements AsyncResponse so that GameByGameLoader can hand the per-game list back through
 * processFinish.
 */
public class PlayerInfoFragment extends SherlockFragment implements AsyncResponse {

	// views
	private View view;
	/**
	 * Root container of the inflated layout. Its concrete type differs by device, so it is held as
	 * a ViewGroup. It receives the background and is passed to Utils.unbindDrawables in onDestroy.
	 */
	private ViewGroup mLayout;
	ImageView teamFlag, playerPhoto;
	TextView playerName, dateOfBorn, placeOfBorn, height, position,
			nationality;

	// variables
	int playerID = 0;
	/**
	 * Zero means no team is known, and setPlayerProfileData then sets no flag.
	 */
	int teamID = 0;
	public static WSDataModel wsInitData;
	AsyncTaskManager taskManager;
	/**
	 * Null until the first successful fetch. loadPlayerProfile uses it to choose between fetching
	 * and redrawing, and every profile table builder dereferences it.
	 */
	PlayerProfileModel playerProfile;
	/**
	 * Null until processFinish stores a list. loadGameByGameResults uses it to choose between
	 * starting the loader and redrawing.
	 */
	ArrayList<PlayerGameByGame> playerGameByGame;

	/**
	 * Every view is looked up before the extras are read, because setPlayerInfo can draw into them
	 * at once when a profile is already held.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Initializing
		view = inflater
				.inflate(R.layout.player_info_layout, container, false);

		// The same id names a LinearLayout in the tablet layout and a ScrollView otherwise, so the
		// cast follows DisplayChecker's answer. A mismatch between the two would throw
		// ClassCastException.
		mLayout = DisplayChecker.isTablet(getActivity()) ? (LinearLayout) view
				.findViewById(R.id.player_info_layout) : (ScrollView) view
				.findViewById(R.id.player_info_layout);

		BackgroundHelper.setBackground(mLayout, getActivity(), false);

		teamFlag = (ImageView) view.findViewById(R.id.imageTeamFlagView);
		playerName = (TextView) view.findViewById(R.id.player_name);
		playerPhoto = (ImageView) view.findViewById(R.id.player_photo);
		nationality = (TextView) view.findViewById(R.id.player_nationality_data);
		dateOfBorn = (TextView) view.findViewById(R.id.player_born_data);
		placeOfBorn = (TextView) view.findViewById(R.id.player_birth_place_data);
		height = (TextView) view.findViewById(R.id.player_height_data);
		position = (TextView) view.findViewById(R.id.player_position_data);

		// get player id and team id from intent
		Bundle extras = getActivity().getIntent().getExtras();
		// Without extras nothing is fetched and the views keep their layout defaults.
		if (extras != null) {
			// A missing playerID becomes 0, which setPlayerInfo treats as no player.
			playerID = extras.getInt("playerID", 0);
			// Bundle.getInt without a default also yields 0 when the key is absent, which means no
			// flag is drawn.
			teamID = extras.getInt("teamID");
			// set player profile info
			setPlayerInfo();
		}

		return view;
	}

	/**
	 * Fetches only for a nonzero id and only when a connection is reported. Offline, it shows a
	 * toast and leaves the screen unfilled.
	 */
	@SuppressLint("DefaultLocale")
	private void setPlayerInfo() {

		if (playerID != 0) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				loadPlayerProfile();
			} else {
				Utils.showToastMessage(R.string.ws_error_no_internet,
						getActivity());
			}
		}

	}

	/**
	 * A manager is created here before the first fetch because onResume, which also creates one,
	 * runs only after onCreateView has returned.
	 */
	private void loadPlayerProfile() {
		if (playerProfile == null) {
			taskManager = new AsyncTaskManager(getActivity());

			// load player profile from WS
			getPlayerProfile(true);
		} else {
			// show player profile from previous instance
			setPlayerProfileData();

		}
	}

	/**
	 * Creates a manager when none exists yet, for example when loadPlayerProfile took the redraw
	 * branch or no extras were present.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// create AsyncTaskManager object
		if (taskManager == null)
			taskManager = new AsyncTaskManager(getActivity());

	}

	/**
	 * Builds a new descriptor from string resources on each call: the WSDL URL, the namespace, the
	 * player-profile method name and its result name.
	 */
	public WSDataModel getWSInitData() {
		return new WSDataModel(getString(R.string.wsdl_url),
				getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_player_profile),
				getString(R.string.ws_results_get_player_profile));
	}

	/**
	 * Sends the id as a string. Success is routed to displayPlayerProfileResults, while a failure
	 * only shows a toast and leaves playerProfile null, so the next loadPlayerProfile call fetches
	 * again.
	 */
	private void getPlayerProfile(boolean showProgessBar) {
		GetPlayerProfileTask getPlayerProfileTask = new GetPlayerProfileTask();
		taskManager.executeTask(getPlayerProfileTask,
				GetPlayerProfileTask.createRequest(
						String.valueOf(playerID),
						getWSInitData()), getString(R.string.loading),
				showProgessBar,
				new OnAsyncTaskCompleteListener<PlayerProfileModel>() {

					@Override
					public void onTaskCompleteSuccess(PlayerProfileModel result) {
						displayPlayerProfileResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_team_info_error,
								getActivity());
					}

				});
	}

	/**
	 * A null result is dropped the same way as a late one, so the views are only filled from a
	 * real profile.
	 */
	private void displayPlayerProfileResults(PlayerProfileModel results) {
		// ignore results arriving after the fragment was detached
		if (results != null && isAdded()) {
			// The profile is kept so that a later loadPlayerProfile call redraws from it instead of
			// calling the web service again.
			playerProfile = results;
			setPlayerProfileData();
		}
	}

	/**
	 * Needs a non-null playerProfile. The name is built as upper-cased name, a space, then
	 * upper-cased surname, e.g. "Ana" and "Ruiz" become "ANA RUIZ". The photo URL joins the
	 * ws_url_files base with the path of the headshot's first picture version. toUpperCase and
	 * String.format use the default locale, so case mapping and the decimal separator follow the
	 * device settings.
	 */
	@SuppressLint("DefaultLocale")
	private void setPlayerProfileData() {

		// player name and surname
		playerName.setText(new StringBuilder(playerProfile.getName()
				.toUpperCase()).append(" "
				+ playerProfile.getSurname().toUpperCase()).toString());

		// set team flag if team ID is available
		if (teamID != 0)
			Utils.setTeamFlagByTeamID(getActivity(), teamFlag, teamID);

		// if headshot is available
		if (playerProfile.getHeadshot() != null) {

			// get image url
			String imageUrl = new StringBuilder(
					getString(R.string.ws_url_files)).append(
					playerProfile.getHeadshot().getPictureVersion().get(0)
							.getStrUrl()).toString();

			// create universal instance
			UniversalImageLoader imageDownloader = new UniversalImageLoader();

			// load image
			imageDownloader.load(imageUrl, playerPhoto,
					(ProgressBar) view.findViewById(R.id.progressBarImage),
					Utils.getPagerImageOptions());

		} else {
			// hide progress bar
			((ProgressBar) view.findViewById(R.id.progressBarImage))
					.setVisibility(View.INVISIBLE);
			// Reached when the profile has no headshot. The progress bar is hidden so it does not
			// spin forever next to the empty photo.
			Utils.showToastMessage("Player photo not available", getActivity());
		}

		// Each detail view is null-checked because findViewById returns null when the inflated
		// layout has no view with that id. Height is divided by 100 and shown with two decimals,
		// e.g. 198 becomes "1.98 m".
		if (nationality != null)
			nationality.setText(playerProfile.getNationality());

		if (dateOfBorn != null)
			dateOfBorn.setText(playerProfile.getStrBirthDate());

		if (placeOfBorn != null)
			placeOfBorn.setText(playerProfile.getPlaceOfBirth());

		// player height
		if (height != null)
			height.setText(new StringBuilder(String.format("%.2f", playerProfile.getHeight() / 100.0))
					.append(" m").toString());

		// player position
		if (position != null)
			position.setText(playerProfile.getPosition());
		// Both builders empty their container first, so a redraw from a held profile replaces the
		// rows rather than duplicating them.
		generateStatsTable();
		generateAccStatsTable();
		// Only tablets show the per-game table. The delegate is a static field, so it is set
		// before loading, and the fragment that set it last receives the loader's result.
		if (DisplayChecker.isTablet(getActivity())) {
			GameByGameLoader.delegate = this;
			loadGameByGameResults();
		}
		
	}

	/**
	 * Adds a single bold header cell on the header background, with the same left padding as the
	 * row labels.
	 */
	private void createStatsTableHeader(TableLayout MainLayout) {
		// first row
		TableRow row1 = new TableRow(view.getContext());
		TextView head1 = new TextView(view.getContext());
		head1.setText("STATISTICS");
		head1.setTypeface(null, Typeface.BOLD);
		head1.setTextSize(14);
		head1.setPadding(10, 8, 0, 8);
		head1.setTextColor(Color.WHITE);
		row1.addView(head1);
		row1.setBackgroundResource(BackgroundHelper
				.getTableHeaderBackground(getActivity()));

		// set table header
		MainLayout.addView(row1);
	}

	/**
	 * Rebuilds the per-game averages table. The container is emptied, then a new stretched
	 * TableLayout gets a header and three rows and is added back. Each value is a season total
	 * divided by games through getAvgStats.
	 */
	private void generateStatsTable() {
		// get table layout
		TableLayout table = (TableLayout) view.findViewById(R.id.player_stat_table);
		// clear existing rows
		table.removeAllViews();
		// create main layout
		TableLayout MainLayout = new TableLayout(view.getContext());
		// set style and background
		MainLayout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		// Stretching all columns spreads the label and the right-aligned value across the full
		// width.
		MainLayout.setStretchAllColumns(true);

		// header
		createStatsTableHeader(MainLayout);

		// second row
		TableRow row2 = new TableRow(view.getContext());
		TextView text1 = new TextView(view.getContext());
		text1.setText("Points per game:");
		TextView text2 = new TextView(view.getContext());
		text2.setText(getAvgStats(playerProfile.getS_pts()));
		// style
		text1.setTextSize(14);
		text1.setPadding(10, 8, 0, 8);
		text1.setTextColor(Color.WHITE);
		text2.setTextSize(14);
		text2.setPadding(0, 8, 10, 8);
		text2.setTextColor(Color.WHITE);
		text2.setGravity(Gravity.RIGHT);
		// add views
		row2.addView(text1);
		row2.addView(text2);
		// set background
		row2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(row2);

		// next row
		TableRow rowa2 = new TableRow(view.getContext());
		TextView texta1 = new TextView(view.getContext());
		texta1.setText("Rebounds per game:");
		TextView texta2 = new TextView(view.getContext());
		// Total rebounds are offensive plus defensive before averaging, e.g. 30 + 50 over 10 games
		// gives "8.0".
		int reboundsPerGames = playerProfile.getS_ro() + playerProfile.getS_rd();
		texta2.setText(getAvgStats(reboundsPerGames));
		// style
		texta1.setTextSize(14);
		texta1.setPadding(10, 8, 0, 8);
		texta1.setTextColor(Color.WHITE);
		texta2.setTextSize(14);
		texta2.setPadding(0, 8, 10, 8);
		texta2.setTextColor(Color.WHITE);
		texta2.setGravity(Gravity.RIGHT);
		// add views
		rowa2.addView(texta1);
		rowa2.addView(texta2);
		// set background
		rowa2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(rowa2);

		// next row
		TableRow rowb2 = new TableRow(view.getContext());
		TextView textb1 = new TextView(view.getContext());
		textb1.setText("Assists per game:");
		TextView textb2 = new TextView(view.getContext());
		textb2.setText(getAvgStats(playerProfile.getS_as()));
		// style
		textb1.setTextSize(14);
		textb1.setPadding(10, 8, 0, 8);
		textb1.setTextColor(Color.WHITE);
		textb2.setTextSize(14);
		textb2.setPadding(0, 8, 10, 8);
		textb2.setTextColor(Color.WHITE);
		textb2.setGravity(Gravity.RIGHT);
		// add views
		rowb2.addView(textb1);
		rowb2.addView(textb2);
		// set background
		rowb2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(rowb2);

		// The inner table fills the width and is only as tall as its rows.
		table.addView(MainLayout, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Same look as the averages header, but the cell spans both columns.
	 */
	private void createAccumulatedTableHeader(TableLayout MainLayout) {
		// first row
		TableRow row1 = new TableRow(view.getContext());
		TextView head1 = new TextView(view.getContext());
		head1.setText("ACCUMULATED STATISTICS");
		head1.setTypeface(null, Typeface.BOLD);
		head1.setTextSize(14);
		head1.setPadding(10, 8, 0, 8);
		head1.setTextColor(Color.WHITE);
		row1.addView(head1);
		row1.setBackgroundResource(BackgroundHelper
				.getTableHeaderBackground(getActivity()));
		// set span
		TableRow.LayoutParams params = (TableRow.LayoutParams) head1
				.getLayoutParams();
		// head1 has TableRow.LayoutParams only because row1.addView assigned default ones, so this
		// cast depends on adding the view first. A span of 2 lets the title cover both the label
		// and the value columns.
		params.span = 2;
		head1.setLayoutParams(params);

		// set table header
		MainLayout.addView(row1);
	}

	/**
	 * Rebuilds the season table. Games and the point total are raw counts, most other rows are
	 * per-game averages from getAvgStats, and the shooting rows show made/attempted with a
	 * one-decimal percentage.
	 */
	private void generateAccStatsTable() {
		// get table layout
		TableLayout table = (TableLayout) view.findViewById(R.id.player_acc_stat_table);
		// clear existing rows
		table.removeAllViews();
		// create main layout
		TableLayout MainLayout = new TableLayout(view.getContext());
		// set style and background
		MainLayout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		MainLayout.setStretchAllColumns(true);

		// header
		createAccumulatedTableHeader(MainLayout);

		// TABLE DATA

		MainLayout.addView(AddNewTableRow("Games:", String.valueOf(playerProfile.getS_g())));

		MainLayout.addView(AddNewTableRow("Minutes played:",getAvgStats(playerProfile.getS_min())));

		// Field goals 2P + 3P
		// next row
		TableRow rowa2 = new TableRow(view.getContext());
		TextView texta1 = new TextView(view.getContext());
		texta1.setText("Field goals:");
		TextView texta2 = new TextView(view.getContext());
		double percFG = 0.0;
		// Field goals combine two- and three-pointers, e.g. 40+10 made of 80+40 attempted gives
		// "50/120 (41.7%)".
		int fgm = playerProfile.getS_2pm() + playerProfile.getS_3pm();
		int fga = playerProfile.getS_2pa() + playerProfile.getS_3pa();
		// With zero attempts the percentage stays 0.0 instead of dividing by zero, so the row
		// reads "0/0 (0.0%)".
		if (fga != 0)
			percFG = (Double.valueOf(fgm) / (double) fga) * 100.0;
		texta2.setText(new StringBuilder(intToStr(fgm)).append("/")
				.append(intToStr(fga)).append(" (")
				.append(String.format("%.1f", percFG)).append("%)").toString());
		// style
		texta1.setTextSize(14);
		texta1.setPadding(10, 8, 0, 8);
		texta1.setTextColor(Color.WHITE);
		texta2.setTextSize(14);
		texta2.setPadding(0, 8, 10, 8);
		texta2.setTextColor(Color.WHITE);
		texta2.setGravity(Gravity.RIGHT);
		// add views
		rowa2.addView(texta1);
		rowa2.addView(texta2);
		// set background
		rowa2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(rowa2);

		// Field goals 2P

		// next row
		TableRow row2pfg = new TableRow(view.getContext());
		TextView text2pfg = new TextView(view.getContext());
		text2pfg.setText("Two-point field goals:");
		TextView data2pfg = new TextView(view.getContext());
		double perc2FG = 0.0;
		// Two-pointers use only the 2pm/2pa counts, e.g. 40 of 80 gives "40/80 (50.0%)".
		if (playerProfile.getS_2pa() != 0)
			perc2FG = (Double.valueOf(playerProfile.getS_2pm()) / (double) playerProfile.getS_2pa()) * 100.0;
		data2pfg.setText(new StringBuilder(intToStr(playerProfile.getS_2pm()))
				.append("/").append(intToStr(playerProfile.getS_2pa()))
				.append(" (").append(String.format("%.1f", perc2FG))
				.append("%)").toString());
		// style
		text2pfg.setTextSize(14);
		text2pfg.setPadding(10, 8, 0, 8);
		text2pfg.setTextColor(Color.WHITE);
		data2pfg.setTextSize(14);
		data2pfg.setPadding(0, 8, 10, 8);
		data2pfg.setTextColor(Color.WHITE);
		data2pfg.setGravity(Gravity.RIGHT);
		// add views
		row2pfg.addView(text2pfg);
		row2pfg.addView(data2pfg);
		// set background
		row2pfg.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(row2pfg);

		// Field goals 3P
		// next row
		TableRow rowb2 = new TableRow(view.getContext());
		TextView textb1 = new TextView(view.getContext());
		textb1.setText("Three-point field goals:");
		TextView textb2 = new TextView(view.getContext());
		double perc3FG = 0.0;
		if (playerProfile.getS_3pa() != 0)
			perc3FG = (Double.valueOf(playerProfile.getS_3pm()) / (double) playerProfile
					.getS_3pa()) * 100.0;
		textb2.setText(new StringBuilder(intToStr(playerProfile.getS_3pm()))
				.append("/").append(intToStr(playerProfile.getS_3pa()))
				.append(" (").append(String.format("%.1f", perc3FG))
				.append("%)").toString());
		// style
		textb1.setTextSize(14);
		textb1.setPadding(10, 8, 0, 8);
		textb1.setTextColor(Color.WHITE);
		textb2.setTextSize(14);
		textb2.setPadding(0, 8, 10, 8);
		textb2.setTextColor(Color.WHITE);
		textb2.setGravity(Gravity.RIGHT);
		// add views
		rowb2.addView(textb1);
		rowb2.addView(textb2);
		// set background
		rowb2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(rowb2);

		// Free throws

		// next row
		TableRow rowFT = new TableRow(view.getContext());
		TextView textFT = new TextView(view.getContext());
		textFT.setText("Free throws:");
		TextView dataFT = new TextView(view.getContext());
		double percFT = 0.0;
		// Free throws come from the 1pm/1pa counts, with the same zero-attempt guard as the other
		// shooting rows.
		if (playerProfile.getS_1pa() != 0)
			percFT = Double.valueOf(playerProfile.getS_1pm()) / (double) playerProfile.getS_1pa() * 100.0;
		dataFT.setText(new StringBuilder(intToStr(playerProfile.getS_1pm()))
				.append("/").append(intToStr(playerProfile.getS_1pa()))
				.append(" (").append(String.format("%.1f", percFT)).append("%)")
				.toString());
		// style
		textFT.setTextSize(14);
		textFT.setPadding(10, 8, 0, 8);
		textFT.setTextColor(Color.WHITE);
		dataFT.setTextSize(14);
		dataFT.setPadding(0, 8, 10, 8);
		dataFT.setTextColor(Color.WHITE);
		dataFT.setGravity(Gravity.RIGHT);
		// add views
		rowFT.addView(textFT);
		rowFT.addView(dataFT);
		// set background
		rowFT.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(rowFT);

		// Rebounds (O - D)

		// next row
		TableRow rowc2 = new TableRow(view.getContext());
		TextView textc1 = new TextView(view.getContext());
		textc1.setText("Rebounds (O-D):");
		TextView textc2 = new TextView(view.getContext());
		// With zero games the row shows the literal "0 (0-0)". Otherwise each kind is averaged,
		// e.g. 12 offensive and 28 defensive over 8 games gives "5.0 (1.5-3.5)".
		if (playerProfile.getS_g() != 0) {
			// The sum of the two unrounded averages equals (offensive + defensive) / games, so
			// only the final formatting rounds it.
			double reboundsSum = (Double.valueOf(playerProfile.getS_ro()) / (double) playerProfile.getS_g()) + (Double.valueOf(playerProfile.getS_rd()) / (double) playerProfile.getS_g());
			double offensiveRebounds = Double.valueOf(playerProfile.getS_ro()) / (double) playerProfile.getS_g();
			double defensiveRebounds = Double.valueOf(playerProfile.getS_rd()) / (double) playerProfile.getS_g();
			textc2.setText(new StringBuilder(String.format("%.1f", reboundsSum)).append(" (").append(String.format("%.1f", offensiveRebounds)).append("-").append(String.format("%.1f", defensiveRebounds)).append(")").toString());
		} else
			textc2.setText("0 (0-0)");
		// style
		textc1.setTextSize(14);
		textc1.setPadding(10, 8, 0, 8);
		textc1.setTextColor(Color.WHITE);
		textc2.setTextSize(14);
		textc2.setPadding(0, 8, 10, 8);
		textc2.setTextColor(Color.WHITE);
		textc2.setGravity(Gravity.RIGHT);
		// add views
		rowc2.addView(textc1);
		rowc2.addView(textc2);
		// set background
		rowc2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(rowc2);

		// Assists
		MainLayout.addView(AddNewTableRow("Assists:", getAvgStats(playerProfile.getS_as())));

		// Turnovers
		MainLayout.addView(AddNewTableRow("Turnovers:", getAvgStats(playerProfile.getS_to())));

		// Steals
		MainLayout.addView(AddNewTableRow("Steals:", getAvgStats(playerProfile
				.getS_st())));

		// Blocked shoots
		MainLayout.addView(AddNewTableRow("Blocked shots:", getAvgStats(playerProfile
				.getS_bs())));

		// Personal fouls
		MainLayout.addView(AddNewTableRow("Personal fouls:", getAvgStats(playerProfile
				.getS_pf())));

		// Points
		MainLayout.addView(AddNewTableRow("Points:", String.valueOf(playerProfile.getS_pts())));

		// Average
		MainLayout.addView(AddNewTableRow("Average:", getAvgStats(playerProfile.getS_pts())));

		table.addView(MainLayout, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Calculate and return AVG stats per game
	 */
	private String getAvgStats(int stats) {
		String s;
		// A zero total returns "0" without dividing, so it lacks the decimal that nonzero averages
		// get. Any other total is divided by the profile's game count, e.g. 87 over 10 games gives
		// "8.7".
		if (stats == 0)
			s = "0";
		else {
			double avgStats = (Double.valueOf(stats) / (double) playerProfile
					.getS_g());
			s = String.format("%.1f", avgStats);

		}

		return s;
	}

	/**
	 * Create new table row with 2 columns
	 * 
	 * @param rowText
	 * @param rowData
	 */
	private TableRow AddNewTableRow(String rowText, String rowData) {
		// Styles the cells like the hand-built rows: the label is padded on the left, and the
		// value is padded on the right and right-aligned, both white at size 14.
		TableRow row = new TableRow(view.getContext());
		TextView text = new TextView(view.getContext());
		text.setText(rowText);

		// data
		TextView data = new TextView(view.getContext());
		data.setText(rowData);

		// style
		text.setTextSize(14);
		text.setPadding(10, 8, 0, 8);
		text.setTextColor(Color.WHITE);
		data.setTextSize(14);
		data.setPadding(0, 8, 10, 8);
		data.setTextColor(Color.WHITE);
		data.setGravity(Gravity.RIGHT);
		// add views
		row.addView(text);
		row.addView(data);
		row.setBackgroundResource(R.drawable.table_cell_bg);

		return row;
	}

	/**
	 * Load game by game data for player
	 * only if playerGameByGame data is null
	 * otherwise call generateGameTable() method
	 */
	private void loadGameByGameResults() {
		
		// The loader delivers its list later through processFinish, which stores it and builds the
		// table. A list already stored is drawn straight away.
		if(playerGameByGame == null) {
			GameByGameLoader loader = new GameByGameLoader(getActivity(), playerID);
			loader.loadGameByGameResults();
		}else {
			// generate game table using previous data
			generateGameTable();
		}

	}

	/**
	 * Generate table with game by game results
	 */
	private void generateGameTable() {
    	// get table layout
    	TableLayout gameTable = (TableLayout)view.findViewById(R.id.player_game_stat_table); 	
    	
    	// create main layout
    	TableLayout MainLayout = new TableLayout(view.getContext());
    	//set style and background
    	MainLayout.setLayoutParams(new TableRow.LayoutParams(
    			TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
    	// The five columns share the stretched width, so the MATCH column is not given extra room
    	// for long team names.
    	MainLayout.setStretchAllColumns(true); 		
    	
    	// header
    	// first row
    	TableRow row1 = new TableRow(view.getContext());
        TextView head1 = new TextView(view.getContext());
        head1.setText("MATCH");
        head1.setTypeface(null, Typeface.BOLD);
        TextView head2 = new TextView(view.getContext());
        head2.setText("MIN");
        head2.setTypeface(null, Typeface.BOLD);
        TextView head3 = new TextView(view.getContext());
        head3.setText("REB (O - D)");
        head3.setTypeface(null, Typeface.BOLD);
        TextView head4 = new TextView(view.getContext());
        head4.setText("AS");
        head4.setTypeface(null, Typeface.BOLD);
        TextView head5 = new TextView(view.getContext());
        head5.setText("PTS");
        head5.setTypeface(null, Typeface.BOLD);	   

        // style
        head1.setTextSize(14);
        head1.setPadding(10, 8, 0, 8);
	    head1.setTextColor(Color.WHITE);
	    // The numeric column headers use the centred style of their data cells, while MATCH keeps
	    // the left padding of the row labels.
	    setTextViewProperty(head2);
        setTextViewProperty(head3);
        setTextViewProperty(head4);
        setTextViewProperty(head5);
        // add view
        row1.addView(head1);
        row1.addView(head2);
        row1.addView(head3);
        row1.addView(head4);
        row1.addView(head5);
        // set background
        row1.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
        
        // set table header
        MainLayout.addView(row1);
		
        // fill table with data
        for(int i = 0; i< playerGameByGame.size(); i++) {
            // Add new table row
            TableRow row2 = new TableRow(view.getContext());
            
            TextView textMatch = new TextView(view.getContext());
            // The MATCH cell prefixes the team name with "vs ".
            textMatch.setText(new StringBuilder("vs ").append(playerGameByGame.get(i).getTeamName()).toString());
            TextView textMin = new TextView(view.getContext());
            textMin.setText(String.valueOf(playerGameByGame.get(i).getS_min()));
            TextView textReb = new TextView(view.getContext());
            // Rebounds show the total followed by the split, e.g. 3 offensive and 5 defensive give
            // "8 (3-5)". Minutes, assists and points are shown as raw counts.
            int allReb = playerGameByGame.get(i).getS_ro() + playerGameByGame.get(i).getS_rd();
            textReb.setText(new StringBuilder(String.valueOf(allReb)).append(" ").append("(").append(String.valueOf(playerGameByGame.get(i).getS_ro())).append("-").append(String.valueOf(playerGameByGame.get(i).getS_rd())).append(")").toString());
            TextView textAs = new TextView(view.getContext());
            textAs.setText(String.valueOf(playerGameByGame.get(i).getS_as()));
            TextView textPts = new TextView(view.getContext());
            textPts.setText(String.valueOf(playerGameByGame.get(i).getS_pts()));
            
            // style 
            textMatch.setTextSize(14);
            textMatch.setPadding(10, 8, 0, 8);
            textMatch.setTextColor(Color.WHITE);
        	setTextViewProperty(textMin);
            setTextViewProperty(textReb);
            setTextViewProperty(textAs);
            setTextViewProperty(textPts);
            // add views
            row2.addView(textMatch);
            row2.addView(textMin);
            row2.addView(textReb);
            row2.addView(textAs);
            row2.addView(textPts);
            // set background
            row2.setBackgroundResource(R.drawable.table_cell_bg);
            
            MainLayout.addView(row2);
        }
        
	
		gameTable.addView(MainLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}
	

	/**
	 * Set style property for textView
	 * @param textView
	 */
	private void setTextViewProperty(TextView textView) {
		// Centres text horizontally with no side padding. It is used for both the header and the
		// data cells of the four numeric game columns.
		textView.setTextSize(14);
		textView.setPadding(0, 8, 0, 8);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		
	}
	
	/**
	 * Convert integer to string
	 * @param temp
	 */
	private String intToStr(int temp) {
		return String.valueOf(temp);
	}

	@Override
	public void processFinish(Object output) {
		// Output arriving after the fragment is detached is ignored. The output must be an
		// ArrayList, or the cast throws ClassCastException.
		if(output != null && isAdded()) {
			// Stored so that a later loadGameByGameResults redraws from it without starting the
			// loader again.
			playerGameByGame = (ArrayList<PlayerGameByGame>) output;
			
			generateGameTable();
		}
		
	}
	
    @Override
    public void onDestroy() {
    	// The delegate is cleared only when it still points here, so a fragment that registered
    	// after this one keeps receiving results.
    	super.onDestroy();
    	// The loader keeps the receiver of a running load itself, so nothing later needs this.
    	if (GameByGameLoader.delegate == this) {
    		GameByGameLoader.delegate = null;
    	}
    	// Any exception from Utils.unbindDrawables or System.gc is swallowed, so destruction
    	// completes. System.gc only requests a collection.
    	try {
    		Utils.unbindDrawables(mLayout);
    		System.gc();
    	}catch(Exception e) {
    		
    	}
    	
    }


}
