/*
 * Shows a web page in a WebView under a toolbar whose title depends on an int intent extra, which
 * defaults to 1. Modes 1 and 2 load the info mail URL with a matching gubun query, and any other
 * value loads the community URL. Page JavaScript can reach a WebViewBridge registered as
 * DietBridge, which is given webviewHandler to ask for a reload or a new URL. The custom clients
 * drive the progress bar, load an error page on load errors, log SSL errors, and show JavaScript
 * alerts and confirms as native dialogs. onDestroy detaches and destroys the WebView.
 */
package com.evvalia.android;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;

public class InfoActivity extends AppCompatActivity {

    private final String TAG = InfoActivity.class.getSimpleName();

    private WebView webView = null;
    private LinearLayout webViewHolderLayout = null;
    private String webViewInitUrl = null;
    private ProgressBar progressBar = null;
    private Toolbar toolbar = null;

    /**
     * Holds the intent's mode value, read once in onCreate. It picks both the toolbar title and
     * the starting URL.
     */
    private int mode = 0;
    public static final String INTENT_KEY_INT_GUBUN = "gubun1";

    public static final int INTENT_VALUE_INT_GUBUN_1 = 1; // 제휴문의
    public static final int INTENT_VALUE_INT_GUBUN_2 = 2; // 1:1 문의

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START!!!");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        if (getIntent() != null)
            mode = getIntent().getIntExtra(INTENT_KEY_INT_GUBUN, INTENT_VALUE_INT_GUBUN_1);
        LogUtil.d(TAG, "onCreate::mode=" + mode);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        // Only modes 1 and 2 set a title. Any other mode keeps whatever title the toolbar already
        // had.
        if (mode == INTENT_VALUE_INT_GUBUN_1) {
            toolbar.setTitle(R.string.string_title_partner);
        } else if (mode == INTENT_VALUE_INT_GUBUN_2) {
            toolbar.setTitle(R.string.string_title_q_n_a);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.activity_member_info_webview_loading_bar);
        webViewHolderLayout = (LinearLayout) findViewById(R.id.activity_member_info_webview_layout);
        //웹뷰
        webView = (WebView) findViewById(R.id.activity_member_info_webview);
        //웹뷰 세팅을 한다.
        WebSettings webSettings = webView.getSettings();
        // User agent is set before the other settings and before any page loads.
        MuCommonUtilKT.setUserAgent(webSettings);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true); // 파일 액세스 허용
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //자바스크립트가 window.open()을 사용할 수 있도록 설정
        // Skips the cache so each load fetches fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //웹뷰 내용 강제로 새로고침
        webSettings.setDefaultTextEncodingName("UTF-8");//Content UTF-8 설정
        webSettings.setTextZoom(100); // 100%
        webSettings.setLoadsImagesAutomatically(true);//리소스의 이미지 로딩 여부 설정
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //DB 스토리지 API 사용여부 설정, 호출하지 않으면 HTML5 에서 DB저장이 되지 않음
        webSettings.setDatabaseEnabled(true);
        //멀티 윈도우 허용
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        //Build SDK에 따라서 HTTP / HTTPS 혼용시에 Https에서 load를 해야하는 Context에 대한 조건을 변경 함
        //SDK 26 이상
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe Browsing can only be turned off through this call on API 26 and above.
            webSettings.setSafeBrowsingEnabled(false);
        }
        // Lets pages load some HTTP content while they are served over HTTPS.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Remote debugging of web contents is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        // Pages call the bridge as window.DietBridge. The bridge gets this activity's WebView and
        // webviewHandler so it can post work back to the main thread.
        webView.addJavascriptInterface(new WebViewBridge(InfoActivity.this, webView, webviewHandler), "DietBridge");
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());
        // For example, mode 2 loads the info mail URL with ?gubun=2 appended.
        if (mode == INTENT_VALUE_INT_GUBUN_1) {
            //제휴문의
            webViewInitUrl = getString(R.string.url_api_info_mail) + "?gubun=1";
        } else if (mode == INTENT_VALUE_INT_GUBUN_2) {
            //1:1 문의
            webViewInitUrl = getString(R.string.url_api_info_mail) + "?gubun=2";
        } else {
            webViewInitUrl = getString(R.string.url_webview_community_community);
        }
        LogUtil.d(TAG, "onCreate::webViewInitUrl=" + webViewInitUrl);
        webView.loadUrl(webViewInitUrl);
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("view = " + view + ", url = " + url);
            // Deferring to the default lets the WebView load the link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d("view = " + view + ", url = " + url);
            // Resets the bar for every new load. onProgressChanged then advances it to 100.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("view = " + view + ", errorCode = " + errorCode + ", description = " + description + ", failingUrl = " + failingUrl);
            // Stops the failed load, keeps the failing URL in the view's tag, and loads the
            // bundled error page in its place.
            view.stopLoading();
            progressBar.setVisibility(View.GONE);
            //error page start
            view.setTag(failingUrl);
            view.loadUrl(getString(R.string.resource_error_html_page));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("view = " + view + ", url = " + url);
            try {
                progressBar.setVisibility(View.GONE);
                // Logs the cookies for the finished URL. Errors here are caught so they cannot
                // break page handling.
                LogUtil.webViewCookie(url);
            } catch (Throwable t) {
                LogUtil.e(t);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String message = "SSL Certificate error.";
            // Maps the primary error code to a message, and unlisted codes keep the generic text.
            // For example, SSL_EXPIRED logs "The certificate has expired." followed by the code in
            // parentheses.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += "(" + error.getPrimaryError() + ")";
            LogUtil.e("onReceivedSslError message(code) = " + message);
            LogUtil.e("onReceivedSslError url = " + error.getUrl());

            // The default WebViewClient cancels the load, so the page is not shown after an SSL
            // error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches the bar's default range.
            progressBar.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(InfoActivity.this);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(InfoActivity.this);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            builder.setCancelable(false);
            builder.show();
            return true;
        }
    }

    /**
     * Runs on the thread that created the activity, so bridge calls from the JavaScript thread can
     * safely touch the WebView here. A move message must carry the target URL as a String in obj,
     * and other what values are ignored.
     */
    public Handler webviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = " + msg.what);
            switch (msg.what) {
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD:
                    //web view reload
                    webView.reload();
                    break;
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL:
                    String url = (String) msg.obj;
                    webView.loadUrl(url);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        LogUtil.d("MemberInfoActivity.onDestory()");
        try {
            if (webView != null) {
                // The WebView is removed from its parent before destroy(), so it is detached from
                // the layout when it is torn down.
                webViewHolderLayout.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed::START!!!");
        finish();
    }

    /**
     * Reloads the current page from outside the activity and does nothing if the WebView is null.
     */
    public void reload() {
        if (webView != null)
            webView.reload();
    }
}
