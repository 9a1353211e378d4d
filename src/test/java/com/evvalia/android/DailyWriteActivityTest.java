/*
 * Robolectric tests of the meal and exercise write screen opened from the one-day page, checked
 * against the local diary tables and the test HTTP server. Items are added through the food
 * picker's WebView bridge, using the JSON found in the data-cal attributes of the picker page's
 * HTML, which pickerRows extracts. The logged-in lunch test also sets a memo, a time and a photo,
 * confirms the save, checks the rows, the picture file and the server's attendance count, and then
 * deletes the meal from a fresh write screen. The exercise test runs without login and checks that
 * no time row is written. server() performs the raw GET or POST calls that both tests and
 * pickerRows rely on.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A meal written from the one-day page: items from the food picker, memo, time and photo, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class DailyWriteActivityTest {

    @Test
    public void aLunchIsCommittedPostedAndDeleted() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        // The member number comes from the clock, so each run uses a member the server has no
        // earlier records for. This is what makes the MEM_ATTEN value of "1" checked later
        // meaningful.
        String nick = String.valueOf(System.currentTimeMillis() % 1_000_000_000L);   // a member new to the stand-in
        App.setLogin("Dt_NickIdx=" + nick);
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(2);
        day.setDay(14);

        // the one-day page, as the calendar opens it; its lunch cell opens the write screen for kind 1
        Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day);
        Activity page = Robolectric.buildActivity(DailyActivity.class, pageIntent).setup().get();
        page.findViewById(R.id.activity_daily_cal_textview_afternoon).performClick();
        ActivityController<DailyWriteActivity> writer = Robolectric.buildActivity(DailyWriteActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        DailyWriteActivity write = writer.get();
        TestSupport.idle(1000);

        // Registering with no items or memo shows an alert with this message and writes nothing.
        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();   // nothing entered: refused
        assertEquals(write.getString(R.string.message_enter_contents), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // "add" opens the food picker page; two of its rows' buttons call the bridge
        write.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        Activity picker = TestSupport.nextActivity(1000);
        WebView web = picker.findViewById(R.id.activity_calorie_add_webview);
        // The bridge object the page calls under the JavaScript name DietBridge is fetched, so the
        // test can invoke registerCalories directly with each row's JSON.
        WebViewBridge bridge = (WebViewBridge) shadowOf(web).getJavascriptInterface("DietBridge");
        List<String> rows = pickerRows(shadowOf(web).getLastLoadedUrl());
        bridge.registerCalories(rows.get(0));
        bridge.registerCalories(rows.get(1));
        picker.finish();
        // With the picker finished, the write screen is cycled through pause and resume so that
        // its resume path runs before the memo, time and photo are set.
        writer.pause().resume();
        TestSupport.idle(1000);

        EditText memo = write.findViewById(R.id.activity_daily_write_edittext);
        memo.requestFocus();
        memo.setText("반 공기만");
        write.findViewById(R.id.activity_daily_write_cal_time_textview).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set to 12:30 and confirmed with the positive button. It comes back below as
        // the name of the kind-402 row.
        time.updateTime(12, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        write.findViewById(R.id.activity_daily_write_add_picture_button).performClick();
        Intent pick = shadowOf(write).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lunch.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picture popup's result is simulated by delivering a JPEG written to the cache
        // directory under the popup's file key.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, photo));

        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save finishes asynchronously, so the test waits in steps of idle(100), at most 100
        // times, for the screen to finish.
        for (int i = 0; i < 100 && !write.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(write.isFinishing());

        DBManager db = new DBManager(page, DBManager.getTableName(day));
        String date = DBManager.getQueryDateName(day);
        assertEquals(2, db.selectDailyRow(date, 1).size());
        // The two picker rows are stored as two kind-1 rows, whose calories add up to 590.
        assertEquals(590, db.selectDailySumFoodCalorie(date), 0.1);
        assertEquals("반 공기만", db.selectDailyRow(date, 301).get(0).getRegName());
        assertEquals("12:30", db.selectDailyRow(date, 402).get(0).getRegName());
        db.close();
        // The meal photo is copied into the picture directory under the query date followed by
        // "_1".
        File picture = new File(App.getDirPicturePath(), date + "_1");
        assertTrue(picture.exists());
        assertTrue(server("V4/a/api/member/newmember_grade_info.asp", "Dt_NickIdx=" + nick).contains("\"MEM_ATTEN\":\"1\""));   // the sync counted

        // delete from a new write screen for the same meal
        writer = Robolectric.buildActivity(DailyWriteActivity.class, writer.getIntent()).setup();
        TestSupport.idle(1000);
        writer.get().findViewById(R.id.activity_community_write_delete_imagebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(2000);
        db = new DBManager(page, DBManager.getTableName(day));
        assertEquals(0, db.selectDailyRow(date, 1).size());
        assertEquals(0, db.selectDailyRow(date, 301).size());
        db.close();
        assertFalse(picture.exists());
        // The delete request asks for the meal again. A DELETED count of 0 means the screen's own
        // delete had already removed it on the server.
        assertTrue(server("V4/a/api/diary/diary_calorie_delete.asp", "Dt_NickIdx=" + nick + "&diary_day=20250314&diary_gubun=2")
                .contains("\"DELETED\":0"));   // the stand-in no longer holds it
    }

    /** Exercise (key 4) has no meal time; without login the entry stays on the phone: rows of kind 4 and 304. */
    @Test
    public void anExerciseWithoutLoginIsKeptOnThePhoneWithoutATime() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        App.setLogin(null);
        DateObject day = new DateObject();
        day.setYear(2025);
        day.setMonth(2);
        day.setDay(15);
        Activity page = Robolectric.buildActivity(DailyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("INTENT_EXTRA_DATE_OBJECT", day)).setup().get();
        page.findViewById(R.id.activity_daily_cal_textview_sport).performClick();
        DailyWriteActivity write = Robolectric.buildActivity(DailyWriteActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestSupport.idle(1000);
        // Exercise hides the time field, so no 401 to 406 time row can be written.
        assertEquals(android.view.View.GONE, write.findViewById(R.id.activity_daily_write_cal_time_textview).getVisibility());

        write.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        Activity picker = TestSupport.nextActivity(1000);
        WebView web = picker.findViewById(R.id.activity_calorie_add_webview);
        List<String> rows = pickerRows(shadowOf(web).getLastLoadedUrl());
        WebViewBridge bridge = (WebViewBridge) shadowOf(web).getJavascriptInterface("DietBridge");
        // This row works out to 3 kcal a minute for 30 minutes, which is the 90 kcal checked on
        // the first kind-4 row below.
        bridge.registerCalories(rows.get(0));   // walking: 3 kcal a minute, 30 minutes
        bridge.registerCalories(rows.get(1));
        EditText memo = write.findViewById(R.id.activity_daily_write_edittext);
        memo.requestFocus();
        memo.setText("저녁 산책");
        write.findViewById(R.id.activity_community_write_register_imagebutton).performClick();
        // Without login there is no server call, and the test waits at most 30 rounds of idle(100)
        // for the screen to finish.
        for (int i = 0; i < 30 && !write.isFinishing(); i++) TestSupport.idle(100);
        assertTrue(write.isFinishing());

        DBManager db = new DBManager(page, DBManager.getTableName(day));
        String date = DBManager.getQueryDateName(day);
        assertEquals(2, db.selectDailyRow(date, 4).size());
        assertEquals(90f, db.selectDailyRow(date, 4).get(0).getRegCalorie(), 0.01f);
        assertEquals(0f, db.selectDailySumFoodCalorie(date), 0f);   // exercise is not food
        assertEquals("저녁 산책", db.selectDailyRow(date, 304).get(0).getRegName());
        // Kinds 401 to 406 hold time rows, and all of them stay empty for exercise.
        for (int kind = 401; kind <= 406; kind++) assertTrue(db.selectDailyRow(date, kind).isEmpty());
        db.close();
    }

    /** The JSON that the picker page's row buttons hand to DietBridge.registerCalories. */
    private static List<String> pickerRows(String url) throws Exception {
        // The host part of the page URL is cut off at "V4/" so that the page is fetched from the
        // local server. A URL without "V4/" makes indexOf return -1, and substring then throws.
        Matcher m = Pattern.compile("data-cal=\"([^\"]*)\"").matcher(server(url.substring(url.indexOf("V4/")), null));
        List<String> rows = new ArrayList<>();
        while (m.find()) rows.add(m.group(1).replace("&quot;", "\"").replace("&amp;", "&"));
        return rows;
    }

    private static String server(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestSupport.SERVER_PORT + "/" + path).openConnection();
        // setDoOutput switches the request to POST with the form as its UTF-8 body. A null form
        // sends a plain GET.
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an error status, which fails the calling test.
        // Otherwise the whole body is read and decoded as UTF-8.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
