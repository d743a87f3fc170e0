package net.renmefen.fibaapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.detail.TeamNewsDetailFragment;
import net.renmefen.fibaapp.master.TeamNewsListFragment;
import net.renmefen.fibaapp.pageAdapters.TeamPagerAdapter;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.Utils;

/**
 * A team's page: its profile and roster, its games and its news. The pages read "teamID" from this
 * screen's intent.
 */
public class TeamActivity extends SherlockFragmentActivity implements
		TeamNewsListFragment.TeamNewsCallback {

	/** Position of the news page in TeamPagerAdapter */
	private static final int NEWS_PAGE = 2;

	/**
	 * Kept so Back can check whether the News page is the one shown.
	 */
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(BackgroundHelper.getTheme(this));
		setContentView(R.layout.activity_game);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Team");

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new TeamPagerAdapter(getSupportFragmentManager()));

		// A tab per page, in the adapter's order
		Utils.setPagerTabs(getSupportActionBar(), mPager, new String[] { "Info", "Scoreboard", "News" });
	}

	/**
	 * The news page, as FragmentPagerAdapter tags it; null before it is made.
	 */
	private Fragment getNewsPage() {
		// FragmentPagerAdapter's tag for the page at NEWS_PAGE, e.g. "android:switcher:<pager
		// id>:2".
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + NEWS_PAGE);
	}

	/**
	 * Tablets show the article beside the list; phones show it in place of the list, and Back
	 * brings the list back.
	 */
	@Override
	public void onTeamNewsSelected(int id) {
		Bundle arguments = new Bundle();
		arguments.putInt(TeamNewsDetailFragment.ARG_ITEM_ID, id);
		TeamNewsDetailFragment fragment = new TeamNewsDetailFragment();
		fragment.setArguments(arguments);

		// The list and detail containers live inside the News page, so the article goes through
		// that page's child manager.
		FragmentTransaction ft = getNewsPage().getChildFragmentManager().beginTransaction();
		if (DisplayChecker.isTablet(this)) {
			ft.replace(R.id.news_detail_container, fragment);
		} else {
			// The back stack entry lets Back replace the article with the list again;
			// onBackPressed pops it.
			ft.replace(R.id.news_list_container, fragment).addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// On the News page, Back first pops an article opened in place of the list.
		// popBackStackImmediate returns false when nothing was popped, and then Back leaves the
		// screen.
		if (mPager.getCurrentItem() == NEWS_PAGE
				&& getNewsPage().getChildFragmentManager().popBackStackImmediate()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up goes through onBackPressed, so on phones it closes an open article first.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
