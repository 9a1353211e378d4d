/*
 * Draws a monthly bar chart with one bar per day, using counts read from
 * DBManager.selectMonthlyDung, and shows how many days were successes and failures. The
 * constructor builds the views and starts both a private DateObject and a Calendar on the first
 * day of the month shown by StatisGraphActivity. initView must then be called to set up the chart,
 * and it loads the first month through initViewData. The month buttons change the shared calendar
 * and dateObject together, then call initViewData, which runs setData to rebuild the chart and
 * recompute the counters.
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
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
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

public class StatisDungView extends RelativeLayout implements View.OnClickListener, 
OnChartGestureListener, OnChartValueSelectedListener {

	private Context context;
	private View view;
	private TextView monthTextView;
	private TextView successDayTextView;
	private TextView failDayTextView;
	private ImageButton prevMonthImageButton;
	private ImageButton nextMonthImageButton;
	
	private BarChart chart;
	private LayoutInflater inflater;
	
	/**
	 * Fill color used for every bar.
	 */
	private int graphColors = Color.rgb(74, 151, 192);
	
	/**
	 * Fixed top of the left axis. The y range does not follow the data.
	 */
	private float maxDungCount = 10f;
	
	/**
	 * Month currently charted, always kept on day 1. The month buttons change it in place.
	 */
	private Calendar calendar;
	/**
	 * Tracks the same year and month as calendar. setData reads it to decide whether the charted
	 * month is the current one.
	 */
	private DateObject dateObject;
	/**
	 * Both counters are reset and recomputed by every setData call, then copied into the text
	 * views by initViewData.
	 */
	private int successDay = 0;
	private int failDay = 0;
	
	public StatisDungView(Context context) {
		super(context);
		init(context);
	}
	
	public StatisDungView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public StatisDungView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Loads no chart data; that waits until initView is called.
	 */
	private void init(Context context) {
		LogUtil.d("똥싼 뷰 초기화.");
		
		try {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_statis_dung, this);
			
			prevMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_dung_prev_month_imagebutton);
			nextMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_dung_next_month_imagebutton);
			monthTextView = (TextView) view.findViewById(R.id.view_statis_dung_month_textview);
			successDayTextView = (TextView) view.findViewById(R.id.view_statis_dung_success_textview);
			failDayTextView = (TextView) view.findViewById(R.id.view_statis_dung_fail_textview);
			chart = (BarChart) view.findViewById(R.id.chart1);
			
			prevMonthImageButton.setOnClickListener(this);
			nextMonthImageButton.setOnClickListener(this);
			
			// A new DateObject is built and only the year and month are copied, so later
			// navigation here does not change the activity's object. The day is taken from
			// DateUtil.getOldDay.
			dateObject = new DateObject();
			// 화면이 출력될때는 항상 리포트 화면의 보여지는 달로 설정한다.
			dateObject.setYear(StatisGraphActivity.instance.getDateObject().getYear());
			dateObject.setMonth(StatisGraphActivity.instance.getDateObject().getMonth());
			dateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));
			
			calendar = new GregorianCalendar();
			calendar.set(StatisGraphActivity.instance.getDateObject().getYear(), StatisGraphActivity.instance.getDateObject().getMonth(), 1); 
			
			if(chart.getData() != null) {
				chart.clear();
			}
		} catch(Throwable t) {
			LogUtil.e(t);
		}
		
	}
	
	/**
	 * 차트 그리는데 필요한 초기화 작업
	 */
	public void initView(){
		try {
			if(chart != null){
				chart.clear();
				chart = null;
			}
			
			chart = (BarChart) view.findViewById(R.id.chart1);
			chart.setOnChartGestureListener(this);
			chart.setOnChartValueSelectedListener(this);
			chart.setDrawGridBackground(true);
		
			// no description text
			chart.getDescription().setEnabled(false);
		
			chart.setNoDataText("그래프 정보가 존재하지 않습니다.");
		
			// enable touch gestures
			chart.setTouchEnabled(true);
		
			// enable dragging
			chart.setDragEnabled(true);
		
			// enable scaling
			chart.setScaleEnabled(true);
		
			// if disabled, scaling can be done on x- and y-axis separately
			chart.setPinchZoom(true);
		
			// set an alternative background color
			chart.setBackgroundColor(Color.WHITE);
			chart.setGridBackgroundColor(Color.WHITE);
		
			XAxis xAxis = chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setTextSize(10f);
		
			xAxis.setTextColor(Color.BLACK);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);
			
			YAxis leftAxis = chart.getAxisLeft();
			leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
			leftAxis.setAxisMaximum(maxDungCount);
			leftAxis.setAxisMinimum(0f);

			// Left axis labels are cut to whole numbers, for example 2.5 shows as "2".
			leftAxis.setValueFormatter(new IAxisValueFormatter() {
		
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					return String.valueOf((int)value);
				}
			});

			leftAxis.enableGridDashedLine(10f, 5f, 1f);
			leftAxis.setDrawLimitLinesBehindData(false);
		
			chart.getAxisRight().setEnabled(false);
		
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
		
			chart.refreshDrawableState();
			chart.notifyDataSetChanged();
		
			// get the legend
			Legend l = chart.getLegend();

			// modify the legend ...
			l.setForm(Legend.LegendForm.SQUARE);
		
			l.setEnabled(false);

			// Loads the month held in the calendar field. Until this runs, the chart shows only
			// its no-data text.
			initViewData(calendar);	
		} catch(Throwable t) {
			LogUtil.e(t);
		}
		
	}
	
	/**
	 * The given calendar becomes the field, so callers that pass the field itself keep one shared
	 * instance. The month label reads as year, a dot, and a two-digit month, for example month
	 * index 2 shows as "03".
	 */
	public void initViewData(Calendar calendar){
		try {
			//캘린더 날자 갱신
			this.calendar = calendar;
			monthTextView.setText(calendar.get(Calendar.YEAR)+"."+ String.format("%02d",calendar.get(Calendar.MONTH) + 1));
			
			if(chart.getData() != null) {
				chart.clear();
			}
			
			setData();
			
			// This only feeds the two log lines. If the value is not numeric, parseInt throws
			// after the chart is already rebuilt, and the counter text views below are not
			// updated.
			String ym = DateUtil.getOldYear() + DateUtil.getOldMonth();
			LogUtil.e("dateObject.getYearMonth())="+dateObject.getYearMonth());
			LogUtil.e("dateObject.getYearMonth())="+Integer.parseInt(ym));
		
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
		
			chart.refreshDrawableState();
			chart.notifyDataSetChanged();
		
			// get the legend
			Legend l = chart.getLegend();

			// modify the legend ...
			l.setForm(Legend.LegendForm.SQUARE);
		
			l.setEnabled(false);
			
			successDayTextView.setText(String.valueOf(successDay));
			failDayTextView.setText(String.valueOf(failDay));
		} catch(SQLiteException e) {
			DialogUtils.showDialog(context, "", context.getString(R.string.message_app_not_externalstoragestate), "확인");
		} catch(Exception e) {
			e.printStackTrace();
			LogUtil.e(e);
		}
	}
	
	/**
	 * The chart listener callbacks below only log and do not change any state.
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
	
	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}
	
	//월별 통계 그래프 그리는 부분
	private void setData() {
		final int YEAR = calendar.get(Calendar.YEAR);
		final int MONTH = calendar.get(Calendar.MONTH)+1;
		// Accurate because calendar sits on day 1 of the charted month, so the result is that
		// month's length, including leap-year Februaries.
		final int MAX_DAY =calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(true);
		xAxis.setAxisMaximum(MAX_DAY+0.5f);
		xAxis.setAxisMinimum(0.5f);
		xAxis.setGranularity(1.0f); // only intervals of 1 day
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Labels read as month/day. For example, day 7 of month 3 shows as "3/7".
				return String.valueOf(MONTH)+"/" + String.valueOf((int)value);
			}
		});
		
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

		DBManager dm = new DBManager(context, null);
		ArrayList<BarEntry> yVals1;
		try {
			// The key is a four-digit year followed by a two-digit month. On a runtime failure,
			// which includes SQLiteException, the connection is closed and the error is rethrown
			// so initViewData can show its dialog.
			yVals1 = dm.selectMonthlyDung(String.format("%4d%02d",YEAR,MONTH));
		} catch(RuntimeException e) {
			dm.close();
			throw e;
		}
		BarDataSet set1 = new BarDataSet(yVals1, null);
		set1.setValueTextSize(8f);
		set1.setDrawValues(true);
		set1.setHighlightEnabled(false);
		
		// 막대 위 값은 정수로 표시한다.
		set1.setValueFormatter(new IValueFormatter() {
	    	@Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format("%d",(int) value);
            }
    	}); 

		set1.setColor(graphColors);
		
		dataSets.add(set1);
		
		successDay = 0;
		failDay = 0;
		for(int i=0; i<yVals1.size(); i++){
			try {
				float dungCount = yVals1.get(i).getY();
				
				LogUtil.e("idx("+yVals1.get(i).getX()+")dungCount:"+dungCount);
				
				// A day counts as a success only if its entry has a positive value. Entries with
				// zero or negative values count for neither total.
				if(dungCount > 0){
					successDay++;
				}
					
			} catch(Exception e) {
				LogUtil.e(e);
			}
		}
		String ym = DateUtil.getOldYear() + DateUtil.getOldMonth();
		int thisDay = Integer.parseInt(DateUtil.getOldDay());
		LogUtil.e("thisMonth="+ym);
		LogUtil.e("dateObject.getYearMonth()="+dateObject.getYearMonth());
		LogUtil.e("thisDay="+thisDay);
		// For the current month, only days up to today can fail. For example, with today as day 15
		// and 9 success days, failDay is 6. For any other month, the whole month counts, so a
		// 31-day month with 20 success days gives 11. This relies on both strings being in the
		// same year-month format; if they differ, the whole-month branch is taken.
		if(ym.equals(dateObject.getYearMonth())){
			failDay = thisDay - successDay;
		}else{
			failDay = MAX_DAY - successDay;
		}
		
		// Closed only after the loop, so the connection stays open while the counts are computed.
		dm.close();
		BarData dataGroup = new BarData(dataSets);
		dataGroup.setValueTextSize(8f);
		dataGroup.setDrawValues(true);
		dataGroup.setHighlightEnabled(false);
		
		// set data
		chart.setData(dataGroup);
		chart.invalidate();
	}
	
	@Override
	public void onClick(View view) {
		try {
			if(view.equals(prevMonthImageButton)) {
				onClickPrevMonthImageButton();
			} else if(view.equals(nextMonthImageButton)) {
				onClickNextMonthImageButton();
			}
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}


	/**
	 * Moves the shared calendar back one month before reloading. The calendar stays on day 1, and
	 * dateObject keeps its current day.
	 */
	private void onClickPrevMonthImageButton() {
		try {
			calendar.add(Calendar.MONTH, -1);
			
			LogUtil.d("이전 달 : " + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1));
			
			dateObject.setYear(calendar.get(Calendar.YEAR));
			dateObject.setMonth(calendar.get(Calendar.MONTH));
			dateObject.setDay(dateObject.getDay());
			
			LogUtil.d("dateObject = " + dateObject);
			
			initViewData(calendar);
		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
	}
	
	private void onClickNextMonthImageButton() {
		try {
			int ym = Integer.parseInt(DateUtil.getDateYearMonth());
			
			// The calendar is advanced before the check, so the refusal branch must step it back
			// again. Without that step, the calendar would point one month past what the chart
			// shows.
			calendar.add(Calendar.MONTH, 1);
			
			LogUtil.d("c.get(Calendar.YEAR), c.get(Calendar.MONTH + 1) = " + calendar.get(Calendar.YEAR) + ", " + calendar.get(Calendar.MONTH) + 1);
			
			int nextYm = Integer.parseInt(String.format("%d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
			LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);
			
			// Same year-and-two-digit-month integer comparison as the label format, so the current
			// month is allowed and only later months are refused.
			if(nextYm <= ym) {
				dateObject.setYear(calendar.get(Calendar.YEAR));
				dateObject.setMonth(calendar.get(Calendar.MONTH));
				dateObject.setDay(dateObject.getDay());
				
				LogUtil.d("currentDateObject = " + dateObject);
				
				initViewData(calendar);
			} else {
				calendar.add(Calendar.MONTH, -1);
				Toast.makeText(context, context.getString(R.string.message_not_move_next), Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
	}
}
