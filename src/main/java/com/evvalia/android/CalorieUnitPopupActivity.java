/*
 * Popup on the calorie register screen that lets the user pick either a food quantity or an
 * exercise intensity. The choice comes from CalorieRegisterActivity.instance.getType(): types 4
 * and up, except 8 and 9, get an intensity list chosen by sport type, and all other types get the
 * food unit list. onItemClick repeats the same type test to decide whether the tapped position
 * goes to setSelectedSportUnitIndex or setSelectedFoodUnit. So the type must not change while the
 * popup is open, or the position would be read against a list that was not shown.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.objects.SportsCalorieObject;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class CalorieUnitPopupActivity extends Activity implements OnClickListener, OnItemClickListener {

	private TextView titleTextView;
	private ImageView closeImageView;
	private ListView listView;
	private ArrayList<SportsCalorieObject.NEWINTENSITY> sportsArray;

	/**
	 * Index 4 of FOOD_UNIT_ARRAYLIST is "1": 0 is the direct-entry item, then 1 "1/4", 2 "1/2", 3
	 * "3/4", 4 "1".
	 */
	public final static int DEFAULT_FOOD_UNIT_INDEX = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Failures here, including a null CalorieRegisterActivity.instance, are only logged and
		// the popup stays open.
		try {
			setContentView(R.layout.activity_calorie_unit_popup);
			titleTextView = (TextView) findViewById(R.id.activity_calorie_unit_popup_top_TextView);
			closeImageView = (ImageView) findViewById(R.id.activity_calorie_unit_popup_top_close_imagebutton);
			listView = (ListView) findViewById(R.id.activity_calorie_unit_popup_listview);
			closeImageView.setOnClickListener(this);
			listView.setOnItemClickListener(this);

			// 타입 4 이상(8, 9 제외)은 운동 강도 목록, 그 외에는 음식 단위 목록
			if(CalorieRegisterActivity.instance.getType() >= 4 && CalorieRegisterActivity.instance.getType() != 8 && CalorieRegisterActivity.instance.getType() != 9) {
				// For example, type 5 reaches this branch, while types 3, 8 and 9 show the food
				// units.
				titleTextView.setText("운동강도");
				if(CalorieRegisterActivity.instance.getSportType().equalsIgnoreCase("T")) {
					// Needs at least one DATAS entry; sportsArray is set before the adapter
					// because SportsAdapter's constructor reads it.
					sportsArray = ((SportsCalorieObject.DATAS) CalorieRegisterActivity.instance.getSportsCalorieObject().getDATA().get(0)).getEXEERCISE_DATA_T();
					listView.setAdapter(new SportsAdapter(this));
				} else if(CalorieRegisterActivity.instance.getSportType().equalsIgnoreCase("S")) {
					sportsArray = ((SportsCalorieObject.DATAS) CalorieRegisterActivity.instance.getSportsCalorieObject().getDATA().get(0)).getEXEERCISE_DATA_S();
					listView.setAdapter(new SportsAdapter(this));
				} else {
					// Here the fixed list starts with the direct-entry item, so positions 1 to 10
					// match the numbers shown.
					listView.setAdapter(new SportsSetAdapter(this));
				}
			} else {
				titleTextView.setText("단위입력");
				listView.setAdapter(new FoodAdapter(this));
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Must match the test in onCreate so that position refers to the list that was actually
		// displayed.
		if(CalorieRegisterActivity.instance.getType() >= 4 && CalorieRegisterActivity.instance.getType() != 8 && CalorieRegisterActivity.instance.getType() != 9) {
			CalorieRegisterActivity.instance.setSelectedSportUnitIndex(position);
		} else {
			// The food position indexes FOOD_UNIT_ARRAYLIST; for example position 2 is "1/2" and
			// position 0 is direct entry.
			CalorieRegisterActivity.instance.setSelectedFoodUnit(position);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v.equals(closeImageView)) {
			finish();
		}
	}
	
	class SportsAdapter extends ArrayAdapter<SportsCalorieObject.NEWINTENSITY> {

		private LayoutInflater inflater;

		public SportsAdapter(Context context) {

			super(context, R.layout.row_calorie_unit_popup_list, sportsArray);

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Inflates a fresh row on each call; on an exception the error is logged and whatever view
		 * was built so far is returned.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			try {

				v = inflater.inflate(R.layout.row_calorie_unit_popup_list, null);

				TextView textview = (TextView) v.findViewById(R.id.row_calorie_unit_popup_textview);
				textview.setText(sportsArray.get(position).getSUB_TITLE());

			} catch (Throwable e) {

				LogUtil.e(e);
			}

			return v;
		}
	}

	class SportsSetAdapter extends ArrayAdapter<String> {

		private LayoutInflater inflater;

		public SportsSetAdapter(Context context) {

			super(context, R.layout.row_calorie_unit_popup_list, SPORTS_SET_ARRAYLIST);

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			try {

				v = inflater.inflate(R.layout.row_calorie_unit_popup_list, null);

				TextView textview = (TextView) v.findViewById(R.id.row_calorie_unit_popup_textview);
				textview.setText(SPORTS_SET_ARRAYLIST.get(position));

			} catch (Throwable e) {

				LogUtil.e(e);
			}

			return v;
		}
	}
	
	/**
	 * Eleven entries: index 0 is the direct-entry label and indexes 1 to 10 hold the same numbers
	 * as their positions.
	 */
	public static ArrayList<String> SPORTS_SET_ARRAYLIST = new ArrayList<String>() {{
		add("직접입력");
		add("1");
		add("2");
		add("3");
		add("4");
		add("5");
		add("6");
		add("7");
		add("8");
		add("9");
		add("10");
	}};
	
	/**
	 * Fills each row with the text at the same position in FOOD_UNIT_ARRAYLIST.
	 */
	class FoodAdapter extends ArrayAdapter<String> {

		private LayoutInflater inflater;

		public FoodAdapter(Context context) {

			super(context, R.layout.row_calorie_unit_popup_list, FOOD_UNIT_ARRAYLIST);

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			try {

				v = inflater.inflate(R.layout.row_calorie_unit_popup_list, null);

				TextView textview = (TextView) v.findViewById(R.id.row_calorie_unit_popup_textview);
				textview.setText(FOOD_UNIT_ARRAYLIST.get(position));

			} catch (Throwable e) {

				LogUtil.e(e);
			}

			return v;
		}

	}

	/**
	 * Fifteen entries: direct entry at 0, fractions at 1 to 3, then 1, 1.5 and 2 to 10.
	 */
	public static ArrayList<String> FOOD_UNIT_ARRAYLIST = new ArrayList<String>() {{
		add("직접입력");
		add("1/4");
		add("1/2");
		add("3/4");
		add("1");
		add("1.5");
		add("2");
		add("3");
		add("4");
		add("5");
		add("6");
		add("7");
		add("8");
		add("9");
		add("10");
	}};
}
