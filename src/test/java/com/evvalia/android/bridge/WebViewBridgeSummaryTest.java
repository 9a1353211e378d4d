/*
 * Seeds today's diary with two meals, an exercise, a weight, a water entry and a step count
 * through StatisGraphActivityTest.record, then opens the community tab and takes the "DietBridge"
 * interface registered on its WebView. getBMIdata is expected to return "{}" until both the
 * profile and the diet start day are set, and afterwards a summary whose fields are compared with
 * values worked out from the seeded rows and the profile.
 */
package com.evvalia.android.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.StatisGraphActivityTest;
import com.evvalia.android.TestSupport;
import com.evvalia.android.fragment.CommunityFragment;
import com.velviza.calorie160105.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The community home page reads today's summary through the bridge's getBMIdata(). */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeSummaryTest {

    @Test
    public void theHomePageGetsTodaysSummaryOnceTheProfileAndDdayAreSet() throws Exception {
        TestSupport.serverUp();
        Application app = TestSupport.phone();
        // Records are keyed by day of month, so today's day makes them count as today's.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        StatisGraphActivityTest.record(app, today, 0, 500, "쌀밥", "1");
        StatisGraphActivityTest.record(app, today, 1, 700, "비빔밥", "1");
        StatisGraphActivityTest.record(app, today, 4, 150, "걷기", "1");
        StatisGraphActivityTest.record(app, today, 100, 70, "몸무게", null);
        StatisGraphActivityTest.record(app, today, 7, 2, "200,300", "2000");
        StatisGraphActivityTest.record(app, today, 5, 4321, null, null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_menu_community).performClick();
        TestSupport.idle(300);
        // The bridge is the object the community fragment's WebView exposes to its page as
        // "DietBridge".
        WebViewBridge page = (WebViewBridge) shadowOf(((CommunityFragment) main.currentFragment).webView).getJavascriptInterface("DietBridge");

        // Profile: current weight 72, goal weight 60, a 30-day goal term, a 1500 kcal daily target
        // and 300 kcal of daily exercise.
        page.setProfileJsonData("{\"weight\":\"72\",\"goal_weight\":\"60\",\"goal_term\":\"30\",\"goal_term_type\":\"D\","
                + "\"day_target_cal\":\"1500\",\"day_exercise_cal\":\"300\"}");
        assertEquals("{}", page.getBMIdata());   // no D-day yet: nothing to show

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -10);
        page.setDietDday(new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(start.getTime()));
        JSONObject summary = new JSONObject(page.getBMIdata());
        // The diet started 10 days ago with a 30-day term, leaving 30 - 10 = 20.
        assertEquals(20, summary.getInt("dday"));
        // The two meals, 500 + 700 = 1200, formatted with a thousands separator.
        assertEquals("1,200", summary.getString("foodCalorie"));
        assertEquals("150", summary.getString("sportCalorie"));
        assertEquals("1", summary.getString("isSucess"));   // 1200 - 150 is within 1500 - 300
        assertEquals("150", summary.getString("overCalorie"));
        assertEquals("70.0", summary.getString("lastWeight"));
        // Goal 60 minus the 70 recorded today gives -10.0; the profile's 72 is not what lastWeight
        // reports.
        assertEquals("-10.0", summary.getString("termWeight"));   // to the goal weight
        assertEquals("500", summary.getString("water"));
        // The step count comes back as a float's string form.
        assertEquals("4321.0", summary.getString("passometerCount"));
    }
}
