/*
 * Shows one month of nutrient statistics from the local database in one of two ways: a pie chart
 * of carbohydrate, protein, fat and sodium totals, or a per-day bar chart for a single nutrient
 * picked in a spinner. The spinner position is stored in currentPosition and leads either to the
 * pie path (initViewPiechart, initViewPieData, setPieData) or to the bar path (initViewBarchart,
 * setData). Both paths build the year-month key from the shared calendar, query DBManager and
 * refresh the shared nutrient totals. They then fill the text views with those totals and their
 * percentages of the App daily values. The previous and next buttons move the calendar by one
 * month and redraw whichever mode is active; the next button stops at the year-month given by
 * DateUtil.getDateYearMonth.
 */
package com.evvalia.android.view;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.StatisGraphActivity;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.StringUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 각 일자별 영양소 통계 그래프 뷰 
 *
 */
public class StatisCalorieStatisticsView
extends RelativeLayout
implements
View.OnClickListener,
OnChartGestureListener,
OnChartValueSelectedListener {

	/**
	 * Used to inflate the layout, build the spinner adapter, open DBManager and show dialogs and
	 * toasts.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Because the layout is inflated with this view as its attached root, inflate returns this
	 * view, and lookups through it find the child widgets.
	 */
	private View view;

	/**
	 * Holds the displayed year, zero-based month and a day. The button handlers keep it in step
	 * with calendar, but drawing reads only calendar.
	 */
	private DateObject dateObject;
	/**
	 * The month being shown, with the day fixed at 1. Both chart paths share it and the month
	 * buttons move it, so every query key, axis range and month label comes from it.
	 */
	private Calendar calendar;
	
	private TextView monthTextView;
	private ImageButton prevMonthImageButton;
	private ImageButton nextMonthImageButton;
	
	private Spinner typeSpinner;

	private TextView wantTextView; //권장치
	private TextView eatTextView; //합계
	private TextView wantStatTextView; //권장치 단위
	private TextView eatStatTextView; //합계 단위
	private TextView perTextView; //백분율
	private TextView carboTextView; //탄수화물 합계섭취량
	private TextView protTextView; //단백질 합계섭취량
	private TextView fatTextView; //지방 합계섭취량
	private TextView sugarTextView; //당 합계섭취량
	private TextView soltTextView; //나트륨 합계섭취량
	private TextView carboPerTextView; //탄수화물 백분율
	private TextView protPerTextView; // 단백질 백분율
	private TextView fatPerTextView; //지방 백분율
	private TextView sugarPerTextView; //당 백분율
	private TextView soltPerTextView; //나트륨 백분율
	private TextView infoCalorieTextView; // 권장섭취량 안내문
	private PieChart pieChart;
	private BarChart chart;
	
	private LinearLayout pieBottomLayout;
	private LinearLayout anotherBottomLayout;

	private TextView pieInfoTextView;

	/**
	 * Top of the bar chart's left axis. It is recomputed for each nutrient as that month's highest
	 * daily value plus some headroom.
	 */
	private float maxKcal = 0;
	/**
	 * Month totals parsed from selectMonthlyCalStatisticsSum. setPieData and setData overwrite
	 * them before any text view reads them.
	 */
	private float totalCarbo = 0;
	private float totalProt = 0;
	private float totalFat = 0;
	private float totalEtc = 0;
	private float totalSugar = 0;
	private float totalSolt = 0;
	
	/**
	 * Spinner position: 0 selects the pie view and 1 to 5 select a bar view for one nutrient. The
	 * same value chooses the query column in initViewBarchart and setData.
	 */
	private int currentPosition = 0;

	/**
	 * All three constructors delegate to init, so the view can be created from code or from an XML
	 * layout.
	 */
	public StatisCalorieStatisticsView(Context context) {
		super(context);
		init(context);
	}

	public StatisCalorieStatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatisCalorieStatisticsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the layout, wires the widgets and listeners, seeds the month from
	 * StatisGraphActivity.instance and writes the daily-value line. Any throwable is only logged,
	 * so a failure part way through leaves the fields assigned after that point null.
	 */
	private void init(final Context context) {
		LogUtil.d("칼로리 통계 뷰 초기화.");
		try {
			this.context = context;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
			// Passing this view as the root attaches the layout's children directly to this
			// RelativeLayout.
			view = inflater.inflate(R.layout.view_statis_caloriestatistics, StatisCalorieStatisticsView.this);
	        
			prevMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_caloriestats_prev_month_imagebutton);
			nextMonthImageButton = (ImageButton) view.findViewById(R.id.view_statis_caloriestats_next_month_imagebutton);
			monthTextView = (TextView) view.findViewById(R.id.view_statis_caloriestats_month_textview);

			pieChart = (PieChart) view.findViewById(R.id.chart2);
			chart = (BarChart) view.findViewById(R.id.chart1);
			
			// Looked up on this view rather than through view; after inflation both refer to the
			// same root.
			typeSpinner = (Spinner) findViewById(R.id.spinner_type);
			ArrayAdapter<CharSequence> adapterForTypeSpinner = ArrayAdapter.createFromResource( this.context, R.array.statistic_calorie_item, android.R.layout.simple_spinner_item );
			adapterForTypeSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter( adapterForTypeSpinner );
			// Every selection redraws through initView, which records the position before drawing.
			typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View itemView, int position,
						long id) {
					initView(position);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			wantTextView = (TextView) view.findViewById(R.id.view_statis_day_want_textview);
			eatTextView = (TextView) view.findViewById(R.id.view_statis_day_statistic_textview);
			perTextView = (TextView) view.findViewById(R.id.view_statis_day_per_textview);
			wantStatTextView = (TextView) view.findViewById(R.id.view_statis_caloriestats_stat1);
			eatStatTextView = (TextView) view.findViewById(R.id.view_statis_caloriestats_stat2);

			carboTextView = (TextView) view.findViewById(R.id.view_statis_day_carbo_textview);
			protTextView = (TextView) view.findViewById(R.id.view_statis_day_prot_textview);
			fatTextView = (TextView) view.findViewById(R.id.view_statis_day_fat_textview);
			sugarTextView = (TextView) view.findViewById(R.id.view_statis_day_sugar_textview);
			soltTextView = (TextView) view.findViewById(R.id.view_statis_day_solt_textview);

			carboPerTextView = (TextView) view.findViewById(R.id.view_statis_day_carbo_percent_textview);
			protPerTextView = (TextView) view.findViewById(R.id.view_statis_day_prot_percent_textview);
			fatPerTextView = (TextView) view.findViewById(R.id.view_statis_day_fat_percent_textview);
			sugarPerTextView = (TextView) view.findViewById(R.id.view_statis_day_sugar_percent_textview);
			soltPerTextView = (TextView) view.findViewById(R.id.view_statis_day_solt_percent_textview);
			
			infoCalorieTextView = (TextView) view.findViewById(R.id.view_statis_day_info_textview);
			
			pieBottomLayout = (LinearLayout) view.findViewById(R.id.view_statis_caloriestats_divide_bottom_layout_pie);
			anotherBottomLayout = (LinearLayout) view.findViewById(R.id.view_statis_caloriestats_divide_bottom_layout_another);
			
			pieInfoTextView = (TextView) view.findViewById(R.id.view_statis_pie_info_textview);
			
			prevMonthImageButton.setOnClickListener(this);
			nextMonthImageButton.setOnClickListener(this);
			
			this.dateObject = new DateObject();
			dateObject.setYear(StatisGraphActivity.instance.getDateObject().getYear());
			dateObject.setMonth(StatisGraphActivity.instance.getDateObject().getMonth());
			// The day comes from parsing DateUtil.getOldDay as an integer; a non-numeric string
			// throws and is caught below.
			dateObject.setDay(Integer.parseInt(DateUtil.getOldDay()));

			calendar = new GregorianCalendar();
			// The month is passed straight to Calendar.set, so it must be zero-based like
			// Calendar.MONTH. Day 1 makes the calendar stand for the whole month.
			calendar.set( StatisGraphActivity.instance.getDateObject().getYear(), StatisGraphActivity.instance.getDateObject().getMonth(), 1);
			
			// Each fragment tints one nutrient's daily value with a hex colour that has the same
			// RGB as one of the MY_COLORS entries in setPieData.
			String carbo = "<font color='#67b1d0'>■탄 " + App.USER_ONE_DAY_CARBO + "g  </font>";
			String prot = "<font color='#8ec7cf'>■단 " + App.USER_ONE_DAY_PROT + "g  </font>";
			String fat = "<font color='#f4788c'>■지 " + App.USER_ONE_DAY_FAT + "g  </font>";
			String sugar = "<font color='#f5d57d'>■당 " + App.USER_ONE_DAY_SUGAR + "g  </font>";
			String solt = "<font color='#f3b49b'>■나 " + App.USER_ONE_DAY_SOLT + "mg </font>";
			
			// Html.fromHtml turns the font tags into coloured spans. The first group lists
			// carbohydrate, protein and fat, and the second lists sugar and sodium.
			infoCalorieTextView.setText(Html.fromHtml("<font color='#786b56'>※ 일 권장량: " + " </font>" + carbo + prot + fat + "<font color='#786b56'>※ 일 권고량: " + " </font>" + sugar + solt), TextView.BufferType.SPANNABLE);
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 뷰 초기화 및 그래프 설정
	 */
	public void initView( int position ) {
		// Stored before drawing because initViewBarchart and setData read currentPosition to
		// choose the nutrient. Positions 1 to 5 share the bar path; any other value draws nothing.
		currentPosition = position;
		switch( position ){
		case 0 :
			initViewPiechart();
			break;
		case 1 :
			initViewBarchart( calendar );
			break;
		case 2 :
			initViewBarchart( calendar );
			break;
		case 3 :
			initViewBarchart( calendar );
			break;
		case 4 :
			initViewBarchart( calendar );
			break;
		case 5 :
			initViewBarchart( calendar );
			break;
		}
	}

	/**
	 * 파이챠트 그래프 설정
	 */
	public void initViewPiechart() {
		// Shows the pie, hides the bar chart and applies fixed styling. It then loads the data and
		// hands off to initViewPieData, which fills the pie text views.
		try {
			pieChart.setVisibility( View.VISIBLE );
			chart.setVisibility( View.GONE );
			
			// With percent values on, each slice shows its share of the four-slice sum, formatted
			// by the PercentFormatter set in setPieData.
			pieChart.setUsePercentValues(true);
			pieChart.getDescription().setEnabled( false );
			pieChart.setExtraOffsets(5, 10, 5, 5);

			pieChart.setDragDecelerationFrictionCoef(0.95f);

			pieChart.setDrawHoleEnabled(true);
			pieChart.setTransparentCircleColor(Color.WHITE);
			pieChart.setTransparentCircleAlpha(110);

			// Hole radius 58 and translucent circle 61 are percentages of the pie radius, which
			// leaves a narrow translucent ring around the hole.
			pieChart.setHoleRadius(58f);
			pieChart.setTransparentCircleRadius(61f);

			pieChart.setDrawCenterText(true);

			pieChart.setRotationAngle(0);
			// enable rotation of the chart by touch
			pieChart.setRotationEnabled(true);

			// Clearing the selection listener means taps on slices are not reported to this view.
			pieChart.setOnChartValueSelectedListener( null );

			setPieData();

	        pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
	        
	        Legend l = pieChart.getLegend();
		    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
	        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
	        l.setOrientation(Legend.LegendOrientation.VERTICAL);
	        l.setDrawInside(false);
	        l.setXEntrySpace(7f);
	        l.setYEntrySpace(0f);
	        l.setYOffset(0f);
	        l.setForm(Legend.LegendForm.SQUARE);

	        // The legend is styled but then disabled; no legend is drawn on the pie.
	        l.setEnabled( false );
	        
	        initViewPieData( calendar );
			
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 파이챠트 데이터 화면 설정
	 */
	public void initViewPieData( Calendar calendar ) {
		// Makes the given calendar the shared month, reloads the totals through setPieData and
		// writes each total with its percentage of the App daily value. It runs when the pie view
		// is built and when the month changes while position 0 is active.
		try {
			this.calendar = calendar;
			// Calendar.MONTH is zero-based, so one is added; for example, month index 2 shows as
			// ".03" after the year.
			monthTextView.setText( calendar.get(Calendar.YEAR) + "." + String.format("%02d", calendar.get(Calendar.MONTH) + 1));

			// Removes the previous month's pie data before new data is set.
			if( pieChart.getData() != null )
				pieChart.clear();
			
			// Pie mode shows the per-nutrient table and hides the single-nutrient summary used by
			// the bar mode.
			pieBottomLayout.setVisibility( View.VISIBLE );
			pieInfoTextView.setVisibility( View.VISIBLE );

			anotherBottomLayout.setVisibility( View.GONE );

			setPieData();

			String ym101 = DateUtil.getOldYear() + DateUtil.getOldMonth();
			LogUtil.e("dateObject.getYearMonth())=" + dateObject.getYearMonth());
			LogUtil.e("dateObject.getYearMonth())=" + Integer.parseInt( ym101 ));
			
			pieChart.refreshDrawableState();
			pieChart.notifyDataSetChanged();
	        
	        Legend l = chart.getLegend();
	        l.setForm(Legend.LegendForm.SQUARE);
	        l.setEnabled( false );
			
			carboTextView.setText( "" + totalCarbo );
			protTextView.setText( "" + totalProt );
			fatTextView.setText( "" + totalFat );
			sugarTextView.setText( "" + totalSugar );
			soltTextView.setText( "" + totalSolt );
			
			// For example, 150 g of carbohydrate against a daily value of 300 gives 50 and shows
			// "(50%)". The same pattern repeats for each nutrient below.
			float totalkcalPer = totalCarbo / App.USER_ONE_DAY_CARBO * 100;
			carboPerTextView.setText( "(" + Math.round(totalkcalPer) + "%)" );
			
			 totalkcalPer = totalProt / App.USER_ONE_DAY_PROT * 100;
			protPerTextView.setText( "(" + Math.round(totalkcalPer) + "%)" );
			
			 totalkcalPer = totalFat / App.USER_ONE_DAY_FAT * 100;
			fatPerTextView.setText( "(" + Math.round(totalkcalPer) + "%)" );

			 totalkcalPer = totalSugar / App.USER_ONE_DAY_SUGAR * 100;
			sugarPerTextView.setText( "(" + Math.round(totalkcalPer) + "%)" );
			
			 totalkcalPer = totalSolt / App.USER_ONE_DAY_SOLT * 100;
			soltPerTextView.setText( "(" + Math.round(totalkcalPer) + "%)" );
			
		} catch (SQLiteException e) {
			// A database error shows a dialog with the storage message. Other exceptions are
			// printed and logged, and the screen keeps whatever was already written.
			DialogUtils.showDialog(context, "", StatisCalorieStatisticsView.this.context.getString(R.string.message_app_not_externalstoragestate), "확인");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e);
		}
	}
	
	/**
	 * Queries the month sums for the calendar's year-month and builds four pie slices. As a side
	 * effect it overwrites the shared totals that its callers display afterwards.
	 */
	private void setPieData() {
        ArrayList<PieEntry> entries = new ArrayList<>();

        DBManager dbManager = new DBManager( context, null);
        // The key is the four-digit year followed by the two-digit one-based month, so month index
        // 0 gives the year followed by "01".
        String ym = String.format("%4d%02d", calendar.get( Calendar.YEAR ), (calendar.get( Calendar.MONTH ) + 1));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        
    	ArrayList<String> sumList;
    	// The finally block closes the database even when the query throws; the exception then
    	// reaches the caller's catch.
    	try {
    		sumList = dbManager.selectMonthlyCalStatisticsSum( ym );
    	} finally {
    		dbManager.close();
    	}
    	// The sums are read by fixed index: 0 carbohydrate, 1 protein, 2 fat, 4 sugar and 5
    	// sodium; index 3 is not read. A value that does not parse as a float throws
    	// NumberFormatException to the caller.
    	totalCarbo = Float.parseFloat(sumList.get(0));
    	totalProt = Float.parseFloat(sumList.get(1));
    	totalFat = Float.parseFloat(sumList.get(2));
    	totalSugar = Float.parseFloat(sumList.get(4));
    	totalSolt = Float.parseFloat(sumList.get(5));
    	
    	// Sugar as a whole-number percentage of carbohydrate; for example, 30 g of sugar against
    	// 200 g of carbohydrate gives 15. When both are 0 the ratio is NaN and Math.round returns
    	// 0. The result goes to the carbohydrate entry together with the "(당류)" text.
    	float per = Math.round( (totalSugar / totalCarbo) * 100f );

        entries.add(new PieEntry(totalCarbo, "탄수화물", "(당류)", per));
        entries.add(new PieEntry(totalProt, "단백질"));
        entries.add(new PieEntry(totalFat, "지방"));
        // The sodium total is shown in mg elsewhere in this view; dividing by 1000 puts its slice
        // on the gram scale of the other three.
        entries.add(new PieEntry(totalSolt / 1000, "나트륨"));
        
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("탄수화물");
        labels.add("단백질");
        labels.add("지방");
        labels.add("나트륨");

        PieDataSet dataSet = new PieDataSet(entries, "영양소 통계");

        dataSet.setSliceSpace(3f);
        dataSet.setAutomaticallyDisableSliceSpacing( true );
        // A selection shift of 0 keeps a highlighted slice from moving outward.
        dataSet.setSelectionShift(0f);
        
        ArrayList<Integer> colors = new ArrayList<Integer>();

        int[] MY_COLORS = {
        		Color.rgb(103, 177, 208),
        		Color.rgb(142, 199, 207),
        		Color.rgb(244, 120, 140),
        		Color.rgb(245, 213, 125),
        		Color.rgb(243, 180, 155)
        	};

        // Colours are assigned in entry order, so carbohydrate, protein and fat take the first
        // three and the sodium slice takes the fourth.
        colors.add(MY_COLORS[0]);
        colors.add(MY_COLORS[1]);
        colors.add(MY_COLORS[2]);
        colors.add(MY_COLORS[3]);
        colors.add(MY_COLORS[4]);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        // Forces a redraw with the new data.
        pieChart.invalidate();
	}
	
	/**
	 * 막대 그래프 그리기
	 * <p>
	 * 1. 막대 그래프 기본 설정
	 * 2. 막대 그래프 데이터 설정
	 *  
	 * @param cal 표시할 달
	 */
	public void initViewBarchart( Calendar cal ) {
		// Switches the screen to bar mode and makes cal the shared month. It sets the axes, the
		// daily-value limit line and the y range for the nutrient at currentPosition, loads the
		// bars through setData and writes the summary texts from the refreshed totals.
		try {
			pieChart.setVisibility( View.GONE );
			chart.setVisibility( View.VISIBLE );
			
			pieBottomLayout.setVisibility( View.GONE );
			pieInfoTextView.setVisibility( View.GONE );
			
			anotherBottomLayout.setVisibility( View.VISIBLE );
			
			this.calendar = cal;
			monthTextView.setText( calendar.get(Calendar.YEAR) + "." + String.format("%02d", calendar.get(Calendar.MONTH) + 1));

			if( chart.getData() != null )
				chart.clear();
			
			chart = (BarChart) view.findViewById(R.id.chart1);
	        chart.setOnChartGestureListener(StatisCalorieStatisticsView.this);
	        chart.setOnChartValueSelectedListener(StatisCalorieStatisticsView.this);

	        // 그래프 기본 설정
	        chart.setDrawGridBackground(true);

	        // no description text
	        chart.getDescription().setEnabled( false );
	        chart.setNoDataText("그래프 정보가 존재하지 않습니다.");

	        // enable touch gestures
	        chart.setTouchEnabled(true);
	        // enable scaling and dragging
	        chart.setDragEnabled(true);
	        chart.setScaleEnabled(true);
	        
	        // if disabled, scaling can be done on x- and y-axis separately
	        chart.setPinchZoom(true);
	        
	        chart.setBackgroundColor(Color.WHITE);
	        chart.setGridBackgroundColor( Color.WHITE );
	        
	        // The number of days in the shown month, from 28 to 31.
	        final int length = calendar.getActualMaximum(Calendar.DATE);

	        final int month = calendar.get( Calendar.MONTH ) + 1;
	        XAxis xAxis = chart.getXAxis();
	        xAxis.setPosition( XAxis.XAxisPosition.BOTTOM );
	        xAxis.setTextSize(10f);
	        xAxis.setTextColor(Color.BLACK);
	        xAxis.setDrawAxisLine(true);
	        xAxis.setDrawGridLines( true );
	        // A range of 0.5 to length + 0.5 with a granularity of 1 centres each day's bar on an
	        // integer tick with half a unit of margin at each end. A 30-day month spans 0.5 to
	        // 30.5.
	        xAxis.setAxisMaximum( length + 0.5f );
	        xAxis.setAxisMinimum( 0.5f );
	        xAxis.setGranularity(1f);
			xAxis.setValueFormatter(new IAxisValueFormatter() {
				
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					// Labels each tick as month/day; for example, month 4 and value 7 give "4/7".
					// The month is captured once, when the axis is built.
					return String.valueOf( month ) + "/" + String.valueOf( (int) value );
				}
			});

	        // 왼쪽면 (Left) Y 축 설정
			String ym = String.format("%4d%02d", calendar.get( Calendar.YEAR ), (calendar.get( Calendar.MONTH ) + 1));
			DBManager dbManager = new DBManager( context, null);
			
	        float limitLine = 0;
			// The limit line sits at the daily value. The axis top is that month's highest daily
			// value for the same column index used for the sums, plus 100 for carbohydrate and
			// sodium or 10 for the others; a top carbohydrate day of 280 gives 380. Position 0
			// leaves maxKcal unchanged and puts the limit at 0.
			switch( currentPosition ){
			case 1 :
				limitLine = App.USER_ONE_DAY_CARBO;
				maxKcal = dbManager.getThisMonthMaxCalData( ym, 0 ) + 100;
				break;
			case 2 :
				limitLine = App.USER_ONE_DAY_PROT;
				maxKcal = dbManager.getThisMonthMaxCalData( ym, 1 ) + 10;
				break;
			case 3 :
				limitLine = App.USER_ONE_DAY_FAT;
				maxKcal = dbManager.getThisMonthMaxCalData( ym, 2 ) + 10;
				break;
			case 4 :
				limitLine = App.USER_ONE_DAY_SUGAR;
				maxKcal = dbManager.getThisMonthMaxCalData( ym, 4 ) + 10;
				break;
			case 5 :
				limitLine = App.USER_ONE_DAY_SOLT;
				maxKcal = dbManager.getThisMonthMaxCalData( ym, 5 ) + 100;
				break;
			default :
				limitLine = 0f;
			}

			// Closed only after all the maximum queries have run.
			dbManager.close();
			
			LimitLine ll = new LimitLine( limitLine, "");
			ll.setLineWidth( 2f );
			ll.setLineColor(Color.rgb(255, 0, 102));
			ll.enableDashedLine( 10f, 10f, 0f );
			ll.setLabelPosition( LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
			// A text size of 0 hides the limit line's label.
			ll.setTextSize( 0f );
			
	        YAxis yAxis = chart.getAxisLeft();
	        // Removes the previous nutrient's line so that switching nutrients does not stack
	        // limit lines.
	        yAxis.removeAllLimitLines();
	        yAxis.addLimitLine(ll);
	        // The axis is fixed from 0 to maxKcal, so the headroom added above keeps the tallest
	        // bar below the top.
	        yAxis.setAxisMaximum( maxKcal );
	        yAxis.setAxisMinimum( 0 );
	        yAxis.setDrawZeroLine(true);
	        yAxis.setValueFormatter(new IAxisValueFormatter() {
				
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					return String.valueOf( (int) value );
				}
			});
	        
	        // enable dashed gridlines
	        yAxis.enableGridDashedLine(10f, 5f, 1f);
	        // draw limit lines behind data instead of on top
	        yAxis.setDrawLimitLinesBehindData(false);

	        // 오른쪽 Y축은 적용하지 않음
	        YAxis rightAxis = chart.getAxisRight();
	        rightAxis.setEnabled( false );
	        
	        // Must run before the summary switch below, because it refreshes the totals that
	        // switch reads.
	        setData();

	        chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
	        
	        chart.refreshDrawableState();
	        chart.notifyDataSetChanged();
	        
	        Legend l = chart.getLegend();
	        l.setForm(Legend.LegendForm.SQUARE);
	        l.setEnabled( false );
	        
	        // Grams are the default unit; the sodium case below changes both labels to mg.
	        wantStatTextView.setText("(g)");
	        eatStatTextView.setText("(g)");
	        
	        // For example, 45 g of protein against a daily value of 60 shows 75. Position 0 leaves
	        // the summary texts unchanged.
	        switch( currentPosition ){
	        	case 0:
	        		break;
	        	case 1 :
					wantTextView.setText( StringUtils.getDecimalFormat( App.USER_ONE_DAY_CARBO ) );
					eatTextView.setText( StringUtils.getDecimalFormat( totalCarbo ) );
					float totalkcalPer = totalCarbo / App.USER_ONE_DAY_CARBO * 100;
					perTextView.setText( "" + Math.round(totalkcalPer) );
					break;
				case 2 :
					wantTextView.setText( StringUtils.getDecimalFormat( App.USER_ONE_DAY_PROT ) );
					eatTextView.setText( StringUtils.getDecimalFormat( totalProt ) );
					totalkcalPer = totalProt / App.USER_ONE_DAY_PROT * 100;
					perTextView.setText( "" + Math.round(totalkcalPer) );
					break;
				case 3 :
					wantTextView.setText( StringUtils.getDecimalFormat( App.USER_ONE_DAY_FAT ) );
					eatTextView.setText( StringUtils.getDecimalFormat( totalFat ) );
					totalkcalPer = totalFat / App.USER_ONE_DAY_FAT * 100;
					perTextView.setText( "" + Math.round(totalkcalPer) );
					break;
				case 4 :
					wantTextView.setText( StringUtils.getDecimalFormat( App.USER_ONE_DAY_SUGAR ) );
					eatTextView.setText( StringUtils.getDecimalFormat( totalSugar ) );
					totalkcalPer = totalSugar / App.USER_ONE_DAY_SUGAR * 100;
					perTextView.setText( "" + Math.round(totalkcalPer) );
					break;
				case 5 :
					wantTextView.setText( StringUtils.getDecimalFormat( App.USER_ONE_DAY_SOLT ) );
					eatTextView.setText( StringUtils.getDecimalFormat( totalSolt ) );
					totalkcalPer = totalSolt / App.USER_ONE_DAY_SOLT * 100;
					perTextView.setText( "" + Math.round(totalkcalPer) );
					wantStatTextView.setText("(mg)");
					eatStatTextView.setText("(mg)");
					break;
	        }
	    	
		} catch (Throwable e) {
			LogUtil.e(e);
		}
        
	}

	/**
	 * The chart callbacks from here to onChartGestureStart only write to the log or do nothing;
	 * none of them changes the view's state.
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
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
			float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: "
                + velocityX + ", VeloY: " + velocityY);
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
	
	/*
	 * 차트 데이터 설정
	 */
	private void setData() {
		
		// Reapplies the x-axis range for the month, loads the per-day bar data sets for
		// currentPosition and the month sums in one database session, refreshes the shared totals
		// and installs the bars.
		final int year = calendar.get( Calendar.YEAR );
		final int month = calendar.get( Calendar.MONTH );
        int length = calendar.getActualMaximum(Calendar.DATE);
        
        // X축은 날짜값(1~31) 세팅
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition( XAxis.XAxisPosition.BOTTOM );
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines( true );
        xAxis.setAxisMaximum( length + 0.5f );
        xAxis.setAxisMinimum( 0.5f );
        xAxis.setGranularity(1f);
		
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        DBManager dbManager = new DBManager( context, null);
        String ym = String.format("%4d%02d", calendar.get( Calendar.YEAR ), (calendar.get( Calendar.MONTH ) + 1));

    	ArrayList<IBarDataSet> positionList;
    	ArrayList<String> sumList;
    	try {
    		// The bar data sets arrive already built from DBManager; this method sets only the
    		// value text size, value drawing and highlighting.
    		positionList = dbManager.selectMonthlyCalStatistics( ym, currentPosition );
    		sumList = dbManager.selectMonthlyCalStatisticsSum( ym );
    	} finally {
    		dbManager.close();
    	}
    	// Uses the same index mapping as setPieData, so both modes show the same totals for a
    	// given month.
    	totalCarbo = Float.parseFloat(sumList.get(0));
    	totalProt = Float.parseFloat(sumList.get(1));
    	totalFat = Float.parseFloat(sumList.get(2));
    	totalSugar = Float.parseFloat(sumList.get(4));
    	totalSolt = Float.parseFloat(sumList.get(5));
    	

        // 일자별 막대 데이터 설정
        BarData data = new BarData( positionList );
        data.setValueTextSize(8f);
        data.setDrawValues(true);
        // With highlighting disabled, taps do not mark bars.
        data.setHighlightEnabled(false);
        chart.setData(data);
         
		chart.invalidate();
	}
	
	@Override
	public void onClick(View v) {
		try{
			// Dispatches by identity against the two month buttons; clicks from any other view are
			// ignored and errors are only logged.
			if( v.equals( prevMonthImageButton ) ) {
				onClickPrevMonthImageButton();
			}else if( v.equals( nextMonthImageButton ) ) {
				onClickNextMonthImageButton();
			}
		}catch( Throwable e ){
			LogUtil.e(e);
		}
	}
	
	/**
	 * 이전 달 이동 크릭 처리
	 */
	private void onClickPrevMonthImageButton() {
		// Moves one month back. Calendar.add rolls over the year, so month index 0 minus one
		// becomes index 11 of the previous year. There is no lower limit.
		try{
			calendar.add( Calendar.MONTH, -1 );

			LogUtil.d("이전 달 : " + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH)+1));

			// Keeps dateObject on the same zero-based month as calendar.
			dateObject.setYear( calendar.get(Calendar.YEAR) );
			dateObject.setMonth( calendar.get(Calendar.MONTH) );
			dateObject.setDay( dateObject.getDay() );

			LogUtil.d("dateObject = " + dateObject );
			
			// Redraws whichever mode is active for the new month.
			if( currentPosition == 0 )
				initViewPieData( calendar );
			else initViewBarchart( calendar );

		}catch( Throwable e ){
			LogUtil.e(e);
		}
	}
	
	/**
	 * 다음 달 이동 크릭 처리
	 */
	private void onClickNextMonthImageButton() {
		try{
			// The current year-month as an integer in year-then-two-digit-month form.
			int ym = Integer.parseInt(DateUtil.getDateYearMonth());
			
			calendar.add( Calendar.MONTH, 1 );

			LogUtil.d("c.get(Calendar.YEAR), c.get(Calendar.MONTH + 1) = " + calendar.get(Calendar.YEAR) + ", " + calendar.get(Calendar.MONTH) + "1" );

			// Built in the same shape, so a numeric comparison orders months. After index 11 of a
			// year comes index 0 of the next year, whose integer is larger because the year digits
			// come first.
			int next_ym = Integer.parseInt(String.format( "%d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1 ));

			LogUtil.d("ym = " + ym + ", nextYm = " + next_ym );
			
			// Moving forward is allowed only up to and including the current month.
			if (next_ym <= ym) {
				dateObject.setYear( calendar.get(Calendar.YEAR) );
				dateObject.setMonth( calendar.get(Calendar.MONTH) );
				dateObject.setDay( dateObject.getDay() );

				LogUtil.d("currentDateObject = " + dateObject );
				
				if( currentPosition == 0 )
					initViewPieData( calendar );
				else initViewBarchart( calendar );
			} else {
				// 이번 달 이후로는 이동하지 않음
				calendar.add( Calendar.MONTH, -1 );
				// Shown after the calendar has been moved back, so the view stays on the last
				// allowed month.
				Toast.makeText(context, context.getString(R.string.message_not_move_next), Toast.LENGTH_SHORT).show();
			}

		}catch( Throwable e ){
			LogUtil.e(e);
		}
	}
	
}
