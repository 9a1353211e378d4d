/*
 * Displays one calendar month of mass readings from DBManager as a line chart, with a month label,
 * a current value and a signed change shown in text views. init inflates the layout, reads the
 * profile weight and sets the shared calendar to day 1 of the month taken from
 * StatisGraphActivity.instance. It loads no data, so initView must be called afterwards. initView
 * queries the month's max, min and two selectMonthlyFirstOrLastMass values to size the y-axis and
 * fill the text fields, then initViewData and setData build the series for the same month. The
 * previous and next buttons move the calendar by one month and rerun initView, and a forward move
 * is refused once it would pass the current month.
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

public class StatisSmmassView extends RelativeLayout implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {
	private View view;
	private LayoutInflater inflater;
	private Context context;
	private LineChart chart;

	private ImageButton nextMonthImageButton;
	private ImageButton prevMonthImageButton;
	private TextView monthTextView;
	private Calendar calendar;

	private TextView targetTextView;
	private TextView lossTextView;

	/**
	 * These defaults hold only until initView runs; 200 and 1 match the fallbacks initView applies
	 * when the database returns values below 1.
	 */
	private float maxSmmass = 200;
	private float minSmmass = 1;
	private float nowSmmass = 0;
	private float minusSmmass = 1;

	private int graphColors = Color.rgb(249,95,106);
	/**
	 * Stays 0 when the profile cannot be read, and is passed unchanged to every DBManager query in
	 * this view.
	 */
	private float profileWeight = 0;

	public StatisSmmassView(Context context) {
		super(context);
		init(context);
	}

	public StatisSmmassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatisSmmassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LogUtil.d("골격근량 통계 뷰 초기화.");
		try {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_statis_smmass, this);

			prevMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_smmass_prev_month_imagebutton);
			nextMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_smmass_next_month_imagebutton);
			monthTextView = (TextView) view.findViewById(R.id.view_statis_smmass_month_textview);
			chart = (LineChart) view.findViewById(R.id.chart1);

			targetTextView = (TextView) view.findViewById(R.id.view_statis_smmass_target_textview);
			lossTextView = (TextView) view.findViewById(R.id.view_statis_smmass_loss_textview);
			
			prevMonthImageButton.setOnClickListener(this);
			nextMonthImageButton.setOnClickListener(this);

			// 프로필 객체 가져오기
			profileWeight = 0;
			// Any failure reading or parsing the profile, such as a missing file or a non-numeric
			// weight, is swallowed so profileWeight stays 0 and construction continues.
			try {
				ProfileObject profileObj = ProfileObject.getProfileObjectFileRead();
				LogUtil.d("profile = " + profileObj.toString());
				profileWeight = Float.parseFloat(profileObj.getWeight());
			} catch (Throwable e1) {
			}

			// The calendar is created before the activity is consulted, so if
			// StatisGraphActivity.instance or its date object is unavailable the outer catch logs
			// it and calendar keeps today's date with its current day rather than day 1.
			calendar = new GregorianCalendar();
			calendar.set(StatisGraphActivity.instance.getDateObject().getYear(), StatisGraphActivity.instance.getDateObject().getMonth(), 1);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	public void initView() {
		try {
			// 차트 초기화.
			if (chart != null) {
				// The old chart's data is cleared before the same view is looked up again, so each
				// month change starts from an empty chart.
				chart.clear();
				chart = null;
			}

			chart = (LineChart) view.findViewById(R.id.chart1);

			/*
			 * 최대 최소값 가져오기
			 */
			DBManager mgr = new DBManager(context, null);
			try {
			// Builds a six-digit key, year then 1-based zero-padded month, so Calendar.MONTH 0
			// gives the suffix 01; setData builds the same key.
			String calendarYyyymm = String.format("%4d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
			maxSmmass = mgr.selectMonthlyMaxOrMinMass(calendarYyyymm, profileWeight, 101, true);
			minSmmass = mgr.selectMonthlyMaxOrMinMass(calendarYyyymm, profileWeight, 101, false);
			// A minimum below 1 (for example 0 when no reading exists) becomes 1, and a maximum
			// below 1 falls back to 200, so with the padding below an empty month's axis spans 0
			// to 201.
			if (minSmmass < 1) {
				minSmmass = 1;
			}
			if (maxSmmass < 1) {
				maxSmmass = 200;
			}

			nowSmmass = mgr.selectMonthlyFirstOrLastMass(calendarYyyymm, profileWeight, 101, false);
			// The change is the false-flag result minus the true-flag result; with 30.5 and 28.0
			// it is 2.5, later shown as "+2.5". The first term repeats the query that set
			// nowSmmass.
			minusSmmass = mgr.selectMonthlyFirstOrLastMass(calendarYyyymm, profileWeight, 101, false) - mgr.selectMonthlyFirstOrLastMass(calendarYyyymm, profileWeight, 101, true);
			} finally {
			// The finally block closes the database even when a query throws; that exception then
			// reaches the outer catch and the chart setup below is skipped.
			mgr.close();
			}

			// 터치 이벤트 설정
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

			// if disabled, scaling can be done on x- and y-axis separately
			chart.setPinchZoom(true);

			/*
			 * x축 설정
			 */
			XAxis xAxis = chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setTextSize(10f);
			xAxis.setTextColor(Color.BLACK);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);

			/*
			 * y축 설정
			 */
			YAxis leftAxis = chart.getAxisLeft();
			leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
											// overlapping lines
			leftAxis.setAxisMaximum(maxSmmass + 1);
			// One unit of padding on each side keeps the extreme points off the chart edges; with
			// a min of 28 and a max of 31 the axis runs from 27 to 32.
			leftAxis.setAxisMinimum(minSmmass - 1);
			leftAxis.enableGridDashedLine(10f, 10f, 0f);
			leftAxis.setDrawZeroLine(false);
			leftAxis.setValueFormatter(new IAxisValueFormatter() {

				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					return String.valueOf(String.format("%.1f", value));
				}
			});
			// This call replaces the dash pattern set a few lines above, so the 10/5 pattern with
			// phase 1 is the one drawn.
			leftAxis.enableGridDashedLine(10f, 5f, 1f);
			leftAxis.setDrawLimitLinesBehindData(false);

			chart.getAxisRight().setEnabled(false);

			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

			chart.refreshDrawableState();
			chart.notifyDataSetChanged();
			Legend l = chart.getLegend();
			l.setForm(Legend.LegendForm.SQUARE);
			l.setEnabled(false);

			// Data is loaded only here, after the axes are configured, and the shared calendar is
			// both the argument and the month that setData reads.
			initViewData(calendar);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * The label is taken from c, while setData charts the calendar field, so callers pass calendar
	 * itself, as initView does.
	 */
	public void initViewData(Calendar c) {
		try {
			monthTextView.setText(c.get(Calendar.YEAR) + "." + String.format("%02d", c.get(Calendar.MONTH) + 1));
			if (chart.getData() != null) {
				chart.clear();
			}
			setData();
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
			chart.refreshDrawableState();
			chart.notifyDataSetChanged();

			Legend l = chart.getLegend();
			l.setForm(Legend.LegendForm.SQUARE);
			l.setEnabled(false);
			// These text fields reuse the values computed by the last initView, so calling this
			// method alone does not refresh them.
			targetTextView.setText(String.format("%.1f", nowSmmass));

			// Only positive changes get an explicit plus sign; negative values already carry a
			// minus from the format, and zero prints as 0.0.
			if (minusSmmass > 0) {
				lossTextView.setText(String.format("+%.1f", minusSmmass));
			} else {
				lossTextView.setText(String.format("%.1f", minusSmmass));
			}
		} catch (SQLiteException e) {
			DialogUtils.showDialog(context, "", context.getString(R.string.message_app_not_externalstoragestate), "확인");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e);
		}
	}

	/**
	 * The gesture and selection callbacks only log and change no chart state.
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
	 * 데이터 세팅.
	 */
	private void setData() {

		// mon is final so the axis formatter below can capture it, and it is 1-based.
		final int mon = calendar.get(Calendar.MONTH) + 1;
		int monthDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		/*
		 * x축 설정
		 */
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(true);
		// Half-unit margins centre each day on the axis: a 30-day month spans 0.5 to 30.5 with one
		// label per whole day, formatted as month/day such as 3/15.
		xAxis.setAxisMaximum(monthDayCount + 0.5f);
		xAxis.setAxisMinimum(0.5f);
		xAxis.setGranularity(1);
		xAxis.setValueFormatter(new IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				return String.valueOf(mon) + "/" + String.valueOf((int) value);
			}
		});

		/*
		 * Set up the columns
		 */
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		DBManager mgr = new DBManager(context, null);

		String calendarYyyymm = String.format("%4d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		ArrayList<Entry> yVals;
		try {
			// The connection is closed in finally even if the query throws, and the exception then
			// propagates to initViewData's catch.
			yVals = mgr.selectMonthlyMass(calendarYyyymm, profileWeight, 101);
		} finally {
			mgr.close();
		}
		LineDataSet set1 = new LineDataSet(yVals, "골격근량");
		set1.setLineWidth(2.5f);
		set1.setCircleRadius(4f);
		set1.setValueFormatter(new IValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				return String.format("%.1f", value);
			}
		});

		set1.setColor(graphColors);
		set1.setCircleColor(graphColors);
		dataSets.add(set1);
		/*
		 * Set up the data
		 */

		LineData data = new LineData(dataSets);
		data.setValueTextSize(10f);
		data.setDrawValues(true);
		data.setHighlightEnabled(false);

		// An empty result sets null data so the chart shows its no-data text instead of an empty
		// line.
		if (yVals.size() == 0) {
			chart.setData(null);
		} else {
			chart.setData(data);
		}

		chart.invalidate();
	}

	@Override
	public void onClick(View v) {
		try {
			// Buttons are told apart by comparing with the two fields; any other view is ignored.
			if (v.equals(prevMonthImageButton)) {
				onClickPrevMonthImageButton();
			} else if (v.equals(nextMonthImageButton)) {
				onClickNextMonthImageButton();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 이전 달 버튼 클릭 이벤트 처리.
	 */
	private void onClickPrevMonthImageButton() {
		try {
			// Moving back has no lower bound, and initView reloads the extremes, text values and
			// series for the new month.
			calendar.add(Calendar.MONTH, -1);
			initView();
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 다음 달 버튼 클릭 이벤트 처리.
	 */
	private void onClickNextMonthImageButton() {
		try {
			// The current month is parsed as a yyyymm integer; because the year digits lead,
			// comparing these integers orders months correctly across a year change.
			int ym = Integer.parseInt(DateUtil.getDateYearMonth());

			// A clone is advanced first so that the shared calendar moves only when the check
			// passes.
			Calendar c = (Calendar) calendar.clone();
			c.add(Calendar.MONTH, 1);

			LogUtil.d("c.get(nextCalendar.YEAR), c.get(nextCalendar.MONTH + 1) = " + c.get(Calendar.YEAR) + ", " + c.get(Calendar.MONTH) + "1");
			int nextYm = Integer.parseInt(String.format("%d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
			LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);
			// Months up to and including the current one are allowed; any later month only shows a
			// toast.
			if (nextYm <= ym) {
				calendar.add(Calendar.MONTH, 1);
				initView();
			} else {
				Toast.makeText(context, context.getString(R.string.message_not_move_next), Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}
}
