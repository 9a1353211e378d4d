/*
 * Popup checklist over the TR list owned by CommunityWriteActivity.instance. onCreate takes two
 * results of cloneList(): data is shown and edited, and oriData is kept unchanged for cancel.
 * Tapping a row flips its selected flag unless the row is locked. Confirm copies data into the
 * owner's list, and cancel hands back a copy of oriData. Both then refresh the owner's title and
 * close.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.TRListAdapter;
import com.evvalia.android.objects.TRData;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class CommunityTRSelectPopupActivity extends Activity implements OnClickListener, OnItemClickListener {
	
	private TRListAdapter adapter;
	private TextView cancelTextView;
	private TextView confirmTextView;
	private ListView listView;
	
	/**
	 * Both lists start empty, so the click handlers still work on empty lists if onCreate fails
	 * before they are assigned.
	 */
	private ArrayList<TRData> data = new ArrayList<TRData>();
	private ArrayList<TRData> oriData = new ArrayList<TRData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		try {
			setContentView(R.layout.activity_tr_list_popup);
			confirmTextView = (TextView) findViewById(R.id.activity_tr_popup_confirm_textview);
			cancelTextView = (TextView) findViewById(R.id.activity_tr_popup_cancel_textview);
			listView = (ListView) findViewById(R.id.activity_tr_popup_listview);
			confirmTextView.setOnClickListener(this);
			cancelTextView.setOnClickListener(this);
			// cloneList() is called twice so that the edited list and the cancel snapshot are
			// separate list objects.
			data = CommunityWriteActivity.instance.cloneList();
			oriData = CommunityWriteActivity.instance.cloneList();
			adapter = new TRListAdapter(this, data);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} catch(Throwable e) {
			LogUtil.e(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Locked rows keep their state either way; the list is redrawn after every tap, even when
		// nothing changed.
		if(data.get(position).isSelected() && !data.get(position).isLock()) {
			data.get(position).setSelected(false);
		} else if(!data.get(position).isSelected() && !data.get(position).isLock()) {
			data.get(position).setSelected(true);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if(v.equals(confirmTextView)) {
			LogUtil.e("확인");
			// Logs each row's selected flag before the owner's list is replaced.
			for(int i = 0; i < data.size(); i ++) {
				LogUtil.i("data.get("+ i +").isSelected():"+ data.get(i).isSelected());				
			}
			// clear() then addAll() refills the list object the owner already holds instead of
			// giving it a new one.
			CommunityWriteActivity.instance.getTrList().clear();
			CommunityWriteActivity.instance.getTrList().addAll(data);
			CommunityWriteActivity.instance.setRefreshTrListTitle();
			finish();
		} else if(v.equals(cancelTextView)) {
			LogUtil.e("취소");
			for(int i = 0; i < oriData.size(); i ++) {
				LogUtil.i("oriData.get("+ i +").isSelected():"+ oriData.get(i).isSelected());
			}
			CommunityWriteActivity.instance.getTrList().clear();
			// A shallow ArrayList copy of oriData is handed to the owner, so the owner does not
			// get the popup's own oriData list.
			CommunityWriteActivity.instance.setTrList(oriData.clone());
			CommunityWriteActivity.instance.setRefreshTrListTitle();
			finish();
		}
	}
}
