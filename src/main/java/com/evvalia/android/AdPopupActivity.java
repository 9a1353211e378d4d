/*
 * Shows a single native ad in a popup screen with a close button that finishes it. onCreate starts
 * an ad load; on success the ad's headline, body, call to action and icon are bound into an
 * inflated NativeAdView placed in the placeholder, and on failure the screen closes so it never
 * stays empty. The loaded ad is kept in nativeAd so onDestroy can release it.
 */
package com.evvalia.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * 홈트레이닝 영상 화면의 광고 아이콘으로 여는 광고 팝업. 광고를 받지 못하면 닫는다.
 */
public class AdPopupActivity extends AppCompatActivity {
    private final String TAG = "AdPopupActivity";

    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    /**
     * Set only when an ad arrives while the screen is alive; destroyed in onDestroy.
     */
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_popup);

        findViewById(R.id.activity_ad_popup_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new AdLoader.Builder(this, ADMOB_AD_UNIT_ID)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The load callback can arrive after the user closed the popup, so the ad
                        // is released at once instead of being bound to a dead layout.
                        if (isDestroyed()) {
                            ad.destroy();
                            return;
                        }
                        nativeAd = ad;
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                        // Asset views are registered with the NativeAdView before setNativeAd so
                        // the SDK can track impressions and clicks on them.
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        adView.setBodyView(adView.findViewById(R.id.ad_body));
                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                        // The layout's own close icon is hidden because this screen already has a
                        // close button.
                        adView.findViewById(R.id.icon_close).setVisibility(View.GONE);
                        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                        ((TextView) adView.getBodyView()).setText(ad.getBody());
                        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                        // Icon is optional in a native ad; without one the image view keeps its
                        // layout default.
                        if (ad.getIcon() != null) ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                        adView.setNativeAd(ad);
                        FrameLayout frameLayout = findViewById(R.id.activity_ad_popup_placeholder);
                        // Clearing first keeps exactly one ad view in the placeholder.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.d(TAG, "onAdFailedToLoad::" + loadAdError.getMessage());
                        finish();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }
}
