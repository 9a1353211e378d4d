/*
 * Covers saved diet menus and sports menus built from add-page rows. selection() fetches a search
 * page from the local server and merges the first row of every add button into one list, shaped as
 * the page passes it. The add call opens a naming popup: a one-character name is refused, and a
 * longer one saves the menu and closes the popup. The test then reads the menu back through the
 * bridge, renames it, stages its rows into the open entry by menu index and deletes it. The sports
 * half repeats these steps on an exercise entry.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.evvalia.android.bridge.WebViewBridge;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.objects.DateObject;
import com.velviza.calorie160105.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** My diet menus and my sports menus, made from picker rows, renamed, added whole to an entry, deleted. */
@RunWith(RobolectricTestRunner.class)
public class CalorieAddMyDietAddPopupActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    /** The calorie page of an open entry, and its bridge. */
    static WebViewBridge addPage(DailyWriteActivity write) throws Exception {
        // Opens the add page from the entry screen and returns the bridge of the activity that
        // opened.
        write.findViewById(R.id.activity_daily_write_add_cal_button).performClick();
        return CalorieAddActivityTest.bridge(TestSupport.nextActivity(2000), R.id.activity_calorie_add_webview);
    }

    /** The page's selected rows as it hands them to addMyDietMenu / addMySportsMenu. */
    static String selection(String page, String type, String feType) throws Exception {
        // Only LIST entry 0 of each button is taken, so a button holding several rows contributes
        // just its first.
        JSONArray list = new JSONArray();
        // The page path is appended to the local server address used throughout these tests.
        for (String button : CalorieAddActivityTest.addButtons(CalorieAddActivityTest.page("http://127.0.0.1:8765/V4/a/calorie/" + page)))
            list.put(new JSONObject(button).getJSONArray("LIST").get(0));
        return new JSONObject().put("DIARYTYPE", type).put("FETYPE", feType).put("LIST", list).toString();
    }

    static void nameAndConfirm(Activity popup, String name) {
        ((EditText) popup.findViewById(R.id.activity_mydiet_popup_input_edittext)).setText(name);
        // The confirm button either saves and closes the popup or shows an alert for a name that
        // is too short.
        popup.findViewById(R.id.activity_mydiet_input_con_button).performClick();
    }

    @Test
    public void menusAreMadeRenamedAddedAndDeleted() throws Exception {
        DateObject date = CalorieAddActivityTest.day(2024, 4, 2);
        DailyWriteActivity lunch = CalorieAddActivityTest.meal(date, 1);
        WebViewBridge bridge = addPage(lunch);
        // Diary type "1" with food type "F" pairs with the lunch entry's kind 1.
        bridge.addMyDietMenu(selection("diary-food.asp?type=1&keyword=%EC%B0%8C%EA%B0%9C", "1", "F"));   // 찌개: 김치찌개, 된장찌개
        Activity popup = TestSupport.nextActivity(2000);
        nameAndConfirm(popup, "국");                                    // one character: refused
        assertEquals(popup.getString(R.string.message_enter_title_2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The refused name saved nothing.
        assertEquals("{\"list\":[]}", bridge.getMyDietMenu());
        nameAndConfirm(popup, "찌개 모음");
        assertTrue(popup.isFinishing());

        JSONObject menu = new JSONObject(bridge.getMyDietMenu()).getJSONArray("list").getJSONObject(0);
        assertEquals("찌개 모음", menu.getString("name"));
        assertEquals(2, menu.getJSONArray("data").length());
        // The menu calorie is the sum of its two rows, 205 + 130 = 335.
        assertEquals(205 + 130, menu.getInt("calorie"));
        // Opens the rename popup with the current name already passed in.
        bridge.modifyMyDietMenuTitle(menu.getString("idx"), menu.getString("name"));
        Activity rename = TestSupport.nextActivity(2000);
        ((EditText) rename.findViewById(R.id.activity_popup_input_edittext)).setText("저녁 찌개");
        rename.findViewById(R.id.activity_input_con_button).performClick();
        // 된장 is not in the new name, yet one menu is found, so the search also looks at the menu's
        // food names.
        assertEquals(1, new JSONObject(bridge.getSearchMyDietMenu("된장")).getJSONArray("list").length());
        assertEquals("저녁 찌개", new JSONObject(bridge.getMyDietMenu()).getJSONArray("list").getJSONObject(0).getString("name"));

        // menuIdx is a JSON array of numeric indexes, here holding the one menu.
        bridge.registerMyDietMenuRoot("{\"DIARYTYPE\":\"1\",\"FETYPE\":\"F\",\"menuIdx\":[" + menu.getInt("idx") + "]}");
        List<DBDiaryRowObject> rows = CalorieAddActivityTest.staged(date, 1);
        assertEquals(2, rows.size());
        // Rows are staged in menu order, with 된장찌개 second.
        assertEquals("된장찌개", rows.get(1).getRegName());
        bridge.deleteMyDietMenu(menu.getString("idx"));
        assertEquals("{\"list\":[]}", bridge.getMyDietMenu());

        DailyWriteActivity workout = CalorieAddActivityTest.meal(date, 4);   // sports: the same steps
        bridge = addPage(workout);
        // A search for 스 yields a single row, 스쿼트.
        bridge.addMySportsMenu(selection("diary-sports.asp?type=4&keyword=%EC%8A%A4", "4", "E"));   // 스: 스쿼트
        nameAndConfirm(TestSupport.nextActivity(2000), "하체 운동");
        JSONObject sports = new JSONObject(bridge.getMySportsMenu()).getJSONArray("list").getJSONObject(0);
        assertEquals("하체 운동", sports.getString("name"));
        bridge.registerMySportsMenuRoot("{\"DIARYTYPE\":\"4\",\"FETYPE\":\"E\",\"menuIdx\":[" + sports.getInt("idx") + "]}");
        rows = CalorieAddActivityTest.staged(date, 4);
        assertEquals(1, rows.size());
        assertEquals("스쿼트", rows.get(0).getRegName());
        assertEquals(12f, rows.get(0).getRegCalorie(), 0.001);         // 20 times at 0.6 kcal
        // Clears every sports menu in one call.
        bridge.deleteAllMySportsMenu();
        assertEquals(0, new JSONObject(bridge.getMySportsMenu()).getJSONArray("list").length());
    }
}
