/*
 * Shows two line charts, one above the other, each plotting one measure the user picks by index
 * over the same date range, so the two can be compared. Spinner and date-set listeners only store
 * position1, position2, calendar1 and calendar2. No data is loaded into the charts until the load
 * button passes the 2-to-365-day check in onClick and calls initView. initView derives each
 * chart's y-axis bounds from range max/min queries and buckets the span into x slots of dateTerm
 * days. It then calls setData1 and setData2, which read the series and build x labels from those
 * shared fields. A DBManager lives in the db field only while a rebuild runs: initView opens and
 * closes one, and each setData method opens and closes its own.
 */
package com.evvalia.android.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.objects.CompareData;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//두개의 차트를 비교해서 보여줌(상단, 하단)
public class StatisCompareView extends RelativeLayout implements View.OnClickListener,
OnChartGestureListener, OnChartValueSelectedListener {
	/**
	 * Filled in init from the same string array that feeds both spinners, so a spinner position
	 * indexes straight into it. setData1 and setData2 use the entry as the data set label. Because
	 * it is static, every instance of this view shares and overwrites it.
	 */
	public static String POSITION_STRING[] = null; //비교 통계뷰에서 선택 가능한 아이템들의 이름

	private View view;
	private LayoutInflater inflater;
	private Context context;
	private LineChart chart1;
	private LineChart chart2;
	private Spinner typeSpinner1, typeSpinner2;
	private TextView cal1TextView, cal2TextView;
	private ImageButton loadGraphButton;
	/**
	 * Y-axis bounds for the top chart (max1, min1) and the bottom chart (max2, min2). initView
	 * recomputes, pads and clamps them before each rebuild.
	 */
	private float max1 = 100, min1 = 0;
	private float max2 = 100, min2 = 0;
	/**
	 * Index 0 colors the top chart's line and circles and index 1 the bottom chart's. They are the
	 * same colors as the hex values the layout listeners in init give each spinner's selected
	 * text.
	 */
	private int graphColors[] = new int[]{Color.rgb(254, 102, 102), Color.rgb(98, 98, 253)};
	/**
	 * calendar1 is the start and calendar2 the end of the compared range. Both charts read the
	 * same pair, and the date dialogs write into them.
	 */
	private Calendar calendar1, calendar2;
	private DBManager db;
	private String startYMD, endYMD;
	/**
	 * Spinner positions choosing each chart's measure, 0 to 7 as handled by the switches. The
	 * defaults 0 and 3 match the setSelection calls in init, so the fields agree with the spinners
	 * before any callback fires.
	 */
	private int position1 = 0, position2 = 3;
	/**
	 * diffDate is the day span stored by initView. dateTerm is how many days each x slot covers,
	 * read by both setData methods when stepping dates.
	 */
	private int diffDate = 0, dateTerm = 0;
	/**
	 * Passed to the muscle and body-fat queries. It stays 0 when the profile cannot be read or its
	 * weight does not parse.
	 */
	private float profileWeight = 0;
	
	/**
	 * Highest x slot index for each chart. The label loops in setData1 and setData2 run from 0 to
	 * this value inclusive, giving xRange + 1 labels.
	 */
	private int xRange1, xRange2;


	public StatisCompareView(Context context) {
		super(context);
		init(context);
	}

	public StatisCompareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatisCompareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Called from every constructor. Everything sits in one try block, so a failure at any step is
	 * logged rather than thrown from the constructor, and the later fields stay null or at their
	 * defaults.
	 */
	private void init(Context context){
		LogUtil.d("몸무게 통계 뷰 초기화.");
		try{
			this.context = context;
			inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_statis_compare, this);

			// Spinner에 사용할 데이터
			ArrayAdapter adapter = ArrayAdapter.createFromResource(this.context, 
					R.array.statistic_compare_item, android.R.layout.simple_spinner_item);

			//////////////////////////////////////////
			// Spinner 화면에 보여질 모양 설정
			typeSpinner1 = (Spinner)findViewById(R.id.spinner_type1);
			// Both spinners share this one adapter, so this dropdown layout applies to both. The
			// second call before typeSpinner2 sets the same value again.
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Spinner에 Adapter 설정
			typeSpinner1.setAdapter(adapter);
			// Only stores the chosen index. The charts are not redrawn until the load button runs
			// initView.
			typeSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					position1 = position;
				}
				public void onNothingSelected (AdapterView<?> parent) {
					// do nothing
				}
			});
			// Default Setting
			typeSpinner1.setSelection(0);
			// The listener runs on every global layout pass, so after any selection change the
			// newly shown selected TextView is recolored to the top chart's red. A selected view
			// that is not a TextView is left as it is.
			ViewTreeObserver vto = typeSpinner1.getViewTreeObserver();
	        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					View spinnerSelectedView = typeSpinner1.getSelectedView();
					if (spinnerSelectedView instanceof TextView) {
						((TextView)spinnerSelectedView).setTextColor(Color.parseColor("#fe6666"));
					}
				}
	        });
		
	        

			//////////////////////////////////////////
			// Spinner 화면에 보여질 모양 설정
			typeSpinner2 = (Spinner)findViewById(R.id.spinner_type2);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Spinner에 Adapter 설정
			typeSpinner2.setAdapter(adapter);
			typeSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					position2 = position;
				}
				public void onNothingSelected (AdapterView<?> parent) {
					// do nothing
				}
			});
			// Default Setting
			typeSpinner2.setSelection(3);
			
			// Same recoloring for the second spinner, using the bottom chart's blue.
			ViewTreeObserver vto2 = typeSpinner2.getViewTreeObserver();
	        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					View spinnerSelectedView = typeSpinner2.getSelectedView();
					if (spinnerSelectedView instanceof TextView) {
						((TextView)spinnerSelectedView).setTextColor(Color.parseColor("#6262FD"));
					}
				}
	        });
			

			chart1 = (LineChart) view.findViewById(R.id.chart1);
			chart2 = (LineChart) view.findViewById(R.id.chart2);
			
	
			
			cal1TextView = (TextView)view.findViewById(R.id.view_statis_compare_cal1_textview);
			cal2TextView = (TextView)view.findViewById(R.id.view_statis_compare_cal2_textview);
			loadGraphButton = (ImageButton)view.findViewById(R.id.view_statis_statis_compare_loading_imagebutton);
			
			cal1TextView.setOnClickListener(this);
			cal2TextView.setOnClickListener(this);
			loadGraphButton.setOnClickListener(this);
			
			// Read from the same array resource as the spinner adapter, so setData1 and setData2
			// map spinner positions to the same labels the user sees.
			POSITION_STRING = getResources().getStringArray(R.array.statistic_compare_item);
			
			profileWeight = 0;
			// ProfileObject errors and a non-numeric weight are both swallowed here, leaving
			// profileWeight at 0.
			try{
				ProfileObject profile = ProfileObject.getProfileObjectFileRead();
				LogUtil.d("profile = " + profile.toString());
				profileWeight = Float.parseFloat(profile.getWeight());
			}catch(Throwable e){
			}
			
			// 캘린더 설정
			calendar2 = Calendar.getInstance();
			// The end date keeps the current time of day. calendar1 is cloned from it and moved
			// back 7 days, so the initial range is exactly 7 days and diffOfDate returns 7.
			Date currentTime = new Date();
			calendar2.setTime(currentTime);
			
			// 현재 날짜, 시간으로 캘린더 설정
			calendar1 = (Calendar)calendar2.clone();
			// -7일
			calendar1.add(Calendar.DATE, -7);
			
			// Calendar months are 0-based, hence the +1. For example, month index 2 is shown as
			// 03.
			cal1TextView.setText(String.format("%04d/%02d/%02d", calendar1.get(Calendar.YEAR),calendar1.get(Calendar.MONTH)+1,calendar1.get(Calendar.DAY_OF_MONTH)));
			cal2TextView.setText(String.format("%04d/%02d/%02d", calendar2.get(Calendar.YEAR),calendar2.get(Calendar.MONTH)+1,calendar2.get(Calendar.DAY_OF_MONTH)));
			
		}catch(Throwable e){
			LogUtil.e(e);
		}
	}
	
	/**
	 * Rebuilds both charts from the current spinner positions and dates; onClick calls it once the
	 * range passes the day check. The order is: bounds from range queries, then slot size from the
	 * day count, then chart setup, with setData1 and setData2 loading the series. Any throwable is
	 * logged and the db field is closed.
	 */
	public void initView(){
		try{
			db = new DBManager(context, null);
			
			// 차트 객체를 초기화 한다.
			if(chart1 != null){				
				// Drops each chart's existing data before the views are looked up again from the
				// inflated layout, so a rebuild does not keep the previous series.
				chart1.clear();
				chart1 = null;
			}
			if(chart2 != null){				
				chart2.clear();
				chart2 = null;
			}

			chart1 = (LineChart) view.findViewById(R.id.chart1);
			chart2 = (LineChart) view.findViewById(R.id.chart2);
			
			// wt is only logged. An exception reading the profile is logged and the chart
			// rebuild continues.
			try{
				String wt = ProfileObject.getProfileObjectFileRead().getWeight();
				if(BuildConfig.LOGING) LogUtil.d("initView::wt = " + wt);
			}catch(Throwable e){
				LogUtil.e(e);
			}
		
			if(BuildConfig.LOGING) LogUtil.d("initView::position1 = " + position1);
			
			// Dashed year-month-day strings used by the range max/min queries. The loaders in
			// setData1 and setData2 build the same strings again.
			startYMD = String.format("%04d-%02d-%02d",
					calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH));
			endYMD = String.format("%04d-%02d-%02d",
					calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH));
			
			// Weight, muscle and body-fat bounds are padded by 2 units, and calorie, water and
			// step bounds by 100, so extreme points sit inside the plot. For example, a weight
			// maximum of 70 and minimum of 65 give an axis from 63 to 72. A position outside 0 to
			// 7 keeps the previous max1 and min1.
			switch(position1){
            case 0:

                max1   = db.selectRangeMaxWeight(startYMD, endYMD) + 2;
                min1 = db.selectRangeMinWeight(startYMD, endYMD) - 2;

                break;

            case 1:

                max1   = db.selectRangeMaxSmmass(startYMD, endYMD, profileWeight) + 2;
                min1 = db.selectRangeMinSmmass(startYMD, endYMD, profileWeight) - 2;
                break;

            case 2:

                max1   = db.selectRangeMaxBfmass(startYMD, endYMD, profileWeight) + 2;
                min1 = db.selectRangeMinBfmass(startYMD, endYMD, profileWeight) - 2;

                break;

            case 3:

                // The last flag picks the maximum (true) or minimum (false). The first flag
                // matches what setData1 passes to selectRangeCalorie: true for position 3 and
                // false for position 4.
                max1   = db.selectRangeMaxOrMinCalorie(startYMD, endYMD, true, true) + 100;
                min1 = db.selectRangeMaxOrMinCalorie(startYMD, endYMD, true, false) - 100;

                break;

            case 4:

                max1   = db.selectRangeMaxOrMinCalorie(startYMD, endYMD, false, true) + 100;
                min1 = db.selectRangeMaxOrMinCalorie(startYMD, endYMD, false, false) - 100;

                break;

            case 5:

                max1   = db.selectRangeMaxOrMinWater(startYMD, endYMD, true) + 100;
                min1 = db.selectRangeMaxOrMinWater(startYMD, endYMD, false) - 100;

                break;
                
            // Step counts come from a separate DBPassometerManager, opened and closed within this
            // case.
            case 6:
                DBPassometerManager mpDB = DBPassometerManager.getInstance(context);
                
                max1   = mpDB.selectRangeMaxOrMinPassometer(startYMD, endYMD, true) + 100;
                min1 = mpDB.selectRangeMaxOrMinPassometer(startYMD, endYMD, false) - 100;
                
                mpDB.close();

                break;
            // Position 7 uses a fixed axis from 0 to 14 instead of querying the range.
            case 7:
                max1   = 14;
                min1 = 0;
                break;
        } //--- end switch
			
			if(BuildConfig.LOGING) LogUtil.d("initView::position2 = " + position2);
		
			// Same bounds rules as the switch above, applied to the bottom chart's measure.
			switch(position2){
            case 0:

                max2   = db.selectRangeMaxWeight(startYMD, endYMD) + 2;
                min2 = db.selectRangeMinWeight(startYMD, endYMD) - 2;

                break;

            case 1:

                max2   = db.selectRangeMaxSmmass(startYMD, endYMD, profileWeight) + 2;
                min2 = db.selectRangeMinSmmass(startYMD, endYMD, profileWeight) - 2;
                break;

            case 2:

                max2   = db.selectRangeMaxBfmass(startYMD, endYMD, profileWeight) + 2;
                min2 = db.selectRangeMinBfmass(startYMD, endYMD, profileWeight) - 2;

                break;

            case 3:

                max2   = db.selectRangeMaxOrMinCalorie(startYMD, endYMD, true, true) + 100;
                min2 = db.selectRangeMaxOrMinCalorie(startYMD, endYMD, true, false) - 100;

                break;

            case 4:

                max2   = db.selectRangeMaxOrMinCalorie(startYMD, endYMD, false, true) + 100;
                min2 = db.selectRangeMaxOrMinCalorie(startYMD, endYMD, false, false) - 100;

                break;

            case 5:

                max2   = db.selectRangeMaxOrMinWater(startYMD, endYMD, true) + 100;
                min2 = db.selectRangeMaxOrMinWater(startYMD, endYMD, false) - 100;

                break;
                
            case 6:
            	DBPassometerManager mpDB = DBPassometerManager.getInstance(context);
                
                max2   = mpDB.selectRangeMaxOrMinPassometer(startYMD, endYMD, true) + 100;
                min2 = mpDB.selectRangeMaxOrMinPassometer(startYMD, endYMD, false) - 100;
                
                mpDB.close();
                
                break;

            case 7:
                max2   = 14;
                min2 = 0;
                break;
        } //--- end switch
			
			
			// A maximum below 1 is replaced by 100, and padding below zero is cut off. For
			// example, a calorie minimum of 40 becomes 40 - 100 = -60 and is clamped to 0.
			if(max1 < 1) max1 = 100;
			if(max2 < 1) max2 = 100;
			if(min1 < 0) min1 = 0;
			if(min2 < 0) min2 = 0;
			
			// This count comes from DBManager on date-only strings, so unlike this class's
			// diffOfDate it ignores the time of day.
			int diff = db.diffOfDate(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH))
			);
			
			diffDate = diff;

			//기간별 데이터 표현
			dateTerm = 0;
			// dateTerm is the number of days each x slot covers, stepping up every 62 days. diff 7
			// gives 1, diff 100 gives 2, diff 200 gives 4 and diff 365 gives 6. Above 365 it is
			// also 6. onClick only calls initView when diffOfDate() is between 2 and 365, but this
			// date-only count can be one more, so dateTerm stays between 1 and 6.
			if(diff < 63){
				//63일 미만
				dateTerm = 1;
			} else if(diff >= 63 && diff < 125){
				//63 ~ 124일
				dateTerm = 2;
			} else if(diff >= 125 && diff < 187){
				//125 ~ 186일
				dateTerm = 3;
			} else if(diff >= 187 && diff < 249){
				//187 ~ 248일
				dateTerm = 4;
			} else if(diff >= 249 && diff < 311){
				//249 ~ 310일
				dateTerm = 5;
			} else if(diff >= 311){
				//311일 이상
				dateTerm = 6;
			}
			
			// Under 63 days each slot is one day, so xRange equals diff. Longer spans are divided
			// by dateTerm with integer division: diff 100 with dateTerm 2 gives 50, and diff 365
			// with dateTerm 6 gives 60.
			if(diff < 63){
				
				xRange1 = diff;
				xRange2 = diff;
				
			} else {
				
				xRange1 = diff/dateTerm;		//그래프의 x축 범위
				xRange2 = diff/dateTerm;
			}
			
			//  그래프 설정 시작
			
			db.close();
			// Set to null so setData1 and setData2 each open their own DBManager, since both
			// create one only when the field is null.
			db = null;

			// This view is the gesture and value listener for both charts. Those callbacks only
			// log or do nothing.
			chart1.setOnChartGestureListener(this);
			chart1.setOnChartValueSelectedListener(this);
			chart1.setDrawGridBackground(true);

			// no description text
			chart1.getDescription().setEnabled(false);
			chart1.setNoDataText("그래프 정보가 존재하지 않습니다.");


			// enable touch gestures 
			chart1.setTouchEnabled(true);

			// enable scaling and dragging
			chart1.setDragEnabled(true);
			chart1.setScaleEnabled(true);

			chart1.setPinchZoom(true);
			chart1.setBackgroundColor(Color.WHITE);
			chart1.setGridBackgroundColor(Color.WHITE);

			
			//---------------------------------------------------------------------------
			XAxis xAxis = chart1.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setTextSize(10f);
			xAxis.setTextColor(Color.BLACK);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);
			// With a granularity of 1 the axis labels only whole slot indexes, which suits the x
			// formatter in setData1, since it truncates the value to an int index.
			xAxis.setGranularity(1.0f); // only intervals of 1 day
			
			//---------------------------------------------------------------------------
			YAxis leftAxis = chart1.getAxisLeft();
			leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

			// set the maximum according to the gragh data
			leftAxis.setAxisMaximum(max1);
			// Fixed bounds from the padded and clamped range queries, so the axis does not rescale
			// to the loaded points.
			leftAxis.setAxisMinimum(min1);
			
			leftAxis.enableGridDashedLine(10f, 10f, 0f);
			leftAxis.setDrawZeroLine(false);
			
			// Labels the y axis with one decimal place, e.g. 63 shows as 63.0.
			leftAxis.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					return String.valueOf(String.format("%.1f", value));
				}
			});

			leftAxis.enableGridDashedLine(10f, 5f, 1f);
			leftAxis.setDrawLimitLinesBehindData(false);

			chart1.getAxisRight().setEnabled(false);

			//---------------------------------------------------------------------------
			setData1();
			//---------------------------------------------------------------------------
			
			chart1.animateX(2500, Easing.EasingOption.EaseInOutQuart);
			// Called after setData1 has assigned new data, so the chart recomputes its ranges from
			// that data.
			chart1.refreshDrawableState();
			chart1.notifyDataSetChanged();

			// get the legend (only possible after setting data)
			Legend l1 = chart1.getLegend();
			// The legend is read after setData1 and then hidden, so no legend is drawn. The
			// spinner text colors match the line colors.
			l1.setForm(Legend.LegendForm.LINE);
			l1.setEnabled(false);
			
			//- chart1 그래프 설정
			
			
			
			
			// chart 2 그래프 설정 시작
			
			chart2.setOnChartGestureListener(this);
			// Configured the same way as chart1, but bound to max2, min2 and setData2.
			chart2.setOnChartValueSelectedListener(this);
			chart2.setDrawGridBackground(true);

			// no description text
			chart2.getDescription().setEnabled(false);
			chart2.setNoDataText("그래프 정보가 존재하지 않습니다.");

			// enable touch gestures
			chart2.setTouchEnabled(true);

			// enable scaling and dragging
			chart2.setDragEnabled(true);
			chart2.setScaleEnabled(true);

			// if disabled, scaling can be done on x- and y-axis separately
			chart2.setPinchZoom(true);
			
			chart2.setBackgroundColor(Color.WHITE);
			chart2.setGridBackgroundColor(Color.WHITE);

			XAxis xAxis2 = chart2.getXAxis();
			xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis2.setTextSize(10f);
			xAxis2.setTextColor(Color.BLACK);
			xAxis2.setDrawAxisLine(true);
			xAxis2.setDrawGridLines(true);
			xAxis2.setGranularity(1.0f); // only intervals of 1 day
			
			
			YAxis leftAxis2 = chart2.getAxisLeft();
			leftAxis2.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

			// set the maximum according to the gragh data
			leftAxis2.setAxisMaximum(max2);
			leftAxis2.setAxisMinimum(min2);

			leftAxis2.enableGridDashedLine(10f, 10f, 0f);
			leftAxis2.setDrawZeroLine(false);
			
			leftAxis2.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					return String.valueOf(String.format("%.1f", value));
				}
			});

			leftAxis2.enableGridDashedLine(10f, 5f, 1f);
			leftAxis2.setDrawLimitLinesBehindData(false);
			chart2.getAxisRight().setEnabled(false);
			
			
			//---------------------------------------------------------------------------
			setData2();
			//---------------------------------------------------------------------------
			
			
			chart2.animateX(2500, Easing.EasingOption.EaseInOutQuart);

			chart2.refreshDrawableState();
			chart2.notifyDataSetChanged();

			// get the legend (only possible after setting data)
			Legend l2 = chart2.getLegend();
			l2.setForm(Legend.LegendForm.LINE);
			l2.setEnabled(false);
			
		}catch(Throwable e){
			LogUtil.e(e);
			if(db != null){
				db.close();
				db = null;
			}
		}
	}
	
	
	/**
	 * Callbacks from both charts. None of them changes any state; each does nothing or writes to
	 * the log.
	 */
	@Override
	public void onValueSelected(Entry e, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
		Log.i("Nothing selected", "Nothing selected.");
	}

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
	
	
	
	/**
	 * Loads the top chart's series for position1 from calendar1 to calendar2, builds one x label
	 * per slot from 0 to xRange1, and installs the data set and label formatter on chart1. It
	 * reads xRange1 and dateTerm, so it must run after initView has set them.
	 */
	private void setData1() {
		
		if(db == null)
			db = new DBManager(context, null);
		
		// Final because the axis formatter below keeps reading it after this method returns. Label
		// i belongs to slot i.
		final ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = null;
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		
		// A position with no matching case leaves this empty CompareData in place.
		CompareData data = new CompareData();
		
		if(BuildConfig.LOGING) LogUtil.d("setData1::position1 = " + position1);
		
		switch(position1){
			case 0://몸무게
				data = db.selectRangeWeight(
						String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
						String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)));
				break;
			case 1://근육량
				data = db.selectRangeSmmass(
						String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
						String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)),
						profileWeight);
				break;
			case 2://체지방
				data = db.selectRangeBfmass(
						String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
						String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)),
						profileWeight);
				break;
			case 3://섭취량
				data = db.selectRangeCalorie(
						String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
						String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)),
						true);
				break;
			case 4: //소모량
				data = db.selectRangeCalorie(
						String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
						String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)),
						false);
				break;
			case 5: //수분량
				data = db.selectRangeWater(
						String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
						String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)));
				break;
			case 6: //걸음수
			    DBPassometerManager mpDB = DBPassometerManager.getInstance(context);
				data = mpDB.selectRangePassometer(
						String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
						String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)));
				mpDB.close();
				
				break;
			case 7: //배변
				data = db.selectRangeDung(
						String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
						String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)));
				break;
		}
		
		try{
			ArrayList<String> dbxVals = null;
			// Labels from the query are used only when their list is non-empty. Otherwise every
			// slot gets a computed month/day label.
			if(data.getxVals() != null && data.getxVals().size() > 0) dbxVals = data.getxVals(); 
			yVals = data.getValues();
			
			// A clone, so stepping through the slots does not move the user's start date.
			Calendar c = (Calendar)calendar1.clone();
			
			// x축의 DB(graphx)를 새로운 x축(xvals)에 매칭(날짜로)
			for(int i = 0; i <= xRange1; i++){
				
				// Slot 0 advances dateTerm - 1 days and each later slot advances dateTerm days, so
				// each label names the last day of its bucket. With dateTerm 2 and a start on the
				// 1st, slots 0, 1 and 2 show the 2nd, 4th and 6th. With dateTerm 1, slot 0 is the
				// start date itself.
				if(i == 0){
					c.add(Calendar.DATE, dateTerm - 1);
				} else {
					c.add(Calendar.DATE, dateTerm);
				}
				
				if(dbxVals != null){
					boolean flag = false;
					for(int j = 0; j < yVals.size(); j++){
						// Entry x values are slot indexes. The query label at the same position j
						// as the matching entry names that slot, so getxVals and getValues must
						// line up one to one.
						int xvalue = (int)yVals.get(j).getX();
						if(xvalue == i){
							xVals.add(dbxVals.get(j));
							flag = true;
						}
					}
					// A slot with no entry falls back to the computed date, written month/day
					// without zero padding, e.g. 3/7.
					if(flag == false) xVals.add((c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.DATE));
				} else {
					xVals.add((c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.DATE));
				}
			}
		} catch(Exception e){
			// A failure while building labels is logged and leaves xVals holding the labels added
			// so far.
			LogUtil.e();
		}
		// Closes the DBManager opened at the top. The pedometer case has already closed its own
		// manager.
		db.close();
		db = null;

		chart1.getXAxis().setAxisMinimum(0f);
		// The x axis spans exactly the label indexes, 0 to xVals.size() - 1. For example, a 7-day
		// range at one day per slot gives 8 labels and an axis from 0 to 7.
		chart1.getXAxis().setAxisMaximum(xVals.size()-1);
		
		chart1.getXAxis().setValueFormatter(new IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// A value past the end of the label list falls back to the bare index as text.
				try {
					return xVals.get((int)value);
				} catch (Exception e) {
					return String.valueOf((int)value);
				}
			}
		});
		
		
		LineDataSet set1;

		// Create a dataset with given values
		set1 = new LineDataSet(yVals, POSITION_STRING[position1]);
		// Each point is labelled with its value to one decimal place by the formatter below.
		set1.setLineWidth(2.5f);
		set1.setCircleRadius(4f);
		set1.setValueFormatter(new IValueFormatter(){

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				
				return String.format("%.1f", value);
			}
			
		});
		
		set1.setColor(graphColors[0]);
		set1.setCircleColor(graphColors[0]);

		// create a data object with the datasets				
		dataSets.add(set1);
		LineData sdSet = new LineData();

		// The data set is added only when the query returned entries, so an empty range leaves
		// chart1 with a LineData that has no data sets.
		if(yVals.size() > 0){
			sdSet.addDataSet(set1);
		}

		
		sdSet.setValueTextSize(10f);
		sdSet.setDrawValues(true);
		sdSet.setHighlightEnabled(false);

		// set data
		chart1.setData(sdSet);

		chart1.invalidate();
		
	}
	
	/**
	 * 복선 그래프 중 두번째 그래프 생성
	 */
	private void setData2() {

		// Mirror of setData1 for the bottom chart, using position2, xRange2, chart2 and
		// graphColors[1]. It opens its own DBManager and closes it before returning.
		if(db == null)
			db = new DBManager(context, null);
		
		final ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = null;
		new ArrayList<ILineDataSet>();
		
		CompareData data = new CompareData();

		switch(position2){
		case 0://몸무게
			data = db.selectRangeWeight(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)));
			break;
		case 1://근육량
			data = db.selectRangeSmmass(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)),
					profileWeight);
			break;
		case 2://체지방
			data = db.selectRangeBfmass(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)),
					profileWeight);
			break;
		case 3://섭취량
			data = db.selectRangeCalorie(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)),
					true);
			break;
		case 4: //소모량
			data = db.selectRangeCalorie(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)),
					false);
			break;
		case 5: //수분량
			data = db.selectRangeWater(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)));
			break;
		case 6: //걸음수
			DBPassometerManager mpDB = DBPassometerManager.getInstance(context);
			data = mpDB.selectRangePassometer(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)));
			mpDB.close();
			
			break;
		case 7: //배변
			data = db.selectRangeDung(
					String.format("%04d-%02d-%02d", calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH)+1, calendar1.get(Calendar.DAY_OF_MONTH)),
					String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+1, calendar2.get(Calendar.DAY_OF_MONTH)));
			break;
		}
		
		try{
			ArrayList<String> dbxVals = null;
			if(data.getxVals() != null && data.getxVals().size() > 0) dbxVals = data.getxVals(); 
			yVals = data.getValues();
			Calendar c = (Calendar)calendar1.clone();

			for(int i = 0; i <= xRange2; i++){
				
				// Same bucket stepping as setData1, so both charts' labels fall on the same dates
				// for the same range.
				if(i == 0){
					c.add(Calendar.DATE, dateTerm - 1);
				} else {
					c.add(Calendar.DATE, dateTerm);
				}
				
				if(dbxVals != null){
					boolean flag = false;
					for(int j = 0; j < yVals.size(); j++){
						int xvalue = (int)yVals.get(j).getX();
						if(xvalue == i){
							xVals.add(dbxVals.get(j));
							flag = true;
						}
					}
					if(flag == false) xVals.add((c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.DATE));
				} else {
					xVals.add((c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.DATE));
				}
			}
			
		} catch(Exception e){
			LogUtil.e(e);
		}
		db.close();
		db = null;

		chart2.getXAxis().setAxisMinimum(0f);
		// Same 0 to size - 1 x range as chart1, so the two charts line up slot for slot.
		chart2.getXAxis().setAxisMaximum(xVals.size()-1);
		
		chart2.getXAxis().setValueFormatter(new IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				try {
					return xVals.get((int)value);
				} catch (Exception e) {
					return String.valueOf((int)value);
				}
			}
		});
		
		
		LineDataSet set1;
		
		// Create a dataset with given values
		set1 = new LineDataSet(yVals, POSITION_STRING[position2]);
		set1.setLineWidth(2.5f);
		set1.setCircleRadius(4f);
		
		set1.setValueFormatter(new IValueFormatter(){

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				
				return String.format("%.1f", value);
			}
			
		});
		set1.setColor(graphColors[1]);
		set1.setCircleColor(graphColors[1]);
		
		// create a data object with the datasets				
		LineData sdSet = new LineData();

		// An empty result leaves chart2 with no data set, just as in setData1.
		if(yVals.size() > 0){
			sdSet.addDataSet(set1);
		}
		
		sdSet.setValueTextSize(10f);
		sdSet.setDrawValues(true);
		sdSet.setHighlightEnabled(false);

		chart2.setData(sdSet);

		chart2.invalidate();
	}

	/**
	 * The date text views open a picker. The load button checks the span with diffOfDate and
	 * rebuilds both charts through initView. A span under 2 days or over 365 days, an end before
	 * the start (negative), or the -1 failure value shows the error toast and leaves the charts as
	 * they were.
	 */
	@Override
	public void onClick(View v) {
		try{
			if(v.equals(cal1TextView)){
				showDatePickerDialog1();
				
			}else if(v.equals(cal2TextView)){
				showDatePickerDialog2();
				
			}else if(v.equals(loadGraphButton)){
				int diff = diffOfDate();
				
				if(diff < 2 || diff > 365){
					// 비교 기간이 2일 ~ 365일을 벗어난 경우
					Toast.makeText(context, R.string.string_view_graph_compare_day_error, Toast.LENGTH_SHORT).show();
					return;
				}
				
				initView();
			}
			
		}catch(Throwable e){
			LogUtil.e(e);
		}
	}
	
	
	/**
	 * 첫번째 일력창, 날짜 설정 메소드
	 */
	private void showDatePickerDialog1() {
        // Opens the picker at calendar1's current date, and dateSetListener1 writes the choice
        // back. The month passed is Calendar's 0-based month, which is what DatePickerDialog
        // expects.
        try {
        	DatePickerDialog.OnDateSetListener listener = dateSetListener1;
        	DatePickerDialog datePicker = new DatePickerDialog(context, listener, 
            		calendar1.get(Calendar.YEAR),
            		calendar1.get(Calendar.MONTH),
            		calendar1.get(Calendar.DAY_OF_MONTH));
            datePicker.show();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 두번째 일력창, 날짜 설정 메소드
	 */
	private void showDatePickerDialog2() {
        // Same as the first picker, but for calendar2, whose choice dateSetListener2 writes back.
        try {
        	DatePickerDialog.OnDateSetListener listener = dateSetListener2;
        	DatePickerDialog datePicker = new DatePickerDialog(context, listener, 
            		calendar2.get(Calendar.YEAR),
            		calendar2.get(Calendar.MONTH),
            		calendar2.get(Calendar.DAY_OF_MONTH));
            datePicker.show();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
	
	/**
	 * Replaces calendar1 with midnight of the picked day by parsing a yyyyMMdd string, so any time
	 * of day it held is dropped. It shows the date in the same yyyy/MM/dd form as init, with +1
	 * because monthOfYear is 0-based. The charts are not refreshed until the load button is
	 * pressed.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {

			try{
				LogUtil.d("year = " + year + ", monthOfYear = " + monthOfYear + "dayOfMonth = " + dayOfMonth);
				DateFormat format = new SimpleDateFormat("yyyyMMdd");
				Date date = format.parse(
						year + 
						String.format("%02d", monthOfYear+1) + 
						String.format("%02d", dayOfMonth));
				calendar1.setTime(date);

				cal1TextView.setText(year + "/" + String.format("%02d", (monthOfYear+1)) + "/" + String.format("%02d", dayOfMonth));
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Same as dateSetListener1, for calendar2 and the end date text. Picking an end date sets it
	 * to midnight, so if the start still carries the current time the day count drops by one. For
	 * example, a start at 15:00 on day D and an end at midnight of D+8 is 7 days 9 hours apart,
	 * which counts as 7.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {

			try{
				LogUtil.d("year = " + year + ", monthOfYear = " + monthOfYear + "dayOfMonth = " + dayOfMonth);
				DateFormat format = new SimpleDateFormat("yyyyMMdd");
				Date date = format.parse(
						year + 
						String.format("%02d", monthOfYear+1) + 
						String.format("%02d", dayOfMonth));
				calendar2.setTime(date);

				cal2TextView.setText(year + "/" + String.format("%02d", (monthOfYear+1)) + "/" + String.format("%02d", dayOfMonth));
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	private void onClickPopupButton(int buttonId){
		
	}
	
	/**
	 * calendar1 부터 calendar2 까지의 날짜 차이(일)를 계산
	 * @return 날짜 차이, 실패 시 -1
	 */
	public int diffOfDate(){ 
		// Subtracts the two instants in milliseconds, then truncates to whole seconds and then to
		// whole days, so partial days are dropped: 7 days 23 hours counts as 7. The result is
		// negative when calendar2 is before calendar1.
		try{
			Date date1 = calendar1.getTime();
			Date date2 = calendar2.getTime();
	
			long diffInSec = (date2.getTime() - date1.getTime()) / 1000; 
			int diff = (int)(diffInSec / (24 * 60 * 60));
			LogUtil.i("날짜 차이 : " + diff);
			return diff;
		}catch(Exception e){
			LogUtil.e(e);
			// -1 is below the 2-day minimum, so onClick treats a failure as an out-of-range span.
			return -1;
		}
	}
	
}
