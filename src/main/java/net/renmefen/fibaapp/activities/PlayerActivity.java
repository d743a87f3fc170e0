package net.renmefen.fibaapp.activities;


import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * A player's page: the profile with averages and totals, and the game-by-game log.
 */
public class PlayerActivity extends SherlockFragmentActivity {
}
