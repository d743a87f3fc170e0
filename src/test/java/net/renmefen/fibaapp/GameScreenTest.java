/*
 * Robolectric tests of the game screen. Each test builds a LiveGameModel from the same web-service
 * calls the schedule makes and passes it in an intent to GameActivity. It then moves the ViewPager
 * to a page and polls until that page's fragment view and background results appear, before it
 * checks texts, started intents and refreshes. The helpers are static, and the push test feeds the
 * activity its game through intent extras and newIntent.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.NewsCentreTest.sharedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.fragments.BoxscoreFragment;
import net.renmefen.fibaapp.fragments.GamePhotosFragment;
import net.renmefen.fibaapp.fragments.GamesFragment;
import net.renmefen.fibaapp.ksoap2.tasks.GetGamesTask;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamsTask;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

public class GameScreenTest extends AppTestBase {

	/**
	 * Opens a game as the schedule does, after the hub has loaded the competition's teams.
	 */
	static GameActivity open(String competition, String day, String gameID) throws Exception {
		// game() picks the competition and loads its teams first, so the activity finds the same
		// static state the hub would leave.
		LiveGameModel game = game(competition, day, gameID);
		// Matches the schedule, which clears the static game data before opening a game.
		// eachGameShowsItsOwnTableEvenWithOneScoreZero leaves out this step on purpose.
		GamesFragment.clearGameStaticData();
		// setup() takes the activity through creation up to a resumed, visible state.
		return Robolectric.buildActivity(GameActivity.class, new Intent(context(), GameActivity.class).putExtra("game", game)).setup().get();
	}

	/**
	 * The game as the schedule lists it, after the hub has loaded the competition's teams.
	 */
	static LiveGameModel game(String competition, String day, String gameID) throws Exception {
		// pickCompetition also resets StaticListData, so the teams set below are the only list
		// loaded.
		pickCompetition(competition);
		Context c = context();
		// The task runs in the background, and get blocks for up to ten seconds. A timeout throws
		// and fails the test.
		StaticListData.setTeamsItems(new GetTeamsTask().execute(GetTeamsTask.createRequest(new WSDataModel(
				c.getString(R.string.wsdl_url), c.getString(R.string.ws_namespace), c.getString(R.string.ws_method_get_teams),
				c.getString(R.string.ws_results_get_teams)))).get(10, TimeUnit.SECONDS));
		// The first game of that day whose id matches is wrapped as a LiveGameModel.
		for (GameModel g : new GetGamesTask().execute(GetGamesTask.createRequest(day, new WSDataModel(c.getString(R.string.wsdl_url),
				c.getString(R.string.ws_namespace), c.getString(R.string.ws_method_get_games_v2),
				c.getString(R.string.ws_results_get_games_v2)))).get(10, TimeUnit.SECONDS)) {
			if (g.getGameID().equals(gameID)) {
				return new LiveGameModel(g);
			}
		}
		// Thrown when the day's games have no such id.
		throw new AssertionError("no game " + gameID);
	}

	/** The page at this position, shown. */
	static View page(GameActivity game, int position) throws Exception {
		((ViewPager) game.findViewById(R.id.pager)).setCurrentItem(position);
		// The pager creates fragments lazily. Both the fragment and its view must exist before the
		// page can be returned.
		waitFor(() -> fragment(game, position) != null && fragment(game, position).getView() != null);
		return fragment(game, position).getView();
	}

	static Fragment fragment(GameActivity game, int position) {
		// Uses the tag FragmentPagerAdapter gives its pages, "android:switcher:" + pager id + ":"
		// + position, so page 2 is found under "...:2".
		return game.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** All the texts a view shows. */
	static String text(View v) {
		// Each TextView contributes its text followed by "|". Two views reading "73 - 72" and "Q4"
		// give "73 - 72|Q4|", so a match that ends in "|" covers a whole view's text.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		// Children are walked depth first in child order, and hidden views are included. A view
		// that is neither a group nor a text view adds "".
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	static String text(View v, int id) {
		// Throws if the id is missing from the view or does not belong to a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void finishedGameShowsItsPages() throws Exception {
		GameActivity game = open("1001", "2013-09-04", "70001");
		// A finished game with reports has five tabs, and the report is the second one.
		assertEquals(5, game.getSupportActionBar().getTabCount());
		assertEquals("Report", game.getSupportActionBar().getTabAt(1).getText());

		View info = page(game, 0);
		// Waits until both the leaders and the later quarter scores are filled, so the checks
		// below don't race the loads.
		waitFor(() -> text(info).contains("TEAM LEADERS") && text(info, R.id.list_item_th_and_ft_quarter_scores).length() > 0);
		assertEquals("75 : 72", text(info, R.id.list_item_result));
		// The two fields together give the quarters 17-17, 20-19, 17-22 and 21-14. They add up to
		// 75 and 72, the final result checked above.
		assertEquals("17-17, 20-19, ", text(info, R.id.list_item_st_and_nd_quarter_scores));
		assertEquals("17-22, 21-14", text(info, R.id.list_item_th_and_ft_quarter_scores));
		// The flag must be loaded before the country name is clicked.
		waitFor(() -> ((ImageView) info.findViewById(R.id.list_item_home_flag)).getDrawable() != null);
		info.findViewById(R.id.text_home_country).performClick();
		Intent team = shadowOf(game).getNextStartedActivity();
		assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
		// The home team's id travels as the teamID extra, with 0 as the default if it is missing.
		assertEquals(101, team.getIntExtra("teamID", 0));

		View report = page(game, 1);
		waitFor(() -> text(report).contains("Spain edge France 75-72 in the opener"));

		View box = page(game, 2);
		waitFor(() -> text(box).contains("Navarro"));
		assertEquals("6200 ", text(box, R.id.boxscore_attendance));

		View plays = page(game, 3);
		// Anchoring on "|" checks that the line is one TextView's entire text.
		waitFor(() -> text(plays.findViewById(R.id.play_by_play_table)).contains("3pt field goal made by 4 Navarro|"));
		assertTrue(text(plays).contains("73 - 72|"));
		// a refresh keeps the finished game finished
		shadowOf(game).clickMenuItem(R.id.menu_refresh);
		// A refresh on a finished game changes nothing visible to wait for, so the refresh's tasks
		// are drained directly before the result is checked.
		finishBackgroundTasks();
		assertEquals("75 : 72", text(plays, R.id.list_item_result));
		// The status row stays hidden for a finished game, even after the refresh.
		assertEquals(View.GONE, plays.findViewById(R.id.list_game_status).getVisibility());

		View photos = page(game, 4);
		GridView grid = (GridView) photos.findViewById(R.id.pictures_view);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// The arguments are no view, position 1 and id 1, which means the second photo.
		grid.performItemClick(null, 1, 1);
		Intent photo = shadowOf(game).getNextStartedActivity();
		assertEquals(GamePhotosDetailActivity.class.getName(), photo.getComponent().getClassName());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GamePhotosDetailActivity viewer = Robolectric.buildActivity(GamePhotosDetailActivity.class, photo).setup().get();
		ViewPager swipe = (ViewPager) viewer.findViewById(R.id.view_pager);
		assertEquals(2, swipe.getAdapter().getCount());
		// The viewer opens at the photo that was clicked.
		assertEquals(1, swipe.getCurrentItem());
		// back to the first photo, whose page is already built: the share follows it
		swipe.setCurrentItem(0);
		// The share text follows the page now shown, which is photo 0 of GamePhotosFragment's
		// static list.
		assertEquals(GamePhotosFragment.listPictures.get(0).getDescription(), sharedIntent(viewer).getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * A player listed without a first name has his row in the box score and among the leaders.
	 */
	@Test
	public void aPlayerWithoutAFirstNameIsInTheBoxScore() throws Exception {
		GameActivity game = open("1001", "2013-09-04", "70004");
		View info = page(game, 0);
		// "Popovic (" matches the leaders entry. Further down, "Popovic|" matches a box-score cell
		// holding only the surname.
		waitFor(() -> text(info).contains("Popovic ("));
		View box = page(game, 2);
		waitFor(() -> text(box).contains("Kalnietis"));
		assertTrue(text(box).contains("Popovic|"));
	}

	@Test
	public void eachGameShowsItsOwnTableEvenWithOneScoreZero() throws Exception {
		// This first game is opened with the schedule's reset, and Dragic must not appear on its
		// page.
		View first = page(open("1001", "2013-09-04", "70001"), 0);
		waitFor(() -> text(first).contains("TEAM LEADERS"));
		assertFalse(text(first).contains("Dragic"));
		// the next game opened as the live list or a push opens it, without the schedule's reset
		LiveGameModel next = game("1001", "2013-09-05", "70002");
		GameActivity secondGame = Robolectric.buildActivity(GameActivity.class,
				new Intent(context(), GameActivity.class).putExtra("game", next)).setup().get();
		View second = page(secondGame, 0);
		// The second activity must show its own table, which includes Dragic.
		waitFor(() -> text(second).contains("Dragic"));
		// its report has no image and shows its headline all the same
		View report = page(secondGame, 1);
		waitFor(() -> text(report).contains("Spain stay unbeaten against the hosts"));
		// a game won by forfeit, 20:0, shows the history of its teams
		next.setFinalScoreTeamA(20);
		next.setFinalScoreTeamB(0);
		View forfeit = page(Robolectric.buildActivity(GameActivity.class,
				new Intent(context(), GameActivity.class).putExtra("game", next)).setup().get(), 0);
		waitFor(() -> text(forfeit).contains("HISTORICAL RESULTS"));
		assertTrue(text(forfeit).contains("Overall W/L record"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeBoxScoreIsTheFullTable() throws Exception {
		GameActivity game = open("1001", "2013-09-04", "70001");
		View box = page(game, 2);
		waitFor(() -> text(box).contains("Navarro"));
		// In landscape the action bar is hidden on the box-score page.
		assertFalse(game.getSupportActionBar().isShowing());
		// The landscape layout wraps the full table in TestScrollView.
		assertTrue(box.findViewById(R.id.vScroll) instanceof net.renmefen.fibaapp.util.TestScrollView);
	}

	@Test
	public void upcomingGameWithoutReportsShowsTheHistory() throws Exception {
		GameActivity game = open("1002", "2012-10-18", "71004");
		// Without reports there are only four tabs. The pager has already built its neighbour page
		// 1, which is the box score.
		assertEquals(4, game.getSupportActionBar().getTabCount());
		assertTrue(fragment(game, 1) instanceof BoxscoreFragment);
		View info = page(game, 0);
		waitFor(() -> text(info).contains("HISTORICAL RESULTS"));
		assertEquals("VS", text(info, R.id.list_item_result));
		assertTrue(text(info).contains("Overall W/L record"));
		// Each page, and the photos page again once its scores are held
		for (int i : new int[] { 1, 2, 3, 0, 3 }) {
			View page = page(game, i);
			// Every page must show the team name once its data has arrived.
			waitFor(() -> text(page).contains("Riga Wolves"));
		}
	}

	@Test
	public void liveGameShowsTheFeedsAndRefreshes() throws Exception {
		GameActivity game = open("1001", "2013-09-06", "70003");
		View info = page(game, 0);
		// The clock field combines the quarter and the remaining time.
		waitFor(() -> text(info, R.id.game_left_time).equals("Q 3 05:12"));
		assertEquals("55 : 50", text(info, R.id.list_item_result));
		// The status row is visible only while the game is live.
		assertEquals(View.VISIBLE, info.findViewById(R.id.list_game_status).getVisibility());

		// Both tables are looked up once and kept. The refresh refills these same view objects.
		ViewGroup box = (ViewGroup) page(game, 2).findViewById(R.id.box_score_table);
		ViewGroup plays = (ViewGroup) page(game, 3).findViewById(R.id.play_by_play_table);
		waitFor(() -> text(box).contains("Gobert") && text(plays).contains("2pt field goal made by 14 Gobert"));
		// Emptying the tables means the wait below can only pass after the refresh has filled them
		// again.
		box.removeAllViews();
		plays.removeAllViews();
		shadowOf(game).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> text(box).contains("Gobert") && text(plays).contains("2pt field goal made by 14 Gobert"));
	}

	@Test
	public void pushedGameIsLoadedFirstAndANewPushReplacesIt() throws Exception {
		// A push intent carries only the game id, so the competition has to be chosen beforehand.
		pickCompetition("1001");
		// The intent carries push flags and extras: CLEAR_TOP with SINGLE_TOP, isPush, the game id
		// and after=false.
		Intent started = new Intent(context(), GameActivity.class).setAction("Started")
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra("isPush", true).putExtra("gameId", "70003").putExtra("after", false);
		// The controller is kept so that a second intent can be delivered to this same instance.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, started).setup();
		GameActivity game = controller.get();
		// The pager gets its adapter only after the pushed game has been loaded.
		waitFor(() -> ((ViewPager) game.findViewById(R.id.pager)).getAdapter() != null);
		// The activity puts the loaded GameModel back into its intent, together with the feGameId
		// it looked up.
		assertEquals("70003", ((GameModel) game.getIntent().getSerializableExtra("game")).getGameID());
		assertEquals("90003", game.getIntent().getStringExtra("feGameId"));
		View info = page(game, 0);
		waitFor(() -> text(info, R.id.game_left_time).equals("Q 3 05:12"));
		assertEquals("France", text(info, R.id.text_home_country));
		waitFor(() -> ((ImageView) info.findViewById(R.id.list_item_home_flag)).getDrawable() != null);
		View plays = page(game, 3);
		waitFor(() -> text(plays).contains("2pt field goal made by 14 Gobert"));

		Intent after = new Intent(context(), GameActivity.class).setAction("After")
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra("isPush", true).putExtra("gameId", "70001").putExtra("feGameId", "90001")
				.putExtra("competitionId", "1001").putExtra("seasonYear", "2013").putExtra("after", true);
		// newIntent delivers the second push to the running activity, as SINGLE_TOP would.
		controller.newIntent(after);
		// The fragment is looked up again on every poll, because the pager may have rebuilt page 0
		// for the new game.
		waitFor(() -> fragment(game, 0) != null && fragment(game, 0).getView() != null
				&& text(fragment(game, 0).getView(), R.id.list_item_result).equals("75 : 72"));
		assertEquals("Spain", text(fragment(game, 0).getView(), R.id.text_home_country));
	}
}
