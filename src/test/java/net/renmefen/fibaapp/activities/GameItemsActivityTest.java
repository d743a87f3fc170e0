package net.renmefen.fibaapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import net.renmefen.fibaapp.AppTestBase;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.cloud.ShowGameActivity;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.TeamsLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "sw600dp-land")
public class GameItemsActivityTest extends AppTestBase {

	/**
	 * Opens a game the way ShowGameActivity does: loads it by id and starts the game screen with it.
	 * The competition's teams, whose flags the game screens show, are loaded first as the hub does.
	 */
	private GameItemsActivity open(String gameID) throws Exception {
		final ShowGameActivity show = Robolectric.buildActivity(ShowGameActivity.class,
				new Intent().putExtra("gameId", gameID)).setup().get();
		new TeamsLoader(show).getTeams();
		waitFor(() -> show.isFinishing() && StaticListData.getTeamsItems() != null);
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(GameItemsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GameItemsActivity.class, intent).setup().get();
	}

	private static String text(GameItemsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int rows(GameItemsActivity a, int tableId) {
		TableLayout table = (TableLayout) a.findViewById(tableId);
		return table == null || table.getChildCount() == 0 ? 0 : ((ViewGroup) table.getChildAt(0)).getChildCount();
	}

	private static void select(GameItemsActivity a, int row) {
		ListView list = (ListView) a.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void finishedGameShowsInfoReportBoxscorePlaysAndPhotos() throws Exception {
		pickCompetition("1001");
		final GameItemsActivity a = open("70001");

		for (int i = 0; i < 300; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
		net.renmefen.fibaapp.models.GameModel g = (net.renmefen.fibaapp.models.GameModel) a.getIntent().getSerializableExtra("game");
		System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " cur " + g.getCurrentScoreA() + " " + g.getCurrentScoreB() + " " + g.getIsLive() + " fe " + g.getFeGameID());
		System.out.println("DBG " + rows(a, R.id.game_info_historical_table) + "|" + text(a, R.id.game_data_time) + "|" + text(a, R.id.list_item_venue) + "|" + text(a, R.id.team_group_char)
				+ "|" + text(a, R.id.game_attendance) + "|" + text(a, R.id.game_referees) + "|"
				+ text(a, R.id.list_item_st_and_nd_quarter_scores) + "|" + text(a, R.id.list_item_th_and_ft_quarter_scores));
		waitFor(() -> rows(a, R.id.game_info_historical_table) > 0 && text(a, R.id.game_attendance).trim().length() > 0
				&& text(a, R.id.list_item_st_and_nd_quarter_scores).length() > 0);
		assertEquals("75 : 72", text(a, R.id.list_item_result));
		System.out.println(text(a, R.id.game_data_time) + "|" + text(a, R.id.list_item_venue) + "|" + text(a, R.id.team_group_char)
				+ "|" + text(a, R.id.game_attendance) + "|" + text(a, R.id.game_referees) + "|"
				+ text(a, R.id.list_item_st_and_nd_quarter_scores) + "|" + text(a, R.id.list_item_th_and_ft_quarter_scores));

		select(a, 1);
		waitFor(() -> text(a, R.id.game_report_title).length() > 0);
		System.out.println(text(a, R.id.game_report_title));

		select(a, 2);
		for (int i = 0; i < 300; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
		TableLayout tb = (TableLayout) a.findViewById(R.id.game_boxscore_table);
		System.out.println("DBG2 " + a.getSupportFragmentManager().findFragmentById(R.id.game_detail_container) + " " + tb + " " + (tb == null ? -1 : tb.getChildCount()) + " rows " + rows(a, R.id.game_boxscore_table) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows(a, R.id.game_boxscore_table) > 5);

		select(a, 3);
		waitFor(() -> rows(a, R.id.game_detail_play_table) > 0);

		select(a, 4);
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.mygallery)).getChildCount() == 2);
		assertEquals("Navarro drives against France", text(a, R.id.photo_text));
		shadowOf(a).clickMenuItem(R.id.menu_next);
		assertEquals("Spain celebrate the win", text(a, R.id.photo_text));
		shadowOf(a).clickMenuItem(R.id.menu_previous);
		assertEquals("Navarro drives against France", text(a, R.id.photo_text));
	}
}
