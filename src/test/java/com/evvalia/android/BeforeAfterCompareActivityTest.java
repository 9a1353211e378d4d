/*
 * Walks the before/after feature from the one-day diary page through to a saved comparison
 * picture. Two body photos are first copied into the picture folder under their bare date names.
 * The bf button is then clicked logged out, which shows a login alert and starts nothing, and
 * again logged in, which opens the compare screen. That screen still shows its empty text, and its
 * write button opens the write screen. There, saving with no photos is refused, then each side
 * picks a photo through PictureViewerFragmentActivity. The final save inserts a "save_" image into
 * MediaStore.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Before/after from the one-day page (login required): two body photos picked side by side and saved. */
@RunWith(RobolectricTestRunner.class)
public class BeforeAfterCompareActivityTest {

    @Test
    public void twoBodyPhotosAreComparedAndSaved() throws Exception {
        TestSupport.phone();
        // Logs out, so the first click on the bf button must be refused.
        App.setLogin(null);
        for (String date : new String[]{"2025-06-01", "2025-09-20"}) {   // body photos as the note screen saves them
            // Each target file is named by the date alone, with no extension.
            Files.copy(DailyNoteWriteActivityTest.photo(date + ".jpg").toPath(), new File(App.getDirPicturePath(), date).toPath());
        }
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(8);
        day.setDay(20);
        // The page is opened for a DateObject passed under "INTENT_EXTRA_DATE_OBJECT".
        Activity page = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup().get();

        page.findViewById(R.id.activity_daily_today_bf_textview).performClick();   // not logged in: refused
        assertEquals(page.getString(R.string.message_login_doit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No started activity proves the refusal opened nothing.
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // A login string in the same form as the other tests use, enough for the bf button to open
        // the compare screen.
        App.setLogin("Dt_NickIdx=700101");
        page.findViewById(R.id.activity_daily_today_bf_textview).performClick();
        // The compare screen is built from the intent the page itself started.
        Activity compare = Robolectric.buildActivity(BeforeAfterCompareActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Nothing has been compared yet, so the empty text is shown.
        assertEquals(View.VISIBLE, compare.findViewById(R.id.activity_before_after_compare_empty_textview).getVisibility());

        compare.findViewById(R.id.activity_before_after_compare_write_button).performClick();
        BeforeAfterWriteActivity write = Robolectric.buildActivity(BeforeAfterWriteActivity.class, shadowOf(compare).getNextStartedActivity()).setup().get();
        write.findViewById(R.id.activity_before_after_write_save_button).performClick();   // no photos yet: refused
        assertEquals(write.getString(R.string.string_before_after_select_two), ShadowToast.getTextOfLatestToast());

        // The viewer labels pages with dotted dates, while the write screen shows the chosen
        // photos with dashed dates.
        pick(write, R.id.activity_before_after_write_left_imageview, "2025.06.01");
        pick(write, R.id.activity_before_after_write_right_imageview, "2025.09.20");
        assertEquals("2025-06-01", ((TextView) write.findViewById(R.id.activity_before_after_write_left_textview)).getText().toString());
        assertEquals("2025-09-20", ((TextView) write.findViewById(R.id.activity_before_after_write_right_textview)).getText().toString());

        write.findViewById(R.id.activity_before_after_write_save_button).performClick();
        assertEquals(write.getString(R.string.message_bf_photo_save_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        // Only inserts whose display name starts with "save_" count; findFirst().get() throws if
        // none was made.
        ContentValues saved = shadowOf(write.getContentResolver()).getInsertStatements().stream()
                .map(ShadowContentResolver.InsertStatement::getContentValues)
                .filter(v -> String.valueOf(v.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).startsWith("save_")).findFirst().get();
        assertEquals("DCIM/Dashin/", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));   // the comparison picture, as a phone keeps it
    }

    /** Opens the body-photo viewer from one side of the write screen and selects the page of that date. */
    private static void pick(BeforeAfterWriteActivity write, int side, String date) throws Exception {
        write.findViewById(side).performClick();
        // Cast to FragmentActivity to reach the support fragment manager that holds the viewer's
        // pages.
        FragmentActivity viewer = (FragmentActivity) Robolectric.buildActivity(PictureViewerFragmentActivity.class, shadowOf(write).getNextStartedActivity()).setup().get();
        // Lets the viewer attach its page fragments before they are searched.
        TestSupport.idle(300);
        // Every attached page is checked, and only those whose number label starts with the date
        // have their select button clicked.
        for (androidx.fragment.app.Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (((TextView) f.getView().findViewById(R.id.activity_daily_picture_number_textview)).getText().toString().startsWith(date)) {
                f.getView().findViewById(R.id.activity_daily_picture_select_imagebutton).performClick();
            }
        }
        // Selecting a photo closes the viewer and hands the choice back to the write screen.
        assertTrue(viewer.isFinishing());
    }
}
