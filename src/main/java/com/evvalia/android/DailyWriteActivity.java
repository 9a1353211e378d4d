/*
 * Edits one meal or exercise slot, chosen by an integer key from the intent, for one date. On
 * start, init copies the slot's committed rows (memo text in kind 300+key, item rows in kind key,
 * time text in a 40x kind) and its picture file into a scratch "dump" store and a "_dump" file.
 * Memo, time, item and picture edits on this screen go to those dump copies, and setLayoutData
 * re-reads them on each resume. Confirm and the board button copy the dump data back over the
 * committed rows and picture; confirm may also upload to the server. onDestroy clears the dump
 * copies and asks the parent screen to refresh its totals. A native ad is loaded on resume.
 */
package com.evvalia.android;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.DailyWriteListNewAdapter;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.fragment.DailyDetailV3Fragment;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.DailyListObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.ui.ImageLoadingDialog;
import com.evvalia.android.ui.KeyEventEditText;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.ui.ScalableImageView;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MultipartUtility;
import com.free.app.diet.object.ProfileObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 식사, 운동의 상세내용을 기록하는 액티비티
 */
public class DailyWriteActivity extends AppCompatActivity implements View.OnClickListener {
	public static final String TAG = DailyWriteActivity.class.getSimpleName();

	/**
	 * The caller must put a DateObject under this key; onCreate copies its year, month and day
	 * into currentDateObject.
	 */
	public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";
	/**
	 * Slot key read with default 0; the switches in this class handle 0, 1, 2, 3, 4, 8 and 9.
	 */
	public static final String INTENT_EXTRA_KEY_OBJECT = "INTENT_EXTRA_KEY_OBJECT";


	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity exists;
	 * the public add/update methods below are reachable through it.
	 */
	public static DailyWriteActivity instance = null;

	/**
	 * Filled by setTracker during onCreate and later used for the click events sent from the
	 * commit threads.
	 */
	private Tracker mTracker;

	/**
	 * Reloaded on the background thread by init and setLayoutData; in the code shown it is only
	 * logged.
	 */
	private ProfileObject profile;
	/**
	 * Separate copy of the intent's date. Every table name, query date and picture path in this
	 * class is derived from it, so it must be set before init runs.
	 */
	private DateObject currentDateObject;
	/**
	 * Slot selector. It picks the row kinds: memo kind 300+key (e.g. 2 gives 302), item kind equal
	 * to the key, and a time kind of 401, 402, 403, 405, 404 or 406 for keys 0, 1, 2, 3, 8 and 9.
	 * Key 4 has no time kind.
	 */
	private int currentKey;
	private Toolbar toolbar;
	private ImageButton addPictureImageButton;
	private ImageButton deleteImageButton;
	private ImageButton deleteVideoImageButton;
	/**
	 * Memo field; its trimmed text is written to the dump store as kind 300+currentKey when it
	 * loses focus.
	 */
	private KeyEventEditText contentsEditText;
	private EditText searchKeywordEditText;
	private ImageView searchKeywordDelImageView;
	private RecyclerView listView;
	private TextView noHaveText;
	private ProgressBar progressBar;
	private Button addCalorieTextView;
	private Button confirmButton;
	private Button boardWriteButton;
	private Button deleteDataButton;
	/**
	 * Shows the slot time as "HH:mm" and opens a time picker when tapped. It is hidden for key 4
	 * when no time row exists.
	 */
	private TextView timeTextView, calSumTextView;
	/**
	 * Divider that stays hidden until a native ad has been placed in the ad placeholder.
	 */
	private ImageView adLine;

	private DailyWriteListNewAdapter listAdapter;
	/**
	 * Item list for the adapter, replaced on every load. The commit paths check its size to decide
	 * whether anything has been entered.
	 */
	private ArrayList<DailyListObject> listArray;

	private RelativeLayout picLayout;
	/**
	 * Its tag is "Y" while a picture is shown and "N" after it is hidden.
	 */
	private ScalableImageView pictureImageView;

	private Button addMycalGoButton;

	private FoodCalorieStatiscticsObject foodCalorieStatiscticsObject;

	/**
	 * Passed to the parent refresh in clearDumpDB. Commit and delete paths set it to true before
	 * finishing; the back-confirm path sets it to false.
	 */
	public boolean reCalcStatsData = false;
	public ArrayList<String> initRowData = new ArrayList<>();

	// 광고 처리를 위하여
	private NativeAd nativeAd;
	/**
	 * Kept so the load callback can check isLoading() before showing the ad.
	 */
	private AdLoader adLoader;
	private static final String ADMOB_AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/2247696110";
	private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

	/**
	 * Sends one screen-view hit. It runs early in onCreate so mTracker is set before any commit
	 * thread sends events.
	 */
	public void setTracker() {
		mTracker = ((App) getApplication()).getDefaultTracker();
	    String SCREEN_NAME = "칼로리등록";
	    LogUtil.i("Setting screen name: " + SCREEN_NAME);//구글 애널리틱스
	    mTracker.setScreenName(SCREEN_NAME);
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Starts the Mobile Ads SDK. onCreate calls it only when App.ADMOB_YN_DIARY is set, and the
	 * completion status is ignored.
	 */
	private void addInitializing() {
		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});
	}

	/**
	 * Registers the headline, body, call-to-action and icon views, then fills them from the ad. A
	 * missing body or call-to-action is made INVISIBLE, which keeps its space. A missing icon is
	 * made GONE, which removes its space. The close icon in this layout is always hidden.
	 */
	private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		// Set the ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.findViewById(R.id.icon_close).setVisibility(View.GONE);

		// The headline is guaranteed to be in every NativeAd.
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// These assets aren't guaranteed to be in every NativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);
	}

	/**
	 * Builds a loader for one native ad per call and requests it. The load callback shows the ad,
	 * and load failures are ignored, so any ad already shown stays in place.
	 */
	private void refreshAd() {
		// Requests a new native ad and shows it in the placeholder when it is loaded.
		AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

		// Success path: the callback destroys stale ads, then inflates ad_unified_small and puts
		// it in fl_adplaceholder, replacing whatever was there.
		adLoader = builder.forNativeAd(
				new NativeAd.OnNativeAdLoadedListener() {
					// OnNativeAdLoadedListener implementation.
					@Override
					public void onNativeAdLoaded(NativeAd nativeAd) {
						// You must call destroy on old ads when you are done with them,
						// otherwise you will have a memory leak.
						// 해당 광고를 표시 하기 위해 반드시 OnNativeAdLoadedListener onNativeAdLoaded 함수를 구현해야 함
						if (isDestroyed()) {
							// The callback can arrive after the activity is gone; the ad is
							// released instead of being attached to a dead view tree.
							nativeAd.destroy();
							return;
						}
						// The ad shown before this one is released before the field is
						// overwritten, so each resume's reload does not keep old ads alive.
						if (DailyWriteActivity.this.nativeAd != null) {
							DailyWriteActivity.this.nativeAd.destroy();
						}
						// 광고를 성공적으로 로드했으며 사용할 수 있음.
						if (adLoader != null) {
							// The ad is stored and shown only when the loader reports that no load
							// is still in progress.
							if (!adLoader.isLoading()) {
								DailyWriteActivity.this.nativeAd = nativeAd;

								FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
								NativeAdView adView = (NativeAdView) getLayoutInflater()
										.inflate(R.layout.ad_unified_small, null);
								populateUnifiedNativeAdView(nativeAd, adView);
								frameLayout.removeAllViews();
								frameLayout.addView(adView);

								// The divider becomes visible together with the first ad placed.
								adLine.setVisibility(View.VISIBLE);
							}
						}
					}
				}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// 광고 로드 실패 시 별도 처리 없음
			}
		})
		.withNativeAdOptions(new NativeAdOptions.Builder()
				.setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build())
				.build())
		.build();

		VideoOptions videoOptions =
		new VideoOptions.Builder()
		.setStartMuted(false)
		.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
		.setVideoOptions(videoOptions)
		.build();

		builder.withNativeAdOptions(adOptions);

		// onResume calls this on every resume unless ads were closed today, so returning to the
		// screen can swap in a new ad.
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Saves the picked time as the slot's time row in the dump store, then shows it. For example,
	 * hour 7 and minute 5 become "07:05".
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String time = String.format("%02d:%02d", hourOfDay, minute);

			DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
			dbDiaryRowObject.setRegName(time);
			dbDiaryRowObject.setRegCalorie(0f);
			dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
			// A key outside the cases below, including 4, keeps the default kind 401.
			int kind = 401;
			switch (currentKey) {
				case 0 : kind = 401;
					break;
				case 1 : kind = 402;
					break;
				case 2 : kind = 403;
					break;
				case 3 : kind = 405;
					break;
				case 9 : kind = 406;
					break;
				case 8 : kind = 404;
					break;
			}
			dbDiaryRowObject.setRegKind(kind);
			// The dump store is reached through the table for the current date; the row's date is
			// the query-date string of that same date.
			DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
			// Removing before inserting keeps at most one time row per slot and date in the dump
			// store.
			dbManager.removeDailyDumpData(DBManager.getQueryDateName(currentDateObject), kind);
			dbManager.insertDailyRowDumpData(dbDiaryRowObject);
			dbManager.close();

			timeTextView.setText(time);
		}
	};


	/**
	 * The back key pressed while the memo has the keyboard only drops focus, which in turn fires
	 * the focus listener that saves the memo.
	 */
	private KeyEventEditText.OnBackPressListener onBackPressListener = new KeyEventEditText.OnBackPressListener() {

		@Override
		public void onBackPress() {
			contentsEditText.clearFocus();
		}
	};

	/**
	 * Order matters: instance and tracker are set first, then the views are bound, then the intent
	 * extras are read, and only then does init start loading. The whole body is caught as
	 * Throwable, so a missing date extra is logged and leaves the screen without data rather than
	 * crashing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			instance = this;

			setTracker();

			setContentView(R.layout.activity_daily_write);

			toolbar = findViewById(R.id.toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			picLayout = findViewById(R.id.activity_daily_write_picture_layout);
			pictureImageView = findViewById(R.id.activity_daily_picture_imageview);
			addPictureImageButton = findViewById(R.id.activity_daily_write_add_picture_button);
			addCalorieTextView = findViewById(R.id.activity_daily_write_add_cal_button);
			addMycalGoButton = findViewById(R.id.activity_daily_write_mycal_btn);
			timeTextView = findViewById(R.id.activity_daily_write_cal_time_textview);
			calSumTextView = findViewById(R.id.activity_daily_write_calsum_text);
			deleteImageButton = findViewById(R.id.activity_daily_picture_delete_imagebutton);
			contentsEditText = findViewById(R.id.activity_daily_write_edittext);
			searchKeywordEditText = findViewById(R.id.activity_daily_write_search_edittext);
			searchKeywordDelImageView = findViewById(R.id.activity_daily_write_search_keyword_del_btn);
			// The keyboard's search action opens CalorieAddActivity for this slot. The trimmed
			// keyword is passed when non-empty, and the field is cleared before the screen starts.
			// Returning true consumes every editor action, not only search.
			searchKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
					if (i == EditorInfo.IME_ACTION_SEARCH) {
						if (searchKeywordEditText.getText().toString().trim().length() > 0) {
							Intent intent = new Intent(DailyWriteActivity.this, CalorieAddActivity.class);
							intent.putExtra("INTENT_EXTRA_FOOD_TYPE", currentKey);
							intent.putExtra("INTENT_EXTRA_KEYWORD", searchKeywordEditText.getText().toString().trim());
							searchKeywordEditText.setText("");
							startActivity(intent);
						} else {
							Intent intent = new Intent(DailyWriteActivity.this, CalorieAddActivity.class);
							intent.putExtra("INTENT_EXTRA_FOOD_TYPE", currentKey);
							startActivity(intent);
						}
					}
					return true;
				}
			});

			listView = findViewById(R.id.activity_daily_recyclerview);
			noHaveText = findViewById(R.id.no_have_list);

			// Scrolling is disabled in both directions, so the list never scrolls by itself.
			LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
				@Override
				public boolean canScrollHorizontally() {
					return false;
				}
			};
			listView.setLayoutManager(layoutManager);
			// Fixed size lets the RecyclerView skip relayout when only the adapter contents
			// change.
			listView.setHasFixedSize(true);

			progressBar = findViewById(R.id.activity_daily_progressbar);
			confirmButton = findViewById(R.id.activity_community_write_register_imagebutton);
			boardWriteButton = findViewById(R.id.activity_community_write_board_register_imagebutton);
			deleteDataButton = findViewById(R.id.activity_community_write_delete_imagebutton);

			adLine = findViewById(R.id.ad_line);
			adLine.setVisibility(View.GONE);

			timeTextView.setOnClickListener(this);

			addPictureImageButton.setOnClickListener(this);
			addCalorieTextView.setOnClickListener(this);
			addMycalGoButton.setOnClickListener(this);
			deleteImageButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
			boardWriteButton.setOnClickListener(this);
			deleteDataButton.setOnClickListener(this);
			searchKeywordDelImageView.setOnClickListener(this);

			contentsEditText.setOnBackPressListener(onBackPressListener);
			// On focus loss, a non-empty trimmed memo replaces the dump row of kind
			// 300+currentKey, and an empty memo deletes that row. For key 8, that is kind 308.
			// Errors are logged and not shown.
			contentsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					try {
						LogUtil.e("v = " + v.toString() + ", hasFocus = " + hasFocus);
						if (!hasFocus) {
							if (contentsEditText.getText().toString().trim().length() > 0) {
								DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
								dbDiaryRowObject.setRegName(contentsEditText.getText().toString().trim());
								dbDiaryRowObject.setRegCalorie(0f);
								dbDiaryRowObject.setRegKind(300 + currentKey);
								dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
								DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
								dbManager.removeDailyDumpData(DBManager.getQueryDateName(currentDateObject), 300 + currentKey);
								dbManager.insertDailyRowDumpData(dbDiaryRowObject);
								dbManager.close();
							} else {
								DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
								dbManager.removeDailyDumpData(DBManager.getQueryDateName(currentDateObject), 300 + currentKey);
								dbManager.close();
							}
							contentsEditText.clearFocus();
						}
					} catch (Throwable t) {
						LogUtil.e(t);
					}
				}
			});
			// The intent object is read once here and copied field by field below. Later changes
			// to currentDateObject do not touch the intent's instance.
			intentDateObject = (DateObject) getIntent().getSerializableExtra(INTENT_EXTRA_DATE_OBJECT);
			LogUtil.d("intentDateObject = " + intentDateObject);
			currentKey = getIntent().getIntExtra(INTENT_EXTRA_KEY_OBJECT, 0);

			currentDateObject = new DateObject();
			currentDateObject.setYear(intentDateObject.getYear());
			currentDateObject.setMonth(intentDateObject.getMonth());
			currentDateObject.setDay(intentDateObject.getDay());

			LogUtil.d("currentDateObject = " + currentDateObject);
			LogUtil.d("currentKey = " + currentKey);

			// init loads on a background thread. Its UI callback sets isInitialized last, so a
			// resume before that skips setLayoutData.
			init();

			if (App.ADMOB_YN_DIARY) {
				addInitializing();
			}

		} catch (Throwable t) {
			LogUtil.e(t);
		}
		// Runs outside the try, so insets and bar colours are applied even if setup above failed.
		bottomNavigationSetting();
	}

	/**
	 * Sum of item calories, each truncated to int, for the loaded list. For example, 120.7 and
	 * 80.2 give 120 + 80 = 200. Background loaders write it and the UI thread reads it.
	 */
	private int calSum = 0;
	/**
	 * Number of items counted. It separates "items totalling 0 kcal", shown as "(0kcal)", from "no
	 * items", shown as an empty label.
	 */
	private int calCount = 0;


	/**
	 * Pads the root's bottom by the system-bar inset so content sits above the navigation bar, and
	 * makes that bar white. On API 26 and up, the light status and navigation flags switch the bar
	 * icons to dark so they stay visible on white.
	 */
	private void bottomNavigationSetting() {
		CoordinatorLayout rootLayout = this.findViewById(R.id.coordinatorLayout);
		ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
			return insets;
		});
		getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View decor = getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}


	@Override
	protected void onDestroy() {
		// Runs before instance is cleared and before super, while currentDateObject is still
		// usable for the table name and picture path.
		clearDumpDB();
		instance = null;
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	// 이 액티비티가 종료될때에는 다이어리 데이터-추가등록 데이터들을 모두 삭제하도록 해야 해용
	private void clearDumpDB() {
		// Drops every dump row and the dump picture when the screen closes, so uncommitted edits
		// are discarded. It first tells DailyActivity, or failing that MainActivity when it is
		// showing DailyDetailV3Fragment, to refresh totals with reCalcStatsData. Every exception
		// here is swallowed.
		try {
			DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
			dbManager.deleteAllDumpDb();
			dbManager.close();

			// Only one parent is notified: DailyActivity wins when both instances exist.
			if (DailyActivity.instance != null) {
				DailyActivity.instance.updateFoodAndSportCalorie(reCalcStatsData);
			} else {
				if (MainActivity.instance != null && MainActivity.instance.currentFragment instanceof DailyDetailV3Fragment) {
					MainActivity.instance.updateFoodAndSportCalorie(currentDateObject, reCalcStatsData);
				}
			}

			// The committed picture (same name without "_dump") is left untouched; only the
			// scratch copy is removed.
			File fileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
			LogUtil.d("fileDump = " + fileDump);
			if (fileDump.exists()) {
				fileDump.delete();
			}
		} catch (Exception e) {
			;
		}
	}


	@Override
	protected void onResume() {
		LogUtil.d();
		// Re-reads the dump store after the first load, so dump rows added while another screen
		// was in front, for example through addDailyFoodAndSport, appear on return.
		if (isInitialized) {
			setLayoutData();
		}
		// 오늘 광고를 닫은 경우에는 광고를 불러오지 않음
		SharedPreferences pref = getSharedPreferences("Diet", MODE_PRIVATE);
		// An ad is requested unless the stored close day equals today's DateUtil.getDate() string.
		String closeAdDay = pref.getString("PREFERENCE_KEY_ADMOB_DIARY_CLOSE_DAY", "");
		boolean showAdYn = !closeAdDay.equals(DateUtil.getDate());
		if (showAdYn) {
			refreshAd();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Confirming discards the edits. reCalcStatsData becomes false and finish() leads to
		// onDestroy, which clears the dump copies. The toolbar's back arrow routes here too.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_cancel_data));
		builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				reCalcStatsData = false;
				finish();
			}
		});
		builder.setNegativeButton(getString(R.string.string_cancel), null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from the picture picker. It carries either one File plus an optional content Uri,
		// or a list of media-store items.
		if (requestCode == CommunityPicturePopupActivity.REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				File file = (File) data.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE);
				Uri contentUri = data.getParcelableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_URI);
				if (BuildConfig.LOGING) LogUtil.d("onActivityResult::contentUri=" + contentUri);
				// A File result is used directly; otherwise the first selected item's path and Uri
				// are used. The picker was opened with maxcount 1.
				if (file != null) {
					responsePictureImageView(file, contentUri);
				} else {
					ArrayList<ImageInMediaStoreData> selectedItems = data.getParcelableArrayListExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_ARRAYLIST);
					LogUtil.d("onActivityResult::selectedItems=" + selectedItems);
					if (selectedItems != null) {
						ImageInMediaStoreData image = selectedItems.get(0);
						file = new File(image.get_imgPath());
						responsePictureImageView(file, image.get_Uri()); 
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the clicked view with each bound field. Any Throwable is logged
		// without feedback to the user.
		LogUtil.d("v = " + v);
		try {
			if (v.equals(addPictureImageButton)) {
				// Opens the picker for a single image with its delete option turned off; the
				// result arrives in onActivityResult.
				Intent intent = new Intent(this, CommunityPicturePopupActivity.class);
				intent.putExtra("maxcount", 1);
				intent.putExtra(CommunityPicturePopupActivity.INTENT_KEY_BOOLEAN_DELETE_USE, false);
				startActivityForResult(intent, CommunityPicturePopupActivity.REQUEST_CODE);
			} else if (v.equals(addCalorieTextView)) {
				if (searchKeywordEditText.getText().toString().trim().length() > 0) {
					Intent intent = new Intent(DailyWriteActivity.this, CalorieAddActivity.class);
					intent.putExtra("INTENT_EXTRA_FOOD_TYPE", currentKey);
					intent.putExtra("INTENT_EXTRA_KEYWORD", searchKeywordEditText.getText().toString().trim());
					searchKeywordEditText.setText("");
					startActivity(intent);
				} else {
					Intent intent = new Intent(DailyWriteActivity.this, CalorieAddActivity.class);
					intent.putExtra("INTENT_EXTRA_FOOD_TYPE", currentKey);
					startActivity(intent);
				}
			} else if (v.equals(deleteImageButton)) {
				// Removes only the dump picture. The committed file stays until a commit, which
				// deletes it when no dump picture exists.
				File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
				LogUtil.d("fileNew = " + fileNew);
				if (fileNew.exists()) {
					fileNew.delete();
				}
				picLayout.setVisibility(View.GONE);
				pictureImageView.setTag("N");
			} else if (v.equals(confirmButton)) {
				// Clearing focus first fires the memo focus listener, so the memo is written to
				// the dump store before the upload reads it.
				contentsEditText.clearFocus();
				netReqContentsUpload();
			} else if (v.equals(deleteDataButton)) {
				netReqContentsDelete();
			} else if (v.equals(boardWriteButton)) {
				netReqContentsUploadToBoard();
			} else if (v.equals(timeTextView)) {
				// The picker starts at the current time, or at the time in the label unless the
				// label holds "시간". For example, "19:30" parses to 19 and 30. A parse failure is
				// logged and the current time is kept. The last argument selects a 12-hour picker.
				GregorianCalendar cal = new GregorianCalendar();
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				try {
					if (!timeTextView.getText().equals("시간")) {
						String[] timeBuffer = timeTextView.getText().toString().trim().split(":");
						hour = Integer.parseInt(timeBuffer[0]);
						minute = Integer.parseInt(timeBuffer[1]);
					}
				} catch (Exception e) {
					LogUtil.e(e);
				}
				TimePickerDialog timePickerDlg = new TimePickerDialog(this, timeSetListener, hour, minute, false);
				timePickerDlg.show();
			} else if (v.equals(addMycalGoButton)) {
				// Same screen as the add button, with an extra flag asking it to open the personal
				// calorie section.
				Intent intent = new Intent(DailyWriteActivity.this, CalorieAddActivity.class);
				intent.putExtra("INTENT_EXTRA_FOOD_TYPE", currentKey);
				intent.putExtra("INTENT_EXTRA_MYCAL_OPEN", true);
				startActivity(intent);
			} else if (v.equals(searchKeywordDelImageView)) {
				searchKeywordEditText.setText("");
				searchKeywordEditText.clearFocus();
			}
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}


	// init() 완료 후 onResume()에서 setLayoutData()로 다시 불러오도록 하기 위한 플래그
	private boolean isInitialized = false;

	/**
	 * Intent's date as received; only its fields are copied into currentDateObject.
	 */
	private DateObject intentDateObject;

	// currentKey : 0 > 아침, 1 > 점심, 2 > 저녁, 3 > 오후간식, 4 > 운동, 8 > 오전간식, 9 > 야식
	public void init() {
		// First load. On a worker thread, it empties the dump store and copies the slot's
		// committed memo, item and time rows into it, summing item calories on the way, and copies
		// the committed picture to the "_dump" file. On the UI thread, it sets the title, calorie
		// label and picture, then reads the rows back from the dump store to fill the memo, list
		// and time. It also picks the register or edit button mode and finally sets isInitialized.
		try {
            LogUtil.d("setLayoutData()");
			progressBar.setVisibility(View.VISIBLE);

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Loaded again on each load; it is used here only for logging.
					profile = ProfileObject.getProfileObjectFileRead();
					LogUtil.d("profile = " + profile.toString());

					LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));
					DBManager manager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
					// Clearing first keeps rows left in the dump store from mixing with this
					// slot's fresh copy.
					manager.deleteAllDumpDb();

					ArrayList<DBDiaryRowObject> mainData = new ArrayList<>();
					ArrayList<DBDiaryRowObject> listData = new ArrayList<>();
					ArrayList<DBDiaryRowObject> dumpTimeData = new ArrayList<>();
					// Totals are reset before summing, since the fields persist between loads.
					calSum = 0;
					calCount = 0;
					// Reads committed rows (selectDailyRow) for the three kinds of the slot. Key 4
					// reads no time row, so its dumpTimeData stays an empty list.
					switch (currentKey) {
						case 0 : mainData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									300);
								listData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									0);
                            dumpTimeData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									401
									);
							break;
						case 1 : mainData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									301);
								listData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									1);
                            dumpTimeData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									402
									);
							break;
						case 2 : mainData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									302);
								listData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									2);
                            dumpTimeData = manager.selectDailyRow(
                                    DBManager.getQueryDateName(currentDateObject),
                                    403
                                    );
							break;
						case 3: mainData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									303);
								listData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
									3);
							dumpTimeData = manager.selectDailyRow(
									DBManager.getQueryDateName(currentDateObject),
									405
							);
							break;
						case 4 : mainData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
								304);
								listData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
								4);
							break;
						case 8: mainData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
								308);
							listData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
								8);
							dumpTimeData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
								404
								);
							break;
						case 9: mainData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
								309);
								listData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
								9);
							dumpTimeData = manager.selectDailyRow(
								DBManager.getQueryDateName(currentDateObject),
                                 406
                                 );
							break;
					}
					ArrayList<DailyListObject> initData = new ArrayList<>();
					ArrayList<DailyListObject> newListData = new ArrayList<>();

					// Committed rows are copied into the dump store so every later edit works on
					// the copy until a commit.
					if (mainData != null && mainData.size() > 0) {
						for (DBDiaryRowObject diaryObject : mainData) {
							manager.insertDailyRowDumpData(diaryObject);
						}
					}
					if (listData != null && listData.size() > 0) {
						for (DBDiaryRowObject diaryObject : listData) {
							try {
								// Each calorie is cast to int before adding, so fractions are
								// dropped per item rather than from the total.
								calSum = calSum + (int) diaryObject.getRegCalorie();
								calCount++;
							} catch (Exception e) {
								LogUtil.e(e);
							}
							manager.insertDailyRowDumpData(diaryObject);
						}
					}

					if (dumpTimeData != null && dumpTimeData.size() > 0) {
						for (DBDiaryRowObject diaryObject : dumpTimeData) {
							manager.insertDailyRowDumpData(diaryObject);
						}
					}

					manager.close();

					// The committed picture (date_key) is copied byte by byte to date_key_dump,
					// overwriting any earlier dump. Copy errors are only printed.
					File fileOld = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey);
					File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
					LogUtil.d("fileOld = " + fileOld);
					LogUtil.d("fileNew = " + fileNew);
					if (fileOld.exists()) {
						try {
							FileInputStream inputStream = new FileInputStream(fileOld);
							FileOutputStream outputStream = new FileOutputStream(fileNew);

							int len = 0;
							byte[] buf = new byte[1024];
							while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
								outputStream.write(buf, 0, len);
							}
							outputStream.close();
							inputStream.close();
						} catch(Exception e) {
							e.printStackTrace();
						}
					}

					LogUtil.d("mainData size = " + (mainData == null ? null : mainData.size()) );
					LogUtil.d("listData size = " + (listData == null ? null : listData.size()) );

					// UI work runs in this Runnable; the two lists created above are filled inside
					// it and then used for the list and button state.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Titles for the handled keys; any other key leaves the toolbar title
							// unchanged.
							switch (currentKey) {
								case 0: toolbar.setTitle("아침식사");
									break;
								case 1: toolbar.setTitle("점심식사");
									break;
								case 2: toolbar.setTitle("저녁식사");
									break;
								case 3: toolbar.setTitle("오후간식");
									break;
								case 9: toolbar.setTitle("야식");
									break;
								case 8: toolbar.setTitle("오전간식");
									break;
								case 4: toolbar.setTitle("운동");
									break;
							}

							// With sum 200, the label reads "(200kcal)". Items summing to 0 give
							// "(0kcal)", and no items give an empty label.
							if (calSum > 0) {
								calSumTextView.setText("(" + calSum + "kcal)");
							} else {
								if (calCount > 0) {
									calSumTextView.setText("(" + calSum + "kcal)");
								} else {
									calSumTextView.setText("");
								}
							}
							// Shows the dump picture that was just copied, if any.
							setPictureImageView();

							boolean dumpDataExist = false;

							try {
								// The rows are read back from the dump store
								// (selectDailyRowDumpData), not taken from the committed lists
								// above, so the screen shows exactly what a commit would write.
								DBManager databaseManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));

								ArrayList<DBDiaryRowObject> mainData = new ArrayList<>();
								ArrayList<DBDiaryRowObject> dbListData = new ArrayList<>();
								ArrayList<DBDiaryRowObject> dbDumpTimeData = new ArrayList<>();

								switch (currentKey) {
									case 0 : mainData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											300);
										dbListData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											0);
										dbDumpTimeData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											401
											);
										break;
									case 1 : mainData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											301);
										dbListData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											1);
										dbDumpTimeData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											402
											);
										break;
									case 2 : mainData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											302);
										dbListData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											2);
										dbDumpTimeData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											403
											);
										break;
									case 3: mainData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											303);
										dbListData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											3);
										dbDumpTimeData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											405
											);
										break;
									case 4: mainData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											304);
										dbListData = databaseManager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											4);
										break;
									case 8: mainData = databaseManager.selectDailyRowDumpData(
										DBManager.getQueryDateName(currentDateObject),
										308);
										dbListData = databaseManager.selectDailyRowDumpData(
										DBManager.getQueryDateName(currentDateObject),
										8);
										dbDumpTimeData = databaseManager.selectDailyRowDumpData(
										DBManager.getQueryDateName(currentDateObject),
											404
									);
										break;
									case 9: mainData = databaseManager.selectDailyRowDumpData(
										DBManager.getQueryDateName(currentDateObject),
										309);
										dbListData = databaseManager.selectDailyRowDumpData(
										DBManager.getQueryDateName(currentDateObject),
										9);
										dbDumpTimeData = databaseManager.selectDailyRowDumpData(
										DBManager.getQueryDateName(currentDateObject),
										406 
									);
										break;
								}

								if (mainData != null && mainData.size() > 0) {
									// The memo box shows the first memo row's text.
									contentsEditText.setText(mainData.get(0).getRegName());
									for (DBDiaryRowObject obj: mainData) {
										DailyListObject listObj = new DailyListObject();
										listObj.setDiaryRow(obj);
										// initData is used below only to decide between register
										// and edit mode.
										initData.add(listObj);
									}
								}
								if (dbListData != null && dbListData.size() > 0) {
									for (DBDiaryRowObject listObj: dbListData) {
										DailyListObject obj = new DailyListObject();
										obj.setDiaryRow(listObj);
										newListData.add(obj);
									}
								}

								// The slot's first time row sets the label. Without one, key 4
								// hides the label, and other keys stamp the current time into the
								// dump store, so a commit writes a time row. For example, 8:04
								// becomes "08:04".
								if (dbDumpTimeData != null && dbDumpTimeData.size() > 0) {
                                    timeTextView.setText(dbDumpTimeData.get(0).getRegName());
								} else {
									if (currentKey == 4) {
										timeTextView.setVisibility(View.GONE);
									} else {
										LogUtil.e("EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
										GregorianCalendar cal = new GregorianCalendar();
										int hour = cal.get(Calendar.HOUR_OF_DAY);
										int minute = cal.get(Calendar.MINUTE);

										String time = String.format("%02d:%02d", hour, minute);

										DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
										dbDiaryRowObject.setRegName(time);
										dbDiaryRowObject.setRegCalorie(0f);
										dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
										int kind = 401;
										switch (currentKey) {
											case 0 : kind = 401;
												break;
											case 1 : kind = 402;
												break;
											case 2 : kind = 403;
												break;
											case 3 : kind = 405;
												break;
											case 9 : kind = 406;
												break;
											case 8 : kind = 404;
												break;
										}
										dbDiaryRowObject.setRegKind(kind);
										databaseManager.close();
										databaseManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
										databaseManager.insertDailyRowDumpData(dbDiaryRowObject);
										timeTextView.setText(time); // 데이터 베이스에도 넣어주자
									}
								}

								File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
								// An existing dump picture counts as saved data, just like memo or
								// item rows.
								dumpDataExist = fileNew.exists();
								databaseManager.close();
							} catch (Exception e) {
								LogUtil.e(e);
							}

							// With any memo row, item or picture, the confirm button reads "edit"
							// and delete is shown; otherwise it reads "register" and delete is
							// hidden.
							if (initData.size() > 0 || newListData.size() > 0 || dumpDataExist) {
								confirmButton.setText(R.string.string_edit);
								deleteDataButton.setVisibility(View.VISIBLE);
							} else {
								confirmButton.setText(R.string.string_community_regist);
								deleteDataButton.setVisibility(View.GONE);
							}

							// The previous list is emptied before being replaced; a new adapter is
							// built for the new list on every load.
							if (listArray != null) {
								listArray.clear();
								listArray = null;
							}
							listArray = newListData;

							listAdapter = new DailyWriteListNewAdapter(DailyWriteActivity.this, listArray);
							listView.setAdapter(listAdapter);

							if (listArray.size() > 0) {
								showHaveList();
							} else {
								showNoHaveList();
							}

							listAdapter.notifyDataSetChanged();
							progressBar.setVisibility(View.GONE);


							// The board button is shown only after the first load finishes.
							boardWriteButton.setVisibility(View.VISIBLE);

							// Set last, so onResume triggers setLayoutData only once this first
							// load is complete.
							isInitialized = true;
						}
					});
				}
			});

			thread.start();

		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}

	/**
	 * Reload used on resume. It works like init but reads only the dump store, never clears it and
	 * never copies the picture, so edits made on this screen survive. It also does not change the
	 * confirm button's label or the delete button's visibility.
	 */
	public void setLayoutData() {
		try {
			LogUtil.d("setLayoutData()");
			progressBar.setVisibility(View.VISIBLE);

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					profile = ProfileObject.getProfileObjectFileRead();
					LogUtil.d("profile = " + profile.toString());

					LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));
					DBManager manager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));

					ArrayList<DBDiaryRowObject> mainData = new ArrayList<>();
					ArrayList<DBDiaryRowObject> listData = new ArrayList<>();
					ArrayList<DBDiaryRowObject> dumpTimeData = new ArrayList<>();
					calSum = 0;
					calCount = 0;
					// Same kind mapping as init, read from the dump store; key 4 again reads no
					// time row.
					switch (currentKey) {
						case 0 : mainData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									300);
								listData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									0);
                            dumpTimeData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									401
									);
							break;
						case 1 : mainData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									301);
								listData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									1);
                            dumpTimeData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									402
									);
							break;
						case 2 : mainData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									302);
								listData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									2);
                            dumpTimeData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									403
									);
							break;
						case 3: mainData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									303);
								listData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									3);
							dumpTimeData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
									405
									);
                                break;
						case 4 : mainData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
								304);
								listData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
								4
                        );
							break;
						case 8 : mainData = manager.selectDailyRowDumpData(
							DBManager.getQueryDateName(currentDateObject),
							308);
								listData = manager.selectDailyRowDumpData(
							DBManager.getQueryDateName(currentDateObject),
							8);
                            dumpTimeData = manager.selectDailyRowDumpData(
							DBManager.getQueryDateName(currentDateObject),
								404
									);
							break;
						case 9: mainData = manager.selectDailyRowDumpData(
							DBManager.getQueryDateName(currentDateObject),
							309);
								listData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
								9);
							dumpTimeData = manager.selectDailyRowDumpData(
								DBManager.getQueryDateName(currentDateObject),
								406
								);
							break;
					}
					ArrayList<DailyListObject> initData = new ArrayList<>();
					ArrayList<DailyListObject> newListData = new ArrayList<>();

					manager.selectDailyRowDumpData(
							DBManager.getQueryDateName(currentDateObject),
							6
					);

					// initData is filled here but not used by the UI part below.
					if (mainData != null && mainData.size() > 0) {
						for (DBDiaryRowObject diaryObject : mainData) {
							DailyListObject obj = new DailyListObject();
							obj.setDiaryRow(diaryObject);
							initData.add(obj);
						}
					}
					// Sums and counts the items with the same per-item int truncation as init, and
					// wraps each row for the adapter.
					if (listData != null && listData.size() > 0) {
						for (DBDiaryRowObject diaryObject : listData) {
							try {
								calSum = calSum + (int) diaryObject.getRegCalorie();
								calCount++;
							} catch (Exception e) {
								LogUtil.e(e);
							}
							DailyListObject obj = new DailyListObject();
							obj.setDiaryRow(diaryObject);
							newListData.add(obj);
						}
					}

					manager.close();

					LogUtil.d("mainData size = " + (mainData == null ? null : mainData.size()) );
					LogUtil.d("listData size = " + (listData == null ? null : listData.size()) );

					// dumpTimeData is reassigned in the switch, so it is not effectively final;
					// this copy lets the inner Runnable capture it.
					ArrayList finalDumpTimeData = dumpTimeData;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            // Same time handling as init: a stored time is shown; key 4 hides the
                            // label; other keys get the current time stamped into the dump store.
                            if (finalDumpTimeData != null && finalDumpTimeData.size() > 0) {
                                timeTextView.setText(((DBDiaryRowObject) finalDumpTimeData.get(0)).getRegName());
                            } else {
								if (currentKey == 4) {
									timeTextView.setVisibility(View.GONE);
								} else {
									LogUtil.e("EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
									GregorianCalendar cal = new GregorianCalendar();
									int hour = cal.get(Calendar.HOUR_OF_DAY);
									int minute = cal.get(Calendar.MINUTE);

									String time = String.format("%02d:%02d", hour, minute);

									DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
									dbDiaryRowObject.setRegName(time);
									dbDiaryRowObject.setRegCalorie(0f);
									dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
									int kind = 401;
									switch (currentKey) {
										case 0 : kind = 401;
											break;
										case 1 : kind = 402;
											break;
										case 2 : kind = 403;
											break;
										case 3 : kind = 405;
											break;
										case 9 : kind = 406;
											break;
										case 8 : kind = 404;
											break;
									}
									dbDiaryRowObject.setRegKind(kind);
									DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
									dbManager.insertDailyRowDumpData(dbDiaryRowObject);
									dbManager.close();
									timeTextView.setText(time); // 데이터 베이스에도 넣어주자
								}
                            }

							// Same label rule as init: "(sum kcal)" when items exist, empty text
							// when there are none.
							if (calSum > 0) {
								calSumTextView.setText("(" + calSum + "kcal)");
							} else {
								if (calCount > 0) {
									calSumTextView.setText("(" + calSum + "kcal)");
								} else {
									calSumTextView.setText("");
								}
							}
							setPictureImageView();

							// The old list is emptied and a new adapter is bound, so items added
							// on other screens replace the whole displayed list.
							if (listArray != null) {
								listArray.clear();
								listArray = null;
							}
							listArray = newListData;

							listAdapter = new DailyWriteListNewAdapter(DailyWriteActivity.this, listArray);
							listView.setAdapter(listAdapter);

							if (listArray.size() > 0) {
								showHaveList();
							} else {
								showNoHaveList();
							}

							listAdapter.notifyDataSetChanged();
							progressBar.setVisibility(View.GONE);
						}
					});
				}
			});

			thread.start();

		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}

	/**
	 * Shows a newly picked picture and saves it as the slot's dump picture. It resolves a content
	 * Uri from the path when none was given, reads the EXIF orientation, and decodes the image. It
	 * then scales the image to at most 960 px wide, rotates it upright, and writes it as JPEG
	 * quality 100 to the "_dump" file. When neither the file nor a Uri is usable, the picture area
	 * is hidden and its tag set to "N".
	 */
	public void responsePictureImageView(File file, Uri contentUri) {
		try {
			LogUtil.d("file = " + file);
			if (contentUri == null) {
				contentUri = AndroidUtil.getImageContentUri(this, file.getAbsolutePath());
				if (BuildConfig.LOGING) LogUtil.d("responsePictureImageView::Uri = " + contentUri);
			}
			if ((file == null || !file.exists()) && contentUri == null) {
				picLayout.setVisibility(View.GONE);
				pictureImageView.setTag("N");
				return;
			}
			DateUtil.getDateTimeMills();
			// ExifInterface, Orientation 가져오기 시작 ///////////////////////////////////////////// [s]
			int orientation = ExifInterface.ORIENTATION_UNDEFINED;

			// A failed EXIF read is printed, and orientation then stays ORIENTATION_UNDEFINED, so
			// no rotation is applied.
			ExifInterface exif = null;
			try {
				// Below API 29, or without a Uri, EXIF comes from the file path. On API 29 and up
				// it is read through the content resolver stream, because scoped storage can block
				// direct path access.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || contentUri == null) {
					if (BuildConfig.LOGING) LogUtil.d("ExifInterface::29미만!");
					exif = new ExifInterface(file.getAbsolutePath());
				} else {
					if (BuildConfig.LOGING) LogUtil.d("ExifInterface::29이상");
					InputStream in = getContentResolver().openInputStream(contentUri);		
					if(in != null) { 
						exif = new ExifInterface(in);
						in.close();
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Bitmap bitmap = null;
			try {
				LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
				LogUtil.i("file.length() = " + file.length());

				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);

				// Images without an orientation tag read as ORIENTATION_NORMAL and fall to the
				// no-rotation branch below.
				orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

				LogUtil.i("orientation = " + orientation);
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
			} catch (Throwable t) {
				LogUtil.e(t);
			}
			// ExifInterface, Orientation 가져오기 끝 ///////////////////////////////////////////// [e]

			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which halves the
			// decode memory of large photos.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			options.inPurgeable = true;

			Bitmap src = null;
			try {
				// Decodes from the path when no Uri exists; otherwise it decodes from the content
				// stream, which is then closed.
				if (contentUri == null) {
					src = BitmapFactory.decodeFile(file.getAbsolutePath(), options);		
				} else {
					InputStream in = getContentResolver().openInputStream(contentUri);
					src = BitmapFactory.decodeStream(in,null,options);		
					if (in != null) in.close();
				} 		
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			LogUtil.e("src.width = "+src.getWidth()+", h = "+src.getHeight());

			// The width is capped at 960 px, and smaller images keep their width. An 800x600 image
			// stays 800x600.
			int srcWidth = 960;
			if (src.getWidth() < 960) {
				srcWidth = src.getWidth();
			}
			// The height keeps the aspect ratio with integer division. For example, 3024x4032
			// becomes 960 x (960*4032/3024) = 960x1280.
			Bitmap bitmap1 = Bitmap.createScaledBitmap(src, srcWidth, (srcWidth * src.getHeight()) / src.getWidth(),true);
			LogUtil.e("bitmap.width = "+bitmap1.getWidth()+", h = "+bitmap1.getHeight());

			// Rotation is applied to the pixels here, after scaling. setPictureImageView later
			// reads EXIF from the saved file, and only the pixels carry the rotation.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_180:
					bitmap = ImageUtils.getRotatedBitmap(bitmap1, 180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					bitmap = ImageUtils.getRotatedBitmap(bitmap1, 90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					bitmap = ImageUtils.getRotatedBitmap(bitmap1, 270);
					break;
				default :
					bitmap = bitmap1;
			}

			picLayout.setVisibility(View.VISIBLE);
			pictureImageView.setImageBitmap(bitmap);
			pictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pictureImageView.setTag("Y");

			// Each new pick overwrites the single dump picture, so the slot holds one picture at a
			// time.
			File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
			FileOutputStream outStream = null;
			try {
				//		자 이미지뷰에 일기 이미지 하나만 넣을 수 있도록 하고 dump 이미지에 넣어 놓는다.
				outStream = new FileOutputStream(fileNew);
				// JPEG at quality 100 is written to the dump path. The committed picture is
				// replaced only when the slot is committed.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.close();
			} catch(Throwable t) {
				LogUtil.e(t);
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Throwable ttt) {
						LogUtil.e(ttt);
					}
				}
			}
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}

	/**
	 * Displays the slot's "_dump" picture, hiding the area when the file does not exist. It reads
	 * EXIF orientation and size, decodes at full or half resolution, rotates by the orientation,
	 * and shows the result cropped to fill the view.
	 */
	public void setPictureImageView() {
		File file = null;
		try {
			// 현재 날짜와 키에 해당하는 dump 이미지 파일
			file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
			LogUtil.d("file = " + file);
			if (!file.exists()) {
				picLayout.setVisibility(View.GONE);
				pictureImageView.setTag("N");
				return;
			}

			// ExifInterface, Orientation 가져오기 시작 ///////////////////////////////////////////// [s]
			int orientation = ExifInterface.ORIENTATION_UNDEFINED;
			// These stay 0 if the EXIF size tags are missing or unparsable, which selects full
			// resolution below.
			int ImageWidth = 0; // 이미지 가로
			int ImageLength = 0; // 이미지 세로

			ExifInterface exif;
			try {
				LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
				LogUtil.i("file.length() = " + file.length());
				exif = new ExifInterface(file.getAbsolutePath());

				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
				LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);

				orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				// Integer.parseInt throws on a missing tag. The catch keeps whatever orientation
				// was already read and leaves the size at 0.
				ImageWidth = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
				ImageLength = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				LogUtil.i("orientation = " + orientation);
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + ImageLength);
				LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + ImageWidth);
			} catch (Throwable t) {
				LogUtil.e(t);
			}
			// ExifInterface, Orientation 가져오기 끝 ///////////////////////////////////////////// [e]

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// A sample size of 2 halves each side when either side exceeds 1500. For example,
			// 2000x1500 decodes as 1000x750, while 1280x960 decodes at full size.
			if (ImageWidth <= 1500 && ImageLength <= 1500) {
				options.inSampleSize = 1;
			} else {
				options.inSampleSize = 2;
			}
			options.inPurgeable = true;
			LogUtil.d("options.inSampleSize = " + options.inSampleSize);
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

			// Only the three rotate tags change the bitmap; any other value shows it as decoded.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_180:
					bitmap = ImageUtils.getRotatedBitmap(bitmap, 180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					bitmap = ImageUtils.getRotatedBitmap(bitmap, 90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					bitmap = ImageUtils.getRotatedBitmap(bitmap, 270);
					break;
			}

			// The tag "Y" records that a picture is currently displayed.
			picLayout.setVisibility(View.VISIBLE);
			pictureImageView.setImageBitmap(bitmap);
			pictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pictureImageView.setTag("Y");
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}


	/**
	 * Public entry that adds one food or exercise row to the dump store for this screen's date.
	 * The row's date is overwritten with the current query date. Nothing is committed until
	 * confirm or the board button, and the list shows the row after the next setLayoutData.
	 */
	public void addDailyFoodAndSport(DBDiaryRowObject rowObject) {
		try {
			LogUtil.d("rowObject = " + rowObject.toString());
			DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
			rowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
			dbManager.insertDailyRowDumpData(rowObject);
			dbManager.close();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}

	/**
	 * Updates a row in the dump store; which stored row matches is decided inside
	 * DBManager.updateDailyRowDumpData.
	 */
	public void updateDailyFoodAndSport(DBDiaryRowObject row) {
		try {
			LogUtil.d("row = " + row);
			DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
			dbManager.updateDailyRowDumpData(row);
			dbManager.close();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}

	/**
	 * Returns the live field, not a copy, so changes made by a caller change the date this screen
	 * reads and writes.
	 */
	public DateObject getCurrentDateObject() {
		return currentDateObject;
	}

	/**
	 * Stores a note row of kind 6 with zero calories for the current date. It uses
	 * insertDailyDiteNoteRowData rather than the dump-row insert used by the other editors here.
	 */
	public void addDailyDiteNoteContents(String msg) {
		try {
			DBDiaryRowObject rowObject = new DBDiaryRowObject();
			rowObject.setRegName(msg);
			rowObject.setRegCalorie(0f);
			rowObject.setRegKind(6);
			rowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
			DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
			dbManager.insertDailyDiteNoteRowData(rowObject);
			dbManager.close();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}

	/**
	 * Removes the note rows for the current query date through removeDailyDiteNoteRowData.
	 */
	public void deleteDailyDiteNoteContents() {
		try {
			DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
			dbManager.removeDailyDiteNoteRowData(DBManager.getQueryDateName(currentDateObject));
			dbManager.close();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}

	/**
	 * Confirm handler. It refuses when the memo is empty, there are no items and no dump picture.
	 * When logged in, it checks the network and asks for confirmation, then a worker thread
	 * commits the dump data, uploads a multipart form, and closes only when the server answers
	 * RESULT "Y". When logged out, it commits locally behind a loading dialog and always closes.
	 */
	private void netReqContentsUpload() {
		File fileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
		// The memo box, the item list and the dump picture are each enough content on their own to
		// pass this check.
		if (contentsEditText.getText().toString().trim().length() == 0 && listArray.size() == 0 && !fileDump.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.message_enter_contents));
			builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					contentsEditText.requestFocus();
				}
			});
			builder.show();
			return;
		}
		// Only this branch talks to the server; the logged-out branch below does the same local
		// commit without any upload.
		if (App.isLogin()) {
			// 네트워크 on/off 상태 체크
			if (AndroidUtil.getNetworkState(this) == NetworkInfo.State.UNKNOWN) {
				// A network state of UNKNOWN is treated as offline; a dialog is shown and nothing
				// is committed.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							DialogUtils.simpleDialog(DailyWriteActivity.this, getString(R.string.network_unknown));
						} catch (Throwable t) {
							LogUtil.e(t);
						}
					}
				});
				return;
			}
			AlertDialog.Builder alertDialog;
			alertDialog = new AlertDialog.Builder(this);
			LayoutInflater factory = LayoutInflater.from(this);
			// Date sent to the server: the hyphenated form with hyphens removed.
			String todayDate = currentDateObject.getDateHynhenFormat().replace("-", "");

			LogUtil.d("todayDate:" + todayDate);
			alertDialog.setMessage(getString(R.string.message_diary_write_confirm));
			alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// 다이어리 내용을 DB에 저장하고 서버에 등록
						Thread cert = new Thread(new Runnable() {
							// Everything below runs off the main thread. UI changes are posted
							// with runOnUiThread, and the finally block always hides the progress
							// bar.
							@Override
							public void run() {
								try {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												progressBar.setVisibility(View.VISIBLE);
											} catch (Throwable t) {
												LogUtil.e(t);
											}
										}
									});

									try {
										// Send failures are caught so analytics cannot stop the
										// commit.
										mTracker.send(new HitBuilders.EventBuilder()
												.setCategory(getString(R.string.tracker_category_write_cal))
												.setAction(getString(R.string.tracker_action_click))
												.setLabel(App.APP_AD_ID)
												.build());
									} catch (Exception e) {
										LogUtil.e();
									}

									LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));
									DBManager manager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
									// Read for the prescribe_food_cal and prescribe_exercise_cal
									// fields sent below.
									ProfileCalorieObject profileCalorieObject = manager.selectProfileCalorie(DBManager.getQueryDateName(currentDateObject));

									ArrayList<DBDiaryRowObject> mainData = new ArrayList<>();
									ArrayList<DBDiaryRowObject> listData = new ArrayList<>();
									ArrayList<DBDiaryRowObject> dumpTimeData = new ArrayList<>();

									// Key 4 uses timekind -1, so the removeDailyData call for the
									// time kind is made with -1.
									int mainkind = 0, listkind = 0, timekind  = 0;

									switch (currentKey) {
										case 0 : mainkind = 300; listkind = 0; timekind = 401;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
											break;
										case 1 : mainkind = 301; listkind = 1; timekind = 402;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
											break;
										case 2 : mainkind = 302; listkind = 2; timekind = 403;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
										break;
										case 3: mainkind = 303; listkind = 3; timekind = 405;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
											break;
										case 4 : mainkind = 304; listkind = 4; timekind = -1;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = null;
											break;
										case 8: mainkind = 308; listkind = 8; timekind = 404;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
											break;
										case 9: mainkind = 309; listkind = 9; timekind = 406;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
											break;
									}

									// Each kind is committed by deleting the committed rows for
									// the date and then inserting the dump rows. Items removed in
									// the dump therefore disappear from the committed data too,
									// and an empty dump clears the kind.
									manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), mainkind);
									if (mainData != null && mainData.size() > 0) {
										for (DBDiaryRowObject obj : mainData) {
											manager.insertDailyRowData(obj);
										}
									}
									// currentKey equals listkind for every handled key, so this
									// clears the committed item rows.
									manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), currentKey);
									if (listData != null && listData.size() > 0) {
										for (DBDiaryRowObject obj : listData) {
											manager.insertDailyRowData(obj);
										}
									}
									manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), timekind);
									if (dumpTimeData != null && dumpTimeData.size() > 0) {
										for (DBDiaryRowObject obj : dumpTimeData) {
											manager.insertDailyRowData(obj);
										}
									}

									// Picture commit: a dump picture is copied over the committed
									// file and then deleted. With no dump picture, the committed
									// file is deleted, which is when a picture removed on screen
									// is actually removed.
									try {
										File fileOld = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey);
										File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
										LogUtil.d("fileOld = " + fileOld);
										LogUtil.d("fileNew = " + fileNew);
										if (fileNew.exists()) {
											try {
												FileInputStream inputStream = new FileInputStream(fileNew);
												FileOutputStream outputStream = new FileOutputStream(fileOld);

												int len = 0;
												byte[] buf = new byte[1024];
												while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
													outputStream.write(buf, 0, len);
												}
												outputStream.close();
												inputStream.close();

												fileNew.delete();
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											if (fileOld.exists()) {
												fileOld.delete();
											}
										}
									} catch (Exception e) {
										LogUtil.e(e);
									}

									// Without a nickname index, the local commit above stays and a
									// login prompt is shown; the upload is skipped and the screen
									// stays open.
									String nick_idx = App.getCookieDtNickIdx();
									if (nick_idx == null) {
										manager.close();
										runOnUiThread(() -> alertShowLogin());
										return;
									} else {
										LogUtil.d("nick_idx = " + nick_idx);
									}
									StringBuilder lunchMenBuilder = new StringBuilder();
									Map<String, String> params = new HashMap<>();

									String contentsKey = "";
									String calKey = "";

									// Field suffixes for the server: keys 0 to 4 map to 1 to 5,
									// key 8 to 9, and key 9 to 10. For example, key 3 sends
									// diary_text_4 and unit_calorie_4.
									switch (currentKey) {
										case 0:
											contentsKey = "diary_text_1";
											calKey = "unit_calorie_1";
											break;
										case 1:
											contentsKey = "diary_text_2";
											calKey = "unit_calorie_2";
											break;
										case 2:
											contentsKey = "diary_text_3";
											calKey = "unit_calorie_3";
											break;
										case 3:
											contentsKey = "diary_text_4";
											calKey = "unit_calorie_4";
											break;
										case 4:
											contentsKey = "diary_text_5";
											calKey = "unit_calorie_5";
											break;
										case 8:
											contentsKey = "diary_text_9";
											calKey = "unit_calorie_9";
											break;
										case 9:
											contentsKey = "diary_text_10";
											calKey = "unit_calorie_10";
											break;
									}

									// Every field is pre-filled with "" so each one is posted even
									// when no value is found for it.
									String[] keys = new String[]{"diary_day", "Dt_NickIdx", "diary_gubun", "diary_active_yn", "prescribe_food_cal", "prescribe_exercise_cal", contentsKey, calKey};
									for (String key : keys) {
										params.put(key, "");
									}

									params.put(keys[0], todayDate);
									params.put(keys[1], nick_idx);
									// diary_gubun is key+1, for example "9" for key 8, and agrees
									// with the suffixes above.
									params.put(keys[2], String.valueOf((currentKey+1)));
									params.put(keys[3], "N");
									params.put(keys[4], ""+profileCalorieObject.getDayTargetCal());
									params.put(keys[5], ""+profileCalorieObject.getDayExercise());

									// The memo is read from the committed rows just written. If
									// more than one row exists, the last one's text is sent.
									ArrayList<DBDiaryRowObject> dbContentsData = manager.selectDailyRow(
											DBManager.getQueryDateName(currentDateObject),
											300 + currentKey
									);
									for (DBDiaryRowObject obj : dbContentsData) {
										params.put(keys[6], obj.getRegName());
									}
									manager.close();

									// Items are encoded as name@@calorie|| each, for example
									// "rice@@300.0||egg@@80.0||", using the dump rows read above.
									for (DBDiaryRowObject obj: listData) {
										String mod = obj.getRegName();
										lunchMenBuilder.append( mod );
										lunchMenBuilder.append( "@@" );
										lunchMenBuilder.append( obj.getRegCalorie() );
										lunchMenBuilder.append( "||" );
									}
									params.put(keys[7], lunchMenBuilder.toString());

									String urlCalorieHistory = getString(R.string.url_api_daily_write_list);	//다이어리 날짜별 내용 등록 주소
									LogUtil.d("req url = " + urlCalorieHistory);
									LogUtil.d("params.toString() = " + params.toString());
									LogUtil.d("nick_idx = " + nick_idx);
									// Multipart form encoded in UTF-8 and posted to the address
									// from url_api_daily_write_list.
									MultipartUtility multipart = new MultipartUtility(urlCalorieHistory, "utf-8");
									for (String key : keys) {
										multipart.addFormField(key, params.get(key));
									}

									// When a committed picture exists, it is copied to a ".jpg"
									// name and attached as "diary_img_" + key + "1" (for example
									// "diary_img_21" for key 2). The copy is deleted after
									// addFilePart returns.
									File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey);
									if (file.exists()) {
										try {
											File upFile = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + ".jpg");
											LogUtil.d("upFile = " + upFile);

											FileInputStream inputStream = null;
											FileOutputStream outputStream = null;
											try {
												inputStream = new FileInputStream(file);
												outputStream = new FileOutputStream(upFile);

												int len = 0;
												byte[] buf = new byte[1024];
												while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
													outputStream.write(buf, 0, len);
												}
												outputStream.close();
												inputStream.close();

												multipart.addFilePart("diary_img_" + currentKey + "1", upFile);

												upFile.delete();
											} catch (Exception e) {
												e.printStackTrace();
											}
										} catch (Exception e) {
											LogUtil.e(e);
										}
									}

									// 더미 폼 필드
									multipart.addFormField("aaa", "aaaa");

									// finish() returns the response body, which is parsed as JSON;
									// a non-JSON body throws into the catch below.
									String result = multipart.finish();
									LogUtil.i("result = " + result);
									// The screen only closes when the response's RESULT is "Y".
									// Otherwise it stays open with the progress bar hidden by the
									// finally block, and the rows stay committed locally.
									if ("Y".equals(new JSONObject(result).optString("RESULT"))) {
										// reCalcStatsData is set before finish() so onDestroy
										// tells the parent screen to recompute its totals.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												reCalcStatsData = true;
												DailyWriteActivity.this.finish();
											}
										});
									}

								} catch (Throwable t) {
									// Any failure in the commit or the upload, including a bad
									// response, shows the network_unknown dialog; rows already
									// committed stay committed.
									LogUtil.e(t);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												DialogUtils.simpleDialog(DailyWriteActivity.this, getString(R.string.network_unknown));
											} catch (Throwable t) {
												LogUtil.e(t);
											}
										}
									});
								} finally {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												progressBar.setVisibility(View.GONE);
											} catch (Throwable t) {
												LogUtil.e(t);
											}
										}
									});
								}
							}
						});
						cert.start();

					} catch (Throwable t) {
						LogUtil.e(t);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									DialogUtils.simpleDialog(DailyWriteActivity.this, getString(R.string.network_unknown));
								} catch (Throwable t) {
									LogUtil.e(t);
								}
							}
						});
					}
				}
			});
			alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
		} else {
			try {
				// The loading dialog covers the local-only commit and is hidden in the finally
				// block below.
				ImageLoadingDialog.show(DailyWriteActivity.this, true);

				Thread cert = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							try {
								mTracker.send(new HitBuilders.EventBuilder()
										.setCategory(getString(R.string.tracker_category_write_cal))
										.setAction(getString(R.string.tracker_action_click))
										.setLabel(App.APP_AD_ID)
										.build());
							} catch (Exception e) {
								LogUtil.e();
							}

							LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));
							DBManager manager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));

							ArrayList<DBDiaryRowObject> mainData = new ArrayList<>();
							ArrayList<DBDiaryRowObject> listData = new ArrayList<>();
							ArrayList<DBDiaryRowObject> dumpTimeData = new ArrayList<>();

							int mainkind = 0, listkind = 0, timekind = 0;

							switch (currentKey) {
						case 0 : mainkind = 300; listkind = 0; timekind = 401;
									mainData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											mainkind);
									listData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											listkind);
									dumpTimeData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											timekind
									);
								break;
							case 1 : mainkind = 301; listkind = 1; timekind = 402;
									mainData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											mainkind);
									listData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											listkind);
									dumpTimeData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											timekind
									);
								break;
							case 2 : mainkind = 302; listkind = 2; timekind = 403;
									mainData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											mainkind);
									listData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											listkind);
									dumpTimeData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											timekind
									);
							break;
							case 3: mainkind = 303; listkind = 3; timekind = 405;
									mainData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											mainkind);
									listData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											listkind);
									dumpTimeData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											timekind
									);
								break;
							case 4 : mainkind = 304; listkind = 4; timekind = -1;
									mainData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											mainkind);
									listData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											listkind);
									dumpTimeData = null;
								break;
							case 8: mainkind = 308; listkind = 8; timekind = 404;
									mainData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											mainkind);
									listData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											listkind);
									dumpTimeData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											timekind
									);
								break;
							case 9: mainkind = 309; listkind = 9; timekind = 406;
									mainData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											mainkind);
									listData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											listkind);
									dumpTimeData = manager.selectDailyRowDumpData(
											DBManager.getQueryDateName(currentDateObject),
											timekind
									);
								break;
							}

							// Same replace-by-kind commit as the logged-in branch: delete the
							// committed rows for each kind, then reinsert the dump rows.
							manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), mainkind);
							if (mainData != null && mainData.size() > 0) {
								for (DBDiaryRowObject obj : mainData) {
									manager.insertDailyRowData(obj);
								}
							}
							manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), currentKey);
							if (listData != null && listData.size() > 0) {
								for (DBDiaryRowObject obj : listData) {
									manager.insertDailyRowData(obj);
								}
							}
							manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), timekind);
							if (dumpTimeData != null && dumpTimeData.size() > 0) {
								for (DBDiaryRowObject obj : dumpTimeData) {
									manager.insertDailyRowData(obj);
								}
							}

							// Same picture commit as above: the dump picture is copied over the
							// committed one, or the committed one is deleted when there is no dump
							// picture.
							try {
									File fileOld = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey);
									File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
									LogUtil.d("fileOld = " + fileOld);
									LogUtil.d("fileNew = " + fileNew);
									if (fileNew.exists()) {
										try {
											FileInputStream inputStream = new FileInputStream(fileNew);
											FileOutputStream outputStream = new FileOutputStream(fileOld);

											int len = 0;
											byte[] buf = new byte[1024];
											while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
												outputStream.write(buf, 0, len);
											}
											outputStream.close();
											inputStream.close();

											fileNew.delete();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										if (fileOld.exists()) {
											fileOld.delete();
										}
									}
							} catch (Exception e) {
								;
							}

							manager.close();

						} catch (Throwable t) {
							LogUtil.e(t);
						} finally {
							// finally always closes the screen with reCalcStatsData true, even
							// after a failed commit, so the parent recomputes from whatever was
							// written.
							ImageLoadingDialog.hide();
							reCalcStatsData = true;
							DailyWriteActivity.this.finish();
						}
					}
				});
				cert.start();
			} catch (Throwable t) {
				LogUtil.e(t);
				ImageLoadingDialog.hide();
			}
		}
	}


	// 게시판에 올리기 버튼 눌렀을때 일정 데이터를 등록할 수 있도록 해주자
	private void netReqContentsUploadToBoard() {
		// Board handler. It requires a login, then runs the same content and network checks and
		// asks for confirmation. A worker thread then commits the dump data like the confirm path,
		// builds a post title, opens CommunityWriteActivity for this date and slot, and finishes.
		if (!App.isLogin()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.message_login_doit));
			builder.setNegativeButton(android.R.string.no, null);
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AccountActivity.startAccountActivity(DailyWriteActivity.this);
				}
			});
			builder.show();
			return;
		}

		// Same content check as confirm: a memo, an item or a dump picture must exist.
		File fileDump = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
		if (contentsEditText.getText().toString().trim().length() == 0 && listArray.size() == 0 && !fileDump.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.message_enter_contents));
			builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					contentsEditText.requestFocus();
				}
			});
			builder.show();
			return;
		}
		// 네트워크 on/off 상태 체크
		if (AndroidUtil.getNetworkState(this) == NetworkInfo.State.UNKNOWN) {
			// UNKNOWN network state stops here with a dialog, before anything is committed.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						DialogUtils.simpleDialog(DailyWriteActivity.this, getString(R.string.network_unknown));
					} catch (Throwable t) {
						LogUtil.e(t);
					}
				}
			});
			return;
		}
		AlertDialog.Builder alertDialog;
		alertDialog = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		String todayDate = currentDateObject.getDateHynhenFormat().replace("-", "");

		LogUtil.d("todayDate:" + todayDate);
		alertDialog.setMessage(getString(R.string.message_diary_write_confirm_board));
		alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// 다이어리 내용을 DB에 저장하고 게시판 작성 화면으로 이동
					Thread cert = new Thread(new Runnable() {
						// Same threading as the confirm path: progress shown through runOnUiThread
						// and hidden in finally.
						@Override
						public void run() {
							try {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											progressBar.setVisibility(View.VISIBLE);
										} catch (Throwable t) {
											LogUtil.e(t);
										}
									}
								});

								try {
									mTracker.send(new HitBuilders.EventBuilder()
											.setCategory(getString(R.string.tracker_category_write_cal))
											.setAction(getString(R.string.tracker_action_click))
											.setLabel(App.APP_AD_ID)
											.build());
								} catch (Exception e) {
									LogUtil.e();
								}

								LogUtil.d("getTableName() = " + DBManager.getTableName(currentDateObject));
								DBManager manager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
								// Read for parity with the confirm path; this path sends no server
								// request.
								ProfileCalorieObject profileCalorieObject = manager.selectProfileCalorie(DBManager.getQueryDateName(currentDateObject));

								ArrayList<DBDiaryRowObject> mainData = new ArrayList<>();
								ArrayList<DBDiaryRowObject> listData = new ArrayList<>();
								ArrayList<DBDiaryRowObject> dumpTimeData = new ArrayList<>();

								int mainkind = 0, listkind = 0, timekind  = 0;

								switch (currentKey) {
									case 0 : mainkind = 300; listkind = 0; timekind = 401;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
										break;
									case 1 : mainkind = 301; listkind = 1; timekind = 402;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
										break;
									case 2 : mainkind = 302; listkind = 2; timekind = 403;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
										break;
									case 3: mainkind = 303; listkind = 3; timekind = 405;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
										break;
									case 4 : mainkind = 304; listkind = 4; timekind = -1;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
													mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
													listkind);
												dumpTimeData = null;
										break;
									case 8: mainkind = 308; listkind = 8; timekind = 404;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
										break;
									case 9: mainkind = 309; listkind = 9; timekind = 406;
												mainData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														mainkind);
												listData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														listkind);
												dumpTimeData = manager.selectDailyRowDumpData(
														DBManager.getQueryDateName(currentDateObject),
														timekind
												);
										break;
								}

								// Replace-by-kind commit of the memo, item and time rows, the same
								// as in netReqContentsUpload.
								manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), mainkind);
								if (mainData != null && mainData.size() > 0) {
									for (DBDiaryRowObject obj : mainData) {
										manager.insertDailyRowData(obj);
									}
								}
								manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), currentKey);
								if (listData != null && listData.size() > 0) {
									for (DBDiaryRowObject obj : listData) {
										manager.insertDailyRowData(obj);
									}
								}
								manager.removeDailyData(DBManager.getQueryDateName(currentDateObject), timekind);
								if (dumpTimeData != null && dumpTimeData.size() > 0) {
									for (DBDiaryRowObject obj : dumpTimeData) {
										manager.insertDailyRowData(obj);
									}
								}

								try {
									File fileOld = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey);
									File fileNew = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey + "_dump");
									LogUtil.d("fileOld = " + fileOld);
									LogUtil.d("fileNew = " + fileNew);
									// The dump picture is copied to the committed name but not
									// deleted here; clearDumpDB removes it when this screen is
									// destroyed.
									if (fileNew.exists()) {
										try {
											FileInputStream inputStream = new FileInputStream(fileNew);
											FileOutputStream outputStream = new FileOutputStream(fileOld);

											int len = 0;
											byte[] buf = new byte[1024];
											while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
												outputStream.write(buf, 0, len);
											}
											outputStream.close();
											inputStream.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										if (fileOld.exists()) {
											fileOld.delete();
										}
									}
								} catch (Exception e) {
									LogUtil.e(e);
								}

								// The manager is closed before the title is built, since the title
								// needs no database reads.
								manager.close();

								// 게시글 제목을 만든다.
								StringBuffer titleBuffer = new StringBuffer();
								// The title uses the calSum and calCount from the last load or
								// recompute, not the rows just committed. For key 1 with 450 kcal,
								// it is getMonthDayKorean() + "( 점심식사 450kcal)".
								titleBuffer.append(currentDateObject.getMonthDayKorean());

								switch (currentKey) {
									case 0 :
									titleBuffer.append( "( 아침식사 " );
									break;
									case 1 :
									titleBuffer.append( "( 점심식사 " );
									break;
									case 2 :
									titleBuffer.append( "( 저녁식사 " );
									break;
									case 3 :
									titleBuffer.append( "( 오후간식 " );
									break;
									case 4 :
									titleBuffer.append( "( 운동 " );
									break;
									case 9 :
									titleBuffer.append( "( 야식 " );
									break;
									case 8 :
									titleBuffer.append( "( 오전간식 " );
									break;
								}

								// Both branches give the same shape. Exercise with no items ends
								// as "( 운동 )", and a meal with items totalling 0 ends as "( …
								// 0kcal)".
								if (currentKey == 4) {
									if (calSum > 0) {
										titleBuffer.append( calSum );
										titleBuffer.append( "kcal" );
									} else {
										if (calCount > 0) {
												titleBuffer.append( calSum );
												titleBuffer.append( "kcal" );
										}
									}
									titleBuffer.append( ")" );
								} else {
									if (calSum > 0) {
										titleBuffer.append( calSum );
										titleBuffer.append( "kcal)" );
									} else {
										if (calCount > 0) {
												titleBuffer.append( calSum );
												titleBuffer.append( "kcal)" );
										} else {
									titleBuffer.append( ")" );
										}
									}
								}

								// Menu index 29 is used for exercise and 9 for the meal slots; the
								// category is locked by INTENT_EXTRA_CATE_BLOCK.
								Intent intent = new Intent(DailyWriteActivity.this, CommunityWriteActivity.class);
								if (currentKey == 4) {
									intent.putExtra("INTENT_EXTRA_MENU_INDEX", 29);
								} else {
									intent.putExtra("INTENT_EXTRA_MENU_INDEX", 9);
								}
								intent.putExtra("INTENT_EXTRA_CATE_BLOCK", true);
								intent.putExtra("INTENT_EXTRA_TITLE_SETTING", titleBuffer.toString()); 					// 게시판 작성할때 타이틀에 셋팅을 위해
								intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
								// These flags tell the write screen to load this slot's diary
								// data, and which slot, for the date passed above.
								intent.putExtra("INTENT_EXTRA_TODAY_DIARY_PART_OPEN", true); 					// 데이터를 가져와야 하는지에 대한 여부도 알려줌
								intent.putExtra("INTENT_EXTRA_TODAY_DIARY_PART_CATE", currentKey);			// 각각의 카테고리도 알려줌

								startActivity(intent);

								// finish() runs on the UI thread after the write screen has been
								// started, with reCalcStatsData true so the parent refreshes.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										reCalcStatsData = true;
										DailyWriteActivity.this.finish();
									}
								});
							} catch (Throwable t) {
								LogUtil.e(t);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											DialogUtils.simpleDialog(DailyWriteActivity.this, getString(R.string.network_unknown));
										} catch (Throwable t) {
											LogUtil.e(t);
										}
									}
								});
							} finally {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											progressBar.setVisibility(View.GONE);
										} catch (Throwable t) {
											LogUtil.e(t);
										}
									}
								});
							}
						}
					});
					cert.start();

				} catch (Throwable t) {
					LogUtil.e(t);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								DialogUtils.simpleDialog(DailyWriteActivity.this, getString(R.string.network_unknown));
							} catch (Throwable t) {
								LogUtil.e(t);
							}
						}
					});
				}
			}
		});
		alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	private void netReqContentsDelete() {
		// Delete handler. After confirmation, it removes the committed memo and item rows and the
		// committed picture for the slot locally. Then it either asks the server to delete (when
		// logged in) or closes at once. Time rows and dump rows are not removed here; the dump
		// rows go when onDestroy clears the dump store.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_delete_data));
		builder.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					DBManager dbManager = new DBManager(DailyWriteActivity.this, DBManager.getTableName(currentDateObject));
					// Memo kind for the slot, 300+key, for example 308 for key 8; it stays 0 for a
					// key outside the cases.
					int mainkey = 0;
					switch (currentKey) {
						case 0  : mainkey = 300; break;
						case 1  : mainkey = 301; break;
						case 2  : mainkey = 302; break;
						case 3  : mainkey = 303; break;
						case 4  : mainkey = 304; break;
						case 8  : mainkey = 308; break;
						case 9  : mainkey = 309; break;
					}
					dbManager.removeDailyData(DBManager.getQueryDateName(currentDateObject), mainkey);

					// The item rows are stored under the key itself.
					dbManager.removeDailyData(DBManager.getQueryDateName(currentDateObject), currentKey);

					File file = new File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_" + currentKey);
					LogUtil.d("file = " + file);
					if (file.exists()) {
						file.delete();
					}


					// 로그인 여부에 따른 서버 전송 분기 처리.
					if (App.isLogin()) {
						try {
							// Here the local deletion has already happened; an UNKNOWN network
							// state shows a dialog and leaves the screen open.
							if (AndroidUtil.getNetworkState(DailyWriteActivity.this) == NetworkInfo.State.UNKNOWN) {
								DialogUtils.simpleDialog(DailyWriteActivity.this, getString(R.string.network_unknown));
								return;
							}
							ImageLoadingDialog.show(DailyWriteActivity.this, true);

							// The server identifies the entry by nickname index, date without
							// hyphens and diary_gubun key+1, matching the upload fields.
							HashMap<String, String> params = new HashMap<>();
							params.put("Dt_NickIdx", App.getCookieDtNickIdx());
							params.put("diary_day", currentDateObject.getDateHynhenFormat().replace("-", ""));
							params.put("diary_gubun", (currentKey+1)+"");
							LogUtil.d("params.toString() = " + params.toString());

							// Retrofit on Android delivers enqueue callbacks on the main thread,
							// so the dialogs and finish() below are called directly.
							APIInterface apiInterface = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
							Call<String> call = apiInterface.requestDeleteDiary(params);
							call.enqueue(new Callback<String>() {
								@Override
								public void onResponse(Call<String> call, Response<String> response) {
									LogUtil.d("TAG", ""+response.code());
									if(response.isSuccessful()) {
										try {
											JSONObject resObj = new JSONObject(response.body());

											String result = resObj.getString("RESULT");
											// Only a RESULT of "Y", in any letter case, closes the
											// screen; any other value just hides the loading
											// dialog.
											if (result.equalsIgnoreCase("Y")) {
												// 삭제 오케이면 페이지 리프레쉬
												reCalcStatsData = true;
												DailyWriteActivity.this.finish();
											}
										} catch (Exception e) {
											LogUtil.e("에러 response.code(): " + e.getMessage());
											DialogUtils.showDialog(
													DailyWriteActivity.this,
													getString(R.string.string_alert),
													getString(R.string.network_error),
													getString(R.string.string_confirm)
											);
										} finally {
											ImageLoadingDialog.hide();
										}
									} else {
										// A non-2xx response shows network_error and keeps the
										// screen open; the local deletion stays.
										LogUtil.e("전송에러 response.code(): " + response.code());
										DialogUtils.showDialog(
												DailyWriteActivity.this,
												getString(R.string.string_alert),
												getString(R.string.network_error),
												getString(R.string.string_confirm)
										);
										ImageLoadingDialog.hide();
									}
								}

								@Override
								public void onFailure(Call<String> call, Throwable t) {
									call.cancel();
									LogUtil.e("서버 전송 실패: " + t.getMessage());
									DialogUtils.showDialog(
											DailyWriteActivity.this,
											getString(R.string.string_alert),
											getString(R.string.network_error),
											getString(R.string.string_confirm)
									);
									ImageLoadingDialog.hide();
								}
							});
						} catch (Exception e) {
							// If building or sending the request throws, the screen still closes
							// with a refresh, relying on the local deletion.
							LogUtil.e(e);
							ImageLoadingDialog.hide();
							reCalcStatsData = true;
							DailyWriteActivity.this.finish();
						}
					} else {
						// Logged-out users only have local data, so the screen closes right after
						// the local deletion.
						reCalcStatsData = true;
						DailyWriteActivity.this.finish();
					}
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}
		});
		builder.setNegativeButton(getString(R.string.string_cancel), null);
		builder.show();
	}

	private void alertShowLogin() {
		// Login prompt used when the nickname index is missing during upload; "yes" opens
		// AccountActivity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_login_doit));
		builder.setNegativeButton(android.R.string.no, null);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AccountActivity.startAccountActivity(DailyWriteActivity.this);
			}
		});
		builder.show();
	}


	public void showNoHaveList() {
		// The empty-list text and the list are mutually exclusive; exactly one of them is visible.
		noHaveText.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	public void showHaveList() {
		listView.setVisibility(View.VISIBLE);
		noHaveText.setVisibility(View.GONE);
	}

	public void reCalcCurrentListCal() {
		// Recomputes the calorie label from the in-memory list rather than the database. For
		// example, items of 300.9 and 0 give calSum 300 and calCount 2, shown as "(300kcal)".
		calSum = 0;
		calCount = 0;

		if (listArray != null && listArray.size() > 0) {
			for (DailyListObject listObj : listArray) {
				try {
					// A row without diary data throws here; it is logged, skipped and not counted.
					calSum = calSum + (int) listObj.getDiaryRow().getRegCalorie();
					calCount++;
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}
		}
		// The label is updated through runOnUiThread, so this method can be called from any
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (calSum > 0) {
					calSumTextView.setText("(" + calSum + "kcal)");
				} else {
					if (calCount > 0) {
						calSumTextView.setText("(" + calSum + "kcal)");
					} else {
						calSumTextView.setText("");
					}
				}
			}
		});
	}
}
