/*
 * Popup that lists saved diet menus and hands the chosen one to the open
 * CalorieAddMyDietAddPopupActivity. onCreate wires the views, then spinnerInit reads every
 * diet_menu row in menu_idx order into dietMenuList and attaches an adapter that reads the same
 * list, so list positions match list indexes. Tapping a row stores that menu's index and name in
 * the add popup through its static instance and closes this popup; the close icon only closes it.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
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
import com.evvalia.android.db.DBManager;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

/**
 * 나만의 식단 리스트 visible
 */
public class CalorieAddMyDietMenuListPopupActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView closeImageView;
    private TextView titleTextView;
    private ListView listView;


    /**
     * Filled once by spinnerInit and shared with the adapter; position n in the ListView is
     * element n here.
     */
    private ArrayList<dietMenu> dietMenuList = new ArrayList<dietMenu>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation stays unspecified on API 26 only; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            setContentView(R.layout.activity_calorie_unit_popup);

            this.titleTextView = (TextView) findViewById(R.id.activity_calorie_unit_popup_top_TextView);
            this.closeImageView = (ImageView) findViewById(R.id.activity_calorie_unit_popup_top_close_imagebutton);
            this.listView = (ListView) findViewById(R.id.activity_calorie_unit_popup_listview);

            this.closeImageView.setOnClickListener(this);
            this.listView.setOnItemClickListener(this);

            this.titleTextView.setText("식단명을 선택해 주세요.");

            spinnerInit();

        } catch (Throwable tx) {
            LogUtil.e(tx);
        }

    }

    //스피너(리스트) 초기화
    private void spinnerInit() {
        // A DBManager is created for this one query.
        DBManager dbManager = new DBManager(CalorieAddMyDietMenuListPopupActivity.this, null);

        try {

            // Ascending menu_idx fixes the row order, which onItemClick relies on to map positions
            // back to menus.
            Cursor cursor = dbManager.rawQuery("SELECT * FROM 'diet_menu' order by menu_idx asc ;");

            // With no rows, no adapter is set and the list stays empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {

                    int idx = cursor.getInt(cursor.getColumnIndex("menu_idx"));
                    String name = cursor.getString(cursor.getColumnIndex("menu_name"));


                    dietMenu dM = new dietMenu();

                    dM.setIdx(idx);
                    dM.setName(name);

                    LogUtil.e("obj=" + dM.toString());

                    dietMenuList.add(dM);
                    cursor.moveToNext();
                }

                // The adapter is attached only after the whole list is built.
                listView.setAdapter(new MyDietMenuAdapter(CalorieAddMyDietMenuListPopupActivity.this));
            }

            cursor.close();
        } catch (Throwable tx) {
            LogUtil.e(tx);
            // Any failure while reading closes the popup after logging it.
            finish();
        }

    }


    /**
     * 스피너 클릭 시
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the add popup is gone, the selection is dropped, and this popup closes either way.
        if (CalorieAddMyDietAddPopupActivity.instance != null) {
            CalorieAddMyDietAddPopupActivity.instance.currentSpinnerItemMenuIdx = dietMenuList.get(position).getIdx();
            CalorieAddMyDietAddPopupActivity.setSpinnerText(dietMenuList.get(position).getName());
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeImageView)) {
            finish();
        }

    }


    /**
     * Plain holder for one diet_menu row; toString is only used for the log line above.
     */
    public static class dietMenu {
        public int idx;
        public String name;

        @Override
        public String toString() {
            String str = "";
            str += "{ idx = " + this.idx + "\n";
            str += " ,name = " + this.name + "}";

            return str;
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


    /**
     * An inner class so it reads the outer dietMenuList directly. getView inflates a new row for
     * each position and shows the menu name. If that fails, it returns the view it was given.
     */
    class MyDietMenuAdapter extends ArrayAdapter<dietMenu> {

        private LayoutInflater inflater;

        public MyDietMenuAdapter(Context context) {
            super(context, R.layout.row_calorie_unit_popup_list, dietMenuList);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View currentView, ViewGroup parent) {
            try {
                currentView = this.inflater.inflate(R.layout.row_calorie_unit_popup_list, null);

                ((TextView) currentView.findViewById(R.id.row_calorie_unit_popup_textview)).setText(dietMenuList.get(position).getName());

            } catch (Throwable tx) {
                LogUtil.e(tx);
            }

            return currentView;
        }

    }
}
