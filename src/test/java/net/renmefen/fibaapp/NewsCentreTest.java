/*
 * Exercises the competition hub on a phone through static helpers that the tablet and photo-basket
 * tests reuse. openHub builds the hub from an intent carrying the picked competition, and page
 * finds a pager page by the tag FragmentPagerAdapter gives it. newsList and article read the list
 * and the articles held in StaticListData. The tests follow taps from the news list and the photo
 * grid into the detail and swipe viewer screens, and check the Share intent through sharedIntent.
 * They also run the article task directly, with the order of basic and full requests under test,
 * and check the centred crop BackgroundHelper cuts for backgrounds.
 */
package net.renmefen.fibaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.ShareActionProvider;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetArticlesTask;
import net.renmefen.fibaapp.master.NewsListFragment;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The competition hub's news and photos on a phone.
 */
public class NewsCentreTest extends AppTestBase {

	/**
	 * Opens the hub as the home screen does, for the competition with this id.
	 */
	static NewsCentreActivity openHub(String competitionId) throws Exception {
		Intent intent = new Intent(context(), NewsCentreActivity.class);
		intent.putExtra("competition", pickCompetition(competitionId));
		return Robolectric.buildActivity(NewsCentreActivity.class, intent).setup().get();
	}

	/**
	 * FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the position,
	 * so page 0 is the news page and page 1 the photos. The lookup gives null for a page not yet
	 * created.
	 */
	static Fragment page(NewsCentreActivity hub, int position) {
		return hub.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.news_pager + ":" + position);
	}

	static ListView newsList(NewsCentreActivity hub) {
		// The list fragment sits inside page 0 as a child fragment, so it is found through that
		// page's child fragment manager by its container id.
		NewsListFragment list = (NewsListFragment) page(hub, 0).getChildFragmentManager()
				.findFragmentById(R.id.news_list_container);
		return list.getListView();
	}

	/**
	 * Reads the shared static list, so it reflects whichever competition loaded last; tests call
	 * it only after the hub has loaded its news.
	 */
	static ArticleModel article(int position) {
		return StaticListData.getArticlesItems().get(position);
	}

	/**
	 * The intent the Share item offers.
	 */
	static Intent sharedIntent(Context c) throws Exception {
		// The chooser model is not reached through public API. Its static get and its getIntent
		// are looked up by reflection with access checks turned off, keyed by the context and the
		// Share provider's default history file name.
		Method get = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel")
				.getDeclaredMethod("get", Context.class, String.class);
		get.setAccessible(true);
		Object model = get.invoke(null, c, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		Method intent = model.getClass().getDeclaredMethod("getIntent");
		intent.setAccessible(true);
		return (Intent) intent.invoke(model);
	}

	/**
	 * Shows the service's image (8 pixels wide), not the stub.
	 */
	static boolean served(ImageView image) {
		return image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8;
	}

	@Test
	public void opensThePinkCompetitionWithItsNews() throws Exception {
		final NewsCentreActivity hub = openHub("1002");
		waitFor(() -> newsList(hub).getCount() == 2);

		// Competition 1002 must map to comp type 1 and theme the action bar with the pink style.
		assertEquals(1, BackgroundHelper.getCompType(hub));
		TypedValue actionBarStyle = new TypedValue();
		hub.getTheme().resolveAttribute(android.R.attr.actionBarStyle, actionBarStyle, true);
		assertEquals(R.style.ActionBar_Pink, actionBarStyle.resourceId);
		assertEquals("Praha Hawks open with a win", article(0).getHeadLine());
	}

	@Test
	public void aRowOpensTheArticleWithShare() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final NewsCentreActivity hub = openHub("1002");
		waitFor(() -> newsList(hub).getCount() == 2);
		ListView list = newsList(hub);
		// Row 1 starts the detail screen with news_id 1, the row's index in the list.
		list.performItemClick(list.getChildAt(1), 1, 1);

		Intent started = shadowOf(hub).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("news_id", -1));

		final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, started)
				.setup().get();
		final TextView headline = (TextView) detail.findViewById(R.id.news_detail);
		// The headline fills in after loading, so the text checks wait until it is non-empty.
		waitFor(() -> headline.getText().length() > 0);
		assertEquals("Valencia Suns sign a new centre", headline.getText().toString());
		assertEquals("Team news", ((TextView) detail.findViewById(R.id.news_date)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.news_article)).getText().toString()
				.contains("Valencia"));
		final ImageView image = (ImageView) detail.findViewById(R.id.news_full_image);
		// The image loads apart from the text and is accepted only once the served 8-pixel bitmap
		// has replaced the stub.
		waitFor(() -> served(image));
		assertTrue(sharedIntent(detail).getStringExtra(Intent.EXTRA_SUBJECT)
				.endsWith(": Valencia Suns sign a new centre"));
	}

	/**
	 * An article that has no image opens with its headline and text.
	 */
	@Test
	public void anArticleWithoutAnImageOpensWithItsText() throws Exception {
		// Competition 1003 has a single article, which has no image.
		final NewsCentreActivity hub = openHub("1003");
		waitFor(() -> newsList(hub).getCount() == 1);
		newsList(hub).performItemClick(newsList(hub).getChildAt(0), 0, 0);

		final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		final TextView headline = (TextView) detail.findViewById(R.id.news_detail);
		waitFor(() -> headline.getText().length() > 0);
		assertEquals("U20 Championship tips off in Tallinn", headline.getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.news_article)).getText().toString()
				.contains("starts on Thursday"));
	}

	@Test
	public void aGridPhotoOpensTheSwipeViewerThere() throws Exception {
		final NewsCentreActivity hub = openHub("1001");
		final GridView grid = (GridView) page(hub, 1).getView().findViewById(R.id.pictures_view);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 5);
		// A null view is enough here; the grid click is expected to act on position 2 and open the
		// viewer on the third photo.
		grid.performItemClick(null, 2, 2);

		Intent started = shadowOf(hub).getNextStartedActivity();
		assertEquals(PhotosDetailActivity.class.getName(), started.getComponent().getClassName());
		PhotosDetailActivity viewer = Robolectric.buildActivity(PhotosDetailActivity.class, started)
				.setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
		assertEquals(2, pager.getCurrentItem());
		String description = StaticListData.getListPictures().get(2).getDescription();
		// ViewPager children follow the order in which pages were added, not their positions, so
		// the page for photo 2 is found by its description. Ids 3 and 2 are the ids the viewer's
		// pages give their text and image.
		for (int i = 0; i < pager.getChildCount(); i++) {
			final View photo = pager.getChildAt(i);
			if (((TextView) photo.findViewById(3)).getText().toString().equals(description)) {
				waitFor(() -> served((ImageView) photo.findViewById(2)));
				return;
			}
		}
		// Reached only if no built page shows photo 2's description.
		fail("no page of the photo");
	}

	/**
	 * Builds the service description from string resources: WSDL url, namespace, and the method
	 * and result names passed as resource ids.
	 */
	static WSDataModel articlesWS(int method, int result) {
		return new WSDataModel(context().getString(R.string.wsdl_url), context().getString(R.string.ws_namespace),
				context().getString(method), context().getString(result));
	}

	/**
	 * After a request for basic articles, a game's articles and all the news are still read in
	 * full.
	 */
	@Test
	public void fullArticlesAreReadInFullAfterBasicOnes() throws Exception {
		pickCompetition("1001");
		WSDataModel competition = articlesWS(R.string.ws_method_get_competition_articles_v2,
				R.string.ws_results_get_competition_articles_v2);
		// The request createRequest_v2 returns is discarded; the call is made so that a basic
		// articles request comes before each full one, which is the order under test.
		GetArticlesTask.createRequest_v2(competition);
		// get with a 10-second limit blocks until the task finishes and throws a TimeoutException
		// if it does not.
		ArrayList<ArticleModel> game = new GetArticlesTask().execute(GetArticlesTask.createGameRequest("70001", competition))
				.get(10, TimeUnit.SECONDS);
		assertEquals("Spain held on in the last minute to beat France 75-72 in Ljubljana.", game.get(0).getSummary());

		GetArticlesTask.createRequest_v2(competition);
		ArrayList<ArticleModel> all = new GetArticlesTask().execute(GetArticlesTask.createRequestAllNews(30,
				articlesWS(R.string.ws_method_get_articles_v2, R.string.ws_results_get_articles_v2), false))
				.get(10, TimeUnit.SECONDS);
		assertNotNull(all.get(0).getSummary());
	}

	@Test
	public void swipingToTheLastPhotoSharesIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final NewsCentreActivity hub = openHub("1001");
		final GridView grid = (GridView) page(hub, 1).getView().findViewById(R.id.pictures_view);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 5);
		// Opening at index 3 leaves the swipe to index 4 as the step that must set the Share text
		// to the fifth photo's description.
		grid.performItemClick(null, 3, 3);
		PhotosDetailActivity viewer = Robolectric.buildActivity(PhotosDetailActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		// the last page was built with the one before it, so no page is built for it
		((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(4);
		assertEquals(StaticListData.getListPictures().get(4).getDescription(),
				sharedIntent(viewer).getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The themed backgrounds are cut from larger images: a window of the requested size, centred.
	 */
	@Test
	public void scaledBackgroundIsACentredWindowOfTheRequestedSize() throws Exception {
		// 400x100: red, then green from column 100, then blue from column 300
		BufferedImage source = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 100; y++) {
				source.setRGB(x, y, x < 100 ? 0xff0000 : x < 300 ? 0x00ff00 : 0x0000ff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(source, "png", png);

		// A 200 by 100 window centred in the 400 by 100 source spans columns 100 to 299, all
		// green. Its first column, 0, and its last, 199, must both read green; an off-centre
		// window would pick up red or blue at one edge.
		Bitmap window = BackgroundHelper.createScaledBitmapFromStream(
				new ByteArrayInputStream(png.toByteArray()), 200, 100, 64);
		assertEquals(200, window.getWidth());
		assertEquals(100, window.getHeight());
		assertEquals(Color.GREEN, window.getPixel(0, 50));
		assertEquals(Color.GREEN, window.getPixel(199, 50));
	}
}
