/*
 * Popup list of water amounts. The adapter shows each entry of a shared list and adds "ml" to
 * every entry except the first. A tap hands the raw entry string to the running WaterActivity and
 * closes the popup, and the close icon just finishes the activity.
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

public class WaterUnitPopupActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * The adapter and onItemClick both use row positions as direct indexes into this list, so
     * adding or reordering entries changes what each row returns; entry 0 is a text label rather
     * than a number.
     */
    public static ArrayList<String> WATER_UNIT_ARRAYLIST = new ArrayList<String>() {{
        add("직접입력");
        add("100");
        add("200");
        add("300");
        add("400");
        add("500");
        add("600");
        add("700");
        add("800");
        add("900");
        add("1000");
    }};

    private TextView titleTextView;
    private ImageView closeImageButton;

    private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only API level 26 leaves orientation unspecified; every other level is locked to
		// portrait.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Any failure while building the layout is logged, and the activity stays open with
		// whatever part was set up.
		try {

			setContentView(R.layout.activity_calorie_unit_popup);

            titleTextView = (TextView)findViewById(R.id.activity_calorie_unit_popup_top_TextView);
            closeImageButton = (ImageView)findViewById(R.id.activity_calorie_unit_popup_top_close_imagebutton);
			listView = (ListView)findViewById(R.id.activity_calorie_unit_popup_listview);

			closeImageButton.setOnClickListener(this);
			listView.setOnItemClickListener(this);

			titleTextView.setText("단위입력");

			listView.setAdapter(new FoodAdapter(this));

		} catch (Throwable e) {
			LogUtil.e(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {

		// Depends on WaterActivity.instance being set; the value passed is the list entry without
		// the "ml" suffix shown in the row.
		WaterActivity.instance.onWaterUnitPopupItemClick(WATER_UNIT_ARRAYLIST.get(position));

		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(closeImageButton)) {
			finish();
		}
	}

	class FoodAdapter extends ArrayAdapter<String> {
		private LayoutInflater inflater;

		public FoodAdapter(Context context) {
			super(context, R.layout.row_calorie_unit_popup_list, WATER_UNIT_ARRAYLIST);
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// A new row is inflated on every call instead of reusing convertView; position 3
				// shows "300ml", while position 0 shows its label unchanged.
				convertView = inflater.inflate(R.layout.row_calorie_unit_popup_list, null);
				((TextView)convertView.findViewById(R.id.row_calorie_unit_popup_textview)).setText( WATER_UNIT_ARRAYLIST.get(position) + (position == 0 ? "" : "ml") );

			} catch (Throwable e) {
				LogUtil.e(e);
			}
			return convertView;
		}
	}
}
