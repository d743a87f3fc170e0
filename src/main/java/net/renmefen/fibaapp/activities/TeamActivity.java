package net.renmefen.fibaapp.activities;


import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * A team's page: its profile and roster, its games and its news.
 */
public class TeamActivity extends SherlockFragmentActivity {
}
