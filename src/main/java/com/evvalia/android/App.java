/*
 * Application subclass that starts the diet app and keeps process-wide state. onCreate stores the
 * instance in a static field, then sets up the advertising id, analytics, the Kakao SDK,
 * notification channels, pedometer sensitivity, the pedometer service, storage folders and the
 * local database, in that order. Most other members are static and reach Android through that
 * stored instance, so they must not run before onCreate. Static fields mirror values in the Diet
 * SharedPreferences file and are refreshed whenever the matching setter writes them, and login
 * state is kept there as a cookie string.
 */
package com.evvalia.android;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.BannerDataResponse;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.NewMenuDataResponse;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.utils.DispatchQueue;
import com.evvalia.android.utils.FileUtils;
import com.evvalia.android.utils.ForegroundDetector;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.evvalia.android.utils.SearhingArrayList;
import com.free.app.diet.object.ProfileObject;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kakao.sdk.common.KakaoSdk;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class App extends MultiDexApplication {

	public static final String APP_NAME = "Diet";
	public static final String CURRENT_MARKET = "GOOGLE";

	public static String APP_AD_ID = "";
	public static String APP_SHOP_URL = "https://shop.diary-app.example/main.asp?jp=A";
	public static String APP_TRAINING_PACKAGE_NAME = "com.exercise.trainer15";
	public static String APP_MESSAGE_CAL_UPLOAD;

	private static final String TAG = App.class.getSimpleName();

	/**
	 * Set in onCreate; the static helpers below that touch preferences, files or services read it,
	 * so calling them before onCreate fails on a null context.
	 */
	private static App context;
	private static NewMenuDataResponse response;
	private static BannerDataResponse requestResponse;
	/**
	 * The member fields here live only in memory: after each process start they hold 0 or null
	 * until their setters run.
	 */
	private static int memberGrade;
	private static String memberSnsFlag;
	private static String regid;

	private static int memberRegBoard;
	private static int memberRegReply;
	private static int memberRegAtten;

	/**
	 * Every preference read and write in this class uses this one file name, so keys must stay
	 * unique across all features that share it.
	 */
	public static final String PREFERENCE_NAME = "Diet";
	public static final String DIR_MIGRATION_COMPLETED = "MigrationCompleted";
	public static final String DIR_MIGRATION_DENIED = "MigrationDenied";
	/**
	 * Root of the app folder on primary external storage; null when storage was not mounted or
	 * folder setup threw, and rebuilt lazily by getAppDir.
	 */
	public static File appDir;

	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	public static final String PREFERENCE_KEY_APP_UUID = "APP_UUID";
	public static final String PREFERENCE_KEY_STR_LOGIN_TOKEN = "LOGIN_TOKEN";
	public static final String PREFERENCE_KEY_LOGIN_COOKIES = "PREFERENCE_KEY_LOGIN_COOKIES";
	public static final String PREFERENCE_KEY_PASSWORD_TEXT = "PREFERENCE_KEY_PASSWORD_TEXT";
	public static final String PREFERENCE_KEY_REGENE_DBMIGRATION_COMPLETE = "PREFERENCE_KEY_REGENE_DBMIGRATION_COMPLETE";
	public static final String PREFERENCE_KEY_REGENE_DBMIGRATION_STATE = "PREFERENCE_KEY_REGENE_DBMIGRATION_STATE";
	public static final String PREFERENCE_KEY_REGENE_DBMIGRATION_UPIDX = "PREFERENCE_KEY_REGENE_DBMIGRATION_UPIDX";
	//비포애프터 튜토리얼 최초 팝업 여부
	public static final String PREFERENCE_KEY_BEFORE_AFTER_TUTORIAL_ON = "PREFERENCE_KEY_BEFORE_AFTER_TUTORIAL_ON";
	//최초 설치 시 권한 요청 가이드
	public static final String PREFERENCE_KEY_BOOL_1ST_INSTALL_PERMISSION_GUIDE = "1ST_INSTALL_PERMISSION_GUIDE";
	// Gcm 등록 ID 저장
	public static final String PREFERENCE_KEY_GCM_PROPERTY_REG_ID = "PREFERENCE_KEY_GCM_PROPERTY_REG_ID";
	// Gcm 등록 로그 결과 저장
	public static final String PREFERENCE_KEY_GCM_LOG_YN = "PREFERENCE_KEY_GCM_LOG_YN";
	// Gcm on/off 저장
	public static final String PREFERENCE_KEY_GCM_ONOFF = "PREFERENCE_KEY_GCM_ONOFF";
	// 앱 버전 저장
	public static final String PREFERENCE_KEY_PROPERTY_APP_VERSION = "PREFERENCE_KEY_PROPERTY_APP_VERSION";
	//다이어트 디데이
	public static final String PREFERENCE_KEY_DIET_D_DAY = "PREFERENCE_KEY_DIET_D_DAY";
	//칼로리 화면 list 데이터 정렬 기준 설정
	public static final String PREFERENCE_KEY_INT_CALORIE_INFO_SELECTED_CRITERIA = "CALORIE_INFO_SELECTED_CRITERIA";
	//만보기 감도 위치
	public static final String PREFERENCE_KEY_SENSITIVITY = "PREFERENCE_KEY_SENSITIVITY";
	/**
	 * These strings are used as notification channel ids, not only as labels; changing one makes
	 * createNotificationChannel create another channel while the one with the old id stays.
	 */
	public static String CHANNEL_ID = "다이어트신";
	public static String CHANNEL_ID_REPLY = "다이어트신 댓글알림";
	public static String CHANNEL_ID_ALARM = "다이어트신 알람";
	public static String CHANNEL_ID_CHECKLIST_ALARM = "다이어트신 미션 알람";
	public static String CHANNEL_ID_CHECKLIST_ALARM_OLD = "다이어트신 체크리스트 알람";
	public static String CHANNEL_ID_PEDOMETER = "다이어트신 만보기";
	public static String CHANNEL_ID_PEDOMETER_OLD = "다이어트신 만보계";
	public static int NOTIFY_ID_PEDOMETER = 1000000;

	/* 만보기 */
	public static final String PREFERENCE_KEY_PASSOMETER_ONOFF = "PREFERENCE_KEY_PASSOMETER_ONOFF";//만보기 서비스 ON/OFF
	public static final String PREFERENCE_KEY_INT_PASSOMETER_LAST_EVENT_VALUE = "PASSOMETER_LAST_EVENT_VALUE";
	/* 만보기 */

	//댓글 알림 추천 다이얼로그 오늘하루 안보기
	public static final String PREFERENCE_KEY_STRING_FCM_ONOFF_REPLY_2_RECOMMEND_DIALOG_NEVER_AGAIN_TODAY_YYYYMMDD = "PREFERENCE_KEY_STRING_FCM_ONOFF_REPLY_2_RECOMMEND_DIALOG_NEVER_AGAIN_TODAY_YYYYMMDD";
	public static final String PREFERENCE_KEY_BOOL_FCM_ONOFF_TIP_EXP_1 = "FCM_ONOFF_TIP_EXP";//다이어트 꿀팁 자료실
	public static final String PREFERENCE_KEY_BOOL_FCM_ONOFF_REPLY_2 = "FCM_ONOFF_REPLY";//댓글알림
	public static final String PREFERENCE_KEY_BOOL_FCM_ONOFF_REPLY_ADOPT_3 = "FCM_ONOFF_REPLY_ADOPT";//선플채택
	public static final String PREFERENCE_KEY_BOOL_FCM_ONOFF_GROUP_NOTICE_NEW_4 = "FCM_ONOFF_GROUP_NOTICE_NEW";//그룹최신글(공지사항)
	public static final String PREFERENCE_KEY_BOOL_FCM_ONOFF_GROUP_SERVICE_5 = "FCM_ONOFF_GROUP_SERVICE";//이벤트 공지
	public static final String PREFERENCE_KEY_BOOL_FCM_ONOFF_VIDEO_ENCODING_6 = "FCM_ONOFF_VIDEO_ENCODING";//동영상인코딩
	public static final String PREFERENCE_KEY_WATER_ALT_MSG = "PREFERENCE_KEY_WATER_ALT_MSG";//물을 잘 마시고 있어요

	/* 광고 */
	// 다이어리
	public static final String PREFERENCE_KEY_ADMOB_DIARY_CLOSE_DAY = "PREFERENCE_KEY_ADMOB_DIARY_CLOSE_DAY";// 다이어리 광고 닫기 마지막 일자
	public static boolean ADMOB_YN_DIARY = false;
	// 홈
	public static boolean ADMOB_YN_HOME = false;
	//다이어리 알림여부 다이얼로그
	public static final String PREFERENCE_KEY_DIARY_NOTI_3_DLG_YN = "DIARY_NOTI_3_DLG_YN";
	public static final String PREFERENCE_KEY_DIARY_NOTI_3_DLG_NOTI_DAY = "DIARY_NOTI_3_DLG_NOTI_DAY";
	// 하루 권장 영양소
	public static int USER_ONE_DAY_CARBO = 328;
	/**
	 * These defaults hold until initCalorieOneDayData overwrites carbohydrate, protein and fat,
	 * which also falls back to 328, 60 and 50 when a computed value is negative; sugar and salt
	 * are not recalculated in this class.
	 */
	public static int USER_ONE_DAY_PROT = 60;
	public static int USER_ONE_DAY_FAT = 50;
	public static int USER_ONE_DAY_SUGAR = 50;
	public static int USER_ONE_DAY_SOLT = 2000;
	public static final String PREFERENCE_KEY_TRY_CAL_REGIST_ON = "PREFERENCE_KEY_TRY_CAL_REGIST_ON";
	public static final String PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_ON = "PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_ON";
	public static final String PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_PART_ON = "PREFERENCE_KEY_DIET_DIARY_SHARE_INFO_PART_ON";

	/**
	 * Defaults for the APP_MENS_* fields; initMensData inserts them when no term row exists yet
	 * and then reloads all four from the database.
	 */
	public static int APP_MENS_READY_TERM = 28;
	public static int APP_MENS_READY_DAY = 4;
	public static int APP_MENS_READY_TERM_TYPE = 0;
	public static int APP_MENS_ONOFF_TYPE = 1;
	public static final String PREFERENCE_KEY_V27_FIRST_RUNCH = "PREFERENCE_KEY_V27_FIRST_RUNCH";
	//걸음 감지 민감도 설정
	public static volatile int SHAKE_THRESHOLD_POSITION = 3;
	/**
	 * Volatile so a threshold changed by setPedometerData is visible to other threads that read
	 * it; both setters compute it as 420 plus the offset at SHAKE_THRESHOLD_POSITION times 30.
	 */
	public static volatile int SHAKE_THRESHOLD = 420;
	private static int SHAKE_THRESHOLD_DEFAULT = 420;
	private static int SHAKE_THRESHOLD_GAP = 30;
	/**
	 * Seven offsets, so a stored position must lie in 0..6: position 3 picks 0 and yields 420,
	 * position 0 gives 420 - 3*30 = 330, and position 6 gives 420 + 3*30 = 510.
	 */
	private static int SHAKE_THRESHOLD_DATA[] = {-3, -2, -1, 0, 1, 2, 3};

	public static final String PREFERENCE_KEY_CHECKLIST_ONOFF = "PREFERENCE_KEY_CHECKLIST_ONOFF";//미션 ON/OFF

	/**
	 * Created lazily by getDefaultTracker from the analytics instance obtained in onCreate.
	 */
	private static Tracker sTracker;
	private static GoogleAnalytics sAnalytics;

	public static boolean isCommentRefresh = true;

	/**
	 * One shared background queue; requestBannerLog posts its network work here instead of running
	 * it on the caller's thread.
	 */
	public static volatile DispatchQueue globalQueue = new DispatchQueue("globalQueue");

	public static App getInstance() { return context;	}

	/**
	 * Exposes a process-wide lock object that callers can synchronize on.
	 */
	public static Object getObject() { return sObject; }

	private static final Object sObject = new Object();

	@Override
	public void onCreate() {
		// Lets AppCompat load vector drawables referenced from resources on older devices.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		super.onCreate();
		LogUtil.e("---------------------------------------------------");
		LogUtil.e("---------------------- Diet -----------------------");
		LogUtil.e("----------------------" + CURRENT_MARKET + "-----------------------");
		LogUtil.e("---------------------------------------------------");

		// Must precede the init calls below, because initPedometerData, checkPassometerService and
		// initStoragePermissionNeedList read this static context rather than this.
		context = this;

		//맨처음 실행 때 ad아이디 가져오기
		MuCommonUtilKT.initAdId(this, new MuCommonUtilKT.InterfaceGetAdID() {
			@Override
			public void getAdID(String adID) {
			}
		});

		//구글 애널리틱스
		sAnalytics = GoogleAnalytics.getInstance(this);

		// 회원용 KaKao sdk 설정
		KakaoSdk.init(this, getString(R.string.kakao_app_key));

		// These startup steps run in this fixed order on the main thread, so their database and
		// file work finishes before any activity is created.
		createNotificationChannel();
		initPedometerData();
		checkPassometerService();
		initStoragePermissionNeedList();

		LogUtil.e("APPPPPPPPPPPPPPPPPPPPPPPPPPPPP 다시 실행??");

		// 포그라운드 복귀 시 비밀번호 화면 표시
		ForegroundDetector foregroundDetector = new ForegroundDetector(this);
		// From here on, each return of the app to the foreground runs listenerForegroundDetector.
		foregroundDetector.addListener(listenerForegroundDetector);
	}



	/**
	 * On each return to the foreground, refreshes the advertising id and, when a non-empty
	 * password is saved, opens the password screen in check mode.
	 */
	private final ForegroundDetector.Listener listenerForegroundDetector = new ForegroundDetector.Listener() {
		@Override
		public void onBecameForeground() {
			LogUtil.e("APPPPPPPPPPPPPPPPPPPPPPPPPPPPP 포그라운드 onBecameForeground()");

			// Passing null means the id is refreshed without a callback.
			MuCommonUtilKT.initAdId(App.this, null);

			SharedPreferences prefs = App.this.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE);
			String password = prefs.getString(App.PREFERENCE_KEY_PASSWORD_TEXT, null);
			LogUtil.d(TAG, "listenerForegroundDetector::password set=" + !TextUtils.isEmpty(password));
			// An empty string counts as no password, the same as a missing key.
			if (!TextUtils.isEmpty(password)) {

				Intent pressPasswordIntent = new Intent(App.this, PasswordActivity.class);
				pressPasswordIntent.putExtra("INTENT_PASSWORD_PROGRESS_KEY", "INTENT_PASSWORD_PROGRESS_VALUE_CHECK");
				// Required because this start comes from the application context, not from an
				// activity.
				pressPasswordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				App.this.startActivity(pressPasswordIntent);

			}
		}

		@Override
		public void onBecameBackground() {
			LogUtil.e("APPPPPPPPPPPPPPPPPPPPPPPPPPPPP 백그라운드 onBecameBackground()");
		}
	};

	/**
	 * Synchronized so two threads cannot each create a tracker; sAnalytics must already be set by
	 * onCreate or the first call throws.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (sTracker == null) {
			sTracker = sAnalytics.newTracker(R.xml.global_tracker);
		}

		return sTracker;
	}


	//FCM
	private void initFCM() {
		// Firebase INIT
		FirebaseApp.initializeApp(this);

		// getToken can return null while no token has been generated yet; the token is only logged
		// here, not stored.
		String token = FirebaseInstanceId.getInstance().getToken();
		if (token != null) {
			LogUtil.d(TAG, "token = "+token);
		}
	}

	/**
	 * Android calls onTerminate only in emulated process environments, never on production
	 * devices.
	 */
	@Override
	public void onTerminate() {
		System.out.println("onTerminate");

		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		System.out.println("onLowMemory");

		super.onLowMemory();
	}


	/**
	 * Returns the instance stored in onCreate; null before that.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Sets up folders, the APP_MENS_* values, the daily nutrient targets and the migration flags,
	 * then decides what to do with the old diary database from its SQLite header version and the
	 * saved completion flag.
	 */
	public static void initStoragePermissionNeedList(){
		// Runs first because the database path below is built from appDir, which this call sets.
		makeAppFileDirectory();
		initMensData();
		v27FirstCheckMensData();
		initCalorieOneDayData();
		// Loads DB_MIGRATION_COMPLETE, which the branches below test.
		initDBMigtationState();

		File oldDBFile;
		try {
			// When appDir is null this line throws, the catch below logs it, and the database
			// steps are skipped.
			oldDBFile = new File(appDir.getAbsoluteFile() + File.separator + "db/diary.db");
			// No diary.db in the app folder: opening DBManager sets up the database and migration
			// is marked complete at once.
			if(!oldDBFile.exists()) {
				DBManager dbManager = new DBManager(context, "");
				dbManager.close();
				setDBMigtationComplete();
			}else{
				// Version above 2 and already migrated: the DB version is only synced when
				// DBManager reports it differs. When this test fails, the next condition reads the
				// header from the file a second time.
				if(getDbVersionFromFile(oldDBFile) > 2 && DB_MIGRATION_COMPLETE){
					DBManager dbManager = new DBManager(context, "");
					if(!dbManager.isDBVersionEqual()){
						dbManager.syncDBVersion();
					}
					dbManager.close();
				}else if(getDbVersionFromFile(oldDBFile) > 2 && !DB_MIGRATION_COMPLETE){
					DBManager dbManager = new DBManager(context, "");
					boolean completeYn = dbManager.isDBVersionEqual();
					dbManager.close();
					if(completeYn){
						setDBMigtationComplete();
					}
				}else{
					// Version 2 or lower, a header value of 0 included: diary.db is copied to the
					// backup folder and the flags are reset to the not-migrated state.
					oldDBBackup();
					setDBMigtationReady();
				}
			}

		}catch (Exception e){
			LogUtil.e(e);
		}


	}

	/**
	 * Inserts the static defaults when selectMensTerm returns 0, then reloads all four APP_MENS_*
	 * fields from the database so they match what is stored; on an exception, fields not yet
	 * reassigned keep their previous values.
	 */
	public static void initMensData() {
		try {
			DBMensManager dbmensManager = new DBMensManager(context);
			int termLength = dbmensManager.selectMensTerm();
			if (termLength == 0) {
				dbmensManager.insertTermRowData(APP_MENS_READY_TERM, APP_MENS_READY_DAY, APP_MENS_READY_TERM_TYPE, APP_MENS_ONOFF_TYPE);
			}
			APP_MENS_READY_TERM = dbmensManager.selectMensTerm();
			APP_MENS_READY_DAY = dbmensManager.selectMensDay();
			APP_MENS_READY_TERM_TYPE = dbmensManager.selectMensTermType();
			APP_MENS_ONOFF_TYPE = dbmensManager.selectMensOnOffType();
			dbmensManager.close();
		}catch (Exception e){
			LogUtil.e(e);
		}
	}

	/**
	 * One-time reset guarded by a preference flag: on the first run where the flag is unset, the
	 * term row is inserted or overwritten with 28, 4, 0, 1 and the static fields are reloaded.
	 */
	public static void v27FirstCheckMensData() {
		try {
			boolean firstCheck = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE).getBoolean(App.PREFERENCE_KEY_V27_FIRST_RUNCH, false);
			if (!firstCheck) {
				System.out.println("27버전 최초 실행");
				// The flag is written before the database work, so the reset is attempted at most
				// once even if that work throws.
				SharedPreferences.Editor editor = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE).edit();
				editor.putBoolean(App.PREFERENCE_KEY_V27_FIRST_RUNCH, true);
				editor.apply();
				DBMensManager dbmensManager = new DBMensManager(context);
				int termLength = dbmensManager.selectMensTerm();
				if (termLength == 0) {
					dbmensManager.insertTermRowData(28, 4, 0, 1);
				} else {
					dbmensManager.updateTermRowData(28, 4, 0, 1);
				}
				APP_MENS_READY_TERM = dbmensManager.selectMensTerm();
				APP_MENS_READY_DAY = dbmensManager.selectMensDay();
				APP_MENS_READY_TERM_TYPE = dbmensManager.selectMensTermType();
				APP_MENS_ONOFF_TYPE = dbmensManager.selectMensOnOffType();
				dbmensManager.close();
			} else {
				System.out.println("27버전 최초 실행 아님");
			}
		}catch (Exception e){
			LogUtil.e(e);
		}
	}

	/**
	 * 외부 저장소 사용가능여부 확인
	 *
	 * @return boolean
	 *            외부 저장소 사용가능여부
	 */
	private static boolean isExternalStorageWritable(){
		// Only the MEDIA_MOUNTED state counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 앱 관련 디렉토리 구성
	 */

	public static String dirPicturePath;
	/**
	 * These path fields are set together by makeAppFileDirectory and set to null together when
	 * storage is not mounted or folder setup throws.
	 */
	private static String dirPictureTmpPath;
	private static String dirTmpPath;
	private static String dcimPicturePath;
	public static File dcimDir;
	/**
	 * Creates Diet, Diet/picture, DCIM and DCIM/Dashin when missing, empties Diet/tmp and
	 * Diet/tmppic by deleting and recreating them, then records the absolute paths in the static
	 * fields.
	 */
	public static void makeAppFileDirectory() {
		try {
			// Returns early with appDir and the path fields unchanged, unlike the else branch
			// below, which sets them to null.
			if(!isExternalStorageWritable()){
				// 외부 저장소를 사용할 수 없으면 중단
				LogUtil.d("makeAppFileDirectory::외부 저장소를 사용할 수 없음!!!");
				return;
			}

			File root = App.getRootDir();/** App.getRootDir() : 앱 전용 외부 저장소 위치 */
			LogUtil.d("makeAppFileDirectory::root = " + root.toString());
			LogUtil.i("makeAppFileDirectory::root = " + root.getAbsolutePath());

			// Repeats the mounted check from isExternalStorageWritable; the else branch clears
			// appDir and every path field.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				appDir = new File(root, App.APP_NAME);/** File root = App.getRootDir();에서 뽑아온 위치 + 폴더 이름 Diet로 생성 */
				// mkdir creates only this one level, relying on root already existing.
				if(!appDir.exists()){ LogUtil.d("makeAppFileDirectory.appDir = " + appDir.mkdir()); }

				// DCIM is built from the public external storage root, not from the app-specific
				// root used for appDir.
				dcimDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
				LogUtil.d("makeAppFileDirectory.dcimDir = " + dcimDir + " " + dcimDir.exists());
				if(!dcimDir.exists()){ LogUtil.d("makeAppFileDirectory.dcimDir.mkdir() = " + dcimDir.mkdir() + " " + dcimDir.exists()); }

				File picDir = new File(appDir.getAbsoluteFile() + File.separator + "picture");
				LogUtil.d("makeAppFileDirectory.picDir = " + picDir.getAbsolutePath() + " - exists = " + picDir.exists());
				if(!picDir.exists()) LogUtil.d("makeAppFileDirectory.picDir = " + picDir.mkdir());

				/** DCIM 내부에 Dashin 디렉토리 생성 */
				File picDcimDir = new File(dcimDir.getAbsoluteFile() + File.separator + "Dashin");
				LogUtil.d("makeAppFileDirectory.picDcimDir = " + picDcimDir.getAbsolutePath() + " - exists = " + picDcimDir.exists());
				if(!picDcimDir.exists()) {
					// From Android 10 the folder is not made with mkdir: an image entry whose
					// relative path is DCIM/Dashin/ is inserted through MediaStore and its row is
					// deleted right away.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//API 29 이상 전용
						LogUtil.d("makeAppFileDirectory.DCIM에 Dashin 디렉토리 만들기: API 29이상만 사용가능");
						ContentResolver contentResolver;
						ContentValues contentValues;
						Uri currentUri;
						contentResolver = context.getContentResolver();
						contentValues = new ContentValues();
						contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Dashin" + File.separator);
						currentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
						// insert returns null when the provider did not add a row; then nothing is
						// deleted.
						if(currentUri != null){
							// 삭제 실패 시 아래 catch에서 경로를 초기화한다
							int deleteResult = contentResolver.delete(currentUri, null, null);
							LogUtil.d("makeAppFileDirectory::deleteResult = "+ deleteResult);
						}
					}else{
						LogUtil.d("makeAppFileDirectory.DCIM에 Dashin 디렉토리 만들기: API 29 미만: 예전코드를 사용한다");
						LogUtil.d("makeAppFileDirectory.picDcimDir.mkdir() = " + picDcimDir.mkdir() + " " + picDcimDir.exists());
					}
				}

				File tmpDir = new File(appDir.getAbsoluteFile() + File.separator + "tmp");
				// Deleting first discards anything left in tmp from an earlier run each time this
				// method runs.
				FileUtils.deleteDir(tmpDir.getAbsolutePath());
				LogUtil.d("makeAppFileDirectory.tmpDir = " + tmpDir.getAbsolutePath() + " - exists = " + tmpDir.exists());
				if(!tmpDir.exists()) LogUtil.d("makeAppFileDirectory.tmpDir = " + tmpDir.mkdir());

				File tmpPicDir = new File(appDir.getAbsoluteFile() + File.separator + "tmppic");
				FileUtils.deleteDir(tmpPicDir.getAbsolutePath());
				LogUtil.d("makeAppFileDirectory.tmpPicDir = " + tmpPicDir.getAbsolutePath() + " - exists = " + tmpPicDir.exists());
				if(!tmpPicDir.exists()) LogUtil.d("makeAppFileDirectory.tmpPicDir = " + tmpPicDir.mkdir());

				// Paths are recorded even when a mkdir call above returned false; only an
				// exception or an unmounted state clears them.
				dirPicturePath = picDir.getAbsolutePath();
				dcimPicturePath = picDcimDir.getAbsolutePath();
				dirTmpPath = tmpDir.getAbsolutePath();
				dirPictureTmpPath = tmpPicDir.getAbsolutePath();

			} else {
				appDir = null;
				dirPicturePath = null;
				dcimPicturePath = null;
				dirTmpPath = null;
				dirPictureTmpPath = null;
			}
		} catch(Exception e) {
			// Any exception in the steps above leaves appDir and all path strings null, so the
			// getters return null rather than a partial set.
			appDir = null;
			dirPicturePath = null;
			dcimPicturePath = null;
			dirTmpPath = null;
			dirPictureTmpPath = null;
			LogUtil.e();
		}
	}

	public static File getRootDir(){
		// Index 0 is the primary shared storage; its entry can be null while that storage is
		// unavailable.
		return ContextCompat.getExternalFilesDirs(context,null)[0];
	}
	public static File getAppDir(){
		// Rebuilds Diet under the root when makeAppFileDirectory left appDir null, without
		// creating the folder on disk.
		if(appDir == null){
			appDir = new File(getRootDir(), APP_NAME);
		}
		return appDir;
	}

	public static String getAppFileDirPath() {
		try {
			// A null appDir throws here; the catch turns that into a null return.
			return appDir.getAbsolutePath();
		} catch(Throwable e){
			LogUtil.e(e);
		}
		return null;

	}

	public static String getDirPicturePath() { return dirPicturePath;	}
	public static String getDirPictureTmpPath() { return dirPictureTmpPath;	}
	public static String getDcimPicturePath() { return dcimPicturePath; }
	public static String getDirTempPath() { return dirTmpPath; }


	/**
	 * GCM 등록 ID 구하기
	 *
	 * @return String - gcm 등록된 ID
	 */
	public static String getRegistrationId() {
		final SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		String regid = prefs.getString(App.PREFERENCE_KEY_GCM_PROPERTY_REG_ID, "");

		// A missing key comes back as an empty string and is returned as such, so callers test for
		// empty rather than null.
		if (regid.length() == 0) {
			LogUtil.d("Registration not found.");
			return "";
		}

		return regid;
	}

	/**
	 * App 버전을 구한다.
	 *
	 * @return int - App 버전
	 */
	public static int getAppVersion() {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// Uses the integer versionCode of the installed package; storeRegistrationId saves it
			// beside the registration id.
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registration ID 를 저장
	 *
	 * @param context
	 * @param regId
	 */
	private static void storeRegistrationId(Context context, String regId) {
		// Writes the id and the current app version in one apply, so both keys change together.
		final SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);

		int appVersion = getAppVersion();
		LogUtil.e("Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(App.PREFERENCE_KEY_GCM_PROPERTY_REG_ID, regId);
		editor.putInt(App.PREFERENCE_KEY_PROPERTY_APP_VERSION, appVersion);
		editor.apply();
	}

	public static void setCalorieInfoSelectedCriteria(Context context, int finalTypeKey) {
		final SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREFERENCE_KEY_INT_CALORIE_INFO_SELECTED_CRITERIA, finalTypeKey);
		editor.apply();
	}

	/**
	 * Returns 0 until setCalorieInfoSelectedCriteria has stored a sort key.
	 */
	public static int getCalorieInfoSelectedCriteria(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);

		return prefs.getInt(PREFERENCE_KEY_INT_CALORIE_INFO_SELECTED_CRITERIA, 0);
	}

	/**
	 * Compares the pedometer setting with whether PassometerService appears among running
	 * services, then starts, restarts or stops it.
	 */
	public static void checkPassometerService(){
		try {
			//만보기
			ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			boolean isServiceRun = false;
			// Scans at most 100 running services; the match is by fully qualified class name, so
			// moving or renaming the service class stops it from matching.
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
				LogUtil.i("Service Name = " + service.service.getClassName());
				if ("com.evvalia.android.service.PassometerService".equals(service.service.getClassName())) {
					isServiceRun = true;
					break;
				}
			}
			// An unset key counts as on here, as it does in exit().
			boolean isCheckServiceActive = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE).getBoolean(App.PREFERENCE_KEY_PASSOMETER_ONOFF, true);
			LogUtil.i("isPassometerOn = " + isCheckServiceActive);
			LogUtil.i("isServiceRun = " + isServiceRun);
			// Enabled and not running: start it, using startForegroundService from API 26 and
			// startService below that.
			if(isCheckServiceActive && !isServiceRun){

				// 기능 활성화 && 서비스 실행되지 않음 > 서비스 시작
				Intent serviceIntent2 = new Intent(context, PassometerService.class);
				serviceIntent2.setPackage(context.getPackageName());
				if (Build.VERSION.SDK_INT >= 26) {
					ApiHelper.startForegroundService((App)context, serviceIntent2);
				} else {
					context.startService(serviceIntent2);
				}
			}else if(isCheckServiceActive && isServiceRun){

				// 기능 활성화 && 서비스 실행 중 > 서비스 재시작
				Intent serviceIntent2 = new Intent(context, PassometerService.class);
				serviceIntent2.setPackage(context.getPackageName());
				if (Build.VERSION.SDK_INT >= 26) {
					ApiHelper.startForegroundService((App)context, serviceIntent2);
				} else {
					context.startService(serviceIntent2);
				}
			}else{

				try {
					// 기능 비활성화 > 서비스 중지
					Intent serviceIntent2 = new Intent("com.evvalia.android.service.PassometerService");
					serviceIntent2.setPackage(context.getPackageName());
					context.stopService(serviceIntent2);
				} catch (Throwable t) {
					t.printStackTrace();
				}

			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 로그인 여부
	 *
	 * @return boolean
	 */
	public static boolean isLogin() {
		// Logged in means a Dt_NickIdx value could be read from the saved cookies; any non-null
		// value counts, an empty one included.
		String login = getCookieDtNickIdx();
		if (login != null) {
			LogUtil.d(TAG, "isLogin::return TRUE!!!!");
			return true;
		} else {
			LogUtil.d(TAG, "isLogin::return FALSE!!!!");
			return false;
		}
	}

	/**
	 * Null logs out: WebView cookies are removed and the token key cleared. In both cases the
	 * cookie string is then saved, and saving null removes the key, so getCookieDtNickIdx returns
	 * null afterwards.
	 */
	public static void setLogin(String login) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		if (login == null) {
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();// 세션 쿠키 삭제
			cookieManager.removeAllCookie();// 모든 쿠키 삭제
			editor.putString(PREFERENCE_KEY_STR_LOGIN_TOKEN, null);
		}

		CookieSyncManager.getInstance().sync();

		editor.putString(PREFERENCE_KEY_LOGIN_COOKIES, login);//쿠키정보 저장
		editor.apply();
		// apply updates the in-memory preferences at once, so this read already sees the new
		// value.
		LogUtil.d(TAG, "setLogin::PREFERENCE_KEY_LOGIN_COOKIES saved = " + (prefs.getString(PREFERENCE_KEY_LOGIN_COOKIES, null) != null));
	}

	public static final String APP_COOKIE_DT_NICK_IDX = "Dt_NickIdx";
	/**
	 * Splits the saved cookie string on semicolons and takes the first piece containing
	 * Dt_NickIdx, removing the name with its equals sign and trimming; for "a=1; Dt_NickIdx=42;
	 * b=2" it returns "42". Returns null when no cookies are saved, no piece matches, or an
	 * exception occurs.
	 */
	public static String getCookieDtNickIdx() {
		String value = null;
		try {
			SharedPreferences prefs = App.getContext().getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE);
			String loginCookie = prefs.getString(PREFERENCE_KEY_LOGIN_COOKIES, null);
			LogUtil.i("loginCookie exists = " + (loginCookie != null));
			if (loginCookie != null) {
				String[] cookies = loginCookie.split(";");
				LogUtil.i("cookies = " + (cookies == null ? null : cookies.length));
				for (String keyvalue : cookies) {
					LogUtil.i("keyvalue = " + keyvalue.split("=", 2)[0].trim());
					if (keyvalue.contains(APP_COOKIE_DT_NICK_IDX)) {
						value = keyvalue.replaceAll(APP_COOKIE_DT_NICK_IDX + "=", "").trim();
						break;
					}
				}
			}
		} catch(Throwable e){
			LogUtil.e(e);
		}

		return value;
	}
	/**
	 * Returns the raw cookie string as saved by setLogin, or null when none is saved or reading
	 * fails.
	 */
	public static String getAllCookieString() {
		try {
			SharedPreferences prefs = App.getContext().getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE);
			return prefs.getString(PREFERENCE_KEY_LOGIN_COOKIES, null);
		} catch(Throwable e){
			LogUtil.e(e);
		}
		return null;
	}


	/**
	 * 회원 등급 반환
	 */

	public static int getMemberGrade() {
		return memberGrade;
	}


	/**
	 * 회원등급 설정
	 *
	 * @param grade 회원 ROLL
	 */
	public static void setMemberGrade(int grade) {
		memberGrade = grade;
	}


	/**
	 * SNS멤버 반환
	 */
	public static String getMemberSnsFlag() {
		return memberSnsFlag;
	}

	/**
	 * SNS멤버등급 설정
	 *
	 * @param sns 회원 SNS
	 */
	public static void setMemberSnsFlag(String sns) {
		memberSnsFlag = sns;
	}

	/**
	 * Holds the last menu response passed to setResponse; null until then.
	 */
	public static NewMenuDataResponse getResponse() {
		return response;
	}

	public static void setResponse(NewMenuDataResponse resp) {
		response = resp;
	}


	/**
	 * 배너 클릭 로그 저장 요청 변수 저장
	 *
	 * @param resp : 요청 RESPONSE
	 */
	public static void setRequestResponse(BannerDataResponse resp) {
		requestResponse = resp;
	}

	/**
	 * 배너 클릭 로그 저장 요청 변수 확인
	 */
	public static BannerDataResponse getRequestResponse() {
		return requestResponse;
	}

	/**
	 * 배너 클릭 로그 저장 요청
	 */
	public static void requestBannerLog(final int bannerId) {
		LogUtil.d("requestBannerLog Start ----------------------------------");
		// Work is posted to globalQueue and the Retrofit call is enqueued asynchronously, so this
		// method returns at once and the caller learns nothing of the outcome; the response code
		// is only logged.
		globalQueue.postRunnable(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("=======================requestBannerClickLog::globalQueue.postRunnable====================");
				try {
					// A new Retrofit client for the domain in the url_api_domain_m string resource
					// is built on every call.
					APIInterface apiInterface = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
					Call<Void> call = apiInterface.requestBannerClickLog(String.valueOf(bannerId));
					call.enqueue(new Callback<Void>() {
						@Override
						public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
							LogUtil.d("TAG", "" + response.code());
							if (response.isSuccessful()) {
								LogUtil.e("requestBannerClickLog::전송성공 response.code(): " + response.code());
							} else {
								LogUtil.e("requestBannerClickLog::전송에러 response.code(): " + response.code());
							}
						}

						@Override
						public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
							// On failure the call is cancelled and the error logged; nothing is
							// retried.
							call.cancel();
							LogUtil.e("receivelog error: " + t.getMessage());
						}
					});
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}
		});

	}

	/**
	 * Runs on app exit: deletes Diet/tmp, finishes the intro and main activities held in static
	 * fields, and kills the process only when the pedometer setting is off.
	 */
	public static void exit() {
		LogUtil.e("다이어트 앱 종료");
		try {
			// Throws when appDir is null; each step has its own catch so a failure here does not
			// skip the steps after it.
			FileUtils.deleteDir(new File(appDir.getAbsoluteFile() + File.separator + "tmp").getAbsolutePath());
		} catch(Throwable e){
			e.printStackTrace();
		}
		try {
			if (IntroActivity.instance != null) {
				IntroActivity.instance.finish();
				// Static references are cleared after finishing so the finished activities are no
				// longer held by these fields.
				IntroActivity.instance = null;
			}
		} catch(Throwable e){
			e.printStackTrace();
		}
		try {
			if (MainActivity.instance != null) {
				MainActivity.instance.finish();
				MainActivity.instance = null;
			}
		} catch(Throwable e){
			e.printStackTrace();
		}
		try {
			//스텝 만보기 작동 중에는 kill하지 않도록
			boolean isCheckServiceActive = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE).getBoolean(App.PREFERENCE_KEY_PASSOMETER_ONOFF, true);
			// Pedometer off: its database is closed before the process is killed; pedometer on:
			// the process is left running for the service.
			if(!isCheckServiceActive){
				DBPassometerManager.getInstance(context).close();
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				LogUtil.i("만보기 동작 중이라 프로세스는 죽이지 않음.");
			}
		}catch (Exception e){
			LogUtil.e("kill Process exception = " + e);
		}
	}

	/**
	 * Wall-clock start time in milliseconds; stays 0 until initStartAppTime runs.
	 */
	public static long APP_START_MILLIS = 0;
	public static void initStartAppTime() {
		APP_START_MILLIS = System.currentTimeMillis();
	}

	/**
	 * Loads the saved sensitivity position, default 3, and derives SHAKE_THRESHOLD = 420 + offset
	 * * 30; a saved position outside 0..6 throws here, since this method catches nothing.
	 */
	public static void initPedometerData() {
		SHAKE_THRESHOLD_POSITION = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE).getInt(App.PREFERENCE_KEY_SENSITIVITY, 3);
		SHAKE_THRESHOLD = SHAKE_THRESHOLD_DEFAULT + SHAKE_THRESHOLD_DATA[SHAKE_THRESHOLD_POSITION] * SHAKE_THRESHOLD_GAP;

		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
		LogUtil.i("SHAKE_THRESHOLD_POSITION = " + SHAKE_THRESHOLD_POSITION);
		LogUtil.i("SHAKE_THRESHOLD_DATA[SHAKE_THRESHOLD_POSITION] = " + SHAKE_THRESHOLD_DATA[SHAKE_THRESHOLD_POSITION]);
		LogUtil.i("SHAKE_THRESHOLD = " + SHAKE_THRESHOLD);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
	}
	/**
	 * Saves the new position, reads it back and recomputes the threshold; position 5 gives 420 +
	 * 2*30 = 480.
	 */
	public static void setPedometerData(int position) {
		SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(App.PREFERENCE_KEY_SENSITIVITY, position);
		editor.apply();
		// apply has already updated the in-memory preferences, so this read returns the position
		// just saved.
		SHAKE_THRESHOLD_POSITION = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE).getInt(App.PREFERENCE_KEY_SENSITIVITY, 3);
		SHAKE_THRESHOLD = SHAKE_THRESHOLD_DEFAULT + SHAKE_THRESHOLD_DATA[SHAKE_THRESHOLD_POSITION] * SHAKE_THRESHOLD_GAP;

		LogUtil.i("===========================================================");
		LogUtil.i("=============position = " + position + "=======================");
		LogUtil.i("===========================================================");
		LogUtil.i("SHAKE_THRESHOLD_POSITION = " + SHAKE_THRESHOLD_POSITION);
		LogUtil.i("SHAKE_THRESHOLD_DATA[SHAKE_THRESHOLD_POSITION] = " + SHAKE_THRESHOLD_DATA[SHAKE_THRESHOLD_POSITION]);
		LogUtil.i("SHAKE_THRESHOLD = " + SHAKE_THRESHOLD);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
	}

	/**
	 * Reads the user_version field of the SQLite header as a big-endian int, which is ByteBuffer's
	 * default order; if the file ends before offset 64, the unread bytes stay zero and the result
	 * is smaller, down to 0.
	 */
	private static int getDbVersionFromFile(File file) throws Exception {
		int code = 0;

		File dbfile = file;
		RandomAccessFile raf = new RandomAccessFile(dbfile, "r");
		try {
			// SQLite 헤더 60번째 바이트부터 4바이트 값을 읽는다
			raf.seek(60);
			byte[] bytes = new byte[4];
			raf.read(bytes, 0, 4);
			code = ByteBuffer.wrap(bytes).getInt();
		} finally {
			// The file is closed even when reading throws; the exception then goes to the caller,
			// which in initStoragePermissionNeedList is its outer catch.
			raf.close();
		}

		return code;
	}

	/**
	 * Copies Diet/db/diary.db to Diet/backup/diary.db, creating both folders if needed; an
	 * existing backup is not overwritten by this method, so the first copy taken is kept.
	 */
	public static void oldDBBackup() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The old DB is the one found in the app folder, so the backup sits beside it.
			appDir = getAppDir();
			if(!appDir.exists()){
				LogUtil.d("makeAppFileDirectory.appDir = " + appDir.mkdir());
			}
			File backUpDir = new File(appDir.getAbsoluteFile() + File.separator + "backup");
			LogUtil.d("makeAppFileDirectory.backUpDir = " + backUpDir.getAbsolutePath() + " - exists = " + backUpDir.exists());
			if(!backUpDir.exists()) {
				LogUtil.d("makeAppFileDirectory.backUpDir = " + backUpDir.mkdir());
			}

			File oldDBFile = new File(appDir.getAbsoluteFile() + File.separator + "db/diary.db");
			if(oldDBFile.exists()) {
				LogUtil.d("oldDbFile = " + oldDBFile.getAbsolutePath());
				File backupDBFile = new File(backUpDir.getAbsoluteFile() + File.separator + "diary.db");
				if(!backupDBFile.exists()){
					LogUtil.d("backupDbFile = " + backupDBFile.getAbsolutePath());
					FileUtils.copy(oldDBFile.getAbsolutePath(), backupDBFile.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Reverse of oldDBBackup; nothing happens when storage is not mounted or no backup file
	 * exists.
	 */
	public static void oldDBRestore(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			appDir = getAppDir();
			if(!appDir.exists()){
				LogUtil.d("makeAppFileDirectory.appDir = " + appDir.mkdir());
			}
			File backUpDir = new File(appDir.getAbsoluteFile() + File.separator + "backup");
			LogUtil.d("makeAppFileDirectory.backUpDir = " + backUpDir.getAbsolutePath() + " - exists = " + backUpDir.exists());
			if(!backUpDir.exists()) {
				LogUtil.d("makeAppFileDirectory.backUpDir = " + backUpDir.mkdir());
			}

			File backupDBFile = new File(backUpDir.getAbsoluteFile() + File.separator + "diary.db");
			if(backupDBFile.exists()) {
				LogUtil.d("backupDbFile = " + backupDBFile.getAbsolutePath());
				File oldDBFile = new File(appDir.getAbsoluteFile() + File.separator + "db/diary.db");
				LogUtil.d("oldDbFile = " + oldDBFile.getAbsolutePath());
				// The backup overwrites whatever diary.db is currently in the app folder.
				FileUtils.copy(backupDBFile.getAbsolutePath(), oldDBFile.getAbsolutePath());
			}
		}
	}

	/**
	 * Estimates daily energy need from the saved profile and splits it into carbohydrate, protein
	 * and fat gram targets stored in the static USER_ONE_DAY_* fields.
	 */
	public static void initCalorieOneDayData(){
		try {
			LogUtil.i("===========================================================");
			LogUtil.i("=============initCalorieOneDayData()=======================");
			ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
			LogUtil.d(profileObject.toString());
			int age = 0; //나이
			float weight = 0f; //몸무게
			float height = 0f; //키
			float paData = 1f; //활동지수

			Calendar c = Calendar.getInstance();
			DateObject toDayObj = new DateObject();
			toDayObj.setYear(c.get(Calendar.YEAR));
			// Calendar months are zero-based, so the month stored here runs 0 to 11; only the year
			// is used below.
			toDayObj.setMonth(c.get(Calendar.MONTH));
			toDayObj.setDay(c.get(Calendar.DAY_OF_MONTH));
			LogUtil.d("toDayObj = " + toDayObj.toString());

			// Maps the activity string to a factor; any other value keeps the factor at 1.
			if(profileObject.getActive_mass().trim().equals("0.1") ){
				paData = 1f;
			}else if(profileObject.getActive_mass().trim().equals("0.3") ){
				paData = 1.11f;
			}else if(profileObject.getActive_mass().trim().equals("0.6") ){
				paData = 1.25f;
			}else if(profileObject.getActive_mass().trim().equals("0.7") ){
				paData = 1.48f;
			}else if(profileObject.getActive_mass().trim().equals("0.9") ){
				paData = 1.66f;
			}
			LogUtil.e("paData = " + paData);
			int birthYear = 0;
			// Each profile number is parsed only when non-empty; an empty weight or height stays
			// 0.
			if (!TextUtils.isEmpty(profileObject.getByear()))
				birthYear = Integer.parseInt(profileObject.getByear());
			if (!TextUtils.isEmpty(profileObject.getWeight()))
				weight = Float.parseFloat(profileObject.getWeight());
			if (!TextUtils.isEmpty(profileObject.getStature()))
				height = Float.parseFloat(profileObject.getStature());
			// Age counts the current year minus the birth year plus one; an empty birth year
			// leaves it 0 and gives a very large age.
			age = toDayObj.getYear() - birthYear+1;
			double neededCalorie = 0;
			// Example for sex F, age 31, weight 60, height 160 and factor 1.11: 354 - 214.21 +
			// 1.11 * (561.6 + 1161.6) is about 2052.5; any value other than F takes the second
			// formula.
			if(profileObject.getSex().equals("F"))
				neededCalorie = 354.0 - (6.91*(double)age) + (double)paData*((9.36*weight)+((height*0.01f)*726f));
			else
				neededCalorie = 662.0 - (9.53*(double)age) + (double)paData*((15.91*weight)+((height*0.01f)*539.6));
			LogUtil.d("neededCalorie = " + neededCalorie);
			// Splits 65.5, 12 and 22.5 percent of the energy at 4, 4 and 9 per gram; 2052.5 gives
			// 336 carbohydrate, 62 protein and 51 fat.
			USER_ONE_DAY_CARBO = (int)Math.round(0.655*neededCalorie/4.0);
			USER_ONE_DAY_PROT = (int)Math.round(0.12*neededCalorie/4.0);
			USER_ONE_DAY_FAT = (int)Math.round(0.225*neededCalorie/9.0);

			// Negative results, as from a very large age, fall back to 328, 60 and 50.
			if(USER_ONE_DAY_CARBO < 0)	USER_ONE_DAY_CARBO = 328;
			if(USER_ONE_DAY_PROT < 0)	USER_ONE_DAY_PROT = 60;
			if(USER_ONE_DAY_FAT < 0)	USER_ONE_DAY_FAT = 50;
			LogUtil.d("USER_ONE_DAY_CARBO = " + USER_ONE_DAY_CARBO);
			LogUtil.d("USER_ONE_DAY_PROT = " + USER_ONE_DAY_PROT);
			LogUtil.d("USER_ONE_DAY_FAT = " + USER_ONE_DAY_FAT);
		}catch (Exception e){
			// All three assignments come after every step that can throw, so a failure, such as an
			// unparsable number or a null profile field, leaves the previous targets in place.
			LogUtil.e(e);
		}
	}

	/**
	 * Schedules the launch activity to start 100 ms later through AlarmManager, then ends the
	 * process with System.exit(0); when the context, package manager or launch intent is missing,
	 * it logs and nothing restarts.
	 */
	public static void doRestart(Context context) {
		try {
			if (context != null) {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {
					//기본 런처액티비티를 가져온다.
					Intent mStartActivity = packageManager.getLaunchIntentForPackage(context.getPackageName());
					if (mStartActivity != null) {
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						int mPendingIntentId = 123123;
						// Passed as the flags argument, not as the request code: a pending intent
						// with the same id is cancelled and replaced, and FLAG_MUTABLE is stated
						// explicitly, as Android 12 and later require.
						int requestCode = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
						PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, requestCode);
						AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						// RTC fires by wall-clock time without waking the device, and the alarm
						// stays registered after the process exits on the next line.
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
						System.exit(0);
					} else {
						LogUtil.e("재시작 불가 , startActivity null");
					}
				} else {
					LogUtil.e("재시작 불가 , PackageManager null");
				}
			} else {
				LogUtil.e("재시작, Context null");
			}
		}catch (Exception e){
			LogUtil.e("재시작 불가");
		}
	}

	/**
	 * These fields mirror the migration keys in preferences; initDBMigtationState loads them, and
	 * each setter below writes preferences first and then reads values back into these fields.
	 */
	public static boolean DB_MIGRATION_COMPLETE = false;
	public static int DB_MIGRATION_STATE = 0;
	public static int DB_MIGRATION_UPIDX = 0;

	private static void initDBMigtationState(){
		SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		DB_MIGRATION_COMPLETE = prefs.getBoolean(App.PREFERENCE_KEY_REGENE_DBMIGRATION_COMPLETE, false);
		DB_MIGRATION_STATE = prefs.getInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_STATE, 0);
		DB_MIGRATION_UPIDX = prefs.getInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_UPIDX, 0);

		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
		LogUtil.i("PREFERENCE_KEY_REGENE_DBMIGRATION_COMPLETE = " + DB_MIGRATION_COMPLETE);
		LogUtil.i("PREFERENCE_KEY_REGENE_DBMIGRATION_STATE = " + DB_MIGRATION_STATE);
		LogUtil.i("PREFERENCE_KEY_REGENE_DBMIGRATION_UPIDX = " + DB_MIGRATION_UPIDX);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
	}

	/**
	 * Marks migration done: completion true and state 1000 are saved, DBManager syncs the database
	 * version, and then the fields are refreshed.
	 */
	public static void setDBMigtationComplete(){
		SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(App.PREFERENCE_KEY_REGENE_DBMIGRATION_COMPLETE, true);
		editor.putInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_STATE, 1000);
		editor.apply();
		DBManager dbManager = new DBManager(context, "");
		dbManager.syncDBVersion();
		dbManager.close();
		DB_MIGRATION_COMPLETE = prefs.getBoolean(App.PREFERENCE_KEY_REGENE_DBMIGRATION_COMPLETE, false);
		DB_MIGRATION_STATE = prefs.getInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_STATE, 0);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
		LogUtil.i("DB_MIGRATION_COMPLETE = " + DB_MIGRATION_COMPLETE);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
	}
	/**
	 * Stores any state value as given and refreshes DB_MIGRATION_STATE from preferences.
	 */
	public static void setDBMigtationState(int state){
		SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_STATE, state);
		editor.apply();
		DB_MIGRATION_STATE = prefs.getInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_STATE, 0);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
		LogUtil.i("DB_MIGRATION_STATE = " + DB_MIGRATION_STATE);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
	}
	public static void setDBMigtationUpidx(int upidx){
		SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_UPIDX, upidx);
		// Saving an upidx also writes state 900 to preferences alongside the index.
		editor.putInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_STATE, 900);
		editor.apply();
		DB_MIGRATION_UPIDX = prefs.getInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_UPIDX, 0);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
		LogUtil.i("DB_MIGRATION_UPIDX = " + DB_MIGRATION_UPIDX);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
	}
	/**
	 * Resets to not migrated with completion false and state 0; the saved upidx is left as it is.
	 */
	public static void setDBMigtationReady(){
		SharedPreferences prefs = context.getSharedPreferences(App.PREFERENCE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(App.PREFERENCE_KEY_REGENE_DBMIGRATION_COMPLETE, false);
		editor.putInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_STATE, 0);
		editor.apply();
		DB_MIGRATION_COMPLETE = prefs.getBoolean(App.PREFERENCE_KEY_REGENE_DBMIGRATION_COMPLETE, false);
		DB_MIGRATION_STATE = prefs.getInt(App.PREFERENCE_KEY_REGENE_DBMIGRATION_STATE, 0);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
		LogUtil.i("DB_MIGRATION_COMPLETE = " + DB_MIGRATION_COMPLETE);
		LogUtil.i("===========================================================");
		LogUtil.i("===========================================================");
	}

	public static int getMemberRegBoard() {
		return memberRegBoard;
	}

	public static void setMemberRegBoard(int memberRegBoard) {
		App.memberRegBoard = memberRegBoard;
	}

	public static int getMemberRegReply() {
		return memberRegReply;
	}

	public static void setMemberRegReply(int memberRegReply) {
		App.memberRegReply = memberRegReply;
	}

	public static int getMemberRegAtten() {
		return memberRegAtten;
	}

	public static void setMemberRegAtten(int memberRegAtten) {
		App.memberRegAtten = memberRegAtten;
	}

	/**
	 * Reads an int from the shared Diet preferences; logging happens only when BuildConfig.LOGING
	 * is set.
	 */
	public static int getAppPreferences(Context context, String key, int defValue) {
		if(BuildConfig.LOGING) LogUtil.d("getAppPreferences::key = " + key);
		if(BuildConfig.LOGING) LogUtil.d("getAppPreferences::defValue = " + defValue);
		int returnValue = context.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
		if(BuildConfig.LOGING) LogUtil.d("getAppPreferences::returnValue = " + returnValue);
		return returnValue;
	}

	/**
	 * The int, String and boolean overloads each write one key with apply, which saves
	 * asynchronously; the boolean overload does not log.
	 */
	public static void setAppPreferences(Context context, String key, int value) {
		if(BuildConfig.LOGING) LogUtil.d("setAppPreferences::key = " + key);
		if(BuildConfig.LOGING) LogUtil.d("setAppPreferences::value = " + value);
		SharedPreferences.Editor editor = context.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void setAppPreferences(Context context, String key, String value) {
		if(BuildConfig.LOGING) LogUtil.d("setAppPreferences::key = " + key);
		if(BuildConfig.LOGING) LogUtil.d("setAppPreferences::value = " + value);
		SharedPreferences.Editor editor = context.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void setAppPreferences(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.apply();
	}


	public static SearhingArrayList foodUnitHanLists = new SearhingArrayList();
	public static SearhingArrayList foodUnitBasicLists = new SearhingArrayList();

	public static boolean VOD_SERVICE_ON_OFF = false;

	/**
	 * Does nothing below API 26. Otherwise deletes channels named 만보계 or 체크리스트알림 and creates each
	 * of the five current channels only when no channel with its id exists, so settings users
	 * changed on existing channels are kept.
	 */
	private void createNotificationChannel() {

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
			// 오레오 미만일때는 처리 할 것 없음
			return;
		}

		/** [API 26] 이상부터 NotificationChannel을 구현하여해야 푸시를 사용할 수 있음*/
		NotificationManager notificationManager = (NotificationManager) ApiHelper.getSystemService(this,NotificationManager.class);

		/** 예전채널제공 삭제 - 채널 이름 및 아이디 바뀜 */
		List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
		for (NotificationChannel notificationChannel : notificationChannels) {
			if(BuildConfig.LOGING) LogUtil.d("Channel List(" + notificationChannel.toString() + ")");
			// Matches by user-visible name, not id, so these two are removed whatever id they were
			// created with.
			if (notificationChannel.getName().equals("만보계")) {
				notificationManager.deleteNotificationChannel(notificationChannel.getId());
			} else if (notificationChannel.getName().equals("체크리스트알림")) {
				notificationManager.deleteNotificationChannel(notificationChannel.getId());
			}
		}


		/** 채널 생성 */
		NotificationChannel notificationChannel;
		if(notificationManager.getNotificationChannel(CHANNEL_ID) == null){
			if(BuildConfig.LOGING) LogUtil.d("createNotificationChannel(" + CHANNEL_ID + ")");
			// The general and reply channels use high importance with vibration on; the alarm and
			// mission channels use high importance without setting vibration.
			notificationChannel = ApiHelper.newNotificationChannel(CHANNEL_ID, "알림", NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableVibration(true);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		if(notificationManager.getNotificationChannel(CHANNEL_ID_REPLY) == null){
			if(BuildConfig.LOGING) LogUtil.d("createNotificationChannel(" + CHANNEL_ID_REPLY + ")");
			notificationChannel = ApiHelper.newNotificationChannel(CHANNEL_ID_REPLY, "댓글알림", NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableVibration(true);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		if(notificationManager.getNotificationChannel(CHANNEL_ID_ALARM) == null){
			if(BuildConfig.LOGING) LogUtil.d("createNotificationChannel(" + CHANNEL_ID_ALARM + ")");
			notificationChannel = ApiHelper.newNotificationChannel(CHANNEL_ID_ALARM, "물알람", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		if(notificationManager.getNotificationChannel(CHANNEL_ID_CHECKLIST_ALARM) == null){
			if(BuildConfig.LOGING) LogUtil.d("createNotificationChannel(" + CHANNEL_ID_CHECKLIST_ALARM + ")");
			notificationChannel = ApiHelper.newNotificationChannel(CHANNEL_ID_CHECKLIST_ALARM, "미션 알람", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		if(notificationManager.getNotificationChannel(CHANNEL_ID_PEDOMETER) == null){
			if(BuildConfig.LOGING) LogUtil.d("createNotificationChannel(" + CHANNEL_ID_PEDOMETER + ")");
			// The pedometer channel uses default importance, no sound, no vibration and no badge.
			notificationChannel = ApiHelper.newNotificationChannel(CHANNEL_ID_PEDOMETER, "만보기", NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setShowBadge(false);
			notificationChannel.setSound(null, null);
			notificationChannel.enableVibration(false);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

}
