package net.renmefen.fibaapp.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.pageAdapters.PlayerPagerAdapter;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.Utils;

/**
 * A player's page: the profile with averages and totals, and the game-by-game log. The pages read
 * "playerID" and "teamID" from this screen's intent.
 */
public class PlayerActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme comes from the competition colour stored by NewsCentreActivity. It is set
		// before setContentView so the layout uses it.
		setTheme(BackgroundHelper.getTheme(this));
		// Reuses the game screen's layout, which has the pager with the id pager.
		setContentView(R.layout.activity_game);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Player");

		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PlayerPagerAdapter(getSupportFragmentManager()));

		// A tab per page, in the adapter's order
		Utils.setPagerTabs(getSupportActionBar(), pager, new String[] { "Info", "Game by game" });
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up acts as Back, returning to whichever screen opened the player.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
