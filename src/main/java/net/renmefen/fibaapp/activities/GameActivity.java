package net.renmefen.fibaapp.activities;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * A game on phones: pages for the game, its report, box score, play by play and photos.
 */
public class GameActivity extends SherlockFragmentActivity {

	/**
	 * Open the home or guest team's page; the game pages set them on the teams' names and flags.
	 */
	public View.OnClickListener teamAClick, teamBClick;
}
