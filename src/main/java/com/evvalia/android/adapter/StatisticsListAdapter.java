/*
 * Shows a fixed set of statistics titles, each paired by position with a value string from the
 * caller's list. getView takes the title from a built-in array and the value from the list, and
 * renders both as HTML because some titles carry font tags. It greys out rows whose value equals
 * the no-data message. The row count is the size of the list given to the constructor.
 */
package com.evvalia.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class StatisticsListAdapter extends ArrayAdapter<String>
{
	/**
	 * There are eleven titles, in the order the caller's values must follow: list entry n is shown
	 * under title n. A list longer than eleven makes LIST_ARRAY[position] throw, which getView
	 * catches and logs.
	 */
	private static final String[] LIST_ARRAY = {"가장 많이 먹은 음식 및 칼로리", "가장 많이 먹은 날", "운동을 가장 많이 한 날",
			"평균 음식 칼로리", "평균 운동 칼로리", "<font color='#000000'>평균 몸무게</font><font color='#999999'> | </font><font color='#000000'>골격근량</font><font color='#999999'> | </font><font color='#000000'>체지방량</font>",
			"<font color='#000000'>이달의 감량 몸무게</font><font color='#999999'> | </font><font color='#000000'>골격근량</font><font color='#999999'> | </font><font color='#000000'>체지방량</font>",
			"평균 걸음 수", "평균 물 섭취량", "평균 배변 횟수", "평균 영양소별 섭취량"};
	private static final int RESOURCE_ID = R.layout.row_statistics_list;
	private Activity context;
	private LayoutInflater inflater;
	private ArrayList<String> list;

	static public class ViewHolder
	{
		TextView titleTextView;
		TextView subTextView;
		ColorStateList titleDefaultColors;
	}

	public StatisticsListAdapter(Context context, ArrayList<String> list)
	{
		super(context, RESOURCE_ID, list);
		LogUtil.d();
		// The cast requires an Activity; any other Context throws ClassCastException here.
		this.context = (Activity) context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		LogUtil.d("list = " + (list != null ? list.size() : "list is null "));
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(RESOURCE_ID, null);
			holder = new ViewHolder();

			try
			{
				holder.titleTextView = (TextView) convertView.findViewById(R.id.row_statistics_title_textview);
				// The title's original colours are saved so that a recycled row that was greyed
				// out can be set back to them below.
				holder.titleDefaultColors = holder.titleTextView.getTextColors();
				holder.subTextView = (TextView) convertView.findViewById(R.id.row_statistics_sub_textview);
				convertView.setTag(holder);
			}catch (Exception e)
			{
				LogUtil.e(e.toString());
			}

		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null)
		{
			try
			{

				// Android N and later use the flag form of Html.fromHtml; older versions only have
				// the one-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					holder.titleTextView.setText(Html.fromHtml(LIST_ARRAY[position], Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
				}else
				{
					holder.titleTextView.setText(Html.fromHtml(LIST_ARRAY[position]), TextView.BufferType.SPANNABLE);
				}

				// The no-data check compares the whole value string with the resource message, so
				// a value that merely contains that message is not greyed out.
				if (list.get(position).equals(context.getString(R.string.message_db_data_isnot)))
				{   // 데이터 없는 항목은 그레이컬러 처리.
					holder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.a_8)); // gray
					holder.subTextView.setTextColor(ContextCompat.getColor(context, R.color.a_8)); // gray
				}else
				{ 
					// Both branches set both colours, since a recycled row may still be grey from
					// another position.
					holder.titleTextView.setTextColor(holder.titleDefaultColors);
					holder.subTextView.setTextColor(ContextCompat.getColor(context, R.color.statistic_detail_list_sub_val_text));
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					holder.subTextView.setText(Html.fromHtml(list.get(position), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
				}else
				{
					holder.subTextView.setText(Html.fromHtml(list.get(position)), TextView.BufferType.SPANNABLE);
				}

			}catch (Exception e)
			{
				LogUtil.e(e.toString());
			}
		}


		return convertView;
	}

	@Override
	public int getCount()
	{
		// ArrayAdapter counts the list passed to the constructor, which is the same list getView
		// reads.
		return super.getCount();
	}

	

}
