/*
 * Drives the photo basket of competition 1001. openPhotoBasket opens the hub, waits for its
 * articles, then clicks drawer entry 7 and waits until the left basket column has five tiles. Each
 * tile is a group whose first child is the clickable image and whose second is the headline, so
 * the helpers and tests index children 0 and 1. Tiles 0 to 3 open a team, a player, a game and an
 * article in turn. Other tests check that a hub destroyed mid-load starts nothing, and that a
 * competition without a basket lacks the drawer entry.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.NewsCentreTest.newsList;
import static net.renmefen.fibaapp.NewsCentreTest.openHub;
import static net.renmefen.fibaapp.NewsCentreTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.util.StaticListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The hub's photo basket on a phone: a mosaic of tiles, each opening its team, player, game or
 * article.
 */
public class PhotoBasketTest extends AppTestBase {

	/**
	 * Opens the hub of the competition, waits for its news, then picks Photo basket in the drawer
	 * and waits for the tiles.
	 */
	static NewsCentreActivity openPhotoBasket(String competitionId) throws Exception {
		final NewsCentreActivity hub = openHub(competitionId);
		// Waits for the hub's articles before touching the drawer.
		waitFor(() -> StaticListData.getArticlesItems() != null);
		((ListView) hub.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
		waitFor(() -> tiles(hub) != null && tiles(hub).getChildCount() == 5);
		return hub;
	}

	static ViewGroup tiles(NewsCentreActivity hub) {
		return (ViewGroup) hub.findViewById(R.id.photo_basket_left);
	}

	static ViewGroup tile(NewsCentreActivity hub, int position) {
		return (ViewGroup) tiles(hub).getChildAt(position);
	}

	/**
	 * Clicks the tile and waits for the screen it starts.
	 */
	static Intent open(final NewsCentreActivity hub, int position) throws Exception {
		// peekNextStartedActivity is polled without consuming the intent, then
		// getNextStartedActivity takes it, so each call returns the intent its own tap started.
		tile(hub, position).getChildAt(0).performClick();
		waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
		return shadowOf(hub).getNextStartedActivity();
	}

	@Test
	public void showsTheTilesOfTheBasket() throws Exception {
		NewsCentreActivity hub = openPhotoBasket("1001");
		String[] headlines = { "Spain", "Thomas Parquet", "Spain - France 75:72", "Spain name their twelve",
				"France - Slovenia, live" };
		for (int i = 0; i < headlines.length; i++) {
			assertEquals(headlines[i], ((TextView) tile(hub, i).getChildAt(1)).getText().toString());
		}
		// a large tile and two small ones
		assertEquals(2 * tile(hub, 1).getLayoutParams().width, tile(hub, 0).getLayoutParams().width);
		final ImageView image = (ImageView) tile(hub, 0).getChildAt(0);
		waitFor(() -> served(image));
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		NewsCentreActivity hub = openPhotoBasket("1001");

		Intent team = open(hub, 0);
		assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
		// The player tile carries both the player id and the team id.
		assertEquals(101, team.getIntExtra("teamID", 0));

		Intent player = open(hub, 1);
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(1021, player.getIntExtra("playerID", 0));
		assertEquals(102, player.getIntExtra("teamID", 0));

		Intent game = open(hub, 2);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("70001", ((LiveGameModel) game.getSerializableExtra("game")).getGameID());

		Intent news = open(hub, 3);
		assertEquals(NewsCentreActivity.class.getName(), news.getComponent().getClassName());
		assertTrue(news.getBooleanExtra("isPhotoBasketNews", false));
		// The article tile's intent is built into a second hub, which must list just that one
		// article.
		final NewsCentreActivity article = Robolectric.buildActivity(NewsCentreActivity.class, news).setup().get();
		waitFor(() -> newsList(article).getCount() == 1);
		assertEquals("Spain name their twelve", StaticListData.getArticlesItems().get(0).getHeadLine());
	}

	@Test
	public void leavingBeforeTheTappedGameOrArticleComesIsNoCrash() throws Exception {
		ActivityController<NewsCentreActivity> controller = Robolectric.buildActivity(NewsCentreActivity.class,
				new Intent(context(), NewsCentreActivity.class).putExtra("competition", pickCompetition("1001"))).setup();
		final NewsCentreActivity hub = controller.get();
		waitFor(() -> StaticListData.getArticlesItems() != null);
		((ListView) hub.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
		waitFor(() -> tiles(hub) != null && tiles(hub).getChildCount() == 5);
		// Tiles 2 and 3 are the game and the article. The hub is destroyed before background work
		// is let finish, and afterwards no activity may have been started.
		tile(hub, 2).getChildAt(0).performClick();
		tile(hub, 3).getChildAt(0).performClick();
		controller.pause().stop().destroy();
		finishBackgroundTasks();
		assertEquals(null, shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void aCompetitionWithoutABasketHasNoDrawerEntry() throws Exception {
		NewsCentreActivity hub = openHub("1002");
		ListView drawer = (ListView) hub.findViewById(R.id.left_drawer);
		// For 1001 the basket entry is at index 7. A seven-entry drawer in which no item equals
		// "Photo basket" shows the entry was left out rather than moved.
		assertEquals(7, drawer.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			assertFalse("Photo basket".equals(drawer.getAdapter().getItem(i)));
		}
	}
}
