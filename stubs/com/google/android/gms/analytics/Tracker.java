// Stand-in for Google Analytics v4's Tracker: keeps the screen name and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Analytics are not sent in this build: the hit is dropped. */
	public void send(Map<String, String> params) {
	}
}
