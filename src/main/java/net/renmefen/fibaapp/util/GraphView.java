package net.renmefen.fibaapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A two-bar chart comparing the home and guest team: the title on top, a bar per team with its
 * value above it and the team's name below, in the competition's colour (0 blue, 1 pink, 2 green).
 * Percent values are drawn on a 0..100 scale, other values against the larger of the two.
 */
public class GraphView extends View {

	private int mWidth;
	private int mHeight;
	private float[] mValues;
	private String mTitle;
	private String[] mXTitles;
	private boolean mIsPercent;
	private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphView(Context context, int compType, int width, int height, float[] values, String title,
			String[] xTitles, boolean isPercent) {
		super(context);
		mWidth = width;
		mHeight = height;
		mValues = values;
		mTitle = title;
		mXTitles = xTitles;
		mIsPercent = isPercent;
		// Any competition type other than 1 or 2 falls back to blue.
		String color = "#0074c4";
		if (compType == 1) {
			color = "#f90aa5";
		} else if (compType == 2) {
			color = "#419639";
		}
		mBarPaint.setColor(Color.parseColor(color));
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// The text size is a twelfth of the height, and at least 10px: a height of 240 gives 20.
		mTextPaint.setTextSize(Math.max(10, height / 12));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is fixed by the constructor, whatever space the parent offers.
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float line = mTextPaint.getTextSize() * 1.3f;
		canvas.drawText(mTitle, mWidth / 2f, line, mTextPaint);

		float max = mIsPercent ? 100 : Math.max(mValues[0], mValues[1]);
		// Bars start three text lines down, leaving room for the title and the value; the bottom
		// 1.5 lines hold the names.
		float top = line * 3;
		float bottom = mHeight - line * 1.5f;
		// Each team gets half the width, and its bar is half a slot wide: at 400 wide, the bars
		// run from 50 to 150 and from 250 to 350.
		float slot = mWidth / 2f;
		// values and xTitles must each hold at least two entries.
		for (int i = 0; i < 2; i++) {
			float centre = slot * i + slot / 2;
			// Values above max are drawn full height. When max is 0, the bars stay flat instead of
			// dividing by zero.
			float barTop = max > 0 ? bottom - (bottom - top) * Math.min(mValues[i], max) / max : bottom;
			canvas.drawRect(centre - slot / 4, barTop, centre + slot / 4, bottom, mBarPaint);
			String value = Math.round(mValues[i]) + (mIsPercent ? "%" : "");
			canvas.drawText(value, centre, barTop - line / 3, mTextPaint);
			canvas.drawText(mXTitles[i] != null ? mXTitles[i] : "", centre, mHeight - line / 3, mTextPaint);
		}
	}
}
