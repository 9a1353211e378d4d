/*
 * Edits the user's profile and turns it into a BMI reading and a daily calorie prescription.
 * reload fills the form from the stored ProfileObject; onClick serves both the calculate and save
 * buttons, with readInput merging the form over the stored profile and calcPrescription, built on
 * calcNeedCalorie, filling the intake and exercise targets. Saving serialises the profile, inserts
 * a profile calorie row and recomputes the app's daily data, after which the screen returns
 * RESULT_OK. In body mode the save button instead records one muscle or fat value for the intent's
 * date through saveDayRow, bypassing the profile.
 */
package com.evvalia.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * 프로필(성별, 생년월일, 키, 체중, 목표) 입력, BMI 와 하루 칼로리 처방.
 * 저장하면 profile.dat 와 profile_calorie 행을 쓰고 App.initCalorieOneDayData() 로 영양 목표를 다시 계산한다.
 * LaunchOptionKey 가 "body" 이면 골격근량 / 체지방을 성별과 키에 따른 표준 범위와 함께 보여주고 그날 값으로 기록한다.
 * "profile" 이면 저장할 때 체중을 INTENT_EXTRA_DATE_OBJECT 날의 체중으로도 기록한다.
 */
public class BMICalculatorCaloriePrescriptionActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = "BMICalculatorCaloriePrescriptionActivity";

    public static final String LaunchOptionKey = "LaunchOptionKey";
    /**
     * Float weight from the diary; a positive value overrides the stored weight that reload puts
     * in the form.
     */
    public static final String WeightCalBundleKey = "WeightCalBundleKey";
    public static final String GenderBundleKey = "GenderBundleKey";
    public static final String HeightBundleKey = "HeightBundleKey";
    /**
     * The presence of this key, not its value, selects skeletal muscle mode; otherwise body mode
     * reads BfmassCalBundleKey.
     */
    public static final String SmmassCalBundleKey = "SmmassCalBundleKey";
    public static final String BfmassCalBundleKey = "BfmassCalBundleKey";

    // 체중 1kg 에 해당하는 칼로리
    private static final double CALORIE_PER_KG = 7700.0;
    // 하루 감량분 중 운동으로 태우는 비율
    private static final double EXERCISE_RATE = 0.3;
    /**
     * Exercise target floor, also the result when no weight loss is planned.
     */
    private static final int MIN_EXERCISE_CALORIE = 100;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this screen.
     */
    public static BMICalculatorCaloriePrescriptionActivity instance = null;

    private RadioGroup sexRadioGroup, termTypeRadioGroup, activeRadioGroup;
    private EditText byearEditText, bmonthEditText, bdayEditText, statureEditText, weightEditText, goalWeightEditText, goalTermEditText;
    private TextView resultTextView;
    private EditText bodyEditText;
    // "body" 모드에서 기록할 행 종류: 101 골격근량, 102 체지방 (0 이면 프로필만)
    private int bodyKind = 0;
    // 마지막 saveProfile 이 끝까지 저장했는지
    private boolean profileSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate::START");

        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_calculator_calorie_prescription);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_bmi_calculator);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sexRadioGroup = (RadioGroup) findViewById(R.id.activity_bmi_sex_radiogroup);
        termTypeRadioGroup = (RadioGroup) findViewById(R.id.activity_bmi_goal_term_type_radiogroup);
        activeRadioGroup = (RadioGroup) findViewById(R.id.activity_bmi_active_radiogroup);
        byearEditText = (EditText) findViewById(R.id.activity_bmi_byear_edittext);
        bmonthEditText = (EditText) findViewById(R.id.activity_bmi_bmonth_edittext);
        bdayEditText = (EditText) findViewById(R.id.activity_bmi_bday_edittext);
        statureEditText = (EditText) findViewById(R.id.activity_bmi_stature_edittext);
        weightEditText = (EditText) findViewById(R.id.activity_bmi_weight_edittext);
        goalWeightEditText = (EditText) findViewById(R.id.activity_bmi_goal_weight_edittext);
        goalTermEditText = (EditText) findViewById(R.id.activity_bmi_goal_term_edittext);
        resultTextView = (TextView) findViewById(R.id.activity_bmi_result_textview);
        findViewById(R.id.activity_bmi_calc_button).setOnClickListener(this);
        findViewById(R.id.activity_bmi_save_button).setOnClickListener(this);

        // reload runs before the intent extras are applied, so a diary weight replaces the stored
        // profile's weight in the form.
        reload();

        // 일지에서 연 경우: 그날 체중, 또는 골격근량 / 체지방
        float weightCal = getIntent().getFloatExtra(WeightCalBundleKey, 0f);
        if (weightCal > 0f) weightEditText.setText(String.valueOf(weightCal));

        if ("body".equals(getIntent().getStringExtra(LaunchOptionKey))) {
            Bundle extras = getIntent().getExtras();
            // String.valueOf accepts either a String or a number under these keys; a missing
            // height becomes "null", parses to 0 and gives a 0 to 0 muscle range.
            String sex = String.valueOf(extras.get(GenderBundleKey));
            float height = parseFloat(String.valueOf(extras.get(HeightBundleKey)));
            TextView bodyTextView = (TextView) findViewById(R.id.activity_bmi_body_textview);
            bodyEditText = (EditText) findViewById(R.id.activity_bmi_body_edittext);
            bodyKind = extras.containsKey(SmmassCalBundleKey) ? 101 : 102;
            float bodyCal = extras.getFloat(bodyKind == 101 ? SmmassCalBundleKey : BfmassCalBundleKey);
            // A missing or non-positive value leaves the field empty so its hint shows.
            if (bodyCal > 0f) bodyEditText.setText(String.valueOf(bodyCal));
            bodyEditText.setHint(bodyKind == 101 ? R.string.string_popup_daily_smmass_input : R.string.string_popup_daily_bfmass_input);
            bodyEditText.setVisibility(View.VISIBLE);
            if (bodyKind == 101) {
                float[] range = getSmmassRange(sex, height);
                // The format gets the current value and the low and high ends of the standard
                // range, formatted with the Korean locale.
                bodyTextView.setText(String.format(Locale.KOREA, getString(R.string.string_bmi_body_smmass), extras.getFloat(SmmassCalBundleKey), range[0], range[1]));
            } else {
                float[] range = getBfmassRange(sex);
                bodyTextView.setText(String.format(Locale.KOREA, getString(R.string.string_bmi_body_bfmass), extras.getFloat(BfmassCalBundleKey), range[0], range[1]));
            }
            bodyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * 저장된 프로필을 화면에 다시 읽는다.
     */
    public void reload() {
        ProfileObject profile = ProfileObject.getProfileObjectFileRead();
        // Any sex other than "F" checks male and any term type other than "D" checks months,
        // matching how readInput writes them back.
        sexRadioGroup.check("F".equals(profile.getSex()) ? R.id.activity_bmi_sex_f_radiobutton : R.id.activity_bmi_sex_m_radiobutton);
        termTypeRadioGroup.check("D".equals(profile.getGoal_term_type()) ? R.id.activity_bmi_goal_term_type_d_radiobutton : R.id.activity_bmi_goal_term_type_m_radiobutton);
        byearEditText.setText(profile.getByear());
        bmonthEditText.setText(profile.getBmonth());
        bdayEditText.setText(profile.getBday());
        statureEditText.setText(profile.getStature());
        weightEditText.setText(profile.getWeight());
        goalWeightEditText.setText(profile.getGoal_weight());
        goalTermEditText.setText(profile.getGoal_term());
        // The first activity option is checked as a default, then the loop checks each child whose
        // tag text equals active_mass, so the last match wins, an unknown value keeps the default,
        // and a button is always left checked for readInput.
        activeRadioGroup.check(activeRadioGroup.getChildAt(0).getId());
        for (int i = 0; i < activeRadioGroup.getChildCount(); i++) {
            if (String.valueOf(activeRadioGroup.getChildAt(i).getTag()).equals(profile.getActive_mass())) {
                activeRadioGroup.check(activeRadioGroup.getChildAt(i).getId());
            }
        }
        // The saved prescription is shown only if the profile has a target; otherwise the result
        // area keeps its layout text.
        if (!TextUtils.isEmpty(profile.getDay_target_cal())) {
            resultTextView.setText(String.format(getString(R.string.string_bmi_saved_prescription), profile.getDay_target_cal(), profile.getDay_exercise_cal()));
        }
    }

    @Override
    public void onClick(View v) {
        // Body mode short-circuits the save button: only the muscle or fat value is checked and
        // stored, and the profile form is neither validated nor saved.
        if (v.getId() == R.id.activity_bmi_save_button && bodyKind > 0) {
            // 골격근량은 kg(단위 "1"), 체지방은 %(단위 "0") 로 그날 행에 기록
            float mass = parseFloat(bodyEditText.getText().toString().trim());
            // parseFloat turns empty or non-numeric text into 0, so both are rejected here with
            // the hint as the message.
            if (mass <= 0f) {
                Toast.makeText(this, bodyEditText.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            saveDayRow(bodyKind, bodyKind == 101 ? "골격근량" : "체지방량", mass, bodyKind == 101 ? "1" : "0");
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Both buttons reach here; readInput already computed the prescription, so the result
        // shows BMI, its band, the rounded need and the target and exercise calories.
        ProfileObject profile = readInput();
        if (profile == null) {
            Toast.makeText(this, R.string.string_bmi_input_check, Toast.LENGTH_SHORT).show();
            return;
        }
        float weight = parseFloat(profile.getWeight());
        float bmi = calcBMI(weight, parseFloat(profile.getStature()));
        resultTextView.setText(String.format(Locale.KOREA, getString(R.string.string_bmi_result), bmi, getString(getBMIText(bmi)),
                (int) Math.round(calcNeedCalorie(profile)), profile.getDay_target_cal(), profile.getDay_exercise_cal()));

        if (v.getId() == R.id.activity_bmi_save_button) {
            // saveProfile reports through profileSaved rather than a return value; on failure the
            // screen stays open.
            saveProfile(profile);
            if (!profileSaved) {
                Toast.makeText(this, "저장하지 못했습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The weight row is written only after the profile is saved, using the same weight
            // just entered.
            if ("profile".equals(getIntent().getStringExtra(LaunchOptionKey))) saveDayRow(100, "몸무게", weight, "");
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 입력값을 저장된 프로필 위에 씌우고 칼로리 처방을 계산한다. 키, 체중, 태어난 해가 없으면 null.
     */
    private ProfileObject readInput() {
        // Starts from the stored profile so fields not on this form survive the save.
        ProfileObject profile = ProfileObject.getProfileObjectFileRead();
        profile.setSex(sexRadioGroup.getCheckedRadioButtonId() == R.id.activity_bmi_sex_f_radiobutton ? "F" : "M");
        profile.setByear(byearEditText.getText().toString().trim());
        profile.setBmonth(bmonthEditText.getText().toString().trim());
        profile.setBday(bdayEditText.getText().toString().trim());
        profile.setStature(statureEditText.getText().toString().trim());
        profile.setWeight(weightEditText.getText().toString().trim());
        profile.setGoal_weight(goalWeightEditText.getText().toString().trim());
        profile.setGoal_term(goalTermEditText.getText().toString().trim());
        profile.setGoal_term_type(termTypeRadioGroup.getCheckedRadioButtonId() == R.id.activity_bmi_goal_term_type_d_radiobutton ? "D" : "M");
        // The checked option's tag becomes active_mass, the value calcNeedCalorie maps to an
        // activity factor.
        profile.setActive_mass(String.valueOf(findViewById(activeRadioGroup.getCheckedRadioButtonId()).getTag()));
        // Month, day, goal weight and term are not checked here; an empty term gives zero days and
        // so no deficit in calcPrescription.
        if (parseFloat(profile.getStature()) <= 0 || parseFloat(profile.getWeight()) <= 0 || parseFloat(profile.getByear()) <= 0) {
            return null;
        }
        int[] prescription = calcPrescription(profile);
        profile.setDay_target_cal(String.valueOf(prescription[0]));
        profile.setDay_exercise_cal(String.valueOf(prescription[1]));
        return profile;
    }

    private void saveProfile(ProfileObject profile) {
        // Reset first so a failure anywhere below leaves it false.
        profileSaved = false;
        try {
            // Writes the profile file, then a profile calorie row stamped with today's hyphenated
            // date; profileSaved turns true only after both succeed and before the daily data is
            // recomputed.
            App.getAppDir().mkdirs();
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(ProfileObject.getProfilePath()));
            oos.writeObject(profile);
            oos.close();

            DBManager helper = new DBManager(this, null);
            helper.insertProfileCalorie(profile.getDay_target_cal(), profile.getDay_exercise_cal(), DateUtil.getDateHyphen());
            helper.close();

            profileSaved = true;
            App.initCalorieOneDayData();
            LogUtil.d(TAG, "saveProfile::" + profile);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 일지에서 연 날(INTENT_EXTRA_DATE_OBJECT)의 체중(100) / 골격근량(101) / 체지방(102) 행을 바꾼다.
     */
    private void saveDayRow(int kind, String name, float value, String unit) {
        DateObject date = (DateObject) getIntent().getSerializableExtra("INTENT_EXTRA_DATE_OBJECT");
        DBDiaryRowObject row = new DBDiaryRowObject();
        row.setRegCalorie(value);
        row.setRegName(name);
        row.setRegKind(kind);
        row.setRegUnit(unit);
        // The date comes from the launching intent; both the row's query date and its table are
        // derived from it, and weight rows use a separate insert from muscle and fat rows.
        row.setRegDate(DBManager.getQueryDateName(date));
        DBManager dbManager = new DBManager(this, DBManager.getTableName(date));
        if (kind == 100) dbManager.insertDailyWeightRowData(row);
        else dbManager.insertDailyKindRowData(row);
        dbManager.close();
    }

    /**
     * Never throws: null, empty or non-numeric text all yield 0, which callers treat as missing
     * input.
     */
    private static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Throwable e) {
            return 0f;
        }
    }

    /**
     * BMI = 체중(kg) / 키(m)²
     */
    public static float calcBMI(float weight, float stature) {
        // stature is in centimetres, e.g. 70 kg at 175 cm gives 70 / 1.75² ≈ 22.86.
        float m = stature / 100f;
        return weight / (m * m);
    }

    /**
     * 대한비만학회 기준: 18.5 미만 저체중, 23 미만 정상, 25 미만 과체중, 30 미만 비만, 그 이상 고도비만
     */
    public static int getBMIText(float bmi) {
        // Bands are checked from the lowest upward, so each return covers values up to the next
        // limit; 22.86 falls in normal, while 23.0 already counts as the next band.
        if (bmi < 18.5f) return R.string.string_bmi_under;
        if (bmi < 23f) return R.string.string_bmi_normal;
        if (bmi < 25f) return R.string.string_bmi_over;
        if (bmi < 30f) return R.string.string_bmi_obese;
        return R.string.string_bmi_high_obese;
    }

    /**
     * 하루 필요 칼로리. App.initCalorieOneDayData 와 같은 식(나이는 올해 - 태어난 해 + 1, 활동지수는 active_mass).
     */
    public static double calcNeedCalorie(ProfileObject profile) {
        // Unknown or missing activity values keep the factor 1.0.
        float paData = 1f;
        String active = String.valueOf(profile.getActive_mass()).trim();
        if (active.equals("0.3")) paData = 1.11f;
        else if (active.equals("0.6")) paData = 1.25f;
        else if (active.equals("0.7")) paData = 1.48f;
        else if (active.equals("0.9")) paData = 1.66f;
        // A birth year that fails to parse counts as 0, making the age the current year plus one.
        int age = Calendar.getInstance().get(Calendar.YEAR) - (int) parseFloat(profile.getByear()) + 1;
        float weight = parseFloat(profile.getWeight());
        float height = parseFloat(profile.getStature());
        if ("F".equals(profile.getSex()))
            return 354.0 - (6.91 * age) + paData * ((9.36 * weight) + ((height * 0.01f) * 726f));
        // Worked example, male aged 30, 70 kg, 175 cm, activity "0.6": 662 − 285.9 + 1.25 ×
        // (1113.7 + 944.3) ≈ 2948.6 kcal.
        return 662.0 - (9.53 * age) + paData * ((15.91 * weight) + ((height * 0.01f) * 539.6));
    }

    /**
     * 목표 기간(goal_term, 타입 D:일 / 그 외:월=30일) 안에 목표 체중까지 빼는 하루 감량분을
     * 식사 70%, 운동 30% 로 나눈다. 섭취 목표는 여자 1200, 남자 1500 kcal 아래로 내리지 않는다.
     * @return {하루 목표 섭취 칼로리, 하루 목표 운동 칼로리}
     */
    public static int[] calcPrescription(ProfileObject profile) {
        double need = calcNeedCalorie(profile);
        float loseWeight = parseFloat(profile.getWeight()) - parseFloat(profile.getGoal_weight());
        // The cast truncates the term before multiplying, so "2.5" months becomes 60 days.
        int days = (int) parseFloat(profile.getGoal_term()) * ("D".equals(profile.getGoal_term_type()) ? 1 : 30);
        // A non-positive weight loss or zero days means no deficit, leaving exercise at the 100
        // floor and the target at need plus 100.
        double deficit = (loseWeight > 0 && days > 0) ? loseWeight * CALORIE_PER_KG / days : 0;
        int exercise = Math.max(MIN_EXERCISE_CALORIE, (int) Math.round(deficit * EXERCISE_RATE));
        // The exercise share is added back to intake because it will be burned; continuing the
        // example with a 65 kg goal in 2 months: deficit 5 × 7700 / 60 ≈ 641.7, exercise
        // round(192.5) = 193, target round(2948.6 − 641.7 + 193) = 2500.
        int target = (int) Math.round(need - deficit + exercise);
        target = Math.max("F".equals(profile.getSex()) ? 1200 : 1500, target);
        return new int[]{target, exercise};
    }

    /**
     * 골격근량 표준 범위(kg): 표준체중(키(m)² × 남 22, 여 21)의 남 43~53%, 여 37~46%
     */
    public static float[] getSmmassRange(String sex, float height) {
        boolean female = "F".equals(sex);
        // Example: a male at 175 cm has a standard weight of 67.375 kg and a range of about 28.97
        // to 35.71 kg.
        float standardWeight = (height / 100f) * (height / 100f) * (female ? 21f : 22f);
        return female ? new float[]{standardWeight * 0.37f, standardWeight * 0.46f} : new float[]{standardWeight * 0.43f, standardWeight * 0.53f};
    }

    /**
     * 체지방률 표준 범위(%): 남 10~20, 여 18~28
     */
    public static float[] getBfmassRange(String sex) {
        return "F".equals(sex) ? new float[]{18f, 28f} : new float[]{10f, 20f};
    }
}
