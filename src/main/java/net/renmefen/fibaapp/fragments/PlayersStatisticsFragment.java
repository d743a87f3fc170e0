/*
 * Shows a ranked table of player statistics for the category picked in a spinner, with data
 * fetched from a SOAP web service. The spinner's selection callback sets the category and calls
 * loadPlayersStats, which checks connectivity and runs GetPlayerStatsTask through a new
 * AsyncTaskManager. A successful result for the still-selected category is stored in
 * playersStatsItems and rebuilt into the table. On tablets, the first player in the result is also
 * shown as the leader, with a profile area and a small summary table. PlayerPhotoLoader reports
 * the leader's profile back through processFinish, which loads the headshot.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetPlayerStatsTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.PlayerModel;
import net.renmefen.fibaapp.models.PlayerProfileModel;
import net.renmefen.fibaapp.models.StatisticsPlayerModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.PlayerPhotoLoader;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * Implements AsyncResponse so that PlayerPhotoLoader can hand the loaded player profile back
 * through processFinish.
 */
public class PlayersStatisticsFragment extends SherlockFragment implements AsyncResponse {

	TextView playerName;
	TextView nationality;
	TextView dateOfBorn;
	TextView placeOfBorn;
	TextView height;
	TextView position;
	ImageView playerPhoto;
	/**
	 * Chooses whether the loading dialog appears: false for the spinner's first selection and true
	 * for later ones.
	 */
	boolean showProgressDlg;
	/**
	 * Spinner index of the current category, or -1 before the first selection. The Utils column
	 * and method lookups are indexed by this value.
	 */
	int categoryPosition;
	Spinner statsIndicator;
	/**
	 * Category name sent to the web service. While it is empty, loadPlayersStats sends no request.
	 */
	String statsCategory;
	AsyncTaskManager taskManager;
	ImageView teamFlag;
	TextView leader;
	/**
	 * Latest non-empty result in ranked order. Index 0 is treated as the leader on tablets.
	 */
	ArrayList<StatisticsPlayerModel> playersStatsItems;
	private View view;
	private ViewGroup mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registers this fragment with PlayerPhotoLoader so that a profile loaded in
		// setPlayerProfileData arrives in this fragment's processFinish.
		PlayerPhotoLoader.delegate = this;
		view = inflater.inflate(R.layout.players_statistics_fragment, container, false);
		teamFlag = (ImageView) view.findViewById(R.id.imageTeamFlagView);
		playerName = (TextView) view.findViewById(R.id.player_name);
		playerPhoto = (ImageView) view.findViewById(R.id.player_photo);
		nationality = (TextView) view.findViewById(R.id.player_nationality_data);
		dateOfBorn = (TextView) view.findViewById(R.id.player_born_data);
		placeOfBorn = (TextView) view.findViewById(R.id.player_birth_place_data);
		height = (TextView) view.findViewById(R.id.player_height_data);
		position = (TextView) view.findViewById(R.id.player_position_data);
		// The leader label exists only in the tablet layout, so on phones this field stays null.
		if (DisplayChecker.isTablet(getActivity())) {
			leader = (TextView) view.findViewById(R.id.leader_text);
		}
		showProgressDlg = true;
		// The -1 tells the spinner listener that its next callback is the first one.
		categoryPosition = -1;
		addListenerOnSpinnerItemSelection();
		// The category is still empty when loadPlayersStats runs below, so no request is sent
		// here. The first request comes from the spinner's selection callback.
		statsCategory = "";
		// The same id names a LinearLayout in the tablet layout and a RelativeLayout in the phone
		// layout, so the cast depends on the device check.
		mLayout = DisplayChecker.isTablet(getActivity()) ? (LinearLayout) view.findViewById(R.id.player_stats_layout) : (RelativeLayout) view
				.findViewById(R.id.player_stats_layout);
		BackgroundHelper.setBackground(mLayout, getActivity(), true);
		loadPlayersStats();
		return view;
	}

	public void addListenerOnSpinnerItemSelection() {
		statsIndicator = (Spinner) view.findViewById(R.id.filter_spinner);
		statsIndicator.setOnItemSelectedListener(new CustomOnItemSelectedListener());
	}

	public class CustomOnItemSelectedListener implements OnItemSelectedListener {
		/**
		 * The first callback loads silently, and later changes show the dialog. pos is used to
		 * index the ws_player_statistics_category array, so that array must have an entry for
		 * every spinner position.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (categoryPosition == -1) {
				showProgressDlg = false;
			} else {
				showProgressDlg = true;
			}
			categoryPosition = pos;
			//get the name of the selected item
			String[] statsCategoryArray = getResources().getStringArray(R.array.ws_player_statistics_category);
			statsCategory = statsCategoryArray[pos].toString();

			loadPlayersStats();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * A request is made only when a category is set and the device is connected. Each call creates
	 * a fresh AsyncTaskManager, which getPlayersStats then uses.
	 */
	private void loadPlayersStats() {
		if (!statsCategory.equalsIgnoreCase("")) {

			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getPlayersStats();
			} else {
				Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
			}
		}
	}

	/**
	 * Collects the WSDL URL, namespace, method name and result name from string resources for
	 * GetPlayerStatsTask.createRequest.
	 */
	public WSDataModel getWSInitData() {
		return new WSDataModel(getString(R.string.wsdl_url), getString(R.string.ws_namespace), getString(R.string.ws_method_get_player_stats),
				getString(R.string.ws_results_get_player_stats));
	}

	private void getPlayersStats() {
		// Captures the category at request time for comparison on completion. For example, if the
		// user picks category A and then B before A returns, statsCategory is B when A's result
		// arrives.
		final String category = statsCategory;
		GetPlayerStatsTask task = new GetPlayerStatsTask();
		taskManager.executeTask(task, GetPlayerStatsTask.createRequest(statsCategory, getWSInitData()), getString(R.string.loading), showProgressDlg,
				new OnAsyncTaskCompleteListener<ArrayList<StatisticsPlayerModel>>() {

					@Override
					public void onTaskCompleteSuccess(ArrayList<StatisticsPlayerModel> result) {
						// A result for a category no longer chosen is dropped.
						if (category.equals(statsCategory)) {
							displayPlayersStatsResults(result);
						}
					}

					@Override
					public void onTaskFailed(Exception cause) {
						// A failed request only shows a toast, and the table from the previous
						// result stays on screen.
						Utils.showToastMessage(R.string.ws_get_players_stats_error, getActivity());
					}
				});
	}

	private void displayPlayersStatsResults(ArrayList<StatisticsPlayerModel> results) {
		// An empty result leaves the existing table and the leader data unchanged.
		if (!results.isEmpty()) {
			// Skip the update when the fragment is no longer attached
			if (isAdded()) {
				playersStatsItems = results;
				generatePlayersStatsTable();
				if (DisplayChecker.isTablet(getActivity())) {
					setVisibleBestPlayerData();
					setPlayerProfileData();
				}
			}
		}
	}

	/**
	 * Shows the progress bar and the profile labels, which stay hidden until there is a leader to
	 * describe.
	 */
	private void setVisibleBestPlayerData() {
		((ProgressBar) view.findViewById(R.id.progressBarImage)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.player_nationality)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.player_born)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.player_birth_place)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.player_height)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.player_position)).setVisibility(View.VISIBLE);
	}

	/**
	 * The first result entry is the leader. Its id is passed to PlayerPhotoLoader, whose profile
	 * comes back later in processFinish while the text fields below are filled at once.
	 */
	private void setPlayerProfileData() {
		PlayerPhotoLoader photoLoader = new PlayerPhotoLoader(getActivity(), String.valueOf(playersStatsItems.get(0).getId()));
		photoLoader.loadPlayerProfile();
		if (DisplayChecker.isTablet(getActivity())) {
			leader.setText("Leader");
		}
		// Each field is null-checked, and only the fields that were found in the inflated layout
		// are filled.
		if (playerName != null) {
			playerName.setText((playersStatsItems.get(0).getName()).toUpperCase() + " " + (playersStatsItems.get(0).getSurname()).toUpperCase());
		}
		if (teamFlag != null) {
			Utils.setTeamFlagByIocCode(getActivity(), teamFlag, playersStatsItems.get(0).getTeam().getIocCode());
		}
		if (nationality != null) {
			nationality.setText(playersStatsItems.get(0).getNationality());
		}
		if (dateOfBorn != null) {
			dateOfBorn.setText(playersStatsItems.get(0).getStrBirthDate());
		}
		if (placeOfBorn != null) {
			placeOfBorn.setText(playersStatsItems.get(0).getPlaceOfBirth());
		}
		if (height != null) {
			// Divides the height by 100 and shows it with two decimals plus " m". For example,
			// 198.0 becomes "1.98 m".
			height.setText(String.format("%.2f", playersStatsItems.get(0).getHeight() / 100) + " m");
		}
		if (position != null) {
			position.setText(playersStatsItems.get(0).getPosition());
		}

		generateBestPlayerStatsTable();
	}

	/**
	 * Clears the container and rebuilds the whole table on every result: a header row, then one
	 * row per player, all wrapped in a new stretched TableLayout.
	 */
	private void generatePlayersStatsTable() {
		TableLayout table = (TableLayout) view.findViewById(R.id.statistics_table);
		table.removeAllViewsInLayout();

		TableLayout MainLayout = new TableLayout(view.getContext());
		MainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
		MainLayout.setStretchAllColumns(true);

		this.createTableHeaderNew(MainLayout);

		this.createTableContentNew(MainLayout, playersStatsItems);

		table.addView(MainLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

	}

	private void createTableHeaderNew(TableLayout MainLayout) {
		TableRow row1 = new TableRow(view.getContext());
		// The name and team columns take weight 3 each, which is the extra 6, and each stat column
		// takes weight 1. For example, with 4 stat columns the sum is 10 and the name column gets
		// 3/10 of the width.
		row1.setWeightSum(Utils.getPlayerStatsColumnsName(categoryPosition).length + 6);
		row1.setOrientation(TableRow.HORIZONTAL);

		TextView head1 = new TextView(view.getContext());
		head1.setText(getString(R.string.players_stats_column_name));
		head1.setTypeface(null, Typeface.BOLD);
		
		TextView head2 = new TextView(view.getContext());
		head2.setText(getString(R.string.players_stats_column_team));
		head2.setTypeface(null, Typeface.BOLD);

		
		head1.setTextSize(13);
		head1.setPadding(10, 8, 0, 8);
		head1.setTextColor(Color.WHITE);
		
		head2.setTextSize(13);
		head2.setPadding(10, 8, 0, 8);
		head2.setTextColor(Color.WHITE);
		head2.setGravity(Gravity.LEFT);
		
		row1.addView(head1, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 3.0f));
		row1.addView(head2, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 3.0f));
	
		// The header cells come from getPlayerStatsColumnsName, while the body cells come from
		// getPlayerStatsMethodsNumber. Both are looked up with the same categoryPosition, so the
		// two arrays must match in length for the columns to line up.
		for (int i = 0; i < Utils.getPlayerStatsColumnsName(categoryPosition).length; i++) {
			TextView header = new TextView(view.getContext());
			header.setText(Utils.getPlayerStatsColumnsName(categoryPosition)[i]);
			header.setTypeface(null, Typeface.BOLD);

			header.setTextSize(13);
			header.setPadding(0, 8, 0, 8);
			header.setTextColor(Color.WHITE);
			header.setGravity(Gravity.CENTER_HORIZONTAL);

			TableRow.LayoutParams row1_attr_header2 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

			row1.addView(header, row1_attr_header2);
		}
		row1.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
		MainLayout.addView(row1);
	}

	/**
	 * Adds one clickable row per player, numbered from 1 in list order.
	 */
	private void createTableContentNew(TableLayout MainLayout, ArrayList<StatisticsPlayerModel> statsPlayersItems) {
		for (int i = 0; i < statsPlayersItems.size(); i++) {
			TableRow row2 = new TableRow(view.getContext());
			row2.setWeightSum(Utils.getPlayerStatsColumnsName(categoryPosition).length + 6);
			row2.setOrientation(TableRow.HORIZONTAL);

			
			TextView text1 = new TextView(view.getContext());
			// Phones show the surname plus an initial built by Utils.initial, and tablets show the
			// full name.
			if(!DisplayChecker.isTablet(getActivity())){
				text1.setText(String.valueOf(i + 1) + ". " + statsPlayersItems.get(i).getSurname()+ Utils.initial(statsPlayersItems.get(i).getName(), ", ", "."));
			}else{
			text1.setText(String.valueOf(i + 1) + ". " + statsPlayersItems.get(i).getName() + " " + statsPlayersItems.get(i).getSurname());
			}
			// These values are final so that the row's click listener can use them.
			final PlayerModel player = statsPlayersItems.get(i);
			final int teamID = statsPlayersItems.get(i).getTeam().getId();
			
			TextView text2 = new TextView(view.getContext());
			text2.setText(String.valueOf(statsPlayersItems.get(i).getTeam().getName()));
			
			text1.setTextSize(13);
			text1.setPadding(10, 8, 0, 8);
			text1.setTextColor(Color.WHITE);
			text1.setLines(1);
			text1.setEllipsize(TruncateAt.END);
			
			text2.setTextSize(13);
			text2.setPadding(10, 8, 0, 8);
			text2.setTextColor(Color.WHITE);
			text2.setGravity(Gravity.LEFT);
			text2.setLines(1);
			text2.setEllipsize(TruncateAt.END);
			
			row2.addView(text1, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 3.0f));
			row2.addView(text2, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 3.0f));

			
			// Each cell reads the value for one method number through getMethodByNum. A Boolean
			// true value marks a per-game average instead of a raw value. With 5 method numbers
			// the numerator is entry 3, and otherwise it is entry 1; the divisor is always entry
			// 0. For example, 84 over 12 shows "7.0". Zero games gives a non-finite double rather
			// than an exception.
			for (int j = 0; j < Utils.getPlayerStatsMethodsNumber(categoryPosition).length; j++) {
				TextView content = new TextView(view.getContext());
				StatisticsPlayerModel statsPlay = statsPlayersItems.get(i);
				// Styling and addView are inside the try, so a cell whose value fails to read or
				// parse is left out of the row, and a toast shows the message.
				try {
					if (statsPlay.getMethodByNum(statsPlayersItems.get(i), Utils.getPlayerStatsMethodsNumber(categoryPosition)[j]).equals(true)) {
						if (Utils.getPlayerStatsMethodsNumber(categoryPosition).length == 5) {
							double sumReb = Double.valueOf(statsPlay.getMethodByNum(statsPlayersItems.get(i), Utils.getPlayerStatsMethodsNumber(categoryPosition)[3])
									.toString());
							double games = Double.valueOf(statsPlay.getMethodByNum(statsPlayersItems.get(i), Utils.getPlayerStatsMethodsNumber(categoryPosition)[0])
									.toString());
							double avg = sumReb / games;
							content.setText(String.format("%.1f", avg));
						} else {
							double statsX = Double.valueOf(statsPlay.getMethodByNum(statsPlayersItems.get(i), Utils.getPlayerStatsMethodsNumber(categoryPosition)[1])
									.toString());
							double games = Double.valueOf(statsPlay.getMethodByNum(statsPlayersItems.get(i), Utils.getPlayerStatsMethodsNumber(categoryPosition)[0])
									.toString());
							double avg = statsX / games;
							content.setText(String.format("%.1f", avg));
						}
					} else {
						content.setText(statsPlay.getMethodByNum(statsPlayersItems.get(i), Utils.getPlayerStatsMethodsNumber(categoryPosition)[j]).toString());
					}
				content.setTextSize(13);
				content.setPadding(0, 8, 0, 8);
				content.setTextColor(Color.WHITE);
				content.setGravity(Gravity.CENTER_HORIZONTAL);
				row2.addView(content, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
				} catch (Exception e) {
					Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
			row2.setBackgroundResource(BackgroundHelper.getTableSelector(getActivity()));
			// Opens PlayerActivity for the tapped row, passing the player id and team id as
			// extras.
			row2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent playerInt = new Intent(v.getContext(), PlayerActivity.class);
					playerInt.putExtra("playerID", player.getId());
					playerInt.putExtra("teamID", teamID);
					
					startActivity(playerInt);
				}
			});
			MainLayout.addView(row2);
		}
	}

	// After PlayerPhoto is loaded, the method is called
	@Override
	public void processFinish(Object playerProfile) {
		// A profile arriving after the fragment has detached is dropped.
		if (!isAdded()) {
			// The profile is cast to PlayerProfileModel, and the first picture version of its
			// headshot is used.
			return;
		}
		// The image URL is the ws_url_files base followed by that picture's path.
		String imageUrl = getString(R.string.ws_url_files) + ((PlayerProfileModel) playerProfile).getHeadshot().getPictureVersion().get(0).getStrUrl();
		// UniversalImageLoader shows the tablet progress bar while loading the headshot into
		// playerPhoto.
		new UniversalImageLoader().load(imageUrl, playerPhoto, (ProgressBar) view.findViewById(R.id.progressBarImage), Utils.getPagerImageOptions());

	}

	/**
	 * Builds a single header row with one bold label for the leader summary table.
	 */
	private void createBestPlayerStatsTableHeader(TableLayout MainLayout) {
		TableRow row1 = new TableRow(view.getContext());

		TextView head1 = new TextView(view.getContext());
		head1.setText("STATISTICS");
		head1.setTypeface(null, Typeface.BOLD);

		head1.setTextSize(13);
		head1.setPadding(10, 8, 0, 8);
		head1.setTextColor(Color.WHITE);

		row1.addView(head1);
		row1.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
		MainLayout.addView(row1);

	}

	/**
	 * Builds the tablet leader summary from the first result entry: points per game as stored,
	 * then rebounds and assists divided by games.
	 */
	private void generateBestPlayerStatsTable() {
		TableLayout table = (TableLayout) view.findViewById(R.id.player_stat_table);
		if (table != null) {
			table.removeAllViews();
		}

		TableLayout MainLayout = new TableLayout(view.getContext());
		MainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
		MainLayout.setStretchAllColumns(true);

		this.createBestPlayerStatsTableHeader(MainLayout);

		TableRow row2 = new TableRow(view.getContext());

		TextView text1 = new TextView(view.getContext());
		text1.setText("Points per game");

		TextView text2 = new TextView(view.getContext());
		text2.setText(String.format("%.1f", playersStatsItems.get(0).getS_avg()));

		text1.setTextSize(13);
		text1.setPadding(10, 8, 0, 8);
		text1.setTextColor(Color.WHITE);

		text2.setTextSize(13);
		text2.setPadding(0, 8, 10, 8);
		text2.setTextColor(Color.WHITE);
		text2.setGravity(Gravity.RIGHT);

		row2.addView(text1);
		row2.addView(text2);
		row2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(row2);

		TableRow rowa2 = new TableRow(view.getContext());

		TextView texta1 = new TextView(view.getContext());
		texta1.setText("Rebounds per game");

		TextView texta2 = new TextView(view.getContext());

		// Offensive and defensive rebounds are summed and then divided as doubles. For example, 30
		// plus 90 over 10 games shows "12.0".
		double reboundsPerGames = (double) (playersStatsItems.get(0).getS_ro() + playersStatsItems.get(0).getS_rd()) / playersStatsItems.get(0).getS_g();
		texta2.setText(String.format("%.1f", reboundsPerGames));

		texta1.setTextSize(13);
		texta1.setPadding(10, 8, 0, 8);
		texta1.setTextColor(Color.WHITE);

		texta2.setTextSize(13);
		texta2.setPadding(0, 8, 10, 8);
		texta2.setTextColor(Color.WHITE);
		texta2.setGravity(Gravity.RIGHT);

		rowa2.addView(texta1);
		rowa2.addView(texta2);
		rowa2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(rowa2);

		TableRow rowb2 = new TableRow(view.getContext());

		TextView textb1 = new TextView(view.getContext());
		textb1.setText("Assists per game");

		TextView textb2 = new TextView(view.getContext());

		// The cast makes the division fractional. For example, 45 assists over 10 games shows
		// "4.5" rather than a truncated integer.
		double assistPerGame = (double) playersStatsItems.get(0).getS_as() / playersStatsItems.get(0).getS_g();
		textb2.setText(String.format("%.1f", assistPerGame));

		textb1.setTextSize(13);
		textb1.setPadding(10, 8, 0, 8);
		textb1.setTextColor(Color.WHITE);

		textb2.setTextSize(13);
		textb2.setPadding(0, 8, 10, 8);
		textb2.setTextColor(Color.WHITE);
		textb2.setGravity(Gravity.RIGHT);

		rowb2.addView(textb1);
		rowb2.addView(textb2);
		rowb2.setBackgroundResource(R.drawable.table_cell_bg);

		MainLayout.addView(rowb2);
		table.addView(MainLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Releases the layout's drawables through Utils.unbindDrawables and then requests garbage
	 * collection. Any exception from either step is ignored.
	 */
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
