package net.renmefen.fibaapp.activities;

import com.actionbarsherlock.widget.ShareActionProvider;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * A finished or upcoming game on tablets: the list of its sections beside the chosen one.
 */
public class GameItemsActivity extends SherlockFragmentActivity {

	public static ShareActionProvider mShareActionProvider;
}
