package net.renmefen.fibaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.fragments.BoxscoreFragment;
import net.renmefen.fibaapp.fragments.GamesFragment;
import net.renmefen.fibaapp.fragments.PlayByPlayFragment;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.pageAdapters.GamePagerAdapter;
import net.renmefen.fibaapp.pageAdapters.NoReportPagerAdapter;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.GameInfoLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * A game on phones: pages for the game, its report, box score, play by play and photos. The pages
 * read the game from this screen's intent ("game"); a push message brings only "gameId" (and
 * "feGameId" after the game), so the game is loaded first and put into the intent.
 */
public class GameActivity extends SherlockFragmentActivity implements AsyncResponse {

	/**
	 * Open the home or guest team's page; the game pages set them on the teams' names and flags.
	 */
	public View.OnClickListener teamAClick, teamBClick;

	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The box score stops the action bar's progress indicator when it has loaded.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setTheme(BackgroundHelper.getTheme(this));
		setContentView(R.layout.activity_game);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Games");

		mPager = (ViewPager) findViewById(R.id.pager);
		teamAClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openTeam(((GameModel) getIntent().getSerializableExtra("game")).getTeamAID());
			}
		};
		teamBClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openTeam(((GameModel) getIntent().getSerializableExtra("game")).getTeamBID());
			}
		};

		showGame();
	}

	/**
	 * A push message tapped while this screen is on top brings another game.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// Drop the previous game's pages before the new game's are made.
		mPager.setAdapter(null);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < GamePagerAdapter.PAGE_COUNT; i++) {
			Fragment page = getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.pager + ":" + i);
			if (page != null) {
				ft.remove(page);
			}
		}
		ft.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		getSupportActionBar().removeAllTabs();

		showGame();
	}

	private void showGame() {
		if (getIntent().hasExtra("game")) {
			showPages();
		} else {
			// The schedule clears the previous game's cached data before it opens a game; a push
			// message doesn't.
			GamesFragment.clearGameStaticData();
			GameInfoLoader.delegate = this;
			new GameInfoLoader(this, getIntent().getStringExtra("gameId")).loadGameInfo();
		}
	}

	/**
	 * The pushed game has arrived: the pages read it from the intent.
	 */
	@Override
	public void processFinish(Object output) {
		GameModel gm = (GameModel) output;
		getIntent().putExtra("game", new LiveGameModel(gm));
		if (!getIntent().hasExtra("feGameId")) {
			getIntent().putExtra("feGameId", String.valueOf(gm.getFeGameID()));
		}
		showPages();
	}

	/**
	 * The pager with a tab per page, in the adapter's order.
	 */
	private void showPages() {
		// The caches are kept across screens only for the same game.
		GamesFragment.clearGameStaticData(((GameModel) getIntent().getSerializableExtra("game")).getGameID());
		FragmentPagerAdapter adapter;
		String[] titles;
		if (CompetitionTest.isHasGameReport()) {
			adapter = new GamePagerAdapter(getSupportFragmentManager());
			titles = new String[] { "Game", "Report", "Boxscore", "Play By Play", "Photos" };
		} else {
			adapter = new NoReportPagerAdapter(getSupportFragmentManager());
			titles = new String[] { "Game", "Boxscore", "Play By Play", "Photos" };
		}
		mPager.setAdapter(adapter);

		Utils.setPagerTabs(getSupportActionBar(), mPager, titles);
	}

	private void openTeam(int teamID) {
		Intent team = new Intent(this, TeamActivity.class);
		team.putExtra("teamID", teamID);
		startActivity(team);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.refresh_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_refresh:
			refresh();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloads the box score and the play by play pages that have been made.
	 */
	private void refresh() {
		for (int i = 0; mPager.getAdapter() != null && i < mPager.getAdapter().getCount(); i++) {
			Fragment page = getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.pager + ":" + i);
			if (page instanceof BoxscoreFragment && page.getView() != null) {
				setSupportProgressBarIndeterminateVisibility(true);
				((BoxscoreFragment) page).getBoxscoreData();
			} else if (page instanceof PlayByPlayFragment && page.getView() != null) {
				((PlayByPlayFragment) page).getGamePlayData();
			}
		}
	}
}
