/*
 * Shows one web page in a WebView under a toolbar. onCreate reads the title and URL from the
 * launching intent. It reuses the account web view layout and AccountActivity.initWebView to set
 * up the view with its loading bar, then loads the URL. Back first walks the WebView's own history
 * and closes the screen only when none is left; onDestroy releases the WebView.
 */
package com.evvalia.android;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

/**
 * 제목이 있는 일반 웹뷰 (예: 상품 목록). INTENT_EXTRA_TOOLBAR_TITLE, INTENT_EXTRA_URL
 */
public class NormalWebViewActivity extends AppCompatActivity {
    private final String TAG = "NormalWebViewActivity";

    public static final String INTENT_EXTRA_TOOLBAR_TITLE = "INTENT_EXTRA_TOOLBAR_TITLE";
    public static final String INTENT_EXTRA_URL = "INTENT_EXTRA_URL";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the account web view one, which is why the view IDs below carry that
        // prefix.
        setContentView(R.layout.activity_account_web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(INTENT_EXTRA_TOOLBAR_TITLE));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        LogUtil.d(TAG, "onCreate::url = " + url);
        webView = (WebView) findViewById(R.id.activity_account_web_view_webview);
        // initWebView gets the activity, the view and its progress bar, so whatever it installs is
        // in place before the first load on the next line.
        AccountActivity.initWebView(this, webView, (ProgressBar) findViewById(R.id.activity_account_web_view_loading_bar));
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // webView is still null if onCreate stopped before the lookup, hence the check.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
