package net.renmefen.fibaapp;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * One video: its title and description, played through the video site's link.
 */
public class VideoDetailActivity extends SherlockActivity {
}
