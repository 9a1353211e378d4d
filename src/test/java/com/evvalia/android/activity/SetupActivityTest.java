package com.evvalia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.android.BackupActivity;
import com.evvalia.android.MainActivity;
import com.evvalia.android.PasswordActivity;
import com.evvalia.android.SetupInitPopupActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.WaterAlarmSetActivity;
import com.evvalia.android.adapter.SetupListAdapterItem;
import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** I1: 설정 화면은 메인의 설정 아이콘으로 열리고, 각 줄이 제 화면을 연다. DEFAULT_MODE 는 그 화면으로 바로 연다. */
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
        assertEquals("https://shop.company.example/union_agreement.asp", clickAndGetStarted(setup, "이용약관").getDataString());
        assertEquals("https://shop.company.example/union_privacy.asp", clickAndGetStarted(setup, "개인정보처리방침").getDataString());

        // 만보기 줄은 만보기 서비스를 켠다
        row(setup, "만보기").performClick();
        assertEquals("com.evvalia.android.service.PassometerService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        row(setup, "생리일 설정").performClick();
        assertEquals("생리일 설정", title(setup));
        setup.onBackPressed();
        row(setup, "알림").performClick();
        assertEquals("알림 설정", title(setup));
        assertEquals(WaterAlarmSetActivity.class.getName(), clickAndGetStarted(setup, "물알림").getComponent().getClassName());
        setup.onBackPressed();
        assertEquals("설정", title(setup));

        // 업데이트가 없으면 버전 줄은 마켓을 열지 않는다
        View version = row(setup, "버전");
        assertEquals("v3.27(최신 버전입니다.)", ((TextView) version.findViewById(R.id.text_right_text)).getText().toString());
        version.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 메인의 알림 아이콘은 DEFAULT_MODE "alarm" 으로 알림 설정을 바로 열고, 뒤로 화살표는 창을 닫는다
        main.findViewById(R.id.activity_main_alarm_imagebutton).performClick();
        SetupActivity alarm = (SetupActivity) TestSupport.nextActivity(2_000);
        assertEquals("알림 설정", title(alarm));
        navigationButton((Toolbar) alarm.findViewById(R.id.toolbar)).performClick();
        assertEquals(true, alarm.isFinishing());
    }

    private static String title(SetupActivity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    private static Intent clickAndGetStarted(SetupActivity activity, String title) {
        row(activity, title).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 그 제목의 줄을 화면에 보이게 한 뒤 그 뷰를 돌려준다. */
    static View row(SetupActivity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.activity_setup_listview);
        List<SetupListAdapterItem> items = activity.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
