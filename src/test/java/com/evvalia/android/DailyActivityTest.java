/*
 * Drives the one-day page for a fixed date. One test taps the bowel-movement plus and minus
 * buttons, accepting each tap in an alert dialog, and checks both the shown count and the kind-200
 * row in that month's table. The other test plants two diary rows, opens the page, waits for the
 * carbohydrate figure, and reads back the kind-201 summary row and the rewritten food row. Each
 * DBManager is opened on the table named by getTableName and closed after use.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The one-day page: the bowel-movement count (kind 200) kept between 1 and 10; the nutrient sums it rests on. */
@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {

    @Test
    public void theDungCountStartsAtOneAndStopsAtTen() throws Exception {
        TestSupport.phone();
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(6);
        day.setDay(21);
        DailyActivity page = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup().get();
        TestSupport.idle(500);
        TextView count = page.findViewById(R.id.activity_daily_dung_textview);

        tap(page, R.id.activity_daily_dung_plus_imagebutton);   // the first one makes the row
        assertEquals("1", count.getText().toString());
        tap(page, R.id.activity_daily_dung_minus_imagebutton);   // and the last one removes it
        assertEquals("0", count.getText().toString());
        DBManager db = new DBManager(page, DBManager.getTableName(day));
        // Going back to zero leaves no kind-200 row for the date at all, rather than a row holding
        // 0.
        assertTrue(db.selectDailyRow(DBManager.getQueryDateName(day), 200).isEmpty());

        // A row holding 9 is written directly, so that one more tap reaches the limit. The count
        // is kept in reg_calorie, as row() below reads it.
        DBDiaryRowObject nine = new DBDiaryRowObject();
        nine.setRegKind(200);
        nine.setRegName("배변정보");
        nine.setRegCalorie(9);
        nine.setRegDate(DBManager.getQueryDateName(day));
        db.insertDailyRowData(nine);
        db.close();
        tap(page, R.id.activity_daily_dung_plus_imagebutton);
        assertEquals("10", count.getText().toString());
        tap(page, R.id.activity_daily_dung_plus_imagebutton);   // the 11th is refused
        assertEquals(page.getString(R.string.message_dung_is_full), ShadowToast.getTextOfLatestToast());
        // Besides the toast, the refused tap leaves the stored value at 10.
        assertEquals(10f, row(page, day), 0f);
    }

    /** The day's nutrients: dictionary foods by servings from the stand-in's unit list, plus a food's own values; kept as the kind-201 row. */
    @Test
    public void theDaysNutrientsAddDictionaryServingsToOwnValues() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(6);
        day.setDay(22);
        // The dictionary food is 600 kcal with CMS id 101. The 131 g carbohydrate expected to be
        // written back equals two servings of 65.5 g.
        DBDiaryRowObject rice = com.evvalia.android.fragment.DiaryFragmentTest.row(day, 1, "쌀밥", 600);   // two 300 kcal bowls
        rice.setRegCmsId(101);
        DBDiaryRowObject own = com.evvalia.android.fragment.DiaryFragmentTest.row(day, 2, "직접 입력", 120);
        // The own entry's nutrients are added as they stand. Carbohydrate is 131 + 20.5 = 151.5,
        // and salt is 100 plus the 8 mg from the two servings, giving 108 mg.
        own.setRegFoodCarbo(20.5f);
        own.setRegFoodProt(3);
        own.setRegFoodFat(1);
        own.setRegFoodSugar(2);
        own.setRegFoodSolt(100);
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(day));
        db.insertDailyRowData(rice);
        db.insertDailyRowData(own);
        db.close();

        DailyActivity page = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup().get();
        TextView carbo = page.findViewById(R.id.activity_daily_cal_statistics_carbo_textview);
        // The figure is not there right after setup, so the loop polls up to 50 times at 100 ms
        // each until the text starts with 151.5g.
        for (int i = 0; i < 50 && !carbo.getText().toString().startsWith("151.5g"); i++) TestSupport.idle(100);
        assertTrue(carbo.getText().toString().startsWith("151.5g"));   // 2 x 65.5 + 20.5
        assertTrue(((TextView) page.findViewById(R.id.activity_daily_cal_statistics_solt_textview)).getText().toString().startsWith("108mg"));
        db = new DBManager(page, DBManager.getTableName(day));
        // The summary is stored in reg_name of the kind-201 row as six comma-separated numbers,
        // with carbohydrate first (151.5) and salt last (108.0).
        assertEquals("151.5,14.0,2.2,0.0,2.2,108.0", db.selectDailyRow(DBManager.getQueryDateName(day), 201).get(0).getRegName());
        assertEquals(131f, db.selectDailyRow(DBManager.getQueryDateName(day), 1).get(0).getRegFoodCarbo(), 0.01f);   // written back to the row
        db.close();
    }

    /**
     * Clicks a counter button and reads the count, then accepts the latest alert dialog. It polls
     * up to 20 times at 100 ms until the text differs from that reading. When the text stays the
     * same, as on a refused tap, the loop runs its full two seconds.
     */
    private static void tap(DailyActivity page, int button) throws Exception {
        page.findViewById(button).performClick();
        TextView count = page.findViewById(R.id.activity_daily_dung_textview);
        String before = count.getText().toString();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20 && before.equals(count.getText().toString()); i++) TestSupport.idle(100);
    }

    /**
     * Returns the day's stored count, the reg_calorie of the first kind-200 row. get(0) fails when
     * no such row exists.
     */
    private static float row(DailyActivity page, DateObject day) {
        DBManager db = new DBManager(page, DBManager.getTableName(day));
        float count = db.selectDailyRow(DBManager.getQueryDateName(day), 200).get(0).getRegCalorie();
        db.close();
        return count;
    }
}
