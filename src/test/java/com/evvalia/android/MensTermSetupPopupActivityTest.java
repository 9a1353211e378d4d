/*
 * Seeds one recorded period into the diary database, then drives SetupActivity's rows. The
 * period-length popup takes a preset. The cycle-length popup goes through a typed-input screen
 * that refuses three digits. The test then checks the stored lengths, the predicted next period,
 * the refreshed row texts, and what switching tracking off stores and hides. row() locates rows by
 * title and by whether they carry a switch, and right() reads a row's right-hand text.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evvalia.android.activity.SetupActivity;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.db.DBMensReadyRowObject;
import com.evvalia.android.db.DBMensRowObject;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Period tracking on/off, period length and cycle length from Settings. */
@RunWith(RobolectricTestRunner.class)
public class MensTermSetupPopupActivityTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.phone();   // the launch seeds the 28-day cycle, 4-day period, tracking on
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The settings row with this title; withSwitch picks the switch row among rows of one title. */
    static View row(Activity setup, String title, boolean withSwitch) throws InterruptedException {
        // Lets clicks, popups or a resume finish before the list's children are read. Only rows
        // currently attached to the RecyclerView are searched, so a row not laid out is reported
        // as null.
        TestSupport.idle(300);
        RecyclerView list = setup.findViewById(R.id.activity_setup_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView t = v.findViewById(R.id.text_title);
            // The tracking title appears on two rows; comparing whether switch_view exists against
            // withSwitch picks one of them. Rows without a text_title view are skipped.
            if (t != null && title.contentEquals(t.getText()) && (v.findViewById(R.id.switch_view) != null) == withSwitch) return v;
        }
        // Callers call performClick on the result directly, so a missing row fails the test with a
        // NullPointerException.
        return null;
    }

    static String right(View row) {
        // Assumes the row has a text_right_text view; a row without one throws here.
        return ((TextView) row.findViewById(R.id.text_right_text)).getText().toString();
    }

    @Test
    public void periodAndCycleLengthsAreSetAndTrackingTurnedOff() throws Exception {
        DBMensManager db = new DBMensManager(app);
        // Worked dates: the period runs 20240301 to 20240304, four days inclusive, matching the
        // seeded 4-day period length.
        DBMensRowObject last = new DBMensRowObject();   // a period recorded on the diary
        last.setStartDate("20240301");
        last.setEndDate("20240304");
        last.setEggDate("20240216");
        last.setBabyStartDate("20240213");
        last.setBabyEndDate("20240218");
        last.setDietStartDate("20240305");
        last.setDietEndDate("20240311");
        db.insertMensRowData(last);
        // The manager is closed before SetupActivity opens so the activity reads the row through
        // its own connection.
        db.close();

        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        Activity setup = controller.get();
        // Clicking the title row without the switch must come first; the two length rows are
        // looked up only after it.
        row(setup, "생리일 설정", false).performClick();
        assertEquals("4일", right(row(setup, "생리기간", false)));
        assertEquals("28일", right(row(setup, "생리주기", false)));

        // period length: "5일"
        row(setup, "생리기간", false).performClick();
        Activity popup = TestSupport.nextActivity(1000);
        // Confirms the period-length row opened the popup in its days mode rather than another
        // popup type.
        assertEquals(MensTermSetupPopupActivity.POPUP_TYPE_DAYS, popup.getIntent().getStringExtra(MensTermSetupPopupActivity.INTENT_POPUP_TYPE));
        // This preset finishes the popup at once with no further screen; the stored value is
        // checked as 5 below.
        popup.findViewById(R.id.view_0).performClick();
        assertTrue(popup.isFinishing());

        // cycle length typed in: 3 digits are refused, 30 is taken
        row(setup, "생리주기", false).performClick();
        popup = TestSupport.nextActivity(1000);
        // This choice opens a separate input screen for result instead of closing the popup.
        popup.findViewById(R.id.view_5).performClick();
        // peek leaves the started intent queued; the intent is kept so the result can be delivered
        // to the popup by hand below.
        Intent forInput = shadowOf(popup).peekNextStartedActivityForResult().intent;
        Activity input = TestSupport.nextActivity(1000);
        TextView days = input.findViewById(R.id.activity_dairy_popup_term_edittext);
        // Three digits are typed to hit the two-digit limit: the toast appears and the input
        // screen stays open.
        days.setText("120");
        input.findViewById(R.id.activity_input_con_button).performClick();
        assertEquals("최대 숫자 2자리 까지 입력 가능합니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        days.setText("30");
        input.findViewById(R.id.activity_input_con_button).performClick();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // The input screen's result is handed to the popup manually with null data, so the 30
        // reaches the database without travelling in the result data; the popup then finishes.
        shadowOf(popup).receiveResult(forInput, Activity.RESULT_OK, null);
        assertTrue(popup.isFinishing());

        db = new DBMensManager(app);
        assertEquals(5, db.selectMensDay());
        assertEquals(30, db.selectMensTerm());
        // the next period is predicted 30 days after the last start, 5 days long, ovulation 14 days before
        DBMensReadyRowObject next = db.selectMensReadyRow("20240401");   // the predicted period holding 1 April
        // Worked example: 20240301 plus 30 days is 20240331 (March has 31 days). The end is start
        // plus 5 minus 1, giving 20240404. Ovulation is 14 days before the start, giving 20240317.
        assertEquals("20240331", next.getStartDate());
        assertEquals("20240404", next.getEndDate());
        assertEquals("20240317", next.getEggDate());
        db.close();

        // Pausing and resuming the settings screen makes it show the new values without rebuilding
        // the activity.
        controller.pause().resume();   // back on the settings screen
        assertEquals("5일", right(row(setup, "생리기간", false)));
        assertEquals("30일", right(row(setup, "생리주기", false)));

        // tracking off: stored, and the two length rows go away
        ((Switch) row(setup, "생리일 설정", true).findViewById(R.id.switch_view)).performClick();
        // The switch updates both the in-memory App flag and the database, so each is checked
        // separately.
        assertEquals(0, App.APP_MENS_ONOFF_TYPE);
        db = new DBMensManager(app);
        assertEquals(0, db.selectMensOnOffType());
        db.close();
        // With tracking off the length row is gone, so row() returns null.
        assertNull(row(setup, "생리기간", false));
    }
}
