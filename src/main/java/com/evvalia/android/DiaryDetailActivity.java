/*
 * Shows the diary detail screen as a ViewPager of day pages, filled by DiaryDetailPagerAdapter
 * from a Calendar set to the date in the launching intent. The pager opens at the middle page so
 * the user can swipe both ways. The static instance field points at the live activity between
 * onCreate and onDestroy, so other code can call nextPageView, prePageView or initAllCalendarView.
 * onResume and initAllCalendarView both ask the adapter to refresh its current page, but only once
 * the pager has child views. The layout is padded and colored so it sits above the system
 * navigation bar.
 */
package com.evvalia.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.DiaryDetailPagerAdapter;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.LogUtil;

import java.util.Calendar;
import java.util.Date;

public class DiaryDetailActivity extends AppCompatActivity{
	public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";
	
	private DateObject currentDateObject;
	private ViewPager viewPager;
	private DiaryDetailPagerAdapter adapter;
	private ViewGroup vg;
	private Toolbar toolbar;
	/**
	 * Set in onCreate and cleared in onDestroy, so callers must check it for null before use.
	 */
	public static DiaryDetailActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		getWindow().setWindowAnimations(android.R.style.Animation);
		setContentView(R.layout.activity_daily_view);
		initDefaultView();
		bottomNavigationSetting();
	}

	/**
	 * Each time insets are applied, the listener sets only the bottom padding to the system-bar
	 * height and keeps the other three edges. It returns the insets without consuming them. The
	 * navigation bar is painted white, and from API 26 the light-bar flags are ORed into the
	 * current flags, so existing flags stay and the bar icons are drawn dark.
	 */
	private void bottomNavigationSetting(){
		// 하단 시스템 바 높이만큼 아래 패딩 적용
		ViewCompat.setOnApplyWindowInsetsListener(
				(CoordinatorLayout) findViewById(R.id.coordinatorLayout),
				(v, insets) -> {
					Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
					v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
							v.getPaddingRight(), bars.bottom);
					return insets;
				});
		getWindow().setNavigationBarColor( Color.parseColor("#ffffff"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//아이콘 색
			getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Until the pager has created its page views it has no children, so no refresh is
		// requested.
		if(viewPager != null){
			if(viewPager.getChildCount()>0){
				adapter.refreshCurrentView();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}


	private void initDefaultView(){
		toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.string_title_today_diary);
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
		super.setSupportActionBar(toolbar);

		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		
		DateObject intentDateObject = (DateObject) this.getIntent().getSerializableExtra(DiaryDetailActivity.INTENT_EXTRA_DATE_OBJECT);
		LogUtil.d("intentDateObject = " + intentDateObject);
		// Only the year, month and day are copied from the extra.
		currentDateObject = new DateObject();
		currentDateObject.setYear(intentDateObject.getYear());
		currentDateObject.setMonth(intentDateObject.getMonth());
		currentDateObject.setDay(intentDateObject.getDay());
		LogUtil.d("currentDateObject = " + currentDateObject);
		
		
		//초기 달력
		Calendar cal = Calendar.getInstance();
		if(currentDateObject == null){
			cal.setTime(new Date());
		}else{
			LogUtil.d("intentDate = " + intentDateObject);
			// Calendar.set takes a zero-based month, so the stored month is read that way here;
			// the time of day keeps the current clock time.
			cal.set(currentDateObject.getYear(), currentDateObject.getMonth(), currentDateObject.getDay());
		}
		//viewpager data setting
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new DiaryDetailPagerAdapter(inflater, viewPager, cal);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		// Starts at the center page: a count of 1001, for example, opens item 500 and leaves pages
		// on both sides.
		viewPager.setCurrentItem(adapter.getCount()/2);
	}


	/**
	 * This method and prePageView each move one page from the current item, and ViewPager clamps
	 * the index to the adapter's range, so nothing changes at either end.
	 */
	public void nextPageView(){
		int cur = viewPager.getCurrentItem();
		viewPager.setCurrentItem(cur+1);
	}
	
	public void prePageView(){
		int cur = viewPager.getCurrentItem();
		viewPager.setCurrentItem(cur-1);
	}
	
	/**
	 * Does the same refresh as onResume, and other code can call it through instance.
	 */
	public void initAllCalendarView(){
		LogUtil.d("initAllCalendarView() 초기화!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		
		if(viewPager != null){
			if(viewPager.getChildCount()>0){
				adapter.refreshCurrentView();
			}
		}
	}
}
