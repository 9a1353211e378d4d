/*
 * Sends a correction request for dictionary food 106 and checks that the server counted it. The
 * test logs in, then opens the food's item screen through the add page bridge and its correction
 * menu item. It picks the second reason from the popup list and returns a small JPEG as the picker
 * result. Text that is too short is refused with an alert. The real text is sent, and the test
 * polls until the screen closes. MODIFY_REQ_COUNT from food_calorie.asp must then be exactly one
 * higher than before the request.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A correction request for a dictionary food, from its item screen: menu, photo and at least 2 characters. */
@RunWith(RobolectricTestRunner.class)
public class CalorieModifyReqActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    @Test
    public void aCorrectionRequestReachesTheServer() throws Exception {
        // nanoTime % 10000 changes the nick index from run to run.
        App.setLogin("Dt_NickIdx=" + (710000 + System.nanoTime() % 10000));   // as the login page leaves it
        // The count is read straight from the server before anything is sent.
        String before = CalorieAddActivityTest.page("http://127.0.0.1:8765/V4/a/api/food_calorie.asp?idx=106&jp=A7");
        DailyWriteActivity meal = CalorieAddActivityTest.meal(CalorieAddActivityTest.day(2024, 5, 3), 0);
        meal.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        CalorieAddActivityTest.bridge(TestSupport.nextActivity(2000), R.id.activity_calorie_add_webview).startActivityRegisterCalorie(0, 106);
        Activity reg = TestSupport.nextActivity(2000);
        // Lets the item screen load the food before its menu is used.
        TestSupport.idle(1500);
        // The correction request is a menu item on the item screen, not a button.
        shadowOf(reg).clickMenuItem(R.id.activity_calorie_register_modify_req_menu_button);
        Activity req = TestSupport.nextActivity(2000);
        assertEquals(CalorieModifyReqActivity.class, req.getClass());

        req.findViewById(R.id.activity_calorie_modify_req_top_menu_layout).performClick();
        Activity menu = TestSupport.nextActivity(2000);
        // Position 1 of the popup list is the reason 영양소 정보 오류, which then shows on the request
        // screen.
        shadowOf((ListView) menu.findViewById(R.id.activity_calorie_unit_popup_listview)).performItemClick(1);
        assertEquals("영양소 정보 오류", ((TextView) req.findViewById(R.id.activity_calorie_modify_req_add_menu_textview)).getText().toString());

        req.findViewById(R.id.activity_calorie_modify_req_top_button_layout).performClick();   // a photo from the picker
        Intent pick = shadowOf(req).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo comes back as a File extra under CommunityPicturePopupActivity's key, not as a
        // Uri.
        shadowOf(req).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, photo));

        EditText text = req.findViewById(R.id.activity_calorie_modify_req_edittext);
        // Spaces around the character do not get it past the two-character rule.
        text.setText(" 단 ");                                          // one character: refused
        req.findViewById(R.id.activity_calorie_modify_req_register_imagebutton).performClick();
        assertEquals(req.getString(R.string.message_calorie_modify_empty_all), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        text.setText("단백질이 6.3g보다 많아요");
        req.findViewById(R.id.activity_calorie_modify_req_register_imagebutton).performClick();
        // Polls for up to 50 × 100 ms = 5 s while the request is sent, and stops as soon as the
        // screen starts finishing.
        for (int i = 0; i < 50 && !req.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(req.isFinishing());
        assertEquals(req.getString(R.string.message_calorie_modify_complete), ShadowToast.getTextOfLatestToast());
        String after = CalorieAddActivityTest.page("http://127.0.0.1:8765/V4/a/api/food_calorie.asp?idx=106&jp=A7");
        // One request adds exactly one to the server's count.
        assertEquals(count(before) + 1, count(after));
    }

    static int count(String foodCalorie) throws Exception {
        // Reads the MODIFY_REQ_COUNT integer from the food_calorie.asp JSON.
        return new org.json.JSONObject(foodCalorie).getInt("MODIFY_REQ_COUNT");
    }
}
