/*
 * Shows a grid of water glasses, one cell per WaterGlassObject, each with a full or empty glass
 * icon and its volume in millilitres. Every call inflates a new cell, so no state is reused
 * between positions.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.objects.WaterGlassObject;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class WaterGridAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<WaterGlassObject> list;

	public WaterGridAdapter(Context context, ArrayList<WaterGlassObject> list)
	{
		this.context = context;
		this.list = list;
		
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			WaterGlassObject wo = list.get(position);
			convertView = inflater.inflate(R.layout.cell_water_glass, null);
			
			ImageView im = (ImageView) convertView.findViewById(R.id.cell_water_glass_imageview);
			TextView tv = (TextView) convertView.findViewById(R.id.cell_water_glass_textview);
			// isOnOff picks the icon: true shows the filled glass, false the empty one.
			im.setBackgroundResource(wo.isOnOff()? R.drawable.icn_glass_water_on:R.drawable.icn_glass_water_off);
			// getMl is joined with "ml", so a value of 250 shows "250ml".
			tv.setText(wo.getMl()+"ml");
		}catch(Throwable t)
		{
			// If list.get fails before inflation, the convertView passed in is returned unchanged.
			LogUtil.e(t);
		}
		return convertView;
	}
}
