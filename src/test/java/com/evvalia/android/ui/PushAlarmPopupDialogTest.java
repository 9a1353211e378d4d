/*
 * Checks the push popup that the main screen shows from its banner list: tapping "receive" turns
 * the tips switch on and registers it with the server, and "never again" keeps it off later main
 * screens. popupOfANewMainScreen clears App's request response, builds a MainActivity, and waits
 * for the response to come back. It returns the latest dialog only if that dialog has the popup's
 * receive button, and otherwise returns the dialog it was given, which lets the test detect with
 * assertSame that no popup appeared.
 */
package com.evvalia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.ShadowAdvertisingIdClient;
import com.evvalia.android.TestSupport;
import com.evvalia.android.service.FCMServiceTest;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** The main screen's push popup (the banner list's PUSH_POPUP) turns the tips push on, or hides for its term. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdvertisingIdClient.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
public class PushAlarmPopupDialogTest {

    /** A new main screen, once its banner list has come (at most 20 s): the popup it shows, or else the one before. */
    private Dialog popupOfANewMainScreen(Dialog before) throws Exception {
        // Cleared so that the wait below ends on this screen's response, not an earlier one.
        App.setRequestResponse(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        for (long end = System.currentTimeMillis() + 20_000; App.getRequestResponse() == null && System.currentTimeMillis() < end; ) {
            TestSupport.idle(100);
        }
        TestSupport.idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        // Any other dialog, or none, yields the dialog that was passed in.
        return d != null && d.findViewById(R.id.shop_push_popup_text_receive_alarm) != null ? d : before;
    }

    @Test
    public void thePopupTurnsTipsOnOrHidesForItsTerm() throws Exception {
        TestSupport.serverUp();
        Application app = TestSupport.phone();
        // Notifications are enabled in the shadow manager before the main screen is built.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        // A new ad id, so the server's device record belongs to this run.
        ShadowAdvertisingIdClient.id = "ad-" + UUID.randomUUID();
        SharedPreferences prefs = app.getSharedPreferences("Diet", Context.MODE_PRIVATE);
        // The stored token and the tips switch off are in place before the first main screen is
        // built.
        prefs.edit().putString(App.PREFERENCE_KEY_GCM_PROPERTY_REG_ID, "token-popup").putBoolean("FCM_ONOFF_TIP_EXP", false).commit();

        Dialog popup = popupOfANewMainScreen(null);
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.shop_push_popup_text_receive_alarm).performClick();
        // Polls for up to 20 s until the popup closes.
        for (long end = System.currentTimeMillis() + 20_000; popup.isShowing() && System.currentTimeMillis() < end; ) TestSupport.idle(100);
        assertFalse(popup.isShowing());   // closed once the server took it
        // The tips switch is now on in the preferences.
        assertTrue(prefs.getBoolean("FCM_ONOFF_TIP_EXP", false));
        // The toast's text ends with the registered message, trimmed.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.setting_result_msg_fcm_registered).trim()));
        // The server now has category 1 on for this device.
        assertEquals("ON", FCMServiceTest.serverPush(ShadowAdvertisingIdClient.id, "-").getJSONObject("DEVICE").getString("GUBUN_1"));

        // "never again" hides it for VIEW_TERMS days: the next main screen shows none
        Dialog again = popupOfANewMainScreen(popup);
        // The second main screen shows a new popup instance.
        assertNotSame(popup, again);
        again.findViewById(R.id.shop_push_popup_text_never_again).performClick();
        assertFalse(again.isShowing());
        // The third main screen shows no popup, so the helper returns its argument.
        assertSame(again, popupOfANewMainScreen(again));
    }
}
