package net.renmefen.fibaapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
	 * Opens a game as ShowGameActivity does: loads it by id and starts the game screen with it. The
	 * competition's teams, whose flags the game screens show, are loaded first as the hub does.
	 */
	private static GameItemsActivity open(String competitionID, String gameID) throws Exception {
		pickCompetition(competitionID);
		final ShowGameActivity show = Robolectric.buildActivity(ShowGameActivity.class,
				new Intent().putExtra("gameId", gameID)).setup().get();
		new TeamsLoader(show).getTeams();
		waitFor(() -> show.isFinishing() && StaticListData.getTeamsItems() != null);
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(GameItemsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GameItemsActivity.class, intent).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rows of the table the pane built inside the given table. */
	static ViewGroup rows(android.app.Activity a, int tableId) {
		TableLayout table = (TableLayout) a.findViewById(tableId);
		return table == null || table.getChildCount() == 0 ? null : (ViewGroup) table.getChildAt(0);
	}

	/** The text of a row's first cell. */
	static String cell(android.app.Activity a, int tableId, int row) {
		ViewGroup rows = rows(a, tableId);
		return rows == null || rows.getChildCount() <= row ? ""
				: ((TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(0)).getText().toString();
	}

	private static ListView sections(GameItemsActivity a) {
		ListView list = (ListView) a.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		return list;
	}

	private static void select(GameItemsActivity a, int row) {
		shadowOf(sections(a)).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void finishedGameShowsInfoReportBoxscorePlaysAndPhotos() throws Exception {
		final GameItemsActivity a = open("1001", "70001");

		waitFor(() -> text(a, R.id.list_item_th_and_ft_quarter_scores).length() > 0
				&& text(a, R.id.game_referees).length() > 0 && rows(a, R.id.game_info_historical_table) != null);
		assertEquals("75 : 72", text(a, R.id.list_item_result));
		assertEquals("Wednesday, 4 September 2013 17:45h", text(a, R.id.game_data_time));
		assertEquals("Ljubljana", text(a, R.id.list_item_venue));
		assertEquals("A", text(a, R.id.team_group_char));
		assertEquals(" 6200 ", text(a, R.id.game_attendance));
		assertEquals(" LUIGI LAMONICA, ILIJA BELOSEVIC, SRETEN RADOVIC", text(a, R.id.game_referees));
		assertEquals("17-17, 20-19, ", text(a, R.id.list_item_st_and_nd_quarter_scores));
		assertEquals("17-22, 21-14", text(a, R.id.list_item_th_and_ft_quarter_scores));
		assertEquals("TEAM LEADERS", cell(a, R.id.game_info_historical_table, 0));

		select(a, 1);
		waitFor(() -> text(a, R.id.game_report_title).length() > 0);
		assertEquals("Spain edge France 75-72 in the opener", text(a, R.id.game_report_title));

		select(a, 2);
		waitFor(() -> cell(a, R.id.game_boxscore_table, 3).length() > 0);
		assertEquals("Spain", cell(a, R.id.game_boxscore_table, 0));
		assertEquals("4 Navarro, S", cell(a, R.id.game_boxscore_table, 3));
		rows(a, R.id.game_boxscore_table).getChildAt(3).performClick();
		Intent player = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(1011, player.getIntExtra("playerID", 0));
		assertEquals(101, player.getIntExtra("teamID", 0));

		select(a, 3);
		waitFor(() -> rows(a, R.id.game_detail_play_table) != null);
		assertEquals("MIN", cell(a, R.id.game_detail_play_table_header, 0));
		assertTrue(rows(a, R.id.game_detail_play_table).getChildCount() > 5);

		select(a, 4);
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.mygallery)).getChildCount() == 2);
		assertEquals("Navarro drives against France", text(a, R.id.photo_text));
		shadowOf(a).clickMenuItem(R.id.menu_next);
		assertEquals("Spain celebrate the win", text(a, R.id.photo_text));
		shadowOf(a).clickMenuItem(R.id.menu_previous);
		assertEquals("Navarro drives against France", text(a, R.id.photo_text));
	}
}
