/*
 * Drives the app from the main screen's alarm button into the reply notification settings and
 * checks two paths. With notifications allowed, turning a push switch off reaches the local test
 * server and then the "FCM_ONOFF_REPLY" preference. With the app's notifications turned off on the
 * phone, a switch instead launches the system app-notification settings. The advertising id put on
 * ShadowAdvertisingIdClient is the key FCMServiceTest.serverPush uses to read back this device's
 * server record, and the stored registration token is what that record must echo as REG_ID.
 */
package com.evvalia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Switch;

import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.ShadowAdvertisingIdClient;
import com.evvalia.android.TestSupport;
import com.evvalia.android.service.FCMServiceTest;
import com.velviza.calorie160105.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;

/** The push categories in the settings' alarm screens; each switch goes to the server, then to the preference. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdvertisingIdClient.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
public class SetupActivityPushTest {

    @Test
    public void aPushSwitchTurnsItsCategoryOffOnTheServer() throws Exception {
        TestSupport.serverUp();
        Application app = TestSupport.phone();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notificationManager).setNotificationsEnabled(true);
        // A fresh random id per run gives this test its own device record on the server, which
        // serverPush later looks up with the same id.
        ShadowAdvertisingIdClient.id = "ad-" + UUID.randomUUID();
        SharedPreferences prefs = app.getSharedPreferences("Diet", Context.MODE_PRIVATE);
        // The token is stored before the activities start so the switch's request carries it; the
        // server record's REG_ID is later compared against it.
        prefs.edit().putString(App.PREFERENCE_KEY_GCM_PROPERTY_REG_ID, "token-L3").commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_alarm_imagebutton).performClick();
        SetupActivity setup = (SetupActivity) TestSupport.nextActivity(2_000);
        // The push switches live in the reply sub-screen, so that row is opened first in the same
        // SetupActivity.
        SetupActivityTest.row(setup, "댓글 알림").performClick();

        Switch replies = SetupActivityTest.row(setup, "댓글 푸시 알림").findViewById(R.id.switch_view);
        assertTrue(replies.isChecked());   // a category never touched is on
        replies.performClick();
        // The preference is written only after the server call finishes, so this polls in 100 ms
        // idle steps for up to 20 seconds; the default true makes a missing key read as on and
        // keeps the loop going.
        for (long end = System.currentTimeMillis() + 20_000; prefs.getBoolean("FCM_ONOFF_REPLY", true) && System.currentTimeMillis() < end; ) {
            TestSupport.idle(100);
        }
        assertFalse(prefs.getBoolean("FCM_ONOFF_REPLY", true));
        JSONObject device = FCMServiceTest.serverPush(ShadowAdvertisingIdClient.id, "-").getJSONObject("DEVICE");
        assertEquals("token-L3", device.getString("REG_ID"));
        // The reply switch is expected to land in the server record's GUBUN_2 field as OFF.
        assertEquals("OFF", device.getString("GUBUN_2"));

        // with the phone's notifications off for the app, a switch sends nothing and opens the phone's settings for them
        shadowOf(notificationManager).setNotificationsEnabled(false);
        try {
            while (shadowOf(app).getNextStartedActivity() != null) ;
            SetupActivityTest.row(setup, "답변 채택 푸시 알림").findViewById(R.id.switch_view).performClick();
            Intent settings = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
            assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
            // A second of idling gives any request from the switch time to reach the server;
            // GUBUN_3 still being absent from the record is the check that nothing was sent.
            TestSupport.idle(1000);
            assertFalse(FCMServiceTest.serverPush(ShadowAdvertisingIdClient.id, "-").getJSONObject("DEVICE").has("GUBUN_3"));
        } finally {
            // Restored in finally so the shadow's notification state is back on even when an
            // assertion above fails.
            shadowOf(notificationManager).setNotificationsEnabled(true);
        }
    }
}
