/*
 * Phone tests of the latest news, photos and videos reached from the home screen, the hub's video
 * section and the video screen. Static helpers open the latest screen through a home-screen
 * button, find pager pages by their adapter tags and check a started video screen.
 * LatestNewsTabletTest reuses them. The test set-up clears the static lists and video positions
 * that the screens share between runs.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.NewsCentreTest.openHub;
import static net.renmefen.fibaapp.NewsCentreTest.served;
import static net.renmefen.fibaapp.NewsCentreTest.sharedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import net.renmefen.fibaapp.activities.LatestNewsActivity;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.fragments.VideoFragment;
import net.renmefen.fibaapp.latest.LatestVideoFragment;
import net.renmefen.fibaapp.models.YouTubeVideoModel;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInService;

/**
 * The latest news, photos and videos of all competitions, the competition's videos and the video
 * screen, on a phone.
 */
public class LatestNewsTest extends AppTestBase {

	/**
	 * The screens keep their loaded lists in statics, so these are cleared before each test, or
	 * one test's data would be seen by the next.
	 */
	@Before
	public void forgetLoadedLists() {
		StaticListData.resetData();
		StaticListData.setLatestArticlesItems(null);
		// Both video fragments go back to -1, so that neither one carries over a position set in
		// an earlier test.
		LatestVideoFragment.mPrevious = -1;
		VideoFragment.mPrevious = -1;
	}

	/**
	 * Opens the latest news screen with the home screen's button.
	 */
	static LatestNewsActivity openLatest(int button) throws Exception {
		// The button only records the intent it starts. The test reads that intent and builds the
		// activity from it.
		FirstScreenFIBA home = StartTest.start();
		home.findViewById(button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LatestNewsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LatestNewsActivity.class, intent).setup().get();
	}

	static Fragment page(LatestNewsActivity latest, int position) {
		// Pages are found under FragmentPagerAdapter's tag for the latest pager.
		return latest.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.latest_pager + ":" + position);
	}

	static ListView newsList(LatestNewsActivity latest) {
		// Page 0, the article list, is a SherlockListFragment.
		return ((SherlockListFragment) page(latest, 0)).getListView();
	}

	static YouTubeVideoModel video(boolean all, int position) {
		// all selects the list of every competition's videos. Otherwise the current competition's
		// list is used.
		return (all ? StaticListData.getAllYoutubeVideos() : StaticListData.getYoutubeVideos())
				.getVideoList().get(position);
	}

	/**
	 * Checks the video screen the intent opens: it shows that video and plays it on the video site.
	 */
	static void checkVideoScreen(Intent started, boolean all, int position) throws Exception {
		assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
		// The default of -1 makes a missing position extra fail.
		assertEquals(position, started.getIntExtra("position", -1));
		VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class, started).setup().get();
		// its white text on the dark background
		assertTrue(screen.findViewById(R.id.video_layout).getBackground() != null);
		YouTubeVideoModel video = video(all, position);
		assertEquals(video.getTitle(), ((TextView) screen.findViewById(R.id.video_title)).getText().toString());
		assertEquals(video.getDescription(), ((TextView) screen.findViewById(R.id.video_description)).getText()
				.toString());
		// The share text must end in the video's short watch link built from its id.
		assertTrue(sharedIntent(screen).getStringExtra(Intent.EXTRA_TEXT).endsWith("http://youtu.be/" + video.getId()));

		screen.findViewById(R.id.video_play).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		// Play starts an ACTION_VIEW intent whose data is that same link.
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://youtu.be/" + video.getId(), play.getDataString());
	}

	@Test
	public void newsButtonListsTheLatestArticlesAndOpensOne() throws Exception {
		final LatestNewsActivity latest = openLatest(R.id.news_button);
		// The news button opens the pager at page 0.
		assertEquals(0, ((ViewPager) latest.findViewById(R.id.latest_pager)).getCurrentItem());
		assertTrue(latest.findViewById(R.id.latest_pager).getBackground() != null);
		waitFor(() -> newsList(latest).getAdapter() != null);
		// every competition's articles
		assertEquals(8, newsList(latest).getCount());

		ListView list = newsList(latest);
		// The clicked position goes to the detail screen as its news_id, an index into the latest
		// list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = shadowOf(latest).getNextStartedActivity();
		assertEquals(LatestNewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("news_id", -1));

		LatestNewsDetailActivity detail = Robolectric.buildActivity(LatestNewsDetailActivity.class, started)
				.setup().get();
		final TextView headline = (TextView) detail.findViewById(R.id.news_detail);
		// The headline is filled in the background, so the test polls for it.
		waitFor(() -> headline.getText().length() > 0);
		assertEquals(StaticListData.getLatestArticlesItems().get(1).getHeadLine(), headline.getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.news_article)).getText().length() > 0);
		// from the files host of the settings
		final ImageView image = (ImageView) detail.findViewById(R.id.news_full_image);
		waitFor(() -> served(image));
	}

	@Test
	public void latestPhotosOpenTheSwipeViewer() throws Exception {
		LatestNewsActivity latest = openLatest(R.id.news_button);
		((ViewPager) latest.findViewById(R.id.latest_pager)).setCurrentItem(1);
		final GridView grid = (GridView) page(latest, 1).getView().findViewById(R.id.pictures_view);
		waitFor(() -> grid.getAdapter() != null);
		// The latest photos page has 7 photos.
		assertEquals(7, grid.getCount());

		grid.performItemClick(null, 3, 3);
		Intent started = shadowOf(latest).getNextStartedActivity();
		assertEquals(PhotosDetailActivity.class.getName(), started.getComponent().getClassName());
		// firstScreen is true when the viewer is opened from the latest screen.
		assertTrue(started.getBooleanExtra("firstScreen", false));
		PhotosDetailActivity viewer = Robolectric.buildActivity(PhotosDetailActivity.class, started).setup().get();
		// The viewer opens at the clicked photo, index 3.
		assertEquals(3, ((ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());
	}

	@Test
	public void videoButtonOpensTheLatestVideosAndOneOnTheVideoScreen() throws Exception {
		LatestNewsActivity latest = openLatest(R.id.video_button);
		// The video button opens the pager at page 2.
		assertEquals(2, ((ViewPager) latest.findViewById(R.id.latest_pager)).getCurrentItem());
		final GridView grid = (GridView) page(latest, 2).getView().findViewById(R.id.pictures_view);
		waitFor(() -> grid.getAdapter() != null);
		// both competitions' videos, newest first
		assertEquals(5, grid.getCount());
		// Newest first, so this title is at index 0.
		assertEquals("Slovenia v Spain highlights", video(true, 0).getTitle());

		grid.performItemClick(null, 1, 1);
		Intent started = shadowOf(latest).getNextStartedActivity();
		// allVideos is true from the latest screen and false from the hub, which picks the list
		// video() reads.
		assertTrue(started.getBooleanExtra("allVideos", false));
		checkVideoScreen(started, true, 1);
	}

	@Test
	public void theHubsVideoSectionListsTheCompetitionsVideos() throws Exception {
		NewsCentreActivity hub = openHub("1002");
		hub.selectSection(6);
		shadowOf(hub.getMainLooper()).idle();
		final GridView grid = (GridView) hub.getSupportFragmentManager().findFragmentById(R.id.section_frame)
				.getView().findViewById(R.id.pictures_view);
		waitFor(() -> grid.getAdapter() != null);
		// Competition 1002 has 2 videos.
		assertEquals(2, grid.getCount());
		assertEquals("Valencia Suns v Riga Wolves", video(false, 0).getTitle());

		grid.performItemClick(null, 1, 1);
		Intent started = shadowOf(hub).getNextStartedActivity();
		assertFalse(started.getBooleanExtra("allVideos", false));
		checkVideoScreen(started, false, 1);
	}

	@Test
	public void aVideoSectionWithoutVideosOrWithAFaultSaysSo() throws Exception {
		NewsCentreActivity hub = openHub("1003");
		hub.selectSection(6);
		// Competition 1003 has no videos, and the section says so in a toast.
		waitFor(() -> "No videos".equals(ShadowToast.getTextOfLatestToast()));

		// The next call to the playlist method fails with the given message. Selecting the section
		// again then shows the error text from the app's strings.
		StandInService.failNext(context().getString(R.string.ws_method_get_video_playlists), "Server busy");
		hub.selectSection(6);
		waitFor(() -> context().getString(R.string.ws_get_video_playlists).equals(ShadowToast.getTextOfLatestToast()));
		// After the fault, no video list is kept.
		assertEquals(null, StaticListData.getYoutubeVideos());
	}
}
