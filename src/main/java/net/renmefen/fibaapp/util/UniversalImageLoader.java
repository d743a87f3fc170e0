/*
 * Wraps one displayImage call with a listener that shows the progress bar when loading starts and
 * hides it on success, failure or cancel.
 */
package net.renmefen.fibaapp.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows an image from a URL with Universal Image Loader, with the progress bar (if any) visible
 * while it loads.
 */
public class UniversalImageLoader {

	/**
	 * The library's options decide caching and placeholders; they are passed through unchanged.
	 */
	public void load(String url, ImageView imageView, final ProgressBar progressBar, DisplayImageOptions options) {
		// ImageLoader here is the library's singleton, because the single-type import shadows the
		// ImageLoader class of this package.
		ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				setProgressVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				setProgressVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				setProgressVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				setProgressVisibility(View.GONE);
			}

			// progressBar may be null, in which case every callback does nothing.
			private void setProgressVisibility(int visibility) {
				if (progressBar != null) {
					progressBar.setVisibility(visibility);
				}
			}
		});
	}
}
