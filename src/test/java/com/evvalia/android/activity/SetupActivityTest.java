/*
 * Robolectric tests for the settings screen. The first walks the hub opened from the main screen's
 * settings icon, checking which activity, service or in-place sub-screen each row leads to, and
 * that the main screen's alarm icon opens straight into the alarm sub-screen. The second drives
 * the reset popup and reads the alarm and menstruation databases afterwards. Sub-screens replace
 * the list inside the same activity, so screens are told apart by the toolbar title and
 * onBackPressed returns to the hub. The package-visible row() finds a row by title in the
 * adapter's items, scrolls to it and returns its bound view; SetupActivityPushTest relies on it
 * too.
 */
package com.evvalia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.android.App;
import com.evvalia.android.BackupActivity;
import com.evvalia.android.MainActivity;
import com.evvalia.android.PasswordActivity;
import com.evvalia.android.SetupInitPopupActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.WaterAlarmSetActivity;
import com.evvalia.android.adapter.SetupListAdapterItem;
import com.evvalia.android.db.DBAlarmData;
import com.evvalia.android.db.DBAlarmListDBClass;
import com.evvalia.android.db.DBMensManager;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;

/** 설정 화면은 메인의 설정 아이콘으로 열리고, 각 줄이 제 화면을 연다. DEFAULT_MODE 는 그 화면으로 바로 연다. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @Test
    public void eachRowOfTheSettingsHubOpensItsScreen() throws Exception {
        TestSupport.phone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_setting_imagebutton).performClick();
        SetupActivity setup = (SetupActivity) TestSupport.nextActivity(2_000);
        assertEquals("설정", title(setup));

        assertEquals(BackupActivity.class.getName(), clickAndGetStarted(setup, "다이어리 백업/불러오기").getComponent().getClassName());
        assertEquals(SetupInitPopupActivity.class.getName(), clickAndGetStarted(setup, "기록 초기화").getComponent().getClassName());
        Intent lock = clickAndGetStarted(setup, "잠금설정");
        assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(PasswordActivity.INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF, lock.getStringExtra(PasswordActivity.INTENT_PASSWORD_PROGRESS_KEY));
        // These rows start an intent carrying the page address as its data, so the data string is
        // compared rather than a component class.
        assertEquals("https://shop.company.example/union_agreement.asp", clickAndGetStarted(setup, "이용약관").getDataString());
        assertEquals("https://shop.company.example/union_privacy.asp", clickAndGetStarted(setup, "개인정보처리방침").getDataString());

        // 만보기 줄은 만보기 서비스를 켠다
        row(setup, "만보기").performClick();
        assertEquals("com.evvalia.android.service.PassometerService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // This row opens a sub-screen in the same activity, so only the toolbar title changes and
        // no intent is started.
        row(setup, "생리일 설정").performClick();
        assertEquals("생리일 설정", title(setup));
        setup.onBackPressed();
        row(setup, "알림").performClick();
        assertEquals("알림 설정", title(setup));
        // The water alarm row only exists inside the alarm sub-screen, which is why it is clicked
        // after the alarm row.
        assertEquals(WaterAlarmSetActivity.class.getName(), clickAndGetStarted(setup, "물알림").getComponent().getClassName());
        setup.onBackPressed();
        assertEquals("설정", title(setup));

        // 업데이트가 없으면 버전 줄은 마켓을 열지 않는다
        View version = row(setup, "버전");
        assertEquals("v3.27(최신 버전입니다.)", ((TextView) version.findViewById(R.id.text_right_text)).getText().toString());
        version.performClick();
        // getNextStartedActivity pops from the application's queue of started activities, so null
        // means the version click queued none.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 메인의 알림 아이콘은 DEFAULT_MODE "alarm" 으로 알림 설정을 바로 열고, 뒤로 화살표는 창을 닫는다
        main.findViewById(R.id.activity_main_alarm_imagebutton).performClick();
        SetupActivity alarm = (SetupActivity) TestSupport.nextActivity(2_000);
        assertEquals("알림 설정", title(alarm));
        // The navigation button is located by helper, and clicking it is expected to finish this
        // activity rather than go back to the hub.
        navigationButton((Toolbar) alarm.findViewById(R.id.toolbar)).performClick();
        assertEquals(true, alarm.isFinishing());
    }

    /** 기록 초기화 팝업에서 고른 것만 지우고 기본값을 다시 넣는다; 확인 창에서 취소하면 아무것도 지우지 않는다. */
    @Test
    public void theResetPopupClearsOnlyWhatItNamesAndReseedsTheDefaults() throws Exception {
        Application app = TestSupport.phone();
        DBAlarmListDBClass alarms = DBAlarmListDBClass.getInstance(app);
        for (int order = 0; order < 10; order++) alarms.deleteAlarmList(order);   // 이 JVM 의 앞선 테스트가 남긴 것
        // Five alarms at orders 0 to 4 with hours 8 to 12, so the count after a reset (three
        // defaults) is distinguishable from the seeded five.
        for (int order = 0; order < 5; order++) alarms.insertAlarmList(order, 8 + order, 30, true, 1, 1, 1, 1, 1, 1, 1);
        DBMensManager mens = new DBMensManager(app);
        mens.updateTermRowData(32, 6, 0, 1);   // 생리주기 32일, 기간 6일 (앱 시작 때 기본 줄이 생긴다)
        mens.close();

        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        row(setup, "기록 초기화").performClick();
        Activity popup = TestSupport.nextActivity(2_000);

        popup.findViewById(R.id.activity_setup_init_popup_water_alrim_reset_view).performClick();
        // Cancelling the confirmation dialog; the idle that follows runs any posted work so a
        // deletion, had it happened, would show in the count.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, alarms.selectAllAlarmList().size());   // 취소: 그대로

        popup.findViewById(R.id.activity_setup_init_popup_water_alrim_reset_view).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.message_init_water_alram), shadowOf(confirm).getMessage().toString());
        // Confirming deletes the water alarms, reseeds the defaults and is expected to finish the
        // popup.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
        HashMap<Integer, DBAlarmData> left = alarms.selectAllAlarmList();
        assertEquals(3, left.size());                            // 기본 물알림 3개(7, 11, 15시), 모두 꺼짐
        assertEquals(11, left.get(1).getAlarmHour());
        assertEquals(0, alarms.countAlarmOn());
        // Only the water alarm reset was chosen, so the 32-day cycle written before stays.
        assertEquals(32, new DBMensManager(app).selectMensTerm()); // 생리일은 그대로

        // The first popup finished on confirm, so a new one is opened for the menstruation reset.
        row(setup, "기록 초기화").performClick();
        popup = TestSupport.nextActivity(2_000);
        popup.findViewById(R.id.activity_setup_init_popup_mens_reset_view).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DBMensManager reset = new DBMensManager(app);
        // The reset writes a 28-day cycle and a 4-day period back to the database.
        assertEquals(28, reset.selectMensTerm());
        assertEquals(4, reset.selectMensDay());
        // The static App.APP_MENS_READY_TERM is checked as well, so the in-memory value must
        // follow the database reset.
        assertEquals(28, App.APP_MENS_READY_TERM);
        // Still the three reseeded alarms: the menstruation reset leaves the alarm table alone.
        assertEquals(3, alarms.selectAllAlarmList().size());
    }

    /**
     * String.valueOf turns a null title into "null" instead of throwing, so a missing title fails
     * the equality check rather than crashing.
     */
    private static String title(SetupActivity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    /**
     * Toolbar holds its navigation button as an ordinary child view; the first ImageButton child
     * is taken, and the test fails if there is none.
     */
    static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * Each call consumes the next queued activity start from the application's shadow, so it
     * returns the intent this click produced, or null if it produced none.
     */
    private static Intent clickAndGetStarted(SetupActivity activity, String title) {
        row(activity, title).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 그 제목의 줄을 화면에 보이게 한 뒤 그 뷰를 돌려준다. */
    static View row(SetupActivity activity, String title) {
        // Idling first lets pending list updates, such as those from switching sub-screens, settle
        // before the adapter's items are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.activity_setup_listview);
        List<SetupListAdapterItem> items = activity.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) {
                // Scrolling and idling makes the RecyclerView lay out and bind the row, since
                // findViewHolderForAdapterPosition returns null for a position that has no bound
                // holder.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // No item has that exact title, so the caller's screen is not the one expected.
        throw new AssertionError("no row " + title);
    }
}
