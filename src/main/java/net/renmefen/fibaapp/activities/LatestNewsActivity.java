package net.renmefen.fibaapp.activities;

import com.actionbarsherlock.widget.ShareActionProvider;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The latest news, photos and videos of all competitions.
 */
public class LatestNewsActivity extends SherlockFragmentActivity {

	public static ShareActionProvider mShareActionProvider;
}
