package net.renmefen.fibaapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.renmefen.fibaapp.ksoap2.tasks.GetAllCompetitionsTask;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInService;

/**
 * Runs the app under Robolectric against the stand-in web service, started on the port the
 * settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startService() throws Exception {
		// Started before each test on the port of the wsdl_url setting, so the app's requests
		// reach it without any other settings.
		StandInService.start(new URL(context().getString(R.string.wsdl_url)).getPort());
	}

	/**
	 * Lets the background tasks the test has started finish, so that their results don't reach
	 * the next test's screens and lists.
	 */
	@After
	public void finishBackgroundTasks() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long deadline = System.currentTimeMillis() + 10000;
		// Ends after three checks in a row find no running pool thread and an idle main looper, or
		// after ten seconds. A single quiet check could fall between a task finishing and its
		// result being posted.
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			// Any busy check puts the count back to zero.
			quiet = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Lets the background tasks run and their results reach the main thread until the condition
	 * holds; fails after ten seconds.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		// Throws AssertionError, so a condition that never holds fails the test instead of hanging
		// it.
		fail("timed out");
	}

	/**
	 * All competitions, as the splash screen loads them.
	 */
	protected static ArrayList<CompetitionModel> loadCompetitions() throws Exception {
		Context c = context();
		WSDataModel ws = new WSDataModel(c.getString(R.string.wsdl_url_cms), c.getString(R.string.ws_namespace),
				c.getString(R.string.ws_method_get_all_competitions),
				c.getString(R.string.ws_results_get_all_competitions));
		// Blocks the test thread for at most ten seconds; a slower answer ends in
		// TimeoutException.
		return new GetAllCompetitionsTask().execute(GetAllCompetitionsTask.createRequest(ws)).get(10, TimeUnit.SECONDS);
	}

	/**
	 * Picks a competition as the home screen does before it opens the competition hub.
	 */
	protected static CompetitionModel pickCompetition(String id) throws Exception {
		for (CompetitionModel competition : loadCompetitions()) {
			if (competition.getId().equals(id)) {
				// Clears the cached lists as well, so lists loaded for an earlier competition are
				// not shown for this one.
				Utils.setCompetitionData(competition);
				StaticListData.resetData();
				return competition;
			}
		}
		throw new AssertionError("no competition " + id);
	}
}
