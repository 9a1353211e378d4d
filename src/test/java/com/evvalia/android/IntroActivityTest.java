package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evvalia.android.fragment.DailyDetailV3Fragment;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: IntroActivity asks the server stand-in for app_info, then opens MainActivity or the PIN screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    @Test
    public void launchEndsOnTheDiaryHome() throws Exception {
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
        app.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(App.PREFERENCE_KEY_PASSWORD_TEXT, "1234").commit();
        Robolectric.buildActivity(IntroActivity.class).setup();
        Activity pin = TestSupport.nextActivity(20_000);
        assertEquals(PasswordActivity.class, pin.getClass());

        for (int id : new int[]{R.id.activity_password_num_9, R.id.activity_password_num_9,
                R.id.activity_password_num_9, R.id.activity_password_num_9}) {
            pin.findViewById(id).performClick();
        }
        TestSupport.idle(500);
        assertEquals(null, TestSupport.nextActivity(500));   // a wrong PIN is refused

        for (int id : new int[]{R.id.activity_password_num_1, R.id.activity_password_num_2,
                R.id.activity_password_num_3, R.id.activity_password_num_4}) {
            pin.findViewById(id).performClick();
        }
        Activity next = TestSupport.nextActivity(5_000);
        assertEquals(MainActivity.class, next.getClass());
    }
}
