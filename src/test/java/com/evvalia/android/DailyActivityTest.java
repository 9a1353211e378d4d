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

/** A5: the bowel-movement count of a day (kind 200), kept between 1 and 10. */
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
        assertTrue(db.selectDailyRow(DBManager.getQueryDateName(day), 200).isEmpty());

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
        assertEquals(10f, row(page, day), 0f);
    }

    private static void tap(DailyActivity page, int button) throws Exception {
        page.findViewById(button).performClick();
        TextView count = page.findViewById(R.id.activity_daily_dung_textview);
        String before = count.getText().toString();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20 && before.equals(count.getText().toString()); i++) TestSupport.idle(100);
    }

    private static float row(DailyActivity page, DateObject day) {
        DBManager db = new DBManager(page, DBManager.getTableName(day));
        float count = db.selectDailyRow(DBManager.getQueryDateName(day), 200).get(0).getRegCalorie();
        db.close();
        return count;
    }
}
