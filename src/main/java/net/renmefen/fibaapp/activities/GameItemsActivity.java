package net.renmefen.fibaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.detail.GameBoxDetailFragment;
import net.renmefen.fibaapp.detail.GameInfoDetailFragment;
import net.renmefen.fibaapp.detail.GamePhotoDetailFragment;
import net.renmefen.fibaapp.detail.GamePlayDetailFragment;
import net.renmefen.fibaapp.detail.GameResultDetailFragment;
import net.renmefen.fibaapp.detail.LiveFactsDetailFragment;
import net.renmefen.fibaapp.detail.LiveStatsDetailFragment;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.master.GameListFragment;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameInfoModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.GameInfoLoader;

/**
 * A finished or upcoming game on tablets: the list of its sections beside the chosen one.
 */
public class GameItemsActivity extends SherlockFragmentActivity implements GameListFragment.GameCallback,
		AsyncResponse {

	public static ShareActionProvider mShareActionProvider;

	/**
	 * The game whose data the panes keep in their static fields.
	 */
	private static String sCachedGameID;

	private int mSection = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(BackgroundHelper.getTheme(this));
		setContentView(R.layout.activity_game_items);
		BackgroundHelper.setBackground((ViewGroup) findViewById(R.id.game_items_layout), this, true);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);

		if (savedInstanceState == null) {
			showGame();
		}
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
		// Another game shown meanwhile has taken the panes' caches: show this game's section again
		if (getGame() != null && clearGameStaticData(getGame().getGameID())) {
			onGameSelected(mSection);
		}
	}

	/**
	 * A push message brings only the game's id: the game is loaded before the panes, which read it
	 * from the intent.
	 */
	private void showGame() {
		if (getIntent().getExtras().containsKey("game")) {
			showSections();
		} else {
			CompetitionTest.setYear(getIntent().getStringExtra("seasonYear"));
			CompetitionTest.setCompetitionID(getIntent().getStringExtra("competitionId"));
			GameInfoLoader.delegate = this;
			new GameInfoLoader(this, getIntent().getStringExtra("gameId")).loadGameInfo();
		}
	}

	@Override
	public void processFinish(Object output) {
		getIntent().putExtra("game", new LiveGameModel((GameModel) output));
		showSections();
	}

	private GameModel getGame() {
		return (GameModel) getIntent().getSerializableExtra("game");
	}

	private void showSections() {
		clearGameStaticData(getGame().getGameID());
		mSection = 0;
		getSupportFragmentManager().beginTransaction().replace(R.id.game_list, new GameListFragment())
				.replace(R.id.game_detail_container, new GameInfoDetailFragment()).commit();
	}

	/**
	 * Empties the panes' static caches when another game than the one they hold is shown; true if
	 * it did.
	 */
	static boolean clearGameStaticData(String gameID) {
		if (gameID.equals(sCachedGameID)) {
			return false;
		}
		sCachedGameID = gameID;
		GameInfoDetailFragment.historicalResults = null;
		GameInfoDetailFragment.teamLeaders = null;
		GameBoxDetailFragment.boxScoreItems = null;
		GameBoxDetailFragment.liveBoxScoreItems = null;
		GamePlayDetailFragment.playByPlayItems = null;
		LiveFactsDetailFragment.playByPlayItems = null;
		LiveFactsDetailFragment.playersScoreboard = null;
		LiveFactsDetailFragment.teamsStats = null;
		LiveStatsDetailFragment.teamsStats = null;
		LiveGameInfoModel.setLiveGameInfo(null);
		QuarterScoresModel.setQuarterScoresList(null);
		return true;
	}

	/**
	 * Rows of GameListFragment: 0 Info, 1 Report, 2 Boxscore, 3 Play By Play, 4 Photos.
	 */
	@Override
	public void onGameSelected(int id) {
		mSection = id;
		Fragment fragment;
		switch (id) {
		case 1:
			fragment = new GameResultDetailFragment();
			break;
		case 2:
			fragment = new GameBoxDetailFragment();
			break;
		case 3:
			fragment = new GamePlayDetailFragment();
			break;
		case 4:
			fragment = new GamePhotoDetailFragment();
			break;
		default:
			fragment = new GameInfoDetailFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.game_detail_container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.share_items, menu);
		mShareActionProvider = (ShareActionProvider) menu.findItem(R.id.share).getActionProvider();
		getSupportMenuInflater().inflate(R.menu.game_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment detail = getSupportFragmentManager().findFragmentById(R.id.game_detail_container);
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_previous:
			if (detail instanceof GamePhotoDetailFragment) {
				((GamePhotoDetailFragment) detail).showPreviousImage();
			}
			return true;
		case R.id.menu_next:
			if (detail instanceof GamePhotoDetailFragment) {
				((GamePhotoDetailFragment) detail).showNextImage();
			}
			return true;
		case R.id.menu_refresh:
			if (detail instanceof GameBoxDetailFragment) {
				((GameBoxDetailFragment) detail).getBoxScoreData();
			} else if (detail instanceof GamePlayDetailFragment) {
				((GamePlayDetailFragment) detail).getPlayByPlayData();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
