package net.renmefen.fibaapp.activities;


import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * A live game on tablets: key facts, team statistics, box score and play by play.
 */
public class LiveGameActivity extends SherlockFragmentActivity {
}
