/*
 * Checks that the sensitivity popup's choice decides whether PassometerService counts an
 * accelerometer shake. The phone gets only an accelerometer, and the service is started from the
 * intent queued during setup. choose() opens the popup, reads the row marked on opening, and
 * clicks a row. hold() sends one reading and remembers its level. shake() sends three readings a
 * little over 0.3 s apart. Step counts are compared with the starting count, both in the service
 * and in the pedometer database.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.utils.DateUtil;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The sensitivity popup sets the shake threshold the pedometer's accelerometer counting uses. */
@RunWith(RobolectricTestRunner.class)
public class PopupSensitivityActivityTest {
    private Application app;
    /**
     * The shadow sensor manager delivers the hand-built events to whatever listeners the service
     * registered.
     */
    private ShadowSensorManager sensors;
    /**
     * Remembers the last level sent so shake() can alternate away from it.
     */
    private float level;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.phone();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    /** Picks a row of the popup; returns the text the chosen row showed when the popup opened. */
    private String choose(int row) {
        PopupSensitivityActivity popup = Robolectric.buildActivity(PopupSensitivityActivity.class).setup().get();
        ListView list = popup.findViewById(R.id.activity_sensor_popup_listview);
        // The row at App.SHAKE_THRESHOLD_POSITION is read before the click, so the returned text
        // shows the setting in force when the popup opened.
        String marked = ((TextView) list.getAdapter().getView(App.SHAKE_THRESHOLD_POSITION, null, list)
                .findViewById(R.id.row_calorie_unit_popup_textview)).getText().toString();
        // Position and id are both the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(popup.isFinishing());
        return marked;
    }

    private void hold(float level) {
        this.level = level;
        // All three axes get the same value. The timestamp comes from System.nanoTime, so the gaps
        // between readings follow the real sleeps.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{level, level, level}).setTimestamp(System.nanoTime()).build());
    }

    /** The phone held still, then two moves of 15 m/s² in a little over 0.3 s each (a shake speed a little under 500). */
    private void shake() throws InterruptedException {
        // Repeats the current level first, giving a resting reading before the moves.
        hold(level);
        for (int i = 0; i < 2; i++) {
            // A real sleep, so consecutive readings are a little over 0.3 s apart by timestamp.
            Thread.sleep(300);
            // Alternates between 0 and 5 per axis: starting from 0 it sends 0, 5, 0, and level
            // ends back at 0 for the next shake.
            hold(level == 0 ? 5 : 0);
        }
    }

    @Test
    public void aVerySensitiveSettingCountsAShakeThatAVeryDullOneIgnores() throws Exception {
        // The accelerometer is added before the service starts so that it has a sensor to listen
        // on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));   // no step sensors on this phone
        // Takes the service intent already queued by the launch in setUp.
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(PassometerService.class, started).create().startCommand(0, 1);
        int before = PassometerService.getWorkStep();

        // The popup opened with the 보통 row marked; row 6 is then chosen.
        assertEquals("\u2228 보통", choose(6));   // 매우 둔감
        shake();
        // With row 6 chosen, the shake adds no steps.
        assertEquals(before, PassometerService.getWorkStep());

        // The marked text now shows the row-6 setting, so the earlier choice was stored.
        assertEquals("\u2228 매우 둔감", choose(0));   // 매우 민감
        // The preference holds the chosen row position, here 0.
        assertEquals(0, app.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(App.PREFERENCE_KEY_SENSITIVITY, -1));
        shake();
        // Each of the shake's two moves counts as one step.
        assertEquals(before + 2, PassometerService.getWorkStep());
        // Today's count in the pedometer database moves by the same two steps.
        assertEquals(before + 2, DBPassometerManager.getInstance(app).selectWorkingNumber(DateUtil.getDateHyphen()));
    }
}
