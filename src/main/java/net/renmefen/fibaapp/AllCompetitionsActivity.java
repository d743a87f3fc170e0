/*
 * Lists every competition that is not highlighted, grouped by type, and opens the news centre for
 * the one tapped. onCreate reads the list from the "allCompetitions" extra, which
 * FirstScreenFIBA.showAllCompetitions fills, and builds the adapter from
 * getGroupedCompetitionsByType. A tap records the choice through Utils.setCompetitionData, clears
 * StaticListData, and passes the competition to NewsCentreActivity under "competition".
 */
package net.renmefen.fibaapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.adapters.AllCompetitionsAdapter;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

public class AllCompetitionsActivity extends SherlockActivity {
	private ListView competitionsListView;
	private ArrayList<CompetitionModel> competitionsItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets are locked to landscape and phones to portrait, matching FirstScreenFIBA.
		if (DisplayChecker.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_all_competitions);

		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setTitle("FIBA Competitions");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		competitionsListView = (ListView) findViewById(R.id.allCompetitionsListView);
		Bundle data = getIntent().getExtras();
		// With no extras the adapter is never set and the list stays empty; competitionsItem is
		// then null, so getGroupedCompetitionsByType must not run on that path.
		if (data != null) {
			competitionsItem = (ArrayList<CompetitionModel>) data.getSerializable("allCompetitions");
			setListViewCompetitionsData();
		}
	}

	private void setListViewCompetitionsData() {
		AllCompetitionsAdapter competitionsAdapter = new AllCompetitionsAdapter(
				getBaseContext(), R.id.all_competitions_item_text,
				getGroupedCompetitionsByType());
		competitionsListView.setAdapter(competitionsAdapter);
		competitionsListView.setOnItemClickListener(onCompetitionItemClick);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater()
				.inflate(R.menu.all_competitions, menu);
		return true;
	}

	/**
	 * Keeps items whose highlight flag is false, the complement of the grid on the first screen,
	 * and hands them to Utils for grouping. Example: five competitions with two highlighted pass
	 * three on.
	 */
	private ArrayList<GroupItemInterface> getGroupedCompetitionsByType() {
		ArrayList<CompetitionModel> withoutHighLightCom = new ArrayList<CompetitionModel>();
		for (int i = 0; i < competitionsItem.size(); i++) {
			if (competitionsItem.get(i).isIsHighLight() != true) {
				withoutHighLightCom.add(competitionsItem.get(i));
			}
		}
		return Utils
				.getGroupedAllCompetitionsByComType(withoutHighLightCom);
	}
	AdapterView.OnItemClickListener onCompetitionItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CompetitionModel competitionItem = (CompetitionModel) parent.getAdapter().getItem(
					position);
			startNewsCentre(competitionItem);
		}
	};

	private void startNewsCentre(CompetitionModel selectedCompetition) {
		Utils.setCompetitionData(selectedCompetition);
		StaticListData.resetData();
		Intent intent = new Intent(this, NewsCentreActivity.class);
		intent.putExtra("competition", selectedCompetition);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The up arrow behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			return true;	
		default:
			return super.onOptionsItemSelected(item);
		}

		
	}
}
