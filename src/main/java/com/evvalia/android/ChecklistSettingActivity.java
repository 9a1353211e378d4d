/*
 * Lets the user create, edit, end or delete one checklist mission, and keeps its alarm in step
 * with the stored row. onCreate binds the views and reads the date extra and the optional row
 * extra. init runs from onCreateOptionsMenu and fills the form, so the form stays unfilled until
 * the options menu is created. Each toggle keeps its state in its view tag, and on save
 * getCurrentData turns those tags plus alarmHour and alarmMin into a DBCheckListObject. The static
 * alarm helpers build broadcasts to CheckListAlarmReceiver keyed by the row idx as request code,
 * so registering and cancelling for one idx address the same alarm.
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
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBCheckListDataObject;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBCheckListObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.receiver.CheckListAlarmReceiver;
import com.evvalia.android.ui.CommonDialog;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChecklistSettingActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TimePickerDialog.OnTimeSetListener, VirtualKeyboardLayout.VirtualKeyboardListener {
	private static final String TAG = ChecklistSettingActivity.class.getSimpleName();
    /**
     * Points at the live screen; onCreate sets it and onDestroy clears it only when it still
     * refers to this instance.
     */
    public static ChecklistSettingActivity instance;

    public final static String INTENT_EXTRA_KEY_ROW_OBJECT = "INTENT_EXTRA_KEY_ROW_OBJECT";
    public final static String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";
	/**
	 * Set as the action on every alarm Intent by registerCheckListAlarm,
	 * registerCheckListAlarmToday and removeAlarm; the Intents must match for a later cancel to
	 * find the scheduled alarm.
	 */
	public static final  String CHECKLIST_ALARM_ACTION = "com.free.app.diet.action.DIET_SIN_CHECKLIST_ALARM_ACTION";

	/**
	 * Rebuilt on each save to hold today's date at alarmHour:alarmMin with seconds and
	 * milliseconds zeroed; this is the time handed to the alarm helpers.
	 */
	private  Calendar  calendar =  Calendar.getInstance();

	/**
	 * Date extra read in onCreate; only its year, month and day are used, copied into
	 * currentDateObject.
	 */
	private DateObject intentDateObject;
	private boolean isDefault;
	private boolean isModify;

	/**
	 * Row being edited, taken from the INTENT_EXTRA_KEY_ROW_OBJECT extra; null means a new
	 * mission, which selects the create branch both in init and in the save handler.
	 */
	private DBCheckListDataObject modifyObject;

	private Toolbar toolbar;
	private ProgressBar progressBar;
	
	private EditText titleEditText;
	private EditText contentsEditText;
	
	private ImageView repeatOnOffButton;
	private ImageView sunButton;
	private ImageView monButton;
	private ImageView tueButton;
	private ImageView wedButton;
	private ImageView thuButton;
	private ImageView friButton;
	private ImageView satButton;
	private TextView noRepeatTextView;
	
	private ImageView alarmOnOffButton;
	private ImageView alarmIcon;
	private TextView ampmTextView;
	private TextView alarmTimeTextView;
	/**
	 * Only used in the create path, to read the current hour and minute as the starting alarm
	 * time.
	 */
	private Calendar alarmCalendar;
	/**
	 * Chosen alarm time in 24-hour form (hour 0 to 23), as delivered by TimePickerDialog; the
	 * AM/PM label and 12-hour text are derived from it only for display.
	 */
	private int alarmHour, alarmMin;
	
	private Button endButton;
	private Button deleteButton;
	private Button regButton;
	
	/**
	 * Tag values kept on toggle views. Every toggle test compares getTag() against these with
	 * equals, so each toggle must have a tag set before it is clicked or saved.
	 */
	public final static String BUTTON_CHECKED = "Y";
	public final static String BUTTON_NOTCHECKED = "N";
	/**
	 * Integer day flags written into and read from the checklist objects; getCurrentData maps a
	 * BUTTON_CHECKED tag to BUTTON_ON and any other tag to BUTTON_OFF.
	 */
	public final static int BUTTON_OFF = 0;
	public final static int BUTTON_ON = 1;
	
	/**
	 * Copy of the year, month and day from the date extra; the end-mission dialog passes it in
	 * hyphen format to the database manager.
	 */
	private DateObject currentDateObject;
	/**
	 * Shared by the static helpers; each helper call overwrites it with the system alarm service.
	 */
	private static AlarmManager alarmPlayAlarm;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything up to the date copy runs in one try. A missing date extra throws at
        // intentDateObject and is only logged: currentDateObject then stays null, while the
        // listeners attached earlier stay in place.
        try {
        	instance = this;
			// The layout is wrapped in VirtualKeyboardLayout rather than set directly, and the
			// findViewById calls below resolve views inside that wrapper.
			VirtualKeyboardLayout virtualKeyboardLayout = new VirtualKeyboardLayout(this, R.layout.activity_checklist_setting);
			setContentView(virtualKeyboardLayout);

        	titleEditText = (EditText) findViewById(R.id.activity_checklist_title_edittext);
        	contentsEditText = (EditText) findViewById(R.id.activity_checklist_contents_edittext);
        	
        	repeatOnOffButton = (ImageView) findViewById(R.id.activity_checklist_repeat_onoff);
        	sunButton = (ImageView) findViewById(R.id.activity_checklist_repeat_onoff_sun);
        	monButton = (ImageView) findViewById(R.id.activity_checklist_repeat_onoff_mon);
        	tueButton = (ImageView) findViewById(R.id.activity_checklist_repeat_onoff_tue);
        	wedButton = (ImageView) findViewById(R.id.activity_checklist_repeat_onoff_wed);
        	thuButton = (ImageView) findViewById(R.id.activity_checklist_repeat_onoff_thu);
        	friButton = (ImageView) findViewById(R.id.activity_checklist_repeat_onoff_fri);
        	satButton = (ImageView) findViewById(R.id.activity_checklist_repeat_onoff_sat);
        	
        	noRepeatTextView = (TextView) findViewById(R.id.activity_checklist_repeat_no_message);
        	
        	alarmOnOffButton = (ImageView) findViewById(R.id.activity_checklist_alarm_onoff);
        	alarmIcon = (ImageView) findViewById(R.id.activity_checklist_ampm_icon);
        	ampmTextView = (TextView) findViewById(R.id.activity_checklist_alarm_ampm);
        	alarmTimeTextView = (TextView) findViewById(R.id.activity_checklist_alarm_time);
        	
        	endButton = (Button) findViewById(R.id.activity_checklist_write_end_imagebutton);
			deleteButton  = (Button) findViewById(R.id.activity_checklist_write_delete_imagebutton);
			regButton = (Button) findViewById(R.id.activity_checklist_write_register_imagebutton);
        	
			progressBar = (ProgressBar) findViewById(R.id.activity_checklist_progressbar);
			progressBar.setVisibility(View.GONE);
			
        	// This activity is the single click listener for every clickable view; onClick tells
        	// them apart by comparing the clicked view with each field.
        	repeatOnOffButton.setOnClickListener(this);
        	sunButton.setOnClickListener(this);
        	monButton.setOnClickListener(this);
        	tueButton.setOnClickListener(this);
        	wedButton.setOnClickListener(this);
        	thuButton.setOnClickListener(this);
        	friButton.setOnClickListener(this);
        	satButton.setOnClickListener(this);
        	alarmOnOffButton.setOnClickListener(this);
        	alarmIcon.setOnClickListener(this);
        	ampmTextView.setOnClickListener(this);
        	alarmTimeTextView.setOnClickListener(this);
        	endButton.setOnClickListener(this);
        	deleteButton.setOnClickListener(this);
        	regButton.setOnClickListener(this);

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
			toolbar.setTitle("미션 설정");
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.d("setNavigationOnClickListener");
					finish();
				}
			});

			// The date extra is required, because its year, month and day are copied at once into
			// currentDateObject.
			intentDateObject = (DateObject) getIntent().getSerializableExtra(INTENT_EXTRA_DATE_OBJECT);
			LogUtil.d("intentDateObject = " + intentDateObject);
			// Optional extra; stays null when creating a new mission.
			modifyObject = (DBCheckListDataObject) getIntent().getSerializableExtra(INTENT_EXTRA_KEY_ROW_OBJECT);

			currentDateObject = new DateObject();
			currentDateObject.setYear(intentDateObject.getYear());
			currentDateObject.setMonth(intentDateObject.getMonth());
			currentDateObject.setDay(intentDateObject.getDay());
			LogUtil.d("currentDateObject = " + currentDateObject);

        } catch (Throwable e) {
        	LogUtil.e(e);
        }

		// Runs outside the try, so insets and bar colors are applied even when reading the extras
		// failed.
		bottomNavigationSetting();
    }

	private void bottomNavigationSetting() {
		// Sets the coordinator layout's bottom padding to the system bars' bottom inset, so the
		// bottom buttons sit above the navigation bar, and keeps its left, top and right padding.
		// The insets are returned unconsumed so child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener((CoordinatorLayout) findViewById(R.id.coordinatorLayout), (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars()
			);
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.bottom);
			return windowInsets;
		});

		// White navigation bar. On API 26 and up the light status bar and light navigation bar
		// flags are ORed into the existing flags, so the system icons draw dark on the light bars
		// and the other flags are kept.
		getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | decorView.getSystemUiVisibility());
		}
	}
    
    /**
     * Fills the form from one of three sources: defaults for a new mission; a row of list type 0,
     * shown with title and contents locked; or any other row, which is fully editable. It reads
     * views bound in onCreate, so it must run after onCreate.
     */
    private void init() {

    	if(modifyObject == null) {
			LogUtil.e("체크리스트 신규 등록 이다. 이 경우는 user db에 들어간다.");
			initUserCkListUi();
			initDefaultUi();
			
			 // A new mission starts with the alarm at the current hour and minute.
			 alarmCalendar = Calendar.getInstance();
			alarmHour  = alarmCalendar.get(alarmCalendar.HOUR_OF_DAY);
			alarmMin = alarmCalendar.get(alarmCalendar.MINUTE);
			
			// End and delete only apply to an existing row, so both are hidden when creating.
			endButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			regButton.setText(R.string.string_checklist_regist);
			

			long now = System.currentTimeMillis();
	        Date date = new Date(now);
	        
	        // Same 12-hour display rule as onTimeSet: hour 0 shows as 12, hours 13 to 23 subtract
	        // 12, and hours 1 to 12 print as is. Examples: 14:05 shows "02:05", 00:30 shows
	        // "12:30", 12:10 shows "12:10".
	        alarmTimeTextView.setText(date.getHours() == 0? String.format("%02d:%02d", 12, date.getMinutes()):date.getHours() > 12?
	            	String.format("%02d:%02d", date.getHours() - 12, date.getMinutes()): String.format("%02d:%02d", date.getHours(), date.getMinutes()) );
	        
	        // Hours 12 to 23 are PM, so noon is labelled PM and midnight AM.
	        if(date.getHours() > 11) {
	        	ampmTextView.setText(R.string.string_checklist_pm);
	        } else {
	        	ampmTextView.setText(R.string.string_checklist_am);
	        }
	        
    	} else {
    		LogUtil.e("체크리스트 수정 하러 들어왔다....여기서 부터 셋팅 시작... 정보 : " + modifyObject.toString());
    		regButton.setText(R.string.string_checklist_modify);

    		//서버에서 내려온 기본 데이터인지, 유저가 직접 등록한 체크리스트인지에 따라 UI처리 분기한다. 

    		alarmHour = modifyObject.getAlarmHour();
    		// Seeds both the picker and the save path with the stored time, so saving without
    		// opening the picker keeps it.
    		alarmMin = modifyObject.getAlarmMin();
    		// List type 0 takes the locked branch; any other type is handled as a user row.
    		if(modifyObject.getListType() == 0) {
    			LogUtil.e("기본 체크리스트 수정이다.");
    			// Locks title and contents, and hides the repeat toggle while tagging it checked.
    			// A type 0 row therefore always saves as repeating and still needs at least one
    			// weekday.
    			initDefaultCkListUi();
    			
    			titleEditText.setText(modifyObject.getTitle());
    			contentsEditText.setText(modifyObject.getContents());
    			
    			// Each weekday icon and tag are set together from the stored flag; only BUTTON_ON
    			// counts as on, and any other stored value shows as off.
    			sunButton.setImageResource(modifyObject.getSun() == BUTTON_ON? R.mipmap.ico_check_week_sun_on: R.mipmap.ico_check_week_sun_off);
    			sunButton.setTag(modifyObject.getSun() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			monButton.setImageResource(modifyObject.getMon() == BUTTON_ON? R.mipmap.ico_check_week_mon_on: R.mipmap. ico_check_week_mon_off);
    			monButton.setTag(modifyObject.getMon() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			tueButton.setImageResource(modifyObject.getTue() == BUTTON_ON? R.mipmap.ico_check_week_tue_on: R.mipmap.ico_check_week_tue_off);
    			tueButton.setTag(modifyObject.getTue() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			wedButton.setImageResource(modifyObject.getWed() == BUTTON_ON? R.mipmap.ico_check_week_wed_on: R.mipmap.ico_check_week_wed_off);
    			wedButton.setTag(modifyObject.getWed() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			thuButton.setImageResource(modifyObject.getThu() == BUTTON_ON? R.mipmap.ico_check_week_thu_on: R.mipmap.ico_check_week_thu_off);
    			thuButton.setTag(modifyObject.getThu() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			friButton.setImageResource(modifyObject.getFri() == BUTTON_ON? R.mipmap.ico_check_week_fri_on: R.mipmap.ico_check_week_fri_off);
    			friButton.setTag(modifyObject.getFri() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			satButton.setImageResource(modifyObject.getSat() == BUTTON_ON? R.mipmap.ico_check_week_sat_on: R.mipmap.ico_check_week_sat_off);
    			satButton.setTag(modifyObject.getSat() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
        	    
    			// Example: stored hour 21, minute 0 shows "09:00", with PM set just below.
    			alarmTimeTextView.setText(modifyObject.getAlarmHour() == 0? String.format("%02d:%02d", 12, modifyObject.getAlarmMin()):modifyObject.getAlarmHour() > 12?
    	            	String.format("%02d:%02d", modifyObject.getAlarmHour() - 12, modifyObject.getAlarmMin()): String.format("%02d:%02d", modifyObject.getAlarmHour(), modifyObject.getAlarmMin()) );
    	        
    	        if(modifyObject.getAlarmHour() > 11) {
    	        	ampmTextView.setText(R.string.string_checklist_pm);
    	        } else {
    	        	ampmTextView.setText(R.string.string_checklist_am);
    	        }
    	        
				// Exact-alarm access is checked only on API 31 and up; older versions treat it as
				// granted.
				boolean canScheduleExactAlarms = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					canScheduleExactAlarms = ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
				} else {
					canScheduleExactAlarms = true;
				}

    	        // The switch shows on only if the row has its alarm on and exact alarms are
    	        // allowed. Otherwise it shows off, and getCurrentData will then store the alarm as
    	        // off on the next save.
    	        if(modifyObject.isAlarmOnOff() && canScheduleExactAlarms) {
    	        	alarmOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_on);
    	        	alarmOnOffButton.setTag(BUTTON_CHECKED);
    	        	alarmIcon.setImageResource(R.mipmap.ico_alarm_on);
					ampmTextView.setTextColor(getResources().getColor(R.color.t2_black));
					alarmTimeTextView.setTextColor(getResources().getColor(R.color.t2_black));

    	        } else {
    	        	alarmOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_off);
    	        	alarmOnOffButton.setTag(BUTTON_NOTCHECKED);
    	        	alarmIcon.setImageResource(R.mipmap.ico_alarm_off);
					ampmTextView.setTextColor(Color.parseColor("#dddddd"));
					alarmTimeTextView.setTextColor(Color.parseColor("#dddddd"));

    	        }
				// A type 0 row cannot be deleted from this screen, only ended.
				deleteButton.setVisibility(View.GONE);

    		} else {
    			initUserCkListUi();
    			
    			titleEditText.setText(modifyObject.getTitle());
    			contentsEditText.setText(modifyObject.getContents());

    			// Repeat state comes from the row; the check on the tag just set then shows the
    			// no-repeat message only while repeat is off.
    			repeatOnOffButton.setBackgroundResource(modifyObject.isRepeatOnOff()? R.mipmap.water_ico_alarm_on:R.mipmap.water_ico_alarm_off);
    			repeatOnOffButton.setTag(modifyObject.isRepeatOnOff()? BUTTON_CHECKED:BUTTON_NOTCHECKED);
    			if(repeatOnOffButton.getTag().equals(BUTTON_CHECKED)) {
					repeatOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_on);
    				repeatOnOffButton.setTag(BUTTON_CHECKED);
    				noRepeatTextView.setVisibility(View.GONE);
    			} else {
					repeatOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_off);
    				repeatOnOffButton.setTag(BUTTON_NOTCHECKED);
    				noRepeatTextView.setVisibility(View.VISIBLE);
    			}
    			
    			sunButton.setImageResource(modifyObject.getSun() == BUTTON_ON? R.mipmap.ico_check_week_sun_on: R.mipmap.ico_check_week_sun_off);
    			sunButton.setTag(modifyObject.getSun() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			monButton.setImageResource(modifyObject.getMon()  == BUTTON_ON? R.mipmap.ico_check_week_mon_on: R.mipmap. ico_check_week_mon_off);
    			monButton.setTag(modifyObject.getMon() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			tueButton.setImageResource(modifyObject.getTue() == BUTTON_ON? R.mipmap.ico_check_week_tue_on: R.mipmap.ico_check_week_tue_off);
    			tueButton.setTag(modifyObject.getTue() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			wedButton.setImageResource(modifyObject.getWed() == BUTTON_ON? R.mipmap.ico_check_week_wed_on: R.mipmap.ico_check_week_wed_off);
    			wedButton.setTag(modifyObject.getWed() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			thuButton.setImageResource(modifyObject.getThu() == BUTTON_ON? R.mipmap.ico_check_week_thu_on: R.mipmap.ico_check_week_thu_off);
    			thuButton.setTag(modifyObject.getThu() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			friButton.setImageResource(modifyObject.getFri() == BUTTON_ON? R.mipmap.ico_check_week_fri_on: R.mipmap.ico_check_week_fri_off);
    			friButton.setTag(modifyObject.getFri() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);
    			
    			satButton.setImageResource(modifyObject.getSat() == BUTTON_ON? R.mipmap.ico_check_week_sat_on: R.mipmap.ico_check_week_sat_off);
    			satButton.setTag(modifyObject.getSat() == BUTTON_ON? BUTTON_CHECKED: BUTTON_NOTCHECKED);    			
    			
    			alarmTimeTextView.setText(modifyObject.getAlarmHour() == 0? String.format("%02d:%02d", 12, modifyObject.getAlarmMin()):modifyObject.getAlarmHour() > 12?
    	            	String.format("%02d:%02d", modifyObject.getAlarmHour() - 12, modifyObject.getAlarmMin()): String.format("%02d:%02d", modifyObject.getAlarmHour(), modifyObject.getAlarmMin()) );
    	        
    	        if(modifyObject.getAlarmHour() > 11) {
    	        	ampmTextView.setText(R.string.string_checklist_pm);
    	        } else {
    	        	ampmTextView.setText(R.string.string_checklist_am);
    	        }
    	        
				boolean canScheduleExactAlarms = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					canScheduleExactAlarms = ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
				} else {
					canScheduleExactAlarms = true;
				}

    	        // Same alarm switch rule as the type 0 branch: the stored alarm flag and
    	        // exact-alarm access must both hold for the switch to show on.
    	        if(modifyObject.isAlarmOnOff() && canScheduleExactAlarms) {
    	        	alarmOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_on);
    	        	alarmOnOffButton.setTag(BUTTON_CHECKED);
    	        	alarmIcon.setImageResource(R.mipmap.ico_alarm_on);
					ampmTextView.setTextColor(getResources().getColor(R.color.t2_black));
					alarmTimeTextView.setTextColor(getResources().getColor(R.color.t2_black));

    	        } else {
    	        	alarmOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_off);
    	        	alarmOnOffButton.setTag(BUTTON_NOTCHECKED);
    	        	alarmIcon.setImageResource(R.mipmap.ico_alarm_off);
					ampmTextView.setTextColor(Color.parseColor("#dddddd"));
					alarmTimeTextView.setTextColor(Color.parseColor("#dddddd"));

    	        }
    		}
    	}
    	
    }
    
    /**
     * Defaults for a new mission: repeat on, Monday to Friday selected and the weekend off. The
     * alarm switch starts on only when exact alarms may be scheduled, so a new mission without
     * that access starts with its alarm off.
     */
    private void initDefaultUi() {
    	titleEditText.setHint(R.string.message_checklist_title_hint);
    	contentsEditText.setHint(R.string.message_checklist_contents_hint);
    	
    	repeatOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_on);
    	repeatOnOffButton.setTag(BUTTON_CHECKED);
		
    	sunButton.setImageResource(R.mipmap.ico_check_week_sun_off);
    	sunButton.setTag(BUTTON_NOTCHECKED);
    	
        monButton.setImageResource(R.mipmap.ico_check_week_mon_on);
        monButton.setTag(BUTTON_CHECKED);
        
        tueButton.setImageResource(R.mipmap.ico_check_week_tue_on);
        tueButton.setTag(BUTTON_CHECKED);
        
        wedButton.setImageResource(R.mipmap.ico_check_week_wed_on);
        wedButton.setTag(BUTTON_CHECKED);
        
        thuButton.setImageResource(R.mipmap.ico_check_week_thu_on);
        thuButton.setTag(BUTTON_CHECKED);
        
        friButton.setImageResource(R.mipmap.ico_check_week_fri_on);
        friButton.setTag(BUTTON_CHECKED);
        
        satButton.setImageResource(R.mipmap.ico_check_week_sat_off);
        satButton.setTag(BUTTON_NOTCHECKED);
        
		boolean canScheduleExactAlarms = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			canScheduleExactAlarms = ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
		} else {
			canScheduleExactAlarms = true;
		}

        if(canScheduleExactAlarms) {
			alarmOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_on);
			alarmOnOffButton.setTag(BUTTON_CHECKED);
			alarmIcon.setImageResource(R.mipmap.ico_alarm_on);
			ampmTextView.setTextColor(getResources().getColor(R.color.t2_black));
			alarmTimeTextView.setTextColor(getResources().getColor(R.color.t2_black));
		} else {
			alarmOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_off);
			alarmOnOffButton.setTag(BUTTON_NOTCHECKED);
			alarmIcon.setImageResource(R.mipmap.ico_alarm_off);
			ampmTextView.setTextColor(Color.parseColor("#dddddd"));
			alarmTimeTextView.setTextColor(Color.parseColor("#dddddd"));
		}
    }
    
    /**
     * Makes title and contents non-editable and greyed for type 0 rows. The repeat toggle is
     * hidden but tagged checked, because checkEditTextField and the save path still read its tag.
     */
    private void initDefaultCkListUi() {
		titleEditText.setClickable(false);
		titleEditText.setFocusable(false);
		titleEditText.setBackgroundColor(Color.parseColor("#f1f1f1"));
		titleEditText.setTextColor(Color.parseColor("#bbbbbb"));

    	contentsEditText.setClickable(false);
    	contentsEditText.setFocusable(false);
    	contentsEditText.setBackgroundColor(Color.parseColor("#f1f1f1"));
    	contentsEditText.setTextColor(Color.parseColor("#bbbbbb"));
    	
    	repeatOnOffButton.setVisibility(View.GONE);
    	repeatOnOffButton.setTag(BUTTON_CHECKED);
    }

	/**
	 * Restores editable title and contents and a visible repeat toggle; init calls it for new
	 * missions and for user rows.
	 */
	private void initUserCkListUi() {
		titleEditText.setClickable(true);
		titleEditText.setFocusable(true);
		titleEditText.setBackgroundColor(getResources().getColor(R.color.b1_white));
		titleEditText.setTextColor(getResources().getColor(R.color.t2_black));

		contentsEditText.setClickable(true);
		contentsEditText.setFocusable(true);
		contentsEditText.setBackgroundColor(getResources().getColor(R.color.b1_white));
		contentsEditText.setTextColor(getResources().getColor(R.color.t2_black));

		repeatOnOffButton.setVisibility(View.VISIBLE);
	}

    /**
     * Also the point where the form gets filled; nothing is inflated into the menu, and returning
     * true keeps it.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {		
    	init();
		return true;
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Clears the static reference only when it still points at this activity, so a newer instance
	 * that already replaced it is not cleared.
	 */
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Only logs focus changes and, for the title field, its clickable and focusable settings.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			LogUtil.d("v = " + v + ", hasFocus = " + hasFocus);
			if (v.equals(titleEditText)) {
				LogUtil.d("titleEditText.isClickable = " + titleEditText.isClickable());
				LogUtil.d("titleEditText.isFocusable = " + titleEditText.isFocusable());
				LogUtil.d("titleEditText.isFocusableInTouchMode = " + titleEditText.isFocusableInTouchMode());
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Only logs the keyboard visibility changes reported by VirtualKeyboardLayout.
	 */
	@Override
	public void onVirtualKeyboardEvent(boolean isShow) {
		try {
			LogUtil.d("isShow = " + isShow);

			if (!isShow) {
				titleEditText.isFocused();
			}

		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}



	@Override
	public void onClick(View v) {
		LogUtil.d("v = " + v);
    	try {  	    	
        	if(v.equals(regButton)){	        	    
	    		// checkEditTextField returns true when input is invalid and it has already shown
	    		// an alert, so true means stop here.
	    		if(checkEditTextField()) { //필수정보 체크해야할 항목
	    			return;
	    		}

				DBCheckListManager checkListDb = DBCheckListManager.getInstance(ChecklistSettingActivity.this);

	    			// Alarm time for today at the picked hour and minute. Whether a time already
	    			// past rolls to tomorrow is decided by the helper chosen below.
	    			calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
					calendar.set(Calendar.MINUTE, alarmMin);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND,0);
					
	    			if(modifyObject != null) { // 유저 데이터 업데이트
	    				LogUtil.d("현재 modifyObject 체크 : " + modifyObject.toString());

		    			// Edit path: the form is stored through getCurrentData, which takes the
		    			// identity fields (list idx, server idx, type) from modifyObject and uses
		    			// today as start date. Next, the alarms of every row sharing this server
		    			// idx and type are cancelled before the latest row is read back, so only
		    			// that latest row can be scheduled again.
		    			long insertStandardAllCheckList = checkListDb.insertStandardAllCheckList(getCurrentData(modifyObject));
		    			LogUtil.d("insertStandardAllCheckList(upObj) Result = " + insertStandardAllCheckList );
						// 기존 알런 삭제 -->[전부삭제]
						removeAllCheckListAlarmListForIdx(modifyObject.getServerIdx(), modifyObject.getListType());

						// 최종 데이터를 가져온다.
		    			DBCheckListObject ldData = checkListDb.selectCheckListDataForServerIdxLastData(modifyObject.getServerIdx(), modifyObject.getListType());
						// Reschedules only when a latest row exists and its end date is empty or
						// not before today.
						if(ldData != null) {
							LogUtil.d("ldData가 있는경우 날짜 비교를해서 종료일이 없거나 오늘날짜보다 같거나 크면 해당 시간대에 알람을 띄운다.");
							LogUtil.d("ldData = " + ldData.toString());
							// Both dates are compared as integers after their hyphens are removed;
							// a null or empty end date counts as open-ended.
							if(ldData.getEndDate() == null || ldData.getEndDate().equals("")
									|| Integer.parseInt(ldData.getEndDate().replace("-", "")) >= Integer.parseInt(DateUtil.getDateHyphen().replace("-", ""))) {
								
								// Repeat off schedules a one-shot alarm for today only; repeat on
								// uses the helper that moves a past time to tomorrow.
								if(repeatOnOffButton.getTag().equals(BUTTON_NOTCHECKED)) {
									registerCheckListAlarmToday(ldData.getIdx(), calendar);
								} else {
									registerCheckListAlarm(ldData.getIdx(), calendar);
								}
								
							}
						}
	
		    			Toast.makeText(ChecklistSettingActivity.this, "오늘 날짜부터 적용(수정 완료)", Toast.LENGTH_SHORT).show();

		    			finish();
	    			} else {
	    				// Create path: idx and server idx of -1 and list type 1 mark a user-made
	    				// row. The long returned by the insert is narrowed to int and used as the
	    				// alarm request code.
	    				DBCheckListDataObject insertListData = new DBCheckListDataObject();
	    				insertListData.setIdx(-1);
	    				insertListData.setServerIdx(-1);
	    				insertListData.setListType(1);
	    				LogUtil.d("신규 입력이다. object 셋팅하고 user table에 insert : " + insertListData.toString());
	    				long insertStandardAllCheckList = checkListDb.insertStandardAllCheckList(getCurrentData(insertListData));
	    				LogUtil.d("이것은 신규입력이다 해당 idx로 그냥 알람 등록하고 끝내버린다. insertStandardAllCheckList(upObj) Result = " +  insertStandardAllCheckList);
	    				if(repeatOnOffButton.getTag().equals(BUTTON_NOTCHECKED)) {
	    					// 오늘날짜만 적용
							registerCheckListAlarmToday((int)insertStandardAllCheckList, calendar);
						} else {
							// 이후 날짜에 적용
						    registerCheckListAlarm((int)insertStandardAllCheckList, calendar);
						}
	    				finish();
	    			}
        	} else if(v.equals(alarmTimeTextView) || v.equals(ampmTextView)) {
        		// The picker opens at the current alarmHour and alarmMin and follows the device's
        		// 24-hour setting; its result arrives in onTimeSet.
        		new TimePickerDialog(ChecklistSettingActivity.this, ChecklistSettingActivity.this, alarmHour, alarmMin,
        				DateFormat.is24HourFormat(ChecklistSettingActivity.this)).show();
        	} else if(v.equals(alarmOnOffButton)) {
        		// Turning the alarm off only changes the switch and dims the time text; no alarm
        		// is touched until the user saves.
        		if(alarmOnOffButton.getTag().equals(BUTTON_CHECKED)) {
        			alarmOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_off);
        			alarmOnOffButton.setTag(BUTTON_NOTCHECKED);
        			alarmIcon.setImageResource(R.mipmap.ico_alarm_off);
					ampmTextView.setTextColor(Color.parseColor("#dddddd"));
					alarmTimeTextView.setTextColor(Color.parseColor("#dddddd"));

        		} else {
					// Turning it on needs exact-alarm access on API 31 and up. Without it, a guide
					// dialog is shown and the switch stays off.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						boolean hasPermission = alarmManager.canScheduleExactAlarms();
						if (BuildConfig.LOGING) LogUtil.d(TAG, "onClick::hasPermission:" + hasPermission);
						if (!hasPermission) {
							// 알람 권한을 허용해야 원활한 이용이 가능합니다.
							CommonDialog.showSettingScheduleExactAlarmGuidDialog(ChecklistSettingActivity.this);

							return;
						}
					}
					alarmOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_on);
        			alarmOnOffButton.setTag(BUTTON_CHECKED);
        			alarmIcon.setImageResource(R.mipmap.ico_alarm_on);
					ampmTextView.setTextColor(getResources().getColor(R.color.t2_black));
					alarmTimeTextView.setTextColor(getResources().getColor(R.color.t2_black));

        		}
        	} else if(v.equals(repeatOnOffButton)){
        		LogUtil.e("repeatOnOffButton.getTag().?:" + repeatOnOffButton.getTag());
        		// The repeat toggle flips its tag, and the no-repeat message is visible while
        		// repeat is off.
        		if(repeatOnOffButton.getTag().equals(BUTTON_CHECKED)) {
        			repeatOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_off);
        			repeatOnOffButton.setTag(BUTTON_NOTCHECKED);
        			noRepeatTextView.setVisibility(View.VISIBLE);
        		} else {
					repeatOnOffButton.setBackgroundResource(R.mipmap.water_ico_alarm_on);
        			repeatOnOffButton.setTag(BUTTON_CHECKED);
        			noRepeatTextView.setVisibility(View.GONE);
        		}
        	} else if(v.equals(sunButton)) {
        		// Each weekday toggle flips both its icon and its tag; the tag is what
        		// getCurrentData and checkEditTextField read.
        		if(sunButton.getTag().equals(BUTTON_CHECKED)) {
        			sunButton.setImageResource(R.mipmap.ico_check_week_sun_off);
        			sunButton.setTag(BUTTON_NOTCHECKED);
        		} else {
        			sunButton.setImageResource(R.mipmap.ico_check_week_sun_on);
        			sunButton.setTag(BUTTON_CHECKED);
        		}
        	} else if(v.equals(monButton)) {
        		if(monButton.getTag().equals(BUTTON_CHECKED)) {
        			monButton.setImageResource(R.mipmap.ico_check_week_mon_off);
        			monButton.setTag(BUTTON_NOTCHECKED);
        		} else {
        			monButton.setImageResource(R.mipmap.ico_check_week_mon_on);
        			monButton.setTag(BUTTON_CHECKED);
        		}
        	} else if(v.equals(tueButton)) {
        		if(tueButton.getTag().equals(BUTTON_CHECKED)) {
        			tueButton.setImageResource(R.mipmap.ico_check_week_tue_off);
        			tueButton.setTag(BUTTON_NOTCHECKED);
        		} else {
        			tueButton.setImageResource(R.mipmap.ico_check_week_tue_on);
        			tueButton.setTag(BUTTON_CHECKED);
        		}
        	} else if(v.equals(wedButton)) {
        		if(wedButton.getTag().equals(BUTTON_CHECKED)) {
        			wedButton.setImageResource(R.mipmap.ico_check_week_wed_off);
        			wedButton.setTag(BUTTON_NOTCHECKED);
        		} else {
        			wedButton.setImageResource(R.mipmap.ico_check_week_wed_on);
        			wedButton.setTag(BUTTON_CHECKED);
        		}
        	} else if(v.equals(thuButton)) {
        		if(thuButton.getTag().equals(BUTTON_CHECKED)) {
        			thuButton.setImageResource(R.mipmap.ico_check_week_thu_off);
        			thuButton.setTag(BUTTON_NOTCHECKED);
        		} else {
        			thuButton.setImageResource(R.mipmap.ico_check_week_thu_on);
        			thuButton.setTag(BUTTON_CHECKED);
        		}
        	} else if(v.equals(friButton)){
        		if(friButton.getTag().equals(BUTTON_CHECKED)) {
        			friButton.setImageResource(R.mipmap.ico_check_week_fri_off);
        			friButton.setTag(BUTTON_NOTCHECKED);
        		} else {
        			friButton.setImageResource(R.mipmap.ico_check_week_fri_on);
        			friButton.setTag(BUTTON_CHECKED);
        		}
        	} else if(v.equals(satButton)) {
        		if(satButton.getTag().equals(BUTTON_CHECKED)) {
        			satButton.setImageResource(R.mipmap.ico_check_week_sat_off);
        			satButton.setTag(BUTTON_NOTCHECKED);
        		} else {
        			satButton.setImageResource(R.mipmap.ico_check_week_sat_on);
        			satButton.setTag(BUTTON_CHECKED);
        		}
        	} else if(v.equals(endButton)){
				// After confirmation, the row is not deleted: it is passed together with
				// currentDateObject's hyphen date to updateStandardEndCheckList, and the screen
				// closes.
				try {
					AlertDialog.Builder dialog = new AlertDialog.Builder(ChecklistSettingActivity.this);
					dialog.setTitle(R.string.string_alert_title);
					dialog.setMessage(this.getString(R.string.message_checklist_end_noti));
					dialog.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DBCheckListManager checkListDb = DBCheckListManager.getInstance(ChecklistSettingActivity.this);
							LogUtil.d("checkListDb.updateEndCheckList result" + checkListDb.updateStandardEndCheckList(modifyObject, currentDateObject.getDateHynhenFormat()));
							finish();
						}
					});
					dialog.setNegativeButton(this.getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} catch (Exception e) {
					LogUtil.e(e);
				}
        			
        	} else if(v.equals(deleteButton)) {
				// After confirmation, deletes the user row by its list idx, then cancels the
				// alarms of every row sharing its server idx and type.
				AlertDialog.Builder dialog = new AlertDialog.Builder(ChecklistSettingActivity.this);
				dialog.setTitle(R.string.string_alert_title);
				dialog.setMessage(this.getString(R.string.message_checklist_delete_noti));
				dialog.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DBCheckListManager checkListDb = DBCheckListManager.getInstance(ChecklistSettingActivity.this);
						checkListDb.deleteUserCheckListData(modifyObject.getListIdx());

						//기존 알람 삭제
						removeAllCheckListAlarmListForIdx(modifyObject.getServerIdx(), modifyObject.getListType());
						finish();
					}
				});
				dialog.setNegativeButton(this.getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
        	}
    	} catch (Throwable e) {
			LogUtil.e(e);
		} 
	}
	
	
	/**
	 * Builds the row to store from the form. The identity fields (list idx, server idx, type) come
	 * from the given object and everything else from the views and alarm fields. Start and
	 * registration dates are today, end date is empty, version is 0 and userSet is false. Example:
	 * with Mon and Wed checked, mon and wed are 1 and the other days 0.
	 */
	private DBCheckListObject getCurrentData(DBCheckListDataObject dbCheckListDataObject) { 
		DBCheckListObject upObj = new DBCheckListObject();
		upObj.setIdx(dbCheckListDataObject.getListIdx());
		upObj.setServerIdx(dbCheckListDataObject.getServerIdx());
		upObj.setType(dbCheckListDataObject.getListType());
		upObj.setTitle(titleEditText.getText().toString());
		upObj.setContents(contentsEditText.getText().toString());
		upObj.setAlarmHour(alarmHour); //alarmHour
		upObj.setAlarmMin(alarmMin); //alarmMin
		upObj.setAlarmOnOff(alarmOnOffButton.getTag().equals(BUTTON_CHECKED)? true: false); //alarm on off
		upObj.setMon(monButton.getTag().equals(BUTTON_CHECKED)? BUTTON_ON: BUTTON_OFF); //mon
		upObj.setTue(tueButton.getTag().equals(BUTTON_CHECKED)? BUTTON_ON: BUTTON_OFF); //tue
		upObj.setWed(wedButton.getTag().equals(BUTTON_CHECKED)? BUTTON_ON: BUTTON_OFF); //wed
		upObj.setThu(thuButton.getTag().equals(BUTTON_CHECKED)? BUTTON_ON: BUTTON_OFF); //thu
		upObj.setFri(friButton.getTag().equals(BUTTON_CHECKED)? BUTTON_ON: BUTTON_OFF); //fri
		upObj.setSat(satButton.getTag().equals(BUTTON_CHECKED)? BUTTON_ON: BUTTON_OFF); //sat
		upObj.setSun(sunButton.getTag().equals(BUTTON_CHECKED)? BUTTON_ON: BUTTON_OFF); //sun
		upObj.setRepeatOnOff(repeatOnOffButton.getTag().equals(BUTTON_CHECKED)? true: false); //repeat
		upObj.setStartDate(DateUtil.getDateHyphen()); //startdate
		upObj.setEndDate(""); //enddate
		upObj.setRegDate(DateUtil.getDateHyphen()); //regdate
		upObj.setVersion(0);
		upObj.setUserSet(false);
		return upObj; 
	}
	
	
    /**
     * Returns true when saving must stop. With repeat on, at least one weekday must be checked,
     * and only then is the title checked; with repeat off, only the title is checked. Example:
     * repeat on with no days and an empty title shows only the day alert. A title of spaces fails
     * because it is trimmed.
     */
    private boolean checkEditTextField() {
    	if(repeatOnOffButton.getTag().equals(BUTTON_CHECKED)) { // 일반 반복 미션
    	    if(sunButton.getTag().equals(BUTTON_NOTCHECKED) && monButton.getTag().equals(BUTTON_NOTCHECKED) && tueButton.getTag().equals(BUTTON_NOTCHECKED)
    			&& wedButton.getTag().equals(BUTTON_NOTCHECKED) && thuButton.getTag().equals(BUTTON_NOTCHECKED) && friButton.getTag().equals(BUTTON_NOTCHECKED)
    			&& satButton.getTag().equals(BUTTON_NOTCHECKED) ) {
        	    showAlertDay();
        	    return true;
    	    } else {
            	if(titleEditText.getText().toString().trim().length() == 0) {
                	showAlertTitle();
                	return true;
            	}
            	return false;
    	    }

    	} else { // 단일 미션
        	if(titleEditText.getText().toString().trim().length() == 0) {
            	showAlertTitle();
            	return true;
        	}
        	return false;
    	}
    }
	
	/**
	 * Informational alert whose confirm button has no listener and only dismisses it.
	 */
	private void showAlertDay() {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(ChecklistSettingActivity.this);
			dialog.setTitle(R.string.string_alert_title);
			dialog.setMessage(this.getString(R.string.message_checklist_day_not_checked));
			dialog.setPositiveButton(this.getString(R.string.string_confirm), null);
			dialog.show();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Title alert whose confirm button moves focus to the title field and then asks for the
	 * keyboard.
	 */
	private void showAlertTitle() {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(ChecklistSettingActivity.this);
			dialog.setTitle(R.string.string_alert_title);
			dialog.setMessage(this.getString(R.string.message_checklist_title_hint));
			dialog.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 키패드 올려야함
					titleEditText.requestFocus();
					// The keyboard request waits 200 ms so it is made after the dialog has closed;
					// SHOW_IMPLICIT lets the system decline it.
					titleEditText.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
						}
					}, 200);
				}
			});
			dialog.show();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Receives the picker result in 24-hour form, updates both labels and stores the time used on
	 * save. Examples: hour 0, minute 15 shows AM "12:15"; hour 12, minute 0 shows PM "12:00"; hour
	 * 23, minute 45 shows PM "11:45".
	 */
	public void onTimeSet(TimePicker view, int hour, int minute) {
		ampmTextView.setText(hour > 11?R.string.string_checklist_pm:R.string.string_checklist_am);
		alarmTimeTextView.setText(hour == 0? String.format("%02d:%02d", 12, minute):hour > 12?
            	String.format("%02d:%02d", hour - 12, minute): String.format("%02d:%02d", hour, minute) );
		alarmHour = hour;
		alarmMin = minute;
		LogUtil.e("alarmHour :" + alarmHour + "//alarmMin = " + alarmMin);
	}

	/**
	 * Most recently built alarm PendingIntent; each static helper call overwrites it.
	 */
	private static PendingIntent alarmPlayMessageIntent;
	
	/**
	 * 기존 등록된 알람을 삭제한다.
	 * @param idx 기존 등록된 알람 idx
	 */
	public static void removeAlarm(int idx) {
		LogUtil.e("removeChecklistAlarm :" + idx + "//order = " + idx);
		// Rebuilds an Intent with the same receiver, action and request code as the register
		// helpers. PendingIntent matching ignores extras, so this finds the alarm scheduled for
		// idx. Using App.getContext() lets the method run without this screen.
		Intent intent = new Intent(App.getContext(), CheckListAlarmReceiver.class);
		intent.setAction(CHECKLIST_ALARM_ACTION);
		intent.putExtra("idx",idx);

		alarmPlayMessageIntent = PendingIntent.getBroadcast(App.getContext(), 
		idx,
		intent, 
		PendingIntent.FLAG_MUTABLE);

		alarmPlayAlarm = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
		// Cancels the scheduled alarm first, then the PendingIntent itself.
		alarmPlayAlarm.cancel(alarmPlayMessageIntent);
		alarmPlayMessageIntent.cancel();
	}

	/**
	 * idx를 검색하여 해당 idx에 해당하는 모든 연관 데이터를 검색해 알람을 종료시키고 시킨다.
	 * @param idx
	 * @param type
	 */
	public void removeAllCheckListAlarmListForIdx(int idx, int type) {
    	LogUtil.e("idx를 검색하여 해당 idx에 해당하는 모든 연관 데이터를 검색해 알람을 종료시키고 시킨다. serverIdx:" + idx );
		ArrayList<DBCheckListObject> sameList;
		try {
			DBCheckListManager checkListDb =  DBCheckListManager.getInstance(ChecklistSettingActivity.this);
			// Looks up every stored row with this server idx and type, and cancels the alarm keyed
			// by each row's own idx. An exception is logged and ends the loop.
			sameList = checkListDb.selectCheckListDataForServerIdxEveryAllData(idx, type);
			LogUtil.i("type : " + type);
			LogUtil.i("sameList.size : " +sameList.size());
			if(sameList.size() > 0) {
				for(DBCheckListObject itemObj : sameList) {
					removeAlarm(itemObj.getIdx());
				}
			}
		}catch (Exception e){
			LogUtil.e(e);
		}

	}
	
	/**
	 * 체크리스트 알람 등록 메소드
	 * @param idx 알람 요청 코드로 쓰이는 idx
	 * @param calendar 알람 시각
	 */
    public static void registerCheckListAlarm(int idx, Calendar calendar) {
		LogUtil.e("registerCheckListAlarm::requestCode:" + idx);
		LogUtil.e("registerCheckListAlarm::calendar:" + calendar.getTimeInMillis());
		final Intent intent = new Intent(App.getContext(), CheckListAlarmReceiver.class);

		intent.setAction(CHECKLIST_ALARM_ACTION);
		intent.putExtra("idx",idx);
		LogUtil.e("registerCheckListAlarm::intent.setAction(CHECKLIST_ALARM_ACTION); ");
		// The request code is idx, so registering again for the same idx replaces that alarm
		// instead of adding a second one.
		alarmPlayMessageIntent = PendingIntent.getBroadcast(App.getContext(), idx, intent, PendingIntent.FLAG_MUTABLE);
		alarmPlayAlarm = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
		long setTime = 0;
		setTime = calendar.getTimeInMillis();
		// 이미 지난 시각이면 다음 날로 미룬다.
		if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
			setTime = calendar.getTimeInMillis() + (1000 * 60 * 60 * 24);
		}
		LogUtil.e("registerCheckListAlarm::setTimes:" + setTime);
		LogUtil.d("registerCheckListAlarm::updateDateTime()");

		Date date = calendar.getTime();
		LogUtil.e("registerCheckListAlarm::strDateTime:" + java.text.DateFormat.getDateTimeInstance().format(date));

		// Without exact-alarm access on API 31 and up, the helper falls back to the inexact set
		// call and returns.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			AlarmManager am = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
			boolean hasPermission = am.canScheduleExactAlarms();
			if (BuildConfig.LOGING) LogUtil.d("registerCheckListAlarm::hasPermission:" + hasPermission);
			if (!hasPermission) {
				alarmPlayAlarm.set(AlarmManager.RTC_WAKEUP, setTime, alarmPlayMessageIntent);
				return;
			}
		}

		// API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire while the device
		// idles; older versions use setExact.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarmPlayAlarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, setTime, alarmPlayMessageIntent);
		} else {
			alarmPlayAlarm.setExact(AlarmManager.RTC_WAKEUP, setTime, alarmPlayMessageIntent);
		}
    }
	/**
	 * Same as registerCheckListAlarm, except that a time already past today is dropped instead of
	 * moved to tomorrow.
	 */
	public static void registerCheckListAlarmToday(int idx, Calendar calendar) {
		LogUtil.e("registerCheckListAlarmToday::requestCode:" + idx + "//order = " + idx);
		LogUtil.e("registerCheckListAlarmToday::calendar:" + calendar.getTimeInMillis());
		final Intent intent = new Intent(App.getContext(), CheckListAlarmReceiver.class);

		intent.setAction(CHECKLIST_ALARM_ACTION);
		intent.putExtra("idx",idx);
		LogUtil.e("intent.setAction(CHECKLIST_ALARM_ACTION); ");
		alarmPlayMessageIntent = PendingIntent.getBroadcast(App.getContext(), idx, intent, PendingIntent.FLAG_MUTABLE);
		alarmPlayAlarm = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
		long setTime = 0;
		setTime = calendar.getTimeInMillis();
		// 오늘 시각이 이미 지났으면 등록하지 않는다.
		if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
			return ;
		}
		LogUtil.e("registerCheckListAlarmToday::setTimes:" + setTime);
		LogUtil.d("registerCheckListAlarmToday::updateDateTime()");
		Date date = calendar.getTime();
		LogUtil.e("registerCheckListAlarmToday::strDateTime:" + java.text.DateFormat.getDateTimeInstance().format(date));

		// Same fallback as registerCheckListAlarm: without exact-alarm access on API 31 and up, an
		// inexact alarm is set instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			AlarmManager am = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
			boolean hasPermission = am.canScheduleExactAlarms();
			if (BuildConfig.LOGING) LogUtil.d("registerCheckListAlarmToday::hasPermission:" + hasPermission);
			if (!hasPermission) {
				alarmPlayAlarm.set(AlarmManager.RTC_WAKEUP, setTime, alarmPlayMessageIntent);
				return;
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarmPlayAlarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, setTime, alarmPlayMessageIntent);
		} else {
			alarmPlayAlarm.setExact(AlarmManager.RTC_WAKEUP, setTime, alarmPlayMessageIntent);
		}
	}
}
