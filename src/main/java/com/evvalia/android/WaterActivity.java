/*
 * Runs a daily water-intake screen with a goal in millilitres, a glass size, and a grid of
 * glasses, where filled glasses are drunk and empty ones make up what is left of the goal.
 * onCreate takes the goal from profile weight or from the last stored goal, loads the day's stored
 * row and builds the grid. Changes to the goal field, the glass-size field, the unit popup
 * callback and the keyboard closing all lead to setDayEatWaterAndGridView, which rebuilds the
 * grid. dayGoalMl and arrayList are the shared state, and a dayGoalMl of -1 marks a missing weight
 * and blocks editing. Leaving through back writes the drunk glasses, glass size and goal to the
 * database for that date.
 */
package com.evvalia.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.WaterGridAdapter;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.WaterGlassObject;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.StringUtils;
import com.evvalia.android.utils.VirtualKeyboardLayout;
import com.free.app.diet.object.ProfileObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Handles grid taps, glass-size clicks, goal-field focus and on-screen keyboard visibility; each
 * of these either toggles one glass or rebuilds the whole grid.
 */
public class WaterActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
                                    View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener {
    /**
     * Extra key for the DateObject of the day being edited; its year-month picks the DBManager and
     * its hyphen date selects and tags the stored row.
     */
    public static final String INTENT_EXTRA_CURRENT_DATE_OBJECT = "INTENT_EXTRA_CURRENT_DATE_OBJECT";

    private WaterGridAdapter adapter;
    /**
     * Backing list of the grid, with filled glasses first and empty ones after; it is cleared and
     * refilled in place and never replaced, because the adapter was built around this exact
     * instance.
     */
    private ArrayList<WaterGlassObject> arrayList;

    private DateObject intentDateObject;
    /**
     * Daily goal in millilitres; -1 means no profile weight was found, and the click, focus and
     * grid handlers check for that before acting.
     */
    private int dayGoalMl;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so code
     * outside this class can reach it while it exists.
     */
    public static WaterActivity instance;

    private Toolbar toolbar;

    private EditText mlDesc1EditText;
    private TextView mlDesc2TextView;
    private TextView mlDesc3TextView;
    /**
     * Glass-size field; it starts non-focusable so a tap opens the unit popup instead of the
     * keyboard, and it becomes typeable only when the popup picks the string_yourself option.
     */
    private EditText unitEditText;
    private GridView gridView;
    /**
     * Set when the glass size came from an earlier day rather than from today's row; when nothing
     * is drunk, onBackPressed then skips the write.
     */
    private boolean unitTextDefaulted = false;

    /**
     * Groups thousands with commas, so 2310 formats as 2,310 in the goal field.
     */
    private DecimalFormat df = new DecimalFormat("###,###");
    /**
     * Last text the goal watcher wrote; comparing against it stops the watcher's own setText from
     * starting another reformat.
     */
    private String result = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        try {
            // The layout is wrapped in VirtualKeyboardLayout, which reports the keyboard showing
            // and hiding through onVirtualKeyboardEvent.
            VirtualKeyboardLayout keyboardLayout = new VirtualKeyboardLayout(this, R.layout.activity_water);
            setContentView(keyboardLayout);

            toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) { onBackPressed(); }
            });
            getSupportActionBar().setTitle(getString(R.string.string_title_eat_water));

            unitEditText = findViewById(R.id.activity_water_ml_input_edittext);
            mlDesc1EditText = findViewById(R.id.activity_water_ml_desc_1_edittext);
            mlDesc2TextView = findViewById(R.id.activity_water_ml_desc_2_textview);
            mlDesc3TextView = findViewById(R.id.activity_water_ml_desc_3_textview);

            gridView = findViewById(R.id.activity_water_gridview);

            unitEditText.setOnClickListener(this);
            unitEditText.setOnFocusChangeListener(this);
            // Not focusable, so a click reaches onClick and opens the popup rather than raising
            // the keyboard.
            unitEditText.setFocusable(false);
            unitEditText.setClickable(true);
            unitEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    LogUtil.d("unitEditText onEditorAction - actionId: " + actionId);

                    // 기기 자판의 다음 버튼 setImeOptions(EditorInfo.IME_ACTION_NEXT)
                    // 기기 자판의 완료 버튼 setImeOptions(EditorInfo.IME_ACTION_DONE)
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                            || actionId == EditorInfo.IME_NULL ||
                            (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))
                    ) {
                        LogUtil.d("unitEditText done button pressed");
                        // Done, next, a null action or an Enter key all end manual size entry:
                        // focus is dropped and the keyboard hidden before the grid is rebuilt with
                        // the new size.
                        unitEditText.clearFocus();

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(unitEditText.getWindowToken(),0);

                        setDayEatWaterAndGridView();

                        return true;
                    }

                    return false;
                }
            });

            mlDesc1EditText.setOnClickListener(this);
            mlDesc1EditText.setOnFocusChangeListener(this);
            mlDesc1EditText.setClickable(true);
            // Ends goal editing on done, next or Enter; clearing focus fires onFocusChange, which
            // rebuilds the grid from the new goal.
            mlDesc1EditText.setOnEditorActionListener((v, actionId, event) -> {
                // 기기 자판의 다음 버튼 setImeOptions(EditorInfo.IME_ACTION_NEXT)
                // 기기 자판의 완료 버튼 setImeOptions(EditorInfo.IME_ACTION_DONE)
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                )) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    return true;
                }
                return false;
            });

            mlDesc1EditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reformats typed digits with grouping, so 2310 becomes 2,310 with the cursor
                    // at the end; the setText here re-enters this method, and the equality with
                    // result ends that loop.
                    if (!s.toString().equals("") && !s.toString().equals(result)) {
                        int intNum = Integer.parseInt(s.toString().replaceAll(",", ""));

                        result = df.format(intNum);
                        mlDesc1EditText.setText(result);
                        mlDesc1EditText.setSelection(result.length());

                    } else if(s.toString().equals("")) {
                        // An emptied field falls back to the weight-based goal of 33 ml per
                        // kilogram, so a weight of 70 gives 2310; the value is written straight
                        // back, so the field does not stay empty while a weight exists.
                        try {
                            ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
                            String w = profileObject.getWeight();
                            LogUtil.d("w = " + w);
                            if (w != null && w.length() > 0) {
                                float weight = Float.parseFloat(w);
                                dayGoalMl = (int)(weight * 0.033 * 1000.0);
                                LogUtil.d("weight = " + weight);
                                LogUtil.d("dayGoalMl = " + dayGoalMl);
                                mlDesc1EditText.setHint(StringUtils.getDecimalFormat(dayGoalMl));
                                mlDesc1EditText.setText(StringUtils.getDecimalFormat(dayGoalMl));
                                setDayDefaultWaterMl(dayGoalMl);
                            }
                        } catch (Throwable e) {
                            LogUtil.e(e);
                        }
                    }
                }
                @Override public void afterTextChanged(Editable s) {
                    // Repeats the weight fallback once the edit settles and also selects the
                    // refilled text, so the next keystroke replaces it.
                    if (s.toString().equals("")) {
                        try {
                            ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
                            String w = profileObject.getWeight();

                            LogUtil.d("w = " + w);
                            if (w != null && w.length() > 0) {
                                float weight = Float.parseFloat(w);
                                dayGoalMl = (int) (weight * 0.033 * 1000.0);
                                LogUtil.d("weight = " + weight);
                                LogUtil.d("dayGoalMl = " + dayGoalMl);
                                mlDesc1EditText.setHint(StringUtils.getDecimalFormat(dayGoalMl));
                                mlDesc1EditText.setText(StringUtils.getDecimalFormat(dayGoalMl));
                                setDayDefaultWaterMl(dayGoalMl);
                                mlDesc1EditText.selectAll();
                            }
                        } catch (Throwable e) {
                            LogUtil.e(e);
                        }
                    } else {
                        // For any non-empty text the goal follows what was typed, with commas
                        // removed; the grid is not recalculated until focus leaves or the keyboard
                        // closes.
                        dayGoalMl = Integer.parseInt(s.toString().replaceAll(",", ""));
                    }
                }
            });

            // Because the adapter holds this list, later changes go through arrayList followed by
            // notifyDataSetChanged.
            arrayList = new ArrayList<>();
            adapter = new WaterGridAdapter(this, arrayList);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);

            // Date of the day shown; it decides which monthly database is opened and which row is
            // read and written.
            intentDateObject = (DateObject) getIntent().getSerializableExtra(INTENT_EXTRA_CURRENT_DATE_OBJECT);
            LogUtil.d("intentDateObject = " + intentDateObject.toString());

            try {
                ProfileObject profileObject = ProfileObject.getProfileObjectFileRead();
                String w = profileObject.getWeight();
                LogUtil.d("w = " + w);
                // Weight from the profile file sets the default goal and the default-amount label;
                // without it the goal stays -1 and a dialog asks for profile data.
                if (w != null && w.length() > 0) {
                    float weight = Float.parseFloat(w);
                    dayGoalMl = (int)(weight * 0.033 * 1000.0);
                    LogUtil.d("weight = " + weight);
                    LogUtil.d("dayGoalMl = " + dayGoalMl);
                    mlDesc1EditText.setHint(StringUtils.getDecimalFormat(dayGoalMl));
                    setDayDefaultWaterMl(dayGoalMl);
                } else {
                    dayGoalMl = -1;
                    DialogUtils.simpleDialog(WaterActivity.this, getString(R.string.profile_data_not_exits));
                }

                LogUtil.d("intentDateObject.getYearMonth() = " + intentDateObject.getYearMonth());
                LogUtil.d("intentDateObject.getDateHynhenFormat() = " + intentDateObject.getDateHynhenFormat());
                // Rows of kind 7 hold water data for a date: regName is a comma list of drunk
                // glass amounts, regCalorie the glass size and regUnit the goal, as onBackPressed
                // writes them.
                DBManager dbManager = new DBManager(WaterActivity.this, intentDateObject.getYearMonth());
                ArrayList<DBDiaryRowObject> dbArray = dbManager.selectDailyRow(intentDateObject.getDateHynhenFormat(), 7);
                // Index 0 of this list is read as a stored goal and index 1 as the date that goal
                // was registered.
                ArrayList<String> lastDiaryWaterDataArray = dbManager.getLastDiaryWaterData(intentDateObject.getYearMonth(), intentDateObject.getDateHynhenFormat());
                ArrayList<String> lastDiaryWaterEatDataArray = dbManager.getLastDiaryWaterEatData(intentDateObject.getYearMonth(), intentDateObject.getDateHynhenFormat());

                int arraySize = lastDiaryWaterDataArray.size();
                if (arraySize > 0) {
                    String dayGoal = lastDiaryWaterDataArray.get(0);
                    String dayReg = lastDiaryWaterDataArray.get(1);
                    // A stored goal replaces the weight-based one; it fills the field as text only
                    // when it belongs to this same date, and otherwise shows only as a hint.
                    if (!"".equals(dayGoal)) {
                        mlDesc1EditText.setHint(StringUtils.getDecimalFormat(Integer.parseInt(dayGoal)));
                        dayGoalMl = Integer.parseInt(dayGoal);
                        if (dayReg.trim().equals(intentDateObject.getDateHynhenFormat())) {
                            mlDesc1EditText.setText(StringUtils.getDecimalFormat(Integer.parseInt(dayGoal)));
                        }
                    }
                }
                dbManager.close();

                LogUtil.d("dbArray = " + dbArray);
                int saveMlSum = 0;
                // A row exists for this day, so its glasses come back as filled, its glass size
                // fills the unit field, and empty glasses are added for what is left of the goal.
                if (dbArray.size() > 0) {
                    String dbMls = dbArray.get(0).getRegName();
                    int dbUnit = (int) dbArray.get(0).getRegCalorie();

                    LogUtil.d("dbMls = " + dbMls);
                    LogUtil.d("dbUnit = " + dbUnit);

                    unitEditText.setText(String.valueOf(dbUnit));

                    if (dbMls != null && dbMls.length() > 0) {
                        String[] mlArray = dbMls.split(",");
                        WaterGlassObject waterGlassObject;
                        for (int i = 0; i < mlArray.length; i++) {
                            waterGlassObject = new WaterGlassObject();
                            waterGlassObject.setMl(mlArray[i]);
                            waterGlassObject.setOnOff(true);
                            arrayList.add(waterGlassObject);

                            // trim lets stored entries with spaces around them still parse.
                            saveMlSum += Integer.parseInt(mlArray[i].trim());
                        }
                    }

                    setDayWaterMl(saveMlSum);

                    // 남은 목표량을 한 잔 용량으로 나눠 빈 잔을 채움
                    int dayRemainMl = dayGoalMl - saveMlSum;
                    LogUtil.d("dayRemainMl = " + dayRemainMl);
                    // Empty glasses cover the remaining goal: 2310 left with a 250 ml size gives 9
                    // glasses of 250 plus one of 60; if the day already meets the goal, none are
                    // added.
                    if (dayRemainMl > 0) {
                        int quotient = dayRemainMl / dbUnit;
                        int remainder = dayRemainMl % dbUnit;
                        LogUtil.d("quotient = " + quotient);
                        LogUtil.d("remainder = " + remainder);

                        WaterGlassObject waterGlassObject;
                        for (int i = 0; i < quotient; i++) {
                            waterGlassObject = new WaterGlassObject();
                            waterGlassObject.setMl(String.valueOf(dbUnit));
                            waterGlassObject.setOnOff(false);
                            arrayList.add(waterGlassObject);
                        }

                        if (remainder > 0) {
                            waterGlassObject = new WaterGlassObject();
                            waterGlassObject.setMl(String.valueOf(remainder));
                            waterGlassObject.setOnOff(false);
                            arrayList.add(waterGlassObject);
                        }
                    }
                } else {
                    // With no row for this day, the glass size comes from the last stored water
                    // entry and the whole goal is laid out as empty glasses; unitTextDefaulted
                    // marks that size as borrowed.
                    if (lastDiaryWaterEatDataArray.size() > 0 && !"".equals(lastDiaryWaterEatDataArray.get(0))) {
                        String ml = lastDiaryWaterEatDataArray.get(0);
                        if (!"".equals(ml)) {
                            unitEditText.setText(String.valueOf("" + (int)Float.parseFloat(ml)));
                            unitTextDefaulted = true;
                        }

                        int dbUnit = (int)Float.parseFloat(ml);
                        // Nothing is drunk yet, so the full goal is the remainder; with a goal of
                        // -1 this is skipped and the grid stays empty.
                        int dayRemainMl = dayGoalMl;
                        LogUtil.d("dayRemainMl = " + dayRemainMl);
                        if (dayRemainMl > 0) {
                            int quotient = dayRemainMl / dbUnit;
                            int remainder = dayRemainMl % dbUnit;
                            LogUtil.d("quotient = " + quotient);
                            LogUtil.d("remainder = " + remainder);

                            WaterGlassObject waterGlassObject;
                            for (int i = 0; i < quotient; i++) {
                                waterGlassObject = new WaterGlassObject();
                                waterGlassObject.setMl(String.valueOf(dbUnit));
                                waterGlassObject.setOnOff(false);
                                arrayList.add(waterGlassObject);
                            }

                            if (remainder > 0) {
                                waterGlassObject = new WaterGlassObject();
                                waterGlassObject.setMl(String.valueOf(remainder));
                                waterGlassObject.setOnOff(false);
                                arrayList.add(waterGlassObject);
                            }
                        }
                    } else {
                        // With neither a row nor an earlier size, the grid stays empty and the
                        // drunk total shows 0.
                        mlDesc2TextView.setText("0");
                    }
                }

                // One refresh after all glasses are added.
                adapter.notifyDataSetChanged();
            } catch (Throwable e) {
                LogUtil.e(e);
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }

        // Runs after both catches, so the window setup happens even if loading failed.
        bottomNavigationSetting();
    }
    /**
     * Pads the root layout's bottom by the system-bar inset so content clears the navigation bar.
     * It then makes the navigation bar white and, on API 26 and later, sets dark icons for both
     * bars.
     */
    private void bottomNavigationSetting() {
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bars.bottom);
            return insets;
        });

        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        if (Build.VERSION.SDK_INT >= 26) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onVirtualKeyboardEvent(boolean isShow) {
        // The keyboard closing counts as finishing an edit, so the grid is rebuilt from the
        // current size and goal.
        if (!isShow) {
            setDayEatWaterAndGridView();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle so it does not point at a destroyed activity.
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The save below still runs after this call, because finishing does not interrupt the
        // method.
        super.onBackPressed();

        // Commas are stripped so the formatted texts parse as plain numbers.
        String unit = unitEditText.getText().toString().replaceAll(",", "").trim();
        String goalMl = mlDesc1EditText.getText().toString().replaceAll(",", "").trim();
        String dayWaterMl = mlDesc2TextView.getText().toString().replaceAll(",", "").trim();
        LogUtil.d("unitText = " + unit);
        LogUtil.d("dayWaterMl = " + dayWaterMl);
        if (unit.length() > 0) {
            // A borrowed glass size with nothing drunk is not saved, so opening and leaving an
            // untouched day writes nothing.
            if (unitTextDefaulted == true && dayWaterMl.equals("0")) {
                LogUtil.d("\uae30\ubcf8 \uc12d\ucde8\ub7c9\uc774 true\uc774\uace0 \uba39\uc740\ubb3c\uc774 \uc5c6\uc744\ub54c\ub294 \uc785\ub825\uc548\ud568 DB ");
            } else {
                String mls = "";
                // Only filled glasses are stored, joined with commas and with the trailing comma
                // dropped, so two 250 glasses become 250,250; with none filled the list is empty.
                for (WaterGlassObject data : arrayList) {
                    if (data.isOnOff()) {
                        mls += data.getMl() + ",";
                    }
                }

                mls = mls.trim();
                LogUtil.d("mls = " + mls);
                if (mls.endsWith(",")) {
                    mls = mls.substring(0, mls.length() - 1);
                }
                LogUtil.d("substring mls = " + mls);

                DBDiaryRowObject rowObject = new DBDiaryRowObject();
                rowObject.setRegName(mls);
                // The glass size goes in regCalorie and the kind is 7, matching how onCreate reads
                // the row back.
                rowObject.setRegCalorie(Float.parseFloat(unit));
                rowObject.setRegKind(7);
                rowObject.setRegDate(intentDateObject.getDateHynhenFormat());
                try {
                    // The goal is stored only when it parses to a positive number; an empty or
                    // non-numeric goal leaves regUnit unset.
                    int g = Integer.parseInt(goalMl);
                    if (g > 0) {
                        rowObject.setRegUnit(goalMl);
                    }
                } catch (Exception ignore) {
                }

                DBManager dbManager = new DBManager(WaterActivity.this, intentDateObject.getYearMonth());
                dbManager.insertDailyWaterData(rowObject);
                dbManager.close();
            }
        }

        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles one glass between drunk and not drunk and recomputes the total from every filled
        // glass; the grid keeps its length, so unticking a glass leaves it as an empty one.
        if (dayGoalMl > -1) {
            WaterGlassObject data = arrayList.get(position);
            data.setOnOff(!data.isOnOff());

            int saveMlSum = 0;
            for (WaterGlassObject data2 : arrayList) {
                if (data2.isOnOff()) {
                    saveMlSum += Integer.parseInt(data2.getMl().trim());
                }
            }
            setDayWaterMl(saveMlSum);

            adapter.notifyDataSetChanged();


        } else {
            DialogUtils.simpleDialog(WaterActivity.this, getString(R.string.profile_data_not_exits));
        }
    }

    /**
     * Called with the label chosen in the unit popup. The string_yourself option opens the field
     * for typing and shows the keyboard 200 ms after focus is requested; any other label becomes
     * the size, and the grid is rebuilt at once.
     */
    public void onWaterUnitPopupItemClick(String unit) {
        if (unit.equals(getString(R.string.string_yourself))) {
            unitEditText.setText("");
            unitEditText.setFocusable(true);
            unitEditText.setFocusableInTouchMode(true);
            unitEditText.requestFocus();

            unitEditText.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(unitEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);

        } else {
            unitEditText.clearFocus();
            unitEditText.setFocusable(false);
            unitEditText.setFocusableInTouchMode(false);
            unitEditText.setText(unit);

            setDayEatWaterAndGridView();
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("v = " + v.toString());
        if (v.equals(unitEditText)) {
            if (dayGoalMl > -1) {
                // Opens the unit popup only while the field is not being typed in, so a tap during
                // manual entry does not open it.
                if (!unitEditText.isFocused()) startActivity(new Intent(WaterActivity.this, WaterUnitPopupActivity.class));
            } else {
                DialogUtils.simpleDialog(WaterActivity.this, getString(R.string.profile_data_not_exits));
            }

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focus on the goal field is refused when there is no profile weight; losing focus
            // after an edit rebuilds the grid with the new goal.
            if (v.equals(mlDesc1EditText) && dayGoalMl <= -1) {
                mlDesc1EditText.clearFocus();
                DialogUtils.simpleDialog(WaterActivity.this, getString(R.string.profile_data_not_exits));
            }
        } else if (v.equals(mlDesc1EditText) && dayGoalMl > -1) {
            setDayEatWaterAndGridView();
        }
    }


    /**
     * 마신 잔은 유지하고, 남은 목표량을 한 잔 용량으로 나눠 그리드 뷰를 다시 구성
     */
    private void setDayEatWaterAndGridView() {
        // Drunk glasses are copied first in their current order, then empty glasses cover
        // dayGoalMl minus their sum. For example, 500 drunk with a 2310 goal and a 250 size leaves
        // 1810, which gives 7 empty glasses of 250 and one of 60.
        try {
            unitEditText.clearFocus();
            // The size field goes back to non-focusable so the next tap opens the popup again.
            unitEditText.setFocusable(false);
            // An empty or non-numeric size throws here, and a size of 0 throws at the division; in
            // either case the catch logs it and the grid is left as it was.
            int unit = Integer.parseInt(unitEditText.getText().toString().replaceAll(",", "").trim());
            LogUtil.d("unit = " + unit);
            LogUtil.d("dayGoalMl = " + dayGoalMl);
            ArrayList<WaterGlassObject> tmpArrayList = new ArrayList<>();
            int saveMlSum = 0;
            for (WaterGlassObject data2 : arrayList) {
                if (data2.isOnOff()) {
                    WaterGlassObject waterGlassObject = new WaterGlassObject();
                    waterGlassObject.setMl(data2.getMl());
                    waterGlassObject.setOnOff(true);
                    tmpArrayList.add(waterGlassObject);

                    saveMlSum += Integer.parseInt(data2.getMl().trim());
                }
            }

            LogUtil.d("saveMlSum = " + saveMlSum);

            int dayRemainMl = dayGoalMl - saveMlSum;
            LogUtil.d("dayRemainMl = " + dayRemainMl);

            if (dayRemainMl > 0) {
                int quotient = dayRemainMl / unit;
                int remainder = dayRemainMl % unit;
                LogUtil.d("quotient = " + quotient);
                LogUtil.d("remainder = " + remainder);

                WaterGlassObject waterGlassObject;
                for (int i = 0; i < quotient; i++) {
                    waterGlassObject = new WaterGlassObject();
                    waterGlassObject.setMl(String.valueOf(unit));
                    waterGlassObject.setOnOff(false);
                    tmpArrayList.add(waterGlassObject);
                }

                if (remainder > 0) {
                    waterGlassObject = new WaterGlassObject();
                    waterGlassObject.setMl(String.valueOf(remainder));
                    waterGlassObject.setOnOff(false);
                    tmpArrayList.add(waterGlassObject);
                }
            }

            LogUtil.d("tmpArrayList.size() = " + tmpArrayList.size());
            // The new list is swapped in only after the rebuild succeeds, so a failure earlier in
            // the method leaves the old grid intact.
            arrayList.clear();
            arrayList.addAll(tmpArrayList);
            adapter.notifyDataSetChanged();



            // 마신 물 총량 바인딩
            setDayWaterMl(saveMlSum);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Writes a value to the goal field's hint using the default locale's grouping; the 10 integer
     * digits allowed fit any int.
     */
    private void setDayGoalWaterHintMl(int addedMl) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumIntegerDigits(10);
        String formattedValue = formatter.format(addedMl);

        mlDesc1EditText.setHint(formattedValue);
    }

    /**
     * Same formatting as the hint helper, but it sets the goal field's text.
     */
    private void setDayGoalWaterMl(int addedMl) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumIntegerDigits(10); // 10 자리 까지 표시
        String formattedValue = formatter.format(addedMl);

        mlDesc1EditText.setText(formattedValue);
    }

    /**
     * Shows the drunk total; onBackPressed reads this label back and compares it with 0.
     */
    private void setDayWaterMl(int addedMl) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumIntegerDigits(10);
        String formattedValue = formatter.format(addedMl);

        mlDesc2TextView.setText(formattedValue);
    }

    /**
     * Shows the weight-based default goal in the third label.
     */
    private void setDayDefaultWaterMl(int dayDefaultMl) {

        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumIntegerDigits(10);
        String formattedValue = formatter.format(dayDefaultMl);

        mlDesc3TextView.setText(formattedValue);
    }

}
