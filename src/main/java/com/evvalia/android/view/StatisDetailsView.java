/*
 * Shows one month's statistics as a list that the user can step backward and forward through,
 * either with two arrow buttons or by swiping sideways on the list. The displayed month lives in a
 * DateObject obtained from StatisGraphActivity, and both kinds of navigation change that object in
 * place. Every month change ends in setLayoutData, which reads that month's rows from DBManager
 * and replaces the list adapter. Forward moves stop at the current month.
 */
package com.evvalia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.calorie160105.R;
import com.evvalia.android.StatisGraphActivity;
import com.evvalia.android.adapter.StatisticsListAdapter;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class StatisDetailsView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener{

	private Context context;
	
	private float goalWeight;
	private DateObject dateObject;
	private ListView listView;
	private StatisticsListAdapter adapter;
	private TextView monthTextView;
	private ImageButton prevMonthImageButton;
	private ImageButton nextMonthImageButton;
	
	/**
	 * Gesture state for swipe detection: the down position is kept until the matching up event,
	 * and isMove records whether any move event came in between.
	 */
	private float touchX;
	private float touchY;
	private boolean isMove;
	
	public StatisDetailsView(Context context) {
		super(context);
		init(context);
	}
	
	public StatisDetailsView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}
	
	public StatisDetailsView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init(context);
	}
	
	/**
	 * All three constructors run this, so the view is fully built and filled during construction.
	 * Any failure is only logged, which can leave the view partly set up.
	 */
	private void init(Context context) {
		LogUtil.d("상세 통계 뷰 초기화.");
		
		this.context = context;
		
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.view_statis_details, this);
			
			prevMonthImageButton = (ImageButton) view.findViewById(R.id.view_stats_details_prev_month_imagebutton);
			nextMonthImageButton = (ImageButton) view.findViewById(R.id.view_stats_details_next_month_imagebutton);
			monthTextView = (TextView) view.findViewById(R.id.view_stats_details_month_textview);
			listView = (ListView) view.findViewById(R.id.view_stats_details_listview);
			
			prevMonthImageButton.setOnClickListener(this);
			nextMonthImageButton.setOnClickListener(this);
			
			listView.setOnTouchListener(this);
			
			// This object is kept and changed in place by setPrevMonth and setNextMonth rather
			// than replaced, so StatisGraphActivity.instance must already exist when the view is
			// inflated.
			dateObject = StatisGraphActivity.instance.getDateObject();
			
			setLayoutData();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
	}
	
	/**
	 * Turns a horizontal swipe on the list into a month change. Returning true consumes the up
	 * event, so the list does not handle it. Every other path returns this layout's own
	 * onTouchEvent result, and that result decides whether the list still handles the event
	 * itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogUtil.d("view = " + v + ", event = " + event.toString());
		if(v.equals(listView)) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = event.getX();
				touchY = event.getY();
			} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
				isMove = true;
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				if(isMove) {
					LogUtil.d("Math.abs(touchY - event.getY()) = " + Math.abs(touchY - event.getY()));
					LogUtil.d("Math.abs(touchX - event.getX()) = " + Math.abs(touchX - event.getX()));
					// 세로 이동이 150 이하이고 가로 이동이 90 이상일 때만 달을 넘긴다.
					if(!(Math.abs(touchY - event.getY()) > 150) && !(Math.abs(touchX - event.getX()) < 90)) {
						// Example: a press at x=300,y=200 released at x=150,y=260 moves 150 across
						// and 60 down, so it passes the check. Because the finger ended to the
						// left, the view moves to the next month.
						if(event.getX() < touchX) {	// 오른쪽 -> 왼쪽 이동.
							LogUtil.d("터치가 오른쪽 -> 왼쪽 이동. 다음달 이동.");
							setNextMonth();
						} else {	// 왼쪽 -> 오른쪽 이동.
							LogUtil.d("터치가 왼쪽 -> 오른쪽 이동. 이전달 이동.");
							setPrevMonth();
						}
						
						return true;
					}
					// 아무런 액션 처리를 하지 않는다.
					isMove = false;
					// A tap with no move events skips this branch, so list item taps are
					// unaffected.
					LogUtil.d("이동 좌표 값이 작다. 액션 처리 하지 않는다.");
					return super.onTouchEvent(event);
				}
				isMove = false;
			}
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		try {
			if(view.equals(prevMonthImageButton)) {
				setPrevMonth();
			} else if(view.equals(nextMonthImageButton)) {
				setNextMonth();
			}
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}
	
	/**
	 * Rebuilds the whole list for dateObject's month. The month label adds 1 because the stored
	 * month is 0-based.
	 */
	private void setLayoutData() {
		try {
			monthTextView.setText((dateObject.getMonth() + 1) + context.getString(R.string.string_stat_report_detail));
			
			// 데이터 베이스에서 선택한 달의 기록을 읽는다.
			DBManager dbManager = new DBManager(context, DBManager.getTableName(dateObject));
			// The same table name is used to open the manager and to select from it, so both must
			// describe the same month. The connection is closed right after the read.
			ArrayList<String> list = dbManager.selectMonthlyStatistcs(DBManager.getTableName(dateObject), goalWeight);
			dbManager.close();
			
			// The old adapter is emptied before a new one takes its place, so rows from the
			// previous month are not kept.
			if(adapter != null) {
				adapter.clear();
			}
			adapter = new StatisticsListAdapter(context, list);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
	}
	
	private void setPrevMonth() {
		try {
			GregorianCalendar c = new GregorianCalendar();
			
			// The calendar is pinned to day 1 before subtracting, so the step always moves exactly
			// one calendar month. For example, month 0 of year Y becomes month 11 of year Y-1.
			// dateObject's day also ends up as 1.
			c.set(dateObject.getYear(), dateObject.getMonth(), 1);
			c.add(Calendar.MONTH, -1);
			
			LogUtil.d("이전 달 : " + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1));
			
			dateObject.setYear(c.get(Calendar.YEAR));
			dateObject.setMonth(c.get(Calendar.MONTH));
			dateObject.setDay(c.get(Calendar.DAY_OF_MONTH));
			
			LogUtil.d("dateObject = " + dateObject);
			
			setLayoutData();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
	}
	
	
	private void setNextMonth() {
		try {
			// Both values are year followed by a two-digit month, read as integers, so numeric
			// order matches calendar order. DateUtil.getDateYearMonth must give the same form for
			// the check to work.
			int ym = Integer.parseInt(DateUtil.getDateYearMonth());
			GregorianCalendar c = new GregorianCalendar();
			c.set(dateObject.getYear(), dateObject.getMonth(), 1);
			c.add(Calendar.MONTH, 1);
			
			LogUtil.d("c.get(Calendar.YEAR), c.get(Calendar.MONTH + 1) = " + c.get(Calendar.YEAR) + ", " + c.get(Calendar.MONTH) + 1);
			
			// The %02d padding matters: month 3 must become "03" so that, for example, year Y
			// month 12 still sorts below year Y+1 month 01.
			int nextYm = Integer.parseInt(String.format("%d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
			LogUtil.d("ym = " + ym + ", nextYm = " + nextYm);
			
			// The current month itself is allowed. Any later month is refused with a toast, and
			// dateObject is left unchanged.
			if(nextYm <= ym) {
				dateObject.setYear(c.get(Calendar.YEAR));
				dateObject.setMonth(c.get(Calendar.MONTH));
				dateObject.setDay(c.get(Calendar.DAY_OF_MONTH));
				
				LogUtil.d("currentDateObject = " + dateObject);
				
				setLayoutData();
			} else {
				Toast.makeText(context, context.getString(R.string.message_not_move_next), Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable t) {
			LogUtil.e(t);
		}
		
	}

}
