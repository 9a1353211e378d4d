/*
 * Robolectric test of the pedometer switch in the settings list. Service starts and stops are
 * checked through the application shadow's queues, and the on/off state through a shared
 * preference flag. The app asks for activity recognition through TedPermissionActivity, and the
 * test answers that prompt by calling onRequestPermissionsResult with the prompt's own request
 * code. Getting the service intents out in order matters, because each getNext call consumes one.
 */
package com.evvalia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.android.App;
import com.evvalia.android.TestSupport;
import com.evvalia.android.service.PassometerService;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The settings row "만보기" turns the pedometer service on and off, asking for activity recognition. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityPedometerTest {
    /**
     * Set from TestSupport.phone, which grants every requested permission, so denial has to be
     * made explicitly later.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.phone();
    }

    /**
     * Reads the flag directly, and it reads false when the flag was never written.
     */
    private boolean pedometerOn() {
        return app.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(App.PREFERENCE_KEY_PASSOMETER_ONOFF, false);
    }

    private Switch pedometerSwitch(Activity setup) {
        RecyclerView list = setup.findViewById(R.id.activity_setup_listview);
        // Measures and lays the list out at 720x2560 so it creates row views, because the search
        // below only sees laid-out children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.text_title);
            if (title != null && "만보기".contentEquals(title.getText())) return row.findViewById(R.id.switch_view);
        }
        throw new AssertionError("no pedometer row");
    }

    @Test
    public void theSwitchStopsAndStartsTheServiceAndADeniedPermissionKeepsItOff() throws Exception {
        // the launch started the service (on by default), which marks the pedometer on
        Intent launched = shadowOf(app).getNextStartedService();
        // The first queued start is the one made at launch.
        assertEquals(PassometerService.class.getName(), launched.getComponent().getClassName());
        // Creating and starting the service is what writes the on flag checked next.
        Robolectric.buildService(PassometerService.class, launched).create().startCommand(0, 1);
        assertTrue(pedometerOn());

        // the setting icon of the main screen opens the settings with no mode
        Intent intent = new Intent(app, SetupActivity.class).putExtra(SetupActivity.INTENT_KEY_STR_DEFAULT_MODE, (String) null);
        Activity setup = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        Switch pedometer = pedometerSwitch(setup);
        assertTrue(pedometer.isChecked());

        pedometer.performClick();   // off
        assertFalse(pedometer.isChecked());
        assertFalse(pedometerOn());
        // Switching off stops the service and clears the flag.
        assertEquals(PassometerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With the flag off, this check starts nothing.
        App.checkPassometerService();   // screen on: an off pedometer is not started again
        assertNull(shadowOf(app).getNextStartedService());

        // on again, but the activity-recognition permission is denied: it stays off
        shadowOf(app).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // The permission is denied now, so this click opens the prompt.
        pedometer.performClick();
        Activity ask = TestSupport.nextActivity(2000);
        assertEquals(TedPermissionActivity.class, ask.getClass());
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // Answers with the recorded request code and permissions so the prompt delivers a denial.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(pedometer.isChecked());
        assertFalse(pedometerOn());
        // A denial starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        // granted at the prompt: the service starts and the switch shows it on
        pedometer.performClick();
        // The permission is still denied, so the prompt opens again.
        ask = TestSupport.nextActivity(2000);
        request = shadowOf(ask).getLastRequestedPermission();
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PassometerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Looked up again from a fresh layout, so its checked state is read from the row as now
        // bound.
        pedometer = pedometerSwitch(setup);
        assertTrue(pedometer.isChecked());
        pedometer.performClick();   // off again
        assertFalse(pedometer.isChecked());

        // granted: the service starts
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // With the permission granted no prompt opens, and the switch turns on at once.
        pedometer.performClick();
        assertTrue(pedometer.isChecked());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PassometerService.class.getName(), started.getComponent().getClassName());
        // A second start id, after the one used at launch.
        Robolectric.buildService(PassometerService.class, started).create().startCommand(0, 2);
        assertTrue(pedometerOn());
    }
}
