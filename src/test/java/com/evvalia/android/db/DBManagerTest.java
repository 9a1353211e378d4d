/*
 * Checks DBManager's static table and date naming, then the daily queries on one month's table.
 * The local date() helper sets a zero-based month, so (2025, 2, 31) is 31 March, mapped to table
 * "202503", and (2025, 3, 1) is 1 April, written "2025-04-01" in queries. Rows are built by
 * DiaryFragmentTest.row with a kind code, and the sums count only some kinds; an April table
 * opened on the same database is then shown to hold none of March's rows.
 */
package com.evvalia.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvalia.android.TestSupport;
import com.evvalia.android.fragment.DiaryFragmentTest;
import com.evvalia.android.objects.DateObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diary tables the daily jobs rest on: one table per month, day keys, which kinds count as what. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void eachMonthHasItsTableAndEachKindItsPlace() throws Exception {
        TestSupport.phone();
        DateObject march31 = date(2025, 2, 31);
        DateObject april1 = date(2025, 3, 1);
        assertEquals("202503", DBManager.getTableName(march31));
        assertEquals("2025-04-01", DBManager.getQueryDateName(april1));

        DBManager march = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(march31));
        String day = DBManager.getQueryDateName(march31);
        // Kinds 0 and 9 are both counted as food, 250 + 800 = 1050; kind 4 counts as exercise
        // (300) and kind 7 in neither sum.
        march.insertDailyRowData(DiaryFragmentTest.row(march31, 0, "토스트", 250));
        march.insertDailyRowData(DiaryFragmentTest.row(march31, 9, "치킨", 800));
        march.insertDailyRowData(DiaryFragmentTest.row(march31, 4, "달리기", 300));
        march.insertDailyRowData(DiaryFragmentTest.row(march31, 7, "물", 1500));
        march.insertDailyWeightRowData(DiaryFragmentTest.row(march31, 100, "몸무게", 60.2f));
        march.insertDailyWeightRowData(DiaryFragmentTest.row(march31, 100, "몸무게", 59.8f));   // a day keeps one weight
        assertEquals(1050f, march.selectDailySumFoodCalorie(day), 0f);   // meals and snacks, not exercise or water
        assertEquals(300f, march.selectDailySumSportCalorie(day), 0f);
        // Four daily rows were inserted but the count is 3, so one of these kinds is left out of
        // the row count.
        assertEquals(3, march.selectDailyRowCount(day));
        // The second weight replaced the first, so 59.8 is read back and only one weight row
        // exists.
        assertEquals(59.8f, march.selectDailyWeight(day), 0.01f);
        assertEquals(1, march.selectDailyRow(day, 100).size());
        march.close();

        DBManager april = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(april1));
        // The March date string is looked up in April's table, which is empty.
        assertTrue(april.selectDailyRow(day, 0).isEmpty());   // March's rows are not in April's table
        assertEquals(0, april.selectDailyRowCount(DBManager.getQueryDateName(april1)));
        april.close();
    }

    private static DateObject date(int y, int m, int d) {
        DateObject date = new DateObject();
        date.setYear(y);
        date.setMonth(m);
        date.setDay(d);
        return date;
    }
}
