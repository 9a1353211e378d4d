/*
 * Settings screen that lists toggles and actions for water reminders, the step counter,
 * push-notification registration, checklist reminders, the lock screen, the menstrual-cycle
 * feature, backup and data reset, and handles each by the tapped row's position. The rows come
 * from initRowData, and their count depends on App.APP_MENS_ONOFF_TYPE, so the adapter is rebuilt
 * whenever that flag may have changed. Toggles write to the shared "Diet" preferences and to the
 * adapter's flags. Reset methods drop database tables, delete files, cancel alarms and reseed
 * defaults, then ask MainActivity to refresh its diary. A broadcast receiver registered in
 * onResume and removed in onPause refreshes the list when the step service reports steps.
 */
package com.evvalia.android;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.SetupListAdapter;
import com.evvalia.android.db.DBAlarmData;
import com.evvalia.android.db.DBAlarmListDBClass;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBCheckListObject;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.receiver.BootStartupReceiver;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.ui.CommonDialog;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.FileUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.free.app.diet.object.ProfileObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the list's item-click listener itself, so onItemClick receives every row tap, and the
 * position alone selects the action.
 */
public class SetupActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	private final String TAG = "SetupActivity";

	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy, so readers must
	 * expect null once the activity is gone.
	 */
	public static SetupActivity instance;
	
	private Toolbar toolbar;
	private ListView listView;
	private SetupListAdapter adapter;
	private BroadcastReceiver receiver;

	/**
	 * Holds only empty placeholder strings; its size decides how many rows the adapter shows,
	 * while title supplies the labels.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Replaced with a new array on every initRowData call, which is why each caller also builds a
	 * new SetupListAdapter instead of only notifying the old one.
	 */
	private String[] title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before the layout is set, so the static handle points at this screen for its
		// whole lifetime.
		instance = this;
		setContentView(R.layout.activity_setup);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		listView = (ListView) findViewById(R.id.activity_setup_listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Writes the static field through this; it clears the shared handle rather than an
		// instance copy.
		this.instance = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// Rebuilt on every resume because another screen may have changed App.APP_MENS_ONOFF_TYPE
		// and therefore the number of rows.
		initRowData();

		adapter = new SetupListAdapter(this, list, title);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Paired with unregisterReceiver in onPause, so step broadcasts are only handled while the
		// screen is in the foreground.
		registerReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver();
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 5 mean the same action in both layouts; 6 and 7 depend on whether the
		// menstrual feature is on, and 8 and 9 exist as real rows only in the eleven-row layout.
		LogUtil.d("position = " + position);
		
		switch (position) {
		case 0:
			// 물 알림 설정
			try {
				// The water-alarm screen opens only after the storage or media permissions are
				// granted; on denial the tap is just logged and nothing opens.
				PermissionListener permissionlistener = new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						LogUtil.d( "Permission " + "onPermissionGranted");
						App.initStoragePermissionNeedList();
						startActivity(new Intent(SetupActivity.this, WaterAlarmSetActivity.class));
					}

					@Override
					public void onPermissionDenied(ArrayList<String> deniedPermissions) {
						LogUtil.d( "Permission Denied\n" + deniedPermissions.toString());
					}
				};

				// From API 33 (TIRAMISU) the legacy external-storage permissions no longer cover
				// media, so the granular image and video permissions are requested instead.
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					new TedPermission(this)
							.setPermissionListener(permissionlistener)
							.setDeniedMessage(getString(R.string.message_permission_denied_storage))
							.setPermissions(
											Manifest.permission.READ_MEDIA_IMAGES,
										Manifest.permission.READ_MEDIA_VIDEO
							)
							.check();
				} else {
					new TedPermission(this)
							.setPermissionListener(permissionlistener)
							.setDeniedMessage(getString(R.string.message_permission_denied_storage))
							.setPermissions(
											Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE
							)
							.check();
				}
			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 1:
			// 만보기 상태 변경
			try {
				// Toggles by the adapter's current flag rather than the stored preference; the
				// start and stop helpers keep that flag in step.
				if(adapter.isPassometerOn()) {
					stopPassometerService();
				} else {
					// SDK 29 이상 체크.
					if(Build.VERSION.SDK_INT >= 29) {
						// Activity recognition is a runtime permission from API 29, so the service
						// starts at once only if it is already granted; otherwise the popup starts
						// it on grant or stops it on denial.
						if (ContextCompat.checkSelfPermission(SetupActivity.this, Manifest.permission.ACTIVITY_RECOGNITION)
								== PackageManager.PERMISSION_GRANTED) {
							startPassometerService();
						}else {
							showPermissonPopupRecognition();
						}
					}else {
						startPassometerService();
					}
				}

				adapter.notifyDataSetChanged();
			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 2:
			// 알림 설정
			try {
				// If the system has notifications off for the app, a guidance dialog is shown and
				// the method returns before touching the server or the stored preference.
				boolean isAlarm = AndroidUtil.checkOSAlarm(SetupActivity.this);
				if( BuildConfig.LOGING ){	LogUtil.d("onItemClick::OS의 앱설정 에서의 알람 설정 여부::isOsAlarmOn = "+isAlarm );	}
				if( !isAlarm ){
					CommonDialog.showSettingAlarmGuidDialog( SetupActivity.this );
					return;
				}
				
				// Notifications currently on means this tap unregisters the push token with the
				// server; the else branch registers it.
				if (adapter.isAlarmOn()) {
					final String regid = App.getRegistrationId();

					LogUtil.e("regid=====" + regid);
					LoadingDialog.show( SetupActivity.this, false);
					// The advertising ID is fetched first, and the server request is made only
					// inside that callback, because the request needs both the token and the ad
					// ID.
					MuCommonUtilKT.initAdId(SetupActivity.this, new MuCommonUtilKT.InterfaceGetAdID() {
						@Override
						public void getAdID(String adid) {
							RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
									.create(APIInterface.class)
									.requestPostFcmTokenUnregistered(regid, adid, "A", "DIETSIN_S2")
									.enqueue(new Callback<Void>() {
										@Override
										public void onResponse(Call<Void> call, Response<Void> response) {
											LogUtil.d( "TAG",response.code()+"" );
											// The stored flag and the adapter flip only on a 2xx
											// response; an error code or onFailure leaves both
											// unchanged and just hides the dialog and redraws.
											if (response.isSuccessful()) {
												LogUtil.e("전송성공 response.code(): " + response.code());
												adapter.setAlarmOn(false);
												SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
												SharedPreferences.Editor editor = prefs.edit();
												editor.putBoolean("PREFERENCE_KEY_GCM_ONOFF", false);
												editor.apply();
												CommonDialog.showToastFCMUnregistered(SetupActivity.this);
											} else {
												LogUtil.e("전송에러 response.code(): " + response.code());
											}
											LoadingDialog.hide();
											adapter.notifyDataSetChanged();
										}

										@Override
										public void onFailure(Call<Void> call, Throwable t) {
											call.cancel();
											LogUtil.e("서버 전송 실패: " + t.getMessage());

											LoadingDialog.hide();
											adapter.notifyDataSetChanged();
										}
									});

						}
					});


				}else {
					// Repeats the system-notification check in the register path; when
					// notifications are off, registration is skipped and the guidance dialog
					// shown.
					if (!AndroidUtil.checkOSAlarm(SetupActivity.this)) {
						CommonDialog.showSettingAlarmGuidDialog(SetupActivity.this);
						return;
					}
					
					final String regid = App.getRegistrationId();
					LogUtil.e("regid=====" + regid);
					LoadingDialog.show( SetupActivity.this, false);

					MuCommonUtilKT.initAdId(SetupActivity.this, new MuCommonUtilKT.InterfaceGetAdID() {
						@Override
						public void getAdID(String adid) {
							// Mirrors the unregister call, with an extra empty first argument, and
							// on success sets the flag and preference to true instead of false.
							RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
									.create(APIInterface.class)
									.requestPostFcmTokenRegistered("", regid, adid, "A", "DIETSIN_S2")
									.enqueue(new Callback<Void>() {
										@Override
										public void onResponse(Call<Void> call, Response<Void> response) {
											LogUtil.d( "TAG",response.code()+"" );
											if (response.isSuccessful()) {
												LogUtil.e("전송성공 response.code(): " + response.code());
												adapter.setAlarmOn(true);
												SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
												SharedPreferences.Editor editor = prefs.edit();
												editor.putBoolean("PREFERENCE_KEY_GCM_ONOFF", true);
												editor.apply();
												CommonDialog.showToastFCMRegistered(SetupActivity.this);
											} else {
												LogUtil.e("전송에러 response.code(): " + response.code());
											}

											LoadingDialog.hide();
											adapter.notifyDataSetChanged();
										}

										@Override
										public void onFailure(Call<Void> call, Throwable t) {
											call.cancel();
											LogUtil.e("서버 전송 실패: " + t.getMessage());

											LoadingDialog.hide();
											adapter.notifyDataSetChanged();
										}
									});

						}
					});
				}
			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 3:
			// 체크 리스트 알림 설정
			try {
				
				// Checklist reminders are toggled locally only: the adapter flag and
				// PREFERENCE_KEY_CHECKLIST_ONOFF flip together, with no server call.
				if (adapter.isCheckListAlarmOn()) {
					adapter.setCheckListAlarmOn(false);
					SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", false);
					editor.apply();
					Toast.makeText(SetupActivity.this,
							getString(R.string.message_gcm_unregist), Toast.LENGTH_SHORT).show();
					
				}else {
					adapter.setCheckListAlarmOn(true);
					SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", true);
					editor.apply();
					Toast.makeText(SetupActivity.this, 
							getString(R.string.message_gcm_regist), Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 4:
			// 잠금설정
			try {
				
				// The extra tells the password screen it was opened to switch the lock on or off.
				Intent intent = new Intent(this, PasswordActivity.class);
				intent.putExtra("INTENT_PASSWORD_PROGRESS_KEY", 
						"INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF");
				startActivity(intent);
				
			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 5:
			// 생리일설정 온오프 설정값
			try {

				// Flips the menstrual feature in the database; the list must then be rebuilt
				// because the layout changes between nine and eleven rows.
				updateMensOnOff(App.APP_MENS_ONOFF_TYPE);

				initRowData();

				adapter = new SetupListAdapter(this, list, title);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 6:
			// 백업 설정 (생리일 꺼짐) / 생리기간 설정 (생리일 켜짐)
			try {

				// With the feature off, row 6 is the backup row of the nine-row layout; with it
				// on, row 6 opens the period-length popup and backup moves to row 8.
				if(App.APP_MENS_ONOFF_TYPE == 0) {
					Intent intent = new Intent(this, BackupActivity.class);
					startActivity(intent);

				}else {
					onClickSettingTerm("POPUP_TYPE_DAYS");
				}
			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 7:
			// 기록 초기화 (생리일 꺼짐) / 생리주기 설정 (생리일 켜짐)
			try {
				if(App.APP_MENS_ONOFF_TYPE == 0) {
					Intent intent = new Intent(this, SetupInitPopupActivity.class);
					startActivity(intent);
				}else {
					onClickSettingTerm("POPUP_TYPE_TERM");
				}

			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 8:
			// 백업 설정
			try {
				
				// Reached with this meaning only in the eleven-row layout, where row 8 is backup.
				Intent intent = new Intent(this, BackupActivity.class);
				startActivity(intent);
			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		case 9:
			// 기록 초기화
			try {
				// Row 9 exists only in the eleven-row layout, where it is the data-reset row.
				Intent intent = new Intent(this, SetupInitPopupActivity.class);
				startActivity(intent);
			} catch (Throwable e) {
				LogUtil.e(e);
			}
			break;
		}
	}

	private void initRowData(){

		// Feature off gives nine rows, for example positions 0 to 8 with backup at 6 and reset at
		// 7; feature on gives eleven rows, inserting the two period settings at 6 and 7 and
		// shifting backup and reset to 8 and 9.
		if( App.APP_MENS_ONOFF_TYPE == 0){
			list.clear();
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");

			// The last label is the closing row of each layout; title and list must stay the same
			// length so every row has a label.
			title = new String[] { "물 알림 설정", "만보계", "알림 설정", "체크 리스트 알림 설정", "잠금 설정", "생리일 설정", "백업 설정", "기록 초기화", "끝" };
		}else{
			list.clear();
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			list.add("");

			title = new String[] { "물 알림 설정", "만보계", "알림 설정", "체크 리스트 알림 설정", "잠금 설정", "생리일 설정", "생리기간 설정", "생리주기 설정", "백업 설정", "기록 초기화", "끝" };
		}

	}
	
	public void resetAll() {
		try {
			// The full reset runs as an AsyncTask so the file and database work happens off the
			// main thread while a loading dialog is shown.
			ResetAllTask resetAllTask = new ResetAllTask();
			resetAllTask.execute();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	public void resetProfile() {
		try {
			// Deleting the profile file and clearing the D-day string together reset the profile;
			// the return value of delete is ignored, so a missing file is not an error.
			File file = new File( ProfileObject.getProfilePath() );
			file.delete();
			
			SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("PREFERENCE_KEY_DIET_D_DAY", "");
			// commit writes synchronously, so the cleared D-day is stored before MainActivity is
			// asked to refresh.
			editor.commit();
			
			if(MainActivity.instance != null) {
				MainActivity.instance.addFragmentDiaryRefresh();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void resetDiary() {
		try {
			// Drops the diary tables, the calorie tables and saved menus through one manager and
			// closes it before deleting photos.
			DBManager dbManager = new DBManager(this, null);
			dbManager.dropDailyTables();
			dbManager.dropMyCalorieTable3();
			dbManager.dropSearchCalorie();
			dbManager.deleteAllMyDietMenu();
			dbManager.close();
			
			// The picture directory is removed only if it exists, so a reset on a fresh install
			// does nothing here.
			File file = new File( App.getDirPicturePath() );
			if(file.exists()) {
				FileUtils.deleteDir(file.getAbsolutePath());
			}
			
			SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("PREFERENCE_KEY_DIET_D_DAY", "");
			editor.commit();
			
			if(MainActivity.instance != null) {
				MainActivity.instance.addFragmentDiaryRefresh();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void resetPassometer() {
		try {
			
			// Clears the service's step count before the service is stopped and started again, so
			// it resumes from zero.
			PassometerService.initWorkStep();
			
			// The service is stopped around the database write and started again only if the
			// adapter says the step counter was on.
			if(adapter.isPassometerOn()) {
				Intent i = new Intent(App.getContext(), PassometerService.class);
				i.setPackage(this.getPackageName());
				stopService(i);
			}
			
			// Inserts a zero-calorie step-counter row of kind 5 for today, so the diary gets a
			// fresh entry after the reset.
			DBDiaryRowObject rowObject = new DBDiaryRowObject();
			rowObject.setRegName("만보계");
			rowObject.setRegKind(5);
			rowObject.setRegCalorie(0);
			rowObject.setRegDate(DateUtil.getDateHyphen());
			
			DBPassometerManager dbPassoManager = DBPassometerManager.getInstance(this);
			dbPassoManager.insertWorkingRowData(rowObject);
			
			if(adapter.isPassometerOn()) {
				Intent i = new Intent(App.getContext(), PassometerService.class);
				// From API 26 (O) a background-started service must be started as a foreground
				// service.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
					startForegroundService(i);
				}else{
					startService(i);
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void resetMens() {
		try {
			LogUtil.e("초기화 시작 - 생리일 디비 삭제");
			// The three menstrual tables are dropped and the manager closed before a second
			// manager is opened for the reseed.
			DBMensManager dbMensManager =  new DBMensManager(this);
			dbMensManager.dropTable("TBL_MENS_TERM");
			dbMensManager.dropTable("TBL_READY_TERM");
			dbMensManager.dropTable("TBL_READY_MENS_TERM");
			dbMensManager.close();

			DBMensManager dbMensManager2 =  new DBMensManager(this);

			// A zero term from selectMensTerm means no row to update, so a default row is
			// inserted; otherwise the existing row is overwritten with the same defaults.
			if(dbMensManager2.selectMensTerm() == 0) {
				// The fourth argument is the slot updateMensOnOff uses for the on/off flag, so
				// this reset writes 1 there.
				dbMensManager2.insertTermRowData(28, 4, 0, 1);
			}else {
				dbMensManager2.updateTermRowData(28, 4, 0, 1);
			}

			// Reloads the App statics from the database so the rest of the app sees the reseeded
			// values without reading the tables again.
			App.APP_MENS_READY_TERM = dbMensManager2.selectMensTerm();
			App.APP_MENS_READY_DAY = dbMensManager2.selectMensDay();
			App.APP_MENS_READY_TERM_TYPE = dbMensManager2.selectMensTermType();
			App.APP_MENS_ONOFF_TYPE = dbMensManager2.selectMensOnOffType();

			dbMensManager2.close();

			if( MainActivity.instance != null ){
				MainActivity.instance.addFragmentDiaryRefresh();
			}

		} catch( Throwable t ) {
			LogUtil.e( t );
		}
	}

	public void resetWaterAlarm() {
		try{
			LogUtil.e("초기화 시작 2 - 등록된 물알람 삭제");
			DBAlarmListDBClass db = DBAlarmListDBClass.getInstance( this );
			HashMap<Integer, DBAlarmData> waterAlarmList = db.selectAllAlarmList();
			// Only keys 0 to 9 are checked, so an alarm stored under any other key is neither
			// cancelled nor deleted here.
			for (int i = 0; 10 > i; i++) {
				if(waterAlarmList.containsKey(i)) {
					WaterAlarmSetActivity.removeWaterAlarm(SetupActivity.this, waterAlarmList.get(i).getAlarmOrder() );
					db.deleteAlarmList(waterAlarmList.get(i).getAlarmOrder() );
				}
			}
			
			LogUtil.e("초기화 시작 2 - 물알람 기본값(3개) 등록");
			DBAlarmListDBClass dbAlarmList = DBAlarmListDBClass.getInstance(this);

			// Minute, second and millisecond are zeroed once and only the hour changes below, so
			// each default alarm fires on the hour: 07:00, 11:00 and 15:00 for orders 0, 1 and 2.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			int alarmOrder = 0;
			int alarmHour = 7;
			calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
			dbAlarmList.insertAlarmList(alarmOrder, alarmHour, 0,
					1, 1, 1, 1, 1, 1, 1);
			WaterAlarmSetActivity.registerWaterAlarm(SetupActivity.this, alarmOrder, calendar);

			alarmOrder = 1;
			alarmHour = 11;
			calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
			dbAlarmList.insertAlarmList(alarmOrder, alarmHour, 0,
					1, 1, 1, 1, 1, 1, 1);
			WaterAlarmSetActivity.registerWaterAlarm(SetupActivity.this, alarmOrder, calendar);

			alarmOrder = 2;
			alarmHour = 15;
			calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
			dbAlarmList.insertAlarmList(alarmOrder, alarmHour, 0,
					1, 1, 1, 1, 1, 1, 1);
			WaterAlarmSetActivity.registerWaterAlarm(SetupActivity.this, alarmOrder, calendar);

			// Null-checked because this method can run before onResume has created the adapter.
			if( adapter != null ){
				adapter.notifyDataSetChanged();
			}

			if( MainActivity.instance != null ){
				MainActivity.instance.addFragmentDiaryRefresh();
			}

		} catch( Throwable t ) {
			LogUtil.e( t );
		}
	}
	
	private void registerReceiver() {
		try {
			// Returns early if a receiver is already registered, so repeated calls never register
			// a second one.
			if(receiver != null) {
				return;
			}
			
			IntentFilter filter = new IntentFilter();
			// The action must match the string the step service broadcasts, or no updates will
			// arrive.
			filter.addAction("com.evvalia.android.service.PassometerService");
			
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					
					LogUtil.i( "BroadcastReceiver - PassometerService.BROADCAST_PASSOMETER_SETP_KEY" );
					
					// Defaults to -1, so only a broadcast that carries the extra triggers a
					// refresh; the count itself is not used here.
					int steps = intent.getIntExtra("BROADCAST_PASSOMETER_SETP_KEY", -1);
					if(steps > -1) {
						try {
							// The refresh is posted to the list view's queue, so the adapter is
							// notified on the UI thread in a later message.
							listView.post(new Runnable() {
								public void run() {
									try {
										adapter.notifyDataSetChanged();
									} catch (Throwable e) {
									}
								}
							});
						} catch (Throwable e) {
							LogUtil.e(e);
						}
					}
				}
			};
			
			// Uses the activity's own registerReceiver overload; the private no-argument method of
			// the same name only wraps this call.
			registerReceiver(receiver, filter);
			
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	private void unregisterReceiver() {
		
		try {
			// Clearing the field after unregistering lets the next onResume register a new
			// receiver.
			if(receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	private void updateMensOnOff(int type){

		try {
			DBMensManager dbMensManager = new DBMensManager(this);
			// Inverts the stored type: 0 becomes 1, and 1 or any other value becomes 0, while
			// keeping the current term, day and term type.
			int onoff = type == 0 ? 1 : 0;
			dbMensManager.updateTermRowData(App.APP_MENS_READY_TERM, App.APP_MENS_READY_DAY, App.APP_MENS_READY_TERM_TYPE, onoff);
			// Reads the flag back from the database instead of trusting the computed value; any
			// exception is silently dropped and leaves the static unchanged.
			App.APP_MENS_ONOFF_TYPE = dbMensManager.selectMensOnOffType();

			LogUtil.e("updateMensOnOff App.APP_MENS_ONOFF_TYPE : " + App.APP_MENS_ONOFF_TYPE);
			dbMensManager.close();
		}catch( Exception e ){
		}

	}

	private void onClickSettingTerm(String type){

		// The extra picks which popup opens: POPUP_TYPE_DAYS for row 6 or POPUP_TYPE_TERM for row
		// 7.
		Intent intent = new Intent(this, MensTermSetupPopupActivity.class);
		intent.putExtra("INTENT_POPUP_TYPE", type);
		startActivity(intent);

	}

	/**
	 * Inner task that wipes all user data; doInBackground does the deletions and reseeding, and
	 * onPostExecute rebuilds the screen and asks the server for default checklists.
	 */
	class ResetAllTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			// Shown before work starts and hidden first thing in onPostExecute; requestCheckList
			// then shows it again until its response arrives.
			LoadingDialog.show(SetupActivity.this, false);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Stays "Y" unless the second block's file-directory reset throws; failures inside the
			// first block or the menstrual reseed are only logged.
			String result = "Y";
			try {
				
				LogUtil.e("초기화 시작 1");
				
				SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Turns the step-counter preference off and stops the service before its table is
				// dropped.
				editor.putBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);
				editor.apply();
				
				Intent i = new Intent(App.getContext(), PassometerService.class);
				i.setPackage(getPackageName());
				stopService(i);
				
				// 다이어리 사진 삭제
				File file = new File( App.getDirPicturePath() );
				if(file.exists()) {
					FileUtils.deleteDir(file.getAbsolutePath());
				}
				
				// 프로필 파일 삭제
				file = new File( ProfileObject.getProfilePath() );
				file.delete();
				
				LogUtil.e("초기화 시작 3 - 다이어리 디비 삭제");
				
				DBManager dbManager = new DBManager(SetupActivity.this, null);
				dbManager.dropDailyTables();
				dbManager.dropMyCalorieTable3();
				dbManager.dropSearchCalorie();
				dbManager.deleteAllMyDietMenu();
				dbManager.close();

				LogUtil.e("초기화 시작 2 - 만보계 디비 삭제");
				
				DBPassometerManager.getInstance(SetupActivity.this).dropWorkingTable();
				DBPassometerManager.getInstance(SetupActivity.this).close();

				LogUtil.e("초기화 시작 2 - 생리 디비 삭제");
				DBMensManager dbMensManager =  new DBMensManager(SetupActivity.this);
				dbMensManager.dropTable("TBL_MENS_TERM");
				dbMensManager.dropTable("TBL_READY_TERM");
				dbMensManager.dropTable("TBL_READY_MENS_TERM");
				dbMensManager.close();

				LogUtil.e("초기화 시작 2 - 등록된 물알람 삭제");
				DBAlarmListDBClass db = DBAlarmListDBClass.getInstance( SetupActivity.this );
				HashMap<Integer, DBAlarmData> waterAlarmList = db.selectAllAlarmList();
				// Same 0 to 9 key scan as resetWaterAlarm, but no default water alarms are
				// registered afterwards.
				for (int i2 = 0; 10 > i2; i2++) {
					if(waterAlarmList.containsKey(i2)) {
						WaterAlarmSetActivity.removeWaterAlarm(SetupActivity.this, waterAlarmList.get(i2).getAlarmOrder() );
						db.deleteAlarmList(waterAlarmList.get(i2).getAlarmOrder() );
					}
				}
				db.close();

				LogUtil.e("초기화 시작 3 - 등록된 체크리스트알람 삭제");
				// Alarms are cancelled by the idx read from the checklist rows, so this must
				// happen before dropAllTable removes those rows.
				DBCheckListManager dbCheckManager = DBCheckListManager.getInstance(SetupActivity.this);
				ArrayList<DBCheckListObject> array = dbCheckManager.selectAllCheckListStandardData();
				for(DBCheckListObject data:array) {
					BootStartupReceiver.removeAlarm(data.getIdx());
				}
				
				dbCheckManager.dropAllTable();
				dbCheckManager.close();
				
			} catch( Throwable e ) {
				LogUtil.e(e);
			}
			
			// 기타
			try {
				// Deletes only the files in the app directory and then recreates the directory, so
				// later writes have a folder to use.
				FileUtils.deleteDirFileOnly(App.getAppFileDirPath());
				App.makeAppFileDirectory();

				try {

					LogUtil.e("초기화 시작 4 - 생리 디비 다시 만들기");
					// Drops the menstrual tables a second time and reseeds the 28, 4, 0, 1
					// defaults, so the defaults are written even if the first block stopped early.
					DBMensManager dbMensManager =  new DBMensManager(SetupActivity.this);
					dbMensManager.dropTable("TBL_MENS_TERM");
					dbMensManager.dropTable("TBL_READY_TERM");
					dbMensManager.dropTable("TBL_READY_MENS_TERM");
					dbMensManager.close();

					DBMensManager dbMensManager2 =  new DBMensManager(SetupActivity.this);

					if(dbMensManager2.selectMensTerm() == 0) {
						dbMensManager2.insertTermRowData(28, 4, 0, 1);
					}else {
						dbMensManager2.updateTermRowData(28, 4, 0, 1);
					}

					App.APP_MENS_READY_TERM = dbMensManager2.selectMensTerm();
					App.APP_MENS_READY_DAY = dbMensManager2.selectMensDay();
					App.APP_MENS_READY_TERM_TYPE = dbMensManager2.selectMensTermType();
					App.APP_MENS_ONOFF_TYPE = dbMensManager2.selectMensOnOffType();
					dbMensManager2.close();

					LogUtil.e("초기화 시작 2 - 물알람 기본값(3개) 등록");

				} catch( Throwable t ) {
					LogUtil.e( t );
				}

				
			} catch( Throwable e ) {
				// Only this outer catch marks the result as failed.
				result = "N";
				LogUtil.e(e);
			}
			
			// onPostExecute shows the same completion message whatever this value is.
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			try {

				// Hidden before requestCheckList, which shows the dialog again for its own
				// request.
				LoadingDialog.hide();
				// The request is asynchronous. The checklist is refilled only when the response
				// arrives, after this task has finished.
				requestCheckList();
				Toast.makeText(SetupActivity.this, getString(R.string.message_init_complete), Toast.LENGTH_SHORT).show();
				
				// APP_MENS_ONOFF_TYPE was reloaded during the reset, so the rows and a new adapter
				// are rebuilt to match it.
				initRowData();

				adapter = new SetupListAdapter(SetupActivity.this, list, title);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("PREFERENCE_KEY_DIET_D_DAY", "");
				// Checklist reminders are switched back on to match the default checklists
				// requested from the server.
				editor.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", true);
				editor.commit();
				
				if(MainActivity.instance != null) {
					MainActivity.instance.addFragmentDiaryRefresh();
				}
				
			} catch(Throwable e) {
				LogUtil.e(e);
			}
			
			super.onPostExecute(result);
		}

	}
	private void requestCheckList(){
		// Shown before the request; both callbacks and the outer catch hide it, so it stays up
		// exactly until the request ends.
		LoadingDialog.show( this, false);
		try{
			RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
					.create(APIInterface.class)
					.requestCheckList()
					.enqueue(new Callback<String>() {
						@Override
						public void onResponse(Call<String> call, Response<String> response) {
							LogUtil.d( "TAG",response.code()+"" );

							try {
								if (response.isSuccessful()) {
									
									// 응답 형식: {"CHECKLIST":[{"IDX", "TITLE", "CONTENTS", ...}]}
									JSONObject jsonObject = new JSONObject(response.body());
									// A missing CHECKLIST key, or any field below that is absent
									// or not an integer, throws into the catch below, which stops
									// the loop; rows already inserted stay in the database.
									JSONArray array = jsonObject.getJSONArray("CHECKLIST");

									DBCheckListManager dbCheckManager = DBCheckListManager
											.getInstance(SetupActivity.this);
									dbCheckManager.open();

									for (int i = 0; i < array.length(); i++) {
										JSONObject jsonObject2 = array.getJSONObject(i);

										// Every numeric field arrives as a string and goes through
										// Integer.parseInt, so "7" works but "7.0" or an empty
										// string throws.
										int idx = Integer.parseInt(jsonObject2.getString("IDX"));
										String title = jsonObject2.getString("TITLE");
										String contents = jsonObject2.getString("CONTENTS");
										int versionNo = Integer.parseInt(jsonObject2.getString("VERSIONNO"));
										int alarmHour = Integer.parseInt(jsonObject2.getString("ALARMHOUR"));
										int alarmMin = Integer.parseInt(jsonObject2.getString("ALARMMIN"));
										int alarmOnOff = Integer.parseInt(jsonObject2.getString("ALARMONOFF"));
										int mon = Integer.parseInt(jsonObject2.getString("MON"));
										int tue = Integer.parseInt(jsonObject2.getString("TUE"));
										int wed = Integer.parseInt(jsonObject2.getString("WED"));
										int thu = Integer.parseInt(jsonObject2.getString("THU"));
										int fri = Integer.parseInt(jsonObject2.getString("FRI"));
										int sat = Integer.parseInt(jsonObject2.getString("SAT"));
										int sun = Integer.parseInt(jsonObject2.getString("SUN"));
										String startDate = jsonObject2.getString("STARTDATE");
										String endDate = jsonObject2.getString("ENDDATE");
										String regDate = DateUtil.getDateHyphen();
										int forceyn1 = Integer.parseInt(jsonObject2.getString("FORCEYN1"));
										int forceyn2 = Integer.parseInt(jsonObject2.getString("FORCEYN2"));
										int forceyn3 = Integer.parseInt(jsonObject2.getString("FORCEYN3"));
										int forceyn4 = Integer.parseInt(jsonObject2.getString("FORCEYN4"));

										// Keeps only the first ten characters, so a value shaped
										// "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd".
										if( startDate != null && startDate.length() > 10 ){
											startDate = startDate.substring(0, 10);
										}
										if( endDate != null && endDate.length() > 10 ){
											endDate = endDate.substring(0, 10);
										}

										// 시작일은 오늘 날짜로 저장
										long result = dbCheckManager.insertDefaultCheckList(idx, title,
												contents, versionNo, alarmHour, alarmMin,
												alarmOnOff, mon, tue, wed, thu, fri, sat,
												sun, DateUtil.getDateHyphen(), endDate, regDate, forceyn1,
												forceyn2, forceyn3, forceyn4);

										// Today's date at the server's hour and minute, with
										// seconds and milliseconds zeroed, is the time the
										// reminder is registered for.
										Calendar calendar = Calendar.getInstance();
										calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
										calendar.set(Calendar.MINUTE, alarmMin);
										calendar.set(Calendar.SECOND, 0);
										calendar.set(Calendar.MILLISECOND, 0);
										// A positive insert result is taken as the new row index
										// and used as the alarm ID; any earlier alarm with that ID
										// is removed first so it is not scheduled twice.
										if(result > 0) {
											int rowIdx = (int)result;
											ChecklistSettingActivity.removeAlarm(rowIdx);
											ChecklistSettingActivity.registerCheckListAlarm(
													rowIdx, calendar);
										}

										LogUtil.d("insertDefaultCheckList Result : " + result);
									}

								} else {
									LogUtil.e("전송에러 response.code(): " + response.code());
								}
							}catch( Exception e){
								LogUtil.e( e );
							}
							// Runs after both success and a caught parse error, so a bad payload
							// still closes the dialog.
							LoadingDialog.hide();


						}

						@Override
						public void onFailure(Call<String> call, Throwable t) {
							// Only logs and hides the dialog; the checklist tables stay empty
							// until a later request succeeds.
							call.cancel();
							LogUtil.e("서버 전송 실패: " + t.getMessage());
							LoadingDialog.hide();
						}
					});
		}catch( Exception e ){
			LogUtil.e( e );
			LoadingDialog.hide();
		}
	}


	public void resetCheckListAlarm() {
		try {
			LogUtil.e("초기화 시작 3 - 등록된 체크리스트알람 삭제");
			// Cancels each stored checklist alarm by idx before dropping the tables, since the idx
			// values can only be read from those rows.
			DBCheckListManager dbCheckManager = DBCheckListManager.getInstance(this);
			ArrayList<DBCheckListObject> array = dbCheckManager.selectAllCheckListStandardData();
			for(DBCheckListObject data:array) {
				BootStartupReceiver.removeAlarm(data.getIdx());
			}
			
			dbCheckManager.dropAllTable();
			dbCheckManager.close();
			
			// 서버에서 체크리스트 기본 데이터 가져오기
			requestCheckList();
			
			// Set right after the request is sent, so the preference is true even if the server
			// request later fails.
			SharedPreferences prefs = getSharedPreferences("Diet", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", true);
			editor.commit();
			
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			if(MainActivity.instance != null) {
				MainActivity.instance.addFragmentDiaryRefresh();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	private void showPermissonPopupRecognition() {
		// On grant the step service starts; on denial the stop path runs, which also writes the
		// step-counter preference as off.
		PermissionListener permissionlistener = new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				LogUtil.d( "Permission " + "onPermissionGranted" );
				startPassometerService();
			}
			
			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {
				LogUtil.d( "Permission Denied\n" + deniedPermissions.toString());
				
				stopPassometerService();
			}
		};

		// Asks only for ACTIVITY_RECOGNITION; TedPermission shows the denied message, and the
		// listener decides whether the service runs.
		new TedPermission(this)
				.setPermissionListener(permissionlistener)
				.setDeniedMessage(getString(R.string.message_permission_denied_recognition))
				.setPermissions( Manifest.permission.ACTIVITY_RECOGNITION )
				.check();
	}

	private void startPassometerService() {
		// setPackage makes the intent explicit to this app's package as well as the class.
		Intent i = new Intent(App.getContext(), PassometerService.class);
		i.setPackage(getPackageName());
		// Same API 26 rule as in resetPassometer: from O the service has to be started as a
		// foreground service.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
			startForegroundService(i);
		}else{
			startService(i);
		}

		// Null-checked because the permission popup can return after the adapter was replaced or
		// before it exists; no preference is written when starting.
		if( null != adapter){
			adapter.setPassometerOn(true);
		}
	}

	private void stopPassometerService() {
		// Unlike the start path, stopping also writes the step-counter preference as false before
		// the service is stopped.
		App.setAppPreferences(SetupActivity.this, "PREFERENCE_KEY_PASSOMETER_ONOFF"
				, false);

		Intent i = new Intent(App.getContext(), PassometerService.class);
		i.setPackage(getPackageName());
		stopService(i);

		if( null != adapter){
			adapter.setPassometerOn(false);
		}
	}
}
