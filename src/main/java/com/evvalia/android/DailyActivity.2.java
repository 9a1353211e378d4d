package com.evvalia.android;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;

public class DailyActivity extends AppCompatActivity implements View.OnClickListener {
    private DateObject currentDateObject;
    private ProfileObject profile;

    private ImageButton prevDayImageButton;
    private ImageButton nextDayImageButton;
    private ProgressBar progressBar;

    private TextView foodCalorieTextView; // 음식 총 칼로리 텍스트

    private TextView sportCalorieTextView; // 운동 총 칼로리 텍스트

    private TextView mlWaterTextView; // 물 텍스트
    private TextView nowWeightTextView; // 현재 몸무게 텍스트
    private ImageButton nowWeightEditImageButton; // 현재 몸무게 이미지 버튼
    private TextView yearMonthDayTextView; // 날짜 텍스트

    private TextView todayViewTextView; // 오늘 일기보기 버튼

    private TextView nowSmmassTextView; // 근육량 텍스트
    private ImageButton nowSmmassEditImageButton; // 근육량 입력 버튼
    private TextView nowBfmassTextView; // 체지방율 텍스트
    private ImageButton nowBfmassEditImageButton; // 체지방율 입력 버튼

    private TextView minusWeightTextView;
    private Button successButton;
    private Button failButton;

    private TextView setupTextView;

    private TextView lockTextView;

    private ImageButton dungImageButton;
    private ImageButton dungMinusImageButton;

    private ImageButton noteImageButton;
    private LinearLayout noteLayout;
    private RelativeLayout noteTextLayout;

    private ImageView noteImageView1;
    private ImageView noteImageView2;
    private ImageView noteImageView3;

    private ImageView diaryMemoImageView;
    private LinearLayout diaryMemoLayout;
    private RelativeLayout diaryMemoTextLayout;

    private TextView mensStartTextView;
    private TextView mensEndTextView;

    private DBDiaryRowObject smmassRowObject;
    private DBDiaryRowObject bfmassRowObject;

    //---- 걸음수
    private Button endPedoButton;

    private TextView countPedoTextView;
    private TextView pedoCalTextView;

    private ProgressBar pedoCalProgressBar;

    private Button initPedoButton; // 걸음수 초기화 버튼
    private DBDiaryRowObject passometerRowObject;
    private DBDiaryRowObject weightRowObject;

    public static DailyActivity instance;

    private TextView bfTextView;

    private Button bmiGoButton;

    private TextView calMorningTextView;
    private TextView calNoonTextView;
    private TextView calDinnerTextView;
    private TextView calMSnackTextView;
    private TextView calNSnackTextView;
    private TextView calDSnackTextView;
    private TextView calSportTextView;

    private TextView checkListNewAddTextView;
    private ImageView checkListNewAddIcon;

    private String currentCalorieA = "";
    private String currentCalorieB = "";
    private ImageView calorieInfoImageView;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_toolbar_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The static reference is dropped so it does not outlive the destroyed activity.
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The screen is refilled on every resume, so values changed in the popups started from
        // here show on return.
        LogUtil.d();
        setLayoutData();
        registerReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver();
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        LogUtil.intent(data);
        // Only request code 1999 with RESULT_OK closes this screen. The input popups use request
        // code 0 and fall through.
        if (requestCode == 1999 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private BroadcastReceiver receiver;
    /**
     * Called on every onResume, so the null check stops a second registration while one is active;
     * onPause clears the field so the next resume registers again.
     */
    private void registerReceiver() {
        try {
            if (receiver != null) return;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evvalia.android.service.PassometerService");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtil.i("BroadcastReceiver - PassometerService.BROADCAST_PASSOMETER_SETP_KEY");
                    // The step value itself only gates the update. -1 is the default when the
                    // extra is absent, and then nothing is redrawn. Every count shown below is
                    // read from PassometerService.getWorkStep() or the stored row instead.
                    int step = intent.getIntExtra("BROADCAST_PASSOMETER_SETP_KEY", -1);
                    if (step > -1) {
                        try {
                            // Two separate UI posts: the first only hides the loading bar, and the
                            // second redraws the step views. They run in posting order on the main
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d("progressBar.setVisibility(View.GONE);");
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The diary row keeps the step count in its calorie field, so
                                    // the cached row follows the live service count even when the
                                    // views below read other values.
                                    if (passometerRowObject != null) passometerRowObject.setRegCalorie(PassometerService.getWorkStep());
                                    LogUtil.d("progressBar.setVisibility(View.GONE);");

                                    // Only the day matching today's hyphen date shows live counts
                                    // and the start and stop and reset buttons. Past or future
                                    // days show only the stored row.
                                    if (DateUtil.getDateHyphen().equals(getCurrentDateObject().getDateHynhenFormat())) {
                                        // When the preference is missing it reads as off, and the
                                        // stored row is shown instead of the live count.
                                        boolean isServiceStart = getSharedPreferences("Diet", MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);
                                        if (isServiceStart) {
                                            pedoCalProgressBar.setProgress(PassometerService.getWorkStep());
                                            countPedoTextView.setText(String.valueOf(PassometerService.getWorkStep()));
                                            // Kcal is steps times 0.0334, truncated to int. For
                                            // example, 3000 steps gives 100.2, which shows as 100.
                                            // Under 30 steps shows 0.
                                            pedoCalTextView.setText(String.valueOf((int)(PassometerService.getWorkStep() * 0.0334F)));
                                            endPedoButton.setText("종료");
                                        } else {
                                            // A stored count of -1 or below means no usable value,
                                            // and the views fall back to zero.
                                            if (passometerRowObject != null && (int) passometerRowObject.getRegCalorie() > -1) {
                                                pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                                countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                                LogUtil.e("(int) passometerRowObject.getRegCalorie() = " + (int) passometerRowObject.getRegCalorie());
                                                LogUtil.e("PassometerService.PASSOMETER_ONE_WORING_CALORIE = 0.0334");
                                                LogUtil.e("PEDO CAL = " + ((int) passometerRowObject.getRegCalorie()) * 0.0334F);
                                                pedoCalTextView.setText(String.valueOf((int) (((int) passometerRowObject.getRegCalorie()) * 0.0334F)));
                                            } else {
                                                pedoCalProgressBar.setProgress(0);
                                                countPedoTextView.setText("0");
                                                pedoCalTextView.setText("0");
                                            }
                                            endPedoButton.setText("실행");
                                        }

                                        initPedoButton.setVisibility(View.VISIBLE);
                                        endPedoButton.setVisibility(View.VISIBLE);
                                    } else {
                                        // Other days show the stored count without the -1 check
                                        // used for today.
                                        if (passometerRowObject != null) {
                                            pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                            countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                            pedoCalTextView.setText(String.valueOf((int) (((int) passometerRowObject.getRegCalorie()) * 0.0334F)));
                                        } else {
                                            pedoCalProgressBar.setProgress(0);
                                            countPedoTextView.setText("0");
                                            pedoCalTextView.setText("0");
                                        }
                                        endPedoButton.setVisibility(View.GONE);
                                        initPedoButton.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            LogUtil.e(e);
                        }
                    }
                }
            };
            registerReceiver(receiver, filter);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
    /**
     * Clearing the field lets registerReceiver run again after the next resume. Any exception from
     * the framework call is logged, not rethrown.
     */
    private void unregisterReceiver() {
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
    @Override
    public void onClick(View v) {
        LogUtil.d("v = " + v);
        // Any failure in a click handler is logged and swallowed, so the click then does nothing
        // visible.
        try {
            if (v.equals(prevDayImageButton)) {
                setPrevDay();
            } else if (v.equals(nextDayImageButton)) {
                setNextDay();
            } else if (v.equals(minusWeightTextView)) {
                startActivity(new Intent(this, BMICalculatorCaloriePrescriptionActivity.class));
            } else if (v.equals(nowWeightEditImageButton) || v.equals(nowWeightTextView)) {
                Intent intent = new Intent(this, DailyWeightSettingInputPopupActivity.class);
                intent.putExtra("INTENT_POPUP_TYPE", "POPUP_TYPE_WEIGHT");
                if (weightRowObject != null) {
                    intent.putExtra("INTENT_POPUP_DATA", String.valueOf(weightRowObject.getRegCalorie()));
                } else {
                    // An empty string tells the popup there is no weight entry yet for this date.
                    intent.putExtra("INTENT_POPUP_DATA", "");
                }
                intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                startActivityForResult(intent, 0);
            } else if (v.equals(nowSmmassEditImageButton) || v.equals(nowSmmassTextView)) {
                // Muscle mass entry needs a positive profile weight. A missing or unparsable
                // weight counts as 0, and a toast is shown instead of opening the popup.
                float nowWeight;
                try {
                    nowWeight = Float.parseFloat(profile.getWeight());
                } catch (Throwable e) {
                    nowWeight = 0;
                }
                if (nowWeight > 0) {
                    Intent intent = new Intent(this, DailyWeightSettingInputPopupActivity.class);
                    intent.putExtra("INTENT_POPUP_TYPE", "POPUP_TYPE_SMMASS");
                    if (smmassRowObject != null) {
                        intent.putExtra("INTENT_POPUP_DATA", String.valueOf(smmassRowObject.getRegCalorie()));
                        intent.putExtra("INTENT_POPUP_KGPER_TYPE", smmassRowObject.getRegUnit());
                    } else {
                        intent.putExtra("INTENT_POPUP_DATA", "");
                        // With no row for this date, unit type "1" is sent as the default.
                        intent.putExtra("INTENT_POPUP_KGPER_TYPE", "1");
                    }
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, R.string.message_prev_bmi_go, Toast.LENGTH_SHORT).show();
                }
            } else if (v.equals(nowBfmassEditImageButton) || v.equals(nowBfmassTextView)) {
                // Same rule as muscle mass: body fat entry needs a positive profile weight first.
                float nowWeight;
                try {
                    nowWeight = Float.parseFloat(profile.getWeight());
                } catch (Throwable e) {
                    nowWeight = 0;
                }
                if (nowWeight > 0) {
                    Intent intent = new Intent(this, DailyWeightSettingInputPopupActivity.class);
                    intent.putExtra("INTENT_POPUP_TYPE", "POPUP_TYPE_BFMASS");
                    if (bfmassRowObject != null) {
                        intent.putExtra("INTENT_POPUP_DATA", String.valueOf(bfmassRowObject.getRegCalorie()));
                        intent.putExtra("INTENT_POPUP_KGPER_TYPE", bfmassRowObject.getRegUnit());
                    } else {
                        intent.putExtra("INTENT_POPUP_DATA", "");
                        intent.putExtra("INTENT_POPUP_KGPER_TYPE", "1");
                    }
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, R.string.message_prev_bmi_go, Toast.LENGTH_SHORT).show();
                }
            } else if (v.equals(successButton) || v.equals(failButton)) {
                // Both buttons open the same dialog, filled from currentCalorieA and
                // currentCalorieB. These are empty strings until they are set.
                String alertMessage = String.format(getString(R.string.string_daily_calorie_status), currentCalorieA, currentCalorieB);
                MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                        .title(R.string.string_daily_calorie_sfdg_title)
                        .content(alertMessage)
                        .positiveText(android.R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build();
                materialDialog.show();
            } else if (v.equals(todayViewTextView)) {
                // Opening the diary view, the community post and the before and after compare all
                // require login. Otherwise only the login prompt is shown.
                if (!App.isLogin()) {
                    alertShowLogin();
                } else {
                    Intent intent = new Intent(this, DiaryDetailActivity.class);
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                    startActivity(intent);
                }
            } else if (v.equals(setupTextView)) {
                startActivity(new Intent(this, BackupActivity.class));
            } else if (v.equals(lockTextView)) {
                if (!App.isLogin()) {
                    alertShowLogin();
                } else {
                    // The post title is the Korean month and day, followed by whichever food and
                    // exercise totals are not "0". For example, food 1200 and exercise 300 gives "
                    // (음식 1200kcal, 운동 300kcal)". The bracket part is left out when both totals
                    // are "0".
                    StringBuffer title = new StringBuffer();
                    title.append(currentDateObject.getMonthDayKorean());
                    try {
                        if (!foodCalorieTextView.getText().equals("0")) {
                            title.append(" (음식 " + foodCalorieTextView.getText() + "kcal");
                            if (!sportCalorieTextView.getText().equals("0")) {
                                title.append(", 운동 " + sportCalorieTextView.getText() + "kcal)");
                            } else {
                                title.append(")");
                            }
                        } else if (!sportCalorieTextView.getText().equals("0")) {
                            title.append(" (운동 " + sportCalorieTextView.getText() + "kcal)");
                        }
                    } catch (Exception e) {
                        // NOP
                    }

                    Intent intent = new Intent(this, CommunityWriteActivity.class);
                    // The write screen opens at menu index 6 with the category locked and today's
                    // diary option on.
                    intent.putExtra("INTENT_EXTRA_MENU_INDEX", 6);
                    intent.putExtra("INTENT_EXTRA_CATE_BLOCK", true);
                    intent.putExtra("INTENT_EXTRA_TITLE_SETTING", title.toString());
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                    intent.putExtra("INTENT_EXTRA_TODAY_DIARY_OPEN", true);
                    startActivity(intent);
                }
            } else if (v.equals(bmiGoButton)) {
                Intent intent = new Intent(this, BMICalculatorCaloriePrescriptionActivity.class);
                // An existing calculator screen in the task is brought forward instead of a new
                // one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else if (v.equals(bfTextView)) {
                if (!App.isLogin()) {
                    alertShowLogin();
                } else {
                    Intent intent = new Intent(this, BeforeAfterCompareActivity.class);
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                    startActivity(intent);
                }
            } else if (v.equals(mensStartTextView)) {
                onClickStartMensIcon();
            } else if (v.equals(mensEndTextView)) {
                onClickEndMensIcon();
            } else if (v.equals(endPedoButton)) {
                onClickPassometerImageView();
            } else if (v.equals(initPedoButton)) {
                onClickPassometerInitImageView();
            } else if (v.equals(dungImageButton)) {
                onClickDungSettingView(true);
            } else if (v.equals(dungMinusImageButton)) {
                onClickDungSettingView(false);
            } else if (v.equals(mlWaterTextView)) {
                onClickWaterSettingView();
            } else if (v.equals(noteLayout) || v.equals(noteImageButton) || v.equals(noteImageView1) || v.equals(noteImageView2) || v.equals(noteImageView3) || v.equals(noteTextLayout)) {
                onClickNoteSettingView();
            } else if (v.equals(diaryMemoLayout) || v.equals(dungImageButton) || v.equals(diaryMemoImageView) || v.equals(diaryMemoTextLayout)) {
                onClickMemoSettingView();
            } else if (v.equals(calMorningTextView)) {
                onClickDailyCalorieTextView(0);
            } else if (v.equals(calMSnackTextView)) {
                onClickDailyCalorieTextView(8);
            } else if (v.equals(calNoonTextView)) {
                onClickDailyCalorieTextView(1);
            } else if (v.equals(calNSnackTextView)) {
                onClickDailyCalorieTextView(3);
            } else if (v.equals(calDinnerTextView)) {
                onClickDailyCalorieTextView(2);
            } else if (v.equals(calDSnackTextView)) {
                onClickDailyCalorieTextView(9);
            } else if (v.equals(calSportTextView)) {
                onClickDailyCalorieTextView(4);
            } else if (v.equals(checkListNewAddIcon) || v.equals(checkListNewAddTextView)) {
                onClickCheckListNewTextView();
            } else if (v.equals(calorieInfoImageView)) {
                onClickCalorieInfoImageView();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    private void setYearMonthDayText() {
        try {
            // The month is stored zero based and shown plus one, so month 0 shows as 1월. The
            // weekday in brackets comes from the hyphen date parsed as yyyy-MM-dd.
            yearMonthDayTextView.setText(currentDateObject.getYear() + "년 " + (currentDateObject.getMonth() + 1) + "월" + currentDateObject.getDay() + "일 (" + DateUtil.getDateDay(currentDateObject.getDateHynhenFormat(), "yyyy-MM-dd") + ")");
        } catch (Exception e) {
            // A formatting failure leaves the previous date text on screen.
            LogUtil.e();
        }
    }
}
