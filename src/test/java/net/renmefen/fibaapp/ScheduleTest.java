/*
 * Tests the competition hub's Games section, one day per pager page. openSchedule starts
 * NewsCentreActivity for competition 1001, picks drawer item 1 and runs the main looper until the
 * games pager has an adapter, then checks for five day tabs. day switches the pager to a tab and
 * finds that page's fragment by the tag FragmentPagerAdapter gives it. The phone test checks the
 * day's list with its group headers, and that a game click starts GameActivity. The tablet test
 * checks a grid per group, and that clicks start GameItemsActivity or LiveGameActivity. The
 * recreation test checks the pager adapter against the fragments the fragment manager restores.
 */
package net.renmefen.fibaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.pageAdapters.GamesPagerAdapter;
import net.renmefen.fibaapp.util.GroupSectionItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class ScheduleTest extends AppTestBase {

	/**
	 * Opens the hub as the home screen does, picks Games in its drawer and waits for the day tabs.
	 */
	static NewsCentreActivity openSchedule() throws Exception {
		// The hub reads its competition from the "competition" extra, so every test here starts
		// from competition 1001.
		Intent intent = new Intent(context(), NewsCentreActivity.class).putExtra("competition", pickCompetition("1001"));
		NewsCentreActivity hub = Robolectric.buildActivity(NewsCentreActivity.class, intent).setup().get();
		((ListView) hub.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		final ViewPager pager = (ViewPager) hub.findViewById(R.id.games_pager);
		// Each check moves the paused main looper's clock on by 300 ms. Tasks posted to it,
		// delayed ones included, then run before the adapter is checked again.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return pager.getAdapter() != null;
		});
		// The schedule has five days, and tab 0 is 2013-09-04. The day tests below open tab 0 and
		// tab 2 and rely on this order.
		assertEquals(5, hub.getSupportActionBar().getTabCount());
		assertEquals("2013-09-04", hub.getSupportActionBar().getTabAt(0).getText());
		return hub;
	}

	/**
	 * Selecting the page and then idling the looper commits the pager's fragment transaction, so
	 * the fragment can be found. If the page's fragment is not added, findFragmentByTag gives null
	 * and f.getView() throws.
	 */
	static View day(NewsCentreActivity hub, int tab) {
		((ViewPager) hub.findViewById(R.id.games_pager)).setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
		// id>:<position>".
		Fragment f = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.games_pager + ":" + tab);
		return f.getView();
	}

	@Test
	public void phoneListsADaysGamesByGroupAndOpensOne() throws Exception {
		NewsCentreActivity hub = openSchedule();
		final ListView list = (ListView) day(hub, 0).findViewById(R.id.listViewBasicGame);
		waitFor(() -> list.getAdapter() != null);

		// There are four items: group headers at positions 0 and 2, and one game under each at 1
		// and 3.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("A", ((GroupSectionItemModel) list.getAdapter().getItem(0)).getTitle());
		assertEquals("B", ((GroupSectionItemModel) list.getAdapter().getItem(2)).getTitle());
		// Passing null as convertView makes the adapter inflate a new row for position 1, the
		// Spain–France game.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Spain", ((TextView) row.findViewById(R.id.game_home_name)).getText().toString());
		assertEquals("France", ((TextView) row.findViewById(R.id.game_guest_name)).getText().toString());
		assertEquals("75 : 72", ((TextView) row.findViewById(R.id.game_result)).getText().toString());
		assertEquals("17:45 Ljubljana", ((TextView) row.findViewById(R.id.game_info)).getText().toString());

		// Clicking position 1 opens that game. The intent carries it as a serializable GameModel
		// under "game", with id 70001.
		list.performItemClick(null, 1, 1);
		Intent game = shadowOf(hub).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("70001", ((GameModel) game.getSerializableExtra("game")).getGameID());
	}

	@Test
	public void afterRecreationTheAdapterFindsTheRestoredDays() throws Exception {
		Intent intent = new Intent(context(), NewsCentreActivity.class).putExtra("competition", pickCompetition("1001"));
		ActivityController<NewsCentreActivity> controller = Robolectric.buildActivity(NewsCentreActivity.class, intent).setup();
		((ListView) controller.get().findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.games_pager)).getAdapter() != null);
		// a rotation, then Games again
		NewsCentreActivity hub = controller.recreate().get();
		((ListView) hub.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		ViewPager pager = (ViewPager) hub.findViewById(R.id.games_pager);
		waitFor(() -> pager.getAdapter() != null);
		// Idling runs the pending fragment transactions so that position 0's fragment is attached
		// before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.games_pager + ":0");
		assertEquals(shown, ((GamesPagerAdapter) pager.getAdapter()).getFragmentAtPosition(0));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletShowsAGridPerGroupAndOpensTheLiveOrGameScreen() throws Exception {
		NewsCentreActivity hub = openSchedule();
		final ViewGroup groups = (ViewGroup) day(hub, 0).findViewById(R.id.games_layout);
		// The children alternate between a group title and that group's grid. Four children means
		// groups A and B.
		waitFor(() -> groups.getChildCount() == 4);
		assertEquals("Group A", ((TextView) groups.getChildAt(0)).getText().toString());
		assertEquals("Group B", ((TextView) groups.getChildAt(2)).getText().toString());
		GridView grid = (GridView) groups.getChildAt(1);
		assertEquals("70001", ((GameModel) grid.getAdapter().getItem(0)).getGameID());
		grid.performItemClick(null, 0, 0);
		// On a tablet the finished game 70001 opens GameItemsActivity.
		assertEquals(GameItemsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		// Day tab 2 has one group, so it has two children, and its first game, 70003, opens
		// LiveGameActivity.
		final ViewGroup live = (ViewGroup) day(hub, 2).findViewById(R.id.games_layout);
		waitFor(() -> live.getChildCount() == 2);
		((GridView) live.getChildAt(1)).performItemClick(null, 0, 0);
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(LiveGameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("70003", ((GameModel) intent.getSerializableExtra("game")).getGameID());
	}
}
