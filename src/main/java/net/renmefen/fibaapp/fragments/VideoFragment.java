/*
 * Shows a video list, taken from the shared StaticListData cache or fetched through
 * VideoPlaylistsLoader, which reports back through processFinish. On tablets it fills a gallery
 * with thumbnail cells beside a large preview image and caption; on phones it hands the list to a
 * GridView through VideoAdapter. The selected index and the selected video's description, id and
 * large-image URL live in static fields. The thumbnail click handler and previous/next navigation
 * share these fields, and so do the static methods that build the share intent for
 * NewsCentreActivity's share action provider. Tapping a thumbnail in the phone grid, or the tablet
 * preview, opens VideoDetailActivity with the list index in the "position" extra.
 */
package net.renmefen.fibaapp.fragments;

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
import net.renmefen.fibaapp.activities.NewsCentreActivity;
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

public class VideoFragment extends SherlockFragment implements AsyncResponse {

	/**
	 * Root layout that gets the background and has its drawables unbound in onDestroy; it is cast
	 * to LinearLayout on tablets and FrameLayout on phones.
	 */
	private ViewGroup mLayout;
	private ProgressBar mProgress;
	/**
	 * Static so the static share-intent builders can read the current selection without an
	 * instance.
	 */
	static String videoDescription;
	static String videoUrl;
	public static String urlOfLargeImage;
	private ImageView mPreviewImage;
	/**
	 * Mirrors the user visibility hint; only setImageAtFirstRun checks it.
	 */
	private boolean mVisible;
	private String mBgColor;
	TextView imageText;
	View view;
	/**
	 * Index of the highlighted video, -1 meaning none yet; being static, it outlives a single
	 * fragment instance.
	 */
	public static int mPrevious = -1;
	GridView grid;
	private LinearLayout myGallery;
	/**
	 * Picks the background style and is passed to the loader; any intent extras at all turn it
	 * false.
	 */
	private boolean mAllVideos = true;
	/**
	 * Phone grid handler: the clicked grid index goes straight into the "position" extra.
	 */
	private AdapterView.OnItemClickListener onVideoItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			final Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered before loadVideos so processFinish reaches this instance; the delegate is
		// static, so the most recently created fragment receives the result.
		VideoPlaylistsLoader.delegate = VideoFragment.this;
		view = inflater.inflate(R.layout.videos_fragment, container, false);
		imageText = (TextView) view.findViewById(R.id.photo_text);
		mPreviewImage = (ImageView) view.findViewById(R.id.photo_preview);
		mProgress = (ProgressBar) view.findViewById(R.id.progressBarImage);

		if (DisplayChecker.isTablet(getActivity())) {
			mLayout = (LinearLayout) view.findViewById(R.id.photos_layout);
			myGallery = (LinearLayout) view.findViewById(R.id.mygallery);
		} else {
			mLayout = (FrameLayout) view.findViewById(R.id.photos_layout);
			// If the grid view is missing or of another type, the exception is swallowed and grid
			// is left unassigned.
			try {
				grid = (GridView) view.findViewById(R.id.pictures_view);
				grid.setOnItemClickListener(onVideoItemClick);
			} catch (Exception e) {
			}
		}
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			try {
				mAllVideos = false;
			} catch (Exception ex) {
				mAllVideos = true;
			}
		}
		if (mAllVideos) {
			BackgroundHelper.setBlueBackground(mLayout, getActivity());
		} else {
			BackgroundHelper.setBackground(mLayout, getActivity(), true);
		}
		// Runs after the views are looked up, because a cached list makes showVideoThumbs run
		// immediately and fill myGallery or grid.
		loadVideos();
		// Read only inside selection handlers and navigation, so setting it after loadVideos is
		// early enough.
		mBgColor = BackgroundHelper.getMainBgColor(getActivity());
		return view;
	}


	/**
	 * Builds one tablet gallery cell: the thumbnail fills the cell and loads asynchronously, with
	 * a 50dp play icon centred on top.
	 */
	View insertPhoto(final YouTubeVideoModel video, final int position) {
		RelativeLayout.LayoutParams realativeLayoutParams;
		RelativeLayout layout = new RelativeLayout(getActivity().getApplicationContext());
		realativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(realativeLayoutParams);

		PhotosImageView imageView = new PhotosImageView(getActivity().getApplicationContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		new DownloadImageTask(imageView, null).execute(video.getThumbail());

		RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams((int) Utils.convertDpToPixel(50, getActivity()),
				(int) Utils.convertDpToPixel(50, getActivity()));
		playButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView playButton = new ImageView(getActivity());
		playButton.setLayoutParams(playButtonParams);
		playButton.setBackgroundResource(R.drawable.play_over_video);

		layout.addView(imageView);
		layout.addView(playButton);
		// Reuses the params set above, adding centring before applying them again.
		RelativeLayout.LayoutParams lpView = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		lpView.addRule(RelativeLayout.CENTER_IN_PARENT);

		layout.setLayoutParams(lpView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same progress bar is handed to the download task below.
				mProgress.setVisibility(View.VISIBLE);
				videoDescription = video.getDescription();
				videoUrl = video.getId();
				imageText.setText(video.getDescription());
				ImageView imageView= (ImageView) view.findViewById(R.id.photo_preview);
				new DownloadImageTask(imageView, mProgress)
						.execute(video.getBigImage());

				urlOfLargeImage = video.getBigImage();
				setVideoToShare(urlOfLargeImage);

				// Replaced on every selection so a tap on the preview opens the currently selected
				// index.
				mPreviewImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
						intent.putExtra("position", position);
						startActivity(intent);
					}
				});

				// Clears the old highlight and frames the new cell: 2px padding lets the
				// background colour show as a border. Example: mPrevious 3, tap cell 5, child 3
				// resets, child 5 is framed, mPrevious becomes 5.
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

	/**
	 * Steps back one item; with mPrevious at 0 or -1 nothing happens. Example: mPrevious 2 selects
	 * index 1.
	 */
	public void showPreviousVideo() {
		if (mPrevious > 0) {

			mProgress.setVisibility(View.VISIBLE);
			int position = mPrevious - 1;
			final YouTubeVideoModel video = StaticListData.getYoutubeVideos().getVideoList().get(position);
			videoDescription = video.getDescription();
			videoUrl = video.getId();
			imageText.setText(video.getDescription());
			urlOfLargeImage = StaticListData.getYoutubeVideos().getVideoList().get(position).getBigImage();

			setVideoToShare(urlOfLargeImage);

			new DownloadImageTask((ImageView) view.findViewById(R.id.photo_preview), mProgress)
					.execute(urlOfLargeImage);
			// myGallery is null on phones, so only the highlight updates are skipped there, as in
			// showNextVideo.
			if (mPrevious > -1 && myGallery != null) {
				myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
				myGallery.getChildAt(mPrevious).setBackgroundColor(Color.TRANSPARENT);
			}
			if (myGallery != null) {
				myGallery.getChildAt(position).setPadding(2, 2, 2, 2);
				myGallery.getChildAt(position).setBackgroundColor(Color.parseColor(mBgColor));
			}
			mPrevious = position;
		}

	}

	/**
	 * -1 is treated as 0 (the item shown on first run), so the first call moves to index 1. With
	 * four videos, mPrevious 3 fails 3 < 3 and nothing changes.
	 */
	public void showNextVideo() {
		if (mPrevious == -1) {
			mPrevious = 0;
		}
		if (mPrevious < StaticListData.getYoutubeVideos().getVideoList().size() - 1) {
			mProgress.setVisibility(View.VISIBLE);
			int position = mPrevious + 1;
			final YouTubeVideoModel video = StaticListData.getYoutubeVideos().getVideoList().get(position);
			videoDescription = video.getDescription();
			videoUrl = video.getId();
			imageText.setText(video.getDescription());
			urlOfLargeImage = StaticListData.getYoutubeVideos().getVideoList().get(position).getBigImage();
			setVideoToShare(urlOfLargeImage);
			new DownloadImageTask((ImageView) view.findViewById(R.id.photo_preview), mProgress)
					.execute(urlOfLargeImage);
			if (mPrevious > -1 && myGallery != null) {
				myGallery.getChildAt(mPrevious).setPadding(0, 0, 0, 0);
				myGallery.getChildAt(mPrevious).setBackgroundColor(Color.TRANSPARENT);
			}
			if (myGallery != null) {
				myGallery.getChildAt(position).setPadding(2, 2, 2, 2);
				myGallery.getChildAt(position).setBackgroundColor(Color.parseColor(mBgColor));
			}
			mPrevious = position;
		}
	}

	/**
	 * Shows item 0 as the initial preview and caption; the share intent is updated only while the
	 * fragment is visible to the user.
	 */
	private void setImageAtFirstRun() {
		// Download the preview image
		new DownloadImageTask(mPreviewImage, mProgress)
				.execute(StaticListData.getYoutubeVideos().getVideoList().get(0).getBigImage());
		imageText.setText(StaticListData.getYoutubeVideos().getVideoList().get(0).getDescription());
		videoDescription = StaticListData.getYoutubeVideos().getVideoList().get(0).getDescription();
		videoUrl = StaticListData.getYoutubeVideos().getVideoList().get(0).getId();
		urlOfLargeImage = StaticListData.getYoutubeVideos().getVideoList().get(0).getBigImage();
		if (mVisible) {
			setVideoToShare(urlOfLargeImage);
		}
		mPreviewImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
				intent.putExtra("position", 0);
				startActivity(intent);

			}
		});
	}

	/**
	 * Keeps mVisible in step with the visibility hint.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			mVisible = true;

		} else {
			mVisible = false;
		}

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * A cached list is reused; otherwise the loader fetches playlists and later calls
	 * processFinish on the registered delegate.
	 */
	private void loadVideos() {
		if (StaticListData.getYoutubeVideos() == null) {
			VideoPlaylistsLoader loader = new VideoPlaylistsLoader(getActivity(), mAllVideos);
			loader.loadVideoPlaylists();

		} else {
			showVideoThumbs();
		}
	}

	private void showVideoThumbs() {
		// Also reached from the asynchronous callback, when the fragment may no longer be
		// attached.
		if (getActivity() != null) {
			if (DisplayChecker.isTablet(getActivity())) {
				setImageAtFirstRun();
				int position = 0;
				// Cells are added in list order, so a child's index in myGallery equals the list
				// index that insertPhoto and navigation use.
				for (YouTubeVideoModel i : StaticListData.getYoutubeVideos().getVideoList()) {
					myGallery.addView(insertPhoto(i, position));
					position++;
				}
			} else {
				if (getActivity() != null) {
					grid.setAdapter(new VideoAdapter(getActivity(), R.layout.square_image, StaticListData.getYoutubeVideos()
							.getVideoList()));
				}
			}
		}
	}

	@Override
	public void processFinish(Object output) {
		// An empty result is not cached, so the next loadVideos requests it again.
		YouTubePlaylistWithVideos youtubeVideos = (YouTubePlaylistWithVideos) output;
		if (!youtubeVideos.getVideoList().isEmpty()) {
			StaticListData.setYoutubeVideos((YouTubePlaylistWithVideos) output);
			showVideoThumbs();
		} else {
			Utils.showToastMessage("No videos", getActivity());
		}
	}

	/**
	 * Starts saving the large image, then updates the share intent only when the action provider
	 * exists.
	 */
	public static void setVideoToShare(String url) {
		
		Utils.saveImageInThread(url);
		
		
		if (NewsCentreActivity.mShareActionProvider != null) {

			setSharePhotoIntentTablet();
		}
	}

	/**
	 * The share intent is set only while external storage is mounted.
	 */
	public static void setSharePhotoIntentTablet() {
		if (Utils.isSDMounted()) {
			Intent intent = sharePhotoIntentTab();
			if (intent != null) {
				NewsCentreActivity.mShareActionProvider.setShareIntent(intent);
			}
		}
	}

	public static Intent sharePhotoIntentTab() {
		Intent shareIntent = null;
		try {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, videoDescription + "\n\n" + "http://youtu.be/" + videoUrl);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "FIBA Europe video");
		} catch (Exception e) {
		}
		return shareIntent;
	}


	/**
	 * Releases drawables under the root layout; any exception here is ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			Utils.unbindDrawables(mLayout);
			System.gc();

		} catch (Exception e) {
		}
	}


}
