/*
 * Shows a ranked table of team statistics for the category picked in a spinner and, on tablets, a
 * profile panel for the team listed first. Picking a category stores its position and its
 * web-service name, then loadTeamStats starts GetTeamStatsTask through an AsyncTaskManager. The
 * success callback keeps the list, rebuilds the table and, on tablets, asks TeamInfoLoader for the
 * first team's profile. processFinish, the AsyncResponse callback this fragment registers as
 * TeamInfoLoader.delegate, fills the panel from a TeamProfileModel. categoryPosition picks both
 * the header labels and the value columns, so it is set before any table is built.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamStatsTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.StatisticsPlayerModel;
import net.renmefen.fibaapp.models.StatisticsTeamModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.TeamProfileModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.TeamInfoLoader;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * The Class TeamStatisticsFragment.
 */
public class TeamStatisticsFragment extends SherlockFragment implements AsyncResponse {
	
	/** The view. */
	private View view;
	
	/** The stats indicator. */
	Spinner statsIndicator;
	
	/** The web service init data. */
	public static WSDataModel wsInitData;
	
	/** The task manager. */
	AsyncTaskManager taskManager;
	
	/** The stats category. */
	String statsCategory;
	
	/** The team profile text views. */
	TextView teamName, address, phone, fax, email, webPage, textContact,
			leader;
	
	/** The team photo and flag. */
	ImageView teamPhoto, teamFlag;
	
	/** The m layout. */
	private ViewGroup mLayout;
	
	/** The category position. */
	int categoryPosition;
	
	/** The team stats items. */
	ArrayList<StatisticsTeamModel> teamStatsItems;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view
	 * .LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// The delegate is a static slot, so the fragment created most recently receives the
		// profile callbacks; it is set before any load can start.
		TeamInfoLoader.delegate = this;
		view = inflater.inflate(R.layout.teams_statistics_fragment, container,
				false);
		// -1 marks that no category has been picked yet; onItemSelected replaces it with the
		// spinner position before any table is drawn.
		this.categoryPosition = -1;
		addListenerOnSpinnerItemSelection();
		// An empty category makes the loadTeamStats call at the end of this method a no-op, so
		// nothing is fetched until the spinner reports a selection.
		this.statsCategory = "";
		this.teamName = (TextView) view.findViewById(R.id.team_name);
		this.teamPhoto = (ImageView) view.findViewById(R.id.reportImage);
		this.teamFlag = (ImageView) view
				.findViewById(R.id.imageTeamFlagView);
		this.address = (TextView) view.findViewById(R.id.address);
		this.phone = (TextView) view.findViewById(R.id.telephone);
		this.fax = (TextView) view.findViewById(R.id.fax);
		this.email = (TextView) view.findViewById(R.id.email);
		this.webPage = (TextView) view.findViewById(R.id.web_page);
		this.textContact = (TextView) view.findViewById(R.id.text_contact);
		// The leader label is looked up only on tablets, so on phones leader stays null and every
		// use of it is behind the same tablet check.
		if (DisplayChecker.isTablet(getActivity())) {
			this.leader = (TextView) view.findViewById(R.id.leader_text);
		}
		// The root of the layout differs between the tablet and phone versions, so the cast
		// follows the same display check; both are stored as a plain ViewGroup for onDestroy.
		mLayout = DisplayChecker.isTablet(getActivity()) ? (LinearLayout) view
				.findViewById(R.id.team_stats_layout) : (RelativeLayout) view
				.findViewById(R.id.team_stats_layout);

		BackgroundHelper.setBackground(mLayout, getActivity(), true);

		loadTeamStats();

		return view;
	}

	/**
	 * Adds the listener on spinner item selection.
	 */
	public void addListenerOnSpinnerItemSelection() {
		this.statsIndicator = (Spinner) view.findViewById(R.id.filter_spinner);
		this.statsIndicator
				.setOnItemSelectedListener(new CustomOnItemSelectedListener());
	}

	/**
	 * Load team stats.
	 */
	private void loadTeamStats() {
		// Requests go out only once a category string is set; with no connection a toast is shown
		// and the current table is left as it was.
		if (!this.statsCategory.equalsIgnoreCase("")) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				// The service settings are rebuilt from string resources on every load and kept in
				// the public static field.
				wsInitData = getWSInitData();
				// A new manager is created for each load rather than reused from an earlier
				// selection.
				this.taskManager = new AsyncTaskManager(getActivity());
				getTeamStats();
			} else {
				Utils.showToastMessage(R.string.ws_error_no_internet,
						getActivity());
			}
		}
	}

	/**
	 * Gets the web service init data.
	 * 
	 * @return the web service init data
	 */
	public WSDataModel getWSInitData() {
		return new WSDataModel(getString(R.string.wsdl_url),
				getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_team_stats),
				getString(R.string.ws_results_get_team_stats));
	}

	/**
	 * Starts loading the team stats for the selected category.
	 */
	private void getTeamStats() {
		GetTeamStatsTask task = new GetTeamStatsTask();

		// The request carries the current category string; results come back through the anonymous
		// listener below, which either draws the table or shows an error toast.
		this.taskManager.executeTask(
				task,
				GetTeamStatsTask.createRequest(this.statsCategory),
				getString(R.string.loading),
				true,
				new OnAsyncTaskCompleteListener<ArrayList<StatisticsTeamModel>>() {

					public void onTaskCompleteSuccess(
							ArrayList<StatisticsTeamModel> result) {
						displayTeamStatsResults(result);
					}

					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(
								R.string.ws_get_teams_stats_error,
								getActivity());
					}
				});
	}

	/**
	 * Display team stats results.
	 * 
	 * @param result
	 *            the result
	 */
	@SuppressWarnings({ "unchecked" })
	private void displayTeamStatsResults(ArrayList<StatisticsTeamModel> result) {

		// The callback can arrive after the fragment has been detached, when getActivity would no
		// longer be usable, so isAdded is checked; an empty result also leaves the previous table
		// in place.
		if (!result.isEmpty() && isAdded()) {
			this.teamStatsItems = result;
			generateTeamStatsTable();
			if (DisplayChecker.isTablet(getActivity())) {
				setVisibleBestTeamData();
				TeamInfoLoader teamInfoLoader = new TeamInfoLoader(
						getActivity(), String.valueOf(this.teamStatsItems.get(0).getId()));
				teamInfoLoader.loadTeamProfile();
			}
		}
	}

	/**
	 * Sets the visible best team data.
	 */
	private void setVisibleBestTeamData() {

		if (DisplayChecker.isTablet(getActivity())) {
			// leader is only found on tablets, so this check keeps a phone layout from hitting a
			// null view.
			this.leader.setText("Leader");
		}
		((ProgressBar) this.view.findViewById(R.id.progressBarImage))
				.setVisibility(View.VISIBLE);
		((TextView) this.view.findViewById(R.id.text_contact))
				.setVisibility(View.VISIBLE);
		((TextView) this.view.findViewById(R.id.address_text))
				.setVisibility(View.VISIBLE);
		((TextView) this.view.findViewById(R.id.telephone_text))
				.setVisibility(View.VISIBLE);
		((TextView) this.view.findViewById(R.id.web_page_text))
				.setVisibility(View.VISIBLE);
		((TextView) this.view.findViewById(R.id.fax_text))
				.setVisibility(View.VISIBLE);
		((TextView) this.view.findViewById(R.id.email_text))
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates the table header new.
	 * 
	 * @param MainLayout
	 *            the main layout
	 * @param teamName
	 *            the team name
	 */
	@SuppressWarnings("deprecation")
	private void createTableHeaderNew(TableLayout MainLayout, String teamName) {
		// The header row begins with a name cell padded like the name cells of the content rows,
		// so the first column lines up.
		TableRow row1 = new TableRow(this.view.getContext());

		TextView head1 = new TextView(this.view.getContext());
		head1.setText(teamName);
		head1.setTypeface(null, Typeface.BOLD);
		head1.setTextSize(14);
		head1.setPadding(10, 8, 0, 8);
		head1.setTextColor(Color.WHITE);
		row1.addView(head1);

		// One bold, centred header per label for the current category; each should sit above the
		// value cell that createTableContentNew builds from getTeamStatsMethodsNumber for the same
		// position.
		for (int i = 0; i < Utils
				.getTeamStatsColumnsName(this.categoryPosition).length; i++) {
			TextView head = new TextView(this.view.getContext());
			head.setText(Utils.getTeamStatsColumnsName(this.categoryPosition)[i]);
			head.setTypeface(null, Typeface.BOLD);
			head.setTextSize(14);
			head.setPadding(0, 8, 0, 8);
			head.setTextColor(Color.WHITE);
			head.setGravity(Gravity.CENTER_HORIZONTAL);
			row1.addView(head);
		}

		row1.setBackgroundResource(BackgroundHelper
				.getTableHeaderBackground(getActivity()));
		MainLayout.addView(row1);
	}

	/**
	 * Creates the table content new.
	 * 
	 * @param MainLayout
	 *            the main layout
	 * @param statsTeamItems
	 *            the stats team items
	 */
	@SuppressWarnings("deprecation")
	private void createTableContentNew(TableLayout MainLayout,
			ArrayList<StatisticsTeamModel> statsTeamItems) {
		// Each team becomes one row: its 1-based rank and name, then one cell per method number of
		// the current category.
		for (int i = 0; i < statsTeamItems.size(); i++) {
			TableRow row2 = new TableRow(this.view.getContext());
			TextView texts = new TextView(this.view.getContext());
			texts.setText(String.valueOf(i + 1) + ". "
					+ statsTeamItems.get(i).getName());
			// Captured as a final local so each row's click listener opens the team from its own
			// iteration.
			final TeamModel team = statsTeamItems.get(i);
			texts.setTextSize(14);
			texts.setPadding(10, 8, 0, 8);
			texts.setTextColor(Color.WHITE);
			row2.addView(texts);

			for (int j = 0; j < Utils
					.getTeamStatsMethodsNumber(this.categoryPosition).length; j++) {
				TextView texts1 = new TextView(this.view.getContext());
				// The team's totals are wrapped in a StatisticsPlayerModel so the same
				// getMethodByNum lookup used for players can read them by number.
				StatisticsPlayerModel statsTeam = new StatisticsPlayerModel(
						statsTeamItems.get(i).getTotals());
				try {
					// A method number whose value equals Boolean true marks an average cell. When
					// the category has exactly 5 method numbers, it divides the value at index 3
					// by the value at index 0, so 120 over 8 shows "15.0".
					if ((Utils.getTeamStatsMethodsNumber(this.categoryPosition).length == 5)
							&& (statsTeam.getMethodByNum(statsTeam,
									Utils.getTeamStatsMethodsNumber(this.categoryPosition)[j])
									.equals(true))) {
						double sumReb = Double
								.valueOf(statsTeam
										.getMethodByNum(
												statsTeam,
												Utils.getTeamStatsMethodsNumber(this.categoryPosition)[3])
										.toString());
						double games = Double
								.valueOf(statsTeam
										.getMethodByNum(
												statsTeam,
												Utils.getTeamStatsMethodsNumber(this.categoryPosition)[0])
										.toString());
						double avg = sumReb / games;
						texts1.setText(String.format("%.1f", avg));
					} else if (statsTeam
							.getMethodByNum(statsTeam,
									Utils.getTeamStatsMethodsNumber(this.categoryPosition)[j])
							.equals(true)) {
						double statsX = Double
								.valueOf(statsTeam
										.getMethodByNum(
												statsTeam,
												Utils.getTeamStatsMethodsNumber(this.categoryPosition)[1])
										.toString());
						double games = Double
								.valueOf(statsTeam
										.getMethodByNum(
												statsTeam,
												Utils.getTeamStatsMethodsNumber(this.categoryPosition)[0])
										.toString());
						double avg = statsX / games;
						// String.format with no locale uses the device's default, so the decimal
						// separator can be a comma on some devices.
						texts1.setText(String.format("%.1f", avg));
					} else {
						// Cells that are not averages show the value's own text without
						// formatting.
						texts1.setText(statsTeam
								.getMethodByNum(
										statsTeam,
										Utils.getTeamStatsMethodsNumber(this.categoryPosition)[j])
								.toString());
					}
					texts1.setTextSize(14);
					texts1.setPadding(0, 8, 0, 8);
					texts1.setTextColor(Color.WHITE);
					texts1.setGravity(Gravity.CENTER_HORIZONTAL);
					row2.addView(texts1);
				} catch (Exception e) {
					Toast.makeText(getActivity(),
							"Error: " + e.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			row2.setBackgroundResource(BackgroundHelper
					.getTableSelector(getActivity()));
			// Tapping a row opens TeamActivity with the team id under the "teamID" extra.
			row2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent teamInt = new Intent(v.getContext(),
							TeamActivity.class);
					teamInt.putExtra("teamID", team.getId());
					startActivity(teamInt);
				}
			});

			MainLayout.addView(row2);
		}
	}

	/**
	 * Generate team stats table.
	 */
	@SuppressWarnings("unchecked")
	private void generateTeamStatsTable() {
		// The existing table is emptied first so a new category replaces the old rows instead of
		// appending under them.
		TableLayout table = (TableLayout) this.view
				.findViewById(R.id.statistics_table);
		table.removeAllViewsInLayout();

		TableLayout MainLayout = new TableLayout(this.view.getContext());
		MainLayout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT));
		// Stretching all columns spreads the cells across the full width whatever the column count
		// of the category.
		MainLayout.setStretchAllColumns(true);

		// Create table header
		createTableHeaderNew(MainLayout, getString(R.string.text_name));
		// Create table content
		createTableContentNew(MainLayout, this.teamStatsItems);

		// The header and rows are added to a fresh inner TableLayout, which is then placed in the
		// statistics table as one child.
		table.addView(MainLayout, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Reloads the team statistics when a category is selected in the
	 * spinner.
	 */
	public class CustomOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected
		 * (android.widget.AdapterView, android.view.View, int, long)
		 */
		@SuppressWarnings("unused")
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// pos indexes the ws_team_statistics_category array and, through categoryPosition, the
			// column arrays in Utils, so their orders have to match.
			TeamStatisticsFragment.this.categoryPosition = pos;
			String[] statsCategoryArray = getResources().getStringArray(
					R.array.ws_team_statistics_category);
			TeamStatisticsFragment.this.statsCategory = statsCategoryArray[pos]
					.toString();
			loadTeamStats();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected
		 * (android.widget.AdapterView)
		 */
		public void onNothingSelected(AdapterView<?> parent) {
			// do nothing
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse#processFinish(java.
	 * lang.Object)
	 */
	@Override
	public void processFinish(Object output) {
		// The callback may arrive after the fragment is detached; a null output, such as a failed
		// profile load, leaves the panel untouched.
		if (output != null && isAdded()) {

			// Without a photo the progress spinner is hidden; otherwise the image loader gets it,
			// and the URL is the files base URL plus the first picture version's path.
			if (((TeamProfileModel) output).getTeamPhoto() != null) {
				String imageUrl = getString(R.string.ws_url_files)
						+ ((TeamProfileModel) output)
								.getTeamPhoto().getPictureVersion().get(0)
								.getStrUrl();
				UniversalImageLoader il = new UniversalImageLoader();
				il.load(imageUrl, this.teamPhoto, (ProgressBar) view.findViewById(R.id.progressBarImage), 
						Utils.getImageOptions());
			} else {
				((ProgressBar) view.findViewById(R.id.progressBarImage))
				.setVisibility(View.INVISIBLE);
			}
			if (this.teamName != null) {
				// Name and flag come from the first statistics entry, not the profile, since that
				// entry's id is the one the profile was loaded for.
				this.teamName.setText(this.teamStatsItems.get(0)
						.getName().toUpperCase());
			}
			if (this.teamFlag != null) {
				Utils.setTeamFlagByTeamID(getActivity(), this.teamFlag, this.teamStatsItems.get(0).getId());
			}
			if (this.textContact != null) {
				this.textContact.setText("ADMINISTRATION");

			}
			if (this.address != null) {
				// The leading space separates each value from the label text that
				// setVisibleBestTeamData made visible beside it.
				this.address.setText(" "
						+ ((TeamProfileModel) output).getStreet() + ", "
						+ ((TeamProfileModel) output).getCity());
			}
			if (this.phone != null) {
				this.phone.setText(" "
						+ ((TeamProfileModel) output).getPhone());
			}
			if (this.fax != null) {
				this.fax.setText(" " + ((TeamProfileModel) output).getFax());
			}
			if (this.email != null) {
				this.email.setText(" " + ((TeamProfileModel) output).getEmail());
			}
			if (this.webPage != null) {
				this.webPage.setText(" "
						+ ((TeamProfileModel) output).getHomepage());
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The drawables are released and garbage collection is requested, and any exception is
		// ignored so destruction carries on.
		try {
			Utils.unbindDrawables(mLayout);
			System.gc();
		} catch (Exception e) {
			
		}
	}
}
