/*
 * Shows one diary day: calories eaten and burned against targets, water, weight and body make-up,
 * a note with photos, a memo, a checklist, step counts, period marks and nutrient totals. onCreate
 * binds views and copies the launch date into currentDateObject. onResume then calls
 * setLayoutData, which reads the database on a worker thread and posts its view updates to the UI
 * thread. onResume also registers a step broadcast receiver, which onPause removes. Day arrows
 * move currentDateObject and reload, and taps go through onClick to other activities or to
 * database edits followed by setLayoutData.
 */
package com.evvalia.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBMensManager;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.Menu;
import android.widget.Toast;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.objects.ProfileCalorieObject;
import java.util.ArrayList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.widget.ImageView.ScaleType;
import com.velviza.calorie160105.BuildConfig;
import com.evvalia.android.db.DBCheckListDataObject;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBMainRowObject;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.ui.ColorCircleDrawable;
import com.evvalia.android.utils.ImageUtils;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Handler;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.FoodCalorieStatisticsUnitDataQueryResponse;
import com.evvalia.android.objects.FoodCalorieStatisticsUnitObject;
import com.evvalia.android.ui.LoadingDialog;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.MuCommonUtilKT;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spanned;
import androidx.core.content.ContextCompat;
import com.evvalia.android.db.DBMensRowObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.graphics.Paint;
import android.view.LayoutInflater;

/**
 * 하루문서를 보여주는 클래스
 */
public class DailyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent key for the DateObject this screen opens on. onCreate reads it, and the toolbar menu
     * uses it to pass currentDateObject to the statistics graph. Other launches below type the
     * same literal string instead of this constant.
     */
    public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";

    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so outside
     * code can reach it while the screen exists. It is null before the first onCreate and after
     * onDestroy.
     */
    public static DailyActivity instance;

    /**
     * Non-null only between registerReceiver and unregisterReceiver. registerReceiver returns
     * early while it is set, so repeated onResume calls never register a second receiver.
     */
    private BroadcastReceiver receiver;

    private float touchX;
    private float touchY;


    private boolean isMove;

    /**
     * Day currently on screen. It is a separate object from intentDateObject, so the prev/next
     * arrows can change it in place. Every table name and row date used by setLayoutData is
     * derived from it. Its month is zero-based, because setPrevDay and setNextDay copy
     * Calendar.MONTH into it.
     */
    private DateObject currentDateObject;

    // 날짜 텍스트
    private TextView yearMonthDayTextView;
    // 오늘 일기보기 버튼
    private TextView todayViewTextView;

    /**
     * The arrows call setPrevDay and setNextDay. Each shifts currentDateObject by one day and
     * reloads everything.
     */
    private ImageButton prevDayImageButton;
    private ImageButton nextDayImageButton;
    // 현재 몸무게 이미지 버튼
    private ImageButton nowWeightEditImageButton;
    // 근육량 입력 버튼
    private ImageButton nowSmmassEditImageButton;
    // 체지방율 입력 버튼
    private ImageButton nowBfmassEditImageButton;
    /**
     * Only one of these three buttons is visible after setLayoutFoodAndSportProgress, or none at
     * all. Success or fail shows when both daily targets are set and food rows exist. The BMI
     * button shows when a target is missing.
     */
    private Button bmiGoButton;
    private Button successButton;
    private Button failButton;
    // 걸음수 초기화 버튼
    private Button initPedoButton;
    //---- 걸음수
    private Button endPedoButton;
    private ImageButton noteImageButton;
    private ImageButton dungImageButton;
    private ImageButton dungMinusImageButton;
    private ImageView noteImageView1;
    private ImageView noteImageView2;
    private ImageView noteImageView3;
    private ImageView diaryMemoImageView;
    private ImageView calorieInfoImageView;

    /**
     * Loading indicator. setLayoutData shows it when a load starts. Its finally block and the step
     * receiver post requests to hide it again.
     */
    private ProgressBar progressBar;
    /**
     * Food and sport bars come in variants: normal, danger (food over target on a successful day)
     * and fail. setLayoutFoodAndSportProgress gives the variants the same max and progress and
     * then chooses which ones are visible.
     */
    private ProgressBar foodCalorieProgressBar;
    private ProgressBar sportCalorieProgressBar;
    private ProgressBar foodCalorieFailProgressBar;
    private ProgressBar sportCalorieFailProgressBar;
    private ProgressBar pedoCalProgressBar;
    private ProgressBar foodCalorieDangerProgressBar;
    // 물 텍스트
    private TextView mlWaterTextView;

    /**
     * Shows the gap between goal weight and the day's weight as "(목표 …kg)". Tapping it opens the
     * BMI prescription screen.
     */
    private TextView minusWeightTextView;
    //칼로리 표시 텍스트
    private TextView carboCalorieTextView;
    private TextView protCalorieTextView;
    private TextView fatCalorieTextView;
    private TextView sugarCalorieTextView;
    private TextView soltCalorieTextView;
    private TextView infoCalorieTextView;
    // 현재 몸무게 텍스트
    private TextView nowWeightTextView;
    // 근육량 텍스트
    private TextView nowSmmassTextView;
    // 체지방율 텍스트
    private TextView nowBfmassTextView;

    /**
     * Holds the memo text. It is shown only when a kind-307 row exists for the day.
     */
    private RelativeLayout diaryMemoTextLayout;

    /**
     * setupTextView opens the backup screen. lockTextView opens a community post with a pre-filled
     * title, and bfTextView opens the before/after comparison. The last two require login.
     */
    private TextView setupTextView;
    private TextView lockTextView;
    private TextView bfTextView;

    /**
     * Red dots next to the meal and sport circles. Each is shown when the diary-entry count for
     * its kind (300–309 in setLayoutData) is above zero, and hidden otherwise.
     */
    private ImageView snackDiaryYnImageView;
    private ImageView breakDiaryYnImageView;
    private ImageView lunchDiaryYnImageView;
    private ImageView dinnerDiaryYnImageView;
    private ImageView sportDiaryYnImageView;
    private ImageView snackMDiaryYnImageView;
    private ImageView snackNDiaryYnImageView;

    /**
     * Period start/end toggles. They work only when App.APP_MENS_ONOFF_TYPE is 1. Their colour
     * marks whether the shown day is a recorded start or end day.
     */
    private TextView mensStartTextView;
    private TextView mensEndTextView;

    /**
     * Note area: up to three photos in notePicsLayout and the first kind-6 row's text in
     * noteTextLayout.
     */
    private LinearLayout noteLayout;
    private LinearLayout dungLayout;
    private LinearLayout noteContentsLayout;
    private LinearLayout notePicsLayout;
    private RelativeLayout noteTextLayout;
    private TextView noteTextView;
    private TextView diaryMemoTextView;

    /**
     * Step count, bowel-movement count and step-derived kcal. The step views are filled by
     * setLayoutData, the broadcast receiver and the pedometer button handlers.
     */
    private TextView countPedoTextView;
    private TextView countDungTextView;
    private TextView pedoCalTextView;

    private LinearLayout diaryMemoLayout;
    private LinearLayout diaryMemoContentsLayout;

    /**
     * Background of the calorie summary. It is coloured success, fail or basic by
     * setLayoutFoodAndSportProgress.
     */
    private LinearLayout successFailRootLayout;
    /**
     * Container for checklist rows. Each load clears it and adds one row per item through
     * onAddCheckList.
     */
    private LinearLayout checklistParentLayout;

    // 음식 총 칼로리 텍스트
    private TextView foodCalorieTextView;
    /**
     * Shows "/" plus the daily food target, or "/0" when there are no rows.
     */
    private TextView foodCalorieFixTextView;

    // 운동 총 칼로리 텍스트
    private TextView sportCalorieTextView;
    /**
     * Shows "/" plus the daily exercise target, or "/0" when there are no rows.
     */
    private TextView sportCalorieFixTextView;

    private Toolbar toolbar;

    /**
     * Shared by the setLayoutData worker and the period click handlers. Each user creates a new
     * DBMensManager, uses it and closes it. The click handlers also set the field back to null.
     */
    private DBMensManager mensDb;

    //하루 열량 아침식사 TextView
    private TextView calMorningTextView;

    //아침간식 Textview
    private TextView calMSnackTextView;

    //점심식사 Textview
    private TextView calNoonTextView;

    //점심간식 Textview
    private TextView calNSnackTextView;

    //저녁식사 Textview
    private TextView calDinnerTextView;

    //저녁간식 Textview
    private TextView calDSnackTextView;

    //운동 활동중 사용한 열량 Textview
    private TextView calSportTextView;

    /**
     * Date from the launching intent, never changed after onCreate. getLastDiaryWaterData in
     * setLayoutData is keyed on this date, not on currentDateObject.
     */
    private DateObject intentDateObject;

    //나의 프로필 정보
    private ProfileObject profile;

    /**
     * Net target (daily target minus exercise target), as a string, for the success/fail dialog.
     * Example: target 1800 and exercise 300 give "1500".
     */
    private String currentCalorieA = "";

    /**
     * Net intake (food minus sport) as a string for the same dialog. Example: food 1700 and sport
     * 250 give "1450". Both strings stay empty until a day with food rows and both targets set has
     * been drawn.
     */
    private String currentCalorieB = "";

    private static final String NO_READY = "0";
    private static final String GET_READY = "1";

	/**
	 * Checklist counters for the day. Both are reset on the UI thread before the list is rebuilt.
	 */
    private int currentCheckListCount = 0;

    /**
     * Number of checklist items loaded for the day. It is the denominator in the "checked / total"
     * text.
     */
    private int checkListSize = 0;

    /**
     * Shows "checked / total" and is hidden when the day has no checklist items.
     */
    private TextView checkListCountTextView;
    private ImageView checkListNewAddIcon;
    private TextView checkListNewAddTextView;

    //하루 열량 탄수화물 g당 열량
    final float CALORIE_CARBOHYDRATE = 4;

    //하루 열량 단백질 g당 열량
    final float CALORIE_PROTEIN = 4;

    //하루 열량 지방 g당 열량
    final float CALORIE_FAT = 9;

    /**
     * Latest nutrient totals. Writers are the worker thread in setLayoutData,
     * updateFoodAndSportCalorie and the network callback. onClickCalorieInfoImageView redraws them
     * when the display criterion changes.
     */
    private FoodCalorieStatiscticsObject foodCalorieStatiscticsObject;

    /**
     * Single rows of kinds 100, 101 and 102 for the day, or null when missing. passometerRowObject
     * is never null after a load, because setLayoutData creates a zero row when none is stored.
     */
    private DBDiaryRowObject weightRowObject;
    private DBDiaryRowObject passometerRowObject;
    private DBDiaryRowObject smmassRowObject;
    private DBDiaryRowObject bfmassRowObject;

    //기본 생성함수
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, so vector drawables loaded from resources work in views
        // inflated below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Any Throwable during setup is only logged. Views bound after the failing line stay null,
        // and later handlers rely on their own try/catch.
        try {
            super.onCreate(savedInstanceState);

            // Published right after super.onCreate. onDestroy clears it.
            instance = this;

            // The layout must be set before any findViewById below, or every lookup returns null.
            setContentView(R.layout.activity_daily);

            //툴바 초기화 및 뒤로 가기 아이콘 처리
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The navigation icon is set on the Toolbar before setSupportActionBar hands it to the
            // action bar.
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            setSupportActionBar(toolbar);


            // The back arrow goes through onBackPressed, which only finishes this activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Every menu item opens the statistics graph for the current day. onActivityResult
            // finishes this screen when the graph returns RESULT_OK. Returning false leaves the
            // event unconsumed.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent(DailyActivity.this, StatisGraphActivity.class);
                    intent.putExtra(INTENT_EXTRA_DATE_OBJECT, currentDateObject);
                    startActivityForResult(intent, StatisGraphActivity.ACTIVITY_STATISTICS_GRAPH_REQUEST_CODE);
                    return false;
                }
            });
            // getSupportActionBar is non-null only after setSupportActionBar above.
            getSupportActionBar().setTitle(getString(R.string.string_title_diary));

            // Binds every view the handlers use. The ids must exist in activity_daily, or the
            // field stays null.
            prevDayImageButton = (ImageButton) findViewById(R.id.activity_daily_prev_day_imagebutton);
            yearMonthDayTextView = (TextView) findViewById(R.id.activity_daily_yearmonthday_textview);
            nextDayImageButton = (ImageButton) findViewById(R.id.activity_daily_next_day_imagebutton);

            minusWeightTextView = (TextView) findViewById(R.id.activity_daily_now_minus_weight_kg_textview);
            nowWeightEditImageButton = (ImageButton) findViewById(R.id.activity_daily_now_weight_imagebutton);
            nowSmmassEditImageButton = (ImageButton) findViewById(R.id.activity_daily_smmass_imagebutton);
            nowBfmassEditImageButton = (ImageButton) findViewById(R.id.activity_daily_bfmass_imagebutton);
            nowWeightTextView = (TextView) findViewById(R.id.activity_daily_now_weight_kg_textview);
            nowSmmassTextView = (TextView) findViewById(R.id.activity_daily_now_smmass_textview);
            nowBfmassTextView = (TextView) findViewById(R.id.activity_daily_bfmass_textview);

            foodCalorieDangerProgressBar = (ProgressBar) findViewById(R.id.activity_daily_food_calorie_danger_progressbar);
            foodCalorieProgressBar = (ProgressBar) findViewById(R.id.activity_daily_food_calorie_progressbar);
            sportCalorieProgressBar = (ProgressBar) findViewById(R.id.activity_daily_sport_calorie_progressbar);

            foodCalorieFailProgressBar = (ProgressBar) findViewById(R.id.activity_daily_food_calorie_fail_progressbar);
            sportCalorieFailProgressBar = (ProgressBar) findViewById(R.id.activity_daily_sport_calorie_fail_progressbar);

            foodCalorieTextView = (TextView) findViewById(R.id.activity_daily_food_calorie_val_textview);
            foodCalorieFixTextView = (TextView) findViewById(R.id.activity_daily_food_calorie_fix_textview);

            sportCalorieTextView = (TextView) findViewById(R.id.activity_daily_sport_calorie_val_textview);
            sportCalorieFixTextView = (TextView) findViewById(R.id.activity_daily_sport_calorie_fix_textview);

            successFailRootLayout = (LinearLayout) findViewById(R.id.activity_daily_top_contents_cal_layout);

            bmiGoButton = (Button) findViewById(R.id.activity_daily_go_bmi_button);
            successButton = (Button) findViewById(R.id.activity_daily_success_button);
            failButton = (Button) findViewById(R.id.activity_daily_fail_button);
            progressBar = (ProgressBar) findViewById(R.id.activity_daily_progressbar);
            carboCalorieTextView = (TextView) findViewById(R.id.activity_daily_cal_statistics_carbo_textview);
            protCalorieTextView = (TextView) findViewById(R.id.activity_daily_cal_statistics_prot_textview);
            fatCalorieTextView = (TextView) findViewById(R.id.activity_daily_cal_statistics_fat_textview);
            sugarCalorieTextView = (TextView) findViewById(R.id.activity_daily_cal_statistics_sugar_textview);
            soltCalorieTextView = (TextView) findViewById(R.id.activity_daily_cal_statistics_solt_textview);
            infoCalorieTextView = (TextView) findViewById(R.id.activity_daily_cal_statistics_info_textview);
            calorieInfoImageView = (ImageView) findViewById(R.id.activity_daily_cal_statistics_info_imageview);

            todayViewTextView = (TextView) findViewById(R.id.activity_daily_today_view_textview);
            setupTextView = (TextView) findViewById(R.id.activity_daily_today_setup_textview);
            lockTextView = (TextView) findViewById(R.id.activity_daily_today_key_textview);
            bfTextView = (TextView) findViewById(R.id.activity_daily_today_bf_textview);
            mensStartTextView = (TextView) findViewById(R.id.activity_daily_today_mens_start_textview);
            mensEndTextView = (TextView) findViewById(R.id.activity_daily_today_mens_end_textview);
            calMorningTextView = (TextView) findViewById(R.id.activity_daily_cal_textview_morning);
            calMSnackTextView = (TextView) findViewById(R.id.activity_daily_cal_textview_snack_morning);
            calNoonTextView = (TextView) findViewById(R.id.activity_daily_cal_textview_afternoon);
            calNSnackTextView = (TextView) findViewById(R.id.activity_daily_cal_textview_snack_afternoon);
            calDinnerTextView = (TextView) findViewById(R.id.activity_daily_cal_textview_dinner);
            calDSnackTextView = (TextView) findViewById(R.id.activity_daily_cal_textview_snack_night);
            mlWaterTextView = (TextView) findViewById(R.id.activity_daily_cal_textview_water);
            calSportTextView = (TextView) findViewById(R.id.activity_daily_cal_textview_sport);
            countDungTextView = (TextView) findViewById(R.id.activity_daily_dung_textview);
            countPedoTextView = (TextView) findViewById(R.id.activity_daily_pedo_textview);
            pedoCalTextView = (TextView) findViewById(R.id.activity_daily_pedo_cal_textview);
            pedoCalProgressBar = (ProgressBar) findViewById(R.id.activity_daily_pedo_progressbar);

            noteLayout = (LinearLayout) findViewById(R.id.activity_daily_note_layout);
            noteContentsLayout = (LinearLayout) findViewById(R.id.activity_daily_note_contents_layout);
            notePicsLayout = (LinearLayout) findViewById(R.id.activity_daily_note_pic_layout);
            noteTextLayout = (RelativeLayout) findViewById(R.id.activity_daily_note_text_layout);
            dungLayout = (LinearLayout) findViewById(R.id.activity_daily_dung_layout);
            noteImageButton = (ImageButton) findViewById(R.id.activity_daily_note_imagebutton);
            dungImageButton = (ImageButton) findViewById(R.id.activity_daily_dung_plus_imagebutton);
            dungMinusImageButton = (ImageButton) findViewById(R.id.activity_daily_dung_minus_imagebutton);
            diaryMemoLayout = (LinearLayout) findViewById(R.id.activity_daily_diary_layout);
            diaryMemoContentsLayout = findViewById(R.id.activity_daily_diarymemo_contents_layout);
            diaryMemoTextLayout = (RelativeLayout) findViewById(R.id.activity_daily_diarymemo_text_layout);

            noteImageView1 = (ImageView) findViewById(R.id.activity_daily_note_pic1_imageview);
            noteImageView2 = (ImageView) findViewById(R.id.activity_daily_note_pic2_imageview);
            noteImageView3 = (ImageView) findViewById(R.id.activity_daily_note_pic3_imageview);
            noteTextView = (TextView) findViewById(R.id.activity_daily_note_sub_textview);

            diaryMemoImageView = (ImageView) findViewById(R.id.activity_daily_diarymemo_pic_imageview);
            diaryMemoTextView = (TextView) findViewById(R.id.activity_daily_diarymemo_sub_textview);

            initPedoButton = (Button) findViewById(R.id.activity_daily_pedo_init_button);
            endPedoButton = (Button) findViewById(R.id.activity_daily_pedo_end_button);

            breakDiaryYnImageView = (ImageView) findViewById(R.id.activity_daily_diary_morning_yn_imageview);
            lunchDiaryYnImageView = (ImageView) findViewById(R.id.activity_daily_diary_lunch_yn_imageview);
            dinnerDiaryYnImageView = (ImageView) findViewById(R.id.activity_daily_diary_dinner_yn_imageview);
            snackDiaryYnImageView = (ImageView) findViewById(R.id.activity_daily_diary_snack_afternoon_yn_imageview);
            snackMDiaryYnImageView = (ImageView) findViewById(R.id.activity_daily_diary_snack_morning_yn_imageview);
            snackNDiaryYnImageView = (ImageView) findViewById(R.id.activity_daily_diary_snack_night_yn_imageview);
            sportDiaryYnImageView = (ImageView) findViewById(R.id.activity_daily_diary_sport_yn_imageview);

            checklistParentLayout = (LinearLayout) findViewById(R.id.activity_daily_checklist_view_parent);
            checkListCountTextView = (TextView) findViewById(R.id.activity_daily_checklist_count);
            checkListNewAddIcon = (ImageView) findViewById(R.id.activity_daily_checklist_add_icon);
            checkListNewAddTextView = (TextView) findViewById(R.id.activity_daily_checklist_add_text);

            // 이벤트 등록
            prevDayImageButton.setOnClickListener(this);
            // All of these views share this activity as listener. onClick tells them apart by
            // identity, so a view bound here but missing from onClick's chain does nothing.
            nextDayImageButton.setOnClickListener(this);

            minusWeightTextView.setOnClickListener(this);

            nowWeightEditImageButton.setOnClickListener(this);
            nowSmmassEditImageButton.setOnClickListener(this);
            nowBfmassEditImageButton.setOnClickListener(this);

            nowWeightTextView.setOnClickListener(this);
            nowSmmassTextView.setOnClickListener(this);
            nowBfmassTextView.setOnClickListener(this);

            checkListNewAddIcon.setOnClickListener(this);
            checkListNewAddTextView.setOnClickListener(this);

            bmiGoButton.setOnClickListener(this);
            successButton.setOnClickListener(this);
            failButton.setOnClickListener(this);

            todayViewTextView.setOnClickListener(this);

            setupTextView.setOnClickListener(this);
            lockTextView.setOnClickListener(this);
            bfTextView.setOnClickListener(this);
            mensStartTextView.setOnClickListener(this);
            mensEndTextView.setOnClickListener(this);

            calMorningTextView.setOnClickListener(this);
            calMSnackTextView.setOnClickListener(this);
            calNoonTextView.setOnClickListener(this);
            calNSnackTextView.setOnClickListener(this);
            calDinnerTextView.setOnClickListener(this);
            calDSnackTextView.setOnClickListener(this);
            mlWaterTextView.setOnClickListener(this);
            calSportTextView.setOnClickListener(this);
            noteLayout.setOnClickListener(this);
            dungLayout.setOnClickListener(this);

            noteImageButton.setOnClickListener(this);
            dungImageButton.setOnClickListener(this);
            dungMinusImageButton.setOnClickListener(this);

            initPedoButton.setOnClickListener(this);
            endPedoButton.setOnClickListener(this);

            diaryMemoLayout.setOnClickListener(this);
            noteImageView1.setOnClickListener(this);
            noteImageView2.setOnClickListener(this);
            noteImageView3.setOnClickListener(this);
            diaryMemoImageView.setOnClickListener(this);
            calorieInfoImageView.setOnClickListener(this);

            // Shows or hides the period toggles at start-up. setLayoutData repeats the same switch
            // after each load, so a change to the flag shows on the next resume.
            if(App.APP_MENS_ONOFF_TYPE == 1){
                mensStartTextView.setText("생리\n시작일");
                mensStartTextView.setClickable(true);
                mensEndTextView.setText("생리\n종료일");
                mensEndTextView.setClickable(true);
            }else{
                mensStartTextView.setText("");
                mensStartTextView.setClickable(false);
                mensEndTextView.setText("");
                mensEndTextView.setClickable(false);
            }

            // The launching intent must carry a DateObject under INTENT_EXTRA_DATE_OBJECT. If it
            // is missing, the getYear call below throws, and the outer catch logs it with the date
            // left unset.
            Intent intent = getIntent();
            intentDateObject = (DateObject) intent.getSerializableExtra(INTENT_EXTRA_DATE_OBJECT);
            LogUtil.d("intentDateObject = " + intentDateObject);

            // Copies field by field rather than keeping the intent's object, so day navigation
            // never changes intentDateObject.
            currentDateObject = new DateObject();
            currentDateObject.setYear(intentDateObject.getYear());
            currentDateObject.setMonth(intentDateObject.getMonth());
            currentDateObject.setDay(intentDateObject.getDay());
            LogUtil.d("currentDateObject = " + currentDateObject);

            // Builds HTML legend parts from the App daily amounts. Each part is coloured text
            // followed by the value and its unit (g, or mg for sodium).
            String tanSu = "<font color='#67b1d0'>■탄 " + App.USER_ONE_DAY_CARBO  + "g  </font>";

            String danBaek = "<font color='#8ec7cf'>■단 " + App.USER_ONE_DAY_PROT + "g  </font>";

            String ji = "<font color='#f4788c'>■지 " + App.USER_ONE_DAY_FAT + "g  </font>";

            String dang = "<font color='#f5d57d'>■당 " + App.USER_ONE_DAY_SUGAR + "g  </font>";

            String na = "<font color='#f3b49b'>■나 " + App.USER_ONE_DAY_SOLT + "mg </font>";

            // Renders the legend as spanned HTML: a bold heading, the recommended
            // carbs/protein/fat, then the limit values for sugar and sodium.
            infoCalorieTextView.setText(Html.fromHtml(
                    "<font color='#000000'><b>영양소</b>  </font>" +
                    "<font color='#786b56'>※ 권장량:  </font>" +
                    tanSu +
                    danBaek +
                    ji +
                    "<font color='#786b56'>※ 권고량:  </font>" +
                    dang +
                    na), TextView.BufferType.SPANNABLE);

        } catch (Throwable e){
            LogUtil.e(e);
        }
    }

    /**
     * Inflates the toolbar menu whose item clicks open the statistics graph. Returning true shows
     * it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_toolbar_menu, menu);
        return true;
    }

    /**
     * Clears the static handle before the activity is torn down, so no outside caller reaches a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * Reloads the whole day each time the screen comes to the front. Entries edited in the
     * activities launched from here appear on return without result handling. The step receiver is
     * registered here as well.
     */
    @Override
    protected void onResume() {
        LogUtil.d();
        setLayoutData();
        registerReceiver();
        super.onResume();
    }

    /**
     * Unregisters the step receiver so it only delivers while the screen is in the foreground.
     * This pairs with registration in onResume.
     */
    @Override
    protected void onPause() {
        unregisterReceiver();
        super.onPause();
    }
    /**
     * Only finishes the activity, with no extra cleanup.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only the graph request with RESULT_OK is handled, and it closes this screen. Popups started
     * with request code 0 fall through, and onResume redraws their changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        LogUtil.intent(data);
        if (requestCode == StatisGraphActivity.ACTIVITY_STATISTICS_GRAPH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
    /**
     * Creates and registers the step receiver once. The null check turns repeated calls into
     * no-ops until unregisterReceiver clears the field.
     */
    private void registerReceiver() {
        try {
            if (receiver != null) return;
            IntentFilter filter = new IntentFilter();
            // The action string must match the one the pedometer service broadcasts, or no updates
            // arrive.
            filter.addAction("com.evvalia.android.service.PassometerService");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtil.i("BroadcastReceiver - PassometerService.BROADCAST_PASSOMETER_SETP_KEY");
                    // A missing extra gives -1, and such broadcasts are ignored. A count of 0 or
                    // more triggers the UI refresh.
                    int step = intent.getIntExtra("BROADCAST_PASSOMETER_SETP_KEY", -1);
                    if (step > -1) {
                        try {
                            // Two separate UI posts: the first only hides the loading bar, and the
                            // second redraws the step views.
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
                                    // Copies the service's live count into the in-memory row.
                                    // Nothing is written to the database here.
                                    if (passometerRowObject != null) passometerRowObject.setRegCalorie(PassometerService.getWorkStep());
                                    LogUtil.d("progressBar.setVisibility(View.GONE);");

                                    // Step values are live only when the shown day is today,
                                    // compared as hyphenated date strings. Other days show the
                                    // stored row.
                                    if (DateUtil.getDateHyphen().equals(getCurrentDateObject().getDateHynhenFormat())) {
                                        // The "Diet" preference flag decides whether the service
                                        // counts as running. It picks between the live count and
                                        // the stored row, and sets the button label.
                                        boolean isServiceStart = getSharedPreferences("Diet", MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);
                                        if (isServiceStart) {
                                            pedoCalProgressBar.setProgress(PassometerService.getWorkStep());
                                            countPedoTextView.setText(String.valueOf(PassometerService.getWorkStep()));
                                            // Kcal is the step count times 0.0334, truncated.
                                            // Example: 2500 steps gives 83.5, shown as "83".
                                            pedoCalTextView.setText(String.valueOf((int)(PassometerService.getWorkStep() * 0.0334F)));
                                            endPedoButton.setText("종료");
                                        } else {
                                            // The row's value is truncated before the check, so
                                            // any stored count of 0 or more is shown. Otherwise
                                            // the views show zeros.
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

                                        // The reset and start/stop buttons are offered only for
                                        // today.
                                        initPedoButton.setVisibility(View.VISIBLE);
                                        endPedoButton.setVisibility(View.VISIBLE);
                                    } else {
                                        if (passometerRowObject != null) {
                                            pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                            countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                            pedoCalTextView.setText(String.valueOf((int) (((int) passometerRowObject.getRegCalorie()) * 0.0334F)));
                                        } else {
                                            pedoCalProgressBar.setProgress(0);
                                            countPedoTextView.setText("0");
                                            pedoCalTextView.setText("0");
                                        }
                                        // For past or future days both pedometer buttons are
                                        // hidden, and only the stored count is shown.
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
            // This two-argument call resolves to Context.registerReceiver, not to this class's
            // no-argument method of the same name.
            registerReceiver(receiver, filter);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
    /**
     * Unregisters and clears the field, so the next onResume registers a fresh receiver. Failures
     * are only logged.
     */
    private void unregisterReceiver() {
        try {
            if (receiver != null) {
                // Resolves to Context.unregisterReceiver. Setting the field to null afterwards
                // re-arms registerReceiver.
                unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
    /**
     * Dispatches by view identity in a fixed order, and the first matching branch wins. Any
     * Throwable from a handler is logged, not rethrown.
     */
    @Override
    public void onClick(View v) {
        LogUtil.d("v = " + v);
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
                    intent.putExtra("INTENT_POPUP_DATA", "");
                }
                intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                startActivityForResult(intent, 0);
            } else if (v.equals(nowSmmassEditImageButton) || v.equals(nowSmmassTextView)) {
                // Muscle mass needs a profile weight above zero. A null profile or an unparsable
                // weight counts as 0 and shows a toast instead of the popup.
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
                        // The row's unit goes along as the kg/percent type. With no stored row the
                        // popup gets an empty value and type "1".
                        intent.putExtra("INTENT_POPUP_KGPER_TYPE", smmassRowObject.getRegUnit());
                    } else {
                        intent.putExtra("INTENT_POPUP_DATA", "");
                        intent.putExtra("INTENT_POPUP_KGPER_TYPE", "1");
                    }
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, R.string.message_prev_bmi_go, Toast.LENGTH_SHORT).show();
                }
            } else if (v.equals(nowBfmassEditImageButton) || v.equals(nowBfmassTextView)) {
                // Same gate as muscle mass: body fat can only be entered once the profile weight
                // parses to a positive number.
                float nowWeight;
                try {
                    nowWeight = Float.parseFloat(profile.getWeight());
                } catch (Throwable e) {
                    nowWeight = 0;
                }
                if (nowWeight > 0) {
                    Intent intent = new Intent(this, DailyWeightSettingInputPopupActivity.class);
                    intent.putExtra("INTENT_POPUP_TYPE", "POPUP_TYPE_BFMASS");
                    // Passes the stored body-fat value and unit, or "" and type "1" when the day
                    // has no row.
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
                // Success and fail open the same dialog, filled with the net target and net intake
                // strings from the last progress update.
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
                // Today's diary view requires login. Otherwise a dialog offers the account screen.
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
                    // Builds the post title from the Korean month/day plus the shown totals.
                    // Example: food "1200" and sport "300" give "…(음식 1200kcal, 운동 300kcal)". With
                    // food "0" and sport "300" it gives "…(운동 300kcal)".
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

                    // Opens the community editor with a fixed menu index of 6, the category
                    // locked, the built title and the current day.
                    Intent intent = new Intent(this, CommunityWriteActivity.class);
                    intent.putExtra("INTENT_EXTRA_MENU_INDEX", 6);
                    intent.putExtra("INTENT_EXTRA_CATE_BLOCK", true);
                    intent.putExtra("INTENT_EXTRA_TITLE_SETTING", title.toString());
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                    intent.putExtra("INTENT_EXTRA_TODAY_DIARY_OPEN", true);
                    startActivity(intent);
                }
            } else if (v.equals(bmiGoButton)) {
                Intent intent = new Intent(this, BMICalculatorCaloriePrescriptionActivity.class);
                // REORDER_TO_FRONT brings an existing BMI screen instance forward instead of
                // stacking a new one.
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
                // Period toggles run synchronously on the UI thread and end by reloading the day.
                onClickStartMensIcon();
            } else if (v.equals(mensEndTextView)) {
                onClickEndMensIcon();
            } else if (v.equals(endPedoButton)) {
                // The end button toggles the pedometer service. The init button resets today's
                // count after confirmation.
                onClickPassometerImageView();
            } else if (v.equals(initPedoButton)) {
                onClickPassometerInitImageView();
            } else if (v.equals(dungImageButton)) {
                // Plus and minus both go through onClickDungSettingView, with true to add one and
                // false to remove one.
                onClickDungSettingView(true);
            } else if (v.equals(dungMinusImageButton)) {
                onClickDungSettingView(false);
            } else if (v.equals(mlWaterTextView)) {
                // The water circle opens the water screen, which takes a differently named date
                // extra.
                onClickWaterSettingView();
            } else if (v.equals(noteLayout) || v.equals(noteImageButton) || v.equals(noteImageView1) || v.equals(noteImageView2) || v.equals(noteImageView3) || v.equals(noteTextLayout)) {
                // Any part of the note area opens the note editor for the current day.
                onClickNoteSettingView();
            } else if (v.equals(diaryMemoLayout) || v.equals(dungImageButton) || v.equals(diaryMemoImageView) || v.equals(diaryMemoTextLayout)) {
                onClickMemoSettingView();
            } else if (v.equals(calMorningTextView)) {
                // The kind codes passed here (0, 8, 1, 3, 2, 9, 4) match the selectDailyRow kinds
                // that setLayoutData draws into these same circles.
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
                // The add icon and its label both open the checklist editor for a new item.
                onClickCheckListNewTextView();
            } else if (v.equals(calorieInfoImageView)) {
                onClickCalorieInfoImageView();
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * The month is stored zero-based, so it is shown plus one. Month 0 shows as "1월". The weekday
     * in parentheses comes from DateUtil for the hyphenated date. Failures are logged without the
     * exception.
     */
    private void setYearMonthDayText() {
        try {
            yearMonthDayTextView.setText(currentDateObject.getYear() + "년 " + (currentDateObject.getMonth() + 1) + "월" + currentDateObject.getDay() + "일 (" + DateUtil.getDateDay(currentDateObject.getDateHynhenFormat(), "yyyy-MM-dd") + ")");
        } catch (Exception e) {
            LogUtil.e();
        }
    }

    /**
     * Recounts the day's rows and calorie sums and redraws the progress bars. With
     * isRegisterToStatistic it also rebuilds the nutrient stats row: through the network when food
     * rows exist, or by writing an all-zero row. The final redraw touches views directly, so the
     * caller must be on the UI thread.
     */
    public void updateFoodAndSportCalorie(boolean isRegisterToStatistic)
    {
        DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
        int count = dbManager.selectDailyRowCount(DBManager.getQueryDateName(currentDateObject));
        float foodCalorie = dbManager.selectDailySumFoodCalorie(DBManager.getQueryDateName(currentDateObject));
        float sportCalorie = dbManager.selectDailySumSportCalorie(DBManager.getQueryDateName(currentDateObject));

        if (isRegisterToStatistic)
        {
            try
            {
                // The food rows decide the path: any row sends them to
                // netReqFoodCalorieStatistics, and an empty or null list resets the stats to
                // zeros.
                ArrayList<DBDiaryRowObject> datas = dbManager.selectDailyFood(DBManager.getQueryDateName(currentDateObject));
                LogUtil.i("칼로리 삭제 후 통계 정보 재 등록");

                if (datas != null && datas.size() > 0)
                    netReqFoodCalorieStatistics(datas);
                else
                {
                    DBDiaryRowObject dbDiaryRowStatisticsObject = new DBDiaryRowObject();
                    // Six comma-separated fields, in the order carbohydrate, protein, fat, etc,
                    // sugar, sodium. The parsers below and the writer in
                    // netReqFoodCalorieStatistics use the same order.
                    dbDiaryRowStatisticsObject.setRegName("0.0," + "0.0," + "0.0," + "0.0," + "0.0," + "0.0");
                    dbDiaryRowStatisticsObject.setRegKind(201);
                    dbDiaryRowStatisticsObject.setRegCalorie(0);
                    dbDiaryRowStatisticsObject.setRegDate(DBManager.getQueryDateName(currentDateObject));

                    // The old kind-201 row is removed before inserting, so the day keeps a single
                    // stats row.
                    dbManager.removeDailyStatsData(DBManager.getQueryDateName(currentDateObject));
                    dbManager.insertDailyRowData(dbDiaryRowStatisticsObject);

                    // Reads back the row just written and takes its first element. An empty result
                    // throws, and the surrounding catch logs it.
                    dbDiaryRowStatisticsObject = (DBDiaryRowObject) dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 201).get(0);
                    String[] tokenStatistics = dbDiaryRowStatisticsObject.getRegName().split(",");
                    // At least four fields are required. Sugar and sodium are read in a nested
                    // try, so a row with only four fields falls back to "0.0" for both.
                    if (tokenStatistics.length > 3)
                    {
                        foodCalorieStatiscticsObject = new FoodCalorieStatiscticsObject();
                        foodCalorieStatiscticsObject.setCARBOHYDRATE(tokenStatistics[0]);
                        foodCalorieStatiscticsObject.setPROTEIN(tokenStatistics[1]);
                        foodCalorieStatiscticsObject.setFAT(tokenStatistics[2]);
                        foodCalorieStatiscticsObject.setETC(tokenStatistics[3]);
                        try
                        {
                            foodCalorieStatiscticsObject.setSUGAR(tokenStatistics[4]);
                            foodCalorieStatiscticsObject.setSOLT(tokenStatistics[5]);
                        }
                        catch (Exception e)
                        {
                            foodCalorieStatiscticsObject.setSUGAR("0.0");
                            foodCalorieStatiscticsObject.setSOLT("0.0");
                        }
                    }
                    // If the row had four fields or fewer, the object keeps its previous contents
                    // and is still redrawn.
                    foodCalorieSetting(foodCalorieStatiscticsObject);
                }
            }
            catch (Exception e)
            {
                LogUtil.e(e);
            }
        }
        // The manager is closed before the redraw. setLayoutFoodAndSportProgress opens its own
        // when it needs the targets.
        dbManager.close();

        setLayoutFoodAndSportProgress(count, foodCalorie, sportCalorie);
    }

    /**
     * Compares net intake (food minus sport) with the net target (daily target minus exercise
     * target). Example: target 1800, exercise 300, food 1700, sport 250 gives 1450 ≤ 1500, a
     * success with "(50)" shown. Food 2000 with sport 100 gives 1900 > 1500, a failure showing
     * "(400)". With no rows everything is reset.
     */
    private void setLayoutFoodAndSportProgress(int count, float foodCalorie, float sportCalorie)
    {
        LogUtil.e("setLayoutFoodAndSportProgress --> count = " + count);
        if (count > 0)
        {
            // Targets are read from the per-date table, so each day is judged against the profile
            // targets stored for that day.
            final DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
            //프로파일(목표섭취/운동칼로리) 정보를 읽어 온다.
            ProfileCalorieObject profileCalorieObj = dbManager.selectProfileCalorie(DBManager.getQueryDateName(currentDateObject));
            LogUtil.e("profileCalorieObj = " + profileCalorieObj.toString());
            dbManager.close();

            foodCalorieTextView.setTextColor(getResources().getColor(R.color.t2_black));
            sportCalorieTextView.setTextColor(getResources().getColor(R.color.t2_black));

            // Food calories are truncated to int for the bars and text. The pass/fail test below
            // still uses the float values.
            int progress = (int) foodCalorie;
            LogUtil.d("progress : " + progress + ", max = " + (int) profileCalorieObj.getDayTargetCal());
            // All three food bars share the same max and progress, so whichever one is left
            // visible shows the same fill.
            foodCalorieProgressBar.setMax((int) profileCalorieObj.getDayTargetCal());
            foodCalorieProgressBar.setProgress(progress);
            foodCalorieDangerProgressBar.setMax((int) profileCalorieObj.getDayTargetCal());
            foodCalorieDangerProgressBar.setProgress(progress);
            foodCalorieFailProgressBar.setMax((int) profileCalorieObj.getDayTargetCal());
            foodCalorieFailProgressBar.setProgress(progress);
            sportCalorieProgressBar.setMax((int) profileCalorieObj.getDayExercise());
            sportCalorieProgressBar.setProgress((int) sportCalorie);
            sportCalorieFailProgressBar.setMax((int) profileCalorieObj.getDayExercise());
            sportCalorieFailProgressBar.setProgress((int) sportCalorie);
            foodCalorieTextView.setText("" + progress);
            foodCalorieFixTextView.setText("/" + (int) profileCalorieObj.getDayTargetCal());
            sportCalorieTextView.setText("" + (int) sportCalorie);
            sportCalorieFixTextView.setText("/" + (int) profileCalorieObj.getDayExercise());
            // A verdict is given only when both targets are positive. Otherwise success and fail
            // are hidden and the BMI button appears.
            if (profileCalorieObj.getDayTargetCal() > 0 && profileCalorieObj.getDayExercise() > 0)
            {
                if ((foodCalorie - sportCalorie) <= (profileCalorieObj.getDayTargetCal() - profileCalorieObj.getDayExercise()))
                {

                    successFailRootLayout.setBackgroundColor(getResources().getColor(R.color.diary_bg_success));
                    foodCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_success_food_text));
                    sportCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_success_sport_text));

                    // The difference is computed with truncated ints and shown as an absolute
                    // value. Example: 1450 − 1500 = −50 is displayed as "(50)".
                    int overCalorie = (progress - (int) sportCalorie) - ((int) profileCalorieObj.getDayTargetCal() - (int) profileCalorieObj.getDayExercise());
                    currentCalorieA = Integer.toString((int) profileCalorieObj.getDayTargetCal() - (int) profileCalorieObj.getDayExercise());
                    currentCalorieB = Integer.toString(progress - (int) sportCalorie);
                    LogUtil.d("overCalorie = " + overCalorie);
                    String htmlStr = "<font size='9'>(" + Math.abs(overCalorie) + ")</font>";
                    successButton.setText(Html.fromHtml("<font size='13'>성공</font><br/>" + htmlStr), TextView.BufferType.SPANNABLE);
                    successButton.setVisibility(View.VISIBLE);
                    failButton.setVisibility(View.GONE);
                    bmiGoButton.setVisibility(View.GONE);
                    foodCalorieFailProgressBar.setVisibility(View.GONE);
                    sportCalorieProgressBar.setVisibility(View.VISIBLE);
                    sportCalorieFailProgressBar.setVisibility(View.GONE);
                    // A successful day can still exceed the food target alone when sport makes up
                    // the difference. Then the danger bar and the over colour replace the normal
                    // food bar.
                    if (foodCalorie <= profileCalorieObj.getDayTargetCal())
                    {
                        foodCalorieProgressBar.setVisibility(View.VISIBLE);
                        foodCalorieDangerProgressBar.setVisibility(View.GONE);
                    }
                    else
                    {
                        foodCalorieProgressBar.setVisibility(View.GONE);
                        foodCalorieDangerProgressBar.setVisibility(View.VISIBLE);
                        foodCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_success_food_over_text));
                    }
                }
                else
                {
                    // Failure turns the background and both numbers to the fail colours and shows
                    // only the fail variants of both bars.
                    successFailRootLayout.setBackgroundColor(getResources().getColor(R.color.diary_bg_fail));
                    foodCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_fail_text));
                    sportCalorieTextView.setTextColor(getResources().getColor(R.color.diary_progress_fail_text));
                    LogUtil.d("**************** " + ((foodCalorie - sportCalorie) - (profileCalorieObj.getDayTargetCal() - profileCalorieObj.getDayExercise())));
                    int overCalorie = (progress - (int) sportCalorie) - ((int) profileCalorieObj.getDayTargetCal() - (int) profileCalorieObj.getDayExercise());
                    currentCalorieA = Integer.toString((int) profileCalorieObj.getDayTargetCal() - (int) profileCalorieObj.getDayExercise());
                    currentCalorieB = Integer.toString(progress - (int) sportCalorie);
                    LogUtil.d("overCalorie = " + overCalorie);
                    foodCalorieFailProgressBar.setVisibility(View.VISIBLE);
                    foodCalorieProgressBar.setVisibility(View.GONE);
                    foodCalorieDangerProgressBar.setVisibility(View.GONE);
                    sportCalorieFailProgressBar.setVisibility(View.VISIBLE);
                    sportCalorieProgressBar.setVisibility(View.GONE);
                    String htmlStr = "<font size='9'>(" + Math.abs(overCalorie) + ")</font>";
                    failButton.setText(Html.fromHtml("<font size='13'>실패</font><br/>" + htmlStr), TextView.BufferType.SPANNABLE);
                    successButton.setVisibility(View.GONE);
                    failButton.setVisibility(View.VISIBLE);
                    bmiGoButton.setVisibility(View.GONE);
                }
            }
            else
            {
                // Targets are missing, so no verdict is shown and the BMI button takes the place
                // of the result buttons.
                successButton.setVisibility(View.GONE);
                failButton.setVisibility(View.GONE);
                bmiGoButton.setVisibility(View.VISIBLE);
                successFailRootLayout.setBackgroundColor(getResources().getColor(R.color.diary_bg_basic));
            }
        }
        else
        {
            // The day has no diary rows, so the numbers read 0 and /0, only the normal food and
            // sport bars stay visible, and the background goes back to basic.
            LogUtil.i("음식/운동 칼로리가 없다. 칼로리 그래프 초기화");
            foodCalorieTextView.setTextColor(getResources().getColor(R.color.t2_black));
            sportCalorieTextView.setTextColor(getResources().getColor(R.color.t2_black));

            foodCalorieTextView.setText("0");
            foodCalorieFixTextView.setText("/0");
            sportCalorieTextView.setText("0");
            sportCalorieFixTextView.setText("/0");
            foodCalorieProgressBar.setMax(100);
            foodCalorieProgressBar.setProgress(0);
            foodCalorieDangerProgressBar.setProgress(100);
            foodCalorieDangerProgressBar.setMax(0);
            foodCalorieFailProgressBar.setProgress(100);
            foodCalorieFailProgressBar.setMax(0);
            sportCalorieProgressBar.setMax(100);
            sportCalorieProgressBar.setProgress(0);
            sportCalorieFailProgressBar.setMax(100);
            sportCalorieFailProgressBar.setProgress(0);
            foodCalorieProgressBar.setVisibility(View.VISIBLE);
            sportCalorieProgressBar.setVisibility(View.VISIBLE);
            successFailRootLayout.setBackgroundColor(getResources().getColor(R.color.diary_bg_basic));

            // The targets are still read with no rows, only to decide between hiding all buttons
            // and showing the BMI button.
            final DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
            //프로파일(목표섭취/운동칼로리) 정보를 읽어 온다.
            ProfileCalorieObject profileCalorieObj = dbManager.selectProfileCalorie(DBManager.getQueryDateName(currentDateObject));
            LogUtil.e("profileCalorieObj = " + profileCalorieObj.toString());
            dbManager.close();
            if (profileCalorieObj.getDayTargetCal() > 0 && profileCalorieObj.getDayExercise() > 0)
            {
                successButton.setVisibility(View.GONE);
                failButton.setVisibility(View.GONE);
                bmiGoButton.setVisibility(View.GONE);
            }
            else
            {
                successButton.setVisibility(View.GONE);
                failButton.setVisibility(View.GONE);
                bmiGoButton.setVisibility(View.VISIBLE);
            }
        }
    }


	/**
	 * Loads the day's diary, checklist, passometer, food and photo data on a worker thread
	 * and then refreshes the daily views on the UI thread.
	 */
	public void setLayoutData()
	{
		try
		{
			// The loading bar is posted to the UI thread, so setLayoutData can be called from any
			// thread.
			runOnUiThread( new Runnable(){ public void run(){if(BuildConfig.LOGING)LogUtil.d("progressBar.setVisibility(View.VISIBLE)"); progressBar.setVisibility(View.VISIBLE);}});

			// Every database and file read runs on this thread. Results go to views only inside
			// runOnUiThread blocks, and to fields that the handlers read later.
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {

					// The profile is re-read on every load, so weight and goal changes made
					// elsewhere show up on the next resume.
					profile = ProfileObject.getProfileObjectFileRead();
					if(profile!=null)LogUtil.d("profile = "+profile.toString());

					if(BuildConfig.LOGING)LogUtil.d("getTableName() = "+DBManager.getTableName(currentDateObject));
					// The manager opens the table for the shown date's period. Each query filters
					// rows by the shown date's query name.
					DBManager dbManager 									= new DBManager(DailyActivity.this, DBManager.getTableName(currentDateObject));
					// Kinds 100, 101 and 102 each give one row or null. The weight block and the
					// popup launchers read these fields.
					weightRowObject 										= dbManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 100);
					smmassRowObject 										= dbManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 101);
					bfmassRowObject 										= dbManager.selectDailyKind(DBManager.getQueryDateName(currentDateObject), 102);

					// These three values match what updateFoodAndSportCalorie computes. They are
					// passed to setLayoutFoodAndSportProgress at the end of the UI block.
					int countDiary = dbManager.selectDailyRowCount(DBManager.getQueryDateName(currentDateObject));
					float foodCal = dbManager.selectDailySumFoodCalorie(DBManager.getQueryDateName(currentDateObject));
					float spCal = dbManager.selectDailySumSportCalorie(DBManager.getQueryDateName(currentDateObject));

					// One list per row kind. The UI block iterates these lists without null
					// checks, so it relies on selectDailyRow returning a list.
					ArrayList<DBDiaryRowObject> breakfast 					= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 0);
					ArrayList<DBDiaryRowObject> lunch 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 1);
					ArrayList<DBDiaryRowObject> dinner 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 2);
					ArrayList<DBDiaryRowObject> snack 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 3);
					ArrayList<DBDiaryRowObject> snack_m 					= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 8);
					ArrayList<DBDiaryRowObject> snack_n 					= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 9);
					ArrayList<DBDiaryRowObject> water 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 7);
					ArrayList<DBDiaryRowObject> sports 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 4);
					ArrayList<DBDiaryRowObject> notes 						= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 6);
					ArrayList<DBDiaryRowObject> diaryMemos 					= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 307);

					// Diary-entry counts for kinds 300–309. A count above zero shows the red dot
					// next to the matching circle.
					int countDiaryBreakfast 								= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 300);
					int countDiaryLunchRaw 									= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 301);
					int countDiaryDinnerRaw 								= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 302);
					int countDiarySnack 									= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 303);
					int countDiarySnackMRaw 								= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 308);
					int countDiarySnackN 									= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 309);

					int countDiarySport 									= dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject), 304);
					dbManager.getLastDiaryWaterData(intentDateObject.getYearMonth(), intentDateObject.getDateHynhenFormat());

					// The shown day's checklist items. The comparator below orders them before
					// they are drawn.
					final ArrayList<DBCheckListDataObject> chkList 			= DBCheckListManager.getInstance(DailyActivity.this).selectOneDayCheckList(DBManager.getQueryDateName(currentDateObject));

					// Sorts by alarm time, then by registration date. "%d%02d" pads the minutes,
					// so 7:05 becomes 705 and 12:30 becomes 1230, and 705 sorts first numerically.
					// On a time tie, the registration dates with hyphens removed are compared as
					// integers, and identical dates return 0.
					Collections.sort(chkList, new Comparator<DBCheckListDataObject>(){

						@Override
						public int compare(DBCheckListDataObject object, DBCheckListDataObject object2) {
							String o1Time 		= String.format("%d%02d", object.getAlarmHour(), object.getAlarmMin());
							String o2Time 		= String.format("%d%02d", object2.getAlarmHour(), object2.getAlarmMin());

							if(BuildConfig.LOGING)LogUtil.i("o1Time:"+o1Time+"//o2Time:"+o2Time);
							if(Integer.parseInt(o1Time) > Integer.parseInt(o2Time))return 1;
							else if(Integer.parseInt(o1Time) == Integer.parseInt(o2Time))
							{
								String o1regTime 	= object.getRegDate().replace("-", "");
								String o2regTime 	= object2.getRegDate().replace("-", "");

								if(BuildConfig.LOGING)LogUtil.i("o1regTime:"+o1regTime+"//o2regTime:"+o2regTime);

								if(Integer.parseInt(o1regTime) > Integer.parseInt(o2regTime))return 1;
								else if(Integer.parseInt(o1regTime) == Integer.parseInt(o2regTime))return 0;
								else return -1;
							}
							else return -1;
						}
					});

					// Checklist views are rebuilt on the UI thread from the sorted list captured
					// above.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {

							// Reset on the UI thread before the rebuild, so counts from a previous
							// load do not carry over. checkListSize is set again below when the
							// list is not empty.
							currentCheckListCount 									= 0;
							checkListSize  											= 0;

							// Old rows are removed first, so repeated loads or day changes never
							// duplicate checklist rows.
							checklistParentLayout.removeAllViews();

							if(chkList.size()>0)
							{
								// The total is set before any row is added, so every "checked /
								// total" text written by onAddCheckList uses the right
								// denominator.
								checkListSize 	= chkList.size();
								checkListCountTextView.setVisibility(View.VISIBLE);

								Iterator<DBCheckListDataObject> iter = chkList.iterator();

								while(iter.hasNext())
								{
									DBCheckListDataObject child = iter.next();
									// onAddCheckList raises currentCheckListCount for each item
									// already checked, so after this loop the count equals the
									// number of checked items.
									onAddCheckList(child);
								}

							}
							else checkListCountTextView.setVisibility(View.GONE);

						}
					});

					// The first stored step row for the day is used when there is one. Otherwise
					// an unsaved zero row of kind 5 dated with the hyphen format is created, so
					// later code can read the field without a null check.
					final ArrayList<DBDiaryRowObject> passometers 			= DBPassometerManager.getInstance(DailyActivity.this).selectPassometerRow(DBManager.getQueryDateName(currentDateObject));
					if(passometers.size()>0) passometerRowObject 			= passometers.get(0);
					else
					{
						passometerRowObject 								= new DBDiaryRowObject();
						passometerRowObject.setRegCalorie(0f);
						passometerRowObject.setRegDate(currentDateObject.getDateHynhenFormat());
						passometerRowObject.setRegKind(5);
						passometerRowObject.setRegName("만보기");
					}


					// 식생활 데이터 전체 불러와서 가로리 통계 정보
					ArrayList<DBDiaryRowObject> foodAll = dbManager.selectDailyFood(DBManager.getQueryDateName(currentDateObject));

					// The network refresh below runs only when this check returns true and food
					// rows exist.
					boolean foodCheck = dbManager.selectDailyFoodCalCehck(
							DBManager.getQueryDateName(currentDateObject));

					// The first kind-200 row holds the bowel-movement count in its calorie field.
					final ArrayList<DBDiaryRowObject> dungs 				= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200);
					ArrayList<DBDiaryRowObject> foodStatistics 				= dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 201);
					dbManager.selectTermWeight(DBManager.getTableName(currentDateObject));

					// Parses the stored stats row and redraws it. A null list or an empty list
					// produces all-zero stats. foodCalorieSetting posts to the UI thread itself,
					// so calling it from this worker is allowed.
					if(foodStatistics!=null)
					{
						if(foodStatistics.size()>0)
						{
							// The field order is carbohydrate, protein, fat, etc, sugar, sodium,
							// matching the writer in netReqFoodCalorieStatistics.
							String[] ap = foodStatistics.get(0).getRegName().split(",");

							// Rows with four or fewer fields leave the object as it was from the
							// previous load, and that older content is what gets redrawn.
							if(ap.length>3)
							{
								foodCalorieStatiscticsObject 				= new FoodCalorieStatiscticsObject();
								foodCalorieStatiscticsObject.setCARBOHYDRATE(ap[0]);
								foodCalorieStatiscticsObject.setPROTEIN(ap[1]);
								foodCalorieStatiscticsObject.setFAT(ap[2]);
								foodCalorieStatiscticsObject.setETC(ap[3]);

								try
								{
									// Sugar and sodium are optional trailing fields. A row with
									// exactly four fields throws here and falls back to "0.0".
									foodCalorieStatiscticsObject.setSUGAR(ap[4]);
									foodCalorieStatiscticsObject.setSOLT(ap[5]);
								}
								catch (Exception e)
								{
									foodCalorieStatiscticsObject.setSUGAR("0.0");
									foodCalorieStatiscticsObject.setSOLT("0.0");
								}
							}

							foodCalorieSetting(foodCalorieStatiscticsObject);
						}
						else 
						{
							// No stats row for the day, so every nutrient shows 0.0.
							foodCalorieStatiscticsObject 				= new FoodCalorieStatiscticsObject();
							foodCalorieStatiscticsObject.setCARBOHYDRATE("0.0");
							foodCalorieStatiscticsObject.setPROTEIN("0.0");
							foodCalorieStatiscticsObject.setFAT("0.0");
							foodCalorieStatiscticsObject.setETC("0.0");
							foodCalorieStatiscticsObject.setSUGAR("0.0");
							foodCalorieStatiscticsObject.setSOLT("0.0");
							foodCalorieSetting(foodCalorieStatiscticsObject);
						}
					}
					else
					{
						foodCalorieStatiscticsObject 				= new FoodCalorieStatiscticsObject();
						foodCalorieStatiscticsObject.setCARBOHYDRATE("0.0");
						foodCalorieStatiscticsObject.setPROTEIN("0.0");
						foodCalorieStatiscticsObject.setFAT("0.0");
						foodCalorieStatiscticsObject.setETC("0.0");
						foodCalorieStatiscticsObject.setSUGAR("0.0");
						foodCalorieStatiscticsObject.setSOLT("0.0");
						foodCalorieSetting(foodCalorieStatiscticsObject);
					}

					if(BuildConfig.LOGING)LogUtil.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
					if(BuildConfig.LOGING)LogUtil.e("%%food.size() = "+foodAll.size()+"%%%%%%%%");
					if(BuildConfig.LOGING)LogUtil.e("%%foodCheck = "+foodCheck+"%%%%%%%%");
					if(BuildConfig.LOGING)LogUtil.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

					// The stored stats are drawn first. This request may replace them later with
					// freshly computed totals and rewrite the stats row.
					if(foodAll != null && foodAll.size() > 0 && foodCheck)
					{
						netReqFoodCalorieStatistics(foodAll);
					}

					// Closed after all reads. The network path opens its own manager when the
					// response arrives.
					dbManager.close();

					if(BuildConfig.LOGING)LogUtil.d("breakfast size = "+(breakfast==null?null:breakfast.size()));
					if(BuildConfig.LOGING)LogUtil.d("lunch size = "+(lunch==null?null:lunch.size()));
					if(BuildConfig.LOGING)LogUtil.d("dinner size = "+(dinner==null?null:dinner.size()));
					if(BuildConfig.LOGING)LogUtil.d("snack size = "+(snack==null?null:snack.size()));
					if(BuildConfig.LOGING)LogUtil.d("water size = "+(water==null?null:water.size()));
					if(BuildConfig.LOGING)LogUtil.d("sports size = "+(sports==null?null:sports.size()));

					// The period row is looked up by the undashed date format. The manager is
					// closed immediately, and the row is only read on the UI thread below.
					mensDb = new DBMensManager(DailyActivity.this);
					final DBMainRowObject mensRow = mensDb.selectMensRowNew(currentDateObject.getDateFormat());
					mensDb.close();

					try
					{
						LogUtil.e("DBMainRowObject mainRow:" + mensRow.toString());
					}
					catch(Exception e)
					{

					}

					// Final copies that the Runnable below captures.
					final int countDiarySnackM = countDiarySnackMRaw;
					final int countDiaryLunch = countDiaryLunchRaw;
					final int countDiaryDinner = countDiaryDinnerRaw;

					// All remaining view updates for the day run in this single UI post.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							setYearMonthDayText();

							// Each meal circle has three states. A positive sum shows kcal and its
							// share of the day's food total. Rows that sum to zero show "0 kcal
							// (0%)". No rows shows a grey "kcal" placeholder. Example: breakfast
							// 450 of a food total of 1500 gives 450*100/1500 = 30, shown as
							// "450\nkcal\n(30%)".
							float mornSum = 0;
							int mornCount = 0;
							Iterator<DBDiaryRowObject> iter 		= breakfast.iterator();

							while(iter.hasNext())
							{
								DBDiaryRowObject child 				= iter.next();
								mornSum += child.getRegCalorie();
								mornCount++;
							}

							if(mornSum>0)
							{
								calMorningTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calMorningTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calMorningTextView.setText((int)mornSum+"\nkcal\n("+(int)(mornSum*100/foodCal)+"%)");
							}
							else if(mornSum==0 && mornCount>0)
							{
								calMorningTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calMorningTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calMorningTextView.setText((int)mornSum+"\nkcal\n(0%)");
							}
							else
							{
								calMorningTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calMorningTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calMorningTextView.setText("kcal");
							}

							if(BuildConfig.LOGING)LogUtil.d("아침 식사 칼로리 합산 : "+mornSum);

							// The dot reflects diary entries for this meal (kind 300), separately
							// from the calorie rows above.
							if(countDiaryBreakfast>0)
							{
								breakDiaryYnImageView.setVisibility(View.VISIBLE);
								breakDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else breakDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("아침 일기 갯수 : "+countDiaryBreakfast);

							// The circle for kind 8 rows (the list named snack_m) uses the same
							// three states. Example: 150 of 1500 total shows "150\nkcal\n(10%)".
							float mSum = 0;
							int mCount = 0;
							Iterator<DBDiaryRowObject> m_iter = snack_m.iterator();
							while(m_iter.hasNext())
							{
								DBDiaryRowObject child = m_iter.next();
								mSum += child.getRegCalorie();

								mCount++;
							}

							if(mSum>0)
							{
								calMSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calMSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calMSnackTextView.setText(((int)mSum)+"\nkcal\n("+(int)(mSum*100/foodCal)+"%)");
							}
							else if(mSum==0 && mCount>0)
							{
								calMSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calMSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calMSnackTextView.setText(((int)mSum)+"\nkcal\n(0%)");
							}
							else
							{
								calMSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calMSnackTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calMSnackTextView.setText("kcal");
							}

							if(BuildConfig.LOGING)LogUtil.d("오전 간식 칼로리 합산 : "+mSum);

							// Dot for kind 308 diary entries.
							if(countDiarySnackM>0)
							{
								snackMDiaryYnImageView.setVisibility(View.VISIBLE);
								snackMDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else snackMDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("오전간식 일기 갯수 : "+countDiarySnackM);

							// Same pattern for kind 1 rows in the lunch list. The percentage is
							// truncated, so 333 of 1000 total shows "(33%)".
							float lunchSum = 0;
							int lunchCount = 0;
							Iterator<DBDiaryRowObject> lunch_iter = lunch.iterator();
							while(lunch_iter.hasNext())
							{
								DBDiaryRowObject child = lunch_iter.next();
								lunchSum += child.getRegCalorie();

								lunchCount++;
							}

							if(lunchSum>0)
							{
								calNoonTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calNoonTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calNoonTextView.setText(((int)lunchSum)+"\nkcal\n("+(int)(lunchSum*100/foodCal)+"%)");
							}
							else if(lunchSum==0 && lunchCount>0)
							{
								calNoonTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calNoonTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calNoonTextView.setText(((int)lunchSum)+"\nkcal\n(0%)");
							}
							else
							{
								calNoonTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calNoonTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calNoonTextView.setText("kcal");
							}
							if(BuildConfig.LOGING)LogUtil.d("점심 식사 칼로리 합산 : "+lunchSum);

							// Dot for kind 301 diary entries.
							if(countDiaryLunch>0)
							{
								lunchDiaryYnImageView.setVisibility(View.VISIBLE);
								lunchDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else lunchDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("점심 일기 갯수 : "+countDiaryLunch);

							// Same pattern for kind 3 rows, drawn into calNSnackTextView.
							float snackSum = 0;
							int snackCount = 0;
							Iterator<DBDiaryRowObject> snack_iter = snack.iterator();
							while(snack_iter.hasNext())
							{
								DBDiaryRowObject child = snack_iter.next();
								snackSum += child.getRegCalorie();
								snackCount++;
							}

							if(snackSum>0)
							{
								calNSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calNSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calNSnackTextView.setText(((int)snackSum)+"\nkcal\n("+(int)(snackSum*100/foodCal)+"%)");
							}
							else if(snackSum==0 && snackCount>0)
							{
								calNSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calNSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calNSnackTextView.setText(((int)snackSum)+"\nkcal\n(0%)");
							}
							else
							{
								calNSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calNSnackTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calNSnackTextView.setText("kcal");
							}
							if(BuildConfig.LOGING)LogUtil.d("오후 간식 칼로리 합산 : "+snackSum);
							// Dot for kind 303 diary entries.
							if(countDiarySnack>0)
							{
								snackDiaryYnImageView.setVisibility(View.VISIBLE);
								snackDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else snackDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("오후간식 일기 갯수 : "+countDiarySnack);

							// Same pattern for kind 2 rows, drawn into the dinner circle.
							float dinnerSum = 0;
							int dinnerCount = 0;
							Iterator<DBDiaryRowObject> dinner_iter = dinner.iterator();
							while(dinner_iter.hasNext())
							{
								DBDiaryRowObject child = dinner_iter.next();
								dinnerSum += child.getRegCalorie();
								dinnerCount++;
							}

							if(dinnerSum>0)
							{
								calDinnerTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calDinnerTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calDinnerTextView.setText(((int)dinnerSum)+"\nkcal\n("+(int)(dinnerSum*100/foodCal)+"%)");
							}
							else if(dinnerSum==0 && dinnerCount>0)
							{
								calDinnerTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calDinnerTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calDinnerTextView.setText(((int)dinnerSum)+"\nkcal\n(0%)");
							}
							else
							{
								calDinnerTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calDinnerTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calDinnerTextView.setText("kcal");
							}
							if(BuildConfig.LOGING)LogUtil.d("저녁 식사 칼로리 합산 : "+dinnerSum);

							// Dot for kind 302 diary entries.
							if(countDiaryDinner>0)
							{
								dinnerDiaryYnImageView.setVisibility(View.VISIBLE);
								dinnerDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else dinnerDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("저녁 일기 갯수 : "+countDiaryDinner);

							// Same pattern for kind 9 rows, drawn into calDSnackTextView.
							float nSum = 0;
							int nCount = 0;
							Iterator<DBDiaryRowObject> n_iter = snack_n.iterator();
							while(n_iter.hasNext())
							{
								DBDiaryRowObject child = (DBDiaryRowObject) n_iter.next();
								nSum += child.getRegCalorie();
								nCount++;
							}

							if(nSum>0)
							{
								calDSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calDSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calDSnackTextView.setText(((int)nSum)+"\nkcal\n("+(int)(nSum*100/foodCal)+"%)");
							}
							else if(nSum==0 && nCount>0)
							{
								calDSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_food_color)));
								calDSnackTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calDSnackTextView.setText(((int)nSum)+"\nkcal\n(0%)");
							}
							else
							{
								calDSnackTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calDSnackTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calDSnackTextView.setText("kcal");
							}
							if(BuildConfig.LOGING)LogUtil.d("야식 칼로리 합산 : "+nSum);

							// Dot for kind 309 diary entries.
							if(countDiarySnackN>0)
							{
								snackNDiaryYnImageView.setVisibility(View.VISIBLE);
								snackNDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else snackNDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("야식 일기 갯수 : "+countDiarySnackN);

							// Sport has only two states: a positive sum shows kcal with no
							// percentage, and anything else shows the grey placeholder.
							float sportSum = 0;
							Iterator<DBDiaryRowObject> sport_iter = sports.iterator();
							while(sport_iter.hasNext())
							{
								DBDiaryRowObject child = sport_iter.next();
								sportSum += child.getRegCalorie();
							}

							if(sportSum>0)
							{
								calSportTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_sport_color)));
								calSportTextView.setTextColor(getResources().getColor(R.color.t1_white));
								calSportTextView.setText(((int)sportSum)+"\nkcal");
							}
							else 
							{
								calSportTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								calSportTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								calSportTextView.setText("kcal");
							}

							if(BuildConfig.LOGING)LogUtil.d("운동 정보 칼로리 합산 : "+sportSum);

							// Dot for kind 304 diary entries.
							if(countDiarySport>0)
							{
								sportDiaryYnImageView.setVisibility(View.VISIBLE);
								sportDiaryYnImageView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_red_color)));
							}
							else sportDiaryYnImageView.setVisibility(View.GONE);

							if(BuildConfig.LOGING)LogUtil.d("야식 일기 갯수 : "+countDiarySnackN);

							if(BuildConfig.LOGING)LogUtil.d("water : "+String.valueOf(water));

							// Only the first kind-7 row is read. Its name holds comma-separated ml
							// amounts.
							if(water.size()>0)
							{
								String mls = water.get(0).getRegName();

								if(BuildConfig.LOGING)LogUtil.d("mls : "+mls);
								int mlSum = 0;

								try
								{
									// Each piece is trimmed and added. A piece that fails to parse
									// stops the loop but keeps the partial sum. Example: "200,
									// 300,250" gives 750, and "200,abc,300" gives 200.
									String mlSplits[] = mls.split(",");

									if(BuildConfig.LOGING)LogUtil.d("mlSplits : "+mlSplits);

									int mlItemSize = mlSplits.length;

									for(int ml=0; ml<mlItemSize; ml++)
									{
										mlSum += Integer.parseInt(mlSplits[ml].trim());
									}
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								if(BuildConfig.LOGING)LogUtil.d("mlSum = "+mlSum);

								// A sum of zero, for example an empty name, shows the grey "ml"
								// placeholder, the same as no row.
								if(mlSum>0)
								{
									mlWaterTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_water_color)));
									mlWaterTextView.setTextColor(getResources().getColor(R.color.t1_white));
									mlWaterTextView.setText(mlSum+"\nml");
								}
								else 
								{
									mlWaterTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
									mlWaterTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
									mlWaterTextView.setText("ml");
								}
							}
							else 
							{
								mlWaterTextView.setBackgroundDrawable(new ColorCircleDrawable(getResources().getColor(R.color.diary_daily_circle_default_color)));
								mlWaterTextView.setTextColor(getResources().getColor(R.color.t4_grey_550));
								mlWaterTextView.setText("ml");
							}


							// Note photos are files in the picture folder named after the query
							// date, with suffixes "" , "1" and "2". Up to three are shown, each
							// only if its file exists.
							File fileNote1 		= new File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject));
							File fileNote2 		= new File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject)+"1");
							File fileNote3 		= new File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject)+"2");

							if(BuildConfig.LOGING)LogUtil.d("fileNote1 = "+fileNote1);
							if(BuildConfig.LOGING)LogUtil.d("fileNote2 = "+fileNote2);
							if(BuildConfig.LOGING)LogUtil.d("fileNote3 = "+fileNote3);

							int imageCount 	= 0;
							if(fileNote1.exists())
							{
								imageCount++;

								// If the EXIF read fails, orientation and size stay 0, so the
								// photo is decoded at full size without rotation.
								int orientation 	= 0;
								int exifImgWidth 	= 0;
								int exifImgLength 	= 0;

								try
								{
									if(BuildConfig.LOGING)LogUtil.i("file.getAbsolutePath() = "+fileNote1.getAbsolutePath());
									if(BuildConfig.LOGING)LogUtil.i("file.length() = "+fileNote1.length());

									ExifInterface exif 			= new ExifInterface(fileNote1.getAbsolutePath());

									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);

									orientation 				= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

									// Integer.parseInt throws if a size tag is missing, and the
									// catch below keeps the zeros. The orientation read just
									// before is kept.
									exifImgWidth 				= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									exifImgLength 				= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

									if(BuildConfig.LOGING)LogUtil.i("orientation = "+orientation);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exifImgLength);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exifImgWidth);
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								BitmapFactory.Options options = null;

								options 					= new BitmapFactory.Options();
								// RGB_565 uses two bytes per pixel, which halves bitmap memory
								// compared with ARGB_8888.
								options.inPreferredConfig 	= Bitmap.Config.RGB_565;

								// Halves each dimension when either side exceeds 1500. Example:
								// 3000×2000 decodes as 1500×1000, while 1500×1500 decodes at full
								// size.
								if(exifImgWidth<=1500 && exifImgLength<=1500) options.inSampleSize = 1;
								else options.inSampleSize = 2;

								options.inPurgeable 		= true;

								if(BuildConfig.LOGING)LogUtil.d("options.inSampleSize = "+options.inSampleSize);

								Bitmap img = BitmapFactory.decodeFile(fileNote1.getAbsolutePath(),options);

								// Only the 90/180/270 EXIF orientations are rotated. Every other
								// value, including a failed read, leaves the decoded bitmap as is.
								switch(orientation)
								{
								case ExifInterface.ORIENTATION_ROTATE_90:
									img = ImageUtils.getRotatedBitmap(img, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_180:
									img = ImageUtils.getRotatedBitmap(img, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									img = ImageUtils.getRotatedBitmap(img, 270);
									break;
								}

								// CENTER_CROP fills the square slot. The listener is attached
								// again so a tap opens the note editor.
								noteImageView1.setVisibility(View.VISIBLE);
								noteImageView1.setScaleType(ScaleType.CENTER_CROP);
								noteImageView1.setImageBitmap(img);
								noteImageView1.setOnClickListener(DailyActivity.this);
							}
							else noteImageView1.setVisibility(View.INVISIBLE);

							// Second photo, the same steps with the "1" suffix file.
							if(fileNote2.exists())
							{
								imageCount++;
								int orientation 	= 0;
								int exifImgWidth 	= 0;
								int exifImgLength 	= 0;

								try
								{
									if(BuildConfig.LOGING)LogUtil.i("file.getAbsolutePath() = "+fileNote2.getAbsolutePath());
									if(BuildConfig.LOGING)LogUtil.i("file.length() = "+fileNote2.length());

									ExifInterface exif 				= new ExifInterface(fileNote2.getAbsolutePath());

									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);

									orientation 					= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

									exifImgWidth 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									exifImgLength 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

									if(BuildConfig.LOGING)LogUtil.i("orientation = "+orientation);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exifImgLength);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exifImgWidth);
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								BitmapFactory.Options options = null;

								options 					= new BitmapFactory.Options();
								options.inPreferredConfig 	= Bitmap.Config.RGB_565;

								if(exifImgWidth<=1500 && exifImgLength<=1500) options.inSampleSize = 1;
								else options.inSampleSize = 2;

								options.inPurgeable 		= true;

								if(BuildConfig.LOGING)LogUtil.d("options.inSampleSize = "+options.inSampleSize);

								Bitmap img = BitmapFactory.decodeFile(fileNote2.getAbsolutePath(),options);

								switch(orientation)
								{
								case ExifInterface.ORIENTATION_ROTATE_90:
									img = ImageUtils.getRotatedBitmap(img, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_180:
									img = ImageUtils.getRotatedBitmap(img, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									img = ImageUtils.getRotatedBitmap(img, 270);
									break;
								}

								noteImageView2.setVisibility(View.VISIBLE);
								noteImageView2.setScaleType(ScaleType.CENTER_CROP);
								noteImageView2.setImageBitmap(img);
								noteImageView2.setOnClickListener(DailyActivity.this);
							}
							else noteImageView2.setVisibility(View.INVISIBLE);

							// Third photo, the same steps with the "2" suffix file.
							if(fileNote3.exists())
							{
								imageCount++;
								int orientation 	= 0;
								int exifImgWidth 	= 0;
								int exifImgLength 	= 0;

								try
								{
									if(BuildConfig.LOGING)LogUtil.i("file.getAbsolutePath() = "+fileNote3.getAbsolutePath());
									if(BuildConfig.LOGING)LogUtil.i("file.length() = "+fileNote3.length());

									ExifInterface exif 				= new ExifInterface(fileNote3.getAbsolutePath());

									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);

									orientation 					= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

									exifImgWidth 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									exifImgLength 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

									if(BuildConfig.LOGING)LogUtil.i("orientation = "+orientation);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exifImgLength);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exifImgWidth);
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								BitmapFactory.Options options = null;

								options 					= new BitmapFactory.Options();
								options.inPreferredConfig 	= Bitmap.Config.RGB_565;

								if(exifImgWidth<=1500 && exifImgLength<=1500) options.inSampleSize = 1;
								else options.inSampleSize = 2;

								options.inPurgeable 		= true;

								if(BuildConfig.LOGING)LogUtil.d("options.inSampleSize = "+options.inSampleSize);

								Bitmap img = BitmapFactory.decodeFile(fileNote3.getAbsolutePath(),options);

								switch(orientation)
								{
								case ExifInterface.ORIENTATION_ROTATE_90:
									img = ImageUtils.getRotatedBitmap(img, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_180:
									img = ImageUtils.getRotatedBitmap(img, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									img = ImageUtils.getRotatedBitmap(img, 270);
									break;
								}

								noteImageView3.setVisibility(View.VISIBLE);
								noteImageView3.setScaleType(ScaleType.CENTER_CROP);
								noteImageView3.setImageBitmap(img);
								noteImageView3.setOnClickListener(DailyActivity.this);
							}
							else noteImageView3.setVisibility(View.INVISIBLE);

							// The photo row is hidden only when none of the three files exists.
							if(imageCount>0)
							{
								notePicsLayout.setVisibility(View.VISIBLE);
							}
							else notePicsLayout.setVisibility(View.GONE);

							// Only the first kind-6 row's text is shown. addDailyDiteNoteContents
							// writes rows of this kind.
							if(notes.size()>0)
							{
								noteTextLayout.setVisibility(View.VISIBLE);
								noteTextView.setText(notes.get(0).getRegName());
								noteTextLayout.setOnClickListener(DailyActivity.this);
							}
							else noteTextLayout.setVisibility(View.GONE);

							// The memo photo uses the "_dm" suffix, and its view is GONE when the
							// file is missing.
							File fileDN 		= new File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject)+"_dm");

							if(BuildConfig.LOGING)LogUtil.d("fileDN = "+fileDN);

							// Same decode path as the note photos: EXIF orientation, 1500-pixel
							// threshold, RGB_565.
							if(fileDN.exists())
							{
								int orientation 	= 0;
								int exifImgWidth 	= 0;
								int exifImgLength 	= 0;

								try
								{
									if(BuildConfig.LOGING)LogUtil.i("file.getAbsolutePath() = "+fileDN.getAbsolutePath());
									if(BuildConfig.LOGING)LogUtil.i("file.length() = "+fileDN.length());

									ExifInterface exif 				= new ExifInterface(fileDN.getAbsolutePath());

									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = "+ExifInterface.ORIENTATION_ROTATE_90);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = "+ExifInterface.ORIENTATION_ROTATE_180);
									if(BuildConfig.LOGING)LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = "+ExifInterface.ORIENTATION_ROTATE_270);

									orientation 					= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

									exifImgWidth 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									exifImgLength 					= Integer.parseInt(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

									if(BuildConfig.LOGING)LogUtil.i("orientation = "+orientation);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = "+exifImgLength);
									if(BuildConfig.LOGING)LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = "+exifImgWidth);
								}
								catch (Throwable e)
								{
									LogUtil.e(e);
								}

								BitmapFactory.Options options = null;

								options 					= new BitmapFactory.Options();
								options.inPreferredConfig 	= Bitmap.Config.RGB_565;

								if(exifImgWidth<=1500 && exifImgLength<=1500) options.inSampleSize = 1;
								else options.inSampleSize = 2;

								options.inPurgeable 		= true;

								if(BuildConfig.LOGING)LogUtil.d("options.inSampleSize = "+options.inSampleSize);

								Bitmap img = BitmapFactory.decodeFile(fileDN.getAbsolutePath(),options);

								switch(orientation)
								{
								case ExifInterface.ORIENTATION_ROTATE_90:
									img = ImageUtils.getRotatedBitmap(img, 90);
									break;

								case ExifInterface.ORIENTATION_ROTATE_180:
									img = ImageUtils.getRotatedBitmap(img, 180);
									break;

								case ExifInterface.ORIENTATION_ROTATE_270:
									img = ImageUtils.getRotatedBitmap(img, 270);
									break;
								}

								diaryMemoImageView.setVisibility(View.VISIBLE);
								diaryMemoImageView.setScaleType(ScaleType.CENTER_CROP);
								diaryMemoImageView.setImageBitmap(img);
								diaryMemoImageView.setOnClickListener(DailyActivity.this);
							}
							else diaryMemoImageView.setVisibility(View.GONE);

							// Only the first kind-307 row's text is shown in the memo area.
							if(diaryMemos.size()>0)
							{
								diaryMemoTextLayout.setVisibility(View.VISIBLE);
								diaryMemoTextView.setText(diaryMemos.get(0).getRegName());
								diaryMemoTextLayout.setOnClickListener(DailyActivity.this);
							}
							else diaryMemoTextLayout.setVisibility(View.GONE);

							// The count is the first kind-200 row's calorie value truncated, or
							// "0" with no row. The minus handler reads this text to skip empty
							// days.
							if(dungs.size()>0) countDungTextView.setText((int)dungs.get(0).getRegCalorie()+"");
							else countDungTextView.setText("0");

							// Same step-display logic as the broadcast receiver: live service
							// count for today when the preference is on, the stored row otherwise.
							if(DateUtil.getDateHyphen().equals(getCurrentDateObject().getDateHynhenFormat())) // 오늘 날짜
							{
								if(getSharedPreferences("Diet", MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false))
								{
									pedoCalProgressBar.setProgress(PassometerService.getWorkStep());
									countPedoTextView.setText(String.valueOf(PassometerService.getWorkStep()));
									// Example: 3000 live steps gives 100.2, shown as "100".
									pedoCalTextView.setText(String.valueOf((int)(PassometerService.getWorkStep() * 0.0334f)));

									endPedoButton.setText("종료");
								}
								else
								{
									if(passometerRowObject!=null && (int)passometerRowObject.getRegCalorie()>-1)
									{
										pedoCalProgressBar.setProgress((int)passometerRowObject.getRegCalorie());
										countPedoTextView.setText(String.valueOf((int)passometerRowObject.getRegCalorie()));
										pedoCalTextView.setText(String.valueOf((int)((int)passometerRowObject.getRegCalorie() * 0.0334f)));
									}
									else
									{
										pedoCalProgressBar.setProgress(0);
										countPedoTextView.setText("0");
										pedoCalTextView.setText("0");
									}

									endPedoButton.setText("실행");
								}

								initPedoButton.setVisibility(View.VISIBLE);
								endPedoButton.setVisibility(View.VISIBLE);
							}
							else
							{
								// Past and future days always have a row here, because the worker
								// replaced a missing one with a zero row.
								if(passometerRowObject!=null)
								{
									pedoCalProgressBar.setProgress((int)passometerRowObject.getRegCalorie());
									countPedoTextView.setText(String.valueOf((int)passometerRowObject.getRegCalorie()));
									pedoCalTextView.setText(String.valueOf((int)((int)passometerRowObject.getRegCalorie() * 0.0334f)));
								}
								else
								{
									pedoCalProgressBar.setProgress(0);
									countPedoTextView.setText("0");
									pedoCalTextView.setText("0");
								}

								endPedoButton.setVisibility(View.GONE);
								initPedoButton.setVisibility(View.GONE);
							}

							// The mens fields are active only when APP_MENS_ONOFF_TYPE is 1;
							// otherwise they are blanked and made unclickable. When mensRow is
							// null, both text colours are reset to black.
							if(App.APP_MENS_ONOFF_TYPE == 1)
							{
								mensStartTextView.setText("생리\n시작일");
								mensStartTextView.setClickable(true);
								mensEndTextView.setText("생리\n종료일");
								mensEndTextView.setClickable(true);

								if(mensRow!=null)
								{
									if(mensRow.isStartDay())mensStartTextView.setTextColor(getResources().getColor(R.color.t3_orange_550));
									else mensStartTextView.setTextColor(getResources().getColor(R.color.t2_black));

									if(mensRow.isEndDay())mensEndTextView.setTextColor(getResources().getColor(R.color.t3_orange_550));
									else mensEndTextView.setTextColor(getResources().getColor(R.color.t2_black));
								}
								else
								{
									mensStartTextView.setTextColor(getResources().getColor(R.color.t2_black));
									mensEndTextView.setTextColor(getResources().getColor(R.color.t2_black));
								}
							}
							else
							{
								mensStartTextView.setText("");
								mensStartTextView.setClickable(false);
								mensEndTextView.setText("");
								mensEndTextView.setClickable(false);
							}

							// If the current weight fails to parse, the catch leaves both at zero.
							// If only the goal fails, nowWeight keeps its parsed value and
							// goalWeight becomes 0.
							float nowWeight 		= 0;
							float goalWeight 		= 0;

							try
							{
								nowWeight = Float.parseFloat(profile.getWeight());
								goalWeight = Float.parseFloat(profile.getGoal_weight());

							}
							catch(Throwable e)
							{
								goalWeight = 0;
							}

							if(BuildConfig.LOGING)LogUtil.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
							if(BuildConfig.LOGING)LogUtil.e("goalWeight:"+goalWeight);
							if(BuildConfig.LOGING)LogUtil.e("nowWeight:"+nowWeight);
							if(BuildConfig.LOGING)LogUtil.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

							// Without a goal weight the difference shows as "-0kg".
							if(goalWeight == 0)
							{
								minusWeightTextView.setText("(목표 -0kg)");
							}

							// All three measurement fields start as the "입력" entry prompt. The
							// blocks below overwrite them when values exist.
							nowWeightEditImageButton.setVisibility(View.VISIBLE);
							nowWeightTextView.setText("입력");
							nowWeightTextView.setTextColor(getResources().getColor(R.color.a_4));

							nowSmmassEditImageButton.setVisibility(View.VISIBLE);
							nowSmmassTextView.setText("입력");
							nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));

							nowBfmassEditImageButton.setVisibility(View.VISIBLE);
							nowBfmassTextView.setText("입력");
							nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));

							// The day's own weight is the base for the goal difference and for the
							// percent/kg conversions below.
							if(weightRowObject!=null && weightRowObject.getRegCalorie()>0)
							{
								LogUtil.d("db weight = " + weightRowObject.getRegCalorie());

								if(weightRowObject.getRegCalorie() > 0)
								{
									nowWeightEditImageButton.setVisibility(View.GONE);
									nowWeightTextView.setText(String.valueOf(weightRowObject.getRegCalorie()));
									nowWeightTextView.setTextColor(Color.parseColor("#b73144"));

									// "%+.1f" always prints a sign. Example: goal 60 with weight
									// 63.5 shows "(목표 -3.5kg)", and goal 65 shows "(목표 +1.5kg)".
									if(goalWeight > 0)
									{
										minusWeightTextView.setText("(목표 "+String.format("%+.1f",goalWeight - weightRowObject.getRegCalorie())+"kg)");
									}
								}
								else
								{
									minusWeightTextView.setText("(목표 -0kg)");
								}

								if(smmassRowObject !=null)
								{
									if(smmassRowObject.getRegCalorie()>0)
									{
										nowSmmassEditImageButton.setVisibility(View.GONE);

										// Unit "0" means the stored value is a percentage, so kg
										// is derived as value × weight / 100. Other units mean kg,
										// so the percentage is value / weight × 100. Example with
										// weight 70: "0" and 40 show "28.0(40.0%)", and another
										// unit with 28 shows the same text.
										if(smmassRowObject.getRegUnit().trim().equals("0"))
										{
											nowSmmassTextView.setText(String.format("%.1f", smmassRowObject.getRegCalorie() * weightRowObject.getRegCalorie()/100)+"("+String.format("%.1f", smmassRowObject.getRegCalorie())+"%)");
											nowSmmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
										}
										else
										{
											nowSmmassTextView.setText(String.format("%.1f", smmassRowObject.getRegCalorie())+"("+String.format("%.1f", (smmassRowObject.getRegCalorie() / weightRowObject.getRegCalorie())*100)+"%)");
											nowSmmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
										}
									}
									else
									{
										nowSmmassEditImageButton.setVisibility(View.VISIBLE);
										nowSmmassTextView.setText("입력");
										nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));
									}
								}
								else
								{
									nowSmmassEditImageButton.setVisibility(View.VISIBLE);
									nowSmmassTextView.setText("입력");
									nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));
								}

								// Body fat uses the same unit rule and the same weight base as
								// muscle mass above.
								if(bfmassRowObject != null)
								{
									if(bfmassRowObject.getRegCalorie()>0)
									{
										nowBfmassEditImageButton.setVisibility(View.GONE);

										if(bfmassRowObject.getRegUnit().trim().equals("0"))
										{
											nowBfmassTextView.setText(String.format("%.1f", bfmassRowObject.getRegCalorie() * weightRowObject.getRegCalorie()/100)+"("+String.format("%.1f", bfmassRowObject.getRegCalorie())+"%)");
											nowBfmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
										}
										else
										{
											nowBfmassTextView.setText(String.format("%.1f", bfmassRowObject.getRegCalorie())+"("+String.format("%.1f", (bfmassRowObject.getRegCalorie() / weightRowObject.getRegCalorie())*100)+"%)");
											nowBfmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
										}
									}
									else
									{
										nowBfmassEditImageButton.setVisibility(View.VISIBLE);
										nowBfmassTextView.setText("입력");
										nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));
									}
								}
								else
								{
									nowBfmassEditImageButton.setVisibility(View.VISIBLE);
									nowBfmassTextView.setText("입력");
									nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));
								}
							}
							else if(weightRowObject==null || (weightRowObject != null && weightRowObject.getRegCalorie()==0))
							{
								if(nowWeight>0)
								{
									minusWeightTextView.setText("(목표 -0kg)");

									if(smmassRowObject!=null)
									{
										if(smmassRowObject.getRegCalorie()>0)
										{
											nowSmmassEditImageButton.setVisibility(View.GONE);

											if(smmassRowObject.getRegUnit().trim().equals("0"))
											{
												// Same percent-to-kg rule with the profile weight.
												// Example: profile 80 and 25 with unit "0" show
												// "20.0(25.0%)".
												nowSmmassTextView.setText(String.format("%.1f", smmassRowObject.getRegCalorie() * nowWeight/100)+"("+String.format("%.1f", smmassRowObject.getRegCalorie())+"%)");
												nowSmmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
											}
											else
											{
												nowSmmassTextView.setText(String.format("%.1f", smmassRowObject.getRegCalorie())+"("+String.format("%.1f", (smmassRowObject.getRegCalorie() / nowWeight)*100)+"%)");
												nowSmmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
											}
										}
										else
										{
											nowSmmassEditImageButton.setVisibility(View.VISIBLE);
											nowSmmassTextView.setText("입력");
											nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));
										}
									}
									else
									{
										nowSmmassEditImageButton.setVisibility(View.VISIBLE);
										nowSmmassTextView.setText("입력");
										nowSmmassTextView.setTextColor(getResources().getColor(R.color.a_4));
									}

									// Body fat uses the profile weight with the same unit rule.
									if(bfmassRowObject != null)
									{
										if(bfmassRowObject.getRegCalorie()>0)
										{
											nowBfmassEditImageButton.setVisibility(View.GONE);

											if(bfmassRowObject.getRegUnit().trim().equals("0"))
											{
												nowBfmassTextView.setText(String.format("%.1f", bfmassRowObject.getRegCalorie() * nowWeight/100)+"("+String.format("%.1f", bfmassRowObject.getRegCalorie())+"%)");
												nowBfmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
											}
											else
											{
												nowBfmassTextView.setText(String.format("%.1f", bfmassRowObject.getRegCalorie())+"("+String.format("%.1f", (bfmassRowObject.getRegCalorie() / nowWeight)*100)+"%)");
												nowBfmassTextView.setTextColor(getResources().getColor(R.color.t2_black));
											}
										}
										else
										{
											nowBfmassEditImageButton.setVisibility(View.VISIBLE);
											nowBfmassTextView.setText("입력");
											nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));
										}
									}
									else
									{
										nowBfmassEditImageButton.setVisibility(View.VISIBLE);
										nowBfmassTextView.setText("입력");
										nowBfmassTextView.setTextColor(getResources().getColor(R.color.a_4));
									}
								}
							}

							// The calorie bars are drawn last, from the counts and sums read on
							// the worker thread.
							setLayoutFoodAndSportProgress(countDiary, foodCal, spCal);
						}
					});
				}
			});

			// The thread is started without being kept, so each call runs its own load, and
			// nothing cancels an earlier one.
			th.start();

		}catch(Throwable e)
		{
			LogUtil.e(e);
		}
		finally
		{
			// This finally runs right after th.start(), so the hide is queued at that moment, not
			// when the worker finishes.
			runOnUiThread( new Runnable(){ public void run(){if(BuildConfig.LOGING)LogUtil.d("progressBar.setVisibility(View.GONE);"); progressBar.setVisibility(View.GONE);}});
		}
	}

    /**
     * Moves one day back. GregorianCalendar handles the rollover: the first of a month becomes the
     * last day of the previous month, and January 1 also drops the year. Then the day is reloaded.
     */
    private void setPrevDay() {
        try {
            Calendar calendar = new GregorianCalendar();
            // The month passed is zero-based, matching Calendar, so no adjustment is needed.
            calendar.set(currentDateObject.getYear(), currentDateObject.getMonth(), currentDateObject.getDay());
            calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
            if (BuildConfig.LOGING) {
                LogUtil.d("이전 일 : " + calendar.get(GregorianCalendar.YEAR) + (calendar.get(GregorianCalendar.MONTH) + 1) + calendar.get(GregorianCalendar.DAY_OF_MONTH));
            }
            // currentDateObject is changed in place, so views and handlers that read it see the
            // new day immediately.
            currentDateObject.setYear(calendar.get(GregorianCalendar.YEAR));
            currentDateObject.setMonth(calendar.get(GregorianCalendar.MONTH));
            currentDateObject.setDay(calendar.get(GregorianCalendar.DAY_OF_MONTH));
            if (BuildConfig.LOGING) {

                LogUtil.d("currentDateObject = " + currentDateObject);

            }

            setLayoutData();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Moves one day forward with the same Calendar rollover, for example the last day of a month
     * to the first of the next, and then reloads.
     */
    private void setNextDay() {
        try {
            Calendar calendar = new GregorianCalendar();
            calendar.set(currentDateObject.getYear(), currentDateObject.getMonth(), currentDateObject.getDay());
            calendar.add(GregorianCalendar.DAY_OF_MONTH, +1);
            if (BuildConfig.LOGING) {
                LogUtil.d("다음 일 : " + calendar.get(GregorianCalendar.YEAR) + (calendar.get(GregorianCalendar.MONTH) + 1) + calendar.get(GregorianCalendar.DAY_OF_MONTH));
            }
            int today = Integer.parseInt(DateUtil.getDate());
            int nDay = Integer.parseInt(String.format("%d%02d%02d", calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH) + 1, calendar.get(GregorianCalendar.DAY_OF_MONTH)));

            if (BuildConfig.LOGING) {
                LogUtil.d("today = " + today + ", nDay = " + nDay);
            }
            currentDateObject.setYear(calendar.get(GregorianCalendar.YEAR));
            currentDateObject.setMonth(calendar.get(GregorianCalendar.MONTH));
            currentDateObject.setDay(calendar.get(GregorianCalendar.DAY_OF_MONTH));
            if (BuildConfig.LOGING) {
                LogUtil.d("currentDateObject = " + currentDateObject);
            }

            setLayoutData();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Handlers and inner classes read the shown day through this getter. It returns the live
     * object, not a copy.
     */
    public DateObject getCurrentDateObject() {
        return currentDateObject;
    }

    // ////////////////////// 일일 메모 관련 ///////////////////////////////////////////
    public void addDailyDiteNoteContents(String contents) {
        // Stores note text as a kind-6 row for the shown day with zero calories. setLayoutData
        // shows the first such row in the note area.
        try {
            DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
            dbDiaryRowObject.setRegName(contents);
            dbDiaryRowObject.setRegCalorie(0);
            dbDiaryRowObject.setRegKind(6);
            dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
            DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
            dbManager.insertDailyDiteNoteRowData(dbDiaryRowObject);
            dbManager.close();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    public void deleteDailyDiteNoteContents() {
        // Removes the note rows for the shown day through the manager's note-specific delete.
        // Failures are only logged.
        try {
            DBManager dbManager = new DBManager(this, DBManager.getTableName(currentDateObject));
            dbManager.removeDailyDiteNoteRowData(DBManager.getQueryDateName(currentDateObject));
            dbManager.close();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Recomputes the day's nutrient totals. Rows with CMS id 0 add their stored values at once.
     * The other ids are sent to the server, and each returned food scales its nutrients to the
     * rows with the same id. The sums replace the kind-201 stats row and are drawn by
     * foodCalorieSetting.
     */
    private void netReqFoodCalorieStatistics(final ArrayList<DBDiaryRowObject> DBObjects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The method returns right here when the network state is UNKNOWN. No request is
                // made, and the stats already on screen stay.
                if (AndroidUtil.getNetworkState(DailyActivity.this) == NetworkInfo.State.UNKNOWN) {
                    return;
                }
                // Single-element arrays let the response callback add to totals begun here, since
                // captured locals must be effectively final.
                final float[] dailyCarbo = {0.0f};
                final float[] dailyProt = {0.0f};
                final float[] dailyFat = {0.0f};
                final float[] dailySugar = {0.0f};
                final float[] dailySolt = {0.0f};

                String data = "";
                // A row with CMS id 0 adds its stored nutrients to the totals and is left out of
                // the request.
                for (int i = 0; i < DBObjects.size(); i++) {
                    if (DBObjects.get(i).getRegCmsId() == 0) {
                        // cms 가 0 인 것은 제품 영양성분합이기에 네트워크에서 가져오지 않는다.
                        dailyCarbo[0] += DBObjects.get(i).getRegFoodCarbo();
                        dailyProt[0] += DBObjects.get(i).getRegFoodProt();
                        dailyFat[0] += DBObjects.get(i).getRegFoodFat();
                        dailySugar[0] += DBObjects.get(i).getRegFoodSugar();
                        dailySolt[0] += DBObjects.get(i).getRegFoodSolt();
                        continue;
                    }
                    // Example: rows with ids 12, 0 and 34 build "12,34,". The trailing comma is
                    // removed below.
                    data += DBObjects.get(i).getRegCmsId() + ",";
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d("data = " + data);
                }
                // 제일 뒤에 , 를 지운다.
                if (data.length() > 0) {
                    // With every row at id 0 the string stays empty and is still sent as fc_idx.
                    data = data.substring(0, data.length() - 1);
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d("data = " + data);
                }

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("fc_idx", data);
                if (BuildConfig.LOGING) {
                    LogUtil.d("params.toString() = " + params.toString());
                }
                // The base URL comes from a string resource, and the call returns the body as a
                // String parsed by hand below.
                APIInterface apiInterface = RetrofitCreator
                        .createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
                Call<String> call = apiInterface.requestFoodUnitList(params);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (BuildConfig.LOGING) {
                            LogUtil.d("TAG", response.code() + "");
                        }

                        // A non-2xx response only logs the code and hides the loading dialog, so
                        // the stats on screen are not changed.
                        if (response.isSuccessful()) {
                            try {
                                Runnable runnable = new Runnable() {
                                    public void run() {
                                        // The parsing and updates run in a Runnable posted one
                                        // second later on a Handler created in this callback,
                                        // which Retrofit delivers on the main thread.
                                        FoodCalorieStatisticsUnitDataQueryResponse res = FoodCalorieStatisticsUnitDataQueryResponse.fromJson(response.body());
                                        ArrayList<FoodCalorieStatisticsUnitObject> foodCalorieStatiscticsUnitObject = res.getFoodListDatas();

                                        DBManager dbManager = new DBManager(DailyActivity.this, DBManager.getTableName(currentDateObject));
                                        // Every returned food is matched against every row, so two
                                        // rows with the same id each get values scaled by their
                                        // own calories.
                                        for (FoodCalorieStatisticsUnitObject o : foodCalorieStatiscticsUnitObject) {
                                            for (DBDiaryRowObject dbo : DBObjects) {

                                                if (Integer.parseInt(o.getFC_IDX()) == dbo.getRegCmsId()) {
                                                    // The scale is row calories over the server's
                                                    // calories per serving. Example: 300 kcal logged
                                                    // against 150 kcal gives 2, so 20 g of carbohydrate
                                                    // counts as 40 g.
                                                    float unit = (dbo.getRegCalorie() / Float.parseFloat(o.getFOOD_CAL()) * 100 / 100.0f);
                                                    // When the server's calories read exactly "0.001",
                                                    // the scale uses quantity instead. Example: 200
                                                    // logged against a quantity of 100 gives 2.
                                                    if (o.getFOOD_CAL().equals("0.001")) {
                                                        // 서버에서 기본값이 잘못된 값 0.001 을 준경우에는
                                                        // 영양성분의 단위를 양으로 판단하고 값을 재계산 해 준다.
                                                        unit = (dbo.getRegQuantity() / Float.parseFloat(o.getFOOD_QUANTITY()) * 100 / 100.0f);
                                                    }

                                                    if (BuildConfig.LOGING) {
                                                        LogUtil.d("o = " + o.toString());
                                                    }
                                                    if (BuildConfig.LOGING) {
                                                        LogUtil.d("dbo = " + dbo.toString());
                                                    }
                                                    if (BuildConfig.LOGING) {
                                                        LogUtil.d("dbo/o unit= " + unit);
                                                    }
                                                    float carbo = Float.parseFloat(o.getCARBOHYDRATE()) * unit;
                                                    float prot = Float.parseFloat(o.getPROTEIN()) * unit;
                                                    float fat = Float.parseFloat(o.getFAT()) * unit;
                                                    float sugar = Float.parseFloat(o.getSUGAR()) * unit;
                                                    float solt = Float.parseFloat(o.getSOLT()) * unit;
                                                    // Each matched row gets its unit names and scaled
                                                    // nutrients, and is written back. The later sums
                                                    // then come from the database rows.
                                                    dbo.setRegFoodQuantityUnit(o.getUNIT_HAN());
                                                    dbo.setRegFoodUnit(o.getUNIT_BASIC());
                                                    dbo.setRegFoodCarbo(carbo);
                                                    dbo.setRegFoodProt(prot);
                                                    dbo.setRegFoodFat(fat);
                                                    dbo.setRegFoodSugar(sugar);
                                                    dbo.setRegFoodSolt(solt);
                                                    dailyCarbo[0] += carbo;
                                                    dailyProt[0] += prot;
                                                    dailyFat[0] += fat;
                                                    dailySugar[0] += sugar;
                                                    dailySolt[0] += solt;
                                                    dbManager.updateDailyRowData(dbo);
                                                }
                                            }
                                        }

                                        // Totals from the CMS-0 rows and the server-matched rows
                                        // are combined. "etc" is always written as "0.0".
                                        foodCalorieStatiscticsObject = new FoodCalorieStatiscticsObject();
                                        foodCalorieStatiscticsObject.setCARBOHYDRATE(String.valueOf(dailyCarbo[0]));
                                        foodCalorieStatiscticsObject.setPROTEIN(String.valueOf(dailyProt[0]));
                                        foodCalorieStatiscticsObject.setFAT(String.valueOf(dailyFat[0]));
                                        foodCalorieStatiscticsObject.setETC("0.0");
                                        foodCalorieStatiscticsObject.setSUGAR(String.valueOf(dailySugar[0]));
                                        foodCalorieStatiscticsObject.setSOLT(String.valueOf(dailySolt[0]));
                                        LogUtil.d(foodCalorieStatiscticsObject.toString());
                                        foodCalorieSetting(foodCalorieStatiscticsObject);

                                        DBDiaryRowObject dbDiaryRowObject = new DBDiaryRowObject();
                                        // Written in the six-field order that
                                        // updateFoodAndSportCalorie and setLayoutData parse.
                                        dbDiaryRowObject.setRegName(foodCalorieStatiscticsObject.getCARBOHYDRATE() + "," + foodCalorieStatiscticsObject.getPROTEIN() + "," + foodCalorieStatiscticsObject.getFAT() + "," + foodCalorieStatiscticsObject.getETC() + "," + foodCalorieStatiscticsObject.getSUGAR() + "," + foodCalorieStatiscticsObject.getSOLT());
                                        dbDiaryRowObject.setRegKind(201);
                                        dbDiaryRowObject.setRegCalorie(0);
                                        dbDiaryRowObject.setRegDate(DBManager.getQueryDateName(currentDateObject));
                                        // The old stats row is removed before inserting, so the
                                        // day keeps one kind-201 row.
                                        dbManager.removeDailyStatsData(DBManager.getQueryDateName(currentDateObject));
                                        dbManager.insertDailyRowData(dbDiaryRowObject);
                                        dbManager.close();
                                        // If a diary detail screen is alive, its calendars are
                                        // redrawn with the new totals.
                                        if (DiaryDetailActivity.instance != null) {
                                            DiaryDetailActivity.instance.initAllCalendarView();
                                        }
                                    }

                                };

                                Handler handler = new Handler();
                                handler.postDelayed(runnable, 1000);
                            } catch (Exception e) {
                                LogUtil.e(e);
                            } finally {
                                // The loading dialog is hidden once the Runnable has been
                                // scheduled, before it runs.
                                LoadingDialog.hide();
                            }
                        } else {
                            LogUtil.e("전송에러 response.code(): " + response.code());
                            LoadingDialog.hide();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a failed request the call is cancelled and the loading dialog hidden.
                        // The stats on screen stay as they were.
                        call.cancel();
                        LoadingDialog.hide();
                    }
                });
            }
        });
    }

    /**
     * Draws grams and a percentage for each nutrient, posted to the UI thread, so any thread may
     * call it. The percentage depends on the stored criterion. By grams, each share is of
     * carbs+protein+fat. By calories, it uses 4/4/9 kcal per gram. Any other criterion compares
     * with the daily recommended amounts. Sugar and sodium always use the recommended amounts.
     */
    private void foodCalorieSetting(final FoodCalorieStatiscticsObject foodCalorieStatiscticsObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String carboPerent, protPerent, fatPerent, sugarPerent, soltPerent;
                // Each percentage defaults to "(0%)", so a nutrient whose calculation throws still
                // shows a value.
                carboPerent = protPerent = fatPerent = sugarPerent = soltPerent = "(0%)";
                try {
                    if (BuildConfig.LOGING) {
                        LogUtil.d(foodCalorieStatiscticsObject.toString());
                    }
                    float sum = 0.0f;
                    float carboPer, protPer, fatPer, sugarPer, soltPer;
                    carboPer = protPer = fatPer = 0.0f;

                    final int selectedCriteria = App.getCalorieInfoSelectedCriteria(DailyActivity.this);
                    if (BuildConfig.LOGING) {
                        LogUtil.d("foodCalorieSetting::selectedCriteria = " + selectedCriteria);
                    }
                    // Example by grams: 150 g carbs, 50 g protein and 50 g fat give a sum of 250,
                    // so 60.0%, 20.0% and 20.0%.
                    if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                        sum = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) + Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) + Float.parseFloat(foodCalorieStatiscticsObject.getFAT());
                    } else if (selectedCriteria != DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                        // 그 밖의 기준은 1일 권장량 대비 비율로 표시한다.
                        sum = 100;
                    } else {
                        // Example by calories: 150×4 = 600, 50×4 = 200 and 50×9 = 450 give a sum
                        // of 1250, so 48.0%, 16.0% and 36.0%.
                        float carboCal = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) * 4.0f;
                        float protCal = Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) * 4.0f;
                        float fatCal = Float.parseFloat(foodCalorieStatiscticsObject.getFAT()) * 9.0f;
                        sum = carboCal + protCal + fatCal;
                    }

                    if (BuildConfig.LOGING) {
                        LogUtil.d("foodCalorieSetting::sum = " + sum);
                    }

                    try {
                        if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                            // With the "other" criterion the sum is unused, and the share is carbs
                            // over App.USER_ONE_DAY_CARBO. For example, 130 g against 260 g gives
                            // 50.0%.
                            carboPer = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) / sum;
                        } else if (selectedCriteria != DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                            carboPer = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) / App.USER_ONE_DAY_CARBO;
                        } else {
                            carboPer = Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE()) * 4.0f / sum;
                        }
                        carboPer *= 100.0f;

                        // Exactly 100 shows "(100%)" with no decimal. NaN, from 0 divided by 0
                        // when the day has no nutrients, shows "(0%)".
                        if (carboPer == 100.0f) {
                            carboPerent = "(100%)";
                        } else if (Float.isNaN(carboPer)) {
                            carboPerent = "(0%)";
                        } else {
                            carboPerent = "(" + String.format(Locale.KOREA, "%.1f", carboPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                    try {
                        if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                            // Protein follows the same three-way choice as carbohydrate.
                            protPer = Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) / sum;
                        } else if (selectedCriteria != DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                            protPer = Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) / App.USER_ONE_DAY_PROT;
                        } else {
                            protPer = Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN()) * 4.0f / sum;
                        }
                        protPer *= 100.0f;

                        if (protPer == 100.0f) {
                            protPerent = "(100%)";
                        } else if (Float.isNaN(protPer)) {
                            protPerent = "(0%)";
                        } else {
                            protPerent = "(" + String.format(Locale.KOREA, "%.1f", protPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                    try {
                        if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                            // Fat uses the same mapping with the branches written in the other
                            // order: grams, calories at 9 kcal per gram, otherwise the recommended
                            // amount.
                            fatPer = (Float.parseFloat(foodCalorieStatiscticsObject.getFAT()) / sum) * 100.0f;
                        } else if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                            fatPer = (Float.parseFloat(foodCalorieStatiscticsObject.getFAT()) * 9.0f / sum) * 100.0f;
                        } else {
                            fatPer = (Float.parseFloat(foodCalorieStatiscticsObject.getFAT()) / App.USER_ONE_DAY_FAT) * 100.0f;
                        }

                        if (fatPer == 100.0f) {
                            fatPerent = "(100%)";
                        } else if (Float.isNaN(fatPer)) {
                            fatPerent = "(0%)";
                        } else {
                            fatPerent = "(" + String.format(Locale.KOREA, "%.1f", fatPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                    try {
                        // Sugar is always a share of the daily recommended amount, whatever the
                        // criterion.
                        sugarPer = Float.parseFloat(foodCalorieStatiscticsObject.getSUGAR()) / App.USER_ONE_DAY_SUGAR;
                        sugarPer *= 100.0f;
                        if (sugarPer == 100.0f) {
                            sugarPerent = "(100%)";
                        } else if (Float.isNaN(sugarPer)) {
                            sugarPerent = "(0%)";
                        } else {
                            sugarPerent = "(" + String.format(Locale.KOREA, "%.1f", sugarPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                    try {
                        // Sodium is likewise always compared with its recommended daily amount.
                        soltPer = Float.parseFloat(foodCalorieStatiscticsObject.getSOLT()) / App.USER_ONE_DAY_SOLT;
                        soltPer *= 100.0f;
                        if (soltPer == 100.0f) {
                            soltPerent = "(100%)";
                        } else if (Float.isNaN(soltPer)) {
                            soltPerent = "(0%)";
                        } else {
                            soltPerent = "(" + String.format(Locale.KOREA, "%.1f", soltPer) + "%)";
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                    // Locale.KOREA fixes the number format. Grams get one decimal, and sodium
                    // shows whole milligrams.
                    carboCalorieTextView.setText(String.format(Locale.KOREA, "%.1f", Float.parseFloat(foodCalorieStatiscticsObject.getCARBOHYDRATE())) + "g\n" + carboPerent);
                    protCalorieTextView.setText(String.format(Locale.KOREA, "%.1f", Float.parseFloat(foodCalorieStatiscticsObject.getPROTEIN())) + "g\n" + protPerent);
                    fatCalorieTextView.setText(String.format(Locale.KOREA, "%.1f", Float.parseFloat(foodCalorieStatiscticsObject.getFAT())) + "g\n" + fatPerent);
                    sugarCalorieTextView.setText(String.format(Locale.KOREA, "%.1f", Float.parseFloat(foodCalorieStatiscticsObject.getSUGAR())) + "g\n" + sugarPerent);
                    soltCalorieTextView.setText(String.format(Locale.KOREA, "%.0f", Float.parseFloat(foodCalorieStatiscticsObject.getSOLT())) + "mg\n" + soltPerent);

                } catch (Throwable e) {
                    LogUtil.e(e);
                }
            }
        });
    }

    /**
     * The yes button opens the account screen. No refreshes anything, and the tapped action is not
     * retried after login.
     */
    private void alertShowLogin() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setMessage(getString(R.string.message_login_doit));
        alert_confirm.setNegativeButton(android.R.string.no, null);

        alert_confirm.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountActivity.startAccountActivity(DailyActivity.this);
            }
        });
        alert_confirm.show();
    }

    private void alertShowEmpty() {
        DialogUtils.simpleDialog(this, getString(R.string.message_diary_diary_data_nohave));
    }

    /**
     * Asks for ACTIVITY_RECOGNITION. A grant starts the service. A denial stops it, clears the
     * preference and shows the denied-permission sheet.
     */
    private void showPermissonPopupRecognition() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                LogUtil.d("Permission onPermissionGranted");
                startPassometerService();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                LogUtil.d("Permission Denied\n" + deniedPermissions.toString());
                stopPassometerService();
                MuCommonUtilKT.deniedPermissionBottomSheetDialogShow(DailyActivity.this, deniedPermissions);
            }
        };

        new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setPermissions("android.permission.ACTIVITY_RECOGNITION")
                .check();
    }

    /**
     * The intent is limited to this package. API 26 and later require startForegroundService for a
     * service started this way.
     */
    private void startPassometerService() {
        Intent intent = new Intent(App.getContext(), PassometerService.class);
        intent.setPackage(this.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        }
        else {
            startService(intent);
        }
    }

    /**
     * The preference is cleared before stopping, so the step views and the broadcast receiver read
     * the pedometer as off right away.
     */
    private void stopPassometerService() {
        App.setAppPreferences(this, "PREFERENCE_KEY_PASSOMETER_ONOFF", false);
        Intent intent = new Intent(App.getContext(), PassometerService.class);
        intent.setPackage(this.getPackageName());
        stopService(intent);
    }

    /**
     * Marks or unmarks the shown day as a period start. If the day already is a start day, a
     * confirmation removes the period row. Otherwise an existing row gets a new start, or a new
     * row is built with end, diet and fertile dates. With no period row from selectMensRowNew,
     * nothing is written and the day just reloads.
     */
    private void onClickStartMensIcon() {
        try {
            // The "yyyyMMdd" pattern must match getDateFormat, or parse throws and the catch skips
            // the write.
            SimpleDateFormat yyyyMMddSdf = new SimpleDateFormat("yyyyMMdd");
            mensDb = new DBMensManager(DailyActivity.this);
            DBMainRowObject mainRowObject = mensDb.selectMensRowNew(currentDateObject.getDateFormat());

            DBMensRowObject mensRowObject = mensDb.selectMensRow(currentDateObject.getDateFormat());
            if (mainRowObject != null) {
                if (mainRowObject.isStartDay()) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(getString(R.string.message_cancel_start_mens_day));
                    dialog.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mensDb = new DBMensManager(DailyActivity.this);
                            DBMensRowObject mensRowObjectTmp = mensDb.selectMensRow(currentDateObject.getDateFormat());
                            if (mensRowObjectTmp != null && mensDb != null) {
                                mensDb.deleteMensRowData(mensRowObjectTmp.getIdx());
                            }
                            mensDb.close();
                            mensDb = null;
                            setLayoutData();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.string_cancel), null);
                    dialog.show();
                    // The lookup manager is closed here, and the return skips the refresh below.
                    // The confirm handler opens its own DBMensManager, closes it and refreshes
                    // after it deletes.
                    mensDb.close();
                    mensDb = null;
                    return;
                } else {
                    // Relative to the new start: egg date −14 days, baby start −17, baby end −12.
                    // Only these and the start change; end and diet dates stay.
                    if (mensRowObject != null) {
                        mensRowObject.setStartDate(currentDateObject.getDateFormat());
                        Calendar tmpCal = Calendar.getInstance();

                        tmpCal.setTime(yyyyMMddSdf.parse(currentDateObject.getDateFormat()));
                        tmpCal.add(Calendar.DATE, -14);
                        mensRowObject.setEggDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        tmpCal.add(Calendar.DATE, -3);
                        mensRowObject.setBabyStartDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        tmpCal.add(Calendar.DATE, 5);
                        mensRowObject.setBabyEndDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        if (mensDb != null) {
                            mensDb.insertMensRowAdjoinData(mensRowObject, true);
                        }
                    } else {
                        // New row with READY_DAY = 5: end is start+4, diet runs from start+5 to
                        // start+11, egg is start−14, and baby runs from start−17 to start−12.
                        DBMensRowObject dbMensRowObjectTmp = new DBMensRowObject();
                        dbMensRowObjectTmp.setStartDate(currentDateObject.getDateFormat());
                        Calendar tmpCal = Calendar.getInstance();
                        Date tmpStartDate = yyyyMMddSdf.parse(currentDateObject.getDateFormat());
                        tmpCal.setTime(tmpStartDate);
                        // Subtracting one makes the period span exactly APP_MENS_READY_DAY days,
                        // including both ends.
                        tmpCal.add(Calendar.DATE, App.APP_MENS_READY_DAY - 1);
                        dbMensRowObjectTmp.setEndDate(yyyyMMddSdf.format(tmpCal.getTime()));
                        tmpCal.add(Calendar.DATE, 1);

                        String tmpDietSartDate = yyyyMMddSdf.format(tmpCal.getTime());
                        tmpCal.add(Calendar.DATE, 6);
                        String tmpDietEndDate = yyyyMMddSdf.format(tmpCal.getTime());

                        // Resets to the start date, because the end and diet arithmetic above
                        // moved the calendar forward.
                        tmpCal.setTime(tmpStartDate);
                        tmpCal.add(Calendar.DATE, -14);
                        dbMensRowObjectTmp.setEggDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        tmpCal.add(Calendar.DATE, -3);
                        dbMensRowObjectTmp.setBabyStartDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        tmpCal.add(Calendar.DATE, 5);
                        dbMensRowObjectTmp.setBabyEndDate(yyyyMMddSdf.format(tmpCal.getTime()));

                        dbMensRowObjectTmp.setDietStartDate(tmpDietSartDate);
                        dbMensRowObjectTmp.setDietEndDate(tmpDietEndDate);

                        if (mensDb != null) {
                            mensDb.insertMensRowAdjoinData(dbMensRowObjectTmp, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        // Runs after the catch as well, so the manager is closed and the day redrawn even when a
        // write failed.
        mensDb.close();
        mensDb = null;
        setLayoutData();
    }

    /**
     * Marks or unmarks the shown day as a period end. Unmarking deletes the row when the day is
     * also a start day, and otherwise moves the end back one day and restarts diet dates from this
     * day. Marking sets the end here and places the start APP_MENS_READY_DAY−1 days earlier.
     */
    private void onClickEndMensIcon() {
        try {
            SimpleDateFormat yyyyMMddSdf = new SimpleDateFormat("yyyyMMdd");

            mensDb = new DBMensManager(DailyActivity.this);
            DBMainRowObject mainRowObject = mensDb.selectMensRowNew(currentDateObject.getDateFormat());

            DBMensRowObject mensRowObject = mensDb.selectMensRow(currentDateObject.getDateFormat());

            //같은 데이터가 있다면
            if (mainRowObject != null) {
                //오늘이 생리종료일이라면
                if (mainRowObject.isEndDay()) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(getString(R.string.message_cancel_end_mens_day));
                    dialog.setPositiveButton(getString(R.string.string_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                mensDb = new DBMensManager(DailyActivity.this);
                                DBMainRowObject mainRowObjectTmp = mensDb.selectMensRowNew(currentDateObject.getDateFormat());
                                DBMensRowObject mensRowObjectTmp = mensDb.selectMensRow(currentDateObject.getDateFormat());

                                // A fresh manager and fresh rows are loaded here, because the one
                                // used to build the dialog was closed before it appeared.
                                if (mensRowObjectTmp != null) {
                                    if (mainRowObjectTmp.isStartDay()) {
                                        //현재 시작일로 설정되어 있는 상태이기 때문에 DB에서 삭제한다.
                                        if (mensDb != null) {
                                            mensDb.deleteMensRowData(mensRowObjectTmp.getIdx());
                                        }
                                    } else {
                                        //현재 종료일로 설정되어 있는 상태이기 때문에 DB에서 업데이트로 변경한다.
                                        Calendar tmpCal = Calendar.getInstance();

                                        // Unmarking: end moves to the previous day, and the diet
                                        // period runs from this day to six days later.
                                        tmpCal.setTime(new SimpleDateFormat("yyyyMMdd").parse(currentDateObject.getDateFormat()));
                                        tmpCal.add(Calendar.DATE, -1);
                                        String tmpEndDate = yyyyMMddSdf.format(tmpCal.getTime());

                                        tmpCal.add(Calendar.DATE, 7);
                                        String tmpDietEndDate = yyyyMMddSdf.format(tmpCal.getTime());

                                        mensRowObjectTmp.setEndDate(tmpEndDate);
                                        mensRowObjectTmp.setDietStartDate(currentDateObject.getDateFormat());
                                        mensRowObjectTmp.setDietEndDate(tmpDietEndDate);

                                        if (mensDb != null) {
                                            mensDb.updateMensRowData(mensRowObjectTmp);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.e(e);
                            }
                            mensDb.close();
                            mensDb = null;
                            setLayoutData();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.string_cancel), null);
                    dialog.show();
                    // The lookup manager is closed before returning. The confirm handler opens,
                    // closes and refreshes on its own.
                    mensDb.close();
                    mensDb = null;
                    return;
                } else {
                    //데이터가 존재한다.
                    if (mensRowObject != null) {
                        //시작일 = 오늘 - APP_MENS_READY_DAY + 1
                        mensRowObject.setEndDate(currentDateObject.getDateFormat());
                        // With READY_DAY = 5 the start is the end day −4. Egg is start−14, and
                        // baby runs from start−17 to start−12.
                        Calendar tmpSaveCal = Calendar.getInstance();

                        Date tmpStartDate = yyyyMMddSdf.parse(currentDateObject.getDateFormat());
                        tmpSaveCal.setTime(tmpStartDate);
                        tmpSaveCal.add(Calendar.DATE, (-1 * App.APP_MENS_READY_DAY + 1));
                        String tmpStartMensDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        tmpSaveCal.add(Calendar.DATE, -14);
                        mensRowObject.setEggDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));

                        tmpSaveCal.add(Calendar.DATE, -3);
                        mensRowObject.setBabyStartDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));

                        tmpSaveCal.add(Calendar.DATE, 5);
                        mensRowObject.setBabyEndDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));


                        tmpSaveCal.setTime(tmpStartDate);
                        // Diet dates are counted from the end day: from end+1 to end+7.
                        tmpSaveCal.add(Calendar.DATE, 1);
                        String tmpDietSartDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        tmpSaveCal.add(Calendar.DATE, 6);
                        String tmpDietEndDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        mensRowObject.setStartDate(tmpStartMensDate);
                        mensRowObject.setDietStartDate(tmpDietSartDate);
                        mensRowObject.setDietEndDate(tmpDietEndDate);

                        if (mensDb != null) {
                            // false here, against true in the start handler. This tells
                            // insertMensRowAdjoinData which side of the period was set.
                            mensDb.insertMensRowAdjoinData(mensRowObject, false);
                        }
                    } else {
                        //데이터가 존재하지 않는다.
                        DBMensRowObject dbMensRowObjectTmp = new DBMensRowObject();
                        // No existing row: a new one gets the same start, egg, baby and diet dates
                        // derived from the end day.
                        dbMensRowObjectTmp.setEndDate(currentDateObject.getDateFormat());

                        Calendar tmpSaveCal = Calendar.getInstance();
                        Date tmpStartDate = yyyyMMddSdf.parse(currentDateObject.getDateFormat());
                        tmpSaveCal.setTime(tmpStartDate);
                        tmpSaveCal.add(Calendar.DATE, (-1 * App.APP_MENS_READY_DAY + 1));
                        String tmpStartMensDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        tmpSaveCal.add(Calendar.DATE, -14);
                        dbMensRowObjectTmp.setEggDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));

                        tmpSaveCal.add(Calendar.DATE, -3);
                        dbMensRowObjectTmp.setBabyStartDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));

                        tmpSaveCal.add(Calendar.DATE, 5);
                        dbMensRowObjectTmp.setBabyEndDate(yyyyMMddSdf.format(tmpSaveCal.getTime()));


                        tmpSaveCal.setTime(tmpStartDate);
                        tmpSaveCal.add(Calendar.DATE, 1);
                        String tmpDietSartDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        tmpSaveCal.add(Calendar.DATE, 6);
                        String tmpDietEndDate = yyyyMMddSdf.format(tmpSaveCal.getTime());

                        dbMensRowObjectTmp.setStartDate(tmpStartMensDate);
                        dbMensRowObjectTmp.setDietStartDate(tmpDietSartDate);
                        dbMensRowObjectTmp.setDietEndDate(tmpDietEndDate);


                        if (mensDb != null) {
                            mensDb.insertMensRowAdjoinData(dbMensRowObjectTmp, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        // Runs after the catch, so the manager is always closed and the day redrawn, even after a
        // parse failure.
        mensDb.close();
        mensDb = null;
        setLayoutData();
    }

    private Spanned getPassometerHtmlOnText(int step) {
        try {
            StringBuilder htmlBuilder = new StringBuilder();
            htmlBuilder.append("<font color='#5b8eaf'>").append(step).append(getString(R.string.string_pedo_end)).append(" | </font>");
            htmlBuilder.append("<font color='#5b8eaf'>").append((int) (step * 0.0334F)).append("</font>");
            htmlBuilder.append("<font color='#5b8eaf'>").append("kcal").append("</font>");
            return Html.fromHtml(htmlBuilder.toString());
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return null;
    }

    private Spanned getPassometerHtmlOffText(int step) {
        try {
            LogUtil.d("step = " + step);

            StringBuilder htmlBuilder = new StringBuilder();
            if (step > -1) {
                LogUtil.d("걸음 설정.");
                htmlBuilder.append("<font color='#5b8eaf'>").append(step).append(getString(R.string.string_pedo_end)).append(" | </font>");
                htmlBuilder.append("<font color='#5b8eaf'>").append((int) (step * 0.0334F)).append("</font>");
                htmlBuilder.append("<font color='#5b8eaf'>").append("kcal").append("</font>");
            } else {
                LogUtil.d("걸음 없다.");
                htmlBuilder.append("");
            }
            return Html.fromHtml(htmlBuilder.toString());
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * Toggles the pedometer service. On API 29 and later, starting needs ACTIVITY_RECOGNITION,
     * which is asked for when missing. After 250 ms the step views are redrawn from the preference
     * as it then reads. Stopping clears the preference here, while starting leaves it to other
     * code.
     */
    private void onClickPassometerImageView() {
        try {
            SharedPreferences prefs = this.getSharedPreferences("Diet", Context.MODE_PRIVATE);
            boolean isPassometerOn = prefs.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);
            LogUtil.d("isPassometerOn = " + isPassometerOn);
            LogUtil.d("PassometerService.getWorkStep() = " + PassometerService.getWorkStep());
            if (isPassometerOn) {
                stopPassometerService();
            }
            else {
                // Below API 29 no runtime permission is needed for step recognition, so the
                // service starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                        startPassometerService();
                    }
                    else {
                        showPermissonPopupRecognition();
                    }
                }
                else {
                    startPassometerService();
                }
            }

            // The handler is created on the UI thread. The delay lets the start or stop take
            // effect before the views read the preference.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("progressBar.setVisibility(View.GONE);");
                            if (DateUtil.getDateHyphen().equals(getCurrentDateObject().getDateHynhenFormat())) {
                                //오늘날짜
                                if (getSharedPreferences("Diet", Context.MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)) {
                                    pedoCalProgressBar.setProgress(PassometerService.getWorkStep());
                                    countPedoTextView.setText(String.valueOf(PassometerService.getWorkStep()));
                                    pedoCalTextView.setText(String.valueOf((int)(PassometerService.getWorkStep() * 0.0334F)));

                                    endPedoButton.setText("종료");

                                }
                                else {
                                    // Same rule as the load: a stored count of 0 or more is shown,
                                    // otherwise zeros.
                                    if (passometerRowObject != null && (int) passometerRowObject.getRegCalorie() > -1) {
                                        pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                        countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                        pedoCalTextView.setText(String.valueOf((int) ((int) passometerRowObject.getRegCalorie() * 0.0334F)));
                                    }
                                    else {
                                        pedoCalProgressBar.setProgress(0);
                                        countPedoTextView.setText("0");
                                        pedoCalTextView.setText("0");
                                    }
                                    endPedoButton.setText("실행");
                                }

                                initPedoButton.setVisibility(View.VISIBLE);
                                endPedoButton.setVisibility(View.VISIBLE);
                            }
                            else {
                                if (passometerRowObject != null) {
                                    pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                    pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                    countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                    pedoCalTextView.setText(String.valueOf((int) ((int) passometerRowObject.getRegCalorie() * 0.0334F)));
                                }
                                else {
                                    pedoCalProgressBar.setProgress(0);
                                    countPedoTextView.setText("0");
                                    pedoCalTextView.setText("0");
                                }
                                endPedoButton.setVisibility(View.GONE);
                                initPedoButton.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }, 250);
        } catch(Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * After confirmation: resets the service count, stops the service if it was on, stores a zero
     * row dated today, zeroes the in-memory row, restarts the service if it was on, and redraws.
     * The reset always writes today's date, whichever day is shown.
     */
    private void onClickPassometerInitImageView() {
        try {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("알림");
            dialog.setMessage(getString(R.string.message_reset_today_walk));
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The in-service counter is reset before stopping, so the restarted
                        // service begins at zero.
                        PassometerService.initWorkStep();

                        boolean isWorkStep = getSharedPreferences("Diet", Context.MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false);

                        if (isWorkStep) {
                            // This stop uses an action-named intent limited to the package, unlike
                            // stopPassometerService, and leaves the preference unchanged.
                            Intent intent = new Intent("com.evvalia.android.service.PassometerService");
                            intent.setPackage(DailyActivity.this.getPackageName());
                            stopService(intent);
                        }

                        DBDiaryRowObject newDBRowObject = new DBDiaryRowObject();
                        newDBRowObject.setRegName("만보기");
                        newDBRowObject.setRegKind(5);
                        newDBRowObject.setRegCalorie(0);
                        newDBRowObject.setRegDate(DateUtil.getDateHyphen());

                        DBPassometerManager.getInstance(DailyActivity.this).insertWorkingRowData(newDBRowObject);

                        // The field is non-null after any completed load, because setLayoutData
                        // fills it with a zero row when none exists.
                        passometerRowObject.setRegCalorie(0);

                        if (isWorkStep) {
                            startPassometerService();
                        }

                        // The dialog callback already runs on the UI thread. The post only queues
                        // the redraw after this handler returns.
                        DailyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("progressBar.setVisibility(View.GONE);");
                                if (DateUtil.getDateHyphen().equals(getCurrentDateObject().getDateHynhenFormat())) {
                                    //오늘날짜
                                    if (getSharedPreferences("Diet", Context.MODE_PRIVATE).getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)) {
                                        pedoCalProgressBar.setProgress(PassometerService.getWorkStep());
                                        countPedoTextView.setText(String.valueOf(PassometerService.getWorkStep()));
                                        pedoCalTextView.setText(String.valueOf((int)(PassometerService.getWorkStep() * 0.0334F)));

                                        endPedoButton.setText("종료");
                                    }
                                    else {
                                        if (passometerRowObject != null && (int) passometerRowObject.getRegCalorie() > -1) {
                                            pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                            countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                            pedoCalTextView.setText(String.valueOf((int) ((int) passometerRowObject.getRegCalorie() * 0.0334F)));
                                        }
                                        else {
                                            pedoCalProgressBar.setProgress(0);
                                            countPedoTextView.setText("0");
                                            pedoCalTextView.setText("0");
                                        }

                                        endPedoButton.setText("실행");
                                    }

                                    initPedoButton.setVisibility(View.VISIBLE);
                                    endPedoButton.setVisibility(View.VISIBLE);
                                }
                                else {
                                    if (passometerRowObject != null) {
                                        pedoCalProgressBar.setProgress((int) passometerRowObject.getRegCalorie());
                                        countPedoTextView.setText(String.valueOf((int) passometerRowObject.getRegCalorie()));
                                        pedoCalTextView.setText(String.valueOf((int) ((int) passometerRowObject.getRegCalorie() * 0.0334F)));
                                    }
                                    else {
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
            });
            dialog.show();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

	/**
	 * Adds or removes one bowel-movement count after a confirm dialog, stored in the calorie field
	 * of one kind-200 row per day. Adding stops at a count above 9: 9 becomes 10, and 10 is
	 * refused with a toast. Removing decrements, or deletes the row when the count is 1 or less.
	 */
	private void onClickDungSettingView(boolean isAdd){
		try{
			if(isAdd == true){
				final String message = getString(R.string.message_add_dung);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.string_daily_dung);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.common_dialog_confirm_ok, new DialogInterface.OnClickListener()	{
					public void onClick(DialogInterface dialog, int which){
						try{
							DBManager dbm = new DBManager(DailyActivity.this, DBManager.getTableName(getCurrentDateObject()));
							ArrayList<DBDiaryRowObject> dungArray = dbm.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200);
							DBDiaryRowObject dataRow = new DBDiaryRowObject();
							// The first kind-200 row is reused. Without one, a new row starting at
							// 1 is inserted below.
							dataRow = (dungArray.size() > 0) ? dungArray.get(0) : null;
							if(dataRow != null){
								if(((int)dataRow.getRegCalorie()) > 9){
									Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_full),
											Toast.LENGTH_SHORT).show();
									// The full case only closes the manager. Nothing changed, so
									// there is no reload.
									dbm.close();
								}
								else{
									dataRow.setRegCalorie(dataRow.getRegCalorie() + 1);
									dbm.updateDailyRowData(dataRow);
									Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_added),
											Toast.LENGTH_SHORT).show();
									dbm.close();
									DailyActivity.this.setLayoutData();
								}
							}
							else{
								dataRow = new DBDiaryRowObject();
								dataRow.setRegName("배변정보");
								dataRow.setRegCalorie(Float.valueOf("1"));
								dataRow.setRegKind(200);
								dataRow.setRegDate(DBManager.getQueryDateName(DailyActivity.this.getCurrentDateObject()));
								dataRow.setRegUnit("");
								dataRow.setRegQuantity(0);
								dataRow.setRegCmsId(0);
								dataRow.setRegSelfInput("");
								dbm.insertDailyRowData(dataRow);
								Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_added),
										Toast.LENGTH_SHORT).show();
								dbm.close();
								DailyActivity.this.setLayoutData();
							}
						} catch(Throwable e){
							LogUtil.e(e);
						}
					}
				});
				builder.setNegativeButton(R.string.common_dialog_confirm_cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){dialog.cancel();}
				});
				builder.show();
			}
			else{
				// Compares the displayed count, so removal is skipped without a dialog when the
				// screen shows "0".
				if(countDungTextView.getText().equals("0"))return;
				
				final String message = getString(R.string.message_delete_dung);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.string_daily_dung);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.message_delete_one, new DialogInterface.OnClickListener()	{
					public void onClick(DialogInterface dialog, int which){
						try{
							DBManager dbm = new DBManager(DailyActivity.this, DBManager.getTableName(getCurrentDateObject()));
							ArrayList<DBDiaryRowObject> dungArray = dbm.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200);
							if(dungArray.size() > 0){
								DBDiaryRowObject dataRow = dungArray.get(0);
								// Example: 3 becomes 2 and the row is updated. At 1 the row itself
								// is deleted by id, so the next load shows "0".
								if(((int)dataRow.getRegCalorie()) > 1){
									dataRow.setRegCalorie(dataRow.getRegCalorie() - 1);
									dbm.updateDailyRowData(dataRow);
									Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_deleted),
											Toast.LENGTH_SHORT).show();
								}
								else{
									dbm.removeDailyRowData(dataRow.getId());
									Toast.makeText(DailyActivity.this, DailyActivity.this.getString(R.string.message_dung_is_deleted),
											Toast.LENGTH_SHORT).show();
								}
							}
							dbm.close();
							DailyActivity.this.setLayoutData();
						} catch(Throwable e) {
							LogUtil.e(e);
						}
					}
				});
				builder.setNegativeButton(R.string.common_dialog_confirm_cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){dialog.cancel();}
				});
				builder.show();
			}
		} catch(Throwable e){
			LogUtil.e(e);
		}
	}

	private void onClickWaterSettingView(){
		// The water screen expects the date under "INTENT_EXTRA_CURRENT_DATE_OBJECT", not the key
		// the other editors use.
		Intent intent = new Intent(this, WaterActivity.class);
		intent.putExtra("INTENT_EXTRA_CURRENT_DATE_OBJECT", getCurrentDateObject());
		startActivity(intent);
	}

	private void onClickNoteSettingView(){
		Intent intent = new Intent(this, DailyNoteWriteActivity.class);
		intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
		startActivity(intent);
	}

	private void onClickMemoSettingView(){
		Intent intent = new Intent(this, DailyDiaryMemoWriteActivity.class);
		intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
		startActivity(intent);
	}

	private void onClickDailyCalorieTextView(int regKind){
		// The kind code picks which meal or exercise the editor opens. onResume reloads the
		// circles when it returns.
		Intent intent = new Intent(this, DailyWriteActivity.class);
		intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
		intent.putExtra("INTENT_EXTRA_KEY_OBJECT", regKind);
		startActivity(intent);
	}

	private void onClickCheckListNewTextView()
	{
		// Opens the checklist editor for a new item on the shown day. Rows open it with their item
		// attached.
		Intent intent = new Intent(this, ChecklistSettingActivity.class);
		intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
		startActivity(intent);
	}

	private void onClickCalorieInfoImageView()
	{
		// After the criterion dialog, the last stored totals are redrawn with the new criterion,
		// with no database or network access.
		DialogUtils.customDialogCalorieInfoSelect(DailyActivity.this, new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				foodCalorieSetting(foodCalorieStatiscticsObject);
			}
		});
	}

	/**
	 * Adds a checklist row to the checklist layout.
	 *
	 * @param obj checklist item to show
	 */
	public void onAddCheckList( final DBCheckListDataObject obj )
	{
		// The row is inflated with no parent, so the root's layout params are ignored when it is
		// added below.
		final LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View view = inflater.inflate( R.layout.row_daily_checklist, null );
		
		final ImageView iconImageView = (ImageView) view.findViewById( R.id.activity_daily_checklist_check_icon );
		final TextView  titleTextView = (TextView) view.findViewById( R.id.activity_daily_checklist_title_textview );
		final TextView  contentsTextView = (TextView) view.findViewById( R.id.activity_daily_checklist_contents_textview );

		// A checked item gets the on icon and a strike-through title.
		if( obj.isCheckData() )
		{
			iconImageView.setImageResource( R.mipmap.ico_list_check_on );

			titleTextView.setPaintFlags( titleTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
		}
		else
		{
			iconImageView.setImageResource( R.mipmap.ico_list_check_off );
		}

		titleTextView.setText( obj.getTitle() );

		// A blank contents string hides the second line instead of leaving an empty gap.
		if( obj.getContents().equals( "" ) )
		{
			contentsTextView.setVisibility( View.GONE );
		}
		else
		{
			contentsTextView.setText( obj.getContents() );
		}

		// The icon keeps the item as its tag. The toggle reads state from the tag, not from obj.
		iconImageView.setTag( obj );

		// future dates cannot be checked
		if( Integer.parseInt( DateUtil.getDateHyphen().replace( "-", "" ) ) < Integer.parseInt( DBManager.getQueryDateName( currentDateObject ).replace( "-", "" ) ) )
		{
			iconImageView.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					Toast.makeText( DailyActivity.this, R.string.message_future_not_checking, Toast.LENGTH_SHORT ).show();
				}
			} );
		}
		else
		{
			iconImageView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// Flips the tagged item's state, updates the icon and title, and saves it.
					// Each toggle adds or subtracts one from the shared checked count and redraws
					// the counter.
					DBCheckListDataObject dbCheckListDataObject = ( DBCheckListDataObject ) v.getTag();

					final DBCheckListManager dbCheckListManager = DBCheckListManager.getInstance( DailyActivity.this );

					if( dbCheckListDataObject.isCheckData() )
					{
						iconImageView.setImageResource( R.mipmap.ico_list_check_off );

						// Setting the flags to 0 clears every paint flag on the title, not just
						// the strike-through.
						titleTextView.setPaintFlags( 0 );

						dbCheckListDataObject.setCheckData( false );

						// Saving a new item returns its id. Adopting it when idx is negative makes
						// later toggles refer to the same stored row.
						long result = dbCheckListManager.insertDateCheckList( dbCheckListDataObject );

						if( dbCheckListDataObject.getIdx() < 0 ) dbCheckListDataObject.setIdx( ( int ) result );

						// List type 0 items also go through updateStandardDefaultCheckListUserSet
						// with their list index.
						if( dbCheckListDataObject.getListType() == 0 ) dbCheckListManager.updateStandardDefaultCheckListUserSet( dbCheckListDataObject.getListIdx() );

						iconImageView.setTag( dbCheckListDataObject );

						--currentCheckListCount;
						setCheckListCntText( currentCheckListCount, checkListSize );
					}
					else
					{
						iconImageView.setImageResource( R.mipmap.ico_list_check_on );

						titleTextView.setPaintFlags( titleTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );

						dbCheckListDataObject.setCheckData( true );

						long result = dbCheckListManager.insertDateCheckList( dbCheckListDataObject );

						if( dbCheckListDataObject.getIdx() < 0 ) dbCheckListDataObject.setIdx( ( int ) result );

						if( dbCheckListDataObject.getListType() == 0 ) dbCheckListManager.updateStandardDefaultCheckListUserSet( dbCheckListDataObject.getListIdx() );

						iconImageView.setTag( dbCheckListDataObject );

						++currentCheckListCount;
						setCheckListCntText( currentCheckListCount, checkListSize );
					}

					LogUtil.e( "CHECKDATA : " + dbCheckListDataObject.toString() );
				}
			} );
		}

		// Tapping the title or the contents opens the editor with this item, unlike the icon,
		// which toggles in place.
		titleTextView.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				Intent intent = new Intent(DailyActivity.this, ChecklistSettingActivity.class);
				intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
				intent.putExtra("INTENT_EXTRA_KEY_ROW_OBJECT", obj);
				startActivity(intent);
			}
		} );

		contentsTextView.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				Intent intent = new Intent(DailyActivity.this, ChecklistSettingActivity.class);
				intent.putExtra("INTENT_EXTRA_DATE_OBJECT", getCurrentDateObject());
				intent.putExtra("INTENT_EXTRA_KEY_ROW_OBJECT", obj);
				startActivity(intent);
			}
		} );

		view.setTag( obj );

		//-- 체크 상태
		if( obj.isCheckData() )
		{
			// A row added in the checked state raises the shared count, so after the rebuild the
			// counter shows checked items out of checkListSize.
			setCheckListCntText( ++currentCheckListCount, checkListSize );
		}
		else
		{
			setCheckListCntText( currentCheckListCount, checkListSize );
		}

		// Appended at the end, so the rows keep the order of the sorted list from setLayoutData.
		this.checklistParentLayout.addView( view, this.checklistParentLayout.getChildCount() );
		this.checklistParentLayout.invalidate();
	}

	/**
	 * Posts to the UI thread, so the toggle handlers and the rebuild can call it alike. The
	 * checked count and the total are written as two coloured HTML parts.
	 */
	private void setCheckListCntText( final int crtCheck, final int checkListSize )
	{
    	DailyActivity.this.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				String crtCheckCntTag = "";
				String checkListSizeTag = "";
				
				crtCheckCntTag = "<font color='#000000'>" + crtCheck + "</font>";
				checkListSizeTag = "<font color='#7F000000'> / " + checkListSize +"</font>";
				
				checkListCountTextView.setText( Html.fromHtml( ( crtCheckCntTag + checkListSizeTag ) ), TextView.BufferType.SPANNABLE );
			}
		} );
	}

	/**
	 * Removes the row containing the given view, namely its direct parent, from the checklist
	 * layout. The checked count and checkListSize are not changed here.
	 */
	public void onDeleteCheckList( View view )
	{
		this.checklistParentLayout.removeView( (View) view.getParent() );
	}
}
