// Stand-in for Google Mobile Ads' AdListener: told how an ad request ended. Here every request
// fails (see AdLoader).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}

	public void onAdLoaded() {
	}
}
