package net.renmefen.fibaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import net.renmefen.fibaapp.NewsDetailActivity;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.SubscriptionActivity;
import net.renmefen.fibaapp.detail.NewsDetailFragment;
import net.renmefen.fibaapp.fragments.GroupedTeamsFragment;
import net.renmefen.fibaapp.fragments.PhotoBasketFragment;
import net.renmefen.fibaapp.fragments.PhotosFragment;
import net.renmefen.fibaapp.fragments.TeamsFragment;
import net.renmefen.fibaapp.fragments.VideoFragment;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.master.NewsListFragment;
import net.renmefen.fibaapp.pageAdapters.GamesPagerAdapter;
import net.renmefen.fibaapp.pageAdapters.NewsCentrePagerAdapter;
import net.renmefen.fibaapp.pageAdapters.StandingsPagerAdapter;
import net.renmefen.fibaapp.pageAdapters.StatisticsPagerAdapter;
import net.renmefen.fibaapp.util.AllGamesDatesLoader;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.CompetitionLoader;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.TeamsLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * The competition hub, in the competition's colour. The drawer lists its sections
 * (Utils.getDrawerTitles); a section is either a pager with action bar tabs or one fragment.
 */
public class NewsCentreActivity extends SherlockFragmentActivity implements
		NewsListFragment.NewsCallback, AsyncResponse {

	/**
	 * Static so fragments can reach them: the Share item of the hub's menu, and the competition's
	 * colour type (1 pink, 2 green, else blue).
	 */
	public static ShareActionProvider mShareActionProvider;
	public static int mCompType;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * -1 until the first selectSection. The games retry and processFinish compare against it so
	 * they act only on the section still shown.
	 */
	private int mSection = -1;
	/**
	 * Runs the games retry on the main thread; every showGames call empties its queue first.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Every section's container. selectSection hides them all, then the chosen section shows only
	 * its own.
	 */
	private static final int[] SECTION_VIEWS = { R.id.news_pager, R.id.games_pager,
			R.id.standings_pager, R.id.statistics_pager, R.id.section_frame };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The competition's colour is stored before the theme is read, so every competition
		// screen opened from here has it too.
		mCompType = CompetitionTest.getColourTheme();
		BackgroundHelper.setCompType(this, mCompType);
		// The theme is set before setContentView so the layout is inflated in the competition's
		// colour.
		setTheme(BackgroundHelper.getTheme(this));

		setContentView(R.layout.activity_news_centre);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item,
				Utils.getDrawerTitles(this)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectSection(position);
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// The group rounds of the season, the standings tabs, arrive in processFinish; they are
		// kept for the competition, so they are asked for once.
		if (CompetitionTest.getGroupStandRoundIDs() == null) {
			CompetitionLoader.delegate = this;
			new CompetitionLoader(this).loadCompetitions();
		}
		// The schedule's days, and the teams whose flags every game row, team list and
		// statistics leader shows.
		new AllGamesDatesLoader(this).loadGamesDates();
		new TeamsLoader(this).getTeams();

		// Every create opens on News.
		selectSection(0);
	}

	/**
	 * Shows the drawer's section at this position: 0 News, 1 Games, 2 Standings, 3 Teams,
	 * 4 Teams by group, 5 Statistics, 6 Video, 7 Photo basket.
	 */
	public void selectSection(int position) {
		mSection = position;
		mDrawerList.setItemChecked(position, true);
		// The position indexes the drawer titles, so it must be one of their positions.
		getSupportActionBar().setTitle(Utils.getDrawerTitles(this)[position]);
		for (int id : SECTION_VIEWS) {
			findViewById(id).setVisibility(View.GONE);
		}
		// The previous pager's tabs are removed and standard mode is restored, so a one-fragment
		// section shows no tabs; showPager adds the tabs of its own section.
		getSupportActionBar().removeAllTabs();
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		switch (position) {
		case 0:
			showPager(R.id.news_pager, new NewsCentrePagerAdapter(getSupportFragmentManager()),
					new String[] { "News", "Photos" });
			break;
		case 1:
			showGames();
			break;
		case 2:
			// a tab per group round, once CompetitionLoader has found them
			if (CompetitionTest.getGroupStandRoundIDs() != null) {
				String[] rounds = new String[CompetitionTest.getGroupStandRoundIDs().size()];
				for (int i = 0; i < rounds.length; i++) {
					rounds[i] = CompetitionTest.getGroupStandRoundIDs().get(i).getRoundName();
				}
				showPager(R.id.standings_pager, new StandingsPagerAdapter(getSupportFragmentManager()), rounds);
			}
			break;
		case 3:
			showFragment(new TeamsFragment());
			break;
		case 4:
			showFragment(new GroupedTeamsFragment());
			break;
		case 5:
			showPager(R.id.statistics_pager, new StatisticsPagerAdapter(getSupportFragmentManager()),
					new String[] { "Players", "Teams" });
			break;
		case 6:
			showFragment(new VideoFragment());
			break;
		case 7:
			showFragment(new PhotoBasketFragment());
			break;
		default:
			break;
		}
	}

	/**
	 * A tab per game day. The days' and teams' loaders have no callback, so this looks again a
	 * moment later until both lists have arrived.
	 */
	private void showGames() {
		// Clears any pending retry, so only one is ever queued, whether this call came from the
		// drawer or from a retry.
		mHandler.removeCallbacksAndMessages(null);
		if (StaticListData.getGamesDates() != null && StaticListData.getTeamsItems() != null) {
			showPager(R.id.games_pager, new GamesPagerAdapter(getSupportFragmentManager()),
					StaticListData.getGamesDates().toArray(new String[0]));
		} else {
			// Retries every 300 ms while either list is missing; leaving Games or finishing the
			// screen stops the retries.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mSection == 1 && !isFinishing()) {
						showGames();
					}
				}
			}, 300);
		}
	}

	/**
	 * Shows a pager section with a tab per page; the tabs and the pages follow each other.
	 */
	private void showPager(int pagerId, FragmentPagerAdapter adapter, String[] titles) {
		final ViewPager pager = (ViewPager) findViewById(pagerId);
		pager.setVisibility(View.VISIBLE);
		// The adapter is set only once per pager. Later visits keep the first adapter and its
		// pages, and the adapter passed in then goes unused.
		if (pager.getAdapter() == null) {
			pager.setAdapter(adapter);
		}
		final ActionBar actionBar = getSupportActionBar();
		// Tabs are rebuilt on every visit; the titles must follow the adapter's page order.
		Utils.setPagerTabs(actionBar, pager, titles);
		// The rebuilt tabs are pointed back at the page the pager kept from the last visit.
		actionBar.setSelectedNavigationItem(pager.getCurrentItem());
	}

	/**
	 * CompetitionLoader has collected the group rounds: the standings show them if they are open.
	 */
	@Override
	public void processFinish(Object output) {
		// Redraws only while Standings is shown; otherwise the rounds are read the next time it is
		// chosen.
		if (mSection == 2) {
			selectSection(2);
		}
	}

	/**
	 * Shows a section made of one fragment.
	 */
	private void showFragment(Fragment fragment) {
		findViewById(R.id.section_frame).setVisibility(View.VISIBLE);
		// replace removes the previous section's fragment from the shared frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.section_frame, fragment)
				.commit();
	}

	/**
	 * A page of the news pager (0 News, 1 Photos), as FragmentPagerAdapter tags it; null before it
	 * is made.
	 */
	private Fragment getNewsPage(int position) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
		// item id defaults to the position, e.g. "android:switcher:<news_pager>:1" for Photos.
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.news_pager + ":" + position);
	}

	/**
	 * Phones open the article in NewsDetailActivity; tablets show it in the detail pane of the
	 * news page.
	 */
	@Override
	public void onNewsSelected(int position) {
		if (DisplayChecker.isTablet(this)) {
			Bundle arguments = new Bundle();
			// The article's position in the news list serves as its id in the detail fragment.
			arguments.putInt(NewsDetailFragment.ARG_ITEM_ID, position);
			NewsDetailFragment fragment = new NewsDetailFragment();
			fragment.setArguments(arguments);
			// The detail pane lives inside the News page, so the fragment goes through that page's
			// child manager.
			getNewsPage(0).getChildFragmentManager().beginTransaction()
					.replace(R.id.news_detail_container, fragment).commit();
		} else {
			Intent intent = new Intent(this, NewsDetailActivity.class);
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
		getSupportMenuInflater().inflate(R.menu.subscribe_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up toggles the drawer here instead of going back.
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;
		}
		// Subscribing picks one of this competition's teams
		if (item.getItemId() == R.id.subscribe) {
			startActivity(new Intent(this, SubscriptionActivity.class).putExtra("competition",
					getIntent().getSerializableExtra("competition")));
			return true;
		}
		if (item.getItemId() == R.id.previous || item.getItemId() == R.id.next) {
			boolean next = item.getItemId() == R.id.next;
			// Previous and next act only in News (a photo or an article) and in Video; in other
			// sections they do nothing, but the click is still consumed.
			if (mSection == 0) {
				// The page shown is found from the pager's current item.
				Fragment page = getNewsPage(((ViewPager) findViewById(R.id.news_pager))
						.getCurrentItem());
				if (page instanceof PhotosFragment) {
					if (next) {
						((PhotosFragment) page).showNextImage();
					} else {
						((PhotosFragment) page).showPreviousImage();
					}
				} else if (page != null) {
					// Outside Photos, the page holds the news list with its detail pane; with no
					// article shown, nothing moves.
					NewsDetailFragment detail = (NewsDetailFragment) page.getChildFragmentManager()
							.findFragmentById(R.id.news_detail_container);
					if (detail != null && next) {
						detail.loadNextNews();
					} else if (detail != null) {
						detail.loadPreviousNews();
					}
				}
			} else if (mSection == 6) {
				VideoFragment videos = (VideoFragment) getSupportFragmentManager()
						.findFragmentById(R.id.section_frame);
				if (next) {
					videos.showNextVideo();
				} else {
					videos.showPreviousVideo();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
