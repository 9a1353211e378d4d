/*
 * Runs OneDayExeWriteActivity against the local server with a freshly logged-in member, on
 * challenges 301, 302 and 999. open() builds the grid for a menu id and waits for its first dialog
 * or its finish. confirm() presses the positive button of the latest dialog. The tests check what
 * the grid sends to CommunityWriteActivity and that restarting does not post exercises twice. They
 * also check that a reset sets the server's exercise count to "0" and that an unknown challenge is
 * refused.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evvalia.android.objects.OneDaySportsCalorieObject;
import com.velviza.calorie160105.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A challenge's 30-day grid from the server; mark today done and go post it, or start the challenge over. */
@RunWith(RobolectricTestRunner.class)
public class OneDayExeWriteActivityTest {
    private String nick;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        // A fresh member id keeps records left in the server's store by earlier runs out of these
        // tests.
        nick = ServerStore.newNick();
        // The login string has the same cookie form that ServerStore.get sends.
        App.setLogin("Dt_NickIdx=" + nick);
    }

    private static OneDayExeWriteActivity open(String menuId) throws Exception {
        ShadowAlertDialog.reset();   // waits below for this grid's own dialog, not an earlier one
        // The menu id travels as an int extra, so each id string is parsed first.
        OneDayExeWriteActivity grid = Robolectric.buildActivity(OneDayExeWriteActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OneDayExeWriteActivity.class).putExtra(OneDayExeWriteActivity.INTENT_EXTRA_MENU_ID, Integer.parseInt(menuId))).setup().get();
        // Polls up to 30 times 100 ms; it stops early when a dialog exists or the grid finishes,
        // as it does for an unknown challenge.
        for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null && !grid.isFinishing(); i++) TestSupport.idle(100);
        return grid;
    }

    private static void confirm() throws Exception {
        // Throws if no dialog has been shown yet, so every call must follow a dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work triggered by the button runs before the next step.
        TestSupport.idle(300);
    }

    @Test
    public void todayIsMarkedDoneAndTakenToTheChallengeBoard() throws Exception {
        OneDayExeWriteActivity grid = open("301");
        assertEquals("오늘 운동을 마치면 인증 글을 올려 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm();   // today: done

        grid.findViewById(R.id.activity_oneday_exe_move_imagebutton).performClick();   // capture the grid and post it
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // read only once.
        Intent write = shadowOf(grid).getNextStartedActivity();
        assertEquals(CommunityWriteActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(301, write.getIntExtra("INTENT_EXTRA_MENU_INDEX", 0));
        assertEquals("복근 챌린지 인증", write.getStringExtra("INTENT_EXTRA_TITLE_SETTING"));
        // The done list is an unchecked cast of the Serializable extra.
        ArrayList<OneDaySportsCalorieObject> done = (ArrayList<OneDaySportsCalorieObject>) write.getSerializableExtra("INTENT_EXTRA_CAL_DATA");
        assertEquals("크런치", done.get(0).getEI_TITLE());
        assertEquals("20", done.get(0).getUNIT_QUAN());   // day 1 of the schedule: 20 crunches
        assertTrue(grid.isFinishing());
    }

    @Test
    public void afterStartingOverEachExerciseIsPostedOnce() throws Exception {
        OneDayExeWriteActivity grid = open("301");
        confirm();   // today: done
        grid.findViewById(R.id.activity_oneday_exe_reset_imagebutton).performClick();
        // The reset dialog is kept so the wait below can see when a newer dialog replaces it.
        AlertDialog startOver = ShadowAlertDialog.getLatestAlertDialog();
        confirm();   // "start over?": the grid is loaded again and asks about today again
        // Waits up to 50 times 100 ms for the reloaded grid's today dialog to replace the reset
        // dialog.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == startOver; i++) TestSupport.idle(100);
        confirm();   // today: done

        grid.findViewById(R.id.activity_oneday_exe_move_imagebutton).performClick();
        ArrayList<OneDaySportsCalorieObject> done = (ArrayList<OneDaySportsCalorieObject>) shadowOf(grid).getNextStartedActivity().getSerializableExtra("INTENT_EXTRA_CAL_DATA");
        assertEquals(2, done.size());                     // 크런치 and 플랭크, not twice each
        assertEquals("크런치", done.get(0).getEI_TITLE());
        assertEquals("20", done.get(0).getUNIT_QUAN());
        assertEquals("플랭크", done.get(1).getEI_TITLE());
        assertEquals("30", done.get(1).getUNIT_QUAN());
    }

    @Test
    public void theChallengeStartsOverOnResetAndAnUnknownOneIsRefused() throws Exception {
        // Posts a day-one certification for 302 straight to the server before the grid opens, so
        // the reset has progress to clear.
        ServerStore.post("V4/a/api/board/conts_reg.asp", "Dt_NickIdx", nick, "menu_id", "302", "title", "스쿼트 1일차", "contents", "완료");
        OneDayExeWriteActivity grid = open("302");
        confirm();
        grid.findViewById(R.id.activity_oneday_exe_reset_imagebutton).performClick();
        confirm();   // "start over?"
        // Gives the reset request time to reach the server before its schedule is read back.
        TestSupport.idle(1000);
        // The count is read through the server's own schedule lookup, not from the app.
        assertEquals("0", new JSONObject(ServerStore.post("V4/a/api/board/challenge_schedule.asp", "Dt_NickIdx", nick, "menu_id", "302"))
                .getString("TIMES_OF_EXERCISE"));

        // No dialog is expected here; open returns once the grid finishes.
        OneDayExeWriteActivity unknown = open("999");
        assertEquals("없는 챌린지입니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }
}
