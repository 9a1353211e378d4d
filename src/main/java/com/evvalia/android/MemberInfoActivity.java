/*
 * Shows member pages in a single WebView and lets web pages and other screens drive it. onCreate
 * sets up the toolbar, the web settings, a JavaScript bridge and two clients, then loads the URL
 * from the launching intent or a fallback resource string. The bridge posts messages to
 * webviewHandler, which reloads, navigates or shows an alert on the main thread. The static
 * instance lets other classes reach the open screen; onCreate sets it and onDestroy clears it. The
 * logout menu item asks for confirmation, loads the logout URL, clears login state in App, tells
 * MainActivity to load its home page and finishes the related screens.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;

/**
 * 웹뷰를 출력한다.
 */
public class MemberInfoActivity extends AppCompatActivity {
    /**
     * Tag used by the log calls that pass an explicit tag; several other log calls here pass only
     * a message.
     */
    private final String TAG = "MemberInfoActivity";
    
    public final static String PAGE_NAME_COMMENT_VIEW = "_view";

    private static final int PICK_FROM_ALBUM = 1;

    /**
     * Points to the live activity between onCreate and onDestroy, and is null otherwise, so static
     * callers such as the logout flow can reach it.
     */
    public static MemberInfoActivity instance = null;
    
    private ProgressBar progressBar = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Bridge calls from page JavaScript arrive on another thread, so they post
     * here and the WebView is only touched on the main thread.
     */
    public Handler webviewHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = "+msg.what);
            String url = "";
            // Any what value other than the three bridge codes is ignored.
            switch(msg.what) {
                // "reload"
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD:
                    webView.reload();
                    break;

                // loadUrl
                case WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL:
                    // msg.obj must be a String URL; any other type throws ClassCastException in
                    // the cast.
                    url = (String)msg.obj;
                    webView.loadUrl(url);
                    break;

                // alert
                case WebViewBridge.MESSAGE_WHAT_ALERT_MSG:
                    final CharSequence message = (String)msg.obj;
                    // The alert is tied to this activity and its only button just dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MemberInfoActivity.this);
                    builder.setMessage(message).setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
            }
        }
    }; 
    
    private Toolbar toolbar ;
    private String webViewInitUrl ;
    private WebView webView ;
    private LinearLayout webViewHolderLayout;
    public static final String INTENT_EXTRA_MEMBER_INFO_URL = "INTENT_EXTRA_MEMBER_INFO_URL";

    @Override
    @SuppressWarnings("all")
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START");

        // Set before anything else so static callers see this screen as soon as creation begins.
        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_member_info);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        // The toolbar arrow finishes the screen at once, unlike the back key, which first walks
        // WebView history.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.activity_member_info_webview_loading_bar);
        webViewHolderLayout = (LinearLayout)findViewById(R.id.activity_member_info_webview_layout);
        webView = (WebView)findViewById(R.id.activity_member_info_webview);
        WebSettings ws = webView.getSettings();
        // The shared helper sets the user agent before the remaining settings are applied.
        MuCommonUtilKT.setUserAgent(ws);
        // Page JavaScript and DOM storage must be on for pages to call the DietBridge interface
        // added below.
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network and ignore cached copies.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDefaultTextEncodingName("UTF-8");
        // Pinning text zoom at 100 keeps the system font size from rescaling page text.
        ws.setTextZoom(100);
        ws.setLoadsImagesAutomatically(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setDatabaseEnabled(true);
        ws.setSupportMultipleWindows(true);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);

        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ws.setSafeBrowsingEnabled(false);
        }

        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Remote WebView debugging is turned on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        // Exposed to pages as window.DietBridge. The bridge gets the activity, the view and
        // webviewHandler, so its calls come back through the handler above.
        webView.addJavascriptInterface(new WebViewBridge(MemberInfoActivity.this, webView, webviewHandler), "DietBridge");
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());

        // The extra is null when the screen is started without it, which triggers the fallback
        // below.
        webViewInitUrl=getIntent().getStringExtra(INTENT_EXTRA_MEMBER_INFO_URL);
        
        LogUtil.d("webViewInitUrl intent = "+webViewInitUrl);
        
        if(webViewInitUrl==null){
            webViewInitUrl = getString(R.string.url_webview_member_info);
        }
        
        //웹뷰에 웹 페이지 출력함
        webView.loadUrl(webViewInitUrl);
        LogUtil.i("App.isLogin() = "+ App.isLogin());

        //하단메뉴와 컨텐츠 출력부분 겹치는 경우
        bottomNavigationSetting();
    }

    /**
     * 뷰 겹침 문제 해결시 사용하는 메소드
     */
    private void bottomNavigationSetting(){
        //하단 동적 패딩값 설정
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Sets the bottom padding to the system-bar bottom inset so content stays above the
        // navigation bar; for example, a 48px bar gives 48px padding. Left, top and right padding
        // are kept, and the insets are returned unconsumed so child views still get them.
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, (v, insets) -> {
            Insets i = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), i.bottom);
            return insets;
        });

        //네비게이션 색상
        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));

        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26. OR-ing keeps the existing flags and
        // turns the bar icons dark so they show on the white bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Runs when an existing instance is reused. Both branches load a URL: the new extra, or the
     * default page when it is missing. setIntent is not called, so getIntent still returns the
     * first intent.
     */
    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        webViewInitUrl= i.getStringExtra(INTENT_EXTRA_MEMBER_INFO_URL);
        LogUtil.d(TAG, "onNewIntent::webViewInitUrl="+webViewInitUrl);
        if(webViewInitUrl==null){
            webViewInitUrl = getString(R.string.url_webview_member_info);
            webView.loadUrl(webViewInitUrl);
        }else{
            webView.loadUrl(webViewInitUrl);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtil.d(TAG, "onCreateOptionsMenu::START!!!");
        // The logout item in this menu is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.member_info_toolbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only logout is handled here; the call to super still runs for every item.
        if(item.getItemId() == R.id.logout){
            onClickLogout();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("MemberInfoActivity.onDestory()");

        // The view is detached from its holder before destroy. Any throwable is logged, so
        // instance is still cleared and super.onDestroy still runs.
        try {
            if(webView!=null) {
                webViewHolderLayout.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable tx) {
            LogUtil.e(tx);
        }
        
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("onResume() : App.isLogin() = "+ App.isLogin());
        // Forwards the activity lifecycle so the WebView resumes and pauses its own processing
        // with the screen.
        if(webView!=null) webView.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause() : App.isLogin() = "+ App.isLogin());
        if(webView!=null) webView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the screen only when there is none
        // left.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
    
    @SuppressWarnings("deprecation")
    private class CustomWebViewClient extends WebViewClient{
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("view = "+view+", url = "+url);
            boolean returnValue = false;
            // The default WebViewClient returns false, so the WebView loads every URL itself
            // rather than handing it off.
            returnValue = super.shouldOverrideUrlLoading(view, url);
            return returnValue;
        }
        
        @Override
        @SuppressWarnings("all")
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d("view = "+view+", url = "+url);
            // Progress restarts at 0 for each page. The chrome client advances it, and it is
            // hidden again on finish or error.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("view = "+view+", errorCode = "+errorCode+", description = "+description+", failingUrl = "+failingUrl);
            // The failed load is stopped and replaced by an error page from a string resource. The
            // failing URL is stored as the view's tag.
            view.stopLoading();
            progressBar.setVisibility(View.GONE);
            view.setTag(failingUrl);
            view.loadUrl(MemberInfoActivity.this.getString(R.string.resource_error_html_page));
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("view = "+view+", url = "+url);
            try{
                progressBar.setVisibility(View.GONE);
                // Logs the cookies for the finished URL; a failure here is caught so it cannot
                // escape the callback.
                LogUtil.webViewCookie(url);
            }catch(Throwable tx){
                LogUtil.e(tx);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MemberInfoActivity.this);
            
            String message = "Error.";
            // Picks a message from the primary error. SSL_INVALID and any unlisted code share the
            // generic text.
            switch(error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED              : message = "The certificate authority is not trusted."; break;
            case SslError.SSL_EXPIRED                : message = "The certificate has expired."; break;
            case SslError.SSL_IDMISMATCH             : message = "The certificate Hostname mismatch."; break;
            case SslError.SSL_NOTYETVALID            : message = "The certificate is not yet valid."; break;
            case SslError.SSL_INVALID                : // fall through
            default                                     : message = "SSL Certificate error."; break;
            } 
            LogUtil.e("onReceivedSslError message(code) = "+ message +"("+error.getPrimaryError()+")");
            LogUtil.e("onReceivedSslError url = "+error.getUrl());
            builder.setTitle("사용자 확인");
            builder.setMessage(message);
            // Both buttons call handler.cancel, so a page with a certificate error is never loaded
            // whichever button is pressed.
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int id) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int id) {
                    handler.cancel();
                }
            });
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private class CustomWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and maps straight onto the bar.
            progressBar.setProgress(newProgress);
        }
       
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MemberInfoActivity.this);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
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
            
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MemberInfoActivity.this);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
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
     * Relies on onCreate having installed the toolbar as the support action bar; before that
     * getSupportActionBar can be null.
     */
    public void setTopTitleView(String title){
        ActionBar ab = MemberInfoActivity.this.getSupportActionBar();
        ab.setTitle(title);
    }

    /**
     * The null check lets callers holding instance call this safely before setup finishes.
     */
    public void reload(){
        if(webView!=null) webView.reload();
    }

    /**
     * 1) 웹뷰로 로그아웃 요청
     * 2) 로그인 정보 초기화
     * 3) 메인 재 로드
     * 4) 창 종료
     */
    private void onClickLogout(){
        // The outer try only covers building and showing the dialog; the logout itself runs in the
        // OK listener.
        try{
            AlertDialog.Builder dialog = new AlertDialog.Builder(MemberInfoActivity.this);
            dialog.setMessage(getString(R.string.message_logout));
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        // Logout goes ahead only when the network state is not UNKNOWN; otherwise
                        // a toast reports a network error and nothing changes.
                        if(AndroidUtil.getNetworkState(MemberInfoActivity.this) != NetworkInfo.State.UNKNOWN){
                            //웹뷰 로그아웃 처리
                            webView.loadUrl(App.getContext().getString(R.string.url_api_logout));

                            // Clears the login, member grade and SNS flag held by App after the
                            // WebView logout request has been started.
                            App.setLogin(null);
                            App.setMemberGrade(0);
                            App.setMemberSnsFlag(null);

                            //메인 액티비티 재로드
                            LogUtil.d("ProfileActivity.instance = "+BMICalculatorCaloriePrescriptionActivity.instance);
                            Message msg = new Message();
                            // The code and home menu URL are read by MainActivity's handler.
                            // MainActivity.instance must be set here, or the exception is caught
                            // and logged and the finish calls below are skipped.
                            msg.what = 22001 ;
                            msg.obj = MemberInfoActivity.this.getString(R.string.url_webview_home_menu);
                            MainActivity.instance.mHandler.sendMessage(msg);

                            if(BMICalculatorCaloriePrescriptionActivity.instance!=null) BMICalculatorCaloriePrescriptionActivity.instance.finish();
                            // Finishes the open screens that exist through their static instances,
                            // including this one, so the user lands on MainActivity.
                            if(MemberInfoActivity.instance!=null) MemberInfoActivity.instance.finish();
                            if(AccountActivity.instance!=null) AccountActivity.instance.finish();

                        }else{
                            Toast.makeText(MemberInfoActivity.this, MemberInfoActivity.this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }catch(Throwable tx){
                        LogUtil.e(tx);
                    }
                    
                }
            });
            
            // A null listener means Cancel only dismisses the dialog.
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.show();
        }catch(Throwable tx){
            LogUtil.e(tx);
        }
    }
    
    /**
     * Posts to the handler rather than reloading directly, so it can be called from any thread.
     */
    public void webViewReload(){
        webviewHandler.sendEmptyMessage(WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD);
    }
    
    
}
