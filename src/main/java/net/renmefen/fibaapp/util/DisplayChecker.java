package net.renmefen.fibaapp.util;

import android.content.Context;

import net.renmefen.fibaapp.R;

/**
 * Tablets are the screens of at least 600dp, where values-sw600dp sets isTablet.
 */
public class DisplayChecker {

	public static boolean isTablet(Context context) {
		// Throws Resources.NotFoundException if no values folder matching the current
		// configuration defines isTablet.
		return context.getResources().getBoolean(R.bool.isTablet);
	}
}
