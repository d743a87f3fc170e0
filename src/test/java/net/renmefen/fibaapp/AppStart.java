/*
 * Opens the home screen through StartTest.start and prints the texts of its visible views to
 * standard output, depth first. It then draws the window's decor view into a bitmap and saves it
 * as a PNG under target/screenshots. Native graphics mode and the fixed 360x640dp xhdpi qualifiers
 * make the drawing real pixels of a known size.
 */
package net.renmefen.fibaapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): opens the app from its launcher to the home screen, prints the
 * home screen's texts and writes a screenshot. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		FirstScreenFIBA home = StartTest.start();
		View decor = home.getWindow().getDecorView();
		System.out.println("Home screen:");
		print(decor);
		// Sizes are in pixels. At xhdpi's factor of two, 360x640dp becomes 720 by 1280.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The basedir system property sets the root, and the working directory is used when it is
		// unset.
		File out = new File(System.getProperty("basedir", "."), "target/screenshots/home.png");
		// Creates target/screenshots if it is missing. The boolean result is ignored.
		out.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text print nothing, though a text view that is also a group still
		// has its children visited.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
