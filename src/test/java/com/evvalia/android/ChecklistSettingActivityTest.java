/*
 * Tests mission storage, mission reminders and the mission-alarm switch in Settings. newMission
 * opens the mission form for today, and each test sets the title, repeat days and time, then
 * registers. mission() reads the stored row back by title, and scheduled() lists the trigger times
 * of all alarms the alarm manager holds, sorted, to compare with next(). Sending the checklist
 * alarm action to CheckListAlarmReceiver with a mission's idx makes the reminder fire, after which
 * notifications and re-armed alarms are checked. The first two tests set
 * PREFERENCE_KEY_CHECKLIST_ONOFF in the "Diet" preferences directly, and the third toggles it
 * through the Settings switch.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evvalia.android.activity.SetupActivity;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBCheckListObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.receiver.CheckListAlarmReceiver;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A mission with its reminder; the mission-alarm master switch in Settings. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistSettingActivityTest {
    /**
     * The context returned by phone() and the two system managers are fetched fresh in setUp for
     * each test.
     */
    private Context app;
    private AlarmManager am;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.phone();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Exact alarms are allowed by default; the Settings test turns this off only to check the
        // refusal, then turns it back on.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static DateObject today() {
        Calendar c = Calendar.getInstance();
        DateObject o = new DateObject();
        o.setYear(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based and is stored into DateObject unchanged.
        o.setMonth(c.get(Calendar.MONTH));
        o.setDay(c.get(Calendar.DAY_OF_MONTH));
        return o;
    }

    /** The diary's mission "add" button opens this with the page's date. */
    static Activity newMission() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChecklistSettingActivity.class)
                .putExtra(ChecklistSettingActivity.INTENT_EXTRA_DATE_OBJECT, today());
        Activity a = Robolectric.buildActivity(ChecklistSettingActivity.class, intent).setup().get();
        TestSupport.idle(200);   // the form is filled when the options menu is made
        return a;
    }

    /**
     * Opens the time picker from the alarm-time view, sets hour and minute, and presses OK. The
     * picker must be the latest dialog, so no other dialog may open between the click and the
     * cast.
     */
    static void time(Activity a, int hour, int min) {
        a.findViewById(R.id.activity_checklist_alarm_time).performClick();
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(hour, min);
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns epoch millis for hour:min on the day that is days from now, with seconds and millis
     * zeroed. For example, called at 22:00, next(21, 5, 0) gives tomorrow 21:05, while next(21, 5,
     * 1) is tomorrow 21:05 at any hour.
     */
    static long next(int hour, int min, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Only the days == 0 case moves a time that has already passed today to tomorrow.
        if (days == 0 && c.getTimeInMillis() < System.currentTimeMillis()) c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    /**
     * The times are sorted so that the comparison does not depend on the order in which alarms
     * were set; duplicate times are kept.
     */
    List<Long> scheduled() {
        List<Long> t = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) t.add(a.triggerAtTime);
        t.sort(null);
        return t;
    }

    /**
     * Searches every stored mission in turn for an equal title and returns null when none matches,
     * so callers that dereference the result fail on a missing mission. Titles must differ within
     * a test.
     */
    static DBCheckListObject mission(String title) {
        for (DBCheckListObject o : DBCheckListManager.getInstance(RuntimeEnvironment.getApplication()).selectAllCheckListStandardData())
            if (title.equals(o.getTitle())) return o;
        return null;
    }

    @Test
    public void twoMissionsAreStoredWithTheirRemindersAndTheReminderNotifiesAndReArms() throws Exception {
        // The reminder preference is turned on directly so the fired reminders below may notify.
        app.getSharedPreferences("Diet", Context.MODE_PRIVATE).edit().putBoolean(App.PREFERENCE_KEY_CHECKLIST_ONOFF, true).commit();

        // no title: refused with the title notice, nothing stored
        Activity a = newMission();
        a.findViewById(R.id.activity_checklist_write_register_imagebutton).performClick();
        assertEquals(app.getString(R.string.message_checklist_title_hint),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(DBCheckListManager.getInstance(app).selectAllCheckListStandardData().isEmpty());

        // every day at 21:05 (the form starts Mon-Fri: Sunday and Saturday ticked too)
        ((TextView) a.findViewById(R.id.activity_checklist_title_edittext)).setText("물 2L 마시기");
        // The form starts with Monday to Friday ticked, so clicking Sunday and Saturday gives all
        // seven days.
        a.findViewById(R.id.activity_checklist_repeat_onoff_sun).performClick();
        a.findViewById(R.id.activity_checklist_repeat_onoff_sat).performClick();
        time(a, 21, 5);
        a.findViewById(R.id.activity_checklist_write_register_imagebutton).performClick();
        assertTrue(a.isFinishing());

        // a second one, Monday to Friday at 07:40 with its alarm switched off
        a = newMission();
        ((TextView) a.findViewById(R.id.activity_checklist_title_edittext)).setText("스트레칭");
        time(a, 7, 40);
        // This click turns the second mission's alarm switch off.
        a.findViewById(R.id.activity_checklist_alarm_onoff).performClick();
        a.findViewById(R.id.activity_checklist_write_register_imagebutton).performClick();

        DBCheckListObject water = mission("물 2L 마시기"), stretch = mission("스트레칭");
        assertEquals(21, water.getAlarmHour());
        // Day flags are stored as ints, 1 for ticked and 0 for not.
        assertEquals(1, water.getSun());
        assertTrue(water.isAlarmOnOff() && water.isRepeatOnOff());
        assertEquals(0, stretch.getSun());
        assertEquals(1, stretch.getMon());
        assertFalse(stretch.isAlarmOnOff());
        // both are armed (the receiver drops the one whose alarm is off)
        List<Long> both = new ArrayList<>(List.of(next(21, 5, 0), next(7, 40, 0)));
        both.sort(null);
        assertEquals(both, scheduled());

        // the 21:05 reminder goes off: a notice that opens the app, and tomorrow's replaces today's
        app.sendBroadcast(new Intent(ChecklistSettingActivity.CHECKLIST_ALARM_ACTION)
                .setClass(app, CheckListAlarmReceiver.class).putExtra("idx", water.getIdx()));
        app.sendBroadcast(new Intent(ChecklistSettingActivity.CHECKLIST_ALARM_ACTION)
                .setClass(app, CheckListAlarmReceiver.class).putExtra("idx", stretch.getIdx()));
        // The wait lets both receivers finish before notifications and alarms are read.
        TestSupport.idle(200);
        // The notification id is the mission's idx.
        Notification n = shadowOf(nm).getNotification(water.getIdx());
        assertEquals("물 2L 마시기", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(App.CHANNEL_ID_CHECKLIST_ALARM, n.getChannelId());
        // Tapping the notice opens IntroActivity.
        assertEquals(IntroActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(nm).getNotification(stretch.getIdx()));
        // The water mission is re-armed for tomorrow's 21:05, and the stretching alarm stays at
        // its pending time.
        both = new ArrayList<>(List.of(next(21, 5, 1), next(7, 40, 0)));
        both.sort(null);
        assertEquals(both, scheduled());
    }

    @Test
    public void aOneDayMissionsReminderIsNotArmedAgainForTomorrow() throws Exception {
        app.getSharedPreferences("Diet", Context.MODE_PRIVATE).edit().putBoolean(App.PREFERENCE_KEY_CHECKLIST_ONOFF, true).commit();
        Activity a = newMission();
        ((TextView) a.findViewById(R.id.activity_checklist_title_edittext)).setText("병원 가기");
        // Clicking the repeat switch turns repeat off for this mission.
        a.findViewById(R.id.activity_checklist_repeat_onoff).performClick();   // repeat off: today only
        time(a, 23, 59);
        a.findViewById(R.id.activity_checklist_write_register_imagebutton).performClick();
        DBCheckListObject visit = mission("병원 가기");
        assertFalse(visit.isRepeatOnOff());

        app.sendBroadcast(new Intent(ChecklistSettingActivity.CHECKLIST_ALARM_ACTION)
                .setClass(app, CheckListAlarmReceiver.class).putExtra("idx", visit.getIdx()));
        TestSupport.idle(200);
        assertNotNull(shadowOf(nm).getNotification(visit.getIdx()));
        // The fire still notifies, but no alarm is left for tomorrow's 23:59.
        assertFalse(scheduled().contains(next(23, 59, 1)));
    }

    @Test
    public void theMissionAlarmSwitchInSettingsTurnsTheRemindersOnAndOff() throws Exception {
        DBCheckListManager db = DBCheckListManager.getInstance(app);
        Activity a = newMission();
        ((TextView) a.findViewById(R.id.activity_checklist_title_edittext)).setText("식단 기록");
        a.findViewById(R.id.activity_checklist_repeat_onoff_sun).performClick();
        a.findViewById(R.id.activity_checklist_repeat_onoff_sat).performClick();
        a.findViewById(R.id.activity_checklist_write_register_imagebutton).performClick();
        int idx = mission("식단 기록").getIdx();
        // The same broadcast intent is sent for each of the three fires below.
        Intent fired = new Intent(ChecklistSettingActivity.CHECKLIST_ALARM_ACTION)
                .setClass(app, CheckListAlarmReceiver.class).putExtra("idx", idx);

        // Settings -> 알림 -> 미션 알림, off at first: the reminder stays silent
        Intent intent = new Intent(app, SetupActivity.class).putExtra(SetupActivity.INTENT_KEY_STR_DEFAULT_MODE, "alarm");
        // The "alarm" default mode opens Settings on its alarm section.
        Activity setup = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        // row() finds the Settings row by its label, and its switch_view is the mission-alarm
        // switch. This test never set the preference, so the switch starts off.
        Switch sw = WaterAlarmSetActivityTest.row(setup, "미션 알림").findViewById(R.id.switch_view);
        assertFalse(sw.isChecked());
        app.sendBroadcast(fired);
        TestSupport.idle(200);
        assertNull(shadowOf(nm).getNotification(idx));

        // without the exact-alarm permission the switch refuses to turn on
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        sw.performClick();
        // The refused click leaves the switch unchecked and the preference false.
        assertFalse(sw.isChecked());
        assertFalse(app.getSharedPreferences("Diet", Context.MODE_PRIVATE).getBoolean(App.PREFERENCE_KEY_CHECKLIST_ONOFF, false));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);

        sw.performClick();
        assertTrue(sw.isChecked());
        // Turning the switch on shows the registration toast, and the next fire then notifies.
        assertEquals(app.getString(R.string.message_gcm_regist), ShadowToast.getTextOfLatestToast());
        TestSupport.idle(100);
        app.sendBroadcast(fired);
        TestSupport.idle(200);
        assertNotNull(shadowOf(nm).getNotification(idx));

        // off again
        nm.cancelAll();
        // cancelAll just above clears the earlier notice, so the null check below passes only if
        // this fire posts nothing new.
        sw.performClick();
        assertFalse(sw.isChecked());
        TestSupport.idle(100);
        app.sendBroadcast(fired);
        TestSupport.idle(200);
        assertNull(shadowOf(nm).getNotification(idx));
        db.close();
    }
}
