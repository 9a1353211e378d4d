/*
 * Shows the food or exercise calorie-add web page inside a WebView and lets other screens drive
 * that page. onCreate configures the WebView and registers a JavaScript interface named
 * DietBridge, which gets this activity, the WebView and webviewHandler. It then builds the start
 * URL from the intent's food type, keyword and my-calorie flag and loads it. The two client
 * classes update the progress bar and toolbar title as pages load, and show page alerts and
 * confirms as native dialogs. Other screens reach the live activity through the static instance,
 * which exists from onCreate to onDestroy, to reload the page or call page functions.
 */
package com.evvalia.android;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;

/**
 * 식단/운동 음식 추가 화면
 */
public class CalorieAddActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no add screen is alive;
     * callers must null-check it before calling the refresh methods.
     */
    public static CalorieAddActivity instance;

    /**
     * Boolean extra, false by default; when true, "&jsViewMyCal=Y" is appended to the start URL of
     * either page.
     */
    public static final String INTENT_EXTRA_MYCAL_OPEN = "INTENT_EXTRA_MYCAL_OPEN";

    /**
     * Optional search text; when non-empty it is URL-encoded and appended together with a schtag
     * matching the page type.
     */
    public static final String INTENT_EXTRA_KEYWORD   = "INTENT_EXTRA_KEYWORD";
    /**
     * Int extra that picks the page: 0 to 3, 8 and 9 open the food page, and 4 opens the exercise
     * page.
     */
    public static final String INTENT_EXTRA_FOOD_TYPE = "INTENT_EXTRA_FOOD_TYPE";

    private Toolbar toolbar;
    private RelativeLayout webViewHolderLayout;

    private WebView webView;
    private ProgressBar progressBar;

    private String keyword = "";
    /**
     * Read from INTENT_EXTRA_FOOD_TYPE, with -1 when the extra is absent.
     */
    private int food_type;
    private boolean isMycalOpen = false;

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is logged rather than thrown, and bottomNavigationSetting below
        // still runs.
        try {
            super.onCreate(savedInstanceState);

            if(BuildConfig.LOGING) {
                LogUtil.d("CalorieAddActivity::onCreate::START");
            }

            // Published before the page loads so that bridge calls and popups opened from the page
            // can find this activity.
            instance = this;
            setContentView(R.layout.activity_calorie_add);
            webViewHolderLayout = (RelativeLayout) findViewById(R.id.activity_calorie_add_webview_holder_layout);
            progressBar = (ProgressBar) findViewById(R.id.activity_calorie_add_webview_loading_bar);

            webView = (WebView) findViewById(R.id.activity_calorie_add_webview);
            WebSettings webSettings = webView.getSettings();
            MuCommonUtilKT.setUserAgent(webSettings);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Pages are always fetched from the network instead of the HTTP cache, so edits made
            // by popups show up on reload.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultTextEncodingName("UTF-8");
            // Pins page text at 100 percent so the system font size setting does not rescale the
            // layout.
            webSettings.setTextZoom(100);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setDatabaseEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webSettings.setSafeBrowsingEnabled( false );  // api 26
            }

            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG); // 디버그 빌드에서만 웹뷰 디버깅 기능 활성화

            // 자바스크립트 연동시 변수명 DietBridge 사용 함수는 WebViewBridge.java 참고
            webView.addJavascriptInterface(new WebViewBridge(CalorieAddActivity.this, webView, webviewHandler), "DietBridge");

            webView.setWebChromeClient(new CustomWebChromeClient());
            webView.setWebViewClient(new CustomWebViewClient());

            food_type = getIntent().getIntExtra(INTENT_EXTRA_FOOD_TYPE, -1);
            // May be null when the extra is missing; both URL branches check for null and empty
            // before using it.
            keyword = getIntent().getStringExtra(INTENT_EXTRA_KEYWORD);

            isMycalOpen = getIntent().getBooleanExtra(INTENT_EXTRA_MYCAL_OPEN, false);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);

            if(BuildConfig.LOGING) {
                LogUtil.d("onCreate::food_type = " + food_type);
            }

            // Example: 2 or 9 takes this food branch and 4 takes the exercise branch. Any other
            // value, including the -1 default, loads no page, although the toolbar is still set up
            // below.
            if ((food_type > -1 && food_type < 4) || food_type == 8 || food_type == 9) {
                toolbar.setTitle(getString(R.string.string_title_food_cals));

                // food_type is passed as the format argument of the URL template. Example: keyword
                // "rice" with the flag set appends "&keyword=rice&schtag=food&jsViewMyCal=Y".
                String url = String.format(getString(R.string.url_webview_calorie_add_food), food_type);
                if(keyword != null && !"".equals(keyword)) {
                    url = url + "&keyword=" + Uri.encode(keyword) + "&schtag=food";
                }

                if(isMycalOpen) {
                    url = url + "&jsViewMyCal=Y";
                }

                webView.loadUrl(url);

            } else if (food_type == 4) {
                toolbar.setTitle(getString(R.string.string_title_acts_cals));

                // Built like the food URL but from the sport template, with schtag=exercise.
                String url = String.format(getString(R.string.url_webview_calorie_add_sport), food_type);
                if(keyword != null && !"".equals(keyword)) {
                    url = url + "&keyword=" + Uri.encode(keyword) + "&schtag=exercise";
                }

                if(isMycalOpen) {
                    url = url + "&jsViewMyCal=Y";
                }

                webView.loadUrl(url);
            }

            // Called after the title is set so the action bar starts with the title that matches
            // the page.
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar back arrow takes the same path as the system back key.
                    onBackPressed();
                }
            });
        } catch (Throwable tx) {
            LogUtil.e(tx);
        }

        // Sits outside the try so insets and bar colors are applied even when WebView setup
        // failed.
        bottomNavigationSetting();
    }

    /**
     * 하단에 버튼 튜닝
     */
    private void bottomNavigationSetting() {
        // Pads the coordinator layout's bottom by the system bar inset so content does not sit
        // under the navigation bar, keeping the other three paddings.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    insets.bottom);
            // The insets are returned unconsumed so child views still receive them.
            return windowInsets;
        });

        Window window = getWindow();
        window.setNavigationBarColor(Color.parseColor("#ffffff"));
        // The light flags switch the status and navigation bar icons to dark so they stay visible
        // on the white bar.
        final int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, so the flags are applied
        // only there.
        if (Build.VERSION.SDK_INT >= 26) {
            View view = getWindow().getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility() | flags);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the WebView from its holder and clears its children before destroying it.
        // Skipped if onCreate failed before the WebView was assigned.
        if(webView != null) {
            webViewHolderLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        // Cleared so popups that outlive this screen skip their refresh calls.
        instance = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 리프레쉬
     */
    public void reload() {
        // Does nothing when the WebView was never created.
        if(webView != null) {
            this.webView.reload();
        }
    }

    /**
     * 자바스크립트 함수 호출
     */
    public void onLoadJavascriptMyDietMenuRefresh() {
        if(webView != null) {
            // Posting to the WebView runs the javascript: URL on the UI thread whatever thread the
            // caller uses. It calls viewMyDietMenu in the page that is currently loaded.
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    String url = "javascript:viewMyDietMenu()";
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Same as the diet refresh, but calls the page's viewMyExercise function; the rename popup
     * uses it after renaming an exercise menu.
     */
    public void onLoadJavascriptMySportsMenuRefresh() {
        if(webView != null) {
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    String url = "javascript:viewMyExercise()";
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Same pattern, calling the page's appViewMyCal function.
     */
    public void onLoadJavascriptMyCalMenuRefresh() {
        if(webView != null) {
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    String url = "javascript:appViewMyCal()";
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * CustomWebViewClient 클래스
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("view = " + view + ", url = " + url);

            // Only logs; the base class result lets the WebView load every link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d("view = " + view + ", url = " + url);

            // Shows the bar and resets it to zero for each new page; onProgressChanged fills it
            // and onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("view = " + view + ", errorCode = " + errorCode + ", description = " + description +
                    ", failingUrl = " + failingUrl);

            // Stops the load and hides the bar, then swaps in the bundled error page, keeping the
            // failed URL in the view's tag.
            view.stopLoading();
            progressBar.setVisibility(View.GONE);

            // 실패한 URL을 태그에 저장하고 에러 페이지를 표시함
            view.setTag(failingUrl);
            view.loadUrl(getString(R.string.resource_error_html_page));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("view = " + view + ", url = " + url);

            // The title follows the loaded URL. Example: a URL containing "diary-sports.asp" gives
            // the exercise title, and a URL matching none of the checks keeps the current title.
            progressBar.setVisibility(View.GONE);

            // URL 으로 처리하는 로직 (URL이 변경되지 않는 것은 무시)
            if (url.contains("diary-food.asp")) {
                // 식단 추가
                toolbar.setTitle(getString(R.string.string_title_food_cals));
            } else if (url.contains("diary-sports.asp")) {
                // 운동 추가
                toolbar.setTitle(getString(R.string.string_title_acts_cals));
            } else if (url.contains("mycalorie-food.asp") || url.contains("mycalorie-sports.asp")) {
                // 나만의 식단 불러오기 > 식단 등록 or 나만의 운동 불러오기 > 등록
                toolbar.setTitle(getString(R.string.string_title_my_cals));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Default text for primary error codes without a case below; the code is appended, so
            // an expired certificate logs "The certificate has expired.(1)".
            String message = "SSL Certificate error.";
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

            // The base implementation cancels the request, so the page does not load after the
            // error is logged.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * CustomWebChromeClient 클래스
     */
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, matching the bar's range.
            progressBar.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Page alerts become native dialogs. Because the dialog cannot be cancelled,
            // result.confirm from OK is the only way to release the waiting script. Returning true
            // tells the WebView this client handled the alert.
            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(CalorieAddActivity.this);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK confirms and Cancel cancels, so the page's confirm() returns true or false. Back
            // cannot dismiss the dialog, so one of the two always runs.
            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(CalorieAddActivity.this);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.setCancelable(false);
            b.show();
            return true;
        }
    }

    /**
     * Created on the main thread in the field initializer, so its messages run on the UI thread.
     * WebViewBridge receives it in onCreate to ask for a reload or a new URL.
     */
    public Handler webviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(LogUtil.LOG_UTIL_LOG) {
                LogUtil.d("handleMessage::msg.what = " + msg.what);
            }

            switch(msg.what) {
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD:
                    webView.reload();
                    break;
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL:
                    // For the move message, msg.obj must carry the target URL as a String.
                    String url = (String) msg.obj;
                    webView.loadUrl(url);
                    break;
            }
        }
    };
}
