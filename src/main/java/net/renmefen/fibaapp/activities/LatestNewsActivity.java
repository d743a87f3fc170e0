package net.renmefen.fibaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import net.renmefen.fibaapp.LatestNewsDetailActivity;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.detail.LatestNewsDetailFragment;
import net.renmefen.fibaapp.latest.LatestPhotosFragment;
import net.renmefen.fibaapp.latest.LatestVideoFragment;
import net.renmefen.fibaapp.master.LatestNewsListFragment;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.Utils;

/**
 * The latest news, photos and videos of all competitions, as tabs over a pager. Tablets show the
 * article beside the news list. Opened with "selectVideo" it starts on the videos.
 */
public class LatestNewsActivity extends SherlockFragmentActivity implements
		LatestNewsListFragment.LatestNewsCallback {

	/**
	 * Static so fragments can reach it: the Share item of the menu.
	 */
	public static ShareActionProvider mShareActionProvider;

	private ViewPager mPager;
	/**
	 * The article pane beside the pager; tablets only, shown with the news page.
	 */
	private View mDetailPane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_latest_news);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("News Centre");

		mDetailPane = findViewById(R.id.news_detail_container);
		if (mDetailPane != null) {
			BackgroundHelper.setDarkBlueBackground((ViewGroup) mDetailPane, this);
		}

		mPager = (ViewPager) findViewById(R.id.latest_pager);
		BackgroundHelper.setDarkBlueBackground(mPager, this);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new LatestNewsListFragment();
				case 1:
					return new LatestPhotosFragment();
				default:
					return new LatestVideoFragment();
				}
			}

			@Override
			public int getCount() {
				return 3;
			}
		});

		final ActionBar actionBar = getSupportActionBar();
		Utils.setPagerTabs(actionBar, mPager, new String[] { "News", "Photos", "Videos" });
		// The tabs follow the pages, and the article pane shows with the news page only
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
				showDetailPane(position);
			}
		});

		// The home screen's Video button opens the videos
		if (savedInstanceState == null && getIntent().getBooleanExtra("selectVideo", false)) {
			mPager.setCurrentItem(2);
		}
		actionBar.setSelectedNavigationItem(mPager.getCurrentItem());
		showDetailPane(mPager.getCurrentItem());
	}

	private void showDetailPane(int page) {
		if (mDetailPane != null) {
			mDetailPane.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A page of the pager (0 news, 1 photos, 2 videos), as FragmentPagerAdapter tags it; null
	 * before it is made.
	 */
	private Fragment getPage(int position) {
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.latest_pager + ":" + position);
	}

	/**
	 * Phones open the article in LatestNewsDetailActivity; tablets show it in the pane.
	 */
	@Override
	public void onLatestNewsSelected(int position) {
		if (DisplayChecker.isTablet(this)) {
			Bundle arguments = new Bundle();
			arguments.putInt(LatestNewsDetailFragment.ARG_ITEM_ID, position);
			LatestNewsDetailFragment fragment = new LatestNewsDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.news_detail_container, fragment).commit();
		} else {
			Intent intent = new Intent(this, LatestNewsDetailActivity.class);
			intent.putExtra("news_id", position);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.share_items, menu);
		mShareActionProvider = (ShareActionProvider) menu.findItem(R.id.share).getActionProvider();
		// Tablets step through the article, photo or video shown
		if (DisplayChecker.isTablet(this)) {
			getSupportMenuInflater().inflate(R.menu.previous_next_items, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		if (item.getItemId() == R.id.previous || item.getItemId() == R.id.next) {
			boolean next = item.getItemId() == R.id.next;
			Fragment page = getPage(mPager.getCurrentItem());
			if (page instanceof LatestPhotosFragment) {
				if (next) {
					((LatestPhotosFragment) page).showNextImage();
				} else {
					((LatestPhotosFragment) page).showPreviousImage();
				}
			} else if (page instanceof LatestVideoFragment) {
				if (next) {
					((LatestVideoFragment) page).showNextVideo();
				} else {
					((LatestVideoFragment) page).showPreviousVideo();
				}
			} else {
				LatestNewsDetailFragment detail = (LatestNewsDetailFragment) getSupportFragmentManager()
						.findFragmentById(R.id.news_detail_container);
				if (detail != null && next) {
					detail.loadNextNews();
				} else if (detail != null) {
					detail.loadPreviousNews();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
