/*
 * Opens a game screen from a game id without showing a layout of its own. onCreate registers this
 * activity as GameInfoLoader's static delegate and starts loading the game for the "gameId" extra.
 * processFinish receives the result and, for a GameModel, starts the game screen and finishes this
 * activity.
 */
package net.renmefen.fibaapp.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.GameInfoLoader;

public class ShowGameActivity extends Activity implements AsyncResponse {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		GameInfoLoader.delegate = this;
	    new GameInfoLoader(this,  getIntent().getExtras().getString("gameId")).loadGameInfo();
	}


	@Override
	public void processFinish(Object output) {

		// Any other result is ignored, and this activity stays open.
		if(output instanceof GameModel) {
			startGame((GameModel)output);

		}
	
	}

    private void startGame(GameModel gameInfo) {
		// Tablets get GameItemsActivity and phones GameActivity, each with the push flag, feGameId
		// as text and the game wrapped in a LiveGameModel. finish takes this step off the back
		// stack.
		if (DisplayChecker.isTablet(this)) {
			Intent intent = new Intent(this, GameItemsActivity.class);
			intent.putExtra("isPush", true);
			intent.putExtra("feGameId", String.valueOf(gameInfo.getFeGameID()));

			intent.putExtra("game", new LiveGameModel(gameInfo));
			startActivity(intent);
			finish();

		} else {
			Intent intent = new Intent(this, GameActivity.class);
			intent.putExtra("isPush", true);
			intent.putExtra("feGameId", String.valueOf(gameInfo.getFeGameID()));
			intent.putExtra("game", new LiveGameModel(gameInfo));
			startActivity(intent);
			finish();

		}
    }
	
	

}
