package net.renmefen.fibaapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image in the background and shows it in the image view; the progress bar, if any,
 * is hidden when it is done. A failed download leaves the view as it was.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	private final ImageView mImage;
	private final ProgressBar mProgress;

	public DownloadImageTask(ImageView image, ProgressBar progress) {
		mImage = image;
		mProgress = progress;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			// Only urls[0] is read, and any failure returns null.
			InputStream in = new URL(urls[0]).openStream();
			try {
				// decodeStream returns null for data that is not an image, which is treated like a
				// failed download.
				return BitmapFactory.decodeStream(in, null, getOptions());
			} finally {
				// The stream is closed in finally, so it is released even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The decoding options; the full size here.
	 */
	protected BitmapFactory.Options getOptions() {
		return new BitmapFactory.Options();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			mImage.setImageBitmap(result);
		}
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}
}
