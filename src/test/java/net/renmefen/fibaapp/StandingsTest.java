/*
 * Tests the hub's standings section, drawer item 2, with a tab per group round. openSection starts
 * the hub for a competition and picks a drawer section. page finds a pager page's fragment by its
 * switcher tag. rows takes the table the fragments build inside a layout table, and texts joins a
 * row's cells, so assertions compare whole rows as strings. served spots the service's 8-pixel
 * image, and startedTeam reads the team id from the TeamActivity intent a row click starts. The
 * statistics tests reuse these helpers.
 */
package net.renmefen.fibaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.activities.TeamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The hub's standings: a tab per group round of the season, each with its group tables.
 */
public class StandingsTest extends AppTestBase {

	/**
	 * Opens the hub as the home screen does and picks a section in its drawer.
	 */
	static NewsCentreActivity openSection(String competitionId, int section) throws Exception {
		Intent intent = new Intent(context(), NewsCentreActivity.class);
		intent.putExtra("competition", pickCompetition(competitionId));
		NewsCentreActivity hub = Robolectric.buildActivity(NewsCentreActivity.class, intent).setup().get();
		pick(hub, section);
		return hub;
	}

	static void pick(NewsCentreActivity hub, int section) {
		((ListView) hub.findViewById(R.id.left_drawer)).performItemClick(null, section, section);
		// Idling commits the fragment transaction the drawer click starts, so the section's views
		// exist when the method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The view of a pager's page once it is made, else null.
	 */
	static View page(NewsCentreActivity hub, int pagerId, int position) {
		// The result is null while the page is not yet made, so a waitFor condition can keep
		// checking without throwing.
		Fragment page = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
		return page == null ? null : page.getView();
	}

	/**
	 * The rows of a table the fragments build into a table of the layout, else an empty table.
	 */
	static TableLayout rows(View page, int tableId) {
		TableLayout table = page == null ? null : (TableLayout) page.findViewById(tableId);
		// A missing page, a missing table or an empty layout table all give a new empty table with
		// no rows. The table the fragments build is the layout table's first child; in it, row 1
		// is the group header and rows 2 onward are teams.
		return table == null || table.getChildCount() == 0 ? new TableLayout(context()) : (TableLayout) table.getChildAt(0);
	}

	/**
	 * The texts of a row's cells, joined with "|".
	 */
	static String texts(View row) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
			// Cells ["1. Spain", "2", "2/0"] become "1. Spain|2|2/0". Every child is cast to
			// TextView, so a row holding any other view throws.
			s.append(i == 0 ? "" : "|").append(((TextView) ((ViewGroup) row).getChildAt(i)).getText());
		}
		return s.toString();
	}

	/**
	 * Shows the service's image (8 pixels wide).
	 */
	static boolean served(ImageView image) {
		// An 8-pixel-wide bitmap marks the image the service sends, as opposed to any other
		// drawable the view shows first.
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8;
	}

	static int startedTeam(NewsCentreActivity hub) {
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(TeamActivity.class.getName(), intent.getComponent().getClassName());
		// The result is 0 if the intent has no "teamID".
		return intent.getIntExtra("teamID", 0);
	}

	@Test
	public void aTabPerGroupRoundWithItsTable() throws Exception {
		final NewsCentreActivity hub = openSection("1001", 2);
		final ActionBar bar = hub.getSupportActionBar();
		// The season has two group rounds, A and B, so the standings have two tabs.
		waitFor(() -> bar.getTabCount() == 2);
		assertEquals("A", bar.getTabAt(0).getText());
		assertEquals("B", bar.getTabAt(1).getText());

		// Five rows means row 1 is the header and rows 2 to 4 are three teams, from Spain in first
		// place to Slovenia in third.
		waitFor(() -> rows(page(hub, R.id.standings_pager, 0), R.id.standings_table).getChildCount() == 5);
		TableLayout table = rows(page(hub, R.id.standings_pager, 0), R.id.standings_table);
		assertEquals("Group A|GP|W/L|F/A|PTS", texts(table.getChildAt(1)));
		assertEquals("1. Spain|2|2/0|156/140|4", texts(table.getChildAt(2)));
		assertEquals("3. Slovenia|1|0/1|68/81|1", texts(table.getChildAt(4)));

		table.getChildAt(2).performClick();
		// Clicking Spain's row opens team 101.
		assertEquals(101, startedTeam(hub));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletTablesShowTheGroupsSideBySide() throws Exception {
		final NewsCentreActivity hub = openSection("1001", 2);
		// On a tablet the page splits its groups into left and right tables and has no single
		// standings_table. Round B's only group is in the left table, so the right one stays
		// empty.
		waitFor(() -> rows(page(hub, R.id.standings_pager, 1), R.id.standings_table_l).getChildCount() == 5);
		View page = page(hub, R.id.standings_pager, 1);
		assertNull(page.findViewById(R.id.standings_table));
		TableLayout left = rows(page, R.id.standings_table_l);
		assertEquals("Group B|GP|W/L|F/A|PTS", texts(left.getChildAt(1)));
		assertEquals("1. Italy|1|1/0|71/66|2", texts(left.getChildAt(2)));
		assertEquals(0, rows(page, R.id.standings_table_r).getChildCount());

		left.getChildAt(2).performClick();
		// Italy, first in group B, opens team 106.
		assertEquals(106, startedTeam(hub));
	}
}
