/*
 * Renders a day's diary list in a ListView, where items whose title is set act as section headers
 * and the rest show one diary record with its details, calories and a delete icon. getView builds
 * each row and stores the row's position as a string tag, which the click handlers parse back to
 * find the item in the shared list. Header taps and delete taps go to this adapter's onClick,
 * which either opens an add screen or, after a confirmation dialog, deletes the record from the
 * date's table and removes it from the list. Record taps open the edit screen with the record
 * attached.
 */
package com.evvalia.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.CalorieAddActivity;
import com.evvalia.android.CalorieRegisterActivity;
import com.evvalia.android.DailyWriteActivity;
import com.evvalia.android.WaterActivity;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DailyListObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class DailyWriteListAdapter extends ArrayAdapter<DailyListObject> implements View.OnClickListener {

    private DailyWriteActivity activity;
    /**
     * Same list object handed to ArrayAdapter in the constructor, so removing from it here also
     * changes what getCount reports.
     */
    private ArrayList<DailyListObject> list;
    private LayoutInflater inflater;
    private static final int RESOURCE_ID = R.layout.row_daily_write_list;
    private String todayDate;
    private boolean isPassometerOn;

    public DailyWriteListAdapter(DailyWriteActivity activity, ArrayList<DailyListObject> list) {
        super(activity, RESOURCE_ID, list);
        LogUtil.d();
        this.activity = activity;
        this.list = list;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LogUtil.d("list size = " + (list != null ? list.size() : "list is null "));
        todayDate = DateUtil.getDateHyphen();
        // The flag is read from the private "Diet" preferences and is false when the key is
        // absent.
        SharedPreferences preferences = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE);
        isPassometerOn = preferences.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);
        LogUtil.i("todayDate = " + todayDate);
        LogUtil.i("isPassometerOn = " + isPassometerOn);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            DailyListObject data = list.get(position);
            // A fresh row is inflated on every call and convertView is not reused, so each bind
            // starts from the layout's default visibilities.
            View v = inflater.inflate(R.layout.row_daily_write_list, null);
            TextView subTitleTextView = (TextView) v.findViewById(R.id.row_daily_sub_textview);
            TextView kcalTextView = (TextView) v.findViewById(R.id.row_daily_sub_kcal_textview);
            ImageView deleteIcon = (ImageView) v.findViewById(R.id.row_daily_delete_icon_imageview);
            ImageView lineImageview = (ImageView) v.findViewById(R.id.row_daily_bottom_line_imageview);
            // A non-null title marks a header row: it shows only the title, and the whole row goes
            // to onClick, skipping the calorie, delete and divider setup.
            if (data.getTitle() != null) {
                subTitleTextView.setText(data.getTitle());
                v.setTag(String.valueOf(position));
                v.setOnClickListener(this);
                return v;
            }
            // The plain name is set first so it stays on screen if building the detailed label
            // below throws, for example on a null record field.
            subTitleTextView.setText(data.getDiaryRow().getRegName());
            try {
                // Kinds below 4 and kinds 8 and 9 take the branch the code marks as food: portion
                // text from setUnitTextChanger plus its unit, then the truncated quantity plus its
                // unit, so a food quantity of 0.5 and a quantity of 3.7 give name(1/2<unit>,
                // 3<unit>).
                if (data.getDiaryRow().getRegKind() < 4 || data.getDiaryRow().getRegKind() == 8 || data.getDiaryRow().getRegKind() == 9) {
                	//음식
                	subTitleTextView.setText(data.getDiaryRow().getRegName() + "(" + setUnitTextChanger(data.getDiaryRow().getRegFoodQuantity()) + data.getDiaryRow().getRegFoodQuantityUnit() + ", " + (int) (data.getDiaryRow().getRegQuantity()) + data.getDiaryRow().getRegFoodUnit() + ")");

                } else {
                	// Other kinds show intensity and truncated quantity, and the self-input flag
                	// "T", "N" or anything else picks the unit text that follows; "N" also adds a
                	// suffix after the intensity. A null flag throws here and the plain name
                	// stays.
                	if(data.getDiaryRow().getRegSelfInput().equals("T")) {
                		subTitleTextView.setText(data.getDiaryRow().getRegName() + "(" + data.getDiaryRow().getRegSportIntensity() + ", " + (int) (data.getDiaryRow().getRegQuantity()) + "분" + ")");
                	} else if(data.getDiaryRow().getRegSelfInput().equals("N")) {
                		subTitleTextView.setText(data.getDiaryRow().getRegName() + "(" + data.getDiaryRow().getRegSportIntensity() + "세트" + ", " + (int) (data.getDiaryRow().getRegQuantity()) + "회" + ")");
                	} else {
                		//운동
                		subTitleTextView.setText(data.getDiaryRow().getRegName() + "(" + data.getDiaryRow().getRegSportIntensity() + ", " + (int) (data.getDiaryRow().getRegQuantity()) + "초" + ")");
                		
                	}
                }
            } catch (Exception e) {
                // keep the plain name if the details cannot be formatted
            }
            // Calories are truncated toward zero, so 152.9 shows as "152 kcal".
            kcalTextView.setText((int) data.getDiaryRow().getRegCalorie() + " kcal");
            
            subTitleTextView.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.VISIBLE);
            // The delete icon carries the same position tag as the row because onClick finds the
            // item only through the tag.
            deleteIcon.setTag(String.valueOf(position));
            deleteIcon.setOnClickListener(this);

            // The divider shows only when a next item exists and is another record; before a
            // header or on the last row it is invisible but keeps its space.
            if (position < list.size() - 1) {
                DailyListObject nextData = list.get(position + 1);
                if (nextData.getTitle() == null) {
                    lineImageview.setVisibility(View.VISIBLE);
                } else {
                    lineImageview.setVisibility(View.INVISIBLE);
                }
            } else {
                // 현재가 마지막 행
                lineImageview.setVisibility(View.INVISIBLE);
            }
            v.setTag(String.valueOf(position));
            // Tapping the record body opens the edit screen with this row's diary object; the
            // index is read back from the tag at tap time.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtil.d("v = " + v.toString());
                    int index = Integer.parseInt((String) v.getTag());
                    DBDiaryRowObject row = list.get(index).getDiaryRow();
                    LogUtil.d("row = " + row);

                    Intent intent = new Intent(activity, CalorieRegisterActivity.class);
                    intent.putExtra("INTENT_EXTRA_KEY_CALORIE_MODIFY_ROW_OBJECT", row);
                    activity.startActivity(intent);
                }
            });
            return v;

        } catch (Exception e) {
            LogUtil.e(e);
        }
        // Any exception while binding is logged, and the incoming convertView, or an empty view
        // when there is none, is returned.
        return convertView != null ? convertView : new View(activity);
    }

    /**
     * Turns a portion amount into display text: exactly 0.25, 0.5 and 0.75 become fractions, other
     * values with a fractional part get one decimal, whole values print as integers. So 1.5 gives
     * "1.5" and 2.0 gives "2"; the exact float comparison works because these three fractions are
     * exact in binary.
     */
    private String setUnitTextChanger(float data) {
        String countText = null;

        if (data == 0.25) {
            countText = "1/4";
        } else if (data == 0.5) {
            countText = "1/2";
        } else if (data == 0.75) {
            countText = "3/4";
        } else {
            // Truncation is toward zero, so a negative amount such as -1.5 leaves a difference of
            // -0.5, falls to the integer branch and shows "-1".
            int intData = (int)data;
            if (data-intData > 0) {
                // Formats with the default locale, so the separator can be a comma, and the value
                // is rounded to one decimal place.
                countText = String.format(String.format("%.1f", data));
            } else {
                countText = String.format(String.format("%d", intData));
            }
        }

        return countText;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Shared handler for header rows and delete icons, both of which carry their position as a
     * string tag.
     */
    @Override
    public void onClick(View v) {
        try {
            LogUtil.d("v = " + v + ", v.tag = " + v.getTag());
            final int index = Integer.parseInt((String)v.getTag());
            LogUtil.d("index = " + index);
            final DailyListObject data = list.get(index);
            // user touch add button
            if (data.getTitle() != null) {
            	// type 7 이면 워터 뷰로 이동
            	LogUtil.d("data.getType() = " + data.getType());
            	// Header type 7 opens the water screen for the activity's current date; any other
            	// header type opens the add screen with that type.
            	if (data.getType() == 7) {
            		Intent waterIntent = new Intent(activity, WaterActivity.class);
            		waterIntent.putExtra("INTENT_EXTRA_CURRENT_DATE_OBJECT", activity.getCurrentDateObject());
            		activity.startActivity(waterIntent);
            	} else {
            		Intent intent = new Intent(activity, CalorieAddActivity.class);
            		intent.putExtra("INTENT_EXTRA_FOOD_TYPE", data.getType());
            		activity.startActivity(intent);
            	}
            } 
            else {
                String message = "";
                // The message uses the inverse of the food test from getView, so kinds below 4, 8
                // and 9 get the food message and all other kinds get the other one.
                if (data.getDiaryRow().getRegKind() >= 4 && data.getDiaryRow().getRegKind() != 8 && data.getDiaryRow().getRegKind() != 9) {
                    message = activity.getString(R.string.message_delete_act_cal);
                } else {
                    message = activity.getString(R.string.message_delete_food_cal);
                }

                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
				// The record is deleted by id from the table named for the activity's current
				// date, and the connection is closed before the in-memory list changes, so a
				// failed delete only logs and leaves the list as it was.
				DBManager dbLocal = new DBManager(activity, DBManager.getTableName(activity.getCurrentDateObject()));
                dbLocal.removeDailyRowDataDumpData(data.getDiaryRow().getId());

                dbLocal.close();

                // index was fixed when the icon was tapped; the redraw below rebinds every row so
                // the remaining tags match their new positions.
                list.remove(index);
                // An emptied list switches the activity to its empty state; otherwise it keeps
                // showing the list.
                if(list.size() > 0) {
                	activity.showHaveList();
                } else {
                	activity.showNoHaveList();
                }

                //recalculate data stats value
				DailyWriteActivity.instance.reCalcStatsData = true;

                // Redraws all rows so every position tag is rebuilt after the removal.
                notifyDataSetChanged();
                                } catch (Throwable e) {
                                    LogUtil.e(e);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }

        } catch (Throwable e) {
            // Any failure, such as a tag that is not a number, is only logged.
            LogUtil.e(e);
        }
    }
}
