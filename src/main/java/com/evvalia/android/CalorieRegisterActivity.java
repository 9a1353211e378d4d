package com.evvalia.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.objects.SportsCalorieObject;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;

import java.lang.ref.WeakReference;

/**
 * Registration screen for food and sports calorie entries, whose mode is chosen by the intent
 * extras read in onCreate. The content view is wrapped in a VirtualKeyboardLayout, which is why
 * this activity implements that layout's listener.
 */
public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener{
    public static final String TAG = "CalorieRegisterActivity";
    /**
     * Each onCreate overwrites this static reference, so it points at the most recently created
     * activity, not at every open one.
     */
    public static CalorieRegisterActivity instance;
    /**
     * Created at field initialisation, before onCreate, and bound to this activity only through a
     * weak reference.
     */
    private final EventHandler eventHandler = new EventHandler(this);
    // Intent extra 키
    public static final String INTENT_EXTRA_KEY_SELF_INPUT_CALL = "INTENT_EXTRA_KEY_SELF_INPUT_CALL";    // (Boolean) self-input 화면에서 호출된 Activity 인지 여부
    public static final String INTENT_EXTRA_KEY_MY_CALORIE_CALL = "INTENT_EXTRA_KEY_MY_CALORIE_CALL";    // (Boolean) MyCalorie 화면에서 호출된 Activity 인지 여부
    public static final String INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE = "INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE";    // (Boolean) MyCalorie "내 식단 만들기" 에서 호출된 Activity인지 여부
    public static final String INTENT_EXTRA_KEY_TYPE = "INTENT_EXTRA_KEY_TYPE";    // (int) 식단 - type
    public static final String INTENT_EXTRA_KEY_LOCAL_DB_ID = "INTENT_EXTRA_KEY_LOCAL_DB_ID";    // (int) 식단 - local db
    /**
     * The key string differs from the constant's name, so senders must pass this constant rather
     * than spell the key out themselves.
     */
    public static final String INTENT_EXTRA_KEY_CMS_DB_ID = "INTENT_EXTRA_KEY_CMD_DB_ID";    // 운동 - id
    public static final String INTENT_EXTRA_KEY_CALORIE_MODIFY_ROW_OBJECT = "INTENT_EXTRA_KEY_CALORIE_MODIFY_ROW_OBJECT";    // 칼로리 수정 DB 정보
    // variables.
    private boolean isSelfInputCall;    // self-input 화면에서 호출된 Activity 인지 여부
    private boolean isMyCalorieCall;    // MyCalorie 화면에서 호출된 Activity 인지 여부
    private boolean isMyMenuCall;    // MyCalorie "내 식단 만들기" 에서 호출된 Activity인지 여부
    private int type;    // 식단 - type
    private int localDbId;    // 식단 - local db
    private int cmsDbId;    // 운동 - id
    private DBDiaryRowObject modifyObject;    // 칼로리 수정 DB 정보
    private boolean isFoodNoneGramValue;
    private int selectedUnitIndex;
    // view.
    private RecyclerView recyclerView;

    private Toolbar toolbar;
    private TextView secondTitleTextView;
    private RelativeLayout toolbarSecondLayout;
    private EditText titleEditText;    // 음식 타이틀 (1)
    private EditText unitEditText;    // 단위 (2)
    private ImageButton gramPrevImageButton;    // gram (3)
    private TextView gramInfoTextView;    // 1회 제공량 텍스트
    private EditText gramEditText;
    private ImageButton gramNextImageButton;    // gram (3)
    private TextView foodNumTitleText;    // 번호 - 텍스트
    private Spinner foodNumTitleSpinner;    // 번호 - 스피너
    private ImageView foodNumTitleSpinnerArrow;    // 번호 - 스피너 화살표
    private Spinner gramInfoSpinner;
    private ImageView gramInfoSpinnerArrow;
    private LinearLayout graphLayout;
    private LinearLayout carbohydrateView;    // 그래프 탄수화물
    private LinearLayout proteinView;    // 그래프 단백질
    private LinearLayout fatView;    // 그래프 지방
    private LinearLayout sugarView;    // 그래프 당류
    private LinearLayout soltView;    // 그래프 나트륨
    private LinearLayout carbohydrateViewSpace;
    private LinearLayout proteinViewSpace;
    private LinearLayout fatViewSpace;
    private LinearLayout sugarViewSpace;
    private LinearLayout soltViewSpace;
    private TextView carbohydrateTextView;
    private TextView proteinTextView;
    private TextView fatTextView;
    private TextView sugarTextView;
    private TextView soltTextView;
    private EditText kcalEditText;
    private TextView nutrientDescTextView;    // 영양성분 텍스트
    private TextView adAllGoodsTextView;
    private Button myKcalRegButton;    // MY 칼로리 등록
    private ImageButton kcalPrevImageButton;
    private ImageButton kcalNextImageButton;
    private Button regKcalButton;    // 칼로리 등록
    private LinearLayout buttonLayout;    // 버튼 레이아웃
    private RelativeLayout foodTopLayout;    // 레이아웃 - 상단 (입력 본체)
    private RelativeLayout foodBottomLayout;    // 레이아웃 - 하단 (식품)
    /* Self Input View */
    private RelativeLayout selfCarboLayout;    // self-input 레이아웃
    private EditText carboEditText;    // 탄수화물 (4) - self input
    private EditText protEditText;    // 단백질 (5) - self input
    private EditText fatEditText;    // 지방 (6) - self input
    private EditText sugarEditText;    // 당류 (7) - self input
    private EditText soltEditText;    // 나트륨 (8) - self input
    /* Sports View */
    private LinearLayout sportsLayout;    // 레이아웃 - 하단 (운동)
    private TextView sportsDescTextView; // 운동 레이아웃 하단 텍스트
    private TextView workTextView;    //(버튼) 기타(9)
    private TextView runTextView;    //(버튼) 달리기(10)
    private TextView jumpRopeTextView;    //(버튼) 줄넘기(11)
    private TextView bikeTextView;    //(버튼) 자전거(12)
    private TextView swimmingTextView;    //(버튼) 수영(13)
    private String sportType;
    private LinearLayout sportsSelfInputUnitOptionLayout;    // 운동 타입이 셋트인 경우의 layout(시간 버튼 및 셋트 스피너 리스트)
    private ImageButton sportsSelfInputUnitOptionTimeImageButton;    // 운동 타입이 셋트 일 경우의 운동 구동 타입(타이머)
    private ImageButton sportsSelfInputUnitOptionTimeSecondImageButton;    // 운동 타입이 셋트 일 경우의 운동 구동 타입(seconds)
    private ImageButton sportsSelfInputUnitOptionSetImageButton;    // 운동 타입이 셋트 일 경우의 운동 구동 타입(셋트)
    private Button addMyExButton;    // MY 운동 등록(셋트-직접 운동 선택시 필요)
    private final static int EVENT_SHOW_TOAST = 10001;

    /** Main에서 사용하는 핸들러 클래스 */
    private static class EventHandler extends Handler {
        /** Weak Reference for Main Activity */
        private final WeakReference<CalorieRegisterActivity> main;
        /**
         * 핸들러 생성자
         *
         * @param mainActivity - 핸들러를 생성한 액티비티
         */
        public EventHandler(CalorieRegisterActivity mainActivity) {
            // The handler keeps only a weak reference, and the class is static so there is no
            // implicit outer reference. A pending message therefore does not keep a finished
            // activity reachable.
            main = new WeakReference<CalorieRegisterActivity>(mainActivity);
        }
        /** 처리 함수 */
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("MigrationHandler" + "::" + "msg.what = " + msg.what);

            // main.get() returns null once the activity has been collected.
            CalorieRegisterActivity mainActivity = main.get();
            switch (msg.what) {
                case EVENT_SHOW_TOAST:

                    // msg.obj must be a String, or the cast throws ClassCastException. A null obj
                    // shows no toast, and any other msg.what value is only logged.
                    if (msg.obj != null) {
                        Toast.makeText(mainActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }

                    break;


            }
        }
    };

    // 영양소 1일 기준량
    public static final int ONE_DAY_CARBO = 324;
    public static final int ONE_DAY_PROT  = 55;
    public static final int ONE_DAY_FAT  = 54;
    public static final int ONE_DAY_SUGAR = 100;
    public static final int ONE_DAY_SOLT = 2000;

    public static final int GRAPH_BG_DIP = 136;    // 전체 그래프 길이
    private float gram = 0;    // GRAM
    private float calorie = 0f;    // KCAL

    private String unitT = ""; // 단위 (2)
    /**
     * The T, N and S groups all start at -1f, a value no real gram or kcal amount takes, while
     * gram and calorie start at 0.
     */
    private float gramT = -1f; // gram (3)
    private float calorieT = -1f; // kcal (1)

    private String unitN = ""; // 단위 (2)
    private float gramN = -1f; // gram (3)
    private float calorieN = -1f; // kcal (1)

    private String unitS = ""; // 단위 (2)
    private float gramS = -1f; // gram (3)
    private float calorieS = -1f; // kcal (1)
    private FoodCalorieObject foodCalorieObject;
    private SportsCalorieObject sportsCalorieObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any Throwable from view lookup or intent parsing is only logged, and the activity stays
        // open with whatever fields were assigned before the failure.
        try {
            // 현재 인스턴스
            instance = this;

            // UI 뷰
            VirtualKeyboardLayout baseLayout = new VirtualKeyboardLayout(this, R.layout.activity_calorie_register);

            // The wrapper becomes the content view, so every findViewById below searches inside
            // the inflated activity_calorie_register layout.
            setContentView(baseLayout);

            titleEditText = (EditText) findViewById(R.id.activity_calorie_register_title_edittext);
            unitEditText = (EditText) findViewById(R.id.activity_calorie_register_unit_edittext);
            gramPrevImageButton = (ImageButton) findViewById(R.id.activity_calorie_register_gram_prev_imagebutton);
            gramEditText = (EditText) findViewById(R.id.activity_calorie_register_gram_edittext);
            gramNextImageButton = (ImageButton) findViewById(R.id.activity_calorie_register_gram_next_imagebutton);
            kcalPrevImageButton = (ImageButton) findViewById(R.id.activity_calorie_register_kcal_prev_imagebutton);
            kcalEditText = (EditText) findViewById(R.id.activity_calorie_register_kcal_edittext);
            kcalNextImageButton = (ImageButton) findViewById(R.id.activity_calorie_register_kcal_next_imagebutton);
            foodTopLayout = (RelativeLayout) findViewById(R.id.activity_calorie_register_scroll_in_top_layout);
            foodBottomLayout = (RelativeLayout) findViewById(R.id.activity_calorie_register_scroll_in_bottom_food_layout);
            sportsLayout = (LinearLayout) findViewById(R.id.activity_calorie_register_scroll_in_bottom_sport_layout);

            graphLayout = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_layout);    // 그래프 레이아웃
            carbohydrateView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_1);    // 그래프 탄수화물
            proteinView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_2);    // 그래프 단백질
            fatView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_3);    // 그래프 지방
            sugarView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_4);    // 그래프 당류
            soltView = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_5);    // 그래프 나트륨
            carbohydrateViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_1_1);    // 그래프 탄수화물
            proteinViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_2_1);    // 그래프 단백질
            fatViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_3_1);    // 그래프 지방
            sugarViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_4_1);    // 그래프 당류
            soltViewSpace = (LinearLayout) findViewById(R.id.activity_calorie_register_nutrient_graph_view_5_1);    // 그래프 나트륨
            carbohydrateTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_carbo_textview);
            proteinTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_prot_textview);
            fatTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_fat_textview);
            sugarTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_sugar_textview);
            soltTextView = (TextView) findViewById(R.id.activity_calorie_register_nutrient_solt_textview);
            nutrientDescTextView = (TextView) findViewById(R.id.activity_calorie_register_kcal_sports_desc_textview);

            workTextView = (TextView) findViewById(R.id.activity_calorie_register_work_textview);
            runTextView = (TextView) findViewById(R.id.activity_calorie_register_run_textview);
            jumpRopeTextView = (TextView) findViewById(R.id.activity_calorie_register_jump_rope_textview);
            bikeTextView = (TextView) findViewById(R.id.activity_calorie_register_bicycle_textview);
            swimmingTextView = (TextView) findViewById(R.id.activity_calorie_register_swimming_textview);
            sportsDescTextView = (TextView) findViewById(R.id.activity_calorie_register_sports_desc_textview);
            

            regKcalButton = (Button) findViewById(R.id.activity_calorie_register_kcal_reg_imagebutton);    // 등록
            myKcalRegButton = (Button) findViewById(R.id.activity_calorie_register_mycalorie_reg_imagebutton);    // MY 칼로리 등록
            buttonLayout = (LinearLayout) findViewById(R.id.activity_calorie_register_kcal_button_layout);

            selfCarboLayout = (RelativeLayout) findViewById(R.id.activity_calorie_register_self_input_layout);    // self-input 레이아웃
            carboEditText = (EditText) findViewById(R.id.activity_calorie_register_self_carbo_edittext);    // 탄수화물 (4) - self input
            protEditText = (EditText) findViewById(R.id.activity_calorie_register_self_prot_edittext);    // 단백질 (5) - self input
            fatEditText = (EditText) findViewById(R.id.activity_calorie_register_self_fat_edittext);    // 지방 (6) - self input
            sugarEditText = (EditText) findViewById(R.id.activity_calorie_register_self_sugar_edittext);    // 당류 (7) - self input
            soltEditText = (EditText) findViewById(R.id.activity_calorie_register_self_solt_edittext);    // 나트륨 (8) - self input

            sportsSelfInputUnitOptionLayout = (LinearLayout) findViewById(R.id.activity_calorie_register_sports_self_input_unit_option_layout);
            sportsSelfInputUnitOptionTimeImageButton = (ImageButton) findViewById(R.id.activity_calorie_register_sports_self_input_unit_option_time_imagebutton);
            sportsSelfInputUnitOptionTimeSecondImageButton = (ImageButton) findViewById(R.id.activity_calorie_register_sports_self_input_unit_option_time_second_imagebutton);
            sportsSelfInputUnitOptionSetImageButton = (ImageButton) findViewById(R.id.activity_calorie_register_sports_self_input_unit_option_set_imagebutton);

            foodNumTitleText = (TextView) findViewById(R.id.activity_calorie_register_unit_info_name_title_textview);

            foodNumTitleSpinner = (Spinner) findViewById(R.id.activity_calorie_register_unit_info_name_title_spinner);

            gramInfoTextView = (TextView) findViewById(R.id.activity_calorie_register_gram_info_textview);

            gramInfoSpinner = (Spinner) findViewById(R.id.activity_calorie_register_gram_info_spinner);

            gramInfoSpinnerArrow = (ImageView) findViewById(R.id.activity_calorie_register_gram_info_spinner_arrow_imageview);

            foodNumTitleSpinnerArrow = (ImageView) findViewById(R.id.activity_calorie_register_unit_info_name_arrow_imageview);

            toolbarSecondLayout = (RelativeLayout) findViewById(R.id.toolbar_second_layout);    // second toolbar title
            secondTitleTextView = (TextView) findViewById(R.id.toolbar_text);

            addMyExButton = (Button) findViewById(R.id.add_myex_button);

            adAllGoodsTextView = (TextView) findViewById(R.id.home_horizontal_ad_title_info);

            // Both spinners and their arrows start hidden, so the plain text views are what show
            // at first.
            foodNumTitleSpinner.setVisibility(View.GONE);
            gramInfoSpinner.setVisibility(View.GONE);
            gramInfoSpinnerArrow.setVisibility(View.GONE);
            foodNumTitleSpinnerArrow.setVisibility(View.GONE);

            // The EditTexts get both click and focus listeners, and both route to this activity's
            // onClick and onFocusChange.
            unitEditText.setOnClickListener(this);
            unitEditText.setOnFocusChangeListener(this);
            gramPrevImageButton.setOnClickListener(this);
            gramEditText.setOnClickListener(this);
            gramEditText.setOnFocusChangeListener(this);
            gramNextImageButton.setOnClickListener(this);
            kcalPrevImageButton.setOnClickListener(this);
            kcalEditText.setOnClickListener(this);
            kcalEditText.setOnFocusChangeListener(this);
            kcalNextImageButton.setOnClickListener(this);

            regKcalButton.setOnClickListener(this); // 킬로리 등록 버튼
            myKcalRegButton.setOnClickListener(this); // MY 칼로리 등록 버튼

            sportsSelfInputUnitOptionTimeImageButton.setOnClickListener(this); // 운동 타입 - 시간
            sportsSelfInputUnitOptionTimeSecondImageButton.setOnClickListener(this); // 운동 타입 - 시간(타이머)
            sportsSelfInputUnitOptionSetImageButton.setOnClickListener(this); // 운동 타입 - 셋트

            addMyExButton.setOnClickListener(this); // MY 운동 '직접 등록' 버튼

            adAllGoodsTextView.setOnClickListener(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("setNavigationOnClickListener");
                    // The toolbar back arrow closes only this screen.
                    CalorieRegisterActivity.this.finish();
                }
            });

            // Intent Extra Parse
            isSelfInputCall = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_SELF_INPUT_CALL, false);
            isMyCalorieCall = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_MY_CALORIE_CALL, false);
            isMyMenuCall = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE, false);
            // Missing extras fall back to false or 0, and modifyObject is null when its extra is
            // absent. An extra of another type makes the cast below throw ClassCastException,
            // which the catch logs, and the logging lines are then skipped.
            type = getIntent().getIntExtra(INTENT_EXTRA_KEY_TYPE, 0);
            localDbId = getIntent().getIntExtra(INTENT_EXTRA_KEY_LOCAL_DB_ID, 0);
            cmsDbId = getIntent().getIntExtra(INTENT_EXTRA_KEY_CMS_DB_ID, 0);
            modifyObject = (DBDiaryRowObject) getIntent().getSerializableExtra(INTENT_EXTRA_KEY_CALORIE_MODIFY_ROW_OBJECT);

            LogUtil.d("isSelfInputCall = " + isSelfInputCall);
            LogUtil.d("isMyCalorieCall = " + isMyCalorieCall);
            LogUtil.d("isMyMenuCall = " + isMyMenuCall);
            LogUtil.d("type = " + type);
            LogUtil.d("localDbId = " + localDbId);
            LogUtil.d("cmsDbId = " + cmsDbId);

        } catch (Throwable t) {
            LogUtil.e(t);
        }

        // These calls run outside the try block, so their failures are not swallowed.
        // editTextSetting needs every EditText field to have been assigned above.
        bottomNavigationSetting();
        editTextSetting();

    }

    // bottom navigation - 바텀 인셋 패딩 및 네비게이션 바 컬러 설정
    private void bottomNavigationSetting() {
        /*
         * Bottom Navigation Bar
         * */
        // 시스템 바와 키보드 중 큰 하단 인셋만큼 패딩 적용
        final View rootView = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The R.id.coordinatorLayout view must be a CoordinatorLayout, or the cast throws
        // ClassCastException.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            int imeBottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            // The keyboard inset already covers the navigation bar area, so the larger value is
            // taken rather than the sum. For example, a 48 px bar and an 800 px keyboard give 800
            // px of padding, and with the keyboard closed it is 48 px.
            int actualBottomInset = Math.max(bottomInset, imeBottomInset);

            // Top padding is forced to 0, and the top inset is not applied here.
            v.setPadding(v.getPaddingLeft(), 0, v.getPaddingRight(), actualBottomInset);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });

        // The navigation bar is white, which is why the light-bar flags are set below.
        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));

        // The light navigation bar flag exists only from API 26. OR-ing keeps the visibility flags
        // that are already set.
        if (Build.VERSION.SDK_INT >= 26) {
            // 0x10 is equal to SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            // 0x2000 is equal to SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
                            | 0x2000 | 0x0010);
        }
    }

    // 에디트 텍스트 완료/다음/엔터 입력 시 키보드 숨김
    private void editTextSetting() {

        // Set listener of Event
        unitEditText.setOnEditorActionListener((v, actionId, event) -> {
            // && binds tighter than ||, so the null check guards only the Enter key test, while
            // DONE and NEXT match with a null event. The key test ignores the event action, so
            // both down and up Enter events match.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();

                // Consuming NEXT stops the default move to the next field, and the field loses
                // focus instead.
                return true; // consume.
            }
            return false; // pass on to other listeners.
        });

        // This listener and the five after it repeat the unitEditText handling exactly, so a
        // change to the key rule has to be made in all seven.
        gramEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();

                return true; // consume.
            }
            return false; // pass on to other listeners.
        });

        kcalEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();

                return true; // consume.
            }
            return false; // pass on to other listeners.
        });

        carboEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();

                return true; // consume.
            }
            return false; // pass on to other listeners.
        });

        protEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();

                return true; // consume.
            }
            return false; // pass on to other listeners.
        });

        fatEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();

                return true; // consume.
            }
            return false; // pass on to other listeners.
        });

        sugarEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();

                return true; // consume.
            }
            return false; // pass on to other listeners.
        });

        soltEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();

                return true; // consume.
            }
            return false; // pass on to other listeners.
        });
    }

}
