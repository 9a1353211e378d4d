/*
 * Shows the same diary records in a RecyclerView, with each holder looking up its views once
 * instead of on every bind. onBindViewHolder fills a holder from the shared list and tags the row
 * root and delete icon with the position as a string; the row root opens the edit screen and the
 * delete icon goes to this adapter's onClick. onClick handles header items by opening an add or
 * water screen, and for records confirms, deletes from the current date's table, removes the item
 * from the list, updates the activity's empty state and asks the activity to recalculate.
 */
package com.evvalia.android.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

public class DailyWriteListNewAdapter extends RecyclerView.Adapter<DailyWriteListNewAdapter.ViewHolder> implements View.OnClickListener {

    private DailyWriteActivity activity;
    /**
     * Shared with the caller: getItemCount reads its size directly and deletions remove from it in
     * place.
     */
    private ArrayList<DailyListObject> list;
    private static final int RESOURCE_ID = R.layout.row_daily_write_list;
    private String todayDate;

    public DailyWriteListNewAdapter(DailyWriteActivity activity, ArrayList<DailyListObject> list) {
        this.activity = activity;
        this.list = list;
        todayDate = DateUtil.getDateHyphen();
        LogUtil.i("todayDate = " + todayDate);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching, so the parent's layout parameters apply
        // and RecyclerView attaches the view itself.
        View view = activity.getLayoutInflater().inflate(RESOURCE_ID, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        try {
            DailyListObject data = list.get(i);
            LogUtil.d("position = " + i + ", data = " + data);
            // The plain name is set first so it stays if building the detailed label below throws.
            viewHolder.subTitleTextView.setText(data.getDiaryRow().getRegName());
            try {
                // Kinds below 4 and kinds 8 and 9 take the food branch: portion text from
                // setUnitTextChanger plus its unit, then the truncated quantity plus its unit,
                // e.g. 0.5 and 3.7 give name(1/2<unit>, 3<unit>).
                if (data.getDiaryRow().getRegKind() < 4 || data.getDiaryRow().getRegKind() == 8 || data.getDiaryRow().getRegKind() == 9) {
                    //음식
                    viewHolder.subTitleTextView.setText(data.getDiaryRow().getRegName() + "(" + setUnitTextChanger(data.getDiaryRow().getRegFoodQuantity()) + data.getDiaryRow().getRegFoodQuantityUnit() + ", " + (int) (data.getDiaryRow().getRegQuantity()) + data.getDiaryRow().getRegFoodUnit() + ")");

                } else {
                    // For other kinds the self-input flag "T", "N" or anything else picks the unit
                    // text after intensity and truncated quantity; a null flag throws and the
                    // plain name stays.
                    if(data.getDiaryRow().getRegSelfInput().equals("T")) {
                        viewHolder.subTitleTextView.setText(data.getDiaryRow().getRegName() + "(" + data.getDiaryRow().getRegSportIntensity() + ", " + (int) (data.getDiaryRow().getRegQuantity()) + "분" + ")");
                    } else if(data.getDiaryRow().getRegSelfInput().equals("N")) {
                        viewHolder.subTitleTextView.setText(data.getDiaryRow().getRegName() + "(" + data.getDiaryRow().getRegSportIntensity() + "세트" + ", " + (int) (data.getDiaryRow().getRegQuantity()) + "회" + ")");
                    } else {
                        //운동
                        viewHolder.subTitleTextView.setText(data.getDiaryRow().getRegName() + "(" + data.getDiaryRow().getRegSportIntensity() + ", " + (int) (data.getDiaryRow().getRegQuantity()) + "초" + ")");

                    }
                }
            } catch (Exception e) {
                // keep the plain name if the details cannot be formatted
            }
            // Calories are truncated toward zero, so 152.9 shows as "152 kcal".
            viewHolder.kcalTextView.setText((int) data.getDiaryRow().getRegCalorie() + " kcal");

            viewHolder.subTitleTextView.setVisibility(View.VISIBLE);
            viewHolder.deleteIconImageView.setVisibility(View.VISIBLE);
            // Holders are recycled, so the tag and listener are reset on every bind to the
            // position now being shown.
            viewHolder.deleteIconImageView.setTag(String.valueOf(i));
            viewHolder.deleteIconImageView.setOnClickListener(this);

            // The divider shows only when a next item exists and is another record; on the last
            // row or before a header it is invisible.
            if (i < list.size() - 1) {
                DailyListObject nextData = list.get(i + 1);
                if (nextData.getTitle() == null) {
                    viewHolder.lineImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lineImageView.setVisibility(View.INVISIBLE);
                }
            } else {
                // 현재가 마지막 행
                viewHolder.lineImageView.setVisibility(View.INVISIBLE);
            }
            viewHolder.rootLayout.setTag(String.valueOf(i));
            // The row root opens the edit screen with the diary object found through its position
            // tag at tap time.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {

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
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Exactly 0.25, 0.5 and 0.75 become fractions, other fractional values get one decimal in the
     * default locale, and whole values print as integers, so 1.5 gives "1.5" and 2.0 gives "2".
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
            int intData = (int)data;
            if (data-intData > 0) {
                countText = String.format(String.format("%.1f", data));
            } else {
                countText = String.format(String.format("%d", intData));
            }
        }

        return countText;
    }

    /**
     * Receives delete-icon taps and any view tagged with a position string; the tag is parsed back
     * to an index into the list.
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
                // Header type 7 opens the water screen for the current date; any other header type
                // opens the add screen with that type.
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
                // The message uses the inverse of the food test from binding, so kinds below 4, 8
                // and 9 get the food message.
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
                                    // The record is deleted by id from the current date's table
                                    // and the connection closed before the list changes, so a
                                    // failed delete only logs.
                                    DBManager dbLocal = new DBManager(activity, DBManager.getTableName(activity.getCurrentDateObject()));
                                    dbLocal.removeDailyRowDataDumpData(data.getDiaryRow().getId());

                                    dbLocal.close();

                                    // index was fixed at tap time; the redraw below rebinds all
                                    // holders so their tags match the shifted positions.
                                    list.remove(index);
                                    if(list.size() > 0) {
                                        activity.showHaveList();
                                    } else {
                                        activity.showNoHaveList();
                                    }

                                    //recalculate data stats value
                                    DailyWriteActivity.instance.reCalcStatsData = true;
                                    // Besides setting the stats flag, this adapter also asks the
                                    // activity to recompute the current list's calories right
                                    // away.
                                    DailyWriteActivity.instance.reCalcCurrentListCal();

                                    // A full redraw, since removing one item shifts every later
                                    // position and its tag.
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
            LogUtil.e(e);
        }
    }

    /**
     * Caches the row's views once at creation; rootLayout is the row root that receives the edit
     * listener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView subTitleTextView;
        private TextView kcalTextView;
        private ImageView deleteIconImageView;
        private ImageView lineImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout)itemView.findViewById(R.id.row_root);
            subTitleTextView = (TextView) itemView.findViewById(R.id.row_daily_sub_textview);
            kcalTextView = (TextView) itemView.findViewById(R.id.row_daily_sub_kcal_textview);
            deleteIconImageView = (ImageView) itemView.findViewById(R.id.row_daily_delete_icon_imageview);
            lineImageView = (ImageView) itemView.findViewById(R.id.row_daily_bottom_line_imageview);
        }
    }
}
