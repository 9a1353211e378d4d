/*
 * Shows the sign-up and account guide web page under a toolbar, opening the tab given by the
 * launching intent. It reuses AccountActivity's WebView setup and registers a WebViewBridge whose
 * reload and URL requests come back through webviewHandler and run on this WebView. The static
 * instance points to the live screen between onCreate and onDestroy.
 */
package com.evvalia.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.utils.LogUtil;

/**
 * 회원가입 / 계정 안내 웹페이지. INTENT_EXTRA_TAB_INDEX 의 탭을 연다(없으면 0, 회원가입).
 */
public class AccountAboutActivity extends AppCompatActivity {
    private final String TAG = "AccountAboutActivity";

    /**
     * Int extra read in onCreate and formatted into the account guide URL string; a missing extra
     * gives tab 0.
     */
    public static final String INTENT_EXTRA_TAB_INDEX = "INTENT_EXTRA_TAB_INDEX";

    public static AccountAboutActivity instance = null;

    private WebView webView;

    /**
     * Runs bridge requests on the UI thread: a reload message reloads the page, a move message
     * loads the String in msg.obj, and other codes are ignored.
     */
    public Handler webviewHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "webviewHandler::msg.what = " + msg.what);
            if (msg.what == WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD) {
                webView.reload();
            } else if (msg.what == WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL) {
                webView.loadUrl((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START");

        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_account_about);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.activity_account_web_view_webview);
        AccountActivity.initWebView(this, webView, (ProgressBar) findViewById(R.id.activity_account_web_view_loading_bar));
        webView.addJavascriptInterface(new WebViewBridge(this, webView, webviewHandler), WebViewBridge.BRIDGE_NAME);
        webView.loadUrl(getString(R.string.url_webview_account_about, getIntent().getIntExtra(INTENT_EXTRA_TAB_INDEX, 0)));
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer screen created before this one is
        // destroyed keeps its reference.
        if (instance == this) instance = null;
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and closes the screen only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
