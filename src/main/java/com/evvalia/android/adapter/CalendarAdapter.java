/*
 * Day cells for a month calendar grid of seven columns and six rows. getView binds each DayInfo in
 * the list to a cached ViewHolder. For in-month days it shows calories, weight, a success, failure
 * or diary marker, d-day icons, cycle lines and photo or memo markers; for days outside the month
 * it hides all of these. Today and the selected day are matched by building the same
 * yyyyMMdd-style integer from each cell's year, zero-based month and day. Cell width comes from
 * the screen width, and height from the value passed to the constructor.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.DayInfo;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DayInfo> list;
	/**
	 * Zero means no day is selected; otherwise this is a yyyyMMdd-style integer as built in
	 * getView.
	 */
	private int selectedDay = 0;
	/**
	 * Read once at construction, so it does not change if the adapter outlives the day; it only
	 * matches a cell when DateUtil.getDate returns the same digit form that getView builds.
	 */
	private int today;
	/**
	 * Split evenly across six rows by getCellHeightDP.
	 */
	private int calendarHeight;

	private LayoutInflater inflater;

	/**
	 * Holds the looked-up child views of one cell and is stored as the cell's tag, so a recycled
	 * cell skips the findViewById calls.
	 */
	public class ViewHolder {
		public RelativeLayout bgLayout;
		public RelativeLayout successFailBgLayout;
		public ImageView dayTextIcon;
		public TextView dayTextView;
		public ImageView foodNameImageView;
		public TextView foodCalorieTextView;
		public ImageView sportNameImageView;
		public TextView sportCalorieTextView;
		public ImageView successFailIconImageView;
		public ImageView dDayStartImageView;
		public ImageView dDayEndImageView;
		public ImageView weightNameImageView;
		public TextView weightTextView;
		public ImageView dietLineImageView;
		public ImageView eggLineImageView;
		public ImageView mensLineImageView;
		public RelativeLayout mensReadyImage;
		public ImageView changeImageImageView;
		public ImageView diaryMemoImageView;
	}

	public CalendarAdapter(Context context, ArrayList<DayInfo> list, int calendarHeight) {
		this.context = context;
		this.list = list;
		this.calendarHeight = calendarHeight;
		today = Integer.parseInt(DateUtil.getDate());
		LogUtil.d("today = " + today);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedDay(int selectedDay) {
		this.selectedDay = selectedDay;
	}

	public void setSelectedDay(DateObject date){
		// The month is zero-based, so it is shifted by one and padded: month index 2 and day 5
		// give the digits 0305 after the year.
		selectedDay = Integer.parseInt(String.format("%d%02d%02d", date.getYear(), date.getMonth()+1, date.getDay()));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder = null;
		try {
			DayInfo info = list.get(position);

			// A recycled cell keeps the layout params set when it was first inflated.
			if (v != null) {
				viewHolder = (ViewHolder) v.getTag();
			}
			else {

				v = inflater.inflate(R.layout.cell_day, null);

				// The seventh column takes the leftover pixels: a width of 1080 gives 154 per cell
				// and a remainder of 2, so that column is 156 and the row totals 1080.
				if (position % 7 == 6) {
					v.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP() + getRestCellWidthDP(), getCellHeightDP()));
				}
				else {
					v.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP(), getCellHeightDP()));
				}

				viewHolder = new ViewHolder();
				viewHolder.bgLayout = (RelativeLayout)v.findViewById(R.id.view_day_bg_layout);
				viewHolder.successFailBgLayout = (RelativeLayout)v.findViewById(R.id.view_day_success_fail_layout);
				viewHolder.dayTextIcon = (ImageView) v.findViewById(R.id.view_day_day_icon);
				viewHolder.dayTextView = (TextView)v.findViewById(R.id.view_day_day_textview);
				viewHolder.foodNameImageView = (ImageView)v.findViewById(R.id.view_day_food_name_imageview);
				viewHolder.foodCalorieTextView = (TextView)v.findViewById(R.id.view_day_food_calorie_textview);
				viewHolder.sportNameImageView = (ImageView)v.findViewById(R.id.view_day_sport_name_imageview);
				viewHolder.sportCalorieTextView = (TextView)v.findViewById(R.id.view_day_sport_calorie_textview);
				viewHolder.successFailIconImageView = (ImageView)v.findViewById(R.id.view_day_success_fail_icon_imageview);
				viewHolder.dDayStartImageView = (ImageView)v.findViewById(R.id.view_day_d_day_start_imageview);
				viewHolder.dDayEndImageView = (ImageView)v.findViewById(R.id.view_day_d_day_end_imageview);
				viewHolder.weightNameImageView = (ImageView)v.findViewById(R.id.view_day_weight_name_imageview);
				viewHolder.weightTextView = (TextView)v.findViewById(R.id.view_day_weight_textview);
				viewHolder.foodCalorieTextView.setIncludeFontPadding(false);
				viewHolder.sportCalorieTextView.setIncludeFontPadding(false);
				viewHolder.weightTextView.setIncludeFontPadding(false);
				viewHolder.dietLineImageView = (ImageView)v.findViewById(R.id.cell_line_diet_image);
				viewHolder.eggLineImageView = (ImageView)v.findViewById(R.id.cell_line_egg_image);
				viewHolder.mensLineImageView = (ImageView)v.findViewById(R.id.cell_line_mens_image);
				viewHolder.mensReadyImage = (RelativeLayout)v.findViewById(R.id.cell_line_mens_ready_image);

				viewHolder.changeImageImageView = (ImageView)v.findViewById(R.id.cell_line_change_image);
				viewHolder.diaryMemoImageView = (ImageView)v.findViewById(R.id.cell_line_diary_image);

				v.setTag(viewHolder);
			}

			// A null entry returns the cell without rebinding, so a recycled cell keeps its
			// previous content.
			if (info == null) {
				return v;
			}

			viewHolder.dayTextView.setText(Integer.toString(info.getDay()));
			// Reset before the checks below because cells are recycled; only the today or selected
			// branch shows it again.
			viewHolder.dayTextIcon.setVisibility(View.GONE);

			if (info.isInMonth()) {
				viewHolder.dayTextView.setTextColor(context.getResources().getColor(R.color.diary_calender_cell_text_another));

				// Built the same way as in setSelectedDay(DateObject), so the comparisons below
				// use one scale.
				int date = Integer.parseInt(String.format("%d%02d%02d", info.getYear(), info.getMonth()+1, info.getDay()));

				viewHolder.foodNameImageView.setVisibility(View.VISIBLE);
				viewHolder.foodCalorieTextView.setVisibility(View.VISIBLE);
				viewHolder.sportNameImageView.setVisibility(View.VISIBLE);
				viewHolder.sportCalorieTextView.setVisibility(View.VISIBLE);
				viewHolder.weightNameImageView.setVisibility(View.VISIBLE);
				viewHolder.weightTextView.setVisibility(View.VISIBLE);

				// Calorie data takes priority over diary data; a day with both is drawn as a
				// success or failure day.
				if (info.isCalorieDataExits()) {
					viewHolder.successFailBgLayout.setVisibility(View.VISIBLE);
					viewHolder.successFailBgLayout.setVisibility(View.VISIBLE);

					if (info.isSuccess()) {
						viewHolder.successFailBgLayout.setBackgroundColor(context.getResources().getColor(R.color.diary_bg_success));

						if (info.isIcon()) {
							viewHolder.successFailIconImageView.setVisibility(View.VISIBLE);
							viewHolder.successFailIconImageView.setImageResource(R.drawable.diary_ico_success);
						}
						else {
							viewHolder.successFailIconImageView.setVisibility(View.GONE);
						}

					}
					else {
						viewHolder.successFailBgLayout.setBackgroundColor(context.getResources().getColor(R.color.diary_bg_fail));

						viewHolder.successFailIconImageView.setVisibility(View.VISIBLE);
						viewHolder.successFailIconImageView.setImageResource(R.drawable.diary_ico_failure);

						// Without the icon flag, a failing day is drawn like a success day with no
						// icon.
						if (!info.isIcon()) {
							viewHolder.successFailIconImageView.setVisibility(View.GONE);
							viewHolder.successFailBgLayout.setBackgroundColor(context.getResources().getColor(R.color.diary_bg_success));
						}
					}

					// The casts drop any fraction, so 349.8 shows as 349.
					int foodCalory = (int)info.getFoodCalorie();
					int sportCalory = (int)info.getSportCalorie();

					viewHolder.foodCalorieTextView.setText("" + foodCalory);
					viewHolder.sportCalorieTextView.setText("" + sportCalory);

					String weightText = "";
					// Below 100 the weight is floored to one decimal, so 72.38 becomes 723.8, is
					// floored to 723 and shows as 72.3; from 100 up it is truncated to a whole
					// number, so 105.9 shows as 105. String.format uses the default locale, so the
					// decimal mark can differ.
					if ( info.getWeight() < 100 ) {
						weightText = String.format("%.1f", (Math.floor( info.getWeight() * 10 ) / 10) );
					}
					else {
						weightText = String.format("%d", (int)info.getWeight() );
					}

					viewHolder.weightTextView.setText(weightText);
				}
				else if (info.isDiaryData()) {
					viewHolder.successFailBgLayout.setVisibility(View.VISIBLE);
					viewHolder.successFailBgLayout.setVisibility(View.VISIBLE);

					viewHolder.successFailBgLayout.setBackgroundColor(Color.parseColor("#fafaf6"));

					viewHolder.successFailIconImageView.setVisibility(View.VISIBLE);
					viewHolder.successFailIconImageView.setImageResource(R.drawable.diary_ico_diary);

					int foodCalory = (int)info.getFoodCalorie();
					int sportCalory = (int)info.getSportCalorie();

					viewHolder.foodCalorieTextView.setText("" + foodCalory);
					viewHolder.sportCalorieTextView.setText("" + sportCalory);

					String weightText = "";
					if ( info.getWeight() < 100 ) {
						weightText = String.format("%.1f", (Math.floor( info.getWeight() * 10 ) / 10) );
					}
					else {
						weightText = String.format("%d", (int)info.getWeight() );
					}

					viewHolder.weightTextView.setText(weightText);
				}
				else {
					viewHolder.successFailBgLayout.setVisibility(View.GONE);
					viewHolder.successFailIconImageView.setVisibility(View.GONE);
					viewHolder.foodNameImageView.setVisibility(View.GONE);
					viewHolder.foodCalorieTextView.setVisibility(View.GONE);
					viewHolder.sportNameImageView.setVisibility(View.GONE);
					viewHolder.weightNameImageView.setVisibility(View.GONE);
					viewHolder.weightTextView.setVisibility(View.GONE);
					viewHolder.sportCalorieTextView.setVisibility(View.GONE);
				}

				// Today takes priority over the selected day, so selecting today still shows the
				// today circle.
				if (today == date) {
					viewHolder.dayTextIcon.setImageResource(R.drawable.circle_cell);
					viewHolder.dayTextIcon.setVisibility(View.VISIBLE);
					viewHolder.dayTextView.setTextColor(context.getResources().getColor(R.color.t2_black));
				}
				else {
					if (selectedDay > 0 && selectedDay == date) {
						viewHolder.dayTextIcon.setImageResource(R.drawable.circle_cell_black);
						viewHolder.dayTextIcon.setVisibility(View.VISIBLE);
						viewHolder.dayTextView.setTextColor(context.getResources().getColor(R.color.t1_white));
					}
					else {
						viewHolder.dayTextView.setTextColor(context.getResources().getColor(R.color.diary_calender_cell_text_another));
					}
				}

				// Both icons are cleared first; if both flags are set, only the start icon shows.
				viewHolder.dDayStartImageView.setVisibility(View.GONE);
				viewHolder.dDayEndImageView.setVisibility(View.GONE);

				if (info.isDdayStart()) {
					viewHolder.dDayStartImageView.setVisibility(View.VISIBLE);
				}
				else if (info.isDdayEnd()) {
					viewHolder.dDayEndImageView.setVisibility(View.VISIBLE);
				}

				// Cleared on every bind so a recycled cell does not keep lines from another day.
				viewHolder.dietLineImageView.setVisibility(View.GONE);
				viewHolder.eggLineImageView.setVisibility(View.GONE);
				viewHolder.mensLineImageView.setVisibility(View.GONE);
				viewHolder.mensReadyImage.setVisibility(View.GONE);

				// menstrual cycle lines are shown only when that feature is on
				if (App.APP_MENS_ONOFF_TYPE == 1) {

					if (info.isCheckDiet()) {
						viewHolder.dietLineImageView.setVisibility(View.VISIBLE);
					}

					if (info.isCheckBaby()) {
						viewHolder.eggLineImageView.setVisibility(View.VISIBLE);
					}

					// The cycle line and the ready marker are exclusive; the cycle line wins when
					// both flags are set.
					if (info.isCheckMens()) {
						viewHolder.mensLineImageView.setVisibility(View.VISIBLE);
					}
					else if(info.isCheckReady()) {
						viewHolder.mensReadyImage.setVisibility(View.VISIBLE);
					}
				}

				if(info.isChangeImageData()) {
					viewHolder.changeImageImageView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.changeImageImageView.setVisibility(View.GONE);
				}

				if(info.isDiaryMemoData()) {
					viewHolder.diaryMemoImageView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.diaryMemoImageView.setVisibility(View.GONE);
				}
			}
			else {
				// Days outside the month show only their number in a different color; every marker
				// is hidden because the cell may be recycled from an in-month day.
				viewHolder.dayTextView.setTextColor(context.getResources().getColor(R.color.diary_calender_cell_text_anotherday));
				viewHolder.successFailBgLayout.setVisibility(View.GONE);
				viewHolder.successFailIconImageView.setVisibility(View.GONE);
				viewHolder.foodNameImageView.setVisibility(View.GONE);
				viewHolder.foodCalorieTextView.setVisibility(View.GONE);
				viewHolder.sportNameImageView.setVisibility(View.GONE);
				viewHolder.weightNameImageView.setVisibility(View.GONE);
				viewHolder.weightTextView.setVisibility(View.GONE);
				viewHolder.sportCalorieTextView.setVisibility(View.GONE);

				viewHolder.dDayStartImageView.setVisibility(View.GONE);
				viewHolder.dDayEndImageView.setVisibility(View.GONE);

				viewHolder.dietLineImageView.setVisibility(View.GONE);
				viewHolder.eggLineImageView.setVisibility(View.GONE);
				viewHolder.mensLineImageView.setVisibility(View.GONE);
				viewHolder.mensReadyImage.setVisibility(View.GONE);
				viewHolder.changeImageImageView.setVisibility(View.GONE);
				viewHolder.diaryMemoImageView.setVisibility(View.GONE);
			}

		} catch (Throwable e) {
			// Any exception is logged and the cell is returned as bound so far; if inflation
			// failed, this is the convertView passed in, which may be null.
			LogUtil.e(e);
		}

		return v;
	}

	/**
	 * Returns a width in pixels despite the name, integer-divided by 7; the remainder goes to the
	 * seventh column through getRestCellWidthDP.
	 */
	private int getCellWidthDP() {
		return context.getResources().getDisplayMetrics().widthPixels / 7;
	}

	private int getRestCellWidthDP() {
		return context.getResources().getDisplayMetrics().widthPixels % 7;
	}

	/**
	 * Integer division drops the remainder, so a height of 1000 gives 166-pixel rows and leaves 4
	 * pixels unused.
	 */
	private int getCellHeightDP() {
		return calendarHeight / 6;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch a DayInfo through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
