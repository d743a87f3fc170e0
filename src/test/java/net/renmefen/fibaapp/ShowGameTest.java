/*
 * Checks that ShowGameActivity and ShowLiveGameActivity, given only a "gameId" extra, end on the
 * right game screen. show clears the static game data, starts the screen and waits for it to
 * finish. It then takes the intent the screen started and builds that activity from it. On a phone
 * both games open GameActivity, whose pages are read with GameScreenTest's page and text. On a
 * tablet the finished game opens GameItemsActivity and the live game opens LiveGameActivity, read
 * with TabletGameTest.text.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.GameScreenTest.page;
import static net.renmefen.fibaapp.GameScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.cloud.ShowGameActivity;
import net.renmefen.fibaapp.cloud.ShowLiveGameActivity;
import net.renmefen.fibaapp.fragments.GamesFragment;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * ShowGameActivity and ShowLiveGameActivity, started with only a game's id in a fresh app: each
 * loads the game and opens its game screen.
 */
public class ShowGameTest extends AppTestBase {

	/** The game screen the screen opens for this game. */
	static <T extends Activity> T show(Class<? extends Activity> screen, String gameID, Class<T> opened) throws Exception {
		// Clearing StaticListData and GamesFragment's static game data means no game cached by an
		// earlier test in the same process can satisfy the screen.
		StaticListData.resetData();
		GamesFragment.clearGameStaticData();
		Activity show = Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("gameId", gameID)).setup().get();
		// getNextStartedActivity is read only after the show screen is finishing, so the intent it
		// started is already recorded.
		waitFor(() -> show.isFinishing());
		Intent next = shadowOf(show).getNextStartedActivity();
		assertEquals(opened.getName(), next.getComponent().getClassName());
		// The opened screen is built from the very intent the show screen started, so it gets
		// whatever game extras that screen put in.
		return Robolectric.buildActivity(opened, next).setup().get();
	}

	@Test
	public void phoneOpensTheFinishedAndTheLiveGame() throws Exception {
		GameActivity game = show(ShowGameActivity.class, "70001", GameActivity.class);
		View info = page(game, 0);
		// The quarter scores and the home flag both fill in later, so the test waits for both
		// before checking the result.
		waitFor(() -> text(info, R.id.list_item_th_and_ft_quarter_scores).equals("17-22, 21-14")
				&& ((ImageView) info.findViewById(R.id.list_item_home_flag)).getDrawable() != null);
		assertEquals("75 : 72", text(info, R.id.list_item_result));
		// Every page after the info page names the home team, Spain.
		for (int i = 1; i < game.getSupportActionBar().getTabCount(); i++) {
			View page = page(game, i);
			waitFor(() -> text(page).contains("Spain"));
		}
		// The third page from the end holds the box score. The live check below reads the same
		// page.
		waitFor(() -> text(page(game, game.getSupportActionBar().getTabCount() - 3)).contains("Navarro"));

		GameActivity live = show(ShowLiveGameActivity.class, "70003", GameActivity.class);
		View liveInfo = page(live, 0);
		// Only a live game shows the quarter and clock, as "Q 3 05:12", and makes the status view
		// visible.
		waitFor(() -> text(liveInfo, R.id.game_left_time).equals("Q 3 05:12"));
		assertEquals(View.VISIBLE, liveInfo.findViewById(R.id.list_game_status).getVisibility());
		View box = page(live, live.getSupportActionBar().getTabCount() - 3);
		waitFor(() -> text(box).contains("Gobert"));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletOpensTheFinishedGameAndTheLiveGameScreen() throws Exception {
		GameItemsActivity game = show(ShowGameActivity.class, "70001", GameItemsActivity.class);
		// The texts TabletGameTest.text returns end in "|". A referees text longer than 1
		// therefore means more than that mark alone has arrived.
		waitFor(() -> TabletGameTest.text(game, R.id.game_referees).length() > 1
				&& TabletGameTest.text(game, R.id.list_item_th_and_ft_quarter_scores).equals("17-22, 21-14|"));
		// Joining the result and the attendance checks both in one assertion.
		assertEquals("75 : 72| 6200 |", TabletGameTest.text(game, R.id.list_item_result) + TabletGameTest.text(game, R.id.game_attendance));

		LiveGameActivity live = show(ShowLiveGameActivity.class, "70003", LiveGameActivity.class);
		waitFor(() -> TabletGameTest.text(live, R.id.list_item_result).equals("55 : 50|")
				&& TabletGameTest.text(live, R.id.home_team_facts_table).contains("Gobert"));
		assertEquals("Q 3 05:12|", TabletGameTest.text(live, R.id.game_quarter_and_time_left));
	}
}
