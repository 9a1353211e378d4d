package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.free.app.diet.object.ProfileObject;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

/** A day's water, one kind-7 row per day; the daily goal is weight x 33 ml. */
@RunWith(RobolectricTestRunner.class)
public class WaterActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a finger on the screen, as on a phone
        new File(ProfileObject.getProfilePath()).delete();
    }

    static DateObject date(int y, int m0, int d) {
        DateObject o = new DateObject();
        o.setYear(y);
        o.setMonth(m0);
        o.setDay(d);
        return o;
    }

    /** As the diary home's water row starts it. */
    static WaterActivity open(DateObject day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterActivity.class);
        intent.putExtra("INTENT_EXTRA_CURRENT_DATE_OBJECT", day);
        return Robolectric.buildActivity(WaterActivity.class, intent).setup().get();
    }

    static DBDiaryRowObject waterRow(DateObject day) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), day.getYearMonth());
        ArrayList<DBDiaryRowObject> rows = db.selectDailyRow(day.getDateHynhenFormat(), 7);
        db.close();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void glassesTickedOnTwoDaysAreSavedAsOneWaterRowEach() throws Exception {
        DateObject day1 = date(2024, 4, 10), day2 = date(2024, 4, 11);

        // no weight in the profile: the glass size popup is refused with the profile notice
        WaterActivity water = open(day1);
        water.findViewById(R.id.activity_water_ml_input_edittext).performClick();
        assertEquals(water.getString(R.string.profile_data_not_exits),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(water).getNextStartedActivity());
        water.finish();

        // the profile page stores the weight: 60 kg gives a 1,980 ml goal
        new WebViewBridge(water, null, null).setProfileJsonData("{\"weight\":\"60\"}");
        water = open(day1);
        assertEquals("1,980", ((TextView) water.findViewById(R.id.activity_water_ml_desc_3_textview)).getText().toString());
        ((TextView) water.findViewById(R.id.activity_water_ml_desc_1_edittext)).setText("1000");   // own goal

        water.findViewById(R.id.activity_water_ml_input_edittext).performClick();
        Activity popup = TestSupport.nextActivity(1000);
        ListView sizes = popup.findViewById(R.id.activity_calorie_unit_popup_listview);
        sizes.performItemClick(null, 2, 2);   // "200"
        GridView grid = water.findViewById(R.id.activity_water_gridview);
        assertEquals(5, grid.getAdapter().getCount());   // 5 x 200 ml
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("400", ((TextView) water.findViewById(R.id.activity_water_ml_desc_2_textview)).getText().toString());
        water.onBackPressed();

        DBDiaryRowObject row = waterRow(day1);
        assertEquals("200,200", row.getRegName());
        assertEquals(200f, row.getRegCalorie(), 0f);
        assertEquals("1000", row.getRegUnit());

        // next day: the goal and the glass size carry over, one glass ticked
        water = open(day2);
        grid = water.findViewById(R.id.activity_water_gridview);
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        water.onBackPressed();
        assertEquals("200", waterRow(day2).getRegName());

        // reopening day 1 shows its two glasses ticked; unticking one replaces the day's row
        water = open(day1);
        assertEquals("400", ((TextView) water.findViewById(R.id.activity_water_ml_desc_2_textview)).getText().toString());
        ((GridView) water.findViewById(R.id.activity_water_gridview)).performItemClick(null, 1, 1);
        water.onBackPressed();
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), day1.getYearMonth());
        assertEquals(1, db.selectDailyRow(day1.getDateHynhenFormat(), 7).size());
        db.close();
        assertEquals("200", waterRow(day1).getRegName());

        // a day only opened and left, with the carried-over size and nothing drunk, stores nothing
        DateObject day3 = date(2024, 4, 12);
        open(day3).onBackPressed();
        assertNull(waterRow(day3));
    }
}
