/*
 * Shows one image full-width in a WebView whose zoom controls let the user zoom it, and closes
 * when the close button is pressed. onCreate reads the image source from the intent extra and
 * wraps it in a small HTML page: values starting with "http" go through loadData, and any other
 * value goes through loadDataWithBaseURL rooted at the app's assets. The two inner client classes
 * share the progress bar: page start shows it at zero, progress updates fill it, and finishing or
 * failing hides it. A JavaScript bridge holds webviewHandler, so page script can ask for a reload
 * or a new URL, and the static instance points at the live activity between onCreate and
 * onDestroy.
 */
package com.evvalia.android;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velviza.calorie160105.R;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;

public class MemberPictureActivity extends AppCompatActivity implements View.OnClickListener {
	public static final String INTENT_EXTRA_MEMBER_PICTURE_URL = "INTENT_EXTRA_MEMBER_PICTURE_URL";

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance of this
	 * screen exists.
	 */
	public static MemberPictureActivity instance = null;

	private ProgressBar progressBar;
	private LinearLayout webViewHolderLayout;
	private WebView webView;

	private ImageButton closeImageButton;


	/**
	 * UI 핸들러
	 */
	public Handler webviewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.d("handleMessage::msg.what = " + msg.what);

			switch(msg.what) {
				case WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD: {//reload
					webView.reload();
				}
				break;

				case WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL: {//url
					// For MESSAGE_WHAT_WEBVIEW_MOVE_URL the sender must put the target URL String
					// in msg.obj; any other object type fails this cast.
					String loadUrl = (String)msg.obj;
					webView.loadUrl(loadUrl);
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			instance = this;

			setContentView(R.layout.activity_member_picture);

			progressBar = (ProgressBar) findViewById(R.id.activity_member_picture_webview_loading_bar);
			webViewHolderLayout = (LinearLayout) findViewById(R.id.activity_member_picture_webview_layout);
			webView = (WebView) findViewById(R.id.activity_member_picture_webview);
			closeImageButton = (ImageButton) findViewById(R.id.activity_member_picture_close_imagebutton);

			final WebSettings webSettings = webView.getSettings();
			MuCommonUtilKT.setUserAgent(webSettings);

			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //캐쉬를 남기지 않음

			webSettings.setDefaultTextEncodingName("UTF-8");

			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(true);

			webSettings.setLoadsImagesAutomatically(true);

			webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // window.open() 메소드 허용 설정
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

			webSettings.setDatabaseEnabled(true);

			webSettings.setSupportMultipleWindows(true); // 멀티 윈도우 사용 유무

			webSettings.setAllowFileAccess(true);
			webSettings.setAllowContentAccess(true);

			// setSafeBrowsingEnabled exists only from API level 26, so older devices skip the
			// call.
			if(Build.VERSION.SDK_INT >= 26) {
				webSettings.setSafeBrowsingEnabled(false);
			}

			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //Mixed Content 호환 모드(HTTP 스크립트는 차단)

			// Debug the WebView with Chrome DevTool
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

			//Webview 브릿지 설정
			webView.addJavascriptInterface(new WebViewBridge(this, webView, this.webviewHandler), "DietBridge");

			//webClient, chromeClient 설정
			webView.setWebChromeClient(new CustomWebChromeClient());
			webView.setWebViewClient(new CustomWebViewClient());

			final String url = getIntent().getStringExtra(INTENT_EXTRA_MEMBER_PICTURE_URL);
			LogUtil.d(getClass().getSimpleName(), "onCreate::url = " + url);

			// loadData treats non-base64 data as percent-encoded, so the style writes 100%25 to
			// get 100% after decoding; the URL is entity-escaped so quotes or angle brackets in it
			// cannot break out of the single-quoted src attribute.
			if(url.startsWith("http")) {
				final String html = "<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{width:100%25;} </style></head><body><img src='"+ escapeHtmlAttribute(url) +"'/></body></html>";

				webView.loadData(html, "text/html", "UTF-8");
			} else { // load from Local
			// Any value not starting with "http" is used as the img src unchanged, apart from
			// escaping.
			String image64 = url;

			String htmlContent = "<body><img src=\"" + escapeHtmlAttribute(image64) + "\" width=\"100%\" /></body>";

			webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", null);
			}

			closeImageButton.setOnClickListener(this);

			LogUtil.i("App.isLogin() = " + App.isLogin());
		} catch(Throwable th) {
			LogUtil.e(th);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if(webView != null) {
				// The WebView is detached from its parent before destroy() so the layout never
				// keeps a destroyed view.
				webViewHolderLayout.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
			}
		} catch(Throwable th) {
			LogUtil.e(th);
		}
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
	public void onClick(View v) {
		LogUtil.d("v = " + v);
		try {
			// Only the close button registers this listener, so it is the only view that finishes
			// the screen.
			if(v.equals(closeImageButton)) {
				finish();
			}
		} catch(Throwable th) {
			LogUtil.e(th);
		}
	}

	/**
	 * WebViewClient
	 */
	private class CustomWebViewClient extends WebViewClient {
		public CustomWebViewClient() {}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("view = " + view + ", url = " + url);
			
			// The superclass returns false, so every link still loads inside this WebView; the
			// override only adds logging.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {//페이지 로딩 시작
			LogUtil.d("view = " + view + ", url = " + url);

			// Each new page resets the bar to zero; onProgressChanged then fills it and
			// onPageFinished or onReceivedError hides it.
			progressBar.setVisibility(View.VISIBLE);

			progressBar.setProgress(0);
		}

		@Override//페이지 에러 발생 시(error detected state)
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtil.d("view = " + view + ", errorCode = " + errorCode + ", description = " + description + ", failingUrl = " + failingUrl);

			// The failed load is stopped and the bar hidden before switching pages, so the spinner
			// does not stay up over the error page.
			view.stopLoading();
			progressBar.setVisibility(View.GONE);

			// The failing URL is kept in the view's tag because loading the error page replaces
			// the WebView's current URL.
			view.setTag(failingUrl);
			view.loadUrl(getString(R.string.resource_error_html_page));
		}
	
		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.d("view = " + view + ", url = " + url);
	
			try {
				progressBar.setVisibility(View.GONE);
				LogUtil.webViewCookie(url);
			} catch(Throwable th) {
				LogUtil.e(th);
			}
		}

		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(MemberPictureActivity.this);
			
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
			// The numeric primary error code is appended in parentheses after the text chosen
			// above, so codes without their own case still show which error occurred.
			message += "(" + error.getPrimaryError() + ")";
			
			LogUtil.e("onReceivedSslError message(code) = " + message);
			LogUtil.e("onReceivedSslError url = " + error.getUrl());

			builder.setTitle("사용자 확인");
			builder.setMessage(message);
			
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both dialog buttons call handler.cancel(), so the failing page is not loaded
					// whichever one the user picks.
					handler.cancel();
				}
			});
			
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}


	/**
	 * WebChromeClient
	 */
	private class CustomWebChromeClient extends WebChromeClient {
		public CustomWebChromeClient() {
			super();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
			new android.app.AlertDialog.Builder(MemberPictureActivity.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setCancelable(false)
					.show();

			// Returning true tells the WebView the app shows the dialog itself, and the
			// non-cancelable dialog makes sure result.confirm() runs so the page's alert() call
			// can return.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			new android.app.AlertDialog.Builder(MemberPictureActivity.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling the JsResult makes the page's confirm() call return
							// false; OK makes it return true.
							result.cancel();
						}
					})
					.setCancelable(false)
					.show();

			return true;
		}
	}

	/**
	 * Reloads from outside this class, for example through instance; the null check covers calls
	 * made before setContentView has assigned the WebView.
	 */
	public void reload() {
		if(webView != null) {
			webView.reload();
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities so the value is safe inside a
	 * single- or double-quoted attribute; for example a'b&c becomes a&apos;b&amp;c, and every
	 * other character is copied unchanged.
	 */
	private static String escapeHtmlAttribute(String value) {
		final StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
}
