/*
 * Loads an image from a URL into an ImageView through AQuery, with a progress spinner.
 */
package net.renmefen.fibaapp.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;

public class AQueryImageLoader {

	private AQuery aquery;
	public boolean memCache = false;
	public boolean fileCache = true;

	// constructor
	public AQueryImageLoader(View currentView) {
		aquery = new AQuery(currentView);
	}
	
	
	public void load(ImageView image, ProgressBar spinner, String imgURL) {
		// Points the single AQuery at this image and spinner before each request, replacing the
		// previous target.
		aquery = aquery.id(image).progress(spinner);
		aquery.image(imgURL, memCache, fileCache);
	}

}
