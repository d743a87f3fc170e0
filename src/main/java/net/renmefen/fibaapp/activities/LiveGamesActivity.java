/*
 * Loads the games being played now once, when the screen is created, and fills the list when the
 * loader calls back. onCreate sets this activity as LiveGamesLoader's delegate and then starts the
 * load. processFinish groups the returned games by competition, stores the grouped list in
 * StaticListData and builds the adapter from that stored list. Clicks on game rows go to
 * onGameClick.
 */
package net.renmefen.fibaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.adapters.GamesAdapter;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.LiveGamesLoader;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

/**
 * The games being played now, grouped by competition. A game opens in live mode
 * ("isFromLiveGames"): LiveGameActivity on tablets, GameActivity on phones.
 */
public class LiveGamesActivity extends SherlockFragmentActivity implements AsyncResponse {
	private ListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_games);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setTitle("Live games");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		BackgroundHelper.setBlueBackground((RelativeLayout) findViewById(R.id.live_games_layout), this);
		mList = (ListView) findViewById(R.id.live_games_list);
		mList.setOnItemClickListener(onGameClick);

		// The delegate is a static field on the loader class, so it has to be set before
		// loadLiveGames starts for processFinish here to be called.
		LiveGamesLoader.delegate = this;
		new LiveGamesLoader(this).loadLiveGames();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processFinish(Object output) {
		// The output is cast, unchecked, to a list of LiveGameModel. The grouped result is stored
		// first, and the adapter then reads it back from StaticListData.
		StaticListData.setLiveGames(Utils.getGroupedLiveGamesByCompetition((ArrayList<LiveGameModel>) output));
		mList.setAdapter(new GamesAdapter(this, StaticListData.getLiveGames()));
	}

	// The competition headers are disabled in the adapter, so only games get here
	private AdapterView.OnItemClickListener onGameClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(LiveGamesActivity.this,
					DisplayChecker.isTablet(LiveGamesActivity.this) ? LiveGameActivity.class : GameActivity.class);
			// The game travels as an intent extra, so LiveGameModel has to be Serializable or
			// Parcelable for putExtra to accept it.
			intent.putExtra("game", (LiveGameModel) parent.getItemAtPosition(position));
			intent.putExtra("isFromLiveGames", true);
			startActivity(intent);
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up acts like Back and returns to the screen underneath, not to a fixed parent.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
