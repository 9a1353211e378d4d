/*
 * Drives the home-training tab of MainActivity and checks the video lists it fills from the
 * server: the BEST page, a category page under its two sort orders, the saved list with its clear
 * dialog, and loading the next page at the end of a list. The helpers page and titles reach a
 * pager page's ListView and read each row's title through the adapter. until runs the main looper
 * in 100 ms steps so that server replies can reach the views. Each test brings the server up and
 * sets the phone configuration before it builds MainActivity, clicks the home-training menu, and
 * waits for rows before it asserts.
 */
package com.evvalia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvalia.android.HomeTrainingViewerActivity;
import com.evvalia.android.MainActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.bridge.WebViewBridge;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The home-training tab lists the server's videos by category and sort, and the saved ("찜") list of training.db. */
@RunWith(RobolectricTestRunner.class)
public class HomeTrainingFragmentTest {

    /**
     * Returns the root view of the fragment that the pager's adapter gives for a tab index. The
     * cast assumes a FragmentPagerAdapter, and getView is null until that fragment has built its
     * view.
     */
    private static View page(HomeTrainingFragment home, int tab) {
        ViewPager pager = home.getView().findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /**
     * Builds each row through the adapter with no recycled view and reads its title TextView, so
     * the result follows the adapter's data even for rows the ListView has not laid out; an empty
     * adapter gives an empty list.
     */
    private static List<String> titles(View page) throws Exception {
        ListView list = page.findViewById(R.id.homelist);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_info_title_textview)).getText().toString());
        }
        return titles;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads), at most 20 s. */
    static void until(java.util.function.BooleanSupplier condition) throws Exception {
        // The condition is checked before every wait, so one that already holds costs nothing;
        // after 20 000 ms the loop just returns and leaves the caller's assertion to fail.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            TestSupport.idle(100);
        }
    }

    @Test
    public void videosByCategoryAndSortAndTheSavedList() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.activity_main_menu_home_training).performClick();
        TestSupport.idle(300);
        // Read after the click and a 300 ms idle; the cast fails if the tab has not switched by
        // then.
        HomeTrainingFragment home = (HomeTrainingFragment) main.currentFragment;
        // Tab 0 (BEST) and tab 1 (the first category) are waited on together, so both pages have
        // rows before any title is read.
        until(() -> ((ListView) page(home, 0).findViewById(R.id.homelist)).getCount() > 0
                && ((ListView) page(home, 1).findViewById(R.id.homelist)).getCount() > 0);

        // BEST: every category, most watched first, ten to a page
        List<String> best = titles(page(home, 0));
        // Ten rows means only the first page is loaded.
        assertEquals(10, best.size());
        assertEquals("4주 챌린지 1일차", best.get(0));

        // 전신 (whole body): newest first, then by views
        home.getView().findViewById(R.id.activity_ht_main_menu_1).performClick();
        // No new wait is needed here, because the earlier until already saw rows in tab 1; the
        // order asserted next is the default, newest first.
        View wholeBody = page(home, 1);
        assertEquals(List.of("층간소음 없는 전신 운동", "아침 전신 깨우기", "10분 전신 타바타"), titles(wholeBody));
        // The views sort reloads this page, and the expected order is the reverse of the default
        // one.
        wholeBody.findViewById(R.id.activity_ht_main_menu_list_hitsort_btn).performClick();
        until(() -> ((ListView) wholeBody.findViewById(R.id.homelist)).getCount() > 0);
        assertEquals(List.of("10분 전신 타바타", "아침 전신 깨우기", "층간소음 없는 전신 운동"), titles(wholeBody));

        // a row opens the viewer of its video; the video's page saves it through the bridge
        ListView list = wholeBody.findViewById(R.id.homelist);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drained all earlier started activities, so the next
        // getNextStartedActivity is the one this row's click starts.
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Row 0 under the views sort is video 501, and both its index and its link travel as
        // string extras.
        assertEquals("501", open.getStringExtra(HomeTrainingViewerActivity.INTENT_EXTRA_TRAINING_IDX));
        assertEquals("sample-ht-501", open.getStringExtra(HomeTrainingViewerActivity.INTENT_EXTRA_YOUTUBE_LINK_URL));
        // The viewer is built from the exact intent the click produced, so it gets those extras.
        HomeTrainingViewerActivity viewer = Robolectric.buildActivity(HomeTrainingViewerActivity.class, open).setup().get();
        // Fetches the object that the viewer registered on its WebView as the JavaScript interface
        // "DietBridge", which is the object the video's page calls.
        WebViewBridge page = (WebViewBridge) shadowOf((android.webkit.WebView) viewer.findViewById(R.id.activity_hometraining_viewer_webview))
                .getJavascriptInterface("DietBridge");
        // Calls the bridge as the page's script would, with the same index and link as the clicked
        // row; this call is what puts the video into the saved list.
        page.setHometrainingZzim("501", "37", "전신", "", "", "10분 전신 타바타", "10:12", "매트", "짧고 강한 전신 운동", "10", "상", "sample-ht-501");
        viewer.finish();
        // The pause and resume bring the main screen back to the foreground before the saved page
        // is read.
        controller.pause().resume();   // back on the main screen

        // My운동: the saved video; clearing asks first, and a cancel keeps it
        View mine = page(home, 9);
        // Tab 9 is the saved page, and it holds only the video saved through the bridge.
        assertEquals(List.of("10분 전신 타바타"), titles(mine));
        mine.findViewById(R.id.activity_ht_main_menu_my_clear_btn).performClick();
        // The negative button cancels the clear, so the one row stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(100);
        assertEquals(1, titles(mine).size());
        mine.findViewById(R.id.activity_ht_main_menu_my_clear_btn).performClick();
        // The positive button confirms the clear, which empties the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        assertEquals(0, titles(mine).size());
        TextView empty = mine.findViewById(R.id.no_have_training_list);
        // When the list is empty, the message view is shown and the ListView itself is hidden.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.message_no_have_training_list), empty.getText().toString());
        assertTrue(mine.findViewById(R.id.homelist).getVisibility() == View.GONE);
    }

    @Test
    public void theEndOfAListLoadsItsNextPage() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_menu_home_training).performClick();
        TestSupport.idle(300);
        ListView best = page((HomeTrainingFragment) main.currentFragment, 0).findViewById(R.id.homelist);
        until(() -> best.getCount() > 0);
        // The server has 11 videos, and the first page holds 10 of them.
        assertEquals(10, best.getAdapter().getCount());   // page 1 of the 11 videos
        // Selecting position 9, the last loaded row, reaches the end of the list, which should
        // bring page 2; the wait is for more than 10 rows.
        best.setSelection(9);
        until(() -> best.getCount() > 10);
        // Page 2 carries only the eleventh video, so the count is 11.
        assertEquals(11, best.getAdapter().getCount());
    }
}
