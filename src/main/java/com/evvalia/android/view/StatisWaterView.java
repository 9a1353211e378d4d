/*
 * Shows one month of daily water intake as a bar chart with a dashed target line, along with the
 * number of days that met the target and the average intake. The constructors run init, which
 * reads the starting month from StatisGraphActivity.instance and works out the daily target.
 * initView then styles the chart and hands off to initViewData, which recomputes the target, draws
 * the limit line and calls setData. setData loads the month's bars from DBManager and counts the
 * statistics that fill the text views. The previous and next buttons move the shared Calendar c
 * and currentDateObject by one month and rerun initViewData, and the next button will not go past
 * the current month.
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
import com.evvalia.android.StatisGraphActivity;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.StringUtils;
import com.free.app.diet.object.ProfileObject;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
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

/**
 * Acts as its own click listener for the two month buttons and as the chart's gesture and
 * selection listener; the gesture callbacks only log.
 */
public class StatisWaterView extends RelativeLayout implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {
	
	private Context context;
	private LayoutInflater inflater;
	private View view;
	
	// 물 섭취 그래프 색깔
	private int graphColors = Color.rgb(136, 175, 228);
	
	// 물 섭취 그래프 차트
	private BarChart chart;
	
	// 최대 목표 물섭취 값
	private float maxGoalMl = 0;
	// 평균 물 먹은 값
	private float averageMl = 0;
	// 성공 일 수
	private int successDay = 0;
	
	// 총 사용일
	private int totalEatDay = 0;
	// 평균 먹은 양
	private float averageEatMl = 0;
	// 총 먹은 양
	private float totalEatMl = 0;
	
	private ImageButton prevMonthImageButton;
	private ImageButton nextMonthImageButton;
	
	private TextView monthTextView;
	private TextView successDayTextView;
	private TextView averageWaterTextView;
	private TextView goalWaterTextView;
	
	/**
	 * Month being shown. init sets it to the first day of the activity's month, the month buttons
	 * move it, and initViewData replaces it with the calendar it receives.
	 */
	private Calendar c;
	/**
	 * Supplies the year-month and hyphenated date for the last-diary lookup. The month buttons
	 * keep its year and month in step with c, and init sets its day from DateUtil.getOldDay.
	 */
	private DateObject currentDateObject;
	
	public StatisWaterView(Context context) {
		super(context);
		init(context);
	}

	public StatisWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatisWaterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Inflates the layout into this view, wires the buttons and computes averageMl and maxGoalMl
	 * for the month taken from StatisGraphActivity.instance, so that instance must already be set
	 * when the view is built. Every failure is logged and swallowed; a missing activity instance
	 * leaves c null.
	 */
	private void init(Context context) {
		LogUtil.d("칼로리 통계 뷰 초기화.");
		try {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_statis_water, this);
			prevMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_water_prev_month_imagebutton);
			nextMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_water_next_month_imagebutton);
			monthTextView = (TextView) view.findViewById(R.id.view_statis_water_month_textview);
			successDayTextView = (TextView) view.findViewById(R.id.view_statis_water_success_textview);
			averageWaterTextView = (TextView) view.findViewById(R.id.view_statis_water_total_over_calorie_textview);
			goalWaterTextView = (TextView) view.findViewById(R.id.view_statis_water_goal_textview);

			chart = (BarChart) view.findViewById(R.id.chart1);
			prevMonthImageButton.setOnClickListener(this);
			nextMonthImageButton.setOnClickListener(this);
			currentDateObject = new DateObject();
			currentDateObject.setYear(StatisGraphActivity.instance.getDateObject().getYear());
			currentDateObject.setMonth(StatisGraphActivity.instance.getDateObject().getMonth());
			currentDateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

			c = new GregorianCalendar();
			// The activity's month goes straight into Calendar.set, which counts months from zero,
			// so that month is treated as zero-based.
			c.set(StatisGraphActivity.instance.getDateObject().getYear(),
			StatisGraphActivity.instance.getDateObject().getMonth(), 1);
			
			DBManager dbManager = new DBManager(context, null);

			// yymm is the four-digit year followed by the two-digit one-based month, so March ends
			// in "03". It is the key that getThisMonthMaxWater and selectMonthlyWater take.
			String yymm = String.format("%4d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
			ArrayList<String> values = dbManager.getLastDiaryWaterData(currentDateObject.getYearMonth(), currentDateObject.getDateHynhenFormat());
			String avAge = "";
			String gw = "";
			try {
				// The first item is the recorded average. A list with fewer than two items throws
				// at get(1), and the catch resets averageMl to 0 so the weight fallback below
				// runs. An empty list leaves averageMl at whatever an earlier call set.
				if(values.size() > 0) {
					avAge = values.get(0);
					gw = values.get(1);
					if(avAge != "") averageMl = Integer.parseInt(avAge);
				}
			} catch(Exception e) {
				LogUtil.e(e);
				averageMl = 0;
			}
			
			try {
				maxGoalMl = Float.parseFloat(dbManager.getThisMonthMaxWater(yymm));
			} catch(Exception e) {
				LogUtil.e(e);
				maxGoalMl = 0;
			}
			
			// 기록이 없으면 체중으로 하루 권장 섭취량을 계산
			if(averageMl == 0) {
				// A profile weight of 60 gives (int)(60 × 0.033 × 1000) = 1980, and a blank weight
				// gives 2000. A failed profile read sets 0 here, whereas initViewData uses 2000 in
				// that case.
				try {
					ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
					String wt = profileObject.getWeight();
					LogUtil.d("wt = " + wt);
					if (wt != null && wt.length() > 0) {
						float mWt = Float.parseFloat(wt);
						averageMl = (int) (mWt * 0.033 * 1000); // 하루 권장 섭취량
					} else {
						averageMl = 2000;
					}
				} catch(Exception e) {
					LogUtil.e(e);
					averageMl = 0;
				}
			}
			
			// 목표량이 그래프 최대값의 66%가 되도록 설정
			maxGoalMl = (averageMl * 100) / 66;
			
			// 기존 차트 데이터 초기화
			if(chart.getData() != null) chart.clear();
			
			// The DBManager is opened per call and closed here once both queries are done.
			dbManager.close();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Must run after the constructor because it reuses view, c and maxGoalMl. It re-finds the
	 * chart, sets the touch, zoom, axis and legend options, and then loads data through
	 * initViewData(c).
	 */
	public void initView() {
		try {
			if (chart != null) {
				chart.clear();
				chart = null;
			}
			chart = (BarChart) view.findViewById(R.id.chart1);
			chart.setOnChartGestureListener(this);
			chart.setOnChartValueSelectedListener(this);
			chart.setDrawGridBackground(true);
			Description description = chart.getDescription();
			description.setEnabled(false);
			chart.setNoDataText("그래프 정보가 존재하지 않습니다.");
			// enable touch gestures
			chart.setTouchEnabled(true);
			// enable scaling and dragging
			chart.setDragEnabled(true);
			chart.setScaleEnabled(true);
			
			chart.setPinchZoom(true);
			chart.setBackgroundColor(Color.WHITE);
			chart.setGridBackgroundColor(Color.WHITE);
			
			final XAxis xAxis = chart.getXAxis();
			xAxis.setPosition(XAxisPosition.BOTTOM);
			xAxis.setTextSize(10f);
			xAxis.setTextColor(Color.BLACK);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);
			
			YAxis leftAxis = chart.getAxisLeft();
			leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
			// The left axis spans 0 to maxGoalMl, so the limit line drawn later at averageMl sits
			// at about two-thirds of the height.
			leftAxis.setAxisMaximum(maxGoalMl);
			leftAxis.setAxisMinimum(0f);
			leftAxis.setValueFormatter( new IAxisValueFormatter() {
				
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					// Left-axis labels drop the fraction, so 1500.7 shows as 1500.
					return String.valueOf((int)value);
				}
			});
			leftAxis.enableGridDashedLine(10f, 5f, 1f);
			
			// 리밋 라인을 데이터 위에 그린다
			leftAxis.setDrawLimitLinesBehindData(false);
			
			// Only the left axis carries the value scale.
			chart.getAxisRight().setEnabled(false);
			
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);     
			
			// dont forget to refresh the drawing
			chart.refreshDrawableState();
			chart.notifyDataSetChanged();
			
			Legend l = chart.getLegend();
			l.setForm(LegendForm.SQUARE);
			l.setEnabled(false);
		      
			// Data loading comes last so it applies to the chart as configured above.
			initViewData(c);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Redraws everything for the month in the given calendar: the month label, averageMl, the
	 * target line and the bars from setData. It then writes the success-day count, average intake
	 * and target into the text views. The calendar object itself is stored in c, so later button
	 * presses move that same instance.
	 */
	public void initViewData(Calendar c) {
		try {
			this.c = c;
			// Shows the year, a dot and the one-based month padded to two digits, so month 3
			// appears as 03.
			monthTextView.setText(String.valueOf(c.get(Calendar.YEAR)) + "." + String.format("%02d", (c.get(Calendar.MONTH) + 1)));
			
			// 기존 차트 데이터 초기화
			if(chart.getData() != null) chart.clear();

			DBManager dbManager = new DBManager(context, null);

			String yymm = String.format("%4d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
			// The lookup reads currentDateObject, not the calendar argument. A caller passing
			// another month must keep currentDateObject in step, as the month buttons do.
			ArrayList<String> values = dbManager.getLastDiaryWaterData(currentDateObject.getYearMonth(), currentDateObject.getDateHynhenFormat());
			String avAge = "";
			String gw = "";
			try {
				if(values.size() > 0) {
					avAge = values.get(0);
					gw = values.get(1);
					if(avAge != "") averageMl = Integer.parseInt(avAge);
				}
			} catch(Exception e) {
				LogUtil.e(e);
				averageMl = 0;
			}
			
			try {
				maxGoalMl = Float.parseFloat(dbManager.getThisMonthMaxWater(yymm));
			} catch(Exception e) {
				LogUtil.e(e);
				maxGoalMl = 0;
			}
			
			// 기록이 없으면 체중으로 하루 권장 섭취량을 계산
			if(averageMl == 0) {
				try {
					ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
					String wt = profileObject.getWeight();
					LogUtil.d("wt = " + wt);
					if (wt != null && wt.length() > 0) {
						float mWt = Float.parseFloat(wt);
						averageMl = (int) (mWt * 0.033 * 1000); // 하루 권장 섭취량
					} else {
						averageMl = 2000;
					}
				} catch(Exception e) {
					LogUtil.e(e);
					averageMl = 2000;
				}
			}
			
			// 목표량이 그래프 최대값의 66%가 되도록 설정
			maxGoalMl = (averageMl * 100) / 66;
			
			// 기존 차트 데이터 초기화
			if(chart.getData() != null) chart.clear();
			
			dbManager.close();
			
			// The target line sits at averageMl, and the axis top is averageMl × 100 / 66. For
			// 1980 the axis top is 3000 and the line lands at 66% of the height.
			float targeValue = averageMl;
			
			LimitLine limitLine = new LimitLine(targeValue, "");
			limitLine.setLineWidth(2f);
			limitLine.setLineColor(Color.rgb(255, 0, 102));
			limitLine.enableDashedLine(10f, 10f, 0f);
			limitLine.setLabelPosition(LimitLabelPosition.RIGHT_BOTTOM);
			// The label is empty and sized 0, so only the dashed line shows.
			limitLine.setTextSize(0f);
			
			YAxis leftAxis = chart.getAxisLeft();
			leftAxis.setAxisMaximum(maxGoalMl);
			// Old limit lines are removed first so each month shows only its own target.
			leftAxis.removeAllLimitLines();
			leftAxis.addLimitLine(limitLine);
			// setData must run after averageMl is final, because it counts success days against
			// it.
			setData();
			
			String y = DateUtil.getOldYear();
			String m = DateUtil.getOldMonth();
			String ym = y + m;
			LogUtil.e("dateObject.getYearMonth())=" + currentDateObject.getYearMonth());
			LogUtil.e("dateObject.getYearMonth())=" + Integer.parseInt(ym));
			
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);      
			chart.refreshDrawableState();
			chart.notifyDataSetChanged();
			
			// get the legend (only possible after setting data)
			Legend l = chart.getLegend();
			l.setForm(LegendForm.SQUARE);
			l.setEnabled(false);
			
			// These texts read successDay and averageEatMl, which setData has just recomputed.
			successDayTextView.setText(String.valueOf(successDay));
			// The (int) cast drops the fraction before formatting, so 2333.3 becomes 2333.
			averageWaterTextView.setText(StringUtils.getDecimalFormat((int)averageEatMl));
			String goalWater = averageMl + context.getString(R.string.string_stat_water_goal_end);
			goalWaterTextView.setText(goalWater);
			
		} catch (SQLiteException e) {
			// A database failure shows the storage message in a dialog rather than only being
			// logged.
			DialogUtils.showDialog(context, "", context.getString(R.string.message_app_not_externalstoragestate), "확인");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e);
		}
	}
	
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
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
	}
	
	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
	}
	
	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
		Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
	}
	
	/**
	 * Builds the month's single bar data set from DBManager.selectMonthlyWater and recomputes
	 * successDay, totalEatDay, totalEatMl and averageEatMl at the same time. It reads c for the
	 * month and averageMl for the success threshold.
	 */
	private void setData() {
		int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH) + 1;
		int c_MAX_DAY = c.getActualMaximum(Calendar.DAY_OF_MONTH);

		final XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(true);
		
		// Half-unit padding centres each day's bar on its day number, so a 30-day month spans 0.5
		// to 30.5. Granularity 1 keeps one label per day.
		xAxis.setAxisMaximum(c_MAX_DAY + 0.5f);
		xAxis.setAxisMinimum(0.5f);
		xAxis.setGranularity(1f);
		
		xAxis.setValueFormatter( new IAxisValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Labels show the one-based month, a slash and the day, so day 7 of month 3 reads
				// 3/7.
				return String.valueOf(month) + "/" + String.valueOf((int)value);
			}
		});
		
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		
		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
		DBManager dbManager = new DBManager(context, null);
		
		// Each returned entry's y is the water amount used in the statistics below, and its x
		// places the bar on the day axis.
		yVals = dbManager.selectMonthlyWater(String.format("%4d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
		
		BarDataSet set1;
		
		set1 = new BarDataSet(yVals, null);
		set1.setValueTextSize(8f);
		set1.setDrawValues(true);
		set1.setHighlightEnabled(false);
		set1.setValueFormatter(new IValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				return String.format("%d", (int) value);
			}
		});
	    
		set1.setColor(graphColors);
		
		dataSets.add(set1);
		
		
		// 데이터 값 세팅
		successDay = 0;
		// The counters are reset on each call so that switching months does not add to the
		// previous month's totals.
		totalEatDay = 0;
		averageEatMl = 0;
		totalEatMl = 0;
		// Every returned entry counts as a used day, and a day counts as a success when its amount
		// is at least averageMl. For amounts of 1500, 2500 and 3000 with averageMl at 2000, this
		// gives 2 success days, 3 days and 7000 in total.
		for(int i = 0; i < yVals.size(); i ++) {
			try {
				float dayEat = yVals.get(i).getY();
				totalEatDay ++;
				totalEatMl += dayEat;
				if(averageMl <= dayEat) {
					// 일일 권장 섭취량 이상이면 성공
					successDay ++;
				}
			} catch(Exception e) {
				LogUtil.e(e);
			}
		}
		// The total > 0 guard stops an empty month from dividing by zero and leaves averageEatMl
		// at 0. In the example above the average is 7000 / 3 ≈ 2333.3.
		if(this.totalEatMl > 0) averageEatMl = totalEatMl / totalEatDay;

		dbManager.close();
		
		
		BarData data = new BarData(dataSets);
		data.setValueTextSize(8f);
		data.setDrawValues(true);
		data.setHighlightEnabled(false);
	    
	    // Setting the data and then invalidating makes the chart redraw with the new bars.
	    chart.setData(data);
	    chart.invalidate();
	}

	/**
	 * Dispatches by comparing the clicked view with the two month buttons; clicks on any other
	 * view are ignored.
	 */
	@Override
	public void onClick(View arg0) {
		try {
			if(arg0.equals(prevMonthImageButton)) {
				onClickPrevMonthImageButton();
			} else if(arg0.equals(nextMonthImageButton)) {
				onClickNextMonthImageButton();
			}
		} catch(Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * 이전 달의 통계 표시
	 */
	private void onClickPrevMonthImageButton() {
		try {
			// Calendar.add moves the year back when stepping back from January.
			c.add(Calendar.MONTH, -1);
			LogUtil.d("이전 달 : " + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1));
			currentDateObject.setYear(c.get(Calendar.YEAR));
			// Stores the zero-based Calendar month, matching how init filled currentDateObject
			// from the activity.
			currentDateObject.setMonth(c.get(Calendar.MONTH));
			currentDateObject.setDay(currentDateObject.getDay());
			LogUtil.d("dateObject = " + currentDateObject);

			initViewData(c);
		} catch(Throwable e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * 다음 달의 통계 표시 (현재 달 이후로는 이동하지 않음)
	 */
	private void onClickNextMonthImageButton() {
		try {
			// ym and nextYm are yyyymm integers, and the year digits lead, so plain comparison
			// orders months correctly across year ends.
			int ym = Integer.parseInt(DateUtil.getDateYearMonth());
			c.add(Calendar.MONTH, 1);
			LogUtil.d("c.get(Calendar.YEAR), c.get(Calendar.MONTH + 1) = " + c.get(Calendar.YEAR) + ", " + (c.get(Calendar.MONTH) + 1));
			int nextYm = Integer.parseInt(String.format("%d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
			LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);
			// Only months up to the current one are shown. Otherwise c is moved back so it still
			// matches the displayed month, and a toast explains why it did not move.
			if(nextYm <= ym) {
				currentDateObject.setYear(c.get(Calendar.YEAR));
				currentDateObject.setMonth(c.get(Calendar.MONTH));
				currentDateObject.setDay(currentDateObject.getDay());
				LogUtil.d("currentDateObject = " + currentDateObject);
				initViewData(c);	
			} else {
				c.add(Calendar.MONTH, -1);
				Toast.makeText(context, context.getString(R.string.message_not_move_next), Toast.LENGTH_SHORT).show();
			}
		} catch(Throwable e) {
			LogUtil.e(e);
		}
	}
	
	
}
