/*
 * Drives the game screens in a tablet-landscape configuration. Finished and upcoming games open in
 * GameItemsActivity, where sections are picked by clicking rows of its list. A live game opens in
 * LiveGameActivity, where tabs are picked through the action bar. controller first loads the
 * competition's teams into StaticListData and the day's games through the app's own tasks, then
 * builds the activity with the matching game as its "game" extra; open sets it up. The tests poll
 * with waitFor until loaded texts appear before asserting, and two tests start screens from
 * push-style intents instead.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.NewsCentreTest.sharedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetGamesTask;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamsTask;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.GraphView;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The sw600dp-land qualifiers apply to every test of the class; one test adds +xhdpi on top of
 * them.
 */
@Config(qualifiers = "sw600dp-land")
public class TabletGameTest extends AppTestBase {

	/**
	 * Opens a game as the tablet schedule does (GameItemsActivity, or LiveGameActivity for a live
	 * game), after the hub has loaded the competition's teams.
	 */
	static <T extends Activity> T open(Class<T> screen, String competition, String day, String gameID) throws Exception {
		// setup() takes the activity through creation, start and resume, so its views exist when
		// it is returned.
		return controller(screen, competition, day, gameID).setup().get();
	}

	/** The screen of open, not yet created. */
	static <T extends Activity> ActivityController<T> controller(Class<T> screen, String competition, String day, String gameID)
			throws Exception {
		pickCompetition(competition);
		Context c = context();
		// The teams are stored in StaticListData before the activity exists; get(10, SECONDS)
		// blocks and throws a TimeoutException if the task has no answer within ten seconds.
		StaticListData.setTeamsItems(new GetTeamsTask().execute(GetTeamsTask.createRequest(new WSDataModel(
				c.getString(R.string.wsdl_url), c.getString(R.string.ws_namespace), c.getString(R.string.ws_method_get_teams),
				c.getString(R.string.ws_results_get_teams)))).get(10, TimeUnit.SECONDS));
		// The day's games come from the v2 get-games method, and the first game whose id string
		// equals gameID is used.
		for (GameModel g : new GetGamesTask().execute(GetGamesTask.createRequest(day, new WSDataModel(c.getString(R.string.wsdl_url),
				c.getString(R.string.ws_namespace), c.getString(R.string.ws_method_get_games_v2),
				c.getString(R.string.ws_results_get_games_v2)))).get(10, TimeUnit.SECONDS)) {
			if (g.getGameID().equals(gameID)) {
				// The game goes in as a LiveGameModel under the "game" extra. The controller is
				// returned before creation so a caller can drive the lifecycle itself, as the
				// refresh-dialog test does with pause, stop and destroy.
				return Robolectric.buildActivity(screen, new Intent(c, screen).putExtra("game", new LiveGameModel(g)));
			}
		}
		// No game of that day has the id, so the test fails here instead of opening an empty
		// screen.
		throw new AssertionError("no game " + gameID);
	}

	/** All the texts the view with this id shows. */
	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		// A missing view gives an empty string rather than a NullPointerException, so waitFor
		// conditions can poll a pane that isn't built yet. The asserted strings show each
		// collected text followed by "|".
		return v == null ? "" : GameScreenTest.text(v);
	}

	static ListView sections(GameItemsActivity game) {
		ListView list = (ListView) game.findViewById(android.R.id.list);
		// populateItems makes the shadow list build its item views from the adapter, so there are
		// rows for performItemClick to click.
		shadowOf(list).populateItems();
		return list;
	}

	static void select(GameItemsActivity game, int row) {
		shadowOf(sections(game)).performItemClick(row);
		// Idling the main looper runs whatever the click queued on the main thread before the
		// caller goes on to wait for the new pane.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The table rows a pane built into this table. */
	static ViewGroup rows(Activity a, int table) {
		// The rows sit in the table's first child. In the box score, for example, child 3 of it is
		// the row that opens player 1011.
		return (ViewGroup) ((ViewGroup) a.findViewById(table)).getChildAt(0);
	}

	/**
	 * A player listed without a first name has his row in the box score and among the leaders.
	 */
	@Test
	public void aPlayerWithoutAFirstNameIsInTheBoxScore() throws Exception {
		// Game 70004 of competition 1001 on 2013-09-04 has the player without a first name.
		final GameItemsActivity game = open(GameItemsActivity.class, "1001", "2013-09-04", "70004");
		waitFor(() -> text(game, R.id.game_info_historical_table).contains("Popovic ("));
		// Row 2 of the section list is the box score.
		select(game, 2);
		waitFor(() -> text(game, R.id.game_boxscore_table).contains("Kalnietis"));
		// His box score row shows the number and surname only.
		assertTrue(text(game, R.id.game_boxscore_table).contains("21 Popovic|"));
	}

	@Test
	public void finishedGameShowsInfoReportBoxscorePlaysAndPhotos() throws Exception {
		// External storage is reported as mounted before the screen is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final GameItemsActivity game = open(GameItemsActivity.class, "1001", "2013-09-04", "70001");
		// The leaders, referees and last quarter scores appear separately, so the wait covers all
		// three. A length above 1 means more than a lone separator.
		waitFor(() -> text(game, R.id.game_info_historical_table).contains("TEAM LEADERS")
				&& text(game, R.id.game_referees).length() > 1 && text(game, R.id.list_item_th_and_ft_quarter_scores).length() > 1);
		assertEquals("75 : 72|", text(game, R.id.list_item_result));
		assertEquals("Wednesday, 4 September 2013 17:45h|", text(game, R.id.game_data_time));
		// Four views are joined here: venue, group letter, attendance and referees.
		assertEquals("Ljubljana|A| 6200 | LUIGI LAMONICA, ILIJA BELOSEVIC, SRETEN RADOVIC|",
				text(game, R.id.list_item_venue) + text(game, R.id.team_group_char) + text(game, R.id.game_attendance)
						+ text(game, R.id.game_referees));
		// The first view has the first two quarters and the second view the last two. 17+20+17+21
		// gives 75 and 17+19+22+14 gives 72, the final score.
		assertEquals("17-17, 20-19, |17-22, 21-14|", text(game, R.id.list_item_st_and_nd_quarter_scores)
				+ text(game, R.id.list_item_th_and_ft_quarter_scores));

		// Row 1 is the game report.
		select(game, 1);
		waitFor(() -> text(game, R.id.game_report_title).equals("Spain edge France 75-72 in the opener|"));

		select(game, 2);
		waitFor(() -> text(game, R.id.game_boxscore_table).contains("4 Navarro, S|"));
		// Clicking this box score row starts PlayerActivity with playerID 1011 and teamID 101 as
		// int extras.
		rows(game, R.id.game_boxscore_table).getChildAt(3).performClick();
		Intent player = shadowOf(game).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(1011, player.getIntExtra("playerID", 0));
		assertEquals(101, player.getIntExtra("teamID", 0));

		// Row 3 is the play by play.
		select(game, 3);
		waitFor(() -> text(game, R.id.game_detail_play_table).contains("3pt field goal made by 4 Navarro|"));
		assertTrue(text(game, R.id.game_detail_play_table).contains("73 - 72|"));

		// Row 4 is the photos. Both gallery thumbnails and the preview's drawable must be in
		// before any caption is checked.
		select(game, 4);
		waitFor(() -> ((ViewGroup) game.findViewById(R.id.mygallery)).getChildCount() == 2
				&& ((ImageView) game.findViewById(R.id.photo_preview)).getDrawable() != null);
		assertEquals("Spain celebrate the win|", text(game, R.id.photo_text));
		// menu_next moves to the second photo and also changes the shared intent's text, with type
		// image/jpeg; menu_previous goes back to the first photo.
		shadowOf(game).clickMenuItem(R.id.menu_next);
		assertEquals("Navarro drives against France|", text(game, R.id.photo_text));
		assertEquals("Navarro drives against France", sharedIntent(game).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/jpeg", sharedIntent(game).getType());
		shadowOf(game).clickMenuItem(R.id.menu_previous);
		assertEquals("Spain celebrate the win|", text(game, R.id.photo_text));
	}

	@Test
	public void upcomingGameShowsTheHistoryAndNoReport() throws Exception {
		// An upcoming game shows history in place of leaders and "VS" as its result. Rows 1 and 2,
		// the report and the box score, are disabled in the adapter.
		final GameItemsActivity game = open(GameItemsActivity.class, "1001", "2013-09-07", "70006");
		waitFor(() -> text(game, R.id.game_info_historical_table).contains("Overall W/L record"));
		assertTrue(text(game, R.id.game_info_historical_table).startsWith("HISTORICAL RESULTS|"));
		assertEquals("VS|", text(game, R.id.list_item_result));
		assertFalse(sections(game).getAdapter().isEnabled(1));
		assertFalse(sections(game).getAdapter().isEnabled(2));

		// a finished game of a competition without game reports: only the Report is disabled
		final GameItemsActivity noReport = open(GameItemsActivity.class, "1002", "2012-10-10", "71001");
		// The wait is on the report row becoming disabled; after that, the box score row must
		// still be enabled.
		waitFor(() -> !sections(noReport).getAdapter().isEnabled(1));
		assertTrue(sections(noReport).getAdapter().isEnabled(2));
	}

	@Test
	public void twoGamesInARowShowEachItsOwnData() throws Exception {
		GameItemsActivity first = open(GameItemsActivity.class, "1001", "2013-09-04", "70001");
		waitFor(() -> text(first, R.id.game_info_historical_table).contains("TEAM LEADERS"));
		// The first game's leaders text is kept so the second screen can be checked against it.
		String leaders = text(first, R.id.game_info_historical_table);
		select(first, 2);
		waitFor(() -> text(first, R.id.game_boxscore_table).contains("Navarro"));
		select(first, 3);
		waitFor(() -> text(first, R.id.game_detail_play_table).contains("Navarro"));

		// the second game comes from the "after" push message, in another competition than the one picked
		pickCompetition("1002");
		// No "game" extra is given, only the push extras, and they name competition 1001 while
		// 1002 is picked. The second screen's expected data for game 70002 shows that it follows
		// the extras.
		final GameItemsActivity second = Robolectric.buildActivity(GameItemsActivity.class, new Intent(context(),
				GameItemsActivity.class).setAction("After").putExtra("isPush", true).putExtra("gameId", "70002")
				.putExtra("feGameId", "90002").putExtra("competitionId", "1001").putExtra("seasonYear", "2013")
				.putExtra("after", true)).setup().get();
		waitFor(() -> text(second, R.id.game_info_historical_table).contains("TEAM LEADERS"));
		assertEquals("68 : 81|", text(second, R.id.list_item_result));
		assertFalse(text(second, R.id.game_info_historical_table).equals(leaders));
		// its report has no image and shows its title all the same
		select(second, 1);
		waitFor(() -> text(second, R.id.game_report_title).contains("Spain stay unbeaten against the hosts"));
		select(second, 2);
		waitFor(() -> text(second, R.id.game_boxscore_table).contains("Dragic"));
		assertFalse(text(second, R.id.game_boxscore_table).contains("Parquet"));
		select(second, 3);
		// The wait is only for the play rows to exist. Navarro's plays from the first game must
		// not carry over.
		waitFor(() -> rows(second, R.id.game_detail_play_table) != null);
		assertFalse(text(second, R.id.game_detail_play_table).contains("Navarro"));
		select(second, 4);
		waitFor(() -> text(second, R.id.photo_text).equals("Dragic at the free-throw line|"));
	}

	@Test
	public void liveGameShowsKeyFactsChartsBoxscoreAndPlaysAndRefreshes() throws Exception {
		LiveGameActivity live = open(LiveGameActivity.class, "1001", "2013-09-06", "70003");
		// The four tabs, as selected below, are: 0 key facts, 1 charts, 2 box score, 3 play by
		// play.
		assertEquals(4, live.getSupportActionBar().getTabCount());
		// Tab 0 needs the score, the plays, the guest facts and its third chart before anything is
		// checked.
		waitFor(() -> text(live, R.id.list_item_result).equals("55 : 50|")
				&& text(live, R.id.game_detail_play_table).contains("Steal by 14 Vidmar")
				&& text(live, R.id.guest_team_facts_table).contains("Vidmar")
				&& ((ViewGroup) live.findViewById(R.id.graph3)).getChildCount() == 1);
		assertEquals("Q 3 05:12|FRANCE|SLOVENIA|", text(live, R.id.game_quarter_and_time_left)
				+ text(live, R.id.text_home_country) + text(live, R.id.text_guest_country));
		assertTrue(text(live, R.id.home_team_facts_table).contains("Gobert"));
		assertTrue(((ViewGroup) live.findViewById(R.id.graph1)).getChildAt(0) instanceof GraphView);
		refreshTwice(live, R.id.graph1, R.id.graph2, R.id.graph3);

		// On the charts tab the wait is on graphf, the last of its chart panes.
		live.getSupportActionBar().setSelectedNavigationItem(1);
		waitFor(() -> live.findViewById(R.id.graphf) != null && ((ViewGroup) live.findViewById(R.id.graphf)).getChildCount() == 1);
		refreshTwice(live, R.id.graph1, R.id.graph5, R.id.graph9, R.id.grapha, R.id.graphf);

		live.getSupportActionBar().setSelectedNavigationItem(2);
		waitFor(() -> live.findViewById(R.id.game_boxscore_table) != null && text(live, R.id.game_boxscore_table).contains("Gobert"));
		((ViewGroup) live.findViewById(R.id.game_boxscore_table)).removeAllViews();
		shadowOf(live).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> text(live, R.id.game_boxscore_table).contains("Gobert"));

		live.getSupportActionBar().setSelectedNavigationItem(3);
		waitFor(() -> live.findViewById(R.id.game_detail_play_table_header) != null
				&& text(live, R.id.game_detail_play_table).contains("2pt field goal made by 14 Gobert"));
		((ViewGroup) live.findViewById(R.id.game_detail_play_table)).removeAllViews();
		shadowOf(live).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> text(live, R.id.game_detail_play_table).contains("2pt field goal made by 14 Gobert"));
	}

	@Test
	@Config(qualifiers = "+xhdpi")
	public void liveChartsAre200dpHighAndARefreshDialogGoesWithTheScreen() throws Exception {
		LiveGameActivity live = open(LiveGameActivity.class, "1001", "2013-09-06", "70003");
		waitFor(() -> ((ViewGroup) live.findViewById(R.id.graph3)).getChildCount() == 1);
		// +xhdpi has a density of 2, so a chart 200dp high measures 400 pixels.
		assertEquals(400, height(live, R.id.graph3));
		live.getSupportActionBar().setSelectedNavigationItem(1);
		waitFor(() -> live.findViewById(R.id.graphf) != null && ((ViewGroup) live.findViewById(R.id.graphf)).getChildCount() == 1);
		assertEquals(400, height(live, R.id.graphf));

		// the user leaves while a refresh of the key facts, team stats or play by play shows its dialog
		for (int tab : new int[] { 0, 1, 3 }) {
			// Each tab gets a fresh controller so that screen can be destroyed. Tab 2, the box
			// score, is not in the list.
			ActivityController<LiveGameActivity> left = controller(LiveGameActivity.class, "1001", "2013-09-06", "70003").setup();
			left.get().getSupportActionBar().setSelectedNavigationItem(tab);
			// Idling lets the tab change finish before refresh is clicked.
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(left.get()).clickMenuItem(R.id.menu_refresh);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The dialog must be showing before the lifecycle ends and must be gone after destroy.
			left.pause().stop().destroy();
			assertFalse(dialog.isShowing());
		}
	}

	static int height(Activity a, int graph) {
		View chart = ((ViewGroup) a.findViewById(graph)).getChildAt(0);
		// A measure spec of 0 is UNSPECIFIED with size 0, so the measured height comes from the
		// chart itself rather than from its parent.
		chart.measure(0, 0);
		return chart.getMeasuredHeight();
	}

	/** Each refresh replaces each of these charts by a new one. */
	static void refreshTwice(Activity live, int... graphs) throws Exception {
		// Running twice checks that a second refresh also replaces the charts instead of adding to
		// them.
		for (int refresh = 0; refresh < 2; refresh++) {
			// Only the last listed graph is watched. A different child in its place shows the
			// refresh has run, and then every listed graph must hold exactly one GraphView.
			View last = ((ViewGroup) live.findViewById(graphs[graphs.length - 1])).getChildAt(0);
			shadowOf(live).clickMenuItem(R.id.menu_refresh);
			waitFor(() -> ((ViewGroup) live.findViewById(graphs[graphs.length - 1])).getChildAt(0) != last);
			for (int id : graphs) {
				assertEquals(1, ((ViewGroup) live.findViewById(id)).getChildCount());
				assertTrue(((ViewGroup) live.findViewById(id)).getChildAt(0) instanceof GraphView);
			}
		}
	}

	@Test
	public void startedPushLoadsTheLiveGameFirst() throws Exception {
		pickCompetition("1001");
		// The intent has no "game" extra. The screen must load game 70003 from gameId alone, and
		// the wait covers both the score and the home facts.
		LiveGameActivity live = Robolectric.buildActivity(LiveGameActivity.class, new Intent(context(), LiveGameActivity.class)
				.setAction("Started").putExtra("isPush", true).putExtra("gameId", "70003").putExtra("after", false)).setup().get();
		waitFor(() -> text(live, R.id.list_item_result).equals("55 : 50|")
				&& text(live, R.id.home_team_facts_table).contains("Gobert"));
		assertEquals("Q 3 05:12|FRANCE|", text(live, R.id.game_quarter_and_time_left) + text(live, R.id.text_home_country));
	}
}
