/*
 * Drives DailyNoteWriteActivity from the one-day page's note button. An empty save is refused. Two
 * photos are then added by answering the picker's start intent with JPEG files from the photo
 * helper. Saving with text writes a kind-6 row and picture files named by the query date. The page
 * is cycled to show the note; the editor is then reopened and cleared, which deletes the row but
 * keeps both pictures.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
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
import java.io.FileOutputStream;

/** Body photos with a note, from the one-day page: kind-6 row and picture/<date>, <date>1. */
@RunWith(RobolectricTestRunner.class)
public class DailyNoteWriteActivityTest {

    @Test
    public void twoBodyPhotosAndANoteAreSavedForTheDay() throws Exception {
        TestSupport.phone();
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(7);
        day.setDay(3);
        ActivityController<DailyActivity> pageController = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup();
        DailyActivity page = pageController.get();
        page.findViewById(R.id.activity_daily_note_imagebutton).performClick();
        DailyNoteWriteActivity note = Robolectric.buildActivity(DailyNoteWriteActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestSupport.idle(500);

        // This first save has neither text nor any photo yet.
        note.findViewById(R.id.activity_community_write_register_imagebutton).performClick();   // neither text nor photo: refused
        assertEquals(note.getString(R.string.message_enter_contents), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        for (String name : new String[]{"front.jpg", "side.jpg"}) {
            note.findViewById(R.id.activity_daily_write_add_picture_imagebutton).performClick();
            Intent pick = shadowOf(note).getNextStartedActivity();
            // front.jpg is picked first, when maxcount is 3, and side.jpg second, when maxcount is
            // 2.
            assertEquals(name.equals("front.jpg") ? 3 : 2, pick.getIntExtra("maxcount", 0));   // room left of the three
            shadowOf(note).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, photo(name)));
        }
        // Once two photos are added, the second picture slot is shown.
        assertEquals(View.VISIBLE, note.findViewById(R.id.activity_daily_write_picture2_layout).getVisibility());
        EditText text = note.findViewById(R.id.activity_daily_write_edittext);
        text.requestFocus();
        text.setText("허리 -2cm");
        note.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        for (int i = 0; i < 30 && !note.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(note.isFinishing());

        String date = DBManager.getQueryDateName(day);
        DBManager db = new DBManager(page, DBManager.getTableName(day));
        assertEquals("허리 -2cm", db.selectDailyRow(date, 6).get(0).getRegName());
        db.close();
        // Picture files are named from the bare date: the first photo is <date>, the second is
        // <date>1, and with only two photos no <date>2 exists.
        assertTrue(new File(App.getDirPicturePath(), date).exists());
        assertTrue(new File(App.getDirPicturePath(), date + "1").exists());
        assertTrue(!new File(App.getDirPicturePath(), date + "2").exists());

        // The page goes through pause and resume before its note line is checked for the saved
        // text.
        pageController.pause().resume();
        TestSupport.idle(1000);
        assertEquals("허리 -2cm", ((TextView) page.findViewById(R.id.activity_daily_note_sub_textview)).getText().toString());

        // opened again and the text cleared: the note row goes, the photos stay
        page.findViewById(R.id.activity_daily_note_imagebutton).performClick();
        note = Robolectric.buildActivity(DailyNoteWriteActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestSupport.idle(1000);
        text = note.findViewById(R.id.activity_daily_write_edittext);
        text.requestFocus();
        text.setText("");
        note.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        for (int i = 0; i < 30 && !note.isFinishing(); i++) TestSupport.idle(100);
        db = new DBManager(page, DBManager.getTableName(day));
        // Clearing the text deletes the kind-6 row, while the two photo files checked below stay.
        assertTrue(db.selectDailyRow(date, 6).isEmpty());
        db.close();
        assertTrue(new File(App.getDirPicturePath(), date).exists());
        assertTrue(new File(App.getDirPicturePath(), date + "1").exists());
    }

    /**
     * Writes a 30 x 40 ARGB bitmap as a JPEG at quality 90 into the app cache directory under the
     * given name, and returns the file. An existing file with that name is overwritten.
     * DailyDiaryMemoWriteActivityTest uses it as well.
     */
    static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }
}
