/*
 * Shows a popup list of exercise intensities for the exercise detail screen and reports the tapped
 * row back to it. onCreate reads the sport type from the static
 * CalorieDicExerciseActivity.instance, which must already be set when this popup starts. For "T"
 * or "S" it shows the sub-titles of the matching intensity list from the first DATAS entry; for
 * any other type it shows the fixed numbers 1 to 10. A row tap sends the row position back through
 * setSelectedSportUnitIndex and closes the popup, while the close icon closes it without a
 * selection.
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

/**
 * 영양 사전 운동 상세 페이지 운동 버튼 클릭 시 나오는 팝업
 */
public class CalorieUnitDicPopupActivity extends Activity implements OnClickListener, OnItemClickListener {

	private TextView titleTextView;
	private ImageView closeImageView;
	private ListView listView;
	private ArrayList<SportsCalorieObject.NEWINTENSITY> sportsArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked on every API level except exactly API 26 (Android 8.0), which gets an
		// unspecified orientation instead.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Any failure while building the screen, such as a null parent instance or an empty DATA
		// list, is only logged, and the popup stays open with whatever was set up before the
		// failure.
		try {
			setContentView(R.layout.activity_calorie_unit_popup);
			titleTextView = (TextView) findViewById(R.id.activity_calorie_unit_popup_top_TextView);
			closeImageView = (ImageView) findViewById(R.id.activity_calorie_unit_popup_top_close_imagebutton);
			listView = (ListView) findViewById(R.id.activity_calorie_unit_popup_listview);
			closeImageView.setOnClickListener(this);
			listView.setOnItemClickListener(this);

			titleTextView.setText("운동강도");

			// The comparison ignores case, so "t" and "s" choose the same lists as "T" and "S";
			// get(0) needs at least one DATAS entry.
			if(CalorieDicExerciseActivity.instance.getSportType().equalsIgnoreCase("T")) {
				// sportsArray must be assigned before SportsAdapter is built, because its
				// constructor hands this field to ArrayAdapter.
				sportsArray = ((SportsCalorieObject.DATAS) CalorieDicExerciseActivity.instance.getSportsCalorieObject().getDATA().get(0)).getEXEERCISE_DATA_T();
				listView.setAdapter(new SportsAdapter(this));
			} else if(CalorieDicExerciseActivity.instance.getSportType().equalsIgnoreCase("S")) {
				sportsArray = ((SportsCalorieObject.DATAS) CalorieDicExerciseActivity.instance.getSportsCalorieObject().getDATA().get(0)).getEXEERCISE_DATA_S();
				listView.setAdapter(new SportsAdapter(this));
			} else {
				// In the fixed list position 0 holds "1", so the index sent back is one less than
				// the number the user tapped.
				listView.setAdapter(new SportsSetAdapter(this));
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the adapter index: in the sport lists it indexes sportsArray, and in the
		// fixed list position 2 means the text "3".
		CalorieDicExerciseActivity.instance.setSelectedSportUnitIndex(position);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is registered with this listener.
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
		 * A new row is inflated on every call and convertView is not reused; if inflation throws,
		 * the error is logged and convertView, which may be null, is returned.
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

	/**
	 * Backs the fallback list with the shared SPORTS_SET_ARRAYLIST, ten entries from "1" to "10".
	 */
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
	 * Public, static and mutable, so any change to it shows up in every later popup that uses this
	 * list.
	 */
	public static ArrayList<String> SPORTS_SET_ARRAYLIST = new ArrayList<String>() {
		{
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
		}
	};
}
