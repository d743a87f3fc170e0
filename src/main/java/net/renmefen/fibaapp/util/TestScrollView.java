/*
 * A ScrollView whose onTouchEvent always returns false, so touches that reach it are reported as
 * unhandled and ScrollView's own drag handling there does not run.
 */
package net.renmefen.fibaapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TestScrollView extends ScrollView {

	public TestScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TestScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TestScrollView(Context context) {
		super(context);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return false;
    }

}
