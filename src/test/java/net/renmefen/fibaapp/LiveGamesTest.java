/*
 * Drives the live-games flow through the real activities. openLiveGames starts the app, taps Live
 * on the home screen and builds the activity from the intent that tap fired. openLiveGame waits
 * for the list, checks the one competition header and the one game row, and taps the row. The two
 * device tests then build the screen that tap names: a GameActivity on phones and a
 * LiveGameActivity on tablets. The failure test makes the live-games request fail and checks the
 * toast and the empty list.
 */
package net.renmefen.fibaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.activities.LiveGamesActivity;
import net.renmefen.fibaapp.fragments.GamesFragment;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.util.GroupSectionItemModel;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInService;

/**
 * The home screen's Live button: the live games by competition, each opening its live game screen.
 */
public class LiveGamesTest extends AppTestBase {

	/**
	 * Checking the started intent's class before building it means a wrong target fails here, not
	 * as a cast or null error later.
	 */
	static LiveGamesActivity openLiveGames() throws Exception {
		// A fresh app: no hub has loaded a competition's teams or a game's data
		StaticListData.resetData();
		GamesFragment.clearGameStaticData();
		FirstScreenFIBA home = StartTest.start();
		home.findViewById(R.id.live_button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LiveGamesActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LiveGamesActivity.class, intent).setup().get();
	}

	/**
	 * Lists the one live game under its competition and taps it; returns the intent it starts.
	 */
	static Intent openLiveGame() throws Exception {
		LiveGamesActivity live = openLiveGames();
		ListView list = (ListView) live.findViewById(R.id.live_games_list);
		// The two children are the section header at position 0 and the game row at position 1.
		// Waiting for the children, not just the adapter, makes sure the rows are laid out before
		// getChildAt reads them.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Continental Cup Men 2013", ((GroupSectionItemModel) list.getAdapter().getItem(0)).getTitle());
		assertTrue(!list.getAdapter().isEnabled(0));
		assertEquals("France", ((TextView) list.getChildAt(1).findViewById(R.id.game_home_name)).getText().toString());
		assertEquals("55 : 50", ((TextView) list.getChildAt(1).findViewById(R.id.game_result)).getText().toString());

		// Position and id are both 1, the game row; position 0 is the header, which the adapter
		// reports as disabled.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent game = shadowOf(live).getNextStartedActivity();
		// The tapped game travels as a serialized LiveGameModel under "game", and the flag tells
		// the target screen it was reached from this list.
		assertEquals("70003", ((LiveGameModel) game.getSerializableExtra("game")).getGameID());
		assertTrue(game.getBooleanExtra("isFromLiveGames", false));
		return game;
	}

	@Test
	public void phoneOpensTheGameScreenInLiveMode() throws Exception {
		Intent intent = openLiveGame();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		View info = GameScreenTest.page(game, 0);
		waitFor(() -> GameScreenTest.text(info, R.id.game_left_time).equals("Q 3 05:12"));
		assertEquals("55 : 50", GameScreenTest.text(info, R.id.list_item_result));
		// Page 0 holds the game info; every other tab, from index 1 up to the tab count, must end
		// up showing the home team's name.
		for (int i = 1; i < game.getSupportActionBar().getTabCount(); i++) {
			View page = GameScreenTest.page(game, i);
			waitFor(() -> GameScreenTest.text(page).contains("France"));
		}
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletOpensTheLiveGameScreen() throws Exception {
		assertEquals(LiveGameActivity.class.getName(), openLiveGame().getComponent().getClassName());
	}

	@Test
	public void failedLoadSaysSo() throws Exception {
		// The failure is armed before the activity exists, so the activity's first live-games
		// request is the one that fails.
		StandInService.failNext(context().getString(R.string.ws_method_get_live_games), "Server busy");
		LiveGamesActivity live = openLiveGames();
		String error = context().getString(R.string.ws_get_live_games_error);
		// The toast is the only sign of failure the screen gives, and the list must keep a null
		// adapter rather than an empty one.
		waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) live.findViewById(R.id.live_games_list)).getAdapter());
	}
}
