/*
 * Shows media-store images in a grid where several can be selected. Each cell gets its bitmap from
 * the ImageLoaderGridView getImage with EXIF rotation on, so it stays empty until the background
 * load finishes and the redraw comes. A selection overlay and background are shown only for items
 * whose selected flag is set. The image, overlay and background all carry the cell position as
 * their tag and share one click listener, so that listener can map a click back to an index in
 * items.
 */
package com.evvalia.android.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.velviza.calorie160105.R;
import com.evvalia.android.objects.ImageInMediaStoreData;

import java.util.ArrayList;

public class MultiSelectGridAdapter extends ImageLoaderGridView {

	// Constant Value
	private static final String TAG = "MultiSelectGridAdapter";

	// Data Variables
	private Resources resources = null;
	/**
	 * setItems swaps this reference without redrawing, so callers refresh the grid themselves;
	 * getCount and getItem treat null as empty.
	 */
	private ArrayList< ImageInMediaStoreData > items = new ArrayList< ImageInMediaStoreData >();

	// UI Variables
	private LayoutInflater inflater = null;
	private View.OnClickListener mListenerClick;
	/**
	 * Cell size inputs; with the one-argument constructor both stay 0.
	 */
	private int lcdWidth = 0;
	private int lcdHeight = 0;
	/**
	 * These private fields hide the same-named ones in ImageLoaderGridView, whose constructor sets
	 * its own copies.
	 */
	private Context context;
	private ContentResolver resolver;

	// ETC Variables
	private Handler callBackHandler = null;

	public MultiSelectGridAdapter(Context context) {
		super( context );

		this.context = context;
		this.resolver = context.getContentResolver();
		resources = this.context.getResources();

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public MultiSelectGridAdapter(Context context, int lcdWidth, int lcdHeight) {
		super( context );

		this.context = context;
		this.resolver = context.getContentResolver();
		resources = this.context.getResources();

		this.lcdWidth = lcdWidth;
		this.lcdHeight = lcdHeight;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setCallBackHandler( Handler callBackHandler )
	{
		this.callBackHandler = callBackHandler;
	}

	public void setOnClickListener( View.OnClickListener mListenerClick ) {
		this.mListenerClick = mListenerClick;
	}

	public void setItems( ArrayList< ImageInMediaStoreData > items ) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return ( null == items ? 0 : items.size() );
	}

	@Override
	public Object getItem(int position) {
		return ( null == items ? null : items.get(position) );
	}

	@Override
	public long getItemId( int position ) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The position must index items, which getCount keeps in range.
		ImageInMediaStoreData item = items.get(position);

		if (item == null) {
			return convertView;
		}

		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.item_image_in_grid, parent, false);
			// Example: a 1080x1920 screen gives 360x480 cells, three across and four rows per
			// screen; only newly inflated cells get this size, while recycled ones keep theirs.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams( lcdWidth / 3, lcdHeight / 4 ); 
			v.setLayoutParams( params );
		}

		// Image
		ImageView ivSelect = (ImageView) v.findViewById(R.id.img_image);
		ivSelect.setTag( position );
		// The image id must parse as an int; the first call usually gets null, and the loader
		// redraw shows the cached bitmap on a later getView call.
		ivSelect.setImageBitmap( this.getImage( Integer.parseInt( item.get_imgID() ), item.get_imgPath(), item.get_Uri(), true ) );
		ivSelect.setOnClickListener( mListenerClick );

		// Image Selected
		ivSelect = (ImageView) v.findViewById(R.id.img_image_selected);
		// Overlay and background visibility are both set from the same selected flag, so a
		// recycled cell never keeps the previous item's state.
		if (item.get_isSelected()) {
			ivSelect.setVisibility(View.VISIBLE);
		} else {
			ivSelect.setVisibility(View.GONE);
		}

		ivSelect.setOnClickListener( mListenerClick );
		ivSelect.setTag( position );

		View vSelect = v.findViewById(R.id.bg_image_selected);
		if (item.get_isSelected()) {
			vSelect.setVisibility(View.VISIBLE);
		} else {
			vSelect.setVisibility(View.GONE);
		}
		vSelect.setOnClickListener( mListenerClick );
		// Every clickable part of the cell is tagged with the same position, so a click on any of
		// them resolves to the same item.
		vSelect.setTag( position );
		
		return v;
	}

}
