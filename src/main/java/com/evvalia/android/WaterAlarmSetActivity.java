/*
 * Manages ten water-alarm slots: it shows each slot as an empty or filled panel, lets the user
 * create, edit, switch on or off, or reset alarms, and keeps a database and the system
 * AlarmManager in step with those edits. Stored alarms are loaded into `map`, which is looked up
 * both by slot index (0 to 9) and by alarm order. Clicking a slot opens a time picker. Its OK path
 * calls `setAlarmData`, which rewrites the database row, schedules or cancels the broadcast,
 * reloads `map` and redraws every slot through `UIUpdate`. The shared `calendar` field carries the
 * chosen time from the dialogs into `setAlarmData` and `registerWaterAlarm`, so it must be set
 * before those calls. The static helpers build one `PendingIntent` per alarm order, aimed at
 * `WaterAlarmReceiver`.
 */
package com.evvalia.android;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBAlarmData;
import com.evvalia.android.db.DBAlarmListDBClass;
import com.evvalia.android.receiver.WaterAlarmReceiver;
import com.evvalia.android.ui.CommonDialog;
import com.evvalia.android.ui.WaterAlarmSetTimePickerDialog;
import com.evvalia.android.utils.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class WaterAlarmSetActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener 
{
	private AlarmManager alarmPlayAlarm = null;
	private Toolbar toolbar;
	private final static String TAG = WaterAlarmSetActivity.class.getSimpleName();
	/**
	 * Each numbered view group below follows one rule: the field suffixed N belongs to slot index
	 * N-1 in `map`, `txtWeek` and the switch statements.
	 */
	private LinearLayout alarmLayout1 = null;
	private LinearLayout alarmLayout2 = null;
	private LinearLayout alarmLayout3 = null;
	private LinearLayout alarmLayout4 = null;
	private LinearLayout alarmLayout5 = null;
	private LinearLayout alarmLayout6 = null;
	private LinearLayout alarmLayout7 = null;
	private LinearLayout alarmLayout8 = null;
	private LinearLayout alarmLayout9 = null;
	private LinearLayout alarmLayout10 = null;

	/**
	 * The "before" panel is shown when a slot has no stored alarm, and the "after" panel when it
	 * has one; `UIUpdate` keeps exactly one of each pair visible.
	 */
	private RelativeLayout alarmBefore1 = null;
	private RelativeLayout alarmBefore2 = null;
	private RelativeLayout alarmBefore3 = null;
	private RelativeLayout alarmBefore4 = null;
	private RelativeLayout alarmBefore5 = null;
	private RelativeLayout alarmBefore6 = null;
	private RelativeLayout alarmBefore7 = null;
	private RelativeLayout alarmBefore8 = null;
	private RelativeLayout alarmBefore9 = null;
	private RelativeLayout alarmBefore10 = null;

	private RelativeLayout alarmAfter1 = null;
	private RelativeLayout alarmAfter2 = null;
	private RelativeLayout alarmAfter3 = null;
	private RelativeLayout alarmAfter4 = null;
	private RelativeLayout alarmAfter5 = null;
	private RelativeLayout alarmAfter6 = null;
	private RelativeLayout alarmAfter7 = null;
	private RelativeLayout alarmAfter8 = null;
	private RelativeLayout alarmAfter9 = null;
	private RelativeLayout alarmAfter10 = null;

	/**
	 * The set icon shows the on or off image and also works as the toggle: clicks on it go to
	 * `updateDateAlarmFlag`, not to the time picker.
	 */
	private ImageView alarmSetIcon1 = null;
	private ImageView alarmSetIcon2 = null;
	private ImageView alarmSetIcon3 = null;
	private ImageView alarmSetIcon4 = null;
	private ImageView alarmSetIcon5 = null;
	private ImageView alarmSetIcon6 = null;
	private ImageView alarmSetIcon7 = null;
	private ImageView alarmSetIcon8 = null;
	private ImageView alarmSetIcon9 = null;
	private ImageView alarmSetIcon10 = null;
	private LinearLayout alarmSettingLayout1 = null;
	private LinearLayout alarmSettingLayout2 = null;
	private LinearLayout alarmSettingLayout3 = null;
	private LinearLayout alarmSettingLayout4 = null;
	private LinearLayout alarmSettingLayout5 = null;
	private LinearLayout alarmSettingLayout6 = null;
	private LinearLayout alarmSettingLayout7 = null;
	private LinearLayout alarmSettingLayout8 = null;
	private LinearLayout alarmSettingLayout9 = null;
	private LinearLayout alarmSettingLayout10 = null;
	/**
	 * The modify buttons only change their background image in `onTouch`; clicking them opens the
	 * same picker as clicking their slot.
	 */
	private ImageButton alarmModifyButton1 = null;
	private ImageButton alarmModifyButton2 = null;
	private ImageButton alarmModifyButton3 = null;
	private ImageButton alarmModifyButton4 = null;
	private ImageButton alarmModifyButton5 = null;
	private ImageButton alarmModifyButton6 = null;
	private ImageButton alarmModifyButton7 = null;
	private ImageButton alarmModifyButton8 = null;
	private ImageButton alarmModifyButton9 = null;
	private ImageButton alarmModifyButton10 = null;

	/**
	 * Shows the AM or PM string resource for the slot.
	 */
	private TextView alarmAmPmIcon1 = null;
	private TextView alarmAmPmIcon2 = null;
	private TextView alarmAmPmIcon3 = null;
	private TextView alarmAmPmIcon4 = null;
	private TextView alarmAmPmIcon5 = null;
	private TextView alarmAmPmIcon6 = null;
	private TextView alarmAmPmIcon7 = null;
	private TextView alarmAmPmIcon8 = null;
	private TextView alarmAmPmIcon9 = null;
	private TextView alarmAmPmIcon10 = null;
	/**
	 * Shows the slot time as two-digit "hh:mm"; an hour of "00" is shown as "12".
	 */
	private TextView alarmSignal1 = null;
	private TextView alarmSignal2 = null;
	private TextView alarmSignal3 = null;
	private TextView alarmSignal4 = null;
	private TextView alarmSignal5 = null;
	private TextView alarmSignal6 = null;
	private TextView alarmSignal7 = null;
	private TextView alarmSignal8 = null;
	private TextView alarmSignal9 = null;
	private TextView alarmSignal10 = null;

	/**
	 * Shared, mutable time holder. The dialogs write it, `setAlarmData` reads its hour and minute
	 * instead of its own `hourOfDay`/`minute` arguments, and `registerWaterAlarm` schedules from
	 * it.
	 */
	private Calendar calendar = Calendar.getInstance();
	private DBAlarmListDBClass alarmDb = null;
	/**
	 * The weekday labels per slot: the first index is the slot (0-9) and the second is the day, 0
	 * for Sunday through 6 for Saturday, matching the `sun`..`sat` order in `setAlarmData`.
	 */
	private TextView txtWeek[][] = new TextView[10][7];
	/**
	 * Stored alarms as returned by the database. It is reloaded after every write, so it can be
	 * stale only between a write and the next `alarmDataInit`.
	 */
	private HashMap<Integer, DBAlarmData> map;
	/**
	 * At most one picker is kept; `createDateTime` dismisses any earlier one before building a new
	 * one.
	 */
	private WaterAlarmSetTimePickerDialog dialogTimePicker = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_water_alram_set );

		// Publishes the live activity through the static `instance`; `onDestroy` clears it again.
		instance = this;
		alarmDb = DBAlarmListDBClass.getInstance(this);
		// The order matters: views must be bound before `UIUpdate` touches them, and `map` must be
		// loaded before any slot is drawn.
		init();
		alarmDataInit();
		UIUpdate();
	}
	/**
	 * Reloads `map` from the database, first obtaining the database singleton again if the field
	 * is still null.
	 */
	private void alarmDataInit()
	{
		if (alarmDb == null )
			alarmDb = DBAlarmListDBClass.getInstance( this );
		map = alarmDb.selectAllAlarmList();
	}
	private void init()
	{
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
		setSupportActionBar(toolbar);
		// The toolbar back arrow follows the same path as the system back button.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		alarmLayout1 = (LinearLayout)findViewById(R.id.alarm_setting_layout_1);
		alarmLayout2 = (LinearLayout)findViewById(R.id.alarm_setting_layout_2);
		alarmLayout3 = (LinearLayout)findViewById(R.id.alarm_setting_layout_3);
		alarmLayout4 = (LinearLayout)findViewById(R.id.alarm_setting_layout_4);
		alarmLayout5 = (LinearLayout)findViewById(R.id.alarm_setting_layout_5);
		alarmLayout6 = (LinearLayout)findViewById(R.id.alarm_setting_layout_6);
		alarmLayout7 = (LinearLayout)findViewById(R.id.alarm_setting_layout_7);
		alarmLayout8 = (LinearLayout)findViewById(R.id.alarm_setting_layout_8);
		alarmLayout9 = (LinearLayout)findViewById(R.id.alarm_setting_layout_9);
		alarmLayout10 = (LinearLayout)findViewById(R.id.alarm_setting_layout_10);

		alarmBefore1 = (RelativeLayout)findViewById(R.id.alarm_setting_area_1_before);
		alarmBefore2 = (RelativeLayout)findViewById(R.id.alarm_setting_area_2_before);
		alarmBefore3 = (RelativeLayout)findViewById(R.id.alarm_setting_area_3_before);
		alarmBefore4 = (RelativeLayout)findViewById(R.id.alarm_setting_area_4_before);
		alarmBefore5 = (RelativeLayout)findViewById(R.id.alarm_setting_area_5_before);
		alarmBefore6 = (RelativeLayout)findViewById(R.id.alarm_setting_area_6_before);
		alarmBefore7 = (RelativeLayout)findViewById(R.id.alarm_setting_area_7_before);
		alarmBefore8 = (RelativeLayout)findViewById(R.id.alarm_setting_area_8_before);
		alarmBefore9 = (RelativeLayout)findViewById(R.id.alarm_setting_area_9_before);
		alarmBefore10 = (RelativeLayout)findViewById(R.id.alarm_setting_area_10_before);
		
		alarmAfter1 = (RelativeLayout)findViewById(R.id.alarm_setting_area_1_after);
		alarmAfter2 = (RelativeLayout)findViewById(R.id.alarm_setting_area_2_after);
		alarmAfter3 = (RelativeLayout)findViewById(R.id.alarm_setting_area_3_after);
		alarmAfter4 = (RelativeLayout)findViewById(R.id.alarm_setting_area_4_after);
		alarmAfter5 = (RelativeLayout)findViewById(R.id.alarm_setting_area_5_after);
		alarmAfter6 = (RelativeLayout)findViewById(R.id.alarm_setting_area_6_after);
		alarmAfter7 = (RelativeLayout)findViewById(R.id.alarm_setting_area_7_after);
		alarmAfter8 = (RelativeLayout)findViewById(R.id.alarm_setting_area_8_after);
		alarmAfter9 = (RelativeLayout)findViewById(R.id.alarm_setting_area_9_after);
		alarmAfter10 = (RelativeLayout)findViewById(R.id.alarm_setting_area_10_after);

		alarmSetIcon1 = (ImageView)findViewById(R.id.alarm_setting_area_1_after_icon);
		alarmSetIcon2 = (ImageView)findViewById(R.id.alarm_setting_area_2_after_icon);
		alarmSetIcon3 = (ImageView)findViewById(R.id.alarm_setting_area_3_after_icon);
		alarmSetIcon4 = (ImageView)findViewById(R.id.alarm_setting_area_4_after_icon);
		alarmSetIcon5 = (ImageView)findViewById(R.id.alarm_setting_area_5_after_icon);
		alarmSetIcon6 = (ImageView)findViewById(R.id.alarm_setting_area_6_after_icon);
		alarmSetIcon7 = (ImageView)findViewById(R.id.alarm_setting_area_7_after_icon);
		alarmSetIcon8 = (ImageView)findViewById(R.id.alarm_setting_area_8_after_icon);
		alarmSetIcon9 = (ImageView)findViewById(R.id.alarm_setting_area_9_after_icon);
		alarmSetIcon10 = (ImageView)findViewById(R.id.alarm_setting_area_10_after_icon);

		alarmSettingLayout1 = (LinearLayout)findViewById(R.id.alarm_setting_area_1_after_text_layout);
		alarmSettingLayout2 = (LinearLayout)findViewById(R.id.alarm_setting_area_2_after_text_layout);
		alarmSettingLayout3 = (LinearLayout)findViewById(R.id.alarm_setting_area_3_after_text_layout);
		alarmSettingLayout4 = (LinearLayout)findViewById(R.id.alarm_setting_area_4_after_text_layout);
		alarmSettingLayout5 = (LinearLayout)findViewById(R.id.alarm_setting_area_5_after_text_layout);
		alarmSettingLayout6 = (LinearLayout)findViewById(R.id.alarm_setting_area_6_after_text_layout);
		alarmSettingLayout7 = (LinearLayout)findViewById(R.id.alarm_setting_area_7_after_text_layout);
		alarmSettingLayout8 = (LinearLayout)findViewById(R.id.alarm_setting_area_8_after_text_layout);
		alarmSettingLayout9 = (LinearLayout)findViewById(R.id.alarm_setting_area_9_after_text_layout);
		alarmSettingLayout10 = (LinearLayout)findViewById(R.id.alarm_setting_area_10_after_text_layout);

		alarmModifyButton1 = (ImageButton)findViewById(R.id.alarm_modify_1_button);
		alarmModifyButton2 = (ImageButton)findViewById(R.id.alarm_modify_2_button);
		alarmModifyButton3 = (ImageButton)findViewById(R.id.alarm_modify_3_button);
		alarmModifyButton4 = (ImageButton)findViewById(R.id.alarm_modify_4_button);
		alarmModifyButton5 = (ImageButton)findViewById(R.id.alarm_modify_5_button);
		alarmModifyButton6 = (ImageButton)findViewById(R.id.alarm_modify_6_button);
		alarmModifyButton7 = (ImageButton)findViewById(R.id.alarm_modify_7_button);
		alarmModifyButton8 = (ImageButton)findViewById(R.id.alarm_modify_8_button);
		alarmModifyButton9 = (ImageButton)findViewById(R.id.alarm_modify_9_button);
		alarmModifyButton10 = (ImageButton)findViewById(R.id.alarm_modify_10_button);

		alarmAmPmIcon1 = (TextView)findViewById(R.id.alarm_setting_area_1_after_apm_txt);
		alarmAmPmIcon2 = (TextView)findViewById(R.id.alarm_setting_area_2_after_apm_txt);
		alarmAmPmIcon3 = (TextView)findViewById(R.id.alarm_setting_area_3_after_apm_txt);
		alarmAmPmIcon4 = (TextView)findViewById(R.id.alarm_setting_area_4_after_apm_txt);
		alarmAmPmIcon5 = (TextView)findViewById(R.id.alarm_setting_area_5_after_apm_txt);
		alarmAmPmIcon6 = (TextView)findViewById(R.id.alarm_setting_area_6_after_apm_txt);
		alarmAmPmIcon7 = (TextView)findViewById(R.id.alarm_setting_area_7_after_apm_txt);
		alarmAmPmIcon8 = (TextView)findViewById(R.id.alarm_setting_area_8_after_apm_txt);
		alarmAmPmIcon9 = (TextView)findViewById(R.id.alarm_setting_area_9_after_apm_txt);
		alarmAmPmIcon10 = (TextView)findViewById(R.id.alarm_setting_area_10_after_apm_txt);
		alarmSignal1 = (TextView)findViewById(R.id.alarm_setting_area_1_after_text_timetext);
		alarmSignal2 = (TextView)findViewById(R.id.alarm_setting_area_2_after_text_timetext);
		alarmSignal3 = (TextView)findViewById(R.id.alarm_setting_area_3_after_text_timetext);
		alarmSignal4 = (TextView)findViewById(R.id.alarm_setting_area_4_after_text_timetext);
		alarmSignal5 = (TextView)findViewById(R.id.alarm_setting_area_5_after_text_timetext);
		alarmSignal6 = (TextView)findViewById(R.id.alarm_setting_area_6_after_text_timetext);
		alarmSignal7 = (TextView)findViewById(R.id.alarm_setting_area_7_after_text_timetext);
		alarmSignal8 = (TextView)findViewById(R.id.alarm_setting_area_8_after_text_timetext);
		alarmSignal9 = (TextView)findViewById(R.id.alarm_setting_area_9_after_text_timetext);
		alarmSignal10 = (TextView)findViewById(R.id.alarm_setting_area_10_after_text_timetext);

		// The array is indexed 0 to 6 by the inner loop below, so it must hold at least seven day
		// names in Sunday-first order.
		String year[] = getResources().getStringArray(R.array.string_alarm_setting_area_after_week);

		final String packageName = getPackageName();
		for( int j = 0; j<10; j++ )
		{
			for( int i = 0; i < 7; i++ )
			{
				// The view id is built from its name, for example j=2, i=4 gives
				// "alarm_setting_area_3_after_text_week_5".
				String f = "alarm_setting_area_"+(j+1)+"_after_text_week_"+(i+1);
				int id = this.getResources().getIdentifier(f.toString(), "id", packageName);
				// The looked-up view is used without a null check, so the layout must define all
				// 70 weekday ids.
				txtWeek[j][i] = (TextView) findViewById(
						id
				);
				txtWeek[j][i].setText(year[i]);
			}
		}
		// The reset button sits inside the toolbar, so it is found through the toolbar and handled
		// by the last branch of `onClick`.
		toolbar.findViewById(R.id.activity_water_alarm_setup_top_init_imagebutton).setOnClickListener(this);
		alarmBefore1.setOnClickListener(this);
		alarmBefore2.setOnClickListener(this);
		alarmBefore3.setOnClickListener(this);
		alarmBefore4.setOnClickListener(this);
		alarmBefore5.setOnClickListener(this);
		alarmBefore6.setOnClickListener(this);
		alarmBefore7.setOnClickListener(this);
		alarmBefore8.setOnClickListener(this);
		alarmBefore9.setOnClickListener(this);
		alarmBefore10.setOnClickListener(this);

		// Touch listeners only swap the modify-button image. `onTouch` returns false, so the click
		// listener still runs afterwards.
		alarmBefore1.setOnTouchListener(this);
		alarmBefore2.setOnTouchListener(this);
		alarmBefore3.setOnTouchListener(this);
		alarmBefore4.setOnTouchListener(this);
		alarmBefore5.setOnTouchListener(this);
		alarmBefore6.setOnTouchListener(this);
		alarmBefore7.setOnTouchListener(this);
		alarmBefore8.setOnTouchListener(this);
		alarmBefore9.setOnTouchListener(this);
		alarmBefore10.setOnTouchListener(this);

		// Set icons get only a click listener, so `onTouch` never sees them.
		alarmSetIcon1.setOnClickListener(this);
		alarmSetIcon2.setOnClickListener(this);
		alarmSetIcon3.setOnClickListener(this);
		alarmSetIcon4.setOnClickListener(this);
		alarmSetIcon5.setOnClickListener(this);
		alarmSetIcon6.setOnClickListener(this);
		alarmSetIcon7.setOnClickListener(this);
		alarmSetIcon8.setOnClickListener(this);
		alarmSetIcon9.setOnClickListener(this);
		alarmSetIcon10.setOnClickListener(this);

		alarmSettingLayout1.setOnClickListener(this);
		alarmSettingLayout2.setOnClickListener(this);
		alarmSettingLayout3.setOnClickListener(this);
		alarmSettingLayout4.setOnClickListener(this);
		alarmSettingLayout5.setOnClickListener(this);
		alarmSettingLayout6.setOnClickListener(this);
		alarmSettingLayout7.setOnClickListener(this);
		alarmSettingLayout8.setOnClickListener(this);
		alarmSettingLayout9.setOnClickListener(this);
		alarmSettingLayout10.setOnClickListener(this);

		alarmSettingLayout1.setOnTouchListener(this);
		alarmSettingLayout2.setOnTouchListener(this);
		alarmSettingLayout3.setOnTouchListener(this);
		alarmSettingLayout4.setOnTouchListener(this);
		alarmSettingLayout5.setOnTouchListener(this);
		alarmSettingLayout6.setOnTouchListener(this);
		alarmSettingLayout7.setOnTouchListener(this);
		alarmSettingLayout8.setOnTouchListener(this);
		alarmSettingLayout9.setOnTouchListener(this);
		alarmSettingLayout10.setOnTouchListener(this);
		alarmModifyButton1.setOnClickListener(this);
		alarmModifyButton2.setOnClickListener(this);
		alarmModifyButton3.setOnClickListener(this);
		alarmModifyButton4.setOnClickListener(this);
		alarmModifyButton5.setOnClickListener(this);
		alarmModifyButton6.setOnClickListener(this);
		alarmModifyButton7.setOnClickListener(this);
		alarmModifyButton8.setOnClickListener(this);
		alarmModifyButton9.setOnClickListener(this);
		alarmModifyButton10.setOnClickListener(this);

		alarmModifyButton1.setOnTouchListener(this);
		alarmModifyButton2.setOnTouchListener(this);
		alarmModifyButton3.setOnTouchListener(this);
		alarmModifyButton4.setOnTouchListener(this);
		alarmModifyButton5.setOnTouchListener(this);
		alarmModifyButton6.setOnTouchListener(this);
		alarmModifyButton7.setOnTouchListener(this);
		alarmModifyButton8.setOnTouchListener(this);
		alarmModifyButton9.setOnTouchListener(this);
		alarmModifyButton10.setOnTouchListener(this);

	}
	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event )
	{
		// Back is handled on key down by finishing the activity; the event is still passed to the
		// superclass.
		if ( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			if ( keyCode  == KeyEvent.KEYCODE_BACK )
			{
				finish();
			}
		}
		return super.onKeyDown( keyCode , event );
	}

	/**
	 * Holds the running activity between `onCreate` and `onDestroy`, and null at other times.
	 */
	public static WaterAlarmSetActivity instance = null;
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		instance = null;

		// Closes the shared database instance when the screen is destroyed.
		DBAlarmListDBClass.getInstance(this).close();
	}

	/**
	 * True while a picker opened by `createDateTime` has not yet saved. The OK handler acts only
	 * when it is set, and it stays set after a failed weekday check so the user can retry.
	 */
	private boolean isDatePickerMode = false;
	/**
	 * Opens the custom time picker for slot `index`, preloaded with the stored alarm if one
	 * exists. On OK with at least one weekday selected, it saves the alarm as switched on through
	 * `setAlarmData`.
	 */
	private void createDateTime(int index)
	{
		// On Android 12 and later, exact alarms need user permission. Without it, only the
		// settings guide is shown and no dialog opens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			boolean hasPermission = alarmManager.canScheduleExactAlarms();
			if (BuildConfig.LOGING) {
				LogUtil.d(TAG, "createDateTime::hasPermission:" + hasPermission);
			}
			if (!hasPermission) {
				CommonDialog.showSettingScheduleExactAlarmGuidDialog(WaterAlarmSetActivity.this);
				return;
			}
		}

		// A null result means the slot is empty and a new alarm order must be chosen.
		DBAlarmData data = map.get(index);

		calendar = Calendar.getInstance();
		int order;
		if( data == null )
		{
			// first free order, or 0 when all are taken
			for( order = 0;order<10;order++)
			{
				// Picks the lowest order that is not yet a key. For example, with keys 0, 1 and 2
				// present, the order is 3.
				if( !map.containsKey(order) )
					break;
			}
			// When all ten orders are taken, order 0 is reused, so saving will overwrite that
			// alarm's row and broadcast.
			if( order >= 10 )
				order=0;
		}
		else
		{
			int hour = data.getAlarmHour();
			int minute = data.getAlarmMin();
			// Editing keeps the stored order, so the old row and its pending broadcast are
			// replaced, not duplicated.
			order =	 data.getAlarmOrder();

			calendar.set(Calendar.HOUR_OF_DAY,hour);
			calendar.set(Calendar.MINUTE,minute);
		}
		LogUtil.d("createDateTime::" + "index = " + index + "//order = " + order);
		// Seconds and milliseconds are zeroed so the alarm fires on the minute boundary.
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);
		
		isDatePickerMode = true;

		// Dismissing the earlier dialog first stops two pickers from sharing `isDatePickerMode`
		// and `calendar`.
		if( dialogTimePicker != null )
		{
			dialogTimePicker.dismiss();
			dialogTimePicker = null;
		}

		// The listener below needs a final copy, because `order` is assigned on more than one
		// path.
		final int ordertemp = order;
		dialogTimePicker = new WaterAlarmSetTimePickerDialog(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId())
						{
							case R.id.water_alarm_set_time_picker_setting_ok :
							{
								// `isDatePickerMode` stops a second OK press from saving once the
								// alarm has already been stored.
								if( isDatePickerMode )
								{
									DBAlarmData data = dialogTimePicker.getAlarmData();
									int hourOfDay = data.getAlarmHour();
									int minute = data.getAlarmMin();
									LogUtil.e("TimePickerDialog::" + "order = " + ordertemp + "//hourOfDay = " + hourOfDay +"//minute = "+ minute);
									LogUtil.e("TimePickerDialog::" + data.toString());
									// The seven weekday flags are summed; a total of 0 means no
									// day is selected.
									int nWeek = 0;
									for( int i = 0;i<7;i++)
									{
										nWeek += data.get_week(i);
									}
									if( nWeek == 0 )
									{
										Toast.makeText(WaterAlarmSetActivity.this.getBaseContext(), R.string.message_please_select_week, Toast.LENGTH_SHORT).show();
										// This `break` leaves the switch before the dismiss at the
										// end of the case, so the dialog stays open after the
										// toast.
										break;
									}
									// Cleared only after validation passes, so a rejected attempt
									// can still be saved later.
									isDatePickerMode = false;

									// The chosen time is written into the shared `calendar`
									// because `setAlarmData` reads the hour and minute from there.
									calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
									calendar.set(Calendar.MINUTE,minute);

									// `index` selects the views to repaint and `ordertemp` keys
									// the database row and broadcast. These two can differ when
									// the slot was empty.
									setAlarmData(index, ordertemp, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true,
											data.get_sun(),
											data.get_mon(),
											data.get_tue(),
											data.get_wed(),
											data.get_thu(),
											data.get_fri(),
											data.get_sat()
									);
								}
								// The null check matters because `dialogTimePicker` is a field
								// that could be replaced while this listener exists.
								if (dialogTimePicker != null) dialogTimePicker.dismiss();
								break;
							}
							case R.id.water_alarm_set_time_picker_setting_cancel:
							{
								if (dialogTimePicker != null) dialogTimePicker.dismiss();
								break;
							}
						}
					}
				},
				calendar, data);
		dialogTimePicker.show();
	}
	/**
	 * Uses the platform 12-hour `TimePickerDialog`. Its `onTimeSet` only writes the picked time
	 * into `calendar`, and every cancel path clears `calendar`; nothing here writes to the
	 * database.
	 */
	private void createDateTimeOld(int index)
	{
		try
		{
			DBAlarmData data = map.get(index);

			calendar = Calendar.getInstance();
			if( data != null )
			{
				int hour = data.getAlarmHour();
				int minute = data.getAlarmMin();
				calendar.set(Calendar.HOUR_OF_DAY,hour);
				calendar.set(Calendar.MINUTE,minute);
			}
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MILLISECOND,0);
			
			isDatePickerMode = true;
			// Acts only once per opening: `isDatePickerMode` is cleared on the first call and
			// further calls return early.
			TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if( !isDatePickerMode )
						return;
					isDatePickerMode = false;
					LogUtil.e("TimePickerDialog:;" + "hourOfDay = " + hourOfDay +"//minute = "+ minute);
					calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
					calendar.set(Calendar.MINUTE,minute);
				}
			},calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),false);
			dialog.setTitle(getString(R.string.message_water_alarm_set));
			
			// Replaces the negative button so that cancelling also ends picker mode and clears
			// `calendar`.
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, WaterAlarmSetActivity.this.getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if( which == DialogInterface.BUTTON_NEGATIVE )
					{
						LogUtil.e("DialogInterface.BUTTON_NEGATIVE");
						isDatePickerMode = false;
						// `clear()` resets every calendar field, so later reads fall back to the
						// epoch values of the calendar's fields.
						calendar.clear();
					}
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					LogUtil.e("oncancel");
					isDatePickerMode = false;
					calendar.clear();
				}
			});
			// Returns false so the dialog still handles the back key after mode and calendar are
			// reset.
			dialog.setOnKeyListener(new AlertDialog.OnKeyListener()
			{

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					LogUtil.d("keyCode:"+keyCode);
					if ( event.getAction() == KeyEvent.ACTION_DOWN )
					{
						if ( keyCode  == KeyEvent.KEYCODE_BACK )
						{
							LogUtil.d( "KeyEvent.KEYCODE_BACK" );
							isDatePickerMode = false;
							calendar.clear();
						}
					}
					return false;
				}
			});
			dialog.show();
		}
		catch (Exception e)
		{
			LogUtil.e();
		}
	}
	
	/**
	 * Replaces the stored alarm for `order`, paints slot `index`, and schedules or cancels its
	 * broadcast. The stored hour and minute come from the `calendar` field, so callers must set it
	 * first. `index` must be 0 to 9, or the view locals stay null and `setText` below throws.
	 */
	protected void setAlarmData(int index,int order,int hourOfDay, int minute,boolean isOn, int sun,int mon,int tue,int wed,int thu,int fri,int sat) {
		
		LogUtil.e("setAlarmData::" + "index = " + index +"//order = "+order);
		if( alarmDb != null )
		{
			// Deleting before inserting makes a save overwrite any existing row with that order
			// instead of adding a second one.
			alarmDb.deleteAlarmList(order);
			alarmDb.insertAlarmList(order, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), isOn, sun, mon, tue, wed, thu, fri, sat);

			int nTextResult = 0;
			// AM or PM is taken from `calendar`, which must already hold the saved time.
			if( calendar.get(Calendar.AM_PM) == Calendar.AM )
				nTextResult = R.string.string_alarm_setting_area_after_am;
			else
				nTextResult = R.string.string_alarm_setting_area_after_pm;
			// A "0" is prepended and then trimmed by `stringChange` to give two digits. For
			// example, 7 gives "07", and 15 gives "015" and then "15". Here the 24-hour field is
			// used; the 12-hour text comes from the `UIUpdate` call at the end.
			String strHour = "0"+calendar.get(Calendar.HOUR_OF_DAY);
			String strMin = "0"+calendar.get(Calendar.MINUTE);

			RelativeLayout alarmBefore = null;
			RelativeLayout alarmAfter = null;
			ImageView alarmSetIcon = null;
			TextView alarmAmPmIcon = null;
			TextView alarmSignal = null;
			
			// Maps the slot index to its five views. Each case mirrors the same case in
			// `UIUpdate`.
			switch( index )
			{
				case 0:
				{
					alarmBefore = alarmBefore1;
					alarmAfter = alarmAfter1;
					alarmSetIcon = alarmSetIcon1;
					alarmAmPmIcon = alarmAmPmIcon1;
					alarmSignal = alarmSignal1;
					break;
				}
				case 1:
				{
					alarmBefore = alarmBefore2;
					alarmAfter = alarmAfter2;
					alarmSetIcon = alarmSetIcon2;
					alarmAmPmIcon = alarmAmPmIcon2;
					alarmSignal = alarmSignal2;
					break;
				}
				case 2:
				{
					alarmBefore = alarmBefore3;
					alarmAfter = alarmAfter3;
					alarmSetIcon = alarmSetIcon3;
					alarmAmPmIcon = alarmAmPmIcon3;
					alarmSignal = alarmSignal3;
					break;
				}
				case 3:
				{
					alarmBefore = alarmBefore4;
					alarmAfter = alarmAfter4;
					alarmSetIcon = alarmSetIcon4;
					alarmAmPmIcon = alarmAmPmIcon4;
					alarmSignal = alarmSignal4;
					break;
				}
				case 4:
				{
					alarmBefore = alarmBefore5;
					alarmAfter = alarmAfter5;
					alarmSetIcon = alarmSetIcon5;
					alarmAmPmIcon = alarmAmPmIcon5;
					alarmSignal = alarmSignal5;
					break;
				}
				case 5:
				{
					alarmBefore = alarmBefore6;
					alarmAfter = alarmAfter6;
					alarmSetIcon = alarmSetIcon6;
					alarmAmPmIcon = alarmAmPmIcon6;
					alarmSignal = alarmSignal6;
					break;
				}
				case 6:
				{
					alarmBefore = alarmBefore7;
					alarmAfter = alarmAfter7;
					alarmSetIcon = alarmSetIcon7;
					alarmAmPmIcon = alarmAmPmIcon7;
					alarmSignal = alarmSignal7;
					break;
				}
				case 7:
				{
					alarmBefore = alarmBefore8;
					alarmAfter = alarmAfter8;
					alarmSetIcon = alarmSetIcon8;
					alarmAmPmIcon = alarmAmPmIcon8;
					alarmSignal = alarmSignal8;
					break;
				}
				case 8:
				{
					alarmBefore = alarmBefore9;
					alarmAfter = alarmAfter9;
					alarmSetIcon = alarmSetIcon9;
					alarmAmPmIcon = alarmAmPmIcon9;
					alarmSignal = alarmSignal9;
					break;
				}
				case 9:
				{
					alarmBefore = alarmBefore10;
					alarmAfter = alarmAfter10;
					alarmSetIcon = alarmSetIcon10;
					alarmAmPmIcon = alarmAmPmIcon10;
					alarmSignal = alarmSignal10;
					break;
				}
			}

			alarmAmPmIcon.setText(nTextResult);
			String strTemp = stringChange(strHour);
			// An hour text of "00" is shown as "12"; for example, 0:30 shows "12:30".
			alarmSignal.setText(((strTemp.equals("00") ? "12" : strTemp))+":"+stringChange(strMin));

			// Switches the slot from the empty panel to the filled panel and shows the on icon.
			alarmBefore.setVisibility(View.GONE);
			alarmAfter.setVisibility(View.VISIBLE);
			alarmSetIcon.setBackgroundResource(R.mipmap.water_ico_alarm_on);
			alarmSetIcon.setVisibility(View.VISIBLE);

			// Selected days (flag 1) are drawn in red and the others in gray; any value other than
			// 1 counts as not selected.
			if( 1 == sun )
				txtWeek[index][0].setTextColor(Color.parseColor("#fe6666"));
			else
				txtWeek[index][0].setTextColor(Color.parseColor("#999999"));
			if( 1 == mon )
				txtWeek[index][1].setTextColor(Color.parseColor("#fe6666"));
			else
				txtWeek[index][1].setTextColor(Color.parseColor("#999999"));
			if( 1 == tue )
				txtWeek[index][2].setTextColor(Color.parseColor("#fe6666"));
			else
				txtWeek[index][2].setTextColor(Color.parseColor("#999999"));
			if( 1 == wed )
				txtWeek[index][3].setTextColor(Color.parseColor("#fe6666"));
			else
				txtWeek[index][3].setTextColor(Color.parseColor("#999999"));
			if( 1 == thu )
				txtWeek[index][4].setTextColor(Color.parseColor("#fe6666"));
			else
				txtWeek[index][4].setTextColor(Color.parseColor("#999999"));
			if( 1 == fri )
				txtWeek[index][5].setTextColor(Color.parseColor("#fe6666"));
			else
				txtWeek[index][5].setTextColor(Color.parseColor("#999999"));
			if( 1 == sat )
				txtWeek[index][6].setTextColor(Color.parseColor("#fe6666"));
			else
				txtWeek[index][6].setTextColor(Color.parseColor("#999999"));
			// A saved alarm that is on gets a fresh broadcast for its order; one that is off has
			// any pending broadcast cancelled.
			if( isOn )
				registerWaterAlarm( WaterAlarmSetActivity .this , order, calendar );
			else
				removeWaterAlarm( WaterAlarmSetActivity .this , order );
			
			// Reloads from the database and redraws all slots, so the values painted above are
			// replaced by the stored state, including the 12-hour format and the off colors.
			alarmDataInit();
			UIUpdate();
		}
		else
		{
			// Without a database nothing is stored, scheduled or repainted.
			Toast.makeText( this, getString( R.string.error_alarm_setting ), Toast.LENGTH_SHORT ).show();
		}
	}
	
	/**
	 * Flips the on/off flag of the alarm in slot `index` and schedules or cancels its broadcast to
	 * match. An empty slot is only logged; the method returns there, as it also does on the
	 * permission and missing-database branches, and `UIUpdate` is skipped in each of those cases.
	 */
	private void updateDateAlarmFlag(int index)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			boolean hasPermission = alarmManager.canScheduleExactAlarms();
			if (BuildConfig.LOGING) {
				LogUtil.d(TAG, "updateDateAlarmFlag::hasPermission:" + hasPermission);
			}
			if (!hasPermission) {
				CommonDialog.showSettingScheduleExactAlarmGuidDialog(WaterAlarmSetActivity.this);
				return;
			}
		}

		try
		{
			DBAlarmData data = map.get(index);
			// Returning inside the `try` block also skips the `UIUpdate` call after the `catch`.
			if( data == null )
			{
				LogUtil.d("updateDateAlarmFlag::" + "index = " + index + "//order = data is null!!!");
				return;
			}
			int order = data.getAlarmOrder();
			LogUtil.d("updateDateAlarmFlag::" + "index = " + index + "//order = " + order+"//onOff = "+data.isAlarmOnOff());

			// The calendar is rebuilt as today at the stored hour and minute; `registerWaterAlarm`
			// moves it to tomorrow if that time has already passed.
			calendar = Calendar.getInstance();
			int hour = data.getAlarmHour();
			int minute = data.getAlarmMin();
			calendar.set(Calendar.HOUR_OF_DAY,hour);
			calendar.set(Calendar.MINUTE,minute);
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MILLISECOND,0);

			// `newFlag` is the state the alarm will have after the click, not the current one.
			boolean newFlag = !data.isAlarmOnOff();
			if( alarmDb == null )
			{
				Toast.makeText( this, getString( R.string.error_alarm_setting ), Toast.LENGTH_SHORT ).show();
				return;
			}
			// The flag is stored by alarm order, which can differ from the slot index used to find
			// the data.
			alarmDb.updateAlarmFlag(order, newFlag);

			if( newFlag )
				registerWaterAlarm( WaterAlarmSetActivity .this , order, calendar);
			else
				removeWaterAlarm( WaterAlarmSetActivity .this , order);
		}
		catch (Exception e)
		{
			LogUtil.e(e);
		}
		// Runs after a successful toggle or a caught exception, so the icon always matches the
		// stored flag.
		UIUpdate();
	}
	
	/**
	 * Redraws all ten slots from a fresh `map`. Filled slots show their time in 12-hour form, the
	 * on or off icon and their weekday colors; empty slots show the empty panel with the icon
	 * hidden.
	 */
	private void UIUpdate()
	{
		// Reloads first, so callers do not need to call `alarmDataInit` themselves.
		alarmDataInit();
		for( int i = 0;i<10;i++) {

			RelativeLayout alarmBefore = null;
			RelativeLayout alarmAfter = null;
			ImageView alarmSetIcon = null;
			TextView alarmAmPmIcon = null;
			TextView alarmSignal = null;

			switch (i) {
				case 0: {
					alarmBefore = alarmBefore1;
					alarmAfter = alarmAfter1;
					alarmSetIcon = alarmSetIcon1;
					alarmAmPmIcon = alarmAmPmIcon1;
					alarmSignal = alarmSignal1;
					break;
				}
				case 1: {
					alarmBefore = alarmBefore2;
					alarmAfter = alarmAfter2;
					alarmSetIcon = alarmSetIcon2;
					alarmAmPmIcon = alarmAmPmIcon2;
					alarmSignal = alarmSignal2;
					break;
				}
				case 2: {
					alarmBefore = alarmBefore3;
					alarmAfter = alarmAfter3;
					alarmSetIcon = alarmSetIcon3;
					alarmAmPmIcon = alarmAmPmIcon3;
					alarmSignal = alarmSignal3;
					break;
				}
				case 3: {
					alarmBefore = alarmBefore4;
					alarmAfter = alarmAfter4;
					alarmSetIcon = alarmSetIcon4;
					alarmAmPmIcon = alarmAmPmIcon4;
					alarmSignal = alarmSignal4;
					break;
				}
				case 4: {
					alarmBefore = alarmBefore5;
					alarmAfter = alarmAfter5;
					alarmSetIcon = alarmSetIcon5;
					alarmAmPmIcon = alarmAmPmIcon5;
					alarmSignal = alarmSignal5;
					break;
				}
				case 5: {
					alarmBefore = alarmBefore6;
					alarmAfter = alarmAfter6;
					alarmSetIcon = alarmSetIcon6;
					alarmAmPmIcon = alarmAmPmIcon6;
					alarmSignal = alarmSignal6;
					break;
				}
				case 6: {
					alarmBefore = alarmBefore7;
					alarmAfter = alarmAfter7;
					alarmSetIcon = alarmSetIcon7;
					alarmAmPmIcon = alarmAmPmIcon7;
					alarmSignal = alarmSignal7;
					break;
				}
				case 7: {
					alarmBefore = alarmBefore8;
					alarmAfter = alarmAfter8;
					alarmSetIcon = alarmSetIcon8;
					alarmAmPmIcon = alarmAmPmIcon8;
					alarmSignal = alarmSignal8;
					break;
				}
				case 8: {
					alarmBefore = alarmBefore9;
					alarmAfter = alarmAfter9;
					alarmSetIcon = alarmSetIcon9;
					alarmAmPmIcon = alarmAmPmIcon9;
					alarmSignal = alarmSignal9;
					break;
				}
				case 9: {
					alarmBefore = alarmBefore10;
					alarmAfter = alarmAfter10;
					alarmSetIcon = alarmSetIcon10;
					alarmAmPmIcon = alarmAmPmIcon10;
					alarmSignal = alarmSignal10;
					break;
				}
			}
			DBAlarmData data = map.get(i);
			if( data != null )
			{
				// This is a separate calendar cleared of its date fields, so only its time-of-day
				// fields matter and the shared `calendar` is not touched.
				Calendar calendar_temp = Calendar.getInstance();
				calendar_temp.clear();
				int hour = data.getAlarmHour();
				int minute = data.getAlarmMin();
				calendar_temp.set(Calendar.HOUR_OF_DAY,hour);
				calendar_temp.set(Calendar.MINUTE,minute);
				calendar_temp.set(Calendar.SECOND,0);
				calendar.set(Calendar.MILLISECOND,0);

				// AM/PM and the 12-hour field are derived from the stored 24-hour time. For
				// example, 15:05 gives PM with HOUR 3, shown as "03:05"; 12:00 gives PM with HOUR
				// 0, shown as "12:00"; 0:30 gives AM, shown as "12:30".
				int ampm = calendar_temp.get(Calendar.AM_PM);
				int hour_temp = calendar_temp.get(Calendar.HOUR);
				int minute_temp = calendar_temp.get(Calendar.MINUTE);

				int nTextResult = 0;
				if( ampm == Calendar.AM )
					nTextResult = R.string.string_alarm_setting_area_after_am;
				else
					nTextResult = R.string.string_alarm_setting_area_after_pm;
				String strHour = "0"+hour_temp;
				String strMin = "0"+minute_temp;
				alarmAmPmIcon.setText(nTextResult);
				String strTemp = stringChange(strHour);
				alarmSignal.setText(((strTemp.equals("00") ? "12" : strTemp))+":"+stringChange(strMin));
				alarmBefore.setVisibility(View.GONE);
				alarmAfter.setVisibility(View.VISIBLE);
				alarmSetIcon.setBackgroundResource(R.mipmap.water_ico_alarm_on);


				// Below Android 12, exact alarms need no runtime grant, so permission counts as
				// granted.
				boolean hasPermission = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					hasPermission = alarmManager.canScheduleExactAlarms();
				}

				// An alarm is drawn as off when its flag is off or, on Android 12 and later, when
				// exact alarms are not allowed, even if its stored flag is on.
				if( !data.isAlarmOnOff() || !hasPermission )
					alarmSetIcon.setBackgroundResource(R.mipmap.water_ico_alarm_off);

				alarmSetIcon.setVisibility(View.VISIBLE);

				// The three text views are found again by name, for example slot 0 uses
				// "alarm_setting_area_1_after_apm_txt".
				final String packageName = getPackageName();
				String N1 = "alarm_setting_area_"+(i+1)+"_after_apm_txt";
				int nXmlId1 = this.getResources().getIdentifier(N1.toString(), "id", packageName);
				N1 = "alarm_setting_area_"+(i+1)+"_after_text_timetext";
				int nXmlId2 = this.getResources().getIdentifier(N1.toString(), "id", packageName);
				N1 = "alarm_setting_area_"+(i+1)+"_after_alarm_text_week";
				int nXmlId3 = this.getResources().getIdentifier(N1.toString(), "id", packageName);
				// Black text for an active alarm; light gray when it is off or permission is
				// missing.
				int textColor = (data.isAlarmOnOff() && hasPermission) ? Color.parseColor("#000000") : Color.parseColor("#e3e2e2");
				// 1. apm_txt
				((TextView) findViewById(nXmlId1)).setTextColor(textColor);
				// 2. text_timetext
				((TextView) findViewById(nXmlId2)).setTextColor(textColor);
				// 3. text_week
				((TextView) findViewById(nXmlId3)).setTextColor(textColor);

				// Each day first gets red or gray from its flag; the check below then overrides
				// all seven with light gray when the alarm is inactive.
				for( int j = 0;j<7;j++)
				{
					if( 1 == data.get_week(j) )
						txtWeek[i][j].setTextColor(Color.parseColor("#fe6666"));
					else
						txtWeek[i][j].setTextColor(Color.parseColor("#999999"));

					if( !data.isAlarmOnOff() || !hasPermission )
						txtWeek[i][j].setTextColor(Color.parseColor("#e3e2e2"));
				}
			}
			else
			{
				// An empty slot shows the tappable empty panel and hides the toggle icon, so only
				// the time picker can be reached from it.
				alarmBefore.setVisibility(View.VISIBLE);
				alarmAfter.setVisibility(View.GONE);
				alarmSetIcon.setBackgroundResource(R.mipmap.water_ico_alarm_off);
				alarmSetIcon.setVisibility(View.GONE);
			}
		}
		if (BuildConfig.LOGING) {
			LogUtil.d(TAG, "UIUPDATE");
		}
	}
	/**
	 * Drops the first character when the string is longer than two characters. For example, "012"
	 * becomes "12" and "05" stays "05". Callers always pass "0" followed by a number up to 59, so
	 * the result is two characters.
	 */
	private String stringChange(String strHour)
	{
		String strTemp = strHour;
		if( strHour.length() > 2 )
			strTemp = strHour.substring(1,strHour.length());
		return strTemp;
	}
	/**
	 * Sends each click by view identity. A slot panel, its text area or its modify button opens
	 * the picker for that slot; a set icon toggles that slot's alarm; the toolbar button asks
	 * before resetting all alarms.
	 */
	@Override
	public void onClick(View v) {
		LogUtil.d("onClick :"+v.getId());
		
		// The three views of one slot lead to the same `createDateTime` index; this mapping must
		// match the one in `onTouch`.
		if( v.equals(alarmBefore1) ||  v.equals(alarmSettingLayout1) || v.equals(alarmModifyButton1))
		{
			createDateTime(0);
		}
		else if( v.equals(alarmBefore2) ||  v.equals(alarmSettingLayout2) || v.equals(alarmModifyButton2) )
		{
			createDateTime(1);
		}
		else if( v.equals(alarmBefore3) ||  v.equals(alarmSettingLayout3) || v.equals(alarmModifyButton3) )
		{
			createDateTime(2);
		}
		else if( v.equals(alarmBefore4) ||  v.equals(alarmSettingLayout4) || v.equals(alarmModifyButton4))
		{
			createDateTime(3);
		}
		else if( v.equals(alarmBefore5) ||  v.equals(alarmSettingLayout5) || v.equals(alarmModifyButton5))
		{
			createDateTime(4);
		}
		else if( v.equals(alarmBefore6) ||  v.equals(alarmSettingLayout6) || v.equals(alarmModifyButton6))
		{
			createDateTime(5);
		}
		else if( v.equals(alarmBefore7) ||  v.equals(alarmSettingLayout7) || v.equals(alarmModifyButton7))
		{
			createDateTime(6);
		}
		else if( v.equals(alarmBefore8) ||  v.equals(alarmSettingLayout8) || v.equals(alarmModifyButton8))
		{
			createDateTime(7);
		}
		else if( v.equals(alarmBefore9) ||  v.equals(alarmSettingLayout9) || v.equals(alarmModifyButton9))
		{
			createDateTime(8);
		}
		else if( v.equals(alarmBefore10) || v.equals(alarmSettingLayout10) || v.equals(alarmModifyButton10))
		{
			createDateTime(9);
		}
		else if( v.equals(alarmSetIcon1) )
		{
			// Icons are visible only for filled slots, so this path normally finds data in `map`.
			updateDateAlarmFlag( 0 );
		}
		else if( v.equals(alarmSetIcon2) )
		{
			updateDateAlarmFlag( 1 );
		}
		else if( v.equals(alarmSetIcon3) )
		{
			updateDateAlarmFlag( 2 );
		}
		else if( v.equals(alarmSetIcon4) )
		{
			updateDateAlarmFlag( 3 );
		}
		else if( v.equals(alarmSetIcon5) )
		{
			updateDateAlarmFlag( 4 );
		}
		else if( v.equals(alarmSetIcon6) )
		{
			updateDateAlarmFlag( 5 );
		}
		else if( v.equals(alarmSetIcon7) )
		{
			updateDateAlarmFlag( 6 );
		}
		else if( v.equals(alarmSetIcon8) )
		{
			updateDateAlarmFlag( 7 );
		}
		else if( v.equals(alarmSetIcon9) )
		{
			updateDateAlarmFlag( 8 );
		}
		else if( v.equals(alarmSetIcon10) )
		{
			updateDateAlarmFlag( 9 );
		}
		else if( v.getId() == R.id.activity_water_alarm_setup_top_init_imagebutton )
		{
			// The reset confirmation; the cancel button and outside touches leave everything as it
			// is.
			AlertDialog.Builder msgDlg = new AlertDialog.Builder( WaterAlarmSetActivity.this );
			msgDlg.setCancelable(true);
			msgDlg.setTitle( getString( R.string.string_alarm_setting_area_after_alarm ) );
			msgDlg.setMessage(getString(R.string.message_water_set_item_all_init));
			msgDlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if( alarmDb != null )
					{
						// Only keys 0 to 9 are checked. Each stored alarm has its broadcast
						// cancelled before its row is deleted, both by the stored order.
						for( int i = 0; i<10; i++ )
						{
							if( map.containsKey(i) )
							{
								removeWaterAlarm( WaterAlarmSetActivity .this , map.get(i).getAlarmOrder());
								alarmDb.deleteAlarmList(map.get(i).getAlarmOrder());
							}
						}

						// Hides every toggle icon before the defaults are written; `setAlarmData`
						// shows the icons again for the three seeded slots.
						alarmSetIcon1.setVisibility(View.GONE);
						alarmSetIcon2.setVisibility(View.GONE);
						alarmSetIcon3.setVisibility(View.GONE);
						alarmSetIcon4.setVisibility(View.GONE);
						alarmSetIcon5.setVisibility(View.GONE);
						alarmSetIcon6.setVisibility(View.GONE);
						alarmSetIcon7.setVisibility(View.GONE);
						alarmSetIcon8.setVisibility(View.GONE);
						alarmSetIcon9.setVisibility(View.GONE);
						alarmSetIcon10.setVisibility(View.GONE);

						// The shared calendar is set to an exact hour because `setAlarmData`
						// stores its hour and minute, not its arguments.
						calendar.set(Calendar.MINUTE,0);
						calendar.set(Calendar.SECOND,0);
						calendar.set(Calendar.MILLISECOND,0);
						
						// Each default is set in `calendar` just before its `setAlarmData` call.
						// The three defaults are 7:00, 11:00 and 15:00 in slots and orders 0 to 2.
						calendar.set(Calendar.HOUR_OF_DAY,7);
						// The defaults are saved as off with every weekday selected, so
						// `setAlarmData` cancels rather than schedules their broadcasts.
						setAlarmData(0, 0, 7,0,false,
								1,
								1,
								1,
								1,
								1,
								1,
								1);

						calendar.set(Calendar.HOUR_OF_DAY,11);
						setAlarmData(1, 1, 11, 0,false,
								1,
								1,
								1,
								1,
								1,
								1,
								1);

						calendar.set(Calendar.HOUR_OF_DAY,15);
						setAlarmData(2, 2, 15,0,false,
								1,
								1,
								1,
								1,
								1,
								1,
								1);
					}
					dialog.dismiss();
				}
			});
			msgDlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			msgDlg.show();
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Finds the slot's modify button using the same view groups as `onClick`. Views outside
		// those groups leave it null, so nothing changes.
		ImageButton button = null;
		if( v.equals(alarmBefore1) || v.equals(alarmSettingLayout1) || v.equals(alarmModifyButton1))
		{
			button = alarmModifyButton1;
		}
		else if( v.equals(alarmBefore2) || v.equals(alarmSettingLayout2) || v.equals(alarmModifyButton2) )
		{
			button = alarmModifyButton2;
		}
		else if( v.equals(alarmBefore3) ||  v.equals(alarmSettingLayout3) || v.equals(alarmModifyButton3) )
		{
			button = alarmModifyButton3;
		}
		else if( v.equals(alarmBefore4) ||  v.equals(alarmSettingLayout4) || v.equals(alarmModifyButton4))
		{
			button = alarmModifyButton4;
		}
		else if( v.equals(alarmBefore5) ||  v.equals(alarmSettingLayout5) || v.equals(alarmModifyButton5))
		{
			button = alarmModifyButton5;
		}
		else if( v.equals(alarmBefore6) ||  v.equals(alarmSettingLayout6) || v.equals(alarmModifyButton6))
		{
			button = alarmModifyButton6;
		}
		else if( v.equals(alarmBefore7) ||  v.equals(alarmSettingLayout7) || v.equals(alarmModifyButton7))
		{
			button = alarmModifyButton7;
		}
		else if( v.equals(alarmBefore8) ||  v.equals(alarmSettingLayout8) || v.equals(alarmModifyButton8))
		{
			button = alarmModifyButton8;
		}
		else if( v.equals(alarmBefore9) ||  v.equals(alarmSettingLayout9) || v.equals(alarmModifyButton9))
		{
			button = alarmModifyButton9;
		}
		else if( v.equals(alarmBefore10) || v.equals(alarmSettingLayout10) || v.equals(alarmModifyButton10))
		{
			button = alarmModifyButton10;
		}
		
		// Pressed image on touch down, normal image on release or cancel.
		if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			if( button != null )
				button.setBackgroundResource(R.mipmap.water_ico_go_on);
		}
		else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
		{
			if( button != null )
				button.setBackgroundResource(R.mipmap.water_ico_go_off);
		}
		// Returning false lets the click listener still receive the event.
		return false;
	}
	/**
	 * The action is set on every alarm intent. Register and remove must build identical intents,
	 * with the same action, receiver and request code, so that a cancel matches the alarm that was
	 * scheduled.
	 */
	public final static String WATER_ALARM_ACTION = "com.free.app.diet.action.DIET_SIN_WATER_ALARM_ACTION";
	
	// the alarm order is used as the request code
	public static void removeWaterAlarm(Context context, int requestCode)
	{
		if( BuildConfig.LOGING )
			LogUtil.d(TAG,"removeWaterAlarm :"+requestCode+"//order = "+requestCode );
		// Extras are not part of intent matching, so the order extra here does not affect which
		// alarm gets cancelled.
		Intent intent = new Intent(context, WaterAlarmReceiver.class);
		intent.setAction(WATER_ALARM_ACTION);
		intent.putExtra("alarmOrder",requestCode);
		// `FLAG_CANCEL_CURRENT` drops any existing matching `PendingIntent` and returns a new one
		// with the same match key, which is still enough for `AlarmManager.cancel`.
		PendingIntent sender = PendingIntent.getBroadcast(App.getContext(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT|
				PendingIntent.FLAG_MUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Removes any alarm scheduled with an equal intent and the same request code; nothing
		// happens if none is pending.
		am.cancel(sender);

	    // Also cancels the `PendingIntent` itself, so no stale sender is left for this order.
	    sender.cancel();
	}
	/**
	 * Schedules one broadcast to `WaterAlarmReceiver` at the time in `calendar`, keyed by the
	 * alarm order passed as `requestCode`. Only the order travels in the intent; the weekday flags
	 * are not passed, and this method sets a single trigger, not a repeating one.
	 */
	public static void registerWaterAlarm(Context context, int requestCode, Calendar calendar)
	{
		if( BuildConfig.LOGING )
			LogUtil.d(TAG,"registerWaterAlarm::requestCode:"+requestCode+"//order = "+requestCode);

		if( BuildConfig.LOGING )
			LogUtil.d(TAG,"registerWaterAlarm::calendar:"+calendar.getTimeInMillis());

		Date date = calendar.getTime();
		String dateFormat = DateFormat.getDateTimeInstance().format(date);
		if( BuildConfig.LOGING )
			LogUtil.d(TAG,"registerWaterAlarm::requestDateTime:"+dateFormat);

		// Cancelling first ensures each order has at most one pending alarm.
		removeWaterAlarm(context,requestCode);

		Intent intent = new Intent( context, WaterAlarmReceiver.class );
		intent.setAction(WATER_ALARM_ACTION);
		intent.putExtra("alarmOrder",requestCode);
		// The intent matches the one built in `removeWaterAlarm`, so a later removal finds this
		// alarm.
		PendingIntent sender = PendingIntent.getBroadcast(App.getContext(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT|
				PendingIntent.FLAG_MUTABLE);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		long setTimes = calendar.getTimeInMillis();

		// A time earlier than now is moved forward by one day, which is 86,400,000 ms. For
		// example, at 14:00 an alarm for 07:00 today is set for 07:00 tomorrow.
		if(calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis() ) {
			setTimes = calendar.getTimeInMillis() + (86400 * 1000);
			if( BuildConfig.LOGING )
				LogUtil.d(TAG,"registerWaterAlarm::이전 시간일 경우 하루 다음날로 보정한다");
		}
		if( BuildConfig.LOGING )
			LogUtil.d(TAG,"registerWaterAlarm::setTimes:"+setTimes);

		// Create a SimpleDateFormat instance with a date and time pattern
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
// Convert the timestamp in milliseconds to a date and time representation
		String formattedDate = sdf.format(new Date(setTimes));
		if( BuildConfig.LOGING )
			LogUtil.d(TAG,"registerWaterAlarm::timeInFormat:"+formattedDate);
		// On Android 12 and later without the exact-alarm grant, `am.set` below may let the system
		// deliver the alarm later than requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			boolean hasPermission = am.canScheduleExactAlarms();
			if( BuildConfig.LOGING )
				LogUtil.d(TAG,"registerWaterAlarm::hasPermission:"+hasPermission);
			if (!hasPermission)
			{
				// without the exact alarm permission, fall back to an inexact alarm
				am.set(AlarmManager.RTC_WAKEUP, setTimes, sender);
				return;
			}
		}
		// From Android 6, this call also fires while the device is idle in Doze; older versions
		// use `setExact`, which has no idle variant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, setTimes, sender);
		}
		else
		{
			am.setExact(AlarmManager.RTC_WAKEUP, setTimes, sender);
		}
	}
}
