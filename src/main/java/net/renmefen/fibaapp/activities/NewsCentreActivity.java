package net.renmefen.fibaapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.fragments.GroupedTeamsFragment;
import net.renmefen.fibaapp.fragments.TeamsFragment;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.pageAdapters.StandingsPagerAdapter;
import net.renmefen.fibaapp.pageAdapters.StatisticsPagerAdapter;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.CompetitionLoader;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.TeamsLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * The competition hub, in the competition's colour. The drawer lists its sections
 * (Utils.getDrawerTitles); a section is either a pager with action bar tabs or one fragment.
 */
public class NewsCentreActivity extends SherlockFragmentActivity implements AsyncResponse {

	/**
	 * Static so fragments can reach them: the Share item of the hub's menu, and the competition's
	 * colour type (1 pink, 2 green, else blue).
	 */
	public static ShareActionProvider mShareActionProvider;
	public static int mCompType;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private int mSection = -1;

	private static final int[] SECTION_VIEWS = { R.id.news_pager, R.id.games_pager,
			R.id.standings_pager, R.id.statistics_pager, R.id.section_frame };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The competition's colour is stored before the theme is read, so every competition
		// screen opened from here has it too.
		mCompType = CompetitionTest.getColourTheme();
		BackgroundHelper.setCompType(this, mCompType);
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
		// kept for the competition, so they are asked for once. The competition's teams give
		// the flags of the teams and statistics sections.
		if (CompetitionTest.getGroupStandRoundIDs() == null) {
			CompetitionLoader.delegate = this;
			new CompetitionLoader(this).loadCompetitions();
		}
		new TeamsLoader(this).getTeams();

		selectSection(0);
	}

	/**
	 * Shows the drawer's section at this position: 0 News, 1 Games, 2 Standings, 3 Teams,
	 * 4 Teams by group, 5 Statistics, 6 Video, 7 Photo basket.
	 */
	public void selectSection(int position) {
		mSection = position;
		mDrawerList.setItemChecked(position, true);
		getSupportActionBar().setTitle(Utils.getDrawerTitles(this)[position]);
		for (int id : SECTION_VIEWS) {
			findViewById(id).setVisibility(View.GONE);
		}
		getSupportActionBar().removeAllTabs();
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		switch (position) {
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
		default:
			break;
		}
	}

	/**
	 * Shows a pager section with a tab per page; the tabs and the pages follow each other.
	 */
	private void showPager(int pagerId, FragmentPagerAdapter adapter, String[] titles) {
		final ViewPager pager = (ViewPager) findViewById(pagerId);
		pager.setVisibility(View.VISIBLE);
		if (pager.getAdapter() == null) {
			pager.setAdapter(adapter);
		}
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener listener = new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				pager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};
		for (String title : titles) {
			actionBar.addTab(actionBar.newTab().setText(title).setTabListener(listener));
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		actionBar.setSelectedNavigationItem(pager.getCurrentItem());
	}

	/**
	 * CompetitionLoader has collected the group rounds: the standings show them if they are open.
	 */
	@Override
	public void processFinish(Object output) {
		if (mSection == 2) {
			selectSection(2);
		}
	}

	/**
	 * Shows a section made of one fragment.
	 */
	private void showFragment(Fragment fragment) {
		findViewById(R.id.section_frame).setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction().replace(R.id.section_frame, fragment)
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
