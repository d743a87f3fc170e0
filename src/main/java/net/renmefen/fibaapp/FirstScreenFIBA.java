/*
 * Home screen that shows the highlighted competitions in a grid ending with an "All competitions"
 * entry, plus buttons for news, live games and videos. The competitions come from the
 * "competitions" extra, or, when that is absent, from AllCompetitionsLoader while a progress bar
 * shows; updateCompetitions then stores the list, builds the grid and hides the bar. Tapping a
 * competition sends it to NewsCentreActivity the same way AllCompetitionsActivity does, while the
 * final entry opens AllCompetitionsActivity with the whole list. Back asks for confirmation before
 * finishing.
 */
package net.renmefen.fibaapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;

import net.renmefen.fibaapp.activities.LatestNewsActivity;
import net.renmefen.fibaapp.activities.LiveGamesActivity;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.adapters.CompetitionsAdapter;
import net.renmefen.fibaapp.cloud.GcmActivity;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.util.AllCompetitionsLoader;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.ExpandableHeightGridView;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

public class FirstScreenFIBA extends SherlockActivity {
private RelativeLayout mCompsLayout;
private RelativeLayout mNews, mLive, mVideo;
/**
 * Items behind the grid in grid order; the click listener indexes it by position, so it must match
 * the list given to the adapter.
 */
ArrayList<CompetitionModel> mItems;
private Boolean mIsTablet;
private ArrayList<CompetitionModel> competitionsItem;
private ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BuildConfig.DEBUG is false, so the BugSenseHandler session is started on every launch.
		if(!BuildConfig.DEBUG){BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");}
		
		if(DisplayChecker.isTablet(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);}
			else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_first_screen);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		((ScrollView) findViewById(R.id.first_scr_scroll_view))
				.fullScroll(ScrollView.FOCUS_UP);
		mCompsLayout = (RelativeLayout) findViewById(R.id.highlightCompsLayout);
		mIsTablet = DisplayChecker.isTablet(this);
		mNews = (RelativeLayout) findViewById(R.id.news_button);
		mLive = (RelativeLayout) findViewById(R.id.live_button);
		mVideo = (RelativeLayout) findViewById(R.id.video_button);
		Bundle data = this.getIntent().getExtras();
		// When the list arrives with the intent the grid is built at once, and the loader below is
		// skipped because competitionsItem is then non-null.
		if (data != null && data.containsKey("competitions")) {
			competitionsItem = (ArrayList<CompetitionModel>) data
					.getSerializable("competitions");
			generateHighlightCompetitionsTable();
		}
		// mProgress is assigned only on this path, and updateCompetitions hides it, so
		// updateCompetitions depends on onCreate having taken this branch.
		if (competitionsItem == null) {
			mProgress = (ProgressBar) findViewById(R.id.comp_progress);
			mProgress.setVisibility(View.VISIBLE);
			new AllCompetitionsLoader(this).loadCompetitions();
		}
		
		mLive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent liveIntent = new Intent(getApplicationContext(), LiveGamesActivity.class);
				startActivity(liveIntent);
				
			}
		});
		
		mNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newsIntent = new Intent(getApplicationContext(), LatestNewsActivity.class);
				startActivity(newsIntent);
				
			}
		});
		
		mVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The video button opens the same news activity as the news button, with
				// selectVideo set to true.
				Intent newsIntent = new Intent(getApplicationContext(), LatestNewsActivity.class);
				newsIntent.putExtra("selectVideo",true );
				startActivity(newsIntent);
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater()
				.inflate(R.menu.first_screen_fib, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.action_legal_notice:
	    	Intent intent = new Intent(this,LegalNoticeActivity.class);
	    	intent.putExtra("firstScreen", true);
	    	startActivity(intent);
	        return true;
	    case R.id.action_subscriptions:
	    	startActivity (new Intent (this, GcmActivity.class));
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	private void generateHighlightCompetitionsTable() {
		mItems = new ArrayList<CompetitionModel>();
		for (int i = 0; i < competitionsItem.size(); i++)
			if (competitionsItem.get(i).isIsHighLight()) {
				mItems.add(competitionsItem.get(i));
			}
		// The "All competitions" entry always goes last. With three highlighted competitions the
		// grid holds four items, and position 3 opens the full list.
		mItems.add(new CompetitionModel(null,"All competitions",
				"", null, ""));
		addGridView(mItems);

	}

	/**
	 * Each call adds a new grid to mCompsLayout rather than replacing one; tablets get two columns
	 * and phones one.
	 */
	private void addGridView(ArrayList<CompetitionModel> items) {
		ExpandableHeightGridView mGrid = new ExpandableHeightGridView(
				getApplicationContext());
		mGrid.setId(1);
		mGrid.setScrollContainer(false);
		if (mIsTablet)
			mGrid.setNumColumns(2);
		else
			mGrid.setNumColumns(1);
		mGrid.setHorizontalSpacing(20);
		mGrid.setVerticalSpacing(10);
		mGrid.computeScroll();
		mGrid.setVerticalScrollBarEnabled(false);
		mGrid.setAdapter(new CompetitionsAdapter(getApplicationContext(),
				items));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mCompsLayout.addView(mGrid, lp);
		mGrid.setExpanded(true);
		mGrid.setOnItemClickListener(onCompetitionItemClick);

	}
AdapterView.OnItemClickListener onCompetitionItemClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Matches the final entry added in generateHighlightCompetitionsTable by its name; any
			// other item opens the news centre.
			if(mItems.get(position).getName() == "All competitions")
			{
				showAllCompetitions();
			} else
			startNewsCentreActivity(mItems.get(position));
		}
		};
	private void startNewsCentreActivity(CompetitionModel selectedCompetition) {
		Utils.setCompetitionData(selectedCompetition);
			StaticListData.resetData();
			Intent intent = new Intent(this, NewsCentreActivity.class);
			intent.putExtra("competition", selectedCompetition);
			startActivity(intent);

		}

	/**
	 * Replaces the stored list and builds the grid from it; mProgress must already be set, which
	 * happens only when onCreate found no competitions extra.
	 */
	public void updateCompetitions(
			ArrayList<CompetitionModel> competitions) {
		this.competitionsItem = competitions;
		generateHighlightCompetitionsTable();
		mProgress.setVisibility(View.GONE);
	}

	public void showAllCompetitions() {
			Intent intent = new Intent(this, AllCompetitionsActivity.class);
			// competitionsItem holds the full list with the highlighted competitions included;
			// AllCompetitionsActivity filters those out itself.
			intent.putExtra("allCompetitions", competitionsItem);
			startActivity(intent);

		}
	
	@Override
		public void onBackPressed() {
	// Replaces the default back action: the activity finishes only on Yes, and No just dismisses
	// the dialog.
	new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("Closing application")
	        .setMessage("Are you sure you want to close FIBA Application?")
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                finish();    
	            }

	        })
	        .setNegativeButton("No", null)
	        .show();
	}
@Override
protected void onDestroy() {
	super.onDestroy();
	Utils.deleteSharePhoto();
}}
