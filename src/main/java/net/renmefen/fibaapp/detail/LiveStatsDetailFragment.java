/*
 * Shows team statistics charts and the live quarter, clock and score for one game. onCreateView
 * reads the GameModel and the isFromLiveGames flag from the host activity's intent, then starts
 * two AsyncTasks against the same KeyFacts URL. One parses per-team box scores into the static
 * teamsStats list and calls drawCharts. The other stores a LiveGameModel in LiveGameInfoModel and
 * writes quarter, time and score into views owned by the activity. Both static caches let a later
 * instance draw at once without downloading, except for live games, which are fetched every time;
 * getStatsData repeats both downloads, with a progress dialog for the statistics.
 */
package net.renmefen.fibaapp.detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.BoxScoreTeamModel;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameInfoModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.GraphView;
import net.renmefen.fibaapp.util.Utils;
import net.renmefen.fibaapp.xml.sax.SaxLiveGameQuarterTimeParser;
import net.renmefen.fibaapp.xml.sax.SaxTeamStatsParser;

/**
 * A fragment showing the team statistics charts and the live quarter, time
 * and score of a game.
 */
public class LiveStatsDetailFragment extends SherlockFragment {
	public static final String ARG_ITEM_ID = "";

	GameModel gameItem;
	/**
	 * Static cache shared by all instances; index HOME_TEAM holds the home totals and GUEST_TEAM
	 * the guest totals, and it is replaced whenever a statistics download returns a non-null list
	 * while the fragment is added.
	 */
	public static ArrayList<BoxScoreTeamModel> teamsStats;

	/**
	 * Passed to every GraphView; assigned only at the end of onCreateView.
	 */
	private int mCompType;

	static final int HOME_TEAM = 0;
	static final int GUEST_TEAM = 1;

	private View mView;

	/**
	 * Both views belong to the activity's layout, not to mView.
	 */
	TextView timeLeft, mResult;

	private TextView teamAName;

	private TextView teamBName;

	private ImageView teamAFlag;

	private ImageView teamBFlag;

	/**
	 * Read from the activity intent; when true, the team names and flags get no click listeners
	 * and mCompType is 0.
	 */
	private boolean isFromLiveGames = false;

	/**
	 * Last progress dialog shown by a refresh, kept so onDestroy can dismiss it.
	 */
	private ProgressDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view kept from an earlier onCreateView may still be attached to its old parent, so it
		// is detached before a new one is inflated.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		// If inflation throws, the exception is ignored and mView keeps its earlier value.
		try {
			mView = inflater.inflate(R.layout.game_team_stats_fragment, container, false);

		} catch (InflateException e) {
		}
		// Extras come from the activity's intent rather than fragment arguments, so each instance
		// in the same activity reads the same game.
		Bundle data = getActivity().getIntent().getExtras();
		// These lookups must come before loadLiveGameInfo, which calls setCurrentQuarterTime
		// straight away when cached info exists.
		timeLeft = (TextView) getActivity().findViewById(R.id.game_quarter_and_time_left);
		mResult = (TextView) getActivity().findViewById(R.id.list_item_result);

		if (data != null) {

			if (data.containsKey("isFromLiveGames")) {
				isFromLiveGames = data.getBoolean("isFromLiveGames");
			}
			gameItem = (GameModel) data.getSerializable("game");
			// Both branches start the same loads; without extras gameItem is not assigned here and
			// keeps its current value.
			loadTeamsStats();
			loadLiveGameInfo();
		} else {
			loadTeamsStats();
			loadLiveGameInfo();
		}

		teamAName = ((TextView) getActivity().findViewById(R.id.text_home_country));
		teamBName = ((TextView) getActivity().findViewById(R.id.text_guest_country));

		teamAFlag = ((ImageView) getActivity().findViewById(R.id.list_item_home_flag));
		teamBFlag = ((ImageView) getActivity().findViewById(R.id.list_item_guest_flag));

		// Only non-live games link the names and flags to TeamActivity.
		if (!isFromLiveGames) {
			teamAName.setOnClickListener(teamAClick);
			teamBName.setOnClickListener(teamBClick);

			teamAFlag.setOnClickListener(teamAClick);
			teamBFlag.setOnClickListener(teamBClick);
		}

		// Live games use competition type 0, otherwise the stored one
		mCompType = isFromLiveGames ? 0 : BackgroundHelper.getCompType(getActivity());

		return mView;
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
	 * Opens TeamActivity with gameItem's team A ID as the teamID extra; teamBClick does the same
	 * with team B.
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
	 * Decision order: a live game downloads every time; otherwise a null cache triggers a
	 * download, a cached non-empty list is drawn at once, and a cached empty list draws nothing.
	 */
	private void loadTeamsStats() {
		// If game is live always load team stats data
		if (gameItem.getIsLive()) {
			DownloadXMLTeamStatsData task = new DownloadXMLTeamStatsData(false);
			// No progress dialog here; only getStatsData asks for one.
			task.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID=" + String.valueOf(gameItem.getFeGameID()));
		} else if (teamsStats == null) {
			DownloadXMLTeamStatsData task = new DownloadXMLTeamStatsData(false);
			task.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID=" + String.valueOf(gameItem.getFeGameID()));

		} else if (teamsStats.size() != 0) {
			// This draws synchronously inside onCreateView, before mCompType is assigned for this
			// view, so the charts use the field's current value.
			drawCharts();
		}
	}

	/**
	 * Builds fifteen two-bar GraphView charts, home value first, into the slots graph1 to graph9
	 * and grapha to graphf of mView; teamsStats must hold entries at both index 0 and index 1.
	 */
	public void drawCharts() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = getResources().getDisplayMetrics().density;

		int deviceWidth = BackgroundHelper.getDeviceWidth(getActivity());
		int width = 0, height;
		try {
			// Each chart gets a quarter of the device width and 200 times the screen density in
			// height; for example width 1080 at density 2.0 gives 270 by 400.
			width = deviceWidth / 4;
			height = (int) (200 * density);

		} catch (Exception e) {
			height = (int) Utils.convertDpToPixel(200.0F, getActivity());
		}

		BoxScorePlayerModel homeTeam = teamsStats.get(HOME_TEAM).getTotals();
		BoxScorePlayerModel guestTeam = teamsStats.get(GUEST_TEAM).getTotals();

		float horizontalHeight[];
		String tabTitles[];

		int fgpA = 0, fgpB = 0;

		// Computes (getS_2pm + getS_3pm) * 100 / (getS_2pa + getS_3pa) in integer arithmetic, so
		// it truncates: 30 and 70 give 3000 / 70 = 42. A zero divisor leaves 0 instead of throwing
		// ArithmeticException.
		if (homeTeam.getS_2pa() + homeTeam.getS_3pa() > 0) {
			fgpA = ((homeTeam.getS_2pm() + homeTeam.getS_3pm()) * 100) / (homeTeam.getS_2pa() + homeTeam.getS_3pa());
		}
		if (guestTeam.getS_2pa() + guestTeam.getS_3pa() > 0) {
			fgpB = ((guestTeam.getS_2pm() + guestTeam.getS_3pm()) * 100) / (guestTeam.getS_2pa() + guestTeam.getS_3pa());
		}

		horizontalHeight = new float[] { fgpA, fgpB };
		tabTitles = new String[] { gameItem.getTeamAName(), gameItem.getTeamBName() };
		// The last GraphView argument is true for the four percentage charts and false for the
		// eleven count charts.
		GraphView gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Shooting percentage",
				tabTitles, true);
		LinearLayout layout = (LinearLayout) mView.findViewById(R.id.graph1);
		// Clearing the slot first makes a redraw replace the old chart instead of adding a second
		// one.
		layout.removeAllViews();
		layout.addView(gv, 0);

		float ftpHomeTeam = (float) Utils.getProcent(homeTeam.getS_1pm(), homeTeam.getS_1pa());
		float ftpGuestTeam = (float) Utils.getProcent(guestTeam.getS_1pm(), guestTeam.getS_1pa());
		horizontalHeight = new float[] { ftpHomeTeam, ftpGuestTeam };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Free throws", tabTitles, true);
		layout = (LinearLayout) mView.findViewById(R.id.graph2);
		layout.removeAllViews();
		layout.addView(gv, 0);

		// Sum of getS_rd and getS_ro for each team.
		float rebHomeTeam = homeTeam.getS_rd() + homeTeam.getS_ro();
		float rebGuestTeam = guestTeam.getS_rd() + guestTeam.getS_ro();
		horizontalHeight = new float[] { rebHomeTeam, rebGuestTeam };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Rebounds", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graph3);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_fastb(), guestTeam.getS_fastb() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Fast break points", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graph4);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_ptsto(), guestTeam.getS_ptsto() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Points from turnover", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graph5);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_secpts(), guestTeam.getS_secpts() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Second chance points", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graph6);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { (float) homeTeam.getS_2pp(), (float) guestTeam.getS_2pp() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "2 Pts shooting percentage", tabTitles, true);
		layout = (LinearLayout) mView.findViewById(R.id.graph7);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { (float) homeTeam.getS_3pp(), (float) guestTeam.getS_3pp() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "3 Pts shooting percentage", tabTitles, true);
		layout = (LinearLayout) mView.findViewById(R.id.graph8);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_to(), guestTeam.getS_to() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Turnovers", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graph9);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_as(), guestTeam.getS_as() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Assists", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.grapha);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_pf(), guestTeam.getS_pf() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Fouls", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graphb);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_st(), guestTeam.getS_st() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Steals", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graphc);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_bs(), guestTeam.getS_bs() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Blocks", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graphd);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_bench(), guestTeam.getS_bench() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Bench points", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graphe);
		layout.removeAllViews();
		layout.addView(gv, 0);

		horizontalHeight = new float[] { homeTeam.getS_paint(), guestTeam.getS_paint() };
		gv = new GraphView(getActivity().getApplicationContext(), mCompType, width, height, horizontalHeight, "Points in paint", tabTitles, false);
		layout = (LinearLayout) mView.findViewById(R.id.graphf);
		layout.removeAllViews();
		layout.addView(gv, 0);
	}

	private class DownloadXMLTeamStatsData extends AsyncTask<String, Void, ArrayList<BoxScoreTeamModel>> {
		/**
		 * Created when the task is constructed, so getActivity must be non-null at that point.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		private boolean showProgress;

		@Override
		protected void onPreExecute() {
			// Only tasks constructed with true show and record the dialog.
			if (showProgress) {
				dialog.setMessage("Refreshing live stats...");
				dialog.show();
				mDialog = dialog;
			}
		}

		public DownloadXMLTeamStatsData(boolean isProgressdlg) {
			showProgress = isProgressdlg;
		}

		@Override
		protected ArrayList<BoxScoreTeamModel> doInBackground(String... urls) {
			SaxTeamStatsParser teamData = new SaxTeamStatsParser(urls[0]);
			return teamData.itemsParse();

		}

		@Override
		protected void onPostExecute(ArrayList<BoxScoreTeamModel> boxScoreModels) {

			// When the result is null or the fragment is no longer added, the cache and the charts
			// stay as they were.
			if (boxScoreModels != null && isAdded()) {
				teamsStats = boxScoreModels;
				if (teamsStats.size() != 0) {
					drawCharts();
				}
			}

			// Dismissed whatever the result, so a failed refresh does not leave the dialog on
			// screen.
			if (dialog.isShowing()) {
				dialog.dismiss();

			}
		}
	}

	private class DownloadXMLLiveGameInfo extends AsyncTask<String, Void, LiveGameModel> {

		@Override
		protected LiveGameModel doInBackground(String... urls) {
			// Parses the same KeyFacts response as the statistics task, with a different parser.
			SaxLiveGameQuarterTimeParser quarterTime = new SaxLiveGameQuarterTimeParser(urls[0]);
			return quarterTime.itemsParse();
		}

		@Override
		protected void onPostExecute(LiveGameModel liveGameModel) {
			// Stores the model in the static LiveGameInfoModel before updating the views; a null
			// result leaves the previous info on screen.
			if (liveGameModel != null) {
				LiveGameInfoModel.setLiveGameInfo(liveGameModel);
				setCurrentQuarterTime();
			}
		}
	}

	/**
	 * Same rule as loadTeamsStats: live games always fetch, others fetch only when no info is
	 * cached, and otherwise the cached info is shown at once.
	 */
	private void loadLiveGameInfo() {
		if (gameItem.getIsLive()) {
			DownloadXMLLiveGameInfo task = new DownloadXMLLiveGameInfo();
			task.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID=" + String.valueOf(gameItem.getFeGameID()));
		} else if (LiveGameInfoModel.getLiveGameInfo() == null) {
			DownloadXMLLiveGameInfo task = new DownloadXMLLiveGameInfo();
			task.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID=" + String.valueOf(gameItem.getFeGameID()));

		} else {
			setCurrentQuarterTime();
		}
	}

	private void setCurrentQuarterTime() {
		// Example: quarter 4 with scores 81 and 77 gives "Q 4 " followed by the current time, and
		// "81 : 77".
		timeLeft.setText("Q " + LiveGameInfoModel.getLiveGameInfo().getCurrentQuater() + " " + LiveGameInfoModel.getLiveGameInfo().getCurrentTime());
		mResult.setText(String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreA()) + " : "
				+ String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreB()));
	}

	/**
	 * Refresh entry point: starts both downloads for the current gameItem whatever the caches
	 * hold, with a progress dialog only for the statistics.
	 */
	public void getStatsData() {
		DownloadXMLTeamStatsData taskStats = new DownloadXMLTeamStatsData(true);
		taskStats.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID=" + String.valueOf(gameItem.getFeGameID()));

		DownloadXMLLiveGameInfo task = new DownloadXMLLiveGameInfo();
		task.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID=" + String.valueOf(gameItem.getFeGameID()));
	}

}
