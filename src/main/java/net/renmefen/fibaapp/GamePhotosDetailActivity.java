/*
 * Shows the photos of GamePhotosFragment.listPictures as swipeable full-screen pages and lets the
 * action bar share the photo on screen. onCreate fills a ViewPager through ImagePagerAdapter,
 * which builds each page in code. Building a page and selecting one both call sharePhotoAt, which
 * stores the description, saves the image and, once onCreateOptionsMenu has stored
 * mShareActionProvider, rebuilds the share intent. The static list is only read here, so it must
 * hold the photos before this activity starts and keep the same entries while it runs, because
 * positions index straight into it.
 */
package net.renmefen.fibaapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.renmefen.fibaapp.detail.GamePhotosDetailFragment;
import net.renmefen.fibaapp.fragments.GamePhotosFragment;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConvertDate;
import net.renmefen.fibaapp.util.CustomImageView;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class GamePhotosDetailActivity extends SherlockFragmentActivity {

       private ImagePagerAdapter adapter;
	   /**
	    * Display settings passed to every image load in instantiateItem.
	    */
	   DisplayImageOptions options;
	   private ViewPager viewPager;
	   /**
	    * Page to open on, from the "photo_id" extra; stays 0 when the activity is recreated from a
	    * saved state.
	    */
	   private int mPosition;
	   private ShareActionProvider mShareActionProvider;
	   /**
	    * Description of the photo last passed to sharePhotoAt, or null until one has run;
	    * setShareIntent sends it as the share text.
	    */
	   String description;
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		        
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(BackgroundHelper.getTheme(this));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.photo_swipe_view);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
    	getSupportActionBar().setTitle("Games");
	          
        if(savedInstanceState == null) {
        	// The extra is a list position: with "photo_id" 3 the pager opens on the fourth entry
        	// of listPictures.
        	mPosition  = getIntent().getIntExtra("photo_id", 0);
        }
		
		options = Utils.getPagerImageOptions();
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(mPosition);
		// Gap of 20 pixels between neighbouring pages while swiping.
		viewPager.setPageMargin(20);
		// A swipe back to a page that is already built builds no page, so the shared photo follows
		// the selected page here.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				sharePhotoAt(position);
			}
		});
		
	}

	/**
	 * Makes the photo at position the one that Share sends: its description, and the image saved for
	 * sharing. mShareActionProvider is null until onCreateOptionsMenu runs, and then the share
	 * intent is left as it is.
	 */
	private void sharePhotoAt(int position) {
		// get throws for a position outside the list, so callers pass only positions the pager
		// reports.
		PictureModel sharePhoto = GamePhotosFragment.listPictures.get(position);
		description = sharePhoto.getDescription();
		
		// Save picture for sharing
		String strUrl = getString(R.string.ws_url_files) + sharePhoto.getPictureVersion().get(1).getStrUrl();
		Utils.saveImageInThread(strUrl);
		if(mShareActionProvider != null) 
			setShareIntent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up acts like Back and returns to the previous screen; returning true marks the item
			// as handled.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    // Call to update the share intent
    private void setShareIntent() {
    	// Without mounted external storage no intent is built and the provider keeps the one it
    	// had.
    	if(Utils.isSDMounted()) {
			// description is set by instantiateItem and by the page change listener, so the share
			// text is that of the current page.
			Intent shareIntent = Utils.sharePhotoIntent("HOOPFED GAME PHOTO", description);
			if(shareIntent != null)
				mShareActionProvider.setShareIntent(shareIntent);
    	} else
			Toast.makeText(getApplicationContext(), "No SD card mounted.", Toast.LENGTH_SHORT).show();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Inflate menu resource file.
	    getSupportMenuInflater().inflate(R.menu.share_items, menu);

	    // Locate MenuItem with ShareActionProvider
	    // Fetch and store ShareActionProvider
	    mShareActionProvider = (ShareActionProvider) menu.findItem(R.id.share).getActionProvider();
	    
	    if(Utils.isSDMounted()) {
    	    // Before any page has set one, the intent comes from GamePhotosDetailFragment;
    	    // sharePhotoAt replaces it with one built from description whenever a page is built or
    	    // selected after this point.
    	    Intent shareIntent = GamePhotosDetailFragment.sharePhotoIntent();
    	    if(shareIntent != null)
    	        mShareActionProvider.setShareIntent(shareIntent);
	    } else
			Toast.makeText(getApplicationContext(), "No SD card mounted.", Toast.LENGTH_SHORT).show();	    

	    return super.onCreateOptionsMenu(menu);
	}
		
	private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Pages map one to one onto listPictures entries, so a list of five photos gives
            // positions 0 to 4.
            return GamePhotosFragment.listPictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object instantiateItem returns is the page layout itself, so a view matches its
            // page by identity.
            return view == ((RelativeLayout) object);
        }

        @SuppressWarnings("deprecation")
		@Override
        public Object instantiateItem(ViewGroup container, int position) {
        	
        	final PictureModel mPhoto = GamePhotosFragment.listPictures.get(position);
        	   
        	Context context = getApplicationContext();
        	
        	// Uses the pager's current item, not position, so while neighbouring pages are built
        	// off screen the share target stays the visible page.
        	sharePhotoAt(viewPager.getCurrentItem());
        	
        	RelativeLayout relativeLayout = new RelativeLayout(context);
        	
        	// Competition type 1 gives the pink background, 2 the green one and any other value
        	// the blue one.
        	int compType = BackgroundHelper.getCompType(getApplicationContext());
	        
	        // setting background according to competition type
	        if (compType == 1)
	        	relativeLayout.setBackgroundResource(R.drawable.bg_pink_port);
	        else if (compType == 2)
	        	relativeLayout.setBackgroundResource(R.drawable.bg_green_port);
	        else
	        	relativeLayout.setBackgroundResource(R.drawable.bg_blue_port);
	        
        	LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        	relativeLayout.setLayoutParams(rlp);
        	
            final CustomImageView imageView = new CustomImageView(context);
            final ProgressBar mProg = new ProgressBar(context);
            imageView.setBackgroundColor(Color.BLACK);
            // Ids 2, 3 and 4 name the image, description and date for the ABOVE rules below; they
            // only need to be unique within one page.
            imageView.setId(2);
            
            TextView mText = new TextView(context);
            mText.setText(mPhoto.getDescription());            
            mText.setSingleLine();
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mText.setTextColor(Color.WHITE);
            mText.setEllipsize(TextUtils.TruncateAt.END);
            mText.setId(3);

            TextView mDate = new TextView(context);
            mDate.setText(ConvertDate.toDMY(mPhoto.getDate()));
            mDate.setSingleLine();
            mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mDate.setTextColor(Color.WHITE);
            mDate.setId(4);
            
            // Pixel padding from med_padding; the description gets no bottom padding so it sits
            // right on the date line.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.med_padding);
            mDate.setPadding(padding, padding, padding, padding);
            mText.setPadding(padding, padding, padding, 0);

           	String sUrl = getString(R.string.ws_url_files) + mPhoto.getPictureVersion().get(1).getStrUrl();
            
        	UniversalImageLoader imageLoader = new UniversalImageLoader();
        	
			imageLoader.load(sUrl, imageView, mProg, options);
            
			LayoutParams lpi = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			LayoutParams lpt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
			LayoutParams lpd = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
			// Stacks the page from the bottom: the date on the bottom edge, the description above
			// it, the image filling all the space above the description, and the progress bar
			// centred over the whole page.
			lpd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpt.addRule(RelativeLayout.ABOVE, 4);
			lpi.addRule(RelativeLayout.ABOVE, 3);
			
			mDate.setLayoutParams(lpd);
			mText.setLayoutParams(lpt);
			imageView.setLayoutParams(lpi);
			mProg.setLayoutParams(lp);
			
			// Children are added in this order so the progress bar, added last, draws on top of
			// the image.
			relativeLayout.addView(mDate);
			relativeLayout.addView(mText);
			relativeLayout.addView(imageView);
			relativeLayout.addView(mProg);
			
            ((ViewPager) container).addView(relativeLayout, 0);
			
            // Returned as the page key that isViewFromObject and destroyItem receive.
            return relativeLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }
}
