// Stand-in for Google Mobile Ads' AdLoader: ads are not served in this build, so every request
// ends, on the main thread, with the ad listener's onAdFailedToLoad and no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

	/** The code of the failure every request ends with: no ad to show. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private final AdListener adListener;
	private boolean loading;

	private AdLoader(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoading() {
		return loading;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				if (adListener != null)
					adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "Ads are not served in this build."));
			}
		});
	}

	public static class Builder {

		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
		}

		/** The listener would get each loaded ad; none loads here. */
		public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader(adListener);
		}
	}
}
