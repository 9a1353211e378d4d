/*
 * Rebuilds alarms when the device boots, the package is replaced or exact-alarm permission
 * changes: water alarms and checklist alarms are read from the database and registered again. If
 * activity recognition is allowed, it also zeroes the stored last step event and schedules a daily
 * midnight reset. Screen-on broadcasts and the midnight ALARM_24_RESET broadcast both lead to
 * App.checkPassometerService; the midnight one first runs PassometerService.checkNextDay. The
 * static helpers build PendingIntents with fixed actions and request codes so that a later cancel
 * matches the earlier registration.
 */
package com.evvalia.android.receiver;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.velviza.calorie160105.BuildConfig;
import com.evvalia.android.App;
import com.evvalia.android.ChecklistSettingActivity;
import com.evvalia.android.WaterAlarmSetActivity;
import com.evvalia.android.db.DBAlarmData;
import com.evvalia.android.db.DBAlarmListDBClass;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBCheckListObject;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class BootStartupReceiver extends BroadcastReceiver {

  public static final String TAG = BootStartupReceiver.class.getSimpleName();
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if(BuildConfig.LOGING) LogUtil.d(TAG, "onReceive::" + intent.getAction());
    
    // Alarms held by AlarmManager are cleared on reboot, so each of these three actions runs the
    // same full rebuild from stored data.
    if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || 
    		intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED) || 
    		intent.getAction().equals(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)) {
    	/*****************************************
    	 * 걸음수 계상하는 부분  start
    	 *****************************************/
    	
    	//update.apk를 신규 설치시에는 권한으로 인한 화면이 안나타나도록 한다.
    	if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
    		// Writes false into the shared "Diet" preferences file; apply() saves asynchronously,
    		// which is enough because nothing below reads this key.
    		SharedPreferences prfs = context.getSharedPreferences("Diet",	Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = prfs.edit();
    		editor.putBoolean("1ST_INSTALL_PERMISSION_GUIDE", false); 
    		editor.apply();
    	}
    	
    	boolean isPassometerOn = false;
    	/*****************************************
    	 * 알람 설정 부분 start
    	 *****************************************/
    	// 알람 셋팅 리스트 , 알람을 울리기 위한 부분
    	HashMap<Integer, DBAlarmData> alarmList = DBAlarmListDBClass.getInstance(App.getContext()).selectAllAlarmList();
    	// Only map keys 0 through 9 are checked; a missing key makes get return null and is
    	// skipped, as is any alarm switched off.
    	for(int i = 0 ; i < 10 ; i++) {
    		DBAlarmData data = alarmList.get(i);
    		if(data != null && data.isAlarmOnOff()) {
    			// The time is today's date with the stored hour and minute and zeroed seconds, so
    			// it may already be past; it is passed to registerWaterAlarm as is.
    			Calendar cal = Calendar.getInstance();
        		cal.set(Calendar.HOUR_OF_DAY, data.getAlarmHour());
        		cal.set(Calendar.MINUTE, data.getAlarmMin());
        		cal.set(Calendar.SECOND, 0);
        		cal.set(Calendar.MILLISECOND, 0);
        		WaterAlarmSetActivity.registerWaterAlarm(context, data.getAlarmOrder(), cal);
    		}
    	}
    	
    	/*****************************************
    	 * 체크리스트 알람 설정 부분 start
    	 *****************************************/
    	ArrayList<DBCheckListObject> tempList = DBCheckListManager.getInstance(App.getContext()).selectAllCheckListStandardActiveData();
    	for(DBCheckListObject obj : tempList) {
    		Calendar time = Calendar.getInstance();
    		time.set(Calendar.HOUR_OF_DAY, obj.getAlarmHour());
    		time.set(Calendar.MINUTE, obj.getAlarmMin());
    		time.set(Calendar.SECOND, 0);
    		time.set(Calendar.MILLISECOND, 0);
    		
    		// Cancels the alarms of every row sharing this item's server index and type before
    		// registering again, so a rebuild leaves no older alarms from related rows.
    		removeAllCheckListAlarmListForIdx(obj.getServerIdx(), obj.getType());
    		// A one-day (repeat off) item is re-armed only on its own day, and only if its time is
    		// still ahead.
    		if(!obj.isRepeatOnOff()) {
    			// The comparison is a plain string match, so the start date must be stored in the
    			// same hyphenated form DateUtil.getDateHyphen returns.
    			if(DateUtil.getDateHyphen().equals(obj.getStartDate()))
    				ChecklistSettingActivity.registerCheckListAlarmToday(obj.getIdx(), time);
    			// Skips registerCheckListAlarm below, which would move a past time to tomorrow and
    			// re-arm a one-day item.
    			continue;
    		}
    		// Repeating items get only the next alarm here; CheckListAlarmReceiver registers the
    		// following day each time it fires.
    		registerCheckListAlarm(obj.getIdx(), time);
    	}
    	
    	//걸음수 계산 부분 (버전별로 처리)
    	if(BuildConfig.LOGING) LogUtil.d(TAG, "onReceive::Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
    	if(BuildConfig.LOGING) LogUtil.d(TAG, "onReceive::Build.ACTIVITY_RECOGNITION.SDK_INT = " + ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION));
    	// On API 29 and later without ACTIVITY_RECOGNITION, all step-count setup below is skipped.
    	if(Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
    		
    	} else {
    		// Sets the stored last event value back to 0 before the service is checked.
    		App.setAppPreferences(context, "PASSOMETER_LAST_EVENT_VALUE", 0);
    		
    		SharedPreferences prfs = context.getSharedPreferences("Diet", Context.MODE_PRIVATE);
    		// The midnight reset is scheduled only when this stored switch is true; it reads as
    		// off if never saved.
    		isPassometerOn = prfs.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);
    		if(BuildConfig.LOGING) LogUtil.d(TAG, "onReceive::isPassometerOn.SDK_INT = " + isPassometerOn);
    		
    		if(isPassometerOn) setAlarm24Reset(context);
    		
    		if(Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
    			
        	} else {
        		App.checkPassometerService();
        	}
    	}
    	
    	/*****************************************
    	 * 걸음수 계상하는 부분 end
    	 *****************************************/
    	
    } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
    	App.checkPassometerService();
    	
    } else if(intent.getAction().equals(ALARM_24_RESET)) {
    	if(BuildConfig.LOGING) LogUtil.d(TAG, "onReceive::RequestCode = " + intent.getIntExtra("requestCode", 1));
    	
    	// Day rollover runs first, then the stored last event value is zeroed and the service is
    	// checked again.
    	PassometerService.checkNextDay(context, 0);
    	App.setAppPreferences(context, "PASSOMETER_LAST_EVENT_VALUE", 0);
    	
    	App.checkPassometerService();
    }
  }
  
  
  /**
   * Custom action that onReceive matches; setAlarm24Reset and cancelAlarm24Reset must use this
   * action and REQUEST_CODE_24_RESET alike, since PendingIntent matching compares the action,
   * component and request code but not extras.
   */
  public static final String ALARM_24_RESET = "com.evvalia.android.receiver.BootStartupReceiver.ALARM_24_RESET";
  public static final int REQUEST_CODE_24_RESET = 24;
  /**
   * 00시 이후가 되면 초기화 하는 부분 
   */
  public static void setAlarm24Reset(Context context) {
	  if(BuildConfig.LOGING) LogUtil.d(TAG, "setAlarm24Reset::START!!!");
	  
	  // Cancelling first means repeated calls, such as one per boot, leave a single repeating
	  // alarm.
	  cancelAlarm24Reset(context);
	  
	  AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	  Intent intent = new Intent(context, BootStartupReceiver.class);
	  intent.setAction(ALARM_24_RESET);
	  
	  PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE_24_RESET, intent, PendingIntent.FLAG_MUTABLE);
	  
	  Calendar calendar = Calendar.getInstance();
	  calendar.setTimeInMillis(System.currentTimeMillis());
	  
	  // Called at 22:15 on the 3rd, the first trigger is the 4th at 00:00; adding to DAY_OF_MONTH
	  // also rolls the month and year at their ends.
	  calendar.add(Calendar.DAY_OF_MONTH, 1); // 내일 00시 시작하니까
	  calendar.set(Calendar.HOUR_OF_DAY, 0);
	  calendar.set(Calendar.MINUTE, 0);
	 
	  
	  if(BuildConfig.LOGING) LogUtil.d(TAG, "setAlarm24Reset::" + calendar.getTime());
	  
	  // RTC_WAKEUP wakes the device; setRepeating then fires about every INTERVAL_DAY, and on
	  // newer releases the system may deliver it inexactly.
	  alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
  }
  
  public static void cancelAlarm24Reset(Context context) {
	  if(BuildConfig.LOGING) LogUtil.d(TAG, "cancelAlarm24Reset::START!!!");
	  
	  AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	  Intent intent = new Intent(context, BootStartupReceiver.class);
	  intent.setAction(ALARM_24_RESET);
	  
	  // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent while building this one,
	  // and alarm.cancel removes an alarm registered with an equal intent.
	  PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE_24_RESET, intent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_MUTABLE);
	  
	  alarm.cancel(pi);
  }
  
  
  /**
   * requestCode serves as both the request code and the "idx" extra; the action, receiver class
   * and request code must equal those in registerCheckListAlarm for cancel to find the alarm, and
   * pi.cancel() also invalidates the PendingIntent itself.
   */
  public static void removeAlarm(int requestCode) {
  	  LogUtil.e("removeChecklistAlarm :"+requestCode + "//order = "+ requestCode);
  	
      //사용자가 등록한 알람을 제거한다.
      Intent intent = new Intent(App.getContext(), CheckListAlarmReceiver.class);
      intent.setAction("com.free.app.diet.action.DIET_SIN_CHECKLIST_ALARM_ACTION");
      intent.putExtra("idx", requestCode);
      
      PendingIntent pi = PendingIntent.getBroadcast(App.getContext(), requestCode, intent, PendingIntent.FLAG_MUTABLE);
      AlarmManager am = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
      am.cancel(pi);
      pi.cancel();
  }
  /**
   * idx를 검색하여 해당 idx에 해당하는 모든 연관 데이터를 검색해 알람을 종료시키고 시킨다.
   * @param idx
   * @param type
   */
  public static void removeAllCheckListAlarmListForIdx(int idx, int type) {
	  LogUtil.e("idx를 검색하여 해당 idx에 해당하는 모든 연관 데이터를 검색해 알람을 종료시키고 시킨다. serverIdx:"+idx);
	  // Any lookup exception is logged and swallowed, so the caller's rebuild loop keeps going.
	  try {
		  // Finds every row with the same server index and type, then cancels each row's alarm by
		  // its own local idx.
		  ArrayList<DBCheckListObject> sameList = DBCheckListManager.getInstance(App.getContext()).selectCheckListDataForServerIdxEveryAllData(idx, type);
		  LogUtil.i("type : "+type);
		  LogUtil.i("sameList.size : "+sameList.size());
		  if(sameList.size() > 0) {
			  for(DBCheckListObject data : sameList) {
				  removeAlarm(data.getIdx());
			  }
		  }
	  } catch(Exception e) {
		  LogUtil.e(e);
	  }
  }
  
	/**
	 * order is both the request code and the "idx" extra that CheckListAlarmReceiver reads back to
	 * load the item.
	 */
	public static void registerCheckListAlarm(int order, Calendar c) {
	  LogUtil.e("requestCode:"+order + "//order = "+ order);
	  LogUtil.e("calendar:"+c.getTimeInMillis());
	  Intent intent = new Intent(App.getContext(), CheckListAlarmReceiver.class);
	  intent.setAction("com.free.app.diet.action.DIET_SIN_CHECKLIST_ALARM_ACTION");
	  intent.putExtra("idx", order);
	  
	  LogUtil.e("intent.setAction(DBCheckListManager.KEY_IDX); ");
	  
	  PendingIntent pi = PendingIntent.getBroadcast(App.getContext(), order, intent, PendingIntent.FLAG_MUTABLE);
	  AlarmManager am = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
	  
	  long setTimes = c.getTimeInMillis();
	  // A time already past is moved ahead by exactly one day: at 14:00, an 08:30 time becomes
	  // tomorrow 08:30; c itself is not changed, so the logged date shows the unshifted time.
	  if(c.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
		  setTimes = c.getTimeInMillis() + AlarmManager.INTERVAL_DAY;
	  }
	  LogUtil.e("setTimes:"+setTimes);
	  
	  LogUtil.d("updateDateTime()");
	  Date currIndDate = c.getTime();
	  String strDateTime = DateFormat.getDateTimeInstance().format(currIndDate);
	  LogUtil.e("strDateTime:"+strDateTime);
	  
	  /**
		 * android 12(API 31)부터는 정확한 알람을 사용하려면 권한이 필요하다.
		 * 권한이 없으면 일반 알람으로 등록한다.
		 */
		if (Build.VERSION.SDK_INT >= 31 /* Build.VERSION_CODES.S*/) {
			boolean hasPermission = am.canScheduleExactAlarms();
			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "registerCheckListAlarm::hasPermission:" + hasPermission);

			// Without permission the inexact set() is used, which the system may delay, and the
			// method returns before the exact calls below.
			if (!hasPermission) {
				am.set(AlarmManager.RTC_WAKEUP, setTimes, pi);
				return;
			}
		}
	  
	  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		  //입면 혹은 유휴상태로 넘어갔을 때 다시 저전력 상태가 될 때까지 대기한후 알람을 울린다. doze 설정이 되어 있어도 거의 정확하게 설정한 시간에 울린다.
		  am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, setTimes, pi); //안드로이드 6.0이상, doze 재우기 상태에도 울린다.
	  } else {
		  am.setExact(AlarmManager.RTC_WAKEUP, setTimes, pi); //안드로이드 4.4 이상 에서 동작한다.
	  }
  }
}
