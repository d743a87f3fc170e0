/*
 * Lays out its text in two StaticLayouts: onMeasure splits the text at the line that reaches the
 * bottom of the tallest child, and onDraw paints the first part to the right of the children and
 * the rest below them.
 */
package net.renmefen.fibaapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A layout whose text flows around its child views: beside them while they last, then across the
 * full width below them.
 */
public class FlowTextView extends RelativeLayout {

	private static final int GAP = 8;
	private CharSequence mText = "";
	private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private StaticLayout mBeside;
	private StaticLayout mBelow;
	private int mBesideLeft;

	public FlowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw unless this flag is cleared, and onDraw is where the text is
		// drawn.
		setWillNotDraw(false);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
	}

	public void setText(CharSequence text) {
		mText = text;
		// The split between the two layouts depends on the measured sizes, so new text needs a new
		// measure pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int childRight = 0;
		int childBottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// Only sizes are used, not positions, so the children are treated as starting at
				// the top left; GONE children take no room.
				childRight = Math.max(childRight, child.getMeasuredWidth() + GAP);
				childBottom = Math.max(childBottom, child.getMeasuredHeight());
			}
		}
		mBesideLeft = childRight;
		int split = 0;
		mBeside = null;
		if (childBottom > 0 && width - childRight > 0) {
			mBeside = new StaticLayout(mText, mPaint, width - childRight, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			int line = mBeside.getLineForVertical(childBottom);
			split = mBeside.getLineEnd(line);
			mBeside = new StaticLayout(mText.subSequence(0, split), mPaint, width - childRight,
					Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		}
		mBelow = new StaticLayout(mText.subSequence(split, mText.length()), mPaint, Math.max(width, 0),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// The height is the padding, plus the taller of the children and the beside text, plus the
		// text below; it is never less than RelativeLayout's own measure.
		int top = Math.max(childBottom, mBeside != null ? mBeside.getHeight() : 0);
		int height = getPaddingTop() + top + mBelow.getHeight() + getPaddingBottom();
		setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), height));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = getPaddingTop();
		if (mBeside != null) {
			canvas.save();
			canvas.translate(getPaddingLeft() + mBesideLeft, top);
			mBeside.draw(canvas);
			canvas.restore();
			int childBottom = 0;
			for (int i = 0; i < getChildCount(); i++) {
				childBottom = Math.max(childBottom, getChildAt(i).getBottom());
			}
			top = Math.max(childBottom, top + mBeside.getHeight());
		}
		if (mBelow != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), top);
			mBelow.draw(canvas);
			canvas.restore();
		}
	}
}
