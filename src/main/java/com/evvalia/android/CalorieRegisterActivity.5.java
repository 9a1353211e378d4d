package com.evvalia.android;
import android.app.Activity;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.objects.SportsCalorieObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CalorieRegisterActivity extends AppCompatActivity implements
        View.OnClickListener, View.OnFocusChangeListener,
        VirtualKeyboardLayout.VirtualKeyboardListener{

    private String sportType;
    private ImageButton sportsSelfInputUnitOptionTimeImageButton, sportsSelfInputUnitOptionTimeSecondImageButton, sportsSelfInputUnitOptionSetImageButton;
    private TextView gramInfoTextView;
    private TextView foodNumTitleText; // 스포츠 운동강도, 수량 텍스트
    /**
     * These hold the current amount and kcal as floats. The edit texts only show their integer
     * part.
     */
    private float gram = 0, calorie = 0;
    /**
     * These are per-unit slots: T for minutes, N for sets or counts, S for seconds. They start at
     * -1. Each loader fills only the slot that matches the loaded type and leaves the others as
     * they were.
     */
    private float gramT = -1, calorieT = -1, gramN = -1, calorieN = -1, gramS = -1 , calorieS = -1;
    private int localDbId;
    private int cmsDbId;

    private SportsCalorieObject sportsCalorieObject;
    private int type;
    private LinearLayout sportsLayout;

    public static CalorieRegisterActivity instance;

    private EditText titleEditText;
    private TextView sportsDescTextView;
    private EditText kcalEditText;
    private EditText gramEditText;
    private EditText unitEditText;
    private DBDiaryRowObject modifyObject;

    private int selectedUnitIndex;
    private RelativeLayout foodBottomLayout; // 푸드 하단 layout

    private FoodCalorieObject foodCalorieObject;
    private boolean isFoodNoneGramValue;

    private void netReqSportsCalorieModify()
    {
        // The request needs a positive server id. Otherwise the method only logs and the screen
        // stays unfilled.
        if(cmsDbId > 0){
            // When the network state is UNKNOWN nothing happens at all: no dialog, no request and
            // no message.
            if (AndroidUtil.getNetworkState(CalorieRegisterActivity.this) != NetworkInfo.State.UNKNOWN) {
                LoadingDialog.show(CalorieRegisterActivity.this, true);

                Retrofit retrofit = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m));
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                Call<String> call = apiInterface.requestSportsCalorieV3(String.valueOf(cmsDbId));
                call.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.d("TAG", "" + response.code());
                        if (response.isSuccessful()) {
                            // JSON Parsing 처리
                            try {
                                // A null body or bad JSON throws here. The outer catch shows the
                                // network error, and the finally block always hides the loading
                                // dialog.
                                sportsCalorieObject = new Gson().fromJson(response.body().toString(), SportsCalorieObject.class);
                                LogUtil.d(sportsCalorieObject.toString());
                                // The screen is filled only when RESULT is "Y" and DATA has at
                                // least one entry. Only the first entry is ever read.
                                if (sportsCalorieObject.getRESULT().equals("Y") && sportsCalorieObject.getDATA().size() > 0) {
                                    try {
                                        // A unit with no exercise data gets its button disabled
                                        // and greyed out. This block has its own catch, so a
                                        // failure here still lets setSportsModify run.
                                        if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().size() < 1) {
                                            sportsSelfInputUnitOptionTimeImageButton.setClickable(false);
                                            sportsSelfInputUnitOptionTimeImageButton.setImageResource(R.drawable.nutri_btn_minute_nopress);
                                        }

                                        if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().size() < 1) {
                                            sportsSelfInputUnitOptionSetImageButton.setClickable(false);
                                            sportsSelfInputUnitOptionSetImageButton.setImageResource(R.drawable.nutri_btn_set_nopress);

                                        }

                                        if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().size() < 1) {
                                            sportsSelfInputUnitOptionTimeSecondImageButton.setClickable(false);
                                            sportsSelfInputUnitOptionTimeSecondImageButton.setImageResource(R.drawable.nutri_btn_sec_nopress);

                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e);
                                    }

                                    // The buttons are adjusted first, so the form is filled with
                                    // the unit buttons already in their final clickable state.
                                    setSportsModify();
                                } else {
                                    Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            } finally {
                                LoadingDialog.hide();
                            }
                        } else {
                            // In the non-2xx path the dialog must be hidden here, because the
                            // finally block above covers only the success branch.
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            LoadingDialog.hide();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Each failure path shows the same network error and hides the dialog.
                        call.cancel();

                        LogUtil.e("서버 전송 실패: " + t.getMessage());
                        Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        LoadingDialog.hide();
                    }
                });
            }
        }
        else{
            LogUtil.e("이런경우 없지?? 로직오류 수정");
        }
    }

    /**
     * This fills the edit form from the first server entry plus the saved diary row. The title is
     * locked so that only amount, intensity and kcal can change.
     */
    private void setSportsModify() {
        try{
            titleEditText.setText(sportsCalorieObject.getDATA().get(0).getTITLE());
            titleEditText.setEnabled(false);
            sportsDescTextView.setText(sportsCalorieObject.getDATA().get(0).getEXERCISE_EXPLAIN());
            unitEditText.setText(modifyObject.getRegSportIntensity());
            // The saved quantity and kcal are shown truncated to whole numbers.
            gramEditText.setText(String.format("%d", (int) modifyObject.getRegQuantity()));
            kcalEditText.setText(String.format("%d", (int) modifyObject.getRegCalorie()));

            // The match is case-insensitive. "T" is minutes and "S" is seconds. Any other value,
            // including a missing type, is treated as sets and stored as "N".
            if(modifyObject.getRegSelfInput().equalsIgnoreCase("T")){//분
                gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                sportType = "T";
                gramT = modifyObject.getRegQuantity();
                calorieT = modifyObject.getRegCalorie();
            }
            else if(modifyObject.getRegSelfInput().equalsIgnoreCase("S")){//초
                gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                sportType = "S";
                gramS = modifyObject.getRegQuantity();
                calorieS = modifyObject.getRegCalorie();
            }
            else{//set
                gramInfoTextView.setText(getString(R.string.string_ex_count));
                foodNumTitleText.setText(getString(R.string.string_ex_set));
                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                sportType = "N";
                gramN = modifyObject.getRegQuantity();
                calorieN = modifyObject.getRegCalorie();
            }
            // This is called only after sportType and the matching slot are set, because the check
            // reads them.
            setCheckSportsUnitFieldAndGramField();
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * This loads a saved custom calorie row by localDbId and puts the form into the matching sport
     * unit mode.
     */
    private void setSelfInputMySportsCaloie() {
        try {
            LogUtil.d("localDbId = " + localDbId);
            // instance is used as the context here, so it must already be assigned when this runs.
            DBManager dbManager = new DBManager(instance, null);
            DBNewMyCalorieRowObject newmyfoodrowobject = dbManager.selectMyCalroieIdx(localDbId);
            // The database is closed before the row is read. Only the returned object is used
            // after this point.
            dbManager.close();

            // If the lookup finds no row, the NPE here is caught below and only logged, leaving
            // the form unchanged.
            unitEditText.setText(newmyfoodrowobject.getRegSportIntensity());
            unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            gramEditText.setText(String.format("%d", (int) newmyfoodrowobject.getRegCommon_count()));
            kcalEditText.setText(String.format("%d", (int) newmyfoodrowobject.getRegCommon_calorie()));
            gram = newmyfoodrowobject.getRegCommon_count();
            calorie = newmyfoodrowobject.getRegCommon_calorie();

            // Minutes and seconds take free-text intensity, while sets take a numeric keyboard for
            // the unit field.
            if(newmyfoodrowobject.getRegSportType().equalsIgnoreCase("T")){
                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);

                sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                sportType = "T";
                gramT = newmyfoodrowobject.getRegCommon_count();
                calorieT = newmyfoodrowobject.getRegCommon_calorie();
            }
            else if(newmyfoodrowobject.getRegSportType().equalsIgnoreCase("S")){
                gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);

                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                sportType = "S";
                gramS = newmyfoodrowobject.getRegCommon_count();
                calorieS = newmyfoodrowobject.getRegCommon_calorie();
            }
            else{
                gramInfoTextView.setText(getString(R.string.string_ex_count));
                foodNumTitleText.setText(getString(R.string.string_ex_set));
                unitEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                sportType = "N";
                gramN = newmyfoodrowobject.getRegCommon_count();
                calorieN = newmyfoodrowobject.getRegCommon_calorie();
            }

            titleEditText.setText(newmyfoodrowobject.getRegName());
            setCheckSportsUnitFieldAndGramField();
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    /***
     * 내 스포츠 불러오기
     */
    private void setSelfInputMySportsEXCaloie(){
        try{
            LogUtil.d("localDbId = " + localDbId);
            DBManager dbManager = new DBManager(instance, null);
            DBNewMyCalorieRowObject newmyfoodrowobject = dbManager.selectMySportsItemCalroieIdx(localDbId);
            dbManager.close();

            unitEditText.setText(newmyfoodrowobject.getRegSportIntensity());
            unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            gramEditText.setText(String.format("%d", (int) newmyfoodrowobject.getRegCommon_count()));
            kcalEditText.setText(String.format("%d", (int) newmyfoodrowobject.getRegCommon_calorie()));
            gram = newmyfoodrowobject.getRegCommon_count();
            calorie = newmyfoodrowobject.getRegCommon_calorie();

            if(newmyfoodrowobject.getRegSportType().equalsIgnoreCase("T")){
                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);

                sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                sportType = "T";
                gramT = newmyfoodrowobject.getRegCommon_count();
                calorieT = newmyfoodrowobject.getRegCommon_calorie();
            }
            else if(newmyfoodrowobject.getRegSportType().equalsIgnoreCase("S")){
                gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);

                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                sportType = "S";
                gramS = newmyfoodrowobject.getRegCommon_count();
                calorieS = newmyfoodrowobject.getRegCommon_calorie();
            }
            else{
                gramInfoTextView.setText(getString(R.string.string_ex_count));
                foodNumTitleText.setText(getString(R.string.string_ex_set));
                unitEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                sportType = "N";
                gramN = newmyfoodrowobject.getRegCommon_count();
                calorieN = newmyfoodrowobject.getRegCommon_calorie();
            }

            titleEditText.setText(newmyfoodrowobject.getRegName());
            setCheckSportsUnitFieldAndGramField();
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    /***
     * 사용자 입력 처리
     */
    private void setUserSelfInputSportsCalorie(){
        try{
            gram = 0;
            calorie = 0;
            // 다시 초기화
            sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
            sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
            sportsSelfInputUnitOptionSetImageButton.setSelected(false);

            if (sportsSelfInputUnitOptionTimeImageButton.isSelected()) {//분
                gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                unitEditText.setHint(getString(R.string.string_ex_inten));
                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                sportType = "T";

            } else if (sportsSelfInputUnitOptionSetImageButton.isSelected()) {//횟수
                gramInfoTextView.setText(getString(R.string.string_ex_count));
                unitEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                unitEditText.setHint(getString(R.string.string_ex_set));
                foodNumTitleText.setText(getString(R.string.string_ex_set));
                sportType = "N";
            } else if (sportsSelfInputUnitOptionTimeSecondImageButton.isSelected()) {//초
                gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                unitEditText.setHint(getString(R.string.string_ex_inten));
                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                sportType = "S";
            }
            // 직접입력 인경우 다 초기화 시켜줌
            titleEditText.setText("");
            unitEditText.setText("");
            // The hint color is set together with the text being cleared, so the intensity or set
            // hint shows in this color.
            unitEditText.setHintTextColor(Color.parseColor("#E6E6E6"));
            sportsDescTextView.setText("");

            unitEditText.setText("");
            gramEditText.setText("");
            kcalEditText.setText("");

            // Both panels are hidden, so only the manual-entry fields stay visible.
            foodBottomLayout.setVisibility(View.GONE);
            sportsLayout.setVisibility(View.GONE);

            // The title and unit fields are made focusable again because other paths turn focus
            // off.
            titleEditText.setFocusable(true);
            titleEditText.setFocusableInTouchMode(true);

            unitEditText.setFocusable(true);
            unitEditText.setFocusableInTouchMode(true);

            LogUtil.d("unitEditText.isFocusable = " + unitEditText.isFocusable());
            LogUtil.d("unitEditText.isFocusableInTouchMode = " + unitEditText.isFocusableInTouchMode());

            // 포커스
            titleEditText.requestFocus();

            // The keyboard is requested 200 ms after requestFocus, so the focus change has time to
            // settle before SHOW_IMPLICIT is sent.
            titleEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) CalorieRegisterActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    public int getType() {
        return type;
    }

    public SportsCalorieObject getSportsCalorieObject(){
        return sportsCalorieObject;
    }

    /**
     * 단위설정 선택한 값으로 세팅해줌
     *
     * @param index 선택한 단위의 위치
     */
    public void setSelectedFoodUnit(final int index) {
        try {
            selectedUnitIndex = index;
            // Focus is turned off before branching so that picking a preset unit does not open the
            // keyboard. Only the direct-input path turns it back on, in the delayed runnable.
            unitEditText.setFocusable(false);

            // 직접입력 용어 클릭시 포커스 처리
            LogUtil.d("CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(" + index + ") = " + CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(index));
            // The direct-input entry is recognised by comparing against the localised string
            // resource, so the popup list must use that same resource text.
            if (CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(index).equals(getString(R.string.string_yourself))) {
                unitEditText.setText("");

                // The 200 ms delay lets the popup selection finish before focus and the keyboard
                // request are applied to unitEditText.
                unitEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unitEditText.setFocusable(true);
                        unitEditText.setFocusableInTouchMode(true);
                        unitEditText.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) CalorieRegisterActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(unitEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 200);
            }
            else {
                // The list entry is shown as-is in the unit field and then parsed as the amount
                // multiplier.
                String foodName = CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(index);
                unitEditText.setText(foodName);

                LogUtil.d("foodUnitNum = " + foodName);
                float unitNum;
                // 분수 형태의 단위("1/2")는 나눗셈으로 계산
                if(foodName.contains("/")){
                    String[] split = foodName.split("/");
                    LogUtil.d("split.length = " + split.length);
                    LogUtil.d("split[0] = " + split[0]);
                    LogUtil.d("split[1] = " + split[1]);

                    // A fractional unit such as "1/2" is evaluated as 1 divided by 2, giving 0.5.
                    // Only the first two parts of the split are used.
                    unitNum = Float.parseFloat(split[0])/Float.parseFloat(split[1]);
                }
                else {
                    // A non-numeric entry throws NumberFormatException. The outer catch logs it,
                    // and unitEditText keeps the text already set, while gram, calorie and the
                    // number fields keep their previous values.
                    unitNum = Float.parseFloat(CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(index));
                }

                LogUtil.d("isFoodNoneGramValue = " + isFoodNoneGramValue);
                LogUtil.d("foodCalorieObject = " + foodCalorieObject);
                // 미입력이 아닌경우 중량 기준으로 계산
                if( !isFoodNoneGramValue ) {
                    float foodUnitNum = Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM());
                    // Grams and kcal are scaled per unit and then multiplied by the chosen amount.
                    // For example, FOOD_QUANTITY 200, FOOD_CAL 300, FOOD_UNIT_NUM 1 and unitNum
                    // 0.5 give 100 g and 150 kcal.
                    float gramNum = (Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY()) / foodUnitNum) * unitNum;
                    float kcalNum = (Float.parseFloat(foodCalorieObject.getFOOD_CAL()) / foodUnitNum) * unitNum;

                    LogUtil.d("foodCalorieObject.getFOOD_QUANTITY() = " + foodCalorieObject.getFOOD_QUANTITY());
                    LogUtil.d("foodCalorieObject.getFOOD_CAL() = " + foodCalorieObject.getFOOD_CAL());
                    LogUtil.d("unitNum = " + unitNum);
                    LogUtil.d("gramNum = " + gramNum);
                    LogUtil.d("kcalNum = " + kcalNum);

                    // The fields show the value truncated toward zero (99.9 shows as 99), while
                    // gram and calorie keep the full float for later calculation.
                    gramEditText.setText(String.valueOf((int)gramNum));
                    kcalEditText.setText(String.valueOf((int)kcalNum));

                    gram = gramNum;
                    calorie = kcalNum;
                } // 일반적인 처리
                else{
                    // Without a gram basis, kcal is FOOD_CAL times the chosen amount. For example,
                    // FOOD_CAL 120 and unitNum 2 give 240. The gram field is left blank and gram
                    // is set to 0.
                    float kcalNum = (Float.parseFloat(foodCalorieObject.getFOOD_CAL())) * unitNum;

                    LogUtil.d("foodCalorieObject.getFOOD_QUANTITY() = " + foodCalorieObject.getFOOD_QUANTITY());
                    LogUtil.d("foodCalorieObject.getFOOD_CAL() = " + foodCalorieObject.getFOOD_CAL());
                    LogUtil.d("unitNum = " + unitNum);
                    LogUtil.d("kcalNum = " + kcalNum);

                    gramEditText.setText("");
                    kcalEditText.setText(String.valueOf((int)kcalNum));

                    gram = 0;
                    calorie = kcalNum;
                } // 미입력(X) 처리

                // This runs only after gram and calorie hold the new values, because it depends on
                // them.
                setFoodCalorieSportMin();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

}
