/*
 * Runs the competition hub in a large landscape configuration, where the news page holds a detail
 * pane next to the list and the photo page holds a strip with a preview. Each test opens the hub
 * through NewsCentreTest's helpers. It then selects an article or photo by tapping a row, a strip
 * item or the previous/next menu item. Finally it reads the pane, the preview text or the Share
 * intent to see which item is current.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.NewsCentreTest.article;
import static net.renmefen.fibaapp.NewsCentreTest.newsList;
import static net.renmefen.fibaapp.NewsCentreTest.openHub;
import static net.renmefen.fibaapp.NewsCentreTest.page;
import static net.renmefen.fibaapp.NewsCentreTest.sharedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The competition hub's news and photos on a tablet: the article and the photo show beside the
 * list, with previous and next in the action bar.
 */
@Config(qualifiers = "sw600dp-land")
public class NewsCentreTabletTest extends AppTestBase {

	/**
	 * Returns an empty string while the pane has no headline view yet, so waitFor conditions can
	 * call it before the article loads without a null pointer.
	 */
	static String paneHeadline(NewsCentreActivity hub) {
		View pane = page(hub, 0).getView().findViewById(R.id.news_detail_container);
		TextView headline = (TextView) pane.findViewById(R.id.news_detail);
		return headline == null ? "" : headline.getText().toString();
	}

	@Test
	public void theArticlesShowInThePane() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final NewsCentreActivity hub = openHub("1001");
		waitFor(() -> paneHeadline(hub).equals(article(0).getHeadLine()));

		ListView list = newsList(hub);
		// Row 2 is expected to show article(2), because the rows follow the order of
		// StaticListData's article items.
		list.performItemClick(list.getChildAt(2), 2, 2);
		waitFor(() -> paneHeadline(hub).equals(article(2).getHeadLine()));
		assertTrue(sharedIntent(hub).getStringExtra(Intent.EXTRA_SUBJECT)
				.endsWith(": " + article(2).getHeadLine()));

		// Next steps from the shown article 2 to article 3.
		shadowOf(hub).clickMenuItem(R.id.next);
		waitFor(() -> paneHeadline(hub).equals(article(3).getHeadLine()));
	}

	@Test
	public void thePhotoBasketArticleShowsInThePane() throws Exception {
		Intent intent = new Intent(context(), NewsCentreActivity.class);
		intent.putExtra("isPhotoBasketNews", true);
		pickCompetition("1001");
		ArrayList<ArticleModel> one = new ArrayList<ArticleModel>();
		one.add(new ArticleModel("5004", "2013-09-03T12:00:00", "Spain name their twelve", null));
		// The single article is placed in StaticListData before the hub is built, and the list
		// then holds just that one item.
		StaticListData.setArticlesItems(one);

		final NewsCentreActivity hub = Robolectric.buildActivity(NewsCentreActivity.class, intent)
				.setup().get();
		waitFor(() -> paneHeadline(hub).equals("Spain name their twelve"));
		assertEquals(1, newsList(hub).getCount());
	}

	@Test
	public void theStripShowsThePickedPhotoInThePreview() throws Exception {
		final NewsCentreActivity hub = openHub("1001");
		((ViewPager) hub.findViewById(R.id.news_pager)).setCurrentItem(1);
		View photos = page(hub, 1).getView();
		final LinearLayout strip = (LinearLayout) photos.findViewById(R.id.mygallery);
		final TextView text = (TextView) photos.findViewById(R.id.photo_text);
		// Each strip child is a group whose first child takes the click. Picking index 2 updates
		// the preview text at once, with no waiting, and previous then steps back to index 1.
		waitFor(() -> strip.getChildCount() == 5);
		assertEquals(StaticListData.getListPictures().get(0).getDescription(), text.getText().toString());

		((ViewGroup) strip.getChildAt(2)).getChildAt(0).performClick();
		assertEquals(StaticListData.getListPictures().get(2).getDescription(), text.getText().toString());

		shadowOf(hub).clickMenuItem(R.id.previous);
		assertEquals(StaticListData.getListPictures().get(1).getDescription(), text.getText().toString());
	}
}
