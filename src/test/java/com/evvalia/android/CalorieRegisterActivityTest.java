/*
 * Drives the calorie register screen end to end. A meal screen's add button opens the add screen,
 * and that screen's web bridge call startActivityRegisterCalorie(kind, id) opens the register
 * screen for one food, exercise or hand-entered item. Each test reads and edits the title, unit,
 * gram and kcal fields and presses a register button. It then checks the diary rows that
 * CalorieAddActivityTest.staged returns for the same date and kind, the server's food listing, or
 * a stored favourite. Each new screen is taken with TestSupport.nextActivity, and TestSupport.idle
 * waits come after each step that loads or saves, before its results are read.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.android.bridge.WebViewBridgeCalorieTest;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** One item's amount and unit (CalorieRegisterActivity, food data from the stand-in), then editing the entry. */
@RunWith(RobolectricTestRunner.class)
public class CalorieRegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    /**
     * Returns an EditText's current text by view id. The cast throws ClassCastException if the id
     * names another kind of view, so it is used only on the register screen's input fields.
     */
    static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void amountAndUnitOfAFoodThenEditingTheEntry() throws Exception {
        // The same date and meal kind 0 open the meal screen and later look up the staged rows, so
        // the two must match.
        DateObject date = CalorieAddActivityTest.day(2024, 3, 9);
        ActivityController<DailyWriteActivity> meal = CalorieAddActivityTest.mealController(date, 0);
        meal.get().findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        Activity add = TestSupport.nextActivity(2000);
        CalorieAddActivityTest.bridge(add, R.id.activity_calorie_add_webview).startActivityRegisterCalorie(0, 103);   // 김치찌개 1그릇 400g 205kcal
        Activity reg = TestSupport.nextActivity(2000);
        assertEquals(CalorieRegisterActivity.class, reg.getClass());
        // The wait lets the food's data reach the fields before they are checked.
        TestSupport.idle(1500);
        assertEquals("김치찌개", text(reg, R.id.activity_calorie_register_title_edittext));
        assertEquals("400", text(reg, R.id.activity_calorie_register_gram_edittext));
        assertEquals("205", text(reg, R.id.activity_calorie_register_kcal_edittext));

        reg.findViewById(R.id.activity_calorie_register_unit_edittext).performClick();          // unit list: pick "1/2"
        Activity units = TestSupport.nextActivity(2000);
        ListView list = units.findViewById(R.id.activity_calorie_unit_popup_listview);
        // Row index 2 of the unit popup is the "1/2" entry, as the next assertion confirms. The
        // popup answers back into reg, so the fields are read from reg and not from units.
        shadowOf(list).performItemClick(2);
        assertEquals("1/2", text(reg, R.id.activity_calorie_register_unit_edittext));
        // Half a unit is 400 g × 1/2 = 200 g, and 205 kcal × 200 / 400 = 102.5 kcal, which the
        // screen shows as 102.
        assertEquals("200", text(reg, R.id.activity_calorie_register_gram_edittext));
        assertEquals("102", text(reg, R.id.activity_calorie_register_kcal_edittext));
        reg.findViewById(R.id.activity_calorie_register_gram_next_imagebutton).performClick();  // +10 g
        // 200 + 10 gives 210 g, and kcal is rescaled from the whole 400 g unit: 205 × 210 / 400 =
        // 107.625. The field shows 107, so the fraction is dropped, not rounded up.
        assertEquals("210", text(reg, R.id.activity_calorie_register_gram_edittext));
        assertEquals("107", text(reg, R.id.activity_calorie_register_kcal_edittext));       // 205 * 210 / 400

        ((EditText) reg.findViewById(R.id.activity_calorie_register_kcal_edittext)).setText("");
        reg.findViewById(R.id.activity_calorie_register_kcal_reg_imagebutton).performClick();   // no kcal: refused
        // The refusal is an alert dialog, and nothing is staged for this date and kind, so an
        // empty kcal field blocks the save completely.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, CalorieAddActivityTest.staged(date, 0).size());
        // The refusal dialog is closed before the second try so that it does not stay over the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) reg.findViewById(R.id.activity_calorie_register_kcal_edittext)).setText("107");
        reg.findViewById(R.id.activity_calorie_register_kcal_reg_imagebutton).performClick();
        TestSupport.idle(500);
        // One successful save closes both the register screen and the add screen under it, which
        // leaves the meal screen on top.
        assertTrue(reg.isFinishing());
        assertTrue(add.isFinishing());
        List<DBDiaryRowObject> rows = CalorieAddActivityTest.staged(date, 0);
        assertEquals(1, rows.size());
        // The row keeps the unit fraction (0.5) with the food's own unit name, RegQuantity keeps
        // the grams (210), and RegCalorie keeps the shown kcal (107).
        assertEquals(0.5f, rows.get(0).getRegFoodQuantity(), 0.001);
        assertEquals("그릇", rows.get(0).getRegFoodQuantityUnit());
        assertEquals(210f, rows.get(0).getRegQuantity(), 0.001);
        assertEquals(107f, rows.get(0).getRegCalorie(), 0.001);

        meal.pause().resume();                                  // back on the meal: the row is listed; tap it to edit
        TestSupport.idle(1000);
        RecyclerView listView = meal.get().findViewById(R.id.activity_daily_recyclerview);   // laid out by hand: it sits at height 0 here
        // Without a measure and layout pass the RecyclerView creates no view holders, so
        // findViewHolderForAdapterPosition(0) would return null.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(0);
        // Clicking the row's root view opens the register screen again, this time for the saved
        // row.
        holder.itemView.findViewById(R.id.row_root).performClick();
        Activity edit = TestSupport.nextActivity(2000);
        assertEquals(CalorieRegisterActivity.class, edit.getClass());
        TestSupport.idle(1500);
        // The edit screen loads the 210 g from the stored row, not the food's 400 g default.
        assertEquals("210", text(edit, R.id.activity_calorie_register_gram_edittext));
        edit.findViewById(R.id.activity_calorie_register_gram_prev_imagebutton).performClick();  // -10 g
        // Saving from the edit screen updates the same row: the count stays at 1 and the grams go
        // back to 200.
        edit.findViewById(R.id.activity_calorie_register_kcal_reg_imagebutton).performClick();
        TestSupport.idle(500);
        rows = CalorieAddActivityTest.staged(date, 0);
        assertEquals(1, rows.size());
        assertEquals(200f, rows.get(0).getRegQuantity(), 0.001);
        // 205 × 200 / 400 = 102.5, and the tolerance of 1 accepts the value however the edited
        // save rounds it.
        assertEquals(102f, rows.get(0).getRegCalorie(), 1);
    }

    /**
     * Sets a field's text without any focus change, unlike typeAndLeave, so listeners that act
     * only when the field loses focus do not run.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** A food typed in by hand goes into the entry and is sent to the server, which then lists it. */
    @Test
    public void aSelfEnteredFoodIsAddedAndUploaded() throws Exception {
        DateObject date = CalorieAddActivityTest.day(2024, 3, 10);
        DailyWriteActivity meal = CalorieAddActivityTest.meal(date, 2);
        meal.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        Activity add = TestSupport.nextActivity(2000);
        CalorieAddActivityTest.bridge(add, R.id.activity_calorie_add_webview).startActivityRegisterCalorie(2, 0);   // "직접 입력"
        Activity reg = TestSupport.nextActivity(2000);
        TestSupport.idle(500);
        // The nanoTime suffix keeps the name apart from entries made by earlier runs, so the
        // server search below finds exactly this one.
        String name = "우리집김밥" + System.nanoTime() % 100000;

        // Unit, gram and kcal are filled but the title is left empty, so the next save can only
        // fail on the missing name.
        type(reg, R.id.activity_calorie_register_unit_edittext, "1");
        type(reg, R.id.activity_calorie_register_gram_edittext, "250");
        type(reg, R.id.activity_calorie_register_kcal_edittext, "420");
        reg.findViewById(R.id.activity_calorie_register_kcal_reg_imagebutton).performClick();   // no name: refused
        // The refusal must carry the food-name string resource, not a kcal or amount message.
        assertEquals(reg.getString(R.string.message_input_foodname), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        type(reg, R.id.activity_calorie_register_title_edittext, name);
        type(reg, R.id.activity_calorie_register_self_carbo_edittext, "61.25");
        type(reg, R.id.activity_calorie_register_self_prot_edittext, "12");
        reg.findViewById(R.id.activity_calorie_register_kcal_reg_imagebutton).performClick();
        // Polls up to 50 times with idle(100) until the screen closes, because this save also
        // sends the food to the server. The assertion that follows fails if the screen never
        // closes.
        for (int i = 0; i < 50 && !reg.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(reg.isFinishing());

        List<DBDiaryRowObject> rows = CalorieAddActivityTest.staged(date, 2);
        assertEquals(1, rows.size());
        assertEquals(name, rows.get(0).getRegName());
        assertEquals(420f, rows.get(0).getRegCalorie(), 0.001);
        assertEquals(250f, rows.get(0).getRegQuantity(), 0.001);
        // A hand-entered food is stored with CMS id 0 instead of a catalogue id.
        assertEquals(0, rows.get(0).getRegCmsId());
        assertEquals(61.25f, rows.get(0).getRegFoodCarbo(), 0.001);

        // Searches the server's diary-food page by type 2 and this run's name. addButtons returns
        // one entry per listed item, and each entry carries the item's data.
        String listed = CalorieAddActivityTest.page("http://127.0.0.1:8765/V4/a/calorie/diary-food.asp?type=2&keyword=" + name);
        List<String> found = CalorieAddActivityTest.addButtons(listed);
        assertEquals(1, found.size());
        // Locally the carbohydrate stays 61.25 as typed (asserted above), while the server copy
        // holds 61.3.
        assertTrue(found.get(0), found.get(0).contains("\"CARBOHYDRATE\":\"61.3\""));   // sent rounded to one decimal
    }

    /**
     * Sets the text, then calls the field's own focus listener with hasFocus false, as leaving the
     * field would, so work tied to losing focus runs. It throws NullPointerException if the field
     * has no focus listener.
     */
    static void typeAndLeave(Activity a, int id, String value) {
        EditText field = a.findViewById(id);
        field.setText(value);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /** An exercise's amount is rated by its own tab's row, and a hand-entered one keeps the kcal typed before its minutes. */
    @Test
    public void exerciseAmountsAreRatedOnTheTabShown() throws Exception {
        DateObject date = CalorieAddActivityTest.day(2024, 3, 12);
        DailyWriteActivity workout = CalorieAddActivityTest.meal(date, 4);
        workout.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        Activity add = TestSupport.nextActivity(2000);
        CalorieAddActivityTest.bridge(add, R.id.activity_calorie_add_webview).startActivityRegisterCalorie(4, 207);   // 버피: 1 kcal a set, 10 kcal a minute
        Activity reg = TestSupport.nextActivity(2000);
        TestSupport.idle(1500);
        reg.findViewById(R.id.activity_calorie_register_unit_edittext).performClick();   // the set list: pick 3 sets
        shadowOf((ListView) TestSupport.nextActivity(2000).findViewById(R.id.activity_calorie_unit_popup_listview)).performItemClick(3);
        assertEquals("30", text(reg, R.id.activity_calorie_register_gram_edittext));
        // The time option makes the amount field minutes, rated at the exercise's 10 kcal a
        // minute: 20 minutes × 10 = 200 kcal.
        reg.findViewById(R.id.activity_calorie_register_sports_self_input_unit_option_time_imagebutton).performClick();
        typeAndLeave(reg, R.id.activity_calorie_register_gram_edittext, "20");
        assertEquals("200", text(reg, R.id.activity_calorie_register_kcal_edittext));

        // The same add screen's bridge is called again, this time with item 0, and opens a second
        // register screen for a hand-entered exercise.
        CalorieAddActivityTest.bridge(add, R.id.activity_calorie_add_webview).startActivityRegisterCalorie(4, 0);   // "직접 입력"
        Activity own = TestSupport.nextActivity(2000);
        TestSupport.idle(500);
        // The kcal field is filled and left before the minutes field. The assertion then requires
        // the typed 150 to survive the later minutes entry unchanged.
        typeAndLeave(own, R.id.activity_calorie_register_kcal_edittext, "150");
        typeAndLeave(own, R.id.activity_calorie_register_gram_edittext, "30");
        assertEquals("150", text(own, R.id.activity_calorie_register_kcal_edittext));
    }

    /** From the favourites tab: the item screen shows the saved amount; "수정" rewrites the favourite, not the meal. */
    @Test
    public void aFavouriteIsEditedFromTheFavouritesTab() throws Exception {
        DateObject date = CalorieAddActivityTest.day(2024, 3, 11);
        DailyWriteActivity meal = CalorieAddActivityTest.meal(date, 0);
        // This button opens the add screen from the favourites side instead of the plain add
        // button.
        meal.findViewById(R.id.activity_daily_write_mycal_btn).performClick();
        Activity add = TestSupport.nextActivity(2000);
        // Stores a favourite for kind 0 and food 101 with 0.5 of the unit, 105 g, 150 kcal and
        // 32.75, and returns its local index. The JSON passes that index as LOCALIDX so the
        // register screen edits this exact favourite.
        int idx = WebViewBridgeCalorieTest.favourite(0, 101, "쌀밥", 0.5f, "공기", null, null, 105, 150, 32.75f);
        CalorieAddActivityTest.bridge(add, R.id.activity_calorie_add_webview).startActivityRegisterMyCalorie(
                "{\"DIARYTYPE\":\"0\",\"FETYPE\":\"F\",\"LIST\":[{\"LOCALIDX\":\"" + idx + "\",\"CMS_DB_ID\":\"101\",\"NAME\":\"쌀밥\",\"CAL\":\"150\"}]}");
        Activity reg = TestSupport.nextActivity(2000);
        TestSupport.idle(1500);
        // The saved 0.5 is shown as "1/2", and the saved grams and kcal reload unchanged.
        assertEquals("1/2", text(reg, R.id.activity_calorie_register_unit_edittext));
        assertEquals("105", text(reg, R.id.activity_calorie_register_gram_edittext));
        assertEquals("150", text(reg, R.id.activity_calorie_register_kcal_edittext));
        // 105 + 10 = 115 g. A full unit is 210 g and 300 kcal, twice the saved half, so 300 × 115
        // / 210 = 164.28…, shown as 164.
        reg.findViewById(R.id.activity_calorie_register_gram_next_imagebutton).performClick();
        assertEquals("164", text(reg, R.id.activity_calorie_register_kcal_edittext));       // 300 kcal per 210 g, for 115 g
        // The favourite's own register button is pressed here, not the kcal one, and it is the one
        // that closes the screen with the "modified" toast.
        reg.findViewById(R.id.activity_calorie_register_mycalorie_reg_imagebutton).performClick();
        TestSupport.idle(300);
        assertTrue(reg.isFinishing());
        assertEquals(reg.getString(R.string.message_mycal_modifyed), ShadowToast.getTextOfLatestToast());
        // DBManager opened with a null table name reads the favourite back by its index, and is
        // closed right after.
        DBManager db = new DBManager(reg, null);
        DBNewMyCalorieRowObject saved = db.selectMyCalroieIdx(idx);
        db.close();
        assertEquals(115f, saved.getRegCommon_count(), 0.001);
        assertEquals(164f, saved.getRegCommon_calorie(), 0.001);
        // The meal for this date stays empty, so editing a favourite stages no diary row.
        assertEquals(0, CalorieAddActivityTest.staged(date, 0).size());
    }
}
