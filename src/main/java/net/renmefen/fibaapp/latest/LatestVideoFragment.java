/*
 * Shows the video list held in StaticListData.getAllYoutubeVideos(). On tablets it shows a strip
 * of thumbnails, each with a centred play icon, beside a large preview. On phones it shows a grid,
 * and a tap opens VideoDetailActivity. loadVideos reuses a list that is already loaded and
 * otherwise asks VideoPlaylistsLoader, whose result comes back through processFinish. mPrevious is
 * public and static, so the highlighted index is shared with every instance and with other
 * classes. Sharing sends plain text: videoDescription and a link built from the video id in
 * videoUrl.
 */
package net.renmefen.fibaapp.latest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.VideoDetailActivity;
import net.renmefen.fibaapp.activities.LatestNewsActivity;
import net.renmefen.fibaapp.adapters.VideoAdapter;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.models.YouTubePlaylistWithVideos;
import net.renmefen.fibaapp.models.YouTubeVideoModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.DownloadImageTask;
import net.renmefen.fibaapp.util.PhotosImageView;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;
import net.renmefen.fibaapp.util.VideoPlaylistsLoader;

public class LatestVideoFragment extends SherlockFragment implements
		AsyncResponse {

	TextView imageText;
	GridView grid;
	private LinearLayout myGallery;
	/**
	 * Public and static, so the index outlives a recreated view and is shared by every instance. A
	 * value of -1 means nothing is selected.
	 */
	public static int mPrevious = -1;
	private ImageView mPreviewImage;
	private ProgressBar mProgress;
	private ViewGroup mLayout;
	View view;
	private String mBgColor;
	/**
	 * Never changed here, so the loader is always asked for all videos.
	 */
	private boolean mAllVideos = true;
	public static String urlOfLargeImage;
	/**
	 * Unlike the photo tab, this visibility flag belongs to each instance.
	 */
	private boolean mVisible;
	static String videoDescription;
	/**
	 * Holds a video id, not a full URL. sharePhotoIntentTab turns it into a link.
	 */
	static String videoUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before loadVideos so that the loader's result reaches this instance.
		VideoPlaylistsLoader.delegate = this;
		view = inflater.inflate(R.layout.videos_fragment, container, false);
		imageText = (TextView) view.findViewById(R.id.photo_text);
		mPreviewImage = (ImageView) view.findViewById(R.id.photo_preview);
		mProgress = (ProgressBar) view.findViewById(R.id.progressBarImage);

		if (DisplayChecker.isTablet(getActivity())) {
			mLayout = (LinearLayout) view.findViewById(R.id.photos_layout);
			myGallery = (LinearLayout) view.findViewById(R.id.mygallery);
		} else {

			mLayout = (FrameLayout) view.findViewById(R.id.photos_layout);
			try {

				grid = (GridView) view.findViewById(R.id.pictures_view);
				grid.setOnItemClickListener(onVideoItemClick);

			} catch (Exception e) {
			}

		}

		BackgroundHelper.setDarkBlueBackground(mLayout, getActivity());
		// Called after the layout fields are set because a cached list makes showVideoThumbs run
		// at once and use myGallery or grid.
		loadVideos();

		// Only clicks and navigation read mBgColor, so setting it after loadVideos still comes in
		// time.
		mBgColor = BackgroundHelper.getBlueBgColor(getActivity());

		return view;
	}

	/**
	 * The position is the video's index in the full list. It is used both as the myGallery child
	 * index and as the position passed to VideoDetailActivity.
	 */
	View insertPhoto(final YouTubeVideoModel video, final int position) {

		RelativeLayout layout = new RelativeLayout(getActivity()
				.getApplicationContext());
		layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		PhotosImageView imageView = new PhotosImageView(getActivity()
				.getApplicationContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		new DownloadImageTask(imageView, null).execute(video.getThumbail());

		// video play icon

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) Utils.convertDpToPixel(50, getActivity()),
				(int) Utils.convertDpToPixel(50, getActivity()));

		// A 50dp square play icon is centred over the thumbnail.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView play = new ImageView(getActivity());
		play.setLayoutParams(params);
		play.setBackgroundResource(R.drawable.play_over_video);

		layout.addView(imageView);
		layout.addView(play);

		// The cast holds because these are the RelativeLayout.LayoutParams set on the cell when it
		// was created.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();

		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		layout.setLayoutParams(layoutParams);

		// end video play icon

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mProgress.setVisibility(View.VISIBLE);
				videoDescription = video.getDescription();
				videoUrl = video.getId();
				imageText.setText(video.getDescription());
				new DownloadImageTask((ImageView) view
						.findViewById(R.id.photo_preview), mProgress)
						.execute(video.getBigImage());

				// Kept in the static field so the image saved for sharing matches the one now
				// shown.
				urlOfLargeImage = video.getBigImage();
				setVideoToShare(urlOfLargeImage);

				// Each click replaces the preview's listener.
				mPreviewImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VideoDetailActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("allVideos", true);
						startActivity(intent);

					}
				});

				// Removes the old frame and adds 2px padding with the blue background to the new
				// cell, as in the photo tab.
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
	 * Only runs when mPrevious is above 0. From 2 it shows video 1 and sets mPrevious to 1. It
	 * leaves the preview's click target unchanged.
	 */
	public void showPreviousVideo() {
		if (mPrevious > 0) {
			mProgress.setVisibility(View.VISIBLE);

			int position = mPrevious - 1;
			final YouTubeVideoModel video = StaticListData
					.getAllYoutubeVideos().getVideoList().get(position);

			videoDescription = video.getDescription();
			videoUrl = video.getId();

			imageText.setText(video.getDescription());

			urlOfLargeImage = video.getBigImage();

			setVideoToShare(urlOfLargeImage);

			new DownloadImageTask((ImageView) view
					.findViewById(R.id.photo_preview), mProgress)
					.execute(urlOfLargeImage);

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
	 * -1 counts as 0 because video 0 is already shown. The try block means any failure, for
	 * example an unloaded list, leaves the selection unchanged.
	 */
	public void showNextVideo() {

		if (mPrevious == -1) {
			mPrevious = 0;
		}

		try {
			if (mPrevious < StaticListData.getAllYoutubeVideos().getVideoList()
					.size() - 1) {
				mProgress.setVisibility(View.VISIBLE);
				int position = mPrevious + 1;
				final YouTubeVideoModel video = StaticListData
						.getAllYoutubeVideos().getVideoList().get(position);

				videoDescription = video.getDescription();
				videoUrl = video.getId();

				imageText.setText(video.getDescription());

				urlOfLargeImage = video.getBigImage();

				setVideoToShare(urlOfLargeImage);

				new DownloadImageTask((ImageView) view
						.findViewById(R.id.photo_preview), mProgress)
						.execute(urlOfLargeImage);

				// myGallery is null on phones, so only the preview is updated there.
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

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Shows the first video in the preview and records its text, id and image for sharing.
	 */
	private void setImageAtFirstRun() {

		new DownloadImageTask(mPreviewImage, mProgress)
				.execute(StaticListData.getAllYoutubeVideos().getVideoList()
						.get(0).getBigImage());

		imageText.setText(StaticListData.getAllYoutubeVideos().getVideoList()
				.get(0).getDescription());

		videoDescription = StaticListData.getAllYoutubeVideos().getVideoList()
				.get(0).getDescription();

		videoUrl = StaticListData.getAllYoutubeVideos().getVideoList().get(0)
				.getId();

		urlOfLargeImage = StaticListData.getAllYoutubeVideos().getVideoList()
				.get(0).getBigImage();

		// A hidden tab does not overwrite the share intent set by the visible one.
		if (mVisible) {
			setVideoToShare(urlOfLargeImage);
		}

		// The preview opens video 0 until a thumbnail click installs a listener for that
		// thumbnail's position.
		mPreviewImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						VideoDetailActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("allVideos", true);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onStart() {

		super.onStart();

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
	 * On phones the grid position is passed directly as the index into the full video list.
	 */
	private AdapterView.OnItemClickListener onVideoItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			Intent intent = new Intent(getActivity(),
					VideoDetailActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("allVideos", true);
			startActivity(intent);

		}

	};

	/**
	 * The list lives in StaticListData, so once a load succeeds a recreated fragment builds its
	 * views without fetching again.
	 */
	private void loadVideos() {

		if (StaticListData.getAllYoutubeVideos() == null) {
			new VideoPlaylistsLoader(getActivity(), mAllVideos)
					.loadVideoPlaylists();
		} else {
			showVideoThumbs();
		}
	}

	/**
	 * On tablets the preview is set to video 0 before the strip is filled, and the loop's counter
	 * gives each cell its list index.
	 */
	private void showVideoThumbs() {

		if (getActivity() != null) {

			if (DisplayChecker.isTablet(getActivity())) {
				setImageAtFirstRun();
				int position = 0;
				for (YouTubeVideoModel vm : StaticListData
						.getAllYoutubeVideos().getVideoList()) {

					myGallery.addView(insertPhoto(vm, position));
					position++;
				}

			} else if (getActivity() != null) {
				grid.setAdapter(new VideoAdapter(getActivity(),
						R.layout.square_image, StaticListData.getAllYoutubeVideos()
								.getVideoList()));
			}
		}
	}

	@Override
	public void processFinish(Object output) {

		YouTubePlaylistWithVideos youtubeList = (YouTubePlaylistWithVideos) output;

		// An empty playlist only shows a toast, and both the cache and the views stay as they
		// were.
		if (!youtubeList.getVideoList().isEmpty()) {
			StaticListData.setAllYoutubeVideos((YouTubePlaylistWithVideos) output);
			showVideoThumbs();
		} else {
			Utils.showToastMessage("No videos", getActivity());
		}

	}

	/**
	 * The image is still saved here, even though the share intent built below carries only text.
	 */
	public static void setVideoToShare(String imgUrl) {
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
	 * The share text is the description, a blank line, then the link built from the video id. The
	 * subject is fixed.
	 */
	public static Intent sharePhotoIntentTab() {
		Intent intent = null;
		try {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, videoDescription + "\n\n"
					+ "http://youtu.be/" + videoUrl);
			intent.putExtra(Intent.EXTRA_SUBJECT, "FIBA Europe video");
		} catch (Exception e) {

		}
		return intent;

	}

}
