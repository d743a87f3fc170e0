/*
 * Shows one picture from GamePhotosFragment.listPictures at full size with its caption and date,
 * chosen by the int argument stored under ARG_ITEM_ID. loadPhoto fills the views, loads the
 * picture's version at index 1, and passes the same URL to Utils.saveImageInThread.
 * loadPreviousPhoto and loadNextPhoto step the index within the list's bounds and reload.
 * sharePhotoIntent builds an ACTION_SEND intent for a fixed file on external storage, using the
 * static caption.
 */
package net.renmefen.fibaapp.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.fragments.GamePhotosFragment;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.util.ConvertDate;
import net.renmefen.fibaapp.util.ImageLoader;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class GamePhotosDetailFragment extends SherlockFragment {
	/**
	 * The fragment argument representing the item ID that this fragment represents.
	 */
	public static final String ARG_ITEM_ID = "photo_id";

	private PictureModel mPhoto;
	private ImageView mImage;
	private ProgressBar mProgressBar;
	private TextView mPhotoAbout;
	private TextView mPhotoDate;
	private int mPosition;
	ImageLoader mImageLoader;
	/**
	 * Static so that the static sharePhotoIntent can read it; it holds the caption of the photo
	 * loaded last by any instance.
	 */
	static String photoDescription;

	View.OnTouchListener gestureListener;

	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments bundle must be set; without the key, mPhoto and options stay null and
		// loadPhoto shows nothing.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			mPosition = getArguments().getInt(ARG_ITEM_ID);
			// Reads the shared static list, which must already hold the picture at this position.
			mPhoto = GamePhotosFragment.listPictures.get(mPosition);
			options = Utils.getPagerImageOptions();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.photos_detail_fragment, container, false);
		mImage = (ImageView) rootView.findViewById(R.id.photos_full_image);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarImage);
		mPhotoAbout = (TextView) rootView.findViewById(R.id.photos_about);
		mPhotoDate = (TextView) rootView.findViewById(R.id.photos_date);

		loadPhoto();

		return rootView;
	}

	private void loadPhoto() {
		if (mPhoto != null) {
			mProgressBar.setVisibility(View.VISIBLE);

			photoDescription = mPhoto.getDescription();

			mPhotoAbout.setText(mPhoto.getDescription());
			mPhotoDate.setText(ConvertDate.toDMY(mPhoto.getDate()));

			String imageUrl = getString(R.string.ws_url_files) + mPhoto.getPictureVersion().get(1).getStrUrl();

			new UniversalImageLoader().load(imageUrl, mImage, mProgressBar, options);

			// save image
			Utils.saveImageInThread(imageUrl);
		}
	}

	private void setShareIntent() {
		if (Utils.isSDMounted()) {
			sharePhotoIntent();
		} else {
			Toast.makeText(getActivity(), "No SD card mounted.", Toast.LENGTH_SHORT).show();
		}
	}

	public static Intent sharePhotoIntent() {
		// A fixed file name on external storage, so the intent always points to the same file,
		// whatever photo is shown.
		String imagePath = Environment.getExternalStorageDirectory() + "/fibaPhoto.jpg";

		File imageFileToShare = new File(imagePath);

		Uri uri = Uri.fromFile(imageFileToShare);

		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("image/jpeg");

		intent.putExtra(Intent.EXTRA_TEXT, photoDescription);
		intent.putExtra(Intent.EXTRA_SUBJECT, "GAME PHOTO");
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		return intent;
	}

	public void loadPreviousPhoto() {
		// Example: from position 1 it loads photo 0; at 0 nothing changes.
		if (mPosition > 0) {
			mPosition--;
			mPhoto = GamePhotosFragment.listPictures.get(mPosition);
			loadPhoto();
		}
	}

	public void loadNextPhoto() {
		// Example with five photos: from position 3 it loads 4; at 4 the test 4 < 4 fails and
		// nothing changes.
		if (mPosition < GamePhotosFragment.listPictures.size() - 1) {
			mPosition++;
			mPhoto = GamePhotosFragment.listPictures.get(mPosition);
			loadPhoto();
		}
	}

}
