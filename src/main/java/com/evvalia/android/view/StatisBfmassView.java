/*
 * Shows one month of body-fat-mass readings as a line chart with month navigation, inside an
 * inflated RelativeLayout. The constructors only inflate the layout, read the profile weight and
 * set the calendar to the first day of the month held by StatisGraphActivity; nothing is drawn
 * until the owner calls initView. initView reads the month's min, max, latest and change values
 * from DBManager, sets up the chart and calls initViewData, which fills the labels and calls
 * setData for the daily points. The previous and next buttons move the shared calendar by one
 * month and call initView again.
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
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Besides the click handler, it registers itself as the chart's gesture and value-selection
 * listener; those callbacks only write to the log.
 */
public class StatisBfmassView extends RelativeLayout implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {

	//	여기에 변수 선언
	private Calendar calendar;
	
	private View view;
	private LayoutInflater inflater;
	private Context context;
	
	//	차트 관련 선언
	private float maxBfmass = 200, minBfmass = 1, nowBfmass = 0, minusBfmass = 1;
	/**
	 * The single colour used for both the line and its point circles in setData.
	 */
	private int graphColors = Color.rgb(249, 95, 106);
	/**
	 * Passed to every DBManager query as a reference weight; stays 0 when the profile can't be
	 * read or parsed.
	 */
	private float profileWeight = 0;
	
	
	private ImageButton prevMonthImageButton;
	private ImageButton nextMonthImageButton;
	private TextView monthTextView;
	private LineChart chart;
	private TextView targetTextView;
	private TextView lossTextView;

	
	public StatisBfmassView(Context context) {
		super(context);
		
		init(context);
	}
	
	public StatisBfmassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	public StatisBfmassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
		
	/**
	 * All three constructors end here, so any failure is only logged. If it stops before the
	 * calendar is assigned, calendar stays null and later calls to initView fail inside their own
	 * catch blocks.
	 */
	private void init(Context context) {
		
		LogUtil.d("몸무게 통계 뷰 초기화.");
		
		try {
			
			this.context = context;
			
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_statis_bfmass, this);
			
			prevMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_bfmass_prev_month_imagebutton);
			nextMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_bfmass_next_month_imagebutton);
			monthTextView = (TextView) view.findViewById(R.id.view_statis_bfmass_month_textview);
			chart = (LineChart) view.findViewById(R.id.chart1);
			targetTextView = (TextView) view.findViewById(R.id.view_statis_bfmass_target_textview);
			lossTextView = (TextView) view.findViewById(R.id.view_statis_bfmass_loss_textview);

			prevMonthImageButton.setOnClickListener(this);
			nextMonthImageButton.setOnClickListener(this);
			
			//	그래프와 비교하기 위해 몸무게를 준비한다.
			profileWeight = 0;
			// A missing profile or a weight that isn't a number is swallowed here, so the outer
			// setup still goes on with profileWeight at 0.
			try {
		        ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
		        LogUtil.d("profile = " + profileObject.toString());
		        profileWeight = Float.parseFloat(profileObject.getWeight());     //  비교를 위한 몸무게 가져오기.
			}
			catch (Throwable t) {
				//	에러 발생 : 처리없음.
			}
			calendar = new GregorianCalendar();
	        // Day 1 is set on purpose so that adding or subtracting months never overflows into
	        // another month, as it could from a 31st.
	        calendar.set(StatisGraphActivity.instance.getDateObject().getYear(), StatisGraphActivity.instance.getDateObject().getMonth(), 1);
			
		} catch (Throwable e) {
			
			LogUtil.e(e);
		}		
	}
	
	/**
	 * 뷰 초기화.
	 */
	public void initView() {
		
		try {
			
			// Clears the old chart data before the same chart widget is looked up again from the
			// inflated layout.
			if (chart != null) {

				chart.clear();
				chart = null;
			}
			
			chart = (LineChart) view.findViewById(R.id.chart1);
			
			DBManager dbManager = new DBManager(context, null);
			try {
			// Builds the year plus zero-padded month key the queries expect; Calendar months start
			// at 0, so a month index of 8 becomes "09".
			String yearMonth = String.format("%4d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
	        maxBfmass = dbManager.selectMonthlyMaxOrMinMass(yearMonth, profileWeight, 102, true);
	        minBfmass = dbManager.selectMonthlyMaxOrMinMass(yearMonth, profileWeight, 102, false);
	        // With no readings the queries can return values below 1. The axis then falls back to
	        // 1..200, which after the ±1 padding below becomes 0..201.
	        if (minBfmass < 1) minBfmass = 1;	        
	        if (maxBfmass < 1) maxBfmass = 200;	        
	        
	        // Shows the last value of the month.
	        nowBfmass = dbManager.selectMonthlyFirstOrLastMass(yearMonth, profileWeight, 102, false);	        
	        // The change is the last value minus the first, e.g. 14.7 - 15.2 = -0.5; a month with
	        // one reading gives 0.
	        minusBfmass = dbManager.selectMonthlyFirstOrLastMass(yearMonth, profileWeight, 102, false) - dbManager.selectMonthlyFirstOrLastMass(yearMonth, profileWeight, 102, true);
			} finally {
			// The finally block closes the database even when a query throws.
			dbManager.close();
			}
			
			chart.setOnChartGestureListener(this);
			chart.setOnChartValueSelectedListener(this);
	        chart.setDrawGridBackground(true);
	        chart.getDescription().setEnabled(false);
	 
	      	// 데이터가 없을때의 안내문구 나오기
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
	        
			// X축
			XAxis xAxis = chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setTextSize(10f);
			xAxis.setTextColor(Color.BLACK);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);
			
			// Y축
			YAxis leftAxis = chart.getAxisLeft();
			leftAxis.removeAllLimitLines(); // Reset all limit lines to avoid
											// overlapping lines

			leftAxis.setAxisMaximum(maxBfmass + 1);
			leftAxis.setAxisMinimum(minBfmass - 1);

			leftAxis.enableGridDashedLine(10f, 10f, 0f);
			leftAxis.setDrawZeroLine(false);
			
			// Y축 라벨에 숫자표시
			leftAxis.setValueFormatter(new IAxisValueFormatter() {
				
				@Override
				public String getFormattedValue(float value, AxisBase axis) {

					// Y-axis labels always show one decimal place.
					String label = String.format("%.1f", value);
					return String.valueOf(label);
				}
			});			
			
			// This replaces the 10/10 dash pattern set a few lines above, so only this pattern is
			// drawn.
			leftAxis.enableGridDashedLine(10f, 5f, 1f);
			leftAxis.setDrawLimitLinesBehindData(false);
			chart.getAxisRight().setEnabled(false);
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
	        chart.refreshDrawableState();
	 
			// 그래프를 업데이트 한다.
			chart.notifyDataSetChanged();
			
	        Legend l = chart.getLegend();
	 
			// 범례모양 지정
			l.setForm(Legend.LegendForm.SQUARE);
			l.setEnabled(false);
			
			// Fills in the data last, after the axes and animation are configured.
			initViewData(calendar);
			
		} catch (Throwable e) {
			
			LogUtil.e(e);
		}
	}
	
	/**
	 * 뷰에 데이터를 설정한다.
	 */
	public void initViewData(Calendar calendar) {
		
		try {
			
			// 월별 리스트 변경.
			monthTextView.setText(calendar.get(Calendar.YEAR) + "." + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)));
			
			// Removes the previous month's points so setData starts from an empty chart.
			if (chart.getData() != null) {
				chart.clear();
			}

			setData();
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
	        chart.refreshDrawableState();
	 
			// 그래프를 업데이트 한다.
			chart.notifyDataSetChanged();
			
	        Legend l = chart.getLegend();
	 
			// 범례모양 지정
			l.setForm(Legend.LegendForm.SQUARE);
			l.setEnabled(false);
						
	    	//	체지방량을 보여준다.
			targetTextView.setText(String.format("%.1f", nowBfmass));
	    	
	    	// Only a positive change gets an explicit plus sign; negatives already carry a minus
	    	// from the formatter and zero prints as "0.0".
	    	if (minusBfmass > 0) {	    	
	    		
	    		lossTextView.setText(String.format("+%.1f", minusBfmass));
	    	}
	    	else {
	    		
	    		lossTextView.setText(String.format("%.1f", minusBfmass));
	    	}
			
		} catch (SQLiteException e) {
			
			// Only database errors reach this branch and show a dialog with a string resource; any
			// other exception is just logged.
			DialogUtils.showDialog(context, "", context.getString(R.string.message_app_not_externalstoragestate), "확인");
		}
		catch (Exception e) {
			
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
	 * 데이터 설정.
	 *
	 */
	private void setData() {
		
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		//	X축.
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(true);		
		// The half-unit margins centre day 1 and the last day on the axis, e.g. a 30-day month
		// spans 0.5 to 30.5, and granularity 1 keeps one label per day.
		xAxis.setAxisMaximum((float) (lastDayOfMonth + 0.5));
		xAxis.setAxisMinimum((float) 0.5);
		xAxis.setGranularity(1f);
		
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				
				// Labels read month/day, e.g. value 5 in month 3 prints "3/5"; fractional values
				// are truncated by the int cast.
				return String.valueOf(month) + "/" + String.valueOf((int) value);
			}
		});

		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

		DBManager dbManager = new DBManager(context, null);
		String yearMonth = String.format("%4d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        ArrayList<Entry> values;
		try {
        // The same reference weight and the same 102 argument as the summary queries in initView,
        // so the line and the labels come from one set of readings.
        values = dbManager.selectMonthlyMass(yearMonth, profileWeight, 102);
		} finally {
		dbManager.close();
		}

		LineDataSet lineDataSet = new LineDataSet(values, "체지방량");
		lineDataSet.setLineWidth(2.5f);
		lineDataSet.setCircleRadius(4.0f);

		// 값 라벨에 숫자표시.
		lineDataSet.setValueFormatter(new IValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

				String label = String.format("%.1f", value);
				return String.valueOf(label);
			}
		});

		lineDataSet.setColor(graphColors);
		lineDataSet.setCircleColor(graphColors);
		dataSets.add(lineDataSet);

		// create a data object with the datasets
		LineData data = new LineData(dataSets);
		data.setValueTextSize(10f);
		data.setDrawValues(true);
		data.setHighlightEnabled(false);

		//	그래프 데이터가 없을 경우에는 비워둔다.
		if (values.size() == 0) {
			
			// Setting null data is what makes the chart show its no-data text.
			chart.setData(null);
		}
		else {

			// set data
			chart.setData(data);
		}
        
        chart.invalidate(); // refresh		
	}

	@Override
	public void onClick(View v) {

		try {
			
			// Identity check against the two navigation buttons; clicks from any other view are
			// ignored.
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
	 * 이전달 클릭.
	 */
	private void onClickPrevMonthImageButton() {
		
		try {
			
			// 월을 한달 전으로 가기.
			calendar.add(Calendar.MONTH, -1);

			// 뷰에 표시.
			initView();
			
		} catch (Throwable e) {
			
			LogUtil.e(e);
		}
	}
	
	/**
	 * 다음달 클릭.
	 */
	private void onClickNextMonthImageButton() {
		
		try {
			
			// 이동을 허락할 수 있는지 체크하기.
			int ym = Integer.parseInt(DateUtil.getDateYearMonth());
			// Works on a copy so the shared calendar is only changed once the move is allowed.
			Calendar nextCalendar = (Calendar) calendar.clone(); 
			nextCalendar.add(Calendar.MONTH, 1);
			LogUtil.d("c.get(nextCalendar.YEAR), c.get(nextCalendar.MONTH + 1) = " + nextCalendar.get(Calendar.YEAR) + ", " + nextCalendar.get(Calendar.MONTH) + "1");
			int nextYm = Integer.parseInt(String.format("%d%02d", nextCalendar.get(Calendar.YEAR), (nextCalendar.get(Calendar.MONTH) + 1)));
			LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);
			
			// Months up to and including the current one are allowed; going past it shows a short
			// toast and leaves the calendar unchanged.
			if (nextYm <= ym) {
				
				// 월을 한달 뒤로 가기.
				calendar.add(Calendar.MONTH, 1);
				
				// 뷰에 표시.
				initView();
			}
			else {
				
				Toast.makeText(context, context.getString(R.string.message_not_move_next), Toast.LENGTH_SHORT).show();
			}
			
		} catch (Throwable e) {
			
			LogUtil.e(e);
		}
	}

}
