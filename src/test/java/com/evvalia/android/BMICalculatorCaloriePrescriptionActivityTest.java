/*
 * Drives the profile page from the daily screen, checking refusal of empty input, the BMI text,
 * and the prescription saved to profile.dat and the database. It then reopens the daily screen to
 * see the new target, edits the goal period through the member page's bridge, and reads the D-day
 * marks from the calendar grid. A second test opens the page in body mode straight from an intent
 * and checks the muscle text.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.fragment.DiaryFragment;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.free.app.diet.object.ProfileObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The profile page gives BMI and the daily prescription; the member web page sets the D-day the calendar marks. */
@RunWith(RobolectricTestRunner.class)
public class BMICalculatorCaloriePrescriptionActivityTest {

    @Test
    public void theProfileGivesTheDaysTargetsAndTheWebSetsTheDday() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        Calendar c = Calendar.getInstance();
        DateObject today = new DateObject();
        today.setYear(c.get(Calendar.YEAR));
        today.setMonth(c.get(Calendar.MONTH));
        today.setDay(c.get(Calendar.DAY_OF_MONTH));
        // A diary row is written to today's table first, so the daily screen opens on a day that
        // has food.
        DBManager lunch = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(today));
        lunch.insertDailyRowData(com.evvalia.android.fragment.DiaryFragmentTest.row(today, 1, "비빔밥", 550));
        lunch.close();
        ActivityController<DailyActivity> pageController = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", today)).setup();
        DailyActivity page = pageController.get();
        page.findViewById(R.id.activity_daily_go_bmi_button).performClick();
        // The profile page is built from the intent the daily page's button actually started, so
        // its extras are the app's own.
        Activity bmi = Robolectric.buildActivity(BMICalculatorCaloriePrescriptionActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        bmi.findViewById(R.id.activity_bmi_save_button).performClick();   // no height, weight, birth year: refused
        assertEquals(bmi.getString(R.string.string_bmi_input_check), ShadowToast.getTextOfLatestToast());
        ((RadioGroup) bmi.findViewById(R.id.activity_bmi_sex_radiogroup)).check(R.id.activity_bmi_sex_f_radiobutton);
        ((RadioGroup) bmi.findViewById(R.id.activity_bmi_active_radiogroup)).check(R.id.activity_bmi_active_3_radiobutton);
        type(bmi, R.id.activity_bmi_byear_edittext, "1990");
        type(bmi, R.id.activity_bmi_stature_edittext, "165");
        type(bmi, R.id.activity_bmi_weight_edittext, "70");
        type(bmi, R.id.activity_bmi_goal_weight_edittext, "60");
        type(bmi, R.id.activity_bmi_goal_term_edittext, "3");   // months
        bmi.findViewById(R.id.activity_bmi_calc_button).performClick();
        // 70 kg / 1.65² = 70 / 2.7225 = 25.71, shown as 25.7.
        assertTrue(((TextView) bmi.findViewById(R.id.activity_bmi_result_textview)).getText().toString().startsWith("BMI 25.7 (비만)"));
        bmi.findViewById(R.id.activity_bmi_save_button).performClick();
        assertTrue(bmi.isFinishing());

        // need = 354 - 6.91 age + 1.25 (9.36 kg + 7.26 cm); 10 kg in 90 days is 856 kcal a day, 30% of it by exercise
        int age = c.get(Calendar.YEAR) - 1990 + 1;
        // Age counts the birth year itself, so 1990 gives one more than the year difference. The
        // float literals make parts of the sum float before it widens to double. With 70 kg and
        // 165 cm the bracket is 655.2 + 1197.9 = 1853.1, times 1.25 = 2316.4.
        double need = 354.0 - 6.91 * age + 1.25f * (9.36 * 70 + (165 * 0.01f) * 726f);
        // The daily deficit is 10 × 7700 / 90 = 855.6 kcal, and 257 kcal of exercise is added
        // back. The target is never below 1200.
        int target = Math.max(1200, (int) Math.round(need - 10 * 7700.0 / 90 + 257));
        ProfileObject profile = ProfileObject.getProfileObjectFileRead();
        assertEquals("70", profile.getWeight());
        assertEquals(String.valueOf(target), profile.getDay_target_cal());
        assertEquals("257", profile.getDay_exercise_cal());
        DBManager db = new DBManager(page, null);
        // The same target must also appear in today's profile row in the database, read by the
        // hyphenated date.
        assertEquals(target, db.selectProfileCalorie(DateUtil.getDateHyphen()).getDayTargetCal(), 0.1f);
        db.close();
        // The carbohydrate figure comes from need, not target: 65.5% of it divided by 4, the kcal
        // in a gram of carbohydrate.
        assertEquals(Math.round(0.655 * need / 4.0), App.USER_ONE_DAY_CARBO);
        // Pausing and resuming makes the daily screen read the saved target again. The header
        // shows it as "/" followed by the number.
        pageController.pause().resume();
        TestSupport.idle(1000);
        assertEquals("/" + target, ((TextView) page.findViewById(R.id.activity_daily_food_calorie_fix_textview)).getText().toString());

        // the member page (main screen's profile command) writes the goal period and the D-day through its bridge
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mHandler.sendEmptyMessage(41002);
        Activity member = TestSupport.nextActivity(2000);
        WebViewBridge bridge = (WebViewBridge) shadowOf((android.webkit.WebView) member.findViewById(R.id.activity_member_info_webview)).getJavascriptInterface("DietBridge");
        // Only the goal fields are edited in the JSON the page itself sent: 3 months becomes 5
        // with type D.
        bridge.setProfileJsonData(bridge.getProfileJsonData().replace("\"goal_term\":\"3\"", "\"goal_term\":\"5\"").replace("\"goal_term_type\":\"M\"", "\"goal_term_type\":\"D\""));
        // The D-day string is year, two-digit month and day 03 of the current month.
        bridge.setDietDday(String.format("%d%02d03", today.getYear(), today.getMonth() + 1));
        // The weight is unchanged, so writing the edited JSON kept the fields it did not touch.
        assertEquals("70", ProfileObject.getProfileObjectFileRead().getWeight());

        DiaryFragment calendar = new DiaryFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_fragment_layout, calendar).commitNow();
        GridView grid = calendar.getView().findViewById(R.id.activity_calendar_gridview);
        // The grid gets its adapter asynchronously, so the test waits in steps of 100 ms, up to 5
        // seconds.
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) TestSupport.idle(100);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;   // cells of last month before day 1
        // Day 1 sits at index first, so index first + 2 is day 3, where the start mark is.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(first + 2, null, grid).findViewById(R.id.view_day_d_day_start_imageview).getVisibility());
        // The end mark is expected on day 8, five days after the start, and not on day 7. This
        // matches a goal_term of 5 with type D.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(first + 7, null, grid).findViewById(R.id.view_day_d_day_end_imageview).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(first + 6, null, grid).findViewById(R.id.view_day_d_day_end_imageview).getVisibility());
    }

    /** The diary home's muscle row opens the page in "body" mode with the profile's sex and height. */
    @Test
    public void theBodyModeShowsTheMuscleAgainstItsStandardRange() throws Exception {
        TestSupport.phone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMICalculatorCaloriePrescriptionActivity.class)
                .putExtra(BMICalculatorCaloriePrescriptionActivity.LaunchOptionKey, "body")
                .putExtra(BMICalculatorCaloriePrescriptionActivity.GenderBundleKey, "M")
                .putExtra(BMICalculatorCaloriePrescriptionActivity.HeightBundleKey, "175")
                .putExtra(BMICalculatorCaloriePrescriptionActivity.SmmassCalBundleKey, 31.5f)
                .putExtra("INTENT_EXTRA_DATE_OBJECT", new DateObject());
        // The extras alone set the mode, sex, height and muscle mass, so no profile file is
        // needed.
        Activity bmi = Robolectric.buildActivity(BMICalculatorCaloriePrescriptionActivity.class, intent).setup().get();
        TextView body = bmi.findViewById(R.id.activity_bmi_body_textview);
        assertEquals(View.VISIBLE, body.getVisibility());
        // 1.75² × 22 = 67.375 kg. Then 67.375 × 0.43 = 28.97 shows as 29.0, and 67.375 × 0.53 =
        // 35.71 shows as 35.7.
        assertEquals("골격근량 31.5 (표준 29.0 ~ 35.7 kg)", body.getText().toString());   // 1.75² × 22 = 67.4 kg standard weight, 43–53%
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
