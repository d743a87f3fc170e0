/*
 * Shows the photos held by StaticListData as swipeable full-screen pages with an action bar Share
 * button for the photo on screen. onCreate reads the start position and a first-screen flag, then
 * fills a ViewPager through ImagePagerAdapter, which builds each page in code. Building a page and
 * selecting one both call sharePhotoAt, which stores the description, saves the image and, once
 * onCreateOptionsMenu has stored mShareActionProvider, rebuilds the share intent. The first-screen
 * flag leaves out the app theme and competition backgrounds, so the pages stay blue.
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

import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConvertDate;
import net.renmefen.fibaapp.util.CustomImageView;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class PhotosDetailActivity extends SherlockFragmentActivity {

       private ImagePagerAdapter adapter;
	   DisplayImageOptions options;
	   private ViewPager viewPager;
	   private int mPosition;
	   /**
	    * Static, so it is shared by every instance of this activity and outlives each one; every
	    * menu build replaces it.
	    */
	   private static ShareActionProvider mShareActionProvider;
	   /**
	    * True when started with the "firstScreen" extra; then no app theme is set and every page
	    * gets the blue background.
	    */
	   private boolean mFirstScreen = false;
	   /**
	    * Description of the photo last passed to sharePhotoAt, or null until one has run; it
	    * becomes the share text.
	    */
	   String description;
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		        		
        // The position is read only on a fresh start; after recreation the pager restores its own.
        // The first-screen flag is read each time, so the theme stays.
        if(savedInstanceState == null) {
        	mPosition  = getIntent().getIntExtra("photo_id", 0);
        }
			try {
				// Any exception from reading the extra is dropped and the flag stays false.
				mFirstScreen = getIntent().getBooleanExtra("firstScreen", false);
			} catch (Exception e) {
			}
        
		// The theme is set before setContentView so the layout inflates with it.
		if (!mFirstScreen)
			setTheme(BackgroundHelper.getTheme(this));
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        setContentView(R.layout.photo_swipe_view);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
    	getSupportActionBar().setTitle("News Centre");
	          
		options = Utils.getPagerImageOptions();
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		
		// The position is a list index: with "photo_id" 2 the pager opens on the third entry.
		viewPager.setCurrentItem(mPosition);
		// Gap of 20 pixels between neighbouring pages while swiping.
		viewPager.setPageMargin(20);
		// A swipe to a page that is already built builds no page, so the shared photo follows the
		// selected page here.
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
		// get throws for a position outside the list or a null list; the pager only reports
		// positions that exist, and there are none while getCount is 0.
		PictureModel sharePhoto = StaticListData.getListPictures().get(position);
		// Both the share text and the URL below come from this entry; the URL uses version index
		// 1, so the photo needs at least two versions.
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
			// Up acts like Back and the item is reported as handled.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    // Call to update the share intent
    private void setShareIntent() {
    	// Without mounted storage no intent is built and the provider keeps its previous one.
    	if(Utils.isSDMounted()) {
			Intent shareIntent = Utils.sharePhotoIntent("HOOPFED NEWS PHOTO", description);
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
    	    // Built from whatever description the last sharePhotoAt stored, which is null if no
    	    // page has been built yet.
    	    Intent shareIntent = Utils.sharePhotoIntent("HOOPFED NEWS PHOTO", description);
    	    if(shareIntent != null)
    	        mShareActionProvider.setShareIntent(shareIntent);
	    } else
			Toast.makeText(getApplicationContext(), "No SD card mounted.", Toast.LENGTH_SHORT).show();	    

	    return super.onCreateOptionsMenu(menu);
	}
		
	private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives zero pages, so the pager never calls instantiateItem and
            // sharePhotoAt is never reached that way.
            return StaticListData.getListPictures() != null ? StaticListData.getListPictures().size() : 0;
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
        	
        	final PictureModel mPhoto = StaticListData.getListPictures().get(position);
        	   
        	Context context = getApplicationContext();
        	
        	// Uses the pager's current item, not position, so while neighbouring pages are built
        	// off screen the share target stays the visible page.
        	sharePhotoAt(viewPager.getCurrentItem());
			
        	RelativeLayout relativeLayout = new RelativeLayout(context);
        	
        	// In first-screen mode the competition type is never read, so compType stays 0 and the page
        	// always gets the blue background.
        	int compType = 0;
        	if (!mFirstScreen)
        		compType = BackgroundHelper.getCompType(getApplicationContext());
	        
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

            // If building the URL or starting the load throws, for example when the photo has
            // fewer than two versions, the exception is dropped and the page is still added with
            // its texts and no image load.
            try {
            	String sUrl = getString(R.string.ws_url_files) + mPhoto.getPictureVersion().get(1).getStrUrl();
                
            	UniversalImageLoader imageLoader = new UniversalImageLoader();
            	
				imageLoader.load(sUrl, imageView, mProg, options);
				
            } catch (Exception e) {}
            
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
