/*
 * Tests the app's start. start builds SplashActivity, waits until it finishes, checks that it went
 * to FirstScreenFIBA and builds that screen from the same intent. The home grid lists the loaded
 * competitions and then an "All competitions" tile, in one column on a phone and two on a tablet.
 * The failure tests check that the splash shows the load error and closes without a next screen,
 * both when the service answers with a fault and when it is stopped. The last test checks that a
 * home screen reached from a message loads the competitions itself and stays open when that load
 * fails.
 */
package net.renmefen.fibaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import net.renmefen.fibaapp.models.CompetitionModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInService;

public class StartTest extends AppTestBase {

	/**
	 * Opens the launcher and follows it to the home screen, as a person opening the app.
	 */
	static FirstScreenFIBA start() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FirstScreenFIBA.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FirstScreenFIBA.class, next).setup().get();
	}

	@Test
	public void splashLoadsCompetitionsAndHomeShowsHighlightedTiles() throws Exception {
		// The grid is looked up by the literal id 1, so the home screen's grid must carry that id.
		GridView grid = (GridView) start().findViewById(1);
		assertEquals(1, grid.getNumColumns());
		// There are three tiles: competitions 1001 and 1002, then the "All competitions" tile
		// last.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("1001", ((CompetitionModel) grid.getAdapter().getItem(0)).getId());
		assertEquals("1002", ((CompetitionModel) grid.getAdapter().getItem(1)).getId());
		assertEquals("All competitions", ((CompetitionModel) grid.getAdapter().getItem(2)).getName());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletHomeShowsTilesInTwoColumns() throws Exception {
		GridView grid = (GridView) start().findViewById(1);
		assertEquals(2, grid.getNumColumns());
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void failedLoadShowsErrorAndClosesSplash() throws Exception {
		String error = context().getString(R.string.ws_get_competitions_error);
		// a fault answer from the service
		StandInService.failNext(context().getString(R.string.ws_method_get_all_competitions), "Server busy");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> splash.isFinishing());
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		// A failed load gives a toast and no next screen.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// the service unreachable
		StandInService.stop();
		try {
			// The toasts are reset first, because otherwise the identical toast from the fault
			// case above would pass the next check by itself.
			ShadowToast.reset();
			SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor(() -> offline.isFinishing());
			assertEquals(error, ShadowToast.getTextOfLatestToast());
			assertTrue(shadowOf(offline).getNextStartedActivity() == null);
		} finally {
			// The service is restarted in finally, so later tests find it running even when an
			// assertion here fails.
			startService();
		}
	}

	/**
	 * Back from a pushed message opens the home screen without competitions: it loads them
	 * itself, and when that fails it says so and stays.
	 */
	@Test
	public void homeOpenedFromAMessageSaysWhenItsLoadFails() throws Exception {
		FreeTextActivity message = Robolectric.buildActivity(FreeTextActivity.class).setup().get();
		// Back from the message starts FirstScreenFIBA with an intent that has no competitions in
		// it, so the home screen must load them.
		message.onBackPressed();
		Intent home = shadowOf(message).getNextStartedActivity();
		assertEquals(FirstScreenFIBA.class.getName(), home.getComponent().getClassName());

		String error = context().getString(R.string.ws_get_competitions_error);
		StandInService.failNext(context().getString(R.string.ws_method_get_all_competitions), "Server busy");
		FirstScreenFIBA failed = Robolectric.buildActivity(FirstScreenFIBA.class, home).setup().get();
		waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		// Unlike the splash, the home screen stays open after its load fails.
		assertTrue(!failed.isFinishing());
	}
}
