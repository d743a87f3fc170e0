/*
 * Follows the same flow as the non-live game opener: it loads the game named by the "gameId" extra
 * through GameInfoLoader, with this activity set as its static delegate, then opens the game
 * screen and closes itself. The only difference is the tablet target, which here is
 * LiveGameActivity.
 */
package net.renmefen.fibaapp.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.GameInfoLoader;

public class ShowLiveGameActivity extends Activity implements AsyncResponse {

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The delegate is a static field, so it must be set before loading starts, and the
	        // result goes to whichever activity assigned it last.
	        GameInfoLoader.delegate = this;
		    new GameInfoLoader(this,  getIntent().getExtras().getString("gameId")).loadGameInfo();
	    }
	 
	@Override
	public void processFinish(Object output) {
		// Any result other than a GameModel is ignored and leaves this activity open.
		if(output instanceof GameModel) {
			startGame((GameModel)output);

		}
		
	}
	
    private void startGame(GameModel gameInfo) {
		// Phones still open GameActivity. In both branches feGameId is sent as text converted with
		// String.valueOf.
		if (DisplayChecker.isTablet(this)) {
			Intent intent = new Intent(this, LiveGameActivity.class);
			intent.putExtra("isPush", true);
			intent.putExtra("feGameId", String.valueOf(gameInfo.getFeGameID()));

			// The game is sent as a LiveGameModel, together with the flag the screens read for a
			// game opened from a notification.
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
