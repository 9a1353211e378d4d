/*
 * Renders each entry of an ArrayAdapter-backed list of Item objects as a row with an icon and a
 * title text. Rows are inflated from one layout and recycled through convertView, and their child
 * views are fetched with ViewHolder.get. An optional click listener given at construction is
 * attached to every row view.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.calorie160105.R;

import java.util.ArrayList;

public class FloatingActionButtonSheetAdapter extends ArrayAdapter<FloatingActionButtonSheetAdapter.Item> {

	/**
	 * One row's data: icon is a drawable resource id that getView applies as the icon view's
	 * background, and title is the row text.
	 */
	public static class Item {
		public int tag;
		public int icon;
		public String title;

		public Item() {

		}

		public Item(int tag, int icon, String title) {
			this.tag = tag;
			this.icon = icon;
			this.title = title;
		}
	}

	private static int rowLayoutResourceId = R.layout.row_floating_action_button_sheet;

	private Context context = null;
	private LayoutInflater inflater = null;
	private View.OnClickListener listenerClick = null;

	public FloatingActionButtonSheetAdapter(Context context) {
		super(context, rowLayoutResourceId);
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FloatingActionButtonSheetAdapter(Context context,
			ArrayList<Item> data) {
		super(context, rowLayoutResourceId, data);
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FloatingActionButtonSheetAdapter(Context context,
			ArrayList<Item> data, View.OnClickListener listener) {
		super(context, rowLayoutResourceId, data);
		this.context = context;
		this.listenerClick = listener;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initImageLoader() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads from the list handed to ArrayAdapter; a null entry returns convertView unchanged,
		// which may itself be null.
		Item item = super.getItem(position);

		if (item == null) {
			return convertView;
		}

		View view = convertView;

		// A recycled row keeps its inflated children, so only a new row needs inflating before its
		// icon and title are overwritten.
		if (view == null) {
			view = inflater.inflate(rowLayoutResourceId, parent, false);
		}

		ImageView icon = ViewHolder.get(view,
				R.id.floating_action_button_icon);
		icon.setBackgroundResource(item.icon);

		TextView title = ViewHolder.get(view,
				R.id.floating_action_button_title);
		title.setText(item.title);

		// The same listener goes on every row and no tag is set here, so the listener can tell
		// rows apart only by the View it receives.
		if (listenerClick != null) {
			view.setOnClickListener(listenerClick);
		}

		return view;
	}

}
