/*
 * A dialog where the user picks an alarm time on a 12-hour clock and a set of weekdays. onCreate
 * fills the views from the Calendar and from the optional DBAlarmData, then wires the listeners.
 * onClick steps the hour and minute, flips AM/PM and toggles days. getAlarmData reads everything
 * back into a new DBAlarmData with a 24-hour hour. All picker state lives in view text and view
 * tags, so getAlarmData needs onCreate to have run with a non-null calendar.
 */
package com.evvalia.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBAlarmData;
import com.evvalia.android.utils.LogUtil;

import java.util.Calendar;

public class WaterAlarmSetTimePickerDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * Set on the cancel and OK buttons; the dialog's own onClick handles only the steppers, the
     * AM/PM label and the day labels.
     */
    private View.OnClickListener mListenerClick;

    /**
     * Source of the starting hour, minute and AM/PM. When it is null, onCreate stops after setting
     * the layout and every view field stays null.
     */
    private Calendar calendar;
    /**
     * Only its seven day flags are read, to preselect days; it may be null.
     */
    private DBAlarmData data;
    /**
     * Its tag holds Calendar.AM (0) or Calendar.PM (1), and getAlarmData uses that tag to build
     * the 24-hour value.
     */
    private TextView tvAmPm;
    private EditText tvHour;
    private EditText tvMin;
    /**
     * The seven day labels run Sunday to Saturday, matching the setters in getAlarmData. Each tag
     * is 1 when the day is selected and 0 when it is not.
     */
    private TextView tvWeek1;
    private TextView tvWeek2;
    private TextView tvWeek3;
    private TextView tvWeek4;
    private TextView tvWeek5;
    private TextView tvWeek6;
    private TextView tvWeek7;

    public WaterAlarmSetTimePickerDialog(Context context, View.OnClickListener click, Calendar calendar, DBAlarmData data) {
        // The translucent, title-less theme lets the layout draw its own frame over the dimmed
        // window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.mListenerClick = click;
        this.calendar = calendar;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window attributes with only a dim-behind flag at 0.8
        // strength.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.layout_water_alarm_set_time_picker_dialog);

        if (calendar == null) return;

        int amPm = calendar.get(Calendar.AM_PM);
        int strAmPmResId = amPm == Calendar.AM ? R.string.string_alarm_setting_area_after_am : R.string.string_alarm_setting_area_after_pm;
        tvAmPm = (TextView) findViewById(R.id.water_alarm_set_time_picker_am_pm);
        tvAmPm.setText(strAmPmResId);
        tvAmPm.setOnClickListener(this);
        tvAmPm.setTag(amPm);
        // Calendar.HOUR runs 0 to 11, and 0 is shown as "12" so the field always reads 1 to 12.
        // For example, 00:30 gives HOUR 0 and is shown as "12".
        int hour = calendar.get(Calendar.HOUR);
        tvHour = (EditText) findViewById(R.id.water_alarm_set_time_picker_hour_txt);
        if (hour == 0) {
            tvHour.setText("12");
        } else {
            tvHour.setText(String.format("%02d", hour));
        }
        tvHour.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("onTextChanged::s = " + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("beforeTextChanged::s = " + s + "//start = " + start + "//count =" + count + "//after = " + after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("afterTextChanged::s = " + s);

                // An empty field counts as 12, so it is left empty rather than rewritten. Zero or
                // anything above 12 becomes "12": "13" and "0" both turn into "12". The clear and
                // append re-enter this watcher with "12", which passes the checks, so the rewrite
                // stops there.
                String strHour = s.toString();
                int hour = Integer.valueOf(TextUtils.isEmpty(strHour) ? "12" : strHour);
                if (hour > 0) {
                    if (hour > 12) {
                        s.clear();
                        s.append("12");
                    }
                } else {
                    s.clear();
                    s.append("12");
                }
            }
        });
        int min = calendar.get(Calendar.MINUTE);
        tvMin = (EditText) findViewById(R.id.water_alarm_set_time_picker_min_txt);
        tvMin.setText(String.format("%02d", min));
        tvMin.addTextChangedListener(new TextWatcher() {
            // Snapshot of the minute text taken before each edit, used to undo an edit that goes
            // past 59.
            String pre;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("onTextChanged::s = " + s + "//start = " + start + "//before = " + before + "//count = " + count);
                // The text checked here is the minute, despite the variable name. setText
                // re-enters this watcher, but the restored or reset value passes the checks, so it
                // settles. Example: "59" plus a typed "7" gives "597", which is over 59 and is put
                // back to "59". "00" plus "5" gives "005", which is reset to "00".
                String strHour = s.toString();
                if (!TextUtils.isEmpty(strHour)) {
                    int hour = Integer.valueOf(strHour);
                    if (hour > 59) {
                        tvMin.setText(pre);
                    } else if (strHour.startsWith("00") && strHour.length() > 2) {
                        tvMin.setText("00");
                    }

                    // setText moves the cursor, so it is put back at the end of the text once the
                    // field has two or more characters.
                    if (2 <= tvMin.getText().toString().length()) {
                        tvMin.setSelection(tvMin.getText().toString().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("beforeTextChanged::s = " + s + "//start = " + start + "//count =" + count + "//after = " + after);
                pre = s.toString();//保留前一个值，超出范围时恢复
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("afterTextChanged::s = " + s);
            }
        });
        LogUtil.d("onCreate::hour = " + hour + "//min = " + min);

        // The four steppers are handled by this class's onClick.
        findViewById(R.id.water_alarm_set_time_picker_hour_plus).setOnClickListener(this);
        findViewById(R.id.water_alarm_set_time_picker_hour_minus).setOnClickListener(this);
        findViewById(R.id.water_alarm_set_time_picker_min_plus).setOnClickListener(this);
        findViewById(R.id.water_alarm_set_time_picker_min_minus).setOnClickListener(this);

        tvWeek1 = (TextView) findViewById(R.id.water_alarm_set_time_picker_week_1);
        // A day is highlighted and tagged 1 only when data flags it with 1. Any other value, or a
        // null data, tags it 0 and keeps the layout's colour. The same pattern repeats for all
        // seven days.
        if (null != data && 1 == data.get_sun()) {
            tvWeek1.setTextColor(Color.parseColor("#fe6666"));
            tvWeek1.setTag(data.get_sun());
        } else {
            tvWeek1.setTag(0);
        }
        tvWeek1.setOnClickListener(this);
        tvWeek2 = (TextView) findViewById(R.id.water_alarm_set_time_picker_week_2);
        if (null != data && 1 == data.get_mon()) {
            tvWeek2.setTextColor(Color.parseColor("#fe6666"));
            tvWeek2.setTag(data.get_mon());
        } else {
            tvWeek2.setTag(0);
        }
        tvWeek2.setOnClickListener(this);
        tvWeek3 = (TextView) findViewById(R.id.water_alarm_set_time_picker_week_3);
        if (null != data && 1 == data.get_tue()) {
            tvWeek3.setTextColor(Color.parseColor("#fe6666"));
            tvWeek3.setTag(data.get_tue());
        } else {
            tvWeek3.setTag(0);
        }
        tvWeek3.setOnClickListener(this);
        tvWeek4 = (TextView) findViewById(R.id.water_alarm_set_time_picker_week_4);
        if (null != data && 1 == data.get_wed()) {
            tvWeek4.setTextColor(Color.parseColor("#fe6666"));
            tvWeek4.setTag(data.get_wed());
        } else {
            tvWeek4.setTag(0);
        }
        tvWeek4.setOnClickListener(this);
        tvWeek5 = (TextView) findViewById(R.id.water_alarm_set_time_picker_week_5);
        if (null != data && 1 == data.get_thu()) {
            tvWeek5.setTextColor(Color.parseColor("#fe6666"));
            tvWeek5.setTag(data.get_thu());
        } else {
            tvWeek5.setTag(0);
        }
        tvWeek5.setOnClickListener(this);
        tvWeek6 = (TextView) findViewById(R.id.water_alarm_set_time_picker_week_6);
        if (null != data && 1 == data.get_fri()) {
            tvWeek6.setTextColor(Color.parseColor("#fe6666"));
            tvWeek6.setTag(data.get_fri());
        } else {
            tvWeek6.setTag(0);
        }
        tvWeek6.setOnClickListener(this);
        tvWeek7 = (TextView) findViewById(R.id.water_alarm_set_time_picker_week_7);
        if (null != data && 1 == data.get_sat()) {
            tvWeek7.setTextColor(Color.parseColor("#fe6666"));
            tvWeek7.setTag(data.get_sat());
        } else {
            tvWeek7.setTag(0);
        }
        tvWeek7.setOnClickListener(this);

        // Cancel and OK go to the caller's listener; nothing in this class dismisses the dialog.
        findViewById(R.id.water_alarm_set_time_picker_setting_cancel).setOnClickListener(mListenerClick);
        findViewById(R.id.water_alarm_set_time_picker_setting_ok).setOnClickListener(mListenerClick);
    }

    @Override
    public void onClick(View v) {
        // The switch covers only the four steppers. The AM/PM and day labels fall through to the
        // equality checks below.
        switch (v.getId()) {
            case R.id.water_alarm_set_time_picker_hour_plus: {
                String strHour = tvHour.getEditableText().toString();
                if (!TextUtils.isEmpty(strHour)) {
                    int hour = Integer.valueOf(strHour);
                    // Wraps 12 to 1, so "12" becomes "01". Hours typed above 12 have already been
                    // clamped to 12 by the watcher.
                    hour = hour >= 12 ? 1 : hour + 1;
                    tvHour.setText(String.format("%02d", hour));
                } else {
                    // An empty hour field is reset to "12" rather than stepped.
                    tvHour.setText("12");
                }
            }
            break;
            case R.id.water_alarm_set_time_picker_hour_minus: {
                String strHour = tvHour.getEditableText().toString();
                if (!TextUtils.isEmpty(strHour)) {
                    int hour = Integer.valueOf(strHour);
                    // Wraps 1 down to 12, so "01" becomes "12".
                    hour = hour > 1 ? hour - 1 : 12;
                    tvHour.setText(String.format("%02d", hour));
                } else {
                    tvHour.setText("12");
                }
            }
            break;
            case R.id.water_alarm_set_time_picker_min_plus: {
                String strMin = tvMin.getEditableText().toString();
                if (!TextUtils.isEmpty(strMin)) {
                    int min = Integer.valueOf(strMin);
                    // Wraps 59 to 0, so "59" becomes "00". An empty field becomes "00".
                    min = min >= 59 ? 0 : min + 1;
                    tvMin.setText(String.format("%02d", min));
                } else {
                    tvMin.setText("00");
                }
            }
            break;
            case R.id.water_alarm_set_time_picker_min_minus: {
                String strMin = tvMin.getEditableText().toString();
                if (!TextUtils.isEmpty(strMin)) {
                    int min = Integer.valueOf(strMin);
                    // Wraps 0 to 59, so "00" becomes "59".
                    min = min > 0 ? min - 1 : 59;
                    tvMin.setText(String.format("%02d", min));
                } else {
                    tvMin.setText("00");
                }
            }
            break;
        }

        // Set only when a day label was clicked; it stays null for the AM/PM label and the
        // steppers.
        TextView tv = null;
        if (v.equals(tvAmPm)) {
            int tag = (int) tvAmPm.getTag();
            LogUtil.d("onClick::tvAmPm::amPm = " + tag);
            // Flips the tag between 0 and 1 and shows the matching AM or PM string; the hour text
            // does not change.
            tag = tag == 0 ? 1 : 0;
            int strAmPmResId = tag == 0 ?
                    R.string.string_alarm_setting_area_after_am : R.string.string_alarm_setting_area_after_pm;
            tvAmPm.setText(strAmPmResId);
            tvAmPm.setTag(tag);
        } else if (v.equals(tvWeek1)) {
            tv = tvWeek1;
        } else if (v.equals(tvWeek2)) {
            tv = tvWeek2;
        } else if (v.equals(tvWeek3)) {
            tv = tvWeek3;
        } else if (v.equals(tvWeek4)) {
            tv = tvWeek4;
        } else if (v.equals(tvWeek5)) {
            tv = tvWeek5;
        } else if (v.equals(tvWeek6)) {
            tv = tvWeek6;
        } else if (v.equals(tvWeek7)) {
            tv = tvWeek7;
        }
        if (null != tv) {
            // Toggles the day: a selected day (1) turns grey and becomes 0, any other value turns
            // highlighted and becomes 1.
            int select = (int) tv.getTag();
            LogUtil.d("onClick::week::tag = " + select);
            if (select == 1) {
                tv.setTextColor(Color.parseColor("#999999"));
                select = 0;
            } else {
                tv.setTextColor(Color.parseColor("#fe6666"));
                select = 1;
            }
            tv.setTag(select);
        }
    }

    /**
     * Builds a new DBAlarmData, passing 0 as the first constructor argument and true as the last.
     * It turns the 12-hour field plus the AM/PM tag into a 24-hour hour and copies the seven day
     * tags.
     */
    public DBAlarmData getAlarmData() {

        String strTemp = tvHour.getEditableText().toString();
        LogUtil.e("TimePickerDialog::strTemp = " + strTemp);
        // An empty hour field counts as 12.
        int alarmHour = !TextUtils.isEmpty(strTemp) ? Integer.valueOf(strTemp) : 12;
        LogUtil.e("TimePickerDialog::00::alarmHour = " + alarmHour);
        int amPm = (int) tvAmPm.getTag();
        LogUtil.e("TimePickerDialog::amPm = " + amPm);
        // 12 AM maps to 0, 12 PM stays 12, 7 PM becomes 19 and 7 AM stays 7.
        if (alarmHour == 12) {
            alarmHour = amPm == 0 ? 0 : alarmHour;
        } else {
            alarmHour = amPm == 1 ? alarmHour + 12 : alarmHour;
        }
        LogUtil.e("TimePickerDialog::01::alarmHour = " + alarmHour);
        strTemp = tvMin.getEditableText().toString();
        // An empty minute field gives 0. Minutes above 59 cannot occur here because the watcher
        // reverts them.
        int alarmMin = !TextUtils.isEmpty(strTemp) ? Integer.valueOf(strTemp) : 0;

        DBAlarmData ad = new DBAlarmData(0, alarmHour, alarmMin, true);
        // Day tags are always 0 or 1, because onCreate sets every tag and onClick only ever writes
        // 0 or 1.
        ad.set_sun((int) tvWeek1.getTag());
        ad.set_mon((int) tvWeek2.getTag());
        ad.set_tue((int) tvWeek3.getTag());
        ad.set_wed((int) tvWeek4.getTag());
        ad.set_thu((int) tvWeek5.getTag());
        ad.set_fri((int) tvWeek6.getTag());
        ad.set_sat((int) tvWeek7.getTag());

        return ad;
    }
}
