/*
 * Popup activity that lists three fixed correction-request categories. Tapping a row passes its
 * position to CalorieModifyReqActivity.instance.setSelectedMenu and closes the popup, while the
 * close icon just closes it. It reuses the unit popup layouts and fills the list through
 * MenuAdapter, which is backed by MENU_ARRAYLIST.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class CalorieModifyReqMenuPopupActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Row order defines positions 0 to 2 handed to setSelectedMenu, so reordering changes which
	 * category the caller receives.
	 */
	public static ArrayList<String> MENU_ARRAYLIST = new ArrayList<String>(){
		{
			add("칼로리 정보 오류");
			add("영양소 정보 오류");
			add("음식명 오류");
		}
	};

	private TextView titleTextView;
	private ImageView closeImageView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Orientation is left unspecified only on API 26 exactly; every other level is locked to
		// portrait.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// A failure while binding is only logged, which can leave the popup without its listeners
		// or adapter.
		try {
			setContentView(R.layout.activity_calorie_unit_popup);
			titleTextView = (TextView) findViewById(R.id.activity_calorie_unit_popup_top_TextView);
			closeImageView = (ImageView) findViewById(R.id.activity_calorie_unit_popup_top_close_imagebutton);
			listView = (ListView) findViewById(R.id.activity_calorie_unit_popup_listview);

			closeImageView.setOnClickListener(this);
			listView.setOnItemClickListener(this);
			titleTextView.setText("수정 요청 항목을 선택해 주세요.");
			listView.setAdapter(new MenuAdapter(this));

		}catch(Throwable e){
			LogUtil.e(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on CalorieModifyReqActivity.instance being non-null when a row is tapped.
		// position indexes MENU_ARRAYLIST.
		CalorieModifyReqActivity.instance.setSelectedMenu(position);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the close icon reacts; clicks on any other registered view are ignored.
		if(v.equals(closeImageView)){
			finish();
		}
	}

	class MenuAdapter extends ArrayAdapter<String>
	{
		private LayoutInflater inflater;

		public MenuAdapter(Context context)
		{
			super(context, R.layout.row_calorie_unit_popup_list, MENU_ARRAYLIST);
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			try {
				// Inflates a new row on each call and sets the label at position. On error it
				// returns whatever convertView holds at that point.
				convertView = inflater.inflate(R.layout.row_calorie_unit_popup_list, null);

				TextView textView = (TextView) convertView.findViewById(R.id.row_calorie_unit_popup_textview);
				textView.setText(MENU_ARRAYLIST.get(position));
			}catch(Throwable e){
				LogUtil.e(e);
			}
			return convertView;
		}
	}
}
