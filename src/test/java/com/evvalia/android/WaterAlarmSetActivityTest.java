/*
 * Robolectric tests for water alarms, checked at three points: the alarm rows stored through
 * DBAlarmListDBClass, the alarms recorded by the AlarmManager shadow, and the notifications the
 * receiver posts. The first test walks the real screens: the settings list, then the water alarm
 * screen, then its time dialog filled by pick. It then fires one scheduled pending intent and
 * sends a boot broadcast. The second test inserts rows directly and broadcasts the receiver's
 * action for each alarm order. setUp runs before each test and resets app and am, so no alarm or
 * row carries over between tests.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evvalia.android.activity.SetupActivity;
import com.evvalia.android.db.DBAlarmData;
import com.evvalia.android.db.DBAlarmListDBClass;
import com.evvalia.android.receiver.BootStartupReceiver;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** Water alarms set in Settings, delivered by WaterAlarmReceiver, re-armed daily and after boot. */
@RunWith(RobolectricTestRunner.class)
public class WaterAlarmSetActivityTest {
    /**
     * Comes from TestSupport.phone, so each test starts with all permissions granted and the db
     * singletons reopened on this test's storage.
     */
    private Context app;
    /**
     * Its shadow records every set and cancel, and the assertions read those records.
     */
    private AlarmManager am;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.phone();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Makes the shadow report that exact alarms may be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** The settings row with this title (as SetupListAdapterKT binds it). */
    static View row(Activity setup, String title) throws InterruptedException {
        // Lets the main looper run so the RecyclerView binds its rows before its children are
        // read.
        TestSupport.idle(300);
        RecyclerView list = setup.findViewById(R.id.activity_setup_listview);
        // Only children that are laid out are searched, so a row outside the visible area is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView t = v.findViewById(R.id.text_title);
            if (t != null && title.contentEquals(t.getText())) return v;
        }
        // Gives both counts so a failure shows whether the row was missing or only not laid out.
        throw new AssertionError("no row " + title + " among " + list.getChildCount() + " of " + list.getAdapter().getItemCount());
    }

    /** Fills the alarm dialog: hh:mm with AM/PM (0/1) and the weekdays (0 = Sunday) ticked, then OK. */
    static void pick(Dialog d, int hour12, int min, int amPm, int... days) {
        ((TextView) d.findViewById(R.id.water_alarm_set_time_picker_hour_txt)).setText(String.format("%02d", hour12));
        ((TextView) d.findViewById(R.id.water_alarm_set_time_picker_min_txt)).setText(String.format("%02d", min));
        View ap = d.findViewById(R.id.water_alarm_set_time_picker_am_pm);
        // The tag is read as 0 or 1, and the toggle is clicked only when it differs from the
        // wanted value.
        if ((int) ap.getTag() != amPm) ap.performClick();
        int[] ids = {R.id.water_alarm_set_time_picker_week_1, R.id.water_alarm_set_time_picker_week_2,
                R.id.water_alarm_set_time_picker_week_3, R.id.water_alarm_set_time_picker_week_4,
                R.id.water_alarm_set_time_picker_week_5, R.id.water_alarm_set_time_picker_week_6,
                R.id.water_alarm_set_time_picker_week_7};
        // Each index is clicked once, and index 0 is week_1. An index outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException.
        for (int day : days) d.findViewById(ids[day]).performClick();
        // OK is pressed even when no day was passed, and the refusal check below relies on that.
        d.findViewById(R.id.water_alarm_set_time_picker_setting_ok).performClick();
    }

    /**
     * Returns the next occurrence of hour:min. For example, if it is now 10:00, at(9, 30) gives
     * tomorrow 09:30 and at(15, 15) gives today 15:15.
     */
    static Calendar at(int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The comparison is strict, so a time exactly equal to now stays on today.
        if (c.getTimeInMillis() < System.currentTimeMillis()) c.add(Calendar.DATE, 1);
        return c;
    }

    static List<Long> times(List<ShadowAlarmManager.ScheduledAlarm> alarms) {
        List<Long> t = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) t.add(a.triggerAtTime);
        // Sorting makes list comparisons independent of the order in which alarms were set.
        t.sort(null);
        return t;
    }

    @Test
    public void twoAlarmsAreStoredScheduledDeliveredAndReRegisteredAfterBoot() throws Exception {
        // Settings in "alarm" mode (as the diary's mission row opens it) -> 물알림
        Intent intent = new Intent(app, SetupActivity.class).putExtra(SetupActivity.INTENT_KEY_STR_DEFAULT_MODE, "alarm");
        Activity setup = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        row(setup, "물알림").performClick();
        // The cast fails the test if the settings row opened any other activity.
        WaterAlarmSetActivity screen = (WaterAlarmSetActivity) TestSupport.nextActivity(1000);

        // three default alarms come with the screen, all off: nothing is scheduled
        assertEquals(3, DBAlarmListDBClass.getInstance(app).selectAllAlarmList().size());
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

        // an empty slot: no weekday ticked is refused, the dialog stays open
        screen.findViewById(R.id.alarm_setting_area_4_before).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // No weekdays are passed here, so the toast appears and the dialog stays open.
        pick(d, 9, 30, 0);
        assertEquals(app.getString(R.string.message_please_select_week), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        // Fills the same dialog again and ticks indices 0 to 6.
        pick(d, 9, 30, 0, 0, 1, 2, 3, 4, 5, 6);   // 09:30 every day

        // rows are listed on-first, then by time: the default 07:00 (every day, off) is now row 2;
        // it becomes 03:15 PM on Sundays, and is on
        screen.findViewById(R.id.alarm_setting_area_2_after_text_layout).performClick();
        // The default row comes with every day ticked. Clicking indices 1 to 6 unticks Monday to
        // Saturday and leaves Sunday, and 3:15 with PM (1) is stored as hour 15.
        pick(ShadowDialog.getLatestDialog(), 3, 15, 1, 1, 2, 3, 4, 5, 6);

        HashMap<Integer, DBAlarmData> rows = DBAlarmListDBClass.getInstance(app).selectAllAlarmList();
        // Three default rows plus the one new slot make four.
        assertEquals(4, rows.size());
        DBAlarmData sunday = null, daily = null;
        for (DBAlarmData a : rows.values()) {
            // Hours are stored in 24-hour form, so 3:15 PM matches 15.
            if (a.getAlarmHour() == 15 && a.getAlarmMin() == 15) sunday = a;
            if (a.getAlarmHour() == 9 && a.getAlarmMin() == 30) daily = a;
        }
        assertTrue(sunday.isAlarmOnOff() && daily.isAlarmOnOff());
        assertEquals(1, sunday.get_sun());
        assertEquals(0, sunday.get_mon());
        assertEquals(1, daily.get_mon());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(am).getScheduledAlarms();
        List<Long> expected = times(scheduled);
        // Both alarms are due at their next occurrence, and min and max order them whatever the
        // current time.
        assertEquals(List.of(Math.min(at(9, 30).getTimeInMillis(), at(15, 15).getTimeInMillis()),
                Math.max(at(9, 30).getTimeInMillis(), at(15, 15).getTimeInMillis())), expected);

        // the 09:30 alarm goes off: a notification that opens the app, and the next one tomorrow
        ShadowAlarmManager.ScheduledAlarm morning = null;
        for (ShadowAlarmManager.ScheduledAlarm a : scheduled) if (a.triggerAtTime == at(9, 30).getTimeInMillis()) morning = a;
        // Fires the pending intent as AlarmManager would at 09:30.
        morning.operation.send();
        TestSupport.idle(200);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the alarm's order.
        Notification n = shadowOf(nm).getNotification(daily.getAlarmOrder());
        assertNotNull(n);
        assertEquals(app.getString(R.string.message_water_eat_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(IntroActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // at() only supplies a Calendar and is then reset to now plus one day. The expected time
        // is therefore tomorrow 09:30, even when 09:30 today has not passed yet.
        Calendar tomorrow = at(9, 30);
        tomorrow.setTimeInMillis(System.currentTimeMillis());
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        // Checked with contains because the 15:15 alarm is still scheduled too.
        assertTrue(times(shadowOf(am).getScheduledAlarms()).contains(tomorrow.getTimeInMillis()));

        // reboot: alarms are gone until BootStartupReceiver registers both again
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) am.cancel(a.operation);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        // The explicit class routes the broadcast to BootStartupReceiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootStartupReceiver.class));
        TestSupport.idle(200);
        // Boot reschedules both alarms at their next occurrence, which gives the sorted times
        // recorded before the 09:30 alarm fired.
        assertEquals(expected, times(shadowOf(am).getScheduledAlarms()));
    }

    @Test
    public void theReceiverSkipsUntickedDaysButKeepsTheChainAndStopsForASwitchedOffAlarm() throws Exception {
        DBAlarmListDBClass db = DBAlarmListDBClass.getInstance(app);
        // DAY_OF_WEEK runs from 1 to 7, so today - 1 indexes the Sunday-first array. For example,
        // Wednesday is 4, which clears days[3].
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);   // 1 = Sunday
        int[] days = {1, 1, 1, 1, 1, 1, 1};
        days[today - 1] = 0;
        // Order 7 is 08:05, on, every day except today.
        db.insertAlarmList(7, 8, 5, true, days[0], days[1], days[2], days[3], days[4], days[5], days[6]);
        // Order 8 is 08:10, switched off, every day.
        db.insertAlarmList(8, 8, 10, false, 1, 1, 1, 1, 1, 1, 1);
        Intent fired = new Intent(WaterAlarmSetActivity.WATER_ALARM_ACTION).setClass(app, com.evvalia.android.receiver.WaterAlarmReceiver.class);

        // Each broadcast copies the intent, so each one carries only its own alarmOrder.
        app.sendBroadcast(new Intent(fired).putExtra("alarmOrder", 7));
        app.sendBroadcast(new Intent(fired).putExtra("alarmOrder", 8));
        TestSupport.idle(200);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is posted: today is unticked for order 7, and order 8 is off.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1);
        next.set(Calendar.HOUR_OF_DAY, 8);
        next.set(Calendar.MINUTE, 5);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Exactly one alarm, order 7 tomorrow at 08:05, which is a ticked day. Order 8 schedules
        // nothing.
        assertEquals(List.of(next.getTimeInMillis()), times(shadowOf(am).getScheduledAlarms()));
    }
}
