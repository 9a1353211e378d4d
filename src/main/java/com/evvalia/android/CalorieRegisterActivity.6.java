package com.evvalia.android;

import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.objects.SportsCalorieObject;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;

/**
 * Screen for entering the amount and calories of one food or exercise entry. Unit, gram and kcal
 * fields are recalculated from each other when focus leaves them or the keyboard closes.
 */
public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener
{
    private String sportType;
    private int type; // 4 이상(8, 9 제외)이면 운동 입력

    private SportsCalorieObject sportsCalorieObject;
    private FoodCalorieObject foodCalorieObject;
    private DBDiaryRowObject modifyObject;

    private EditText unitEditText;
    private EditText gramEditText;
    private EditText kcalEditText;

    private LinearLayout buttonLayout;
    private Button regKcalButton, myKcalRegButton;

    private boolean isMyCalorieCall, isSelfInputCall;

    /**
     * Last committed amount and calorie for the current entry. Self-input exercise uses them as
     * the ratio for later edits.
     */
    private float gram = 0, calorie = 0;

    private String unitT = "", unitN = "", unitS = "";
    /**
     * Per sport type ("T", "N", "S"), the last computed amount and calorie. Each stays -1 until a
     * value is computed for that type.
     */
    private float gramT = -1, calorieT = -1, gramN = -1, calorieN = -1, gramS = -1, calorieS = -1;

    private int selectedUnitIndex; // 선택된 단위 리스트의 index 번호
    private boolean isFoodNoneGramValue; // g 값이 없는 음식인지 여부

    /**
     * 운동일때 운동 단위가 여러개 있을때 나오는 리스트의 인덱스 번호를 전달함
     * */
    public void setSelectedSportUnitIndex(int selectedUnitIndex)
    {
        // Any exception, including a parse failure, is logged and swallowed, leaving the fields as
        // they were.
        try
        {
            LogUtil.d("selectedSportUnitIndex = "+selectedUnitIndex);

            this.selectedUnitIndex = selectedUnitIndex;

            // The unit field acts as a list picker and is not typed into. Only the "yourself"
            // choice below makes it editable again.
            unitEditText.setFocusable(false);

            if(sportType.equalsIgnoreCase("T"))
            {
                unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getSUB_TITLE());

                unitT = sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getSUB_TITLE();

                // For "T" and "S" the calorie is the selected sub-unit's CAL times the number
                // already in the gram field. For example, CAL 4 and a field value of 30 give 120.
                // An empty or non-numeric gram field throws here, so nothing below runs and every
                // field keeps its old value.
                float unitNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getCAL());
                float gramNum = Float.parseFloat(gramEditText.getText().toString().trim());
                float kcalNum = unitNum * gramNum;

                LogUtil.d("unitNum = "+unitNum);
                LogUtil.d("gramNum = "+gramNum);
                LogUtil.d("kcalNum = "+kcalNum);

                kcalEditText.setText(String.valueOf((int)kcalNum));

                gram = gramNum;
                calorie = kcalNum;

                gramT = gramNum;
                calorieT = kcalNum;
            }
            else if(sportType.equalsIgnoreCase("S"))
            {
                unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedUnitIndex).getSUB_TITLE());

                unitS = sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedUnitIndex).getSUB_TITLE();

                float unitNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedUnitIndex).getCAL());
                float gramNum = Float.parseFloat(gramEditText.getText().toString().trim());
                float kcalNum = unitNum * gramNum;

                LogUtil.d("unitNum = "+unitNum);
                LogUtil.d("gramNum = "+gramNum);
                LogUtil.d("kcalNum = "+kcalNum);

                kcalEditText.setText(String.valueOf((int)kcalNum));

                gram = gramNum;
                calorie = kcalNum;

                gramS = gramNum;
                calorieS = kcalNum;
            }
            else
            {
                final String selectedSportUnit = CalorieUnitPopupActivity.SPORTS_SET_ARRAYLIST.get(selectedUnitIndex);
                unitEditText.setText(selectedSportUnit);

                if(selectedSportUnit.equals(getString(com.velviza.calorie160105.R.string.string_yourself)) == true)
                {
                    unitEditText.setText("");// 자신입력 선택시

                    // The unit field is made focusable and the keyboard is requested after a 350
                    // ms delay, not immediately. This is the only path in this method that turns
                    // focus back on for the unit field.
                    unitEditText.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            unitEditText.setFocusable(true);
                            unitEditText.setFocusableInTouchMode(true);
                            unitEditText.requestFocus();

                            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(unitEditText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 350);
                }
                else
                {
                    unitN = unitEditText.getText().toString();

                    float basicCal = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());

                    // For "N" only entry 0 of EXEERCISE_DATA_N is read, and the list index becomes
                    // a multiplier. With TIME_SET_NUM 10 and index 3, gramNum is 30; with CAL 5,
                    // kcalNum is 150. Index 0 always gives 0.
                    float gramNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) * selectedUnitIndex;
                    float kcalNum = basicCal * gramNum;

                    LogUtil.d("sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(selectedSportUnitIndex).getCAL() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
                    LogUtil.d("sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(selectedSportUnitIndex).getTIME_SET_NUM() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());

                    LogUtil.d("basicCal = "+basicCal);
                    LogUtil.d("gramNum = "+gramNum);
                    LogUtil.d("kcalNum = "+kcalNum);

                    gramEditText.setText(String.valueOf((int)gramNum));
                    kcalEditText.setText(String.valueOf((int)kcalNum));

                    gram = gramNum;
                    calorie = kcalNum;

                    gramN = gramNum;
                    calorieN = kcalNum;
                }
            }
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Any exception, including a failed parse, is logged and swallowed. The fields keep
        // whatever has been written up to that point.
        try
        {
            LogUtil.d("v = "+v +", hasFocus = "+hasFocus);

            if(v.equals(unitEditText) == true)
            {
                LogUtil.d("unitEditText.isClickable = "+unitEditText.isClickable());
                LogUtil.d("unitEditText.isFocusable = "+unitEditText.isFocusable());
                LogUtil.d("unitEditText.isFocusableInTouchMode = "+unitEditText.isFocusableInTouchMode());

                if(hasFocus == false)
                {
                    // An empty unit field becomes "0", so the parses below read 0 and do not
                    // throw. Disabled fields are left empty.
                    if(unitEditText.getText().toString().trim().equals("") == true && unitEditText.isEnabled() == true)
                    {
                        unitEditText.setText("0");
                    }

                    // type below 4, or equal to 8 or 9, means food. Every other type is exercise
                    // input.
                    if(type < 4 || type == 8 || type == 9)
                    {
                        LogUtil.d("CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get("+selectedUnitIndex+") = "+CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(selectedUnitIndex));

                        if(CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(selectedUnitIndex).equals(getString(com.velviza.calorie160105.R.string.string_yourself)) == true)
                        {
                            if(isFoodNoneGramValue == false)
                            {
                                float unitNum = Float.parseFloat(unitEditText.getText().toString().trim());
                                // Gram and calorie scale by the entered units over FOOD_UNIT_NUM.
                                // With FOOD_QUANTITY 200, FOOD_UNIT_NUM 1, FOOD_CAL 300 and 1.5
                                // entered, gramNum is 300 and kcalNum is 450.
                                float gramNum = Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY()) * (unitNum / Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM()));
                                float kcalNum = Float.parseFloat(foodCalorieObject.getFOOD_CAL()) * (unitNum / Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM()));

                                LogUtil.d("foodCalorieObject.getFOOD_QUANTITY() = "+foodCalorieObject.getFOOD_QUANTITY());
                                LogUtil.d("foodCalorieObject.getFOOD_CAL() = "+foodCalorieObject.getFOOD_CAL());

                                LogUtil.d("unitNum = "+unitNum);
                                LogUtil.d("gramNum = "+gramNum);
                                LogUtil.d("kcalNum = "+kcalNum);

                                unitEditText.setText(setUnitTextChanger(unitNum));
                                gramEditText.setText(String.valueOf((int)gramNum));

                                // A FOOD_CAL of exactly the string "0.001" is always shown as 0
                                // kcal, whatever the computed value.
                                if(foodCalorieObject.getFOOD_CAL().equals("0.001") == true)
                                {
                                    kcalEditText.setText("0");
                                }
                                else
                                {
                                    kcalEditText.setText(String.valueOf((int)kcalNum));
                                }

                                gram = gramNum;
                                calorie = kcalNum;
                            }
                            else
                            {
                                float unitNum = Float.parseFloat(unitEditText.getText().toString().trim());
                                // Foods without a gram value multiply FOOD_CAL by the unit count
                                // directly. The gram field is then cleared and gram is stored as
                                // 0.
                                float kcalNum = Float.parseFloat(foodCalorieObject.getFOOD_CAL()) * unitNum;

                                LogUtil.d("foodCalorieObject.getFOOD_QUANTITY() = "+foodCalorieObject.getFOOD_QUANTITY());
                                LogUtil.d("foodCalorieObject.getFOOD_CAL() = "+foodCalorieObject.getFOOD_CAL());

                                LogUtil.d("unitNum = "+unitNum);
                                LogUtil.d("kcalNum = "+kcalNum);

                                unitEditText.setText(setUnitTextChanger(unitNum));
                                gramEditText.setText("");

                                if(foodCalorieObject.getFOOD_CAL().equals("0.001") == true)
                                {
                                    kcalEditText.setText("0");
                                }
                                else
                                {
                                    kcalEditText.setText(String.valueOf((int)kcalNum));
                                }

                                gram = 0;
                                calorie = kcalNum;
                            }

                            // 분/인분 변경
                            setFoodCalorieSportMin();
                        }
                    }
                    else if(sportsCalorieObject != null)
                    {
                        if(sportsCalorieObject.getDATA().get(0).getDEFAULT_TYPE().equalsIgnoreCase("N") == true)
                        {
                            unitN = unitEditText.getText().toString();

                            float unitNum = Float.parseFloat(unitEditText.getText().toString().trim());
                            float basicCal = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());

                            // gramNum is TIME_SET_NUM times the entered units, and kcalNum is CAL
                            // times gramNum. With TIME_SET_NUM 10, 2 entered and CAL 5, that gives
                            // 20 and 100.
                            float gramNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) * unitNum;
                            float kcalNum = basicCal * gramNum;

                            LogUtil.d("modifyObject = "+modifyObject +", isSelfInputCall = "+isSelfInputCall +", gramEditText.isEnabled() = "+gramEditText.isEnabled());

                            // When a saved row is being edited from self input, the entry is
                            // rescaled by units / TIME_SET_NUM instead. With 20 entered and
                            // TIME_SET_NUM 10, basicNum is 2. The calorie becomes CAL × 2, and the
                            // previous gram value is doubled.
                            if(modifyObject != null && isSelfInputCall == true)
                            {
                                float basicNum = unitNum / Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());

                                LogUtil.d("basicNum = "+basicNum);

                                kcalNum = basicCal * basicNum;

                                if(gramEditText.isEnabled() == true)
                                {
                                    gramNum = gram * basicNum;
                                }
                            }

                            LogUtil.d("sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
                            LogUtil.d("sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());

                            LogUtil.d("unitNum = "+unitNum);
                            LogUtil.d("basicCal = "+basicCal);
                            LogUtil.d("gramNum = "+gramNum);
                            LogUtil.d("kcalNum = "+kcalNum);

                            if(gramEditText.isEnabled() == true)
                            {
                                gramEditText.setText(String.valueOf((int)gramNum));
                            }
                            else
                            {
                                gramEditText.setText("");
                            }

                            kcalEditText.setText(String.valueOf((int)kcalNum));

                            gram = gramNum;
                            calorie = kcalNum;

                            gramN = gram;
                            calorieN = calorie;
                        }
                    }
                }
            }
            else if(v.equals(gramEditText) == true && hasFocus == false || v.equals(kcalEditText) == true && hasFocus == false)// Focus 가 떠난 경우(clear 된) 그람에 따른 칼로리 수정
            {
                if(v.equals(kcalEditText) == true)
                {
                    if(foodCalorieObject != null && foodCalorieObject.getFOOD_CAL().equals("0.001") == true)
                    {
                        // Calorie editing is refused for foods whose FOOD_CAL is "0.001", and
                        // nothing below is recalculated.
                        showAlertZeroKcal();
                        return;
                    }

                    float kcalNum = 0;

                    try
                    {
                        // Unparsable text counts as 0 kcal. The field shows the truncated int, but
                        // calorie keeps the full float.
                        kcalNum = Float.parseFloat(kcalEditText.getText().toString());
                    }
                    catch(Throwable t){}

                    kcalEditText.setText(String.valueOf((int)kcalNum));

                    calorie = kcalNum;

                    // The calorie is stored in the slot for the current sport type, so switching
                    // types keeps each type's last value.
                    if(type < 4 || type == 8 || type == 9)
                    {
                        setFoodCalorieSportMin();
                    }
                    else
                    {
                        if(sportType.equals("T") == true)
                        {
                            calorieT = kcalNum;
                        }
                        else if(sportType.equals("N") == true)
                        {
                            calorieN = kcalNum;
                        }
                        else
                        {
                            calorieS = kcalNum;
                        }
                    }
                }
                else
                {
                    float gramNum = 0;

                    try
                    {
                        // If parsing fails, the field is reset to "0" and gramNum stays 0.
                        gramNum = Float.parseFloat(gramEditText.getText().toString());
                    }
                    catch(Throwable t)
                    {
                        gramEditText.setText("0");
                    }

                    if(type < 4 || type == 8 || type == 9)
                    {
                        float kcalNum = 0;

                        // Food calories are proportional to grams: FOOD_CAL per FOOD_QUANTITY.
                        // With 300 kcal per 200 g, entering 150 gives 225.
                        kcalNum = (Float.parseFloat(foodCalorieObject.getFOOD_CAL()) * gramNum) / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY());

                        LogUtil.d("gramNum = "+gramNum);
                        LogUtil.d("kcalNum = "+kcalNum);

                        gramEditText.setText(String.valueOf((int)gramNum));
                        kcalEditText.setText(String.valueOf((int)kcalNum));

                        gram = gramNum;
                        calorie = kcalNum;

                        // 분/인분 변경
                        setFoodCalorieSportMin();
                    }
                    else
                    {
                        float kcalNum = 0;

                        // Self-entered exercise has no table rate, so the new calorie scales the
                        // previous calorie by new/previous gram. With 200 kcal for 40 and 60
                        // entered, the result is 300. This depends on gram and calorie holding the
                        // last computed pair.
                        if(isSelfInputCall == true)
                        {
                            kcalNum = (calorie * gramNum) / gram;
                        }
                        else if(sportType.equalsIgnoreCase("N") == true)
                        {
                            LogUtil.d("gramEditText.getText().toString() = "+gramEditText.getText().toString());
                            LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());

                            // For "N" the rate is entry 0's CAL per unit typed in the gram field.
                            kcalNum = ((Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL())) * gramNum);

                            LogUtil.d("("+gramNum+"*"+Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL())+") = "+kcalNum);
                        }
                        else if(sportType.equalsIgnoreCase("T") == true)
                        {
                            int selectedUnitIndex = this.selectedUnitIndex;

                            LogUtil.d("gramEditText.getText().toString() = "+gramEditText.getText().toString());
                            LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getTIME_SET_NUM());

                            // For "T" and "S" the rate comes from the sub-unit chosen in
                            // setSelectedSportUnitIndex, so that index must still be valid for the
                            // current list.
                            kcalNum = ((Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getCAL())) * gramNum);

                            LogUtil.d("("+gramNum+"*"+Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getCAL())+") = "+kcalNum);
                        }
                        else if(sportType.equalsIgnoreCase("S") == true)
                        {
                            int selectedUnitIndex = this.selectedUnitIndex;

                            LogUtil.d("gramEditText.getText().toString() = "+gramEditText.getText().toString());
                            LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedUnitIndex).getTIME_SET_NUM());

                            kcalNum = ((Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedUnitIndex).getCAL())) * gramNum);

                            LogUtil.d("("+gramNum+"*"+Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedUnitIndex).getCAL())+") = "+kcalNum);
                        }
                        else
                        {
                            kcalNum = (calorie * gramNum) / gram;

                            LogUtil.d("("+gramNum+"*"+calorie+")/"+gram+" = "+kcalNum);
                        }

                        float unitNum = 0;

                        LogUtil.d("unitNum = "+unitNum);
                        LogUtil.d("gramNum = "+gramNum);
                        LogUtil.d("kcalNum = "+gramNum);

                        // The fields show truncated ints, while gram and calorie keep the float
                        // values used by later proportional updates.
                        gramEditText.setText(String.valueOf((int)gramNum));
                        kcalEditText.setText(String.valueOf((int)kcalNum));

                        gram = gramNum;
                        calorie = kcalNum;

                        if(sportType.equals("T") == true)
                        {
                            gramT = gramNum;
                            calorieT = kcalNum;
                        }
                        else if(sportType.equals("N") == true)
                        {
                            gramN = gramNum;
                            calorieN = kcalNum;
                        }
                        else
                        {
                            gramS = gramNum;
                            calorieS = kcalNum;
                        }
                    }
                }
            }
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }
    }

    @Override
    public void onVirtualKeyboardEvent(boolean isShow)
    {
        try
        {
            LogUtil.d("isShow = "+isShow);

            if(isShow == false)
            {
                // Hiding the keyboard clears focus from all three fields. That triggers
                // onFocusChange, which commits and recalculates the typed value.
                if(unitEditText.isFocused() == true)
                {
                    // The unit field goes back to picker mode unless this is a self-input entry
                    // that is not a my-calorie call. In that one case it stays typeable.
                    if(isSelfInputCall == false)
                    {
                        unitEditText.setFocusable(false);
                    }
                    else if(isSelfInputCall == true && isMyCalorieCall == true)
                    {
                        unitEditText.setFocusable(false);
                    }

                    unitEditText.clearFocus();
                }

                if(gramEditText.isFocused() == true)
                {
                    gramEditText.clearFocus();
                }

                if(kcalEditText.isFocused() == true)
                {
                    kcalEditText.clearFocus();
                }

                regKcalButton.setVisibility(View.VISIBLE);

                // The my-calorie register button appears only for a new entry, never while a saved
                // row is being edited.
                if(modifyObject == null)
                {
                    myKcalRegButton.setVisibility(View.VISIBLE);
                }

                buttonLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                // 커서 맨 뒤로~
                if(gramEditText.isFocused() == true)
                {
                    // Moves the cursor to the end of the focused field while the keyboard is up.
                    // The buttons are hidden at the same time and come back only when the keyboard
                    // closes.
                    Selection.setSelection(gramEditText.getText(), gramEditText.getText().toString().length());
                }
                else if(kcalEditText.isFocused() == true)
                {
                    Selection.setSelection(kcalEditText.getText(), kcalEditText.getText().toString().length());
                }

                buttonLayout.setVisibility(View.GONE);
            }
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }
    }
}
