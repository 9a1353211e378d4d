/*
 * Shows one month of body-weight records as a line chart, with buttons to step between months and
 * labels for the latest weight and the change. The month comes from a calendar shared through
 * StatisGraphActivity.instance. The constructors call init, which inflates the layout and binds
 * the widgets, so init must have run before initView. initView reads the month's max, min, last
 * and loss weights from the database, configures the chart axes and then calls initViewData.
 * initViewData sets the month label, rebuilds the chart through setData and fills the two labels.
 * The month buttons change the shared calendar and ask the activity to reset this view.
 */
package com.evvalia.android.view;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.util.AttributeSet;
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
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 몸무게 통계 화면
 */
public class StatisWeightView extends RelativeLayout implements
		View.OnClickListener, OnChartGestureListener,
		OnChartValueSelectedListener {
	private Context context = null;
	private ImageButton prevMonthImageButton = null;
	private ImageButton nextMonthImageButton = null;
	private TextView monthTextView = null;
	private LineChart chart = null;
	private TextView targetTextView = null;
	private TextView lossTextView = null;

	/**
	 * Fallback bounds for the y axis; initView replaces them with the month's database values and
	 * falls back to 200 and 1 when those are below 1.
	 */
	private float maxWeight = 200;
	private float minWeight = 1;
	/**
	 * Set by initView and shown by initViewData, so a later initViewData call shows the values
	 * from the last initView.
	 */
	private float nowWeight = 0.0f;
	private float minusWeight = 1.0f;

	/**
	 * One color is used for both the line and its point circles in setData.
	 */
	private int graphColors = Color.rgb(249, 95, 106);

	/**
	 * Every constructor defers to init, so the view works the same whether it is created in code
	 * or inflated from XML.
	 */
	public StatisWeightView(Context context) {
		super(context);
		init(context);
	}

	public StatisWeightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatisWeightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 통계 화면 초기화 전체화면 View 생성
	 */
	private void init(Context context) {
		LogUtil.d("몸무게 통계 뷰 초기화.");

		// Any failure while inflating or binding is only logged, which leaves the widget fields
		// null for later calls.
		try {
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Passing this as the root attaches the inflated layout as a child, so the returned
			// view is this layout and findViewById finds the widgets in it.
			View mainLayout = (View) inflater.inflate(
					R.layout.view_statis_weight, this);
			prevMonthImageButton = (ImageButton) mainLayout
					.findViewById(R.id.view_statis_weight_prev_month_imagebutton);
			nextMonthImageButton = (ImageButton) mainLayout
					.findViewById(R.id.view_statis_weight_next_month_imagebutton);
			monthTextView = (TextView) mainLayout
					.findViewById(R.id.view_statis_weight_month_textview);
			chart = (LineChart) mainLayout.findViewById(R.id.weight_lineChart);
			targetTextView = (TextView) mainLayout
					.findViewById(R.id.view_statis_weight_target_textview);
			lossTextView = (TextView) mainLayout
					.findViewById(R.id.view_statis_weight_loss_textview);

			// Both buttons send clicks to onClick, which tells them apart by identity.
			prevMonthImageButton.setOnClickListener(this);
			nextMonthImageButton.setOnClickListener(this);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 뷰 초기화
	 */
	public void initView() {
		try {
			// The database manager is closed in the finally block even when one of the queries
			// throws.
			DBManager dbManager = new DBManager(context, null);
			try {
			// Builds the year-month key from the zero-based MONTH plus one, so MONTH index 2 gives
			// a key ending in "03".
			String ym = String.format(
					"%4d%02d",
					StatisGraphActivity.instance.getWeightCalendar().get(
							Calendar.YEAR),
					StatisGraphActivity.instance.getWeightCalendar().get(
							Calendar.MONTH) + 1);
			maxWeight = dbManager.selectMonthlyMaxWeight(String.format(
					"%04d%02d",
					StatisGraphActivity.instance.getWeightCalendar().get(
							Calendar.YEAR),
					StatisGraphActivity.instance.getWeightCalendar().get(
							Calendar.MONTH) + 1));
			minWeight = dbManager.selectMonthlyMinWeight(String.format(
					"%04d%02d",
					StatisGraphActivity.instance.getWeightCalendar().get(
							Calendar.YEAR),
					StatisGraphActivity.instance.getWeightCalendar().get(
							Calendar.MONTH) + 1));

			// Keeps the axis minimum, which is minWeight - 1, from going below 0: a minimum of 0.4
			// becomes 1, giving an axis minimum of 0.
			if (minWeight < 1.0f) {
				minWeight = 1.0f;
			}
			if (maxWeight < 1.0f) {
				maxWeight = 200;
			}

			// The last weight of the month and the month's change feed the target and loss labels.
			nowWeight = dbManager.selectMonthlyLastWeight(ym);
			minusWeight = dbManager.selectMonthlyLossWeight(ym);

			} finally {
				dbManager.close();
			}
			chart.setOnChartGestureListener(this);
			chart.setOnChartValueSelectedListener(this);
			chart.setDrawGridBackground(true);
			chart.getDescription().setEnabled(false);

			// 그래프 정보 없을 때 보여줄 메시지.
			chart.setNoDataText("그래프 정보가 존재하지 않습니다.");
			// 터치/스케일링 설정
			chart.setTouchEnabled(true);
			chart.setDragEnabled(true);
			chart.setScaleEnabled(true);
			chart.setPinchZoom(true);
			chart.setBackgroundColor(Color.WHITE);
			chart.setGridBackgroundColor(Color.WHITE);

			XAxis xAxis = chart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setTextSize(10.0f);
			xAxis.setTextColor(Color.BLACK);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);

			YAxis leftAxis = chart.getAxisLeft();
			leftAxis.removeAllLimitLines();
			// Pads one unit on each side of the data, so a month between 68.1 and 72.4 gets an
			// axis from 67.1 to 73.4.
			leftAxis.setAxisMaximum(maxWeight + 1.0f);
			leftAxis.setAxisMinimum(minWeight - 1.0f);
			leftAxis.enableGridDashedLine(10.0f, 10.0f, 0.0f);
			leftAxis.setDrawZeroLine(false);
			// Y-axis labels are shown with one decimal, for example 67.1.
			leftAxis.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					return String.valueOf(String.format("%.1f", value));
				}
			});

			// This later call replaces the dash pattern set a few lines earlier, so the grid uses
			// 10-on, 5-off dashes with phase 1.
			leftAxis.enableGridDashedLine(10f, 5f, 1f);
			leftAxis.setDrawLimitLinesBehindData(false);
			chart.getAxisRight().setEnabled(false);
			// This animation runs on the chart's state before data exists; initViewData animates
			// again once setData has loaded the points.
			chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

			chart.refreshDrawableState();
			chart.notifyDataSetChanged();

			Legend l = chart.getLegend();
			l.setForm(Legend.LegendForm.SQUARE);
			l.setEnabled(false);

			// Uses the same shared calendar that the weight queries above read, so the chart and
			// the labels describe the same month.
			initViewData(StatisGraphActivity.instance.getWeightCalendar());
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 뷰 데이터 초기화
	 */
	public void initViewData(Calendar calendar) {
		try {
			// Produces a label such as "2024.03", padding the one-based month to two digits.
			monthTextView.setText(calendar.get(Calendar.YEAR) + "."
					+ String.format("%02d", calendar.get(Calendar.MONTH) + 1));

			// Clears the previous month's data before setData replaces it, so switching months
			// doesn't leave the old line on the chart.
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

			// Shows the month's last recorded weight with one decimal.
			targetTextView.setText(String.format("%.1f", nowWeight));

			// Only positive changes get an explicit "+": 1.5 becomes "+1.5", -0.8 keeps its own
			// sign as "-0.8", and 0 shows as "0.0".
			if (minusWeight > 0.0f) {
				lossTextView.setText(String.format("+%.1f", minusWeight));
			} else {
				lossTextView.setText(String.format("%.1f", minusWeight));
			}

		} catch (SQLiteException e) {
			// A database error raised during setData's query is reported to the user in a dialog;
			// any other exception is only printed and logged.
			DialogUtils.showDialog(context, "",
					context.getString(R.string.message_app_not_externalstoragestate),
					"확인");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e);
		}
	}

	/**
	 * 차트 데이터 설정
	 */
	private void setData() {
		// The one-based month is captured for the x-axis label formatter, and day is the month's
		// length, for example 30.
		int calendarType = StatisGraphActivity.instance.getWeightCalendar().get(
				Calendar.MONTH) + 1;
		int day = StatisGraphActivity.instance.getWeightCalendar()
				.getActualMaximum(Calendar.DATE);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10.0f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(true);
		// With 30 days the axis runs from 0.5 to 30.5, which puts each whole day in the middle of
		// a one-unit slot, and granularity 1 keeps labels on whole days.
		xAxis.setAxisMaximum(day + 0.5f);
		xAxis.setAxisMinimum(0.5f);
		xAxis.setGranularity(1.0f);
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Labels read month/day, so value 15 in April is shown as "4/15".
				return String.valueOf(calendarType) + "/"
						+ String.valueOf((int) value);
			}
		});

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		DBManager dbManager = new DBManager(context, null);
		try {
			// The empty list created above is replaced by the database result for the month.
			yVals1 = dbManager.selectMonthlyWeight(String.format("%4d%02d",
					StatisGraphActivity.instance.getWeightCalendar().get(
							Calendar.YEAR),
					StatisGraphActivity.instance.getWeightCalendar().get(
							Calendar.MONTH) + 1));
		} finally {
			dbManager.close();
		}

		LineDataSet set1;

		set1 = new LineDataSet(yVals1, "몸무게");

		set1.setLineWidth(2.5f);
		set1.setCircleRadius(4f);
		set1.setValueFormatter(new IValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry,
					int dataSetIndex, ViewPortHandler viewPortHandler) {
				return String.format("%.1f", value);
			}
		});

		set1.setColor(graphColors);
		set1.setCircleColor(graphColors);

		LineData data = new LineData();
		// A month with no entries adds no data set, so the chart gets a LineData with nothing in
		// it.
		if (yVals1.size() > 0) {
			data.addDataSet(set1);
		}
		// x,y축 값 옵션 설정
		data.setValueTextSize(10f);
		data.setDrawValues(true);
		// Point values are drawn as text with one decimal, and highlighting of points is turned
		// off.
		data.setHighlightEnabled(false);

		// Hands the rebuilt data to the chart and invalidates it so it redraws.
		chart.setData(data);
		chart.invalidate();
	}

	@Override
	public void onClick(View view) {
		try {
			// Compares by identity with the bound buttons; clicks from any other view are ignored.
			if (view.equals(prevMonthImageButton)) {
				onClickPrevMonthImageButton();
			} else if (view.equals(nextMonthImageButton)) {
				onClickNextMonthImageButton();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 이전달 버튼 클릭
	 */
	private void onClickPrevMonthImageButton() {
		try {
			// Changes the shared calendar in place, so every later read of getWeightCalendar sees
			// the earlier month before the reset runs.
			StatisGraphActivity.instance.getWeightCalendar()
					.add(Calendar.MONTH, -1);
			StatisGraphActivity.instance.onResetWeightView();

		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 다음달 버튼 클릭
	 */
	private void onClickNextMonthImageButton() {
		try {
			// The current year-month as an integer; formatting year then two-digit month keeps the
			// integers in date order, so a December key is smaller than the next January's.
			int ym = Integer.parseInt(DateUtil.getDateYearMonth());
			// The move is tested on a clone, so the shared calendar changes only when the move is
			// allowed; Calendar moves past December into January of the next year.
			Calendar nextCalendar = (Calendar) StatisGraphActivity.instance
					.getWeightCalendar().clone();
			nextCalendar.add(Calendar.MONTH, 1);
			LogUtil.d("c.get(nextCalendar.YEAR), c.get(nextCalendar.MONTH + 1) = "
					+ nextCalendar.get(Calendar.YEAR)
					+ ", "
					+ nextCalendar.get(Calendar.MONTH) + "1");

			int nextYm = Integer.parseInt(String.format("%d%02d",
					nextCalendar.get(Calendar.YEAR),
					nextCalendar.get(Calendar.MONTH) + 1));

			LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);

			// Allows moving up to the current month but not past it; otherwise a short toast is
			// shown, since duration 0 is Toast.LENGTH_SHORT.
			if (nextYm <= ym) {
				StatisGraphActivity.instance.getWeightCalendar().add(
						Calendar.MONTH, 1);
				StatisGraphActivity.instance.onResetWeightView();
			} else {
				Toast.makeText(this.context,
						context.getString(R.string.message_not_move_next), 0).show();
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * The gesture and selection callbacks below are empty; they exist only because the listener
	 * interfaces this view registers with the chart require them.
	 */
	@Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
	}

	@Override
	public void onChartGestureEnd(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
	}

	@Override
	public void onChartLongPressed(MotionEvent me) {
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2,
			float velocityX, float velocityY) {
	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}

}
