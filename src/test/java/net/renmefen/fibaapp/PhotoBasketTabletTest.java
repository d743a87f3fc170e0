/*
 * Repeats the photo basket checks in a large landscape configuration with PhotoBasketTest's
 * helpers. Tile 4, the live game, is both the tile whose image is awaited and the one tapped. On a
 * tablet its tap must open the game items screen with game 70003, where the phone opens the game
 * screen.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.NewsCentreTest.served;
import static net.renmefen.fibaapp.PhotoBasketTest.open;
import static net.renmefen.fibaapp.PhotoBasketTest.openPhotoBasket;
import static net.renmefen.fibaapp.PhotoBasketTest.tile;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.models.LiveGameModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The photo basket on a tablet: twice as many cells a row, and a game tile opens the game items
 * screen.
 */
@Config(qualifiers = "sw600dp-land")
public class PhotoBasketTabletTest extends AppTestBase {

	@Test
	public void showsTheTilesOfTheBasket() throws Exception {
		NewsCentreActivity hub = openPhotoBasket("1001");
		assertEquals("France - Slovenia, live", ((TextView) tile(hub, 4).getChildAt(1)).getText().toString());
		// Tile 0 is twice the width of tile 1, the same large-to-small ratio as on the phone.
		assertEquals(2 * tile(hub, 1).getLayoutParams().width, tile(hub, 0).getLayoutParams().width);
		final ImageView image = (ImageView) tile(hub, 4).getChildAt(0);
		waitFor(() -> served(image));
	}

	@Test
	public void aGameTileOpensTheGameItems() throws Exception {
		Intent game = open(openPhotoBasket("1001"), 4);
		assertEquals(GameItemsActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("70003", ((LiveGameModel) game.getSerializableExtra("game")).getGameID());
	}
}
