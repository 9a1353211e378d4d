/*
 * Receives the checklist alarm broadcast, loads the item whose idx the intent carries, and posts a
 * notification only when the item's alarm, the global checklist switch, today's weekday flag and
 * the end date all allow it. Each time a repeating item fires, it is registered again for the same
 * time tomorrow, forming a daily chain; one-day items are not registered again. Tapping the
 * notification opens IntroActivity, and the item's idx serves as both the PendingIntent request
 * code and the notification id.
 */
package com.evvalia.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.ChecklistSettingActivity;
import com.evvalia.android.IntroActivity;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBCheckListObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/* 주기적으로 알람이 울려여 한다.*/
public class CheckListAlarmReceiver extends BroadcastReceiver {
	
	private static final String TAG = CheckListAlarmReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(TAG+"::onReceive::intent = " + intent);
		
		// The action must equal the one set in BootStartupReceiver.registerCheckListAlarm; any
		// other action is ignored.
		if (intent.getAction().equals("com.free.app.diet.action.DIET_SIN_CHECKLIST_ALARM_ACTION")) {
			// Exceptions from loading or notifying are logged and swallowed, so onReceive returns
			// normally.
			try {
				LogUtil.i(intent);
				// A missing extra gives -1; if no item matches it, the else branch below only
				// logs.
				int order = intent.getIntExtra("idx", -1);
				
				setNotificationCheckListAlarm(context, order);
				
			} catch(Exception e) {
				LogUtil.e(e);
			}
		}
	}

	
	public void setNotificationCheckListAlarm(Context context, int order) {
		if (BuildConfig.LOGING)	LogUtil.d(TAG, "setNotificationCheckListAlarm order = " + order);

		DBCheckListObject dBAlarmData = DBCheckListManager.getInstance(App.getContext()).selectCheckListStandardDataForIdx(order);
		SharedPreferences prfs = context.getSharedPreferences("Diet", Context.MODE_PRIVATE);
		// Global checklist switch; it reads as off until saved as true, and then no checklist
		// notification is shown.
		boolean isChecklistOn = prfs.getBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", false);

		// If any of the three fails, nothing is shown and a repeating item also gets no next-day
		// alarm, which ends its chain.
		if(dBAlarmData != null && dBAlarmData.isAlarmOnOff() && isChecklistOn) {
			boolean isDayOfCalender = false;
			Calendar currentTime = Calendar.getInstance();
			currentTime.setTime(new Date());
			
			if (BuildConfig.LOGING)	LogUtil.d(TAG, "setNotificationCheckListAlarm DAY_OF_WEEK = " + currentTime.get(Calendar.DAY_OF_WEEK));
			
			// Maps today's weekday to the item's per-day flag, where 1 means enabled and any other
			// value counts as off.
			switch(currentTime.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				isDayOfCalender = dBAlarmData.getSun()==1? true:false;
				LogUtil.d("일요일 : "+isDayOfCalender);
				break;
			case Calendar.MONDAY:
				isDayOfCalender = dBAlarmData.getMon()==1? true:false;
				LogUtil.d("월요일 : "+isDayOfCalender);
				break;
			case Calendar.TUESDAY:
				isDayOfCalender = dBAlarmData.getTue()==1? true:false;
				LogUtil.d("화요일 : "+isDayOfCalender);
				break;
			case Calendar.WEDNESDAY:
				isDayOfCalender = dBAlarmData.getWed()==1? true:false;
				LogUtil.d("수요일 : "+isDayOfCalender);
				break;
			case Calendar.THURSDAY:
				isDayOfCalender = dBAlarmData.getThu()==1? true:false;
				LogUtil.d("목요일 : "+isDayOfCalender);
				break;
			case Calendar.FRIDAY:
				isDayOfCalender = dBAlarmData.getFri()==1? true:false;
				LogUtil.d("금요일 : "+isDayOfCalender);
				break;
			case Calendar.SATURDAY:
				isDayOfCalender = dBAlarmData.getSat()==1? true:false;
				LogUtil.d("토요일 : "+isDayOfCalender);
				break;
			}
			
			//반복설정이 꺼져 있으면 오늘은 알림을 보낸다.
			if(!dBAlarmData.isRepeatOnOff()) {
				isDayOfCalender = true;
				LogUtil.d("이경우는 반복설정이 꺼져있는경우 오늘만 알림이 간다. : "+isDayOfCalender);
			}
			
			/*****************************************
			 * 내일을 위한 알람 설정을 해준다. start
			 *****************************************/
			//내일을 위해서 알람을 설정한다.
			currentTime.add(Calendar.DAY_OF_MONTH, 1);
			// Firing on Tuesday at 21:00 for an 08:30 item gives Wednesday 08:30:00.000, built
			// from the stored hour and minute rather than the current time.
			currentTime.set(Calendar.HOUR_OF_DAY, dBAlarmData.getAlarmHour());
			currentTime.set(Calendar.MINUTE, dBAlarmData.getAlarmMin());
			currentTime.set(Calendar.SECOND, 0);
			currentTime.set(Calendar.MILLISECOND, 0);

			// For repeating items, rescheduling happens before the weekday and end-date checks, so the daily chain
			// continues even on days the notification is skipped.
			if(dBAlarmData.isRepeatOnOff()) {
				ChecklistSettingActivity.registerCheckListAlarm(order, currentTime);
			}
			/*****************************************
			 * 내일을 위한 알람 설정을 해준다. end
			 *****************************************/
			
			if(!isDayOfCalender)	return; //해당 날짜가 없으면 알람을 울리지 않게 한다.
			// A null or empty end date means no end limit.
			if(dBAlarmData.getEndDate() != null && !dBAlarmData.getEndDate().equals("")) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

				try {
				   Date endDate = formatter.parse(dBAlarmData.getEndDate());
				   Date todate = formatter.parse(DateUtil.getDateHyphen());
				   
				   // Both dates parse from day-only strings, so notifications stop on the end date
				   // itself; if parsing fails, the error is logged and the notification still goes
				   // out.
				   if(todate.compareTo(endDate) >= 0) { //오늘 날짜가 종료날짜와 같거나 종료날짜 이후이다
					   return;
				   }
				} catch (Exception e) {
					LogUtil.e("date compare error = "+e);
				}
			}
			
			String title = dBAlarmData.getTitle();
			String content = dBAlarmData.getContents();

			LogUtil.i("androidSdkVersion = "+Build.VERSION.SDK_INT);
			
			Intent resultIntent = new Intent(App.getContext(),IntroActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Using order as the request code keeps each item's tap intent separate.
			PendingIntent resultPendingIntent =PendingIntent.getActivity(App.getContext(),order,resultIntent, PendingIntent.FLAG_MUTABLE);

			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
			NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification noti;

			/////////////////////////////////////////////////////////////////////////////////////
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, App.CHANNEL_ID_CHECKLIST_ALARM);
			builder.setSmallIcon(R.mipmap.icon_small);
			builder.setLargeIcon(bitmap);
			builder.setAutoCancel(true);
			// DEFAULT_ALL asks for the default sound, vibration and lights; setAutoCancel clears
			// the notification once tapped.
			builder.setDefaults(NotificationCompat.DEFAULT_ALL);

			builder.setColor(Color.RED);
			builder.setContentTitle(title); // 컨텐츠 타이틀
			builder.setContentText(content); // 컨텐츠 내용
			builder.setContentIntent(resultPendingIntent);
			noti = builder.build();
			///////////////////////////////////////////////////////////////////////

			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// With order as the id, a later notification for the same item replaces one still
			// showing.
			manager.notify(order, noti);
		}else {
			if(BuildConfig.LOGING)	LogUtil.d(TAG, "order:"+order + "//DBAlarmData is null!!!");
		}
	}
}
