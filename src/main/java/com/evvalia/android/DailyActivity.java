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

/**
 * Diary screen for a single date. The activity itself is the click listener for nearly every view
 * bound in onCreate, so one onClick serves them all and must tell them apart by view.
 */
public class DailyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Key for the Serializable DateObject this screen needs at start. The same key passes the
     * current date on to StatisGraphActivity.
     */
    public static final String INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT";

    public static DailyActivity instance;

    private BroadcastReceiver receiver;

    private float touchX;
    private float touchY;


    private boolean isMove;

    private DateObject currentDateObject;

    private TextView yearMonthDayTextView;
    private TextView todayViewTextView;

    private ImageButton prevDayImageButton;
    private ImageButton nextDayImageButton;
    private ImageButton nowWeightEditImageButton;
    private ImageButton nowSmmassEditImageButton;
    private ImageButton nowBfmassEditImageButton;
    private Button bmiGoButton;
    private Button successButton;
    private Button failButton;
    private Button initPedoButton;
    private Button endPedoButton;
    private ImageButton noteImageButton;
    private ImageButton dungImageButton;
    private ImageButton dungMinusImageButton;
    private ImageView noteImageView1;
    private ImageView noteImageView2;
    private ImageView noteImageView3;
    private ImageView diaryMemoImageView;
    private ImageView calorieInfoImageView;

    private ProgressBar progressBar;
    private ProgressBar foodCalorieProgressBar;
    private ProgressBar sportCalorieProgressBar;
    private ProgressBar foodCalorieFailProgressBar;
    private ProgressBar sportCalorieFailProgressBar;
    private ProgressBar pedoCalProgressBar;
    private ProgressBar foodCalorieDangerProgressBar;
    private TextView mlWaterTextView;

    private TextView minusWeightTextView;
    private TextView carboCalorieTextView;
    private TextView protCalorieTextView;
    private TextView fatCalorieTextView;
    private TextView sugarCalorieTextView;
    private TextView soltCalorieTextView;
    private TextView infoCalorieTextView;
    private TextView nowWeightTextView;
    private TextView nowSmmassTextView;
    private TextView nowBfmassTextView;

    private RelativeLayout diaryMemoTextLayout;

    private TextView setupTextView;
    private TextView lockTextView;
    private TextView bfTextView;

    private ImageView snackDiaryYnImageView;
    private ImageView breakDiaryYnImageView;
    private ImageView lunchDiaryYnImageView;
    private ImageView dinnerDiaryYnImageView;
    private ImageView sportDiaryYnImageView;
    private ImageView snackMDiaryYnImageView;
    private ImageView snackNDiaryYnImageView;

    private TextView mensStartTextView;
    private TextView mensEndTextView;

    private LinearLayout noteLayout;
    private LinearLayout dungLayout;
    private LinearLayout noteContentsLayout;
    private LinearLayout notePicsLayout;
    private RelativeLayout noteTextLayout;
    private TextView noteTextView;
    private TextView diaryMemoTextView;

    private TextView countPedoTextView;
    private TextView countDungTextView;
    private TextView pedoCalTextView;

    private LinearLayout diaryMemoLayout;
    private LinearLayout diaryMemoContentsLayout;

    private LinearLayout successFailRootLayout;
    private LinearLayout checklistParentLayout;

    private TextView foodCalorieTextView;
    private TextView foodCalorieFixTextView;

    private TextView sportCalorieTextView;
    private TextView sportCalorieFixTextView;

    private Toolbar toolbar;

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

    private DateObject intentDateObject;

    //나의 프로필 정보
    private ProfileObject profile;

    private String currentCalorieA = "";

    private String currentCalorieB = "";

    private static final String NO_READY = "0";
    private static final String GET_READY = "1";

    private int currentCheckListCount = 0;

    private int checkListSize = 0;

    private TextView checkListCountTextView;
    private ImageView checkListNewAddIcon;
    private TextView checkListNewAddTextView;

    //하루 열량 탄수화물 g당 열량
    final float CALORIE_CARBOHYDRATE = 4;

    //하루 열량 단백질 g당 열량
    final float CALORIE_PROTEIN = 4;

    //하루 열량 지방 g당 열량
    final float CALORIE_FAT = 9;

    private FoodCalorieStatiscticsObject foodCalorieStatiscticsObject;

    private DBDiaryRowObject weightRowObject;
    private DBDiaryRowObject passometerRowObject;
    private DBDiaryRowObject smmassRowObject;
    private DBDiaryRowObject bfmassRowObject;

    //기본 생성함수
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This is a process-wide static switch. It runs before super.onCreate and setContentView
        // so that vector drawables referenced from the layout resolve when it is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Any Throwable from setup is only logged. The remaining steps are skipped and the screen
        // keeps whatever was bound up to that point, so later code may find some fields still
        // null.
        try {
            super.onCreate(savedInstanceState);

            // Static reference to the most recently created instance, overwritten by each
            // onCreate.
            instance = this;

            setContentView(R.layout.activity_daily);

            //툴바 초기화 및 뒤로 가기 아이콘 처리
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The icon is set before setSupportActionBar. The listener below supplies the action.
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            setSupportActionBar(toolbar);


            // Set after setSupportActionBar, which installs its own navigation listener on the
            // toolbar. If this were registered earlier it would be replaced, and the arrow would
            // no longer call onBackPressed.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Also set after setSupportActionBar, so it replaces the action bar's menu dispatch:
            // toolbar menu clicks reach this listener instead of onOptionsItemSelected. The item
            // is never inspected, so every menu item opens the statistics screen.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent(DailyActivity.this, StatisGraphActivity.class);
                    intent.putExtra(INTENT_EXTRA_DATE_OBJECT, currentDateObject);
                    // Request code 1999 marks this launch, so a result handler must check for the
                    // same number. Returning false reports the click as not consumed.
                    startActivityForResult(intent, 1999);
                    return false;
                }
            });
            // getSupportActionBar returns non-null only after setSupportActionBar above.
            getSupportActionBar().setTitle(getString(R.string.string_title_diary));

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

            // A value of 1 shows the two labels and makes them tappable; any other value blanks
            // them. setClickable(false) must stay after setOnClickListener above, because
            // setOnClickListener turns clickability back on. Swapping the order would leave the
            // empty labels tappable.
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

            Intent intent = getIntent();
            // Null when the extra is absent. In that case getYear below throws, currentDateObject
            // is left as a fresh DateObject with no date copied in, and the nutrient info text is
            // never set.
            intentDateObject = (DateObject) intent.getSerializableExtra(INTENT_EXTRA_DATE_OBJECT);
            LogUtil.d("intentDateObject = " + intentDateObject);

            // A separate copy, so later changes to currentDateObject leave intentDateObject at the
            // date the screen was opened with.
            currentDateObject = new DateObject();
            currentDateObject.setYear(intentDateObject.getYear());
            currentDateObject.setMonth(intentDateObject.getMonth());
            currentDateObject.setDay(intentDateObject.getDay());
            LogUtil.d("currentDateObject = " + currentDateObject);

            String tanSu = "<font color='#67b1d0'>■탄 " + App.USER_ONE_DAY_CARBO  + "g  </font>";

            String danBaek = "<font color='#8ec7cf'>■단 " + App.USER_ONE_DAY_PROT + "g  </font>";

            String ji = "<font color='#f4788c'>■지 " + App.USER_ONE_DAY_FAT + "g  </font>";

            String dang = "<font color='#f5d57d'>■당 " + App.USER_ONE_DAY_SUGAR + "g  </font>";

            String na = "<font color='#f3b49b'>■나 " + App.USER_ONE_DAY_SOLT + "mg </font>";

            // Each font tag becomes a colored span. SPANNABLE keeps those spans in a buffer that
            // can be changed later. Values come straight from App, so a carbohydrate value of 250
            // shows as "■탄 250g". Sugar and sodium follow a second heading; sodium is in mg and
            // the rest are in g.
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
            // Logged, not rethrown, so the activity stays open after a failed setup.
            LogUtil.e(e);
        }
    }

}
