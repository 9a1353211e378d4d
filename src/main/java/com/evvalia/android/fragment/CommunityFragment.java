/*
 * Hosts the community web pages in a WebView and adds a native comment bar beneath them. Each page
 * load passes through CustomWebViewClient, which resets the comment bar and applies history rules
 * by URL. The page talks back through the JavaScript bridge, whose messages land in
 * webviewHandler, and through public entry points such as setGroupServiceController,
 * addListNickname and prcMemberBlock. Comment posting runs off the main thread and reports back
 * through mHandler, which shows dialogs and toasts, prompts for login and reloads the page. The
 * static nickIdx, outputFile and the register button's tag carry state between the page, the
 * picture picker and the posting code.
 */
package com.evvalia.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.integration.app.info.TerminateAlertDialog;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.AccountActivity;
import com.evvalia.android.App;
import com.evvalia.android.CommunityPicturePopupActivity;
import com.evvalia.android.CommunityWriteActivity;
import com.evvalia.android.GroupCreateActivity;
import com.evvalia.android.MainActivity;
import com.evvalia.android.SimpleWebViewActivity;
import com.evvalia.android.adapter.CommunityCommentEmojiAdapter;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.ForegroundDetector;
import com.evvalia.android.utils.FullscreenableChromeClient;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.evvalia.android.utils.MultipartUtility;
import com.evvalia.android.utils.NestedWebView;
import com.evvalia.android.utils.NickNameHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener itself, so the four comment-bar buttons share onClick, which tells
 * them apart by comparing the clicked view.
 */
public class CommunityFragment  extends Fragment implements View.OnClickListener{
	private final String TAG = CommunityFragment.class.getSimpleName();		
	public NestedWebView webView;	
	private ProgressBar progressBar;
	private FullscreenableChromeClient chromeClient;
	/**
	 * Secret-comment toggle state. It is sent as secret_mode Y or N, and reset to false on every
	 * page start and after a successful multipart post.
	 */
	private boolean isSecretMode = false;
	/**
	 * Static, so one value is shared by every instance of this fragment. netCommentReg reads it as
	 * high_repler, and it is cleared whenever a page starts loading or a comment posts.
	 */
	private static String nickIdx = "";
	private LinearLayout commentLayout;
	private RecyclerView commentEmojiView;
	private CommunityCommentEmojiAdapter commentEmojiAdapter;
	private TextView nickTextView;
	private EditText commentEditText;
	private ImageButton commentRegImageButton;
	private Button secretButton;
	private RelativeLayout addedPicLayout;
	private ImageView addedPicImageView;
	private ImageButton addPicImageButton;
	private ImageButton delPicImageButton;	
	/**
	 * Handler what codes. The private ones are only sent within this class;
	 * INTENT_WHAT_RELOAD_WEBVIEW is public, so other code can post a reload to mHandler.
	 */
	private final int MESSAGE_WHAT_PRESSED_BACK_KEY_DELAY = 31000;
	public static final int INTENT_WHAT_RELOAD_WEBVIEW = 32300;	
	private final int INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE = 32100;
	private final int INTENT_WHAT_SHOW_TOAST = 32110;
	private final int INTENT_WHAT_SHOW_ALERT_LOGIN = 32200;
	private final int INTENT_WHAT_MOVE_WEBPAGE = 32301;
	public static final int PICK_FROM_ALBUM = 1;
	private Tracker mTracker;
	/**
	 * A non-null value means a picture is attached. netCommentReg uploads it as upimg and accepts
	 * it as enough content even when the text is empty.
	 */
	private File outputFile; //댓글에 첨부할 사진 파일.
	/**
	 * Argument key for an initial URL. onCreateView loads that URL when it is present and
	 * non-empty, and the community home otherwise.
	 */
	public static final String INTENT_KEY_STR_MOVE_PAGE_URL = "INTENT_KEY_STR_MOVE_PAGE_URL";
	private Context context;
	private View baseView;
	/**
	 * Parent of the WebView, kept so onDestroyView can detach the view before destroying it.
	 */
	private RelativeLayout webViewHolderLayout = null;
	public  static final String INTENT_EXTRA_KAKAO_LINK_URL = "INTENT_EXTRA_KAKAO_LINK_URL";
	public  static final String INTENT_EXTRA_MAIN_LINK_URL = "INTENT_EXTRA_MAIN_LINK_URL";
	private boolean isRuntimeChulCheck;
	private NickNameHandler nickHandler;//댓글 입력창의 닉네임 삽입을 제어한다.
	private boolean isSudaMode = false;
//--------그룹관련 추가내용---------	
	private AlertDialog alertDialogLogin = null;
	public boolean clearHistory = false;//true이면 다음 onPageFinished에서 히스토리를 지운다.
	/**
	 * Last group icon data stored by setGroupServiceController. onClickGroupServiceIcon acts on
	 * it, and null means the icon does nothing.
	 */
	public GroupServiceControllData groupServiceIcon = null;
	/**
	 * Set by setGroupServiceController with what 7: null for status 0, the data for any other
	 * status.
	 */
	public GroupServiceControllData searchImgeButton = null;
	private boolean isHomeReloading = false;
    private boolean pressedBackKey = false;
	/**
	 * URL fragments matched with contains against page URLs. Any URL that holds the text matches,
	 * not only exact page names.
	 */
	public static final String PAGE_NAME_WRITE = "_write";	
	public static final String PAGE_NAME_VIEW = "_view";
	public static final String PAGE_NAME_LIST = "_list";
	public static final String PAGE_GROUP_SERVICE = "group_";
	public static final String PAGE_NAME_BEST_VIEW  = "best_view";
	public static final String PAGE_NAME_BESTLIST = "best_list";
	public static final String PAGE_NAME_NEW_VIEW	= "new_view";
	public static final String PAGE_NAME_NEWHOME	= "new_list";	
	public static final String PAGE_NAME_WISESAY= "wisesay";
	public static final String PAGE_NAME_WISESAY_WRITE = "wisesay_write";
	public static final String PAGE_NAME_COLUMN_LIST	= "diet_column_list";
	public static final String PAGE_NAME_COLUMN_VIEW	= "diet_column_view";
	public static final String PAGE_NAME_BBSLIST	= "main";
	public static final String PAGE_NAME_TALK_ZONE	= "newtalkzone";
	public static final String PAGE_NAME_GOODTIP = "goodtip";
	public static final String PAGE_NAME_STIMULATE = "stimulate";


	/**
	 * Chrome client that moves full-screen video into a black holder over the window decor and
	 * turns page alert and confirm calls into native dialogs. Each JS dialog blocks the page until
	 * a button resolves its JsResult.
	 */
	private class CustomWebChromeClient extends WebChromeClient {
		private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		private AppCompatActivity activity;
		private FrameLayout fullScreenContainer;
		private View customView;
		private CustomViewCallback customViewCallback;
		/**
		 * Requested orientation saved when full-screen starts.
		 */
		private int originalOrientaion;

		public CustomWebChromeClient(AppCompatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view at a time. A second request is refused by telling its callback
			// at once that the view is hidden.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}

			originalOrientaion = activity.getRequestedOrientation();
			// The holder is added to the window decor, so it covers the whole window and not just
			// the fragment's layout.
			FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
			fullScreenContainer = new FullscreenHolder(activity);
			fullScreenContainer.addView(view, COVER_SCREEN_PARAMS);
			decor.addView(fullScreenContainer, COVER_SCREEN_PARAMS);
			customView = view;
			// Fullscreen is switched on only after the view is attached; the callback is then kept
			// for hiding later.
			setFullscreen(true);
			customViewCallback = callback;
			super.onShowCustomView(view, callback);
		}

		/**
		 * Toggles FLAG_FULLSCREEN on the window attributes and writes them back. Leaving
		 * fullscreen also resets the custom view's system UI flags to visible.
		 */
		private void setFullscreen(boolean enabled) {
			Window win = activity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			if (enabled) {
				winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			} else {
				winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				if (customView != null) {
					customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			}

			// Flag changes only take effect once the attributes are set back on the window.
			win.setAttributes(winParams);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Feeds the shared progress bar, which onPageStarted shows and onPageFinished hides.
			progressBar.setProgress(newProgress);
		}
		
		
		@Override
		public boolean onJsAlert(WebView view, String url, final String message,
				final JsResult result) {	//웹뷰의 alert를 네이티브 대화상자로 표시한다.
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					context);
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							result.confirm();
						}
					});
			// Not cancelable, so Back cannot dismiss it and leave the JsResult pending.
			builder.setCancelable(false);
			builder.show();
			// True tells the WebView that this client shows the dialog itself. The page stays
			// blocked until confirm runs.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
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
		
		/**
		 * Black full-window container. Its onTouchEvent returns true, so touches that reach it are
		 * consumed and do not fall through to the page below.
		 */
		private class FullscreenHolder extends FrameLayout {

			public FullscreenHolder(Context ctx) {
				super(ctx);
				setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return true;
			}

		}	
	}
	   
	/**
	 * Resets the native comment bar on each page start, swaps failed loads for a local error page,
	 * clears history on request once a page finishes, and refuses pages with certificate errors.
	 */
	public class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d(TAG, "view = "+view+", url = "+url);			
			// Returning the default keeps normal navigation inside this WebView; the override only
			// logs.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.d(TAG, "view = "+view+", url = "+url);
			// Progress restarts at 0 for each load. It is hidden again in onPageFinished or
			// onReceivedError.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			LogUtil.d("webView.canGoBack() = "+webView.canGoBack());
			
			if (BuildConfig.LOGING) LogUtil.d("onPageStarted::getActivity() = "+getActivity());
			// Runs before the activity null check, so the history rules apply even when the
			// fragment has no activity.
			setUrlDependsLayout(url);
			// The rest touches views and resources, which needs the fragment to be attached.
			if(getActivity()!=null)
			{
			if(getActivity() instanceof MainActivity){
				((MainActivity)getActivity()).top_icon_setting = "N";	//초기화
			} else if(getActivity() instanceof SimpleWebViewActivity){
				((SimpleWebViewActivity)getActivity()).top_icon_setting = "N";	//초기화
			}
			// Every new page starts with an empty comment bar: the nickname, reply target, text,
			// secret toggle and attached picture are all cleared.
			nickTextView.setText("");
			setNickIdx("");
			commentEditText.setText("");
			isSecretMode = false;
			secretButton.setText("공개");
			secretButton.setTextColor(getResources().getColor(R.color.t6_grey_750));
			deletePictureImageView();
			// 그룹 페이지가 아니면 그룹서비스 데이터를 지우고, 게시글 보기 페이지는 댓글 입력창을 보인다.
			if (!url.contains(PAGE_GROUP_SERVICE)) {
				isNotGroupService();
				// Visibility is only turned on here; nothing in this method hides the bar for
				// non-view pages. Group pages keep their tag and set visibility through
				// setGroupServiceController with what 5.
				if (url.contains(PAGE_NAME_VIEW)) setCommentLayoutVisiblity(true);
			}
			
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			LogUtil.d(TAG,
					"onReceivedError::"+"view = "+view+", errorCode = "+errorCode
					+", description = "+description
					+", failingUrl = "+failingUrl);
			// Loading stops first, so the error page load below replaces the failed one. The
			// failing URL is kept in the view's tag.
			view.stopLoading();
			progressBar.setVisibility(View.GONE);
			view.setTag(failingUrl);
			view.loadUrl(context.getString(R.string.resource_error_html_page));	//에러용 html페이지를 로딩.
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.d(TAG, "view = "+view+", url = "+url);		
			progressBar.setVisibility(View.GONE);
			// Clearing here, after the new page has finished, keeps that page as the current entry
			// while the other history entries are dropped.
			if (clearHistory) {				
				final WebBackForwardList list = webView.copyBackForwardList();
                LogUtil.e("list size :"+list.getSize());
                LogUtil.e("list current index :"+list.getCurrentIndex());                  
                // The flag is reset first, so the clear happens once per clearHistory() request.
                clearHistory = false;
                webView.clearHistory();
                LogUtil.e("list2 size :"+webView.copyBackForwardList().getSize());
                LogUtil.e("list2 current index :"+list.getCurrentIndex());
			}
		}
		
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// Both buttons call handler.cancel(), so the load never continues. The dialog only
			// tells the user which certificate check failed, chosen from the primary error code.
			final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
			final String message;
			// Example: an expired certificate gives the expired message, and any code not listed
			// here gives the generic one.
			switch (error.getPrimaryError()) {
				case SslError.SSL_NOTYETVALID:
					message = "The certificate is not yet valid.";
					break;
				case SslError.SSL_EXPIRED:
					message = "The certificate has expired.";
					break;
				case SslError.SSL_IDMISMATCH:
					message = "The certificate Hostname mismatch.";
					break;
				case SslError.SSL_UNTRUSTED:
					message = "The certificate authority is not trusted.";
					break;
				default:
					message = "SSL Certificate error.";
					break;
			}
			LogUtil.e("onReceivedSslError message(code) = " + message + "(" + error.getPrimaryError() + ")");
			LogUtil.e("onReceivedSslError url = " + error.getUrl());
			builder.setTitle("사용자 확인");
			builder.setMessage(message);
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			final androidx.appcompat.app.AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Sends one screen view hit for the community screen. onCreateView calls it, so each new view
	 * creation counts again. It needs the fragment attached, because it casts the activity's
	 * application to App.
	 */
	public void setTracker(){
		//google 분석 추가[s]
		mTracker = ((App)getActivity().getApplication()).getDefaultTracker();
		 String name = "커뮤니티";		 
		 LogUtil.i("Setting screen name: " + name);
		 mTracker.setScreenName(name);
		 mTracker.send(new HitBuilders.ScreenViewBuilder().build());		 
		//google 분석 추가[e]
	}

	//1.Fragment가 Activity에 결합된다.
	@Override
	public void onAttach(Context context) {
		
		LogUtil.d(TAG, "onAttach::START!!!");
		// Kept for dialogs, system services and resources used by the inner clients and by
		// keyboard hiding.
		this.context = context;
		
		super.onAttach(context);
		
	}
	
	//2.Fragment가 생성된다.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreate::START!!!");
		
		super.onCreate(savedInstanceState);
		
	}
		
	//3.Fragment 클래스 안에서 레이아웃을 인플레이션 한다.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreateView::START!!!");
		// Inflated without attaching; the fragment manager adds the returned view to the
		// container.
		baseView = inflater.inflate(R.layout.fragment_community, container, false);
		setTracker();
		
		webViewHolderLayout = (RelativeLayout)baseView.findViewById(R.id.webview_layout);
		progressBar = (ProgressBar) baseView.findViewById(R.id.activity_home_webview_loading_bar);
		webView=(NestedWebView)baseView.findViewById(R.id.webview);
		baseView.findViewById(R.id.webview_layout);
		ViewGroup videoLayout = (ViewGroup) baseView.findViewById(R.id.videoLayout);
		getActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);

		/**
		 * WebView setting.........
		 */				
		WebSettings settings = webView.getSettings();
		// The user agent is set before any load, so the first request already carries it.
		MuCommonUtilKT.setUserAgent(settings);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// No cache: every load goes to the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDefaultTextEncodingName("UTF-8");
		// Text zoom is fixed at 100, so the system font size does not rescale the page.
		settings.setTextZoom(100);
		
		settings.setLoadsImagesAutomatically(true);		
		settings.setJavaScriptCanOpenWindowsAutomatically(true);		
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setDatabaseEnabled(true);
		// With multiple windows supported, window.open requests from the page go to the chrome
		// client instead of replacing this page.
		settings.setSupportMultipleWindows(true);


		// WebView에서 file 접근 제어
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);

		// The safe browsing switch exists only from API 26, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			settings.setSafeBrowsingEnabled(false);
		}

		// HTTPS에서 HTTP 리소스 접근 제어
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		// WebView 디버깅을 위한 수정
		WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
			
		// Exposes WebViewBridge to page scripts as DietBridge. It is given webviewHandler, whose
		// messages reload or move the page on the main thread.
		webView.addJavascriptInterface(new WebViewBridge(getActivity(), webView,webviewHandler), "DietBridge");
			
		// This is the chrome client that gets installed. It receives this fragment and the
		// progress bar, and holds the file chooser callbacks that onActivityResult completes.
		chromeClient = new FullscreenableChromeClient((AppCompatActivity)getActivity(), this, progressBar);
			
		webView.setWebChromeClient(chromeClient);
		
		webView.setWebViewClient(new CustomWebViewClient());			
				
		// loadUrl returns at once and the client callbacks come later on the main thread, so the
		// comment views found below are set before onPageStarted reads them.
		Bundle bundle = this.getArguments();
		if (bundle != null)
		{
			String moveUrl = bundle.getString(INTENT_KEY_STR_MOVE_PAGE_URL);
			if(BuildConfig.LOGING) LogUtil.d(TAG, "onCreateView::moveUrl = "+moveUrl);
			//intent 값이 저장되어있는지 확인하여, 값이 있으면 해당 페이지를 load하고 없으면 기본 홈페이지로 이동한다.
			if(!TextUtils.isEmpty(moveUrl))
			{
				webView.loadUrl(moveUrl);
			}
			else
			{
				webView.loadUrl(getString(R.string.url_webview_home_menu));
			}
		}
		else
		{
			webView.loadUrl(getString(R.string.url_webview_home_menu));
		}
		
		//네이티브 댓글 입력부
		commentLayout = (LinearLayout) baseView.findViewById(R.id.activity_community_comment_layout);
		nickTextView = (TextView) baseView.findViewById(R.id.activity_community_comment_nick_textview);
		commentEditText = (EditText) baseView.findViewById(R.id.activity_community_comment_edittext);
		commentRegImageButton = (ImageButton) baseView.findViewById(R.id.activity_community_comment_reg_imagebutton);
		secretButton = (Button) baseView.findViewById(R.id.activity_community_comment_secret_togglebutton);
		addedPicLayout = (RelativeLayout) baseView.findViewById(R.id.activity_community_comment_addedpic_layout);
		addedPicImageView = (ImageView) baseView.findViewById(R.id.activity_community_comment_added_pic_imageview);
		addPicImageButton = (ImageButton) baseView.findViewById(R.id.activity_community_comment_add_pic_imagebutton);
		delPicImageButton = (ImageButton) baseView.findViewById(R.id.activity_community_comment_del_pic_imagebutton);
		
		
		// All four buttons share onClick, which tells them apart by identity.
		commentRegImageButton.setOnClickListener(this);
		secretButton.setOnClickListener(this);
		addPicImageButton.setOnClickListener(this);
		delPicImageButton.setOnClickListener(this);	
		
		commentEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(BuildConfig.LOGING) LogUtil.d("commentEditText.setOnTouchListener::App.isLogin()::alertShowLogin = " + App.isLogin());
				// Returning true consumes the touch, so a logged-out user never focuses the field
				// or opens the keyboard; a login prompt shows instead.
				if(!App.isLogin()) {
					alertShowLogin(getActivity());
					return true;
				}else
					return false;
			}
		});
		//이모티콘 =====[s]
		commentEmojiView = (RecyclerView) baseView.findViewById(R.id.activity_community_comment_emoji_recycler);
		// The emoji row is built only when the member-grade list has entries; otherwise it stays
		// hidden. setCommentLayoutVisiblity checks the same list before showing it.
		if(MuCommonUtilKT.Companion.getEmojiReplyDataForMemberGrade().size() > 0) {
			commentEmojiAdapter = new CommunityCommentEmojiAdapter(getActivity(), MuCommonUtilKT.Companion.getEmojiReplyDataForMemberGrade());
			commentEmojiView.setAdapter(commentEmojiAdapter);
			commentEmojiAdapter.setOnItemClickListener(new CommunityCommentEmojiAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, String emoji, int position) {
					if(BuildConfig.LOGING) LogUtil.d("commentEmojiView::onItemClick::emoji = " + emoji);
					// Login is checked on each tap, because the row is visible to logged-out users
					// too.
					if (App.isLogin()) {
						addEmojiReply(emoji);
					} else {
						alertShowLogin(getActivity());
					}
				}
			});
		} else {
			commentEmojiView.setVisibility(View.GONE);
		}
		//이모티콘 =====[e]

		nickHandler = new NickNameHandler(context,commentEditText);
		nickHandler.setHandler(mHandler);
		// Hidden at start. onPageStarted shows it for view pages, and setGroupServiceController
		// shows it for group pages.
		commentLayout.setVisibility(View.GONE);

		return baseView;
	}
	
	//4.Fragment를 포함하는 Activity가 생성된다.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtil.d(TAG, "onActivityCreated::START!!!");
		
		super.onActivityCreated(savedInstanceState);
		
	}
	
	//5. Fragment가 활성화된다.
	@Override
	public void onStart() {
		LogUtil.d(TAG, "onStart::START!!!");
		
		super.onStart();
		
	}
	
	//6. Fragment가 화면에 출력된다.
	@Override
	public void onResume() {
		LogUtil.d(TAG, "onResume::START!!!");
		
		super.onResume();
		
		// Make sure to resume the WebView
	    if (webView != null) {
	        webView.onResume();
	    }
		
	}
	
	//7. Fragment가 일시 중지된다.
	@Override
	public void onPause() {
		LogUtil.d(TAG, "onPause::START!!!");
		
		super.onPause();
		
		// Make sure to pause the WebView
	    if (webView != null) {
	        webView.onPause();
	    }
	}
	
	//8. Fragment가 중지된다.
	@Override
	public void onStop() {
		LogUtil.d(TAG, "onStop::START!!!");
		
		super.onStop();
		
	}
	
	//9.Fragment와 관련된 뷰 계층들이 제거된다.
	@Override
	public void onDestroyView() {
		LogUtil.d(TAG, "onDestroyView::START!!!");
		
		super.onDestroyView();
		
		// The WebView is detached from its holder before destroy, so it no longer sits in a view
		// tree when destroyed. Both checks guard against a view that was never created.
		if(webView!=null && webViewHolderLayout !=null)
		{
			webViewHolderLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		
	}
	
	//10.Fragment와 관련된 모든 객체들이 사라진다.
	@Override
	public void onDestroy() {
		LogUtil.d(TAG, "onDestroy::START!!!");
		
		super.onDestroy();
		
	}
	
	//11.Fragment가 액티비티로 부터 분리된다.
	@Override
	public void onDetach() {
		LogUtil.d(TAG, "onDetach::START!!!");
		
		super.onDetach();
		
	}
	
	/**
	 * 뒤로가기 버튼 처리.
	 */	
	public void onBackPressed() {
		// Back handling order: on the wisesay write page, the page's own script handles it. In
		// MainActivity, the home page asks to quit, and other pages go back or fall back to home
		// when history is empty. In SimpleWebViewActivity, empty history closes the activity. The
		// keyboard is hidden afterwards, and any error, such as a null URL, is only logged.
		try {
			LogUtil.d(TAG, "onBackPressed::webView.getUrl() = "+webView.getUrl());			
			if(webView.getUrl().contains(PAGE_NAME_WISESAY_WRITE)) {
				webView.loadUrl("javascript:regcnl();");
			}else {
				if(LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "onBackPressed::webView.canGoBack() = "+webView.canGoBack());
				if (getActivity() instanceof MainActivity) {
					if(LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "onBackPressed::MainActivity 처리");
					String homeUrl = getString(R.string.url_webview_home_menu);
					String originalUrl = webView.getOriginalUrl();
					// The page counts as home when the home URL starts with the original URL, so
					// an equal URL or any prefix of the home URL matches. A null original URL
					// never matches.
					if((originalUrl!=null) ? homeUrl.startsWith(originalUrl) : false) {	//홈 페이지이면 종료 팝업
						TerminateAlertDialog.showTerminateAlert(getActivity());
					} else {
						// History is empty after list pages clear it in setUrlDependsLayout, so
						// Back from those pages loads home.
						if (!webView.canGoBack()) {
							//더이상 뒤로 갈 history가 없으면 홈 페이지로 이동한다.
							webView.loadUrl(homeUrl);
						}else 
						{
							webView.goBack();
						}	
					}
				} else if (getActivity() instanceof SimpleWebViewActivity) {
					if(LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "onBackPressed::SimpleWebViewActivity 처리");
					if (!webView.canGoBack())
						getActivity().finish();
					else {
						webView.goBack();
					}
				}
			}

			// Focus is cleared first; the keyboard is hidden 300 ms later using the field's window
			// token.
			commentEditText.clearFocus();
			commentEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
						((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				}
			}, 300);
		} 
		catch (Throwable e) {
			LogUtil.e(e);
		}
   }	
	
	@Override
	public void onClick(View view) {
		
		LogUtil.d(TAG, "onClick::v = "+view.toString());
		
		try
		{
			// Secret toggle: it needs login, flips isSecretMode and shows the matching label and
			// colour.
			if (view.equals(secretButton)) {
				if (!App.isLogin()) {
					alertShowLogin(getActivity());
					return;
				}
					isSecretMode = !isSecretMode;
					LogUtil.i("비밀댓글 버튼 누름:"+isSecretMode);
				if (isSecretMode){
					secretButton.setText("비밀");
					secretButton.setTextColor(getResources().getColor(R.color.community_reply_reg_btn_text_color));
				}
				else {
					secretButton.setText("공개");
					secretButton.setTextColor(getResources().getColor(R.color.t6_grey_750));
				}
			}
			if(view.equals(commentRegImageButton))
			{					
				if (!App.isLogin()) {
					alertShowLogin(getActivity());
				}
				else {										
					// Talk zone pages post through Retrofit with text only. Other pages post as
					// multipart, with the group data taken from the register button's tag.
					if(webView.getUrl().contains(PAGE_NAME_TALK_ZONE))	//새참톡 의견등록시
					{
						netTalkZoneCommentReg();
					} else {	//그외 나머지 게시글 의견등록시
						GroupServiceControllData ref = (GroupServiceControllData)commentRegImageButton.getTag();
						String b_idx_url = webView.getUrl();
						// Takes everything after the first idx= in the URL. For example, a query
						// of idx=123&page=2 gives 123&page=2, which netCommentReg trims to 123. A
						// URL without idx= throws here, and the outer catch only logs it.
						String target = b_idx_url.split("idx=")[1];
						try {
							// Tracking errors are swallowed, so they cannot stop the post.
							mTracker.send(new HitBuilders.EventBuilder()
									.setCategory(getString(R.string.tracker_category_write_rep))
									.setAction(getString(R.string.tracker_action_click))
									.setLabel(target)
									.build());
						}
						catch(Exception ignored) {
							LogUtil.e();
						}
						netCommentReg(getActivity(), target, commentEditText, nickTextView, ref);
					}
				}
			
			}
			else if(view.equals(addPicImageButton))
			{															
				if (App.isLogin()) {
					// Started from the activity, so the pick result goes to the activity's
					// onActivityResult and not this fragment's.
					Intent intentPick = new Intent(getActivity(),CommunityPicturePopupActivity.class);
					intentPick.putExtra("maxcount", 1);
					getActivity().startActivityForResult(intentPick, CommunityPicturePopupActivity.REQUEST_CODE);
				} else {
					alertShowLogin(getActivity());
				}
			}
			else if(view.equals(delPicImageButton))
			{
				deletePictureImageView();
			}
		}
		catch (Throwable e)
		{
			LogUtil.e(e);
		}
		
	}
	
	/**
	 * 코맨트 입력레이아웃 visibility 제어
	 */
	public void setCommentLayoutVisiblity(boolean isshow)
	{
		LogUtil.d(TAG, "setCommentLayoutVisiblity::commentRegImageButton = "+commentRegImageButton);
		// Returns early before onCreateView has found the views.
		if(commentRegImageButton==null) return;
		if(isshow)
		{
			commentLayout.setVisibility(View.VISIBLE);
			// Showing the bar shows the emojis only when the list has entries; hiding hides both.
			if (MuCommonUtilKT.Companion.getEmojiReplyDataForMemberGrade().size() > 0) {
					commentEmojiView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			commentLayout.setVisibility(View.GONE);
			commentEmojiView.setVisibility(View.GONE);
		}
	}	
		
	/**
	 * 댓글 등록 버튼에 그룹서비스 데이터를 설정한다.
	 * @param ref
	 */
	public void setGroupServiceControllData(GroupServiceControllData ref) {
		LogUtil.d(TAG, "setGroupServiceControllData::commentRegImageButton = "+commentRegImageButton);
		if(commentRegImageButton==null) return;
		
		// The tag is how onClick passes the group data to netCommentReg; null means an ordinary
		// post.
		commentRegImageButton.setTag(ref);
	}
	
	/**
	 * 그룹서비스 데이터를 지운다.
	 */
	public void isNotGroupService() {
		// Clearing the tag makes the next post use b_idx from the URL.
		setGroupServiceControllData(null);
	}
		
	/////////////각 페이지를 호출해주는 메소드들
	public void onBbsPageLoad() {
		// Each page-load method below resets the nickname, reply target and text, drops focus,
		// hides the keyboard after 300 ms, then loads its URL resource. Errors are only logged.
		try {
			nickTextView.setText("");
			setNickIdx("");
			commentEditText.setText("");			
			commentEditText.clearFocus();
			commentEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				}
			}, 300);
			webView.loadUrl(getString(R.string.url_webview_community_bbslist));
		}
		catch (Throwable e) { LogUtil.e(e); }
	}
	
	/**
	 * 인기게시글 페이지를 호출한다.
	 */
	public void onBestPageLoad() {
		try {
			nickTextView.setText("");
			setNickIdx("");
			commentEditText.setText("");
			
			commentEditText.clearFocus();
			commentEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				}
			}, 300);
			
			webView.loadUrl(getString(R.string.url_webview_community_bestlist));
		}
		catch (Throwable e) { LogUtil.e(e); }
	}
	
	/**
	 * 메인 페이지를 호출한다.
	 */
	public void onMainPageLoad() {
		// Also used by the group icon dialog to return to the community main page.
		try {
			nickTextView.setText("");
			setNickIdx("");
			commentEditText.setText("");
			
			commentEditText.clearFocus();
			commentEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				}
			}, 300);
			
			webView.loadUrl(getString(R.string.url_webview_community_newhome));
		}
		catch (Throwable e) { LogUtil.e(e); }
	}
	
	/**
	 * 회원정보 페이지를 호출한다.
	 */
	public void onMemberPageLoad() {
		try {
			nickTextView.setText("");
			setNickIdx("");
			commentEditText.setText("");
			
			commentEditText.clearFocus();
			commentEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				}
			}, 300);
					
			webView.loadUrl(getString(R.string.url_webview_member_info));
		}
		catch (Throwable e) { LogUtil.e(e); }
	}
	/////////////각 페이지를 호출해주는 메소드들 끝
	
	
	public static String getNickIdx()
	{
		return nickIdx;
	}
	
	public static void setNickIdx(String nickIdx)
	{
		CommunityFragment.nickIdx = nickIdx;
	}	
	
	public void movePage(String url) {
		
		// Needs onCreateView to have run, since it uses webView without a check.
		webView.loadUrl(url);
	}
	
	public void reload() {
		
		if (webView != null) {
			webView.reload();
		}
	}
	
	public String getUrl() {
		
		// Returns an empty string instead of null when the view is missing. WebView.getUrl itself
		// can still return null before any load.
		if (webView != null) {
			return webView.getUrl();
		} else {
			return "" ;
		}
	}
	
	public boolean isHomeReloading() {
		return isHomeReloading;
	}
	
	public void setHomeReloading(boolean isHomeReloading) {
		this.isHomeReloading = isHomeReloading;
	}
	
	
	/**
	 * Cookie value 값 받는 함수.
	 * "name=value" 값에서 "value" 만 받는다
	 * @param cookies
	 * @param c_name		value를 받아야 하는 "name"
	 * @return "value"가 return 된다.
	 */
	private String getCookieValue(String cookies, String c_name) {
		
		// Splits the cookie string on ';' and returns the first segment containing c_name, with
		// c_name= removed and trimmed. For example, 'a=1; Dt_NickIdx=42' with 'Dt_NickIdx' gives
		// '42'. Null cookies or no match return null, and errors are logged and also give null.
		String c_value = null;
		
		if (cookies != null) {
			try {
				String [] kv = cookies.split(";");
				
				LogUtil.d(TAG, "cookies = "+(kv == null ? null : kv.length));
				
				for (String keyValue : kv) {
					
					LogUtil.d(TAG, "keyvalue = "+keyValue);
					
					// Substring match: a segment is taken if the name appears anywhere in it.
					if (keyValue.contains(c_name)) {
						
						return keyValue.replaceAll(c_name+"=", "").trim();
					}
				}
			} catch (Throwable e) {
				
				LogUtil.e(e);
			}
		}
		
		return c_value;
	}
	
	/**
	 * 댓글 등록을 요청한다.
	 * @param activity
	 * @param idx
	 * @param editText
	 * @param nick
	 * @param i 그룹서비스 데이터
	 */
	public void netCommentReg(final Activity activity, final String idx, final EditText editText, final TextView  nick,  final GroupServiceControllData i) {	
		// Validates and posts on a worker thread, building a multipart form, then handles the JSON
		// reply on the UI thread. Non-group posts use the b_idx from the URL; group data with what
		// 5 picks the group endpoint by arg1. Empty text with no picture, no login, or a missing
		// nick cookie each end early with a message through mHandler.
		editText.clearFocus();
		
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					String urlStr = null;
					String target = null;
					// The comment always goes in as a top-level reply, with comment_idx 0.
					String comment_idx = "0";
						
					LogUtil.d("editText.getText().toString() = "+editText.getText().toString());
						
					if (App.isLogin()) {
						// A picture alone is enough. Whitespace-only text counts as empty.
						if (editText.getText().toString().trim().length() > 0 || outputFile != null)
						{										
							((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
							
							// 그룹에서의 게시물 작성은 URL 및 변수가 차이가 남.
							if (i != null) 
							{
								LogUtil.d(TAG, "netCommentReg::what = "+i.what+"//arg1 = "+i.arg1+"//arg2 = "+i.arg2);
							}
							
							// Only what 5 marks a group post; null or other data take the normal
							// path.
							if (i == null || i.what != 5) // 현재 게시물이 그룹 게시물인지 체크 
							{
								target =  idx;
								
								LogUtil.d(TAG, "netCommentReg::b_idx = "+target);
								
								// idx 뒤에 붙은 다른 파라미터를 잘라낸다.
								if (target.contains("&"))
								{
									int index = target.indexOf("&");
									target = target.substring(0, index);
								}
								
								urlStr = App.getContext().getString(R.string.url_api_community_comment_new_reg);
							}
							else // 그룹게시물임
							{
								// arg1 0 posts to the group reply endpoint and arg1 1 to the group
								// board reply endpoint; any other arg1 leaves urlStr null. target
								// becomes the group or post index taken from arg2.
								if(i.arg1==0)
									urlStr = App.getContext().getString(R.string.url_api_group_reply);
								else if(i.arg1==1)
									urlStr = App.getContext().getString(R.string.url_api_group_bbs_reply);
                                target = String.valueOf(i.arg2);
							}
							
							LogUtil.d(TAG, "netCommentReg::url = "+urlStr);
								
							// Checked after validation. A missing nick cookie shows the login
							// alert through mHandler, because this is not the UI thread.
							if (App.getCookieDtNickIdx() == null) {
								mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
								return;
							}
										
							// Pipes are stripped from the nickname text. A non-empty result is
							// placed before the comment with the ###SUDA### separator, so nickname
							// abc and text hi give abc###SUDA###hi.
							String m_textinfo =  nick.getText().toString().replaceAll("\\|", "").trim();
							String high_repler = getNickIdx();
							String mode = "N";
							if (isSecretMode) mode = "Y";
								
										
							MultipartUtility multipart = new MultipartUtility(urlStr, "utf-8");
							multipart.addFormField("Dt_NickIdx", App.getCookieDtNickIdx());

							// The field name follows the same choice as the URL: GROUP_IDX for
							// group replies with arg1 0, and b_idx for arg1 1 and for every
							// non-group post.
							if(i!=null)
							{
								if(i.what == 5)
								{
									if(i.arg1==0) multipart.addFormField("GROUP_IDX", target);
									else if(i.arg1==1) multipart.addFormField("b_idx", target);
								}
								else
									multipart.addFormField("b_idx", target);
							}
							else
								multipart.addFormField("b_idx", target);
							
							multipart.addFormField("comment_idx", comment_idx);
							multipart.addFormField("high_repler", high_repler);
							multipart.addFormField("secret_mode", mode);
							// The app version code is sent with every post.
							multipart.addFormField("appver", String.valueOf(AndroidUtil.getPackageVersionCode(context)));
									
									
							if (m_textinfo.length() == 0){							
								multipart.addFormField("comment", editText.getText().toString());							
							}else {										
								LogUtil.e("edittext text = "+editText.getText().toString());
								multipart.addFormField("comment", m_textinfo + "###SUDA###" + editText.getText().toString());									
							}
										
									
							if(outputFile != null) {
								multipart.addFilePart("upimg", outputFile);
							}
										
							// finish() blocks this worker thread until the server replies, then
							// returns the body.
							String result = multipart.finish();
							LogUtil.i("result = "+result); 
									
							// UI changes move to the main thread. getActivity() must still be
							// non-null when the reply arrives.
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									try {
										JSONObject object = new JSONObject(result);
										LogUtil.d(object);
										// Only RESULT Y counts as success; any other value or bad
										// JSON leads to the failure toast.
										if (object.getString("RESULT").equalsIgnoreCase("Y") == true) {											
											nick.setText("");
											setNickIdx("");
											editText.setText("");
											deletePictureImageView();
											isSecretMode = false;
											secretButton.setText("공개");
											secretButton.setTextColor(getResources().getColor(R.color.t6_grey_750));
											// The toast goes through mHandler, with the text as
											// obj.
											mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_TOAST, 0, 0, activity.getString(R.string.message_input_reply_success)));
										} 
										else throw new Exception();
									} catch (Throwable e) {
										LogUtil.e(e);
										mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_TOAST, 0, 0, activity.getString(R.string.message_reply_fail_again)));
									}
									/**
									 * 등록 후 페이지를 새로고침하는 메시지 호출 
									 */
									finally {
										// Runs after both success and failure. The page reloads
										// only when App.isCommentRefresh is set.
										if(App.isCommentRefresh) mHandler.sendEmptyMessage(INTENT_WHAT_RELOAD_WEBVIEW);	
									}
								}
							});
						}
						else
						{
							// Empty text with no picture shows the input prompt dialog.
							mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, activity.getString(R.string.message_input_reply)));
						}
					} else {
						mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
					}
				}
				catch (Throwable e)
				{
					e.printStackTrace();										
				}							
			}
		}.start();	
	}	

	/**
	 * 새참톡 의견 작성 요청
	 */
	private void netTalkZoneCommentReg() {	
		// The checks run on the main thread. The request is queued on App.globalQueue and answered
		// by Retrofit callbacks, which on Android run on the main thread, so they touch views
		// directly. Only the text and nick index are sent: no picture, reply target or secret
		// flag.
		try {
			LogUtil.d("commentEditText.getText().toString() = "+commentEditText.getText().toString());
			if (App.isLogin()) {
				// Whitespace-only text shows the input prompt instead; pictures do not count here.
				if (commentEditText.getText().toString().trim().length() > 0) {	
					
					commentEditText.clearFocus();
					((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
					
					final String nick_idx = App.getCookieDtNickIdx();
					if (nick_idx == null) {						
						alertShowLogin(getActivity());
						return;
					}
					
					String m_textinfo =  nickTextView.getText().toString().replaceAll("\\|", "").trim();
					final String contents;
					if (m_textinfo.length() == 0)						
						contents = commentEditText.getText().toString();
					else
						contents = m_textinfo + "###SUDA###" + commentEditText.getText().toString();											
				
					// Shown as not cancelable. Each Retrofit callback hides it again, including on
					// HTTP errors and transport failures.
					LoadingDialog.show(getActivity(), false);
					App.globalQueue.postRunnable(new Runnable() {								
					@Override
					public void run() {
						LogUtil.d("=======================globalQueue.postRunnable====================");
						try {
							RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
									.create(APIInterface.class)
									.requestTalkzoneRegistered(nick_idx, contents).enqueue(new Callback<String>() {
								@Override
								public void onResponse(Call<String> call, Response<String> response) {
									LogUtil.d("TAG", ""+response.code());
									if (response.isSuccessful()) {
										try{
											LogUtil.d("url = "+response.message()+"\nobject = "+response.body());
											JSONObject mjsonObject = new JSONObject(response.body());
											if(mjsonObject.getString("RESULT").equalsIgnoreCase("Y")) {
												nickTextView.setText("");
												commentEditText.setText("");
												deletePictureImageView();
												secretButton.setBackgroundResource(R.mipmap.wri_ico_lock_off);
												secretButton.setText("공개");
												secretButton.setTextColor(getResources().getColor(R.color.t6_grey_750));
												
												Toast.makeText(getActivity(), getString(R.string.message_input_reply_success), Toast.LENGTH_SHORT).show();												
											} else									
												throw new Exception();
										} catch (Exception e1) {																	
											LogUtil.e(e1);
											Toast.makeText(getActivity(), getString(R.string.message_reply_fail_again), Toast.LENGTH_SHORT).show();											
										} finally {
											// The reload follows success or failure only when
											// App.isCommentRefresh is set.
											if(App.isCommentRefresh) webView.reload();	
										}
									}else{
										LogUtil.e("전송에러 response.code(): " + response.code());
									}
									
									LoadingDialog.hide();
								}
	
								@Override
								public void onFailure(Call<String> call, Throwable t) {
									call.cancel();
									
									LogUtil.e("서버 전송 실패: "+t.getMessage());
									LoadingDialog.hide();
								}
							});
						} catch (Exception e) {							
							LogUtil.e(e);
						}
					}
				});
			} else {
				DialogUtils.simpleDialog(getActivity(), getString(R.string.message_input_reply));							
			}
		} else {
			alertShowLogin(getActivity());
		}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * URL에 따라 웹뷰 히스토리를 정리한다.
	 * @param url
	 */
	private void setUrlDependsLayout(String url) {		
		// Called from onPageStarted. List pages (new, best and main) clear history only inside
		// MainActivity, so Back from them reaches the home or quit logic. The wisesay write page
		// clears history in any host.
		try {
			LogUtil.d("url = "+url);
			
			// Example: a URL containing best_list inside MainActivity clears history; the same URL
			// in a sub window keeps it.
			if (url.contains(PAGE_NAME_NEWHOME) || url.contains(PAGE_NAME_BESTLIST) || url.contains(PAGE_NAME_BBSLIST)) {
				if (getActivity() instanceof MainActivity) {
					LogUtil.e("clearHistory()");
					webView.clearHistory();
				} else {
					LogUtil.d(TAG, "setUrlDependsLayout::서브웹뷰(새창웹뷰)일 경우 clearHistory를 하지 않음");
				}
			}
			else
			{
				LogUtil.d("커뮤니티 메뉴 탭 메인 URL 아닙니다....");
				if (url.contains(PAGE_NAME_WISESAY_WRITE)) {
					webView.clearHistory();
				}
			}
		} catch (Throwable e) {
			
			LogUtil.e(e);
		}
	}
	
	/**
	 * 로그인이 되지 않았을때 보여줌.
	 * 로그인 확인 대화상자는 한 번에 하나만 표시한다.
	 */
	public void alertShowLogin(final Activity activity){
		// The guard keeps one login dialog at a time. Both buttons null the field. A dialog closed
		// by Back leaves the field set but no longer showing, so the guard still lets the next one
		// through.
		if (alertDialogLogin != null && alertDialogLogin.isShowing()) return;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(activity.getString(R.string.message_login_doit));
		alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				alertDialogLogin = null;
			}
		});
		alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				alertDialogLogin = null;
				// Yes opens the account screen from the given activity.
				AccountActivity.startAccountActivity(activity);
			}
		});
		
		alertDialogLogin = alert.show();
	} 
	
	/**
	 * 그룹서비스를 제어하는 아이콘 등을 표시한다.
	 * @param what
	 * @param status
	 * @param arg1
	 * @param arg2 :그룹IDX
	 * @param obj
	 */
	public void setGroupServiceController(int what, int status, int arg1, int arg2, String obj){
		// Dispatches a group command by what: 0 join, 2 write, 3 create, 4 leave, 5 comment bar, 6
		// member removal, 7 search button; any other code only updates the icon. Status 0 clears
		// groupServiceIcon, 1 or 2 store the new data, and any other status leaves the previous
		// icon in place.
		LogUtil.d(TAG, "setGroupServiceController("+what+", "+status+", "+arg1+", "+arg2+")");
		LogUtil.d(TAG, "setGroupServiceController::"+obj);
		GroupServiceControllData data = new GroupServiceControllData(what, status, arg1, arg2, obj);
		if(status==0)
		{
		groupServiceIcon = null;
		}
		else if(status==1)
		{
		groupServiceIcon = data;
		}
		else if(status==2)
		{
			groupServiceIcon = data;
		}
		
		if (what == 0) {
			// Join needs arg1 1 and a login; obj fills the prompt text.
			if (arg1 == 1) {
				if (App.isLogin()) {
						showJoinGroupDialog(arg2, obj);
					} else {
						mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
					}				
			}						
		} else if (what == 2) {
			// The write screen opens for arg1 2 or 3: arg1 2 gets notice auth N, and 3 gets Y.
			if (arg1 == 2 || arg1 ==3) {							
				if (App.isLogin()) {
					Intent intent = new Intent(getActivity(), CommunityWriteActivity.class);
					try {
						int group_board_code =0;
						if(!TextUtils.isEmpty(obj)){
							// obj must be a number here. Otherwise the catch logs it, and the
							// activity starts with no extras, because the parse runs before any
							// putExtra.
							group_board_code = Integer.valueOf(obj);
						}
						String title = "";
						// The group name comes from the host activity's static instance title.
						if(getActivity() instanceof MainActivity){
							title = MainActivity.instance.title;
						}else if(getActivity() instanceof SimpleWebViewActivity){
							title = SimpleWebViewActivity.instance.title;
						}
						intent.putExtra("INTENT_EXTRA_INT_GROUP_INDEX", arg2);
						intent.putExtra("INTENT_EXTRA_CMS_DB_INDEX", group_board_code);
						intent.putExtra("INTENT_EXTRA_STR_GROUP_NAME", title);
						if(2==arg1){
							intent.putExtra("INTENT_EXTRA_STR_GROUP_NOTICE_AUTH","N");
						}else{
							intent.putExtra("INTENT_EXTRA_STR_GROUP_NOTICE_AUTH","Y");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivity(intent);
					
				} else {
					alertShowLogin(getActivity());
				}				
			} 
		} else if (what == 3) {// 그룹 생성하기
			// No login check here, unlike join and write.
			Intent intent = new Intent(getActivity(), GroupCreateActivity.class);
			intent.putExtra("INTENT_KEY_INT_GROUP_IDX", arg2);
			getActivity().startActivityForResult(intent, GroupCreateActivity.REQUEST_CODE);
		} else if (what == 4) {//그룹 탈퇴하기
			if (arg1 == 1) {
				showOutGroupDialog(data.arg2, data.obj);
			}			
		} else if (what == 5) {//하단 댓글 입력 레이아웃 표시 여부
			// Status 0 hides the comment bar and any other status shows it. The data goes on the
			// register button's tag, so netCommentReg uses the group endpoint.
			if(status == 0) setCommentLayoutVisiblity(false);
			else setCommentLayoutVisiblity(true);
			setGroupServiceControllData(data);
		}else if (what == 6) {//그룹 멤버 추방
			
			// Asks for confirmation, then sends the member removal with group index arg2 and the
			// member's nick index from obj. The page reloads after any parsed reply.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
			
			alertBuilder.setMessage(String.format(getString(R.string.string_group_create_group_alert_16)));
			alertBuilder.setNegativeButton(getString(R.string.string_group_create_group_alert_16_no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {										
							dialog.dismiss();
						}
					});
			alertBuilder.setPositiveButton(getString(R.string.string_group_create_group_alert_16_ok),
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// The thread only sets up the call; enqueue runs the request on
							// Retrofit's own executor.
							new Thread() {
								public void run() {									
									try {																						
										if (App.isLogin()) {
											
											HashMap params = new HashMap();
											params.put("Dt_NickIdx", App.getCookieDtNickIdx());
											params.put("GROUP_IDX", String.valueOf(arg2));
											params.put("MEMBER_NICK_IDX", obj);				
											LogUtil.d(TAG, "setGroupServiceController::params = "+params.toString());											
											
											RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
													.create(APIInterface.class)
													.requestGroupMemberVan(params).enqueue(new Callback<String>() {
												@Override
												public void onResponse(Call<String> call, Response<String> response) {
													LogUtil.d("TAG", ""+response.code());
													if (response.isSuccessful()) {
														try {
															JSONObject root = new JSONObject(response.body());									
															
															//서버에서 내려진 정보 수신	
															final String result = root.getString("RESULT");
															String msg = "";
															// MSG is optional; when it is missing, an unknown
															// result shows an empty message.
															if(root.has("MSG")) msg = root.getString("MSG");									
															if(result.equalsIgnoreCase("Y") == true){
																String message = getString(R.string.string_group_create_group_alert_17);
																mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, message));
															}else if(result.equalsIgnoreCase("LOGIN") == true){
																mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
															}
															else{
																mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, msg));
															}
															mHandler.sendEmptyMessage(INTENT_WHAT_RELOAD_WEBVIEW);
														} catch (Exception e) {
															LogUtil.e(e);
														}
													}else{
														LogUtil.e("전송에러 response.code(): " + response.code());
													}
												}
					
												@Override
												public void onFailure(Call<String> call, Throwable t) {
													call.cancel();
												}
											});
										} else {
											mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
										}
									} catch (Exception e) {
										
										e.printStackTrace();
									}
								};
							}.start();
						}
					});
				AlertDialog alert = alertBuilder.create();
				alert.show();	
			
		}else if(what == 7)	//그룹페이지 검색 버튼
		{
			// Status 0 clears the search data; any other status stores it.
			if(status==0)
			{
				searchImgeButton = null;					
			}				
			else 
			{
				searchImgeButton = data;				
			}
		}	
	}
	
	/**
	 * Confirms joining group arg2, then posts the join. On RESULT Y, a follow-up dialog offers
	 * group push, and its OK calls showDialogConfirmPushReceive with Y. LOGIN shows the login
	 * prompt, other results show MSG, and the page reloads after any parsed reply.
	 */
	private void showJoinGroupDialog(final int arg2, final String obj) {
		LogUtil.d(TAG, "showJoinGroupDialog::arg2 = "+arg2+"//obj = "+obj);
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setMessage(String.format(getString(R.string.string_group_confirm_group_join), obj));
		alertBuilder.setNegativeButton(getString(R.string.string_group_confirm_group_join_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {										
						dialog.dismiss();
					}
				});
		alertBuilder.setPositiveButton(getString(R.string.string_group_confirm_group_join_ok),
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						new Thread() {
							public void run() {									
								try {											
									if (App.isLogin()) {
										
										HashMap params = new HashMap();
										params.put("Dt_NickIdx", App.getCookieDtNickIdx());
										params.put("GROUP_IDX", String.valueOf(arg2));										
										LogUtil.d(TAG, "showJoinGroupDialog::params = "+params.toString());											
										
										RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
												.create(APIInterface.class)
												.requestGroupMemberJoin(params).enqueue(new Callback<String>() {
											@Override
											public void onResponse(Call<String> call, Response<String> response) {
												LogUtil.d("TAG", ""+response.code());
												if (response.isSuccessful()) {
													try {
														JSONObject root = new JSONObject(response.body());
														
														//서버에서 내려진 정보 수신	
														final String result = root.getString("RESULT");
														// MSG is required here. A reply without it throws
														// into the catch, which hides the loading dialog and
														// skips the reload.
														final String msg = root.getString("MSG");							
														
														if(result.equalsIgnoreCase("Y") == true){
												        	// Wrapped in runOnUiThread, although Retrofit
												        	// callbacks on Android already arrive on the main
												        	// thread.
												        	getActivity().runOnUiThread(new Runnable() {
																public void run() {
																	AlertDialog.Builder msgDlg = new AlertDialog.Builder(getActivity());
																	msgDlg.setMessage(R.string.string_group_create_group_alert_12);
																			
																	msgDlg.setNegativeButton(R.string.string_group_create_group_alert_12_no, new DialogInterface.OnClickListener()
																	{
																		public void onClick(DialogInterface dialog, int which)
																		{
																			dialog.dismiss ();
																		}
																	});
																			
																	// 확인 시 그룹 푸시 수신을 설정한다.
																	msgDlg.setPositiveButton(R.string.string_group_create_group_alert_12_ok, new DialogInterface.OnClickListener()
																	{
																		public void onClick(DialogInterface dialog, int which)
																		{
																			dialog.dismiss();
																			showDialogConfirmPushReceive(String.valueOf(arg2), "Y");
																		}
																	});
																			
																	// 창 생성 및 보이기.
																	msgDlg.create().show();									
																}
															});									
															}else if(result.equalsIgnoreCase("LOGIN") == true){
																mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
															}
															else{
																mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, msg));
															}
															mHandler.sendEmptyMessage(INTENT_WHAT_RELOAD_WEBVIEW);
													    } catch (Exception e) {
													    	LogUtil.e(e);
															LoadingDialog.hide();
														}
													}else{
														LogUtil.e("전송에러 response.code(): " + response.code());
														LoadingDialog.hide();
													}
											}

											@Override
											public void onFailure(Call<String> call, Throwable t) {
												call.cancel();
												LoadingDialog.hide();
											}
										});
									} else {
										mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				});
			AlertDialog alert = alertBuilder.create();
			alert.show();	
	}	

	/**
	 * Sends the group push setting directly; no dialog is shown here. On RESULT Y the page
	 * reloads; otherwise MSG, if present and non-empty, shows in a dialog. Failures are only
	 * logged.
	 */
	private void showDialogConfirmPushReceive(final String group_idx, final String push_yn) {
		LogUtil.d(TAG, "showDialogConfirmPushReceive::group_idx = "+group_idx+"//push_yn = "+push_yn);
		new Thread() {
			public void run() {									
				try {											
					HashMap params = new HashMap();
					params.put("group_idx", group_idx);
					params.put("Dt_NickIdx", App.getCookieDtNickIdx());
					params.put("push_yn", push_yn);
					LogUtil.d(TAG, "showDialogConfirmPushReceive::params = "+params.toString());											
					
					RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
							.create(APIInterface.class)
							.requestGroupMemberPushSetting(params).enqueue(new Callback<String>() {
						@Override
						public void onResponse(Call<String> call, Response<String> response) {
							LogUtil.d("TAG", ""+response.code());
							if (response.isSuccessful()) {
								try {
									JSONObject root = new JSONObject(response.body());
									
									//서버에서 내려진 정보 수신	
									final String result = root.getString("RESULT");
									String message = null;
											if(root.has("MSG")) message = root.getString("MSG");
											
										if(result.equalsIgnoreCase("Y") == true){
												//새로고침
												mHandler.sendEmptyMessage(INTENT_WHAT_RELOAD_WEBVIEW);									
											}else{
												if(!TextUtils.isEmpty(message)){
													mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, message));
												}
										}														
									} catch (Exception e) {
										LogUtil.e("서버 실패: " + e.getMessage());
									}
								}
						}

						@Override
						public void onFailure(Call<String> call, Throwable t) {
							call.cancel();
							LogUtil.e("서버 전송 실패: " + t.getMessage());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}									
				};
			}.start();
	}
	
	/**
	 * Confirms leaving group arg2, with obj filling the prompt, then posts the leave request. Y
	 * shows the done message, LOGIN the login prompt, and any other result shows MSG, which is
	 * null when absent. The page reloads after any parsed reply.
	 */
	private void showOutGroupDialog(final int arg2, final String obj) {
		LogUtil.d(TAG, "showOutGroupDialog::arg2 = "+arg2+"//obj = "+obj);
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setMessage(String.format(getString(R.string.string_group_create_group_alert_14), obj));
		alertBuilder.setNegativeButton(getString(R.string.string_group_create_group_alert_14_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {										
						dialog.dismiss();
					}
				});
		alertBuilder.setPositiveButton(getString(R.string.string_group_create_group_alert_14_ok),
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						new Thread() {
							public void run() {									
								try {											
									if (App.isLogin()) {										
										HashMap params = new HashMap();
										params.put("Dt_NickIdx", App.getCookieDtNickIdx());
										params.put("GROUP_IDX", String.valueOf(arg2));										
										LogUtil.d(TAG, "showOutGroupDialog::params = "+params.toString());											
										
										RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
												.create(APIInterface.class)
												.requestGroupOut(params).enqueue(new Callback<String>() {
											@Override
											public void onResponse(Call<String> call, Response<String> response) {
												LogUtil.d("TAG", ""+response.code());
												if (response.isSuccessful()) {
													try {
														JSONObject root = new JSONObject(response.body());																		
														
														//서버에서 내려진 정보 수신	
														final String result = root.getString("RESULT");
														String msg = null;
														if(root.has("MSG")) msg = root.getString("MSG");									
														if(result.equalsIgnoreCase("Y") == true){
															String message = getString(R.string.string_group_create_group_alert_15);
															mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, message));
														}else if(result.equalsIgnoreCase("LOGIN") == true){
															mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
														}
														else{
															mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, msg));
														}
														mHandler.sendEmptyMessage(INTENT_WHAT_RELOAD_WEBVIEW);
													} catch (Exception e) {
														LogUtil.e("서버 실패: " + e.getMessage());
													}
												}
												
											}

											@Override
											public void onFailure(Call<String> call, Throwable t) {
												call.cancel();
												LogUtil.e("서버 전송 실패: " + t.getMessage());
															
											}
										});
									} else {
										mHandler.sendEmptyMessage(INTENT_WHAT_SHOW_ALERT_LOGIN);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();	
					}
				});
			AlertDialog alert = alertBuilder.create();
			alert.show();
	}
	
	/**
	 * 그룹서비스 아이콘 클릭했을때.
	 */
	public void onClickGroupServiceIcon() {
		// Acts on the stored groupServiceIcon. what 0 joins, with arg1 2 showing the blocked
		// message instead. what 1 either shows obj with an option to move to the community main
		// page (arg1 1) or opens group creation. what 2 opens the write screen, and what 4 asks to
		// leave. Null or other codes do nothing.
		LogUtil.d(TAG, "onClick::"+groupServiceIcon);
		if(groupServiceIcon!=null)
		{
			LogUtil.d(TAG, "onClick::"+groupServiceIcon.what+", "+groupServiceIcon.status+", "+groupServiceIcon.arg1+", "+groupServiceIcon.arg2);
			if (groupServiceIcon.what == 0) {
				if (App.isLogin()) {
					if (groupServiceIcon.arg1 == 2) {// 접근금지사용자인 경우
						mHandler.sendMessage(mHandler.obtainMessage(INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, getString(R.string.string_group_create_group_alert_13)));
					} else {
						showJoinGroupDialog(groupServiceIcon.arg2, groupServiceIcon.obj);
					}					
				} else {
					alertShowLogin(getActivity());
				}
		
			} 
			else if (groupServiceIcon.what == 1) {
				if (App.isLogin()) {

					if(groupServiceIcon.arg1 == 1){
						AlertDialog.Builder msgDlg = new AlertDialog.Builder(getActivity());										
						msgDlg.setMessage(groupServiceIcon.obj);								
						msgDlg.setNegativeButton(R.string.string_group_confirm_move_community_page_no, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss ();										
							}
						});
								
						// 확인 시 커뮤니티 메인 페이지로 이동한다.
						msgDlg.setPositiveButton(R.string.string_group_confirm_move_community_page, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{										
								dialog.dismiss();
								onMainPageLoad();										
							}
						});
								
						// 창 생성 및 보이기.
						msgDlg.create().show();
					}else{
						Intent intent = new Intent(getActivity(), GroupCreateActivity.class);
						getActivity().startActivityForResult(intent, GroupCreateActivity.REQUEST_CODE);							
					}							
				} else {
					alertShowLogin(getActivity());
				}
				
			} else if (groupServiceIcon.what == 2) {
				if (App.isLogin()) {										
					
					Intent intent = new Intent(getActivity(), CommunityWriteActivity.class);							
					
					try {										
						
						intent.putExtra("INTENT_EXTRA_INT_GROUP_INDEX", groupServiceIcon.arg2);										
						intent.putExtra("INTENT_EXTRA_STR_GROUP_NAME", groupServiceIcon.obj);									
											
						// Here arg1 0 maps to notice auth N and anything else to Y, unlike
						// setGroupServiceController, where 2 maps to N and 3 to Y.
						if(0 ==groupServiceIcon.arg1){
							intent.putExtra("INTENT_EXTRA_STR_GROUP_NOTICE_AUTH","N");
						}else{
							intent.putExtra("INTENT_EXTRA_STR_GROUP_NOTICE_AUTH","Y");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					startActivity(intent);
					
				} else {
					alertShowLogin(getActivity());
				}
								
			} else if (groupServiceIcon.what == 4) {//그룹 탈퇴하기
					// No login check on this path; the leave request checks login itself before
					// sending.
					showOutGroupDialog(groupServiceIcon.arg2, groupServiceIcon.obj);
			} 			
		
		}
		
	}	
	
	/**
	 * Resolves a content URI to a file path from the _data column of the first row. A null cursor
	 * returns the URI's own path. Any failure, such as an empty result or a missing column, is
	 * logged and gives null. An opened cursor is closed in the finally.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		try
		{
			Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
			if (cursor == null) {
				return contentUri.getPath();
			} else { 
				try {
					cursor.moveToFirst(); 
					int index = cursor.getColumnIndex("_data");
					return cursor.getString(index); 
				} finally {
					cursor.close();
				}
			}
		}
		catch (Throwable e)
		{
			LogUtil.e(e);
		}
		return null;
	}
	
	/**
	 * Turns a picked image into the comment attachment: reads the EXIF orientation, decodes,
	 * scales to at most 960 wide, rotates, writes a JPEG into the temp directory as outputFile and
	 * shows a preview. A null URI is looked up from the file path. An unknown network state or no
	 * usable source stops early, and any error clears outputFile.
	 */
	public void responsePictureImageView(File file, Uri imgUri){
		
				try
				{			
						LogUtil.d("file = "+file);
						if (imgUri == null) {
							imgUri = AndroidUtil.getImageContentUri(getActivity(), file.getAbsolutePath());
							if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::Uri = " + imgUri);
						}						
						
						NetworkInfo.State state = AndroidUtil.getNetworkState(getActivity());									
						if (state == NetworkInfo.State.UNKNOWN) { //네트워크 상태를 알 수 없으면 처리하지 않는다.			
							Toast.makeText(getActivity(), R.string.network_unknown, Toast.LENGTH_SHORT).show();
							return;						
						}
									
						// Continues if either the file exists or a URI is known.
						if(!((file != null && file.exists() == true) || imgUri!=null)) {	
							DialogUtils.simpleDialog(getActivity(), getString(R.string.message_fail_attach) );							
						} else {
							DateUtil.getDateTimeMills();								

							Bitmap src;
							int imageOrientation = 0;
							ExifInterface exif = null;

							try {
								// Below API 29, or with no URI, EXIF comes from the file path;
								// from 29 on it is read through the content resolver stream.
								if (Build.VERSION.SDK_INT < 29 || imgUri == null) {
									if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29미만!");
									exif = new ExifInterface(file.getAbsolutePath());
								}else{
									if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29이상");
									InputStream in;
									in = getActivity().getContentResolver().openInputStream(imgUri);
									if (in != null){
										try {
											exif = new ExifInterface(in);
										} finally {
											in.close();
										}
									}else{
										exif = null;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								exif = null;
							}
									
							try
							{
								LogUtil.i("file.getAbsolutePath() = "+file.getAbsolutePath());
								LogUtil.i("file.length() = "+file.length());
								LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
								LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
								LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);
										
								// If exif is null, this throws into the catch and orientation
								// stays 0, so the image is not rotated.
								imageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

								LogUtil.i("orientation = "+imageOrientation);
								LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+ exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
								LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+ exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
							}
							catch (Throwable e)
							{
								LogUtil.e(e);
							}
									
							// Sample size 1 decodes at full resolution; RGB_565 uses 2 bytes per
							// pixel instead of 4.
							int sampleSize = 1;
									
							BitmapFactory.Options options = new BitmapFactory.Options();									
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							options.inSampleSize = sampleSize;
							options.inPurgeable = true;								
									
							try {
								// Without a URI the file is decoded directly; otherwise the image
								// is decoded through the content stream, which is closed
								// afterwards.
								if (imgUri == null) {
									src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);			
								} else {
									InputStream is = getActivity().getContentResolver().openInputStream(imgUri);
									try {
										src = BitmapFactory.decodeStream(is, null, options);
									} finally {
										if (is != null) {
											try { is.close(); } catch (Exception e) { LogUtil.e(e); }
										}
									}
								}
							} catch (FileNotFoundException e2) {
								e2.printStackTrace();
								// A missing stream leaves src null. The width read below then
								// throws into the outer catch, which clears outputFile.
								src = null;
							}
									
							//가로 최대 960으로 축소
							LogUtil.e("src.width = " + src.getWidth() + ", h = " + src.getHeight()); 
							// Width is capped at 960, with the height kept in ratio. 3000x4000
							// gives 960 and 4000*960/3000 = 1280, while 640x480 stays 640x480.
							// Integer division rounds the height down.
							int newDimens = 960;												
							if (src.getWidth() >= 960) newDimens = 960;
							else newDimens = src.getWidth();								
							int h = src.getHeight() * newDimens / src.getWidth();														
							Bitmap scale = Bitmap.createScaledBitmap(src, newDimens, h, true);
							LogUtil.e("bitmap.width = " + scale.getWidth() + ", h = " + scale.getHeight());
																		
							// Rotation follows scaling, so a 90 or 270 turn swaps the scaled
							// sides: 960x1280 becomes 1280x960.
							if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_90)
							{
								scale = ImageUtils.getRotatedBitmap(scale, 90);
							}
							else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_180)
							{
								scale = ImageUtils.getRotatedBitmap(scale, 180);
							}
							else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_270)
							{
								scale = ImageUtils.getRotatedBitmap(scale, 270);
							}

							// The file is named by the current time in milliseconds under App's
							// temp directory and written at the highest JPEG quality.
							outputFile = new File(App.getDirTempPath() + File.separator + DateUtil.getDateTimeMills() + ".jpg");
							FileOutputStream fos = null;
							try
							{
								fos = new FileOutputStream(outputFile);
								scale.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();															
							}
							catch (Throwable e)
							{
								LogUtil.e(e);
							}
							finally
							{
								if (fos!= null)
								{
									try
									{
										fos.close();
									}
									catch (Throwable e)
									{
										LogUtil.e(e);
									}
								}
							}
									
							// Showing the preview before changeColorCommentRegImageButton turns
							// the button on, because it checks this layout's visibility.
							addedPicLayout.setVisibility(View.VISIBLE);
							addedPicImageView.setImageBitmap(scale);
							changeColorCommentRegImageButton();							
						}
				} catch (Throwable e)
				{
					LogUtil.e(e);
					outputFile = null;
				}
	}
	
	/**
	 * Detaches the picture: hides the preview, recolors the register button, clears the image and
	 * drops outputFile, so the next post sends no file. Hiding comes first because the button
	 * colour reads this visibility.
	 */
	public void deletePictureImageView() {
		
		try
		{
			addedPicLayout.setVisibility(View.GONE);
			changeColorCommentRegImageButton();
			addedPicImageView.setImageBitmap(null);
			outputFile = null;			
		}
		catch (Throwable e)
		{
			LogUtil.e(e);
		}
	}
	
	/**
	 * 다음 onPageFinished에서 웹뷰 히스토리를 지우도록 표시한다.
	 */	
    public void clearHistory() {
    	clearHistory = true;
    	LogUtil.e("clearHistory ==================================================================="+clearHistory);
    }

	/**
	 * Created at field setup, so it uses the creating thread's looper, which is the main thread
	 * for a fragment. Worker threads and callbacks send it what codes to show dialogs and toasts,
	 * prompt login, move or reload the page, and recolor the register button; obj carries the
	 * message text or URL.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = "+msg.what);
			
			switch (msg.what) {
			case MESSAGE_WHAT_PRESSED_BACK_KEY_DELAY:
				// Resets the back-key flag when its delayed message arrives.
				pressedBackKey = false;
				break;
			case INTENT_WHAT_SHOW_DIALOG_ON_MESSAGE:
				{			
				String message = (String)msg.obj;
				LogUtil.d(TAG, "dispatchMessage::message = "+message);
				// Needs an attached fragment, because getActivity() is the dialog context.
				AlertDialog.Builder builder = new AlertDialog.Builder(	getActivity());
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();	
				}
				break;
			case INTENT_WHAT_SHOW_TOAST:
				String message = (String)msg.obj;
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				break;
			case INTENT_WHAT_SHOW_ALERT_LOGIN:
				alertShowLogin(getActivity());
				break;
				case INTENT_WHAT_MOVE_WEBPAGE:
					String url =(String)msg.obj;
					webView.loadUrl(url);
					break;
				case INTENT_WHAT_RELOAD_WEBVIEW:
					reload();
					break;
				case NickNameHandler.MESSAGE_WHAT_CHANGE_REG_BUTTON:
					changeColorCommentRegImageButton();
					break;
			}
		}
	};
	
	/**
	 * Adds a nickname mention to the comment through NickNameHandler, then focuses the field and
	 * opens the keyboard. The work is posted to the field's queue, so it runs on the main thread
	 * whatever the caller's thread.
	 */
	public void addListNickname(final String nickname, final String nickidx){
		try
		{
			LogUtil.d("nickName = "+nickname);
			commentEditText.post(new Runnable() {
			@Override
					public void run() {							
						try
						{
							// Skips insertion when the text already contains nickidx as a
							// substring. A non-numeric nickidx throws in parseInt and is logged.
							if(!commentEditText.getEditableText().toString().contains(nickidx))
							{
								nickHandler.insert(Integer.parseInt(nickidx),nickname);
							}					
							
								LogUtil.i("commentEditText.isFocused() = "+commentEditText.isFocused());
							
							if(!commentEditText.isFocused())
							{		
								// EditText에 포커스를 준 뒤 키보드를 표시한다.
								commentEditText.requestFocus();
								((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
							}
						} 
						catch (Throwable e)
						{
							LogUtil.e(e);
						}
					}
				});
		} 
		catch(Throwable e)
		{
			LogUtil.e(e);
		}
	}
	
	/**
	 * Inserts an emoji at the cursor. When the field lacks focus, a posted runnable first requests
	 * focus, then inserts and opens the keyboard, so the text has a cursor before the insert.
	 */
	public void addEmojiReply(final String emojiReply)
	{
		if(BuildConfig.LOGING) LogUtil.d("addEmojiReply::emojiReply = "+emojiReply);
		if(BuildConfig.LOGING) LogUtil.d("addEmojiReply::commentEditText.isFocused() = "+commentEditText.isFocused());
		if(commentEditText.isFocused())
		{
			commentEditText.getText().insert(commentEditText.getSelectionStart(), emojiReply);
		}
		else
		{
			commentEditText.post(new Runnable() {
				@Override
				public void run() {
					commentEditText.requestFocus();						
					commentEditText.getText().insert(commentEditText.getSelectionStart(), emojiReply);
					((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}
	}
	
	
	//웹뷰 파일 선택 결과 처리
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Completes the WebView file chooser started through FullscreenableChromeClient. Each
		// callback gets one value and is then nulled, since the page waits on it; a cancel sends
		// null to both pending callbacks. ForegroundDetector is told first, on every result.
		ForegroundDetector.doDetecte(true);
		if(chromeClient == null){
			if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::chromeClient is null!");
			return;
		}
		if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::requestCode = "+requestCode+"//resultCode = "+resultCode);
		switch (requestCode) {
			// Older chooser: one URI from data, or null when data is missing.
			case FullscreenableChromeClient.REQUEST_CODE_FILE_CHOOSER_NORMAL:
				if (resultCode == Activity.RESULT_OK) {
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::filePathCallbackNormal = "+chromeClient.filePathCallbackNormal);
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::data = "+data);
					if (chromeClient.filePathCallbackNormal == null) return;
					Uri result = (data == null) ? null : data.getData();
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::data.getData() = "+data.getData());
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::result = "+result);
					chromeClient.filePathCallbackNormal.onReceiveValue(result);
					chromeClient.filePathCallbackNormal = null;
				}
				break;
			case FullscreenableChromeClient.REQUEST_CODE_FILE_CHOOSER_LOLLIPOP: {
				if (resultCode == Activity.RESULT_OK) {
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::filePathCallbackLollipop = "+chromeClient.filePathCallbackLollipop);
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::data = "+data);
					if (chromeClient.filePathCallbackLollipop == null) return;
					// Camera captures may return no data, so the chooser's cameraImageUri is used
					// as the picked URI. parseResult then turns data into the URI array.
					if (data == null) {
						data = new Intent();
					}
					if (data.getData() == null) {
						data.setData(chromeClient.cameraImageUri);
					}
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::data.getData() = "+data.getData());
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::chromeClient.cameraImageUri = "+chromeClient.cameraImageUri);
					chromeClient.filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
					chromeClient.filePathCallbackLollipop = null;
				} else {
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::Activity.RESULT_OK not");
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::filePathCallbackLollipop = "+chromeClient.filePathCallbackLollipop);
					if(BuildConfig.LOGING) LogUtil.d(TAG, "onActivityResult::filePathCallbackNormal = "+chromeClient.filePathCallbackNormal);
					if (chromeClient.filePathCallbackLollipop != null) {
						chromeClient.filePathCallbackLollipop.onReceiveValue(null);
						chromeClient.filePathCallbackLollipop = null;
					}
					if (chromeClient.filePathCallbackNormal != null) {
						chromeClient.filePathCallbackNormal.onReceiveValue(null);
						chromeClient.filePathCallbackNormal = null;
					}
				}
				break;
			}
		}
        // Reached only when no early return above fired; unknown request codes also end up here.
        super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * The register icon is on when there is text or a visible picture preview, and off otherwise.
	 * Whitespace counts as text here, although posting trims it.
	 */
	private void changeColorCommentRegImageButton()
	{
		if (commentEditText.getText().toString().length() > 0 || addedPicLayout.getVisibility() == View.VISIBLE){
			commentRegImageButton.setBackgroundResource(R.drawable.ico_wri_regist_on);
		}
		else{
			commentRegImageButton.setBackgroundResource(R.drawable.ico_wri_regist_off);
		}
	}

	/**
	 * Calls the page script viewResports through a posted runnable, so it runs on the main thread
	 * whatever the caller's thread. Nothing happens when the view is null.
	 */
	public void prcMemberReport() {
		if (BuildConfig.LOGING) LogUtil.d(TAG, "prcMemberReport::START");
		if (webView != null) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:viewResports()");
				}
			});
		}
	}

	/**
	 * Reads view_nick_idx from the current URL and passes it to the page's nick_block_ins.
	 * JSONObject.quote makes a JavaScript string literal, so view_nick_idx=42 gives
	 * nick_block_ins("42"); a missing parameter becomes the quoted text null.
	 */
	public void prcMemberBlock() {
		final String view_nick_idx = Uri.parse(getUrl()).getQueryParameter("view_nick_idx");
		if (BuildConfig.LOGING) LogUtil.d(TAG, "prcMemberBlock::view_nick_idx = " + view_nick_idx);
		if (webView != null) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.evaluateJavascript("nick_block_ins(" + JSONObject.quote(String.valueOf(view_nick_idx)) + ")", null);
				}
			});
		}
	}

	/////////////////////////////////////////////////
	//웹뷰 브릿지에서 전달되는 메시지 처리
	public Handler webviewHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Receives WebViewBridge messages: reload, or load the URL in obj. It is created on
			// the main thread at field setup, so bridge calls from the page are handled there.
			if(LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = "+msg.what);
			switch(msg.what)
			{
				case WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD:
					webView.reload();
					break;
				case WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL:
					String url = (String) msg.obj ;
					webView.loadUrl(url);
			}
		}		
	};

	//그룹서비스 제어용 데이터 클래스
	public class GroupServiceControllData {
		/**
		 * Plain holder of setGroupServiceController's arguments. what and arg1 choose the action,
		 * arg2 is a group or post index, and obj is text whose meaning depends on what.
		 */
		public int what;
		public int status;
		public int arg1;
		public int arg2;
		public String obj;
		
		public GroupServiceControllData(int what, int status, int arg1, int arg2, String obj) {
			this.what = what;
			this.status = status;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
		}
	}

}
