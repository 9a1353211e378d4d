/*
 * Tests the calorie bridge calls on the calorie add page. setUp starts the test server and phone
 * state, builds a meal entry for a fixed date, taps its add button and takes the bridge from the
 * page's WebView; whatever the bridge registers is read back with CalorieAddActivityTest.staged
 * for the same date and diary type. favourite() writes a favourite row straight into the database
 * so the bridge's listings and registrations have known numbers to work from. The tests cover
 * favourites' display names and nutrient scaling, fractional amounts, a favourite no longer
 * present, a closed entry, and the cap on search history.
 */
package com.evvalia.android.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.evvalia.android.CalorieAddActivityTest;
import com.evvalia.android.DailyWriteActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The rules under the calorie bridge calls: favourites' names and arithmetic, the search history's size, no open entry. */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeCalorieTest {
    private final DateObject date = CalorieAddActivityTest.day(2024, 6, 1);
    private ActivityController<DailyWriteActivity> meal;
    private Activity add;
    private WebViewBridge bridge;

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        // The controller is kept rather than just the activity so a test can pause, stop and
        // destroy the meal entry.
        meal = CalorieAddActivityTest.mealController(date, 0);
        meal.get().findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        add = TestSupport.nextActivity(2000);
        bridge = CalorieAddActivityTest.bridge(add, R.id.activity_calorie_add_webview);
    }

    /**
     * Kind 0 rows come back under "food" and kind 1 rows under "sport". The returned index is the
     * first row of selectMyCalroie(kind), which the listings below show newest first, so it is the
     * row just inserted.
     */
    public static int favourite(int kind, int cms, String name, float unitNum, String unit, String intensity, String sportType, float count, float kcal, float carbo) {
        DBNewMyCalorieRowObject row = new DBNewMyCalorieRowObject();
        row.setRegKind(kind);
        row.setRegCmsIdx(cms);
        row.setRegName(name);
        row.setRegFoodQuantity(unitNum);
        row.setRegFoodQuantityUnit(unit);
        row.setRegFoodUnit("g");
        row.setRegSportIntensity(intensity);
        row.setRegSportType(sportType);
        row.setRegCommon_count(count);
        row.setRegCommon_calorie(kcal);
        row.setRegFoodCarbo(carbo);
        row.setRegDate("2024-07-01");
        DBManager db = new DBManager(org.robolectric.RuntimeEnvironment.getApplication(), null);
        db.insertMyCalroieData(row);
        int idx = db.selectMyCalroie(kind).get(0).getRegIdx();
        db.close();
        return idx;
    }

    @Test
    public void favouritesShowTheirAmountAndScaleTheNutrientsByTheirCalories() throws Exception {
        // Half a bowl weighing 105 g at 150 kcal with 32.75 g carbohydrate; its index becomes
        // LOCALIDX below.
        int rice = favourite(0, 101, "쌀밥", 0.5f, "공기", null, null, 105, 150, 32.75f);
        favourite(0, 106, "삶은 달걀", 1.5f, "개", null, null, 75, 112, 0.9f);
        favourite(1, 204, "스쿼트", 0, null, "3", "N", 20, 12, 0);
        favourite(1, 201, "걷기", 0, null, "빠르게", "T", 30, 150, 0);
        JSONArray food = new JSONObject(bridge.getMyCalorieJsonData(0)).getJSONArray("food");
        assertEquals("삶은 달걀(1.5개, 75g)", food.getJSONObject(0).getString("view_name"));
        // Newest first; 0.5 of a unit is shown as 1/2 while 1.5 stays as 1.5, followed by the gram
        // count.
        assertEquals("쌀밥(1/2공기, 105g)", food.getJSONObject(1).getString("view_name"));
        JSONArray sport = new JSONObject(bridge.getMyCalorieJsonData(1)).getJSONArray("sport");
        assertEquals("걷기(빠르게, 30분)", sport.getJSONObject(0).getString("view_name"));
        // A type T exercise shows its intensity text and minutes, a type N one its sets and
        // repetitions.
        assertEquals("스쿼트(3세트, 20회)", sport.getJSONObject(1).getString("view_name"));

        // the page passes the dictionary row of the food (300 kcal a bowl): its nutrients are scaled by 150 / 300
        bridge.registerMyCalories(new JSONObject().put("DIARYTYPE", "0").put("FETYPE", "F").put("LIST", new JSONArray().put(new JSONObject()
                .put("LOCALIDX", String.valueOf(rice)).put("CMS_DB_ID", "101").put("NAME", "쌀밥").put("CAL", "150").put("FOOD_CAL", "300")
                .put("CARBOHYDRATE", "65.5").put("PROTEIN", "5.5").put("FAT", "0.6").put("SUGAR", "0.1").put("SODIUM", "4"))).toString());
        // Nutrients are scaled by 150 / 300 = 0.5: carbohydrate 65.5 to 32.75, protein 5.5 to
        // 2.75, sodium 4 to 2. Quantity and grams come from the favourite (0.5 bowl, 105 g).
        DBDiaryRowObject row = CalorieAddActivityTest.staged(date, 0).get(0);
        assertEquals(0.5f, row.getRegFoodQuantity(), 0.001);
        assertEquals(105f, row.getRegQuantity(), 0.001);
        assertEquals(32.75f, row.getRegFoodCarbo(), 0.001);
        assertEquals(2.75f, row.getRegFoodProt(), 0.001);
        assertEquals(2f, row.getRegFoodSolt(), 0.001);
    }

    @Test
    public void halfAPortionIsKeptAndAFavouriteWithAnApostropheIsListed() throws Exception {
        // The first add button's JSON is taken from the served search page and its UNIT_NUM is
        // edited before registering, so the bridge must keep a fractional amount rather than round
        // it.
        JSONObject button = new JSONObject(CalorieAddActivityTest.addButtons(CalorieAddActivityTest.page("http://127.0.0.1:8765/V4/a/calorie/diary-food.asp?type=0&keyword=%EC%8C%80%EB%B0%A5")).get(0));
        button.getJSONArray("LIST").getJSONObject(0).put("UNIT_NUM", "0.5");     // 쌀밥, half a bowl
        bridge.registerCalories(button.toString());
        assertEquals(0.5f, CalorieAddActivityTest.staged(date, 0).get(0).getRegFoodQuantity(), 0.001);

        // An apostrophe in the name must survive both the search query and the JSON built from it
        // unchanged.
        favourite(0, 107, "엄마's 샐러드", 1, "접시", null, null, 200, 150, 10);
        JSONObject salad = new JSONObject(bridge.getSearchMyCalorieJsonData(0, "샐러드")).getJSONArray("food").getJSONObject(0);
        assertEquals("엄마's 샐러드", salad.getString("name"));
        assertEquals("엄마's 샐러드(1접시, 200g)", salad.getString("view_name"));
    }

    @Test
    public void anExerciseNoLongerAmongTheFavouritesIsAddedFromThePageValues() throws Exception {
        // LOCALIDX 9999 matches no favourite, so diary type 4 is filled from the page values:
        // intensity from SUB_TITLE, minutes from TIME_SET_NUM, and calories from CAL per minute
        // times minutes.
        bridge.registerMyCalories(new JSONObject().put("DIARYTYPE", "4").put("FETYPE", "E").put("LIST", new JSONArray().put(new JSONObject()
                .put("LOCALIDX", "9999").put("CMS_DB_ID", "202").put("NAME", "달리기").put("CAL", "7.5").put("DEFAULT_TYPE", "T")
                .put("EXEERCISE_DATA_T", new JSONArray().put(new JSONObject().put("SUB_TITLE", "조깅").put("TIME_SET_NUM", "25"))))).toString());
        List<DBDiaryRowObject> rows = CalorieAddActivityTest.staged(date, 4);
        assertEquals(1, rows.size());
        assertEquals("조깅", rows.get(0).getRegSportIntensity());
        assertEquals(25f, rows.get(0).getRegQuantity(), 0.001);
        assertEquals(187f, rows.get(0).getRegCalorie(), 0.001);        // 7.5 * 25 = 187.5, kept whole
    }

    @Test
    public void thePageCannotAddOnceTheEntryIsClosed() throws Exception {
        // Destroying the meal entry before registering leaves the bridge nothing to add to.
        meal.pause().stop().destroy();
        String row = CalorieAddActivityTest.addButtons(CalorieAddActivityTest.page("http://127.0.0.1:8765/V4/a/calorie/diary-food.asp?type=0")).get(0);
        bridge.registerCalories(row);
        assertEquals(0, CalorieAddActivityTest.staged(date, 0).size());
        assertFalse(add.isFinishing());                                  // the page stays for another try
    }

    @Test
    public void theSearchHistoryKeepsTheLatestThirtyOfAllTypes() throws Exception {
        // Twenty food searches then fifteen exercise searches make 35 entries; with a cap of 30
        // across both types the five oldest, foods 101 to 105, are dropped, leaving 120 down to
        // 106 newest first and all fifteen exercises.
        for (int i = 1; i <= 20; i++) bridge.setSearchCalorie(String.valueOf(100 + i), "F");
        for (int i = 1; i <= 15; i++) bridge.setSearchCalorie(String.valueOf(200 + i), "E");
        JSONArray food = new JSONObject(bridge.getSearchJsonData("F")).getJSONArray("list");
        assertEquals(15, food.length());                                 // the five oldest went
        assertEquals("120", food.getJSONObject(0).getString("idx"));
        assertEquals("106", food.getJSONObject(14).getString("idx"));
        assertEquals(15, new JSONObject(bridge.getSearchJsonData("E")).getJSONArray("list").length());
    }
}
