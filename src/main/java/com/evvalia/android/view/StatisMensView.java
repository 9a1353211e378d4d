/*
 * Shows one year of menstrual statistics: a year label, prev/next year buttons, the average cycle
 * length and average period days, and a line chart with one point per month. The constructors call
 * init, which inflates the layout and sets up the chart once. initViewData stores the Calendar,
 * then calls setData. setData opens the database, loads the monthly cycle and day entries for that
 * year, computes the two integer averages, puts the series on the chart and closes the database.
 * The year buttons move that same Calendar and call initViewData again, so initViewData must run
 * before any button is used.
 */
package com.evvalia.android.view;

import android.content.Context;
import android.database.sqlite.SQLiteException;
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
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 생리일 통계 화면
 *
 */
public class StatisMensView extends RelativeLayout implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Kept for creating the database manager, showing the error dialog and showing the toast.
     */
    private Context context;

    private ImageButton prevMonthImageButton;
    private ImageButton nextMonthImageButton;
    private TextView year;
    private TextView avgTermTextView;//	평균 주기 숫자
    private TextView avgDayTextView;	//	평균 일수 숫자
    private LineChart chart;


    /**
     * Upper bound of the left Y axis. It is set once in init and setData never changes it.
     */
    private float maxMensTerm = 300.0f;	//	생리주기 기본 범위

    /**
     * Both averages are written by setData and read right after it by initViewData to fill the two
     * text views. They are 0 when a series has no data.
     */
    private int	avgTerm = 0;	//	평균 생리주기
    private int avgDay = 0;		//	평균 생리일

    /**
     * Holds the caller's Calendar object itself, not a copy, so the year buttons also change the
     * caller's instance.
     */
    private Calendar calendar;
    /**
     * Created lazily in setData and set back to null by closeDB at the end of each setData. It is
     * normally null between refreshes.
     */
    private DBMensManager db;

    /**
     * Index 0 colours the cycle series, index 1 the period-day series.
     */
    private int[] graphColors = {
            Color.rgb(243, 141, 86),		//	- 생리주기 그래프의 색
            Color.rgb(81, 213, 166)			//	- 생리일 그래프의 색
    };


    public StatisMensView(Context context) {
        super(context);
        init(context);
    }

    public StatisMensView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatisMensView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view. Everything is
     * inside a catch of Throwable, so a missing view id is only logged and leaves the later fields
     * null.
     */
    private void init(Context context) {

        LogUtil.d("생리일 통계 뷰 초기화.");

        try {

            this.context = context;

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View root = inflater.inflate(R.layout.view_statis_mens, this);

            //	년도 이동 화살표 버튼
            prevMonthImageButton = (ImageButton)root.findViewById(R.id.view_statis_mens_prev_month_imagebutton);
            nextMonthImageButton = (ImageButton)root.findViewById(R.id.view_statis_mens_next_month_imagebutton);
            //	해당 년의 정보
            year = (TextView)root.findViewById(R.id.view_statis_mens_year_textview);
            avgTermTextView = (TextView)root.findViewById(R.id.view_statis_mens_term_textview);
            avgDayTextView = (TextView)root.findViewById(R.id.view_statis_mens_day_average_textview);

            prevMonthImageButton.setOnClickListener(this);
            nextMonthImageButton.setOnClickListener(this);


            if (chart != null) {
                chart.clear();
                chart = null;
            }

            chart = (LineChart)root.findViewById(R.id.chart1);
            chart.setOnChartGestureListener(this);
            chart.setOnChartValueSelectedListener(this);
            chart.setDrawGridBackground(true);

            // no description text
            chart.getDescription().setEnabled(false);
            chart.setNoDataText("그래프 정보가 존재하지 않습니다.");

            // enable touch gestures
            chart.setTouchEnabled(true);

            // enable scaling and dragging
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);

            chart.setPinchZoom(true);

            chart.setBackgroundColor(Color.WHITE);

            chart.setGridBackgroundColor(Color.WHITE);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.BLACK);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(true);

            // Fixes the left axis at 0 to maxMensTerm, so its range does not follow the data.
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
            leftAxis.setAxisMaximum(maxMensTerm);
            leftAxis.setAxisMinimum(0f);
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Labels show one decimal, e.g. 150 becomes "150.0".
                    return String.valueOf(String.format("%.1f",value));
                }
            });

            // limit lines are drawn on top of data (not behind)
            leftAxis.enableGridDashedLine(10f, 5f, 1f);
            leftAxis.setDrawLimitLinesBehindData(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            // This first animation runs before any data has been set. initViewData repeats it
            // after loading data.
            chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

            chart.refreshDrawableState();

            chart.notifyDataSetChanged();

            //	범례 설정
            Legend legend = chart.getLegend();
            legend.setForm(LegendForm.SQUARE);
            legend.setEnabled(false);

        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 해당년의 통계정보 보여주기
     *
     * @param calendar
     */
    public void initViewData(Calendar calendar) {

        // The order matters here. The calendar must be stored before setData reads its year, and
        // the averages are only valid after setData has run.
        try {

            this.calendar = calendar;	//	화면에 보여줄 년정보 설정

            //	년
            year.setText("" + calendar.get(Calendar.YEAR));


            //	통계 정보 그래프
            if (chart.getData() != null) {
                chart.clear();
            }


            setData();


            chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

            chart.refreshDrawableState();

            chart.notifyDataSetChanged();




            //	범례 설정
            Legend legend = chart.getLegend();
            legend.setForm(LegendForm.SQUARE);
            legend.setEnabled(false);

            //	생리주기
            avgTermTextView.setText(String.format("%d", avgTerm));
            //	생리일
            avgDayTextView.setText(String.format("%d", avgDay));



        } catch (SQLiteException e) {
            // If a database error occurs, setData stops before its closeDB call, so db stays open
            // until the next setData reuses it or closeDB is called.
            DialogUtils.showDialog(context, "",
                    context.getString(R.string.message_app_not_externalstoragestate), "확인");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    /**
     * 데이터베이스 문닫기
     */
    public void closeDB() {
        // Can be called more than once. Setting db to null makes setData create a new manager next
        // time.
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Does nothing until initViewData has stored a calendar. After that it reloads the same year.
     */
    public void reflashView() {
        if (calendar != null) {
            initViewData(calendar);
        }
    }

    /**
     * These gesture and selection callbacks only log; none of them changes the view's state.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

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

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }


    /**
     * Setting the X range to 0.5–12.5 with granularity 1 places months 1 to 12 on whole numbers
     * with half a unit of margin at each end. Labels cast the value to int and append "월", e.g.
     * 3.0 becomes "3월".
     */
    private void setData() {


        XAxis xAxis = chart.getXAxis();

        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisMaximum(12.5f);
        xAxis.setAxisMinimum(0.5f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int)value) + "월";
            }
        });

        // The database opens only here and is closed again at the end of this method.
        if (db == null)
            db = new DBMensManager(context);		//	DB생성.

        // These empty lists are replaced by the query results on the next two lines.
        ArrayList<Entry> valueTerm = new ArrayList<Entry>();
        ArrayList<Entry> valueDay = new ArrayList<Entry>();
        // The year is zero-padded to four digits, e.g. 987 becomes "0987".
        valueTerm = db.selectYearlyMensTerm(String.format("%04d", calendar.get(Calendar.YEAR)));		//	해당년의 월별 생리주기
        valueDay = db.selectYearlyMensDay(String.format("%04d", calendar.get(Calendar.YEAR)));		//	해당년의 월별 생리일

        LineDataSet d2 = new LineDataSet(valueTerm, "생리주기");
        d2.setLineWidth(2.5f);
        d2.setCircleRadius(4f);
        d2.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format("%.1f",value);
            }
        });

        d2.setColor(graphColors[0]);
        d2.setCircleColor(graphColors[0]);

        LineDataSet d3 = new LineDataSet(valueDay, "생리일");
        d3.setLineWidth(2.5f);
        d3.setCircleRadius(4f);
        d3.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format("%.1f",value);
            }
        });
        d3.setColor(graphColors[1]);
        d3.setCircleColor(graphColors[1]);
        int sumValueTerm = 0;
        int sumValueDay = 0;

        // Each Y value is truncated to int before adding, e.g. 28.6 and 30.2 add up to 28 + 30 =
        // 58.
        for(int i = 0; i < valueTerm.size(); i ++){
            int value = (int)(valueTerm.get(i).getY());
            sumValueTerm += value;
        }

        for(int i = 0; i < valueDay.size(); i ++){
            int value = (int)(valueDay.get(i).getY());
            sumValueDay += value;
        }

        // Integer division drops the remainder, e.g. 58 / 2 = 29. An empty list gives 0 instead of
        // dividing by zero. A zero sum also gives 0, which is the same result the division would
        // give.
        if(sumValueTerm == 0 || valueTerm.size() == 0){
            avgTerm = 0;
        }
        else
            avgTerm = sumValueTerm / valueTerm.size();
        if(sumValueDay == 0 || valueDay.size() == 0){
            avgDay = 0;
        }
        else
            avgDay = sumValueDay / valueDay.size();


        LogUtil.e("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
        LogUtil.e("&&&    valueTerm.size() :" + valueTerm.size() + "  ,   valueDay.size() :" + valueDay.size()+ "    &&&");
        LogUtil.e("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");


        LineData data = new LineData();

        data.setValueTextSize(10f);
        data.setDrawValues(true);
        data.setHighlightEnabled(false);

        // A series with no entries is left out, so the chart holds only the series that have at
        // least one month of data.
        if(valueTerm.size() > 0) {
            data.addDataSet(d2);
        }
        if(valueDay.size() > 0) {
            data.addDataSet(d3);
        }


        // set data
        chart.setData(data);
        chart.invalidate();


        // Runs only when setData completes without an exception.
        closeDB();
    }

    /**
     * The catch of Throwable also covers a button press before initViewData, when calendar is
     * still null.
     */
    @Override
    public void onClick(View view) {

        try {

            if (view.equals(prevMonthImageButton)) {
                onClickPrevYearImageButton();
            } else if (view.equals(nextMonthImageButton)) {
                onClickNextYearImageButton();
            }

        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Going back has no lower limit on the year.
     */
    private void onClickPrevYearImageButton() {
        calendar.add(Calendar.YEAR, -1);
        initViewData(calendar);
    }

    /**
     * 다음년 검색 Button이다.
     */
    private void onClickNextYearImageButton() {
        // y is the current year as an integer, taken from DateUtil's string.
        int y = Integer.parseInt(DateUtil.getDateYear());
        calendar.add(Calendar.YEAR, 1);
        LogUtil.d("c.get(Calendar.YEAR) = " + calendar.get(Calendar.YEAR));
        int nextY = Integer.parseInt(String.format("%d", calendar.get(Calendar.YEAR)));
        LogUtil.d("year = " + y + ", nextY = " + nextY);
        // The step is kept only if it does not pass the current year. Otherwise it is undone and a
        // toast is shown. For example, when the current year is already displayed, the next year
        // is greater than y, so the calendar goes back to the current year.
        if (nextY <= y) {
            initViewData(calendar);
        } else {
            calendar.add(Calendar.YEAR, -1);
            Toast.makeText(context, context.getString(R.string.message_not_move_next_year), Toast.LENGTH_SHORT).show();
        }
    }

}
