package net.renmefen.fibaapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.renmefen.fibaapp.models.YouTubeVideoModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

/**
 * One video: its title and description, played through the video site's link. Extras:
 * "position" in the playlist, and "allVideos" for the latest videos instead of the competition's.
 */
public class VideoDetailActivity extends SherlockActivity {

	private YouTubeVideoModel mVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean allVideos = getIntent().getBooleanExtra("allVideos", false);
		// Competition videos take the competition's colour, the latest videos keep the app theme
		if (!allVideos)
			setTheme(BackgroundHelper.getTheme(this));
		setContentView(R.layout.video_detail);
		ViewGroup layout = (ViewGroup) findViewById(R.id.video_layout);
		if (allVideos)
			BackgroundHelper.setDarkBlueBackground(layout, this);
		else
			BackgroundHelper.setBackground(layout, this, true);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);

		mVideo = (allVideos ? StaticListData.getAllYoutubeVideos() : StaticListData.getYoutubeVideos())
				.getVideoList().get(getIntent().getIntExtra("position", 0));
		getSupportActionBar().setTitle(mVideo.getTitle());
		((TextView) findViewById(R.id.video_title)).setText(mVideo.getTitle());
		((TextView) findViewById(R.id.video_description)).setText(mVideo.getDescription());
		ImageLoader.getInstance().displayImage(mVideo.getBigImage(),
				(ImageView) findViewById(R.id.video_image), Utils.getPagerImageOptions());

		findViewById(R.id.video_play).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getVideoLink())));
			}
		});
	}

	private String getVideoLink() {
		return "http://youtu.be/" + mVideo.getId();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.share_items, menu);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, mVideo.getDescription() + "\n\n" + getVideoLink());
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, mVideo.getTitle());
		((ShareActionProvider) menu.findItem(R.id.share).getActionProvider()).setShareIntent(shareIntent);
		return super.onCreateOptionsMenu(menu);
	}
}
