/*
 * Binds an ordered list of CommunityWriteObject rows to a list view, where each row is either an
 * editable text block or an image or video thumbnail. Text typed into a row is written back to the
 * list only when its EditText loses focus. The adapter tracks the focused EditText so that tapping
 * a thumbnail first clears that focus, which commits the pending text before
 * CommunitySelectPopupActivity opens with the row's index. Touching a row's move handle puts
 * CommunityWriteActivity's drag-drop list into edit mode, and mDragPos hides the row being
 * dragged.
 */
package com.evvalia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.CommunitySelectPopupActivity;
import com.evvalia.android.CommunityWriteActivity;
import com.evvalia.android.objects.CommunityWriteObject;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class CommunityWriteAdapter extends ArrayAdapter<CommunityWriteObject> 
{
	private static final int RESOURCE_ID = R.layout.row_commu_write_list;
	private Context context;
	private ArrayList<CommunityWriteObject> list;
	private LayoutInflater inflater;
	/**
	 * The EditText that currently has focus, or null; the focus listener sets and clears it so a
	 * thumbnail tap can force the pending text to be saved first.
	 */
	private EditText focusEditText;
	/**
	 * Position of the row being dragged; -1 means none, since no adapter position is negative.
	 */
	private int mDragPos = -1;
	
	
	@Override
	public CommunityWriteObject getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public CommunityWriteAdapter(Context context, ArrayList<CommunityWriteObject> list) 
	{
		super(context, RESOURCE_ID, list);
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LogUtil.d("list = " + ((list == null) ? null : list.size()));
	}

	@Override
	public int getCount() 
	{
		return list.size();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call and convertView is never reused, so no listener or
		// tag from a recycled row carries over.
		View view = inflater.inflate(RESOURCE_ID, null);
		
		try
		{
			EditText editText = (EditText) view.findViewById(R.id.row_commu_write_edittext);
			RelativeLayout imgLayout = (RelativeLayout) view.findViewById(R.id.row_commu_write_img_layout);
			RelativeLayout imgClickLayout = (RelativeLayout) view.findViewById(R.id.row_commu_write_img_click_layout);
			RelativeLayout vodLayout = (RelativeLayout) view.findViewById(R.id.row_commu_write_vod_layout);			
			ImageView thumbnail = (ImageView) view.findViewById(R.id.row_commu_write_thumbnail_imageview);
			ImageView move = (ImageView) view.findViewById(R.id.row_commu_write_move_imageview);
			Button represent = (Button) view.findViewById(R.id.row_commu_write_represent_imageview);
			TextView log = (TextView) view.findViewById(R.id.row_commu_log_textview);
			
			if(LogUtil.LOG_UTIL_LOG)
			{
				log.setText(String.valueOf(position));
			}
			
			CommunityWriteObject row = list.get(position);
			
			if(row.getText() != null)
			{
				editText.setVisibility(View.VISIBLE);
				imgLayout.setVisibility(View.GONE);
				// Blank or whitespace-only text leaves the field empty and shows the hint instead.
				if(row.getText().trim().equals(""))
				{
					editText.setHint(context.getString(R.string.message_enter_contents));
				}
				else
				{
					editText.setText(row.getText());
				}				
				// The position is stored as a string tag so the focus listener can find the list
				// entry by parsing it back.
				editText.setTag(String.valueOf(position));				
				editText.setOnFocusChangeListener(new View.OnFocusChangeListener() 
				{					
					@Override
					public void onFocusChange(View v, boolean hasFocus) 
					{
						try
						{
							LogUtil.e("v = " + v.toString() + ", hasFocus = " + hasFocus);
							if(hasFocus)
							{
								focusEditText = (EditText) v;
							}
							else
							{
								focusEditText = null;								
								// On focus loss the field's current text is written into the entry
								// named by the tag set at bind time.
								int index = Integer.parseInt(((String)v.getTag()));
								LogUtil.e("index = " + index);
								CommunityWriteObject row = list.get(index);
								row.setText(((EditText)v).getText().toString());
							}
						}
						catch(Throwable e)
						{
							LogUtil.e(e);
						}
					}
				});
			}
			else
			{
				editText.setVisibility(View.GONE);
				imgLayout.setVisibility(View.VISIBLE);
				if(row.isVod())
				{
					vodLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					vodLayout.setVisibility(View.GONE);
				}
				thumbnail.setImageBitmap(row.getBitmap());
				if(row.isRepresent())
				{
					represent.setVisibility(View.VISIBLE);
				}
				else
				{
					represent.setVisibility(View.GONE);
				}
			}
			move.setOnTouchListener(new View.OnTouchListener() 
			{				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{	
					try
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							CommunityWriteActivity.instance.getEditDragDropListView().setEditMode(true);
						}
					}
					catch(Throwable e)
					{
						LogUtil.e(e);
					}
					// Returning false leaves the touch unconsumed, so the list view still receives
					// the same gesture and can start the drag.
					return false;
				}
			});			
			imgClickLayout.setTag(String.valueOf(position));			
			imgClickLayout.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) 
				{
					try
					{
						LogUtil.e("v = " + v.toString());
						if(focusEditText != null)
						{
							// Clearing focus fires the focus listener above, which saves the typed
							// text into its row before the popup opens.
							focusEditText.clearFocus();
						}
						int index = Integer.parseInt(((String)v.getTag()));
						LogUtil.i("index = " + index);
						CommunityWriteObject row = list.get(index);
						// Rows with no file open nothing.
						if(row.getFile() != null)
						{
							Intent i = new Intent(context, CommunitySelectPopupActivity.class);
							i.putExtra("INTENT_EXTRA_LIST_INDEX", index);
							if(row.isRepresent())
							{
								i.putExtra("INTENT_EXTRA_IS_REPRESENT", true);
							}
							else
							{
								i.putExtra("INTENT_EXTRA_IS_REPRESENT", false);
							}
							context.startActivity(i);
						}
					}
					catch(Throwable e)
					{
						LogUtil.e(e);
					}						
				}
			});
			// INVISIBLE rather than GONE hides the dragged row but keeps its slot in the layout.
			if (mDragPos == position) 
			{
				view.setVisibility(View.INVISIBLE);
			}
		}
		catch(Throwable e)
		{
			LogUtil.e(e);
		}
		
		return view;
	}

	public int getmDragPos() {
		return mDragPos;
	}

	public void setmDragPos(int mDragPos) {
		this.mDragPos = mDragPos;
	}	
}
