/*
 * From a meal's calorie add page, the bridge opens a food's registration screen, and the test
 * checks the shop goods strip on it. The strip is hidden for a food with no goods. For a food with
 * goods it shows a titled list, a goods tap opens the browser on that goods page, and the title's
 * info button opens NormalWebViewActivity on the goods list for the food. The goods data comes
 * from the local test server started in setUp, and foodScreen is the static helper that opens and
 * settles one food screen.
 */
package com.evvalia.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.android.CalorieAddActivityTest;
import com.evvalia.android.DailyWriteActivity;
import com.evvalia.android.NormalWebViewActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop goods strip of a food's screen: a goods tap opens the shop page, "all goods" the goods list (NormalWebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class DashinShopADHorizontalRecyclerAdapterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    static Activity foodScreen(WebViewBridge bridge, int food) throws Exception {
        bridge.startActivityRegisterCalorie(0, food);
        Activity reg = TestSupport.nextActivity(2000);
        // Waits 1.5 seconds so the screen's goods request finishes and the strip's visibility
        // reflects the server's answer.
        TestSupport.idle(1500);
        return reg;
    }

    @Test
    public void goodsOfAFoodOpenTheShop() throws Exception {
        DateObject date = CalorieAddActivityTest.day(2024, 5, 1);
        DailyWriteActivity meal = CalorieAddActivityTest.meal(date, 0);
        meal.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        WebViewBridge bridge = CalorieAddActivityTest.bridge(TestSupport.nextActivity(2000), R.id.activity_calorie_add_webview);

        Activity stew = foodScreen(bridge, 103);                      // 김치찌개 has no goods: no strip
        // Food 103 has no goods on the test server, so the strip stays GONE.
        assertEquals(View.GONE, stew.findViewById(R.id.horizontal_ad_layout).getVisibility());
        stew.finish();

        Activity chicken = foodScreen(bridge, 105);                   // 닭가슴살
        assertEquals(View.VISIBLE, chicken.findViewById(R.id.horizontal_ad_layout).getVisibility());
        assertEquals("닭가슴살 관련 상품", ((TextView) chicken.findViewById(R.id.home_horizontal_ad_title_title)).getText().toString());
        RecyclerView strip = chicken.findViewById(R.id.dashinshop_horizontal_list);
        // Measuring and laying out the strip at a fixed 1080 by 400 makes the RecyclerView bind
        // its first items, so position 0 has a view holder to read.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 400);
        View goods = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("훈제 닭가슴살 10팩", ((TextView) goods.findViewById(R.id.goods_text)).getText().toString());
        goods.findViewById(R.id.goods_text).performClick();            // no shop app here: the browser
        // The browser intent is read from this activity's shadow, since the goods tap starts it
        // from the food screen.
        Intent browser = shadowOf(chicken).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("shop/goods_list.asp?goods_idx=701"));

        chicken.findViewById(R.id.home_horizontal_ad_title_info).performClick();   // all goods of the food
        Activity list = TestSupport.nextActivity(2000);
        assertEquals(NormalWebViewActivity.class, list.getClass());
        String url = shadowOf((WebView) list.findViewById(R.id.activity_account_web_view_webview)).getLastLoadedUrl();
        // The fc_idx value 105 ties the list to the chicken food opened above; page 1 is the first
        // page of its goods.
        assertTrue(url, url.endsWith("shop/goods_list.asp?fc_idx=105&viewpoint=A7&jp=A7&page=1"));
        String page = CalorieAddActivityTest.page(url);
        // Fetching the same page from the test server checks it lists this food's goods and not
        // those of another food.
        assertTrue(page.contains("훈제 닭가슴살 10팩") && !page.contains("구운 고구마"));
    }
}
