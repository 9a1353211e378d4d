/*
 * Follows the diary memo from the one-day page into DailyDiaryMemoWriteActivity. The memo screen
 * refuses an empty save and takes a picture through an answered picker result. On saving it writes
 * one kind-307 row and a picture named after the query date with a _dm suffix. Reopened with the
 * same intent, it shows the saved text, and a confirmed delete removes both the row and the file.
 * A second test saves text with a photo, reopens the memo, clears the text and saves again; it
 * expects the row to go while the picture stays.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The day's diary memo with a photo, from the one-day page: one kind-307 row and picture/<date>_dm. */
@RunWith(RobolectricTestRunner.class)
public class DailyDiaryMemoWriteActivityTest {

    @Test
    public void aMemoWithAPhotoIsSavedShownAndDeleted() throws Exception {
        TestSupport.phone();
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(10);
        day.setDay(11);
        String date = DBManager.getQueryDateName(day);
        // This is the picture's path; the test expects it to exist after saving and to be gone
        // after deleting.
        File picture = new File(App.getDirPicturePath(), date + "_dm");
        ActivityController<DailyActivity> pageController = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup();
        DailyActivity page = pageController.get();

        page.findViewById(R.id.activity_daily_diary_layout).performClick();
        // Robolectric only records the start, so the intent the page built is taken and launched
        // by hand, carrying exactly the extras the page set.
        Intent memoIntent = shadowOf(page).getNextStartedActivity();
        DailyDiaryMemoWriteActivity memo = Robolectric.buildActivity(DailyDiaryMemoWriteActivity.class, memoIntent).setup().get();
        TestSupport.idle(500);
        memo.findViewById(R.id.activity_community_write_register_imagebutton).performClick();   // nothing written: refused
        assertEquals(memo.getString(R.string.message_enter_contents), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        memo.findViewById(R.id.activity_daily_write_add_picture_imagebutton).performClick();
        // The picker never runs; its start intent is answered with RESULT_OK and a JPEG file under
        // the picture-file key.
        shadowOf(memo).receiveResult(shadowOf(memo).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, DailyNoteWriteActivityTest.photo("dinner.jpg")));
        EditText text = memo.findViewById(R.id.activity_daily_write_edittext);
        text.requestFocus();
        text.setText("오늘은 야식 참음");
        memo.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        // Saving ends with the memo finishing, so the loop polls up to 30 times at 100 ms for that
        // before the database is read.
        for (int i = 0; i < 30 && !memo.isFinishing(); i++) TestSupport.idle(100);

        DBManager db = new DBManager(page, DBManager.getTableName(day));
        // The save must leave exactly one kind-307 row for the date, with the memo text in
        // reg_name.
        assertEquals(1, db.selectDailyRow(date, 307).size());
        assertEquals("오늘은 야식 참음", db.selectDailyRow(date, 307).get(0).getRegName());
        db.close();
        assertTrue(picture.exists());
        // The page goes through pause and resume before its memo line is read, and that line must
        // now show the saved text.
        pageController.pause().resume();
        TestSupport.idle(1000);
        assertEquals("오늘은 야식 참음", ((TextView) page.findViewById(R.id.activity_daily_diarymemo_sub_textview)).getText().toString());

        // opened again it shows what was saved; delete removes the row and the photo
        memo = Robolectric.buildActivity(DailyDiaryMemoWriteActivity.class, memoIntent).setup().get();
        TestSupport.idle(1000);
        assertEquals("오늘은 야식 참음", ((EditText) memo.findViewById(R.id.activity_daily_write_edittext)).getText().toString());
        memo.findViewById(R.id.activity_community_write_delete_imagebutton).performClick();
        // The delete button acts only after the positive button of its confirmation dialog is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(300);
        db = new DBManager(page, DBManager.getTableName(day));
        assertTrue(db.selectDailyRow(date, 307).isEmpty());
        db.close();
        assertFalse(picture.exists());
    }

    /** Saved text cleared later: the memo keeps only its photo. */
    @Test
    public void clearingTheTextOfASavedMemoKeepsItsPhoto() throws Exception {
        TestSupport.phone();
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(10);
        day.setDay(12);
        String date = DBManager.getQueryDateName(day);
        // Here the memo is opened directly with the date extra, without passing through the
        // one-day page.
        Intent memoIntent = new Intent(RuntimeEnvironment.getApplication(), DailyDiaryMemoWriteActivity.class)
                .putExtra(DailyDiaryMemoWriteActivity.INTENT_EXTRA_DATE_OBJECT, day);
        // The first pass saves a photo plus text. The second pass opens a fresh activity on the
        // same intent, adds no photo, and saves empty text. Both passes must finish the screen.
        for (String words : new String[]{"점심은 샐러드", ""}) {                 // saved with a photo, then opened again and cleared
            DailyDiaryMemoWriteActivity memo = Robolectric.buildActivity(DailyDiaryMemoWriteActivity.class, memoIntent).setup().get();
            TestSupport.idle(1000);
            if (!words.isEmpty()) {
                memo.findViewById(R.id.activity_daily_write_add_picture_imagebutton).performClick();
                shadowOf(memo).receiveResult(shadowOf(memo).getNextStartedActivity(), Activity.RESULT_OK,
                        new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, DailyNoteWriteActivityTest.photo("lunch.jpg")));
            }
            EditText text = memo.findViewById(R.id.activity_daily_write_edittext);
            text.requestFocus();
            text.setText(words);
            memo.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
            for (int i = 0; i < 30 && !memo.isFinishing(); i++) TestSupport.idle(100);
            assertTrue(memo.isFinishing());
        }
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(day));
        // Empty text removes the kind-307 row, but the _dm picture from the first pass remains on
        // disk.
        assertTrue(db.selectDailyRow(date, 307).isEmpty());
        db.close();
        assertTrue(new File(App.getDirPicturePath(), date + "_dm").exists());
    }
}
