/*
 * Starts PassometerService from the start intent the app issued, feeds it shadow step-sensor
 * events, and checks the step total in passometer.db, the service's broadcast and notification,
 * the daily reset alarm, and how the step counter's readings are turned into steps. setUp moves
 * the default time zone to Etc/GMT+12, so that a later switch to Etc/GMT-14 gives DateUtil a later
 * date; tearDown restores the saved zone. Each test adds both step sensors before the service
 * starts.
 */
package com.evvalia.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.evvalia.android.App;
import com.evvalia.android.TestSupport;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.receiver.BootStartupReceiver;
import com.evvalia.android.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.TimeZone;

/** The pedometer service started by the app counts sensor steps into passometer.db and starts over at midnight. */
@RunWith(RobolectricTestRunner.class)
public class PassometerServiceTest {
    /**
     * Captured when the test object is built, before setUp changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));   // the earliest date on earth: "tomorrow" is one zone away
        // TestSupport.phone also leaves the app's start of PassometerService queued, and
        // startedByTheApp reads that start.
        app = TestSupport.phone();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Asserts that the next started service is PassometerService, then runs it with that intent:
     * create, then startCommand with flags 0 and startId 1.
     */
    private PassometerService startedByTheApp() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PassometerService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(PassometerService.class, started).create().startCommand(0, 1).get();
    }

    /**
     * Sends one event per value, each for the given sensor type and stamped with the current
     * nanoTime.
     */
    private void steps(int type, float... values) {
        for (float v : values) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(type)).setValues(new float[]{v}).setTimestamp(System.nanoTime()).build());
        }
    }

    /**
     * Reads the step extra of the last broadcast sent; it gives -1 if the extra is missing.
     */
    private int lastBroadcastStep() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra(PassometerService.BROADCAST_PASSOMETER_SETP_KEY, -1);
    }

    @Test
    public void stepDetectorEventsAreCountedStoredShownAndResetAtMidnight() throws Exception {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        PassometerService service = startedByTheApp();

        // Three detector events of value 1 add up to 3 steps.
        steps(Sensor.TYPE_STEP_DETECTOR, 1, 1, 1);
        String today = DateUtil.getDateHyphen();
        DBPassometerManager db = DBPassometerManager.getInstance(app);
        assertEquals(3, db.selectWorkingNumber(today));
        assertEquals(3, lastBroadcastStep());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pedometer notification's title shows the count.
        assertEquals("3 걸음", shadowOf(nm).getNotification(App.NOTIFY_ID_PEDOMETER).extras.getString("android.title"));

        // midnight: the reset alarm the service set fires on the next day
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is the reset one, which carries the ALARM_24_RESET action.
        ShadowAlarmManager.ScheduledAlarm reset = alarms.peekNextScheduledAlarm();
        assertEquals(BootStartupReceiver.ALARM_24_RESET, shadowOf(reset.operation).getSavedIntent().getAction());
        alarms.fireAlarm(reset);   // a reset alarm early in the day keeps today's steps
        TestSupport.idle(200);
        // Both the service's count and the stored count stay at 3.
        assertEquals(3, PassometerService.getWorkStep());
        assertEquals(3, db.selectWorkingNumber(today));

        // Etc/GMT-14 is UTC+14 and Etc/GMT+12 is UTC-12, 26 hours apart, so the date now read is
        // always later than today.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        // Peeking again finds the reset alarm already scheduled for its next run.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());   // it repeats daily
        TestSupport.idle(200);
        String tomorrow = DateUtil.getDateHyphen();
        // The reset broadcasts zero steps.
        assertEquals(0, lastBroadcastStep());
        steps(Sensor.TYPE_STEP_DETECTOR, 1);
        assertEquals(1, db.selectWorkingNumber(tomorrow));
        // New steps go to the new date's row, and today's row keeps its 3.
        assertEquals(3, db.selectWorkingNumber(today));
    }

    @Test
    public void theStepCounterAddsItsRiseSinceTheLastReadingAlsoAcrossRestartsAndReboots() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<PassometerService> run = Robolectric.buildService(PassometerService.class, started).create().startCommand(0, 1);
        // 50000 sets the baseline and 50030 adds 30.
        steps(Sensor.TYPE_STEP_COUNTER, 50000, 50030);   // the first reading is the baseline
        assertEquals(30, PassometerService.getWorkStep());

        // Destroying the service keeps the last reading, 50030.
        run.destroy();   // the last reading is kept while the pedometer is on
        run = Robolectric.buildService(PassometerService.class, started).create().startCommand(0, 2);
        steps(Sensor.TYPE_STEP_COUNTER, 50100);   // steps walked while the service was down count too
        // 30 + (50100 - 50030) = 100.
        assertEquals(100, PassometerService.getWorkStep());

        run.destroy();
        run = Robolectric.buildService(PassometerService.class, started).create().startCommand(0, 3);
        // 20 is below the kept 50100, so it adds nothing and becomes the new baseline; 25 then
        // adds 5, giving 105.
        steps(Sensor.TYPE_STEP_COUNTER, 20, 25);   // after a reboot the counter starts over: no negative steps
        assertEquals(105, PassometerService.getWorkStep());
        // The stored total for today agrees with the service's count.
        assertEquals(105, DBPassometerManager.getInstance(app).selectWorkingNumber(DateUtil.getDateHyphen()));
        run.destroy();
    }
}
