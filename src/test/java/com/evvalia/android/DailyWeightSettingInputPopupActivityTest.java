/*
 * Robolectric tests that record a day's weight and body-fat percentage through two routes and
 * check both the stored diary rows and the displayed values. The first test drives the one-day
 * page: its weight button opens the input popup, and its body-fat button is refused until a
 * profile weight exists, so the BMI profile page is filled in first. The second test drives the
 * main home pager's body-data row for yesterday, which opens the BMI page for a result that is
 * then handed back to the main activity. Both tests end in the shared
 * assertWeightAndBodyFatPercent helper, which reads the day's table directly.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.fragment.DailyDetailV3PeriodAndMissionsTest;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Weight, then body fat in %, entered from the diary home and from the one-day page into rows of kind 100 and 102. */
@RunWith(RobolectricTestRunner.class)
public class DailyWeightSettingInputPopupActivityTest {

    @Test
    public void weightAndBodyFatAreStoredForTheDay() throws Exception {
        TestSupport.phone();
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(4);
        day.setDay(2);
        ActivityController<DailyActivity> pageController = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup();
        DailyActivity page = pageController.get();
        TestSupport.idle(500);

        // The body-fat button needs a profile weight, and none has been saved yet, so it shows a
        // toast and starts nothing.
        page.findViewById(R.id.activity_daily_bfmass_imagebutton).performClick();   // no profile weight yet: refused
        assertEquals(page.getString(R.string.message_prev_bmi_go), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.activity_daily_now_weight_imagebutton).performClick();
        Activity popup = Robolectric.buildActivity(DailyWeightSettingInputPopupActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Pressing confirm with an empty text field keeps the popup open and shows a toast.
        popup.findViewById(R.id.activity_input_con_button).performClick();   // an empty entry is refused
        assertEquals("입력해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isFinishing());
        ((EditText) popup.findViewById(R.id.activity_dairy_popup_edittext)).setText("61.5");
        popup.findViewById(R.id.activity_input_con_button).performClick();
        assertTrue(popup.isFinishing());

        // the profile page (the page's own button) gives the profile weight that muscle and fat need
        page.findViewById(R.id.activity_daily_go_bmi_button).performClick();
        // Saving the profile weight of 62 is what unlocks the body-fat button; the day's own
        // weight of 61.5 is stored separately.
        Activity bmi = Robolectric.buildActivity(BMICalculatorCaloriePrescriptionActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) bmi.findViewById(R.id.activity_bmi_byear_edittext)).setText("1990");
        ((EditText) bmi.findViewById(R.id.activity_bmi_stature_edittext)).setText("165");
        ((EditText) bmi.findViewById(R.id.activity_bmi_weight_edittext)).setText("62");
        bmi.findViewById(R.id.activity_bmi_save_button).performClick();
        // The page is paused and resumed so that its resume path runs after the profile has been
        // saved, before the body-fat button is pressed again.
        pageController.pause().resume();
        TestSupport.idle(500);

        page.findViewById(R.id.activity_daily_bfmass_imagebutton).performClick();
        Intent fatIntent = shadowOf(page).getNextStartedActivity();
        // The same popup class serves both inputs; the INTENT_POPUP_TYPE extra selects the
        // body-fat mode.
        assertEquals("POPUP_TYPE_BFMASS", fatIntent.getStringExtra("INTENT_POPUP_TYPE"));
        popup = Robolectric.buildActivity(DailyWeightSettingInputPopupActivity.class, fatIntent).setup().get();
        // Tapping the unit image switches the input from kg to %, so the 24 that follows is stored
        // as a percentage with unit "0".
        popup.findViewById(R.id.activity_dairy_popup_perkg_imageview).performClick();   // kg -> %
        ((EditText) popup.findViewById(R.id.activity_dairy_popup_perkg_edittext)).setText("24");
        popup.findViewById(R.id.activity_input_con_button).performClick();
        assertTrue(popup.isFinishing());

        assertWeightAndBodyFatPercent(day, 61.5f, 24f);

        pageController.pause().resume();
        TestSupport.idle(500);
        assertEquals("61.5", ((TextView) page.findViewById(R.id.activity_daily_now_weight_kg_textview)).getText().toString());
        // The kg value comes from the day's weight, not the profile weight: 61.5 × 24% = 14.76,
        // which shows as 14.8. With the profile weight of 62 it would be 14.88, which shows as
        // 14.9.
        assertEquals("14.8(24.0%)", ((TextView) page.findViewById(R.id.activity_daily_bfmass_textview)).getText().toString());
    }

    @Test
    public void theHomesBodyButtonsRecordTheWeightAndBodyFatOfTheDayShown() throws Exception {
        TestSupport.phone();
        ViewPager home = DailyDetailV3PeriodAndMissionsTest.home();
        MainActivity main = (MainActivity) home.getContext();
        while (shadowOf(main).getNextStartedActivity() != null) ;   // what the main screen opened by itself
        home.setCurrentItem(home.getCurrentItem() - 1, false);   // yesterday
        TestSupport.idle(200);
        DateObject day = new DateObject();
        // The expected day is rebuilt from the calendar one day back. Calendar.MONTH is
        // zero-based, the same as the month field that DateObject takes here.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        day.setYear(c.get(Calendar.YEAR));
        day.setMonth(c.get(Calendar.MONTH));
        day.setDay(c.get(Calendar.DAY_OF_MONTH));

        // 체중 입력: the profile page in "profile" mode saves the profile and the day's weight
        DailyDetailV3PeriodAndMissionsTest.row(home, 0).findViewById(R.id.bodydataLayoutWeightLayout).performClick();
        // The activity is started for a result, so the intent is kept and passed back to
        // receiveResult once the BMI page has finished.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        Activity bmi = Robolectric.buildActivity(BMICalculatorCaloriePrescriptionActivity.class, opened.intent).setup().get();
        ((EditText) bmi.findViewById(R.id.activity_bmi_byear_edittext)).setText("1990");
        ((EditText) bmi.findViewById(R.id.activity_bmi_stature_edittext)).setText("165");
        ((EditText) bmi.findViewById(R.id.activity_bmi_weight_edittext)).setText("63.2");
        bmi.findViewById(R.id.activity_bmi_save_button).performClick();
        assertTrue(bmi.isFinishing());
        // Sending RESULT_OK back to main lets the home row refresh from the saved data before the
        // next click.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        TestSupport.idle(300);

        // 체지방 입력: "body" mode takes the % value; an empty one is refused
        DailyDetailV3PeriodAndMissionsTest.row(home, 0).findViewById(R.id.bodydataLayoutBfmassValueLayout).performClick();
        opened = shadowOf(main).getNextStartedActivityForResult();
        bmi = Robolectric.buildActivity(BMICalculatorCaloriePrescriptionActivity.class, opened.intent).setup().get();
        bmi.findViewById(R.id.activity_bmi_save_button).performClick();
        // In body mode, an empty body-fat field is refused with this toast and the page stays
        // open.
        assertEquals(bmi.getString(R.string.string_popup_daily_bfmass_input), ShadowToast.getTextOfLatestToast());
        assertFalse(bmi.isFinishing());
        ((EditText) bmi.findViewById(R.id.activity_bmi_body_edittext)).setText("24");
        bmi.findViewById(R.id.activity_bmi_save_button).performClick();
        assertTrue(bmi.isFinishing());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        TestSupport.idle(300);

        assertWeightAndBodyFatPercent(day, 63.2f, 24f);
        View row = DailyDetailV3PeriodAndMissionsTest.row(home, 0);
        assertEquals("63.2kg", DailyDetailV3PeriodAndMissionsTest.text(row, R.id.bodydataLayoutWeightValueKG));
        // 63.2 × 24% = 15.168, which shows as 15.2kg next to the stored 24.0%.
        assertEquals("15.2kg", DailyDetailV3PeriodAndMissionsTest.text(row, R.id.bodydataLayoutBfmassValueKG));
        assertEquals("(24.0%)", DailyDetailV3PeriodAndMissionsTest.text(row, R.id.bodydataLayoutBfmassValuePercentage));
    }

    /** The day's kind-100 weight row and its kind-102 body-fat row, kept in % (unit "0"). */
    private static void assertWeightAndBodyFatPercent(DateObject day, float weight, float fatPercent) {
        // The helper opens the day's own table, looks up the weight, then takes the first kind-102
        // row. get(0) fails the test with an exception if no body-fat row was written.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(day));
        String date = DBManager.getQueryDateName(day);
        assertEquals(weight, db.selectDailyWeight(date), 0.01f);
        DBDiaryRowObject fat = db.selectDailyRow(date, 102).get(0);
        assertEquals(fatPercent, fat.getRegCalorie(), 0.01f);
        assertEquals("0", fat.getRegUnit());
        db.close();
    }
}
