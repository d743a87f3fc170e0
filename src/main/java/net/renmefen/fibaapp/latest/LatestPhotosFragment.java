/*
 * Shows a list of pictures fetched by PhotosLoader. On tablets it shows a strip of thumbnails
 * beside a large preview with a caption. On phones it shows a grid, and a tap opens
 * PhotosDetailActivity. onCreateView makes this fragment PhotosLoader's delegate and starts the
 * load. processFinish stores the list in StaticListData and fills the strip or the grid. mPrevious
 * is the highlighted strip index, and taps, showPreviousImage and showNextImage all read and write
 * it. Each preview change passes the large-image URL to Utils.saveImageInThread and, when
 * LatestNewsActivity has a share provider, sets a send intent that carries the current
 * imageDescription.
 */
package net.renmefen.fibaapp.latest;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;
import java.util.ArrayList;

import net.renmefen.fibaapp.PhotosDetailActivity;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.LatestNewsActivity;
import net.renmefen.fibaapp.adapters.PictureAdapter;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.DownloadImageTask;
import net.renmefen.fibaapp.util.PhotosImageView;
import net.renmefen.fibaapp.util.PhotosLoader;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

public class LatestPhotosFragment extends SherlockFragment implements
		AsyncResponse {

	private ProgressBar mProgress;
	TextView imageText;
	GridView grid;
	/**
	 * Static, so every instance shares it. setUserVisibleHint sets it, and setImageAtFirstRun
	 * reads it to decide whether to update the share intent.
	 */
	static boolean mVisible;

	View view;
	private LinearLayout myGallery;
	/**
	 * Index of the highlighted child in myGallery, or -1 when none is highlighted. Children are
	 * added in list order, so it is also an index into StaticListData.getListPictures().
	 */
	private int mPrevious = -1;
	private ViewGroup mLayout;
	/**
	 * Static because the static sharePhotoIntentTab reads it as the share text.
	 */
	static String imageDescription;
	private String mBgColor;
	/**
	 * Each insertPhoto call overwrites this field, so after the strip is built it holds the last
	 * picture's URL.
	 */
	public static String urlOfLargeImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The delegate field is static, so results go to the most recently created fragment. It
		// must be set before loadPictures so that processFinish reaches this instance.
		PhotosLoader.delegate = this;
		view = inflater.inflate(R.layout.photos_fragment, container, false);
		imageText = (TextView) view.findViewById(R.id.photo_text);
		mProgress = (ProgressBar) view.findViewById(R.id.progressBarImage);

		// myGallery is only looked up on tablets and grid only on phones, so each path later
		// touches just its own view.
		if (DisplayChecker.isTablet(getActivity())) {

			myGallery = (LinearLayout) view.findViewById(R.id.mygallery);
			loadPictures();

		} else {
			try {
				grid = (GridView) view.findViewById(R.id.pictures_view);
				grid.setOnItemClickListener(onPicturesItemClick);
			} catch (Exception e) {

			}

			loadPictures();

		}

		// The root's type depends on the layout inflated for the device, so the cast must match
		// that layout.
		mLayout = DisplayChecker.isTablet(getActivity())
				? (LinearLayout) view.findViewById(R.id.photos_layout) : 
					(FrameLayout) view.findViewById(R.id.photos_layout);
		BackgroundHelper.setDarkBlueBackground(mLayout, getActivity());
		// The stored string is later given to Color.parseColor to frame the selected thumbnail.
		mBgColor = BackgroundHelper.getBlueBgColor(getActivity());
		return view;
	}

	/**
	 * Builds one strip cell. Picture version 0 is the small image drawn here and version 1 is the
	 * large image used for the preview and sharing, so each picture needs at least two versions.
	 */
	View insertPhoto(final PictureModel pic, final int position) {

		LinearLayout layout = new LinearLayout(getActivity()
				.getApplicationContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		PhotosImageView imageView = new PhotosImageView(getActivity()
				.getApplicationContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		urlOfLargeImage = getString(R.string.ws_url_files) + pic.getPictureVersion().get(1).getStrUrl();

		new DownloadImageTask(imageView, null).execute(getString(R.string.ws_url_files)
				+ pic.getPictureVersion().get(0).getStrUrl());

		layout.addView(imageView);

		imageView.setOnClickListener(new View.OnClickListener() {

			// The URL is copied when the listener is created because later insertPhoto calls
			// overwrite the static field. Reading the field in onClick would then give the last
			// picture's URL.
			final String imgUrl = urlOfLargeImage;

			@Override
			public void onClick(View v) {
				mProgress.setVisibility(View.VISIBLE);
				imageDescription = pic.getDescription();
				imageText.setText(pic.getDescription());
				new DownloadImageTask((ImageView) view
						.findViewById(R.id.photo_preview), mProgress)
						.execute(imgUrl);

				setPhotoToShare(imgUrl);
				// Moves the highlight. With mPrevious 3 and a tap at position 5, child 3 loses its
				// padding and colour, child 5 gets 2px padding so the background shows as a frame,
				// and mPrevious becomes 5.
				if (mPrevious > -1) {
					myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
					myGallery.getChildAt(mPrevious).setBackgroundColor(
							Color.TRANSPARENT);
				}

				myGallery.getChildAt(position).setPadding(2, 2, 2, 2);
				myGallery.getChildAt(position).setBackgroundColor(
						Color.parseColor(mBgColor));

				mPrevious = position;

			}
		});

		return layout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			mVisible = true;
		} else {
			mVisible = false;
		}
	}

	/**
	 * The image is saved every time, but the share intent is only updated once the activity has
	 * created its share provider.
	 */
	public static void setPhotoToShare(String imgUrl) {
		Utils.saveImageInThread(imgUrl);

		if (LatestNewsActivity.mShareActionProvider != null) {
			setSharePhotoIntentTablet();
		}
	}

	public static void setSharePhotoIntentTablet() {
		if (Utils.isSDMounted()) {
			Intent intent = sharePhotoIntentTab();
			if (intent != null) {
				LatestNewsActivity.mShareActionProvider.setShareIntent(intent);
			}
		}

	}

	/**
	 * The stream always points at the same file, fibaPhoto.jpg, at the external storage root. Any
	 * exception leaves the result null, and setSharePhotoIntentTablet then skips it.
	 */
	public static Intent sharePhotoIntentTab() {
		Intent intent = null;
		try {
			String path = Environment.getExternalStorageDirectory()
					+ "/fibaPhoto.jpg";
			final File imageFileToShare = new File(path);

			final Uri uri = Uri.fromFile(imageFileToShare);

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_TEXT, imageDescription);
			intent.putExtra(Intent.EXTRA_SUBJECT, "FIBA NEWS PHOTO");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		} catch (Exception e) {

		}
		return intent;

	}

	/**
	 * On phones the grid position goes to the detail screen as photo_id, together with firstScreen
	 * set to true.
	 */
	private AdapterView.OnItemClickListener onPicturesItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			Intent intent = new Intent(getActivity(),
					PhotosDetailActivity.class);
			intent.putExtra("photo_id", position);
			intent.putExtra("firstScreen", true);
			startActivity(intent);

		}

	};

	/**
	 * Does nothing at index 0 or -1. With mPrevious 4 it loads picture 3 into the preview, moves
	 * the highlight and sets mPrevious to 3.
	 */
	public void showPreviousImage() {
		if (mPrevious > 0) {
			mProgress.setVisibility(View.VISIBLE);

			int position = mPrevious - 1;
			final PictureModel pic = StaticListData.getListPictures().get(
					position);

			imageDescription = pic.getDescription();

			imageText.setText(pic.getDescription());
			String urlOfLargeImage = getString(R.string.ws_url_files)
					+ pic.getPictureVersion().get(1).getStrUrl();

			new DownloadImageTask((ImageView) view
					.findViewById(R.id.photo_preview), mProgress)
					.execute(urlOfLargeImage);
			setPhotoToShare(urlOfLargeImage);

			if (mPrevious > -1) {
				myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
				myGallery.getChildAt(mPrevious).setBackgroundColor(
						Color.TRANSPARENT);
			}

			myGallery.getChildAt(position).setPadding(2, 2, 2, 2);
			myGallery.getChildAt(position).setBackgroundColor(
					Color.parseColor(mBgColor));

			mPrevious = position;

		}
	}

	/**
	 * -1 is treated as 0 because setImageAtFirstRun already shows picture 0, so the first call
	 * moves to index 1. With 5 pictures, mPrevious 3 becomes 4, and at 4 the check 4 < 4 fails, so
	 * it stops.
	 */
	public void showNextImage() {

		if (mPrevious == -1) {
			mPrevious = 0;
		}
		if (mPrevious < StaticListData.getListPictures().size() - 1) {
			mProgress.setVisibility(View.VISIBLE);

			int position = mPrevious + 1;
			final PictureModel pic = StaticListData.getListPictures().get(
					position);

			imageDescription = pic.getDescription();

			imageText.setText(pic.getDescription());
			String urlOfLargeImage = getString(R.string.ws_url_files)
					+ pic.getPictureVersion().get(1).getStrUrl();

			new DownloadImageTask((ImageView) view
					.findViewById(R.id.photo_preview), mProgress)
					.execute(urlOfLargeImage);
			setPhotoToShare(urlOfLargeImage);

			// myGallery is null on phones, so these checks let the method update only the preview
			// there.
			if (mPrevious > -1 && myGallery != null) {
				myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
				myGallery.getChildAt(mPrevious).setBackgroundColor(
						Color.TRANSPARENT);
			}

			if (myGallery != null) {
				myGallery.getChildAt(position).setPadding(2, 2, 2, 2);
				myGallery.getChildAt(position).setBackgroundColor(
						Color.parseColor(mBgColor));
			}

			mPrevious = position;

		}// end if (mPrevious<StaticListData.getListPictures().size()-1)

	}

	/**
	 * Shows picture 0 in the preview. It only updates the share intent while the tab is visible,
	 * so a hidden tab does not replace the intent another tab set.
	 */
	private void setImageAtFirstRun() {

		new DownloadImageTask(
				(ImageView) view.findViewById(R.id.photo_preview), mProgress)
				.execute(getString(R.string.ws_url_files)
						+ StaticListData.getListPictures().get(0)
								.getPictureVersion().get(1).getStrUrl());
		imageDescription = StaticListData.getListPictures().get(0)
				.getDescription();

		imageText.setText(StaticListData.getListPictures().get(0)
				.getDescription());

		urlOfLargeImage = getString(R.string.ws_url_files)
				+ StaticListData.getListPictures().get(0).getPictureVersion()
						.get(1).getStrUrl();

		if (mVisible) {
			setPhotoToShare(urlOfLargeImage);
		}

	}

	/**
	 * The result arrives later in processFinish through PhotosLoader.delegate.
	 */
	private void loadPictures() {
		new PhotosLoader(getActivity(), true).getPictures();

	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void processFinish(Object output) {
		ArrayList<PictureModel> list = (ArrayList<PictureModel>) output;

		// An empty result only hides the progress bar, and the stored list stays as it was.
		if (list.size() != 0) {
			try {
				StaticListData.setListPictures((ArrayList<PictureModel>) output);

				// getActivity is null if the fragment was detached before the load finished. The
				// list is still stored, but no views are built.
				if (getActivity() != null) {

					if (DisplayChecker.isTablet(getActivity())) {
						setImageAtFirstRun();
						// The counter matches each picture's list index, which the click listener
						// uses as its myGallery child index.
						int position = 0;
						for (PictureModel pm : StaticListData.getListPictures()) {
							myGallery.addView(insertPhoto(pm, position));
							position++;
						}
					} else if (getActivity() != null) {
						grid.setAdapter(new PictureAdapter(getActivity(),
								R.layout.square_image, StaticListData
										.getListPictures()));
					}

				}
			} catch (Exception e) {

			}
		} else {
			hideProgressBar();
		}

	}

	private void hideProgressBar() {
		try {
			mProgress.setVisibility(View.INVISIBLE);
		} catch (Exception e) {

		}

	}

}
