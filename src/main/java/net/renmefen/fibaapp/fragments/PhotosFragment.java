/*
 * Shows a photo gallery from pictures fetched by PhotosLoader. onCreateView registers this
 * fragment as the loader's static delegate and starts the load, and processFinish builds the UI
 * once the list of PictureModel arrives. On tablets each picture becomes a clickable thumbnail in
 * a LinearLayout, beside a large preview and caption. On phones the list feeds a GridView whose
 * taps open PhotosDetailActivity. The list is kept in StaticListData, which showPreviousImage and
 * showNextImage index through mPrevious, and each large image shown goes to setPhotoToShare to
 * update the share intent.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.adapters.PictureAdapter;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.PictureVersionModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.DownloadImageTask;
import net.renmefen.fibaapp.util.PhotosImageView;
import net.renmefen.fibaapp.util.PhotosLoader;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

public class PhotosFragment extends SherlockFragment implements AsyncResponse {
	GridView grid;
	private ProgressBar mProgress;
	private ViewGroup mLayout;
	private LinearLayout myGallery;
	TextView imageText;
	View view;
	/**
	 * Caption of the picture currently shown; it is static so the static sharePhotoIntentTab can
	 * use it as the share text.
	 */
	static String imageDescription;
	/**
	 * Last large-image URL computed; insertPhoto overwrites it for every thumbnail, so each click
	 * listener keeps its own copy.
	 */
	public static String urlOfLargeImage;
	/**
	 * Index of the highlighted thumbnail, both in myGallery and in the StaticListData list; -1
	 * means none has been selected yet.
	 */
	private int mPrevious = -1;
	/**
	 * Color string passed to Color.parseColor to highlight the selected thumbnail.
	 */
	private String mBgColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before loadPictures so the loader's result reaches processFinish on this instance.
		PhotosLoader.delegate = this;

		view = inflater.inflate(R.layout.photos_fragment, container, false);

		imageText = (TextView) view.findViewById(R.id.photo_text);
		mProgress = (ProgressBar) view.findViewById(R.id.progressBarImage);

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

		// Background
		mLayout = DisplayChecker.isTablet(getActivity()) ? (LinearLayout) view
				.findViewById(R.id.photos_layout) : (FrameLayout) view
				.findViewById(R.id.photos_layout);

		BackgroundHelper.setBackground(mLayout, getActivity(), true);
		mBgColor = BackgroundHelper.getMainBgColor(getActivity());

		return view;
	}

	private OnItemClickListener onPicturesItemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent(getActivity(),
					PhotosDetailActivity.class);
			// The grid position is sent as the photo id, matching the picture's index in
			// StaticListData.
			intent.putExtra("photo_id", position);
			startActivity(intent);
		}
	};

	View insertPhoto(final PictureModel pic, final int position) {
		LinearLayout layout = new LinearLayout(getActivity()
				.getApplicationContext());

		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Imageview to set the thumb
		final PhotosImageView imageView = new PhotosImageView(getActivity()
				.getApplicationContext());
		imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Version 1 is used as the large image and version 0 as the thumbnail, so each picture
		// needs at least two versions or get throws.
		urlOfLargeImage = getString(R.string.ws_url_files)
				+ (pic.getPictureVersion().get(1).getStrUrl());
		new DownloadImageTask(imageView, null).execute(getString(R.string.ws_url_files)
				+ (pic.getPictureVersion().get(0).getStrUrl()));

		// Adding it to layout
		layout.addView(imageView);

		// On click, show the large image and highlight this thumb in the gallery
		imageView.setOnClickListener(new OnClickListener() {
			// Captured when the listener is created, because the static field is overwritten by
			// the next insertPhoto call.
			final String imgUrl = urlOfLargeImage;

			public void onClick(View v) {
				mProgress.setVisibility(View.VISIBLE);
				imageDescription = pic.getDescription();
				imageText.setText(pic.getDescription());
				new DownloadImageTask((ImageView) view
						.findViewById(R.id.photo_preview), mProgress)
						.execute(imgUrl);
				setPhotoToShare(imgUrl);

				// Clears the old highlight first; the 2-pixel padding lets the background color
				// show as a border around the chosen thumbnail.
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

	/**
	 * Saves the image through Utils and refreshes the share intent, but only when
	 * NewsCentreActivity's share provider exists.
	 */
	public static void setPhotoToShare(final String url) {
		Utils.saveImageInThread(url);
		if (NewsCentreActivity.mShareActionProvider != null) {
			setSharePhotoIntentTablet();
		}
	}

	public static void setSharePhotoIntentTablet() {
		if (Utils.isSDMounted()) {
			Intent i = sharePhotoIntentTab();
			if (i != null)
				NewsCentreActivity.mShareActionProvider.setShareIntent(i);
		}
	}

	/**
	 * Builds an ACTION_SEND intent for the JPEG at fibaPhoto.jpg in the external storage root,
	 * with the current caption as text; returns null if building it throws.
	 */
	public static Intent sharePhotoIntentTab() {
		Intent share = null;
		try {
			String imagePath = Environment.getExternalStorageDirectory()
					+ "/fibaPhoto.jpg";
			File imageFileToShare = new File(imagePath);
			Uri uri = Uri.fromFile(imageFileToShare);
			share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_TEXT, imageDescription);
			share.putExtra(Intent.EXTRA_SUBJECT, "FIBA NEWS PHOTO");
			share.putExtra(Intent.EXTRA_STREAM, uri);
		} catch (Exception e) {

		}
		return share;
	}

	public void showPreviousImage() {
		// Nothing happens when mPrevious is 0 or -1. For example, with mPrevious 3 it shows
		// picture 2, clears the highlight on child 3, highlights child 2 and sets mPrevious to 2.
		if (mPrevious > 0) {
			mProgress.setVisibility(View.VISIBLE);
			final int i = mPrevious - 1;

			PictureModel pic = StaticListData.getListPictures().get(i);
			imageDescription = pic.getDescription();
			imageText.setText(pic.getDescription());
			String url = getString(R.string.ws_url_files) + (pic.getPictureVersion().get(1).getStrUrl());
			new DownloadImageTask((ImageView) view
					.findViewById(R.id.photo_preview), mProgress)
					.execute(url);
			setPhotoToShare(url);
			if (mPrevious > -1) {
				myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
				myGallery.getChildAt(mPrevious).setBackgroundColor(
						Color.TRANSPARENT);
			}
			myGallery.getChildAt(i).setPadding(2, 2, 2, 2);
			myGallery.getChildAt(i).setBackgroundColor(
					Color.parseColor(mBgColor));
			mPrevious = i;
		}
	}

	public void showNextImage() {
		// Treats "none selected" as 0, so the first call moves to picture 1, since picture 0 is
		// already shown by setImageAtFirstRun.
		if (mPrevious == -1)
			mPrevious = 0;
		// Stops at the last picture: with 5 pictures and mPrevious 4, the test 4 < 4 fails and
		// nothing changes.
		if (mPrevious < StaticListData.getListPictures().size() - 1) {

			mProgress.setVisibility(View.VISIBLE);
			final int i = mPrevious + 1;
			PictureModel pic = StaticListData.getListPictures().get(i);
			imageDescription = pic.getDescription();
			imageText.setText(pic.getDescription());
			String url = getString(R.string.ws_url_files)
					+ (pic.getPictureVersion().get(1).getStrUrl());
			new DownloadImageTask((ImageView) view
					.findViewById(R.id.photo_preview), mProgress)
					.execute(url);
			setPhotoToShare(url);
			// myGallery stays null on phones, so the highlight steps are skipped there.
			if (mPrevious > -1 && myGallery != null) {
				myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
				myGallery.getChildAt(mPrevious).setBackgroundColor(
						Color.TRANSPARENT);
			}
			if (myGallery != null) {
				myGallery.getChildAt(i).setPadding(2, 2, 2, 2);
				myGallery.getChildAt(i).setBackgroundColor(
						Color.parseColor(mBgColor));
			}
			mPrevious = i;
		}
	}

	/**
	 * Shows picture 0 in the preview and makes it the share target without touching mPrevious,
	 * which stays -1; this needs a non-empty list, which processFinish checks first.
	 */
	private void setImageAtFirstRun() {
		
		new DownloadImageTask((ImageView) view.findViewById(R.id.photo_preview),
				mProgress)
				.execute(getString(R.string.ws_url_files)
						+ (StaticListData.getListPictures().get(0)
								.getPictureVersion().get(1).getStrUrl()));
		imageDescription = StaticListData.getListPictures().get(0)
				.getDescription();
		imageText.setText(StaticListData.getListPictures().get(0)
				.getDescription());
		urlOfLargeImage = getString(R.string.ws_url_files)
				+ (StaticListData.getListPictures().get(0)
						.getPictureVersion().get(1).getStrUrl());
		PhotosFragment.setPhotoToShare(urlOfLargeImage);
	}

	private void loadPictures() {
		new PhotosLoader(getActivity(), false).getPictures();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void processFinish(Object output) {
		// An empty result only hides the progress bar; a non-empty one is stored before any views
		// are built.
		ArrayList<PictureModel> arrList = (ArrayList<PictureModel>) output;
		if (arrList.size() != 0)
			try {
				StaticListData
						.setListPictures((ArrayList<PictureModel>) output);
				// getActivity is null once the fragment is detached, so the list is then stored
				// but no views are built.
				if (getActivity() != null) {
					if (DisplayChecker.isTablet(getActivity())) {
						setImageAtFirstRun();
						int position = 0;
						// position matches each thumbnail's child index in myGallery, which the
						// click listeners and the navigation methods rely on for highlighting.
						for (PictureModel i : StaticListData.getListPictures()) {
							myGallery.addView(insertPhoto(i, position));
							position++;
						}
					} else {
						if (getActivity() != null)
							grid.setAdapter(new PictureAdapter(getActivity(),
									R.layout.square_image,
									StaticListData.getListPictures()));
					}
				}
			} catch (Exception e) {

			}
		else {
			hideProgressBar();
		}
	}

	private void hideProgressBar() {
		try {
			mProgress.setVisibility(View.INVISIBLE);
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Releases the drawables under the background layout when the fragment is destroyed;
			// any exception is ignored.
			Utils.unbindDrawables(mLayout);
			System.gc();
		} catch (Exception e) {

		}
	}
}
