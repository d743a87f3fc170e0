/*
 * Loads player 1011 of team 101 in competition 1001 and reads its pager pages as text, in the
 * pipe-joined form GameScreenTest.text gives. enterCompetition loads the teams synchronously
 * before the player page is built, and page finds each page by its pager tag. LOG holds the
 * expected game log, which the phone checks on the log page and the tablet checks on both pages.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.GameScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.concurrent.TimeUnit;

import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamsTask;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The player page: the profile with averages and totals, and the game-by-game log.
 */
public class PlayerPageTest extends AppTestBase {

	/**
	 * Picks the competition and loads its teams (the flags come from them), as the hub does.
	 */
	static void enterCompetition(String id) throws Exception {
		pickCompetition(id);
		// The task runs and is awaited for up to 10 seconds, and its result is stored in
		// StaticListData before any screen is built.
		StaticListData.setTeamsItems(new GetTeamsTask().execute(GetTeamsTask.createRequest(new WSDataModel(
				context().getString(R.string.wsdl_url), context().getString(R.string.ws_namespace),
				context().getString(R.string.ws_method_get_teams), context().getString(R.string.ws_results_get_teams))))
				.get(10, TimeUnit.SECONDS));
	}

	static Fragment page(android.support.v4.app.FragmentActivity a, int position) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	static PlayerActivity openPlayer(int playerId, int teamId) {
		Intent intent = new Intent(context(), PlayerActivity.class);
		intent.putExtra("playerID", playerId);
		intent.putExtra("teamID", teamId);
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
	}

	/**
	 * Two games: 9 and 14 points give the 23 total and the 11.5 average, rebounds 9 and 6 give
	 * 7.5, and assists 3 and 3 give 3.0.
	 */
	static final String LOG = "MATCH|MIN|REB (O-D)|AS|PTS|vs France|24|9 (2-7)|3|9|vs Slovenia|24|6 (2-4)|3|14|";

	@Test
	public void showsTheProfileTheTotalsAndTheGameLog() throws Exception {
		enterCompetition("1001");
		final PlayerActivity player = openPlayer(1011, 101);
		final View info = page(player, 0).getView();
		waitFor(() -> text(info.findViewById(R.id.player_acc_stat_table)).length() > 0);

		assertEquals("SERGIO NAVARRO|Spanish|22.09.1984|Madrid|1.86 m|Guard|",
				text(info).substring(0, text(info).indexOf("STATISTICS")));
		assertEquals("STATISTICS|Points per game:|11.5|Rebounds per game:|7.5|Assists per game:|3.0|",
				text(info.findViewById(R.id.player_stat_table)));
		String totals = text(info.findViewById(R.id.player_acc_stat_table));
		assertTrue(totals, totals.contains("|Points:|23|Average:|11.5|"));

		final View log = page(player, 1).getView();
		// Waits for both the log header and the profile name, since the log page repeats the
		// player's name above its table.
		waitFor(() -> text(log).contains("MATCH") && text(log).startsWith("SERGIO NAVARRO|"));
		assertEquals(LOG, text(log.findViewById(R.id.player_stat_table)));
		assertTrue(text(log).startsWith("SERGIO NAVARRO|Spanish|"));
	}

	/**
	 * On tablets the info page shows the game log too, and the log page keeps its own.
	 */
	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletsShowTheLogBesideTheProfile() throws Exception {
		enterCompetition("1001");
		PlayerActivity player = openPlayer(1011, 101);
		final View info = page(player, 0).getView().findViewById(R.id.player_game_stat_table);
		final View log = page(player, 1).getView().findViewById(R.id.player_stat_table);
		waitFor(() -> text(info).length() > 0 && text(log).length() > 0);

		// The info page's copy of the log spaces its rebounds header differently, so only that
		// column title is changed before comparing.
		assertEquals(LOG.replace("REB (O-D)", "REB (O - D)"), text(info));
		assertEquals(LOG, text(log));
	}
}
