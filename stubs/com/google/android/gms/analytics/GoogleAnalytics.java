// Stand-in for Google Analytics v4's GoogleAnalytics: analytics are not sent in this build; it
// only hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** A tracker for the configuration in the given XML resource. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
