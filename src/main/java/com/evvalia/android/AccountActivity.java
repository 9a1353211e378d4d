/*
 * Shows the login page in a WebView under a toolbar whose back arrow closes the screen. onCreate
 * configures the WebView through the static initWebView, which AccountAboutActivity also calls,
 * attaches a WebViewBridge wired to webviewHandler, then loads the login URL. Bridge messages
 * reach webviewHandler to reload, navigate or show an alert, while mHandler replaces the toolbar
 * title from JSON. Back presses step through web history before closing, and onDestroy frees the
 * WebView and clears the static instance.
 */
package com.evvalia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;

import org.json.JSONObject;

/**
 * 로그인 / 회원가입 웹페이지를 출력한다.
 */
public class AccountActivity extends AppCompatActivity {
    private final String TAG = "AccountActivity";

    public static AccountActivity instance = null;

    private Toolbar toolbar;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * 로그인 화면을 띄운다.
     */
    public static void startAccountActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AccountActivity.class));
    }

    // 웹뷰 브릿지, 카카오 로그인에서 전달되는 메시지 처리
    public Handler webviewHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "webviewHandler::msg.what = " + msg.what);
            // Unknown codes fall through the switch and are ignored; the alert case shows msg.obj
            // in a dialog whose single confirm button only dismisses it.
            switch (msg.what) {
                // reload
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD:
                    webView.reload();
                    break;
                // loadUrl
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL:
                    webView.loadUrl((String) msg.obj);
                    break;
                // alert
                case WebViewBridge.MESSAGE_WHAT_ALERT_MSG:
                    new AlertDialog.Builder(AccountActivity.this).setMessage((String) msg.obj).setPositiveButton(getString(R.string.string_confirm), null).show();
                    break;
            }
        }
    };

    // 웹에서 상단바 설정
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only code 11001 is handled; msg.obj must be a JSON string, and a missing title key
            // keeps the current toolbar title, e.g. {"title":"Sign up"} sets that text while {}
            // leaves it unchanged.
            if (msg.what == 11001) {
                try {
                    setBridgeTitleBarText(new JSONObject((String) msg.obj).optString("title", String.valueOf(toolbar.getTitle())));
                } catch (Throwable t) {
                    // Malformed JSON or a non-String obj is logged and the title stays as it was.
                    LogUtil.e(t);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START");

        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_web_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_account);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.activity_account_web_view_loading_bar);
        webView = (WebView) findViewById(R.id.activity_account_web_view_webview);
        initWebView(this, webView, progressBar);
        webView.addJavascriptInterface(new WebViewBridge(this, webView, webviewHandler), WebViewBridge.BRIDGE_NAME);
        // Loaded last, after the bridge is registered, so the interface is present when the first
        // page runs its script.
        webView.loadUrl(getString(R.string.url_webview_login));
    }

    @Override
    protected void onDestroy() {
        // Cleared only when still pointing to this screen, so an older instance's teardown does
        // not wipe a newer one.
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

    /**
     * Called from mHandler with the title parsed from the page's JSON.
     */
    public void setBridgeTitleBarText(String text) {
        toolbar.setTitle(text);
    }

    /**
     * 계정 화면들이 같이 쓰는 웹뷰 설정. 진행바를 보이고, 오류시 에러 페이지, alert/confirm 은 대화상자로 출력한다.
     */
    static void initWebView(final Activity activity, WebView webView, final ProgressBar progressBar) {
        WebSettings ws = webView.getSettings();
        // The user agent is set through the shared helper; JavaScript must stay enabled for the
        // WebViewBridge interface that callers add to be reachable.
        MuCommonUtilKT.setUserAgent(ws);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages always come from the network rather than the cache, text ignores the system font
        // scale, and HTTP resources inside HTTPS pages are blocked.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setTextZoom(100);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("onPageStarted::url = " + url);
                // The bar is shown on every page start and hidden on finish or error, while
                // onProgressChanged fills it with the 0 to 100 progress.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                LogUtil.webViewCookie(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.d("onReceivedError::errorCode = " + errorCode + ", failingUrl = " + failingUrl);
                view.stopLoading();
                progressBar.setVisibility(View.GONE);
                // The failing URL is stored as the view's tag before the error page replaces it,
                // because afterward the WebView's own URL is the error page.
                view.setTag(failingUrl);
                view.loadUrl(activity.getString(R.string.resource_error_html_page));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true makes the page's alert wait for this dialog; it is not
                // cancelable, so the only exit is OK, which always resolves the JsResult and
                // unblocks the script.
                new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Same pattern for confirm: OK makes the script's confirm return true, Cancel
                // false, and disabling back-to-cancel guarantees one of them resolves the result.
                new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        }).show();
                return true;
            }
        });
    }
}
