/*
 * Two-level menu list. Each group is a NewMenuData from the held response, and its children are
 * that group's MenuData entries; all of these are read live from the response on every call. A
 * root group with exactly one child stands in for that child and shows its name without an arrow.
 * Other groups show their own name and an up or down arrow that matches the expanded state.
 */
package com.evvalia.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.objects.MenuData;
import com.evvalia.android.objects.NewMenuData;
import com.evvalia.android.objects.NewMenuDataResponse;

public class CommunityExpandedMenuListAdapter extends BaseExpandableListAdapter implements android.widget.ExpandableListAdapter {

	private Activity context;

	/**
	 * Every count and view reads this directly, so it must be set before the list asks for groups;
	 * a null response throws on first access.
	 */
	private NewMenuDataResponse response;

	private LayoutInflater inflater;

	class ViewHolder {
		public TextView title;
	}

	public CommunityExpandedMenuListAdapter(Activity context, NewMenuDataResponse response) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// No refresh is triggered here or in setResponse; callers that replace the response must
		// notify the list themselves.
		setResponse(response);
	}

	@Override
	public int getGroupCount() {
		return response.getData().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return response.getData().get(groupPosition).getData().size();
	}

	@Override
	public NewMenuData getGroup(int groupPosition) {
		return response.getData().get(groupPosition);
	}

	@Override
	public MenuData getChild(int groupPosition, int childPosition) {
		return response.getData().get(groupPosition).getData().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so they follow position rather than the menu item.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is not reused.
		convertView = inflater.inflate(R.layout.row_commu_menu_popup_list, null);

		ImageView openIcon = ((ImageView)convertView.findViewById(R.id.row_commu_wirte_depth_open_icon));

		// a root group with a single child shows the child's name and cannot be expanded
		if ((response.getData().get(groupPosition).getData().size() == 1)
				&& (response.getData().get(groupPosition).getRootYn().equals("Y"))) {

			((TextView)convertView.findViewById(R.id.row_calorie_unit_popup_textview)).setText( response.getData().get(groupPosition).getData().get(0).getMenuName() );

			// Only the arrow is hidden, and the group still reports its one child. The root flag
			// is read only when the size is 1, and a null flag would throw there.
			openIcon.setVisibility(View.GONE);
		}
		else {
			((TextView)convertView.findViewById(R.id.row_calorie_unit_popup_textview)).setText( response.getData().get(groupPosition).getMenuName() );

			openIcon.setVisibility(View.VISIBLE);

			// Up arrow when expanded, down arrow when collapsed.
			if (isExpanded) {
				openIcon.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
			} else {
				openIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
			}
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// The child row layout uses the same text view id as the group row.
		convertView = inflater.inflate(R.layout.row_commu_menu_popup_sub_list, null);
		((TextView)convertView.findViewById(R.id.row_calorie_unit_popup_textview)).setText( response.getData().get(groupPosition).getData().get(childPosition).getMenuName());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public NewMenuDataResponse getResponse() {
		return response;
	}

	/**
	 * Only replaces the reference; the list keeps showing the old rows until it is notified.
	 */
	public void setResponse(NewMenuDataResponse response) {
		this.response = response;
	}
}
