/*
 * Robolectric test of the diary detail pager that opens from the one-day page. Rows and a body
 * photo are written straight into the local table and picture directory first. Login is then
 * checked as a gate, the photo row opens the full-screen viewer, and the previous-day arrow moves
 * the pager back one day. current() finds the page actually on screen among the ViewPager's
 * children, and names() joins the entry names that a page lists.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.fragment.DiaryFragmentTest;
import com.evvalia.android.objects.DailyListObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.view.DiaryDetailView;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Whole diary pages from the one-day page (login required), a day back by the arrow, a body photo opened full screen. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDetailActivityTest {

    @Test
    public void theDaysPageShowsItsRecordsAndTheDayBefore() throws Exception {
        TestSupport.phone();
        App.setLogin(null);
        DateObject day = date(12);
        DateObject before = date(11);
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(day));
        db.insertDailyRowData(DiaryFragmentTest.row(day, 1, "비빔밥", 550));
        db.insertDailyRowData(DiaryFragmentTest.row(before, 4, "걷기", 120));
        // Only a percentage is stored, with unit "0", and the day has no weight row, so no kg
        // amount can be worked out from it.
        DBDiaryRowObject fat = DiaryFragmentTest.row(day, 102, "체지방량", 25);   // body fat in %, no weight that day
        fat.setRegUnit("0");
        db.insertDailyRowData(fat);
        db.close();
        // The photo file is named by the bare query date without a suffix, so the page lists it as
        // a body-photo row of type 306.
        Files.copy(DailyNoteWriteActivityTest.photo("body.jpg").toPath(), new File(App.getDirPicturePath(), DBManager.getQueryDateName(day)).toPath());

        Activity page = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup().get();
        // Without login the view button only shows the login alert and starts no activity.
        page.findViewById(R.id.activity_daily_today_view_textview).performClick();   // not logged in: refused
        assertEquals(page.getString(R.string.message_login_doit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        App.setLogin("Dt_NickIdx=700102");
        page.findViewById(R.id.activity_daily_today_view_textview).performClick();
        DiaryDetailActivity diary = Robolectric.buildActivity(DiaryDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestSupport.idle(500);
        DiaryDetailView shown = current(diary);
        // The month field is zero-based: setMonth(3) is shown as month 4 in the page's header.
        assertTrue(((TextView) shown.findViewById(R.id.activity_daily_yearmonthday_textview)).getText().toString().startsWith("2025년 4월12일"));
        assertTrue(names(shown).contains("비빔밥"));

        // the body photo of the day opens the full-screen viewer on it
        ListView list = shown.findViewById(R.id.activity_daily_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only rows of type 306 carry the picture button that opens the viewer.
            if (((DailyListObject) list.getAdapter().getItem(i)).getType() == 306) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.row_daily_view_pic_imageview).performClick();
            }
        }
        Activity viewer = Robolectric.buildActivity(PictureViewerFragmentActivity.class, shadowOf(diary).getNextStartedActivity()).setup().get();
        TestSupport.idle(300);
        assertEquals("2025.04.12 (1/1)", ((TextView) viewer.findViewById(R.id.activity_daily_picture_number_textview)).getText().toString());
        // The viewer shows "-" for body fat because, with no weight that day, there is no kg value
        // to display.
        assertEquals("-", ((TextView) viewer.findViewById(R.id.activity_daily_picture_bottom_bfmass)).getText().toString());

        shown.findViewById(R.id.activity_daily_prev_day_imagebutton).performClick();
        TestSupport.idle(500);
        shown = current(diary);
        assertTrue(((TextView) shown.findViewById(R.id.activity_daily_yearmonthday_textview)).getText().toString().startsWith("2025년 4월11일"));
        assertTrue(names(shown).contains("걷기"));
        assertTrue(!names(shown).contains("비빔밥"));
    }

    private static DateObject date(int d) {
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(3);
        day.setDay(d);
        return day;
    }

    private static DiaryDetailView current(DiaryDetailActivity diary) {
        ViewPager pager = diary.findViewById(R.id.viewpager);
        // Calling computeScroll does what drawing would do: it completes the pending page scroll,
        // so the child whose left edge equals scrollX is the page on screen. If no child matches,
        // the method throws.
        pager.computeScroll();   // what drawing does: the page scroll ends where it was heading
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) return (DiaryDetailView) child;   // the page on screen
        }
        throw new AssertionError("no current page");
    }

    /** The names of the entries the page lists. */
    private static String names(DiaryDetailView view) {
        ListAdapter adapter = ((ListView) view.findViewById(R.id.activity_daily_listview)).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            DailyListObject item = (DailyListObject) adapter.getItem(i);
            // Entries without a diary row, such as the picture row, add nothing. The remaining
            // names are joined with '|', and the callers check them with contains.
            if (item.getDiaryRow() != null) names.append(item.getDiaryRow().getRegName()).append('|');
        }
        return names.toString();
    }
}
