/*
 * Writes two meals on the 10th of the current month into that month's diary table, shows
 * DiaryFragment in MainActivity, and checks that the 10th's grid cell sums their calories. A tap
 * on that cell then must open DailyActivity with both meals. The tap is first tried with external
 * storage removed, when no page opens, and then with storage mounted. row builds the diary rows
 * and is public for other tests.
 */
package com.evvalia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalia.android.DailyActivity;
import com.evvalia.android.MainActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;

/** The month calendar marks each day's records; a tap on a day opens that day's page. */
@RunWith(RobolectricTestRunner.class)
public class DiaryFragmentTest {

    @Test
    public void aDayOfTheMonthOpensItsPageWithItsRecords() throws Exception {
        TestSupport.phone();
        Calendar c = Calendar.getInstance();
        DateObject day = new DateObject();
        day.setYear(c.get(Calendar.YEAR));
        day.setMonth(c.get(Calendar.MONTH));
        day.setDay(10);
        // TestSupport.phone() is called again here for the context it returns, which DBManager
        // opens the table with.
        DBManager db = new DBManager(TestSupport.phone(), DBManager.getTableName(day));
        db.insertDailyRowData(row(day, 1, "비빔밥", 350));
        db.insertDailyRowData(row(day, 2, "닭가슴살", 500));
        db.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiaryFragment fragment = new DiaryFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_fragment_layout, fragment).commitNow();
        GridView grid = fragment.getView().findViewById(R.id.activity_calendar_gridview);
        // The grid's adapter arrives later; the loop waits up to 50 rounds of 100 ms.
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) TestSupport.idle(100);
        assertEquals(c.get(Calendar.YEAR) + "년 " + (c.get(Calendar.MONTH) + 1) + "월", main.toolbar.getTitle().toString());

        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 on Sunday, so minus 1 gives the number of leading cells before
        // day 1, and day 10 sits 9 cells after day 1; if the 1st is a Wednesday (4), the cell is 3
        // + 9 = 12.
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + 9;   // leading days of last month, then day 10
        View cellView = grid.getAdapter().getView(cell, null, grid);
        // The cell shows the day's total: 350 plus 500 gives 850.
        assertEquals("850", ((TextView) cellView.findViewById(R.id.view_day_food_calorie_textview)).getText().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);   // no storage: the tap is refused
        grid.performItemClick(cellView, cell, cell);
        // nextActivity returns null when nothing starts within 300 ms.
        assertNull(TestSupport.nextActivity(300));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grid.performItemClick(cellView, cell, cell);
        Activity page = TestSupport.nextActivity(2_000);
        assertEquals(DailyActivity.class, page.getClass());
        TestSupport.idle(1000);
        assertTrue(((TextView) page.findViewById(R.id.activity_daily_yearmonthday_textview)).getText().toString().contains("10일"));
        // The kind 1 row appears under afternoon and the kind 2 row under dinner, each starting
        // with its calories.
        assertTrue(((TextView) page.findViewById(R.id.activity_daily_cal_textview_afternoon)).getText().toString().startsWith("350"));
        assertTrue(((TextView) page.findViewById(R.id.activity_daily_cal_textview_dinner)).getText().toString().startsWith("500"));
    }

    /**
     * Builds one diary row keyed by the given day's date name, with an empty unit and self-input;
     * the quantity is left unset.
     */
    public static DBDiaryRowObject row(DateObject day, int kind, String name, float kcal) {
        DBDiaryRowObject row = new DBDiaryRowObject();
        row.setRegKind(kind);
        row.setRegName(name);
        row.setRegCalorie(kcal);
        row.setRegDate(DBManager.getQueryDateName(day));
        row.setRegUnit("");
        row.setRegSelfInput("");
        return row;
    }
}
