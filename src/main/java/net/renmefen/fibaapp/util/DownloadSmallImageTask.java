package net.renmefen.fibaapp.util;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Downloads a thumbnail: the image is decoded at a quarter of its size.
 */
public class DownloadSmallImageTask extends DownloadImageTask {

	public DownloadSmallImageTask(ImageView image, ProgressBar progress) {
		super(image, progress);
	}

	@Override
	protected BitmapFactory.Options getOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 keeps every fourth pixel on each side: 1600x1200 decodes to 400x300,
		// a sixteenth of the memory.
		options.inSampleSize = 4;
		return options;
	}
}
