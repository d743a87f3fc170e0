package net.renmefen.fibaapp.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * A full-screen photo page of the swipe viewer: the whole photo, fitted to the screen.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
		// FIT_CENTER keeps the aspect ratio and fits the whole photo inside the view.
		setScaleType(ScaleType.FIT_CENTER);
	}
}
