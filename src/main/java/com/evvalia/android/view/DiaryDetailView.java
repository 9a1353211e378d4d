/*
 * Shows one day of a diet diary as a scrolling list. The list holds a summary header, body-change
 * photos, each meal with its photo, nutrient line and entries, then exercise, a memo and a
 * water/steps row. Construction inflates the layout and wires the previous/next arrow buttons.
 * initViewData(Calendar) reads the profile file, queries the day's rows through DBManager and
 * DBPassometerManager, and turns them into an ordered list of DailyListObject items for a fresh
 * DailyViewListAdapter. The Calendar given there is kept, so reflashView can rebuild the same day
 * and getCalendar can return it. The arrows do not change the date here; they call back into the
 * hosting DiaryDetailActivity, which does the paging.
 */
package com.evvalia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.DiaryDetailActivity;
import com.evvalia.android.adapter.DailyViewListAdapter;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.objects.DailyListObject;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.FoodCalorieStatiscticsObject;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.free.app.diet.object.ProfileObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * The view is its own click listener for both arrow buttons. All day-specific state lives in the
 * fields below, and each initViewData call replaces it as a whole.
 */
public class DiaryDetailView extends RelativeLayout implements View.OnClickListener {
    
    private Context            context;                     // 컨텍스트
    private TextView           dayTextView;                 // 화면 상단
    private ImageButton        prevDayImageButton;          // 이전날 버튼
    private ImageButton        nextDayImageButton;          // 다음날 버튼
    /**
     * Spinner shown at the start of initViewData and hidden in its finally block, so it is hidden
     * after both a completed and an aborted load.
     */
    private ProgressBar        pb;
    private ListView           listView;                    // 리스트뷰
    /**
     * Built fresh on each initViewData from cal. It supplies the table name and day key for every
     * DB lookup and is also handed to the adapter.
     */
    private DateObject         dateObject;                  // 날짜 정보 객체
    /**
     * Read from the profile file on every load. Only its weight and goal-weight strings are used,
     * both parsed to floats with a fallback to 0.
     */
    private ProfileObject      profile;                     // 프로파일 디비
    /**
     * Points at the list currently shown. It is cleared and replaced on each reload, never
     * appended to.
     */
    private ArrayList<DailyListObject> listArray;           // 리스트뷰 아답터용 어레이
    private DailyViewListAdapter       listAdapter;         // 리스트뷰 아답터
    /**
     * The same Calendar reference the caller passed to initViewData, not a copy. It is null until
     * the first load, which makes reflashView do nothing before then.
     */
    private Calendar                   cal;
    /**
     * Display parts of the date. month is stored one-based (Calendar.MONTH + 1), while dateObject
     * keeps the zero-based value.
     */
    private int                        year;
    private int                        month;
    private int                        day;
    
    /**
     * Shared by all three constructors. Failures are only logged, so the view can exist with some
     * child fields still unset.
     */
    private void init( Context context ) {
        LogUtil.d( "메인 뷰 초기화." );
        
        try {
            
            this.context = context;
            
            // Inflating with this as the root attaches the layout's children under this
            // RelativeLayout and returns this view. That is why v.findViewById and
            // this.findViewById search the same tree.
            LayoutInflater li = (LayoutInflater)this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View v = li.inflate( R.layout.view_daily_detail, this );
            
            // Every lookup uses an id from view_daily_detail. A missing id leaves the field null,
            // and the first call on that field then throws inside whichever try block reaches it.
            dayTextView = (TextView)v.findViewById( R.id.activity_daily_yearmonthday_textview );
            prevDayImageButton = (ImageButton)v.findViewById( R.id.activity_daily_prev_day_imagebutton );
            nextDayImageButton = (ImageButton)v.findViewById( R.id.activity_daily_next_day_imagebutton );
            pb = (ProgressBar)v.findViewById( R.id.activity_daily_progressbar );
            
            // Only the two arrows get this listener. onClick tells them apart by comparing the
            // clicked view with these fields.
            prevDayImageButton.setOnClickListener( this );
            nextDayImageButton.setOnClickListener( this );
            
            listView = (ListView)this.findViewById( R.id.activity_daily_listview );
        }
        catch (Throwable e) {
            LogUtil.e( e );
        }
    }
    
    /**
     * Returns the Calendar last given to initViewData (the stored reference), or null before any
     * load.
     */
    public Calendar getCalendar() {
        return cal;
    }


    /**
     * Each constructor passes its arguments to the matching RelativeLayout constructor and then
     * runs init. Views created in code and from XML therefore get the same children and listeners.
     */
    public DiaryDetailView(Context context) {
        super(context);
        init( context );
    }

    public DiaryDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init( context );
    }

    public DiaryDetailView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init( context );
    }
    
    
    /**
     * UI 변경
     */
    public void initViewData( Calendar cal ) {
        // Works in three phases. First all DB reads run and the DBManager is closed. Then the
        // header, photo, meal, exercise, memo and water items are assembled in display order.
        // Finally the adapter is swapped. Any Throwable aborts the remaining steps and is only
        // logged; if it happens before the swap, the ListView keeps the previous adapter.
        try {
            LogUtil.d( "setLayoutData()" );
            
            pb.setVisibility( View.VISIBLE );
            // Stored before the loading steps, so reflashView and getCalendar refer to this day
            // even if a later step throws.
            this.cal = cal;
            
            /**
             * 현재 날짜를 얻자.
             */
            dateObject = new DateObject();
            dateObject.setYear( this.cal.get( Calendar.YEAR ) );
            // Calendar.MONTH is zero-based. dateObject keeps that raw value for its table and key
            // names, and only the displayed month adds one.
            dateObject.setMonth( this.cal.get( Calendar.MONTH ) );
            dateObject.setDay( this.cal.get( Calendar.DATE ) );
            this.year = dateObject.getYear();
            this.month = dateObject.getMonth() + 1;
            this.day = dateObject.getDay();
            // DateUtil turns the DAY_OF_WEEK constant into the label shown in parentheses after
            // the date in the header text.
            String dateDay = DateUtil.getDateDay( this.cal.get( Calendar.DAY_OF_WEEK ) );
            
            /**
             * 액티비티 상단 텍스트뷰에 현재 날짜정보 ui 표시.
             */
            dayTextView.setText( "" + year + "년 " + month + "월" + day + "일" + "(" + dateDay + ")" );
            
            /**
             * 프로파일 데이터 읽기
             */
            profile = ProfileObject.getProfileObjectFileRead();
            // If the profile read returns null, this toString call throws. The catch below then
            // ends the load with only the date header updated.
            LogUtil.d( "profile = " + profile.toString() );
            
            /**
             * 디비 객체 생성
             */
            LogUtil.d( "getTableName() = " + DBManager.getTableName( dateObject ) );
            // One DBManager is opened on the table for this date. Every query below passes the
            // same day key from getQueryDateName, and the connection is closed once all reads are
            // done.
            DBManager db = new DBManager( context, DBManager.getTableName( dateObject ) );
            
            /**
             * 일간 몸무게 데이타 셀렉트
             */
            float fSumWeight = db.selectDailyWeight( DBManager.getQueryDateName( dateObject ) );
            
            /**
             * 일간 섭취 칼로리 데이타 셀렉트
             */
            float fSumFoodCalori = db.selectDailySumFoodCalorie( DBManager.getQueryDateName( dateObject ) );
            
            /**
             * 일간 소모 칼로리 데이타 셀렉트
             */
            float fSumSportCalori = db.selectDailySumSportCalorie( DBManager.getQueryDateName( dateObject ) );
            
            
            
            /**
             * 하단 차트 관련
             */
            ArrayList<DBDiaryRowObject> tempArray = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 201 );
            // Macro ratios come from the first row of kind 201, whose name field holds
            // comma-separated values. This object is passed into every selectDailyNutriOfKind call
            // below, so it must be filled before them.
            FoodCalorieStatiscticsObject foodCalorieStatiscticsObject = new FoodCalorieStatiscticsObject();
            if ( tempArray != null && tempArray.size() > 0 ) {
                String foodCalorieStatisticString = tempArray.get( 0 ).getRegName();
                String[] dataString = foodCalorieStatisticString.split( "," );
                // At least four fields are required and only the first three are used. For
                // example, "50,30,20,x" sets carbohydrate 50, protein 30 and fat 20. A row with
                // three or fewer fields leaves the object as constructed, while having no row at
                // all sets each value to "0.0".
                if ( dataString.length > 3 ) {
                    foodCalorieStatiscticsObject.setCARBOHYDRATE( dataString[0] );
                    foodCalorieStatiscticsObject.setPROTEIN( dataString[1] );
                    foodCalorieStatiscticsObject.setFAT( dataString[2] );
                }
            }
            else {
                foodCalorieStatiscticsObject.setCARBOHYDRATE( "0.0" );
                foodCalorieStatiscticsObject.setPROTEIN( "0.0" );
                foodCalorieStatiscticsObject.setFAT( "0.0" );
            }
            // Guarded by BuildConfig.LOGING, so the concatenation and toString run only when that
            // flag is set.
            if ( BuildConfig.LOGING ) LogUtil.d( "initViewData::" + DBManager.getQueryDateName( dateObject ) + "::foodCalorieStatiscticsObject = "
                    + foodCalorieStatiscticsObject.toString() );
            
            /**
             * 아침 데이타 셀렉트, 시간, 영양소 데이터.
             */
            ArrayList<DBDiaryRowObject> rowArrayBreakfast = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 0 );
            // Each meal uses three lookups: entry rows of its kind (0 here), a time string by a
            // 40x code, and a nutrient summary by the same kind. The pairs are breakfast 0/401,
            // lunch 1/402, dinner 2/403, afternoon snack 3/405, morning snack 8/404 and night
            // 9/406.
            String strBreakFastTime = db.selectDailyTimeOfKind( 401, DBManager.getQueryDateName( dateObject ) );
            // The nutrient string is built from the day key, the meal kind and the macro object
            // filled above. An empty result later keeps that meal's nutrient item out of the list.
            String strBreakFastNutri = db.selectDailyNutriOfKind( 0, DBManager.getQueryDateName( dateObject ), foodCalorieStatiscticsObject );
            
            /**
             * 점심 데이타 셀렉트, 시간, 영양소 데이터.
             */
            ArrayList<DBDiaryRowObject> rowArrayLunch = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 1 );
            String strLunchTime = db.selectDailyTimeOfKind( 402, DBManager.getQueryDateName( dateObject ) );
            String strLunchNutri = db.selectDailyNutriOfKind( 1, DBManager.getQueryDateName( dateObject ), foodCalorieStatiscticsObject );
            
            /**
             * 저녁 데이타 셀렉트, 시간, 영양소 데이터.
             */
            ArrayList<DBDiaryRowObject> rowArrayDinner = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 2 );
            String strDinnerTime = db.selectDailyTimeOfKind( 403, DBManager.getQueryDateName( dateObject ) );
            String strDinnerNutri = db.selectDailyNutriOfKind( 2, DBManager.getQueryDateName( dateObject ), foodCalorieStatiscticsObject );
            
            /**
             * 간식 데이타 셀렉트, 시간, 영양소 데이터.
             */
            ArrayList<DBDiaryRowObject> rowArraySnack = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 3 );
            // The afternoon snack's time code is 405 and the morning snack's is 404, so the time
            // codes do not follow the order of the entry kinds.
            String strSnackTime = db.selectDailyTimeOfKind( 405, DBManager.getQueryDateName( dateObject ) );
            String strSnackNutri = db.selectDailyNutriOfKind( 3, DBManager.getQueryDateName( dateObject ), foodCalorieStatiscticsObject );
            
            /**
             * 오전간식 데이타 셀렉트, 시간, 영양소 데이터.
             */
            ArrayList<DBDiaryRowObject> rowArrayMorningSnack = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 8 );
            String strMorningSnackTime = db.selectDailyTimeOfKind( 404, DBManager.getQueryDateName( dateObject ) );
            String strMorningSnackNutri = db.selectDailyNutriOfKind( 8, DBManager.getQueryDateName( dateObject ), foodCalorieStatiscticsObject );
            
            /**
             * 야식 데이타 셀렉트, 시간, 영양소 데이터.
             */
            ArrayList<DBDiaryRowObject> rowArrayNight = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 9 );
            String strNightTime = db.selectDailyTimeOfKind( 406, DBManager.getQueryDateName( dateObject ) );
            String strNightNutri = db.selectDailyNutriOfKind( 9, DBManager.getQueryDateName( dateObject ), foodCalorieStatiscticsObject );
            
            /**
             * 수분 데이타 셀렉트
             */
            ArrayList<DBDiaryRowObject> rowArrayWater = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 7 );
            
            /**
             * 운동 데이타 셀렉트
             */
            ArrayList<DBDiaryRowObject> rowArraySport = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 4 );
            
            /**
             * 변화사진 데이터
             */
            ArrayList<DBDiaryRowObject> rowArrayBeforeAfter = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 6 );
            
            /**
             * 일기 데이터
             */
            ArrayList<DBDiaryRowObject> rowArrayMemo = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 307 );
            
            /**
             * 마지막 로우 물데이타 선택
             */
            ArrayList<String> waterData = db.getLastDiaryWaterData( dateObject.getYearMonth(), dateObject.getDateHynhenFormat() );
            
            /**
             * 일간 칼로리 데이타 셀렉트
             */
            ArrayList<DBDiaryRowObject> rowArrayDailyCalories = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 200 );
            
            /**
             * 기간 몸무게 데이타 셀렉트
             */
            db.selectTermWeight( DBManager.getTableName( dateObject ) );
            
            /**
             * 식사사진 데이터 셀렉트
             */
            ArrayList<DBDiaryRowObject> rowArrayBreakfastPhoto = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 300 );
            // Photo rows use kinds 300–302, 303, 304, 308 and 309. The same numbers are later used
            // as the types of the matching photo items, so a section's photo kind and item type
            // must stay equal.
            ArrayList<DBDiaryRowObject> rowArrayLunchPhoto = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 301 );
            ArrayList<DBDiaryRowObject> rowArrayDinnerPhoto = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 302 );
            ArrayList<DBDiaryRowObject> rowArraySnackPhoto = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 303 );
            ArrayList<DBDiaryRowObject> rowArrayMorningSnackPhoto = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 308 );
            ArrayList<DBDiaryRowObject> rowArrayNightPhoto = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 309 );
            ArrayList<DBDiaryRowObject> rowArrayExercisePhoto = db.selectDailyRow( DBManager.getQueryDateName( dateObject ), 304 );
            
            // Closed before the pedometer lookup and the list assembly; nothing after this point
            // reads from db.
            db.close();
            
            float fTotalNumOfPedo = 0;
            
            // Step counts come from a separate store obtained through getInstance, keyed by the
            // same day key. The first row's calorie field is read as the day's step total, and an
            // empty result leaves it at 0.
            DBPassometerManager passometerManager = DBPassometerManager.getInstance( context );
            ArrayList<DBDiaryRowObject> pedoWalkingCountList = passometerManager.selectPassometerRow( DBManager.getQueryDateName( dateObject ) );
            if ( pedoWalkingCountList.size() > 0 ) {
                DBDiaryRowObject dBDiaryRowObject = pedoWalkingCountList.get( 0 );
                fTotalNumOfPedo = dBDiaryRowObject.getRegCalorie();
            }
            
            LogUtil.d( "breakfast size = " + (rowArrayBreakfast == null ? null : rowArrayBreakfast.size()) );
            LogUtil.d( "lunch size = " + (rowArrayLunch == null ? null : rowArrayLunch.size()) );
            LogUtil.d( "dinner size = " + (rowArrayDinner == null ? null : rowArrayDinner.size()) );
            LogUtil.d( "snack size = " + (rowArraySnack == null ? null : rowArraySnack.size()) );
            LogUtil.d( "water size = " + (rowArrayWater == null ? null : rowArrayWater.size()) );
            LogUtil.d( "sports size = " + (rowArraySport == null ? null : rowArraySport.size()) );
            
            /**
             * 게시물 갯수 파악하여 리스트 만들기.
             */
            DailyListObject dailyListObject3 = new DailyListObject();
            // Spacer item of type 1003 placed before the second and third body-change photos. Both
            // places add this same instance, so it can appear twice in the list.
            dailyListObject3.setTitle( "사진공간라인" );
            dailyListObject3.setType( 1003 );
            
            
            /*
             * 상단 영역 UI
             */
            DailyListObject dailyListObject = new DailyListObject();
            dailyListObject.setTitle( "상단정보" );
            // Type 1000 marks the summary item at the top of the list. Its numbers are packed into
            // one DBDiaryRowObject below.
            dailyListObject.setType( 1000 );
            
            float fTargetWeight = 0f;
            // fTargetWeight is parsed from the profile's weight string. A missing or non-numeric
            // value throws inside parseFloat and falls back to 0, and that 0 later keeps the water
            // total from being computed.
            try {
                fTargetWeight = Float.parseFloat( profile.getWeight() );
            }
            catch (Throwable e) {
                fTargetWeight = 0f;
            }
            float fStartWeight = 0f;
            try {
                // fStartWeight is parsed from the profile's goal-weight string, with the same
                // fallback to 0.
                fStartWeight = Float.parseFloat( profile.getGoal_weight() );
            }
            catch (Throwable e) {
                fStartWeight = 0f;
            }
            
            // The summary row reuses DBDiaryRowObject fields as slots for the adapter. name holds
            // the goal-weight figure with one decimal, unit the day's weight, calorie the food
            // intake sum, quantity the exercise burn sum, and date the day key.
            DBDiaryRowObject dBDiaryRowObject = new DBDiaryRowObject();
            dBDiaryRowObject.setRegName( String.format( "%.1f", fStartWeight ) );
            // A zero or negative daily weight is shown as "0.0" rather than as the raw value.
            dBDiaryRowObject.setRegUnit( String.format( "%.1f", fSumWeight > 0 ? fSumWeight : 0.0 ) );
            dBDiaryRowObject.setRegCalorie( fSumFoodCalori );
            dBDiaryRowObject.setRegQuantity( fSumSportCalori );
            dBDiaryRowObject.setRegDate( DBManager.getQueryDateName( dateObject ) );
            
            dailyListObject.setDiaryRow( dBDiaryRowObject );
            
            
            /*
             * 아침 영역 UI
             */
            DailyListObject dailyListObjectBreakFast = new DailyListObject();
            dailyListObjectBreakFast.setTitle( "아침" );
            // A meal header's type is the meal's entry kind. Its title here is a placeholder that
            // is overwritten once the entries are summed.
            dailyListObjectBreakFast.setType( 0 );
            
            /*
             * 아침 탄단지 UI
             */
            DailyListObject dailyListObjectBreakFastTanDanZi = new DailyListObject();
            dailyListObjectBreakFastTanDanZi.setTag( strBreakFastNutri );
            // Nutrient items use types 501 to 506 and carry the summary string as their tag:
            // breakfast 501, lunch 502, dinner 503, morning snack 504, afternoon snack 505, night
            // 506.
            dailyListObjectBreakFastTanDanZi.setType( 501 );
            
            /*
             * 점심 영역 UI
             */
            DailyListObject dailyListObjectLunch = new DailyListObject();
            dailyListObjectLunch.setTitle( "점심" );
            dailyListObjectLunch.setType( 1 );
            
            /*
             * 점심 탄단지 UI
             */
            DailyListObject dailyListObjectLunchTanDanZi = new DailyListObject();
            dailyListObjectLunchTanDanZi.setTag( strLunchNutri );
            dailyListObjectLunchTanDanZi.setType( 502 );
            
            /*
             * 저녁 영역 UI
             */
            DailyListObject dailyListObjectDinner = new DailyListObject();
            dailyListObjectDinner.setTitle( "저녁" );
            dailyListObjectDinner.setType( 2 );
            
            /*
             * 저녁 탄단지 UI
             */
            DailyListObject dailyListObjectDinnerTanDanZi = new DailyListObject();
            dailyListObjectDinnerTanDanZi.setTag( strDinnerNutri );
            dailyListObjectDinnerTanDanZi.setType( 503 );
            
            /*
             * 간식 영역 UI
             */
            DailyListObject dailyListObjectSnack = new DailyListObject();
            // Kind 3 is labelled as the afternoon snack; kind 8 further down is the morning snack.
            dailyListObjectSnack.setTitle( "오후간식" );
            dailyListObjectSnack.setType( 3 );
            
            /*
             * 간식 탄단지 UI
             */
            DailyListObject dailyListObjectSnackTanDanZi = new DailyListObject();
            dailyListObjectSnackTanDanZi.setTag( strSnackNutri );
            dailyListObjectSnackTanDanZi.setType( 505 );
            
            /*
             * 오전간식 영역 UI
             */
            DailyListObject dailyListObjectMorningSnack = new DailyListObject();
            dailyListObjectMorningSnack.setTitle( "오전간식" );
            dailyListObjectMorningSnack.setType( 8 );
            
            /*
             * 오전간식 탄단지 UI
             */
            DailyListObject dailyListObjectMorningSnackTanDanZi = new DailyListObject();
            dailyListObjectMorningSnackTanDanZi.setTag( strMorningSnackNutri );
            dailyListObjectMorningSnackTanDanZi.setType( 504 );
            
            /*
             * 야식 영역 UI
             */
            DailyListObject dailyListObjectNight = new DailyListObject();
            dailyListObjectNight.setTitle( "야식" );
            dailyListObjectNight.setType( 9 );
            
            /*
             * 야식 탄단지 UI
             */
            DailyListObject dailyListObjectNigthTanDanZi = new DailyListObject();
            dailyListObjectNigthTanDanZi.setTag( strNightNutri );
            dailyListObjectNigthTanDanZi.setType( 506 );
            
            /*
             * 운동 영역 UI
             */
            DailyListObject dailyListObjectSport = new DailyListObject();
            dailyListObjectSport.setTitle( "운동" );
            dailyListObjectSport.setType( 4 );
            
            /*
             * 변화사진 영역 UI
             */
            DailyListObject dailyListObjectBeforeAfter = new DailyListObject();
            dailyListObjectBeforeAfter.setTitle( "변화사진" );
            dailyListObjectBeforeAfter.setType( 6 );
            
            /*
             * 일기 영역 UI
             */
            DailyListObject dailyListObjectMemo = new DailyListObject();
            dailyListObjectMemo.setTitle( "일기&메모" );
            // The memo header uses type 307, the same number as the memo photo item and the memo
            // row kind.
            dailyListObjectMemo.setType( 307 );
            
            /*
             * 물 영역 UI
             */
            DailyListObject dailyListObjectWater = new DailyListObject();
            dailyListObjectWater.setTitle( "물섭취" );
            // The water header uses type 7, the same as the water row kind; it is always the last
            // list item.
            dailyListObjectWater.setType( 7 );
            
            LogUtil.d( "water : " + rowArrayWater );
            LogUtil.d( "목표 몸무게 : " + fTargetWeight );
            
            /*
             * 물 데이터 총합.
             */
            int mlSum = 0;
            // The water total is computed only when a water row exists and the profile weight
            // parsed above zero. Otherwise mlSum stays 0 and the row shows "0ml".
            if ( rowArrayWater.size() > 0 && fTargetWeight > 0 ) {
                String mls = rowArrayWater.get(0).getRegName();
                LogUtil.d("mls : " + mls);
                
                try {
                    // The first water row's name holds comma-separated millilitre amounts; each is
                    // trimmed and added. For example, "200, 300,250" gives 750. A non-integer
                    // piece throws and the catch logs it, so the total keeps only the pieces added
                    // before it: "200,abc,300" gives 200.
                    String[] mlSplits = mls.split(",");
                    LogUtil.d("mlSplits : " + mlSplits);
                    
                    for (String mlSplit : mlSplits) {
                        mlSum += Integer.parseInt(mlSplit.trim());
                    }
                } catch (Throwable e) {
                    LogUtil.e(e);
                }
                
                LogUtil.d("mlSum = " + mlSum);
                
                LogUtil.i("waterData.size()=" + waterData.size());
            }
            
            /*
             * 물 칼로리: 마지막 로우의 값을 사용
             */
            int calories = 0;
            // Only the last non-null kind-200 row counts, because each iteration overwrites
            // calories. The float is truncated toward zero, so 152.9 becomes 152.
            Iterator<DBDiaryRowObject> iterator6 = rowArrayDailyCalories.iterator();
            while ( iterator6.hasNext() ) {
                dBDiaryRowObject = iterator6.next();
                
                if ( dBDiaryRowObject != null ) {
                    calories = ( int )dBDiaryRowObject.getRegCalorie();
                }
            }
            
            // The water item packs three values. name is the millilitre total plus "ml", unit is
            // the pedometer step total with the step label, and calorie is the kind-200 value
            // above.
            DBDiaryRowObject dailyWaterData = new DBDiaryRowObject();
            dailyWaterData.setRegName( String.format( "%d", mlSum ) + "ml" );
            dailyWaterData.setRegUnit( String.format( "%d", ( int )fTotalNumOfPedo ) + "걸음" );
            dailyWaterData.setRegCalorie( calories );
            dailyWaterData.setRegDate( DBManager.getQueryDateName( dateObject ) );
            
            dailyListObjectWater.setDiaryRow( dailyWaterData );
            
            
            // 게시판 앨범 경로 알아내기
            ArrayList<DailyListObject> dailyListArray = new ArrayList<DailyListObject>();
            
            // 무게 카테고리
            dailyListArray.add( dailyListObject );
            
            // Body-change photo files are named after the day key in the picture directory, with
            // no suffix, "1" or "2". Whether each file exists decides which slots are filled.
            String totalPhotoPath = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject );
            File fileNote = new File( totalPhotoPath );
            
            String totalPhotoPath1 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "1";
            File fileNote1 = new File( totalPhotoPath1 );
            
            String totalPhotoPath2 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "2";
            File fileNote2 = new File( totalPhotoPath2 );
            
            LogUtil.d( "fileNote = " + fileNote );
            LogUtil.d( "fileNote1 = " + fileNote1 );
            LogUtil.d( "fileNote2 = " + fileNote2 );
            
            DailyListObject dailyListObjectPhoto1 = new DailyListObject();
            DailyListObject dailyListObjectPhoto2 = new DailyListObject();
            DailyListObject dailyListObjectPhoto3 = new DailyListObject();
            
            // nFirstPhoto picks the slot that DB body-change rows fill. It is 0 when neither
            // suffixed file exists, 1 when only the "1" file exists, and 2 whenever the "2" file
            // exists, because that check runs last.
            int nFirstPhoto = 0;
            
            // A file that exists sets the slot's tag to its path and marks the slot type 306. A
            // slot whose file is missing keeps the type it was constructed with.
            if ( fileNote.exists() ) {
                dailyListObjectPhoto1.setTag( fileNote.toString() );
                dailyListObjectPhoto1.setType( 306 );
            }
            
            if ( fileNote1.exists() ) {
                dailyListObjectPhoto2.setTag( fileNote1.toString() );
                dailyListObjectPhoto2.setType( 306 );
                
                nFirstPhoto = 1;
            }
            
            if ( fileNote2.exists() ) {
                dailyListObjectPhoto3.setTag( fileNote2.toString() );
                dailyListObjectPhoto3.setType( 306 );
                
                nFirstPhoto = 2;
            }
            
            
            /**
             * 변화사진 데이터 있으면 그 변화사진을 사용함.
             */
            Iterator<DBDiaryRowObject> iterator10 = rowArrayBeforeAfter.iterator();
            // Every kind-6 row goes into the single slot chosen above, so with several rows the
            // last one wins. The other slots keep only their file data.
            while ( iterator10.hasNext() ) {
                DBDiaryRowObject beforeAfterObject = iterator10.next();
                if ( nFirstPhoto == 0 ) {
                    dailyListObjectPhoto1.setType( 306 );
                    dailyListObjectPhoto1.setDiaryRow( beforeAfterObject );
                } // if 0 end
                else if ( nFirstPhoto == 1 ) {
                    dailyListObjectPhoto2.setType( 306 );
                    dailyListObjectPhoto2.setDiaryRow( beforeAfterObject );
                } // else if 1 end
                else if ( nFirstPhoto == 2 ) {
                    dailyListObjectPhoto3.setType( 306 );
                    dailyListObjectPhoto3.setDiaryRow( beforeAfterObject );
                } // else if 2 end
            } // while end
            
            // Slots are added in order, each only when its type is 306. Slot 1 brings the
            // body-change title item; slots 2 and 3 each bring the spacer first. If slot 1 is
            // unmarked but slot 2 is marked, the spacer appears without the title.
            if ( dailyListObjectPhoto1.getType() == 306 ) {
                dailyListArray.add( dailyListObjectBeforeAfter );
                dailyListArray.add( dailyListObjectPhoto1 );
            }
            
            if ( dailyListObjectPhoto2.getType() == 306 ) {
                dailyListArray.add( dailyListObject3 );
                dailyListArray.add( dailyListObjectPhoto2 );
            }
            
            if ( dailyListObjectPhoto3.getType() == 306 ) {
                dailyListArray.add( dailyListObject3 );
                dailyListArray.add( dailyListObjectPhoto3 );
            }
            
            
            /**
             * 사진 폴더의 아침 사진을 게시판에 추가.
             */
            String totalPhotoPath_0 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "_0";
            // Each meal section follows one pattern. A "_n" photo file and the DB photo rows of
            // the section's photo kind both mark the photo item. Then header, nutrient item and
            // photo item are added when the photo is marked, or only header and nutrient item when
            // the section has entries. Every entry row follows as its own item.
            File fileNote_0 = new File( totalPhotoPath_0 );
            
            LogUtil.d( "file1 = " + fileNote_0 );
            DailyListObject dailyListObjectTopPhoto1 = new DailyListObject();
            
            if ( fileNote_0.exists() ) {
                dailyListObjectTopPhoto1.setTag( fileNote_0.toString() );
                dailyListObjectTopPhoto1.setType( 300 );
            }
            /**
             * 식사 사진을 DB 데이터로부터 받아옴.
             */
            Iterator<DBDiaryRowObject> iteratorBreakfastPhoto = rowArrayBreakfastPhoto.iterator();
            // Each DB photo row sets the item's type and replaces its diary row, so the last
            // kind-300 row is the one kept. A tag set from the file above stays set alongside it.
            while ( iteratorBreakfastPhoto.hasNext() ) {
                dBDiaryRowObject = iteratorBreakfastPhoto.next();
                dailyListObjectTopPhoto1.setType( 300 );
                dailyListObjectTopPhoto1.setDiaryRow( dBDiaryRowObject );
            } // while end
            
            // Once the photo item is marked 300, by the file or by a DB row, the breakfast header
            // is shown even when there are no breakfast entries.
            if ( dailyListObjectTopPhoto1.getType() == 300 ) {
                dailyListArray.add( dailyListObjectBreakFast );
                
                if ( !strBreakFastNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectBreakFastTanDanZi );
                }
                
                dailyListArray.add( dailyListObjectTopPhoto1 );
            }
            else if ( rowArrayBreakfast.size() > 0 ) {
                dailyListArray.add( dailyListObjectBreakFast );
                
                if ( !strBreakFastNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectBreakFastTanDanZi );
                }
            }
            
            
            float fBreakfastCali = 0.0f;
            // Entry rows are added after the header, nutrient and photo items. Each is wrapped in
            // a new DailyListObject with only its diary row set, and its calorie field is added to
            // the meal total.
            Iterator<DBDiaryRowObject> iterator = rowArrayBreakfast.iterator();
            while ( iterator.hasNext() ) {
                dBDiaryRowObject = iterator.next();
                
                DailyListObject dailyListObjectBreakfastRow = new DailyListObject();
                dailyListObjectBreakfastRow.setDiaryRow( dBDiaryRowObject );
                
                dailyListArray.add( dailyListObjectBreakfastRow );
                
                fBreakfastCali += dBDiaryRowObject.getRegCalorie();
            }
            // The header is already in the list, so setting its title now still changes what is
            // shown. The percentage is this meal's share of the day's intake, truncated: 300 of
            // 1200 kcal gives 25. When both values are zero, 0/0 is NaN and the int cast gives 0.
            dailyListObjectBreakFast.setTitle( "아침" + " " + ( int )fBreakfastCali + " kcal" + " (" + ( int )( ( fBreakfastCali * 100 ) / fSumFoodCalori ) + "%)" );
            // The header's tag carries the breakfast time string from code 401, for the adapter to
            // show beside the title.
            dailyListObjectBreakFast.setTag( strBreakFastTime );
            
            LogUtil.d( "아침 식사 칼로리 합산 : " + fBreakfastCali );
            
            /**
             * 아침간식 사진을 사진 폴더와 DB 데이터에서 받아와서 리스트 추가.
             */
            String totalPhotoPath8 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "_8";
            // The morning snack uses file suffix "_8", photo kind 308 and entry kind 8. It is
            // placed right after breakfast, ahead of lunch.
            File fileNote8 = new File( totalPhotoPath8 );
            
            LogUtil.d( "file8 = " + fileNote8 );
            DailyListObject dailyListObjectTopPhoto8 = new DailyListObject();
            
            if ( fileNote8.exists() ) {
                dailyListObjectTopPhoto8.setTag( fileNote8.toString() );
                dailyListObjectTopPhoto8.setType( 308 );
                
            }
            /**
             * 아침간식 사진 DB 데이터에서 받아옴.
             */
            Iterator<DBDiaryRowObject> iteratorBreakfastPhoto8 = rowArrayMorningSnackPhoto.iterator();
            while ( iteratorBreakfastPhoto8.hasNext() ) {
                dBDiaryRowObject = iteratorBreakfastPhoto8.next();
                dailyListObjectTopPhoto8.setType( 308 );
                dailyListObjectTopPhoto8.setDiaryRow( dBDiaryRowObject );
            } // while end
            
            if ( dailyListObjectTopPhoto8.getType() == 308 ) {
                dailyListArray.add( dailyListObjectMorningSnack );
                
                if ( !strMorningSnackNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectMorningSnackTanDanZi );
                }
                
                dailyListArray.add( dailyListObjectTopPhoto8 );
            }
            else if ( rowArrayMorningSnack.size() > 0 ) {
                dailyListArray.add( dailyListObjectMorningSnack );
                
                if ( !strMorningSnackNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectMorningSnackTanDanZi );
                }
            }
            
            float fMorningSnackCali = 0.0f;
            Iterator<DBDiaryRowObject> iterator8 = rowArrayMorningSnack.iterator();
            while ( iterator8.hasNext() ) {
                dBDiaryRowObject = iterator8.next();
                
                DailyListObject dailyListObjectBreakfastRow = new DailyListObject();
                dailyListObjectBreakfastRow.setDiaryRow( dBDiaryRowObject );
                
                dailyListArray.add( dailyListObjectBreakfastRow );
                
                fMorningSnackCali += dBDiaryRowObject.getRegCalorie();
            }
            // Same share formula as breakfast, measured against the same daily intake total
            // fSumFoodCalori.
            dailyListObjectMorningSnack.setTitle( "오전간식" + " " + ( int )fMorningSnackCali + " kcal" + " ("
                    + ( int )( ( fMorningSnackCali * 100 ) / fSumFoodCalori ) + "%)" );
            dailyListObjectMorningSnack.setTag( strMorningSnackTime );
            
            LogUtil.d( "아침간식 식사 칼로리 합산 : " + fMorningSnackCali );
            
            
            /**
             * 사진 폴더의 점심 사진들을 게시판 리스트로.
             */
            String totalPhotoPath_1 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "_1";
            // Lunch uses file suffix "_1", photo kind 301 and entry kind 1, with its time from
            // code 402.
            File fileNote_1 = new File( totalPhotoPath_1 );
            
            LogUtil.d( "file2 = " + fileNote_1 );
            DailyListObject dailyListObjectTopPhoto2 = new DailyListObject();
            
            if ( fileNote_1.exists() ) {
                dailyListObjectTopPhoto2.setTag( fileNote_1.toString() );
                dailyListObjectTopPhoto2.setType( 301 );
                
            }
            
            /**
             * 점심사진 DB 데이터 가져옴.
             */
            Iterator<DBDiaryRowObject> iteratorLunchPhoto = rowArrayLunchPhoto.iterator();
            while ( iteratorLunchPhoto.hasNext() ) {
                dBDiaryRowObject = iteratorLunchPhoto.next();
                dailyListObjectTopPhoto2.setType( 301 );
                dailyListObjectTopPhoto2.setDiaryRow( dBDiaryRowObject );
            } // while end
            
            if ( dailyListObjectTopPhoto2.getType() == 301 ) {
                dailyListArray.add( dailyListObjectLunch );
                
                if ( !strLunchNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectLunchTanDanZi );
                }
                
                dailyListArray.add( dailyListObjectTopPhoto2 );
            }
            else if ( rowArrayLunch.size() > 0 ) {
                dailyListArray.add( dailyListObjectLunch );
                
                if ( !strLunchNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectLunchTanDanZi );
                }
            }
            
            float fLunchCalori = 0.0f; // 점심 칼로리
            Iterator<DBDiaryRowObject> iterator2 = rowArrayLunch.iterator();
            while ( iterator2.hasNext() ) {
                dBDiaryRowObject = iterator2.next();
                DailyListObject dailyListObjectLunchRow = new DailyListObject();
                dailyListObjectLunchRow.setDiaryRow( dBDiaryRowObject );
                dailyListArray.add( dailyListObjectLunchRow );
                
                fLunchCalori += dBDiaryRowObject.getRegCalorie();
            }
            dailyListObjectLunch.setTitle( "점심" + " " + ( int )fLunchCalori + " kcal" + " (" + ( int )( ( fLunchCalori * 100 ) / fSumFoodCalori ) + "%)" );
            dailyListObjectLunch.setTag( strLunchTime );
            LogUtil.d( "점심 식사 칼로리 합산 : " + fLunchCalori );
            
            /**
             * 사진 폴더에서 간식부분 사진들을 가져와서 게시판에.
             */
            String totalPhotoPath_3 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "_3";
            // The afternoon snack (entry kind 3) is listed before dinner. It uses file suffix "_3"
            // and photo kind 303, with its time from code 405.
            File fileNote_3 = new File( totalPhotoPath_3 );
            
            LogUtil.d( "file4 = " + fileNote_3 );
            DailyListObject dailyListObjectTopPhoto4 = new DailyListObject();
            
            if ( fileNote_3.exists() ) {
                dailyListObjectTopPhoto4.setTag( fileNote_3.toString() );
                dailyListObjectTopPhoto4.setType( 303 );
                
            }
            /**
             * 간식 사진 DB 데이터에서 가져와서 등록.
             */
            Iterator<DBDiaryRowObject> iteratorSnackPhoto = rowArraySnackPhoto.iterator();
            while ( iteratorSnackPhoto.hasNext() ) {
                dBDiaryRowObject = iteratorSnackPhoto.next();
                dailyListObjectTopPhoto4.setType( 303 );
                dailyListObjectTopPhoto4.setDiaryRow( dBDiaryRowObject );
            } // while end
            
            if ( dailyListObjectTopPhoto4.getType() == 303 ) {
                dailyListArray.add( dailyListObjectSnack );
                
                if ( !strSnackNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectSnackTanDanZi );
                }
                
                dailyListArray.add( dailyListObjectTopPhoto4 );
            }
            else if ( rowArraySnack.size() > 0 ) {
                dailyListArray.add( dailyListObjectSnack );
                
                if ( !strSnackNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectSnackTanDanZi );
                }
            }
            
            float fSnackCalori = 0.0f;
            Iterator<DBDiaryRowObject> iterator4 = rowArraySnack.iterator();
            while ( iterator4.hasNext() ) {
                dBDiaryRowObject = iterator4.next();
                DailyListObject dailyListObjectLunchRow = new DailyListObject();
                dailyListObjectLunchRow.setDiaryRow( dBDiaryRowObject );
                dailyListArray.add( dailyListObjectLunchRow );
                
                fSnackCalori += dBDiaryRowObject.getRegCalorie();
            }
            dailyListObjectSnack.setTitle( "오후간식" + " " + ( int )fSnackCalori + " kcal" + " (" + ( int )( ( fSnackCalori * 100 ) / fSumFoodCalori ) + "%)" );
            dailyListObjectSnack.setTag( strSnackTime );
            LogUtil.d( "간식 식사 칼로리 합산 : " + fSnackCalori );
            
            
            /**
             * 사진 폴더의 저녁 사진들을 게시물에 등록.
             */
            String totalPhotoPath_2 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "_2";
            // Dinner uses file suffix "_2", photo kind 302 and entry kind 2, with its time from
            // code 403. Its list position comes after the afternoon snack.
            File fileNote_2 = new File( totalPhotoPath_2 );
            
            LogUtil.d( "file3 = " + fileNote_2 );
            DailyListObject dailyListObjectTopPhoto3 = new DailyListObject();
            
            if ( fileNote_2.exists() ) {
                dailyListObjectTopPhoto3.setTag( fileNote_2.toString() );
                dailyListObjectTopPhoto3.setType( 302 );
            }
            
            /**
             * 저녁 사진 DB데이터에서 가져와서 등록.
             */
            Iterator<DBDiaryRowObject> iteratorDinnerPhoto = rowArrayDinnerPhoto.iterator();
            while ( iteratorDinnerPhoto.hasNext() ) {
                dBDiaryRowObject = iteratorDinnerPhoto.next();
                dailyListObjectTopPhoto3.setType( 302 );
                dailyListObjectTopPhoto3.setDiaryRow( dBDiaryRowObject );
            } // while end
            
            if ( dailyListObjectTopPhoto3.getType() == 302 ) {
                dailyListArray.add( dailyListObjectDinner );
                
                if ( !strDinnerNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectDinnerTanDanZi );
                }
                
                dailyListArray.add( dailyListObjectTopPhoto3 );
            }
            else if ( rowArrayDinner.size() > 0 ) {
                dailyListArray.add( dailyListObjectDinner );
                
                if ( !strDinnerNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectDinnerTanDanZi );
                }
            }
            
            float fDinnerCalori = 0.0f;
            Iterator<DBDiaryRowObject> iterator3 = rowArrayDinner.iterator();
            while ( iterator3.hasNext() ) {
                dBDiaryRowObject = iterator3.next();
                DailyListObject dailyListObjectLunchRow = new DailyListObject();
                dailyListObjectLunchRow.setDiaryRow( dBDiaryRowObject );
                dailyListArray.add( dailyListObjectLunchRow );
                
                fDinnerCalori += dBDiaryRowObject.getRegCalorie();
            }
            dailyListObjectDinner.setTitle( "저녁" + " " + ( int )fDinnerCalori + " kcal" + " (" + ( int )( ( fDinnerCalori * 100 ) / fSumFoodCalori ) + "%)" );
            dailyListObjectDinner.setTag( strDinnerTime );
            LogUtil.d( "저녁 식사 칼로리 합산 : " + fDinnerCalori );
            
            /**
             * 사진 폴더의 야식 사진들 게시물에 표시.
             */
            String totalPhotoPath_9 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "_9";
            // The night meal uses file suffix "_9", photo kind 309 and entry kind 9, with its time
            // from code 406.
            File fileNote_9 = new File( totalPhotoPath_9 );
            
            LogUtil.d( "file9 = " + fileNote_9 );
            DailyListObject dailyListObjectTopPhoto9 = new DailyListObject();
            
            if ( fileNote_9.exists() ) {
                dailyListObjectTopPhoto9.setTag( fileNote_9.toString() );
                dailyListObjectTopPhoto9.setType( 309 );
                
            }
            
            /**
             * 야식사진을 DB 데이터에서 가져오고.
             */
            Iterator<DBDiaryRowObject> iteratorNightPhoto = rowArrayNightPhoto.iterator();
            while ( iteratorNightPhoto.hasNext() ) {
                dBDiaryRowObject = iteratorNightPhoto.next();
                dailyListObjectTopPhoto9.setType( 309 );
                dailyListObjectTopPhoto9.setDiaryRow( dBDiaryRowObject );
            } // while end
            
            if ( dailyListObjectTopPhoto9.getType() == 309 ) {
                dailyListArray.add( dailyListObjectNight );
                
                if ( !strNightNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectNigthTanDanZi );
                }
                
                dailyListArray.add( dailyListObjectTopPhoto9 );
            }
            else if ( rowArrayNight.size() > 0 ) {
                dailyListArray.add( dailyListObjectNight );
                
                if ( !strNightNutri.equals( "" ) ) {
                    dailyListArray.add( dailyListObjectNigthTanDanZi );
                }
            }
            
            float fNightCalori = 0.0f;
            Iterator<DBDiaryRowObject> iterator9 = rowArrayNight.iterator();
            while ( iterator9.hasNext() ) {
                dBDiaryRowObject = iterator9.next();
                DailyListObject dailyListObjectLunchRow = new DailyListObject();
                dailyListObjectLunchRow.setDiaryRow( dBDiaryRowObject );
                
                dailyListArray.add( dailyListObjectLunchRow );
                
                fNightCalori += dBDiaryRowObject.getRegCalorie();
            }
            dailyListObjectNight.setTitle( "야식" + " " + ( int )fNightCalori + " kcal" + " (" + ( int )( ( fNightCalori * 100 ) / fSumFoodCalori ) + "%)" );
            dailyListObjectNight.setTag( strNightTime );
            
            LogUtil.d( "간식 식사 칼로리 합산 : " + fNightCalori );
            
            /**
             * 사진 폴더의 운동 사진들 리스트에 표시.
             */
            String totalPhotoPath_4 = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "_4";
            // Exercise uses file suffix "_4" and photo kind 304. Unlike the meals it has no
            // nutrient item, and its entries are kind 4.
            File fileNote_4 = new File( totalPhotoPath_4 );
            
            LogUtil.d( "file5 = " + fileNote_4 );
            DailyListObject dailyListObjectTopPhoto5 = new DailyListObject();
            
            if ( fileNote_4.exists() ) {
                dailyListObjectTopPhoto5.setTag( fileNote_4.toString() );
                dailyListObjectTopPhoto5.setType( 304 );
                
            }
            
            /**
             * 운동사진 DB 데이터에서 정보 취득하여 등록.
             */
            Iterator<DBDiaryRowObject> iteratorSportPhoto = rowArrayExercisePhoto.iterator();
            while ( iteratorSportPhoto.hasNext() ) {
                dBDiaryRowObject = iteratorSportPhoto.next();
                dailyListObjectTopPhoto5.setType( 304 );
                dailyListObjectTopPhoto5.setDiaryRow( dBDiaryRowObject );
            } // while end
            
            if ( dailyListObjectTopPhoto5.getType() == 304 ) {
                dailyListArray.add( dailyListObjectSport );
                dailyListArray.add( dailyListObjectTopPhoto5 );
            }
            else if ( rowArraySport.size() > 0 ) {
                dailyListArray.add( dailyListObjectSport );
            }
            
            // Exercise entries are summed here, apart from fSumSportCalori used in the summary
            // row. The title shows no percentage, and the tag is set to an empty string because
            // exercise has no time lookup.
            float fSportCalori = 0.0f;
            Iterator<DBDiaryRowObject> iterator5 = rowArraySport.iterator();
            while ( iterator5.hasNext() ) {
                dBDiaryRowObject = iterator5.next();
                DailyListObject dailyListObjectSportRow = new DailyListObject();
                dailyListObjectSportRow.setDiaryRow( dBDiaryRowObject );
                dailyListArray.add( dailyListObjectSportRow );
                
                fSportCalori += dBDiaryRowObject.getRegCalorie();
            }
            dailyListObjectSport.setTitle( "운동" + " " + ( int )fSportCalori + " kcal "  );
            dailyListObjectSport.setTag( "" );
            LogUtil.d( "스포츠 칼로리 합산 : " + fSportCalori );
            
            
            /**
             * 일기의 이미지들
             */
            String totalPhotoPath_m = App.getDirPicturePath() + "/" + DBManager.getQueryDateName( dateObject ) + "_dm";
            // Memo images use the "_dm" suffix. Kind-307 rows only mark and fill this one memo
            // item and are not added as separate entries, so with several rows only the last is
            // kept.
            File fileNote_m = new File( totalPhotoPath_m );
            
            LogUtil.d( "fileMemo = " + fileNote_m );
            DailyListObject dailyListObjectTopPhotoMemo = new DailyListObject();
            
            if ( fileNote_m.exists() ) {
                dailyListObjectTopPhotoMemo.setTag( fileNote_m.toString() );
                dailyListObjectTopPhotoMemo.setType( 307 );
                
            }
            Iterator<DBDiaryRowObject> iteratorMemoPhoto = rowArrayMemo.iterator();
            while ( iteratorMemoPhoto.hasNext() ) {
                dBDiaryRowObject = iteratorMemoPhoto.next();
                dailyListObjectTopPhotoMemo.setType( 307 );
                dailyListObjectTopPhotoMemo.setDiaryRow( dBDiaryRowObject );
            } // while end
            
            // The memo section appears only when the "_dm" file exists or at least one kind-307
            // row was found.
            if ( dailyListObjectTopPhotoMemo.getType() == 307 ) {
                dailyListArray.add( dailyListObjectMemo );
                dailyListArray.add( dailyListObjectTopPhotoMemo );
            }
            
            /**
             * 물 섭취량
             */
            dailyListArray.add( dailyListObjectWater );
            
            // The water item has just been added unconditionally, so the list always ends with it.
            // The old adapter and list are cleared and dropped here. listArray still refers to the
            // previous list at this point, so clearing it leaves dailyListArray untouched.
            if ( listAdapter != null ) {
                listAdapter.clear();
                listAdapter = null;
            }
            
            if ( listArray != null ) {
                listArray.clear();
                listArray = null;
            }
            
            listArray = dailyListArray;
            
            // A new adapter is built from the new list and this day's dateObject. setAdapter
            // replaces what the ListView shows, and notifyDataSetChanged follows.
            listAdapter = new DailyViewListAdapter( DiaryDetailView.this.context, listArray, dateObject );
            
            listView.setAdapter( listAdapter );
            listAdapter.notifyDataSetChanged();
        }
        catch (Throwable e) {
            LogUtil.e( e );
        }
        finally {
            // Runs whether the load completed or threw, so the spinner is hidden in both cases.
            pb.setVisibility( View.GONE );
        }
        // Requests a redraw of this layout once loading has finished or failed.
        this.invalidate();
    }

    
    /**
     * Dispatches by comparing the clicked view with the stored buttons. The date text is excluded
     * first, and any other view is ignored. Exceptions from the page calls are logged and not
     * passed back to the caller.
     */
    @Override
    public void onClick( View v ) {
        try {
            if( !v.equals( dayTextView ) ) {
                if( v.equals( prevDayImageButton ) ) {
                    onClickPrevDayImageButton();
                }
                else if( v.equals( nextDayImageButton ) ) {
                    onClickNextDayImageButton();
                }
            }
        }
        catch (Throwable e) {
            LogUtil.e( e );
        }
    }
    
    /**
     * Paging is delegated to the host activity. context is the one stored at construction and must
     * be a DiaryDetailActivity; otherwise the cast throws a ClassCastException, which is caught
     * here and LogUtil.e() is called with no argument.
     */
    private void onClickPrevDayImageButton() {
        try {
            ((DiaryDetailActivity)context).prePageView();
        }
        catch (Exception e) {
            LogUtil.e();
        }
    }
    
    /**
     * Mirrors the previous-day handler, calling nextPageView on the same host activity with the
     * same cast and catch.
     */
    private void onClickNextDayImageButton() {
        try {
            ((DiaryDetailActivity)context).nextPageView();
        }
        catch (Exception e) {
            LogUtil.e();
        }
    }
    
    /**
     * Rebuilds the list for the stored day by running initViewData again with the same Calendar.
     * Before the first load cal is null and nothing happens.
     */
    public void reflashView() {
        if ( cal != null ) {
            initViewData( cal );
        }
    }
}
