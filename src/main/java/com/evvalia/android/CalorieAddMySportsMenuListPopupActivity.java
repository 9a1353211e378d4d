/*
 * Shows a popup list of entries from the sports_menu table, ordered by menu_idx, and hands the
 * chosen one back to CalorieAddMySportsAddPopupActivity. onCreate builds the views and calls
 * spinnerInit, which fills dietMenuList from the cursor and attaches the adapter. The adapter and
 * onItemClick both read that same list by position. Picking a row writes its index and name into
 * the static add-popup instance and closes; the close icon closes without choosing.
 */
package com.evvalia.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class CalorieAddMySportsMenuListPopupActivity extends Activity implements OnClickListener,AdapterView.OnItemClickListener{
	private TextView titleTextView;
	private ImageView closeImageView;
	private ListView listView;
	private ArrayList<dietMenu> dietMenuList = new ArrayList<dietMenu>();


	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// On API level 26 the orientation is left unspecified; every other level is locked to
		// portrait.
		if (android.os.Build.VERSION.SDK_INT == 26) {
	      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	    } else {
	      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }

		// Any failure while building the views is only logged, so the activity can stay open with
		// an empty list.
		try{
			setContentView(R.layout.activity_calorie_unit_popup);
			titleTextView = (TextView) findViewById(R.id.activity_calorie_unit_popup_top_TextView);
			closeImageView = (ImageView) findViewById(R.id.activity_calorie_unit_popup_top_close_imagebutton);
			listView = (ListView) findViewById(R.id.activity_calorie_unit_popup_listview);

			closeImageView.setOnClickListener(this);
			listView.setOnItemClickListener(this);
			titleTextView.setText("운동명을 선택해 주세요.");
			spinnerInit();
		}catch(Throwable t){
			LogUtil.e(t);
		}
	}

	/**
	 * Rows are added in ascending menu_idx order, so a list position maps directly to a
	 * dietMenuList index. With zero rows no adapter is set and the list stays empty; any error is
	 * logged and the activity finishes.
	 */
	private void spinnerInit(){
		DBManager manager = new DBManager(this,null);
		try{
			Cursor c = manager.rawQuery("SELECT * FROM 'sports_menu' order by menu_idx asc ;");
			if(c != null && c.getCount() > 0){
				c.moveToFirst();
				while(!c.isAfterLast()){
					dietMenu obj = new dietMenu();
					obj.setIdx(c.getInt(c.getColumnIndex("menu_idx")));
					obj.setName(c.getString(c.getColumnIndex("menu_name")));

					LogUtil.e("obj="+obj.toString());
					dietMenuList.add(obj);
					c.moveToNext();
				}
				// The adapter wraps dietMenuList itself, so it is attached only after the loop has
				// filled the list.
				listView.setAdapter(new MyDietMenuAdapter(this));
			}
			c.close();
		}catch(Throwable t){
			LogUtil.e(t);
			finish();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When the add popup has no live instance the choice is dropped, but this popup still
		// closes.
		if(CalorieAddMySportsAddPopupActivity.instance != null){
			// For example, tapping position 2 passes the menu_idx of the third row read from the
			// table.
			CalorieAddMySportsAddPopupActivity.instance.currentSpinnerItemMenuIdx = 	dietMenuList.get(position).getIdx();
			CalorieAddMySportsAddPopupActivity.setSpinnerText(dietMenuList.get(position).getName());
		}
		finish();
	}

	class MyDietMenuAdapter extends ArrayAdapter<dietMenu>{
		private LayoutInflater inflater;

		public MyDietMenuAdapter(Context context) {
			super(context, R.layout.row_calorie_unit_popup_list,dietMenuList);
			inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
				convertView = inflater.inflate(R.layout.row_calorie_unit_popup_list, null);
				TextView textView = (TextView) convertView.findViewById(R.id.row_calorie_unit_popup_textview);
				textView.setText(dietMenuList.get(position).getName());
			}catch(Throwable t){ 
				LogUtil.e(t); 	
			}
			return convertView;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the close icon is registered with this listener.
		if(v.equals(closeImageView)){
			finish();
		}
	}






	/**
	 * Holds one sports_menu row: menu_idx as idx and menu_name as name.
	 */
	public static class dietMenu{
		public int idx;
		public String name;
		public String toString(){
			String lineStr = "{ idx = "+idx+"\n";
			lineStr += " ,name = "+name+"}" ;
			return lineStr ;
		}

		public int getIdx() {
			return idx;
		}
		public void setIdx(int idx) {
			this.idx = idx;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		
	}
}
