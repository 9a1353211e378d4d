/*
 * Hosts a web page inside a fragment: onCreateView inflates the layout, configures a
 * NestedWebView, attaches a JavaScript bridge and loads the menu URL from resources. A Handler
 * passed to the bridge turns its messages into a reload or a URL load on the thread that built the
 * fragment, and the static instance field lets other code reach the live fragment between
 * onCreateView and onDestroyView. Two inner clients drive the progress bar, replace failed loads
 * with a local error page, log certificate errors and show JavaScript alert and confirm calls as
 * native dialogs. Resume and pause are forwarded to the WebView, which is torn down when the view
 * is destroyed.
 */
package com.evvalia.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.evvalia.android.utils.NestedWebView;

public class CalorieDicFragment extends Fragment {

    private final String TAG = "CalorieDicFragment";

    /**
     * Set when the view is created and cleared when it is destroyed, so it is null whenever no
     * view exists and callers must check it before use.
     */
    public static CalorieDicFragment instance;

    private View baseView;
    private NestedWebView webView;
    private ProgressBar progressBar;
    private RelativeLayout webViewHolder;

    /**
     * True between onResume and onPause, false otherwise.
     */
    private boolean isOnResume;

    @Override
    public void onAttach(Context context) {
        LogUtil.d(TAG, "onAttach::START!!!");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START!!!");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView::START!!!");

        instance = this;

        baseView = inflater.inflate(R.layout.fragment_calorie_dic, container, false);

        webViewHolder = (RelativeLayout) baseView.findViewById(R.id.activity_calorie_dic_webview_holder_layout);

        progressBar = (ProgressBar) baseView.findViewById(R.id.activity_calorie_dic_webview_loading_bar);

        webView = (NestedWebView) baseView.findViewById(R.id.activity_calorie_dic_webview);
        WebSettings ws = webView.getSettings();
        MuCommonUtilKT.setUserAgent(ws);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);  //로컬 스토리지 사용
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache, so page
        // changes show up without clearing anything.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setLoadsImagesAutomatically(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setDatabaseEnabled(true);
        ws.setSupportMultipleWindows(true);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ws.setSafeBrowsingEnabled(false);
        }
        // Compatibility mode lets an HTTPS page load some plain HTTP subresources, such as images,
        // that the strict mode would block.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Remote debugging of the page through browser developer tools is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);


        // The bridge is exposed to page scripts under the name "DietBridge" and holds
        // webviewHandler, so it can post reload and URL messages back to this fragment.
        webView.addJavascriptInterface(new WebViewBridge(getActivity(), webView, webviewHandler), "DietBridge");

        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());

        // The same resource URL is the default page that loadDefaultPage returns to.
        webView.loadUrl(getString(R.string.url_webview_calorie_dic_menu));

        return baseView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onActivityCreated::START!!!");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtil.d(TAG, "onStart::START!!!");
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume::START!!!");
        isOnResume = true;
        super.onResume();
        // Forwarding resume and pause lets the WebView pause and restart its own processing
        // together with the fragment.
        if (webView != null)
            webView.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause::START!!!");
        isOnResume = false;
        super.onPause();

        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop::START!!!");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView::START!!!");

        if (webView != null) {
            // The WebView is taken out of its holder and cleared of child views before destroy()
            // so it is no longer attached when destroyed.
            webViewHolder.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        // Cleared here rather than in onDestroy because the WebView the fragment wraps is gone
        // once the view is.
        instance = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy::START!!!");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.d(TAG, "onDetach::START!!!");
        super.onDetach();
    }

    /**
     * 해당 Fragment 가 Backbutton 을 눌렀을 때 전달 받는 Callback
     */
    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed::START!!!::필요한 처리를 구현해야 한다");
    }

    public void loadDefaultPage() {
        try {
            if (webView != null) {
                // History is cleared first so Back cannot return to earlier pages; the menu is
                // reloaded only when the current URL differs, and a null URL (nothing loaded yet)
                // loads nothing. getString throws IllegalStateException when the fragment is not
                // attached, and the catch logs that like any other error.
                webView.clearHistory();

                if (webView.getUrl() != null) {
                    if (!webView.getUrl().equals(getString(R.string.url_webview_calorie_dic_menu))) {
                        webView.loadUrl(getString(R.string.url_webview_calorie_dic_menu));
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    public void movePage(String url) {
        // Unlike reload(), there is no null check, so call this only while the view exists.
        webView.loadUrl(url);
    }

    public void reload() {
        if (webView != null)
            webView.reload();
    }

    private class CustomWebViewClient extends WebViewClient {
        //WebViewClient의 메서드를 오버라이딩해서 URL에 따른 페이지 제어 작업을 할 수 있다
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("view = " + view + ", url = " + url);
            // The default returns false, so the WebView loads every URL itself; this override only
            // logs.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d("view = " + view + ", url = " + url);

            progressBar.setVisibility(View.VISIBLE);
            // Each page start resets the bar to 0 before onProgressChanged fills it.
            progressBar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("view = " + view + ", errorCode = " + errorCode + ", description = " + description + ", failingUrl = " + failingUrl);

            view.stopLoading();

            progressBar.setVisibility(View.GONE);

            // The failing URL is kept in the view's tag so it can still be found after the error
            // page replaces it.
            view.setTag(failingUrl);

            // Loading the error page is itself a new page load, so onPageStarted shows the
            // progress bar again.
            view.loadUrl(getString(R.string.resource_error_html_page));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("view = " + view + ", url = " + url);

            progressBar.setVisibility(View.GONE);
        }


        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            String message = "SSL Certificate error.";
            // Codes other than the four listed keep the generic text; the numeric code is
            // appended, so an expired certificate (SSL_EXPIRED, 1) logs "The certificate has
            // expired.(1)".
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

            // The default handling cancels the load, so a page with a bad certificate is not
            // shown; the message only goes to the log.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Created with no Looper, it binds to the thread that constructs the fragment, normally the
     * main thread; other message codes are ignored, and for MOVE_URL msg.obj must be a String or
     * the cast throws ClassCastException.
     */
    public Handler webviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = " + msg.what);

            switch (msg.what) {
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD:
                    webView.reload();
                    break;

                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL:
                    String url = (String) msg.obj;
                    webView.loadUrl(url);
                    break;

            }
        }
    };

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is set on the bar as is.
            progressBar.setProgress(newProgress);
        }



        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();

                        }
                    });
            builder.setCancelable(false);
            builder.show();
            // Returning true tells the WebView the app shows the dialog; since it cannot be
            // cancelled, OK is the only way out and result.confirm() releases the page script
            // waiting on the alert.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();

                        }
                    });
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            builder.setCancelable(false);
            builder.show();
            // OK resolves the page's confirm() to true and Cancel to false; being non-cancelable,
            // the dialog always settles the result one way or the other.
            return true;
        }
    }

}
