/*
 * Stand-in for com.bugsense.trace.BugSenseHandler of the BugSense crash-reporting library, whose
 * service cannot be reached. Only the member the app calls, and it does nothing.
 */
package com.bugsense.trace;

import android.content.Context;

/**
 * Entry point of crash reporting.
 */
public class BugSenseHandler {

	private BugSenseHandler() {
	}

	/**
	 * Would start a crash-reporting session; the stand-in reports nothing.
	 *
	 * @param context any context of the app
	 * @param apiKey the key of the app at the reporting service
	 */
	public static void initAndStartSession(Context context, String apiKey) {
	}
}
