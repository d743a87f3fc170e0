/*
 * Shows one basketball game's header and its play-by-play list in a fragment that keeps its
 * instance across configuration changes. The header holds teams, flags, the score and either
 * quarter scores or a live clock. onCreateView reads the game from the host activity's intent
 * extras, and setPlayByPlay fills the header and starts background XML downloads. Their
 * onPostExecute callbacks store results in playByPlayItems or the static LiveGameInfoModel and
 * then redraw. generatePlayByPlayTable builds new header and body TableLayouts and swaps them in
 * through the handler. The isFromLiveGames and mIsPush flags decide clickability, where flags come
 * from and which background colours are used.
 */
package net.renmefen.fibaapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.models.LiveGameInfoModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.PlayByPlayModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.QuarterScoresLoader;
import net.renmefen.fibaapp.util.Utils;
import net.renmefen.fibaapp.xml.sax.SaxLiveGameQuarterTimeParser;
import net.renmefen.fibaapp.xml.sax.SaxPlayByPlayParser;

public class PlayByPlayFragment extends SherlockFragment {

	TextView leftTime, liveLabel;
	TextView result;
	TextView teamAName;
	TextView teamBName;
	ImageView teamAFlag;
	ImageView teamBFlag;
	/**
	 * Set only from the intent extras. Together with mIsPush it picks the regular presentation
	 * (clickable teams, themed backgrounds) or the blue one used for live-list and push entries.
	 */
	boolean isFromLiveGames = false;
	private boolean mIsPush = false;
	private View view;
	private ViewGroup mLayout;
	String gameResult;
	AsyncTaskManager taskManager;
	/**
	 * Parsed play-by-play entries. While this list is non-null, a game that is neither live nor
	 * push is redrawn from it instead of being downloaded again.
	 */
	ArrayList<PlayByPlayModel> playByPlayItems;
	TableLayout table, header;
	TableLayout MainLayout, HeadLayout;
	ImageView groupName;
	LiveGameModel gameItem;
	/**
	 * These are static, so every instance shares them, and each onCreateView reassigns them to the
	 * newest inflated views.
	 */
	static TextView firstAndSecondQuarter, thirdAndFourthQuarter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Retaining the instance keeps fields such as playByPlayItems across recreation, while
		// onCreateView still runs each time and rebinds every view reference.
		setRetainInstance(true);
		Bundle data = getActivity().getIntent().getExtras();

		view = inflater.inflate(R.layout.playbyplay_fragment, container, false);

		result = (TextView) view.findViewById(R.id.list_item_result);
		teamAName = (TextView) view.findViewById(R.id.text_home_country);
		teamBName = (TextView) view.findViewById(R.id.text_guest_country);
		teamAFlag = (ImageView) view.findViewById(R.id.list_item_home_flag);
		teamBFlag = (ImageView) view.findViewById(R.id.list_item_guest_flag);
		leftTime = (TextView) view.findViewById(R.id.game_left_time);
		liveLabel = (TextView) view.findViewById(R.id.list_game_status);
		firstAndSecondQuarter = (TextView) view.findViewById(R.id.list_item_st_and_nd_quarter_scores);
		thirdAndFourthQuarter = (TextView) view.findViewById(R.id.list_item_th_and_ft_quarter_scores);
		
		// Without extras nothing is loaded and the header stays as inflated, but the background
		// below is still applied.
		if (data != null) {
			gameItem = (LiveGameModel) data.getSerializable("game");
			if (data.containsKey("isFromLiveGames")) {
				isFromLiveGames = data.getBoolean("isFromLiveGames");
			}
			if (data.containsKey("isPush")) {
				mIsPush = data.getBoolean("isPush");
				// For push entries the game ID arrives as a string extra and replaces the one in
				// the serialized game. That ID is the one used in every web-service URL.
				gameItem.setFeGameID(Integer.parseInt(data.getString("feGameId")));
			}
			setPlayByPlay();
		}
		
		mLayout = (RelativeLayout) view.findViewById(R.id.play_layout);
		// Regular games get the themed background and live-list or push entries get the blue one,
		// matching the table header choice in generatePlayByPlayTable.
		if (!isFromLiveGames && !mIsPush) {
			BackgroundHelper.setBackground(mLayout, getActivity(), false);
		} else {
			BackgroundHelper.setBlueBackground(mLayout, getActivity());
		}
		return view;
	}

	/**
	 * Team names are always set, but click listeners come from the host GameActivity and are
	 * attached only for regular games. Flags come from local resources by team ID for regular
	 * games, from the files base URL plus the logo name for pushes, and from the game's own logo
	 * values for live-list games.
	 */
	private void setTeamsNameLogoClickAble() {
		
		if (teamAName != null) {
			teamAName.setText(gameItem.getTeamAName());
			if (!isFromLiveGames && !mIsPush) {
				teamAName.setClickable(true);
				teamAName.setOnClickListener(((GameActivity) getActivity()).teamAClick);
			}
		}
		if (teamBName != null) {
			teamBName.setText(gameItem.getTeamBName());
			if (!isFromLiveGames && !mIsPush) {
				teamBName.setClickable(true);
				teamBName.setOnClickListener(((GameActivity) getActivity()).teamBClick);
			}
		}
		
		if (!isFromLiveGames) {
			if (!mIsPush) {
				Utils.setTeamsFlags(getActivity(), teamAFlag, teamBFlag,
						gameItem.getTeamAID(), gameItem.getTeamBID());
				teamAFlag
						.setOnClickListener(((GameActivity) getActivity()).teamAClick);
				teamBFlag
						.setOnClickListener(((GameActivity) getActivity()).teamBClick);
			} else {
				Utils.displayTeamFlag(getActivity().getString(R.string.ws_url_files)+gameItem.getTeamALogo(), teamAFlag);
				Utils.displayTeamFlag(getActivity().getString(R.string.ws_url_files)+gameItem.getTeamBLogo(), teamBFlag);
			}
		} else {
			Utils.displayTeamFlag(gameItem.getTeamLogoA(), teamAFlag);
			Utils.displayTeamFlag(gameItem.getTeamLogoB(), teamBFlag);
		}
	}

	/**
	 * Takes a View visibility constant. Any exception from the lookup or the cast is ignored.
	 */
	private void showHideProgressBar(int showHide) {
		try {
			(((ProgressBar) view
					.findViewById(R.id.progressBar_play_by_play))).setVisibility(showHide);
		} catch (Exception e) {
		}
	}

	/**
	 * Locks the activity to portrait each time this page becomes visible. The null check covers
	 * calls made while no activity is attached.
	 */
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
	 * Live games show the current score. Finished games show "A : B" only when both final scores
	 * are non-zero, and otherwise show "VS"; for example, 78 and 0 gives "VS" and no quarter
	 * scores are fetched. Any exception silently stops the remaining steps.
	 */
	private void setPlayByPlay() {
		try {
			if (gameItem != null) {
				if (this.gameItem.getIsLive()) {
					result.setText(this.gameItem.getCurrentScoreA() + " : "
							+ this.gameItem.getCurrentScoreB());
				} else {
					if (this.gameItem.getFinalScoreTeamA() != 0
							&& this.gameItem.getFinalScoreTeamB() != 0)
						result.setText(this.gameItem.getFinalScoreTeamA()
								+ " : " + this.gameItem.getFinalScoreTeamB());
					else
						result.setText("VS");
				}

				setTeamsNameLogoClickAble();

				// Finished games with scores get quarter scores, while live games fetch key facts,
				// which later set the clock and the live score.
				if (this.gameItem.getFinalScoreTeamA() != 0
						&& this.gameItem.getFinalScoreTeamB() != 0
						&& !this.gameItem.getIsLive()) {
					getOrShowQuarterScores();
				} else if (this.gameItem.getIsLive()) {
					loadLiveGameInfo();
				}
				getPlayByPlayData();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The result is stored in the static LiveGameInfoModel by DownloadXMLLiveGameInfo before
	 * setCurrentQuarterTime reads it back.
	 */
	private void loadLiveGameInfo() {
		new DownloadXMLLiveGameInfo()
				.execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2"
						+ "&lng=en"
						+ "&gameID="
						+ String.valueOf(gameItem.getFeGameID()));
	}

	/**
	 * Push entries leave the label, clock and score text as they are. Otherwise, quarter 3 and
	 * time 04:12 would show "Q 3 04:12", and the score is replaced with the key-facts values.
	 */
	private void setCurrentQuarterTime() {
		if (!mIsPush) {
			liveLabel.setVisibility(View.VISIBLE);
			leftTime.setVisibility(View.VISIBLE);
			leftTime.setText("Q "
					+ LiveGameInfoModel.getLiveGameInfo().getCurrentQuater()
					+ " "
					+ LiveGameInfoModel.getLiveGameInfo().getCurrentTime());
			result.setText(String
					.valueOf(LiveGameInfoModel.getLiveGameInfo()
							.getCurrentScoreA())
					+ " : "
					+ String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreB()));
		}
	}

	private void getPlayByPlayData() {
		// Live and push games always download fresh entries and also request key facts.
		if (gameItem.getIsLive() || mIsPush) {
			new DownloadXMLPlayByPlayData(false)
					.execute(getString(R.string.ws_url_live) + "PlayByPlay.ashx?acc=2"
							+ "&lng=en"
							+ "&from=1"
							+ "&gameID="
							+ String.valueOf(gameItem.getFeGameID()));
			loadLiveGameInfo();
		} else {
			// A finished game reuses the cached list when one is present.
			if (playByPlayItems != null) {
				try{
				// The cached list is rebuilt on the UI thread once the progress bar shows; clearing
				// and attaching the tables goes through the handler, which runs on the UI thread.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						showHideProgressBar(View.VISIBLE);
					}

					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						generatePlayByPlayTable();
						showHideProgressBar(View.INVISIBLE);
					}
				}.execute((Void) null, (Void) null, (Void) null);
				}catch (Exception e) {
				}
			} else {
				// A finished game with no cached list downloads once without a dialog. The query
				// parameters are the same as in the live request, only in a different order.
				new DownloadXMLPlayByPlayData(false)
						.execute(getString(R.string.ws_url_live) + "PlayByPlay.ashx?acc=2"
								+ "&from=1"
								+ "&lng=en"
								+ "&gameID="
								+ String.valueOf(gameItem.getFeGameID()));
			}
		}
	}

	/**
	 * Scores already held in QuarterScoresModel are shown directly. Only when none are held does a
	 * QuarterScoresLoader fetch them by game ID into the two quarter views.
	 */
	private void getOrShowQuarterScores() {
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
	 * Parses key facts off the UI thread. A null result leaves the previous info and the display
	 * unchanged.
	 */
	private class DownloadXMLLiveGameInfo extends
			AsyncTask<String, Void, LiveGameModel> {

		@Override
		protected LiveGameModel doInBackground(String... urls) {
			SaxLiveGameQuarterTimeParser parser = new SaxLiveGameQuarterTimeParser(
					urls[0]);

			return parser.itemsParse();
		}

		@Override
		protected void onPostExecute(LiveGameModel result) {
			if (result != null) {
				LiveGameInfoModel.setLiveGameInfo(result);
				try {
					setCurrentQuarterTime();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * An empty row whose bottom padding, in pixels, forms the gap; 15 is used between entries.
	 */
	private TableRow createSeperator(int height) {
		TableRow tr = new TableRow(view.getContext());
		tr.setPadding(0, 0, 0, height);
		return tr;
	}

	/**
	 * Each entry adds three rows to MainLayout: time and score, then the text spanning both
	 * columns, then a separator. When scoreA is -1 the score cell stays blank, and gameResult
	 * keeps the last score that was formatted.
	 */
	public void createPlayByPlayContent(TableLayout MainLayout,
			PlayByPlayModel playByPlayItem) {
		TableRow tr = new TableRow(view.getContext());
		TableRow tr1 = new TableRow(view.getContext());

		TextView time = new TextView(view.getContext());
		time.setText(playByPlayItem.getTime());

		TextView val1 = new TextView(view.getContext());
		if (playByPlayItem.getScoreA() != -1) {
			gameResult = String.valueOf(playByPlayItem.getScoreA())
					+ " - "
					+ String.valueOf(playByPlayItem.getScoreB());
			val1.setText(gameResult);
		}

		TextView text = new TextView(view.getContext());
		text.setText(playByPlayItem.getText());
		time.setTextSize(14);
		time.setPadding(50, 7, 0, 7);
		time.setTextColor(Color.WHITE);
		time.setGravity(Gravity.CENTER_HORIZONTAL);

		val1.setTextSize(14);
		val1.setPadding(0, 7, 0, 7);
		val1.setTextColor(Color.WHITE);
		val1.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setTextSize(14);
		text.setPadding(8, 7, 8, 7);
		text.setTextColor(Color.WHITE);

		tr.addView(time);
		tr.addView(val1);
		tr1.addView(text);

		tr.setBackgroundResource(R.drawable.table_cell_bg);
		tr1.setBackgroundResource(R.drawable.table_cell_bg);

		// getLayoutParams returns TableRow params here only because tr1.addView(text) already
		// assigned them; reading them before that call could return null. A span of 2 lets the
		// text cover the time and score columns.
		TableRow.LayoutParams params = (TableRow.LayoutParams) text
				.getLayoutParams();
		params.span = 2;
		text.setLayoutParams(params);

		MainLayout.addView(tr);
		MainLayout.addView(tr1);

		MainLayout.addView(createSeperator(15));

	}

	private class DownloadXMLPlayByPlayData extends
			AsyncTask<String, Void, ArrayList<PlayByPlayModel>> {
		
		/**
		 * The dialog is built from getActivity() when the task is constructed, so the task must be
		 * created while the fragment is attached.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		private boolean showProgress;

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			if (showProgress) {
				dialog.setMessage("Refreshing playbyplay...");
				dialog.show();
			}
		}

		/**
		 * True only for the manual refresh in getGamePlayData.
		 */
		public DownloadXMLPlayByPlayData(boolean isProgressdlg) {
			showProgress = isProgressdlg;
			
		}

		@Override
		protected ArrayList<PlayByPlayModel> doInBackground(String... urls) {
			SaxPlayByPlayParser parser = new SaxPlayByPlayParser(urls[0]);
			return parser.itemsParse();
		}

		@Override
		protected void onPostExecute(ArrayList<PlayByPlayModel> result) {
			// The isAdded check keeps a finished download from drawing into a detached fragment. A
			// null result keeps the old list and leaves the progress bar as it was.
			if (result != null && isAdded()) {
				showHideProgressBar(View.INVISIBLE);
				playByPlayItems = result;
				try {
					generatePlayByPlayTable();
				} catch (Exception e) {
				}
			}

			// dismiss runs even when the dialog was never shown, and any failure is ignored.
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Must run on the handler's thread, as onPostExecute does. Both messages are queued and
	 * handled after this method returns, in order: clear first, then attach the new HeadLayout and
	 * MainLayout built here.
	 */
	public void generatePlayByPlayTable() {
		header = (TableLayout) view.findViewById(R.id.play_by_play_header);
		table = (TableLayout) view.findViewById(R.id.play_by_play_table);
		try {
			handler.sendEmptyMessage(0);

			HeadLayout = new TableLayout(view.getContext());
			HeadLayout
					.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT));

			// Only column 1, the score or result column, stretches. The header paddings copy those
			// in createPlayByPlayContent so the header lines up with the body columns.
			HeadLayout.setColumnStretchable(1, true);

			MainLayout = new TableLayout(view.getContext());
			MainLayout.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT));
			MainLayout.setColumnStretchable(1, true);

			TableRow tr = new TableRow(view.getContext());

			TextView titleMinutes = new TextView(view.getContext());
			titleMinutes.setText("MIN");
			titleMinutes.setTypeface(null, Typeface.BOLD);

			
			TextView result=new TextView(view.getContext());
			result.setText("RESULT");
			result.setTypeface(null,Typeface.BOLD);
			
			titleMinutes.setTextSize(14);
			titleMinutes.setPadding(50, 7, 0, 7);
			titleMinutes.setTextColor(Color.WHITE);
			titleMinutes.setGravity(Gravity.CENTER_HORIZONTAL);
			
			result.setTextSize(14);
			result.setPadding(0, 7, 0, 7);
			result.setTextColor(Color.WHITE);
			result.setGravity(Gravity.CENTER_HORIZONTAL);


			
			tr.addView(titleMinutes);
			tr.addView(result);

			// Uses the same regular or blue choice as the fragment background.
			if (!isFromLiveGames && !mIsPush) {
				tr.setBackgroundResource(BackgroundHelper
						.getTableHeaderBackground(getActivity()));
			} else {
				tr.setBackgroundResource(R.drawable.table_blue_bg);
			}

			HeadLayout.addView(tr);

			if (playByPlayItems != null) {
				for (int i = 0; i < playByPlayItems.size(); i++) {
					createPlayByPlayContent(MainLayout, playByPlayItems.get(i));
				}
			}

			handler.sendEmptyMessage(1);
		} catch (Exception e) {
		}
	}

	/**
	 * This is the manual refresh. It shows the progress dialog and, for a live game, also reloads
	 * the live key facts.
	 */
	public void getGamePlayData() {
		new DownloadXMLPlayByPlayData(true)
				.execute(getString(R.string.ws_url_live) + "PlayByPlay.ashx?acc=2"
						+ "&lng=en" + "&from=1"
						+ "&gameID=" + String.valueOf(gameItem.getFeGameID()));
		if (gameItem.getIsLive()) {
			loadLiveGameInfo();
		}
	}

	// Clears and fills the play by play tables on the UI thread

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// removeAllViewsInLayout drops the old children without requesting a layout; the
			// attach in case 1 causes the relayout. Exceptions while attaching are ignored.
			switch (msg.what) {
			case 0:
				header.removeAllViewsInLayout();
				table.removeAllViewsInLayout();
				break;
			case 1:
				try {
					header.addView(HeadLayout, new TableLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					table.addView(MainLayout, new TableLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				} catch (Exception e) {

				}

			}
		}
	};
	
	/**
	 * Releases the drawables under the root layout when the fragment is destroyed. System.gc is
	 * only a request to the runtime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			Utils.unbindDrawables(mLayout);
			System.gc();
		}catch (Exception e) {
		}
	}

}
