/*
 * Drives the training search screen through its keyword box and search button against the test
 * server, then reads back the titles the result list shows. The helper types the keyword, clicks
 * the button, idles, waits for the loading dialog to close, and then builds every adapter row to
 * collect its title. The test calls the helper several times on one activity, so each search
 * replaces the previous list. The empty-result label stays visible from the search with no hits
 * into the one-letter search that is refused.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Searching the training videos on the server (nothing in the app opens this screen; it is started as declared). */
@RunWith(RobolectricTestRunner.class)
public class HomeTrainingSearchActivityTest {

    /** Types the keyword and searches; once the loading dialog is gone (at most 20 s), gives the list's titles. */
    private static List<String> search(HomeTrainingSearchActivity search, String keyword) throws Exception {
        ((EditText) search.findViewById(R.id.search_keyword)).setText(keyword);
        search.findViewById(R.id.search_imagebutton).performClick();
        TestSupport.idle(100);
        // The loop idles in 100 ms steps while the latest dialog is still showing. The 20 000 ms
        // deadline ends the wait even if the dialog never closes, and the titles are then read
        // from whatever the list holds at that point.
        for (long end = System.currentTimeMillis() + 20_000; ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end; ) TestSupport.idle(100);
        ListView list = search.findViewById(R.id.training_searchlistview);
        List<String> titles = new ArrayList<>();
        // Each row is built through getView with a null convertView, so a fresh row is inflated
        // every time. Its title TextView is then read directly.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_info_title_textview)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aKeywordFindsItsVideos() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
        HomeTrainingSearchActivity search = Robolectric.buildActivity(HomeTrainingSearchActivity.class).setup().get();

        assertEquals(List.of("뱃살 빼는 복부 운동", "서서 하는 복근 운동"), search(search, "복부"));
        assertEquals(List.of("초보 요가"), search(search, "요가"));

        TextView none = search.findViewById(R.id.no_have_training_list);
        search(search, "필라테스");
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(search.getString(R.string.message_no_have_training_search_list), none.getText().toString());

        // a one-letter keyword is refused before any request
        ShadowToast.reset();
        search(search, "요");
        assertEquals(search.getString(R.string.message_more_search_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
