/*
 * Tests the hub's statistics section, drawer item 5. Page 0 ranks players and page 1 ranks teams,
 * by the category chosen in a spinner. category waits for a first ranking, selects the category,
 * and waits until the header row ends with that category's columns. cell reads one cell of the
 * ranking, ranked checks the last column only falls or stays level going down, and teamName finds
 * a team's name in StaticListData. The tablet tests also check the leader's card next to the
 * ranking. The StandingsTest helpers find the pages and tables.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.StandingsTest.openSection;
import static net.renmefen.fibaapp.StandingsTest.page;
import static net.renmefen.fibaapp.StandingsTest.rows;
import static net.renmefen.fibaapp.StandingsTest.served;
import static net.renmefen.fibaapp.StandingsTest.startedTeam;
import static net.renmefen.fibaapp.StandingsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The hub's statistics: players and teams ranked by the category picked in the spinner, with the
 * leader's card on tablets.
 */
public class StatisticsTest extends AppTestBase {

	/**
	 * Opens the statistics of competition 1001 with this category picked on the page.
	 */
	static View category(final NewsCentreActivity hub, final int position, int category, final String header) throws Exception {
		// Waiting for more than the header row means the page and its spinner are built before a
		// category is selected.
		waitFor(() -> rows(page(hub, R.id.statistics_pager, position), R.id.statistics_table).getChildCount() > 1);
		((Spinner) page(hub, R.id.statistics_pager, position).findViewById(R.id.filter_spinner)).setSelection(category);
		// Matching the end of the header tells the new category's ranking apart from the one shown
		// before. Category 16 gives a header ending "|G|AS|AS/TO|AVG".
		waitFor(() -> texts(rows(page(hub, R.id.statistics_pager, position), R.id.statistics_table).getChildAt(0)).endsWith(header));
		return page(hub, R.id.statistics_pager, position);
	}

	/**
	 * The cell of a row of the page's ranking.
	 */
	static String cell(View page, int row, int column) {
		// Row 0 is the header, and row 1 is the first-ranked entry.
		return ((TextView) ((ViewGroup) rows(page, R.id.statistics_table).getChildAt(row)).getChildAt(column)).getText().toString();
	}

	/**
	 * Checks that the ranking's last column never grows down the table.
	 */
	static void ranked(View page) {
		TableLayout table = rows(page, R.id.statistics_table);
		// At least one data row after row 1 is needed, so the loop compares at least one pair.
		assertTrue(table.getChildCount() > 2);
		for (int i = 2; i < table.getChildCount(); i++) {
			int last = ((ViewGroup) table.getChildAt(i)).getChildCount() - 1;
			// Each row from 2 on is compared with the row above it: 12.5 then 11.0 passes, 11.0
			// then 12.5 fails. A non-numeric last cell throws NumberFormatException.
			assertTrue(Double.valueOf(cell(page, i - 1, last)) >= Double.valueOf(cell(page, i, last)));
		}
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static String teamName(int id) {
		// This is a linear search that returns null when no team has the id.
		// StaticListData.getTeamsItems() must not be null, which is why the team tests wait for it
		// first.
		for (GroupItemInterface team : StaticListData.getTeamsItems()) {
			if (((TeamModel) team).getId() == id) {
				return ((TeamModel) team).getName();
			}
		}
		return null;
	}

	@Test
	public void aCategoryRanksThePlayers() throws Exception {
		NewsCentreActivity hub = openSection("1001", 5);
		View players = category(hub, 0, 16, "|G|AS|AS/TO|AVG");
		// The first 11 characters of the header are exactly "Player|Team".
		assertEquals("Player|Team", texts(rows(players, R.id.statistics_table).getChildAt(0)).substring(0, 11));
		ranked(players);

		rows(players, R.id.statistics_table).getChildAt(1).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		// the sample's player ids begin with their team's id
		assertEquals(intent.getIntExtra("playerID", 0) / 10, intent.getIntExtra("teamID", 0));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletLeaderCardOfThePlayers() throws Exception {
		final NewsCentreActivity hub = openSection("1001", 5);
		waitFor(() -> StaticListData.getTeamsItems() != null);
		final View players = category(hub, 0, 15, "|G|RO|RD|REB|AVG");
		ranked(players);
		// Row 1's name cell reads "1. <name>", so substring(3) strips the three characters "1. ".
		String leader = cell(players, 1, 0).substring(3);
		assertEquals("Leader", text(players, R.id.leader_text));
		// The leader's card shows that name in upper case.
		assertEquals(leader.toUpperCase(), text(players, R.id.player_name));
		waitFor(() -> served((ImageView) players.findViewById(R.id.player_photo)));
		waitFor(() -> served((ImageView) players.findViewById(R.id.imageTeamFlagView)));
		assertTrue(text(players, R.id.player_height_data).endsWith(" m"));
		assertEquals(View.VISIBLE, players.findViewById(R.id.player_nationality).getVisibility());

		// the leader's rebounds per game are the ranking's average: offensive and defensive
		TableLayout card = rows(players, R.id.player_stat_table);
		// In the rebounds header Player|Team|G|RO|RD|REB|AVG, column 6 is AVG.
		assertEquals("Rebounds per game|" + cell(players, 1, 6), texts(card.getChildAt(2)));
	}

	@Test
	public void aCategoryRanksTheTeams() throws Exception {
		NewsCentreActivity hub = openSection("1001", 5);
		waitFor(() -> StaticListData.getTeamsItems() != null);
		View teams = category(hub, 1, 17, "|G|ST|AVG");
		assertEquals("Name|G|ST|AVG", texts(rows(teams, R.id.statistics_table).getChildAt(0)));
		ranked(teams);

		String first = cell(teams, 1, 0);
		rows(teams, R.id.statistics_table).getChildAt(1).performClick();
		// The top team's cell, "1. <name>", must match the name of the team the click opened.
		assertEquals(first, "1. " + teamName(startedTeam(hub)));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletLeaderCardOfTheTeams() throws Exception {
		final NewsCentreActivity hub = openSection("1001", 5);
		waitFor(() -> StaticListData.getTeamsItems() != null);
		final View teams = category(hub, 1, 0, "|G|PTS|AVG");
		// Category 0 ranks teams by points, and Lithuania leads.
		assertEquals("1. Lithuania", cell(teams, 1, 0));
		// The team card fills in later and shows the name in upper case.
		waitFor(() -> text(teams, R.id.team_name).equals("LITHUANIA"));
		assertEquals("ADMINISTRATION", text(teams, R.id.text_contact));
		assertEquals(" Main Street 104, Vilnius", text(teams, R.id.address));
		assertEquals(" +00 1 011544", text(teams, R.id.telephone));
		assertEquals(" +00 1 011545", text(teams, R.id.fax));
		assertEquals(" office@lkf.example", text(teams, R.id.email));
		assertEquals(" http://www.lkf.example/", text(teams, R.id.web_page));
		assertEquals(View.VISIBLE, teams.findViewById(R.id.email_text).getVisibility());
		waitFor(() -> served((ImageView) teams.findViewById(R.id.reportImage)));
		waitFor(() -> served((ImageView) teams.findViewById(R.id.imageTeamFlagView)));
	}
}
