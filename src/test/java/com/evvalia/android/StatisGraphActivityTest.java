/*
 * Writes a month's body, water, meal, nutrient and step records into the local databases through
 * record(). It then opens StatisGraphActivity and reads each chart back through plotted() as
 * "day:value" strings. The first test opens the steps tab, meets the grade dialog, and waits for
 * the server's grade for a new login to unlock the weight tab. The second initialises every tab
 * view and checks each chart, including values derived from units, sums and averages. setUp resets
 * the member grade to 0 before each test.
 */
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
import com.evvalia.android.view.StatisBfmassView;
import com.evvalia.android.view.StatisCalorieStatisticsView;
import com.evvalia.android.view.StatisCalorieView;
import com.evvalia.android.view.StatisDungView;
import com.evvalia.android.view.StatisPassometerView;
import com.evvalia.android.view.StatisSmmassView;
import com.evvalia.android.view.StatisWaterView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LimitLine;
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

/** The statistics screen fills each tab's chart from the month's records, behind the login and grade gates. */
@RunWith(RobolectricTestRunner.class)
public class StatisGraphActivityTest {
    private Application app;
    /**
     * Fixed when the test object is built; day() reads its own calendar instead.
     */
    private final Calendar now = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        app = TestSupport.phone();
        App.setMemberGrade(0);   // nothing known of the member yet
    }

    public static DateObject day(int day) {
        // The date takes this year and month from the clock and only the day from the argument; a
        // day past the month's end is not checked.
        Calendar now = Calendar.getInstance();
        DateObject date = new DateObject();
        date.setYear(now.get(Calendar.YEAR));
        date.setMonth(now.get(Calendar.MONTH));
        date.setDay(day);
        return date;
    }

    /** A kind row of a day of this month, written as the diary screens write it (also used by the bridge summary test). */
    public static void record(Application app, int day, int kind, float value, String name, String unit) {
        DBDiaryRowObject row = new DBDiaryRowObject();
        row.setRegKind(kind);
        row.setRegCalorie(value);
        row.setRegDate(DBManager.getQueryDateName(day(day)));
        if (kind == 5) {
            row.setRegName("만보계");
            DBPassometerManager.getInstance(app).insertWorkingRowData(row);
            return;
        }
        // The table comes from getTableName for that date. The pedometer path above returns before
        // this, so only this manager is closed.
        DBManager db = new DBManager(app, DBManager.getTableName(day(day)));
        row.setRegName(name);
        row.setRegUnit(unit);
        if (kind == 100) {
            db.insertDailyWeightRowData(row);
        } else if (kind == 7) {
            db.insertDailyWaterData(row);
        } else {
            db.insertDailyKindRowData(row);
        }
        db.close();
    }

    /** The chart's first data set as "day:value" items. */
    static List<String> plotted(View tab) {
        return plotted(tab, 0);
    }

    static List<String> plotted(View tab, int set) {
        List<String> out = new ArrayList<>();
        // Weight charts use weight_lineChart; the other tabs are found through chart1.
        Chart<?> chart = tab.findViewById(R.id.chart1) != null ? tab.findViewById(R.id.chart1) : tab.findViewById(R.id.weight_lineChart);
        // A chart with no data gives an empty list instead of throwing.
        if (chart.getData() == null || chart.getData().getDataSetCount() == 0) return out;
        // X is cut to an int day and Y kept as a float, giving items such as "1:8000.0".
        for (Entry e : chart.getData().getSet(set).getValues()) out.add((int) e.getX() + ":" + e.getY());
        return out;
    }

    @Test
    public void theStepsRowOpensTheStepsTabAndALoggedInMemberSeesTheWeightGraph() throws Exception {
        record(app, 1, 100, 70.5f, "몸무게", null);
        record(app, 2, 100, 69.8f, "몸무게", null);
        record(app, 1, 5, 8000, null, null);
        record(app, 2, 5, 12000, null, null);
        // A nanoTime suffix makes each run log in as a member the server has not seen.
        App.setLogin("Dt_NickIdx=t13-" + System.nanoTime());

        // the exercise/steps row of the diary home opens the steps tab (8) of today's month
        Intent intent = new Intent(app, StatisGraphActivity.class)
                .putExtra(StatisGraphActivity.INTENT_EXTRA_DATE_OBJECT, day(now.get(Calendar.DAY_OF_MONTH)))
                .putExtra(StatisGraphActivity.INTENT_EXTRA_INT_START_MENU, 8);
        // The tab index 8 and today's date reach the activity through the intent extras.
        StatisGraphActivity graph = Robolectric.buildActivity(StatisGraphActivity.class, intent).setup().get();
        View steps = graph.findViewById(R.id.activity_statis_graph_passometer_view);
        assertEquals(List.of("1:8000.0", "2:12000.0"), plotted(steps));
        // Worked example: of 8000 and 12000 steps, only 12000 reaches the 10000 goal, so the
        // success count is 1.
        assertEquals("1", ((TextView) steps.findViewById(R.id.view_statis_passometer_success_textview)).getText().toString());

        // the steps graph is for grade 2 members: the dialog tells what is still needed, and closing it goes back to the summary
        AlertDialog refusal = (AlertDialog) ShadowDialog.getShownDialogs().get(0);   // the member-grade query's progress comes after it
        assertTrue(shadowOf(refusal).getMessage().toString().startsWith(graph.getString(R.string.message_stat_agree_pedo)));
        refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(100);
        // The details view being visible shows that closing the dialog went back to the summary.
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
        // The weight view opened on the current month, so moving forward is refused with a toast.
        assertEquals(graph.getString(R.string.message_not_move_next), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachGraphChartsTheDaysOfItsMonth() {
        record(app, 1, 100, 70f, "몸무게", null);
        record(app, 2, 100, 69f, "몸무게", null);
        // Unit "1" marks skeletal muscle in kg, so 30 and 30.5 are plotted unchanged.
        record(app, 1, 101, 30f, "골격근량", "1");   // kg
        record(app, 2, 101, 30.5f, "골격근량", "1");
        // Worked example: unit "0" means percent of that day's weight, so 20% of 70 kg plots as
        // 14.0. Day 2 uses unit "1" and plots 14 kg directly.
        record(app, 1, 102, 20f, "체지방량", "0");   // % of that day's weight
        record(app, 2, 102, 14f, "체지방량", "1");
        // The glasses' ml in the name are summed: 200 plus 300 gives 500 for day 1, and 250 for
        // day 2.
        record(app, 1, 7, 2, "200,300", "2000");   // glasses of ml
        record(app, 2, 7, 1, "250", "2000");
        record(app, 1, 200, 2, "배변", null);
        record(app, 2, 200, 1, "배변", null);
        record(app, 1, 0, 300, "쌀밥", "1");   // breakfast
        record(app, 1, 1, 400, "비빔밥", "1");   // lunch
        record(app, 1, 4, 150, "걷기", "1");   // exercise
        record(app, 2, 2, 500, "김치찌개", "1");   // dinner
        record(app, 1, 201, 0, "200,60,40,0,30,2000", null);   // nutrients: carbohydrate, protein, fat, -, sugar, sodium (mg)
        record(app, 2, 201, 0, "100,40,20,0,15,1000", null);
        record(app, 1, 5, 0, null, null);   // a day with no steps still has its bar
        record(app, 2, 5, 4321, null, null);

        Intent intent = new Intent(app, StatisGraphActivity.class).putExtra(StatisGraphActivity.INTENT_EXTRA_DATE_OBJECT, day(1));
        StatisGraphActivity graph = Robolectric.buildActivity(StatisGraphActivity.class, intent).setup().get();
        StatisSmmassView smmass = graph.findViewById(R.id.activity_statis_graph_smmass_view);
        StatisBfmassView bfmass = graph.findViewById(R.id.activity_statis_graph_bfmass_view);
        StatisWaterView water = graph.findViewById(R.id.activity_statis_graph_water_view);
        StatisDungView dung = graph.findViewById(R.id.activity_statis_graph_dung_view);
        StatisPassometerView steps = graph.findViewById(R.id.activity_statis_graph_passometer_view);
        // Every tab view is initialised directly instead of by switching tabs, so all charts are
        // filled without clicks.
        smmass.initView();
        bfmass.initView();
        water.initView();
        dung.initView();
        steps.initView();
        StatisCalorieView calories = graph.findViewById(R.id.activity_statis_graph_calorie_view);
        calories.initView();
        StatisCalorieStatisticsView nutrients = graph.findViewById(R.id.activity_statis_graph_caloriestatistics_view);
        nutrients.initView(0);   // the overview the tab opens with
        assertEquals(List.of("1:30.0", "2:30.5"), plotted(smmass));
        assertEquals(List.of("1:14.0", "2:14.0"), plotted(bfmass));
        assertEquals(List.of("1:500.0", "2:250.0"), plotted(water));
        assertEquals(List.of("1:2.0", "2:1.0"), plotted(dung));
        // Day 1 with zero steps still appears as 1:0.0.
        assertEquals(List.of("1:0.0", "2:4321.0"), plotted(steps));
        List<LimitLine> goal = ((BarChart) steps.findViewById(R.id.chart1)).getAxisLeft().getLimitLines();
        assertEquals(1, goal.size());                                         // the 10000-step goal line
        assertEquals(10000f, goal.get(0).getLimit(), 0f);
        // Eaten per day: 300 plus 400 makes 700 on day 1, and dinner's 500 on day 2.
        assertEquals(List.of("1:700.0", "2:500.0"), plotted(calories, 0));   // eaten
        // Burnt: the 150 exercise on day 1, and 0 on day 2, which has no exercise row.
        assertEquals(List.of("1:150.0", "2:0.0"), plotted(calories, 1));   // burnt
        List<String> shares = new ArrayList<>();
        for (Entry e : ((PieChart) nutrients.findViewById(R.id.chart2)).getData().getSet(0).getValues()) shares.add(String.valueOf(e.getY()));
        // Worked example: each nutrient sum is divided by the 2 recorded days. Carbohydrate 300/2
        // is 150, protein 100/2 is 50, fat 60/2 is 30, and sodium 3000 mg/2 is 1.5 g. Sugar and
        // the unused field are not among the slices.
        assertEquals(List.of("150.0", "50.0", "30.0", "1.5"), shares);   // a day's average over the month, sodium in g
        // Neither 0 nor 4321 reaches the 10000 goal, so the success count is 0.
        assertEquals("0", ((TextView) steps.findViewById(R.id.view_statis_passometer_success_textview)).getText().toString());
    }
}
