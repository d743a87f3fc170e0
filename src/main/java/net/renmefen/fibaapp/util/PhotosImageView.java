package net.renmefen.fibaapp.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * A thumbnail of a horizontal photo strip: as wide as 4:3 of its height, the image cropped to fill
 * it.
 */
public class PhotosImageView extends ImageView {

	public PhotosImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		// Width follows height and ignores the width offered: a height of 90 gives 120, and
		// integer division rounds down.
		setMeasuredDimension(height * 4 / 3, height);
	}
}
