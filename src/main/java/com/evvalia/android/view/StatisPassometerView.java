/*
 * Shows one month of daily step counts as a bar chart, with the number of days at or above 10000
 * steps and the average steps per recorded day. The constructors inflate the layout and copy the
 * year and month from StatisGraphActivity.instance into both the calendar and dateObject. Nothing
 * is drawn until initView is called. initView reads the axis ceiling from the database, styles the
 * chart and calls setData, which fills the bars and refreshes the counters that initView then
 * writes to the text views. The previous and next buttons move the calendar by one month, copy it
 * into dateObject and call initView again; next stops at the current month.
 */
package com.evvalia.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.calorie160105.R;
import com.evvalia.android.StatisGraphActivity;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.StringUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class StatisPassometerView extends RelativeLayout implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {
    private LayoutInflater inflater;
    private View view;
    private Context context;

    private ImageButton prevMonthImageButton;
    private ImageButton nextMonthImageButton;
    private TextView monthTextView;
    private TextView successDayTextView;
    private TextView averagePassometerTextView;
    private BarChart chart;

    /**
     * Bar colour applied to the single data set in setData.
     */
    private int graphColors = Color.rgb(0xaa, 0x92, 0x81);
    /**
     * Upper bound of the left axis; the default is replaced in each initView call before it is
     * used.
     */
    private float max = 20000;

    /**
     * Calendar pinned to day 1 of the displayed month; it drives the month label, the day count of
     * the x axis and the month stepping.
     */
    private Calendar calendar;
    /**
     * Year and month used to build the database query; kept equal to the calendar's year and
     * zero-based month by the button handlers.
     */
    private DateObject dateObject;

    /**
     * These four totals are reset and recomputed by every setData call and read by initView
     * afterwards.
     */
    private int successDay = 0;
    private int allDay = 0;
    private float averageStep = 0f;
    private float totalStep = 0f;

    public StatisPassometerView(Context context) {
        super(context);
        init(context);
    }

    public StatisPassometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatisPassometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Relies on StatisGraphActivity.instance already holding a date object; any exception is only
     * logged, so fields assigned after the failing step stay null.
     */
    private void init(Context context){
        LogUtil.d("칼로리 통계 뷰 초기화.");
        try{
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.view = this.inflater.inflate(R.layout.view_statis_passometer, this);

            this.prevMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_passometer_prev_month_imagebutton);
            this.nextMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_passometer_next_month_imagebutton);
            this.monthTextView = (TextView) view.findViewById(R.id.view_statis_passometer_month_textview);
            this.successDayTextView = (TextView) view.findViewById(R.id.view_statis_passometer_success_textview);
            this.averagePassometerTextView = (TextView) view.findViewById(R.id.view_statis_passometer_total_average_textview);

            this.chart = (BarChart) view.findViewById(R.id.chart1);

            this.prevMonthImageButton.setOnClickListener(this);
            this.nextMonthImageButton.setOnClickListener(this);

            // Both dateObject and the calendar take the same month value from the activity, so
            // they start on the same month.
            this.dateObject = new DateObject();
            this.dateObject.setYear(StatisGraphActivity.instance.getDateObject().getYear());
            this.dateObject.setMonth(StatisGraphActivity.instance.getDateObject().getMonth());
            this.dateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

            this.calendar = new GregorianCalendar();
            this.calendar.set(StatisGraphActivity.instance.getDateObject().getYear(), StatisGraphActivity.instance.getDateObject().getMonth(), 1);

        }catch (Throwable e){ LogUtil.e(e); }
    }

    public void initView(){
        try {

            // Calendar months are zero-based, so one is added and the result padded to two digits,
            // giving a label like "year.03".
            this.monthTextView.setText("" + calendar.get(Calendar.YEAR) + "." + String.format("%02d", calendar.get(Calendar.MONTH) + 1));

            if (chart != null) {
                chart.clear();
                chart = null;
            }
            // Looks the chart up again from the inflated layout after clearing its old data, so
            // each month starts from an empty chart.
            chart = (BarChart) view.findViewById(R.id.chart1);

            DBPassometerManager db = DBPassometerManager.getInstance(context);
            // The value from the database for the queried month plus 100 becomes the axis maximum,
            // leaving headroom above that value; the database is closed again before setData opens
            // its own instance.
            max = db.selectMonthlyPedoMaxOrMinData(DBManager.getQueryMonthName(dateObject), true) + 100f;
            db.close();

            chart.setOnChartGestureListener(this);
            chart.setOnChartValueSelectedListener(this);

            chart.setDrawGridBackground(true);

            chart.getDescription().setEnabled(false);
            chart.setNoDataText("그래프 정보가 존재하지 않습니다.");

            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);

            chart.setPinchZoom(true);

            chart.setBackgroundColor(Color.WHITE);
            chart.setGridBackgroundColor(Color.WHITE);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.BLACK);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(true);

            // Dashed line at 10000 steps, the same threshold setData uses to count a successful
            // day; its label is hidden by a zero text size.
            LimitLine limitLine = new LimitLine(10000f, "");
            limitLine.setLineWidth(2f);
            limitLine.setLineColor(Color.rgb(0xff, 0x00, 0x66));
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            limitLine.setTextSize(0f);

            YAxis leftAxis = chart.getAxisLeft();
            // Limit lines are removed first because initView runs again on every month change and
            // would otherwise stack duplicate lines.
            leftAxis.removeAllLimitLines();
            leftAxis.addLimitLine(limitLine);
            leftAxis.setAxisMaximum(max);
            leftAxis.setAxisMinimum(0f);
            // Shows axis ticks as whole step counts, dropping any fraction.
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return String.valueOf((int) value);
                }
            });
            leftAxis.enableGridDashedLine(10f, 5f, 1f);
            leftAxis.setDrawLimitLinesBehindData(false);

                /*
                 * 오른쪽 눈금 선은 비활성화
                 */
            chart.getAxisRight().setEnabled(false);

            // Must run before the text views are filled, because it computes successDay and
            // averageStep.
            setData();

            chart .animateX(2500, Easing.EasingOption.EaseInOutQuart);

            chart.refreshDrawableState();
            chart.notifyDataSetChanged();
            Legend l = chart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);
            l.setEnabled(false);

            this.successDayTextView.setText(String.valueOf(successDay));
            // The average is truncated to an int before formatting, so 9999.8 shows as 9999.
            this.averagePassometerTextView.setText(StringUtils.getDecimalFormat((int) averageStep));

        }catch (Throwable e){ LogUtil.e(e); }
    }

    /**
     * These selection and gesture callbacks only write to the log and change no state of the view.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    /**
     * Builds one bar data set from the month's rows in the database and, while doing so, counts
     * the successful days and averages the steps over every returned entry.
     */
    private void setData() {

        int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;

        // Number of days in the displayed month, taken from the calendar that is fixed to day 1 of
        // that month.
        int endOfDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                /*
                 * x 축 세팅
                 */
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);

        // With a 30-day month the axis runs from 0.5 to 30.5, so bars at x 1 to 30 each get half a
        // unit of space on both sides; granularity 1 keeps one label per day.
        xAxis.setAxisMaximum(endOfDays + 0.5f);
        xAxis.setAxisMinimum(0.5f);
        xAxis.setGranularity(1.0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels each day as month/day, for example 3/15, using the month captured when
                // the formatter was built.
                return String.valueOf(month) + "/" + String.valueOf((int)value);
            }
        });

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        DBPassometerManager db = DBPassometerManager.getInstance(context);
        ArrayList<BarEntry> passVals = db.selectMonthlyPassometer(DBManager.getQueryMonthName(dateObject));
        // Entries come from the database as they are; their x values set where the bars sit on the
        // day axis.
        BarDataSet barDataSet = new BarDataSet(passVals, null);
        barDataSet.setValueTextSize(8f);
        barDataSet.setDrawValues(true);
        barDataSet.setHighlightEnabled(false);
        // Prints the value above each bar as a whole number.
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format("%d", (int) value);
            }
        });
        barDataSet.setColor(graphColors);
        dataSets.add(barDataSet);

        //평균 만보, 성공 일수를 구한다.
        successDay = 0;
        allDay = 0;
        averageStep = 0;
        totalStep = 0;
        // Each entry is counted as a day whether or not it reaches the goal; an entry that throws
        // is logged and skipped, so it adds to neither total.
        for(int i = 0; i< passVals.size(); i++){
            try{
                BarEntry barEntry = passVals.get(i);
                float curStep = barEntry.getY();
                totalStep += curStep;
                // The comparison is inclusive: values 12000, 8000 and 10000 give a total of 30000,
                // three days, two successes and an average of 10000.
                if(curStep >= 10000f) successDay++;
                allDay++;
            }catch (Exception e){
                LogUtil.e(e);
            }
        }
        // When there are no entries, or the total is zero, the average stays at 0 instead of
        // dividing by zero.
        if(totalStep > 0 && allDay > 0) averageStep = totalStep / allDay;

        db.close();

        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(8f);
        barData.setDrawValues(true);
        barData.setHighlightEnabled(false);

        chart.setData(barData);
        chart.invalidate();

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    /**
     * Both month buttons share this listener, and the clicked view picks the handler.
     */
    @Override
    public void onClick(View view) {
        try{
            if(view.equals(prevMonthImageButton)){
                onClickPrevMonthImageButton();
            }else if(view.equals(nextMonthImageButton)){
                onClickNextMonthImageButton();
            }
        }catch (Throwable e){ LogUtil.e(e); }
    }

    /**
     * There is no lower limit: the calendar moves back one month, and a year boundary is handled
     * by Calendar.add.
     */
    private void onClickPrevMonthImageButton(){
        try{
            calendar.add(Calendar.MONTH, -1);

            LogUtil.d("이전 달 : " + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1));
            dateObject.setYear(calendar.get(Calendar.YEAR));
            // dateObject stores the zero-based calendar month, matching the value it received in
            // init.
            dateObject.setMonth(calendar.get(Calendar.MONTH));
            dateObject.setDay(dateObject.getDay());
            LogUtil.d("dateObject = " + dateObject);
            initView();
        }catch (Throwable e){ LogUtil.e(e); }
    }

    /**
     * Moves ahead only while the target month is not later than the current year-month returned by
     * DateUtil.getDateYearMonth.
     */
    private void onClickNextMonthImageButton(){
        try{
            int ym = Integer.parseInt(DateUtil.getDateYearMonth());

            calendar.add(Calendar.MONTH, 1);

            LogUtil.d("c.get(Calendar.YEAR), c.get(Calendar.MONTH + 1) = " + calendar.get(Calendar.YEAR) + ", " + (calendar.get(Calendar.MONTH) + 1));

            // Turns the target into year times 100 plus the one-based month, so any later month
            // compares greater, even across a year change.
            int nextYm = Integer.parseInt(String.format("%d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
            LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);

            if(nextYm <= ym){
                dateObject.setYear(calendar.get(Calendar.YEAR));
                dateObject.setMonth(calendar.get(Calendar.MONTH));
                dateObject.setDay(dateObject.getDay());
                LogUtil.d("currentDateObject = " + dateObject);
                initView();
            }else{
                // Undoes the step so the calendar stays on the month still on screen, then tells
                // the user it cannot go further.
                calendar.add(Calendar.MONTH, -1);
                Toast.makeText(this.context, this.context.getString(R.string.message_not_move_next), Toast.LENGTH_SHORT).show();
            }
        }catch (Throwable e){ LogUtil.e(e); }
    }
}
