package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.objects.DateObject;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** G1: the statistics screen fills each tab's chart from the month's records, behind the login and grade gates. */
@RunWith(RobolectricTestRunner.class)
public class StatisGraphActivityTest {
    private Application app;
    private final Calendar now = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        app = TestSupport.phone();
        DBPassometerManager.getInstance(app).close();
        App.setMemberGrade(0);   // nothing known of the member yet
    }

    static DateObject day(int day) {
        Calendar now = Calendar.getInstance();
        DateObject date = new DateObject();
        date.setYear(now.get(Calendar.YEAR));
        date.setMonth(now.get(Calendar.MONTH));
        date.setDay(day);
        return date;
    }

    /** A kind row of one day, written as the diary screens write it. */
    static void record(Application app, int day, int kind, float value) {
        DBDiaryRowObject row = new DBDiaryRowObject();
        row.setRegKind(kind);
        row.setRegCalorie(value);
        row.setRegDate(DBManager.getQueryDateName(day(day)));
        if (kind == 5) {
            row.setRegName("만보계");
            DBPassometerManager.getInstance(app).insertWorkingRowData(row);
            return;
        }
        DBManager db = new DBManager(app, DBManager.getTableName(day(day)));
        if (kind == 100) {
            row.setRegName("몸무게");
            db.insertDailyWeightRowData(row);
        } else {
            row.setRegUnit("1");
            db.insertDailyKindRowData(row);
        }
        db.close();
    }

    /** The chart's first data set as "day:value" items. */
    static List<String> plotted(View tab) {
        List<String> out = new ArrayList<>();
        Chart<?> chart = tab.findViewById(R.id.chart1) != null ? tab.findViewById(R.id.chart1) : tab.findViewById(R.id.weight_lineChart);
        if (chart.getData() == null || chart.getData().getDataSetCount() == 0) return out;
        for (Entry e : chart.getData().getSet(0).getValues()) out.add((int) e.getX() + ":" + e.getY());
        return out;
    }

    @Test
    public void theStepsRowOpensTheStepsTabAndALoggedInMemberSeesTheWeightGraph() throws Exception {
        record(app, 1, 100, 70.5f);
        record(app, 2, 100, 69.8f);
        record(app, 1, 5, 8000);
        record(app, 2, 5, 12000);
        App.setLogin("Dt_NickIdx=t13-" + System.nanoTime());

        // the exercise/steps row of the diary home opens the steps tab (8) of today's month
        Intent intent = new Intent(app, StatisGraphActivity.class)
                .putExtra(StatisGraphActivity.INTENT_EXTRA_DATE_OBJECT, day(now.get(Calendar.DAY_OF_MONTH)))
                .putExtra(StatisGraphActivity.INTENT_EXTRA_INT_START_MENU, 8);
        StatisGraphActivity graph = Robolectric.buildActivity(StatisGraphActivity.class, intent).setup().get();
        View steps = graph.findViewById(R.id.activity_statis_graph_passometer_view);
        assertEquals(List.of("1:8000.0", "2:12000.0"), plotted(steps));
        assertEquals("1", ((TextView) steps.findViewById(R.id.view_statis_passometer_success_textview)).getText().toString());

        // the steps graph is for grade 2 members: the dialog tells what is still needed, and closing it goes back to the summary
        AlertDialog refusal = (AlertDialog) ShadowDialog.getShownDialogs().get(0);   // the member-grade query's progress comes after it
        assertTrue(shadowOf(refusal).getMessage().toString().startsWith(graph.getString(R.string.message_stat_agree_pedo)));
        refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, graph.findViewById(R.id.activity_statis_graph_details_view).getVisibility());

        // the server gives this new member grade 1, which opens the weight graph
        for (int i = 0; i < 100 && App.getMemberGrade() == 0; i++) TestSupport.idle(100);
        assertEquals(1, App.getMemberGrade());
        graph.findViewById(R.id.activity_statis_graph_tab_weight_imagebutton).performClick();
        View weight = graph.findViewById(R.id.activity_statis_graph_weight_view);
        assertEquals(View.VISIBLE, weight.getVisibility());
        assertEquals(List.of("1:70.5", "2:69.8"), plotted(weight));

        // no month after this one
        weight.findViewById(R.id.view_statis_weight_next_month_imagebutton).performClick();
        assertEquals(graph.getString(R.string.message_not_move_next), ShadowToast.getTextOfLatestToast());
    }
}
