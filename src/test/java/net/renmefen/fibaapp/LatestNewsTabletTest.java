/*
 * Tablet-layout versions of the latest-news tests, which reuse LatestNewsTest's helpers. An
 * article opens in a detail pane next to the list. Photos and videos are picked from a thumbnail
 * strip, which fills a preview and its caption. The menu's previous and next move along the same
 * list. Each test starts from the static lists the phone tests reset.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.LatestNewsTest.checkVideoScreen;
import static net.renmefen.fibaapp.LatestNewsTest.newsList;
import static net.renmefen.fibaapp.LatestNewsTest.openLatest;
import static net.renmefen.fibaapp.LatestNewsTest.page;
import static net.renmefen.fibaapp.LatestNewsTest.video;
import static net.renmefen.fibaapp.NewsCentreTest.openHub;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.renmefen.fibaapp.activities.LatestNewsActivity;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.detail.LatestNewsDetailFragment;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The latest news, photos and videos and the competition's videos on a tablet: the article shows
 * beside the list, photos and videos in a preview over a strip, with previous and next.
 */
@Config(qualifiers = "sw600dp-land")
public class LatestNewsTabletTest extends AppTestBase {

	/**
	 * Clears the static lists, the latest articles and the video positions, so nothing loaded in
	 * one test leaks into the next.
	 */
	@Before
	public void forgetLoadedLists() {
		new LatestNewsTest().forgetLoadedLists();
	}

	static String paneHeadline(LatestNewsActivity latest) {
		TextView headline = (TextView) latest.findViewById(R.id.news_detail);
		// Returns "" while the pane has no headline view, so a waitFor keeps polling instead of
		// throwing.
		return headline == null ? "" : headline.getText().toString();
	}

	static ArticleModel article(int position) {
		// Reads the static list filled by the load. It is null until then, which is why the wait
		// at 622 checks for null first.
		return StaticListData.getLatestArticlesItems().get(position);
	}

	/**
	 * Waits for the strip of a photos or videos page, picks the thumbnail at this position and
	 * returns the text under the preview.
	 */
	static TextView pickInStrip(View page, final int count, int position) throws Exception {
		// The strip fills in the background, so the helper waits for exactly count thumbnails.
		// Each thumbnail's first child is the part that takes the click.
		final LinearLayout strip = (LinearLayout) page.findViewById(R.id.mygallery);
		waitFor(() -> strip.getChildCount() == count);
		((ViewGroup) strip.getChildAt(position)).getChildAt(0).performClick();
		// The caption under the preview shows the picked item's description.
		return (TextView) page.findViewById(R.id.photo_text);
	}

	/**
	 * The preview opens the video picked in the strip.
	 */
	static void previewOpensVideo(FragmentActivity host, View page, boolean all, int position) throws Exception {
		page.findViewById(R.id.photo_preview).performClick();
		checkVideoScreen(shadowOf(host).getNextStartedActivity(), all, position);
	}

	@Test
	public void theLatestArticlesShowInThePane() throws Exception {
		final LatestNewsActivity latest = openLatest(R.id.news_button);
		// Article 0 is shown in the pane without any click.
		waitFor(() -> StaticListData.getLatestArticlesItems() != null && paneHeadline(latest).equals(article(0).getHeadLine()));

		ListView list = newsList(latest);
		// The real child view at position 2 is passed, not null.
		list.performItemClick(list.getChildAt(2), 2, 2);
		waitFor(() -> paneHeadline(latest).equals(article(2).getHeadLine()));
		// Next moves the pane from article 2 to article 3.
		shadowOf(latest).clickMenuItem(R.id.next);
		waitFor(() -> paneHeadline(latest).equals(article(3).getHeadLine()));

		// an answer without an article leaves the pane as it is
		((LatestNewsDetailFragment) latest.getSupportFragmentManager().findFragmentById(R.id.news_detail_container))
				.processFinish(null);
		// The pane still shows article 3's headline.
		assertEquals(article(3).getHeadLine(), paneHeadline(latest));
	}

	@Test
	public void theLatestPhotosShowInThePreview() throws Exception {
		LatestNewsActivity latest = openLatest(R.id.news_button);
		((ViewPager) latest.findViewById(R.id.latest_pager)).setCurrentItem(1);
		// On the photos page the article pane is hidden.
		assertEquals(View.GONE, latest.findViewById(R.id.news_detail_container).getVisibility());
		// The latest photos page has 7 thumbnails, and the third one is picked.
		TextView text = pickInStrip(page(latest, 1).getView(), 7, 2);
		assertEquals(StaticListData.getListPictures().get(2).getDescription(), text.getText().toString());

		// Previous moves from photo 2 back to photo 1 in the same caption.
		shadowOf(latest).clickMenuItem(R.id.previous);
		assertEquals(StaticListData.getListPictures().get(1).getDescription(), text.getText().toString());
	}

	@Test
	public void theLatestVideoPickedInTheStripOpensOnTheVideoScreen() throws Exception {
		LatestNewsActivity latest = openLatest(R.id.video_button);
		View page = page(latest, 2).getView();
		// The 5 latest videos cover both competitions: 3 from 1001 and 2 from 1002.
		TextView text = pickInStrip(page, 5, 2);
		assertEquals(video(true, 2).getDescription(), text.getText().toString());
		previewOpensVideo(latest, page, true, 2);

		// Next moves the preview from video 2 to video 3.
		shadowOf(latest).clickMenuItem(R.id.next);
		assertEquals(video(true, 3).getDescription(), text.getText().toString());
	}

	@Test
	public void theCompetitionVideoPickedInTheStripOpensOnTheVideoScreen() throws Exception {
		NewsCentreActivity hub = openHub("1001");
		// Section 6 is the hub's video section. Idling lets its fragment be added before
		// findFragmentById looks for it.
		hub.selectSection(6);
		shadowOf(hub.getMainLooper()).idle();
		View page = hub.getSupportFragmentManager().findFragmentById(R.id.section_frame).getView();
		// Competition 1001 has 3 videos, and the second one is picked.
		TextView text = pickInStrip(page, 3, 1);
		assertEquals(video(false, 1).getDescription(), text.getText().toString());
		previewOpensVideo(hub, page, false, 1);

		shadowOf(hub).clickMenuItem(R.id.next);
		assertEquals(video(false, 2).getDescription(), text.getText().toString());
	}
}
