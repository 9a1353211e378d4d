package com.evvalia.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evvalia.android.App;
import com.velviza.calorie160105.R;

public class DialogUtils {

    /** 칼로리 영양정보 기준: 권장량 대비 (기본값) **/
    public static final int CALORIE_INFO_ITEM_CRITERIA_RECOMMEND = 0;
    /** 칼로리 영양정보 기준: 섭취량(g) 비율 **/
    public static final int CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT = 1;
    /** 칼로리 영양정보 기준: 섭취 칼로리 비율 **/
    public static final int CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE = 2;

    /**
     * 버튼 하나짜리 알림창. title 이 null 이거나 비어 있으면 제목 없이 띄운다.
     */
    public static void showDialog(Context context, String title, String message, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * 확인 버튼만 있는 메시지 알림창
     */
    public static void simpleDialog(Context context, String message) {
        showDialog(context, null, message, context.getString(R.string.string_confirm));
    }

    /**
     * 영양정보 표시 기준(권장량 / 섭취량 / 섭취 칼로리)을 고르는 창. 고른 값은 App 설정에 저장하고
     * listener 를 부른다.
     */
    public static void customDialogCalorieInfoSelect(final Context context, final DialogInterface.OnClickListener listener) {
        String[] items = {
                context.getString(R.string.string_dailydetail_v3_setting_layout_info_item_criteria_recommend),
                context.getString(R.string.string_dailydetail_v3_setting_layout_info_item_criteria_intake_amount),
                context.getString(R.string.string_dailydetail_v3_setting_layout_info_item_criteria_intake_calorie)
        };
        int checked = App.getCalorieInfoSelectedCriteria(context);
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.setCalorieInfoSelectedCriteria(context, which);
                        dialog.dismiss();
                        if (listener != null) listener.onClick(dialog, which);
                    }
                })
                .setCancelable(true)
                .show();
    }
}
