/*
 * Shows one home-training item: a YouTube thumbnail that opens the video in the YouTube app, a
 * WebView with the training page, and a comment bar for posting text, emoji and one picture. The
 * intent extras fill youtubeId and trainingIdx, and mainUrl is built from trainingIdx.
 * initDefaultView then wires the views, loads the thumbnail through Glide, and sets up the WebView
 * with a JavaScript bridge whose messages return through webviewHandler. A picked picture arrives
 * in onActivityResult and is turned into a scaled, rotated JPEG held in outputFile. netCommentReg
 * later posts the text and that file on a background thread and sends all UI work back through
 * mHandler and the static instance.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.CommunityCommentEmojiAdapter;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.net.GlideApp;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.ForegroundDetector;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.evvalia.android.utils.MultipartUtility;
import com.evvalia.android.utils.NickNameHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A single OnClickListener serves the YouTube layout and the register, add-picture and
 * delete-picture buttons; onClick tells them apart by comparing the clicked view with each field.
 */
public class HomeTrainingViewerActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * The value stored under this key is used as a YouTube video id: it is formatted into the
	 * thumbnail URLs and passed to the YouTube play intent.
	 */
	public final static String INTENT_EXTRA_YOUTUBE_LINK_URL = "INTENT_EXTRA_YOUTUBE_LINK_URL";
	/**
	 * The training index read from this extra fills mainUrl and is the fallback board index in
	 * netCommentReg when the current page URL has no "idx=" part.
	 */
	public final static String INTENT_EXTRA_TRAINING_IDX = "INTENT_EXTRA_TRAINING_IDX";

	private final String TAG = "HomeTrainingViewerActivity";

	/**
	 * Saved under the "index" key in onSaveInstanceState and read back in onRestoreInstanceState,
	 * which runs after onCreate, so the value logged in initDefaultData is the field's default.
	 */
	private int currentPosition = 0;

	private String youtubeId = null;
	private String trainingIdx = null;
	/**
	 * Besides being the first page loaded, its host is the reference that CustomWebViewClient
	 * compares every navigated URL against.
	 */
	private String mainUrl = "";
	/**
	 * Only read and written through isInitialized and setInitialized.
	 */
	private boolean isInitialized = false;

	private Tracker mTracker;

	private WebView webView;
	private ProgressBar progressBar;
	private RelativeLayout webViewHolderLayout;

	private NickNameHandler nickHandler;
	private LinearLayout commentLayout;
	private TextView nickTextView;
	private EditText commentEditText;
	private ImageButton commentRegImageButton;
	private RelativeLayout addedPicLayout;
	private ImageView addedPicImageView;
	private ImageButton addPicImageButton;
	private ImageButton delPicImageButton;
	private RecyclerView commentEmojiView;
	private CommunityCommentEmojiAdapter commentEmojiAdapter;

	private RelativeLayout viewerTitleLayout = null;

	private RelativeLayout youtubeViewLayout = null;
	private ImageView youtubeThumbImageView = null;
	private YouTubePlayer player;
	private boolean isFullScreen = false;

	private Toolbar toolbar;

	/*
	Used when requesting or dispatching messages.
	 */
	public static final int MESSAGE_WHAT_SHOW_DIALOG_ON_MESSAGE = 1000;// 메시지 다이얼로그 띄우기
	/**
	 * These codes share one switch in mHandler with
	 * NickNameHandler.MESSAGE_WHAT_CHANGE_REG_BUTTON, so their values must stay distinct from that
	 * one.
	 */
	public static final int MESSAGE_WHAT_SHOW_TOAST = 1001;// 토스트 띄우기
	public static final int MESSAGE_WHAT_SHOW_ALERT_LOGIN = 1002;//로그인 팝업 띄우기
	public static final int MESSAGE_WHAT_RELOAD_WEBVIEW = 1003;// 웹뷰 페이지 리프레시
	public static final int MESSAGE_WHAT_MOVE_WEBPAGE = 1004;// 웹뷰 페이지 이동

	/**
	 * Set in onCreate and cleared in onDestroy. The upload thread in netCommentReg uses it to get
	 * back onto the UI thread; if the activity is gone by then, the resulting exception is caught
	 * by that thread and the server result is dropped.
	 */
	public static HomeTrainingViewerActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreate::START!!!");
		super.onCreate(savedInstanceState);

		setTracker();

		instance = this;

		// initDefaultData must run before initDefaultView, because the view setup formats the
		// thumbnail URLs from youtubeId and loads mainUrl.
		initDefaultData();
		setContentView(R.layout.activity_home_training_viewer);
		initDefaultView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu manu) {
		getMenuInflater().inflate(R.menu.main_toolbar_menu, manu);
		// When home ads are on, the ad item is shown and its icon is started one second later. The
		// cast assumes the icon is an AnimationDrawable; when ads are off, the item stays hidden.
		if(App.ADMOB_YN_HOME) {
			toolbar.getMenu().findItem(R.id.toolbar_menu_ad).setVisible(true);
			toolbar.postDelayed(new Runnable() {
				@Override
				public void run() {
					((AnimationDrawable)toolbar.getMenu().findItem(R.id.toolbar_menu_ad).getIcon()).start();
				}
			}, 1000);
		} else {
			toolbar.getMenu().findItem(R.id.toolbar_menu_ad).setVisible(false);
		}

		return true;
	}

	public void setTracker() {
		// The screen name set on the Google Analytics tracker also applies to later hits sent
		// through the same tracker, such as the play event in onClick.
		mTracker = ((App) getApplication()).getDefaultTracker();
		LogUtil.i("Setting screen name: " + "홈트레이닝뷰어");
		mTracker.setScreenName("홈트레이닝뷰어");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", currentPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentPosition = savedInstanceState.getInt("index");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// player may be null, so the isPlaying call sits in its own try and its exception is only
		// logged. The play call below is guarded by a null check instead.
		try {
			LogUtil.e("onConfigurationChanged:"+player.isPlaying());
		} catch(Exception e) {
			LogUtil.e("EXCEPTION:"+e);
		}

		if(player!=null) player.play();
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onStart() {
		// doDetecte is passed false here and true in onStop, so each start/stop pair toggles it
		// once.
		ForegroundDetector.doDetecte(false);
		super.onStart();
	}

	@Override
	protected void onResume() {
		LogUtil.d(TAG, "onResume::START!!!");

		super.onResume();
	}

	@Override
	protected void onStop() {
		ForegroundDetector.doDetecte(true);

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		try {
			// The WebView is detached from its holder before destroy, and the field is nulled
			// afterward. A Throwable is caught so that instance is still cleared and
			// super.onDestroy still runs.
			if(webView!=null) {
				webViewHolderLayout.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
		} catch (Throwable tr) {
			LogUtil.e(tr);
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		LogUtil.d("v = " +v.toString()+"//"+youtubeId);
		try {
			if (v.equals(youtubeViewLayout)) {
				// The play event is sent before the external player starts, labelled with the
				// video id.
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory(getString(R.string.tracker_category_video_view))
						.setAction(getString(R.string.tracker_action_play))
						.setLabel(youtubeId)
						.build());
				// The two false arguments ask the YouTube app not to force fullscreen and not to
				// finish when the video ends.
				startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(this, youtubeId, false, false));
			} else if(v.equals(commentRegImageButton)) {
				// Posting requires a login; otherwise the shared login dialog is shown instead.
				if (App.isLogin() == false) {
					alertShowLogin(HomeTrainingViewerActivity.this);
				} else {
					netCommentReg(HomeTrainingViewerActivity.this, webView, commentEditText, nickTextView);
				}
			}else if(v.equals(addPicImageButton)) {
				if(App.isLogin()) {
					Intent intent = new Intent(this, CommunityPicturePopupActivity.class);
					// A maxcount of 1 limits the picker to a single image, matching the single
					// upimg part sent by netCommentReg.
					intent.putExtra("maxcount", 1);
					startActivityForResult(intent, CommunityPicturePopupActivity.REQUEST_CODE);
				} else {
					alertShowLogin(HomeTrainingViewerActivity.this);
				}
			} else if(v.equals(delPicImageButton)) {
				deletePictureImageView();
			}
		}catch(Throwable tr) {
			LogUtil.e(tr);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(TAG, "onActivityResult::requestCode="+requestCode+"//resultCode = "+resultCode);
		// Cancelled or failed results are ignored, so an attached picture, if any, stays as it
		// was.
		if(resultCode == Activity.RESULT_OK) {
			try {
				if(requestCode == CommunityPicturePopupActivity.REQUEST_CODE) {
					File file = (File) data.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE);
					if(LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "onActivityResult::file="+file);

					Uri contentUri = data.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI);
					if(BuildConfig.LOGING) LogUtil.d("onActivityResult::contentUri="+contentUri);
					// A direct file from the picker takes priority. Otherwise the first entry of
					// the selected-image list is used, and an empty list throws an index error
					// that the surrounding catch only logs.
					if(file != null) {
						responsePictureImageView(file, contentUri);
					}  else {
						// 파일이 없으면 선택된 이미지 목록의 첫 항목을 사용한다
						ArrayList<ImageInMediaStoreData> returnValue = data.getParcelableArrayListExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_ARRAYLIST);
						if(LogUtil.LOG_UTIL_LOG)LogUtil.d(TAG, "onActivityResult::selectedItems="+returnValue);

						if (returnValue != null) {
							ImageInMediaStoreData imageInMediaStoreData = returnValue.get(0);

							responsePictureImageView(new File(imageInMediaStoreData.get_imgPath()), imageInMediaStoreData.get_Uri());
						}
					}

				}
			}catch(Throwable tr) {
				LogUtil.e(tr);
			}
		}
	}



	/**
	 * The JPEG waiting to be uploaded; null means no picture is attached. It is set by
	 * responsePictureImageView, cleared by deletePictureImageView and on any failure there, and
	 * read by the upload thread in netCommentReg.
	 */
	private File outputFile = null;
	/**
	 * Turns a picked image into a preview and an upload file in this order: resolve a content Uri,
	 * check the network, read the EXIF orientation, decode, scale to at most 960 px wide, rotate,
	 * write a JPEG, then show it.
	 */
	public void responsePictureImageView(File file, Uri uri) {
		try {
			LogUtil.d("file = " + file);
			// When no Uri is given, it is looked up from the file path. A null file here throws,
			// which the outer catch turns into outputFile = null.
			if (uri == null) {
				uri = AndroidUtil.getImageContentUri(this, file.getAbsolutePath());
				if(BuildConfig.LOGING)LogUtil.d("responsePictureImageView::Uri = "+ uri);
			}
			// An unknown network state stops the method before any decoding, leaving the previous
			// attachment untouched.
			if(AndroidUtil.getNetworkState(this) == NetworkInfo.State.UNKNOWN) {
				Toast.makeText(this,R.string.network_unknown,Toast.LENGTH_SHORT).show();
				return;
			}


			// At least one source is needed, either an existing file or a content Uri; otherwise
			// the attach-failure dialog is shown.
			if((file==null || file.exists() == false) && uri == null) {
				DialogUtils.simpleDialog(this, getString(R.string.message_fail_attach));
				return;
			}

			//등록된 시간을 가져온다
			DateUtil.getDateTimeMills();
			//카메라로 찍은 이미지를 회전 처리한다.
			ExifInterface exif = null;
			try {
				// On Android 10 (Q) and later, with a Uri, EXIF is read from a content stream,
				// which is closed in finally. Otherwise it is read from the file path.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
					if(BuildConfig.LOGING)LogUtil.d("ExifInterface::29이상");
					final InputStream imageStream = getContentResolver().openInputStream(uri);
					if (imageStream != null) {
						try {
							exif = new ExifInterface(imageStream);
						} finally {
							imageStream.close();
						}
					}
				} else {
					if(BuildConfig.LOGING)LogUtil.d("ExifInterface::29미만!");
					exif = new ExifInterface(file.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			int orientation = 0;
			try {
				LogUtil.i("file.getAbsolutePath() = "+file.getAbsolutePath());
				LogUtil.i("file.length() = "+file.length());
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);
				orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
				LogUtil.i("orientation = "+orientation);
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));

			} catch(Throwable tr) {
				LogUtil.e(tr);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888, halving decode
			// memory. inSampleSize 1 decodes at full resolution before the explicit resize.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			options.inPurgeable = true;

			Bitmap src = null;
			try {
				// A file path is decoded directly only when no Uri exists. With a Uri, the content
				// stream is decoded and always closed.
				if(uri == null) {
					src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				} else {
					InputStream bitmapStream = getContentResolver().openInputStream(uri);
					try {
						src = BitmapFactory.decodeStream(bitmapStream, null, options);
					} finally {
						try {
							if (bitmapStream != null) bitmapStream.close();
						} catch (Throwable tr) {
							LogUtil.e(tr);
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}


			// A null bitmap means the source could not be decoded; the attach-failure dialog is
			// shown and nothing is attached.
			if (src == null) {
				DialogUtils.simpleDialog(this, getString(R.string.message_fail_attach));
				return;
			}

			LogUtil.e("src.width = " + src.getWidth() + ", h = " + src.getHeight());
			// 가로가 960픽셀을 넘으면 960픽셀에 맞게 축소한다
			int reqWidth = 960;
			if(src.getWidth() < reqWidth) reqWidth = src.getWidth();
			Bitmap bitmap = Bitmap.createScaledBitmap(src, reqWidth, (src.getHeight()*reqWidth)/src.getWidth(), true);

			LogUtil.e("bitmap.width = " + bitmap.getWidth()+", h = "+bitmap.getHeight());

			//새롭게 만들어진 이미지를 회전처리한다.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					bitmap = ImageUtils.getRotatedBitmap(bitmap, 90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					bitmap = ImageUtils.getRotatedBitmap(bitmap, 180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					bitmap = ImageUtils.getRotatedBitmap(bitmap, 270);
					break;
			}

			// The temp file is named from DateUtil.getDateTimeMills() inside App's temp directory
			// and replaces any earlier outputFile reference.
			outputFile = new File(App.getDirTempPath() + File.separator + DateUtil.getDateTimeMills() + ".jpg");
			FileOutputStream fout = null;
			try {
				// 현재 시간으로 파일 이름을 설정하여 임시 파일을 만들고 FileOutputStream 객체를 만든다.
				fout = new FileOutputStream(outputFile);
				// 해당 파일에 bitmap 을 JPEG 파일로 만들어 넣는다.
				// 100 의 quality 로 압축한다.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);

				fout.close();
			}catch(Throwable tr) {
				LogUtil.e(tr);
			} finally {
				try {
					if(fout!=null) fout.close();
				}catch(Throwable tr) {
					LogUtil.e(tr);
				}
			}

			// The layout is made visible before changeColorCommentRegImageButton runs, because
			// that method turns the register button on when the picture layout is visible.
			addedPicLayout.setVisibility(View.VISIBLE);
			addedPicImageView.setImageBitmap(bitmap);

			changeColorCommentRegImageButton();
		} catch(Throwable tr) {
			LogUtil.e(tr);
			outputFile = null;
		}
	}

	public void deletePictureImageView() {
		try {
			// Hiding the layout first lets the button color update see GONE. Clearing outputFile
			// makes the next post send no upimg part.
			addedPicLayout.setVisibility(View.GONE);
			changeColorCommentRegImageButton();
			addedPicImageView.setImageBitmap(null);
			outputFile = null;
		}catch(Throwable tr) {
			LogUtil.e(tr);
		}
	}

	private void initDefaultData() {
		Intent it = getIntent();
		youtubeId = it.getStringExtra(INTENT_EXTRA_YOUTUBE_LINK_URL);
		trainingIdx = it.getStringExtra(INTENT_EXTRA_TRAINING_IDX);
		LogUtil.i("youtubeId:"+youtubeId);
		LogUtil.i("trainingIdx:"+trainingIdx);

		// The page URL comes from a string resource formatted with trainingIdx.
		mainUrl = getString(R.string.url_api_ht_view, trainingIdx);

		LogUtil.i("currentPosition:"+currentPosition);
	}
	/**
	 * Wires the toolbar, comment bar, emoji row, thumbnail and WebView. It reads youtubeId and
	 * mainUrl, so initDefaultData must already have run.
	 */
	private void initDefaultView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// Set an OnMenuItemClickListener to handle menu item clicks
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Any toolbar menu item opens the ad popup. Returning false leaves the click
				// unconsumed for other handlers.
				onClickAdImageButton();
				return false;
			}
		});
		getSupportActionBar().setTitle(getString(R.string.title_activity_home_training_viewer));

		webViewHolderLayout = ((RelativeLayout)findViewById(R.id.activity_hometraining_viewer_webview_holder_layout));
		progressBar = (ProgressBar)findViewById(R.id.activity_hometraining_viewer_webview_loading_bar);
		webView = (WebView)findViewById(R.id.activity_hometraining_viewer_webview);
		commentLayout = (LinearLayout) findViewById(R.id.activity_hometraining_viewer_comment_layout);
		nickTextView = (TextView) findViewById(R.id.activity_hometraining_viewer_comment_nick_textview);
		commentEditText = (EditText) findViewById(R.id.activity_hometraining_viewer_comment_edittext);
		commentRegImageButton = (ImageButton) findViewById(R.id.activity_hometraining_viewer_comment_reg_imagebutton);
		addedPicLayout = (RelativeLayout) findViewById(R.id.activity_hometraining_viewer_comment_addedpic_layout);
		addedPicImageView = (ImageView) findViewById(R.id.activity_hometraining_viewer_comment_added_pic_imageview);
		addPicImageButton = (ImageButton) findViewById(R.id.activity_hometraining_viewer_comment_add_pic_imagebutton);
		delPicImageButton = (ImageButton) findViewById(R.id.activity_hometraining_viewer_comment_del_pic_imagebutton);
		// 처음에는 레이아웃을 감춰준다
		addedPicLayout.setVisibility(View.GONE);
		commentRegImageButton.setOnClickListener(this);
		addPicImageButton.setOnClickListener(this);
		delPicImageButton.setOnClickListener(this);

		// Returning true consumes the touch, so a logged-out user cannot focus or type in the
		// field and sees the login dialog instead.
		commentEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(App.isLogin() == false) {
					alertShowLogin(HomeTrainingViewerActivity.this);
					return true;
				} else {
					return false;
				}
			}
		});

		commentEmojiView = (RecyclerView)findViewById(R.id.activity_hometraining_viewer_comment_emoji_recycler);
		// The emoji row is shown only when the grade-based emoji list is non-empty; each tap
		// inserts its text through addEmojiReply after a login check.
		if(MuCommonUtilKT.Companion.getEmojiReplyDataForMemberGrade().size() > 0) {
			commentEmojiView.setVisibility(View.VISIBLE);
			commentEmojiAdapter = new CommunityCommentEmojiAdapter(HomeTrainingViewerActivity.this, MuCommonUtilKT.Companion.getEmojiReplyDataForMemberGrade());
			commentEmojiView.setAdapter(commentEmojiAdapter);
			commentEmojiAdapter.setOnItemClickListener(new CommunityCommentEmojiAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, String emojiReply, int position) {
					if(BuildConfig.LOGING)LogUtil.d("commentEmojiView::onItemClick::emoji = " + emojiReply);
					if(App.isLogin()) {
						addEmojiReply(emojiReply);
					} else {
						alertShowLogin(HomeTrainingViewerActivity.this);
					}
				}
			});
		} else {
			commentEmojiView.setVisibility(View.GONE);
		}

		// NickNameHandler works on commentEditText and reports back through mHandler, whose
		// MESSAGE_WHAT_CHANGE_REG_BUTTON case refreshes the register button.
		nickHandler = new NickNameHandler(this, commentEditText);
		nickHandler.setHandler(mHandler);

		youtubeViewLayout = (RelativeLayout)findViewById(R.id.activity_hometraining_youtube_view_layout);
		try {
			// The video area spans the screen width, and its height is width / 1.8 truncated to an
			// int. For example, 1080 px wide gives 600 px high, and 720 gives 400.
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) youtubeViewLayout.getLayoutParams();
			params.width = metrics.widthPixels;
			params.height =(int)( metrics.widthPixels / 1.8f);
			LogUtil.i("params.width = " + params.width);
			LogUtil.i("params.height = " + params.height);
			youtubeViewLayout.setLayoutParams(params);
		} catch(Exception ex) {
			LogUtil.e(ex);
		}

		youtubeViewLayout.setOnClickListener(this);
		youtubeThumbImageView = (ImageView)findViewById(R.id.activity_hometraining_youtube_thumbnail_imageview);

		final String thumbnailUrl = String.format(getString(R.string.youtube_thumbnail_url), youtubeId);
		final String mqThumbnailUrl = String.format(getString(R.string.youtube_thumbnail_mqurl), youtubeId);
		// The listener's onResourceReady returns true, so Glide does nothing more with the bitmap.
		// The crop and the ImageView update are done here on the UI thread through runOnUiThread.
		GlideApp.with(this)
				.asBitmap()
				.load(thumbnailUrl)
				.listener(new RequestListener<Bitmap>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
						LogUtil.e(e.toString());
						return false;
					}

					@Override
					public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 썸네일의 위아래 여백을 잘라내고 화면에 표시한다. 실패하면 mq 썸네일을 불러온다.
								if(resource != null) {
									try {
										// Keeps a band 360 rows tall starting at row 60, so the
										// source must be at least 420 rows tall. A shorter bitmap
										// makes createBitmap throw, and the medium-quality
										// thumbnail is loaded into the view uncropped instead.
										int indexThumbStart = 60;
										Bitmap thumbBitmap = Bitmap.createBitmap(resource, 0, indexThumbStart, resource.getWidth(), 360);
										youtubeThumbImageView.setImageBitmap(thumbBitmap);
										// The tag records which URL the cropped image came from.
										youtubeThumbImageView.setTag(thumbnailUrl);
									} catch (Exception e) {
										LogUtil.e();
										GlideApp.with(HomeTrainingViewerActivity.this).load(mqThumbnailUrl).into(youtubeThumbImageView);
									}
								} else {
									GlideApp.with(HomeTrainingViewerActivity.this).load(mqThumbnailUrl).into(youtubeThumbImageView);
								}
							}
						});

						return true;
					}
				}).submit();

		WebSettings settings = webView.getSettings();

		MuCommonUtilKT.setUserAgent(settings);

		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//캐시를 사용하지 않고 네트워크에서 불러온다.
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setTextZoom(100);

		settings.setLoadsImagesAutomatically(true);//웹 페이지 로딩시 이미지 자동로딩
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//웹뷰의 렌더링 우선순위 선택

		settings.setDatabaseEnabled(true);//HTML5 웹 스토리지 기술을 적용할 수 있도록 해주는 메소드

		settings.setSupportMultipleWindows(true);//다중 윈도우 지원

		settings.setAllowFileAccess(true);//웹 페이지 동작속 파일에 접근할 수 있는 지 여부를 설정

		settings.setAllowContentAccess(true);//웹뷰에 ContentProvider를 사용할지 설정. 기본값은 true

		if (Build.VERSION.SDK_INT >= 26) {
			settings.setSafeBrowsingEnabled(false);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Remote WebView debugging follows the build type: on in debug builds, off otherwise.
		WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

		// Page scripts reach the app through the name "DietBridge"; the bridge's reload and move
		// requests arrive in webviewHandler on the main thread.
		webView.addJavascriptInterface(new WebViewBridge(HomeTrainingViewerActivity.this, webView, webviewHandler), "DietBridge");

		webView.setWebChromeClient(new HomeTrainingViewerActivity.CustomWebChromeClient());
		webView.setWebViewClient(new HomeTrainingViewerActivity.CustomWebViewClient());

		// The first load starts only after both clients are set, so its progress, error and
		// navigation callbacks already go through them.
		webView.loadUrl(mainUrl);
	}

	private void onClickAdImageButton() {
		Intent intent = new Intent(this, AdPopupActivity.class);
		startActivity(intent);
	}

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("view = " +view+", url = " + url);
			// The bridge stays with the training page's own server: another site opens outside the app.
			if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mainUrl).getHost())) {
				// A URL whose host differs from mainUrl's host is handed to an external
				// ACTION_VIEW activity. Returning true keeps the WebView from loading it, and a
				// missing handler is only logged. TextUtils.equals treats two null hosts as equal.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					LogUtil.e(e);
				}
				return true;
			}
			// Same-host URLs fall through to the default, so the WebView loads them in place.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.d("view = " +view+", url = " + url);
			// Each page start shows the bar again and resets it to 0; onProgressChanged then
			// advances it.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			LogUtil.d("webView.canGoBack() = "+webView.canGoBack());
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtil.d("view = " +view+", errorCode = " + errorCode+", description = "+description+", failingUrl = "+failingUrl);
			// 웹페이지 로딩 실패
			view.stopLoading();//url로딩 중단
			progressBar.setVisibility(View.GONE);
			view.setTag(failingUrl);
			view.loadUrl(getString(R.string.resource_error_html_page));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.d("view = " +view+", url = " + url);
			try {
				progressBar.setVisibility(View.GONE);
			} catch(Throwable tr) {
				LogUtil.e(tr);
			}
		}

		//웹뷰에서 SSL 오류 발생시 오류 내용을 보여주고 로딩을 취소한다
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error){
			final AlertDialog.Builder builder= new AlertDialog.Builder(HomeTrainingViewerActivity.this);
			String message = "SSL Certificate error.";
			// Each of the four known primary errors gets its own message; any other code keeps the
			// generic text. Both dialog buttons call handler.cancel(), so the page is not loaded
			// either way.
			int sslErrorPrimary = error.getPrimaryError();
			switch (sslErrorPrimary) {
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
			LogUtil.e("onReceivedSslError message(code) = "+message+"("+error.getPrimaryError()+")");
			LogUtil.e("onReceivedSslError url = "+error.getUrl());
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

			final AlertDialog dialog = builder.create();

			dialog.show();
		}

	}

	private class CustomWebChromeClient extends WebChromeClient {

		//Show loading progress in fragment which hosts the webview
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and drives the bar shown in onPageStarted.
			progressBar.setProgress(newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeTrainingViewerActivity.this);
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setCancelable(false);
			builder.show();
			// Returning true tells the WebView the app shows the alert itself. The dialog cannot
			// be cancelled, so the page's script waits until OK calls result.confirm().
			return true;

		}

		//Handle javascript confirm dialogs
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeTrainingViewerActivity.this);
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setCancelable(false);
			builder.show();
			return true;
		}
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	public void setInitialized(boolean initialized) {
		isInitialized = initialized;
	}



	/**
	 * A Handler created without a Looper binds to the thread that creates it; this field is built
	 * with the activity on the main thread, so background work can post UI actions here safely.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = " + msg.what);
			switch (msg.what) {
				case MESSAGE_WHAT_SHOW_DIALOG_ON_MESSAGE: {

					// For this case and the toast case, msg.obj must be a String, since it is cast
					// directly.
					LogUtil.d(TAG, "dispatchMessage::message = " + ((String) msg.obj));
					AlertDialog.Builder alert = null;

					alert = new AlertDialog.Builder(HomeTrainingViewerActivity.this);
					alert.setMessage((String) msg.obj);
					alert.setPositiveButton(android.R.string.ok,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					alert.create().show();

					break;
				}
				case MESSAGE_WHAT_SHOW_TOAST: {

					Toast.makeText(HomeTrainingViewerActivity.this,
							(String) msg.obj,
							Toast.LENGTH_SHORT).show();

					break;
				}
				case MESSAGE_WHAT_SHOW_ALERT_LOGIN: {

					alertShowLogin(HomeTrainingViewerActivity.this);

					break;
				}
				case MESSAGE_WHAT_RELOAD_WEBVIEW: {
					webView.reload();

					break;
				}
				case MESSAGE_WHAT_MOVE_WEBPAGE: {

					String targetUrl = "";

					// msg.obj carries the URL to load, as a String.
					targetUrl = (String)msg.obj;
					webView.loadUrl(targetUrl);

					break;
				}
				case NickNameHandler.MESSAGE_WHAT_CHANGE_REG_BUTTON: {
					// 등록 버튼 색 갱신 요청
					changeColorCommentRegImageButton();

					break;
				}
			}

		}

	};

	// 웹뷰 브리지에서 보내는 메시지 처리
	public Handler webviewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(LogUtil.LOG_UTIL_LOG) LogUtil.d(TAG, "handleMessage::msg.what = " + msg.what);
			switch (msg.what) {
				case WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD: {
					webView.reload();
					break;
				}
				case WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL: {
					String targetUrl = (String)msg.obj;
					webView.loadUrl(targetUrl);
					break;
				}
			}
		}

	};

	/**
	 * Works out the board index from the current page URL, then posts the comment on a background
	 * thread and reports back through mHandler. For example, "...view?idx=123&p=2" splits on
	 * "idx=" into "123&p=2", which is cut at "&" to give "123". A URL without "idx=" falls back to
	 * trainingIdx. A null page URL throws here on the caller's thread.
	 */
	public void netCommentReg(final Activity activity, final WebView wv, final EditText editText, final TextView textView) {
		LogUtil.d("wv.getUrl() = " + wv.getUrl());
		String[] urlValuePart = wv.getUrl().split("idx=");
		final String b_idx;
		if (urlValuePart.length < 2) {
			b_idx = trainingIdx;
		} else if (urlValuePart[1].contains("&")) {
			b_idx = urlValuePart[1].substring(0, urlValuePart[1].indexOf("&"));
		} else {
			b_idx = urlValuePart[1];
		}

		editText.clearFocus();
		new Thread() {
			@Override
			public void run() {
				try {
					LogUtil.d("editText.getText().toString() = " + editText.getText().toString());
					if (App.isLogin() == true) {
						String s1 = editText.getText().toString();

						// Whitespace-only text counts as empty, so a post needs real text or an
						// attached picture.
						if (s1.trim().length() <= 0 && outputFile == null) {
							mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_WHAT_SHOW_DIALOG_ON_MESSAGE, 0, 0, activity.getString(R.string.message_input_reply)));
							return;
						}

						// The keyboard is hidden only after the empty-input check passes, so a
						// rejected post leaves it open.
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						String url = App.getContext().getString(R.string.url_api_hometraining_comment_new_reg);
						String tag = App.getCookieDtNickIdx();
						// Without the nickname-index cookie the user is treated as logged out. The
						// dialog is requested through mHandler because this code runs off the main
						// thread.
						if (tag == null) {
							// 다이얼로그는 메인 스레드에서 띄운다
							mHandler.sendEmptyMessage(MESSAGE_WHAT_SHOW_ALERT_LOGIN);
							return;
						}

						// The nickname label has every "|" removed and is trimmed. If anything
						// remains, it is prefixed to the text with the ###SUDA### separator; for
						// example, label "|runner|" and text "hi" are sent as
						// "runner###SUDA###hi".
						String headMessage = textView.getText().toString().replaceAll("\\|", "").trim();

						MultipartUtility multipart = new MultipartUtility(url, "utf-8");
						multipart.addFormField("Dt_NickIdx", App.getCookieDtNickIdx());
						multipart.addFormField("ht_idx",b_idx);
						if(headMessage.length() == 0) multipart.addFormField("comment", editText.getText().toString());
						else multipart.addFormField("comment",headMessage+"###SUDA###"+editText.getText().toString());
						if (outputFile != null) multipart.addFilePart("upimg", outputFile);
						// finish() blocks this thread until the server answers, and its response
						// string is parsed below as JSON.
						final String result = multipart.finish();

						LogUtil.i("result = " +result);

						instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(result);
									LogUtil.d(jsonObject);
									// Only a RESULT of "Y" (case ignored) counts as success. Any
									// other value, or a JSON error, shows the retry toast and
									// keeps the text and picture for another try.
									if(jsonObject.getString("RESULT").equalsIgnoreCase("Y") == false) {
										throw new Exception();
									}

									textView.setText("");
									editText.setText("");
									deletePictureImageView();

									mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_WHAT_SHOW_TOAST, 0, 0, activity.getString(R.string.message_input_reply_success)));
								} catch(Throwable tr) {
									LogUtil.e(tr);
									mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_WHAT_SHOW_TOAST, 0, 0, activity.getString(R.string.message_reply_fail_again)));
								} finally {
									// When App.isCommentRefresh is set, the page reloads whether
									// or not the post succeeded, so a new comment can appear.
									if(App.isCommentRefresh) {
										mHandler.sendEmptyMessage(MESSAGE_WHAT_RELOAD_WEBVIEW);
									}
								}
							}
						});
					} else {
						mHandler.sendEmptyMessage(MESSAGE_WHAT_SHOW_ALERT_LOGIN);
					}
				} catch (Throwable tr) {
					LogUtil.e(tr);
				}
			}
		}.start();
	}

	private AlertDialog alertDialogLogin = null;
	private void alertShowLogin(final Activity activity) {
		// Only one login dialog is shown at a time. The reference is cleared when either button is
		// pressed, and a dialog closed another way no longer counts because of the isShowing
		// check.
		if(alertDialogLogin != null && alertDialogLogin.isShowing()) return;
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(activity.getString(R.string.message_login_doit));
		alert.setNegativeButton(android.R.string.no,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
						alertDialogLogin = null;
					}
				});
		alert.setPositiveButton(android.R.string.yes,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AccountActivity.startAccountActivity(activity);
						dialog.dismiss();
						alertDialogLogin = null;
					}
				});
		alertDialogLogin = alert.show();
	}



	/**
	 * Runs on the UI thread through post. The nickname is inserted only if the text does not
	 * already contain nickIdx as a substring, so idx "12" is skipped when "123" is present. A
	 * non-numeric nickIdx throws NumberFormatException, which is caught and logged.
	 */
	public void addListNickname(final String nickName, final String nickIdx) {
		try{
			LogUtil.d("nickName = " + nickName);
			commentEditText.post(new Runnable() {
				@Override
				public void run() {
					try{
						if(commentEditText.getEditableText().toString().contains(nickIdx) == false) {
							nickHandler.insert(Integer.parseInt(nickIdx), nickName);
						}

						LogUtil.i("commentEditText.isFocused() = "+commentEditText.isFocused());
						// Focus and the soft keyboard are requested only if the field is not
						// focused yet, so the user can keep typing after the nickname.
						if(commentEditText.isFocused() == false) {
							commentEditText.requestFocus();

							InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
							inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
						}
					} catch(Throwable tr) {
						LogUtil.e(tr);
					}
				}
			});
		} catch(Throwable tr) {
			LogUtil.e(tr);
		}
	}

	public void addEmojiReply(final String emojiReply) {

		if(BuildConfig.LOGING)LogUtil.d("addEmojiReply::emojiReply = " + emojiReply);
		if(BuildConfig.LOGING)LogUtil.d("addEmojiReply::commentEditText.isFocused() = " + commentEditText.isFocused());
		// A focused field gets the emoji at the cursor right away. Otherwise focus is requested
		// first in a posted task, and the emoji goes in at the cursor with the keyboard shown.
		if(commentEditText.isFocused()) {
			commentEditText.getText().insert(commentEditText.getSelectionStart(), emojiReply);
		} else {
			commentEditText.post(new Runnable() {
				@Override
				public void run() {
					commentEditText.requestFocus();
					commentEditText.getText().insert(commentEditText.getSelectionStart(), emojiReply);
					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}
	}

	private void changeColorCommentRegImageButton() {
		// The button turns on for any non-empty text, including whitespace that netCommentReg
		// later rejects, or whenever a picture preview is visible.
		if(commentEditText.getText().toString().length() > 0 || addedPicLayout.getVisibility() == View.VISIBLE) {
			commentRegImageButton.setBackgroundResource(R.drawable.ico_wri_regist_on);
		} else {
			commentRegImageButton.setBackgroundResource(R.drawable.ico_wri_regist_off);
		}
	}
}
