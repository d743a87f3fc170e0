/*
 * Checks the hub's team sections, which StandingsTest.openSection and pick bring up. Pick 3 shows
 * all teams, as a list on phones or a grid on tablets; section 4 shows teams grouped under
 * headers. item asks the adapter for a fresh view so each name and flag can be read without
 * layout. Clicks are checked through the team id the hub starts, and groups reads the tablet
 * layout of captions and grids in the order they show.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.StandingsTest.openSection;
import static net.renmefen.fibaapp.StandingsTest.pick;
import static net.renmefen.fibaapp.StandingsTest.served;
import static net.renmefen.fibaapp.StandingsTest.startedTeam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.util.GroupSectionItemModel;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInService;

/**
 * The hub's teams, all of them or by group, each opening its page.
 */
public class TeamsTest extends AppTestBase {

	static Fragment section(NewsCentreActivity hub) {
		// The section shown is whatever fragment sits in section_frame.
		return hub.getSupportFragmentManager().findFragmentById(R.id.section_frame);
	}

	/**
	 * Makes the adapter's view of an item, with its name and flag.
	 */
	static View item(android.widget.AdapterView<?> list, int position) {
		// A null convertView makes the adapter inflate a new view, apart from the list's own
		// children.
		return list.getAdapter().getView(position, null, list);
	}

	static String name(View item) {
		return ((TextView) item.findViewById(R.id.team_name)).getText().toString();
	}

	@Test
	public void allTeamsShowOnTheFirstOpening() throws Exception {
		// the hub's own load of the teams fails, so the section opens before any team is known
		StandInService.failNext("GetTeams", "busy");
		final NewsCentreActivity hub = openSection("1001", 0);
		// Waiting for the failure toast makes sure the section is picked while no team is known
		// yet.
		waitFor(() -> "The teams could not be loaded.".equals(ShadowToast.getTextOfLatestToast()));

		pick(hub, 3);
		final ListView list = (ListView) section(hub).getView().findViewById(R.id.listViewBasicTeams);
		// The list still ends up with all six teams.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		final View spain = item(list, 0);
		assertEquals("Spain", name(spain));
		waitFor(() -> served((ImageView) spain.findViewById(R.id.team_flag)));

		list.performItemClick(spain, 0, 0);
		// Clicking Spain at position 0 starts the page of team 101.
		assertEquals(101, startedTeam(hub));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletGridOfAllTeams() throws Exception {
		final NewsCentreActivity hub = openSection("1002", 0);
		// The teams are in StaticListData before the section is picked, so the grid count is
		// checked right away without waiting.
		waitFor(() -> StaticListData.getTeamsItems() != null);
		pick(hub, 3);
		final GridView grid = (GridView) section(hub).getView().findViewById(R.id.gridViewBasicTeams);
		assertEquals(4, grid.getAdapter().getCount());
		final View team = item(grid, 2);
		assertEquals("Valencia Suns", name(team));
		waitFor(() -> served((ImageView) team.findViewById(R.id.team_flag)));

		grid.performItemClick(team, 2, 2);
		assertEquals(203, startedTeam(hub));
	}

	@Test
	public void teamsByGroupUnderTheirHeaders() throws Exception {
		final NewsCentreActivity hub = openSection("1001", 4);
		final ListView list = (ListView) section(hub).getView().findViewById(R.id.listViewBasicTeams);
		waitFor(() -> list.getAdapter() != null && StaticListData.getTeamsItems() != null);
		// Eight items: GROUP A at 0 with teams at 1 to 3, then GROUP B at 4 with teams at 5 to 7,
		// so Italy at 5 is the first of group B.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("GROUP A", ((GroupSectionItemModel) list.getAdapter().getItem(0)).getTitle());
		// Header items are disabled, so they can't be clicked.
		assertFalse(list.getAdapter().isEnabled(0));
		assertEquals("GROUP B", ((GroupSectionItemModel) list.getAdapter().getItem(4)).getTitle());
		final View italy = item(list, 5);
		assertEquals("Italy", name(italy));
		waitFor(() -> served((ImageView) italy.findViewById(R.id.team_flag)));

		list.performItemClick(italy, 5, 5);
		assertEquals(106, startedTeam(hub));
	}

	/**
	 * The captions and grids of the groups, in the order they show.
	 */
	static String groups(Fragment section) {
		ViewGroup layout = (ViewGroup) section.getView().findViewById(R.id.games_layout);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			// TextViews are captions, written with ":"; every other child is taken as a grid and
			// written as its first team's name and "... ".
			s.append(v instanceof TextView ? ((TextView) v).getText() + ":"
					: ((TeamModel) ((GridView) v).getAdapter().getItem(0)).getName() + "... ");
		}
		return s.toString();
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletGroupsComeBackWithTheirView() throws Exception {
		final NewsCentreActivity hub = openSection("1001", 4);
		waitFor(() -> groups(section(hub)).equals("GROUP A:Spain... GROUP B:Italy... "));
		// Child 3 is group B's grid, since captions and grids alternate: caption A, grid A,
		// caption B, grid B.
		GridView groupB = (GridView) ((ViewGroup) section(hub).getView().findViewById(R.id.games_layout)).getChildAt(3);
		View italy = item(groupB, 0);
		groupB.performItemClick(italy, 0, 0);
		assertEquals(106, startedTeam(hub));

		// the fragment keeps its groups while its view is made again
		Fragment teams = section(hub);
		// Detaching and attaching, with pending transactions run after each, destroy and rebuild
		// the fragment's view while the fragment itself stays; the groups must come back the same.
		hub.getSupportFragmentManager().beginTransaction().detach(teams).commit();
		hub.getSupportFragmentManager().executePendingTransactions();
		hub.getSupportFragmentManager().beginTransaction().attach(teams).commit();
		hub.getSupportFragmentManager().executePendingTransactions();
		assertEquals("GROUP A:Spain... GROUP B:Italy... ", groups(teams));
	}
}
