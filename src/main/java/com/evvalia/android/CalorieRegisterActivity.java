/*
 * Registers or edits one food or exercise calorie entry. Callers choose the mode through intent
 * extras: a new item, a self-typed item, a saved my-calorie or my-menu row, or an existing diary
 * row to edit. onCreate binds the views and reads the extras, and onCreateOptionsMenu inflates the
 * toolbar menu and then runs init. init picks the layout and fills the fields from a Retrofit
 * request, a DBManager row or the passed diary row. Focus loss, the ±10 step buttons and the unit
 * popup recompute the amount and calorie fields, keeping the shared gram and calorie values and
 * the per-sport-type T, N and S values in step. Food values also drive the nutrient graph and the
 * exercise-equivalent minutes. The register buttons validate the form, may upload a self-typed
 * food, and then hand a DBDiaryRowObject to DailyWriteActivity or write my-calorie rows through
 * DBManager before closing.
 */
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

import android.text.InputType;
import java.util.ArrayList;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.velviza.calorie160105.BuildConfig;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import android.app.Activity;
import retrofit2.Retrofit;
import android.text.Selection;
import com.evvalia.android.utils.DateUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import com.evvalia.android.utils.NetLog;
import java.util.HashMap;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvalia.android.adapter.DashinShopADHorizontalRecyclerAdapter;
import com.evvalia.android.utils.MultipartUtility;
import java.util.Map;

/**
 *  칼로리 항목을 등록하는 액티비티
 */
public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, VirtualKeyboardLayout.VirtualKeyboardListener{
    public static final String TAG = "CalorieRegisterActivity";
    /**
     * Static handle to the running screen, set in onCreate. Network callbacks pass it as the
     * context when they open a DBManager to read a saved row.
     */
    public static CalorieRegisterActivity instance;
    /**
     * Created during field initialisation on the main thread, so its toasts are posted to the main
     * looper. EventHandler holds the activity only through a weak reference.
     */
    private final EventHandler eventHandler = new EventHandler(this);
    // Intent extra 키
    public static final String INTENT_EXTRA_KEY_SELF_INPUT_CALL = "INTENT_EXTRA_KEY_SELF_INPUT_CALL";    // (Boolean) self-input 화면에서 호출된 Activity 인지 여부
    public static final String INTENT_EXTRA_KEY_MY_CALORIE_CALL = "INTENT_EXTRA_KEY_MY_CALORIE_CALL";    // (Boolean) MyCalorie 화면에서 호출된 Activity 인지 여부
    public static final String INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE = "INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE";    // (Boolean) MyCalorie "내 식단 만들기" 에서 호출된 Activity인지 여부
    public static final String INTENT_EXTRA_KEY_TYPE = "INTENT_EXTRA_KEY_TYPE";    // (int) 식단 - type
    public static final String INTENT_EXTRA_KEY_LOCAL_DB_ID = "INTENT_EXTRA_KEY_LOCAL_DB_ID";    // (int) 식단 - local db
    /**
     * The key string reads CMD where the constant name reads CMS, so callers must pass this
     * constant rather than retyping the literal. The value is used for food as well as exercise
     * lookups, and any value above zero sends init down the network path.
     */
    public static final String INTENT_EXTRA_KEY_CMS_DB_ID = "INTENT_EXTRA_KEY_CMD_DB_ID";    // 운동 - id
    public static final String INTENT_EXTRA_KEY_CALORIE_MODIFY_ROW_OBJECT = "INTENT_EXTRA_KEY_CALORIE_MODIFY_ROW_OBJECT";    // 칼로리 수정 DB 정보
    /**
     * True when the user typed the item in directly. Units then come from the spinners, and
     * registering also logs the item over the network.
     */
    // variables.
    private boolean isSelfInputCall;    // self-input 화면에서 호출된 Activity 인지 여부
	/**
	 * Together with isMyMenuCall this picks the local source. This flag alone reads the my-calorie
	 * row, both set read the my-menu item row, and with neither set the server values stay.
	 */
    // 나의 칼로리 로직용 변수
    /**
     * Both true means "my menu", isMyCalorieCall alone means "my list", and isMyCalorieCall false
     * skips loading any saved row.
     */
    // 내 목록에서 불린 경우, 내 메뉴인지 아닌지
    private boolean isMyCalorieCall;    // MyCalorie 화면에서 호출된 Activity 인지 여부
    private boolean isMyMenuCall;    // MyCalorie "내 식단 만들기" 에서 호출된 Activity인지 여부
    /**
     * 4 marks a sport item. The diary step also treats values below 4, and 8 and 9, as food kinds.
     */
    // 4 이상(8, 9 제외)이면 운동 입력
    private int type;    // 식단 - type
    /**
     * Row index used by the DBManager lookups of saved my-calorie, my-menu and my-sports rows. The
     * edit path resets it to 0 so no saved-row index carries over into a diary edit.
     */
    private int localDbId;    // 식단 - local db
    /**
     * Server item id. When it is positive, init fetches food or exercise data for it. Ids above
     * 3000000 get a different provider label, and netSendSelfInputUpload uploads only when this is
     * 0.
     */
    private int cmsDbId;    // 운동 - id
    /**
     * A null value means a new diary entry. Otherwise this entry is edited in place.
     */
    // 수정일경우 객체
    //음식 수정인데 다이어리에서 들어왔을 경우
    private DBDiaryRowObject modifyObject;    // 칼로리 수정 DB 정보
    // g 값이 없는 음식인지 여부
    private boolean isFoodNoneGramValue;
    // 선택된 단위 리스트의 index 번호
    private int selectedUnitIndex;
    // view.
    private RecyclerView recyclerView;

    private Toolbar toolbar;
    private TextView secondTitleTextView;
    private RelativeLayout toolbarSecondLayout;
    // 입력타이틀
    // 항목
    private EditText titleEditText;    // 음식 타이틀 (1)
    // 회 운동지속시간
    private EditText unitEditText;    // 단위 (2)
    /**
     * Steps the amount down by 10 in onClick. setCheckFoodGramNoneValue and
     * setCheckSportsUnitFieldAndGramField disable it when the item has no amount.
     */
    private ImageButton gramPrevImageButton;    // gram (3)
    //태그 분량[그램] : 태그[그램] [ 그램값 ]
    private TextView gramInfoTextView;    // 1회 제공량 텍스트
    // 입력그램
    // 그램
    //그램값이 들어가는 엔디트텍스트
    private EditText gramEditText;
    /**
     * Steps the amount up by 10 in onClick, and is disabled together with the minus button.
     */
    private ImageButton gramNextImageButton;    // gram (3)
    // 스포츠 운동강도, 수량 텍스트
    //태그 단위 : 태그 [ 단위값 ]
    private TextView foodNumTitleText;    // 번호 - 텍스트
    //수량단위 스피너 셀렉션
    private Spinner foodNumTitleSpinner;    // 번호 - 스피너
    //수량단위 화살표 이미지
    private ImageView foodNumTitleSpinnerArrow;    // 번호 - 스피너 화살표
    //분량 단위 스피너 셀렉션
    private Spinner gramInfoSpinner;
    //분량단위 화살표 이미지
    private ImageView gramInfoSpinnerArrow;
    /**
     * Made visible at the end of onSetGraphLayoutPer and hidden again if that method throws. The
     * self-typed food setups hide it because they show editable nutrient fields instead.
     */
    private LinearLayout graphLayout;
    //탄수화물비율
    private LinearLayout carbohydrateView;    // 그래프 탄수화물
    //단백질비율
    private LinearLayout proteinView;    // 그래프 단백질
    //지방비율
    private LinearLayout fatView;    // 그래프 지방
    //당비율
    private LinearLayout sugarView;    // 그래프 당류
    //나트륨비율
    private LinearLayout soltView;    // 그래프 나트륨
    //탄수화물 및 나머지 공간비율
    private LinearLayout carbohydrateViewSpace;
    //단백질 및 나머지 공간비율
    private LinearLayout proteinViewSpace;
    //지방 및 나머지 공간비율
    private LinearLayout fatViewSpace;
    //당 및 나머지 공간비율
    private LinearLayout sugarViewSpace;
    //나트륨 및 나머지 공간비율
    private LinearLayout soltViewSpace;
    //탄수화물 퍼센트 단위 포함된거
    private TextView carbohydrateTextView;
    //단백질 퍼센트 단위 포함된거
    private TextView proteinTextView;
    //지방 퍼센트 단위 포함된거
    private TextView fatTextView;
    //당 퍼센트 단위 포함된거
    private TextView sugarTextView;
    //나트륨 퍼센트 단위 포함된거
    private TextView soltTextView;
    // 입력칼로리
    // 칼로리
    //칼로리값이 들어가는 엔디트텍스트
    private EditText kcalEditText;
    /**
     * Holds an HTML sentence that embeds the food title and the current kcal text, each wrapped in
     * a colour tag. It is rebuilt whenever the equivalents are refreshed.
     */
    private TextView nutrientDescTextView;    // 영양성분 텍스트
    /**
     * Tapping it opens the goods web list for the current food. The handler reads
     * foodCalorieObject, so it only works once food data has been loaded.
     */
    private TextView adAllGoodsTextView;
    /**
     * Its tag holds a string resource id, add or modify, set in init. onClick reads the tag back
     * to choose between inserting and updating a my-calorie row.
     */
    private Button myKcalRegButton;    // MY 칼로리 등록
    private ImageButton kcalPrevImageButton;
    private ImageButton kcalNextImageButton;
    /**
     * Its tag holds one of four toolbar menu item ids (food or sport, new or edit), set in init.
     * onClick switches on that tag, so the text and the tag must be changed together.
     */
    private Button regKcalButton;    // 칼로리 등록
    /**
     * Hidden while the soft keyboard is showing and shown again when onVirtualKeyboardEvent
     * reports that the keyboard has closed.
     */
    private LinearLayout buttonLayout;    // 버튼 레이아웃
    /**
     * Top input block holding the title, unit, amount and kcal fields. It is shown for food and
     * for exercise alike.
     */
    private RelativeLayout foodTopLayout;    // 레이아웃 - 상단 (입력 본체)
    // 푸드 하단 layout
    //내가 찾은 음식의 쇼핑 리스트를 담고 있는 레이아웃
    private RelativeLayout foodBottomLayout;    // 레이아웃 - 하단 (식품)
    /* Self Input View */
    private RelativeLayout selfCarboLayout;    // self-input 레이아웃
    // 입력탄수화물
    // 탄수화물
    //탄수화물
    private EditText carboEditText;    // 탄수화물 (4) - self input
    // 입력단백질
    // 단백질
    //단백질
    private EditText protEditText;    // 단백질 (5) - self input
    // 입력지방
    // 지방
    //지방
    private EditText fatEditText;    // 지방 (6) - self input
    // 입력당류
    // 당분
    //당
    private EditText sugarEditText;    // 당류 (7) - self input
    // 입력나트륨
    // 나트륨
    //나트륨
    private EditText soltEditText;    // 나트륨 (8) - self input
    //운동계산
    /* Sports View */
    private LinearLayout sportsLayout;    // 레이아웃 - 하단 (운동)
    private TextView sportsDescTextView; // 운동 레이아웃 하단 텍스트
    //업무
    private TextView workTextView;    //(버튼) 기타(9)
    //뛰기
    private TextView runTextView;    //(버튼) 달리기(10)
    //줄넘기
    private TextView jumpRopeTextView;    //(버튼) 줄넘기(11)
    //자전거
    private TextView bikeTextView;    //(버튼) 자전거(12)
    //수영
    private TextView swimmingTextView;    //(버튼) 수영(13)
    /**
     * Only "T", "S" or "N" is ever assigned here, and only when sports data or a saved row is
     * loaded.
     */
    // 운동시간표시 T-분/S-초/N-회(세트)
    //S : second time, T : time, N : set 구분용..
    private String sportType;
    private LinearLayout sportsSelfInputUnitOptionLayout;    // 운동 타입이 셋트인 경우의 layout(시간 버튼 및 셋트 스피너 리스트)
    private ImageButton sportsSelfInputUnitOptionTimeImageButton;    // 운동 타입이 셋트 일 경우의 운동 구동 타입(타이머)
    private ImageButton sportsSelfInputUnitOptionTimeSecondImageButton;    // 운동 타입이 셋트 일 경우의 운동 구동 타입(seconds)
    private ImageButton sportsSelfInputUnitOptionSetImageButton;    // 운동 타입이 셋트 일 경우의 운동 구동 타입(셋트)
    /**
     * Its label doubles as a mode flag. onClick compares the text with "수정" to choose between
     * editing a my-sports item and requesting a new one, so changing the label text changes the
     * behaviour.
     */
    private Button addMyExButton;    // MY 운동 등록(셋트-직접 운동 선택시 필요)
    /**
     * The only message code EventHandler acts on. The message obj carries the toast text as a
     * String.
     */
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
            // The weak reference lets a queued toast message be delivered without keeping a
            // finished activity reachable.
            main = new WeakReference<CalorieRegisterActivity>(mainActivity);
        }
        /** 처리 함수 */
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("MigrationHandler" + "::" + "msg.what = " + msg.what);

            // Returns null once the activity has been collected. The check below then drops the
            // toast instead of showing it on a dead context.
            CalorieRegisterActivity mainActivity = main.get();
            switch (msg.what) {
                case EVENT_SHOW_TOAST:

                    // Both the activity and the text must be present. A message without an obj is
                    // ignored.
                    if (mainActivity != null && msg.obj != null) {
                        Toast.makeText(mainActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }

                    break;


            }
        }
    };

    // 영양소 1일 기준량
    public static final int ONE_DAY_CARBO = 324;
    /**
     * The daily reference values (324, 55, 54, 100, 2000) are also written as literals inside
     * onSetGraphLayoutPer. Changing a constant here does not change the graph or its percentages.
     */
    public static final int ONE_DAY_PROT  = 55;
    public static final int ONE_DAY_FAT  = 54;
    public static final int ONE_DAY_SUGAR = 100;
    public static final int ONE_DAY_SOLT = 2000;

    public static final int GRAPH_BG_DIP = 136;    // 전체 그래프 길이
    /**
     * Last computed amount, meaning grams for food, or minutes, seconds or a count for exercise.
     * It is paired with calorie, and the self-input ratio formulas divide the calorie by it, so
     * the two must be updated together.
     */
    private float gram = 0;    // GRAM
    /**
     * Last computed calorie, kept as a float while the field shows a truncated int. For example,
     * 133.3 is stored here while "133" is displayed.
     */
    private float calorie = 0f;    // KCAL

    /**
     * Intensity text remembered for the T tab, so switching away and back restores it.
     * saveCurrentUnitEditTextData and setSelectedSportUnitIndex fill it.
     */
    private String unitT = ""; // 단위 (2)
    private int selectedUnitIndexT; // unitT's row in EXEERCISE_DATA_T
    /**
     * A value of -1 means the T tab has no value yet. The tab click handler then falls back to the
     * first server row's TIME_SET_NUM and CAL. Any value of 0 or more is restored as is.
     */
    private float gramT = -1f; // gram (3)
    private float calorieT = -1f; // kcal (1)

    private String unitN = ""; // 단위 (2)
    /**
     * The same -1 sentinel for the set (N) tab. A value of 0 or more is restored when the user
     * returns to sets.
     */
    private float gramN = -1f; // gram (3)
    private float calorieN = -1f; // kcal (1)

    private String unitS = ""; // 단위 (2)
    private int selectedUnitIndexS; // unitS's row in EXEERCISE_DATA_S
    /**
     * The same -1 sentinel for the seconds (S) tab, with calorieS below it.
     */
    private float gramS = -1f; // gram (3)
    private float calorieS = -1f; // kcal (1)
    // 식품영양성분정보 객체
    //음식찾았을때 DB에 접근해서 받아온 음식값들을 담고있다.
    private FoodCalorieObject foodCalorieObject;
    /**
     * Parsed exercise data. Only DATA element 0 is ever read. When a self-typed exercise row is
     * edited, init builds a one-item object locally instead of fetching it.
     */
    private SportsCalorieObject sportsCalorieObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View binding and extra parsing share one catch-all. A failure is only logged, and
        // onCreate still goes on to the inset and editor-action setup below.
        try {
            // 현재 인스턴스
            instance = this;

            // UI 뷰
            VirtualKeyboardLayout baseLayout = new VirtualKeyboardLayout(this, R.layout.activity_calorie_register);

            // The content view is built from this activity, which implements
            // VirtualKeyboardListener and so receives onVirtualKeyboardEvent.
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

            // The unit spinners and their arrows start hidden. onSetSpinnerItemsNEvents reveals
            // them only for self-typed food.
            foodNumTitleSpinner.setVisibility(View.GONE);
            gramInfoSpinner.setVisibility(View.GONE);
            gramInfoSpinnerArrow.setVisibility(View.GONE);
            foodNumTitleSpinnerArrow.setVisibility(View.GONE);

            // The unit, amount and kcal fields get both listeners. Taps go to onClick, which opens
            // the popup or the keyboard, and focus loss goes to onFocusChange, where the values
            // are recalculated.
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

            // The register and my-calorie buttons read their tags inside onClick, so init must set
            // those tags before a tap can do anything useful.
            regKcalButton.setOnClickListener(this); // 킬로리 등록 버튼
            myKcalRegButton.setOnClickListener(this); // MY 칼로리 등록 버튼

            // The three sport-type buttons switch between minutes, seconds and sets in onClick.
            // For server items they also restore the values remembered for that type.
            sportsSelfInputUnitOptionTimeImageButton.setOnClickListener(this); // 운동 타입 - 시간
            sportsSelfInputUnitOptionTimeSecondImageButton.setOnClickListener(this); // 운동 타입 - 시간(타이머)
            sportsSelfInputUnitOptionSetImageButton.setOnClickListener(this); // 운동 타입 - 셋트

            addMyExButton.setOnClickListener(this); // MY 운동 '직접 등록' 버튼

            // Goes to the goods web list, which needs foodCalorieObject to be loaded.
            adAllGoodsTextView.setOnClickListener(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            setSupportActionBar(toolbar);
            // The back arrow only finishes this screen. Nothing is saved.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("setNavigationOnClickListener");
                    CalorieRegisterActivity.this.finish();
                }
            });

            // Intent Extra Parse
            isSelfInputCall = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_SELF_INPUT_CALL, false);
            isMyCalorieCall = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_MY_CALORIE_CALL, false);
            isMyMenuCall = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE, false);
            // Defaults to 0, which init treats as a food kind because it is below 4.
            type = getIntent().getIntExtra(INTENT_EXTRA_KEY_TYPE, 0);
            localDbId = getIntent().getIntExtra(INTENT_EXTRA_KEY_LOCAL_DB_ID, 0);
            cmsDbId = getIntent().getIntExtra(INTENT_EXTRA_KEY_CMS_DB_ID, 0);
            // getSerializableExtra returns null when the extra is absent. That null selects the
            // new-entry path in init, and any other value selects editing this diary row.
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

        // Both run after the try block, whatever happened inside it.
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
        // Pads the bottom by the larger of the system-bar and keyboard insets, so the content sits
        // above whichever is taller. For example, a 48px bar with an 800px keyboard gives 800px of
        // padding. The top padding is forced to 0.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            int imeBottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            int actualBottomInset = Math.max(bottomInset, imeBottomInset);

            v.setPadding(v.getPaddingLeft(), 0, v.getPaddingRight(), actualBottomInset);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });

        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));

        // The light navigation-bar flag needs API 26, so both flags are OR-ed onto the existing
        // visibility bits only on those versions.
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
            // Done, Next and a hardware Enter are handled alike. Because && binds tighter than ||,
            // the event is null-checked only for the Enter test, since IME actions arrive with a
            // null event.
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
                // Clearing focus fires onFocusChange with hasFocus false, which is where the
                // unit-based recalculation runs.
                v.clearFocus();

                // Returning true consumes the action, so the IME does not move focus on to the
                // next field by itself.
                return true; // consume.
            }
            return false; // pass on to other listeners.
        });

        // Same handling for the amount field. Its focus loss triggers the gram-based calorie
        // recalculation in onFocusChange.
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

        // Same handling for the kcal field. Its focus loss stores the typed calorie and refreshes
        // the equivalents or the per-type value.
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

        // The five nutrient fields have no focus listener, so for them clearing focus only hides
        // the keyboard and recalculates nothing.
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


    // Sets up the screen for a new food/exercise entry, or fills it from modifyObject when editing.
    private void init(){
        // Both optional sections start hidden. The branches below reveal the ones that apply to
        // the item.
        selfCarboLayout.setVisibility(View.GONE);
        sportsSelfInputUnitOptionLayout.setVisibility(View.GONE);
        LogUtil.e("칼로리 신규 등록 / 수정 처리 시작.");
        LogUtil.e("여기?????type."+type);



        // The first type check uses the intent value. The edit branch repeats this check after
        // type has been replaced by the diary row's kind.
        if (type == 4 ){
            sportsSelfInputUnitOptionLayout.setVisibility(View.VISIBLE);
            toolbarSecondLayout.setVisibility(View.VISIBLE);
            addMyExButton.setText("마이운동+");

            LogUtil.e("여기?????.");
        }else{

            toolbarSecondLayout.setVisibility(View.GONE);
            LogUtil.e("저기?????.");
        }




        // New-entry path, taken when no diary row was passed.
        if ( modifyObject == null ) {

            LogUtil.e("칼로리 신규 등록 이다.");

            // The title is typable only for self-typed entries. Otherwise it is filled from the
            // server or a saved row.
            titleEditText.setFocusable(isSelfInputCall);


            // The menu items for my-calorie and my-menu actions are hidden or shown per caller.
            // The buttons below expose the same actions.
            if (isMyCalorieCall && !isMyMenuCall) {
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_modify_menu_button).setVisible(false);

                // The text and the tag are set together. onClick reads the tag as a string
                // resource id, so here a tap means modify rather than add.
                myKcalRegButton.setText(R.string.string_calorie_register_mycal_modify);
                myKcalRegButton.setTag(R.string.string_calorie_register_mycal_modify);
                addMyExButton.setText("마이운동+");



            } else if (isMyCalorieCall && isMyMenuCall){

                toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_modify_menu_button).setVisible(true);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_reg_menu_button).setVisible(false);

                myKcalRegButton.setText(R.string.string_calorie_register_mycal_add);
                myKcalRegButton.setTag(R.string.string_calorie_register_mycal_add);
                // The "수정" label switches addMyExButton into editing the my-sports item, which
                // onClick detects by comparing the label text.
                addMyExButton.setText("수정");

            }else{

                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_reg_menu_button).setVisible(false);
                myKcalRegButton.setText(R.string.string_calorie_register_mycal_add);
                myKcalRegButton.setTag(R.string.string_calorie_register_mycal_add);
                addMyExButton.setText("마이운동+");


            }


            // Food kinds are values below 4, plus 8 and 9. Every other value is treated as
            // exercise, and the else branch forces it to 4.
            if (type < 4 || type == 8 || type == 9){

                toolbar.setTitle(getString(R.string.string_title_food_cals));
                foodTopLayout.setVisibility(View.VISIBLE);
                foodBottomLayout.setVisibility(View.VISIBLE);
                sportsLayout.setVisibility(View.GONE);
                // Not focusable but clickable, so a tap reaches onClick, which opens the unit
                // popup instead of the keyboard.
                unitEditText.setFocusable(false);
                unitEditText.setClickable(true);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_food_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_food_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_sport_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_sport_modify_menu_button).setVisible(false);

                regKcalButton.setText(R.string.string_calorie_register_foodcal_insert);
                // The tag is a menu item id. onClick routes food ids through
                // netSendSelfInputUpload before the diary save.
                regKcalButton.setTag(R.id.activity_calorie_register_food_reg_menu_button);
                LogUtil.d("regKcalButton::음식칼로리 추가버튼이 된다");

                // A positive server id loads the food asynchronously. The fields stay empty until
                // netReqFoodCalorie's response arrives.
                if( cmsDbId > 0 ){
                    LogUtil.e("이녀석은 웹페이지에서 클릭해서 신규입력 들어온놈이다.");
                    netReqFoodCalorie();

                    TextView aTextView = (TextView) findViewById(R.id.activity_calorie_register_user_calorie_textview);
                    if (aTextView != null) {
                        // Ids above 3000000 get the first provider label and all others get the
                        // second. The edit path applies the same split.
                        if (cmsDbId > 3000000) {
                            aTextView.setText("회원 제공");
                        } else {
                            aTextView.setText("예시앱 제공");
                        }
                    }
                } else {
                    // Without a server id, the item comes either from a saved my-calorie row, from
                    // a saved my-menu row, or is typed from scratch.
                    if (isMyCalorieCall && !isMyMenuCall) {
                        LogUtil.e("이녀석은 웹페이지 마이칼로리탭에서 클릭해서 신규입력 들어온놈이다.");
                        toolbar.getMenu().findItem(R.id.activity_calorie_register_modify_req_menu_button).setVisible(false);
                        titleEditText.setFocusable(false);
                        setSelfInputMyFoodCaloie();
                    } else if (isMyCalorieCall && isMyMenuCall){
                        LogUtil.e("이녀석은 웹페이지 마이식단탭에서 클릭해서 신규입력 들어온놈이다.");
                        toolbar.getMenu().findItem(R.id.activity_calorie_register_modify_req_menu_button).setVisible(false);
                        titleEditText.setFocusable(false);
                        setSelfInputMyMenuFoodCaloie();
                    } else {

                        LogUtil.e("이녀석은 아예 신규 직접입력이다.");

                        toolbar.getMenu().findItem(R.id.activity_calorie_register_modify_req_menu_button).setVisible(false);
                        titleEditText.setHint(getString(R.string.message_enter_food_name));






                        this.setUserSelfInputFoodCalroie();
                    }
                }


            }else{

                // Any non-food kind, for example 5 or 7, becomes 4. Later checks such as
                // checkEditTextField and the my-calorie saves test type == 4 to recognise
                // exercise.
                type = 4;
                toolbar.getMenu().findItem(R.id.toolbar_menu_edit).setVisible(false);
                toolbar.setTitle(getString(R.string.string_title_acts_cals));
                secondTitleTextView.setText(getString(R.string.string_title_acts_cals));
                foodTopLayout.setVisibility(View.VISIBLE);
                foodBottomLayout.setVisibility(View.GONE);
                sportsLayout.setVisibility(View.VISIBLE);
                unitEditText.setFocusable(false);
                unitEditText.setClickable(true);

                regKcalButton.setText(R.string.string_calorie_register_excal_insert);
                regKcalButton.setTag(R.id.activity_calorie_register_sport_reg_menu_button);


                // A server exercise is fetched. Otherwise the fields are filled from a saved row
                // or cleared for typing.
                if( cmsDbId > 0 ){
                    LogUtil.e("###########################################################여기를 탄다#################################################################");
                    netReqSportsCalorieV3();
                } else {
                    if (isMyCalorieCall && !isMyMenuCall) {
                        titleEditText.setFocusable(false);
                        setSelfInputMySportsCaloie();
                    } else if (isMyCalorieCall && isMyMenuCall){
                        titleEditText.setFocusable(false);
                        setSelfInputMySportsEXCaloie();
                    } else{
                        titleEditText.setHint(getString(R.string.message_enter_ex_name));
                        setUserSelfInputSportsCalorie();
                    }
                }

            }



        } else { // 수정.

            LogUtil.e("칼로리 수정 하러 들어왔다....여기서 부터 셋팅 시작...");


            // A diary row with a server id is edited against fresh server data. A row without one
            // counts as self-typed and is rebuilt from its own stored values.
            if (modifyObject.getRegCmsId() > 0 ){

                isSelfInputCall = false;

            } else {

                isSelfInputCall = true;

            }

            // From here the diary row overrides the intent extras. localDbId is zeroed so no
            // saved-row index carries over into this edit.
            type = modifyObject.getRegKind();
            localDbId = 0;
            gram = modifyObject.getRegQuantity();
            calorie = modifyObject.getRegCalorie();
            cmsDbId = modifyObject.getRegCmsId();

            LogUtil.i("modifyObject = "+modifyObject);
            LogUtil.i("isSelfInputCall = "+isSelfInputCall);
            LogUtil.i("type = "+type);
            LogUtil.i("localDbId = "+localDbId);
            LogUtil.i("cmdDbId = "+cmsDbId);



            if (type == 4 ){
                sportsSelfInputUnitOptionLayout.setVisibility(View.VISIBLE);
                toolbarSecondLayout.setVisibility(View.VISIBLE);
                addMyExButton.setText("마이운동+");

                LogUtil.e("여기?????.");
            }else{
                toolbarSecondLayout.setVisibility(View.GONE);
                LogUtil.e("저기?????.");
            }


            // In edit mode the my-calorie modify and register menu items are hidden, and the
            // button is set to add.
            toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_modify_menu_button).setVisible(false);
            toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_modify_menu_button).setVisible(false);
            toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_reg_menu_button).setVisible(false);

            myKcalRegButton.setText(R.string.string_calorie_register_mycal_add);
            myKcalRegButton.setTag(R.string.string_calorie_register_mycal_add);




            if (type < 4 || type == 8 || type == 9){

                toolbar.setTitle(getString(R.string.string_title_food_cals));
                toolbar.getMenu().findItem(R.id.activity_calorie_register_food_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_food_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_sport_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_sport_modify_menu_button).setVisible(false);

                // The edit text and the modify tag make the register button update the existing
                // diary row instead of adding one.
                regKcalButton.setText(R.string.string_calorie_register_foodcal_edit);
                regKcalButton.setTag(R.id.activity_calorie_register_food_modify_menu_button);




            } else{

                // Normalised to 4 for the same reason as in the new-entry path, so later type == 4
                // checks recognise exercise.
                type = 4;
                sportsSelfInputUnitOptionLayout.setVisibility(View.VISIBLE);
                toolbar.setTitle(getString(R.string.string_title_acts_cals));
                secondTitleTextView.setText(getString(R.string.string_title_acts_cals));
                toolbar.getMenu().findItem(R.id.toolbar_menu_edit).setVisible(false);
                addMyExButton.setText("마이운동+");

                regKcalButton.setText(R.string.string_calorie_register_excal_edit);
                regKcalButton.setTag(R.id.activity_calorie_register_sport_modify_menu_button);

            }






            // A self-typed row has no server data, so the title is editable and both lower panels
            // are hidden.
            if (isSelfInputCall) {

                titleEditText.setText(modifyObject.getRegName());
                foodBottomLayout.setVisibility(View.GONE);
                sportsLayout.setVisibility(View.GONE);

                if (type >= 4 && type != 8 && type != 9) {

                    //그람 셋팅..
                    unitEditText.setText(modifyObject.getRegSportIntensity());
                    // %d of the int cast drops the fraction, so a stored 12.7 shows as "12", while
                    // gram keeps 12.7 from the assignment above.
                    gramEditText.setText(String.format("%d", (int)modifyObject.getRegQuantity()  ));
                    kcalEditText.setText(String.format("%d", (int)modifyObject.getRegCalorie() ));


                    unitEditText.setHintTextColor(Color.parseColor("#E6E6E6")) ;


                    //기본 데이터 구조 셋팅.
                    sportsCalorieObject = new SportsCalorieObject();
                    sportsCalorieObject.setRESULT("Y");
                    ArrayList<SportsCalorieObject.DATAS> datas = new ArrayList<SportsCalorieObject.DATAS>();
                    SportsCalorieObject.DATAS data1 = new SportsCalorieObject.DATAS();
                    data1.setEC_IDX(String.valueOf(modifyObject.getRegCmsId()));
                    data1.setTITLE(modifyObject.getRegName());
                    // getRegSelfInput holds the sport-type letter, which becomes DEFAULT_TYPE.
                    data1.setDEFAULT_TYPE(modifyObject.getRegSelfInput());
                    data1.setEXERCISE_EXPLAIN("");


                    // One empty list shared by the unselected unit types.
                    ArrayList<SportsCalorieObject.NEWINTENSITY> empty= new ArrayList<SportsCalorieObject.NEWINTENSITY>();

                    // T and N get their own list. Any other letter falls into the S list, and the
                    // two unused types share one empty list.
                    if ( modifyObject.getRegSelfInput().equals("T") ) {
                        ArrayList<SportsCalorieObject.NEWINTENSITY> time= new ArrayList<SportsCalorieObject.NEWINTENSITY>();
                        SportsCalorieObject.NEWINTENSITY newINTENSITY = new SportsCalorieObject.NEWINTENSITY();
                        newINTENSITY.setSUB_TITLE(modifyObject.getRegSportIntensity());
                        // CAL is filled with the row's stored calorie value exactly as stored.
                        newINTENSITY.setCAL(String.valueOf(modifyObject.getRegCalorie()));
                        time.add(newINTENSITY);

                        data1.setEXEERCISE_DATA_T(time);
                        data1.setEXEERCISE_DATA_N(empty);
                        data1.setEXEERCISE_DATA_S(empty);

                    } else if (modifyObject.getRegSelfInput().equals("N") ) {
                        ArrayList<SportsCalorieObject.NEWINTENSITY> count= new ArrayList<SportsCalorieObject.NEWINTENSITY>();
                        SportsCalorieObject.NEWINTENSITY newINTENSITY = new SportsCalorieObject.NEWINTENSITY();
                        newINTENSITY.setSUB_TITLE(modifyObject.getRegSportIntensity());
                        newINTENSITY.setCAL(String.valueOf(modifyObject.getRegCalorie()));
                        count.add(newINTENSITY);

                        data1.setEXEERCISE_DATA_N(count);
                        data1.setEXEERCISE_DATA_T(empty);
                        data1.setEXEERCISE_DATA_S(empty);

                    } else {
                        ArrayList<SportsCalorieObject.NEWINTENSITY> second= new ArrayList<SportsCalorieObject.NEWINTENSITY>();
                        SportsCalorieObject.NEWINTENSITY newINTENSITY = new SportsCalorieObject.NEWINTENSITY();
                        newINTENSITY.setSUB_TITLE(modifyObject.getRegSportIntensity());
                        newINTENSITY.setCAL(String.valueOf(modifyObject.getRegCalorie()));
                        second.add(newINTENSITY);

                        data1.setEXEERCISE_DATA_S(second);
                        data1.setEXEERCISE_DATA_N(empty);
                        data1.setEXEERCISE_DATA_T(empty);

                    }

                    // No links exist for a self-typed exercise, so an empty list stands in for
                    // them.
                    data1.setEXERCISE_LINK(new ArrayList<>());
                    datas.add(data1);

                    sportsCalorieObject.setDATA(datas);

                    LogUtil.d("sportsCalorieObject = "+sportsCalorieObject);






                    // Exactly one type button ends up selected, matching the row's letter. With a
                    // letter other than T, S or N, none is selected and none of the branches below
                    // runs.
                    sportsSelfInputUnitOptionTimeImageButton.setSelected(modifyObject.getRegSelfInput().equals("T"));
                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(modifyObject.getRegSelfInput().equals("S"));
                    sportsSelfInputUnitOptionSetImageButton.setSelected(modifyObject.getRegSelfInput().equals("N"));


                    // Sets the labels, the input type, sportType and the remembered per-type
                    // amount and calorie for the selected tab.
                    if (sportsSelfInputUnitOptionTimeImageButton.isSelected()){

                        gramInfoTextView.setText(getString(R.string.string_ex_time));
                        foodNumTitleText.setText(getString(R.string.string_ex_inten));

                        unitEditText.setHint(getString(R.string.string_ex_inten));
                        unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        sportType = "T";

                        gramT = modifyObject.getRegQuantity();
                        calorieT = modifyObject.getRegCalorie();

                    } else if (sportsSelfInputUnitOptionSetImageButton.isSelected()){

                        gramInfoTextView.setText(getString(R.string.string_ex_count));
                        foodNumTitleText.setText(getString(R.string.string_ex_set));


                        unitEditText.setHint(getString(R.string.string_ex_set));
                        // Set counts are numeric, so the unit field switches to a number keyboard.
                        unitEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        sportType = "N";

                        gramN = modifyObject.getRegQuantity();
                        calorieN = modifyObject.getRegCalorie();

                    } else if (sportsSelfInputUnitOptionTimeSecondImageButton.isSelected()){

                        gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                        foodNumTitleText.setText(getString(R.string.string_ex_inten));

                        unitEditText.setHint(getString(R.string.string_ex_inten));
                        unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        sportType = "S";

                        gramS = modifyObject.getRegQuantity();
                        calorieS = modifyObject.getRegCalorie();

                    }

                    // An empty or zero amount or intensity disables that field.
                    setCheckSportsUnitFieldAndGramField();


                } else {



                    toolbar.getMenu().findItem(R.id.activity_calorie_register_modify_req_menu_button).setVisible(false);
                    // The stored unit quantity is shown as a fraction where it matches one, for
                    // example 0.5 becomes "1/2".
                    unitEditText.setText(setUnitTextChanger(modifyObject.getRegFoodQuantity()));
                    gramEditText.setText(String.format("%d", (int)modifyObject.getRegQuantity() ));
                    kcalEditText.setText(String.format("%d", (int)modifyObject.getRegCalorie()));

                    unitEditText.setHintTextColor(Color.parseColor("#E6E6E6"));
                    selfCarboLayout.setVisibility(View.VISIBLE);
                    unitEditText.setFocusable(false);
                    unitEditText.setClickable(true);

                    // Because modifyObject is set, the spinners select the row's stored units
                    // rather than defaults.
                    this.onSetSpinnerItemsNEvents();
                    carboEditText.setText(String.format("%.1f", modifyObject.getRegFoodCarbo()));
                    protEditText.setText(String.format("%.1f", modifyObject.getRegFoodProt() ));
                    fatEditText.setText(String.format("%.1f", modifyObject.getRegFoodFat()));
                    sugarEditText.setText(String.format("%.1f", modifyObject.getRegFoodSugar()));
                    // Sodium is shown without decimals, while the other nutrients show one
                    // decimal, matching setFoodCalorieSportMin.
                    soltEditText.setText(String.format("%.0f", modifyObject.getRegFoodSolt()));

                    //기본 데이터 구조 셋팅.
                    foodCalorieObject = new FoodCalorieObject();
                    foodCalorieObject.setTITLE(modifyObject.getRegName());
                    foodCalorieObject.setFOOD_CAL(String.valueOf(modifyObject.getRegCalorie()));
                    foodCalorieObject.setFOOD_QUANTITY(String.valueOf(modifyObject.getRegQuantity()));
                    foodCalorieObject.setBASIC_UNIT(modifyObject.getRegFoodUnit());
                    foodCalorieObject.setFOOD_UNIT_NUM(String.valueOf(modifyObject.getRegFoodQuantity()));
                    foodCalorieObject.setFOOD_HNA_UNIT(modifyObject.getRegFoodQuantityUnit());
                    foodCalorieObject.setCARBOHYDRATE(String.format("%.1f", modifyObject.getRegFoodCarbo()));
                    foodCalorieObject.setPROTEIN(String.format("%.1f",modifyObject.getRegFoodProt()));
                    foodCalorieObject.setFAT(String.format("%.1f", modifyObject.getRegFoodFat()));
                    foodCalorieObject.setSUGAR(String.format("%.1f",modifyObject.getRegFoodSugar()));
                    foodCalorieObject.setSOLT(String.format("%.0f",modifyObject.getRegFoodSolt()));

                    LogUtil.d("foodCalorieObject = "+foodCalorieObject);
                    // A stored amount of 0 turns this into a no-amount food, disabling the amount
                    // controls and switching the unit math to per-unit calories.
                    setCheckFoodGramNoneValue();


                }
            }else{

                LogUtil.d("수정할 정보가 직접 입력이 아니다...");
                // Server-backed edits pick units from the popup, so the field is made tappable but
                // not typable.
                unitEditText.setFocusable(false);
                unitEditText.setClickable(true);


                selfCarboLayout.setVisibility(View.GONE);



                if (type >= 4 && type != 8 && type != 9) {

                    foodTopLayout.setVisibility(View.VISIBLE);
                    foodBottomLayout.setVisibility(View.GONE);
                    sportsLayout.setVisibility(View.VISIBLE);

                    // The server data fills the titles, and setSportsModify then applies the diary
                    // row's own values on top.
                    netReqSportsCalorieModify();

                } else {

                    LogUtil.d("수정할 정보가 음식이고 서버 등록정보 이다.");

                    foodTopLayout.setVisibility(View.VISIBLE);
                    foodBottomLayout.setVisibility(View.VISIBLE);
                    sportsLayout.setVisibility(View.GONE);
                    // The server data is fetched first. setFoodCalorieModify then overlays the
                    // row's amount and calorie.
                    netReqFoodCalorieModify();
                }


            }

            // The same provider label rule as the new-entry path, now using the row's server id.
            TextView aTextView = (TextView) findViewById(R.id.activity_calorie_register_user_calorie_textview);
            if (aTextView != null) {
                if (cmsDbId > 3000000) {
                    aTextView.setText("회원 제공");
                } else {
                    aTextView.setText("예시앱 제공");
                }
            }



        } // 수정.


    }

	/**
	 * 단위 수량을 분수(1/4, 1/2, 3/4) 또는 숫자 문자열로 변환한다.
	 * 
	 * @param f
	 * @return String
	 */
	private String setUnitTextChanger(float f) {
		// Returned only on the non-fraction path.
		String rValue = "";

		// 0.25, 0.5 and 0.75 are exact in binary, so these float-to-double comparisons match
		// exactly for those values.
		if ((double) f == 0.25) {
			return "1/4";
		} else if ((double) f == 0.5) {
			return "1/2";
		} else if ((double) f == 0.75) {
			return "3/4";
		} else {
			// A positive fractional part gives one decimal, otherwise an integer. For example, 1.5
			// gives "1.5", 2.37 gives "2.4" and 2.0 gives "2". Negative values always take the %d
			// branch, so -1.5 gives "-1".
			if (f - (int) (f) > 0) {
				rValue = String.format(String.format("%.1f", f));
			} else {
				rValue = String.format(String.format("%d", (int) f));
			}
			return rValue;
		}
	}

	/**
	 * ToolBar 에 메뉴항목을 표시한다.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// init runs here rather than in onCreate because it shows and hides toolbar menu items
		// that exist only after inflation. It runs again whenever the framework rebuilds the menu.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.calorie_register_toolbar_menu, menu);
		init();
		return true;
	}

	/**
	 * ToolBar의 menu를 클릭했을때 해당 액션정의
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		final int order = item.getOrder();
		LogUtil.d("onOptionsItemSelected::item = " + item.toString());
		LogUtil.d("onOptionsItemSelected::id = " + id);
		LogUtil.d("onOptionsItemSelected::order = " + order);
		// Each toolbar action maps to the same handler the on-screen buttons use, passing the menu
		// id as the mode.
		switch (id) {
		case R.id.activity_calorie_register_food_reg_menu_button:
			onClickRegKcalImageButton(R.id.activity_calorie_register_food_reg_menu_button);
			break;
		case R.id.activity_calorie_register_food_modify_menu_button:
			onClickRegKcalImageButton(R.id.activity_calorie_register_food_modify_menu_button);
			break;

		case R.id.activity_calorie_register_sport_reg_menu_button:
			onClickRegKcalImageButton(R.id.activity_calorie_register_sport_reg_menu_button);
			break;
		case R.id.activity_calorie_register_sport_modify_menu_button:
			onClickRegKcalImageButton(R.id.activity_calorie_register_sport_modify_menu_button);
			break;

		// Requesting a correction needs a logged-in user. Otherwise a login prompt is shown and
		// nothing is sent.
		case R.id.activity_calorie_register_modify_req_menu_button:
			if (!App.isLogin()) {
				alertShowLogin();
				break;
			}
			Intent intent = new Intent(this, CalorieModifyReqActivity.class);
			// The correction screen receives the server id under a plain string key.
			intent.putExtra("INTENT_EXTRA_CMS_ID", cmsDbId);
			startActivity(intent);
			break;

		case R.id.activity_calorie_register_mymenu_reg_menu_button:
			onClickMyDietMenuReqImageButton();
			break;

		// After confirmation, netSendSelfInputUpload validates the form and may upload it. Only
		// its callback saves the my-menu change, so failed validation saves nothing.
		case R.id.activity_calorie_register_mymenu_modify_menu_button:
			AlertDialog.Builder adbMyMenuModify = new AlertDialog.Builder(this);
			adbMyMenuModify.setMessage(getString(R.string.message_mymenuitem_modified_q));
			adbMyMenuModify.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					netSendSelfInputUpload(cmsDbId, titleEditText.getText().toString().trim(), unitEditText.getText().toString(), kcalEditText.getText().toString(), gramEditText.getText().toString(), protEditText.getText().toString(), fatEditText.getText().toString(), carboEditText.getText().toString(), sugarEditText.getText().toString(), soltEditText.getText().toString(), result -> onClickMyDietMenuModifyImageButton());
				}
			});
			adbMyMenuModify.setNegativeButton(getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adbMyMenuModify.show();
			break;

		// Confirms, then validates and possibly uploads before inserting a my-calorie row and
		// adding the diary entry.
		case R.id.activity_calorie_register_mycal_reg_menu_button:
			AlertDialog.Builder adbMyCalRegister = new AlertDialog.Builder(this);
			adbMyCalRegister.setMessage(getString(R.string.message_mycal_added_q));
			adbMyCalRegister.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					netSendSelfInputUpload(cmsDbId, titleEditText.getText().toString().trim(), unitEditText.getText().toString(), kcalEditText.getText().toString(), gramEditText.getText().toString(), protEditText.getText().toString(), fatEditText.getText().toString(), carboEditText.getText().toString(), sugarEditText.getText().toString(), soltEditText.getText().toString(), result -> onClickMyKcalRegImageButton());
				}
			});
			adbMyCalRegister.setNegativeButton(getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adbMyCalRegister.show();
			break;

		// Confirms, then validates and possibly uploads before updating the my-calorie row at
		// localDbId.
		case R.id.activity_calorie_register_mycal_modify_menu_button:
			AlertDialog.Builder adbMyCalModify = new AlertDialog.Builder(this);
			adbMyCalModify.setMessage(getString(R.string.message_mycal_modified_q));
			adbMyCalModify.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					netSendSelfInputUpload(cmsDbId, titleEditText.getText().toString().trim(), unitEditText.getText().toString(), kcalEditText.getText().toString(), gramEditText.getText().toString(), protEditText.getText().toString(), fatEditText.getText().toString(), carboEditText.getText().toString(), sugarEditText.getText().toString(), soltEditText.getText().toString(), result -> onClickMyKcalModifyImageButton());
				}
			});
			adbMyCalModify.setNegativeButton(getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adbMyCalModify.show();
			break;

		default:
			break;
		}
		// Every item, handled or not, falls through to super, and its return value is what the
		// caller receives.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 식품 칼로리 API NetWork Request, Response Set
	 */
	private void netReqFoodCalorie() {
		// Nothing happens when the network state is unknown. No dialog is shown and the fields
		// stay empty.
		if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
			LoadingDialog.show(this, true);
			netSendCalorieActivityOpenLog(cmsDbId, type);
			APIInterface apiService = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
			Call<String> call = apiService.requestFoodCalorie(String.valueOf(cmsDbId), "A7");
			// Retrofit delivers these callbacks on the main thread, so the views can be updated
			// directly inside them.
			call.enqueue(new retrofit2.Callback<String>() {
				@Override
				public void onResponse(Call<String> call, retrofit2.Response<String> response) {
					if (BuildConfig.LOGING)
						LogUtil.d(TAG, "netReqFoodCalorie::" + response.body());
					if (response.isSuccessful()) {
						try {
							// Gson parses the raw string body. Any missing numeric string makes a
							// later Float.parseFloat throw, which the catch below only logs.
							foodCalorieObject = new Gson().fromJson(response.body(), FoodCalorieObject.class);
							LogUtil.d("netReqFoodCalorie::" + foodCalorieObject.toString());
							titleEditText.setText(foodCalorieObject.getTITLE());
							// A server title is fixed, so the field is disabled rather than made
							// read-only.
							titleEditText.setEnabled(false);
							unitEditText.setText(setUnitTextChanger(Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM())));
							foodNumTitleText.setText(String.format(getString(R.string.string_calorie_register_fqu_basic), foodCalorieObject.getFOOD_HNA_UNIT()));
							gramInfoTextView.setText(String.format(getString(R.string.string_calorie_register_fu_basic), foodCalorieObject.getBASIC_UNIT()));
							// The amount and calorie are truncated for display. For example,
							// "150.7" shows as 150.
							gramEditText.setText(String.valueOf((int) Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY())));
							kcalEditText.setText(String.valueOf((int) Float.parseFloat(foodCalorieObject.getFOOD_CAL())));
							LogUtil.d("foodCalorieObject.getFOOD_UNIT_NUM() = " + foodCalorieObject.getFOOD_UNIT_NUM());
							float regFoodQuantity = Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM());
							// When opened from a saved my-calorie row, the row's own amount and
							// calorie replace the server defaults in the fields.
							if (isMyCalorieCall && !isMyMenuCall) {
								DBManager dbManager = new DBManager(instance, null);
								DBNewMyCalorieRowObject obj = dbManager.selectMyCalroieIdx(localDbId);
								dbManager.close();
								unitEditText.setText(setUnitTextChanger(obj.getRegFoodQuantity()));
								gramEditText.setText(String.format("%d", ((int) obj.getRegCommon_count())));
								kcalEditText.setText(String.format("%d", ((int) obj.getRegCommon_calorie())));
								// Only for foods marked "0.001", calorie is recomputed as row
								// amount / FOOD_QUANTITY × FOOD_CAL. For example, 200 / 100 ×
								// 0.001 gives 0.002. The kcal field keeps the row's calorie.
								if (foodCalorieObject.getFOOD_CAL().equals("0.001")) {
									// Applies only when the row amount is at least 1 after
									// truncation.
									if (((int) obj.getRegCommon_count()) > 0) {
										LogUtil.e("obj.getRegCommon_count():" + obj.getRegCommon_count());
										calorie = (obj.getRegCommon_count() / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY())) * Float.parseFloat(foodCalorieObject.getFOOD_CAL());
									}
								}
							} else if (isMyCalorieCall && isMyMenuCall) {
								DBManager dbManager = new DBManager(instance, null);
								DBNewMyCalorieRowObject obj = dbManager.selectMyMenuItemCalroieIdx(localDbId);
								dbManager.close();
								unitEditText.setText(setUnitTextChanger(obj.getRegFoodQuantity()));
								gramEditText.setText(String.format("%d", ((int) obj.getRegCommon_count())));
								kcalEditText.setText(String.format("%d", ((int) obj.getRegCommon_calorie())));
								if (foodCalorieObject.getFOOD_CAL().equals("0.001")) {
									if (((int) obj.getRegCommon_count()) > 0) {
										LogUtil.e("obj.getRegCommon_count():" + obj.getRegCommon_count());
										calorie = (obj.getRegCommon_count() / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY())) * Float.parseFloat(foodCalorieObject.getFOOD_CAL());
									}
								}
							}
							// The graph first reflects the server's full-portion nutrients.
							// setFoodCalorieSportMin below then rescales it to the kcal shown in
							// the field.
							onSetGraphLayoutPer(Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()), Float.parseFloat(foodCalorieObject.getPROTEIN()), Float.parseFloat(foodCalorieObject.getFAT()), Float.parseFloat(foodCalorieObject.getSUGAR()), Float.parseFloat(foodCalorieObject.getSOLT()));

							String startTag = "<font color='#fe7454'>";
							String endTag = "</font>";
							String menuTag = startTag + foodCalorieObject.getTITLE() + endTag;
							String kcalCountTag = startTag + kcalEditText.getText().toString() + endTag;
							nutrientDescTextView.setText(Html.fromHtml(menuTag + " 칼로리(" + kcalCountTag + "kcal)와 동일한 운동을 확인하세요."), TextView.BufferType.SPANNABLE);
							// Recomputes the exercise-equivalent minutes and the rescaled nutrient
							// fields from the kcal text set above.
							setFoodCalorieSportMin();
							// A server food with an empty or zero amount becomes a no-amount food.
							setCheckFoodGramNoneValue();
							initDashinShopADHorizontalList();
						} catch (Exception e) {
							LogUtil.e("에러 response.code(): " + e.getMessage());
						} finally {
							LoadingDialog.hide();
						}
					} else {
						LogUtil.e("전송에러 response.code(): " + response.code());
						LoadingDialog.hide();
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					// Cancels the call, logs the failure and hides the dialog. The fields stay
					// empty.
					call.cancel();
					LogUtil.e("서버 전송 실패: " + t.getMessage());
					LoadingDialog.hide();
				}
			});
		}
	}

	/**
	 * 식품 수정시 APi 호출
	 */
	private void netReqFoodCalorieModify() {
		// Only server-backed rows reach this method with a positive id. A zero id only writes a
		// log line.
		if (cmsDbId > 0) {
			if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
				LoadingDialog.show(this, true);
				APIInterface apiService = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
				Call<String> call = apiService.requestFoodCalorie(String.valueOf(cmsDbId), "A7");
				call.enqueue(new retrofit2.Callback<String>() {
					@Override
					public void onResponse(Call<String> call, retrofit2.Response<String> response) {
						LogUtil.d("TAG", "netReqFoodCalorieModify::" + response.code());
						if (response.isSuccessful()) {
							try {
								foodCalorieObject = new Gson().fromJson(response.body(), FoodCalorieObject.class);
								LogUtil.d(foodCalorieObject.toString());
								// The row values are applied on top of the server data, then the
								// shop goods list is filled.
								setFoodCalorieModify();
								initDashinShopADHorizontalList();
							} catch (Exception e) {
								LogUtil.e("에러 response.code(): " + e.getMessage());
							} finally {
								LoadingDialog.hide();
							}
						} else {
							LogUtil.e("전송에러 response.code(): " + response.code());
							LoadingDialog.hide();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						call.cancel();
						LogUtil.e("서버 전송 실패: " + t.getMessage());
						LoadingDialog.hide();
					}
				});
			}
		} else {
			LogUtil.e("이런경우 없지?? 로직오류 수정");
		}
	}

	/**
	 * 식품 수정시 화면 값 설정
	 */
	private void setFoodCalorieModify() {
		try {
			titleEditText.setText(foodCalorieObject.getTITLE());
			titleEditText.setEnabled(false);
			foodNumTitleText.setText(String.format(getString(R.string.string_calorie_register_fqu_basic), foodCalorieObject.getFOOD_HNA_UNIT()));
			gramInfoTextView.setText(String.format(getString(R.string.string_calorie_register_fu_basic), foodCalorieObject.getBASIC_UNIT()));

			// When the stored calorie truncates to 0 and the food is marked "0.001", calorie is
			// rebuilt as stored amount / FOOD_QUANTITY × FOOD_CAL. The field below still shows the
			// stored value.
			if (((int) modifyObject.getRegCalorie()) == 0) {
				if (foodCalorieObject.getFOOD_CAL().equals("0.001")) {
					if (modifyObject.getRegQuantity() > 0) {
						LogUtil.e("foodCalorieObject.getFOOD_QUANTITY():" + foodCalorieObject.getFOOD_QUANTITY());
						LogUtil.e("foodCalorieObject.getFOOD_UNIT_NUM():" + foodCalorieObject.getFOOD_UNIT_NUM());
						LogUtil.e("modifyObject.getRegQuantity():" + modifyObject.getRegQuantity());
						calorie = (modifyObject.getRegQuantity() / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY())) * Float.parseFloat(foodCalorieObject.getFOOD_CAL());
					}
				}
			}
			// The fields show the diary row's values, not the server defaults, so editing keeps
			// what was registered.
			unitEditText.setText(setUnitTextChanger(modifyObject.getRegFoodQuantity()));
			gramEditText.setText(String.format("%d", ((int) modifyObject.getRegQuantity())));
			kcalEditText.setText(String.format("%d", ((int) modifyObject.getRegCalorie())));
			// Draws the server totals, then setFoodCalorieSportMin rescales them by the field kcal
			// / FOOD_CAL.
			onSetGraphLayoutPer(Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()), Float.parseFloat(foodCalorieObject.getPROTEIN()), Float.parseFloat(foodCalorieObject.getFAT()), Float.parseFloat(foodCalorieObject.getSUGAR()), Float.parseFloat(foodCalorieObject.getSOLT()));

			String startTag = "<font color='#fe7454'>";
			String endTag = "</font>";
			String menuTag = startTag + foodCalorieObject.getTITLE() + endTag;
			String kcalCountTag = startTag + kcalEditText.getText().toString() + endTag;
			nutrientDescTextView.setText(Html.fromHtml(menuTag + " 칼로리(" + kcalCountTag + "kcal)와 동일한 운동을 확인하세요."), TextView.BufferType.SPANNABLE);

			setFoodCalorieSportMin();
			setCheckFoodGramNoneValue();
		} catch (Throwable t) {
			LogUtil.e(t);
		}
	}

    /**
     * 사용자 직접 입력을 위해 음식 입력 항목을 초기화하는 메소드
     */
    private void setUserSelfInputFoodCalroie() {
        try {
            titleEditText.setText("");
            unitEditText.setText("");
            // The hint replaces the unit popup flow, because self-typed food takes a typed count.
            unitEditText.setHint(getString(R.string.string_ex_input_count));
            unitEditText.setHintTextColor(Color.parseColor("#E6E6E6"));
            // Spinners are set up before the fields are cleared. foodCalorieObject is normally
            // null here, so both spinners start at their first entry.
            onSetSpinnerItemsNEvents();
            gramEditText.setText("");
            kcalEditText.setText("");
            // The editable nutrient fields are shown in place of the graph, since there are no
            // server nutrients to draw.
            selfCarboLayout.setVisibility(View.VISIBLE);
            carboEditText.setText("");
            protEditText.setText("");
            fatEditText.setText("");
            sugarEditText.setText("");
            soltEditText.setText("");
            graphLayout.setVisibility(View.GONE);
            foodBottomLayout.setVisibility(View.GONE);
            sportsLayout.setVisibility(View.GONE);
            nutrientDescTextView.setText("");
            workTextView.setText("");
            runTextView.setText("");
            jumpRopeTextView.setText("");
            bikeTextView.setText("");
            swimmingTextView.setText("");
            // The title and the unit are both typable for a fresh entry.
            titleEditText.setFocusable(true);
            titleEditText.setFocusableInTouchMode(true);
            unitEditText.setFocusable(true);
            unitEditText.setFocusableInTouchMode(true);
            titleEditText.requestFocus();
            // The 200 ms delay gives the focus request time to settle before the keyboard is asked
            // for the title field.
            titleEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 운동 칼로리 API 호출
     */
    private void netReqSportsCalorieV3() {
        // Nothing happens when the network state is unknown.
        if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
            LoadingDialog.show(this, true);
            netSendCalorieActivityOpenLog(cmsDbId, type);
            String baseUrl = App.getContext().getString(R.string.url_api_domain_m);
            RetrofitCreator.createRetrofit(baseUrl).create(APIInterface.class)
                    .requestSportsCalorieV3(String.valueOf(cmsDbId))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                            LogUtil.d("TAG", response.code() + "");
                            if (response.isSuccessful()){
                                try {
                                    // The body is already a String, so toString returns it
                                    // unchanged for Gson.
                                    sportsCalorieObject = new Gson().fromJson(response.body().toString(), SportsCalorieObject.class);
                                    LogUtil.d(sportsCalorieObject.toString());
                                    // Any RESULT other than "Y", or an empty DATA list, shows the
                                    // network-error toast.
                                    if (sportsCalorieObject.getRESULT().equals("Y")) {
                                        if (sportsCalorieObject.getDATA().size() > 0) {
                                            titleEditText.setText(sportsCalorieObject.getDATA().get(0).getTITLE());
                                            titleEditText.setEnabled(false);
                                            sportsDescTextView.setText(sportsCalorieObject.getDATA().get(0).getEXERCISE_EXPLAIN());
                                            // DEFAULT_TYPE chooses which list seeds the fields.
                                            // The comparison is case-insensitive, while sportType
                                            // is always stored in upper case.
                                            if (sportsCalorieObject.getDATA().get(0).getDEFAULT_TYPE().equalsIgnoreCase("T")) {
                                                gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                                                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                                                if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().size() > 0) {
                                                    unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getSUB_TITLE());
                                                    int firstTime = 0;
                                                    // The first row's TIME_SET_NUM is the default
                                                    // amount. Zero or negative values leave it at 0.
                                                    if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM()) > 0)
                                                        firstTime = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM());
                                                    int kcal = 0;
                                                    // kcal is the amount × CAL, truncated. For example,
                                                    // 30 × 7.5 gives 225. A zero or negative product
                                                    // leaves 0.
                                                    if (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()) > 0) {
                                                        kcal = (int) (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()));
                                                    }
                                                    gramEditText.setText(String.format("%d", firstTime));
                                                    kcalEditText.setText(String.format("%d", kcal));
                                                    // gram and calorie are set, but gramT stays at -1,
                                                    // so a later return to this tab recomputes from the
                                                    // server row.
                                                    gram = firstTime;
                                                    calorie = kcal;
                                                }
                                                sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                                                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                sportType = "T";
                                            } else if (sportsCalorieObject.getDATA().get(0).getDEFAULT_TYPE().equalsIgnoreCase("S")) {
                                                gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                                                foodNumTitleText.setText(getString(R.string.string_ex_inten));
                                                if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().size() > 0) {
                                                    unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getSUB_TITLE());
                                                    int firstTime = 0;
                                                    if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM()) > 0)
                                                        firstTime = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM());
                                                    int kcal = 0;
                                                    if (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()) > 0) {
                                                        kcal = (int) (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getCAL()));
                                                    }
                                                    gramEditText.setText(String.format("%d", firstTime));
                                                    kcalEditText.setText(String.format("%d", kcal));
                                                    gram = firstTime;
                                                    calorie = kcal;
                                                }
                                                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                                                sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                sportType = "S";
                                            } else {
                                                gramInfoTextView.setText(getString(R.string.string_ex_count));
                                                foodNumTitleText.setText(getString(R.string.string_ex_set));
                                                sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                                                sportType = "N";
                                                if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().size() > 0) {
                                                    unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getSUB_TITLE());
                                                    int firstTime = 0;
                                                    if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) > 0)
                                                        firstTime = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
                                                    int kcal = 0;
                                                    if (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) > 0) {
                                                        kcal = (int) (firstTime * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()));
                                                    }
                                                    gramEditText.setText(String.format("%d", firstTime));
                                                    kcalEditText.setText(String.format("%d", kcal));
                                                    gram = firstTime;
                                                    calorie = kcal;
                                                }
                                            }
                                            // A type whose list is empty gets its button made
                                            // unclickable and greyed. The tab handlers in onClick
                                            // also check for empty lists.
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
                                            // For saved rows, the stored intensity, amount,
                                            // calorie and sport type overwrite the server defaults
                                            // just applied.
                                            if (isMyCalorieCall && !isMyMenuCall) { // 내 목록에서 불린 경우
                                                DBManager dbManager = new DBManager(CalorieRegisterActivity.instance, null);
                                                DBNewMyCalorieRowObject rowObject = dbManager.selectMyCalroieIdx(localDbId);
                                                dbManager.close();
                                                // Only the shared gram and calorie are updated. The
                                                // per-type values stay at -1, so switching tabs
                                                // later recomputes them from server data.
                                                unitEditText.setText(rowObject.getRegSportIntensity());
                                                gramEditText.setText(String.format("%d", (int) rowObject.getRegCommon_count()));
                                                kcalEditText.setText(String.format("%d", (int) rowObject.getRegCommon_calorie()));
                                                gram = rowObject.getRegCommon_count();
                                                calorie = rowObject.getRegCommon_calorie();

                                                if (rowObject.getRegSportType().equalsIgnoreCase("T")) {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                    sportType = "T";
                                                } else if (rowObject.getRegSportType().equalsIgnoreCase("S")) {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                    sportType = "S";
                                                } else {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                                                    sportType = "N";
                                                }
                                            } else if (isMyCalorieCall && isMyMenuCall) { // 내 메뉴에서 불린 경우
                                                DBManager dbManager = new DBManager(CalorieRegisterActivity.instance, null);
                                                DBNewMyCalorieRowObject rowObject = dbManager.selectMySportsItemCalroieIdx(localDbId);
                                                dbManager.close();

                                                unitEditText.setText(rowObject.getRegSportIntensity());
                                                gramEditText.setText(String.format("%d", (int) rowObject.getRegCommon_count()));
                                                kcalEditText.setText(String.format("%d", (int) rowObject.getRegCommon_calorie()));
                                                gram = rowObject.getRegCommon_count();
                                                calorie = rowObject.getRegCommon_calorie();

                                                if (rowObject.getRegSportType().equalsIgnoreCase("T")) {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                    sportType = "T";
                                                } else if (rowObject.getRegSportType().equalsIgnoreCase("S")) {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(true);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(false);
                                                    sportType = "S";
                                                } else {
                                                    sportsSelfInputUnitOptionTimeImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                                                    sportsSelfInputUnitOptionSetImageButton.setSelected(true);
                                                    sportType = "N";
                                                }
                                            }
                                        } else {
                                            Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception ignore){
                                    Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }finally {
                                    LoadingDialog.hide();
                                }
                            }else{
                                LogUtil.e("전송에러 response.code(): "+response.code());
                                Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                LoadingDialog.hide();
                            }
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            call.cancel();
                            LogUtil.e("서버 전송 실패: "+t.getMessage());
                            Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            LoadingDialog.hide();
                        }
                    });
        }
    }

    /**
     * Fetches exercise data for a server-backed diary row being edited, greys out the unavailable
     * type buttons, then lets setSportsModify apply the row's values.
     */
    private void netReqSportsCalorieModify()
    {
        // A zero id only writes a log line.
        if(cmsDbId > 0){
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
                                sportsCalorieObject = new Gson().fromJson(response.body().toString(), SportsCalorieObject.class);
                                LogUtil.d(sportsCalorieObject.toString());
                                // Needs RESULT "Y" and at least one DATA item. Otherwise the
                                // network-error toast is shown and the fields stay empty.
                                if (sportsCalorieObject.getRESULT().equals("Y") && sportsCalorieObject.getDATA().size() > 0) {
                                    // A failure while disabling buttons is caught here, so
                                    // setSportsModify still runs.
                                    try {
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
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            Toast.makeText(CalorieRegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            LoadingDialog.hide();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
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
     * The title and description come from the server. The intensity, amount, calorie and sport
     * type come from the diary row.
     */
    private void setSportsModify() {
        try{
            titleEditText.setText(sportsCalorieObject.getDATA().get(0).getTITLE());
            titleEditText.setEnabled(false);
            sportsDescTextView.setText(sportsCalorieObject.getDATA().get(0).getEXERCISE_EXPLAIN());
            unitEditText.setText(modifyObject.getRegSportIntensity());
            gramEditText.setText(String.format("%d", (int) modifyObject.getRegQuantity()));
            kcalEditText.setText(String.format("%d", (int) modifyObject.getRegCalorie()));

            // The row's letter selects the tab and stores the per-type amount and calorie so that
            // tab switches restore them.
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
            // An empty or zero amount or intensity disables that field.
            setCheckSportsUnitFieldAndGramField();
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * Fills an exercise from a saved my-calorie row with no server id, using only local data.
     */
    private void setSelfInputMySportsCaloie() {
        try {
            LogUtil.d("localDbId = " + localDbId);
            DBManager dbManager = new DBManager(instance, null);
            // A missing row makes the getters below throw, which the outer catch only logs.
            DBNewMyCalorieRowObject newmyfoodrowobject = dbManager.selectMyCalroieIdx(localDbId);
            dbManager.close();

            unitEditText.setText(newmyfoodrowobject.getRegSportIntensity());
            // Text input by default. The sets branch below switches it to a number keyboard.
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
                // The per-type values are stored as well, so a later tab switch in this screen
                // restores them.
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

            // The title is set last, after the type-dependent fields.
            titleEditText.setText(newmyfoodrowobject.getRegName());
            // An empty or zero amount or intensity disables that field.
            setCheckSportsUnitFieldAndGramField();
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    /***
     * 내 스포츠 불러오기
     */
    private void setSelfInputMySportsEXCaloie(){
        // Same as setSelfInputMySportsCaloie, but reads the my-menu sports table through
        // selectMySportsItemCalroieIdx.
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
                // Sets take a numeric count, so the keyboard switches to numbers.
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
            // Zeroing gram makes the self-input ratio formulas keep the typed calorie until a real
            // amount has been paired with it.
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
            unitEditText.setHintTextColor(Color.parseColor("#E6E6E6"));
            sportsDescTextView.setText("");

            unitEditText.setText("");
            gramEditText.setText("");
            kcalEditText.setText("");

            // Both lower panels are hidden for a typed exercise because there is no server data to
            // show.
            foodBottomLayout.setVisibility(View.GONE);
            sportsLayout.setVisibility(View.GONE);

            // The title and the intensity become typable.
            titleEditText.setFocusable(true);
            titleEditText.setFocusableInTouchMode(true);

            unitEditText.setFocusable(true);
            unitEditText.setFocusableInTouchMode(true);

            LogUtil.d("unitEditText.isFocusable = " + unitEditText.isFocusable());
            LogUtil.d("unitEditText.isFocusableInTouchMode = " + unitEditText.isFocusableInTouchMode());

            // 포커스
            titleEditText.requestFocus();

            // The 200 ms delay gives the focus request time to settle before the keyboard opens.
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

    /**
     * After init, any exercise kind reads as 4. An edit reports the diary row's own kind.
     */
    public int getType() {
        return type;
    }

    /**
     * Null until exercise data is parsed or built, and for food items.
     */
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
            // Stored so that onFocusChange can reread the same list entry and see whether direct
            // entry was chosen.
            selectedUnitIndex = index;
            // The field returns to non-focusable until direct entry is chosen, so the next tap
            // reopens the popup.
            unitEditText.setFocusable(false);

            // 직접입력 용어 클릭시 포커스 처리
            LogUtil.d("CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(" + index + ") = " + CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(index));
            // Picking the direct-entry label clears the field and, after 200 ms, makes it typable
            // and opens the keyboard. The values are recomputed later on focus loss.
            if (CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(index).equals(getString(R.string.string_yourself))) {
                unitEditText.setText("");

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

                    unitNum = Float.parseFloat(split[0])/Float.parseFloat(split[1]);
                }
                else {
                    unitNum = Float.parseFloat(CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(index));
                }

                LogUtil.d("isFoodNoneGramValue = " + isFoodNoneGramValue);
                LogUtil.d("foodCalorieObject = " + foodCalorieObject);
                // 미입력이 아닌경우 중량 기준으로 계산
                if( !isFoodNoneGramValue ) {
                    float foodUnitNum = Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM());
                    float gramNum = (Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY()) / foodUnitNum) * unitNum;
                    float kcalNum = (Float.parseFloat(foodCalorieObject.getFOOD_CAL()) / foodUnitNum) * unitNum;

                    LogUtil.d("foodCalorieObject.getFOOD_QUANTITY() = " + foodCalorieObject.getFOOD_QUANTITY());
                    LogUtil.d("foodCalorieObject.getFOOD_CAL() = " + foodCalorieObject.getFOOD_CAL());
                    LogUtil.d("unitNum = " + unitNum);
                    LogUtil.d("gramNum = " + gramNum);
                    LogUtil.d("kcalNum = " + kcalNum);

                    // The fields show truncated ints, while gram and calorie keep the floats.
                    gramEditText.setText(String.valueOf((int)gramNum));
                    kcalEditText.setText(String.valueOf((int)kcalNum));

                    gram = gramNum;
                    calorie = kcalNum;
                } // 일반적인 처리
                else{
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

                // Refreshes the exercise equivalents and the nutrient fields from the new kcal
                // text.
                setFoodCalorieSportMin();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * 운동일때 운동 단위가 여러개 있을때 나오는 리스트의 인덱스 번호를 전달함
     * */
    public void setSelectedSportUnitIndex(int selectedUnitIndex)
    {
        try
        {
            LogUtil.d("selectedSportUnitIndex = "+selectedUnitIndex);

            // Also read by the step buttons and the focus-loss recalculation to find the T or S
            // row.
            this.selectedUnitIndex = selectedUnitIndex;

            unitEditText.setFocusable(false);

            // If sportType was never set, this call throws and the catch below only logs it.
            if(sportType.equalsIgnoreCase("T"))
            {
                unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getSUB_TITLE());

                // Remembered so that returning to the T tab restores this intensity and its row.
                unitT = sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getSUB_TITLE();
                selectedUnitIndexT = selectedUnitIndex;

                // kcal is this row's CAL times the amount currently in the field. For example, 6.5
                // × 20 gives 130. A blank amount field throws before anything changes.
                float unitNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getCAL());
                float gramNum = Float.parseFloat(gramEditText.getText().toString().trim());
                float kcalNum = unitNum * gramNum;

                LogUtil.d("unitNum = "+unitNum);
                LogUtil.d("gramNum = "+gramNum);
                LogUtil.d("kcalNum = "+kcalNum);

                kcalEditText.setText(String.valueOf((int)kcalNum));

                gram = gramNum;
                calorie = kcalNum;

                // The per-type values are updated with the shared ones so that tab switches keep
                // them.
                gramT = gramNum;
                calorieT = kcalNum;
            }
            else if(sportType.equalsIgnoreCase("S"))
            {
                // The same calculation for the seconds list, using its own remembered index.
                unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedUnitIndex).getSUB_TITLE());

                unitS = sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(selectedUnitIndex).getSUB_TITLE();
                selectedUnitIndexS = selectedUnitIndex;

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
                // Sets use a separate popup list, and the picked index itself is the multiplier.
                // For example, index 3 with TIME_SET_NUM 10 and CAL 0.5 gives an amount of 30 and
                // 15 kcal.
                final String selectedSportUnit = CalorieUnitPopupActivity.SPORTS_SET_ARRAYLIST.get(selectedUnitIndex);
                unitEditText.setText(selectedSportUnit);

                if(selectedSportUnit.equals(getString(com.velviza.calorie160105.R.string.string_yourself)) == true)
                {
                    // The direct-entry label clears the field, and the set count is then typed.
                    unitEditText.setText("");// 자신입력 선택시

                    // After 350 ms the field becomes typable and takes focus. onFocusChange
                    // recalculates when it loses focus.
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
                    // The picked label is remembered for the N tab.
                    unitN = unitEditText.getText().toString();

                    float basicCal = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());

                    // Row 0 of the N list is always used, and the index scales its TIME_SET_NUM.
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
        try
        {
            LogUtil.d("v = "+v +", hasFocus = "+hasFocus);

            // Only a focus loss of the unit field recalculates. Gaining focus only writes log
            // lines.
            if(v.equals(unitEditText) == true)
            {
                LogUtil.d("unitEditText.isClickable = "+unitEditText.isClickable());
                LogUtil.d("unitEditText.isFocusable = "+unitEditText.isFocusable());
                LogUtil.d("unitEditText.isFocusableInTouchMode = "+unitEditText.isFocusableInTouchMode());

                if(hasFocus == false)
                {
                    // A blank enabled field becomes "0", so the parses below do not fail.
                    if(unitEditText.getText().toString().trim().equals("") == true && unitEditText.isEnabled() == true)
                    {
                        unitEditText.setText("0");
                    }

                    // Food recalculates here only when the unit was typed. List picks were already
                    // applied in setSelectedFoodUnit.
                    if(type < 4 || type == 8 || type == 9)
                    {
                        LogUtil.d("CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get("+selectedUnitIndex+") = "+CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(selectedUnitIndex));

                        if(CalorieUnitPopupActivity.FOOD_UNIT_ARRAYLIST.get(selectedUnitIndex).equals(getString(com.velviza.calorie160105.R.string.string_yourself)) == true)
                        {
                            // gram = FOOD_QUANTITY × units / FOOD_UNIT_NUM, and kcal is worked out
                            // the same way. For example, 100 g and 250 kcal per 1 unit with 1.5
                            // typed gives 150 g and 375 kcal.
                            if(isFoodNoneGramValue == false)
                            {
                                float unitNum = Float.parseFloat(unitEditText.getText().toString().trim());
                                float gramNum = Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY()) * (unitNum / Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM()));
                                float kcalNum = Float.parseFloat(foodCalorieObject.getFOOD_CAL()) * (unitNum / Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM()));

                                LogUtil.d("foodCalorieObject.getFOOD_QUANTITY() = "+foodCalorieObject.getFOOD_QUANTITY());
                                LogUtil.d("foodCalorieObject.getFOOD_CAL() = "+foodCalorieObject.getFOOD_CAL());

                                LogUtil.d("unitNum = "+unitNum);
                                LogUtil.d("gramNum = "+gramNum);
                                LogUtil.d("kcalNum = "+kcalNum);

                                // Normalises the typed unit, for example "0.5" becomes "1/2".
                                unitEditText.setText(setUnitTextChanger(unitNum));
                                gramEditText.setText(String.valueOf((int)gramNum));

                                // Foods marked "0.001" show 0 kcal, while calorie keeps the
                                // computed float.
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
                        // Only exercises whose default type is N recompute here. For T and S
                        // defaults, a unit focus loss changes nothing else.
                        if(sportsCalorieObject.getDATA().get(0).getDEFAULT_TYPE().equalsIgnoreCase("N") == true)
                        {
                            unitN = unitEditText.getText().toString();

                            // Sets are typed. amount = TIME_SET_NUM × sets and kcal = CAL ×
                            // amount. For example, 3 sets × 10 gives 30, and × 0.5 gives 15 kcal.
                            float unitNum = Float.parseFloat(unitEditText.getText().toString().trim());
                            float basicCal = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());

                            float gramNum = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) * unitNum;
                            float kcalNum = basicCal * gramNum;

                            LogUtil.d("modifyObject = "+modifyObject +", isSelfInputCall = "+isSelfInputCall +", gramEditText.isEnabled() = "+gramEditText.isEnabled());

                            // For an edited self-typed row, basicNum = sets / TIME_SET_NUM scales
                            // CAL and, if the amount field is enabled, the previous gram.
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

                            // A disabled amount field stays blank rather than showing a computed
                            // amount.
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

                            // The N values are kept in step with the shared pair.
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
                    // Foods marked "0.001" refuse calorie edits. The alert resets the field to 0,
                    // and neither calorie nor the equivalents change.
                    if(foodCalorieObject != null && foodCalorieObject.getFOOD_CAL().equals("0.001") == true)
                    {
                        showAlertZeroKcal();
                        return;
                    }

                    // An unparseable kcal field becomes 0 and is written back as "0".
                    float kcalNum = 0;

                    try
                    {
                        kcalNum = Float.parseFloat(kcalEditText.getText().toString());
                    }
                    catch(Throwable t){}

                    kcalEditText.setText(String.valueOf((int)kcalNum));

                    // The float is kept, while the field shows the truncated int.
                    calorie = kcalNum;

                    // Food refreshes the equivalents. Exercise stores the calorie under the
                    // current sport type.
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

                    // An unparseable amount field is reset to "0" and the calculation uses 0.
                    try
                    {
                        gramNum = Float.parseFloat(gramEditText.getText().toString());
                    }
                    catch(Throwable t)
                    {
                        gramEditText.setText("0");
                    }

                    // Food kcal = FOOD_CAL × gram / FOOD_QUANTITY. For example, 250 kcal per 100 g
                    // at 40 g gives 100.
                    if(type < 4 || type == 8 || type == 9)
                    {
                        float kcalNum = 0;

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
                        // last computed pair. With no previous amount the typed calorie stays.
                        if(isSelfInputCall == true)
                        {
                            kcalNum = gram == 0 ? calorie : (calorie * gramNum) / gram;
                        }
                        else if(sportType.equalsIgnoreCase("N") == true)
                        {
                            LogUtil.d("gramEditText.getText().toString() = "+gramEditText.getText().toString());
                            LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());

                            kcalNum = ((Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL())) * gramNum);

                            LogUtil.d("("+gramNum+"*"+Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL())+") = "+kcalNum);
                        }
                        else if(sportType.equalsIgnoreCase("T") == true)
                        {
                            int selectedUnitIndex = this.selectedUnitIndex;

                            LogUtil.d("gramEditText.getText().toString() = "+gramEditText.getText().toString());
                            LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = "+sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(selectedUnitIndex).getTIME_SET_NUM());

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

                        // The fields are rewritten as truncated ints, and the shared and per-type
                        // floats are updated below.
                        gramEditText.setText(String.valueOf((int)gramNum));
                        kcalEditText.setText(String.valueOf((int)kcalNum));

                        gram = gramNum;
                        calorie = kcalNum;

                        // Anything other than T or N is stored as seconds.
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

            // The keyboard closed, so any focused input gives up focus and triggers its
            // onFocusChange recalculation.
            if(isShow == false)
            {
                if(unitEditText.isFocused() == true)
                {
                    // Except for a new self-typed item not from my calorie, the unit field becomes
                    // non-focusable again, so the next tap opens the popup instead of the
                    // keyboard.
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

                // The buttons come back. The my-calorie button returns only for new entries.
                regKcalButton.setVisibility(View.VISIBLE);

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
                    // Moves the cursor to the end of the focused amount or kcal text so that
                    // typing appends.
                    Selection.setSelection(gramEditText.getText(), gramEditText.getText().toString().length());
                }
                else if(kcalEditText.isFocused() == true)
                {
                    Selection.setSelection(kcalEditText.getText(), kcalEditText.getText().toString().length());
                }

                // The buttons are hidden while typing so they do not sit above the keyboard.
                buttonLayout.setVisibility(View.GONE);
            }
        }
        catch(Throwable t)
        {
            LogUtil.e(t);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("v = " + v);

        try {
            if (v.equals(unitEditText)) {
                LogUtil.d("unitEditText.isFocusable = " + unitEditText.isFocusable());
                LogUtil.d("unitEditText.isFocusableInTouchMode = " + unitEditText.isFocusableInTouchMode());

                LogUtil.d("isSelfInputCall = " + isSelfInputCall);
                // True only for a new self-typed entry. Edits and server items take the else
                // branch.
                boolean isModified = false;
                if (modifyObject == null) {
                    isModified = isSelfInputCall;
                }
                if (isModified) {
                    if (isSelfInputCall) {
                        // A self-typed exercise types its intensity directly. A self-typed food
                        // opens the unit popup.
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
                    // Exercise always picks its unit from the popup. Food opens the popup unless
                    // direct entry made the field typable.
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
                    // Clearing the other fields runs any recalculation they still owe before the
                    // unit changes.
                    gramEditText.clearFocus();
                    kcalEditText.clearFocus();
                }
                LogUtil.d("unitEditText.isFocusable = " + unitEditText.isFocusable());
                LogUtil.d("unitEditText.isFocusableInTouchMode = " + unitEditText.isFocusableInTouchMode());
            } else if (v.equals(gramPrevImageButton) || v.equals(gramNextImageButton)) {
                // The minus button steps by -10 and the plus button by +10.
                int plusMinusValue = v.equals(gramPrevImageButton) ? -10 : 10;
                LogUtil.d("plusMinusValue = " + plusMinusValue);
                // A blank amount field throws here, and the outer catch only logs it.
                float gramNum = Float.parseFloat(gramEditText.getText().toString()) + plusMinusValue;
                // Amounts are floored at 0, so 5 stepped down gives 0.
                if (gramNum < 0) {
                    gramNum = 0;
                }
                LogUtil.d("isSelfInputCall = " + isSelfInputCall);
                LogUtil.d("modifyObject = " + modifyObject);
                // For a new self-typed item only the field text changes. Food also recomputes kcal
                // as FOOD_CAL × gram / FOOD_QUANTITY.
                if (modifyObject == null && isSelfInputCall) {
                    gramEditText.setText(String.valueOf((int) gramNum));

                    // only food types recalculate the calories here
                    if (type < 4 || type == 8 || type == 9) {
                        float kcalNum = Float.parseFloat(foodCalorieObject.getFOOD_CAL()) * gramNum / Float.parseFloat(foodCalorieObject.getFOOD_QUANTITY());
                        LogUtil.d("gramNum = " + gramNum);
                        LogUtil.d("kcalNum = " + kcalNum);
                        gramEditText.setText(String.valueOf((int) gramNum));
                        kcalEditText.setText(String.valueOf((int) kcalNum));
                        gram = gramNum;
                        calorie = kcalNum;

                        setFoodCalorieSportMin();
                    }
                } else {
                    if (type >= 4 && type != 8 && type != 9) { //스포츠..
                        float plusGramValue = 0;
                        // Both branches step the current field text by ±10. The result is floored
                        // at 0 below.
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

                        int sportsUnitIndex = 0;
                        LogUtil.d("sportsUnitIndex = " + sportsUnitIndex);
                        float kcalNum2 = 0;
                        if (isSelfInputCall) {
                            // Self-input scales the previous calorie by the new/old amount ratio.
                            // For example, calorie 100 at gram 30 stepped to 40 gives 100 * 40 /
                            // 30 = 133.3, shown as 133. With no previous amount the typed
                            // calorie stays.
                            kcalNum2 = gram == 0 ? calorie : (calorie * plusGramValue) / gram;
                        } else {
                            // Server sets: kcal = new amount × the N row's CAL. For example, 20 ×
                            // 0.5 gives 10.
                            if (sportType.equalsIgnoreCase("N")) {
                                LogUtil.d("gramEditText.getText().toString() = " + gramEditText.getText().toString());
                                LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
                                kcalNum2 = plusGramValue * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
                                LogUtil.d("(" + plusGramValue + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL()) + ") = " + kcalNum2);
                            } else if (sportType.equalsIgnoreCase("T")) {
                                sportsUnitIndex = selectedUnitIndex;
                                LogUtil.d("gramEditText.getText().toString() = " + gramEditText.getText().toString());
                                LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getTIME_SET_NUM());
                                kcalNum2 = plusGramValue * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getCAL());
                                LogUtil.d("(" + plusGramValue + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(sportsUnitIndex).getCAL()) + ") = " + kcalNum2);

                            } else if (sportType.equalsIgnoreCase("S")) {
                                sportsUnitIndex = selectedUnitIndex;
                                LogUtil.d("gramEditText.getText().toString() = " + gramEditText.getText().toString());
                                LogUtil.d("sportsCalorieObject.getEXERCISE_UNIT() = " + sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getTIME_SET_NUM());
                                kcalNum2 = plusGramValue * Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getCAL());
                                LogUtil.d("(" + plusGramValue + "*" + Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(sportsUnitIndex).getCAL()) + ") = " + kcalNum2);

                            } else {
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

                        // A null sportType throws here, and the catch only logs it. The fields are
                        // still rewritten below.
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

                    // Sets step by CAL × TIME_SET_NUM per press. For example, 0.5 × 10 gives ±5
                    // kcal.
                    if (sportType.equalsIgnoreCase("N")) {
                        LogUtil.d("운동 셋트...");

                        LogUtil.d("isSelfInputCall = " + isSelfInputCall);
                        float basicKcal = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getCAL());
                        float basicUnit = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());

                        // An edited self-typed set row has no usable rates, so the step is fixed
                        // at 10 × 1 = 10 kcal.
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
                        // A blank kcal field throws here, and the outer catch logs it.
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
                        // Anything other than T is stored as seconds.
                        if (sportType.equals("T")) {
                            calorieT = kcalNum;
                        } else {
                            calorieS = kcalNum;
                        }
                        kcalEditText.setText(String.valueOf((int) kcalNum));
                    }
                } else {
                    // Foods marked "0.001" refuse the step, and the alert resets the field to 0.
                    if (foodCalorieObject.getFOOD_CAL().equals("0.001")) { //위와 같은 경우에는 카로리 변동을 수행하지 않는다.

                        showAlertZeroKcal();

                    } else {
                        // Only the field changes here. setFoodCalorieSportMin reads the kcal from
                        // the field text.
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
                    // The tag was set by init as an Integer menu id. Without it the cast throws,
                    // and the catch only logs.
                    int id = (int) regKcalButton.getTag();
                    if (BuildConfig.LOGING) {
                        LogUtil.d("regKcalButton::기존에 등록 버튼이다::id = " + id);
                    }
                    // Food, new or edited, runs netSendSelfInputUpload first. Its callback does
                    // the diary save, so failed validation saves nothing.
                    switch (id) {
                        case R.id.activity_calorie_register_food_modify_menu_button:
                        case R.id.activity_calorie_register_food_reg_menu_button:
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
                        // Exercise saves directly, with no upload step.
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
                    // The tag holds a string resource id that selects add or modify.
                    int id = (int) myKcalRegButton.getTag();
                    if (BuildConfig.LOGING) {
                        LogUtil.d("myKcalRegButton::기존에 등록 버튼이다::id = " + id);
                    }

                    // Exercise saves the my-calorie row directly. Food passes through validation
                    // and a possible upload first.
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
                // A self-typed exercise only relabels and switches the keyboard. The amount and
                // calorie stay as typed.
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
                    // For server items the tab opens only when its list has rows. The current unit
                    // text is saved under the old type first.
                    if (sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T() != null && sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().size() > 0) {
                        saveCurrentUnitEditTextData();

                        sportsSelfInputUnitOptionTimeImageButton.setSelected(true);
                        sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(false);
                        sportsSelfInputUnitOptionSetImageButton.setSelected(false);

                        gramInfoTextView.setText(getString(R.string.string_ex_time_min));
                        foodNumTitleText.setText(getString(R.string.string_ex_inten));
                        unitEditText.setHint(getString(R.string.string_ex_inten));
                        unitEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                        unitEditText.requestFocus();


                        // Restores the intensity row last picked on this tab, so later step and
                        // focus calculations read the same CAL.
                        selectedUnitIndex = selectedUnitIndexT;
                        if (!unitT.equals("")) {
                            unitEditText.setText(unitT);
                        } else {
                            unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getSUB_TITLE());
                        }

                        // Restores the remembered amount. Otherwise it falls back to the first
                        // row's TIME_SET_NUM, or 0 if that is not positive.
                        int minNum = 0;
                        if (gramT >= 0) {
                            minNum = (int) gramT;
                        } else {
                            if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM()) > 0) {
                                minNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getTIME_SET_NUM());
                            }
                        }

                        int calNum = 0;

                        // Restores the remembered calorie. Otherwise it computes CAL × amount,
                        // truncated, with 0 when the product is not positive.
                        if (calorieT >= 0) {
                            calNum = (int) calorieT;
                        } else {
                            float kcalMin = Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL());
                            if (kcalMin * minNum > 0) {
                                calNum = (int) (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_T().get(0).getCAL()) * minNum);
                            }
                        }

                        gramEditText.setText(String.format("%d", minNum));
                        kcalEditText.setText(String.format("%d", calNum));
                        gram = minNum;
                        calorie = calNum;

                        gramT = minNum;
                        calorieT = calNum;

                        sportType = "T";
                    } else {
                        // Shown when this type has no server rows.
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
                    // The same switch for sets. No selected index is restored here because the set
                    // count comes from the typed value.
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
                        if (gramN >= 0) {
                            minNum = (int) gramN;
                        } else {
                            if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM()) > 0) {
                                minNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_N().get(0).getTIME_SET_NUM());
                            }
                        }

                        int calNum = 0;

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
                    // The same switch for seconds, restoring the seconds row index and remembered
                    // values.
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

                        selectedUnitIndex = selectedUnitIndexS;
                        if (!unitS.equals("")) {
                            unitEditText.setText(unitS);
                        } else {
                            unitEditText.setText(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getSUB_TITLE());
                        }

                        int minNum = 0;
                        if (gramS >= 0) {
                            minNum = (int) gramS;
                        } else {
                            if (Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM()) > 0) {
                                minNum = (int) Float.parseFloat(sportsCalorieObject.getDATA().get(0).getEXEERCISE_DATA_S().get(0).getTIME_SET_NUM());
                            }
                        }

                        int calNum = 0;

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
                // The label chooses the action. "수정" confirms and then updates the my-sports item,
                // and any other label opens the add popup.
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
                // The goods list URL is formatted from the server id, the food's VIEWPOINT and two
                // fixed literals. It needs foodCalorieObject to be loaded.
                Intent intent = new Intent(this, NormalWebViewActivity.class);
                intent.putExtra("INTENT_EXTRA_TOOLBAR_TITLE", foodCalorieObject.getADTITLE());
                intent.putExtra("INTENT_EXTRA_URL", String.format(getString(R.string.url_webview_food_goods_list), cmsDbId, foodCalorieObject.getVIEWPOINT(), "A7", 1));
                startActivity(intent);
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Stores the unit text under the current sport type before a tab switch. Anything other than T
     * or N goes to S, and a null sportType throws.
     */
    private void saveCurrentUnitEditTextData() {
        if (sportType.equals("T")) {
            unitT = unitEditText.getText().toString();
        } else if (sportType.equals("N")) {
            unitN = unitEditText.getText().toString();
        } else {
            unitS = unitEditText.getText().toString();
        }
    }


    /**
     * Builds or updates the diary row from the form and hands it to DailyWriteActivity. It then
     * shows a toast and closes both this screen and the add screen.
     */
    private void onClickRegKcalImageButton(int ID) {
        try {
            // A failed validation returns before any save, toast or finish.
            if(checkEditTextField()) return;

            // Self-typed items also send a member registration log.
            if (isSelfInputCall) {
                netSendSelfInpuLog(type,titleEditText.getText().toString().trim(),kcalEditText.getText().toString(),gramEditText.getText().toString());
            }


            // A blank or invalid amount is saved as 0, and the same applies to the calorie below.
            float quantity = 0;
            try {
                quantity = Float.parseFloat(gramEditText.getText().toString());
            } catch (Throwable tr) {
            }

            float calorie = 0;
            try {
                calorie = Float.parseFloat(kcalEditText.getText().toString());
            } catch (Throwable tr) {
            }

            // This local sportType shadows the field and is read from the selected button, so the
            // saved letter matches what is shown.
            String sportType = null;
            if(type >= 4 && type != 8 && type != 9) {
                    if (sportsSelfInputUnitOptionTimeImageButton.isSelected()) {
                        sportType = "T";
                    } else if (sportsSelfInputUnitOptionSetImageButton.isSelected()) {
                        sportType = "N";
                    } else if (sportsSelfInputUnitOptionTimeSecondImageButton.isSelected()) {
                        sportType = "S";
                    } else {
                        sportType = null;
                    }
            }

            String title = titleEditText.getText().toString().trim();


            if(modifyObject == null) {
                DBDiaryRowObject rowObject = new DBDiaryRowObject();

                // An exercise row stores the intensity text and the type letter. A food row stores
                // the unit quantity, the units and the nutrients.
                if (type >= 4 && type != 8 && type != 9) {
                    rowObject.setRegKind(type);
                    rowObject.setRegName(title);
                    rowObject.setRegCmsId(cmsDbId);
                    rowObject.setRegSelfInput(sportType);
                    rowObject.setRegSportIntensity(unitEditText.getText().toString());
                    rowObject.setRegCalorie(calorie);
                    rowObject.setRegQuantity(quantity);
                } else {

                    rowObject.setRegKind(type);
                    rowObject.setRegName(title);
                    rowObject.setRegCmsId(cmsDbId);
                    rowObject.setRegCalorie(calorie);
                    rowObject.setRegQuantity(quantity);

                    try {
                        // A fraction unit is stored as a decimal, for example "1/2" as 0.5. A
                        // parse failure leaves the quantity unset and is only logged.
                        if (unitEditText.getText().toString().contains("/")) {
                            String split[] = unitEditText.getText().toString().split("/");
                            LogUtil.d("split.length = " + split.length);
                            LogUtil.d("split[0] = " + split[0]);
                            LogUtil.d("split[1] = " + split[1]);
                            rowObject.setRegFoodQuantity(Float.parseFloat(split[0]) / Float.parseFloat(split[1]));
                        } else {
                            rowObject.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                    // Self-typed food takes its units from the spinners when the App lists exist,
                    // otherwise "회분" and "g". Server food uses the server units.
                    if (foodCalorieObject != null) {
                        if (isSelfInputCall) // selfInputCall
                        {
                            if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                                rowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());

                            else
                                rowObject.setRegFoodQuantityUnit("회분");

                            if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                                rowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
                            else
                                rowObject.setRegFoodUnit("g");
                        } else {
                            rowObject.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
                            rowObject.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
                        }
                    } else {
                        if (isSelfInputCall) // selfInputCall
                        {
                            if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                                rowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
                            else
                                rowObject.setRegFoodQuantityUnit("회분");
                            if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                                rowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
                            else
                                rowObject.setRegFoodUnit("g");
                        } else {
                            rowObject.setRegFoodQuantityUnit("회분");
                            rowObject.setRegFoodUnit("g");
                        }
                    }

                    // A blank nutrient is saved as 0. Any other unparseable text throws to the
                    // outer catch.
                    rowObject.setRegFoodCarbo((carboEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
                    rowObject.setRegFoodProt((protEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
                    rowObject.setRegFoodFat((fatEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
                    rowObject.setRegFoodSugar((sugarEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
                    rowObject.setRegFoodSolt((soltEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
                }

                // This needs DailyWriteActivity.instance. If it is null, the outer catch logs and
                // the toast and finish below still run.
                DailyWriteActivity.instance.addDailyFoodAndSport(rowObject);

            } else {
                // Edits change modifyObject in place and then pass that same object to the update.
                modifyObject.setRegName(title);
                modifyObject.setRegCalorie(calorie);

                if(type >= 4 && type != 8 && type != 9) {
                        modifyObject.setRegSportIntensity(unitEditText.getText().toString());
                        modifyObject.setRegSelfInput(sportType);
                } else {
                    try{
                        if (unitEditText.getText().toString().contains("/")) {
                            String split[] = unitEditText.getText().toString().split("/");
                            LogUtil.d("split.length = " + split.length);
                            LogUtil.d("split[0] = " + split[0]);
                            LogUtil.d("split[1] = " + split[1]);
                            float result = Float.parseFloat(split[0]) / Float.parseFloat(split[1]);
                            modifyObject.setRegFoodQuantity(result);
                        } else {
                            modifyObject.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
                        }
                    }catch (Exception e) {
                        LogUtil.e(e);
                    }

                    modifyObject.setRegFoodCarbo((carboEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
                    modifyObject.setRegFoodProt((protEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
                    modifyObject.setRegFoodFat((fatEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
                    modifyObject.setRegFoodSugar((sugarEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
                    modifyObject.setRegFoodSolt((soltEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
                }

                // The amount is saved for both food and exercise.
                modifyObject.setRegQuantity(quantity);

                DailyWriteActivity.instance.updateDailyFoodAndSport(modifyObject);
            }

        } catch(Throwable tr) {
            LogUtil.e(tr);
        }

        // Reached after a save and after any caught exception, but not after a failed validation,
        // which returns early.
        switch(ID) {
            case R.id.activity_calorie_register_food_reg_menu_button :
                // The toast goes through the handler, so it is still shown after finish below.
                eventHandler.obtainMessage(EVENT_SHOW_TOAST,0,0,getString(R.string.message_food_added)).sendToTarget();
                break;
            case R.id.activity_calorie_register_food_modify_menu_button :
                eventHandler.obtainMessage(EVENT_SHOW_TOAST,0,0,getString(R.string.message_food_modified)).sendToTarget();
                break;
            case R.id.activity_calorie_register_sport_reg_menu_button :
                eventHandler.obtainMessage(EVENT_SHOW_TOAST,0,0,getString(R.string.message_ex_added)).sendToTarget();
                break;
            case R.id.activity_calorie_register_sport_modify_menu_button :
                eventHandler.obtainMessage(EVENT_SHOW_TOAST,0,0,getString(R.string.message_ex_modified)).sendToTarget();
                break;
        }


        // The add screen is closed too, returning past it to the diary.
        if(CalorieAddActivity.instance != null) CalorieAddActivity.instance.finish();
        finish();
    }

    /**
     * Updates the saved my-menu (diet) item at localDbId from the form, refreshes the add screen's
     * menu list and closes.
     */
    private void onClickMyDietMenuModifyImageButton() {
        try {
            if(checkEditTextField()) return;

            DBNewMyCalorieRowObject rowObject = new DBNewMyCalorieRowObject();
            rowObject.setRegName(titleEditText.getText().toString());

            float quantity = 0;
            try {
                quantity = Float.parseFloat(gramEditText.getText().toString());
            } catch (Throwable tr) {
            }
            rowObject.setRegCommon_count(quantity);

            float calorie = 0;
            try {
                calorie = Float.parseFloat(kcalEditText.getText().toString());
            } catch (Throwable tr) {
            }
            rowObject.setRegCommon_calorie(calorie);
            rowObject.setRegCmsIdx(cmsDbId);

            // Exercise is saved as kind 1 with its intensity and type letter. Food is saved as
            // kind 0 with its units and nutrients.
            if (type == 4) {
                rowObject.setRegKind(1);
                rowObject.setRegSportIntensity(unitEditText.getText().toString().trim());
                if (sportsSelfInputUnitOptionTimeImageButton.isSelected()) {
                    rowObject.setRegSportType("T");
                } else if (sportsSelfInputUnitOptionSetImageButton.isSelected()) {
                    rowObject.setRegSportType("N");
                } else if (sportsSelfInputUnitOptionTimeSecondImageButton.isSelected()) {
                    rowObject.setRegSportType("S");
                }
            } else {
                try {
                    if (unitEditText.getText().toString().contains("/")) {
                        String split[] = unitEditText.getText().toString().split("/");
                        LogUtil.d("split.length = " + split.length);
                        LogUtil.d("split[0] = " + split[0]);
                        LogUtil.d("split[1] = " + split[1]);
                        rowObject.setRegFoodQuantity(Float.parseFloat(split[0]) / Float.parseFloat(split[1]));
                    } else {
                        rowObject.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }

                rowObject.setRegKind(0);

                if (foodCalorieObject != null) {
                    if (isSelfInputCall) // selfInputCall
                    {
                        if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                            rowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
                        else
                            rowObject.setRegFoodQuantityUnit("회분");

                        if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                            rowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
                        else
                            rowObject.setRegFoodUnit("g");
                    } else {
                        rowObject.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
                        rowObject.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
                    }
                } else {
                    if (isSelfInputCall) // selfInputCall
                    {
                        if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                            rowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
                        else
                            rowObject.setRegFoodQuantityUnit("회분");
                        if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                            rowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
                        else
                            rowObject.setRegFoodUnit("g");
                    } else {
                        rowObject.setRegFoodQuantityUnit("회분");
                        rowObject.setRegFoodUnit("g");
                    }
                }

                rowObject.setRegFoodCarbo((carboEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
                rowObject.setRegFoodProt((protEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
                rowObject.setRegFoodFat((fatEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
                rowObject.setRegFoodSugar((sugarEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
                rowObject.setRegFoodSolt((soltEditText.getText().toString().trim().equals("")) ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
            }

            // The row date is set to today's date, replacing the old one.
            rowObject.setRegDate(DateUtil.getDateHyphen());
            rowObject.setRegIdx(localDbId);

            DBManager dbManager = new DBManager(this, null);
            // The toast is shown only when at least one row was updated. The refresh and finish
            // below happen either way.
            long result = dbManager.updateMyDietItem(rowObject);
            dbManager.close();

            if (result > 0) {
                eventHandler.obtainMessage(EVENT_SHOW_TOAST,0,0,getString(R.string.message_mymenuitem_modified)).sendToTarget();
            }

            if(CalorieAddActivity.instance != null) CalorieAddActivity.instance.onLoadJavascriptMyDietMenuRefresh();
            finish();
        } catch(Throwable tr) {
            LogUtil.e(tr);
        }
    }

    /**
     * Builds a one-item JSON diet list from the form and opens the my-diet add popup with it.
     * Nothing is saved here.
     */
    private void onClickMyDietMenuReqImageButton() {
        try {
            if(checkEditTextField()) return;

            JSONObject main = new JSONObject();
            // DIARYTYPE "0" with FETYPE "F" marks a food entry. The sports request sends "1" and
            // "E".
            main.put("DIARYTYPE", "0");
            main.put("FETYPE", "F");

            JSONArray list = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("CMS_DB_ID", cmsDbId);
            item.put("TITLE", titleEditText.getText().toString());

            try {
                if (unitEditText.getText().toString().contains("/")) {
                    String split[] = unitEditText.getText().toString().split("/");
                    LogUtil.d("split.length = " + split.length);
                    LogUtil.d("split[0] = " + split[0]);
                    LogUtil.d("split[1] = " + split[1]);
                    // A fraction unit is sent as a decimal string, for example "3/4" as "0.75".
                    // Other text is sent trimmed as typed.
                    item.put("UNIT_NUM", String.valueOf(Float.parseFloat(split[0]) / Float.parseFloat(split[1])));
                } else {
                    item.put("UNIT_NUM", unitEditText.getText().toString().trim());
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }

            if (foodCalorieObject != null) {
                if (isSelfInputCall) // selfInputCall
                {
                    if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                        item.put("UNIT_HAN", foodNumTitleSpinner.getSelectedItem().toString());
                    else
                        item.put("UNIT_HAN", "회분");

                    if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                        item.put("UNIT_BASIC", gramInfoSpinner.getSelectedItem().toString());
                    else
                        item.put("UNIT_BASIC", "g");
                } else {
                    item.put("UNIT_HAN", foodCalorieObject.getFOOD_HNA_UNIT());
                    item.put("UNIT_BASIC", foodCalorieObject.getBASIC_UNIT());
                }
            } else {
                if (isSelfInputCall) // selfInputCall
                {
                    if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
                        item.put("UNIT_HAN", foodNumTitleSpinner.getSelectedItem().toString());
                    else
                        item.put("UNIT_HAN", "회분");
                    if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
                        item.put("UNIT_BASIC", gramInfoSpinner.getSelectedItem().toString());
                    else
                        item.put("UNIT_BASIC", "g");
                } else {
                    item.put("UNIT_HAN", "회분");
                    item.put("UNIT_BASIC", "g");
                }
            }

            float quantity = 0;
            try {
                quantity = Float.parseFloat(gramEditText.getText().toString());
            } catch (Throwable tr) {
            }
            // A blank or invalid amount is sent as "0.0".
            item.put("FOOD_QUANTITY", String.valueOf(quantity));

            float calorie = 0;
            try {
                calorie = Float.parseFloat(kcalEditText.getText().toString());
            } catch (Throwable tr) {
            }
            item.put("FOOD_CAL", String.valueOf(calorie));

            // A blank nutrient is sent as the number 0.0, and any other text is parsed to a float.
            item.put("CARBOHYDRATE", (carboEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(carboEditText.getText().toString().trim()));
            item.put("PROTEIN", (protEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(protEditText.getText().toString().trim()));
            item.put("FAT", (fatEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(fatEditText.getText().toString().trim()));
            item.put("SUGAR", (sugarEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
            item.put("SODIUM", (soltEditText.getText().toString().trim().equals("")) ? 0.0 : Float.parseFloat(soltEditText.getText().toString().trim()));
            // LOCALIDX is empty because this item has no local row yet.
            item.put("LOCALIDX", "");

            list.put(item);
            main.put("LIST", list);

            Intent intent = new Intent(this, CalorieAddMyDietAddPopupActivity.class);
            intent.putExtra("INTENT_DIET_DATA", main.toString());
            intent.putExtra("INTENT_SELF_INPUT_DIRECT", true);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

	/**
	 * Inserts the form as a new my-calorie row, also adds it to the diary as a new entry, then
	 * closes this screen and the add screen.
	 */
	private void onClickMyKcalRegImageButton()
	{
		LogUtil.d("onClickMyKcalRegImageButton::START!!!");
		try
		{
			// Invalid input returns before anything is inserted.
			if(checkEditTextField())
			{
				return;
			}
			
			DBNewMyCalorieRowObject newMyCalorieRow = new DBNewMyCalorieRowObject();
			
			newMyCalorieRow.setRegName(titleEditText.getText().toString());
			
			float regCommon_count = 0;
			try
			{
				regCommon_count = Float.parseFloat(gramEditText.getText().toString());
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			newMyCalorieRow.setRegCommon_count(regCommon_count);
			
			float regCommon_calorie = 0;
			try
			{
				regCommon_calorie = Float.parseFloat(kcalEditText.getText().toString());
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			newMyCalorieRow.setRegCommon_calorie(regCommon_calorie);
			
			newMyCalorieRow.setRegCmsIdx(cmsDbId);
			
			// Exercise rows are kind 1 with the intensity and type letter. Everything else is kind
			// 0 with units and nutrients.
			if(this.type == 4)
			{
				newMyCalorieRow.setRegKind(1);
				newMyCalorieRow.setRegSportIntensity(unitEditText.getText().toString().trim());
				
				if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("T");
				}
				else if(sportsSelfInputUnitOptionSetImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("N");
				}
				else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("S");
				}
			}
			else
			{
				try
				{
					if(unitEditText.getText().toString().contains("/"))
					{
						String[] split = unitEditText.getText().toString().split("/");
						
						LogUtil.d("split.length = " + split.length);
						LogUtil.d("split[0] = " + split[0]);
						LogUtil.d("split[1] = " + split[1]);
						
						newMyCalorieRow.setRegFoodQuantity((Float.parseFloat(split[0])/(Float.parseFloat(split[1]))));
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				
				newMyCalorieRow.setRegKind(0);
				
				if(foodCalorieObject != null)
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodUnit("g");
						}
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
						newMyCalorieRow.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
					}
				}
				else
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodUnit("g");
						}
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantityUnit("회분");
						newMyCalorieRow.setRegFoodUnit("g");
					}
				}
	
				newMyCalorieRow.setRegFoodCarbo(
						carboEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(carboEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodProt(
						protEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(protEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodFat(
						fatEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(fatEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodSugar(
						sugarEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(sugarEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodSolt(
						soltEditText.getText().toString().trim().equals("") ? 0 :
								Float.parseFloat(soltEditText.getText().toString().trim()));
			}
			newMyCalorieRow.setRegDate(DateUtil.getDateHyphen());
			DBManager dbManager = new DBManager(CalorieRegisterActivity.this, null);
			// The insert result is not checked, and the success toast is shown regardless.
			dbManager.insertMyCalroieData(newMyCalorieRow);
			dbManager.close();
			
			eventHandler.obtainMessage(EVENT_SHOW_TOAST, 0, 0, getString(com.velviza.calorie160105.R.string.message_mycal_added)).sendToTarget();
			
			//self input 직접 등록
			if(isSelfInputCall)
			{
				// Self-typed items also send the member registration log.
				netSendSelfInpuLog(this.type
								
								, titleEditText.getText().toString().trim()
								, kcalEditText.getText().toString()
								, gramEditText.getText().toString()
				);
			}
			
			// The type letter defaults to N when neither the minutes nor the seconds button is
			// selected.
			String SpType = "";
			if(this.type == 4)
			{
				if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
				{
					SpType = "T";
				}
				else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
				{
					SpType = "S";
				}
				else
				{
					SpType = "N";
				}
			}
			
			String naiName = titleEditText.getText().toString().trim();
			
			DBDiaryRowObject diaryRowObj = new DBDiaryRowObject();
			// The diary row mirrors the my-calorie row just inserted, using the same amount and
			// calorie.
			if(this.type < 4 || this.type == 8 || this.type == 9)
			{
				diaryRowObj.setRegKind(this.type);

				diaryRowObj.setRegName(naiName);
				diaryRowObj.setRegCmsId(cmsDbId);
				diaryRowObj.setRegCalorie(regCommon_calorie);
				diaryRowObj.setRegQuantity(regCommon_count);
				
				try
				{
					if(unitEditText.getText().toString().contains("/"))
					{
						String[] split = unitEditText.getText().toString().split("/");
						
						LogUtil.d("split.length = " + split.length);
						LogUtil.d("split[0] = " + split[0]);
						LogUtil.d("split[1] = " + split[1]);
						
						diaryRowObj.setRegFoodQuantity((Float.parseFloat(split[0])/(Float.parseFloat(split[1]))));
					}
					else
					{
					    diaryRowObj.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				
				if(foodCalorieObject != null)
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							diaryRowObj.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							diaryRowObj.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							diaryRowObj.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							diaryRowObj.setRegFoodUnit("g");
						}
					}
					else
					{
						diaryRowObj.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
						diaryRowObj.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
					}
				}
				else
				{
					if(isSelfInputCall)
					{
					  if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
					  {
					      diaryRowObj.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
					  }
					  else
					  {
					      diaryRowObj.setRegFoodQuantityUnit("회분");
					  }
					  
					  if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
					  {
					      diaryRowObj.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
					  }
					  else
					  {
					      diaryRowObj.setRegFoodUnit("g");
					  }
					}
					else
					{
					    diaryRowObj.setRegFoodQuantityUnit("회분");
					    diaryRowObj.setRegFoodUnit("g");
					}
				}
				
		        diaryRowObj.setRegFoodCarbo(carboEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
		        diaryRowObj.setRegFoodProt(protEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
		        diaryRowObj.setRegFoodFat(fatEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
		        diaryRowObj.setRegFoodSugar(sugarEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
		        diaryRowObj.setRegFoodSolt(soltEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
			}
			else
			{
				diaryRowObj.setRegKind(this.type);
					
				diaryRowObj.setRegName(naiName);
				diaryRowObj.setRegCmsId(cmsDbId);
				diaryRowObj.setRegSelfInput(SpType);
				diaryRowObj.setRegSportIntensity(unitEditText.getText().toString());
				diaryRowObj.setRegCalorie(regCommon_calorie);
				diaryRowObj.setRegQuantity(regCommon_count);
			}
			
			// This needs DailyWriteActivity.instance. If it is null, the outer catch logs and the
			// screen stays open.
			DailyWriteActivity.instance.addDailyFoodAndSport(diaryRowObj);
			
			if(CalorieAddActivity.instance != null)
			{
				CalorieAddActivity.instance.finish();
			}
			
			finish();
		}
		catch(Throwable t)
		{
			LogUtil.e(t);
		}
	}

	/**
	 * Updates the my-calorie row at localDbId from the form, refreshes the add screen's my-calorie
	 * list and closes.
	 */
	private void onClickMyKcalModifyImageButton()
	{
		LogUtil.d("onClickMyKcalModifyImageButton::START!!!");
		try
		{
			if(checkEditTextField())
			{
				return;
			}
			
			DBNewMyCalorieRowObject newMyCalorieRow = new DBNewMyCalorieRowObject();
			
			newMyCalorieRow.setRegName(titleEditText.getText().toString());
			
			float regCommon_count = 0;
			try
			{
				regCommon_count = Float.parseFloat(gramEditText.getText().toString());
			}
			catch(Throwable t)
			{
			}
			newMyCalorieRow.setRegCommon_count(regCommon_count);
			
			float regCommon_calorie = 0;
			try
			{
				regCommon_calorie = Float.parseFloat(kcalEditText.getText().toString());
			}
			catch(Throwable t)
			{
			}
			newMyCalorieRow.setRegCommon_calorie(regCommon_calorie);
			
			newMyCalorieRow.setRegCmsIdx(cmsDbId);
			
			if(this.type == 4)
			{
				newMyCalorieRow.setRegKind(1);
				newMyCalorieRow.setRegSportIntensity(unitEditText.getText().toString().trim());
				
				if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("T");
				}
				else if(sportsSelfInputUnitOptionSetImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("N");
				}
				else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
				{
					newMyCalorieRow.setRegSportType("S");
				}
			}
			else
			{
				try
				{
					if(unitEditText.getText().toString().contains("/"))
					{
						String[] split = unitEditText.getText().toString().split("/");
						
						LogUtil.d("split.length = " + split.length);
						LogUtil.d("split[0] = " + split[0]);
						LogUtil.d("split[1] = " + split[1]);
						
						newMyCalorieRow.setRegFoodQuantity((Float.parseFloat(split[0])/(Float.parseFloat(split[1]))));
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				
				newMyCalorieRow.setRegKind(0);
				
				if(foodCalorieObject != null)
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodUnit("g");
						}
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
						newMyCalorieRow.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
					}
				}
				else
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							newMyCalorieRow.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							newMyCalorieRow.setRegFoodUnit("g");
						}
					}
					else
					{
						newMyCalorieRow.setRegFoodQuantityUnit("회분");
						newMyCalorieRow.setRegFoodUnit("g");
					}
				}
				
				newMyCalorieRow.setRegFoodCarbo(carboEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodProt(protEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodFat(fatEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodSugar(sugarEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
				newMyCalorieRow.setRegFoodSolt(soltEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
			}
			newMyCalorieRow.setRegDate(DateUtil.getDateHyphen());
			newMyCalorieRow.setRegIdx(localDbId);
			DBManager dbManager = new DBManager(CalorieRegisterActivity.this, null);
			// The toast is shown only when a row changed. The refresh and finish happen either
			// way.
			long updateNumber = dbManager.updateMyCalroie(newMyCalorieRow);
			dbManager.close();
			
			if(updateNumber > 0)
			{
				eventHandler.obtainMessage(EVENT_SHOW_TOAST, 0, 0, getString(com.velviza.calorie160105.R.string.message_mycal_modifyed)).sendToTarget();
			}
			
			if(CalorieAddActivity.instance != null)
			{
				CalorieAddActivity.instance.onLoadJavascriptMyCalMenuRefresh();
			}
			
			finish();
		}
		catch(Throwable t)
		{
			LogUtil.e(t);
		}
	}

	/**
	 * Updates the saved my-sports item at localDbId, refreshes the add screen's sports list and
	 * closes.
	 */
	private void onClickMySportsMenuModifyImageButton()
	{
		try
		{
			if(checkEditTextField())
			{
				return;
			}
			
			DBNewMyCalorieRowObject dbNewMyCalorieRowObject = new DBNewMyCalorieRowObject();
			
			dbNewMyCalorieRowObject.setRegName(titleEditText.getText().toString());
			
			float regCommon_count = 0;
			try
			{
				regCommon_count = Float.parseFloat(gramEditText.getText().toString());
			}
			catch(Throwable t)
			{
			}
			dbNewMyCalorieRowObject.setRegCommon_count(regCommon_count);
			
			float regCommon_calorie = 0;
			try
			{
				regCommon_calorie = Float.parseFloat(kcalEditText.getText().toString());
			}
			catch(Throwable t)
			{
			}
			dbNewMyCalorieRowObject.setRegCommon_calorie(regCommon_calorie);
			
			dbNewMyCalorieRowObject.setRegCmsIdx(cmsDbId);
			
			if(this.type == 4)
			{
				dbNewMyCalorieRowObject.setRegKind(1);
				dbNewMyCalorieRowObject.setRegSportIntensity(unitEditText.getText().toString().trim());
				
				if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
				{
					dbNewMyCalorieRowObject.setRegSportType("T");
				}
				else if(sportsSelfInputUnitOptionSetImageButton.isSelected())
				{
					dbNewMyCalorieRowObject.setRegSportType("N");
				}
				else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
				{
					dbNewMyCalorieRowObject.setRegSportType("S");
				}
			}
			else
			{
				try
				{
					if(unitEditText.getText().toString().contains("/"))
					{
						String[] split = unitEditText.getText().toString().split("/");
						
						LogUtil.d("split.length = " + split.length);
						LogUtil.d("split[0] = " + split[0]);
						LogUtil.d("split[1] = " + split[1]);
						
						dbNewMyCalorieRowObject.setRegFoodQuantity((Float.parseFloat(split[0])/(Float.parseFloat(split[1]))));
					}
					else
					{
						dbNewMyCalorieRowObject.setRegFoodQuantity(Float.parseFloat(unitEditText.getText().toString()));
					}
				}
				catch(Exception e)
				{
					LogUtil.e(e);
				}
				
				dbNewMyCalorieRowObject.setRegKind(0);
				
				if(foodCalorieObject != null)
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							dbNewMyCalorieRowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							dbNewMyCalorieRowObject.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							dbNewMyCalorieRowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							dbNewMyCalorieRowObject.setRegFoodUnit("g");
						}
					}
					else
					{
						dbNewMyCalorieRowObject.setRegFoodQuantityUnit(foodCalorieObject.getFOOD_HNA_UNIT());
						dbNewMyCalorieRowObject.setRegFoodUnit(foodCalorieObject.getBASIC_UNIT());
					}
				}
				else
				{
					if(isSelfInputCall)
					{
						if(App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0)
						{
							dbNewMyCalorieRowObject.setRegFoodQuantityUnit(foodNumTitleSpinner.getSelectedItem().toString());
						}
						else
						{
							dbNewMyCalorieRowObject.setRegFoodQuantityUnit("회분");
						}
						
						if(App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0)
						{
							dbNewMyCalorieRowObject.setRegFoodUnit(gramInfoSpinner.getSelectedItem().toString());
						}
						else
						{
							dbNewMyCalorieRowObject.setRegFoodUnit("g");
						}
					}
					else
					{
						dbNewMyCalorieRowObject.setRegFoodQuantityUnit("회분");
						dbNewMyCalorieRowObject.setRegFoodUnit("g");
					}
				}
				
				dbNewMyCalorieRowObject.setRegFoodCarbo(carboEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(carboEditText.getText().toString().trim()));
				dbNewMyCalorieRowObject.setRegFoodProt(protEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(protEditText.getText().toString().trim()));
				dbNewMyCalorieRowObject.setRegFoodFat(fatEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(fatEditText.getText().toString().trim()));
				dbNewMyCalorieRowObject.setRegFoodSugar(sugarEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(sugarEditText.getText().toString().trim()));
				dbNewMyCalorieRowObject.setRegFoodSolt(soltEditText.getText().toString().trim().equals("") ? 0 : Float.parseFloat(soltEditText.getText().toString().trim()));
			}
			dbNewMyCalorieRowObject.setRegDate(DateUtil.getDateHyphen());
			dbNewMyCalorieRowObject.setRegIdx(localDbId);
			DBManager dbManager = new DBManager(CalorieRegisterActivity.this, null);
			// The toast is shown directly, since finish follows immediately.
			long updateNumber = dbManager.updateMySportsItem(dbNewMyCalorieRowObject);
			dbManager.close();
			
			if(updateNumber > 0)
			{
				Toast.makeText(CalorieRegisterActivity.this, getString(com.velviza.calorie160105.R.string.message_mysportitem_modified), Toast.LENGTH_SHORT).show();
			}
			
			if(CalorieAddActivity.instance != null)
			{
				CalorieAddActivity.instance.onLoadJavascriptMySportsMenuRefresh();
			}
			
			finish();
		}
		catch(Throwable t)
		{
			LogUtil.e(t);
		}
	}

	/**
	 * Builds a one-item JSON sports list and opens the my-sports add popup. Nothing is saved here.
	 */
	private void onClickMySportsMenuReqImageButton()
	{
		try
		{
			if(checkEditTextField())
			{
				return;
			}
			JSONObject regMySportsItemObject = new JSONObject();
			regMySportsItemObject.put("DIARYTYPE", "1");
			regMySportsItemObject.put("FETYPE", "E");
			
			JSONArray dietdataArray = new JSONArray();
			
			JSONArray exerciseArray = new JSONArray();
			
			JSONObject dietdataObject = new JSONObject();
			dietdataObject.put("CMS_DB_ID", cmsDbId);
			dietdataObject.put("TITLE", titleEditText.getText().toString());
			
			JSONObject exerciseObject = new JSONObject();
			// The amount is sent as raw field text, and the intensity trimmed.
			exerciseObject.put("TIME_SET_NUM", gramEditText.getText().toString());
			exerciseObject.put("SUB_TITLE", unitEditText.getText().toString().trim());
			// CAL is sent per unit as kcal / amount. For example, 300 kcal over 30 gives "10.0".
			// With a blank amount the total kcal is sent.
			if(gramEditText.getText().toString().equals(""))
			{
				exerciseObject.put("CAL", String.valueOf(Float.parseFloat(kcalEditText.getText().toString())));
			}
			else
			{
				exerciseObject.put("CAL", String.valueOf((Float.parseFloat(kcalEditText.getText().toString())/Float.parseFloat(gramEditText.getText().toString()))));
			}
			
			exerciseArray.put(exerciseObject);
			
			// The item carries a DEFAULT_TYPE and its list under the key for the selected type.
			// With no button selected, neither is added.
			if(sportsSelfInputUnitOptionTimeImageButton.isSelected())
			{
				dietdataObject.put("DEFAULT_TYPE", "T");
				dietdataObject.put("EXEERCISE_DATA_T", exerciseArray);
			}
			else if(sportsSelfInputUnitOptionSetImageButton.isSelected())
			{
				dietdataObject.put("DEFAULT_TYPE", "N");
				dietdataObject.put("EXEERCISE_DATA_N", exerciseArray);
			}
			else if(sportsSelfInputUnitOptionTimeSecondImageButton.isSelected())
			{
				dietdataObject.put("DEFAULT_TYPE", "S");
				dietdataObject.put("EXEERCISE_DATA_S", exerciseArray);
			}
			
			// LOCALIDX is empty because the item has no local row yet.
			dietdataObject.put("LOCALIDX", "");
			
			dietdataArray.put(dietdataObject);
			
			regMySportsItemObject.put("LIST", dietdataArray);
			
			Intent goToAddMySportsAddPopup = new Intent(CalorieRegisterActivity.this, CalorieAddMySportsAddPopupActivity.class);
			goToAddMySportsAddPopup.putExtra("INTENT_DIET_DATA", regMySportsItemObject.toString());
			goToAddMySportsAddPopup.putExtra("INTENT_SELF_INPUT_DIRECT", true);
			startActivity(goToAddMySportsAddPopup);
		}
		catch(Exception e)
		{
			LogUtil.e(e);
		}
	}

    /**
     * Receives the end of an upload, on the main thread.
     */
    //네트워크***********************************************************************************
    @FunctionalInterface
    public interface CallBackReqContentsUpload {
        /**
         * Receives the end of the upload step. Both the upload path and the direct path in
         * netSendSelfInputUpload pass an empty string.
         */
        void onGetResult(String jsonString);
    }

    /**
     * Sends a member registration log for a self-typed item. Types below 4 log as "F" and all
     * others, including 8 and 9, as "E".
     */
    private void netSendSelfInpuLog(int types,String titleStr,String unitStr,String kcalStr)
    {
        try{
            String mType = "E";
            if(types < 4)
            {
                mType="F";
            }
            else
            {
                mType="E";
            }

            // The member index is 0 when the stored nickname index is not a number.
            int memIdx = 0;
            try{
                memIdx = Integer.parseInt(App.getCookieDtNickIdx());

            }catch(Throwable t){}

            NetLog.netMemberRegCalorie(mType, titleStr, unitStr, kcalStr, memIdx);
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * Validates the title, unit and kcal, turns blank nutrients into "0" and collects the units.
     * It then uploads the item or calls back at once.
     */
    private void netSendSelfInputUpload(int cmsId,String titleStr,String unitStr,String kcalStr,String quantityStr,String protStr,String fatStr,String carboStr,String sugarStr,String soltStr,CallBackReqContentsUpload callback) {
        try{
            //공통검사영역
            if(titleStr.trim().length() == 0)
            {
                showAlertName();
                return;
            }
            if(unitStr.trim().length() == 0)
            {
                showAlertUnit();
                return;
            }
            if(kcalStr.trim().length() == 0)
            {
                showAlertKcal();
                return;
            }


            //공백은 "0"으로 대체
            if(protStr.trim().length() == 0)
            {
                protStr = "0";
            }
            if(fatStr.trim().length() == 0)
            {
                fatStr = "0";
            }
            if(carboStr.trim().length() == 0)
            {
                carboStr = "0";
            }
            if(sugarStr.trim().length() == 0)
            {
                sugarStr = "0";
            }
            if(soltStr.trim().length() == 0)
            {
                soltStr = "0";
            }


            // The default stays when the spinner has no selection, because getSelectedItem returns
            // null, toString throws and the catch logs.
            String mUnitHan = "회분";

            try{
                mUnitHan = foodNumTitleSpinner.getSelectedItem().toString();
            }catch(Exception e){LogUtil.e(e);}



            String mUnitBasic = "g";
            try{
                mUnitBasic = gramInfoSpinner.getSelectedItem().toString();
            }catch(Exception e){LogUtil.e(e);}

            HashMap<String, Object> infoParams = new HashMap<>();
            infoParams.put("FOOD_TITLE", titleStr);
            infoParams.put("FOOD_UNIT", unitStr);
            infoParams.put("FOOD_CAL", kcalStr);
            infoParams.put("FOOD_QUANTITY", quantityStr);
            infoParams.put("FAT", fatStr);
            infoParams.put("PROTEIN", protStr);
            infoParams.put("CARBOHYDRATE", carboStr);
            infoParams.put("SUGAR", sugarStr);
            infoParams.put("SOLT", soltStr);

            //회분
            infoParams.put("UNIT_HAN", mUnitHan);
            //(g)
            infoParams.put("UNIT_BASIC", mUnitBasic);

            LogUtil.d("params.toString() = " + infoParams.toString());


            if(BuildConfig.LOGING)
            LogUtil.d("netSendSelfInputUpload::gramMin = " + quantityStr);
            if(BuildConfig.LOGING)
            LogUtil.d("netSendSelfInputUpload::" + isSelfInputCall + "::cmsId = " + cmsId);

            // Only items with no server id and a non-blank amount are uploaded. For example, a
            // typed food with 100 g uploads, while a server food or a blank amount calls back
            // directly.
            if(cmsId == 0 && quantityStr.trim().length() > 0)
            {
                netReqContentsUpload(infoParams,callback);
            }
            else
            {
                // With no upload, the callback runs synchronously on the current thread.
                callback.onGetResult("");
            }

        }catch(Throwable t){
            LogUtil.e(t);
        }
    }
    //************************************************************************************네트워크
    private void setFoodCalorieSportMin() {
        // Derives the exercise-equivalent minutes and the scaled nutrients from the kcal field
        // text.
        float carbo,prot,fat,sugar,solt;

        float kcalF = 0f;
        try{
        	// A blank kcal field throws here, leaving kcalF at 0. The zero-amount check below is
        	// then skipped too.
        	kcalF = Float.parseFloat(kcalEditText.getText().toString().trim());

        	LogUtil.e("EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE calorie=" + calorie);

            // For foods marked "0.001" with a zero field, kcalF becomes 0.001 when calorie is 0,
            // otherwise calorie.
            if(kcalF == 0 && foodCalorieObject.getFOOD_CAL().equals("0.001") && calorie == 0)
        	{
            	kcalF = Float.parseFloat(foodCalorieObject.getFOOD_CAL());
        	}
            else if(kcalF == 0 && foodCalorieObject.getFOOD_CAL().equals("0.001"))
        	{
            	kcalF = calorie;
                
				if(kcalF == 0)
				{
					kcalF = Float.parseFloat(kcalEditText.getText().toString().trim());
				}
            	
        	}
            // An amount of exactly "0" forces zero kcal, so every equivalent and nutrient becomes
            // 0.
            if(gramEditText.getText().toString().trim().equals("0"))
            {
                LogUtil.d("분량정보 0이라 다시 0셋팅");
                kcalF = 0f;
            }
        	
        }catch (Throwable t){
        }
        
        try{

            // The minutes are kcal / divisor, truncated. For example, 300 kcal gives 150, 42, 30,
            // 37 and 33 for work, run, rope, bike and swim.
            workTextView.setText(""+(int)((kcalF)/2f));
            runTextView.setText(""+(int)((kcalF)/7f));
            jumpRopeTextView.setText(""+(int)((kcalF)/10f));
            bikeTextView.setText(""+(int)((kcalF)/8f));
            swimmingTextView.setText(""+(int)((kcalF)/9f));


    		// Each nutrient scales by field kcal / FOOD_CAL. For example, 20 g carbs at 250 kcal,
    		// with 125 in the field, gives 10 g.
    		carbo = Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
    		prot = Float.parseFloat(foodCalorieObject.getPROTEIN()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
    		fat = Float.parseFloat(foodCalorieObject.getFAT()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
    		sugar = Float.parseFloat(foodCalorieObject.getSUGAR()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
    		solt = Float.parseFloat(foodCalorieObject.getSOLT()) * kcalF / Float.parseFloat(foodCalorieObject.getFOOD_CAL());
            
            LogUtil.e("cal=" + kcalF);
            LogUtil.e("Float.parseFloat(foodCalorieObject.getFOOD_CAL())=" + Float.parseFloat(foodCalorieObject.getFOOD_CAL()));
            
            LogUtil.e("Float.parseFloat(foodCalorieObject.getCARBOHYDRATE())=" + Float.parseFloat(foodCalorieObject.getCARBOHYDRATE()));
            LogUtil.e("Float.parseFloat(foodCalorieObject.getPROTEIN())=" + Float.parseFloat(foodCalorieObject.getPROTEIN()));
            LogUtil.e("Float.parseFloat(foodCalorieObject.getFAT())=" + Float.parseFloat(foodCalorieObject.getFAT()));
            LogUtil.e("Float.parseFloat(foodCalorieObject.getSUGAR())=" + Float.parseFloat(foodCalorieObject.getSUGAR()));
            LogUtil.e("Float.parseFloat(foodCalorieObject.getSOLT())=" + Float.parseFloat(foodCalorieObject.getSOLT()));

            LogUtil.e("carbo=" + carbo);
            LogUtil.e("prot=" + prot);
            LogUtil.e("fat=" + fat);
            LogUtil.e("sugar=" + sugar);
            LogUtil.e("solt=" + solt);
            
            
            
            onSetGraphLayoutPer(carbo,prot,fat,sugar,solt);

            // The scaled nutrients are written back into the editable fields, so saves read the
            // scaled numbers.
            try{
                carboEditText.setText(String.format("%.1f", carbo));
                protEditText.setText(String.format("%.1f", prot));
                fatEditText.setText(String.format("%.1f", fat));
                sugarEditText.setText(String.format("%.1f", sugar));
                soltEditText.setText(String.format("%.0f", solt));

                // The colour-tagged title and kcal are rendered through Html.fromHtml.
                String mTitle = "<font color='#fe7454'>" + foodCalorieObject.getTITLE() + "</font>";
                
                String mKcal = "<font color='#fe7454'>" + kcalEditText.getText().toString()+ "</font>";

                nutrientDescTextView.setText(Html.fromHtml(mTitle+" 칼로리(" + mKcal+"kcal)와 동일한 운동을 확인하세요."), TextView.BufferType.SPANNABLE);
            }catch (Exception e){}


        }catch(Throwable t){
            LogUtil.e(t);
        }

    }

    /**
     * Marks a food with no amount. A blank or "0" field sets isFoodNoneGramValue, which switches
     * the unit math to per-unit calories, and locks the amount controls.
     */
    private void setCheckFoodGramNoneValue() {
        LogUtil.d("gramEditText.getText() = " + gramEditText.getText().toString().trim());
        if(gramEditText.getText().toString().trim().equals("") || gramEditText.getText().toString().trim().equals("0"))
        {
            // The flag is never set back to false in this class, so once set it stays true for the
            // life of the screen.
            isFoodNoneGramValue = true;
            gramEditText.setText("");
            // The label switches to the plain volume wording, since no gram basis is shown.
            gramInfoTextView.setText(getString(R.string.string_volume));
            gramEditText.setEnabled(false);
            gramPrevImageButton.setEnabled(false);
            gramNextImageButton.setEnabled(false);
            gramEditText.setBackgroundResource(R.drawable.border_input_disable);
	        gramPrevImageButton.setBackgroundResource(R.drawable.nutri_ico_minus_nopress);
            gramNextImageButton.setBackgroundResource(R.drawable.nutri_ico_plus_nopress);

        }
    }

    /**
     * For exercise, an empty or zero amount locks the amount field and its steppers, and an empty
     * or zero intensity locks the unit field. Both also set isFoodNoneGramValue.
     */
    private void setCheckSportsUnitFieldAndGramField() {

        LogUtil.d("unitEditText.getText() = " + unitEditText.getText().toString().trim());
        LogUtil.d("gramEditText.getText() = " + gramEditText.getText().toString().trim());

        if(gramEditText.getText().toString().trim().equals("") || gramEditText.getText().toString().trim().equals("0"))
        {
            isFoodNoneGramValue = true;
            gramEditText.setText("");
            gramEditText.setEnabled(false);
            gramPrevImageButton.setEnabled(false);
            gramNextImageButton.setEnabled(false);
            gramEditText.setBackgroundResource(R.drawable.border_input_disable);
            gramPrevImageButton.setImageResource(R.drawable.nutri_ico_minus_nopress);
            gramNextImageButton.setImageResource(R.drawable.nutri_ico_plus_nopress);
        }
        if(unitEditText.getText().toString().trim().equals("") || unitEditText.getText().toString().trim().equals("0"))
        {
            isFoodNoneGramValue = true;
            unitEditText.setText("");
            unitEditText.setEnabled(false);
            unitEditText.setBackgroundResource(R.drawable.border_input_disable);
        }
    }

    /**
     * Returns true, after showing an alert, when the form must not be saved. Callers return
     * immediately on true.
     */
    private boolean checkEditTextField() {
        // A blank or whitespace-only title fails first.
        if(titleEditText.getText().toString().trim().length() == 0)
        {
            showAlertName();
            return true;
        }
        // Exercise needs an integer kcal of at least 1. "0" fails and so does "12.5", because
        // parseInt rejects decimals.
        if(type == 4 && kcalEditText.getText().toString().trim().length() == 0)
        {
            showAlertKcal();
            return true;
        }
        if(type == 4 && kcalEditText.getText().toString().trim().length() > 0)
        {
            try{
                if(Integer.parseInt(kcalEditText.getText().toString().trim()) < 1)
                {
                    showAlertKcal();
                    return true;
                }
            }
            catch(Exception e){
                showAlertKcal();
                return true;
            }

        }
        // For every type the kcal must parse as a float. A blank field fails, while food accepts
        // "0" and decimals.
        try{
            float kcalfloat = Float.parseFloat(kcalEditText.getText().toString());
        }catch (Throwable t){
            showAlertKcal();
            return true;
        }

        return false;
    }

    /**
     * The message depends on food or exercise. OK focuses the title and opens the keyboard after
     * 200 ms.
     */
    private void showAlertName() {

        try{
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

            // Uses the same food test as the rest of the screen: below 4, or 8 and 9.
            if(type < 4 || type == 8 || type == 9)//음식
            {
                alert_confirm.setMessage(this.getString(R.string.message_input_foodname));
            }else{
                alert_confirm.setMessage(this.getString(R.string.message_input_exname));
            }

            alert_confirm.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    titleEditText.requestFocus();
                    titleEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 200);
                }
            });
            alert_confirm.show();
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }
    private void showAlertUnit() {

        try{
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

            // Only kinds below 4 get the food message. Kinds 8 and 9 get the exercise wording
            // here.
            if(type < 4)//음식
            {
                alert_confirm.setMessage(this.getString(R.string.message_input_foodvol));
            }else{
                alert_confirm.setMessage(this.getString(R.string.message_input_intens));
            }

            alert_confirm.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    unitEditText.requestFocus();
                    unitEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(unitEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 200);
                }
            });
            alert_confirm.show();

        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    private void showAlertGram() {

        try{
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

            if(type < 4)//음식
            {
                alert_confirm.setMessage(this.getString(R.string.message_input_volinfo));
            }else{
                alert_confirm.setMessage(this.getString(R.string.message_input_extime));
            }

            alert_confirm.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    gramEditText.requestFocus();
                    gramEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(gramEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 200);
                }
            });
            alert_confirm.show();
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * OK focuses the kcal field and opens the keyboard after 200 ms.
     */
    private void showAlertKcal() {

        try{
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

            alert_confirm.setMessage(this.getString(R.string.message_input_calinfo));

            alert_confirm.setPositiveButton(this.getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    kcalEditText.requestFocus();
                    kcalEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(kcalEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 200);
                }
            });
            alert_confirm.show();
        }catch(Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * Fills the form from a saved my-calorie food row and builds a FoodCalorieObject from it so
     * the usual formulas run. The editable nutrient fields replace the graph.
     */
    private void setSelfInputMyFoodCaloie() {

        LogUtil.e("이녀석은 웹페이지 마이칼로리탭에서 클릭해서 신규입력 들어온놈이다.");
        LogUtil.e("근데 직접입력한 놈이다 따라서 로컬 idx로 db에서 검색해서 찾아서 모든정보 셋팅한다.");

        try{
              LogUtil.d("setSelfInputMyFoodCaloie() localDbId = " + localDbId);
              // The object is created before the lookup, so it exists but stays empty when no row
              // is found.
              foodCalorieObject = new FoodCalorieObject();

              DBManager dbManager = new DBManager(this, null);
              DBNewMyCalorieRowObject mCalorie = dbManager.selectMyCalroieIdx(localDbId);

              dbManager.close();

              if(mCalorie != null)
              {
                  try{

                      foodCalorieObject.setTITLE(mCalorie.getRegName());
                      foodCalorieObject.setFOOD_CAL(String.valueOf(mCalorie.getRegCommon_calorie()));
                      foodCalorieObject.setFOOD_QUANTITY(String.valueOf(mCalorie.getRegCommon_count()));
                      foodCalorieObject.setBASIC_UNIT(mCalorie.getRegFoodUnit());
                      foodCalorieObject.setFOOD_HNA_UNIT(mCalorie.getRegFoodQuantityUnit());

                      // The stored unit quantity becomes FOOD_UNIT_NUM, which the unit formulas
                      // divide by.
                      foodCalorieObject.setFOOD_UNIT_NUM(String.valueOf(mCalorie.getRegFoodQuantity()));

                      foodCalorieObject.setCARBOHYDRATE(String.valueOf(mCalorie.getRegFoodCarbo()));
                      foodCalorieObject.setPROTEIN(String.valueOf(mCalorie.getRegFoodProt()));
                      foodCalorieObject.setFAT(String.valueOf(mCalorie.getRegFoodFat()));
                      foodCalorieObject.setSUGAR(String.valueOf(mCalorie.getRegFoodSugar()));
                      foodCalorieObject.setSOLT(String.valueOf(mCalorie.getRegFoodSolt()));

                      // gram and calorie take the stored pair, the basis for later ratio
                      // calculations.
                      gram = mCalorie.getRegCommon_count();
                      calorie = mCalorie.getRegCommon_calorie();

                      carboEditText.setText(String.format("%.1f", mCalorie.getRegFoodCarbo()));
                      protEditText.setText(String.format("%.1f", mCalorie.getRegFoodProt()));
                      fatEditText.setText(String.format("%.1f", mCalorie.getRegFoodFat()));
                      sugarEditText.setText(String.format("%.1f", mCalorie.getRegFoodSugar()));
                      soltEditText.setText(String.format("%.0f", mCalorie.getRegFoodSolt()));


                      titleEditText.setText(foodCalorieObject.getTITLE());
                      unitEditText.setText(setUnitTextChanger(Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM())));


                      foodNumTitleText.setText(String.format(getString(R.string.string_calorie_register_fqu_basic), foodCalorieObject.getFOOD_HNA_UNIT()));
                      gramInfoTextView.setText(String.format(getString(R.string.string_calorie_register_fu_basic), foodCalorieObject.getBASIC_UNIT()));

                      gramEditText.setText(String.format("%d", (int)mCalorie.getRegCommon_count()));
                      kcalEditText.setText(String.format("%d", (int)mCalorie.getRegCommon_calorie()));

                      // Spinners are set up after foodCalorieObject has its units, so each
                      // selection matches the row's stored unit.
                      onSetSpinnerItemsNEvents();

                      selfCarboLayout.setVisibility(View.VISIBLE);

                      // The graph and both lower panels stay hidden for a typed food.
                      graphLayout.setVisibility(View.GONE);
                      foodBottomLayout.setVisibility(View.GONE);
                      sportsLayout.setVisibility(View.GONE);

                      nutrientDescTextView.setText("");
                      workTextView.setText("");
                      runTextView.setText("");
                      jumpRopeTextView.setText("");
                      bikeTextView.setText("");
                      swimmingTextView.setText("");

                      titleEditText.setFocusable(true);
                      titleEditText.setFocusableInTouchMode(true);

                      unitEditText.setFocusable(true);
                      unitEditText.setFocusableInTouchMode(true);
                  }catch(Exception e){LogUtil.e(e);}
              }

            nutrientDescTextView.setText("");
            // The nutrients rescale by field kcal / FOOD_CAL. The field shows the truncated
            // calorie, so 250.6 stored with "250" shown turns 10 g carbs into 9.98, displayed as
            // "10.0".
            setFoodCalorieSportMin();
            // A stored amount of 0 makes this a no-amount food.
            setCheckFoodGramNoneValue();
        }catch(Throwable t){
            LogUtil.e(t);
        }

    }

    /**
     * Same as setSelfInputMyFoodCaloie, but reads the my-menu item table through
     * selectMyMenuItemCalroieIdx.
     */
    private void setSelfInputMyMenuFoodCaloie() {
        // 이녀석은 웹페이지 마이식단탭에서 클릭해서 신규입력 들어온놈이다.
        LogUtil.e("이녀석은 웹페이지 마이식단탭에서 클릭해서 신규입력 들어온놈이다.");
        LogUtil.e("근데 직접입력한 놈이다 따라서 로컬 idx로 db에서 검색해서 찾아서 모든정보 셋팅한다.");
        try {
            LogUtil.d("setSelfInputMyFoodCaloie() localDbId = " + localDbId);
            foodCalorieObject = new FoodCalorieObject();
            DBManager dbManager = new DBManager(this, null);

            DBNewMyCalorieRowObject rowObject = dbManager.selectMyMenuItemCalroieIdx(localDbId);
            dbManager.close();

            if (rowObject != null) {
                try {
                    foodCalorieObject.setTITLE(rowObject.getRegName());
                    foodCalorieObject.setFOOD_CAL(String.valueOf(rowObject.getRegCommon_calorie()));
                    foodCalorieObject.setFOOD_QUANTITY(String.valueOf(rowObject.getRegCommon_count()));
                    foodCalorieObject.setBASIC_UNIT(rowObject.getRegFoodUnit());
                    foodCalorieObject.setFOOD_HNA_UNIT(rowObject.getRegFoodQuantityUnit());
                    foodCalorieObject.setFOOD_UNIT_NUM(String.valueOf(rowObject.getRegFoodQuantity()));

                    foodCalorieObject.setCARBOHYDRATE(String.valueOf(rowObject.getRegFoodCarbo()));
                    foodCalorieObject.setPROTEIN(String.valueOf(rowObject.getRegFoodProt()));
                    foodCalorieObject.setFAT(String.valueOf(rowObject.getRegFoodFat()));
                    foodCalorieObject.setSUGAR(String.valueOf(rowObject.getRegFoodSugar()));
                    foodCalorieObject.setSOLT(String.valueOf(rowObject.getRegFoodSolt()));

                    gram = rowObject.getRegCommon_count();
                    calorie = rowObject.getRegCommon_calorie();
                    //내가 직접 입력한 내 음식은 콤마 처리 안함. 가공처리된값들만.
                    carboEditText.setText(String.format("%.1f", rowObject.getRegFoodCarbo()));
                    protEditText.setText(String.format("%.1f", rowObject.getRegFoodProt()));
                    fatEditText.setText(String.format("%.1f", rowObject.getRegFoodFat()));
                    sugarEditText.setText(String.format("%.1f", rowObject.getRegFoodSugar()));
                    soltEditText.setText(String.format("%.0f", rowObject.getRegFoodSolt()));

                    titleEditText.setText(foodCalorieObject.getTITLE());
                    unitEditText.setText(setUnitTextChanger(Float.parseFloat(foodCalorieObject.getFOOD_UNIT_NUM()) ));
                    foodNumTitleText.setText(String.format(getString(R.string.string_calorie_register_fqu_basic), foodCalorieObject.getFOOD_HNA_UNIT()));
                    gramInfoTextView.setText(String.format(getString(R.string.string_calorie_register_fu_basic), foodCalorieObject.getBASIC_UNIT()));

                    gramEditText.setText(String.format("%d", (int)rowObject.getRegCommon_count()));
                    kcalEditText.setText(String.format("%d", (int)rowObject.getRegCommon_calorie()));

                    onSetSpinnerItemsNEvents();

                    selfCarboLayout.setVisibility(View.VISIBLE);
                    graphLayout.setVisibility(View.GONE);
                    foodBottomLayout.setVisibility(View.GONE);
                    sportsLayout.setVisibility(View.GONE);
                    nutrientDescTextView.setText("");

                    workTextView.setText("");
                    runTextView.setText("");
                    jumpRopeTextView.setText("");
                    bikeTextView.setText("");
                    swimmingTextView.setText("");


                    titleEditText.setFocusable(true);
                    titleEditText.setFocusableInTouchMode(true);

                    unitEditText.setFocusable(true);
                    unitEditText.setFocusableInTouchMode(true);
                }catch (Exception e){
                    LogUtil.e(e);
                }

            }

            nutrientDescTextView.setText("");
            setFoodCalorieSportMin();
            setCheckFoodGramNoneValue();
        }catch (Throwable e){
            LogUtil.e(e);
        }
    }

    /**
     * Shows the two unit spinners filled from the App lists. The selection follows the diary row
     * when editing, else the food object's units, else the first entry.
     */
    private void onSetSpinnerItemsNEvents() {
        //스피너 이벤트 들어가야되는 부분
        foodNumTitleText.setText(R.string.string_title_unit_colone);
        gramInfoTextView.setText(R.string.string_title_vol_colone);

        foodNumTitleSpinner.setVisibility(View.VISIBLE);
        foodNumTitleSpinner.setPrompt("수량단위");
        gramInfoSpinner.setVisibility(View.VISIBLE);
        gramInfoSpinner.setPrompt("분량단위");

        gramInfoSpinnerArrow.setVisibility(View.VISIBLE);
        foodNumTitleSpinnerArrow.setVisibility(View.VISIBLE);

        if (App.foodUnitBasicLists != null && App.foodUnitBasicLists.size() > 0) {
            ArrayAdapter<String> gramInfoAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, App.foodUnitBasicLists);

            //스피너 셋팅!!!!
            gramInfoSpinner.setAdapter(gramInfoAdapter);

            if (modifyObject == null) {
                if (foodCalorieObject != null) {
                    // indexOf returns -1 when the food's unit is not in the list.
                    gramInfoSpinner.setSelection(App.foodUnitBasicLists.indexOf(foodCalorieObject.getBASIC_UNIT()));
                }else{
                    gramInfoSpinner.setSelection(0);
                }
            }else {
                gramInfoSpinner.setSelection(App.foodUnitBasicLists.indexOf(modifyObject.getRegFoodUnit()));
            }

            // When editing, a new pick is written straight into modifyObject, which the diary
            // update then saves.
            gramInfoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(modifyObject != null) {
                        modifyObject.setRegFoodUnit(App.foodUnitBasicLists.get(position));
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }else{
            // Without a basic-unit list, a plain "g" label replaces that spinner.
            gramInfoTextView.setVisibility(View.VISIBLE);
            gramInfoSpinner.setVisibility(View.GONE);
            gramInfoTextView.setText("g");
        }


        if (App.foodUnitHanLists != null && App.foodUnitHanLists.size() > 0) {
            ArrayAdapter<String> foodGramAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, App.foodUnitHanLists);
            foodNumTitleSpinner.setAdapter(foodGramAdapter);

            if (modifyObject == null) {
                if (foodCalorieObject != null) {
                    foodNumTitleSpinner.setSelection(App.foodUnitHanLists.indexOf(foodCalorieObject.getFOOD_HNA_UNIT()));
                }else{
                    foodNumTitleSpinner.setSelection(0);
                }

            }else {
                foodNumTitleSpinner.setSelection(App.foodUnitHanLists.indexOf(modifyObject.getRegFoodQuantityUnit()));
            }

            foodNumTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (modifyObject != null) {
                        modifyObject.setRegFoodQuantityUnit(App.foodUnitHanLists.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }else{
            // Without a quantity-unit list, both spinners and arrows are hidden and default labels
            // are shown.
            foodNumTitleText.setText(R.string.string_title_unit_default);
            gramInfoTextView.setText(R.string.string_title_volg);
            foodNumTitleSpinner.setVisibility(View.GONE);
            gramInfoSpinner.setVisibility(View.GONE);
            gramInfoSpinnerArrow.setVisibility(View.GONE);
            foodNumTitleSpinnerArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Draws each nutrient as a bar weighted against a daily reference. The weight is round(value ×
     * 100 / reference), capped at 100, and the space view takes the rest of the 100.
     */
    private void onSetGraphLayoutPer (float carbo, float prot, float fat, float sugar, float solt) {
        //섭취 영향도 표시
        try {
            // Zero or negative values hide the bar and its spacer.
            if (carbo <= 0.0f) {
                carbohydrateView.setVisibility(View.GONE);
                carbohydrateViewSpace.setVisibility(View.GONE);
            } else {
                carbohydrateView.setVisibility(View.VISIBLE);
                carbohydrateViewSpace.setVisibility(View.VISIBLE);

                // Carbohydrate uses 324. For example, 81 g gives a weight of 25 and a space of 75.
                float carboPercentFloat = (carbo * 100) / 324;
                if (Math.round(carboPercentFloat) < 100) {
                    carbohydrateView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(carboPercentFloat)));
                    carbohydrateViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(carboPercentFloat))));
                }else{
                    carbohydrateView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    carbohydrateViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            if (prot <= 0.0f) {
                proteinView.setVisibility(View.GONE);
                proteinViewSpace.setVisibility(View.GONE);
            } else {
                proteinView.setVisibility(View.VISIBLE);
                proteinViewSpace.setVisibility(View.VISIBLE);
                float proteinPercentFloat;
                // Protein uses 55. For example, 11 g gives 20.
                proteinPercentFloat = (prot * 100) / 55;
                if (Math.round(proteinPercentFloat) < 100) {
                    proteinView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(proteinPercentFloat)));
                    proteinViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(proteinPercentFloat))));
                }else{
                    proteinView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    proteinViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            if (fat <= 0.0f) {
                fatView.setVisibility(View.GONE);
                fatViewSpace.setVisibility(View.GONE);
            } else {
                fatView.setVisibility(View.VISIBLE);
                fatViewSpace.setVisibility(View.VISIBLE);
                float fatFloat;
                // Fat uses 54. For example, 27 g gives 50.
                fatFloat = (fat * 100) / 54;
                if (Math.round(fatFloat) < 100) {
                    fatView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(fatFloat)));
                    fatViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(fatFloat))));
                }else {
                    fatView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    fatViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            if (sugar <= 0.0f) {
                sugarView.setVisibility(View.GONE);
                sugarViewSpace.setVisibility(View.GONE);
            } else {
                sugarView.setVisibility(View.VISIBLE);
                sugarViewSpace.setVisibility(View.VISIBLE);
                float sugarFloat;
                // Sugar uses 100, so the weight is the grams themselves. For example, 30 g gives
                // 30.
                sugarFloat = (sugar * 100) / 100;
                if (Math.round(sugarFloat) < 100) {
                    sugarView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(sugarFloat)));
                    sugarViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(sugarFloat))));
                }else {
                    sugarView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    sugarViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            if (solt <= 0.0f) {
                soltView.setVisibility(View.GONE);
                soltViewSpace.setVisibility(View.GONE);
            } else {
                soltView.setVisibility(View.VISIBLE);
                soltViewSpace.setVisibility(View.VISIBLE);
                float soltFloat;
                // Sodium uses 2000. For example, 500 gives 25.
                soltFloat = (solt * 100) / 2000;
                if (Math.round(soltFloat) < 100) {
                    soltView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(soltFloat)));
                    soltViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (100 - Math.round(soltFloat))));
                }else {
                    soltView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    soltViewSpace.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }

            // The labels show the uncapped percentage, so 648 g of carbohydrate reads 200% while
            // its bar stops at full.
            carbohydrateTextView.setText(String.format("%.1f", carbo) + "(" + String.valueOf(Math.round((carbo * 100) / 324)) + "%)");
            proteinTextView.setText(String.format("%.1f", prot) + "(" + String.valueOf(Math.round((prot * 100) / 55)) + "%)");
            fatTextView.setText(String.format("%.1f", fat) + "(" + String.valueOf(Math.round((fat * 100) / 54)) + "%)");
            sugarTextView.setText(String.format("%.1f", sugar) + "(" + String.valueOf(Math.round((sugar * 100) / 100)) + "%)");
            soltTextView.setText(String.format("%.0f", solt) + "(" + String.valueOf(Math.round((solt * 100) / 2000)) + "%)");

            // The graph is shown only after every bar is laid out. Any exception hides it instead.
            graphLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.e(e);
            graphLayout.setVisibility(View.GONE);
        }
    }


    ////////운동계산////
    public String getSportType() {
        // Null until exercise data or a saved row sets a type.
        return sportType;
    }

    /**
     * Non-cancelable, so the user must press OK, which writes "0" into the kcal field. calorie
     * itself is not changed.
     */
    private void showAlertZeroKcal() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.message_input_zerocal_modify_error));
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    kcalEditText.setText("0");
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }


    /**
     * Fills the horizontal shop goods list for the current food, or hides the whole block when
     * there are no goods.
     */
    private void initDashinShopADHorizontalList() {
        if (BuildConfig.LOGING)
            LogUtil.d(TAG, "initDashinShopADHorizontalList::START!!!");

        // The block is hidden when there is no food object or its goods list is missing or empty.
        if(foodCalorieObject == null || foodCalorieObject.getSHOPGOODS() == null || foodCalorieObject.getSHOPGOODS().size() < 1) {
            findViewById(R.id.horizontal_ad_layout).setVisibility(View.GONE);
            return;
        }

        TextView horizontalAdTitle = findViewById(R.id.home_horizontal_ad_title_title);
        horizontalAdTitle.setText(foodCalorieObject.getADTITLE());

        findViewById(R.id.horizontal_ad_layout).setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.dashinshop_horizontal_list);

        // A new adapter is made on each call, replacing any earlier list.
        DashinShopADHorizontalRecyclerAdapter dashinShopADRecyclerViewAdapter = new DashinShopADHorizontalRecyclerAdapter(this);
        dashinShopADRecyclerViewAdapter.setShopGoodsData(foodCalorieObject.getSHOPGOODS());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(dashinShopADRecyclerViewAdapter);
    }

    /**
     * Yes opens the account screen. No only closes the dialog.
     */
    private void alertShowLogin() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.message_login_doit)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AccountActivity.startAccountActivity(CalorieRegisterActivity.this);
                    }
                });

        MaterialDialog md = builder.build();
        md.show();
    }

    private void netSendCalorieActivityOpenLog(int actxTwoTabOpen, int isZeroClick) {
    }

    /**
     * Posts the self-typed food as a multipart form on a background thread, logs the reply, and
     * calls back on the UI thread.
     */
    private void netReqContentsUpload(Map<String, Object> params, CallBackReqContentsUpload callBack) {
        // With an unknown network state, only a toast is shown and the callback never runs, so the
        // follow-up save does not happen.
        if (AndroidUtil.getNetworkState(this) != NetworkInfo.State.UNKNOWN) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        String url = getString(R.string.url_api_userself_foodcal_upload_multipart);
                        if (BuildConfig.LOGING)
                            LogUtil.d("netReqContentsUpload::app info url = " + url);

                        // Each nutrient is rounded to one decimal. For example, 12.36 becomes 12.4
                        // and 12.34 becomes 12.3.
                        float floatFat = Math.round(Float.valueOf(String.valueOf(params.get("FAT"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)
                        float floatProtein = Math.round(Float.valueOf(String.valueOf(params.get("PROTEIN"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)
                        float floatCarbohydrate = Math.round(Float.valueOf(String.valueOf(params.get("CARBOHYDRATE"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)
                        float floatSugar = Math.round(Float.valueOf(String.valueOf(params.get("SUGAR"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)
                        float floatSolt = Math.round(Float.valueOf(String.valueOf(params.get("SOLT"))) * 10) / 10F;// 소숫점 1째자리까지 짜른다 (소숫점 둘쨰짜리에서 반올림)

                        // The form fields are sent in UTF-8.
                        MultipartUtility multipart = new MultipartUtility(url, "utf-8");
                        multipart.addFormField("FOOD_TITLE", params.get("FOOD_TITLE").toString());
                        multipart.addFormField("FOOD_UNIT", params.get("FOOD_UNIT").toString());
                        multipart.addFormField("FOOD_CAL", params.get("FOOD_CAL").toString());
                        multipart.addFormField("FOOD_QUANTITY", params.get("FOOD_QUANTITY").toString());
                        multipart.addFormField("FAT", "" + floatFat);
                        multipart.addFormField("PROTEIN", "" + floatProtein);
                        multipart.addFormField("CARBOHYDRATE", "" + floatCarbohydrate);
                        multipart.addFormField("SUGAR", "" + floatSugar);
                        multipart.addFormField("SOLT", "" + floatSolt);
                        multipart.addFormField("UNIT_HAN", params.get("UNIT_HAN").toString());
                        multipart.addFormField("UNIT_BASIC", params.get("UNIT_BASIC").toString());

                        /*서버 전송 결과 확인*/
                        String strPostResult = multipart.finish();
                        // The reply is parsed only to be logged. A non-JSON reply throws, is
                        // logged, and the callback still follows.
                        JSONObject result = new JSONObject(strPostResult);

                        if (BuildConfig.LOGING)
                            LogUtil.i("json = " + result);
                    } catch (Throwable e) {
                        LogUtil.e(e);
                    }

                    // Always runs on the main thread, and always with an empty string. This
                    // happens whether the upload succeeded, failed or threw.
                    runOnUiThread(() -> callBack.onGetResult(""));
                }
            });
            // If the thread cannot start, the loading dialog is hidden and the callback is not
            // called.
            try {
                t.start();
            } catch (Throwable e) {
                LoadingDialog.hide();
                LogUtil.e(e);
            }
        } else {
            Toast.makeText(this, R.string.network_unknown, Toast.LENGTH_SHORT).show();
        }
    }
}
