/*
 * Launches IntroActivity and follows where it leads. A prepared phone goes to MainActivity with
 * the diary fragment and loaded food units, a stored PIN leads to PasswordActivity, and a device
 * with no permissions goes to TedPermissionActivity. The permission helper answers the request the
 * way Android would, granting or denying every requested permission. The preferences then show
 * whether the notification switches stayed on. After a grant, the intro shows its permission card
 * one second later, and the card's button opens MainActivity.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.evvalia.android.fragment.DailyDetailV3Fragment;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The start: IntroActivity asks the server stand-in for app_info, then opens MainActivity or the PIN screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Only the server is started here. Tests that need a prepared phone call TestSupport.phone
     * themselves, while the permission tests skip it and start from a bare device.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
    }

    @Test
    public void launchEndsOnTheDiaryHome() throws Exception {
        TestSupport.phone();
        Robolectric.buildActivity(IntroActivity.class).setup();
        Activity next = TestSupport.nextActivity(20_000);
        assertEquals(MainActivity.class, next.getClass());
        TestSupport.idle(1000);
        assertTrue(((MainActivity) next).currentFragment instanceof DailyDetailV3Fragment);
        assertTrue(App.foodUnitHanLists.size() > 0 && App.foodUnitBasicLists.size() > 0);   // units for typed foods
    }

    @Test
    public void aStoredPinAsksForItAndTheRightPinOpensMain() throws Exception {
        Context app = TestSupport.phone();
        // commit writes the PIN synchronously, so it is stored before the intro reads the
        // preferences during setup.
        app.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(App.PREFERENCE_KEY_PASSWORD_TEXT, "1234").commit();
        Robolectric.buildActivity(IntroActivity.class).setup();
        Activity pin = TestSupport.nextActivity(20_000);
        assertEquals(PasswordActivity.class, pin.getClass());

        // Four presses of 9 enter 9999, which differs from the stored 1234.
        for (int id : new int[]{R.id.activity_password_num_9, R.id.activity_password_num_9,
                R.id.activity_password_num_9, R.id.activity_password_num_9}) {
            pin.findViewById(id).performClick();
        }
        TestSupport.idle(500);
        // A null from nextActivity within 500 ms means that no activity followed the wrong entry.
        assertEquals(null, TestSupport.nextActivity(500));   // a wrong PIN is refused

        for (int id : new int[]{R.id.activity_password_num_1, R.id.activity_password_num_2,
                R.id.activity_password_num_3, R.id.activity_password_num_4}) {
            pin.findViewById(id).performClick();
        }
        Activity next = TestSupport.nextActivity(5_000);
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void aFirstInstallAsksThroughTedPermissionThenTheCardOpensMain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // no permission granted
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Activity ask = answerPermissionRequest(true);
        assertTrue(ask.isFinishing());
        // After the grant, the reply notification switch reads true in the preferences returned by
        // fcm().
        assertTrue(fcm().getBoolean("FCM_ONOFF_REPLY", false));

        // The card is still hidden right after the grant and shows only after one second of
        // idling.
        View card = intro.findViewById(R.id.activity_intro_permission_layout);
        assertEquals(View.GONE, card.getVisibility());
        TestSupport.idle(1000);                                                  // showPermissionUI
        assertEquals(View.VISIBLE, card.getVisibility());
        intro.findViewById(R.id.activity_intro_permission_btn).performClick();
        assertEquals(MainActivity.class, TestSupport.nextActivity(20_000).getClass());
    }

    @Test
    public void aRefusedPermissionTurnsTheNotificationsOff() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(IntroActivity.class).setup();
        assertTrue(answerPermissionRequest(false).isFinishing());
        // Both switches are read with a default of true, so false proves that a value was actually
        // written rather than simply absent.
        assertFalse(fcm().getBoolean("FCM_ONOFF_REPLY", true));
        assertFalse(fcm().getBoolean("FCM_ONOFF_GROUP_SERVICE", true));
    }

    /** TedPermissionActivity asks Android; the user answers and Android delivers the result to it. */
    private static Activity answerPermissionRequest(boolean grant) throws Exception {
        Activity ask = TestSupport.nextActivity(2_000);
        assertEquals(TedPermissionActivity.class, ask.getClass());
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // One result is made per requested permission, all set to the same answer, the way Android
        // replies when the user answers the request once.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // On a grant the application's permissions are granted too, so later permission checks
        // agree with the delivered result. A denial leaves them ungranted.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The result is delivered straight to the permission activity, and the caller then checks
        // that the activity is finishing.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return ask;
    }

    private static SharedPreferences fcm() {
        // The notification switches are read from the private preferences file named Diet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Diet", Context.MODE_PRIVATE);
    }
}
