// Stand-in for Google Mobile Ads' MobileAds: ads are not served in this build, so starting the
// SDK does nothing but report that it is done.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		if (listener != null)
			listener.onInitializationComplete(new InitializationStatus());
	}
}
