/*
 * Drives PasswordActivity's keypad in two modes: the on/off settings mode and the check mode. The
 * stored PIN is read and written directly in shared preferences. One test sets a PIN by entering
 * it twice and then brings MainActivity back from the background. That return starts a check
 * screen, which finishes only on the right PIN. The other test shows the right PIN clears the
 * lock, and that ForegroundDetector.doDetecte(false) stops the check on return. Detection is
 * switched on in both setUp and tearDown so an off state never carries into another test.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evvalia.android.utils.ForegroundDetector;
import com.velviza.calorie160105.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 잠금설정에서 네 자리 PIN 을 두 번 넣어 걸면, 앱이 앞으로 돌아올 때마다 PIN 을 묻는다. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    /**
     * The array is indexed by digit: index i holds the button for i, which lets enter map a
     * character with c - '0'.
     */
    private static final int[] DIGITS = {R.id.activity_password_num_0, R.id.activity_password_num_1, R.id.activity_password_num_2,
            R.id.activity_password_num_3, R.id.activity_password_num_4, R.id.activity_password_num_5, R.id.activity_password_num_6,
            R.id.activity_password_num_7, R.id.activity_password_num_8, R.id.activity_password_num_9};

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.phone();
        ForegroundDetector.doDetecte(true);
    }

    @After
    public void tearDown() {
        ForegroundDetector.doDetecte(true);
    }

    @Test
    public void aPinSetTwiceIsAskedOnEveryReturnToTheForeground() throws Exception {
        // Starts with the PIN stored as an empty string; the mismatch check below expects that
        // same value to remain.
        storePin("");
        // 설정 화면의 잠금설정 줄이 보내는 intent
        ActivityController<PasswordActivity> set = Robolectric.buildActivity(PasswordActivity.class, mode(PasswordActivity.INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF)).setup();
        enter(set.get(), "1234");
        assertEquals(app.getString(R.string.message_enter_password_re), info(set.get()));
        enter(set.get(), "5678");                                     // 두 번째가 다르면 걸지 않는다
        assertEquals(app.getString(R.string.message_enter_password_not_re), info(set.get()));
        // A mismatched second entry leaves the stored PIN as it was.
        assertEquals("", pin());
        // The first entry is kept after the mismatch, so entering it again now matches and stores
        // it.
        enter(set.get(), "1234");
        assertEquals("1234", pin());
        assertTrue(set.get().isFinishing());
        // The settings screen is taken through destroy so it does not stay alive while
        // MainActivity runs.
        set.pause().stop().destroy();

        ForegroundDetector.setFirst(true);                            // IntroActivity 가 시작 때 하듯
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idles, then clears the started-activity queue, so only what the return to the foreground
        // starts is seen below.
        TestSupport.idle(300);
        shadowOf(app).clearNextStartedActivities();
        main.pause().stop();                                          // 홈으로 나갔다가
        main.restart().start().resume();                              // 다시 돌아오면
        // Waits up to 2_000 for the activity started by the return.
        Activity check = TestSupport.nextActivity(2_000);
        assertEquals(PasswordActivity.class, check.getClass());
        assertEquals(PasswordActivity.INTENT_PASSWORD_PROGRESS_VALUE_CHECK, check.getIntent().getStringExtra(PasswordActivity.INTENT_PASSWORD_PROGRESS_KEY));

        // A wrong PIN in check mode shows a message and keeps the screen open.
        enter(check, "0000");
        assertEquals(app.getString(R.string.message_enter_password_not), info(check));
        assertFalse(check.isFinishing());
        enter(check, "1234");
        assertTrue(check.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());          // 보던 화면으로 돌아간다
    }

    @Test
    public void theRightPinTurnsTheLockOffAndAnOutsidePickerIsNotAReturn() throws Exception {
        storePin("1234");
        ActivityController<PasswordActivity> off = Robolectric.buildActivity(PasswordActivity.class, mode(PasswordActivity.INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF)).setup();
        // In on/off mode a wrong PIN leaves the stored PIN in place.
        enter(off.get(), "4321");
        assertEquals("1234", pin());
        enter(off.get(), "1234");
        // The right PIN clears the stored value to an empty string.
        assertEquals("", pin());
        off.pause().stop().destroy();

        // The PIN is stored again because the first half of this test cleared it.
        storePin("1234");
        ForegroundDetector.setFirst(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle(300);
        shadowOf(app).clearNextStartedActivities();
        ForegroundDetector.doDetecte(false);                          // 사진 선택 등 바깥 앱에 다녀오는 동안
        main.pause().stop();
        main.restart().start().resume();
        // With detection off, the return from outside starts no check screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Intent mode(String value) {
        return new Intent().putExtra(PasswordActivity.INTENT_PASSWORD_PROGRESS_KEY, value);
    }

    private static void enter(Activity pin, String digits) {
        // Each character must be a digit 0 to 9; any other character indexes outside DIGITS and
        // throws.
        for (char c : digits.toCharArray()) pin.findViewById(DIGITS[c - '0']).performClick();
        // Runs the main looper for 300 ms so delayed work after the last digit has run before the
        // info text or preferences are read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static String info(Activity pin) {
        return ((TextView) pin.findViewById(R.id.activity_password_info_textview)).getText().toString();
    }

    private void storePin(String pin) {
        // commit writes synchronously, so the activity built next reads the new value.
        app.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(App.PREFERENCE_KEY_PASSWORD_TEXT, pin).commit();
    }

    private String pin() {
        // Returns null if the key was never written.
        return app.getSharedPreferences(App.PREFERENCE_NAME, Context.MODE_PRIVATE).getString(App.PREFERENCE_KEY_PASSWORD_TEXT, null);
    }
}
