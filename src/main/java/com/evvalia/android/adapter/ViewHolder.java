package com.evvalia.android.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder
{
	/**
	 * Returns the child view with the given id, caching lookups in the view's tag.
	 */
	@SuppressWarnings({"unchecked"})
	public static <T extends View> T get(View convertView, int id)
	{
		// The view's tag must be unset or already this SparseArray; any other tag makes this cast
		// throw.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if(viewHolder == null)
		{
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null)
		{
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
