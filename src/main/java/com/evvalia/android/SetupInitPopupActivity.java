/*
 * Shows a popup of reset options that hands each confirmed choice to `SetupActivity`, then closes.
 * `onCreate` loads the confirmation texts into `ALERT_MSG`, wires every row and the close button
 * to this activity as click listener, and tags each reset row with a number from "0" to "6".
 * `onClick` uses that tag both as the index into `ALERT_MSG` for the dialog text and as the
 * `switch` case that picks the reset call. Because of this, the tag numbers, the order of strings
 * in `initMessage` and the switch cases must stay aligned.
 */
package com.evvalia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velviza.calorie160105.R;
import com.evvalia.android.activity.SetupActivity;
import com.evvalia.android.utils.LogUtil;

/**
 *  SetupInitPopup Activity
 *  초기화 팝업 액티비티
 */

public class SetupInitPopupActivity extends Activity  implements View.OnClickListener {

    private ImageButton closeImageButton;
    private RelativeLayout allResetButton;
    private RelativeLayout profileResetButton;
    private RelativeLayout diaryResetButton;
    private RelativeLayout passometerResetWorryButton;
    private RelativeLayout mensResetButton;
    private RelativeLayout waterAlarmResetButton;
    private RelativeLayout checkListAlarmResetButton;

    private String[] ALERT_MSG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The test is exact equality, so only API level 26 is left unlocked; every other version,
        // older or newer, is forced to portrait.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){/* Oreo 세로고정 방지 코드 */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try{
            setContentView(R.layout.activity_setup_init_popup);

            // Must run before any click can arrive, since `onClick` indexes `ALERT_MSG` directly.
            initMessage();

            closeImageButton = (ImageButton) findViewById(R.id.activity_setup_init_popup_top_close_imagebutton);

            allResetButton = (RelativeLayout) findViewById(R.id.activity_setup_init_popup_all_reset_view);
            profileResetButton = (RelativeLayout) findViewById(R.id.activity_setup_init_popup_profile_reset_view);
            diaryResetButton = (RelativeLayout) findViewById(R.id.activity_setup_init_popup_diary_reset_view);
            passometerResetWorryButton = (RelativeLayout) findViewById(R.id.activity_setup_init_popup_passometer_reset_view);
            mensResetButton = (RelativeLayout) findViewById(R.id.activity_setup_init_popup_mens_reset_view);
            waterAlarmResetButton = (RelativeLayout) findViewById(R.id.activity_setup_init_popup_water_alrim_reset_view);
            checkListAlarmResetButton = (RelativeLayout) findViewById(R.id.activity_setup_init_popup_checklist_alrim_reset_view);

            closeImageButton.setOnClickListener(this);
            allResetButton.setOnClickListener(this);
            profileResetButton.setOnClickListener(this);
            diaryResetButton.setOnClickListener(this);
            passometerResetWorryButton.setOnClickListener(this);
            mensResetButton.setOnClickListener(this);
            waterAlarmResetButton.setOnClickListener(this);
            checkListAlarmResetButton.setOnClickListener(this);

            // Each tag is both the index into `ALERT_MSG` and the reset case below; for example,
            // the profile row's "1" selects `message_init_bmi` and `resetProfile()`.
            allResetButton.setTag("0");
            profileResetButton.setTag("1");
            diaryResetButton.setTag("2");
            passometerResetWorryButton.setTag("3");
            mensResetButton.setTag("4");
            waterAlarmResetButton.setTag("5");
            checkListAlarmResetButton.setTag("6");

            LogUtil.intent(getIntent());
        }catch (Throwable e){
            LogUtil.e(e);
        }
    }

    private void initMessage(){
        ALERT_MSG = new String[]{
                getString(R.string.message_init_all),getString(R.string.message_init_bmi), getString(R.string.message_init_diary)
                , getString(R.string.message_init_pedo), getString(R.string.message_init_mens), getString(R.string.message_init_water_alram)
                , getString(R.string.message_init_checklist)
        };
    }

    @Override
    public void onClick(View v) {
        try{
            // Any view other than the close button is expected to carry a numeric String tag; a
            // missing or non-numeric tag throws and ends up in the catch below.
            if(v.equals(closeImageButton)) {/* 팝업창 닫기버튼 */
                this.finish();
            }else {

                final int index = Integer.parseInt((String) v.getTag());

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(ALERT_MSG[index]);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when OK is pressed; the reset is delegated to the static
                        // `SetupActivity.instance`, and the popup closes afterwards whichever case
                        // ran.
                        switch (index) {
                            case 0:
                                SetupActivity.instance.resetAll();
                                break;
                            case 1:
                                SetupActivity.instance.resetProfile();
                                break;
                            case 2:
                                SetupActivity.instance.resetDiary();
                                break;
                            case 3:
                                SetupActivity.instance.resetPassometer();
                                break;
                            case 4:
                                SetupActivity.instance.resetMens();
                                break;
                            case 5:
                                SetupActivity.instance.resetWaterAlarm();
                                break;
                            case 6:
                                SetupActivity.instance.resetCheckListAlarm();
                                break;
                        }
                        SetupInitPopupActivity.this.finish();
                    }
                });
                // A null listener only dismisses the dialog, so Cancel leaves the popup open with
                // nothing reset.
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        }catch (Throwable e){
            LogUtil.e(e);
        }
    }

}// end of class
