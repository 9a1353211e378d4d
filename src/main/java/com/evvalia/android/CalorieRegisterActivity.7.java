package com.evvalia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.objects.SportsCalorieObject;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;

/**
 * Screen for entering or editing a calorie entry. A type below 4, or 8 or 9, takes the food paths;
 * any other type of 4 or more takes the sports paths. Every branch in onClick tests type with this
 * same rule, so a new type value must fit it.
 */
public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener {

    private FoodCalorieObject foodCalorieObject;

    private EditText gramEditText;
    private EditText unitEditText;
    private EditText kcalEditText;

    private boolean isSelfInputCall;
    private float gram = 0;
    private float calorie = 0;
    
    private EditText protEditText;
    private EditText fatEditText;
    private EditText carboEditText;
    private EditText sugarEditText;
    private EditText soltEditText;

    private EditText titleEditText;

    private TextView adAllGoodsTextView;

    private TextView gramInfoTextView;
    private TextView foodNumTitleText;
    private ImageButton sportsSelfInputUnitOptionTimeImageButton;
    private ImageButton sportsSelfInputUnitOptionTimeSecondImageButton;
    private ImageButton sportsSelfInputUnitOptionSetImageButton;

    private int selectedUnitIndex;

    private SportsCalorieObject sportsCalorieObject;
    private int type;
    private int cmsDbId;

    private Button regKcalButton;
    private Button myKcalRegButton;
    private Button addMyExButton;


    private ImageButton gramPrevImageButton;
    private ImageButton gramNextImageButton;
    private ImageButton kcalPrevImageButton;
    private ImageButton kcalNextImageButton;

    private DBDiaryRowObject modifyObject;

    /**
     * Per-tab cache for the sports unit tabs (T, N, S), so switching tabs restores what was typed.
     * An empty unit means use the first data row's SUB_TITLE. A gram or calorie of -1 means not
     * yet set, and the tab falls back to server data.
     */
    private String unitT = "";
    private float gramT = -1;
    private float calorieT = -1;

    private String unitN = "";
    private float gramN = -1;
    private float calorieN = -1;

    private String unitS = "";
    private float gramS = -1;
    private float calorieS = -1;

    private String sportType; //S : second time, T : time, N : set 구분용..

    @Override
    public void onClick(View v) {
        LogUtil.d("v = " + v);

        // Any exception, including a NumberFormatException from an empty or non-numeric field, is
        // logged here. The rest of that click is then skipped, so the fields keep whatever was
        // already written.
        try {
            if (v.equals(unitEditText)) {
                LogUtil.d("unitEditText.isFocusable = " + unitEditText.isFocusable());
                LogUtil.d("unitEditText.isFocusableInTouchMode = " + unitEditText.isFocusableInTouchMode());

                LogUtil.d("isSelfInputCall = " + isSelfInputCall);
                // isModified is true only for a self-input call with no modifyObject. Editing an
                // existing row always takes the else branch, whatever isSelfInputCall is.
                boolean isModified = false;
                if (modifyObject == null) {
                    isModified = isSelfInputCall;
                }
                if (isModified) {
                    if (isSelfInputCall) {
                        // For type 4, a new self-input entry types its unit directly on the
                        // keyboard. Other types pick the unit from the popup.
                        if (type == 4) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 실행할 때 (열기)
                            inputMethodManager.showSoftInput(unitEditText, InputMethodManager.SHOW_IMPLICIT);
                        } else {
                            Intent intent = new Intent(this, CalorieUnitPopupActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    boolean isShowKeypad = false;
                    // Sports always pick the unit from the popup. Food uses the popup only while
                    // the unit field is not focusable, and the keyboard otherwise.
                    if (type >= 4 && type != 8 && type != 9) { //스포츠..
                        Intent intent = new Intent(this, CalorieUnitPopupActivity.class);
                        startActivity(intent);
                    } else {
                        LogUtil.d("selectedUnitIndex = " + selectedUnitIndex);
                        if (!unitEditText.isFocusable()) {
                            Intent intent = new Intent(this, CalorieUnitPopupActivity.class);
                            startActivity(intent);
                        } else {
                            isShowKeypad = true;
                        }
                    }
                    if (isShowKeypad) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 실행할 때 (열기)
                        inputMethodManager.showSoftInput(unitEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    gramEditText.clearFocus();
                    kcalEditText.clearFocus();
                }
                LogUtil.d("unitEditText.isFocusable = " + unitEditText.isFocusable());
                LogUtil.d("unitEditText.isFocusableInTouchMode = " + unitEditText.isFocusableInTouchMode());
            } else if (v.equals(gramPrevImageButton) || v.equals(gramNextImageButton)) {
                // Each press moves the amount by 10. The result is clamped at 0, so it never goes
                // negative.
                int plusMinusValue = v.equals(gramPrevImageButton) ? -10 : 10;
                LogUtil.d("plusMinusValue = " + plusMinusValue);
                float gramNum = Float.parseFloat(gramEditText.getText().toString()) + plusMinusValue;
                if (gramNum < 0) {
                    gramNum = 0;
                }
                LogUtil.d("isSelfInputCall = " + isSelfInputCall);
                LogUtil.d("modifyObject = " + modifyObject);
                if (modifyObject == null && isSelfInputCall) {
                    // Only food types recompute calories here. For sports in this branch, only the
                    // amount text changes.
                    gramEditText.setText(String.valueOf((int) gramNum));

                    // only food types recalculate the calories here
                    if (type < 4 || type == 8 || type == 9) {
                        // Food calories are proportional to amount: FOOD_CAL per FOOD_QUANTITY.
                        // For example, 250 kcal per 100 g stepped to 150 g gives 250 * 150 / 100 =
                        // 375.
                        float kcalNum = Float.parseFloat(foodCalorieObject.getFOOD_CAL()) * gramNum / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY());
                        LogUtil.d("gramNum = " + gramNum);
                        LogUtil.d("kcalNum = " + kcalNum);
                        // The fields show values truncated toward zero by the int cast, while gram
                        // and calorie keep the full float.
                        gramEditText.setText(String.valueOf((int) gramNum));
                        kcalEditText.setText(String.valueOf((int) kcalNum));
                        gram = gramNum;
                        calorie = kcalNum;

                        setFoodCalorieSportMin();
                    }
                } else {
                    // Both branches below compute the same plus or minus 10 step from the text in
                    // the field.
                    if (type >= 4 && type != 8 && type != 9) { //스포츠..
                        float plusGramValue = 0;
                        if (isSelfInputCall && modifyObject != null) {
                            if (!v.equals(gramPrevImageButton)) {
                                plusGramValue = Float.parseFloat(gramEditText.getText().toString()) + 10;
                            } else {
                                plusGramValue = Float.parseFloat(gramEditText.getText().toString()) - 10;
                            }
                        } else {
                            LogUtil.d("sportsCalorieObject = " + sportsCalorieObject);
                            if (!v.equals(gramPrevImageButton)) {
                                plusGramValue = Float.parseFloat(gramEditText.getText().toString()) + 10;
                            } else {
                                plusGramValue = Float.parseFloat(gramEditText.getText().toString()) - 10;
                            }
                        }

                        if (plusGramValue < 0) {
                            plusGramValue = 0;
                        }

                        // Sets always read the first N row. Time and second tabs read the row
                        // chosen by selectedUnitIndex, so that index must be valid for the list of
                        // the current sportType.
                        int sportsUnitIndex = 0;
                        LogUtil.d("sportsUnitIndex = " + sportsUnitIndex);
                        float kcalNum2 = 0;
                        if (isSelfInputCall) {
                            // Self-input scales the previous calorie by the new/old amount ratio.
                            // For example, calorie 100 at gram 30 stepped to 40 gives 100 * 40 /
                            // 30 = 133.3, shown as 133.
                            kcalNum2 = (calorie * plusGramValue) / gram;
                        } else {
                            if (sportType.equalsIgnoreCase("N")) {
                                LogUtil.d("gramEditText.getText().toString() = " + gramEditText.getText().toString());
                                LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
                                // Set calories are count times CAL per set. For example, 20 sets
                                // at CAL 5 gives 100.
                                kcalNum2 = plusGramValue * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
                                LogUtil.d("(" + plusGramValue + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) + ") = " + kcalNum2);
                            } else if (sportType.equalsIgnoreCase("T")) {
                                sportsUnitIndex = selectedUnitIndex;
                                LogUtil.d("gramEditText.getText().toString() = " + gramEditText.getText().toString());
                                LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getTIME_SET_NUM());
                                // Time calories are amount times CAL for the selected row. For
                                // example, 30 at CAL 7.5 gives 225.
                                kcalNum2 = plusGramValue * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getCAL());
                                LogUtil.d("(" + plusGramValue + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getCAL()) + ") = " + kcalNum2);

                            } else if (sportType.equalsIgnoreCase("S")) {
                                sportsUnitIndex = selectedUnitIndex;
                                LogUtil.d("gramEditText.getText().toString() = " + gramEditText.getText().toString());
                                LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getTIME_SET_NUM());
                                kcalNum2 = plusGramValue * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getCAL());
                                LogUtil.d("(" + plusGramValue + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getCAL()) + ") = " + kcalNum2);

                            } else {
                                // A sportType other than N, T or S falls back to the ratio of the
                                // previous calorie to the previous amount.
                                kcalNum2 = (calorie * plusGramValue) / gram;
                                LogUtil.d("(" + plusGramValue + "*" + calorie + ")/" + gram + " = " + kcalNum2);
                            }
                        }

                        float gramNum2 = 0;
                        LogUtil.d("unitNum = " + gramNum2);
                        LogUtil.d("gramNum = " + plusGramValue);
                        LogUtil.d("kcalNum = " + kcalNum2);
                        gram = plusGramValue;
                        calorie = kcalNum2;

                        // Stores the new pair in the cache of the active tab, so switching away
                        // and back restores it. Anything that is not N or T is stored as S.
                        try {
                            if (sportType.equalsIgnoreCase("N")) {
                                gramN = plusGramValue;
                                calorieN = kcalNum2;
                            } else if (sportType.equalsIgnoreCase("T")) {
                                gramT = plusGramValue;
                                calorieT = kcalNum2;
                            } else {
                                gramS = plusGramValue;
                                calorieS = kcalNum2;
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }

                        gramEditText.setText(String.valueOf((int) plusGramValue));
                        kcalEditText.setText(String.valueOf((int) kcalNum2));

                    } else {
                        float kcalNum = Float.parseFloat(foodCalorieObject.getFOOD_CAL()) * gramNum / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY());
                        LogUtil.d("gramNum = " + gramNum);
                        LogUtil.d("kcalNum = " + kcalNum);
                        gramEditText.setText(String.valueOf((int) gramNum));
                        kcalEditText.setText(String.valueOf((int) kcalNum));
                        gram = gramNum;
                        calorie = kcalNum;

                        setFoodCalorieSportMin();
                    }
                }
            } else if (v.equals(kcalPrevImageButton) || v.equals(kcalNextImageButton)) {
                int plusMinusValue = v.equals(kcalPrevImageButton) ? -10 : 10;
                LogUtil.d("plusMinusValue = " + plusMinusValue);


                if (type >= 4 && type != 8 && type != 9) { //스포츠..

                    if (sportType.equalsIgnoreCase("N")) {
                        LogUtil.d("운동 셋트...");

                        LogUtil.d("isSelfInputCall = " + isSelfInputCall);
                        // The set step is one set's calories times the set count of the first N
                        // row. For example, CAL 5 and TIME_SET_NUM 10 give a step of 50 per press,
                        // instead of the fixed 10 used for time.
                        float basicKcal = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
                        float basicUnit = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());

                        // When a self-input entry is being edited, there are no reliable server
                        // values, so the step is fixed at 10 * 1 = 10.
                        if (isSelfInputCall && modifyObject != null) {
                            basicKcal = 10;
                            basicUnit = 1;
                        }
                        LogUtil.d("basicKcal = " + basicKcal);
                        LogUtil.d("basicUnit = " + basicUnit);
                        float basicPlusMinus = basicKcal * basicUnit;
                        if (v.equals(kcalPrevImageButton)) {
                            basicPlusMinus *= -1;
                        }
                        LogUtil.d("basicPlusMinus = " + basicPlusMinus);
                        // The text is trimmed before parsing. An empty field throws and is caught
                        // by the outer handler.
                        float kcal = Float.parseFloat(kcalEditText.getText().toString().trim());
                        float kcalNum = kcal + basicPlusMinus;
                        LogUtil.d("kcalNum = " + kcalNum);
                        if (kcalNum < 0) {
                            kcalNum = 0;
                        }
                        calorie = kcalNum;
                        calorieN = kcalNum;
                        kcalEditText.setText(String.valueOf((int) kcalNum));
                    } else {
                        //운동 시간
                        LogUtil.d("운동 시간...");
                        float kcal = Float.parseFloat(kcalEditText.getText().toString().trim());
                        float kcalNum = kcal + plusMinusValue;
                        if (kcalNum < 0) {
                            kcalNum = 0;
                        }
                        calorie = kcalNum;
                        // Unlike the other checks, this one is case-sensitive: only an exact "T"
                        // updates calorieT, and any other value updates calorieS.
                        if (sportType.equals("T")) {
                            calorieT = kcalNum;
                        } else {
                            calorieS = kcalNum;
                        }
                        kcalEditText.setText(String.valueOf((int) kcalNum));
                    }
                } else {
                    // This compares the exact text "0.001", not a number, so a value written
                    // differently does not block the kcal buttons.
                    if (foodCalorieObject.getFOOD_CAL().equals("0.001")) { //위와 같은 경우에는 카로리 변동을 수행하지 않는다.

                        showAlertZeroKcal();

                    } else {
                        // The food kcal buttons change only the displayed kcal. The gram and
                        // calorie fields are left as they were.
                        float kcalNum = Float.parseFloat(kcalEditText.getText().toString().trim()) + plusMinusValue;
                        if (kcalNum < 0) {
                            kcalNum = 0;
                        }
                        kcalEditText.setText(String.valueOf((int) kcalNum));
                        setFoodCalorieSportMin();
                    }
                }
            } else if (v.equals(regKcalButton)) {
                try {
                    // The tag holds a layout id that picks the action. A missing or non-Integer
                    // tag throws here, and the exception is logged without registering.
                    int id = (int) regKcalButton.getTag();
                    if (BuildConfig.LOGING) {
                        LogUtil.d("regKcalButton::기존에 등록 버튼이다::id = " + id);
                    }
                    switch (id) {
                        case R.id.activity_calorie_register_food_modify_menu_button:
                        case R.id.activity_calorie_register_food_reg_menu_button:
                            // Food entries are uploaded first, and registration runs only in the
                            // upload callback. Sport entries register directly without an upload.
                            netSendSelfInputUpload(
                                    cmsDbId,
                                    titleEditText.getText().toString().trim(),
                                    unitEditText.getText().toString(),
                                    kcalEditText.getText().toString(),
                                    gramEditText.getText().toString(),
                                    protEditText.getText().toString(),
                                    fatEditText.getText().toString(),
                                    carboEditText.getText().toString(),
                                    sugarEditText.getText().toString(),
                                    soltEditText.getText().toString(), callBackReqContentsUpload -> {
                                        onClickRegKcalImageButton(id);
                                    });
                            break;
                        case R.id.activity_calorie_register_sport_modify_menu_button:
                            onClickRegKcalImageButton(id);
                            break;
                        case R.id.activity_calorie_register_sport_reg_menu_button:
                            onClickRegKcalImageButton(id);
                            break;
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }

            } else if (v.equals(myKcalRegButton)) {
                try {
                    // The tag holds a string resource id that selects add or modify. An id
                    // matching neither case does nothing.
                    int id = (int) myKcalRegButton.getTag();
                    if (BuildConfig.LOGING) {
                        LogUtil.d("myKcalRegButton::기존에 등록 버튼이다::id = " + id);
                    }

                    // Sports add and modify run immediately. Food add and modify first upload the
                    // typed values and continue in the callback.
                    if (type >= 4 && type != 8 && type != 9) { //스포츠..
                        switch (id) {
                            case R.string.string_calorie_register_mycal_add:
                                onClickMyKcalRegImageButton();
                                break;
                            case R.string.string_calorie_register_mycal_modify:
                                onClickMyKcalModifyImageButton();
                                break;
                        }
                    } else {
                        switch (id) {
                            case R.string.string_calorie_register_mycal_add:
                                netSendSelfInputUpload(
                                        cmsDbId,
                                        titleEditText.getText().toString().trim(),
                                        unitEditText.getText().toString(),
                                        kcalEditText.getText().toString(),
                                        gramEditText.getText().toString(),
                                        protEditText.getText().toString(),
                                        fatEditText.getText().toString(),
                                        carboEditText.getText().toString(),
                                        sugarEditText.getText().toString(),
                                        soltEditText.getText().toString(), callBackReqContentsUpload -> {
                                            onClickMyKcalRegImageButton();
                                        });
                                break;
                            case R.string.string_calorie_register_mycal_modify:
                                netSendSelfInputUpload(
                                        cmsDbId,
                                        titleEditText.getText().toString().trim(),
                                        unitEditText.getText().toString(),
                                        kcalEditText.getText().toString(),
                                        gramEditText.getText().toString(),
                                        protEditText.getText().toString(),
                                        fatEditText.getText().toString(),
                                        carboEditText.getText().toString(),
                                        sugarEditText.getText().toString(),
                                        soltEditText.getText().toString(), callBackReqContentsUpload -> {
                                            onClickMyKcalModifyImageButton();
                                        });

                                break;
                        }

                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            } else if (v.equals(sportsSelfInputUnitOptionTimeImageButton)) { //시간..
                // The self-input path only relabels the fields and changes the input type. It
                // loads no cached or server values into them.
                if (isSelfInputCall) {
                    sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);

                    gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                    foodNumTitleText.setText(getString(R.string.string_ex_inten));
                    unitEditText.setHint(getString(R.string.string_ex_inten));
                    unitEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    unitEditText.requestFocus();

                    sportType = "T";
                } else {
                    // Without self-input, a tab opens only if the server sent rows for it.
                    // Otherwise a toast is shown and sportType stays unchanged.
                    if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().size() > 0) {
                        // Saves the current unit text into the outgoing tab's cache before the
                        // field is overwritten below. Moving this after the setText calls would
                        // cache the new tab's text instead.
                        saveCurrentUnitEditTextData();

                        sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                        sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                        sportsSelfInputUnitOptionSetImageButton.setSelected(false);

                        gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                        foodNumTitleText.setText(getString(R.string.string_ex_inten));
                        unitEditText.setHint(getString(R.string.string_ex_inten));
                        unitEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                        unitEditText.requestFocus();


                        if (!unitT.equals("")) {
                            unitEditText.setText(unitT);
                        } else {
                            unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getSUB_TITLE());
                        }

                        int minNum = 0;
                        // Cached minutes win over server data. The first row's TIME_SET_NUM is
                        // used only when it is positive, otherwise 0.
                        if (gramT >= 0) {
                            minNum = (int) gramT;
                        } else {
                            if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM()) > 0) {
                                minNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM());
                            }
                        }

                        int calNum = 0;

                        if (calorieT >= 0) {
                            calNum = (int) calorieT;
                        } else {
                            float kcalMin = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL());
                            // The default calorie is CAL times the minutes, applied only when the
                            // product is positive. For example, 7.5 * 30 = 225, while a zero or
                            // negative product leaves 0.
                            if (kcalMin * minNum > 0) {
                                calNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()) * minNum);
                            }
                        }

                        gramEditText.setText(String.format("%d", minNum));
                        kcalEditText.setText(String.format("%d", calNum));
                        gram = minNum;
                        calorie = calNum;

                        // Seeds the cache with the shown values, so a later tab switch restores
                        // these rather than recomputing them from server data.
                        gramT = minNum;
                        calorieT = calNum;

                        sportType = "T";
                    } else {
                        Toast.makeText(this, "준비중 입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (v.equals(sportsSelfInputUnitOptionSetImageButton)) { //셋트...
                if (isSelfInputCall) {
                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                    sportsSelfInputUnitOptionSetImageButton.setSelected(true);

                    gramInfoTextView.setText(getString(R.string.string_ex_count));
                    foodNumTitleText.setText(getString(R.string.string_ex_set));
                    unitEditText.setHint(getString(R.string.string_ex_set));

                    unitEditText.requestFocus();
                    unitEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

                    sportType = "N";
                } else {
                    if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().size() > 0) {
                        saveCurrentUnitEditTextData();

                        sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                        sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                        sportsSelfInputUnitOptionSetImageButton.setSelected(true);

                        gramInfoTextView.setText(getString(R.string.string_ex_count));
                        foodNumTitleText.setText(getString(R.string.string_ex_set));
                        unitEditText.setHint(getString(R.string.string_ex_set));

                        unitEditText.requestFocus();
                        unitEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (!unitN.equals("")) {
                            unitEditText.setText(unitN);
                        } else {
                            unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getSUB_TITLE());
                        }
                        int minNum = 0;
                        // Same fallback order as the time tab: cached sets first, then the first N
                        // row's TIME_SET_NUM when it is positive, else 0.
                        if (gramN >= 0) {
                            minNum = (int) gramN;
                        } else {
                            if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) > 0) {
                                minNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
                            }
                        }

                        int calNum = 0;

                        // The default set calories are CAL per set times the set count. For
                        // example, 5 * 20 = 100.
                        if (calorieN >= 0) {
                            calNum = (int) calorieN;
                        } else {
                            float calNum2 = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
                            if (calNum2 * minNum > 0) {
                                calNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) * minNum);
                            }
                        }

                        gramEditText.setText(String.format("%d", minNum));
                        kcalEditText.setText(String.format("%d", calNum));
                        gram = minNum;
                        calorie = calNum;

                        gramN = minNum;
                        calorieN = calNum;

                        sportType = "N";

                    } else {
                        Toast.makeText(this, "준비중 입니다.", Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (v.equals(sportsSelfInputUnitOptionTimeSecondImageButton)) { //초
                if (isSelfInputCall) {
                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);

                    gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                    foodNumTitleText.setText(getString(R.string.string_ex_inten));
                    unitEditText.setHint(getString(R.string.string_ex_inten));
                    unitEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    unitEditText.requestFocus();
                    sportType = "S";
                } else {
                    if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().size() > 0) {
                        saveCurrentUnitEditTextData();

                        sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                        sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                        sportsSelfInputUnitOptionSetImageButton.setSelected(false);

                        gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                        foodNumTitleText.setText(getString(R.string.string_ex_inten));
                        unitEditText.setHint(getString(R.string.string_ex_inten));

                        unitEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                        unitEditText.requestFocus();

                        if (!unitS.equals("")) {
                            unitEditText.setText(unitS);
                        } else {
                            unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getSUB_TITLE());
                        }

                        int minNum = 0;
                        // Same fallback order for seconds: cached value first, then the first S
                        // row's TIME_SET_NUM when it is positive, else 0.
                        if (gramS >= 0) {
                            minNum = (int) gramS;
                        } else {
                            if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM()) > 0) {
                                minNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM());
                            }
                        }

                        int calNum = 0;

                        // The default seconds calories are CAL times the amount of the first S
                        // row, kept only when the product is positive.
                        if (calorieS >= 0) {
                            calNum = (int) calorieS;
                        } else {
                            float calNum2 = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL());
                            if (calNum2 * minNum > 0) {
                                calNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()) * minNum);
                            }
                        }

                        gramEditText.setText(String.format("%d", minNum));
                        kcalEditText.setText(String.format("%d", calNum));

                        gram = minNum;
                        calorie = calNum;

                        gramS = minNum;
                        calorieS = calNum;

                        sportType = "S";
                    } else {
                        Toast.makeText(this, "준비중 입니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (v.equals(addMyExButton)) {
                // The modify confirmation appears only when the button text is exactly "수정". Any
                // other label registers a new item instead.
                if (addMyExButton.getText().equals("수정")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.message_mysportitem_modified_q));
                    builder.setPositiveButton(getString(R.string.string_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onClickMySportsMenuModifyImageButton();
                                }
                            });
                    builder.setNegativeButton(getString(R.string.string_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    onClickMySportsMenuReqImageButton();
                }
            } else if (v.equals(adAllGoodsTextView)) { //애드..
                Intent intent = new Intent(this, NormalWebViewActivity.class);
                intent.putExtra("INTENT_EXTRA_TOOLBAR_TITLE", foodCalorieObject.getADTITLE());
                // The format arguments must match the placeholder order in
                // url_webview_food_goods_list: id, viewpoint, "A7", then 1.
                intent.putExtra("INTENT_EXTRA_URL", String.format(getString(R.string.url_webview_food_goods_list), cmsDbId, foodCalorieObject.getVIEWPOINT(), "A7", 1));
                startActivity(intent);
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

}
