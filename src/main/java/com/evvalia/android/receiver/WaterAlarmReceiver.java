/*
 * Handles the water-reminder alarm broadcast by finding the stored alarm whose order matches the
 * intent's "alarmOrder" extra. If that alarm is enabled, it re-registers the alarm for the next
 * day. It then posts a notification only when today's weekday flag is set. The notification text
 * comes from string resources, unless the "Diet" preferences hold a JSON list of alternative
 * messages, in which case one is chosen at random. Both the notification id and the PendingIntent
 * request code are the alarm order.
 */
package com.evvalia.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.IntroActivity;
import com.evvalia.android.WaterAlarmSetActivity;
import com.evvalia.android.db.DBAlarmData;
import com.evvalia.android.db.DBAlarmListDBClass;
import com.evvalia.android.utils.LogUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "WaterAlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("WaterAlarmReceiver::onReceive::intent = " + intent);

		// Only this action is handled, and any exception from the lookup, rescheduling or
		// notifying is caught and logged here. A missing "alarmOrder" extra is passed on as -1.
		if(intent.getAction().equals("com.free.app.diet.action.DIET_SIN_WATER_ALARM_ACTION")){
			try{
				LogUtil.i(intent);
				setNotificationWaterAlarm(context,intent.getIntExtra("alarmOrder",-1));
			}catch(Exception e){
				LogUtil.e(e);
			}
		}
	}

	/**
	 * 알람 설정
	 * @param context
	 * @param order
	 */
	public void setNotificationWaterAlarm(Context context, int order){

		HashMap<Integer, DBAlarmData> water_data_map = DBAlarmListDBClass.getInstance(App.getContext()).selectAllAlarmList();
		DBAlarmData waterAlarmData = null;
		// Only map keys 0 through 9 are scanned, and the match is made on each entry's stored
		// alarm order rather than on its key. An alarm stored under any other key is never found,
		// and the else branch runs.
		for(int i= 0; i< 10; i++) {
			DBAlarmData candidate = water_data_map.get(i);
			if (candidate != null && order == candidate.getAlarmOrder()) {
				waterAlarmData = candidate;
				break;
			}
		}

		// A disabled or unmatched alarm is neither shown nor rescheduled, so its daily chain of
		// alarms stops here.
		if(waterAlarmData != null && waterAlarmData.isAlarmOnOff()) {
			LogUtil.d(TAG, "order:" + order);

			LogUtil.d(TAG, "setNotificationWaterAlarm order = " + order);


			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			String receiverDateTime = DateFormat.getDateTimeInstance().format(date);

			if (BuildConfig.LOGING)
				LogUtil.d(TAG, "setNotificationWaterAlarm::receiverDateTime:" + receiverDateTime);

			int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			boolean notice_day = false;
			LogUtil.d(TAG, "setNotificationWaterAlarm DAY_OF_WEEK = " + cal.get(Calendar.DAY_OF_WEEK));

			// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). Each case reads the matching day
			// flag, and only the value 1 turns notifying on for that day.
			switch (currentDayOfWeek) {
				case Calendar.SUNDAY:
					notice_day = (1 == waterAlarmData.get_sun()) ? true : false;
					LogUtil.d(TAG, "일요일 : " + notice_day);
					break;

				case Calendar.MONDAY:
					notice_day = (1 == waterAlarmData.get_mon()) ? true : false;
					LogUtil.d(TAG, "월요일 : " + notice_day);
					break;
				case Calendar.TUESDAY:
					notice_day = (1 == waterAlarmData.get_tue()) ? true : false;
					LogUtil.d(TAG, "화요일 : " + notice_day);
					break;
				case Calendar.WEDNESDAY:
					notice_day = (1 == waterAlarmData.get_wed()) ? true : false;
					LogUtil.d(TAG, "수요일 : " + notice_day);
					break;
				case Calendar.THURSDAY:
					notice_day = (1 == waterAlarmData.get_thu()) ? true : false;
					LogUtil.d(TAG, "목요일 : " + notice_day);
					break;
				case Calendar.FRIDAY:
					notice_day = (1 == waterAlarmData.get_fri()) ? true : false;
					LogUtil.d(TAG, "금요일 : " + notice_day);
					break;
				case Calendar.SATURDAY:
					notice_day = (1 == waterAlarmData.get_sat()) ? true : false;
					LogUtil.d(TAG, "토요일 : " + notice_day);
					break;
			}

			// 다음 날 같은 시각으로 알람을 다시 등록한다.
			cal.add(Calendar.DATE, 1);

			// The next trigger uses the stored hour and minute, not the current time, with seconds
			// zeroed. For example, a delivery on Tuesday at 08:00:37 with a stored time of 8:00
			// becomes Wednesday at 08:00:00.
			cal.set(Calendar.HOUR_OF_DAY, waterAlarmData.getAlarmHour());
			cal.set(Calendar.MINUTE, waterAlarmData.getAlarmMin());
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			// Rescheduling comes before the day check, so the alarm keeps firing every day even on
			// days that are switched off; on those days only the notification is skipped.
			WaterAlarmSetActivity.registerWaterAlarm(context, order, cal);


			if (!notice_day)
				return;


			String title = context.getString(R.string.message_water_eat_title);

			String body = context.getString(R.string.message_water_eat_contents);

			// 물먹기 적당한 문구배열 생성
			String altMsgJson = context.getSharedPreferences("Diet", Context.MODE_PRIVATE).getString("PREFERENCE_KEY_WATER_ALT_MSG", "");
			ArrayList<String> altMsgArray = new ArrayList<>();

			// The expected shape is {"WATER_ALT_MSG":[{"ALT_MSG":"..."}]}. An empty or malformed
			// preference throws JSONException, which leaves the resource body in place.
			try {
				JSONObject obj = new JSONObject(altMsgJson);
				JSONArray array = obj.getJSONArray("WATER_ALT_MSG");

				for (int i = 0; i < array.length(); i++)
					altMsgArray.add(array.getJSONObject(i).getString("ALT_MSG"));

				// An empty array keeps the default body. With three messages, nextInt(3) picks
				// index 0, 1 or 2.
				if (altMsgArray.size() > 0)
					body = altMsgArray.get(new Random().nextInt(altMsgArray.size()));
				LogUtil.d("setNotificationWaterAlarm Msg Complete = " + body);

			} catch (JSONException e) {
				e.printStackTrace();
			}


			LogUtil.i("androidSdkVersion = " + Build.VERSION.SDK_INT);

			Intent launchIntent = new Intent(App.getContext(), IntroActivity.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Using the order as the request code gives each alarm its own PendingIntent, and
			// FLAG_CANCEL_CURRENT replaces any earlier one for the same order.
			PendingIntent launchPendingIntent = PendingIntent.getActivity(App.getContext(), order, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
			Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

			NotificationManager messageNotificaitonManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification msgNoti = new NotificationCompat.Builder(context, App.CHANNEL_ID_ALARM).setSmallIcon(R.mipmap.icon_small).setLargeIcon(iconBitmap).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setColor(0xFFFF0000).setContentTitle(title).setContentText(body).setContentIntent(launchPendingIntent).build();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Because the order is the notification id, a new reminder for the same order replaces
			// one still showing instead of stacking beside it.
			notificationManager.notify(order, msgNoti);

		}else{
			LogUtil.d(TAG, "order:" + order+"//DBAlarmData is null!!!");
		}
	}
}
