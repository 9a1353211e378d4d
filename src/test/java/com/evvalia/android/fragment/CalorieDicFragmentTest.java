/*
 * Starts the app from IntroActivity so it reaches MainActivity along its normal start path,
 * switches to the calorie dictionary tab and calls the "DietBridge" interface of that tab's
 * WebView. Each pick opens a detail activity whose text is checked against the test server's data,
 * and the walking detail is also stepped up by ten minutes and its video opened. The second
 * argument of setCalorieDicSearchCalorie picks food ("0") or exercise ("1"), and every pick is
 * also added to the search history the bridge returns and trims at the end.
 */
package com.evvalia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvalia.android.CalorieDicExerciseActivity;
import com.evvalia.android.CalorieDicFoodActivity;
import com.evvalia.android.IntroActivity;
import com.evvalia.android.MainActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.bridge.WebViewBridge;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calorie dictionary tab; a picked food or exercise opens its detail (MainActivity message 21000). */
@RunWith(RobolectricTestRunner.class)
public class CalorieDicFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    /**
     * Reads a TextView's text by id from the given activity.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dictionaryOpensFoodAndExerciseDetails() throws Exception {
        Robolectric.buildActivity(IntroActivity.class).setup();
        // A generous 20 seconds, since IntroActivity must finish its start work before it opens
        // MainActivity.
        MainActivity main = (MainActivity) TestSupport.nextActivity(20_000);
        TestSupport.idle(500);
        main.findViewById(R.id.activity_main_menu_calorie_dic).performClick();   // bottom tab
        TestSupport.idle(500);
        assertTrue(main.currentFragment instanceof CalorieDicFragment);
        WebView web = main.currentFragment.getView().findViewById(R.id.activity_calorie_dic_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("calorie/calorie_dic.asp"));
        WebViewBridge bridge = (WebViewBridge) shadowOf(web).getJavascriptInterface("DietBridge");

        bridge.setCalorieDicSearchCalorie("0", "0");                 // no food index: the detail closes at once
        Activity none = TestSupport.nextActivity(2000);
        assertTrue(none instanceof CalorieDicFoodActivity && none.isFinishing());

        bridge.setCalorieDicSearchCalorie("104", "0");               // 된장찌개
        Activity food = TestSupport.nextActivity(2000);
        assertEquals(CalorieDicFoodActivity.class, food.getClass());
        // Waits for the detail's server request so its fields hold the loaded food.
        TestSupport.idle(1500);
        assertEquals("된장찌개", text(food, R.id.calorie_dic_food_food_name));
        assertEquals("1그릇(400g)", text(food, R.id.calorie_dic_food_unit));
        assertEquals("130kcal", text(food, R.id.calorie_dic_food_calorie_textview));
        assertEquals("65", text(food, R.id.activity_calorie_register_work_textview));   // minutes of walking: 130 / 2

        bridge.setCalorieDicSearchCalorie("201", "1");               // 걷기: 30 minutes at 3 kcal a minute
        Activity walk = TestSupport.nextActivity(2000);
        assertEquals(CalorieDicExerciseActivity.class, walk.getClass());
        TestSupport.idle(1500);
        assertEquals("걷기", text(walk, R.id.calorie_dic_food_food_name));
        // Thirty minutes at 3 kcal a minute gives 90 kcal.
        assertEquals("90kcal", text(walk, R.id.calorie_dic_ex_calorie_textview));
        walk.findViewById(R.id.activity_calorie_register_kcal_next_imagebutton).performClick();   // +10 minutes
        // Thirty plus ten gives 40 minutes, and 40 times 3 gives 120 kcal.
        assertEquals("40", text(walk, R.id.activity_calorie_register_kcal_edittext));
        assertEquals("120kcal", text(walk, R.id.calorie_dic_ex_calorie_textview));
        ViewGroup videos = walk.findViewById(R.id.activity_calorie_register_scroll_in_bottom_youtube_list_layout);
        // The test server offers one video for walking, so there is exactly one entry to click.
        assertEquals(1, videos.getChildCount());
        videos.getChildAt(0).performClick();
        Intent video = shadowOf(walk).getNextStartedActivity();
        assertTrue(video.getDataString(), video.getDataString().contains("sample-walk-01"));

        // Index 0 was recorded in the history even though its detail closed at once, and the later
        // pick 104 comes first.
        assertEquals("{\"list\":[{\"idx\":\"104\"},{\"idx\":\"0\"}]}", bridge.getCalorieDicSearchJsonData("0"));   // newest first
        // Deleting index 0 of type 0 returns the remaining list, now just 104.
        assertEquals("{\"list\":[{\"idx\":\"104\"}]}", bridge.deleteCalorieDicSearchCalorieIdxAndType("0", "0"));
        // Removing every type 1 entry (the walking pick) leaves an empty list.
        assertEquals("{\"list\":[]}", bridge.deleteAllCalorieDicSearchCalorieType("1"));
    }
}
