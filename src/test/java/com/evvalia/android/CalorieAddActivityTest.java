/*
 * Covers the calorie add page opened from a diary entry screen. Its WebViewBridge, registered as
 * "DietBridge", carries rows, favourites and recent searches back into the app. Tests fetch the
 * same URL the web view loaded from the local server and pull the JSON out of each add button's
 * data-cal attribute. They then call the bridge methods as the page script would. staged() reads
 * back what the bridge wrote for a date and kind. The static helpers are also used by the menu and
 * correction-request tests.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** The diary entry screen searches the calorie pages; the page's "add" buttons hand rows to the open entry. */
@RunWith(RobolectricTestRunner.class)
public class CalorieAddActivityTest {

    @Before
    public void setUp() throws Exception {
        // The local server must be up before any screen loads a page from it.
        TestSupport.serverUp();
        TestSupport.phone();
    }

    public static DateObject day(int y, int m, int d) {
        // Fields are set exactly as given, with no checking of the date.
        DateObject date = new DateObject();
        date.setYear(y);
        date.setMonth(m);
        date.setDay(d);
        return date;
    }

    /** The open meal screen for a date and meal kind, as the diary home starts it. */
    public static DailyWriteActivity meal(DateObject date, int kind) throws Exception {
        // Returns the activity from a controller that is already set up and idle.
        return mealController(date, kind).get();
    }

    public static ActivityController<DailyWriteActivity> mealController(DateObject date, int kind) throws Exception {
        Intent intent = new Intent(TestSupport.phone(), DailyWriteActivity.class)
                .putExtra(DailyWriteActivity.INTENT_EXTRA_DATE_OBJECT, date)
                .putExtra(DailyWriteActivity.INTENT_EXTRA_KEY_OBJECT, kind);
        // setup() runs create, start and resume; the idle that follows lets the entry screen
        // finish loading.
        ActivityController<DailyWriteActivity> write = Robolectric.buildActivity(DailyWriteActivity.class, intent).setup();
        TestSupport.idle(500);
        return write;
    }

    /** The bridge the activity gave its web view, which the page's script calls as DietBridge. */
    public static WebViewBridge bridge(Activity activity, int webViewId) {
        WebView web = activity.findViewById(webViewId);
        // The cast assumes the object registered under "DietBridge" is a WebViewBridge.
        return (WebViewBridge) shadowOf(web).getJavascriptInterface("DietBridge");
    }

    /** The page the web view shows, fetched from the server stand-in. */
    public static String page(String url) throws Exception {
        // toASCIIString percent-encodes non-ASCII characters as UTF-8, so 기 becomes %EA%B8%B0, the
        // form the server receives from a web view. The body is decoded as UTF-8.
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {   // a web view sends the URL percent-encoded
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The JSON each "add" button of the picker page passes to DietBridge.registerCalories. */
    public static List<String> addButtons(String html) {
        List<String> out = new ArrayList<>();
        // Captures each data-cal value up to the next double quote. &amp; is undone last, so a
        // literal "&amp;quot;" becomes "&quot;" rather than a quote.
        Matcher m = Pattern.compile("data-cal=\"([^\"]*)\"").matcher(html);
        while (m.find()) out.add(m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        return out;
    }

    public static List<DBDiaryRowObject> staged(DateObject date, int kind) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication(), DBManager.getTableName(date));
        // Reads the rows written for this date and kind from the month table that
        // DBManager.getTableName derives from the date.
        List<DBDiaryRowObject> rows = db.selectDailyRowDumpData(DBManager.getQueryDateName(date), kind);
        db.close();
        return rows;
    }

    @Test
    public void searchedExercisesGoIntoTheOpenEntry() throws Exception {
        DateObject date = day(2024, 2, 5);
        // Kind 4 is the exercise entry: the add page is asked for type=4 with schtag=exercise.
        DailyWriteActivity write = meal(date, 4);
        ((EditText) write.findViewById(R.id.activity_daily_write_search_edittext)).setText("기");
        write.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        Activity add = TestSupport.nextActivity(2000);
        assertEquals(CalorieAddActivity.class, add.getClass());
        String url = shadowOf((WebView) add.findViewById(R.id.activity_calorie_add_webview)).getLastLoadedUrl();
        // The keyword 기 is sent in UTF-8 percent form, %EA%B8%B0.
        assertTrue(url, url.contains("diary-sports.asp?type=4&keyword=%EA%B8%B0&schtag=exercise"));   // 기, encoded

        List<String> buttons = addButtons(page(url));      // 걷기, 달리기
        assertEquals(2, buttons.size());
        WebViewBridge bridge = bridge(add, R.id.activity_calorie_add_webview);
        // A row list without FETYPE is rejected, so the staged count stays at 0.
        bridge.registerCalories("{\"DIARYTYPE\":\"4\",\"LIST\":[]}");   // no FETYPE: refused, nothing added
        assertEquals(0, staged(date, 4).size());
        // Each button's JSON is sent alone, in page order, so 걷기 becomes row 0 and 달리기 row 1.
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
        // A successful add closes the add page.
        assertTrue(add.isFinishing());
    }

    /** A food search with "&" in it reaches the page whole, not cut at the "&". */
    @Test
    public void aKeywordWithAnAmpersandIsSearchedWhole() throws Exception {
        DailyWriteActivity write = meal(day(2024, 2, 8), 0);
        ((EditText) write.findViewById(R.id.activity_daily_write_search_edittext)).setText("떡볶이&순대");
        write.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        Activity add = TestSupport.nextActivity(2000);
        String url = shadowOf((WebView) add.findViewById(R.id.activity_calorie_add_webview)).getLastLoadedUrl();
        // Uri.encode turns & into %26, so the keyword stays one query value and is not split into
        // a second parameter.
        assertTrue(url, url.contains("diary-food.asp?type=0&keyword=" + Uri.encode("떡볶이&순대") + "&schtag=food"));
        // The page echoes the keyword HTML-escaped in its search box, which shows the server got
        // all of 떡볶이&순대.
        assertTrue(page(url).contains("name=\"keyword\" value=\"떡볶이&amp;순대\""));   // the page searched the whole keyword
    }

    /** Foods saved as favourites from the item screen, listed, searched, added to the meal and deleted through the bridge. */
    @Test
    public void favouritesAreSavedListedAddedAndDeleted() throws Exception {
        DateObject date = day(2024, 2, 6);
        DailyWriteActivity write = meal(date, 0);
        for (int food : new int[]{105, 107}) {                       // 닭가슴살, 바나나: "MY 칼로리 등록" on the item screen
            write.findViewById(R.id.activity_daily_write_mycal_btn).performClick();
            Activity add = TestSupport.nextActivity(2000);
            // The MY calorie button opens the add page with jsViewMyCal=Y at the end of its URL.
            assertTrue(shadowOf((WebView) add.findViewById(R.id.activity_calorie_add_webview)).getLastLoadedUrl().endsWith("&jsViewMyCal=Y"));
            bridge(add, R.id.activity_calorie_add_webview).startActivityRegisterCalorie(0, food);
            Activity reg = TestSupport.nextActivity(2000);
            // Lets the item screen load the food before its register button is clicked.
            TestSupport.idle(1500);
            reg.findViewById(R.id.activity_calorie_register_mycalorie_reg_imagebutton).performClick();
            TestSupport.idle(300);
            // Saving a favourite closes the item screen and the add page beneath it.
            assertTrue(reg.isFinishing() && add.isFinishing());
            assertEquals(reg.getString(R.string.message_mycal_added), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, staged(date, 0).size());                      // saving a favourite also adds it to the meal

        write.findViewById(R.id.activity_daily_write_mycal_btn).performClick();
        Activity add = TestSupport.nextActivity(2000);
        WebViewBridge bridge = bridge(add, R.id.activity_calorie_add_webview);
        // The favourites for kind 0 come back under a "food" array.
        JSONArray mine = new JSONObject(bridge.getMyCalorieJsonData(0)).getJSONArray("food");
        assertEquals(2, mine.length());
        // 닭가슴살 was saved first, so it is second in the list.
        assertEquals("닭가슴살(1조각, 100g)", mine.getJSONObject(1).getString("view_name"));   // newest first
        // A partial name, 바나, matches only the banana.
        JSONArray found = new JSONObject(bridge.getSearchMyCalorieJsonData(0, "바나")).getJSONArray("food");
        assertEquals(1, found.length());
        JSONObject banana = found.getJSONObject(0);

        bridge.deleteAllMyCalroieType("food");                        // not a kind number: refused, nothing deleted
        assertEquals(2, new JSONObject(bridge.getMyCalorieJsonData(0)).getJSONArray("food").length());
        // Builds what the page sends for a favourite: LOCALIDX, CMS_DB_ID and NAME are copied from
        // the search result, CAL is typed and FOOD_CAL is left empty.
        bridge.registerMyCalories(new JSONObject().put("DIARYTYPE", "0").put("FETYPE", "F").put("LIST", new JSONArray().put(new JSONObject()
                .put("LOCALIDX", banana.get("localIdx")).put("CMS_DB_ID", banana.get("cms_db_id")).put("NAME", banana.get("name"))
                .put("CAL", "186").put("FOOD_CAL", ""))).toString());  // two bananas' kcal typed on the page
        List<DBDiaryRowObject> rows = staged(date, 0);
        // Three rows: the two added when the favourites were saved, plus this one at index 2.
        assertEquals(3, rows.size());
        assertEquals("바나나", rows.get(2).getRegName());
        assertEquals(186f, rows.get(2).getRegCalorie(), 0.001);
        assertEquals(22.8f, rows.get(2).getRegFoodCarbo(), 0.001);   // the favourite's own nutrients
        assertTrue(add.isFinishing());

        // Deleting by localIdx removes only the banana and leaves the chicken.
        bridge.deleteMyCalroieIdx(banana.getString("localIdx"));
        assertEquals(1, new JSONObject(bridge.getMyCalorieJsonData(0)).getJSONArray("food").length());
        // The kind given as the number "0" is accepted, unlike "food" above, and clears every
        // favourite of that kind.
        bridge.deleteAllMyCalroieType("0");
        assertEquals(0, new JSONObject(bridge.getMyCalorieJsonData(0)).getJSONArray("food").length());
    }

    /** The add page's recent searches: newest first, one line per item, per type; deleted one by one or all. */
    @Test
    public void recentSearchesAreKeptAndDeleted() throws Exception {
        DailyWriteActivity write = meal(day(2024, 2, 7), 0);
        write.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        WebViewBridge bridge = bridge(TestSupport.nextActivity(2000), R.id.activity_calorie_add_webview);
        // An empty history is still a JSON object with an empty list.
        assertEquals("{\"list\":[]}", bridge.getSearchJsonData("F"));
        bridge.setSearchCalorie("101", "F");
        bridge.setSearchCalorie("105", "F");
        // Type E is kept apart from the food history F.
        bridge.setSearchCalorie("201", "E");
        bridge.setSearchCalorie("101", "F");                               // searched again: moves up, not listed twice
        assertEquals("{\"list\":[{\"idx\":\"101\"},{\"idx\":\"105\"}]}", bridge.getSearchJsonData("F"));
        assertEquals("{\"list\":[{\"idx\":\"201\"}]}", bridge.getSearchJsonData("E"));
        bridge.deleteSearchCalorieIdxAndType("201", "F");                  // not a food search: nothing goes
        assertEquals("{\"list\":[{\"idx\":\"201\"}]}", bridge.getSearchJsonData("E"));
        bridge.deleteSearchCalorieIdxAndType("105", "F");
        assertEquals("{\"list\":[{\"idx\":\"101\"}]}", bridge.getSearchJsonData("F"));
        // Clearing F leaves the E history untouched.
        bridge.deleteAllSearchCalorieType("F");
        assertEquals("{\"list\":[]}", bridge.getSearchJsonData("F"));
        assertEquals("{\"list\":[{\"idx\":\"201\"}]}", bridge.getSearchJsonData("E"));
    }
}
