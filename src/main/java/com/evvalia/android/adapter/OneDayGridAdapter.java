/*
 * Fills a calendar-style grid with one cell per day from a list of OneDayExeInfo, showing either
 * one exercise value or six values per day. The constructor fixes the display mode and the grid
 * height once. For each new cell, getView sets its size to a fifth of the screen width and a sixth
 * of that height, caches the cell's child views in a ViewHolder stored in its tag, and then fills
 * them from the item at that position. Holiday items replace the exercise values with a holiday
 * label. Any exception while filling a cell is logged, and the cell is returned as far as it got.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.objects.OneDayExeInfo;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class OneDayGridAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<OneDayExeInfo> list;
	private int calendarHeight;
	private LayoutInflater inflater;
	private String today;
	private boolean isOneDataMode = false;

	/**
	 * Only an oneDataMode of exactly 1 selects single-value mode; 0, 2 or any other number gives
	 * the six-value layout. height is the pixel height of the whole grid, which getCellHeightDP
	 * divides by six.
	 */
	public OneDayGridAdapter(Context context, ArrayList<OneDayExeInfo> list, int height, int oneDataMode)
	{
		this.context = context;
		this.list = list;
		this.calendarHeight = height;
		this.isOneDataMode = oneDataMode == 1 ? true : false;

		today = DateUtil.getDate2();

		LogUtil.d("isOneDataMode = "+ isOneDataMode);
		LogUtil.d("calendarHeight = "+ calendarHeight);
		LogUtil.d("today = "+ today);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		try
		{
			OneDayExeInfo info = list.get(position);
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.cell_onedayexe, null);
				// Size is set only when a cell is inflated; recycled cells keep the layout params
				// they were given here.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(getCellWidthDP(), getCellHeightDP());
				convertView.setLayoutParams(params);

				holder = new ViewHolder();
				holder.holidayLayout = (RelativeLayout) convertView.findViewById(R.id.view_day_holiday_tf_layout);
				holder.sixDayLayout = (LinearLayout) convertView.findViewById(R.id.view_day_exe_count_Layout1);
				holder.oneDayLayout = (LinearLayout) convertView.findViewById(R.id.view_day_exe_count_Layout2);
				holder.checkImageView = (ImageView) convertView.findViewById(R.id.view_day_icon_check_imageview);
				holder.countTextView = (TextView) convertView.findViewById(R.id.view_day_day_textview);
				holder.dayTextView = (TextView) convertView.findViewById(R.id.view_day_end_textview);
				holder.holiTextView = (TextView) convertView.findViewById(R.id.view_holiday_textview);

				holder.exeText0 = (TextView) convertView.findViewById(R.id.view_day_exe_textview0);
				holder.exeText1 = (TextView) convertView.findViewById(R.id.view_day_exe_textview1);
				holder.exeText2 = (TextView) convertView.findViewById(R.id.view_day_exe_textview2);
				holder.exeText3 = (TextView) convertView.findViewById(R.id.view_day_exe_textview3);
				holder.exeText4 = (TextView) convertView.findViewById(R.id.view_day_exe_textview4);
				holder.exeText5 = (TextView) convertView.findViewById(R.id.view_day_exe_textview5);
				holder.exeText6 = (TextView) convertView.findViewById(R.id.view_day_exe_textview6);
				convertView.setTag(holder); // 개체를 저장한다.

			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			if (info != null)
			{
				// The day number comes from the position, not from the item: position 0 shows "1",
				// so the list must start at day 1 and run in order.
				holder.countTextView.setText(Integer.toString(position+1)); // 일

				// Visibility is set in both branches because a recycled cell may still carry the
				// check state of another day.
				if (info.isChecked())
				{
					holder.checkImageView.setVisibility(View.VISIBLE);
				}else
				{
					holder.checkImageView.setVisibility(View.GONE);
				}

				if (info.getDayInfo() != null)
				{
					// When getDayInfo is null the text is left untouched, so a recycled cell keeps
					// the text of the day it last showed.
					holder.dayTextView.setText(info.getDayInfo());
				}
				//휴일 처리
				if (info.isHoliDay())
				{
					// Both exercise layouts are hidden, so a holiday cell shows only the day
					// number, check mark, day text and holiday label.
					holder.holidayLayout.setBackgroundColor(context.getResources().getColor(R.color.cell_one_day_holiday));
					holder.sixDayLayout.setVisibility(View.GONE);
					holder.oneDayLayout.setVisibility(View.GONE);
					holder.holiTextView.setVisibility(View.VISIBLE);

				}else
				{

					holder.holidayLayout.setBackgroundColor(context.getResources().getColor(R.color.cell_one_day_default));
					holder.holiTextView.setVisibility(View.GONE);


					if (isOneDataMode)
					{   // 1일 운동모드에서는 운동 0번째 만 뿌린다.
						holder.sixDayLayout.setVisibility(View.GONE);
						holder.oneDayLayout.setVisibility(View.VISIBLE);
						// Single-value mode shows getExe1 in exeText0 as it is, without the
						// positive or zero checks of the six-value branch.
						holder.exeText0.setText(info.getExe1()+"");

					}else
					{
						holder.sixDayLayout.setVisibility(View.VISIBLE);
						holder.oneDayLayout.setVisibility(View.GONE);
						// Each column is made visible first because a recycled cell may have had
						// it hidden by the last branch below; without this, a value would stay
						// invisible after scrolling.
						holder.exeText1.setVisibility(View.VISIBLE);
						// All six columns follow the same rule. The empty check runs first, so
						// parseInt never sees "". A positive number such as "30" is shown as it
						// is, exactly "0" shows the fixed label "휴식", and "" or a negative such as
						// "-5" hides the column while keeping its space. A non-numeric value
						// throws NumberFormatException, which the outer catch logs; later columns
						// then keep what the recycled cell had.
						if (!info.getExe1().equals("") && Integer.parseInt(info.getExe1()) > 0)
						{
							holder.exeText1.setText(info.getExe1());
						}
						else if (info.getExe1().equals("0"))
						{
							holder.exeText1.setText("휴식");
						}
						else
						{
							holder.exeText1.setVisibility(View.INVISIBLE);
						}

						holder.exeText2.setVisibility(View.VISIBLE);
						if (!info.getExe2().equals("") && Integer.parseInt(info.getExe2()) > 0)
						{
							holder.exeText2.setText(info.getExe2()+"");
						}
						else if (info.getExe2().equals("0"))
						{
							holder.exeText2.setText("휴식");
						}
						else
						{
							holder.exeText2.setVisibility(View.INVISIBLE);
						}

						holder.exeText3.setVisibility(View.VISIBLE);
						if (!info.getExe3().equals("") && Integer.parseInt(info.getExe3()) > 0)
						{
							holder.exeText3.setText(info.getExe3()+"");
						}
						else if (info.getExe3().equals("0"))
						{
							holder.exeText3.setText("휴식");
						}
						else
						{
							holder.exeText3.setVisibility(View.INVISIBLE);
						}

						holder.exeText4.setVisibility(View.VISIBLE);
						if (!info.getExe4().equals("") && Integer.parseInt(info.getExe4()) > 0)
						{
							holder.exeText4.setText(info.getExe4()+"");
						}
						else if (info.getExe4().equals("0"))
						{
							holder.exeText4.setText("휴식");
						}
						else
						{
							holder.exeText4.setVisibility(View.INVISIBLE);
						}

						holder.exeText5.setVisibility(View.VISIBLE);
						if (!info.getExe5().equals("") && Integer.parseInt(info.getExe5()) > 0)
						{
							holder.exeText5.setText(info.getExe5()+"");
						}
						else if (info.getExe5().equals("0"))
						{
							holder.exeText5.setText("휴식");
						}
						else
						{
							holder.exeText5.setVisibility(View.INVISIBLE);
						}

						holder.exeText6.setVisibility(View.VISIBLE);
						if (!info.getExe6().equals("") && Integer.parseInt(info.getExe6()) > 0)
						{
							holder.exeText6.setText(info.getExe6()+"");
						}
						else if (info.getExe6().equals("0"))
						{
							holder.exeText6.setText("휴식");
						}
						else
						{
							holder.exeText6.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}catch (Throwable t)
		{
			// Catching Throwable keeps one bad item from stopping the grid; the cell is still
			// returned, possibly only partly filled.
			LogUtil.e(t);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated cell and is stored in the cell's tag, so
	 * rebinding skips findViewById.
	 */
	public class ViewHolder
	{
		public ImageView checkImageView;
		public TextView countTextView;
		public TextView dayTextView;
		public TextView exeText0;
		public TextView exeText1;
		public TextView exeText2;
		public TextView exeText3;
		public TextView exeText4;
		public TextView exeText5;
		public TextView exeText6;
		public RelativeLayout holidayLayout;
		public TextView holiTextView;
		public LinearLayout sixDayLayout;
		public LinearLayout oneDayLayout;
	}
	
	/**
	 * cell의 넓이를 구한다.
	 */
	private int getCellWidthDP()
	{
		// widthPixels is divided as an int before the float conversion, so the pixel width is
		// rounded down: a 1082-pixel-wide screen gives 216 for each of five columns.
		float cellWidth =  context.getResources().getDisplayMetrics().widthPixels / 5;
		// 기기의 디스플레이 정보를 구한다.

		return (int)cellWidth;
	}
	
	private int getCellHeightDP()
	{
		// Integer division rounds down: a calendarHeight of 905 gives rows of 150 pixels, leaving
		// 5 pixels unused across six rows.
		return (int)(calendarHeight / 6);
	}

}
