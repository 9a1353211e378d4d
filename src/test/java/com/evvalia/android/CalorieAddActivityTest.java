package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** B1: the diary entry screen searches the calorie pages; the page's "add" buttons hand rows to the open entry. */
@RunWith(RobolectricTestRunner.class)
public class CalorieAddActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    static DateObject day(int y, int m, int d) {
        DateObject date = new DateObject();
        date.setYear(y);
        date.setMonth(m);
        date.setDay(d);
        return date;
    }

    /** The open meal screen (A3) for a date and meal kind, as the diary home starts it. */
    static DailyWriteActivity meal(DateObject date, int kind) throws Exception {
        return mealController(date, kind).get();
    }

    static ActivityController<DailyWriteActivity> mealController(DateObject date, int kind) throws Exception {
        Intent intent = new Intent(TestSupport.phone(), DailyWriteActivity.class)
                .putExtra(DailyWriteActivity.INTENT_EXTRA_DATE_OBJECT, date)
                .putExtra(DailyWriteActivity.INTENT_EXTRA_KEY_OBJECT, kind);
        ActivityController<DailyWriteActivity> write = Robolectric.buildActivity(DailyWriteActivity.class, intent).setup();
        TestSupport.idle(500);
        return write;
    }

    /** The bridge the activity gave its web view, which the page's script calls as DietBridge. */
    static WebViewBridge bridge(Activity activity, int webViewId) {
        WebView web = activity.findViewById(webViewId);
        return (WebViewBridge) shadowOf(web).getJavascriptInterface("DietBridge");
    }

    /** The page the web view shows, fetched from the server stand-in. */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {   // a web view sends the URL percent-encoded
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The JSON each "add" button of the picker page passes to DietBridge.registerCalories. */
    static List<String> addButtons(String html) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("data-cal=\"([^\"]*)\"").matcher(html);
        while (m.find()) out.add(m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        return out;
    }

    static List<DBDiaryRowObject> staged(DateObject date, int kind) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(date));
        List<DBDiaryRowObject> rows = db.selectDailyRowDumpData(DBManager.getQueryDateName(date), kind);
        db.close();
        return rows;
    }

    @Test
    public void searchedExercisesGoIntoTheOpenEntry() throws Exception {
        DateObject date = day(2024, 2, 5);
        DailyWriteActivity write = meal(date, 4);
        ((EditText) write.findViewById(R.id.activity_daily_write_search_edittext)).setText("기");
        write.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        Activity add = TestSupport.nextActivity(2000);
        assertEquals(CalorieAddActivity.class, add.getClass());
        String url = shadowOf((WebView) add.findViewById(R.id.activity_calorie_add_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("diary-sports.asp?type=4&keyword=기&schtag=exercise"));

        List<String> buttons = addButtons(page(url));      // 걷기, 달리기
        assertEquals(2, buttons.size());
        WebViewBridge bridge = bridge(add, R.id.activity_calorie_add_webview);
        bridge.registerCalories("{\"DIARYTYPE\":\"4\",\"LIST\":[]}");   // no FETYPE: refused, nothing added
        assertEquals(0, staged(date, 4).size());
        for (String button : buttons) bridge.registerCalories(button);

        List<DBDiaryRowObject> rows = staged(date, 4);
        assertEquals(2, rows.size());
        assertEquals("걷기", rows.get(0).getRegName());
        assertEquals("천천히", rows.get(0).getRegSportIntensity());
        assertEquals("T", rows.get(0).getRegSelfInput());
        assertEquals(30f, rows.get(0).getRegQuantity(), 0.001);
        assertEquals(90f, rows.get(0).getRegCalorie(), 0.001);        // 3 kcal a minute, 30 minutes
        assertEquals("달리기", rows.get(1).getRegName());
        assertEquals(140f, rows.get(1).getRegCalorie(), 0.001);
        assertEquals(add.getString(R.string.message_cal_added_ex), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }
}
