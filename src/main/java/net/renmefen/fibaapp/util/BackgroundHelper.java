/*
 * Reads a stored competition type number, 0 when none is stored, and maps it to theme, drawable
 * and colour choices: 1 and 2 pick alternate sets, and any other value picks the default set. The
 * background setters choose a tablet or phone raw image and size it to the screen through
 * getDeviceWidth and getDeviceHeight. createScaledBitmapFromStream then decodes the image
 * downscaled and cropped, and the setter installs it as the view's background. Each getter reads
 * the type fresh, so only a prior setCompType makes it differ from 0.
 */
package net.renmefen.fibaapp.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.renmefen.fibaapp.R;

public class BackgroundHelper {
	
	/**
	 * commit writes synchronously before returning, so a getter called right afterwards sees the
	 * new value.
	 */
	public static void setCompType(Context ctx, int type) {
		SharedPreferences settings = ctx.getSharedPreferences(
				"Competition", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("compType", type);
		editor.commit();
	}
	
	public static int getCompType(Context ctx) {
		// A null context yields 0, the same value as when nothing is stored, so callers fall
		// through to the default branch of every mapping.
		if (ctx != null) {
			return ctx.getSharedPreferences("Competition", Context.MODE_PRIVATE).getInt("compType", 0);
		} else {
			return 0;
		}
	}
	
	/**
	 * Types 1 and 2 select their own style; 0 and any other value, for example 5, keep the default
	 * assigned first.
	 */
	public static int getTheme(Context ctx) {
		int mType = getCompType(ctx);
		int mTheme = R.style.Theme_Blue;
		if (mType == 1) {
			mTheme = R.style.Theme_Pink;
		} else if (mType == 2) {
			mTheme = R.style.Theme_Green;
		}
		return mTheme;
	}
	
	/**
	 * The type picks the image set with the same mapping as getTheme, and dark only chooses
	 * between the two variants within that set; an unknown type gets the blue-named pair.
	 */
	public static void setBackground(ViewGroup view, Context ctx, boolean dark) {
		int mType = getCompType(ctx);
		if (mType == 1) {
			if (dark) {
				setDarkPinkBackground(view, ctx);
			} else {
				setPinkBackground(view, ctx);
			}
		} else if (mType == 2) {
			if (dark) {
				setDarkGreenBackground(view, ctx);
			} else {
				setGreenBackground(view, ctx);
			}
		} else {
			if (dark) {
				setDarkBlueBackground(view, ctx);
			} else {
				setBlueBackground(view, ctx);
			}
		}
	}
	
	public static int getTableHeaderBackground(Context ctx) {
		int mType = getCompType(ctx);
		int mBack = R.drawable.table_blue_bg;
		if (mType == 1) {
			mBack = R.drawable.table_pink_bg;
		} else if (mType == 2) {
			mBack = R.drawable.table_green_bg;
		}
		return mBack;
	}
	
	public static int getTableSelector(Context ctx) {
		int mType = getCompType(ctx);
		int mSelect = R.drawable.table_blue_selector;
		if (mType == 1) {
			mSelect = R.drawable.table_pink_selector;
		} else if (mType == 2) {
			mSelect = R.drawable.table_green_selector;
		}
		return mSelect;
	}
	
	public static int getMenuSelector(Context ctx) {
		int mType = getCompType(ctx);
		int mSelect = R.drawable.list_blue_selector;
		if (mType == 1) {
			mSelect = R.drawable.list_pink_selector;
		} else if (mType == 2) {
			mSelect = R.drawable.list_green_selector;
		}
		return mSelect;
	}
	
	/**
	 * Returns a hex colour string rather than a resource id, using the same type mapping as the
	 * other getters.
	 */
	public static String getMainBgColor(Context ctx) {
		int mType = getCompType(ctx);
		String mColor = "#0074c4";
		if (mType == 1) {
			mColor = "#f90aa5";
		} else if (mType == 2) {
			mColor = "#419639";
		}
		return mColor;
	}
	
	/**
	 * Ignores both the context and the stored type and always returns the default-type colour.
	 */
	public static String getBlueBgColor(Context ctx) {
		return "#0074c4";
	}
	

	/**
	 * SDK_INT above 12 is where Display.getSize is used; older versions fall back to the
	 * deprecated getWidth, and the annotation only silences the lint check for the newer call.
	 */
	@SuppressLint("NewApi")
	public static int getDeviceWidth(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int mWidth = 0;
		if(Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			mWidth = size.x;
		} else {
			mWidth = display.getWidth();
		}
		return mWidth;
	}


	/**
	 * Same version split as getDeviceWidth, returning the y size.
	 */
	@SuppressLint("NewApi")
	public static int getDeviceHeight(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int mHeight = 0;
		if(Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			mHeight = size.y;
		} else {
			mHeight = display.getHeight();
		}
		return mHeight;
	}
	
	
	/**
	 * heap is taken in megabytes as given by ActivityManager.getMemoryClass; half of it, times
	 * 1024, sizes both the buffer and the mark limit, e.g. 64 gives 32 and a 32768-byte buffer.
	 */
	public static Bitmap createScaledBitmapFromStream(InputStream iStream, int minimumDesiredBitmapWith, int minimumDesiredBitmapHeight, int heap) {

		System.gc(); // cleaning memory space before allocating large memory
        int mark = heap/2;
		BufferedInputStream bi = new BufferedInputStream(iStream, mark * 1024);

		try {
			// Decoding preparation
			final BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
			decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			int originalWidth = 0;
			int originalHeight = 0;

			// Only when both target sizes are positive is the image probed for its bounds; the
			// probe must stay within the mark limit, or reset throws an IOException.
			if (minimumDesiredBitmapWith > 0 && minimumDesiredBitmapHeight > 0) {
				decodingOptions.inSampleSize = 1;

				final BitmapFactory.Options dummyDecodingOptions = new BitmapFactory.Options();
				dummyDecodingOptions.inJustDecodeBounds = true;

				// read only the bounds, then rewind the stream for the real decode
				bi.mark(mark * 1024);
				BitmapFactory.decodeStream(bi, null, dummyDecodingOptions);
				bi.reset();

				originalWidth = dummyDecodingOptions.outWidth;
				originalHeight = dummyDecodingOptions.outHeight;

				// Taking the smaller whole-number ratio, clamped to at least 1, keeps both
				// computed scaled dimensions at least as large as the target; e.g. 1600x2560 to
				// 480x800 gives min(3, 3) = 3, while 2048x1536 to 720x1280 gives min(2, 1) = 1.
				decodingOptions.inSampleSize = Math.max(1, Math.min(originalWidth / minimumDesiredBitmapWith, originalHeight / minimumDesiredBitmapHeight));
			}

			// These sizes come from the probed bounds and the sample size, not from the decoded
			// bitmap.
			final int scaledWidth = originalWidth / decodingOptions.inSampleSize;
			final int scaledHeight = originalHeight / decodingOptions.inSampleSize;

			// The crop centres horizontally but uses the whole vertical excess as the top offset,
			// keeping the bottom of the image; e.g. scaled 900x1000 to 720x800 gives shiftX 90 and
			// shiftY 200.
			int shiftX = (scaledWidth - minimumDesiredBitmapWith) / 2;
			int shiftY = scaledHeight - minimumDesiredBitmapHeight;
			int maxW = minimumDesiredBitmapWith;
			int maxH = minimumDesiredBitmapHeight;
			// When the target exceeds the scaled image in a dimension, that dimension is taken
			// whole from offset 0 instead of a negative shift.
			if(minimumDesiredBitmapWith > scaledWidth){
				shiftX = 0;
				maxW = scaledWidth;
			}
			if(minimumDesiredBitmapHeight > scaledHeight){
				shiftY = 0;
				maxH = scaledHeight;
			}

			// The second decode reads from the rewound buffer, and createBitmap cuts the maxW by
			// maxH region at the computed offsets.
			return Bitmap.createBitmap(BitmapFactory.decodeStream(bi, null, decodingOptions),shiftX, shiftY, maxW, maxH);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// Closing the buffered stream also closes the resource stream passed in; a failure
			// there is ignored.
			try {
				bi.close();
			} catch (IOException e) {

			}
		}
	}

	/**
	 * ctx must be an Activity because of the cast for DisplayChecker.isTablet; tablets get the
	 * land image, others the port image, and the crop targets the full screen size.
	 */
	public static void setBlueBackground(ViewGroup view, Context ctx) {
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int heapMemory = am.getMemoryClass();

		InputStream iStream;
		if(DisplayChecker.isTablet((Activity) ctx)){
			iStream = ctx.getResources().openRawResource(R.drawable.bg_blue_land);
		} else {
			iStream = ctx.getResources().openRawResource(R.drawable.bg_blue_port);
		}

		int width = getDeviceWidth(ctx);
		int height = getDeviceHeight(ctx);
		Drawable dr = new BitmapDrawable(ctx.getResources(), createScaledBitmapFromStream(iStream, width, height, heapMemory));
		view.setBackgroundDrawable(dr);
	}
	
	public static void setDarkBlueBackground(ViewGroup view, Context ctx) {
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int heapMemory = am.getMemoryClass();

        InputStream iStream;
		if(DisplayChecker.isTablet((Activity) ctx)){
            iStream = ctx.getResources().openRawResource(R.drawable.bg_darkblue_land);
		} else {
            iStream = ctx.getResources().openRawResource(R.drawable.bg_darkblue_port);
		}

		int width = getDeviceWidth(ctx);
		int height = getDeviceHeight(ctx);
		Drawable dr = new BitmapDrawable(ctx.getResources(), createScaledBitmapFromStream(iStream, width, height, heapMemory));
		view.setBackgroundDrawable(dr);
	}
	
	public static void setPinkBackground(ViewGroup view, Context ctx) {
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int heapMemory = am.getMemoryClass();

		InputStream iStream;
		if(DisplayChecker.isTablet((Activity) ctx)){
			iStream = ctx.getResources().openRawResource(R.drawable.bg_pink_land);
		} else {
			iStream = ctx.getResources().openRawResource(R.drawable.bg_pink_port);
		}

		int width = getDeviceWidth(ctx);
		int height = getDeviceHeight(ctx);
		Drawable dr = new BitmapDrawable(ctx.getResources(), createScaledBitmapFromStream(iStream, width, height, heapMemory));
		view.setBackgroundDrawable(dr);
	}
	
	public static void setDarkPinkBackground(ViewGroup view, Context ctx) {
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int heapMemory = am.getMemoryClass();

        InputStream iStream;
		if(DisplayChecker.isTablet((Activity) ctx)){
            iStream = ctx.getResources().openRawResource(R.drawable.bg_darkpink_land);
		} else {
            iStream = ctx.getResources().openRawResource(R.drawable.bg_darkpink_port);
		}

		int width = getDeviceWidth(ctx);
		int height = getDeviceHeight(ctx);
		Drawable dr = new BitmapDrawable(ctx.getResources(), createScaledBitmapFromStream(iStream, width, height, heapMemory));
		view.setBackgroundDrawable(dr);
	}
		
	public static void setGreenBackground(ViewGroup view, Context ctx) {
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int heapMemory = am.getMemoryClass();

        InputStream iStream;
		if(DisplayChecker.isTablet((Activity) ctx)){
            iStream = ctx.getResources().openRawResource(R.drawable.bg_green_land);
		}else{
            iStream = ctx.getResources().openRawResource(R.drawable.bg_green_port);
		}

		int width = getDeviceWidth(ctx);
		int height = getDeviceHeight(ctx);
		Drawable dr = new BitmapDrawable(ctx.getResources(), createScaledBitmapFromStream(iStream, width, height, heapMemory));
		view.setBackgroundDrawable(dr);
	}
	
	public static void setDarkGreenBackground(ViewGroup view, Context ctx) {
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int heapMemory = am.getMemoryClass();

        InputStream iStream;
		if(DisplayChecker.isTablet((Activity) ctx)){
            iStream = ctx.getResources().openRawResource(R.drawable.bg_darkgreen_land);
		} else {
            iStream = ctx.getResources().openRawResource(R.drawable.bg_darkgreen_port);
		}

		int width = getDeviceWidth(ctx);
		int height = getDeviceHeight(ctx);
		Drawable dr = new BitmapDrawable(ctx.getResources(), createScaledBitmapFromStream(iStream, width, height, heapMemory));
		view.setBackgroundDrawable(dr);
	}
	
	/**
	 * Uses one image pair regardless of the stored type.
	 */
	public static void setDetailBackground(ViewGroup view, Context ctx) {
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int heapMemory = am.getMemoryClass();

        InputStream iStream;
		if(DisplayChecker.isTablet((Activity) ctx)){
            iStream = ctx.getResources().openRawResource(R.drawable.bg_land);
		} else {
            iStream = ctx.getResources().openRawResource(R.drawable.bg_port);
		}

		// Division happens before multiplication, so 1080 gives 270 * 3 = 810, and 1082 also gives
		// 810.
		int width = getDeviceWidth(ctx)/4*3;
		int height = getDeviceHeight(ctx);
		Drawable dr = new BitmapDrawable(ctx.getResources(), createScaledBitmapFromStream(iStream, width, height, heapMemory));
		view.setBackgroundDrawable(dr);
	}
}
