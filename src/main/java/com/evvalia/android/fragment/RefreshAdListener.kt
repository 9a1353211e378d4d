/*
 * Ad listener that, when a native ad fails to load, logs the error code and message and hides the
 * first child of the frame it was given.
 */
package com.evvalia.android.fragment

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.evvalia.android.DailyWriteActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class RefreshAdListener(private val frameLayout: FrameLayout) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d(DailyWriteActivity.TAG, "onNativeAdLoaded::onAdFailedToLoad::code = " + adError.code)
        Log.d(DailyWriteActivity.TAG, "onNativeAdLoaded::onAdFailedToLoad::message = " + adError.message)
        // getChildAt(0) is null for an empty frame, so the frame must already hold a view when a
        // load fails.
        frameLayout.getChildAt(0).visibility = View.GONE
    }
}
