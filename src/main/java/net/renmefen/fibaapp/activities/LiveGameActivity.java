package net.renmefen.fibaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.detail.GameBoxDetailFragment;
import net.renmefen.fibaapp.detail.GamePlayDetailFragment;
import net.renmefen.fibaapp.detail.LiveFactsDetailFragment;
import net.renmefen.fibaapp.detail.LiveStatsDetailFragment;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.GameInfoLoader;

/**
 * A live game on tablets: key facts, team statistics, box score and play by play, a tab each.
 */
public class LiveGameActivity extends SherlockFragmentActivity implements AsyncResponse {

	private static final String[] TABS = { "Key facts", "Team stats", "Boxscore", "Play by play" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(BackgroundHelper.getTheme(this));
		setContentView(R.layout.activity_live_game);
		BackgroundHelper.setBackground((ViewGroup) findViewById(R.id.live_game_layout), this, true);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);

		showGame();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another game shown meanwhile has taken the panes' caches: show this game's tab again
		GameModel game = (GameModel) getIntent().getSerializableExtra("game");
		if (game != null && GameItemsActivity.clearGameStaticData(game.getGameID())) {
			showTab(getSupportActionBar().getSelectedNavigationIndex());
		}
	}

	/**
	 * The "started" push message brings only the game's id: the game is loaded before the pages,
	 * which read it from the intent.
	 */
	private void showGame() {
		if (getIntent().getExtras().containsKey("game")) {
			showTabs();
		} else {
			GameInfoLoader.delegate = this;
			new GameInfoLoader(this, getIntent().getStringExtra("gameId")).loadGameInfo();
		}
	}

	@Override
	public void processFinish(Object output) {
		getIntent().putExtra("game", new LiveGameModel((GameModel) output));
		showTabs();
	}

	/**
	 * Adding the first tab selects it, which shows the key facts.
	 */
	private void showTabs() {
		GameItemsActivity.clearGameStaticData(((GameModel) getIntent().getSerializableExtra("game")).getGameID());
		ActionBar actionBar = getSupportActionBar();
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener listener = new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				showTab(tab.getPosition());
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};
		for (String title : TABS) {
			actionBar.addTab(actionBar.newTab().setText(title).setTabListener(listener));
		}
	}

	private void showTab(int position) {
		Fragment fragment;
		switch (position) {
		case 1:
			fragment = new LiveStatsDetailFragment();
			break;
		case 2:
			fragment = new GameBoxDetailFragment();
			break;
		case 3:
			fragment = new GamePlayDetailFragment();
			break;
		default:
			fragment = new LiveFactsDetailFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.live_game_detail_container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.refresh_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment page = getSupportFragmentManager().findFragmentById(R.id.live_game_detail_container);
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_refresh:
			if (page instanceof LiveFactsDetailFragment) {
				((LiveFactsDetailFragment) page).getFactsData();
			} else if (page instanceof LiveStatsDetailFragment) {
				((LiveStatsDetailFragment) page).getStatsData();
			} else if (page instanceof GameBoxDetailFragment) {
				((GameBoxDetailFragment) page).getBoxScoreData();
			} else if (page instanceof GamePlayDetailFragment) {
				((GamePlayDetailFragment) page).getPlayByPlayData();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
