package net.renmefen.fibaapp.activities;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The games being played now, grouped by competition.
 */
public class LiveGamesActivity extends SherlockFragmentActivity {
}
