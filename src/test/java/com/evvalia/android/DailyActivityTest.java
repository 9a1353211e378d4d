package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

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
    public void theDungCountGoesUpToTenAndDownToNoRow() throws Exception {
        TestSupport.phone();
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(6);
        day.setDay(21);
        DailyActivity page = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup().get();
        TestSupport.idle(500);
        TextView count = page.findViewById(R.id.activity_daily_dung_textview);

        for (int i = 0; i < 11; i++) tap(page, R.id.activity_daily_dung_plus_imagebutton);
        assertEquals(page.getString(R.string.message_dung_is_full), ShadowToast.getTextOfLatestToast());   // the 11th is refused
        assertEquals("10", count.getText().toString());
        assertEquals(10f, row(page, day), 0f);

        tap(page, R.id.activity_daily_dung_minus_imagebutton);
        assertEquals("9", count.getText().toString());
        for (int i = 0; i < 9; i++) tap(page, R.id.activity_daily_dung_minus_imagebutton);
        assertEquals("0", count.getText().toString());
        DBManager db = new DBManager(page, DBManager.getTableName(day));
        assertTrue(db.selectDailyRow(DBManager.getQueryDateName(day), 200).isEmpty());   // the last one removes the row
        db.close();
    }

    private static void tap(DailyActivity page, int button) throws Exception {
        page.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(300);
    }

    private static float row(DailyActivity page, DateObject day) {
        DBManager db = new DBManager(page, DBManager.getTableName(day));
        float count = db.selectDailyRow(DBManager.getQueryDateName(day), 200).get(0).getRegCalorie();
        db.close();
        return count;
    }
}
