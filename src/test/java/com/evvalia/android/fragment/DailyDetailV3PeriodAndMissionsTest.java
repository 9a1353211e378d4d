/*
 * Drives the diary home's period row (view type 6) and missions row (type 7) through their
 * buttons, then checks both the screen text and what DBMensManager and DBCheckListManager stored.
 * The static helpers home, row, find and text open the main screen, find the row of a given type
 * on the visible page and read its text; they are not private, so other tests can use them. Period
 * dates are compared as yyyyMMdd strings built by day, counted from the real current date.
 */
package com.evvalia.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.evvalia.android.App;
import com.evvalia.android.MainActivity;
import com.evvalia.android.TestSupport;
import com.evvalia.android.db.DBCheckListDataObject;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBCheckListObject;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.db.DBMensReadyRowObject;
import com.evvalia.android.db.DBMensRowObject;
import com.evvalia.android.utils.DateUtil;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Period start/end marks and predictions; today's missions ticked, on the diary home. */
@RunWith(RobolectricTestRunner.class)
public class DailyDetailV3PeriodAndMissionsTest {
    /**
     * Period dates are compared as plain yyyyMMdd strings, so day() output must use this exact
     * pattern.
     */
    private static final SimpleDateFormat YMD = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();   // the launch seeds a 28-day cycle with 4-day periods, tracking on
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * day(-30) is the date 30 days before today; Calendar.DATE rolls over months and years.
     */
    static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return YMD.format(c.getTime());
    }

    public static ViewPager home() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the launch settle for 300 ms before the pager is read.
        TestSupport.idle(300);
        return activity.findViewById(R.id.view_pager_body);
    }

    /** The diary row of this type on the page shown, scrolled into view. */
    public static View row(ViewPager body, int type) throws InterruptedException {
        for (int i = 0; i < body.getChildCount(); i++) {
            View page = body.getChildAt(i);
            // Only the page whose left edge equals the scroll offset is on screen; its neighbours
            // are skipped.
            if (page.getLeft() != body.getScrollX()) continue;
            RecyclerView list = find(page);
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                if (list.getAdapter().getItemViewType(p) != type) continue;
                // The row may be off screen and unbound; scrolling to it and idling lets the
                // RecyclerView lay it out, so findViewHolderForAdapterPosition returns a holder.
                list.scrollToPosition(p);
                TestSupport.idle(200);
                return list.findViewHolderForAdapterPosition(p).itemView;
            }
        }
        // Reached when the shown page has no row of that type.
        throw new AssertionError("no row of type " + type);
    }

    /**
     * Searches depth first and returns the first RecyclerView in child order, or null when the
     * subtree has none.
     */
    static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anEndAndAStartMarkedOnTwoDaysGiveThePeriodsOvulationAndNextPrediction() throws Exception {
        ViewPager body = home();
        int today = body.getCurrentItem();

        // 30 days ago: a period end (its 4 days are counted back from it)
        body.setCurrentItem(today - 30, false);
        TestSupport.idle(200);
        // On the period row the right bottom button marks an end and the left one a start; with
        // 4-day periods an end on day -30 stores its start at day -33.
        row(body, 6).findViewById(R.id.bottom_layout_button_right).performClick();

        // today: a period start
        body.setCurrentItem(today, false);
        TestSupport.idle(200);
        row(body, 6).findViewById(R.id.bottom_layout_button_left).performClick();
        TestSupport.idle(200);
        // Once the start is marked, today's row reads as period day 1.
        assertEquals("생리 1일째", text(row(body, 6), R.id.title_layout_value));

        // tapping the start again asks first; cancelling keeps the period
        row(body, 6).findViewById(R.id.bottom_layout_button_left).performClick();
        // A second start tap on the same day asks first; the negative button leaves both records
        // as they were.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(App.getContext().getString(R.string.message_cancel_start_mens_day), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The expected values: the end at -30 gives days -33 to -30; today's start gives days 0 to
        // 3; ovulation falls 14 days before the start, at -14; the fertile window runs from 3 days
        // before it to 2 days after, -17 to -12; the diet window runs from the day after the
        // period, 4, through 10.
        DBMensManager db = new DBMensManager(App.getContext());
        DBMensRowObject earlier = db.selectMensRow(day(-30)), now = db.selectMensRow(day(0));
        assertEquals(day(-33), earlier.getStartDate());
        assertEquals(day(-30), earlier.getEndDate());
        assertEquals(day(0), now.getStartDate());
        assertEquals(day(3), now.getEndDate());
        assertEquals(day(-14), now.getEggDate());                  // ovulation
        assertEquals(day(-17), now.getBabyStartDate());            // fertile window
        assertEquals(day(-12), now.getBabyEndDate());
        assertEquals(day(4), now.getDietStartDate());              // diet window after the period
        assertEquals(day(10), now.getDietEndDate());
        // With a 28-day cycle the next predicted period runs from day 28 to day 31; the row is
        // looked up by day 29, a date inside it.
        DBMensReadyRowObject next = db.selectMensReadyRow(day(29));   // next period: 28 days on
        assertEquals(day(28), next.getStartDate());
        assertEquals(day(31), next.getEndDate());
        db.close();

        // the page 28 days on shows the predicted period
        body.setCurrentItem(today + 28, false);
        TestSupport.idle(200);
        assertEquals("생리 예정일", text(row(body, 6), R.id.title_layout_value));
    }

    /**
     * Stores one daily mission with its alarm at the given hour on the hour, on every weekday,
     * repeating from today with an empty end date; both ids are -1.
     */
    static void mission(String title, int hour) {
        DBCheckListObject m = new DBCheckListObject();
        m.setIdx(-1);
        m.setServerIdx(-1);
        m.setType(1);
        m.setTitle(title);
        m.setContents("");
        m.setAlarmHour(hour);
        m.setAlarmMin(0);
        m.setAlarmOnOff(true);
        m.setMon(1); m.setTue(1); m.setWed(1); m.setThu(1); m.setFri(1); m.setSat(1); m.setSun(1);
        m.setRepeatOnOff(true);
        m.setStartDate(DateUtil.getDateHyphen());
        m.setEndDate("");
        m.setRegDate(DateUtil.getDateHyphen());
        DBCheckListManager.getInstance(App.getContext()).insertStandardAllCheckList(m);
    }

    /**
     * Reads today's checklist from the database and returns the check state of the first item with
     * that title; a title not found fails the test.
     */
    static boolean checked(String title) {
        for (DBCheckListDataObject o : DBCheckListManager.getInstance(App.getContext()).selectOneDayCheckList(DateUtil.getDateHyphen()))
            if (title.equals(o.getTitle())) return o.isCheckData();
        throw new AssertionError(title);
    }

    @Test
    public void todaysTwoMissionsAreTickedAndUntickedButTomorrowsCannotBe() throws Exception {
        mission("아침 공복 물 한 잔", 7);   // as ChecklistSettingActivity stores them
        mission("만보 걷기", 20);
        ViewPager body = home();

        View missions = row(body, 7);
        // The value is the number ticked over the number of missions for the day shown.
        assertEquals("0/2개", text(missions, R.id.title_layout_value));
        ViewGroup rows = missions.findViewById(R.id.dynamic_layout_mission);
        // The first row is the 7 o'clock mission, which was inserted first.
        assertEquals("아침 공복 물 한 잔", text(rows.getChildAt(0), R.id.text_top));
        rows.getChildAt(0).findViewById(R.id.image_check_icon).performClick();
        rows.getChildAt(1).findViewById(R.id.image_check_icon).performClick();
        assertEquals("2/2개", text(missions, R.id.title_layout_value));
        // A second tap on a ticked mission unticks it; the database checks below show the taps are
        // stored, not only drawn.
        rows.getChildAt(1).findViewById(R.id.image_check_icon).performClick();
        assertEquals("1/2개", text(missions, R.id.title_layout_value));
        assertTrue(checked("아침 공복 물 한 잔"));
        assertFalse(checked("만보 걷기"));

        // tomorrow's missions cannot be ticked yet
        body.setCurrentItem(body.getCurrentItem() + 1, false);
        TestSupport.idle(200);
        missions = row(body, 7);
        ((ViewGroup) missions.findViewById(R.id.dynamic_layout_mission)).getChildAt(0).findViewById(R.id.image_check_icon).performClick();
        assertEquals(App.getContext().getString(R.string.message_future_not_checking), ShadowToast.getTextOfLatestToast());
        assertEquals("0/2개", text(missions, R.id.title_layout_value));
    }
}
