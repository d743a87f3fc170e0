/*
 * Shows a game's photos as a strip of thumbnails plus one large preview with its caption, fetched
 * from a web service when the hosting activity's intent carries a "game" extra. onCreateView reads
 * that extra and starts an async picture request. On success, displayPicturesResults adds one
 * gallery child per picture through insertPhoto, then shows and highlights the first one. A
 * thumbnail click, showPreviousImage and showNextImage all take the same steps: set the static
 * caption, load the picture's version at index 1, pass that URL to setPhotoToShare, then move the
 * highlight from index mPrevious to the new index. The activity's header team names and flags open
 * TeamActivity for the matching team ID.
 */
package net.renmefen.fibaapp.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetPicturesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.DownloadSmallImageTask;
import net.renmefen.fibaapp.util.PhotosImageView;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class GamePhotoDetailFragment extends SherlockFragment {

	public static final String ARG_ITEM_ID = "";
	/**
	 * Stays null until a non-empty result arrives, so loadGamePictures requests only once per
	 * instance and the navigation methods can check it before indexing.
	 */
	ArrayList<PictureModel> listPictures;
	AsyncTaskManager taskManager;

	private String mBgColor;
	private GameModel gameItem;
	/**
	 * Static, so the view outlives any one fragment instance; if inflation fails, the previous
	 * view is returned again.
	 */
	private static View mView;
	private TextView imageText;
	private LinearLayout myGallery;
	/**
	 * Index of the highlighted gallery child, or -1 before any picture has been shown.
	 */
	private int mPrevious = -1;
	
	private TextView teamAName;
	private TextView teamBName;
	private ImageView teamAFlag;
	private ImageView teamBFlag;

	/**
	 * Static so that the static setSharePhotoIntentTablet can read the caption of the picture
	 * shown last.
	 */
	static String imageDescription;

	DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view can have only one parent, so the kept view is detached from its old container
		// before it can be returned again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}

		try {

			mView = inflater.inflate(R.layout.photos_fragment, container, false);

		} catch (InflateException e) {
		}

		// The game comes from the activity's intent extras, not from fragment arguments; with no
		// extras, no request is made and gameItem stays null.
		Bundle data = getActivity().getIntent().getExtras();

		if (data != null) {
			gameItem = (GameModel) data.getSerializable("game");
			loadGamePictures();
		}

		options = Utils.getPagerImageOptions();

		imageText = (TextView) mView.findViewById(R.id.photo_text);
		myGallery = (LinearLayout) mView.findViewById(R.id.mygallery);

		// header views from main activity
		teamAName = (TextView) getActivity().findViewById(R.id.text_home_country);
		teamBName = (TextView) getActivity().findViewById(R.id.text_guest_country);
		teamAFlag = (ImageView) getActivity().findViewById(R.id.list_item_home_flag);
		teamBFlag = (ImageView) getActivity().findViewById(R.id.list_item_guest_flag);

		// On tablets the caption is capped at two lines and ends with an ellipsis.
		if (DisplayChecker.isTablet(getActivity())) {
			imageText.setMaxLines(2);
			imageText.setEllipsize(TextUtils.TruncateAt.END);
		}

		// A color string, later parsed by Color.parseColor to paint the highlighted thumbnail.
		mBgColor = BackgroundHelper.getMainBgColor(getActivity());

		teamAName.setOnClickListener(teamAClick);
		teamBName.setOnClickListener(teamBClick);
		teamAFlag.setOnClickListener(teamAClick);
		teamBFlag.setOnClickListener(teamBClick);

		return mView;
	}

	public WSDataModel getWSInitData() {
		return new WSDataModel(getString(R.string.wsdl_url), getString(R.string.ws_namespace), getString(R.string.ws_method_get_competition_pictures_v2),
				getString(R.string.ws_results_get_competition_pictures_v2));
	}

	private void loadGamePictures() {
		if (listPictures == null) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getGamePictures();
			} else {
				Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
			}
		}
	}

	private void setImageAtFirstRun() {

		// Needs a non-empty list and at least two versions per picture: index 1 is the preview,
		// and index 0 is the thumbnail used in insertPhoto.
		String imageUrl = getString(R.string.ws_url_files) + listPictures.get(0).getPictureVersion().get(1).getStrUrl();

		loadPreviewImage(imageUrl);
		imageDescription = listPictures.get(0).getDescription();

		setPhotoToShare(getString(R.string.ws_url_files) + listPictures.get(0).getPictureVersion().get(1).getStrUrl());
		imageText.setText(listPictures.get(0).getDescription());
	}

	/**
	 * The position must equal the child's index in myGallery, because the click handler finds
	 * views with getChildAt(position).
	 */
	View insertPhoto(final PictureModel pic, final int position) {
		LinearLayout layout = new LinearLayout(getActivity().getBaseContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		PhotosImageView imageView = new PhotosImageView(getActivity().getBaseContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		final String urlOfLargeImage = getString(R.string.ws_url_files) + pic.getPictureVersion().get(1).getStrUrl();

		// The thumbnail is loaded from version 0 by a separate task, so the layout is returned
		// before the image arrives.
		new DownloadSmallImageTask(imageView, null).execute(getString(R.string.ws_url_files) + pic.getPictureVersion().get(0).getStrUrl());

		layout.addView(imageView);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageDescription = pic.getDescription();
				imageText.setText(pic.getDescription());

				loadPreviewImage(urlOfLargeImage);

				// set photo to share
				setPhotoToShare(urlOfLargeImage);

				// Example: clicking thumbnail 3 while mPrevious is 1 clears the padding and
				// background of child 1, gives child 3 a 2px padding in mBgColor, and sets
				// mPrevious to 3.
				if (mPrevious > -1) {
					myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
					myGallery.getChildAt(mPrevious).setBackgroundColor(Color.TRANSPARENT);
				}
				myGallery.getChildAt(position).setPadding(2, 2, 2, 2);
				myGallery.getChildAt(position).setBackgroundColor(Color.parseColor(mBgColor));
				mPrevious = position;
			}
		});

		return layout;
	}

	private void loadPreviewImage(final String urlOfLargeImage) {
		// The preview image and progress bar are looked up in mView on every call, so a load
		// always targets the view that is current.
		new UniversalImageLoader().load(urlOfLargeImage, (ImageView) mView.findViewById(R.id.photo_preview),
				(ProgressBar) mView.findViewById(R.id.progressBarImage), Utils.getPagerImageOptions());
	}

	public void showPreviousImage() {
		// At index 0, or before any picture is shown, this does nothing; from index 2 it shows
		// picture 1.
		if (mPrevious > 0 && listPictures != null) {
			final int position = mPrevious - 1;
			final PictureModel pic = listPictures.get(position);

			imageDescription = pic.getDescription();
			imageText.setText(pic.getDescription());

			final String urlOfLargeImage = getString(R.string.ws_url_files) + pic.getPictureVersion().get(1).getStrUrl();

			loadPreviewImage(urlOfLargeImage);

			// set photo to share
			setPhotoToShare(urlOfLargeImage);

			if (mPrevious > -1) {
				myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
				myGallery.getChildAt(mPrevious).setBackgroundColor(Color.TRANSPARENT);
			}
			myGallery.getChildAt(position).setPadding(2, 2, 2, 2);
			myGallery.getChildAt(position).setBackgroundColor(Color.parseColor(mBgColor));
			mPrevious = position;
		}
	}

	public void showNextImage() {
		// Treats the state with nothing shown as index 0, so the first call moves to picture 1.
		if (mPrevious == -1) {
			mPrevious = 0;
		}

		// Example with three pictures: from mPrevious 1 it shows picture 2; from 2 the test 2 < 2
		// fails and nothing changes.
		if (listPictures != null && mPrevious < listPictures.size() - 1) {
			final int position = mPrevious + 1;
			final PictureModel pic = listPictures.get(position);

			imageDescription = pic.getDescription();
			imageText.setText(pic.getDescription());

			final String urlOfLargeImage = getString(R.string.ws_url_files) + pic.getPictureVersion().get(1).getStrUrl();

			loadPreviewImage(urlOfLargeImage);

			// set photo to share
			setPhotoToShare(urlOfLargeImage);

			if (mPrevious > -1) {
				myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
				myGallery.getChildAt(mPrevious).setBackgroundColor(Color.TRANSPARENT);
			}
			myGallery.getChildAt(position).setPadding(2, 2, 2, 2);
			myGallery.getChildAt(position).setBackgroundColor(Color.parseColor(mBgColor));
			mPrevious = position;
		}
	}

	private void getGamePictures() {
		GetPicturesTask task = new GetPicturesTask();
		// The request is built from the game's ID and the service settings in getWSInitData; the
		// callbacks below run when the task completes.
		taskManager.executeTask(task, GetPicturesTask.createGameRequest(gameItem.getGameID(), getWSInitData(), getActivity()), getString(R.string.loading),
				false, new OnAsyncTaskCompleteListener<ArrayList<PictureModel>>() {
					@Override
					public void onTaskCompleteSuccess(ArrayList<PictureModel> result) {
						displayPicturesResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {

						Utils.showToastMessage(R.string.ws_get_pictures_error, getActivity());
					}
				});
	}

	private void displayPicturesResults(ArrayList<PictureModel> results) {

		// On an empty result, or once the fragment is detached, only the spinner is hidden;
		// listPictures stays null, so a later loadGamePictures asks again.
		if (results.isEmpty() || getActivity() == null) {
			try {
				mView.findViewById(R.id.progressBarImage).setVisibility(View.INVISIBLE);

			} catch (Exception e) {
			}
		} else {
			listPictures = results;

			int position = 0;
			for (PictureModel i : listPictures) {
				// If the fragment detaches partway, position stops advancing and the remaining
				// pictures are not added.
				if (getActivity() != null) {
					myGallery.addView(insertPhoto(i, position));
					position++;
				}
			}
			// The first picture becomes the initial preview and highlight, so the next and
			// previous steps start from index 0.
			setImageAtFirstRun();
			myGallery.getChildAt(0).setPadding(2, 2, 2, 2);
			myGallery.getChildAt(0).setBackgroundColor(Color.parseColor(mBgColor));
			mPrevious = 0;
		}
	}

	private void setPhotoToShare(final String urlOfLargeImage) {
		// save image to phone memory for share
		Utils.saveImageInThread(urlOfLargeImage);

		// The share intent is refreshed only when GameItemsActivity has a share provider.
		if (GameItemsActivity.mShareActionProvider != null) {
			setSharePhotoIntentTablet();

		}
	}

	/**
	 * Static because it reads only the static imageDescription; the share intent is built only
	 * when external storage is mounted.
	 */
	public static void setSharePhotoIntentTablet() {
		if (Utils.isSDMounted()) {
			// A null intent from Utils.sharePhotoIntent leaves the provider's current intent
			// unchanged.
			Intent intent = Utils.sharePhotoIntent("GAME PHOTO", imageDescription);

			if (intent != null) {
				GameItemsActivity.mShareActionProvider.setShareIntent(intent);
			}
		}
	}

	/**
	 * Shared by the home team's name and flag; it reads gameItem when clicked, so it needs the
	 * game loaded in onCreateView.
	 */
	public View.OnClickListener teamAClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
			teamInt.putExtra("teamID", gameItem.getTeamAID());
			startActivity(teamInt);
		}
	};

	public View.OnClickListener teamBClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
			teamInt.putExtra("teamID", gameItem.getTeamBID());
			startActivity(teamInt);
		}
	};
}
