/*
 * A month-by-month calorie statistics panel: it draws a grouped bar chart with one food-intake bar
 * and one exercise bar per day, plus two dashed limit lines for the daily target and the daily
 * exercise goal. It also shows counts of success and fail days, the net calories over target, and
 * per-meal daily averages with their percentage shares. init only wires the child views and sets
 * the calendar to day 1 of the month held by StatisGraphActivity.instance; nothing is loaded until
 * initView runs. initView calls setData, which fills rateObject and the day counters that initView
 * then displays. The previous and next buttons move the calendar by one month and call initView
 * again, and a move past the current year-month is refused.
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
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.objects.StatisCalorieObject;
import com.evvalia.android.objects.StatisFoodRateObject;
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
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Compound view that handles its own month buttons and receives chart gesture callbacks, which
 * only log.
 */
public class StatisCalorieView extends RelativeLayout implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {

	private Context context;
	private LayoutInflater inflater;
	private View view;
	
	private ImageButton prevMonthImageButton;
	private ImageButton nextMonthImageButton;
	private TextView monthTextView;
	private BarChart chart;
	
	/**
	 * Kept in step with calendar: year and zero-based month are copied from it on each month move,
	 * and the day is carried over unchanged.
	 */
	private DateObject dateObject;
	/**
	 * The month being shown, always pinned to day 1, so adding or subtracting months never spills
	 * from a long month into the next one.
	 */
	private Calendar calendar;
	
	private TextView successTextView;
	private TextView failTextView;
	private TextView totalOverTextView;
	private TextView morningTextView;
	private TextView afternoonTextView;
	private TextView eveningTextView;
	private TextView sideTextView;
	private TextView sideNightTextView;

	private TextView morningPercentTextView;
	private TextView afternoonPercentTextView;
	private TextView eveningPercentTextView;
	private TextView sidePercentTextView;
	private TextView sideNightPercentTextView;
	
	/**
	 * Top of the left axis, recomputed on each initView from the month's largest value or from the
	 * profile goals.
	 */
	private float maxKcal;
	private ProfileCalorieObject maxProfileObject;
	private StatisFoodRateObject rateObject;
	/**
	 * Day counters and the net over-calorie total are reset and refilled by setData, then read by
	 * initView.
	 */
	private int successDayCount = 0;
	private int failDayCount = 0;
	private int totalOverCalorie = 0;
	/**
	 * Index 0 colours the food data set and index 1 colours the exercise data set.
	 */
	private int[] graphColors;
	
	/**
	 * Every constructor sets graphColors before init, because setData reads the colours.
	 */
	public StatisCalorieView(Context context) {
		super(context);
		this.graphColors = new int[]{Color.rgb(255, 134, 168), Color.rgb(130, 217, 208)};
		init(context);
	}
	
	public StatisCalorieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.graphColors = new int[]{Color.rgb(255, 134, 168), Color.rgb(130, 217, 208)};
		init(context);
	}
	
	public StatisCalorieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.graphColors = new int[]{Color.rgb(255, 134, 168), Color.rgb(130, 217, 208)};
		init(context);
	}

	/**
	 * Inflates the layout into this view, looks up every child, and seeds both dates from the
	 * activity instance; any failure is logged rather than thrown.
	 */
	private void init(Context context) {
		LogUtil.d("칼로리 통계 뷰 초기화.");
		try {
			this.context = context;
			
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_statis_calorie, this);
			
			prevMonthImageButton = (ImageButton)view.findViewById(R.id.view_statis_calorie_prev_month_imagebutton);
			nextMonthImageButton = (ImageButton)view.findViewById(R.id.view_statis_calorie_next_month_imagebutton);
			
			monthTextView = (TextView)view.findViewById(R.id.view_statis_calorie_month_textview);
			chart = (BarChart)view.findViewById(R.id.chart1);
			
			successTextView = (TextView)view.findViewById(R.id.view_statis_calorie_success_textview);
			failTextView = (TextView)view.findViewById(R.id.view_statis_calorie_fail_textview);
			totalOverTextView = (TextView)view.findViewById(R.id.view_statis_calorie_total_over_calorie_textview);
			morningTextView = (TextView)view.findViewById(R.id.view_statis_calorie_morning_calorie_textview);
			afternoonTextView = (TextView)view.findViewById(R.id.view_statis_calorie_afternoon_calorie_textview);
			eveningTextView = (TextView)view.findViewById(R.id.view_statis_calorie_evening_calorie_textview);
			sideTextView = (TextView)view.findViewById(R.id.view_statis_calorie_side_calorie_textview);
			sideNightTextView = (TextView)view.findViewById(R.id.view_statis_calorie_side_night_calorie_textview);
			
			morningPercentTextView = (TextView)view.findViewById(R.id.view_statis_calorie_morning_percent_textview);
			afternoonPercentTextView = (TextView)view.findViewById(R.id.view_statis_calorie_afternoon_percent_textview);
			eveningPercentTextView = (TextView)view.findViewById(R.id.view_statis_calorie_evening_percent_textview);
			sidePercentTextView = (TextView)view.findViewById(R.id.view_statis_calorie_side_percent_textview);
			sideNightPercentTextView = (TextView)view.findViewById(R.id.view_statis_calorie_side_night_percent_textview);
			
			prevMonthImageButton.setOnClickListener(this);
			nextMonthImageButton.setOnClickListener(this);
			
			// 날짜 데이터 초기화
			dateObject = new DateObject();
			// The activity's month goes straight into calendar.set below, so it is treated as the
			// zero-based Calendar.MONTH value.
			dateObject.setYear(StatisGraphActivity.instance.getDateObject().getYear());
			dateObject.setMonth(StatisGraphActivity.instance.getDateObject().getMonth());
			dateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));
			
			// 달력 객체 초기화
			calendar = new GregorianCalendar();
			// Day 1 is set explicitly so later month arithmetic stays on the first of the month.
			calendar.set(StatisGraphActivity.instance.getDateObject().getYear(),
					StatisGraphActivity.instance.getDateObject().getMonth(),
					1);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Rebuilds the whole panel for calendar's month: axis range, title, chart setup, data, and the
	 * summary texts, in that order.
	 */
	public void initView() {
		try {
			// 최대값 구하기
			String ym = String.format("%4d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
			DBManager dbm = new DBManager(context, null);
			maxKcal = dbm.getFoodSprotMaxCalorie(ym);
			maxProfileObject = dbm.getProfileMaxCalorie();
			dbm.close();
			
			// 해당 년월 최대값이 0이면
			if (maxKcal == 0) {
				
				if (maxProfileObject.getDayTargetCal() < maxProfileObject.getDayExercise()) {
					maxKcal = (maxProfileObject.getDayExercise()) * 100f / 66f;
				} else {
					maxKcal = (maxProfileObject.getDayTargetCal()) * 100f / 66f;
				}
			} else {
				// With records, 100 kcal of headroom is added above the month's largest value.
				maxKcal += 100;
			}
			
			monthTextView.setText(calendar.get(Calendar.YEAR) + "." + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)));
			
			// clear drops the chart's data, so the setData call below always builds fresh data
			// sets instead of reusing old ones.
			if (chart != null) {
				chart.clear();
				chart = null;
			}
			
			chart = (BarChart)view.findViewById(R.id.chart1);
			chart.setOnChartGestureListener(this);
			chart.setOnChartValueSelectedListener(this);

			chart.setDrawGridBackground(true);
			chart.getDescription().setEnabled(false);
			chart.setNoDataText("그래프 정보가 존재하지 않습니다.");

			// enable touch gestures
			chart.setTouchEnabled(true);

			// enable scaling and dragging
			chart.setDragEnabled(true);
			chart.setScaleEnabled(true);

			// if disabled, scaling can be done on x- and y-axis separately
			chart.setPinchZoom(true);
			
			// set an alternative background color
			chart.setBackgroundColor(Color.WHITE);
			chart.setGridBackgroundColor(Color.WHITE);
			
			
			XAxis xAxis = chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setTextSize(10);
			xAxis.setTextColor(Color.BLACK);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);

			// Both limit lines get empty labels and a text size of 0, so only the dashed lines are
			// drawn: pink for the target, teal for the exercise goal.
			LimitLine ll1 = new LimitLine(maxProfileObject.getDayTargetCal(), "");	// 목표 칼로리 
			ll1.setLineWidth(2f);
			ll1.setLineColor(Color.rgb(255, 0, 102));
			ll1.enableDashedLine(10f, 10f, 0f);
			ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
			ll1.setTextSize(0f);
			
			LimitLine ll2 = new LimitLine(maxProfileObject.getDayExercise(), "");	// 운동 소모 칼로리
			ll2.setLineWidth(2f);
			ll2.setLineColor(Color.rgb(0, 153, 153));
			ll2.enableDashedLine(10f, 10f, 0f);
			ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
			ll2.setTextSize(0f);
			
			YAxis leftAxis = chart.getAxisLeft();
			leftAxis.enableGridDashedLine(10f, 5f, 1f);
			leftAxis.setDrawLimitLinesBehindData(false);
			
			// add limit to leftAxis
			leftAxis.addLimitLine(ll1);
			leftAxis.addLimitLine(ll2);
			leftAxis.setAxisMaximum(maxKcal);
			leftAxis.setAxisMinimum(0f);
			leftAxis.setValueFormatter(new IAxisValueFormatter() {
	            @Override
	            public String getFormattedValue (float value, AxisBase axis) {
	                // Axis labels are cut to whole numbers, e.g. 1532.8 shows as 1532.
	                return String.valueOf((int)value);
	            }
	        });
			
			leftAxis.enableGridDashedLine(10f, 5f, 1f);
			leftAxis.setDrawLimitLinesBehindData(false);
			
			YAxis rightAxis = chart.getAxisRight();
			rightAxis.setEnabled(false);
			
			// set data
			setData();

			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);	// 애니메이션 적용
			chart.refreshDrawableState();
			chart.notifyDataSetChanged();
			
			Legend l = chart.getLegend();
			l.setForm(Legend.LegendForm.SQUARE);
			l.setEnabled(false);
			
			// These values are only valid after setData above. The total is negated so over-eating
			// shows as positive, e.g. a net of -300 from setData shows as 300.
			successTextView.setText(String.valueOf(successDayCount));
			failTextView.setText(String.valueOf(failDayCount));
			totalOverTextView.setText(StringUtils.getDecimalFormat(totalOverCalorie * -1));

			// Sum of all five meal totals; it is the denominator for every percentage below.
			float sum = rateObject.getBreakfastRate() + rateObject.getLunchRate() + rateObject.getDinnerRate() + rateObject.getSnackRate() + rateObject.getSnackNightRate();
			
			LogUtil.e("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			LogUtil.e("sum = " + sum);
			LogUtil.e("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			
			try {
				// The cast applies only to the meal total, which is then divided by getDateNum to
				// give a daily average, e.g. 4500 kcal over 30 gives 150.
				morningTextView.setText(StringUtils.getDecimalFormat((int)rateObject.getBreakfastRate() / rateObject.getDateNum()));
				afternoonTextView.setText(StringUtils.getDecimalFormat((int)rateObject.getLunchRate() / rateObject.getDateNum()));
				eveningTextView.setText(StringUtils.getDecimalFormat((int)rateObject.getDinnerRate() / rateObject.getDateNum()));
				sideTextView.setText(StringUtils.getDecimalFormat((int)rateObject.getSnackRate() / rateObject.getDateNum()));
				sideNightTextView.setText(StringUtils.getDecimalFormat((int)rateObject.getSnackNightRate() / rateObject.getDateNum()));

				// Share of the meal in the month, rounded, e.g. 900 of a 3000 sum gives 30%. An
				// empty month makes sum 0, the division gives NaN, and Math.round turns that into
				// 0.
				morningPercentTextView.setText("(" + Math.round((rateObject.getBreakfastRate() * 100f) / sum) + "%)");
				afternoonPercentTextView.setText("(" + Math.round((rateObject.getLunchRate() * 100f) / sum) + "%)");
				eveningPercentTextView.setText("(" + Math.round((rateObject.getDinnerRate() * 100f) / sum) + "%)");
				sidePercentTextView.setText("(" + Math.round((rateObject.getSnackRate() * 100f) / sum) + "%)");
				sideNightPercentTextView.setText("(" + Math.round((rateObject.getSnackNightRate() * 100f) / sum) + "%)");
			} catch (Exception e) {
				// Any failure while formatting the meal figures falls back to zero texts for every
				// meal.
				morningTextView.setText("0");
				afternoonTextView.setText("0");
				eveningTextView.setText("0");
				sideTextView.setText("0");
				sideNightTextView.setText("0");

				morningPercentTextView.setText("(0.0%)");
				afternoonPercentTextView.setText("(0.0%)");
				eveningPercentTextView.setText("(0.0%)");
				sidePercentTextView.setText("(0.0%)");
				sideNightPercentTextView.setText("(0.0%)");
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Selection and gesture callbacks only log or do nothing; they exist to satisfy the chart
	 * listener interfaces.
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
	 * Loads the month's bars and meal rates, lays out grouped bars, then walks the days to count
	 * successes and failures and sum the net over-calories, using one DBManager that is closed at
	 * the end.
	 */
	private void setData() {
		int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// X축 설정
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(true);
		// These bounds are overwritten further down once the group width is known.
		xAxis.setAxisMaximum(days * 2);
		xAxis.setAxisMinimum(0.5f);
		xAxis.setGranularity(1.0f);
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Each label is month/x, with x cut to an int, so a group starting at 3.5 shows as
				// month/3.
				return String.valueOf(month) + "/" + String.valueOf((int)value);
			}
		});
		
		DBManager dbm = new DBManager(context, null);
		String ym = String.format("%4d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		// Stored in a field because initView reads it right after this method returns.
		rateObject = dbm.selectMonthlyFoodRate(ym);
		// The boolean selects the food list (true) or the exercise list (false); the food list
		// becomes set1 and the exercise list set2.
		ArrayList<BarEntry> foodCalorieList = dbm.selectMonthlyCalorie(ym, true);
		ArrayList<BarEntry> sportsCalorieList = dbm.selectMonthlyCalorie(ym, false);
		
        // Reuse branch: it swaps the entries in the existing two sets. Called from initView, the
        // chart was just cleared, so the else branch is the one that runs.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
        	BarDataSet set1 = (BarDataSet)chart.getData().getDataSetByIndex(0);
        	BarDataSet set2 = (BarDataSet)chart.getData().getDataSetByIndex(1);
            set1.setValues(foodCalorieList);
            set2.setValues(sportsCalorieList);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create 2 DataSets
            BarDataSet set1 = new BarDataSet(foodCalorieList, null);
            set1.setColor(graphColors[0]);
            BarDataSet set2 = new BarDataSet(sportsCalorieList, null);
            set2.setColor(graphColors[1]);

            BarData data = new BarData(set1, set2);
            // Zero values print as empty text, so days with no records show no label on the bar.
            data.setValueFormatter(new IValueFormatter() {
    			@Override
    			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
    				
    				LogUtil.d("value = " + value + "//entry.getX()==" + entry.getX() + "//dataSetIndex==" + dataSetIndex);
    				if (value == 0) {
    					return "";
    				}
    				
    				return String.valueOf((int)value);
    			}
    		});
            
            chart.setData(data);
        }
        
        // Group width is 2 × (0.4 + 0.06) + 0.08 = 1.0, so each day takes one x unit; for 30 days
        // the axis runs from 0.5 to 30.5, and groupBars starts the first group at 0.5.
        chart.getBarData().setBarWidth(0.4f);
        chart.getXAxis().setAxisMinimum(0.5f);
        chart.getXAxis().setAxisMaximum(chart.getBarData().getGroupWidth(0.08f, 0.06f) * days + 0.5f);
        chart.groupBars(0.5f, 0.08f, 0.06f);

        chart.invalidate();
	    
		// Reset on every call so moving between months does not add one month's counts to the
		// previous one.
		successDayCount = 0;
		failDayCount = 0;
		totalOverCalorie = 0;
	    
		// Loops over the longer list; a missing entry in the shorter list is caught below and
		// counted as 0. Index i is treated as day i + 1 of the month.
		int maxSize = (foodCalorieList.size() > sportsCalorieList.size()) ? foodCalorieList.size() : sportsCalorieList.size();
		for (int i = 0; i < maxSize; i++) {
			StatisCalorieObject todayStatisObj = new StatisCalorieObject();
			try{
				todayStatisObj.setFoodCalorie(foodCalorieList.get(i).getY());
			} catch (Exception e) {
				todayStatisObj.setFoodCalorie(0);
			}
			
			try{
				todayStatisObj.setSportsCalorie(sportsCalorieList.get(i).getY());
			} catch (Exception e) {
				todayStatisObj.setSportsCalorie(0);
			}
			LogUtil.d("i = " + i + "[ todayFoodCal = " + todayStatisObj.getFoodCalorie() + ", todaySportsCal = " + todayStatisObj.getSportsCalorie() + "]");
			
			try {
				// Days with neither food nor exercise count as neither success nor failure.
				if (todayStatisObj.getFoodCalorie() > 0 || todayStatisObj.getSportsCalorie() > 0) {
					// The profile goals are looked up per day, keyed as yyyy-MM-dd.
					ProfileCalorieObject profileCalorieObj = dbm.selectProfileCalorie(String.format("%4d-%02d-%02d", year, month, (i + 1)));

					LogUtil.e("profileCalorieObj = " +  profileCalorieObj.toString());
					
					LogUtil.d("todayFoodCal = " + todayStatisObj.getFoodCalorie() + ", todaySportsCal = " + todayStatisObj.getSportsCalorie());
					
					float foodCalorie = todayStatisObj.getFoodCalorie() - todayStatisObj.getSportsCalorie();

					LogUtil.d("foodCalorie = " + foodCalorie);
					// 성공했으면
					if (foodCalorie <= profileCalorieObj.getDayTargetCal() - profileCalorieObj.getDayExercise()) {
						successDayCount++;
						LogUtil.d("성공");
					}
					// 실패했으면
					else {
						failDayCount++;
						LogUtil.d("실패");
					}
					
					// 한날 초과,의 총비교
					int overCalorie = (int)profileCalorieObj.getDayTargetCal() - ((int)profileCalorieObj.getDayExercise()) - ((int)todayStatisObj.getFoodCalorie() - (int)todayStatisObj.getSportsCalorie());
					LogUtil.d("foodCalorie = " + foodCalorie + ", overCalorie = " + overCalorie);
					totalOverCalorie += overCalorie;
				}
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}		
		// Closed only after the loop, because selectProfileCalorie uses the same connection on
		// each day.
		dbm.close();
		

		chart.invalidate();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.equals(prevMonthImageButton)) {
				onClickPrevMonthImageButton();
			}
			else if (v.equals(nextMonthImageButton)) {
				onClickNextMonthImageButton();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Moves one month back with no lower limit, then reloads the panel.
	 */
	private void onClickPrevMonthImageButton() {
		try {
			// 달력 한달전으로 설정
			calendar.add(Calendar.MONTH, -1);
			
			LogUtil.d("이전 달 : " + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1));
			
			// 데이터 객체 설정
			dateObject.setYear(calendar.get(Calendar.YEAR));
			dateObject.setMonth(calendar.get(Calendar.MONTH));
			// The day is carried over unchanged; only year and month follow the calendar.
			dateObject.setDay(dateObject.getDay());
			
			LogUtil.d("dateObject = " + dateObject);
			
			// 뷰 초기화
			initView();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Moves one month forward only if the resulting yyyyMM integer does not exceed the current one
	 * from DateUtil.getDateYearMonth. The two-digit month keeps integer order equal to calendar
	 * order.
	 */
	private void onClickNextMonthImageButton() {
		try {
			// 현재의 실제 값
			int ym;
			// 계산된 다음 달 년월
			int nextYm;
			
			// 오늘 년월
			ym = Integer.parseInt(DateUtil.getDateYearMonth());
			
			// 달력 한달후로 설정
			calendar.add(Calendar.MONTH, 1);
			LogUtil.d("c.get(Calendar.YEAR), c.get(Calendar.MONTH + 1) = " + calendar.get(Calendar.YEAR) + ", " + calendar.get(Calendar.MONTH) + "1");
			nextYm = Integer.parseInt(String.format("%d%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1)));
			
			LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);
			
			// 적합한 데이터면
			if (nextYm <= ym) {
				// 데이터 객체 설정
				dateObject.setYear(calendar.get(Calendar.YEAR));
				dateObject.setMonth(calendar.get(Calendar.MONTH));
				dateObject.setDay(dateObject.getDay());
				LogUtil.d("currentDateObject = " + dateObject);
				
				// 뷰 초기화
				initView();
			}
			// 부적합한 데이터면
			else {
				// 달력 한달전으로 설정
				calendar.add(Calendar.MONTH, -1);
				// Undoes the forward step so the calendar still matches the displayed month, then
				// tells the user the move is not allowed.
				Toast.makeText(context, context.getString(R.string.message_not_move_next), Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
}
