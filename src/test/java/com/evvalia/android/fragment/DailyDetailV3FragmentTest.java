/*
 * Seeds diary.db with a breakfast row for today and one for tomorrow, opens MainActivity, and
 * reads the diary home's ViewPager. The page on screen must show that day's calories and date, and
 * moving one page forward must show the next day's. insertBreakfast writes through DBManager the
 * way the diary screens do, and shownPageText picks the visible page out of the pager's children.
 */
package com.evvalia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evvalia.android.App;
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

import java.util.Calendar;

/**
 * 다이어리 홈은 diary.db 의 오늘 기록을 보여주고, 다음 날로 넘기면 그 날의 기록을 보여준다.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyDetailV3FragmentTest {

    @Test
    public void showsTodaysRecordsAndTheNextDaysAfterASwipe() throws Exception {
        TestSupport.phone();
        Calendar calendar = Calendar.getInstance();
        DateObject today = dateObject(calendar);
        // Adding to DAY_OF_YEAR rolls the month and year over, so tomorrow is still correct on the
        // last day of a month or year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        DateObject tomorrow = dateObject(calendar);
        insertBreakfast(today, 300f);
        insertBreakfast(tomorrow, 500f);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted main-looper work so the pages are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager body = activity.findViewById(R.id.view_pager_body);
        assertTrue(shownPageText(body, R.id.food_calorie_text).startsWith("300/"));
        // DateObject keeps Calendar's zero-based month, so the expected title adds 1; month 0
        // prints as 1.
        assertEquals(today.getYear() + "." + (today.getMonth() + 1) + "." + today.getDay(), shownPageText(body, R.id.titleLayoutDate));

        // smoothScroll is false, so the page changes at once and one looper idle is enough.
        body.setCurrentItem(body.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownPageText(body, R.id.food_calorie_text).startsWith("500/"));
        assertEquals(tomorrow.getYear() + "." + (tomorrow.getMonth() + 1) + "." + tomorrow.getDay(), shownPageText(body, R.id.titleLayoutDate));
        assertEquals(tomorrow.getYear() + "년 " + (tomorrow.getMonth() + 1) + "월 ▼", activity.toolbar.getTitle().toString());
    }

    /**
     * Copies the year, the zero-based month and the day of month with no conversion.
     */
    private static DateObject dateObject(Calendar calendar) {
        DateObject dateObject = new DateObject();
        dateObject.setYear(calendar.get(Calendar.YEAR));
        dateObject.setMonth(calendar.get(Calendar.MONTH));
        dateObject.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        return dateObject;
    }

    // 아침(kind 0) 음식 한 줄, 다이어리 화면들이 쓰는 insertDailyRowData 로 저장
    private static void insertBreakfast(DateObject dateObject, float calorie) {
        DBDiaryRowObject row = new DBDiaryRowObject();
        row.setRegKind(0);
        row.setRegName("현미밥");
        row.setRegCalorie(calorie);
        row.setRegDate(DBManager.getQueryDateName(dateObject));
        row.setRegUnit("공기");
        row.setRegQuantity(1f);
        row.setRegSelfInput("");
        // Each date maps to its own table name, so the row goes into that day's table; the manager
        // is closed after the single insert.
        DBManager dbManager = new DBManager(App.getContext(), DBManager.getTableName(dateObject));
        dbManager.insertDailyRowData(row);
        dbManager.close();
    }

    // 바디 ViewPager 에서 화면에 보이는 페이지의 글자
    private static String shownPageText(ViewPager body, int id) {
        for (int i = 0; i < body.getChildCount(); i++) {
            View page = body.getChildAt(i);
            // The pager keeps neighbouring pages as children too; the shown page is the one whose
            // left edge equals the pager's scroll offset.
            if (page.getLeft() == body.getScrollX()) {
                return ((TextView) page.findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("no page shown");
    }
}
