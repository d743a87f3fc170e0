package net.renmefen.fibaapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import net.renmefen.fibaapp.detail.LatestNewsDetailFragment;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.Utils;

/**
 * Hosts a LatestNewsDetailFragment for the "news_id" extra (default 0).
 */
public class LatestNewsDetailActivity extends SherlockFragmentActivity {

	LatestNewsDetailFragment mFragment;
	/**
	 * This is static so fragments can reach it; it is cleared when this activity is destroyed.
	 */
	public static ShareActionProvider mShareActionProvider;
    private ViewGroup mLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		setContentView(R.layout.activity_news_detail);
		
		mLayout = (FrameLayout)findViewById(R.id.news_detail_container);
		BackgroundHelper.setDarkBlueBackground(mLayout, this);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
    	getSupportActionBar().setTitle("News Centre");

		// After recreation the fragment manager restores the fragment. Adding it again would stack
		// a duplicate, and mFragment stays null in that case.
		if (savedInstanceState == null) {
			
			Bundle arguments = new Bundle();
			arguments.putInt("news_id", getIntent().getIntExtra("news_id", 0));
			
			mFragment = new LatestNewsDetailFragment();
			mFragment.setArguments(arguments);
			
			getSupportFragmentManager().beginTransaction().add(R.id.news_detail_container, mFragment).commit();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Inflate menu resource file.
	    getSupportMenuInflater().inflate(R.menu.share_items, menu);

	    // Locate MenuItem with ShareActionProvider
	    // Fetch and store ShareActionProvider
	    mShareActionProvider = (ShareActionProvider) menu.findItem(R.id.share).getActionProvider();
	    
	    // The article shown shares itself; before the page is made there is nothing to share
	    LatestNewsDetailFragment page = (LatestNewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.news_detail_container);
	    if(Utils.isSDMounted()) {
    	    Intent shareIntent = page == null ? null : page.shareNewsIntent();
    	    if(shareIntent != null)
    	        mShareActionProvider.setShareIntent(shareIntent);
	    } else
			Toast.makeText(getApplicationContext(), "No SD card mounted.", Toast.LENGTH_SHORT).show();	    

	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The fragment checks for null before it sets the share intent.
		mShareActionProvider = null;
	}

}
