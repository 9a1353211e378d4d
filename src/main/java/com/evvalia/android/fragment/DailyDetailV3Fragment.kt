/*
 * Shows the diary one day at a time in a body ViewPager of VIEW_PAGER_COUNT day pages centred on
 * baseCalendar, with a week-strip ViewPager above it that is kept in step through the selected*
 * fields and the two need-onPageSelected flags. Each body page holds a RecyclerView whose
 * DailyDetailV3RecyclerAdapter draws the rows listed in recyclerItems. Each view holder reads that
 * page's DailyDetailV3Data from mapDailyDetailV3Data, builds it from the database when the entry
 * is missing and lazily loads the sub-data it needs. Screens started through the activity-result
 * launchers call refreshBodyRecyclerView on return; it drops cache entries and notifies adapters,
 * so the next bind re-reads the database. onCreateView must run first, because it sets inflater,
 * baseCalendar, today's date and recyclerItems before updateDataByDate builds both pagers.
 */
package com.evvalia.android.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.MainActivity
import com.evvalia.android.ui.ColorCircleDrawable
import com.evvalia.android.utils.LogUtil
import java.util.Calendar
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.evvalia.android.AccountActivity
import com.evvalia.android.BackupActivity
import com.evvalia.android.DailyWriteActivity
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject
import com.evvalia.android.ui.BottomSheetDatePickerSpinner
import com.evvalia.android.ui.BottomSheetTimePickerSpinner
import com.evvalia.android.utils.DateUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import java.io.Serializable
import java.util.ArrayList
import android.net.NetworkInfo
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.evvalia.android.App
import com.evvalia.android.net.APIInterface
import com.evvalia.android.net.RetrofitCreator
import com.evvalia.android.objects.FoodCalorieStatiscticsObject
import com.evvalia.android.objects.FoodCalorieStatisticsUnitDataQueryResponse
import com.evvalia.android.ui.LoadingDialog
import com.evvalia.android.utils.AndroidUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.widget.RelativeLayout
import com.evvalia.android.DailyNoteWriteActivity
import com.evvalia.android.utils.ImageUtils
import java.io.File
import java.util.Locale
import com.google.android.material.progressindicator.CircularProgressIndicator
import android.text.Html
import com.evvalia.android.BMICalculatorCaloriePrescriptionActivity
import com.evvalia.android.DiaryDetailActivity
import com.evvalia.android.DailyWeightSettingInputPopupActivity
import com.free.app.diet.`object`.ProfileObject
import android.widget.ProgressBar
import com.afollestad.materialdialogs.MaterialDialog
import com.evvalia.android.objects.ProfileCalorieObject
import com.evvalia.android.ui.ProgressBarAnimation
import com.evvalia.android.utils.toIntStringComma
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlin.math.abs
import android.content.Context
import com.evvalia.android.utils.DialogUtils
import com.evvalia.android.CommunityWriteActivity
import com.evvalia.android.utils.toStringComma
import java.io.FileInputStream
import java.io.FileOutputStream
import com.evvalia.android.WaterActivity
import android.content.SharedPreferences
import com.evvalia.android.StatisGraphActivity
import com.evvalia.android.service.PassometerService
import com.evvalia.android.activity.DiaryCalendarV3Activity
import com.evvalia.android.db.DBMensReadyRowObject
import com.evvalia.android.db.DBMensRowObject
import com.evvalia.android.db.DBMainRowObject
import com.evvalia.android.db.DBMensManager
import java.text.SimpleDateFormat
import android.graphics.Paint
import com.evvalia.android.ChecklistSettingActivity
import com.evvalia.android.activity.SetupActivity
import com.evvalia.android.db.DBCheckListDataObject
import com.evvalia.android.db.DBCheckListManager
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evvalia.android.BeforeAfterCompareActivity
import com.evvalia.android.DailyDiaryMemoWriteActivity
import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Row view-type codes. onCreateViewHolder and onBindViewHolder switch on the same values written
 * as literals, so changing a constant means changing those branches too. TYPE_0 is what
 * getItemViewType returns when recyclerItems is null.
 */
const val TYPE_0 = 100000
/**
 * Appended last by onCreateView; its holder only takes up space at the end of the list.
 */
const val TYPE_BOTTOM_SPACE = 99
const val TYPE_SUMMARY = 0
const val TYPE_NUTRIENT_RATIO = 1
const val TYPE_DIET_MENU = 2
/**
 * Left out of recyclerItems when App.ADMOB_YN_DIARY is false.
 */
const val TYPE_AD = 3
const val TYPE_EXERCISE_PASSOMETER = 4
/**
 * Uses the same layout and holder class as TYPE_EXERCISE_PASSOMETER; the type passed to bind
 * chooses between the two halves' contents.
 */
const val TYPE_WATER_DUNG = 5
/**
 * Left out of recyclerItems unless App.APP_MENS_ONOFF_TYPE is 1.
 */
const val TYPE_MENS = 6
const val TYPE_CHECK_LIST = 7
const val TYPE_NOON_BODY = 8
const val TYPE_NOTE = 9
/**
 * Bound by CircleGraphViewHolder like TYPE_SUMMARY but inflated from a different layout;
 * onCreateView does not put it in the list.
 */
const val TYPE_1 = -1
/**
 * Per-gram energy factors 4, 4 and 9; the nutrient-ratio row applies the same factors as literals
 * when the intake-calorie criterion is selected.
 */
const val CALORIE_CARBOHYDRATE = 4.0f
const val CALORIE_PROTEIN = 4.0f
const val CALORIE_FAT = 9.0f

/**
 * 기록 - 일기
 */
// The inner adapter's view holder below fills the water and dung rows.
// The members below are declared elsewhere in this class:
//   val TAG: String
//   val launcherRefreshBodyRecyclerOnlyCurrentReloadDB: ActivityResultLauncher<Intent>
//   private fun onClickDungSettingView(isPlus: Boolean, currentDateObject: DateObject, position: Int)
//상세 화면
class DailyDetailV3Fragment : Fragment() {
    /**
     * Most log calls in the fragment use this tag; the two page-change listeners and the week
     * adapter declare their own TAG, which shadows it inside them.
     */
    private val TAG = DailyDetailV3Fragment::class.java.simpleName
    /**
     * This is keyed by pager page index. Entries stay until removed, so a page revisited reuses
     * its loaded data.
     * Keyed by pager item, so each page keeps its own loaded data.
     * Per-page data cache keyed by pager position. Every adapter created for the same pagerItem
     * shares one entry, so a page's data is built at most once until its entry is removed.
     * Cache of per-page data keyed by pager page index. Entries are created lazily in bind() and
     * reused on later binds, so a page's data is loaded once until an entry is removed.
     * Per-page cache of DailyDetailV3Data keyed by pagerItem. bind fills it when a page's entry is
     * missing, so later binds of the same page reuse one instance.
     * Cache of per-page data keyed by pager index, filled lazily from bind.
     */
    private val mapDailyDetailV3Data: HashMap<Int, DailyDetailV3Data> =
        HashMap<Int, DailyDetailV3Data>()
    /**
     * The view onCreateView inflates; updateAllUI finds both pagers inside it and skips building
     * them while it is null.
     */
    private var baseView : View? = null

    //static day, week, year
    private var staticYear: Int = 0
    /**
     * staticYear, staticDay, staticWeek and staticMonth (declared further down) are assigned only
     * in onCreateView, from the clock at that moment; the week strip draws that day with a grey
     * circle.
     */
    private var staticDay: Int = 0
    private var staticWeek: Int = 0

    //ViewPager
    private var viewPager: ViewPager? = null
    /**
     * Replaced by a new adapter on every updateAllUI, so every body page is instantiated again
     * around the new base date.
     */
    private var viewPagerAdapter: DailyDetailV3BodyViewPagerAdapter? = null

    //Week ViewPager
    private var weekViewPager: ViewPager? = null
    /**
     * Replaced on every updateAllUI like viewPagerAdapter.
     */
    private var weekViewPagerAdapter: DailyDetailV3WeekViewPagerAdapter? = null

    //selected day, week, month, year
    private var selectedYear: Int = 0
    /**
     * selectedYear, selectedMonth, selectedDay and selectedWeek hold the day the user is on.
     * updateDataByDate and both onPageSelected listeners write them; the week adapter and
     * setWeekNumberStyle read them to draw the black selection circle.
     */
    private var selectedMonth: Int = 0
    private var selectedDay: Int = 0
    private var selectedWeek: Int = 0

    ////////////////////////////////////
    // OnDailyDetailHeaderV3Listener ///
    ////////////////////////////////////
    //어떤 화면에서 이 Fragment를 호출했는느냐에 따라 사용자가 변경할 기준 달력이 만들어짐
    private var baseCalendar: Calendar? = null

    //현재 바디 ViewPager에서 사용자가 선택한 날짜의 인덱스
    private var selectedViewPagerIndex: Int = 0

    //어떤 화면에서 이 Fragment를 호출했는느냐에 따라 바디 ViewPager의 index가 달라짐 (선택한 날짜의 인덱스)
    private var baseDayCurrentItem: Int = 0

    //선택한 날짜를 포함한 현재 주의 position
    private var baseWeekCurrentItem: Int = 0

    //현재 Week ViewPager에서 사용자가 선택한 날짜가 속해 있는 Week의 인덱스
    private var selectedWeekViewPagerIndex: Int = 0

    //onPageSelected 사용 여부
    private var viewPagerNeedOnPageSelected: Boolean = false
    /**
     * The two flags form a handshake. Before one pager moves the other, it sets the other pager's
     * flag to false; the other listener then sees false, does only its bookkeeping and sets the
     * flag back to true. A swipe the user makes therefore reaches a listener while its flag is
     * true and is handled in full.
     */
    private var weekViewPagerNeedOnPageSelected: Boolean = false

    //주간 날짜 숫자의 색, 굵기, 배경을 선택/기준 날짜에 맞게 지정
    private fun setWeekNumberStyle(
        i: Int,
        child: View,
        tagYear: Int,
        tagWeekOfYear: Int,
    ) {
        // The day cells are looked up by name at runtime, so i must be 0 to 6 to match the
        // day_week_number_0 to day_week_number_6 ids in the week layout.
        val textView = child.findViewById<TextView>(
            resources.getIdentifier(
                "day_week_number_$i",
                "id",
                requireContext().packageName,
            )
        )
        // The cell's text is the day of month written by the week adapter; toInt throws if the
        // cell holds anything else.
        val day = textView.text.toString().toInt()

        // Matches by year, week of year and day of month. The seven days on one week page have
        // distinct day numbers, so the day number alone picks the cell within the page the tag
        // describes.
        if (tagYear == selectedYear && tagWeekOfYear == selectedWeek && day == selectedDay) {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            textView.setTypeface(textView.typeface, Typeface.BOLD)
            textView.background = ColorCircleDrawable(Color.parseColor("#000000"))
        } else {
            // Column 0 is Sunday and column 6 is Saturday, following the start-of-week arithmetic
            // in the week adapter; both get the lighter grey text.
            if (i == 0 || i == 6) {
                textView.setTextColor(Color.parseColor("#888888"))
            } else {
                textView.setTextColor(Color.parseColor("#333333"))
            }
            // Cells are reused as the selection moves, so the bold style from an earlier selection
            // must be reset here.
            textView.setTypeface(null, Typeface.NORMAL)

            // Today's grey circle is drawn only when today is not the selected day, so the black
            // selection style wins.
            if (staticYear == tagYear && staticWeek == tagWeekOfYear && staticDay == day) {
                textView.setTextColor(Color.parseColor("#FFFFFF"))
                textView.background = ColorCircleDrawable(Color.parseColor("#c3c5c6"))
            } else {
                // Clears a circle the cell may still carry from an earlier style pass.
                textView.background = null
            }
        }
    }

    //툴바 타이틀을 "년 월" 형식으로 갱신
    private fun toolbarTitleRefresh(year: Int, month: Int) {
        // month is a zero-based Calendar month, so month 0 is titled as month 1. Nothing is
        // written before onCreateView has set baseCalendar.
        if (baseCalendar != null) {
            MainActivity.instance?.setToolbarTitle("${year}년 ${(month + 1)}월 ▼")
        }
    }

    /**
     * Rebuilds both pagers from scratch around baseCalendar; updateDataByDate calls it after
     * moving baseCalendar to the chosen day.
     */
    private fun updateAllUI() {
        if (BuildConfig.LOGING) LogUtil.d(TAG, "updateAllUI::START!!!")

        // The !! requires onCreateView to have set baseCalendar before any call.
        val year = baseCalendar!!.get(Calendar.YEAR)
        val month = baseCalendar!!.get(Calendar.MONTH)
        toolbarTitleRefresh(year, month)

        // Registered again on every rebuild; setting a click listener replaces the previous one,
        // so only one date picker opens per tap.
        MainActivity.instance?.toolbar?.setOnClickListener {
            if (BuildConfig.LOGING) LogUtil.d(TAG, "OnPageChangeListener::MainActivity toolbar")
            showDatePickerSpinner()
        }

        if (baseView != null) {
            //viewPager
            if (viewPager != null) {
                // Removes the listener from the previous rebuild before the adapter is swapped, so
                // the jump to baseDayCurrentItem cannot run the old listener and listeners cannot
                // pile up.
                viewPager!!.clearOnPageChangeListeners()
            }

            viewPager = baseView!!.findViewById(R.id.view_pager_body)
            // With a new adapter every page is instantiated again, and instantiateItem rebuilds
            // DailyDetailV3Data for each page it creates.
            viewPagerAdapter = DailyDetailV3BodyViewPagerAdapter()
            viewPager?.adapter = viewPagerAdapter
            // The centre page shows baseCalendar's day, and page p shows that day plus (p -
            // baseDayCurrentItem) days. The new listener is added only after this jump, so the
            // jump itself does not reach it.
            viewPager?.currentItem = baseDayCurrentItem

            //updateAllUI 시 맨 처음은 현재 날짜이므로 selectedViewPagerIndex를 baseDayCurrentItem으로 해주어야함
            selectedViewPagerIndex = baseDayCurrentItem

            //viewPager 설정
            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                val TAG = "viewPager"

                override fun onPageSelected(position: Int) {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG, "OnPageChangeListener::onPageSelected::position = $position" +
                                " /selectedViewPagerIndex = $selectedViewPagerIndex" +
                                " /baseDayCurrentItem = $baseDayCurrentItem"
                    )
                    // Recorded even when the rest of the handler is skipped, so the index follows
                    // the pager in every case.
                    selectedViewPagerIndex = position

                    //viewPagerNeedOnPageSelected가 false이면 Week ViewPager가 바디 ViewPager를 이동시킨 경우
                    if (!viewPagerNeedOnPageSelected) {
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "OnPageChangeListener::Week ViewPager의 PageChange로 인한 페이지 이동. onPageSelected를 처리할 필요가 없음:Week ViewPager의 UI만 변경"
                        )
                        // Re-arms the flag so the user's next swipe of the body pager is handled
                        // in full.
                        viewPagerNeedOnPageSelected = true
                        if (weekViewPager != null) {
                            // The week pager has already moved and set the selected fields, so
                            // each attached week page only needs its seven day cells restyled.
                            for (j in 0 until weekViewPager!!.childCount) {
                                val child = weekViewPager!!.getChildAt(j)
                                val params = child.layoutParams as ViewPager.LayoutParams
                                val layoutParamsPosition =
                                    params.javaClass.getDeclaredField("position")
                                layoutParamsPosition.isAccessible = true
                                // The tag is "year,weekOfYear,position", written by the week
                                // adapter; pages created while the week pager sat at item 0 have
                                // no tag and are skipped.
                                val stringTags = child.tag
                                if (stringTags != null) {
                                    val tags = stringTags.toString().split(",")
                                    val tagYear = tags[0].toInt()
                                    val tagWeekOfYear = tags[1].toInt()

                                    for (i in 0 until 7) {
                                        setWeekNumberStyle(
                                            i,
                                            child,
                                            tagYear,
                                            tagWeekOfYear,
                                        )
                                    }
                                }
                            }
                        }
                        // Returns before the date arithmetic and the title refresh, because the
                        // week listener did both before moving this pager.
                        return
                    }

                    //baseCalendar 에 해당 월을 Set 하고 add를 이용해서 날짜를 변경해줌.
                    val calendar = Calendar.getInstance()
                    // Only year, month and day are copied from baseCalendar into a fresh Calendar,
                    // so baseCalendar itself is not changed by paging.
                    baseCalendar?.let { calendar.set(Calendar.YEAR, it.get(Calendar.YEAR)) }
                    baseCalendar?.let { calendar.set(Calendar.MONTH, it.get(Calendar.MONTH)) }
                    baseCalendar?.let {
                        calendar.set(
                            Calendar.DAY_OF_MONTH,
                            it.get(Calendar.DAY_OF_MONTH)
                        )
                    }
                    // DAY_OF_YEAR arithmetic rolls over month and year ends. For example, with
                    // base page 500, page 503 is three days after baseCalendar's day, even when
                    // that crosses into the next month.
                    calendar.add(Calendar.DAY_OF_YEAR, position - baseDayCurrentItem)

                    //사용자가 선택한 날짜로 selectedDay, selectedMonth, selectedYear를 변경해줌.
                    selectedYear = calendar.get(Calendar.YEAR)
                    selectedMonth = calendar.get(Calendar.MONTH)
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH)
                    // WEEK_OF_YEAR follows the default locale's week rules, the same rules the
                    // week adapter's page tags use.
                    selectedWeek = calendar.get(Calendar.WEEK_OF_YEAR)
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG, "OnPageChangeListener::" +
                                "selectedYear = $selectedYear" +
                                " /selectedMonth = $selectedMonth" +
                                " /selectedDay = $selectedDay" +
                                " /selectedWeek=$selectedWeek"
                    )

                    // Finds the attached week page whose tag has the new week number and moves the
                    // week pager by one page towards it when it is not the current one.
                    if (weekViewPager != null) {
                        //Week ViewPager를 이동 시켜줄 때 onPageSelected를 사용하지 않도록 weekViewPagerNeedOnPageSelected를 false로 변경
                        for (j in 0 until weekViewPager!!.childCount) {
                            val child = weekViewPager!!.getChildAt(j)
                            val params = child.layoutParams as ViewPager.LayoutParams
                            val layoutParamsPosition =
                                params.javaClass.getDeclaredField("position")
                            layoutParamsPosition.isAccessible = true
                            val stringTags = child.tag
                            if (stringTags != null) {
                                val tags = stringTags.toString().split(",")
                                val tagYear = tags[0].toInt()
                                val tagWeekOfYear = tags[1].toInt()
                                val tagPosition = tags[2].toInt()
                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "OnPageChangeListener::tagWeekOfYear = $tagWeekOfYear, tagPosition = $tagPosition"
                                )

                                // Pages are matched on week number alone; the first match ends the
                                // search.
                                if (selectedWeek == tagWeekOfYear) {
                                    // arrowScroll moves one page, enough for a body swipe of one
                                    // day. For example, swiping from a Sunday back to Saturday
                                    // lands in the previous week, whose page sits one position to
                                    // the left.
                                    if (weekViewPager!!.currentItem > tagPosition) {
                                        if (BuildConfig.LOGING) LogUtil.d(
                                            TAG,
                                            "OnPageChangeListener::Week ViewPager를 좌로 이동 시킨다"
                                        )
                                        // Set before scrolling, so the week listener treats the
                                        // move as caused by the body pager and only records its
                                        // position.
                                        weekViewPagerNeedOnPageSelected = false
                                        weekViewPager!!.arrowScroll(View.FOCUS_LEFT)
                                    } else if (weekViewPager!!.currentItem < tagPosition) {
                                        if (BuildConfig.LOGING) LogUtil.d(
                                            TAG,
                                            "OnPageChangeListener::Week ViewPager를 우로 이동 시킨다"
                                        )
                                        weekViewPagerNeedOnPageSelected = false
                                        weekViewPager!!.arrowScroll(View.FOCUS_RIGHT)
                                    } else {
                                        if (BuildConfig.LOGING) LogUtil.d(
                                            TAG,
                                            "OnPageChangeListener::표시되는 날짜의 UI만 수정"
                                        )
                                    }

                                    // Restyles the matched page after any scroll, so the newly
                                    // selected day gets the black circle.
                                    for (i2 in 0 until 7) {
                                        setWeekNumberStyle(
                                            i2,
                                            child,
                                            tagYear,
                                            tagWeekOfYear,
                                        )
                                    }
                                    break
                                }
                            }
                        }
                    }
                    // Runs on every user swipe, so crossing into another month updates the toolbar
                    // title.
                    toolbarTitleRefresh(selectedYear, selectedMonth)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

        if (baseView != null) {
            //weekViewPager
            if (weekViewPager != null) {
                // Removes the previous week listener before the adapter is swapped, for the same
                // reason as the body pager.
                weekViewPager!!.clearOnPageChangeListeners()
            }

            weekViewPager = baseView!!.findViewById(R.id.view_pager_week)
            weekViewPagerAdapter = DailyDetailV3WeekViewPagerAdapter()
            weekViewPager?.adapter = weekViewPagerAdapter
            // The week pager starts on the centre page as well; its page p is baseCalendar's week
            // moved by (p - baseWeekCurrentItem) weeks.
            weekViewPager?.currentItem = baseWeekCurrentItem

            //baseWeekCurrentItem 의 값을 selectedWeekViewPagerIndex에 할당.
            selectedWeekViewPagerIndex = baseWeekCurrentItem

            //weekViewPager 설정
            weekViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                val TAG = "weekViewPager"

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "OnPageChangeListener::position = $position, selectedWeekViewPagerIndex = $selectedWeekViewPagerIndex, weekViewPagerNeedOnPageSelected = $weekViewPagerNeedOnPageSelected"
                    )

                    //weekViewPagerNeedOnPageSelected => false: 바디 ViewPager의 페이지 이동으로 Week ViewPager가 이동한 경우
                    //weekViewPagerNeedOnPageSelected => true: 사용자가 Week ViewPager를 넘긴 경우
                    if (!weekViewPagerNeedOnPageSelected) {
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "OnPageChangeListener::Body ViewPager의 PageChange로 인한 페이지 이동. onPageSelected를 처리할 필요가 없음"
                        )
                        // Records the position the body pager scrolled to and re-arms the flag;
                        // the selected day and the body page are already correct.
                        selectedWeekViewPagerIndex = position
                        weekViewPagerNeedOnPageSelected = true
                        return
                    }

                    // Nothing to do when the user settled back on the same week page.
                    if (selectedWeekViewPagerIndex == position) {
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "OnPageChangeListener::변동 없음 or 특정 날짜 클릭 이동 -> 특별히 하는 것 없음"
                        )
                        weekViewPagerNeedOnPageSelected = true
                        return
                    } else {
                        val weekViewPagerMovePosition: Int
                        // The body page the user was on before swiping the week strip; the body
                        // pager is moved relative to it.
                        val pager = viewPager!!.currentItem

                        val today = Calendar.getInstance()
                        // Starts from that page's cached date. If the cache has no entry for the
                        // page, the current real date is used instead.
                        if (mapDailyDetailV3Data[pager] != null) {
                            val dailyDetailV3Data: DailyDetailV3Data? = mapDailyDetailV3Data[pager]
                            val dateObject = dailyDetailV3Data!!.currentDateObject
                            today.set(Calendar.YEAR, dateObject.year)
                            today.set(Calendar.MONTH, dateObject.month)
                            today.set(Calendar.DAY_OF_MONTH, dateObject.day)
                        }
                        // Calendar numbers days from Sunday = 1 to Saturday = 7, which is what
                        // makes the two offsets below land on week edges.
                        val dayOfWeek = today[Calendar.DAY_OF_WEEK]
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "OnPageChangeListener::오늘의 요일 = $dayOfWeek"
                        )

                        if (selectedWeekViewPagerIndex > position) {
                            if (BuildConfig.LOGING) LogUtil.d(
                                TAG,
                                "OnPageChangeListener::이전 주(왼쪽 페이지)로 이동 -> 토요일 선택"
                            )
                            // Moving back by dayOfWeek days lands on the previous Saturday: from a
                            // Wednesday (4), four days back is the Saturday before.
                            weekViewPagerMovePosition = dayOfWeek * -1
                        } else {
                            if (BuildConfig.LOGING) LogUtil.d(
                                TAG,
                                "OnPageChangeListener::이후 주(오른쪽 페이지)로 이동 -> 일요일 선택"
                            )
                            // Moving forward by 8 - dayOfWeek days lands on the next Sunday: from
                            // a Wednesday (4), four days forward is the following Sunday.
                            weekViewPagerMovePosition = 8 - dayOfWeek
                        }
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "OnPageChangeListener::현재 Body ViewPager의 인덱스 = "
                                    + (pager) + ", 이동해야 할 날짜::" + weekViewPagerMovePosition
                        )
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "OnPageChangeListener::최종적으로 Body ViewPager가 이동해야할 인덱스 = "
                                    + (pager + weekViewPagerMovePosition)
                        )
                        // Records the new week index, and disarms the body listener so the body
                        // move below does not move the week pager back.
                        selectedWeekViewPagerIndex = position
                        viewPagerNeedOnPageSelected = false

                        // The selected fields are set before the body pager moves, because the
                        // body listener's short branch restyles the week cells from them.
                        today.add(Calendar.DAY_OF_YEAR, weekViewPagerMovePosition)
                        selectedYear = today[Calendar.YEAR]
                        selectedMonth = today[Calendar.MONTH]
                        selectedDay = today[Calendar.DAY_OF_MONTH]
                        selectedWeek = today[Calendar.WEEK_OF_YEAR]

                        // Smooth scroll by the computed offset. The body listener sees its flag
                        // false, restyles the week strip and re-arms itself.
                        viewPager!!.setCurrentItem(pager + weekViewPagerMovePosition, true)

                        // The body listener's short branch skips the title, so it is refreshed
                        // here.
                        toolbarTitleRefresh(selectedYear, selectedMonth)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    /**
     * Build types whose name contains BuildConfig.BUILD_TYPE_RELEASE use the first id and all
     * others use the second; refreshAd passes the result to AdLoader.Builder.
     */
    private val ADMOB_AD_UNIT_ID = if (BuildConfig.BUILD_TYPE.contains(BuildConfig.BUILD_TYPE_RELEASE)) "ca-app-pub-0000000000000000/0000000000" else "ca-app-pub-3940256099942544/2247696110"


/////////////////////////
// DIALOG
/////////////////////////
    private var inflater: LayoutInflater? = null

    /**
     * Created on the first showDatePickerSpinner call and reused afterwards, so its click listener
     * is attached only once.
     */
    private var datePickerSpinner : BottomSheetDatePickerSpinner? = null

    // 다음 다이어리 노트 노트 하루에 한번~~~
    private fun infoDialogView()
    {
        // Compared with the stored day below, so the guide dialog appears at most once per
        // calendar day.
        val toDay = DateUtil.getDate()

        // Opened with mode 0; the pedometer row opens the same "Diet" file with
        // Context.MODE_PRIVATE.
        val sharedPref = requireContext().getSharedPreferences("Diet", 0)
        // Defaults to true, so the guide is eligible until the user ticks the checkbox in the
        // dialog.
        val isDlgYn = sharedPref.getBoolean("DIARY_NOTI_3_DLG_YN", true)
        val noti_day = sharedPref.getString("DIARY_NOTI_3_DLG_NOTI_DAY", "")

        // When the guide is enabled but was already shown today, the banner bottom sheet is shown
        // instead; when the guide is disabled, the else branch below does the same.
        if (isDlgYn) {
            if (noti_day == toDay) {
                MainActivity.instance?.showDiaryBannerBottomSheet()
            } else {
                if (BuildConfig.LOGING) LogUtil.i(TAG, "다이어리 노티 아직 하루에 한번 띄우기 전이기 때문에 띄운다.")
                // Stores today's value before the dialog opens, so dismissing it by any means
                // still counts as shown for today.
                val editor = sharedPref.edit()
                editor.putString("DIARY_NOTI_3_DLG_NOTI_DAY", toDay)
                editor.apply()

                val layout = View.inflate(context, R.layout.dialog_diary_backup_guide_v3, null) as LinearLayout
                // The tag holds the checkbox state and starts unticked; each tap flips the tag and
                // writes the preference.
                layout.findViewById<View>(R.id.never_again_all_today).tag = false
                layout.findViewById<View>(R.id.never_again_all_today).setOnClickListener { v ->
                    val editor2 = sharedPref.edit()
                    val neverAgainAllTodayIco = layout.findViewById<View>(R.id.never_again_all_today_ico) as ImageView
                    val isNeverShowAgain = v.tag as Boolean
                    // Unticking sets the preference back to true, so the guide returns on a later
                    // day.
                    if (isNeverShowAgain) {
                        if (BuildConfig.LOGING) LogUtil.e("체크->체크해제")
                        editor2.putBoolean("DIARY_NOTI_3_DLG_YN", true)
                        neverAgainAllTodayIco.setImageResource(R.drawable.ico_diary_backup_guide_check)
                    } else {
                        if (BuildConfig.LOGING) LogUtil.e("체크해제->체크")
                        // Ticking stores false, so later calls skip the guide and go straight to
                        // the banner.
                        editor2.putBoolean("DIARY_NOTI_3_DLG_YN", false)
                        neverAgainAllTodayIco.setImageResource(R.drawable.ico_diary_backup_guide_check_darkpink)
                    }
                    editor2.apply()
                    layout.findViewById<View>(R.id.never_again_all_today).tag = !isNeverShowAgain
                }

                val builder = AlertDialog.Builder(context)
                builder.setTitle(getString(R.string.string_backup_dlg_title))
                builder.setView(layout)
                // Closing the guide leads on to the banner, as on days the guide is skipped.
                builder.setNegativeButton(getString(R.string.message_stat_agree_close)) { dialog, which -> dialog.dismiss()
                    // 광고 나가라
                    MainActivity.instance?.showDiaryBannerBottomSheet()
                }
                // The positive choice opens the backup screen instead of the banner.
                builder.setPositiveButton(getString(R.string.title_activity_backup)) { dialog, which ->
                    dialog.dismiss()
                    this.startActivity(Intent(this.context, BackupActivity::class.java))
                }
                builder.show()
            }
        } else {
            // 광고 나가라
            MainActivity.instance?.showDiaryBannerBottomSheet()
        }

    }

    /**
     * Needs inflater, which onCreateView sets. On confirm, updateDataByDate recentres both pagers
     * on the picked date.
     */
    fun showDatePickerSpinner() {
        if (datePickerSpinner == null) {
            datePickerSpinner = BottomSheetDatePickerSpinner(inflater!!.context).also {
                it.setOnClickListener { view ->
                    updateDataByDate(
                        datePickerSpinner!!.getYear(),
                        datePickerSpinner!!.getMonth(),
                        datePickerSpinner!!.getDay()
                    )
                    datePickerSpinner!!.dismiss()
                }
            }
        }
        datePickerSpinner!!.show()
    }

    /**
     * Below API level M the deprecated currentHour and currentMinute getters are used; from M on,
     * hour and minute are used.
     */
    fun showTimePickerSpinner() {
        val timePickerSpinner = BottomSheetTimePickerSpinner(inflater!!.context)
        timePickerSpinner.setOnClickListener { view ->
            val hour = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                timePickerSpinner.timePicker!!.currentHour
            else
                timePickerSpinner.timePicker!!.hour

            val min = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                timePickerSpinner.timePicker!!.currentMinute
            else
                timePickerSpinner.timePicker!!.minute

            timePickerSpinner.dismiss()
            if (BuildConfig.LOGING) LogUtil.d(TAG, "showTimePickerSpinner::hour = $hour / $min")
        }
        timePickerSpinner.show()
    }

    /**
     * Used by rows whose actions need a signed-in user; OK opens AccountActivity and Cancel only
     * closes the dialog.
     */
    private fun alertShowLogin() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.message_login_doit))
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
            AccountActivity.startAccountActivity(requireActivity())
        }
        builder.show()
    }


/////////////////////////////
/// ADMOB AD
/////////////////////////////
    private var adLoader: AdLoader? = null
    /**
     * The ad most recently placed by any ad row; each frame also keeps its own ad in its tag.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Each call builds a new AdLoader, stores it in the shared adLoader field and requests one
     * native ad for the given frame.
     */
    private fun refreshAd(frameLayout : FrameLayout) {
        val builder = AdLoader.Builder(requireActivity(), ADMOB_AD_UNIT_ID)
        // Video in the native ad starts with sound on.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        adLoader = builder.forNativeAd { unifiedNativeAd ->
            // OnNativeAdLoadedListener implementation.
            // You must call destroy on old ads when you are done with them,
            // otherwise you will have a memory leak.
            // If the activity has been destroyed, in which case it does not need
            // the ad anymore, destroy it and return immediately.
            if (activity == null || requireActivity().isDestroyed) {
                // Destroyed at once, because there is no screen to show it in.
                unifiedNativeAd.destroy()
                return@forNativeAd
            }

            // adLoader is shared, so a later refreshAd call from another ad row replaces it, and
            // this check reads the most recent loader.
            if (adLoader == null || adLoader!!.isLoading) {
                // No loader yet, or a refresh is already in progress: disregard this callback.
                unifiedNativeAd.destroy()
                return@forNativeAd
            }
            // Only the ad previously shown in this frame is released; ads on other pages stay.
            (frameLayout.tag as? NativeAd)?.destroy()
            // Stored on the frame so the next ad loaded into the same frame can destroy this one.
            frameLayout.tag = unifiedNativeAd
            nativeAd = unifiedNativeAd
            // A fresh ad view replaces the placeholder ADViewHolder put in the frame.
            val adView = layoutInflater.inflate(R.layout.ad_unified_small, null) as NativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)

        }.withAdListener(object : AdListener() {
            // A failed load leaves the frame holding the empty NativeAdView that ADViewHolder.bind
            // added.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            }

            override fun onAdLoaded() {
            }

        }).withNativeAdOptions(adOptions).build()

        // Asks for a single ad; the forNativeAd callback above receives it.
        adLoader?.loadAd(AdRequest.Builder().build())
    }


    /**
     * Populates a [NativeAdView] object with data from a given
     * [NativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set the ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        // The close icon in the shared ad layout is not used on this screen.
        adView.findViewById<View>(R.id.icon_close).visibility = View.GONE

        // The headline is guaranteed to be in every NativeAd.
        adView.headlineView.let {
            (it as TextView).text = nativeAd.headline
        }

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the body's space in the layout, while a missing icon below uses GONE
            // and frees its space.
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            adView.bodyView!!.visibility = View.VISIBLE
            adView.bodyView.let { (it as TextView).text = nativeAd.body }
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            adView.callToActionView.let { (it as Button).text = nativeAd.callToAction }
        }

        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            adView.iconView.let { (it as ImageView).setImageDrawable(nativeAd.icon!!.drawable) }
            adView.iconView!!.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    /**
     * kind is the meal key from setCalorieData or 4 from the exercise half. A plain startActivity
     * is used, so returning from that screen does not refresh the page.
     */
    private fun onClickDailyCalorieTextView(kind : Int, currentDateObject : DateObject) {
        val intent = Intent(requireContext(), DailyWriteActivity::class.java)
        intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject as Serializable)
        intent.putExtra("INTENT_EXTRA_KEY_OBJECT", kind)
        startActivity(intent)
    }

    /**
     * Asks for confirmation, then adds to or subtracts from the count stored in regCalorie of the
     * first kind-200 row for the date, and redraws row position of the current page from the
     * database.
     */
    private fun onClickDungSettingView(isPlus : Boolean, currentDateObject : DateObject, position : Int) {
        try
        {
            if (isPlus) {
                val message: String = getString(R.string.message_add_dung)
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.string_daily_dung)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.common_dialog_confirm_ok) { dialog, which ->
                    try
                    {
                        // A DBManager bound to this date's table; it is opened inside the click
                        // handler because the dialog can be answered long after this method
                        // returns.
                        val dbManager = DBManager(requireActivity(), DBManager.getTableName(currentDateObject))
                        // Only the first kind-200 row is used; its regCalorie is the count.
                        val dungList: ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200)
                        var targetData : DBDiaryRowObject? = DBDiaryRowObject()

                        targetData = if(dungList.size > 0) {
                            dungList[0]
                        } else {
                            null
                        }

                        if(targetData != null) {
                            // The count may rise only while it is 9 or less, so 10 is the highest
                            // stored value: at 9 the tap stores 10, and at 10 the "full" toast is
                            // shown.
                            if (targetData.getRegCalorie().toInt() <= 9) {
                                targetData.setRegCalorie(targetData.getRegCalorie() + 1)
                                dbManager.updateDailyRowData(targetData)

                                Toast.makeText(requireActivity(), getString(R.string.message_dung_is_added), Toast.LENGTH_SHORT).show()

                                dbManager.close()

                                // 해당 업데이트
                                refreshBodyRecyclerView(true, true, position)
                            } else {
                                Toast.makeText(requireActivity(), getString(R.string.message_dung_is_full), Toast.LENGTH_SHORT).show()

                                dbManager.close()
                            }
                        } else {
                            // With no row yet, a new one starts at a count of 1 with fixed name,
                            // kind 200 and the query date; the other fields are left empty or
                            // zero.
                            val dbData = DBDiaryRowObject()
                            dbData.setRegName("배변정보")
                            dbData.setRegCalorie(1.0f)
                            dbData.setRegKind(200)
                            dbData.setRegDate(DBManager.getQueryDateName(currentDateObject))
                            dbData.setRegUnit("")
                            dbData.setRegQuantity(0.0f)
                            dbData.setRegCmsId(0)
                            dbData.setRegSelfInput("")

                            dbManager.insertDailyRowData(dbData)

                            Toast.makeText(requireActivity(), getString(R.string.message_dung_is_added), Toast.LENGTH_SHORT).show()

                            dbManager.close()

                            // 해당 업데이트
                            refreshBodyRecyclerView(true, true, position)
                        }
                    }
                    catch (t : Throwable)
                    {
                        LogUtil.e(t)
                    }

                }
                // Cancel leaves the database unchanged.
                builder.setNegativeButton(R.string.common_dialog_confirm_cancel) { dialog, which -> dialog.cancel() }
                builder.show()

            } else {
                val message: String = getString(R.string.message_delete_dung)
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.string_daily_dung)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.message_delete_one) { dialog, which ->
                    try
                    {
                        val dbManager = DBManager(requireActivity(), DBManager.getTableName(currentDateObject))
                        val dungList: ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200)
                        // With no row there is nothing to subtract, but the manager is still
                        // closed and the page still refreshed below.
                        if(dungList.size > 0) {
                            val targetData : DBDiaryRowObject = dungList[0]
                            // Above 1 the count drops by one; at 1 the row is deleted instead of
                            // storing 0, so a missing row shows as a count of 0.
                            if (targetData.getRegCalorie().toInt() > 1) {
                                targetData.setRegCalorie(targetData.getRegCalorie() - 1)
                                dbManager.updateDailyRowData(targetData)
                                Toast.makeText(requireActivity(), getString(R.string.message_dung_is_deleted), Toast.LENGTH_SHORT).show()
                            } else {
                                dbManager.removeDailyRowData(targetData.getId())
                                Toast.makeText(requireActivity(), getString(R.string.message_dung_is_deleted), Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Closed before the refresh, whose rebind builds new data with its own
                        // manager.
                        dbManager.close()

                        // 해당 업데이트
                        refreshBodyRecyclerView(true, true, position)
                    }
                    catch (t : Throwable)
                    {
                        LogUtil.e(t)
                    }

                }
                builder.setNegativeButton(R.string.common_dialog_confirm_cancel) { dialog, which -> dialog.cancel() }
                builder.show()
            }
        }
        catch (t : Throwable)
        {
            // Catches errors from building or showing either dialog; errors inside the confirm
            // handlers are caught there.
            LogUtil.e(t)
        }
    }

    /**
     * month is zero-based as in Calendar. Moves baseCalendar to the chosen day, so that day
     * becomes the centre page of both pagers after the rebuild.
     */
    private fun updateDataByDate(year: Int, month: Int, day: Int) {
        if (BuildConfig.LOGING) System.out.println("updateDataByDate(year: $year, month: $month, day: $day")

        // Calendar is lenient by default, so a day past the end of the month rolls into the next
        // month instead of failing; the selected fields are read back from the rolled result.
        baseCalendar?.let {
            it.set(Calendar.YEAR, year)
            it.set(Calendar.MONTH, month)
            it.set(Calendar.DAY_OF_MONTH, day)
        }

        // The !! calls require onCreateView to have set baseCalendar.
        selectedYear = baseCalendar!!.get(Calendar.YEAR)
        selectedMonth = baseCalendar!!.get(Calendar.MONTH)
        selectedDay = baseCalendar!!.get(Calendar.DAY_OF_MONTH)
        selectedWeek = baseCalendar!!.get(Calendar.WEEK_OF_YEAR)

        // The rebuild also resets both pagers to their centre pages and replaces their listeners.
        updateAllUI()
    }

    //다른 화면에서 돌아오면 DB를 다시 읽어 모든 페이지를 갱신
    private val launcherRefreshBodyRecyclerAllViewReloadDB: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs whatever result code comes back: the whole cache is cleared and every attached
            // page is redrawn from the database.
            refreshBodyRecyclerView(true, false, -1)
        }

    //다른 화면에서 돌아오면 DB를 다시 읽어 현재 페이지만 갱신
    private val launcherRefreshBodyRecyclerOnlyCurrentReloadDB: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs whatever result code comes back, but only the page equal to the body pager's
            // current item is dropped from the cache and redrawn.
            refreshBodyRecyclerView(true, true, -1)
        }

    //달력에서 고른 날짜(INTENT_EXTRA_DATE_OBJECT, month 는 Calendar.MONTH 기준)로 이동
    private val launcherCalendarActivityResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK with a DateObject extra moves the screen; a missing extra gives
                // null and leaves the date as it was.
                val dateObject = result.data?.getSerializableExtra("INTENT_EXTRA_DATE_OBJECT") as DateObject?
                if (dateObject != null) {
                    updateDataByDate(dateObject.year, dateObject.month, dateObject.day)
                }
            }
        }

    /**
     * 바디 ViewPager 에 떠 있는 페이지의 목록을 다시 그린다.
     * @param isReloadDB 페이지 데이터(mapDailyDetailV3Data)를 버려서 bind 때 DB 에서 다시 읽게 함
     * @param isOnlyCurrent 현재 페이지만 갱신
     * @param position 갱신할 행, -1 이면 페이지 전체
     */
    private fun refreshBodyRecyclerView(isReloadDB: Boolean, isOnlyCurrent: Boolean, position: Int) {
        if (BuildConfig.LOGING) LogUtil.d(TAG, "refreshBodyRecyclerView::isReloadDB = $isReloadDB, isOnlyCurrent = $isOnlyCurrent, position = $position")
        // Does nothing before updateAllUI has created the body pager.
        val pager = viewPager ?: return
        if (isReloadDB && !isOnlyCurrent) {
            // Also drops entries for pages that are not attached; those pages rebuild their data
            // from the database at their next bind.
            mapDailyDetailV3Data.clear()
        }
        // Only attached pages are visited; ViewPager keeps the current page and its off-screen
        // neighbours as children.
        for (i in 0 until pager.childCount) {
            // Pages instantiated while the pager sat at item 0 have no adapter, so the safe cast
            // skips them.
            val recyclerView = pager.getChildAt(i).findViewById<RecyclerView>(R.id.recycler_view) ?: continue
            val adapter = recyclerView.adapter as? DailyDetailV3RecyclerAdapter ?: continue
            // Compares the adapter's own page index with the pager's current page.
            if (isOnlyCurrent && adapter.pagerItem != pager.currentItem) {
                continue
            }
            if (isReloadDB) {
                // Removing only this page's entry makes the next bind of any of its rows build
                // fresh DailyDetailV3Data.
                mapDailyDetailV3Data.remove(adapter.pagerItem)
            }
            // -1 redraws every row of the page; a row index redraws just that row, as the bowel
            // buttons request.
            if (position < 0) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemChanged(position)
            }
        }
    }
    //바디(일), Week(주) ViewPager 의 페이지 수. 기준 날짜는 가운데 페이지
    private val VIEW_PAGER_COUNT:Int = 1000

    //오늘을 기준 날짜로 두 ViewPager 와 바디 목록을 만든다
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (BuildConfig.LOGING) LogUtil.d(TAG, "onCreateView::START!!!")
        // Kept for later use: both pager adapters and the picker dialogs inflate through it.
        this.inflater = inflater
        baseView = inflater.inflate(R.layout.fragment_daily_detail_v3, container, false)

        // The screen opens on the current date, which also becomes the static "today" highlighted
        // in the week strip.
        baseCalendar = Calendar.getInstance()
        staticYear = baseCalendar!!.get(Calendar.YEAR)
        staticMonth = baseCalendar!!.get(Calendar.MONTH)
        staticDay = baseCalendar!!.get(Calendar.DAY_OF_MONTH)
        staticWeek = baseCalendar!!.get(Calendar.WEEK_OF_YEAR)
        // Both pagers start on page 500, the middle of VIEW_PAGER_COUNT.
        baseDayCurrentItem = VIEW_PAGER_COUNT / 2
        baseWeekCurrentItem = VIEW_PAGER_COUNT / 2

        //요약, 영양비율, 식단, 광고, 운동/걸음, 물/배변, 생리, 미션, 눈바디, 노트
        recyclerItems = ArrayList()
        // The order of this array is the order of rows on every page, with the bottom spacer last.
        for (type in intArrayOf(TYPE_SUMMARY, TYPE_NUTRIENT_RATIO, TYPE_DIET_MENU, TYPE_AD, TYPE_EXERCISE_PASSOMETER, TYPE_WATER_DUNG, TYPE_MENS, TYPE_CHECK_LIST, TYPE_NOON_BODY, TYPE_NOTE, TYPE_BOTTOM_SPACE)) {
            // The ad row depends on App.ADMOB_YN_DIARY and the menstruation row on
            // App.APP_MENS_ONOFF_TYPE, both read once here.
            if ((type == TYPE_AD && !App.ADMOB_YN_DIARY) || (type == TYPE_MENS && App.APP_MENS_ONOFF_TYPE != 1)) continue
            // Every page adapter reads this same list, so all pages show the same rows.
            recyclerItems!!.add(DailyDetailV3RecyclerItem(type))
        }

        //처음부터 사용자가 넘긴 페이지는 onPageSelected 를 처리
        viewPagerNeedOnPageSelected = true
        weekViewPagerNeedOnPageSelected = true
        // Lets the first summary bind that has rows animate its progress circles.
        isStartAnimationExerciseCircle = true
        // Builds both pagers on today's date; baseView is already inflated, so the pagers can be
        // found in it before it is returned.
        updateDataByDate(staticYear, staticMonth, staticDay)
        // Runs on every onCreateView, but the day check inside limits the guide dialog to once a
        // day.
        infoDialogView()
        return baseView
    }

    companion object {
        @JvmStatic
        fun newInstance(): DailyDetailV3Fragment {
            // The arguments Bundle is empty; the fragment reads no arguments.
            val fragment = DailyDetailV3Fragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * 기준일자로 부터 일마다의 데이터 값을 확보하기 위해 cms 데이터를 구분하여 ID 별로 로컬DB 값 셋팅및 갱신한다.
     * 통계데이터가 전파되면 UI 최신화
     * @param reCalcStatsData 일일 상태값이 변경되었다면 -> 서버로 부터 새롭게 음식 데이터 적용하여 다시 계산해야 함.
     * @param currentDateObject 갱신을 원하는 기준일자의 날짜정보
     */
    fun updateFoodAndSportCalorie(currentDateObject:DateObject, reCalcStatsData:Boolean){
        // A DBManager for this date's table; it is closed at the end of this method, before any
        // network reply, so the reply handler opens its own.
        val dbManager = DBManager(requireContext(), DBManager.getTableName(currentDateObject))
        /** 총 DB 행데이터 갯수 확보*/
        val rowCount = dbManager.selectDailyRowCount(DBManager.getQueryDateName(currentDateObject))
        /** 음식 칼로리 총합 */
        val sumFoodCalorie = dbManager.selectDailySumFoodCalorie(DBManager.getQueryDateName(currentDateObject))
        /** 운동 칼로리 총합 */
        val sumSportCalorie = dbManager.selectDailySumSportCalorie(DBManager.getQueryDateName(currentDateObject))

        /** 음식칼로리 or 운동칼로리 항목이 변경되었다면*/
        if(reCalcStatsData){
            // Errors are logged and swallowed; no dialog or refresh follows on failure.
            try {
                /** 등록된 음식 목록 기존 데이터 */
                val regFoodObjects = dbManager.selectDailyFood(DBManager.getQueryDateName(currentDateObject))
                if(BuildConfig.LOGING) LogUtil.i(TAG, "칼로리 삭제 후 통계 정보 재 등록")
                // When foods are logged, the totals are rebuilt by netReqFoodCalorieStatistics,
                // which writes the stats row and refreshes the page when its reply arrives.
                if(regFoodObjects!=null && regFoodObjects.isNotEmpty()){
                    netReqFoodCalorieStatistics(-1, currentDateObject, regFoodObjects)
                } else {
                    // With no foods, an all-zero stats row of kind 201 is written; its six values
                    // follow the order carbohydrate, protein, fat, etc, sugar, salt, the order
                    // netReqFoodCalorieStatistics writes.
                    val dbDiaryRowObject = DBDiaryRowObject()
                    dbDiaryRowObject.regName = "0.0,0.0,0.0,0.0,0.0,0.0"
                    dbDiaryRowObject.regKind = 201
                    dbDiaryRowObject.regCalorie = 0f
                    dbDiaryRowObject.regDate = DBManager.getQueryDateName(currentDateObject)
                    // The old stats rows for the date are removed first, so the insert leaves a
                    // single kind-201 row.
                    dbManager.removeDailyStatsData(DBManager.getQueryDateName(currentDateObject))
                    dbManager.insertDailyRowData(dbDiaryRowObject)
                    val foodInfo = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 201)
                    val regName = (foodInfo[0] as DBDiaryRowObject).regName
                    // dropLastWhile removes trailing empty pieces, such as the empty piece after a
                    // trailing comma.
                    val listMacroValues = regName.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Rows with four values lack sugar and salt; reading index 4 then throws, and
                    // the catch fills in "0.0" for both.
                    if(listMacroValues.size>3){
                        val foodCalorieStatiscticsObject = FoodCalorieStatiscticsObject()
                        foodCalorieStatiscticsObject.carbohydrate = listMacroValues[0]
                        foodCalorieStatiscticsObject.protein = listMacroValues[1]
                        foodCalorieStatiscticsObject.fat = listMacroValues[2]
                        foodCalorieStatiscticsObject.etc = listMacroValues[3]
                        try {
                            foodCalorieStatiscticsObject.sugar = listMacroValues[4]
                            foodCalorieStatiscticsObject.solt = listMacroValues[5]
                        } catch (ex: Exception) {
                            foodCalorieStatiscticsObject.sugar = "0.0"
                            foodCalorieStatiscticsObject.solt = "0.0"
                        }
                    }
                    // Reloads the current page from the database, so its rows show the zeroed
                    // totals.
                    refreshBodyRecyclerView(true, true, -1)
                }
            } catch (ex: Exception) {
                LogUtil.e(ex)
            }
        }
        dbManager.close()
    }

    /**
     * Creates body pages on demand. Each page gets a DailyDetailV3Data for its date and a row
     * adapter keyed by its page index.
     */
    private inner class DailyDetailV3BodyViewPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return VIEW_PAGER_COUNT
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself, so a page object is its view.
            return view.equals(`object`)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if(BuildConfig.LOGING) LogUtil.d(TAG, "instantiateItem::currentItem = ${viewPager!!.currentItem}" +
                    ", position = $position" +
                    ", count = $count")

            val view = inflater?.inflate(R.layout.view_pager_diarydetail_main_content, container, false)
            // When the pager sits at item 0, the page is returned without being added to the
            // container and without data or an adapter.
            if(viewPager?.currentItem == 0){
                return view!!
            }

            // The page's date is baseCalendar's day moved by (position - baseDayCurrentItem) days.
            // With base 500, page 498 is two days earlier.
            val dateObject = DateObject()
            baseCalendar ?.let {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, it.get(Calendar.YEAR))
                calendar.set(Calendar.MONTH, it.get(Calendar.MONTH))
                calendar.set(Calendar.DAY_OF_MONTH, it.get(Calendar.DAY_OF_MONTH))

                if(position!=baseDayCurrentItem){
                    // DAY_OF_YEAR arithmetic rolls over month and year ends.
                    calendar.add(Calendar.DAY_OF_YEAR, position - baseDayCurrentItem)
                }

                dateObject.year = calendar.get(Calendar.YEAR)
                dateObject.month = calendar.get(Calendar.MONTH)
                dateObject.day = calendar.get(Calendar.DAY_OF_MONTH)
                dateObject.weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)

            }

            // Builds and caches the page's data here, replacing any earlier entry, so a page
            // destroyed and instantiated again re-reads the database. context!! requires the
            // fragment to be attached.
            val dailyDetailV3Data = DailyDetailV3Data(context!!, dateObject, position)
            mapDailyDetailV3Data.put(position, dailyDetailV3Data)

            val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
            // The adapter keeps the pager's current item at creation time along with its own page
            // index; the summary row animates only when the two are equal.
            val dailyDetailV3RecyclerAdapter = DailyDetailV3RecyclerAdapter(viewPager!!.currentItem, position, dateObject)
            recyclerView?.adapter = dailyDetailV3RecyclerAdapter
            //세로 목록, 페이지마다 하나씩
            val layoutManager = LinearLayoutManager(context)
            recyclerView?.layoutManager = layoutManager

            // Added to the container only on this path, unlike the early return above.
            container.addView(view)

            return view!!
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Only the view is removed; the page's cache entry stays in mapDailyDetailV3Data.
            container.removeView(obj as View)
        }
    }

    /**
     * 음식 영양 정보 계산을위한 네트워크 호출
     * @param rowPosition 화면에서 갱신을 원하는 행의 범위 좌표값
     * @param currentDateObject 갱신을 원하는 기준일자의 날짜정보
     * @param oldRegFoodObjects 영양성분 계산을위한 기존의 음식데이터 (CMS 데이터 타입을 추려내기 위함)
     */
    private fun netReqFoodCalorieStatistics(rowPosition:Int, currentDateObject: DateObject, oldRegFoodObjects:ArrayList<DBDiaryRowObject>){
        // An UNKNOWN network state sends no request and leaves the stats row unchanged.
        when (AndroidUtil.getNetworkState(requireActivity())) {
            NetworkInfo.State.UNKNOWN -> {
            }
            else -> {
                // One-element arrays that start from the self-entered foods; the reply handler
                // adds the server-computed foods to the same arrays.
                val sumCarbohydrate = floatArrayOf(0f) // 탄수화물
                val sumProtein = floatArrayOf(0f) // 단백질
                val sumFat = floatArrayOf(0f) // 지방
                val sumSugar = floatArrayOf(0f) // 당
                val sumSolt = floatArrayOf(0f) // 염
                var strCmsIdx = ""
                for(i in oldRegFoodObjects.indices){
                    // A regCmsId of 0 marks a self-entered food, whose stored macros are summed
                    // directly; the !! calls require those macros to be set.
                    if(oldRegFoodObjects[i].regCmsId==0){
                        sumCarbohydrate[0] += oldRegFoodObjects[i].regFoodCarbo!!
                        sumProtein[0] += oldRegFoodObjects[i].regFoodProt!!
                        sumFat[0] += oldRegFoodObjects[i].regFoodFat!!
                        sumSugar[0] += oldRegFoodObjects[i].regFoodSugar!!
                        sumSolt[0] += oldRegFoodObjects[i].regFoodSolt!!
                    } else {
                        // Every other row's id is appended with a trailing comma, for example
                        // "12,34,".
                        strCmsIdx += oldRegFoodObjects[i].regCmsId.toString() + ","
                    }
                }

                if(BuildConfig.LOGING) LogUtil.d(TAG, "netReqFoodCalorieStatistics::data = $strCmsIdx")
                if(strCmsIdx.isNotEmpty()){
                    // Removes the final comma, giving "12,34". An empty list stays empty and is
                    // still sent.
                    strCmsIdx = strCmsIdx.substring(0, strCmsIdx.length - 1)
                }
                if(BuildConfig.LOGING) LogUtil.d(TAG, "netReqFoodCalorieStatistics::data = $strCmsIdx")

                val params = HashMap<String, String>()
                // The comma-separated ids are sent as fc_idx.
                params["fc_idx"] = strCmsIdx
                if(BuildConfig.LOGING) LogUtil.d(TAG, "netReqFoodCalorieStatistics::params.toString() = $params")
                // A Retrofit instance is built on every call from the domain string resource.
                val retrofit = RetrofitCreator.createRetrofit( App.getContext().getString(R.string.url_api_domain_m))
                // enqueue runs the request in the background; Retrofit on Android delivers
                // onResponse and onFailure on the main thread, where the views are touched.
                retrofit.create(APIInterface::class.java)
                        .requestFoodUnitList(params)
                        .enqueue(object:Callback<String>{
                            override fun onResponse(call: Call<String>, resObject: Response<String>) {
                                if(BuildConfig.LOGING) LogUtil.d(TAG, "" + resObject.code())
                                if(resObject.isSuccessful){
                                    try{
                                        val listFoodCalorie =  FoodCalorieStatisticsUnitDataQueryResponse.fromJson(resObject.body()).foodListDatas

                                        // A new DBManager, because the caller's manager is usually
                                        // closed by the time the reply arrives.
                                        val dbManager = DBManager(requireContext(), DBManager.getTableName(currentDateObject))

                                        // Each server item is matched against every stored row, so
                                        // a food logged twice has both rows updated and counted.
                                        for(o in listFoodCalorie){
                                            for(dbo in oldRegFoodObjects){
                                                if(o.fC_IDX.toInt() == dbo.regCmsId){

                                                    // The share of the server portion that was logged,
                                                    // from calories. For example, 300 kcal logged
                                                    // against a FOOD_CAL of 150 gives 2, and a
                                                    // carbohydrate value of 20 then counts as 40.
                                                    var rUnit = (((dbo.regCalorie / o.getFOOD_CAL().toFloat()) * 100f).toFloat()) / 100
                                                    // When FOOD_CAL is the string "0.001", quantities
                                                    // are used instead: 200 logged against a
                                                    // FOOD_QUANTITY of 100 gives 2.
                                                    if(o.getFOOD_CAL() == "0.001"){
                                                        rUnit = (((dbo.regQuantity / o.getFOOD_QUANTITY().toFloat()) * 100f).toFloat()) / 100
                                                    }
                                                    if(BuildConfig.LOGING) LogUtil.d("o = $o")
                                                    if(BuildConfig.LOGING) LogUtil.d("dbo = $dbo")
                                                    if(BuildConfig.LOGING) LogUtil.d("dbo/o unit= $rUnit")

                                                    val carbo = o.carbohydrate.toFloat()*rUnit
                                                    val prot = o.protein.toFloat()*rUnit
                                                    val fat = o.fat.toFloat()*rUnit
                                                    val sugar = o.sugar.toFloat()*rUnit
                                                    val solt = o.solt.toFloat()*rUnit
                                                    // Storing the scaled macros and units on the row
                                                    // lets later totals and screens read them from the
                                                    // row itself.
                                                    dbo.regFoodQuantityUnit = o.getUNIT_HAN()
                                                    dbo.regFoodUnit = o.getUNIT_BASIC()
                                                    dbo.regFoodCarbo = carbo
                                                    dbo.regFoodProt = prot
                                                    dbo.regFoodFat = fat
                                                    dbo.regFoodSugar = sugar
                                                    dbo.regFoodSolt = solt

                                                    // Added to the running sums that began with the
                                                    // self-entered foods.
                                                    sumCarbohydrate[0] += carbo
                                                    sumProtein[0] += prot
                                                    sumFat[0] += fat
                                                    sumSugar[0] += sugar
                                                    sumSolt[0] += solt

                                                    dbManager.updateDailyRowData(dbo)
                                                }
                                            }
                                        }

                                        // 문자열 타입의 영양성분을 갱신
                                        val fcso = FoodCalorieStatiscticsObject()
                                        fcso!!.carbohydrate =  sumCarbohydrate[0].toString()
                                        fcso!!.protein = sumProtein[0].toString()
                                        fcso!!.fat = sumFat[0].toString()
                                        fcso!!.etc = "0.0"
                                        fcso!!.sugar = sumSugar[0].toString()
                                        fcso!!.solt = sumSolt[0].toString()
                                        val dbRowObject = DBDiaryRowObject()
                                        // Written in the order carbohydrate, protein, fat, etc,
                                        // sugar, salt, with etc fixed at "0.0"; the nutrient-ratio
                                        // row reads the values back in this order.
                                        dbRowObject.regName = fcso!!.carbohydrate+","+fcso!!.protein+","+fcso!!.fat+","+fcso!!.etc+","+fcso!!.sugar+","+fcso!!.solt
                                        dbRowObject.regKind = 201
                                        dbRowObject.regCalorie = 0f
                                        dbRowObject.regDate = DBManager.getQueryDateName(currentDateObject)
                                        // The old stats rows for the date are removed first, so
                                        // only this new kind-201 row remains.
                                        dbManager.removeDailyStatsData(DBManager.getQueryDateName(currentDateObject))
                                        dbManager.insertDailyRowData(dbRowObject)
                                        dbManager.close()

                                        // Reloads the current page; rowPosition -1 redraws all its
                                        // rows, otherwise only that row.
                                        refreshBodyRecyclerView(true, true, rowPosition)
                                    } catch (ex: Exception){
                                        LogUtil.e(ex)
                                    } finally {
                                        // Hides the loading dialog on success and on parse or
                                        // database errors alike; the dialog is not shown in this
                                        // method.
                                        LoadingDialog.hide()
                                    }
                                } else {
                                    // A non-2xx reply leaves the stored macros and the stats row
                                    // unchanged.
                                    LogUtil.e("전송에러 response.code(): " + resObject.code())
                                    LoadingDialog.hide()
                                }
                            }

                            override fun onFailure(call: Call<String>, t: Throwable) {
                                // A network failure also leaves the database unchanged; only the
                                // dialog is hidden.
                                call.cancel()
                                LoadingDialog.hide()
                            }
                        })
            }
        }
    }

    /**
     * -1 until onCreateView sets it, so no real month matches before then; the week adapter uses
     * it to find today's cell.
     */
    private var staticMonth: Int = -1

    /**
     * Built once in onCreateView and shared by all page adapters; while it is null, every adapter
     * reports zero rows.
     */
    var recyclerItems: ArrayList<DailyDetailV3RecyclerItem>? = null

    /**
     * As an inner class, the adapter holds a reference to its enclosing fragment instance.
     * Adapter for one pager page. pagerItem is the cache key into mapDailyDetailV3Data, and
     * recyclerDateObject is the day used when that page's data has to be built.
     * Inner, so each adapter holds a reference to the enclosing fragment and can use its members.
     * Each adapter is bound to one pager page index and that page's date. The page index is also
     * the key into mapDailyDetailV3Data.
     * One adapter is made per pager page. pagerItem is the cache key and recyclerDateObject is the
     * date used when the cache entry is missing.
     * This adapter binds one pager page. pagerItem keys the fragment's data cache, and
     * recyclerDateObject is the date the page shows.
     * Adapter for the rows of one pager page. recyclerDateObject is passed to the write and
     * compare screens, and pagerItem selects the cache entry.
     * recyclerDateObject is the date passed to the note screen when an image row is tapped.
     */
    private inner class DailyDetailV3RecyclerAdapter(val currentItem: Int, val pagerItem: Int, val recyclerDateObject: DateObject) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        /**
         * Maps each view type to its layout and holder; any code not listed falls back to the
         * TempViewHolder layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var viewHolder : RecyclerView.ViewHolder
            when (viewType) {
                -1 -> {
                    val view = inflater?.inflate(R.layout.row_diarydetail_v3_recycler_content_1, parent, false)
                    viewHolder = CircleGraphViewHolder(view!!)
                }
                0 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_summary, parent, false)
                    viewHolder = CircleGraphViewHolder(view!!)
                }
                1 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_nutrient_ratio, parent, false)
                    viewHolder = HorizontalGraphViewHolder(view!!)
                }
                2 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_diet_menu, parent, false)
                    viewHolder = DietMenuViewHolder(view!!)
                }
                3 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_ad, parent, false)
                    viewHolder = ADViewHolder(view!!)
                }
                4 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_exercise_passometer, parent, false)
                    viewHolder = ExerciseNPassometerViewHolder(view!!)
                }
                // The water/bowel row reuses the exercise layout and holder; bind fills it
                // differently for type 5.
                5 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_exercise_passometer, parent, false)
                    viewHolder = ExerciseNPassometerViewHolder(view!!)
                }
                6 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_mens, parent, false)
                    viewHolder = MensViewHolder(view!!)
                }
                7 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_check_list, parent, false)
                    viewHolder = CheckListViewHolder(view!!)
                }
                8 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_noonbody, parent, false)
                    viewHolder = NoonBodyViewHolder(view!!)
                }
                9 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_note, parent, false)
                    viewHolder = NoteViewHolder(view!!)
                }
                // The bottom-spacer layout needs no data.
                99 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_bottom_space, parent, false)
                    viewHolder = BottomSpaceViewHolder(view)
                }
                100000 -> {
                    val view = inflater?.inflate(R.layout.row_diarydetail_v3_recycler_content_0, parent, false)
                    viewHolder = TempViewHolder(view!!)
                }
                else -> {
                    val view = inflater?.inflate(R.layout.row_diarydetail_v3_recycler_content_0, parent, false)
                    viewHolder = TempViewHolder(view!!)
                }
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Switches on the item's type again; it matches the holder's view type because
            // getItemViewType reads the same list.
            when (recyclerItems?.get(position)?.type) {
                -1,0 -> {
                    val circleGraphViewHolder : CircleGraphViewHolder = holder as CircleGraphViewHolder
                    circleGraphViewHolder.bind(position)
                }
                1 -> {
                    val horizontalGraphViewHolder : HorizontalGraphViewHolder = holder as HorizontalGraphViewHolder
                    horizontalGraphViewHolder.bind(position)
                }
                2 -> {
                    val dietMenuViewHolder : DietMenuViewHolder = holder as DietMenuViewHolder
                    dietMenuViewHolder.bind(position)
                }
                3 -> {
                    val adViewHolder : ADViewHolder = holder as ADViewHolder
                    // The ad row takes no position: each bind requests a new ad for its frame.
                    adViewHolder.bind()
                }
                4 -> {
                    val exerciseNPassometerViewHolder : ExerciseNPassometerViewHolder = holder as ExerciseNPassometerViewHolder
                    // The row type is passed along, because one holder class serves both types 4
                    // and 5.
                    exerciseNPassometerViewHolder.bind(position, 4)
                }
                5 -> {
                    val exerciseNPassometerViewHolder : ExerciseNPassometerViewHolder = holder as ExerciseNPassometerViewHolder
                    exerciseNPassometerViewHolder.bind(position, 5)
                }
                6 -> {
                    val mensViewHolder : MensViewHolder = holder as MensViewHolder
                    mensViewHolder.bind(position)
                }
                7 -> {
                    val checkListViewHolder : CheckListViewHolder = holder as CheckListViewHolder
                    checkListViewHolder.bind(position)
                }
                8 -> {
                    val noonBodyViewHolder : NoonBodyViewHolder = holder as NoonBodyViewHolder
                    noonBodyViewHolder.bind(position)
                }
                9 -> {
                    val noteViewHolder : NoteViewHolder = holder as NoteViewHolder
                    noteViewHolder.bind(position)
                }
                99 -> {
                    val bottomSpaceViewHolder : BottomSpaceViewHolder = holder as BottomSpaceViewHolder
                    bottomSpaceViewHolder.bind(position)
                }
                else -> {
                    val tempViewHolder : TempViewHolder = holder as TempViewHolder
                    tempViewHolder.bind(position)
                }
            }
        }

        override fun getItemCount(): Int {
            // Every page shows all rows of recyclerItems.
            return recyclerItems?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            // 100000 is TYPE_0, used only when recyclerItems is null.
            return recyclerItems?.get(position)?.type ?: 100000
        }

		// Binds the date title, the weight goal text and the body data of one pager page.
        inner class CircleGraphViewHolder
        /**
         * Serves the TYPE_SUMMARY and TYPE_1 layouts, so every view is looked up as nullable and
         * used with ?. in case a layout lacks it.
         */
        constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
			private val titleLayoutDate: TextView?
			private val titleLayoutMinusWeight: TextView?
			private val titleLayoutProfileBtn: TextView?
			private val titleLayoutBtnAllViewing: TextView?

			private val bodydataLayoutWeightLayout: RelativeLayout?
			private val bodydataLayoutWeightRegister: TextView?
			private val bodydataLayoutWeightValueKG: TextView?
			private val bodydataLayoutSmmassValueLayout: RelativeLayout?
			private val bodydataLayoutSmmassValueRegister: TextView?
			private val bodydataLayoutSmmassValueKG: TextView?
			private val bodydataLayoutSmmassValuePercentage: TextView?
			private val bodydataLayoutBfmassValueLayout: RelativeLayout?
			private val bodydataLayoutBfmassValueRegister: TextView?
			private val bodydataLayoutBfmassValueKG: TextView?
			private val bodydataLayoutBfmassValuePercentage: TextView?

			init {
				// All title and body views are looked up once per holder; bind only sets their
				// texts, visibility and listeners.
				titleLayoutDate = itemView.findViewById(R.id.titleLayoutDate)
				titleLayoutMinusWeight = itemView.findViewById(R.id.titleLayoutMinusWeight)
				titleLayoutProfileBtn = itemView.findViewById(R.id.titleLayoutProfileBtn)
				titleLayoutBtnAllViewing = itemView.findViewById(R.id.titleLayoutBtnAllViewing)

				bodydataLayoutWeightLayout = itemView.findViewById(R.id.bodydataLayoutWeightLayout)
				bodydataLayoutWeightRegister = itemView.findViewById(R.id.bodydataLayoutWeightRegister)
				bodydataLayoutWeightValueKG = itemView.findViewById(R.id.bodydataLayoutWeightValueKG)
				bodydataLayoutSmmassValueLayout = itemView.findViewById(R.id.bodydataLayoutSmmassValueLayout)
				bodydataLayoutSmmassValueRegister = itemView.findViewById(R.id.bodydataLayoutSmmassValueRegister)
				bodydataLayoutSmmassValueKG = itemView.findViewById(R.id.bodydataLayoutSmmassValueKG)
				bodydataLayoutSmmassValuePercentage = itemView.findViewById(R.id.bodydataLayoutSmmassValuePercentage)
				bodydataLayoutBfmassValueLayout = itemView.findViewById(R.id.bodydataLayoutBfmassValueLayout)
				bodydataLayoutBfmassValueRegister = itemView.findViewById(R.id.bodydataLayoutBfmassValueRegister)
				bodydataLayoutBfmassValueKG = itemView.findViewById(R.id.bodydataLayoutBfmassValueKG)
				bodydataLayoutBfmassValuePercentage = itemView.findViewById(R.id.bodydataLayoutBfmassValuePercentage)
			}

			// Fills the date title, the weight message, the body-measure boxes and, through
			// setLayoutFoodAndSportProgress, the calorie circles for this holder's page.
			fun bind(position: Int) {
				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::position = " + position + ", pagerItem = " + pagerItem + ", currentItem = " + currentItem)

				// Normally the entry already exists from instantiateItem; it is missing after
				// refreshBodyRecyclerView removed it, and is then rebuilt from the database and
				// cached again.
				val data = mapDailyDetailV3Data[pagerItem] ?: run {
					if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음:다시 로드해야함")

					DailyDetailV3Data(context!!, recyclerDateObject, pagerItem).apply {
						mapDailyDetailV3Data.put(pagerItem, this)
					}
				}

				val currentDateObject = data.currentDateObject
				val profile = data.profile
				val weightRowObject = data.weightRowObject
				val smmassRowObject = data.smmassRowObject
				val bfmassRowObject = data.bfmassRowObject
				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::profile = " + profile)

				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::weightRowObject = " + weightRowObject)

				// The profile weight is used below when no weight is recorded for the day; the
				// goal weight drives the "left to goal" message.
				var nowWeight = 0.0f
				var goalWeight = 0.0f
				try {
					nowWeight = profile.weight.toFloat()
					goalWeight = profile.goal_weight.toFloat()
				} catch (e: Throwable) {
					// weights that can't be parsed stay 0
				}
				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::goalWeight = " + goalWeight)

				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::nowWeight = " + nowWeight)

				// Month is zero-based in DateObject, so it is shown plus one, and nothing is
				// zero-padded: month 2 and day 7 appear as ".3.7" after the year.
				val dateTitleStrBuilder = StringBuilder().append(currentDateObject.year).append(".").append((currentDateObject.month + 1)).append(".").append(currentDateObject.day)
				val dateTitleStr = dateTitleStrBuilder.toString()
				titleLayoutDate?.text = dateTitleStr

				val profileCalorieObject = data.profileCalorieObj
				// A prescription counts as present only when both dayTargetCal and dayExercise are
				// above 0; otherwise the "no prescription" message is shown.
				if (profileCalorieObject.dayTargetCal > 0 && profileCalorieObject.dayExercise > 0) {
					if (weightRowObject != null && weightRowObject.regCalorie > 0f) {
						//체중이 등록된 경우
						if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::db weight = " + weightRowObject.regCalorie)

						if (0.0f < goalWeight) {
							//목표 체중이 설정된 경우(goalWeight)
							val minusWeight = goalWeight - weightRowObject.regCalorie
							// Printed with an explicit sign and one decimal: a goal of 55 and a
							// recorded 58.3 give "-3.3kg".
							val htmlString = StringBuilder().append("<font color='#888888'>목표 체중까지 </font>").append("<font color='#000000'><b>" + String.format(Locale.KOREA, "%+.1f", minusWeight) + "kg</b></font>").append("<font color='#888888'> 남았습니다.</font>")
							titleLayoutMinusWeight?.setText(Html.fromHtml(htmlString.toString()), TextView.BufferType.SPANNABLE)
						} else {
							// A recorded weight with no goal weight gets the same "register your
							// weight" text as a missing weight.
							titleLayoutMinusWeight?.setText(Html.fromHtml("<font color='#000000'><b>체중</b></font><font color='#888888'>을 등록하세요.</font>"), TextView.BufferType.SPANNABLE)
						}

					} else {
						//체중이 미 등록된 경우
						titleLayoutMinusWeight?.setText(Html.fromHtml("<font color='#000000'><b>체중</b></font><font color='#888888'>을 등록하세요.</font>"), TextView.BufferType.SPANNABLE)
					}
					// The button label depends on whether a prescription exists; the click action
					// below is the same either way.
					titleLayoutProfileBtn?.text = context?.getString(R.string.string_dailydetail_v3_goal)
				} else{
					//프로필에서 칼로리를 처방 받지 않은 상태
					titleLayoutMinusWeight?.setText(Html.fromHtml("<font color='#000000'><b>칼로리 처방</b></font><font color='#888888'>을 받지 않았습니다.</font>"), TextView.BufferType.SPANNABLE)

					titleLayoutProfileBtn?.text = context?.getString(R.string.string_dailydetail_v3_prescript)
				}

				// Opens the prescription screen through the all-pages launcher, so the whole cache
				// is rebuilt on return.
				titleLayoutProfileBtn?.setOnClickListener {
					val intent = Intent(context, BMICalculatorCaloriePrescriptionActivity::class.java)
					intent.addFlags(0x00020000)
					launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
				}

				// Opening the full-day view requires a signed-in user; otherwise the login dialog
				// is shown.
				titleLayoutBtnAllViewing?.setOnClickListener {
					if(!App.isLogin()){
						alertShowLogin()
					}else {
						val intent = Intent(requireContext(), DiaryDetailActivity::class.java)
						intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
						startActivity(intent)
					}
				}

				// Sends the recorded weight, or 0 when there is none, with the "profile" launch
				// option and the page date.
				bodydataLayoutWeightLayout?.setOnClickListener { view ->
					var weight_cal = 0.0f
					if(weightRowObject != null){
						weight_cal = weightRowObject.regCalorie
					}
					val intent = Intent(requireActivity(), BMICalculatorCaloriePrescriptionActivity::class.java)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.LaunchOptionKey, "profile")
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.WeightCalBundleKey, weight_cal)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
					intent.addFlags(0x00020000)
					launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
				}

				// Sends sex, height and the recorded value with the "body" launch option; the
				// body-fat box below does the same with its own row.
				bodydataLayoutSmmassValueLayout?.setOnClickListener { view ->
					var gender = profile.sex
					var height = profile.stature
					var smmass_cal = 0f
					if(smmassRowObject != null){
						smmass_cal = smmassRowObject.regCalorie
					}

					val intent = Intent(requireActivity(), BMICalculatorCaloriePrescriptionActivity::class.java)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.LaunchOptionKey, "body")
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.GenderBundleKey, gender)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.HeightBundleKey, height)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.SmmassCalBundleKey, smmass_cal)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
					intent.addFlags(0x00020000)
					launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
				}

				bodydataLayoutBfmassValueLayout?.setOnClickListener { view ->
					var gender = profile.sex
					var height = profile.stature
					var bfmass_cal = 0f
					if(bfmassRowObject != null){
						bfmass_cal = bfmassRowObject.regCalorie
					}

					val intent = Intent(requireActivity(), BMICalculatorCaloriePrescriptionActivity::class.java)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.LaunchOptionKey, "body")
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.GenderBundleKey, gender)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.HeightBundleKey, height)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.BfmassCalBundleKey, bfmass_cal)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
					intent.addFlags(0x00020000)
					launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
				}

				// This branch uses the recorded weight as the base for the percentage and kg
				// conversions.
				if (weightRowObject != null && weightRowObject.regCalorie > 0f) {
					if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::weightRowObject.regCalorie = " + weightRowObject.regCalorie)

					if (weightRowObject.regCalorie > 0F) {
						bodydataLayoutWeightRegister?.visibility = View.GONE
						bodydataLayoutWeightValueKG?.visibility = View.VISIBLE
						bodydataLayoutWeightValueKG?.text = String.format(Locale.KOREA, "${weightRowObject.regCalorie}kg")
					} else {
						bodydataLayoutWeightRegister?.visibility = View.VISIBLE
						bodydataLayoutWeightValueKG?.visibility = View.GONE
					}

					// A row with regCalorie above 0 fills the kg and percent texts; a missing row
					// or a value of 0 shows the register prompt.
					if (smmassRowObject != null) {
						if(smmassRowObject.regCalorie > 0F) {
							bodydataLayoutSmmassValueRegister?.visibility = View.GONE
							bodydataLayoutSmmassValueKG?.visibility = View.VISIBLE
							bodydataLayoutSmmassValuePercentage?.visibility = View.VISIBLE
							// data.smmassRowObject is the same object as smmassRowObject, read
							// from the cached data.
							val isZero = data.smmassRowObject!!.regUnit.trim { it <= ' ' }
							// A regUnit of "0" makes regCalorie a percentage: 40 with a weight of
							// 60 shows 24.0kg (40.0%). Any other unit makes it kg: 24 shows 24.0kg
							// and 24/60*100 = 40.0%.
							if (isZero == "0") {
								bodydataLayoutSmmassValueKG?.text = String.format(Locale.KOREA, "%.1fkg", smmassRowObject.regCalorie * weightRowObject.regCalorie / 100)
								bodydataLayoutSmmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", smmassRowObject.regCalorie)
							} else {
								bodydataLayoutSmmassValueKG?.text = String.format(Locale.KOREA, "%.1fkg", smmassRowObject.regCalorie)
								bodydataLayoutSmmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", smmassRowObject.regCalorie / weightRowObject.regCalorie * 100)
							}
						}else{
							bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
							bodydataLayoutSmmassValueKG?.visibility = View.GONE
							bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
						}
					} else {
						bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
						bodydataLayoutSmmassValueKG?.visibility = View.GONE
						bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
					}

					if (bfmassRowObject != null) {
						if(bfmassRowObject.regCalorie > 0F) {
							bodydataLayoutBfmassValueRegister?.visibility = View.GONE
							bodydataLayoutBfmassValueKG?.visibility = View.VISIBLE
							bodydataLayoutBfmassValuePercentage?.visibility = View.VISIBLE
							val isZero = data.bfmassRowObject!!.regUnit.trim { it <= ' ' }
							// Same percentage-or-kg rule as for the muscle row, applied to the
							// body-fat row.
							if (isZero == "0") {
								bodydataLayoutBfmassValueKG?.text = String.format(Locale.KOREA, "%.1fkg", bfmassRowObject.regCalorie * weightRowObject.regCalorie / 100)
								bodydataLayoutBfmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", bfmassRowObject.regCalorie)
							} else {
								bodydataLayoutBfmassValueKG?.text = String.format(Locale.KOREA, "%.1fkg", bfmassRowObject.regCalorie)
								bodydataLayoutBfmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", bfmassRowObject.regCalorie / weightRowObject.regCalorie * 100)
							}
						}else{
							bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
							bodydataLayoutBfmassValueKG?.visibility = View.GONE
							bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
						}
					} else {
						bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
						bodydataLayoutBfmassValueKG?.visibility = View.GONE
						bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
					}
				} else {
					// No weight above 0 is recorded for the day. When a non-zero weight row
					// exists, or the profile weight is not above 0, every box shows its register
					// prompt.
					if(	   (weightRowObject != null && weightRowObject.regCalorie != 0.0f)
						|| !(nowWeight > 0.0f)) {

						bodydataLayoutWeightRegister?.visibility = View.VISIBLE
						bodydataLayoutWeightValueKG?.visibility = View.GONE
						bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
						bodydataLayoutSmmassValueKG?.visibility = View.GONE
						bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
						bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
						bodydataLayoutBfmassValueKG?.visibility = View.GONE
						bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
					}else {
						// no weight row for the day: the profile weight is used instead
						bodydataLayoutWeightRegister?.visibility = View.VISIBLE
						bodydataLayoutWeightValueKG?.visibility = View.GONE
						if (smmassRowObject != null) {
							if(smmassRowObject.regCalorie > 0F) {
								bodydataLayoutSmmassValueRegister?.visibility = View.GONE
								bodydataLayoutSmmassValueKG?.visibility = View.VISIBLE
								bodydataLayoutSmmassValuePercentage?.visibility = View.VISIBLE
								val isZero = smmassRowObject.regUnit.trim { it <= ' ' }
								// Same percentage-or-kg rule as above, but with the profile
								// weight: 40% and a profile weight of 60 give 24.0.
								if (isZero == "0") {
									bodydataLayoutSmmassValueKG?.text = String.format(Locale.KOREA, "%.1f", smmassRowObject.regCalorie * nowWeight / 100)
									bodydataLayoutSmmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", smmassRowObject.regCalorie)
								} else {
									bodydataLayoutSmmassValueKG?.text = String.format(Locale.KOREA, "%.1f", smmassRowObject.regCalorie)
									bodydataLayoutSmmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", smmassRowObject.regCalorie / nowWeight * 100)
								}
							}else{
								bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
								bodydataLayoutSmmassValueKG?.visibility = View.GONE
								bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
							}
						} else {
							bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
							bodydataLayoutSmmassValueKG?.visibility = View.GONE
							bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
						}
						if (bfmassRowObject != null) {
							if(bfmassRowObject.regCalorie > 0F) {
								bodydataLayoutBfmassValueRegister?.visibility = View.GONE
								bodydataLayoutBfmassValueKG?.visibility = View.VISIBLE
								bodydataLayoutBfmassValuePercentage?.visibility = View.VISIBLE
								val isZero = bfmassRowObject.regUnit.trim { it <= ' ' }
								// Body-fat counterpart of the conversion just above, also based on
								// the profile weight.
								if (isZero == "0") {
									bodydataLayoutBfmassValueKG?.text = String.format(Locale.KOREA, "%.1f", bfmassRowObject.regCalorie * nowWeight / 100)
									bodydataLayoutBfmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", bfmassRowObject.regCalorie)
								} else {
									bodydataLayoutBfmassValueKG?.text = String.format(Locale.KOREA, "%.1f", bfmassRowObject.regCalorie)
									bodydataLayoutBfmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", bfmassRowObject.regCalorie / nowWeight * 100)
								}
							}else{
								bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
								bodydataLayoutBfmassValueKG?.visibility = View.GONE
								bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
							}
						} else {
							bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
							bodydataLayoutBfmassValueKG?.visibility = View.GONE
							bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
						}
					}
				}

				// Passes the cached count and sums, so the calorie circles match the rest of the
				// row without another query.
				setLayoutFoodAndSportProgress(data.currentDateObject, data.profileCalorieObj, data.count, data.foodCalorie, data.sportCalorie)
			}
            // These views are looked up at construction like the ones in the init block; only
            // setLayoutFoodAndSportProgress uses them.
            private val graphLayoutIsSuccessImage: ImageView? = itemView.findViewById(R.id.graph_layout_is_success_image)
            private val graphLayoutIsSuccessText: TextView? = itemView.findViewById(R.id.graph_layout_is_success_text)
            private val graphLayoutFoodCalorieText: TextView? = itemView.findViewById(R.id.food_calorie_text)
            private val graphLayoutExerciseCalorieText: TextView? = itemView.findViewById(R.id.exercise_calorie_text)
            private val graphLayoutCaloriePrescriptionLayout: LinearLayout? = itemView.findViewById(R.id.graph_layout_calorie_prescription_layout)
            private val graphLayoutCaloriePrescriptionText: TextView? = itemView.findViewById(R.id.graph_layout_calorie_prescription_text)
            private val foodCalorieProgressBar: CircularProgressIndicator? = itemView.findViewById(R.id.food_calorie_progressBar)
            private val foodCalorieProgressBarText: TextView? = itemView.findViewById(R.id.food_calorie_progressbar_text)
            private val sportCalorieProgressBar: CircularProgressIndicator? = itemView.findViewById(R.id.sport_calorie_progressBar)
            private val sportCalorieProgressBarText: TextView? = itemView.findViewById(R.id.sport_calorie_progressbar_text)

            // Written on each bind where a prescription exists, and read by the dialog the status
            // layout opens, so the dialog shows the latest bound values.
            private var currentCalorieA: String? = null
            private var currentCalorieB: String? = null

            // Fills both calorie circles, their percentage and kcal texts, and the success or
            // failure mark for one day.
            private fun setLayoutFoodAndSportProgress(
                currentDateObject: DateObject?,
                profileCalorieObj: ProfileCalorieObject,
                count: Int?,
                foodCalorie: Float,
                sportCalorie: Float
            ) {
                if (BuildConfig.LOGING) LogUtil.d(
                    TAG,
                    "setLayoutFoodAndSportProgress($currentDateObject, $count, $foodCalorie, $sportCalorie"
                )
                // A day with no rows takes the else branch, which clears the circles whatever the
                // sums are.
                if (count != null && count > 0) {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "setLayoutFoodAndSportProgress::progress : ${foodCalorie.toInt()}, max = ${profileCalorieObj.dayTargetCal.toInt()}"
                    )
                    // Animates only on the page that was current when its adapter was created, and
                    // only while the fragment flag is still set.
                    if (pagerItem == currentItem && isStartAnimationExerciseCircle) {
                        foodCalorieProgressBar?.max = profileCalorieObj.dayTargetCal.toInt()
                        // The !! requires the progress circle to exist in the layout being bound.
                        startAnimation(foodCalorieProgressBar!!, foodCalorie)
                        sportCalorieProgressBar?.max = profileCalorieObj.dayExercise.toInt()
                        startAnimation(sportCalorieProgressBar!!, sportCalorie)
                    } else {
                        foodCalorieProgressBar?.max = profileCalorieObj.dayTargetCal.toInt()
                        foodCalorieProgressBar?.progress = foodCalorie.toInt()
                        sportCalorieProgressBar?.max = profileCalorieObj.dayExercise.toInt()
                        sportCalorieProgressBar?.progress = sportCalorie.toInt()
                    }
                    // Cleared after the first bind with rows on any page, so one onCreateView
                    // leads to at most one animation.
                    isStartAnimationExerciseCircle = false
                    // The percentage divides by the whole-number target: 1500 eaten against a
                    // target of 2000 shows 75.0%.
                    if (profileCalorieObj.dayTargetCal.toInt() > 0) {
                        foodCalorieProgressBarText?.let {
                            val percentage = 100 * foodCalorie / profileCalorieObj.dayTargetCal.toInt()
                            it.text = String.format(
                                Locale.KOREA,
                                "%.1f%%",
                                percentage
                            )
                        }
                    } else {
                        // A target of 0 would mean dividing by zero, so a fixed zero percentage is
                        // shown.
                        foodCalorieProgressBarText?.let {
                            it.text = String.format(
                                Locale.KOREA,
                                "0%%"
                            )
                        }
                    }

                    if (profileCalorieObj.dayExercise.toInt() > 0) {
                        sportCalorieProgressBarText?.let {
                            val percentage = 100 * sportCalorie / profileCalorieObj.dayExercise.toInt()
                            it.text = String.format(
                                Locale.KOREA,
                                "%.1f%%",
                                percentage
                            )
                        }
                    } else {
                        sportCalorieProgressBarText?.let {
                            it.text = String.format(
                                Locale.KOREA,
                                "0%%"
                            )
                        }

                    }

                    // The text is eaten/target plus "kcal", both as whole numbers;
                    // toIntStringComma does the number formatting.
                    graphLayoutFoodCalorieText?.let {
                        it.text = String.format(
                            Locale.KOREA,
                            toIntStringComma(foodCalorie) + "/" + toIntStringComma(profileCalorieObj.dayTargetCal) + "kcal"
                        )
                    }
                    graphLayoutExerciseCalorieText?.let {
                        it.text = String.format(
                            Locale.KOREA,
                            toIntStringComma(sportCalorie) + "/" + toIntStringComma(profileCalorieObj.dayExercise) + "kcal"
                        )
                    }
                    when {
                        profileCalorieObj.dayTargetCal > 0f && profileCalorieObj.dayExercise > 0f -> {
                            // Net intake minus net allowance, in whole calories. With a target of
                            // 2000 and an exercise goal of 300, the allowance is 1700; eating 1500
                            // and burning 200 gives a net of 1300 and an overCalorie of -400.
                            val overCalorie = foodCalorie.toInt() - sportCalorie.toInt() - (profileCalorieObj.dayTargetCal.toInt() - profileCalorieObj.dayExercise.toInt())
                            // currentCalorieA is the allowance and currentCalorieB the net intake,
                            // both as whole numbers for the dialog.
                            currentCalorieA = (profileCalorieObj.dayTargetCal.toInt() - profileCalorieObj.dayExercise.toInt()).toString()
                            currentCalorieB = (foodCalorie.toInt() - sportCalorie.toInt()).toString()

                            // 현재 총 총섭취 칼로리 / 운동칼로리
                            when {
                                // Compared as floats; a net intake equal to the allowance still
                                // counts as success. In the example above, 1300 ≤ 1700, so
                                // "400kcal 여유" is shown.
                                foodCalorie - sportCalorie <= profileCalorieObj.dayTargetCal - profileCalorieObj.dayExercise -> {
                                    // 성공
                                    LogUtil.d("overCalorie = $overCalorie")
                                    graphLayoutIsSuccessImage?.let { it.setImageResource(R.drawable.ico_graph_success) }
                                    graphLayoutIsSuccessText?.let { it.text = getString(R.string.string_diary_success) }
                                    graphLayoutCaloriePrescriptionText?.let {
                                        it.text = String.format(
                                            Locale.KOREA,
                                            toIntStringComma(abs(overCalorie.toDouble())) + "kcal 여유"
                                        )
                                    }
                                    graphLayoutIsSuccessImage?.visibility = View.VISIBLE
                                    graphLayoutIsSuccessText?.visibility = View.VISIBLE
                                }

                                else -> {
                                    // 실패
                                    graphLayoutIsSuccessImage?.let { it.setImageResource(R.drawable.ico_graph_fail) }
                                    // Over the allowance, the same absolute overCalorie is shown
                                    // with the "exceeded" wording.
                                    graphLayoutIsSuccessText?.let { it.text = getString(R.string.string_diary_fail) }
                                    graphLayoutCaloriePrescriptionText?.let {
                                        it.text = String.format(
                                            Locale.KOREA,
                                            toIntStringComma(abs(overCalorie.toDouble())) + "kcal 초과"
                                        )
                                    }

                                    graphLayoutIsSuccessImage?.visibility = View.VISIBLE
                                    graphLayoutIsSuccessText?.visibility = View.VISIBLE
                                }
                            }

                            // The dialog fills the two values into the string resource's format
                            // placeholders.
                            graphLayoutCaloriePrescriptionLayout?.setOnClickListener {
                                val contentSting = String.format(
                                    getString(R.string.string_daily_calorie_status),
                                    currentCalorieA,
                                    currentCalorieB
                                )

                                MaterialDialog.Builder(context!!)
                                    .title(R.string.string_daily_calorie_sfdg_title)
                                    .content(contentSting)
                                    .positiveText(android.R.string.ok)
                                    .onPositive { dialog, _ ->
                                        dialog.dismiss()
                                    }.
                                    build().show()
                            }
                        }

                        else -> {
                            // Without a prescription, the mark is hidden and the layout leads to
                            // the prescription screen, whose return reloads every page.
                            graphLayoutIsSuccessImage?.visibility = View.GONE
                            graphLayoutIsSuccessText?.visibility = View.GONE
                            graphLayoutCaloriePrescriptionText?.text = getString(R.string.string_dailydetail_v3_prescription)
                            graphLayoutCaloriePrescriptionLayout?.setOnClickListener {
                                val intent = Intent(context, BMICalculatorCaloriePrescriptionActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                            }
                        }
                    }
                } else {
                    // Empty day: the text shows zero intake against whatever targets exist, and
                    // the progress bars and the success/fail mark are cleared.
                    foodCalorieProgressBar?.progress = 0
                    // The circles are zeroed without animation, and isStartAnimationExerciseCircle
                    // is left as it was.
                    sportCalorieProgressBar?.progress = 0
                    foodCalorieProgressBarText?.text = "0%"
                    sportCalorieProgressBarText?.text = "0%"
                    graphLayoutIsSuccessImage?.visibility = View.GONE
                    graphLayoutIsSuccessText?.visibility = View.GONE
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "음식/운동 칼로리가 없다. 칼로리 그래프 초기화::" + profileCalorieObj.dayTargetCal + ", " + profileCalorieObj.dayExercise
                    )
                    graphLayoutFoodCalorieText?.let {
                        it.text = String.format(
                            Locale.KOREA,
                            "0" + "/" + toIntStringComma(profileCalorieObj.dayTargetCal) + "kcal"
                        )
                    }
                    graphLayoutExerciseCalorieText?.let {
                        it.text = String.format(
                            Locale.KOREA,
                            "0" + "/" + toIntStringComma(profileCalorieObj.dayExercise) + "kcal"
                        )
                    }
                    // With no rows, the whole allowance is left: a target of 2000 and an exercise
                    // goal of 300 show 1700 kcal to spare.
                    if (profileCalorieObj.dayTargetCal > 0f && profileCalorieObj.dayExercise > 0f) {
                        val calorie = profileCalorieObj.dayTargetCal - profileCalorieObj.dayExercise
                        graphLayoutCaloriePrescriptionText?.let {
                            it.text = String.format(
                                Locale.KOREA,
                                toIntStringComma(abs(calorie)) + "kcal 여유"
                            )
                        }

                    } else {
                        graphLayoutCaloriePrescriptionText?.text = getString(R.string.string_dailydetail_v3_prescription)
                    }

                    // On an empty day the status layout leads to the prescription screen even when
                    // a prescription exists.
                    graphLayoutCaloriePrescriptionLayout?.setOnClickListener {
                        val intent = Intent(context, BMICalculatorCaloriePrescriptionActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                    }
                }
            }

            // Animates from 0 to the target value over 2000 ms, with the bar's max already set to
            // the daily target.
            fun startAnimation(progressBar: ProgressBar, animationTo: Float) {
                val anim = ProgressBarAnimation(progressBar, 0F, animationTo)
                anim.duration = 2000
                progressBar.startAnimation(anim)
            }
        }

        inner class BottomSpaceViewHolder
        constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!){
            // Nothing to bind; the row only adds space at the end of the list.
            fun bind(position: Int) {

            }
        }

        /**
         * Shows one stored image in imageView, upright according to its EXIF orientation, and
         * links it to the note screen. It returns false and leaves the view unchanged when the
         * file is missing.
         */
        fun addImage(imageView: ImageView, file: File): Boolean{
            if(file.exists()){
                var exif : ExifInterface? = null
                val exifInterfaceOrientation: String = ExifInterface.TAG_ORIENTATION
                val exifInterfaceSize: String = ExifInterface.TAG_IMAGE_WIDTH
                val exifInterfaceLength: String = ExifInterface.TAG_IMAGE_LENGTH
                val exifDegreeNormal: Int = ExifInterface.ORIENTATION_NORMAL
                val exifDegree90: Int = ExifInterface.ORIENTATION_ROTATE_90
                val exifDegree180: Int = ExifInterface.ORIENTATION_ROTATE_180
                val exifDegree270: Int = ExifInterface.ORIENTATION_ROTATE_270
                var exifOrientation: Int = ExifInterface.ORIENTATION_NORMAL
                var sizeWidth = 0
                var sizeHeight = 0
                var processingThrowable : Throwable? = null
                // Reading the EXIF data can fail; the error is kept and the orientation stays
                // normal.
                try{
                    if(BuildConfig.LOGING) LogUtil.i("file.getAbsolutePath() = " + file.absolutePath)
                    if(BuildConfig.LOGING) LogUtil.i("file.length() = " + file.length())
                    exif = ExifInterface(file.absolutePath)
                    if(BuildConfig.LOGING) LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90)
                    if(BuildConfig.LOGING) LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180)
                    if(BuildConfig.LOGING) LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270)
                    exifOrientation = exif.getAttributeInt(exifInterfaceOrientation, ExifInterface.ORIENTATION_NORMAL)
                } catch (t: Throwable) {
                    processingThrowable = t
                }
                // Width and length are read only when the first step worked; a missing tag makes
                // !! throw, and both sizes stay 0.
                if(processingThrowable == null){
                    try{
                        sizeWidth = exif!!.getAttribute(exifInterfaceSize)!!.toInt()
                        sizeHeight = exif.getAttribute(exifInterfaceLength)!!.toInt()

                        if(BuildConfig.LOGING) LogUtil.i("orientation = " + exifOrientation)
                        if(BuildConfig.LOGING) LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + sizeHeight)
                        if(BuildConfig.LOGING) LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + sizeWidth)
                    } catch (t: Throwable) {
                        processingThrowable = t
                    }
                }
                if(processingThrowable != null){
                    LogUtil.e(processingThrowable)
                }

                val options = BitmapFactory.Options()
                // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving the bitmap's
                // memory.
                options.inPreferredConfig = Bitmap.Config.RGB_565

                //1500픽셀을 넘어가면 반토막내기 위해 2배수 뷰엘 설정
                if(sizeWidth <= 1500 && sizeHeight <= 1500){
                    options.inSampleSize = 1
                } else{
                    options.inSampleSize = 2
                }
                options.inPurgeable = true

                if(BuildConfig.LOGING) LogUtil.d("options.inSampleSize = " + options.inSampleSize)

                var bitmap = BitmapFactory.decodeFile(file.absolutePath, options)

                // Only the three rotation values are handled; other orientation values, such as
                // mirrored ones, show the bitmap as decoded.
                when(exifOrientation){
                    exifDegreeNormal -> {
                        //nothing to do
                    }
                    exifDegree90 -> {
                        bitmap = ImageUtils.getRotatedBitmap(bitmap, 90)
                    }
                    exifDegree180 -> {
                        bitmap = ImageUtils.getRotatedBitmap(bitmap, 180)
                    }
                    exifDegree270 -> {
                        bitmap = ImageUtils.getRotatedBitmap(bitmap, 270)
                    }
                }

                imageView.visibility = View.VISIBLE
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setImageBitmap(bitmap)
                // The note row sets its own listener after calling this, replacing this one for
                // that row.
                imageView.setOnClickListener {
                    val intent = Intent(requireActivity(), DailyNoteWriteActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject as Serializable)
                    launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
                }
            } else{
                return false
            }
            return true
        }

        /**
         * The nutrient-ratio row: carbohydrate, protein and fat shares under the chosen criterion,
         * a stacked bar, and five per-nutrient progress bars against the user's daily amounts.
         */
        inner class HorizontalGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val settingLayoutTitle: TextView? = itemView.findViewById(R.id.setting_layout_title)
            private val settingLayoutBtnSetting: TextView? = itemView.findViewById(R.id.setting_layout_btn_setting)
            private val imageBtnBackup: TextView? = itemView.findViewById(R.id.setting_layout_image_btn_backup)
            private val tdjTextLayoutTanCircle: TextView? = itemView.findViewById(R.id.horizontal_tdj_textlayout_tan_circle)
            private val tdjTextLayoutTanPercentage: TextView? = itemView.findViewById(R.id.horizontal_tdj_textlayout_tan_percentage)
            private val tdjTextLayoutDanCircle: TextView? = itemView.findViewById(R.id.horizontal_tdj_textlayout_dan_circle)
            private val tdjTextLayoutDanPercentage: TextView? = itemView.findViewById(R.id.horizontal_tdj_textlayout_dan_percentage)
            private val tdjTextLayoutJeeCircle: TextView? = itemView.findViewById(R.id.horizontal_tdj_textlayout_jee_circle)
            private val tdjTextLayoutJeePercentage: TextView? = itemView.findViewById(R.id.horizontal_tdj_textlayout_jee_percentage)
            private val tdjGraphLayoutTan: LinearLayout? = itemView.findViewById(R.id.horizontal_tdj_graphlayout_tan)
            private val tdjGraphLayoutDan: LinearLayout? = itemView.findViewById(R.id.horizontal_tdj_graphlayout_dan)
            private val tdjGraphLayoutJee: LinearLayout? = itemView.findViewById(R.id.horizontal_tdj_graphlayout_jee)
            private val tdjTextGraphLayoutTanLeft: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_tan_left)
            private val tdjTextGraphLayoutTanRight: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_tan_right)
            private val tdjTextGraphLayoutTanProgressIndicator: LinearProgressIndicator? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_tan_progress)
            private val tdjTextGraphLayoutDanLeft: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_dan_left)
            private val tdjTextGraphLayoutDanRight: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_dan_right)
            private val tdjTextGraphLayoutDanProgressIndicator: LinearProgressIndicator? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_dan_progress)
            private val tdjTextGraphLayoutJeeLeft: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_jee_left)
            private val tdjTextGraphLayoutJeeRight: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_jee_right)
            private val tdjTextGraphLayoutJeeProgressIndicator: LinearProgressIndicator? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_jee_progress)
            private val tdjTextGraphLayoutDangLeft: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_dang_left)
            private val tdjTextGraphLayoutDangRight: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_dang_right)
            private val tdjTextGraphLayoutDangProgressIndicator: LinearProgressIndicator? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_dang_progress)
            private val tdjTextGraphLayoutNaLeft: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_na_left)
            private val tdjTextGraphLayoutNaRight: TextView? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_circle_na_right)
            private val tdjTextGraphLayoutNaProgressIndicator: LinearProgressIndicator? = itemView.findViewById(R.id.horizontal_tdj_textgraphlayout_na_progress)

            /**
             * Reads the stats row through the page's horizontal-graph data and may ask the server
             * to recompute it, which rebinds this row when the reply arrives.
             */
            fun bind(position: Int) {
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "HorizontalGraphViewHolder::position = $position, pagerItem = $pagerItem, currentItem = $currentItem")
                }

                // Rebuilt from the database when refreshBodyRecyclerView has removed the page's
                // entry.
                var data = mapDailyDetailV3Data[pagerItem]
                if (data == null) {
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "HorizontalGraphViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음다시로드")
                    }
                    data = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data[pagerItem] = data
                }
                data.currentDateObject
                data.profile
                // The graph data is loaded once per DailyDetailV3Data instance and reused on later
                // binds.
                if (data.horizontalGraphVHData == null) {
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "HorizontalGraphViewHolder::" + pagerItem + " 에 DailyDetailV3SubDataHorizontalGraph 정보가 없음다시로드")
                    }
                    data.loadHorizontalGraphViewHolderData()
                }

                val statics = data.horizontalGraphVHData!!.statics
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "HorizontalGraphViewHolder::statics = $statics")
                }
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "HorizontalGraphViewHolder::food = " + data.horizontalGraphVHData!!.food.size)
                }
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "HorizontalGraphViewHolder::foodCheck = " + data.horizontalGraphVHData!!.foodCheck)
                }

                val foodObject = FoodCalorieStatiscticsObject()
                // The first statics row's regName is split in the order
                // netReqFoodCalorieStatistics writes: carbohydrate, protein, fat, etc, sugar,
                // salt.
                if (statics.size > 0) {
                    val regName = statics[0]!!.getRegName()!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    if (regName.size > 3) {
                        foodObject.setCARBOHYDRATE(regName[0])
                        foodObject.setPROTEIN(regName[1])
                        foodObject.setFAT(regName[2])
                        foodObject.setETC(regName[3])
                        // Four-value rows have no sugar or salt; indexing past the end throws, and
                        // the catch sets both to zero.
                        try {
                            foodObject.setSUGAR(regName[4])
                            foodObject.setSOLT(regName[5])
                        } catch (e: Exception) {
                            foodObject.setSUGAR("0.0")
                            foodObject.setSOLT("0")
                        }
                    }
                } else {
                    // With no stats row, every nutrient counts as zero, and the ratios below
                    // become 0/0 and print as "0.0%".
                    foodObject.setCARBOHYDRATE("0.0")
                    foodObject.setPROTEIN("0.0")
                    foodObject.setFAT("0.0")
                    foodObject.setETC("0.0")
                    foodObject.setSUGAR("0.0")
                    foodObject.setSOLT("0")
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "HorizontalGraphViewHolder::foodObject = $foodObject")
                }

                // The criterion saved by the settings dialog decides both the title and how the
                // shares below are computed.
                val selectedCriteria = App.getCalorieInfoSelectedCriteria(requireContext())
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "HorizontalGraphViewHolder::selectedCriteria = $selectedCriteria")
                }
                if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_RECOMMEND) {
                    settingLayoutTitle?.text = getString(R.string.string_dailydetail_v3_setting_layout_info_item_criteria_recommend)
                } else if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                    settingLayoutTitle?.text = getString(R.string.string_dailydetail_v3_setting_layout_info_item_criteria_intake_amount)
                } else {
                    settingLayoutTitle?.text = getString(R.string.string_dailydetail_v3_setting_layout_info_item_criteria_intake_calorie)
                }

                // Choosing a new criterion redraws this row on every attached page without
                // reloading the database.
                settingLayoutBtnSetting?.setOnClickListener {
                    DialogUtils.customDialogCalorieInfoSelect(requireActivity() as Context?) { dialog, which ->
                        refreshBodyRecyclerView(false, false, position)
                    }
                }

                val sum: Float
                // Grams for the amount criterion; calories for the calorie criterion. The
                // recommend criterion's 100 is not used by the shares, which divide by the user's
                // daily amounts instead.
                sum = if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                    foodObject.getCARBOHYDRATE()!!.toFloat() + foodObject.getPROTEIN()!!
                        .toFloat() + foodObject.getFAT()!!.toFloat()
                } else if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                    foodObject.getCARBOHYDRATE()!!.toFloat() * 4 + foodObject.getPROTEIN()!!
                        .toFloat() * 4 + foodObject.getFAT()!!.toFloat() * 9
                } else {
                    100f
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "HorizontalGraphViewHolder::sum = $sum")
                }

                var carboPercent: String
                // Amount criterion: 50 g carbohydrate, 30 g protein and 20 g fat give 50.0%.
                // Calorie criterion: 200, 120 and 180 kcal give 40.0%. Recommend criterion:
                // carbohydrate divided by App.USER_ONE_DAY_CARBO.
                carboPercent = try {
                    val ratio = if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                        foodObject.getCARBOHYDRATE()!!.toFloat() / sum
                    } else if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                        foodObject.getCARBOHYDRATE()!!.toFloat() * 4 / sum
                    } else {
                        foodObject.getCARBOHYDRATE()!!.toFloat() / App.USER_ONE_DAY_CARBO
                    }
                    val percent = ratio * 100
                    // Exactly 100 prints without a decimal; NaN from 0/0 prints as zero. Float
                    // division by zero gives NaN or infinity rather than an exception.
                    if (percent == 100f) {
                        "100%"
                    } else if (percent.isNaN()) {
                        "0.0%"
                    } else {
                        // Locale.KOREA keeps the decimal point as "." so the string can be parsed
                        // back below.
                        String.format(Locale.KOREA, "%.1f", percent) + "%"
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                    "0.0%"
                }

                var proteinPercent: String
                proteinPercent = try {
                    val ratio = if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                        foodObject.getPROTEIN()!!.toFloat() / sum
                    } else if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                        // Protein uses 4 per gram under the calorie criterion: 30 g becomes 120
                        // kcal, 24.0% of a 500 kcal sum.
                        foodObject.getPROTEIN()!!.toFloat() * 4 / sum
                    } else {
                        foodObject.getPROTEIN()!!.toFloat() / App.USER_ONE_DAY_PROT
                    }
                    val percent = ratio * 100
                    if (percent == 100f) {
                        "100%"
                    } else if (percent.isNaN()) {
                        "0.0%"
                    } else {
                        String.format(Locale.KOREA, "%.1f", percent) + "%"
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                    "0.0%"
                }

                var fatPercent: String
                fatPercent = try {
                    val ratio = if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                        foodObject.getFAT()!!.toFloat() / sum
                    } else if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                        // Fat uses 9 per gram: 20 g becomes 180 kcal, 36.0% of a 500 kcal sum.
                        foodObject.getFAT()!!.toFloat() * 9 / sum
                    } else {
                        foodObject.getFAT()!!.toFloat() / App.USER_ONE_DAY_FAT
                    }
                    val percent = ratio * 100
                    if (percent == 100f) {
                        "100%"
                    } else if (percent.isNaN()) {
                        "0.0%"
                    } else {
                        String.format(Locale.KOREA, "%.1f", percent) + "%"
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                    "0.0%"
                }

                tdjTextLayoutTanCircle?.setBackground(ColorCircleDrawable(Color.parseColor("#468acb")))
                tdjTextLayoutTanPercentage?.text = carboPercent
                tdjTextLayoutDanCircle?.setBackground(ColorCircleDrawable(Color.parseColor("#21c0d7")))
                tdjTextLayoutDanPercentage?.text = proteinPercent
                tdjTextLayoutJeeCircle?.setBackground(ColorCircleDrawable(Color.parseColor("#f06292")))
                tdjTextLayoutJeePercentage?.setText(fatPercent)

                // The stacked bar is hidden under the recommend criterion, whose shares are
                // measured against separate daily amounts and need not add up to 100.
                if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_RECOMMEND) {
                    itemView.findViewById<LinearLayout>(R.id.tandanjee_graph_layout).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.tandanjee_graph_layout).visibility = View.VISIBLE
                    // The printed shares are parsed back after removing "%" and used as layout
                    // weights: 40, 24 and 36 give segments in those proportions.
                    val carboFloat = carboPercent.replace("%", "").toFloat()
                    val proteinFloat = proteinPercent.replace("%", "").toFloat()
                    val fatFloat = fatPercent.replace("%", "").toFloat()
                    // With all three at zero, the weights would all be 0, so the segments are
                    // hidden instead.
                    if (carboFloat > 0 || proteinFloat > 0 || fatFloat > 0) {
                        (tdjGraphLayoutTan!!.getLayoutParams() as LinearLayout.LayoutParams).weight = carboFloat
                        // Passing the changed params back through setLayoutParams makes the new
                        // weight take effect in the next layout.
                        tdjGraphLayoutTan!!.setLayoutParams(tdjGraphLayoutTan!!.getLayoutParams())
                        (tdjGraphLayoutDan!!.getLayoutParams() as LinearLayout.LayoutParams).weight = proteinFloat
                        tdjGraphLayoutDan!!.setLayoutParams(tdjGraphLayoutDan!!.getLayoutParams())
                        (tdjGraphLayoutJee!!.getLayoutParams() as LinearLayout.LayoutParams).weight = fatFloat
                        tdjGraphLayoutJee!!.setLayoutParams(tdjGraphLayoutJee!!.getLayoutParams())
                        tdjGraphLayoutTan!!.setVisibility(View.VISIBLE)
                        tdjGraphLayoutDan!!.setVisibility(View.VISIBLE)
                        tdjGraphLayoutJee!!.setVisibility(View.VISIBLE)
                    } else {
                        tdjGraphLayoutTan?.setVisibility(View.GONE)
                        tdjGraphLayoutDan?.setVisibility(View.GONE)
                        tdjGraphLayoutJee?.setVisibility(View.GONE)
                    }
                }

                // 개별 영양소 프로그래스바 표시
                settingViewTDJTextGraphLayout(
                    tdjTextGraphLayoutTanLeft,
                    tdjTextGraphLayoutTanRight,
                    tdjTextGraphLayoutTanProgressIndicator,
                    foodObject.getCARBOHYDRATE()!!.toFloat(),
                    App.USER_ONE_DAY_CARBO,
                    "g"
                )
                // Protein against App.USER_ONE_DAY_PROT, in grams.
                settingViewTDJTextGraphLayout(
                    tdjTextGraphLayoutDanLeft,
                    tdjTextGraphLayoutDanRight,
                    tdjTextGraphLayoutDanProgressIndicator,
                    foodObject.getPROTEIN()!!.toFloat(),
                    App.USER_ONE_DAY_PROT,
                    "g"
                )
                // Fat against App.USER_ONE_DAY_FAT, in grams.
                settingViewTDJTextGraphLayout(
                    tdjTextGraphLayoutJeeLeft,
                    tdjTextGraphLayoutJeeRight,
                    tdjTextGraphLayoutJeeProgressIndicator,
                    foodObject.getFAT()!!.toFloat(),
                    App.USER_ONE_DAY_FAT,
                    "g"
                )
                // Sugar against App.USER_ONE_DAY_SUGAR, in grams.
                settingViewTDJTextGraphLayout(
                    tdjTextGraphLayoutDangLeft,
                    tdjTextGraphLayoutDangRight,
                    tdjTextGraphLayoutDangProgressIndicator,
                    foodObject.getSUGAR()!!.toFloat(),
                    App.USER_ONE_DAY_SUGAR,
                    "g"
                )
                // Salt against App.USER_ONE_DAY_SOLT, in mg, which settingViewTDJTextGraphLayout
                // prints as a whole number.
                settingViewTDJTextGraphLayout(
                    tdjTextGraphLayoutNaLeft,
                    tdjTextGraphLayoutNaRight,
                    tdjTextGraphLayoutNaProgressIndicator,
                    foodObject.getSOLT()!!.toFloat(),
                    App.USER_ONE_DAY_SOLT,
                    "mg"
                )

                imageBtnBackup?.setOnClickListener {
                    startActivity(
                        Intent(
                            requireContext(),
                            BackupActivity::class.java
                        )
                    )
                }

                // When the graph data has foods and its foodCheck is set, the totals are
                // recomputed on the server for this row's position.
                if (data.horizontalGraphVHData!!.food.size > 0 && data.horizontalGraphVHData!!.foodCheck) {
                    netReqFoodCalorieStatistics(
                        position,
                        recyclerDateObject,
                        data.horizontalGraphVHData!!.food
                    )
                }
            }

            /**
             * Writes "value unit" on the left, "/target unit" on the right, and a 0 to 100
             * progress bar.
             */
            private fun settingViewTDJTextGraphLayout(
                leftTextView: TextView?,
                rightTextView: TextView?,
                progressBar: LinearProgressIndicator?,
                leftValue: Float,
                rightValue: Int,
                unitName: String
            ) {
                if (leftTextView != null) {
                    var leftText = ""
                    // NaN prints as zero and values above 9999 are capped in the text; mg values
                    // print without decimals, all others with one decimal.
                    leftText = if (leftValue.isNaN()) {
                        "0.0" + unitName
                    } else if (leftValue > 9999) {
                        "+9,999" + unitName
                    } else {
                        if (unitName == "mg") {
                            val nInt: Int = leftValue.toInt()
                            String.format(Locale.KOREA, "%d%s", nInt, unitName)
                        } else {
                            String.format(Locale.KOREA, "%.1f%s", leftValue, unitName)
                        }
                    }
                    leftTextView.text = leftText
                }
                if (rightTextView != null) {
                    rightTextView.text = String.format(Locale.KOREA, "/%d%s", rightValue, unitName)
                }
                if (progressBar != null) {
                    // Percentage of the daily amount, cut at 100: 45 g against 300 gives 15, and
                    // 450 g against 300 gives 100.
                    val progress: Int = (leftValue * 100 / rightValue).toInt()
                    progressBar.max = 100
                    progressBar.progress = if (progress > 100) 100 else progress
                }
            }
        }

        /*** DietMenuViewHolder */
        inner class DietMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * These views belong to the title area; the meal views are looked up in setCalorieData
             * from the ids passed in.
             */
            val titleLayoutCalorie: TextView? = itemView.findViewById(R.id.title_layout_calorie)
            val titleLayoutCalorieSub: TextView? = itemView.findViewById(R.id.title_layout_calorie_sub)
            val titleLayoutBtnWrite: TextView? = itemView.findViewById(R.id.title_layout_image_btn_write)

            /**
             * Fills the day's food total and its gap to the target, wires the photo button, and
             * fills the six meal boxes.
             */
            fun bind(position: Int) {
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "DietMenuViewHolder::position = ${position}, pagerItem = ${pagerItem}, currentItem = $currentItem")
                }
                // Rebuilt from the database when the page's entry was removed by a refresh.
                val dataItem: DailyDetailV3Data = mapDailyDetailV3Data[pagerItem] ?: kotlin.run {
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "DietMenuViewHolder::${pagerItem} 에 DailyDetailV3Data 정보가 없음:다시로드")
                    }
                    val nwData = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data[pagerItem] = nwData
                    nwData
                }

                // The meal rows are loaded once per DailyDetailV3Data instance.
                if (dataItem.dietMenuVHData == null) {
                    dataItem.loadDietMenuViewHolderData()
                }

                // title setting
                val currentDateObject: DateObject = dataItem.currentDateObject

                // Uses the cached row count, so a day with rows but no food still shows "0kcal"
                // against its target.
                if (dataItem.count > 0) {
                    if (dataItem.profileCalorieObj.dayTargetCal > 0) {
                        titleLayoutCalorie?.text = String.format(Locale.KOREA, "%skcal", dataItem.foodCalorie.toIntStringComma())

                        // Under target by whole calories: a target of 1800 and 1500 eaten gives
                        // 300 "reduced". At 2000 eaten the other branch reports 200 over, and
                        // exactly 1800 reports 0 over.
                        if (dataItem.profileCalorieObj.dayTargetCal - dataItem.foodCalorie > 0) {
                            val calValue: String = (dataItem.profileCalorieObj.dayTargetCal.toInt() - dataItem.foodCalorie.toInt()).toStringComma()
                            titleLayoutCalorieSub?.text = String.format(Locale.KOREA, "%sKcal 줄였어요.", calValue)
                        } else {
                            val calValue: String = (dataItem.foodCalorie.toInt() - dataItem.profileCalorieObj.dayTargetCal.toInt()).toStringComma()
                            titleLayoutCalorieSub?.text = String.format(Locale.KOREA, "%sKcal 초과 했습니다.", calValue)
                        }
                    } else {
                        // Without a prescription only the eaten total is shown.
                        titleLayoutCalorie?.text = String.format(Locale.KOREA, "%skcal", dataItem.foodCalorie.toIntStringComma())
                        titleLayoutCalorieSub?.text = getString(R.string.string_dailydetail_v3_ate)
                    }
                } else {
                    titleLayoutCalorie?.text = getString(R.string.string_dailydetail_v3_zero_kcal)
                    titleLayoutCalorieSub?.text = getString(R.string.string_dailydetail_v3_ate)
                }

                // 사진등록
                titleLayoutBtnWrite?.setOnClickListener {
                    // Posting to the community requires a signed-in user.
                    if (!App.isLogin()) {
                        // 로그인 입력
                        alertShowLogin()
                    } else {
                        // The title is the Korean month and day, plus food and exercise kcal in
                        // parentheses when either is above 0: 1200 food and 0 exercise add only
                        // the food part, while 0 food and 300 exercise add only the exercise part.
                        val strBufTitle = StringBuffer()
                        strBufTitle.append(currentDateObject.monthDayKorean)

                        try {
                            if (dataItem.foodCalorie > 0) {
                                strBufTitle.append(" (음식 ${dataItem.foodCalorie.toInt()}kcal")

                                if (dataItem.sportCalorie > 0) {
                                    strBufTitle.append(", 운동 ${dataItem.sportCalorie.toInt()}kcal)")
                                } else {
                                    strBufTitle.append(")")
                                }
                            } else if (dataItem.sportCalorie > 0) {
                                strBufTitle.append(" (운동 ${dataItem.sportCalorie.toInt()}kcal)")
                            }
                        } catch (e: Exception) {

                        }

                        val intent = Intent(requireContext(), CommunityWriteActivity::class.java)
                        intent.putExtra("INTENT_EXTRA_MENU_INDEX", 6)
                        intent.putExtra("INTENT_EXTRA_CATE_BLOCK", true)
                        intent.putExtra("INTENT_EXTRA_TITLE_SETTING", strBufTitle.toString())
                        intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject as Serializable)
                        intent.putExtra("INTENT_EXTRA_TODAY_DIARY_OPEN", true)
                        startActivity(intent)
                    }
                }

                // meal keys: breakfast 0, lunch 1, dinner 2, morning snack 8, afternoon snack 3, night snack 9
                setCalorieData(0, currentDateObject, dataItem.dietMenuVHData!!.breakfast, dataItem.dietMenuVHData!!.countDiaryBreakfast,
                    arrayOf(R.id.menu_layout_morning_layout, R.id.menu_layout_morning_image, R.id.menu_layout_morning_calorie_value,
                            R.id.menu_layout_morning_calorie_unit, R.id.menu_layout_morning_yn_imageview))

                // Each meal passes its key, its rows, its second count and its five view ids in
                // the fixed order layout, image, value, unit, dot.
                setCalorieData(1, currentDateObject, dataItem.dietMenuVHData!!.lunch, dataItem.dietMenuVHData!!.countDiaryLunch,
                    arrayOf(R.id.menu_layout_lunch_layout, R.id.menu_layout_lunch_image, R.id.menu_layout_lunch_calorie_value,
                        R.id.menu_layout_lunch_calorie_unit, R.id.menu_layout_lunch_yn_imageview))

                setCalorieData(2, currentDateObject, dataItem.dietMenuVHData!!.dinner, dataItem.dietMenuVHData!!.countDiaryDinner,
                    arrayOf(R.id.menu_layout_dinner_layout, R.id.menu_layout_dinner_image, R.id.menu_layout_dinner_calorie_value,
                        R.id.menu_layout_dinner_calorie_unit, R.id.menu_layout_dinner_yn_imageview))

                setCalorieData(8, currentDateObject, dataItem.dietMenuVHData!!.snackMorning, dataItem.dietMenuVHData!!.countDiarySnackM,
                    arrayOf(R.id.menu_layout_snack_morning_layout, R.id.menu_layout_snack_morning_image, R.id.menu_layout_snack_morning_calorie_value,
                        R.id.menu_layout_snack_morning_calorie_unit, R.id.menu_layout_snack_morning_yn_imageview))

                setCalorieData(3, currentDateObject, dataItem.dietMenuVHData!!.snackAfter, dataItem.dietMenuVHData!!.countDiarySnackA,
                    arrayOf(R.id.menu_layout_snack_afternoon_layout, R.id.menu_layout_snack_afternoon_image, R.id.menu_layout_snack_afternoon_calorie_value,
                        R.id.menu_layout_snack_afternoon_calorie_unit, R.id.menu_layout_snack_afternoon_yn_imageview))

                setCalorieData(9, currentDateObject, dataItem.dietMenuVHData!!.snackNight, dataItem.dietMenuVHData!!.countDiarySnackN,
                    arrayOf(R.id.menu_layout_snack_night_layout, R.id.menu_layout_snack_night_image, R.id.menu_layout_snack_night_calorie_value,
                        R.id.menu_layout_snack_night_calorie_unit, R.id.menu_layout_snack_night_yn_imageview))
            }

            /**
             * Fills one meal box: the summed calories or "+", the dot, the tap target, and the
             * meal photo if one is stored.
             */
            fun setCalorieData(
                currentKey: Int,
                currentDateObject: DateObject,
                arrayDBDiaryRowObject: ArrayList<DBDiaryRowObject>,
                countDailySumDiaryData: Int,
                resourceIds: Array<Int>
            ) {
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "DietMenuViewHolder::setCalorieData::currentKey = ${currentKey}, currentDateObject = $currentDateObject")
                }

                // resourceIds must list the layout, image, value, unit and dot ids in that order.
                val menuLayout = itemView.findViewById<RelativeLayout>(resourceIds[0])
                val menuImageView = itemView.findViewById<ImageView>(resourceIds[1])
                val menuCalorieValueView: TextView? = itemView.findViewById(resourceIds[2])
                val menuCalorieUnitView: TextView? = itemView.findViewById(resourceIds[3])
                val menuCalorieYNImageView: ImageView? = itemView.findViewById(resourceIds[4])

                // Opens DailyWriteActivity for this meal key with a plain startActivity, so the
                // page is not reloaded on return.
                menuLayout.setOnClickListener {
                    onClickDailyCalorieTextView(currentKey, currentDateObject)
                }

                // Adds up regCalorie over the meal's rows and counts them; the count, not the sum,
                // decides the empty state.
                var mealCalorie = 0f
                var mealCount = 0
                for(dataItem in arrayDBDiaryRowObject) {
                    mealCalorie += dataItem.regCalorie

                    ++mealCount
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "DietMenuViewHolder::mealCalorie = ${mealCalorie}, mealCount = ${mealCount}")
                }

                // An empty meal shows "+" and hides the kcal unit.
                if (mealCount > 0) {
                    menuCalorieValueView?.text = mealCalorie.toIntStringComma()
                    menuCalorieUnitView?.visibility = View.VISIBLE
                } else {
                    menuCalorieValueView?.text = "+"
                    menuCalorieUnitView?.visibility = View.GONE
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "DietMenuViewHolder::countDailySumDiaryData = ${countDailySumDiaryData}")
                }

                menuCalorieYNImageView?.background = ColorCircleDrawable(Color.parseColor("#f15f77"))
                // The dot depends on the count passed in, not on the meal rows summed above.
                if (countDailySumDiaryData > 0) {
                    menuCalorieYNImageView?.visibility = View.VISIBLE
                } else {
                    menuCalorieYNImageView?.visibility = View.GONE
                }

                // 이미지 설정
                val queryName = DBManager.getQueryDateName(currentDateObject) + "_" + currentKey
                val path = File(App.getDirPicturePath() + "/" + queryName)
                // The photo is copied to a sibling file ending in "_dump", and that copy is the
                // one decoded.
                val dumpfile = File(path.path + "_dump")

                if (path.exists()) {
                    // 파일 복사
                    try {
                        val `in` = FileInputStream(path)
                        val out = FileOutputStream(dumpfile)

                        val buf = ByteArray(1024)
                        // Copies in 1 KB chunks; read returns -1 at end of file.
                        var len = `in`.read(buf, 0, buf.size)
                        while (len != -1) {
                            out.write(buf, 0, len)
                            len = `in`.read(buf, 0, buf.size)
                        }

                        out.close()
                        `in`.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                setPictureImageView(dumpfile, menuImageView)
            }

            // 이미지 셋팅.
            fun setPictureImageView(file: File, pictureImageView: ImageView) {
                var exif: ExifInterface? = null
                var exifOrientation = 0
                var width = 0
                var height = 0

                try {
                    if (BuildConfig.LOGING) LogUtil.d("setPictureImageView::file = $file")

                    // A missing file skips decoding; the image gets tag "N" and a translucent
                    // circle background.
                    if (file.exists()) {
                        try {
                            if (BuildConfig.LOGING) LogUtil.i("setPictureImageView::file.getAbsolutePath() = " + file.absolutePath)
                            if (BuildConfig.LOGING) LogUtil.i("setPictureImageView::file.length() = " + file.length())

                            exif = ExifInterface(file.absolutePath)
                            exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                            // A missing width tag throws before the height is read and leaves both
                            // at 0. A missing height alone is caught by the inner try, leaving
                            // just the height at 0.
                            width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)!!.toInt()
                            try {
                                height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)!!.toInt()
                            } catch (e: Throwable) {
                                LogUtil.e(e)
                            }
                        } catch (e: Throwable) {
                            LogUtil.e(e)
                        }

                        val decodeOptions = BitmapFactory.Options()
                        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565

                        // Same rule as addImage: either side above 1500 decodes at half size.
                        if (width > 1500 || height > 1500) {
                            decodeOptions.inSampleSize = 2
                        } else {
                            decodeOptions.inSampleSize = 1
                        }
                        decodeOptions.inPurgeable = true

                        var oldBitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath, decodeOptions)
                        var newBitmap: Bitmap? = null

                        // Only the three rotations turn the bitmap; every other orientation keeps
                        // it as decoded.
                        when (exifOrientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> {
                                newBitmap = ImageUtils.getRotatedBitmap(oldBitmap, 90)
                            }
                            ExifInterface.ORIENTATION_ROTATE_180 -> {
                                newBitmap = ImageUtils.getRotatedBitmap(oldBitmap, 180)
                            }
                            ExifInterface.ORIENTATION_ROTATE_270 -> {
                                newBitmap = ImageUtils.getRotatedBitmap(oldBitmap, 270)
                            }
                            else -> {
                                newBitmap = oldBitmap
                            }
                        }

                        pictureImageView.setImageBitmap(newBitmap)
                        pictureImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        // "Y" marks a shown photo and "N" an empty box.
                        pictureImageView.tag = "Y"
                    } else {
                        pictureImageView.tag = "N"
                        pictureImageView.setBackgroundDrawable(ColorCircleDrawable(Color.parseColor("#88484b4d")))
                    }
                } catch (e: Throwable) {
                    LogUtil.e(e)
                }
            }//end fun setPictureImageView()
        } //end class DietMenuViewHolder()

        /**
         * Each bind puts a blank ad view in the frame and requests a new ad, so rebinding this row
         * loads another ad.
         */
        inner class ADViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            fun bind() {
                // Uses the fragment's layoutInflater rather than the saved inflater field.
                val nativeAdView = layoutInflater.inflate(R.layout.ad_unified_small, null) as NativeAdView
                (itemView as FrameLayout).removeAllViews()
                (itemView as FrameLayout).addView(nativeAdView)
                // refreshAd replaces this placeholder with the loaded ad when the loader delivers
                // one.
                refreshAd(itemView as FrameLayout)
            }//end fun bind()
        }//end class ADViewHolder

        //운동_걸음
        //운동 및 만보기
        inner class ExerciseNPassometerViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            /**
             * The layout has left and right halves: type 4 fills them with exercise and steps, and
             * any other type with water and bowel movements.
             */
            fun bind(position: Int, type: Int) {
                if (type == 4) {
                    exerciseNPassometerRow()
                } else {
                    waterNDungRow(position)
                }
            }//end fun bind()

            /**
             * Left half: water drunk against a goal derived from the profile weight. Right half:
             * the bowel count with -1 and +1 buttons.
             */
            fun waterNDungRow(position: Int) {
                // Rebuilt from the database when a refresh has removed the page's entry.
                var dailyDetailV3Data = this@DailyDetailV3Fragment.mapDailyDetailV3Data[pagerItem]
                if (dailyDetailV3Data == null) {
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "ExerciseNPassometerViewHolder::$pagerItem 에 DailyDetailV3Data 정보가 없음:다시로드")
                    }
                    dailyDetailV3Data = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    this@DailyDetailV3Fragment.mapDailyDetailV3Data[pagerItem] = dailyDetailV3Data
                }
                // Loaded once per DailyDetailV3Data instance; the exercise half loads the same
                // object.
                if (dailyDetailV3Data.exerciseNPassometerData == null) {
                    dailyDetailV3Data.loadExerciseNPassometer()
                }
                //layout 가져오기
                val left_layout = itemView.findViewById<LinearLayout>(R.id.left_layout)
                //layout click 처리
                left_layout.setOnClickListener {
                    // The water screen returns through the current-page launcher, so only this
                    // page reloads.
                    val intent = Intent(requireActivity(), WaterActivity::class.java) //물_마시기
                    intent.putExtra("INTENT_EXTRA_CURRENT_DATE_OBJECT", recyclerDateObject)
                    launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
                }
                //items 처리------------------------------
                var tempTvTitle: TextView? = null
                var tempTvCalorie: TextView? = null
                var tempTvCalorieSub: TextView? = null
                var tempTvGoal: TextView? = null
                var tempTvGoalSub: TextView? = null
                var tempIvRight: ImageView? = null
                var tempBtnLeft: Button? = null
                var tempBtnRight: Button? = null

                //Items - 제목줄 처리------------------------------
                //제목
                tempTvTitle = itemView.findViewById(R.id.left_title_layout_title)
                //마신 양
                tempTvCalorie = itemView.findViewById(R.id.left_title_layout_calorie)
                tempTvCalorieSub = itemView.findViewById(R.id.left_title_layout_calorie_sub)
                //목표치
                tempTvGoal = itemView.findViewById(R.id.left_bottom_layout_goal)
                tempTvGoalSub = itemView.findViewById(R.id.left_bottom_layout_goal_sub)
                //이미지
                tempIvRight = itemView.findViewById(R.id.left_bottom_layout_image_right)
                //버튼
                tempBtnLeft = itemView.findViewById(R.id.left_bottom_layout_btn_left)
                tempBtnRight = itemView.findViewById(R.id.left_bottom_layout_btn_right)

                //배너 버튼 보기 처리
                tempBtnLeft.visibility = View.GONE
                tempBtnRight.visibility = View.GONE

                //tv_title
                tempTvTitle.text = requireContext().getString(R.string.string_dailydetail_v3_water_take)
                //tv_sub_title
                tempTvCalorieSub.text = String.format(Locale.KOREA, "마셨어요.")
                tempIvRight.setImageResource(R.drawable.ico_my_water)
                //목표치 정보 가져오기
                val w = ProfileObject.getProfileObjectFileRead().weight
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "물마시기::w = $w")
                }

                //하루 목표량(ml) = 체중 * 0.033 * 1000, 체중 정보가 없으면 -1
                val dayGoalMl: Int
                // No profile weight gives -1 instead of a goal.
                if (w != null && w.isNotEmpty()) {
                    val weight = w.toFloat()
                    // A weight of 60 gives a goal of 1980 ml.
                    dayGoalMl = (weight * 0.033 * 1000).toInt()
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "물마시기::weight = $weight")
                    }
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "물마시기::dayGoalMl = $dayGoalMl")
                    }
                } else {
                    dayGoalMl = -1
                }

                // The first water row's regName is a comma list of amounts in ml: "250, 300,200"
                // sums to 750.
                val waterMls = dailyDetailV3Data.exerciseNPassometerData!!.water
                //물 데이터가 존재한다면
                if (waterMls.isNotEmpty()) {
                    val waterMlListStrings: String? = waterMls[0]!!.regName
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "물마시기::mls : $waterMlListStrings")
                    }
                    var mlSum = 0
                    try {

                        val mlSplits = waterMlListStrings!!.split(",")
                        if (BuildConfig.LOGING) {
                            LogUtil.d(TAG, "물마시기::mlSplits : $mlSplits")
                        }
                        for (mlStr in mlSplits) {
                            // Entries are trimmed before parsing. A bad entry throws, ends the
                            // loop and keeps the sum of the entries before it.
                            mlSum += mlStr.trim { it <= ' ' }.toInt()
                        }
                    } catch (e: Throwable) {
                        if (BuildConfig.LOGING) {
                            e.printStackTrace()
                        }
                    }

                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "물마시기::mlSum = $mlSum")
                    }
                    // A sum of 0 shows "0ml" and hides the goal texts.
                    if (mlSum > 0) {
                        //tv_sub_title
                        if (mlSum > 99999) {
                            // Sums above 99999 show a capped amount and the goal-reached text.
                            tempTvCalorie.text = String.format(Locale.KOREA, "+99,999ml")
                            //tv_target
                            tempTvGoal.text = String.format(Locale.KOREA, "목표달성")
                            //tv_target_sub
                            tempTvGoalSub.text = String.format(Locale.KOREA, "축하합니다.")
                        } else {
                            //tv_sub_title
                            tempTvCalorie.text = String.format(Locale.KOREA, "${toStringComma(mlSum)}ml")
                            //tv_target
                            val waterMlGap = dayGoalMl - mlSum
                            // With a goal of 1980 and 750 drunk, 1230 more is shown; reaching or
                            // passing the goal shows the goal-reached texts.
                            if (waterMlGap > 0) {
                                tempTvGoal.text = String.format(Locale.KOREA, "${toStringComma(waterMlGap)}ml")
                                //tv_target_sub
                                tempTvGoalSub.text = String.format(Locale.KOREA, "더 마시세요.")
                            } else {
                                //tv_target
                                tempTvGoal.text = String.format(Locale.KOREA, "목표달성")
                                //tv_target_sub
                                tempTvGoalSub.text = String.format(Locale.KOREA, "축하합니다.")
                            }
                        }
                        tempTvGoal.visibility = View.VISIBLE
                        tempTvGoalSub.visibility = View.VISIBLE
                    } else {
                        //tv_sub_title
                        tempTvCalorie.text = String.format(Locale.KOREA, "0ml")
                        tempTvGoal.visibility = View.GONE
                        tempTvGoalSub.visibility = View.GONE
                    }
                } else {
                    //tv_sub_title
                    tempTvCalorie.text = String.format(Locale.KOREA, "0ml")
                    tempTvGoal.visibility = View.GONE
                    tempTvGoalSub.visibility = View.GONE
                }
                //tv_sub_title
                tempTvCalorieSub.text = String.format(Locale.KOREA, "마셨어요.")


                //Items - 제목줄 처리------------------------------
                //똥
                tempTvTitle = itemView.findViewById(R.id.right_title_layout_title)
                //똥 수
                tempTvCalorie = itemView.findViewById(R.id.right_title_layout_calorie)
                //똥 설명
                tempTvCalorieSub = itemView.findViewById(R.id.right_title_layout_calorie_sub)
                //목표치
                tempTvGoal = itemView.findViewById(R.id.right_bottom_layout_goal)
                //목표치 설명
                tempTvGoalSub = itemView.findViewById(R.id.right_title_layout_goal_sub)
                //이미지
                tempIvRight = itemView.findViewById(R.id.right_bottom_layout_image_right)
                //'-', '+' 버튼
                tempBtnLeft = itemView.findViewById(R.id.right_bottom_layout_btn_left)
                // The right half uses the two buttons as -1 and +1.
                tempBtnRight = itemView.findViewById(R.id.right_bottom_layout_btn_right)

                //설명 정보 처리 및 이미지 설정 동작시 색
                var dung: List<Any>? = null

                //똥 데이터가 존재한다면
                dung = dailyDetailV3Data.exerciseNPassometerData!!.dung
                // The first bowel row's regCalorie is the count, shown as a whole number of times.
                if (dung?.size!! > 0) {
                    tempTvCalorie.text = String.format(
                        Locale.KOREA,
                        "${(dung[0] as DBDiaryRowObject).regCalorie.toInt()}회"
                    )

                }
                //똥 데이터가 존재하지 않다면
                else {
                    tempTvCalorie.text = String.format(
                        Locale.KOREA,
                        "0회"
                    )
                }

                //tv_sub_title
                tempTvCalorieSub.text = String.format(
                    Locale.KOREA,
                    "다녀왔어요."
                )

                //tv_title
                tempTvTitle.text = requireContext().getString(R.string.string_diary_dung_title)
                //tv_target
                tempTvGoal.visibility = View.GONE
                //tv_target_sub
                tempTvGoalSub.visibility = View.GONE
                //iv_right
                tempIvRight.visibility = View.GONE
                //tv_left
                tempBtnLeft.text = "-1"
                //tv_right
                tempBtnRight.text = "+1"

                //tv_left 설정
                //'-'버튼 사용설정
                if (dung?.size!! > 0) {
                    // The minus button gets the active colour only when a row with a count above 0
                    // exists; otherwise it is grey.
                    if ((dung[0] as DBDiaryRowObject).regCalorie.toInt() > 0) {
                        tempBtnLeft?.let {
                            val color: Int = Color.parseColor("#617888")
                            val colorDrawable = ColorCircleDrawable(color)
                            it.background = colorDrawable
                        }
                    } else {
                        //'-'버튼 사용설정X
                        tempBtnLeft?.let {
                            val color: Int = Color.parseColor("#eaeaec")
                            val colorDrawable = ColorCircleDrawable(color)
                            it.background = colorDrawable
                        }
                    }
                } else {
                    //'-'버튼 사용설정X
                    tempBtnLeft?.let {
                        val color: Int = Color.parseColor("#eaeaec")
                        val colorDrawable = ColorCircleDrawable(color)
                        it.background = colorDrawable
                    }
                }
                //'+'버튼 사용설정
                tempBtnRight?.let {
                    // The plus button keeps the active colour; the cap of 10 is checked when the
                    // dialog is confirmed.
                    val color: Int = Color.parseColor("#617888")
                    val colorDrawable = ColorCircleDrawable(color)
                    it.background = colorDrawable
                }

                //'-', '+' 버튼 보이기
                tempBtnLeft.visibility = View.VISIBLE
                tempBtnRight.visibility = View.VISIBLE


                //버튼 클릭처리
                ////'-'버튼 처리
                tempBtnLeft.setOnClickListener {
                    //db에 입력된 데이터가 있을 때
                    if (dung?.size!! > 0) {
                        //치웠다가 0보다 클경우만 수행
                        if ((dung!![0] as DBDiaryRowObject).regCalorie.toInt() > 0) {
                            // Minus does nothing without a row or with a count of 0; otherwise it
                            // opens the subtract dialog.
                            this@DailyDetailV3Fragment.onClickDungSettingView(
                                false,
                                recyclerDateObject,
                                position
                            )
                        }
                    }
                }

                ////'+'버튼 처리
                tempBtnRight.setOnClickListener {
                    // Passes this row's position, so only this row is redrawn after the change.
                    this@DailyDetailV3Fragment.onClickDungSettingView(
                        true,
                        recyclerDateObject,
                        position
                    )
                }
            }

            /**
             * Left half: exercise calories against the daily exercise goal. Right half: steps
             * against 10000.
             */
            fun exerciseNPassometerRow() {
                // Rebuilt from the database when a refresh has removed the page's entry.
                var dailyDetailV3Data = this@DailyDetailV3Fragment.mapDailyDetailV3Data[pagerItem]
                if (dailyDetailV3Data == null) {
                    if (BuildConfig.LOGING) LogUtil.d(this@DailyDetailV3Fragment.TAG, "ExerciseNPassometerViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음:다시로드")
                    dailyDetailV3Data = DailyDetailV3Data(this@DailyDetailV3Fragment.context!!, recyclerDateObject, pagerItem)
                    this@DailyDetailV3Fragment.mapDailyDetailV3Data[pagerItem] = dailyDetailV3Data
                }
                if (dailyDetailV3Data.exerciseNPassometerData == null) {
                    dailyDetailV3Data.loadExerciseNPassometer()
                }
                var textMemus: TextView? = null
                val view = itemView.findViewById<LinearLayout>(R.id.left_layout)
                // Opens DailyWriteActivity with kind 4 and a plain startActivity, so the page is
                // not reloaded on return.
                view.setOnClickListener { onClickDailyCalorieTextView(4, recyclerDateObject) }
                val leftLayoutTitle = itemView.findViewById<TextView>(R.id.left_title_layout_title)
                val leftLayoutCalory = itemView.findViewById<TextView>(R.id.left_title_layout_calorie)
                val leftLayoutCaloryMemu = itemView.findViewById<TextView>(R.id.left_title_layout_calorie_sub)
                val leftLayoutGoal = itemView.findViewById<TextView>(R.id.left_bottom_layout_goal)
                val leftLayoutGoalMemu = itemView.findViewById<TextView>(R.id.left_bottom_layout_goal_sub)
                val imageView = itemView.findViewById<ImageView>(R.id.left_bottom_layout_image_right)
                val leftLayerBtnLeft = itemView.findViewById<Button>(R.id.left_bottom_layout_btn_left)
                val leftLayerBtnRight = itemView.findViewById<Button>(R.id.left_bottom_layout_btn_right)

                leftLayerBtnLeft.visibility = View.GONE
                leftLayerBtnRight.visibility = View.GONE
                leftLayoutTitle.text = requireContext().getString(R.string.string_dailydetail_v3_exercise)
                textMemus = leftLayoutCaloryMemu
                var memus = String.format(Locale.KOREA, "소모했어요.")
                textMemus.text = memus
                imageView.setImageResource(R.drawable.ico_my_food)
                var exerciseNPassometerData = dailyDetailV3Data.exerciseNPassometerData
                var mealCalorie = 0f
                var mealCount = 0
                // Sums regCalorie over the day's exercise rows and counts them.
                for (sportRowInMeals in exerciseNPassometerData!!.sports) {
                    mealCalorie += sportRowInMeals.regCalorie.toFloat()
                    mealCount++
                }
                if (BuildConfig.LOGING) LogUtil.d(this@DailyDetailV3Fragment.TAG, "ExerciseNPassometerViewHolder::mealCalorie = " + mealCalorie + ", mealCount = " + mealCount)

                val mealCalorieInt = mealCalorie.toInt()
                // Totals above 99999 are shown capped.
                if (mealCalorieInt > 99999) {
                    memus = String.format(Locale.KOREA, "+99,999kcal")
                    leftLayoutCalory.text = memus
                } else {
                    memus = String.format(Locale.KOREA, toStringComma(mealCalorieInt) + "kcal")
                    leftLayoutCalory.text = memus
                }
                if (mealCount > 0) {
                    if (dailyDetailV3Data.profileCalorieObj.dayExercise > 0) {
                        // With a goal of 300 and 120 burned, 180 more is shown; burning 300 or
                        // more shows the goal-reached texts.
                        if (dailyDetailV3Data.profileCalorieObj.dayExercise > mealCalorie) {
                            val remainCalorie = dailyDetailV3Data.profileCalorieObj.dayExercise - mealCalorie
                            memus = String.format(Locale.KOREA, toStringComma(remainCalorie.toInt()) + "kcal")
                            leftLayoutGoal.text = memus
                            memus = String.format(Locale.KOREA, "더 소모하세요.")
                            leftLayoutGoalMemu.text = memus
                        } else {
                            memus = String.format(Locale.KOREA, "목표달성")
                            leftLayoutGoal.text = memus
                            memus = String.format(Locale.KOREA, "축하합니다.")
                            leftLayoutGoalMemu.text = memus
                        }
                        leftLayoutGoal.visibility = View.VISIBLE
                        leftLayoutGoalMemu.visibility = View.VISIBLE
                    } else {
                        // Without an exercise goal the goal texts are hidden.
                        leftLayoutGoal.visibility = View.GONE
                        leftLayoutGoalMemu.visibility = View.GONE
                    }
                } else {
                    leftLayoutGoal.visibility = View.GONE
                    leftLayoutGoalMemu.visibility = View.GONE
                }

                val view1 = itemView.findViewById<LinearLayout>(R.id.right_layout)
                view1.setOnClickListener {
                    // The step area opens the statistics screen for this page's date.
                    val intent = Intent(requireActivity() as Context, StatisGraphActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject as Serializable)
                    intent.putExtra("INTENT_EXTRA_INT_START_MENU", 8)
                    this@DailyDetailV3Fragment.startActivity(intent)
                }
                val rightLayoutTitle = itemView.findViewById<TextView>(R.id.right_title_layout_title)
                val rightLayoutCalory = itemView.findViewById<TextView>(R.id.right_title_layout_calorie)
                val rightLayoutCaloryMemu = itemView.findViewById<TextView>(R.id.right_title_layout_calorie_sub)
                val rightLayoutGoal = itemView.findViewById<TextView>(R.id.right_bottom_layout_goal)
                val rightLayoutGoakMemu = itemView.findViewById<TextView>(R.id.right_title_layout_goal_sub)
                val rightImageView = itemView.findViewById<ImageView>(R.id.right_bottom_layout_image_right)
                val rightLayerBtnLeft = itemView.findViewById<Button>(R.id.right_bottom_layout_btn_left)
                val rightLayerBtnRight = itemView.findViewById<Button>(R.id.right_bottom_layout_btn_right)
                rightLayerBtnLeft.visibility = View.GONE
                rightLayerBtnRight.visibility = View.GONE

                rightLayoutTitle.text = requireContext().getString(R.string.string_dailydetail_v3_passometer)
                rightImageView.setImageResource(R.drawable.ico_my_health)
                // The same "Diet" preferences file infoDialogView reads.
                val preferences: SharedPreferences = requireContext().getSharedPreferences("Diet", Context.MODE_PRIVATE)
                val usePassometer = preferences.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)
                // The live step count is shown only on a page dated today while the pedometer
                // setting is on; other pages use the stored step row.
                if (DateUtil.getDateHyphen() == recyclerDateObject.dateHynhenFormat && usePassometer) {
                    // 당일이고 만보기 기능으로 사용할때
                    val istep = PassometerService.getWorkStep()
                    if (istep > 99999) {
                        memus = String.format(Locale.KOREA, "+99,999걸음")
                        rightLayoutCalory.text = memus
                        memus = String.format(Locale.KOREA, "334kcal 소모했어요.")
                        rightLayoutCaloryMemu.text = memus
                    } else {
                        memus = String.format(Locale.KOREA, toStringComma(istep) + "걸음")
                        rightLayoutCalory.text = memus
                        if (istep == 0) {
                            memus = String.format(Locale.KOREA, "걸었어요.")
                            rightLayoutCaloryMemu.text = memus
                        } else {
                            // Calories are steps divided by 30 with whole-number division: 4500
                            // steps show 150 kcal.
                            memus = String.format(Locale.KOREA, (istep / 30).toString() + "kcal 소모했어요.")
                            rightLayoutCaloryMemu.text = memus
                        }
                    }
                    // 4500 steps leave 5500 to go; 0 steps hide the goal texts; 10000 or more show
                    // the goal-reached texts.
                    if (10000 > istep) {
                        if (istep == 0) {
                            rightLayoutGoal.visibility = View.GONE
                            rightLayoutGoakMemu.visibility = View.GONE
                        } else {
                            memus = String.format(Locale.KOREA, toStringComma(10000 - istep) + "걸음")
                            rightLayoutGoal.text = memus
                            memus = String.format(Locale.KOREA, "남았습니다.")
                            rightLayoutGoakMemu.text = memus
                            rightLayoutGoal.visibility = View.VISIBLE
                            rightLayoutGoakMemu.visibility = View.VISIBLE
                        }
                    } else {
                        memus = String.format(Locale.KOREA, "목표달성")
                        rightLayoutGoal.text = memus
                        memus = String.format(Locale.KOREA, "축하합니다.")
                        rightLayoutGoakMemu.text = memus
                    }
                    if (BuildConfig.LOGING) LogUtil.d(this@DailyDetailV3Fragment.TAG, "ExerciseNPassometerViewHolder::만보기" + ":step=" + istep)
                } else {
                    // 지난날이거나 만보기를 사용하지 않을 때: 저장된 만보기 기록 표시
                    exerciseNPassometerData = dailyDetailV3Data.exerciseNPassometerData
                    val passometerRowObject = exerciseNPassometerData!!.passometerRowObject
                    // The stored row's regCalorie holds the step count; any value from 0 up counts
                    // as recorded.
                    if (passometerRowObject != null && passometerRowObject.regCalorie.toInt() > -1) {
                        val regCalorie = passometerRowObject.regCalorie.toInt()
                        if (regCalorie > 99999) {
                            memus = String.format(Locale.KOREA, "+99,999걸음")
                            rightLayoutCalory.text = memus
                            memus = String.format(Locale.KOREA, "334kcal 소모했어요.")
                            rightLayoutCaloryMemu.text = memus
                        } else {
                            memus = String.format(Locale.KOREA, toStringComma(regCalorie) + "걸음")
                            rightLayoutCalory.text = memus
                            if (regCalorie == 0) {
                                memus = String.format(Locale.KOREA, "걸었어요.")
                                rightLayoutCaloryMemu.text = memus
                            } else {
                                memus = String.format(Locale.KOREA, (regCalorie / 30).toString() + "kcal 소모했어요.")
                                rightLayoutCaloryMemu.text = memus
                            }
                        }
                        if (BuildConfig.LOGING) LogUtil.d(this@DailyDetailV3Fragment.TAG, "ExerciseNPassometerViewHolder::만보기 지난날" + ":passometerRowObject.getRegCalorie()=" + passometerRowObject.regCalorie)
                        if (10000 > regCalorie) {
                            if (regCalorie == 0) {
                                rightLayoutGoal.visibility = View.GONE
                                rightLayoutGoakMemu.visibility = View.GONE
                            } else {
                                memus = String.format(Locale.KOREA, toStringComma(10000 - regCalorie) + "걸음")
                                rightLayoutGoal.text = memus
                                memus = String.format(Locale.KOREA, "남았습니다.")
                                rightLayoutGoakMemu.text = memus
                                rightLayoutGoal.visibility = View.VISIBLE
                                rightLayoutGoakMemu.visibility = View.VISIBLE
                            }
                        } else {
                            memus = String.format(Locale.KOREA, "목표달성")
                            rightLayoutGoal.text = memus
                            memus = String.format(Locale.KOREA, "축하합니다.")
                            rightLayoutGoakMemu.text = memus
                        }
                    } else {
                        // With no stored row, 0 steps are shown and the goal texts are hidden.
                        memus = String.format(Locale.KOREA, "0걸음")
                        rightLayoutCalory.text = memus
                        memus = String.format(Locale.KOREA, "걸었어요.")
                        rightLayoutCaloryMemu.text = memus
                        rightLayoutGoal.visibility = View.GONE
                        rightLayoutGoakMemu.visibility = View.GONE
                    }
                }
            }
        }//end class ExerciseNPassometerViewHolder

        // Menstruation card: binds the title, date range and bottom texts for the current date
        // and wires the bottom buttons and the calendar button.
        // A null itemView throws here because of the !! in the superclass call.
        inner class MensViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            /**
             * Both buttons are looked up once per holder; bind re-wires them and setMensButtons
             * recolours them.
             */
            val bottomBtnLeft: Button
            val bottomBtnRights: Button

            init {
                bottomBtnLeft = itemView!!.findViewById<Button>(R.id.bottom_layout_button_left)
                bottomBtnRights = itemView!!.findViewById<Button>(R.id.bottom_layout_button_right)
            }

            /**
             * Shows the period status of the page's date, trying cases in a fixed order: current
             * period, predicted period, fertile window, predicted fertile window, diet window,
             * first recorded period, first predicted period, then a register prompt.
             */
            fun bind(position: Int) {
                // Rebuilt from the database when a refresh has removed the page's entry.
                var dailyDetailV3Data = mapDailyDetailV3Data[pagerItem]
                if (dailyDetailV3Data == null) {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ExerciseNPassometerViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음:다시로드"
                    )
                    dailyDetailV3Data = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data.put(pagerItem, dailyDetailV3Data)
                }

                // The start and end handlers set mensData to null, so the next bind takes the load
                // path here.
                val dailyDetailV3SubDataMens =
                    if (dailyDetailV3Data.mensData == null) dailyDetailV3Data.loadDailyDetailV3SubDataMens() else dailyDetailV3Data.mensData!!

                // 날짜 적기
                val titleLayoutTopButton = itemView.findViewById<TextView>(R.id.title_layout_value)
                val titleLayoutTopSubButton =
                    itemView.findViewById<TextView>(R.id.title_layout_value_sub)
                val titleTopLayout = itemView.findViewById<Button>(R.id.title_layout_top_button)
                val bottomLayoutText1 = itemView.findViewById<TextView>(R.id.bottom_layout_text_1)
                val bottomLayoutText2 = itemView.findViewById<TextView>(R.id.bottom_layout_text_2)

                // The left button marks the page's date as a period start, or offers to cancel an
                // existing start.
                this.bottomBtnLeft.setOnClickListener({
                    onClickStartMensIcon(
                        position,
                        recyclerDateObject
                    )
                })
                // The right button marks the page's date as a period end, or offers to cancel an
                // existing end.
                this.bottomBtnRights.setOnClickListener({
                    onClickEndMensIcon(
                        position,
                        recyclerDateObject
                    )
                })

                // The calendar screen's result moves both pagers to the chosen date.
                titleTopLayout.setOnClickListener {
                    val intent =
                        Intent(requireActivity(), DiaryCalendarV3Activity::class.java)
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject)
                    launcherCalendarActivityResult.launch(intent)
                }

                setMensButtons(dailyDetailV3SubDataMens)


                // 등록된 생리 데이터가 있다면 그 해당 월에 타이틀 바꾸기
                if (dailyDetailV3SubDataMens.getLastMensDay() != null) {
                    // Despite its name, todayDate is the page's date as yyyyMMdd, so every "days
                    // before" and "day N" count is relative to the page.
                    val todayDate = recyclerDateObject.dateFormat
                    val todayDateInt = recyclerDateObject.dateFormat.toInt()
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "MensVH::todayDate = $todayDate")

                    var mensReadyRowObject: DBMensReadyRowObject?

                    // 0. 생리기간 있다면
                    val mensRowOne: DBMensRowObject? =
                        dailyDetailV3SubDataMens.selectMensRow()
                    if (mensRowOne != null) {
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "MensVH::mensTerm != null:: $mensRowOne"
                        )

                        // The extra offset of 1 makes the start day itself day 1: a start three
                        // days before the page shows day 4.
                        val predictMensTopText = String.format(
                            Locale.KOREA,
                            "생리 " + diffForDate(mensRowOne.startDate, todayDate, 1) + "일째"
                        )

                        titleLayoutTopButton.setText(predictMensTopText)
                        titleLayoutTopSubButton.setText(
                            formatDateRange(
                                mensRowOne.startDate,
                                mensRowOne.endDate
                            )
                        )

                        // Shows the end date relative to the page's date.
                        bottomLayoutText1.setText(
                            formatDateRange2(
                                todayDate, mensRowOne.endDate
                            )
                        )

                        val predictMensEndText = String.format(
                            Locale.KOREA,
                            "생리 종료 예정일 입니다."
                        )

                        bottomLayoutText2.setText(predictMensEndText)
                        return
                        // 1. 생리기간 없다면 예정일
                    } else {
                        mensReadyRowObject =
                            dailyDetailV3SubDataMens.selectMensReadyRow()

                        if (mensReadyRowObject != null) {
                            if (BuildConfig.LOGING) LogUtil.d(
                                TAG,
                                "MensVH::mensReadyTerm != null:: $mensReadyRowObject"
                            )

                            val predictMensTopText = String.format(Locale.KOREA, "생리 예정일")

                            titleLayoutTopButton.setText(predictMensTopText)
                            titleLayoutTopSubButton.setText(
                                formatDateRange(
                                    mensReadyRowObject.startDate,
                                    mensReadyRowObject.endDate
                                )
                            )
                            bottomLayoutText1.setText(
                                formatDateRange2(
                                    todayDate, mensReadyRowObject.startDate
                                )
                            )

                            // Compared as yyyyMMdd integers: a predicted start on or after the
                            // page's date is still upcoming; an earlier one has passed.
                            val predictMensEndText =
                                if (mensReadyRowObject.startDate.toInt() >= todayDateInt) {
                                    String.format(Locale.KOREA, "생리 예정일 입니다.")
                                } else String.format(
                                    Locale.KOREA,
                                    "생리 예정일이 지났습니다."
                                )
                            bottomLayoutText2.setText(predictMensEndText)
                            return
                            // 2. 예정일 없다면,,
                        } else {
                            // 가임기
                            val babyTerm = dailyDetailV3SubDataMens.selectMensBabyRow()
                            if (babyTerm != null) {
                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "MensVH::babyTerm != null:: $babyTerm"
                                )

                                val predictMensTopText = String.format(Locale.KOREA, "가임기")

                                titleLayoutTopButton.setText(predictMensTopText)
                                titleLayoutTopSubButton.setText(
                                    formatDateRange(
                                        babyTerm.babyStartDate, babyTerm.babyEndDate
                                    )
                                )

                                // Fertile window found: the bottom texts point to the first
                                // recorded period start, or else to the first predicted one.
                                setBottomTextForSubCase(
                                    dailyDetailV3SubDataMens, todayDate,
                                    bottomLayoutText1, bottomLayoutText2
                                )
                                return

                                // 가임기 예정일도 텅 비었다면,,
                            } else {
                                val babyReadyOne: DBMensReadyRowObject? =
                                    dailyDetailV3SubDataMens.selectMensReadyBabyTerm()
                                if (babyReadyOne != null) {
                                    if (BuildConfig.LOGING) LogUtil.d(
                                        TAG,
                                        "MensVH::babyReadyTerm != null:: $babyReadyOne"
                                    )

                                    val predictMensTopText = String.format(Locale.KOREA, "가임기")

                                    titleLayoutTopButton.setText(predictMensTopText)
                                    titleLayoutTopSubButton.setText(
                                        formatDateRange(
                                            babyReadyOne.babyStartDate, babyReadyOne.babyEndDate
                                        )
                                    )

                                    setBottomTextForSubCase(
                                        dailyDetailV3SubDataMens,
                                        todayDate,
                                        bottomLayoutText1,
                                        bottomLayoutText2
                                    )

                                    return
                                } else {
                                    // 다이어트 데이터 검출
                                    val dietOne: DBMensRowObject? =
                                        dailyDetailV3SubDataMens.selectDietTerm()

                                    if (dietOne != null) {
                                        if (BuildConfig.LOGING) LogUtil.d(
                                            TAG,
                                            "MensVH::dietTerm != null:: $dietOne"
                                        )

                                        val predictMensTopText =
                                            String.format(Locale.KOREA, "다이어트 황금기")

                                        titleLayoutTopButton.setText(predictMensTopText)
                                        titleLayoutTopSubButton.setText(
                                            formatDateRange(
                                                dietOne.dietStartDate, dietOne.dietEndDate
                                            )
                                        )

                                        setBottomTextForSubCase(
                                            dailyDetailV3SubDataMens,
                                            todayDate,
                                            bottomLayoutText1,
                                            bottomLayoutText2
                                        )
                                        return

                                        // 다이어트 시작일도 텅 비었다면
                                    } else {
                                        val mensTermStart: DBMensRowObject? =
                                            dailyDetailV3SubDataMens.selectMensFirstOne()
                                        if (mensTermStart != null) {
                                            if (BuildConfig.LOGING) LogUtil.d(
                                                TAG,
                                                "MensVH::mensFirstOne != null:: $mensTermStart"
                                            )

                                            // abs makes the count positive whichever side of the
                                            // page's date the start falls on.
                                            val predictMensTopText = String.format(
                                                Locale.KOREA,
                                                "생리 " + abs(
                                                    diffForDate(
                                                        mensTermStart.startDate,
                                                        todayDate
                                                    )
                                                ) + "일 전"
                                            )

                                            titleLayoutTopButton.setText(predictMensTopText)
                                            titleLayoutTopSubButton.setText(String.format(Locale.KOREA, ""))
                                            bottomLayoutText1.setText(
                                                formatDateRange2(
                                                    todayDate, mensTermStart.startDate
                                                )
                                            )

                                            bottomLayoutText2.setText(
                                                String.format(Locale.KOREA, "생리일 입니다.")
                                            )
                                            return
                                        } else {
                                            val mensTermReadyStart: DBMensReadyRowObject? =
                                                dailyDetailV3SubDataMens.selectMensReadyFirstOne()
                                            if (mensTermReadyStart != null) {
                                                if (BuildConfig.LOGING) LogUtil.d(
                                                    TAG,
                                                    "MensVH::mensReadyFirstOne != null:: $mensTermReadyStart"
                                                )

                                                val predictMensTopText = String.format(
                                                    Locale.KOREA,
                                                    "생리 " + abs(
                                                        diffForDate(
                                                            mensTermReadyStart.startDate,
                                                            todayDate
                                                        )
                                                    ) + "일 전"
                                                )

                                                titleLayoutTopButton.setText(predictMensTopText)
                                                titleLayoutTopSubButton.setText(String.format(Locale.KOREA, ""))
                                                bottomLayoutText1.setText(
                                                    formatDateRange2(
                                                        todayDate, mensTermReadyStart.startDate
                                                    )
                                                )

                                                bottomLayoutText2.setText(
                                                    String.format(Locale.KOREA, "생리 예정일 입니다.")
                                                )


                                            } else {
                                                // 입력한 생리 데이터가 아무것도 없을 땐
                                                if (BuildConfig.LOGING) LogUtil.d(
                                                    TAG,
                                                    "MensVH::ELSE !!!"
                                                )

                                                // No record in any of the cases above: the register
                                                // prompt is shown and the bottom texts are cleared.
                                                val predictMensTopText = String.format(
                                                    Locale.KOREA,
                                                    "등록"
                                                )

                                                titleLayoutTopButton.setText(predictMensTopText)
                                                titleLayoutTopSubButton.setText(
                                                    String.format(
                                                        Locale.KOREA,
                                                        "생리일을 등록하세요."
                                                    )
                                                )
                                                bottomLayoutText1.setText(String.format(Locale.KOREA, ""))
                                                bottomLayoutText2.setText(String.format(Locale.KOREA, ""))

                                            }
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // Same register prompt as the last case of the cascade.
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "MensVH::Nothing !!!")
                    // 입력한 생리 데이터가 아무것도 없을 땐
                    titleLayoutTopButton.setText(String.format(Locale.KOREA, "등록"))
                    titleLayoutTopSubButton.setText(
                        String.format(
                            Locale.KOREA,
                            "생리일을 등록하세요."
                        )
                    )

                    bottomLayoutText1.setText(String.format(Locale.KOREA, ""))
                    bottomLayoutText2.setText(String.format(Locale.KOREA, ""))
                }
            }

            /**
             * Colours each button by the page date's entry: the highlight colour when the date is
             * marked as a start or an end, the neutral colour otherwise or when there is no entry.
             */
            fun setMensButtons(mensData: DailyDetailV3SubDataMens) {
                val mensRowNew: DBMainRowObject? = mensData.selectMensRowNew()
                if (mensRowNew != null) {
                    if (mensRowNew.isStartDay) {
                        bottomBtnLeft.setBackgroundDrawable(ColorCircleDrawable(Color.parseColor("#d7266d")))
                    } else {
                        bottomBtnLeft.setBackgroundDrawable(ColorCircleDrawable(Color.parseColor("#617888")))
                    }
                    if (mensRowNew.isEndDay) {
                        bottomBtnRights.setBackgroundDrawable(ColorCircleDrawable(Color.parseColor("#d7266d")))
                    } else {
                        bottomBtnRights.setBackgroundDrawable(ColorCircleDrawable(Color.parseColor("#617888")))
                    }
                } else {
                    bottomBtnLeft.setBackgroundDrawable(ColorCircleDrawable(Color.parseColor("#617888")))
                    bottomBtnRights.setBackgroundDrawable(ColorCircleDrawable(Color.parseColor("#617888")))
                }
            }


            /**
             * Used by the fertile and diet cases: points to the first recorded period start, else
             * the first predicted start, else clears both texts.
             */
            private fun setBottomTextForSubCase(
                mensData: DailyDetailV3SubDataMens,
                todayDate: String,
                bottomText1: TextView,
                bottomText2: TextView,
            ) {
                val mensRow: DBMensRowObject? = mensData.selectMensFirstOne()
                if (mensRow != null) {
                    val startDate: String = mensRow.startDate
                    val output1: String = formatDateRange2(todayDate, startDate)
                    bottomText1.text = output1
                    val output2 = String.format(Locale.KOREA, "생리일 입니다.")
                    bottomText2.text = output2
                } else {
                    val readyRow: DBMensReadyRowObject? = mensData.selectMensReadyFirstOne()
                    if (readyRow != null) {
                        val startDate: String = readyRow.startDate
                        val output1 = formatDateRange2(todayDate, startDate)
                        bottomText1.text = output1
                        val output2 = String.format(Locale.KOREA, "생리 예정일 입니다.")
                        bottomText2.text = output2
                    } else {
                        val output1 = String.format(Locale.KOREA, "")
                        bottomText1.text = output1
                        val output2 = String.format(Locale.KOREA, "")
                        bottomText2.text = output2
                    }
                }
            }

            /**
             * Takes month and day from yyyyMMdd strings; toInt drops leading zeros, so month "03"
             * and day "07" print as 3월 7일.
             */
            private fun formatDateRange(startDateString: String, endDateString: String): String {
                val smonth1 = startDateString.substring(4..5)
                val sday1 = startDateString.substring(6)
                val smonth2 = endDateString.substring(4..5)
                val sday2 = endDateString.substring(6)
                val output: String = String.format(
                    Locale.KOREA,
                    "${smonth1.toInt()}월 ${sday1.toInt()}일 ~ ${smonth2.toInt()}월 ${sday2.toInt()}일"
                )

                return output
            }

            /**
             * Describes mensDate relative to the page's date: a diff of 3 gives "(3일 뒤)", 0 gives
             * "(오늘)", and -2 gives "2일 지남(...)".
             */
            private fun formatDateRange2(todayDate: String, mensDate: String): String {
                if (BuildConfig.LOGING) LogUtil.d(TAG, "formatDateRange2::${todayDate}, ${mensDate}")
                val smonth1 = mensDate.substring(4..5)
                val sday1 = mensDate.substring(6)

                val output: String
                val diff: Long = diffForDate(todayDate, mensDate)
                if (BuildConfig.LOGING) LogUtil.d(TAG, "formatDateRange2::diff = ${diff}")
                if (diff > 0) {
                    output = String.format(
                        Locale.KOREA,
                        "${smonth1.toInt()}월 ${sday1.toInt()}일(${diff}일 뒤)"
                    )
                } else if (diff == 0L) {
                    // today
                    output = String.format(
                        Locale.KOREA,
                        "${smonth1.toInt()}월 ${sday1.toInt()}일(오늘)"
                    )
                } else {
                    output = String.format(
                        Locale.KOREA,
                        "${abs(diff)}일 지남(${smonth1.toInt()}월 ${sday1.toInt()}일)"
                    )
                }
                return output
            }

            /**
             * Whole days from `from` to `to`, plus `offset`; positive when `to` is later. Both
             * strings must be yyyyMMdd. "20240301" to "20240305" gives 4. The millisecond gap is
             * divided and rounded, so a span that loses an hour to a daylight-saving change in
             * the default time zone still counts whole days. Unparseable text makes parse throw
             * rather than return null, so the exception reaches the caller.
             */
            private fun diffForDate(from: String, to: String, offset: Int = 0): Long {
                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                val fDate = dateFormat.parse(from)
                val tDate = dateFormat.parse(to)

                return if (fDate != null && tDate != null) {
                    Math.round((tDate.time - fDate.time) / (24.0 * 60 * 60 * 1000)) + offset
                } else {
                    0L
                }
            }

            /**
             * Marks the page's date as a period start, or, when it already is one, asks before
             * deleting the period row.
             */
            private fun onClickStartMensIcon(position: Int, currentDateObject: DateObject) {
                val dbManager = DBMensManager(requireContext())
                try {
                    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)

                    // With no entry for the date, nothing is written, but the cached data is still
                    // cleared and the row redrawn.
                    val readyData: DBMainRowObject? =
                        dbManager.selectMensRowNew(currentDateObject.dateFormat)
                    val currentData: DBMensRowObject? =
                        dbManager.selectMensRow(currentDateObject.dateFormat)
                    if (readyData != null) {
                        if (!readyData.isStartDay) {
                            if (currentData != null) {
                                // For start day D: ovulation at D-14, fertile window from D-17 to
                                // D-12.
                                currentData.startDate = currentDateObject.dateFormat
                                val calendar = Calendar.getInstance()
                                var date = dateFormat.parse(currentDateObject.dateFormat)
                                calendar.time = date!!
                                calendar.add(Calendar.DAY_OF_MONTH, -14)
                                currentData.eggDate = dateFormat.format(calendar.time)
                                calendar.add(Calendar.DAY_OF_MONTH, -3)
                                currentData.babyStartDate = dateFormat.format(calendar.time)
                                calendar.add(Calendar.DAY_OF_MONTH, 5)
                                currentData.babyEndDate = dateFormat.format(calendar.time)

                                // Start marks are saved with true; the end-icon path saves with
                                // false.
                                dbManager.insertMensRowAdjoinData(currentData, true)
                            } else {
                                // A new period runs APP_MENS_READY_DAY days: with 5, D to D+4,
                                // followed by a diet window from D+5 to D+11.
                                val mensRowData = DBMensRowObject()
                                mensRowData.startDate = currentDateObject.dateFormat

                                val calendar = Calendar.getInstance()
                                var date = dateFormat.parse(currentDateObject.dateFormat)
                                calendar.time = date!!
                                calendar.add(Calendar.DAY_OF_MONTH, App.APP_MENS_READY_DAY-1)
                                mensRowData.endDate = dateFormat.format(calendar.time)

                                calendar.add(Calendar.DAY_OF_MONTH, 1)
                                val healthyStartDate = dateFormat.format(calendar.time)
                                calendar.add(Calendar.DAY_OF_MONTH, 6)
                                val healthyEndDate = dateFormat.format(calendar.time)

                                // Resets to the start day before the ovulation and fertile dates
                                // are computed.
                                calendar.time = date
                                calendar.add(Calendar.DAY_OF_MONTH, -14)
                                mensRowData.eggDate = dateFormat.format(calendar.time)
                                calendar.add(Calendar.DAY_OF_MONTH, -3)
                                mensRowData.babyStartDate = dateFormat.format(calendar.time)
                                calendar.add(Calendar.DAY_OF_MONTH, 5)
                                mensRowData.babyEndDate = dateFormat.format(calendar.time)
                                mensRowData.dietStartDate = healthyStartDate
                                mensRowData.dietEndDate = healthyEndDate
                                dbManager.insertMensRowAdjoinData(mensRowData, true)
                            }
                        } else {
                            // 이미 들어가 있는 값일때 = 취소일때
                            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                            builder.setMessage(getString(R.string.message_cancel_start_mens_day))
                            builder.setPositiveButton(
                                getString(R.string.string_confirm)
                            ) { dialogInterface, i ->
                                val dbManager = DBMensManager(requireActivity())
                                val currentData: DBMensRowObject? =
                                    dbManager.selectMensRow(currentDateObject.dateFormat)
                                if (currentData != null) {
                                    dbManager.deleteMensRowData(currentData.getIdx())
                                }
                                dbManager.close()

                                val dailyDetailV3Data: DailyDetailV3Data? =
                                    mapDailyDetailV3Data.get(pagerItem)
                                if (dailyDetailV3Data != null) {
                                    // Dropping mensData makes the next bind reload it; only this
                                    // row is redrawn.
                                    dailyDetailV3Data.mensData = null
                                }
                                notifyItemChanged(position)
                            }
                            builder.setNegativeButton(getString(R.string.string_cancel), null)
                            builder.show()
                            return
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                } finally {
                    dbManager.close()
                }
                // Reached after a save, when no entry exists for the date, or after a caught
                // error; in all three the row is reloaded.
                val dailyDetailV3Data: DailyDetailV3Data? = mapDailyDetailV3Data.get(pagerItem)
                if (dailyDetailV3Data != null) {
                    dailyDetailV3Data.mensData = null
                }
                notifyItemChanged(position)
            }

            /**
             * Marks the page's date as a period end, or, when it already is one, asks before
             * undoing the end.
             */
            private fun onClickEndMensIcon(position: Int, currentDateObject: DateObject) {
                val dbManager = DBMensManager(requireContext())
                try {
                    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)

                    val readyData: DBMainRowObject? =
                        dbManager.selectMensRowNew(currentDateObject.dateFormat)
                    var currentData: DBMensRowObject? =
                        dbManager.selectMensRow(currentDateObject.dateFormat)
                    if (readyData != null) {
                        if (!readyData.isEndDay) {
                            // Without a period row covering the date, a new one is created.
                            if (currentData == null) {
                                currentData = DBMensRowObject()
                            }
                            // For end day E with APP_MENS_READY_DAY 5, the start is E-4, ovulation
                            // E-18, fertile window E-21 to E-16, and diet window E+1 to E+7.
                            currentData.endDate = currentDateObject.dateFormat

                            val calendar = Calendar.getInstance()
                            var date = dateFormat.parse(currentDateObject.dateFormat)
                            calendar.time = date!!
                            calendar.add(Calendar.DAY_OF_MONTH, -(App.APP_MENS_READY_DAY-1))
                            currentData.startDate = dateFormat.format(calendar.time)

                            calendar.add(Calendar.DAY_OF_MONTH, -14)
                            currentData.eggDate = dateFormat.format(calendar.time)
                            calendar.add(Calendar.DAY_OF_MONTH, -3)
                            currentData.babyStartDate = dateFormat.format(calendar.time)
                            calendar.add(Calendar.DAY_OF_MONTH, 5)
                            currentData.babyEndDate = dateFormat.format(calendar.time)

                            calendar.time = date
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                            currentData.dietStartDate = dateFormat.format(calendar.time)
                            calendar.add(Calendar.DAY_OF_MONTH, 6)
                            currentData.dietEndDate = dateFormat.format(calendar.time)
                            // Saved with false, the end-mark variant of insertMensRowAdjoinData.
                            dbManager.insertMensRowAdjoinData(currentData, false)
                        } else {
                            // 이미 들어가 있는 값일때 = 취소일때
                            val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
                            builder.setMessage(getString(R.string.message_cancel_end_mens_day))
                            builder.setPositiveButton(
                                getString(R.string.string_confirm)
                            ) { dialogInterface, i ->
                                val dbManager = DBMensManager(requireActivity())
                                try {
                                    val readyData: DBMainRowObject? =
                                        dbManager.selectMensRowNew(currentDateObject.dateFormat)
                                    val currentData: DBMensRowObject? =
                                        dbManager.selectMensRow(
                                            currentDateObject.dateFormat
                                        )
                                    if (currentData != null) {
                                        // A date that is both start and end is removed with its
                                        // whole row; readyData!! throws if the entry vanished, and
                                        // the catch logs it.
                                        if (readyData!!.isStartDay) {
                                            dbManager.deleteMensRowData(currentData.getIdx())
                                        } else {
                                            // Move the end one day back and restart the diet period from today
                                            val calendar = Calendar.getInstance()
                                            var date = dateFormat.parse(currentDateObject.dateFormat)
                                            calendar.time = date!!
                                            calendar.add(Calendar.DAY_OF_MONTH, -1)
                                            currentData.endDate =
                                                dateFormat.format(calendar.time)

                                            // The end moves to E-1 and the diet window becomes E
                                            // to E+6.
                                            calendar.add(Calendar.DAY_OF_MONTH, 7)
                                            currentData.dietEndDate =
                                                dateFormat.format(calendar.time)
                                            currentData.dietStartDate = currentDateObject.dateFormat
                                            dbManager.updateMensRowData(currentData)
                                        }
                                    }
                                } catch (e: Exception) {
                                    LogUtil.e(e)
                                } finally {
                                    dbManager.close()
                                }
                                val dailyDetailV3Data: DailyDetailV3Data? =
                                    mapDailyDetailV3Data.get(pagerItem)
                                if (dailyDetailV3Data != null) {
                                    dailyDetailV3Data.mensData = null
                                }
                                notifyItemChanged(position)
                            }
                            builder.setNegativeButton(getString(R.string.string_cancel), null)
                            builder.show()
                            return
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                } finally {
                    dbManager.close()
                }
                val dailyDetailV3Data: DailyDetailV3Data? = mapDailyDetailV3Data.get(pagerItem)
                if (dailyDetailV3Data != null) {
                    dailyDetailV3Data.mensData = null
                }
                notifyItemChanged(position)
            }
        }

        /**
         * The checklist row: the page's sorted items, each with its time, text and a check icon,
         * plus a checked/total counter.
         */
        inner class CheckListViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            val titleValue: TextView
            val checklistParentLayout: LinearLayout

            /**
             * The value -1 never equals a real hour or minute, and bind resets both to -1, so the
             * first row of each bind always shows its time.
             */
            var preHourOfDay: Int = -1
            var preMinute: Int = -1

            init {
                titleValue = itemView!!.findViewById(R.id.title_layout_value)
                checklistParentLayout = itemView!!.findViewById<LinearLayout>(R.id.dynamic_layout_mission)
            }

            /**
             * Rebuilds every item view from the cached sub-data on each bind.
             */
            fun bind(position: Int) {
                // Rebuilt from the database when a refresh has removed the page's entry.
                var dailyDetailV3Data = mapDailyDetailV3Data.get(pagerItem)

                if (dailyDetailV3Data == null) {
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "CheckListViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음:다시로드")
                    dailyDetailV3Data = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data.set(pagerItem, dailyDetailV3Data)
                }

                // The list comes from DailyDetailV3SubDataCheckList, which sorted it by alarm time
                // when loaded.
                if (dailyDetailV3Data.checkListData == null) {
                    dailyDetailV3Data.loadDailyDetailV3SubDataCheckList()
                }

                val chkList = dailyDetailV3Data.checkListData!!.chkList

                // The settings screen is started without a result callback, so the page is not
                // reloaded on return.
                val titleTopButton = this@CheckListViewHolder.itemView!!.findViewById<Button>(R.id.title_layout_top_button)
                titleTopButton.setOnClickListener(View.OnClickListener { v: View ->
                    val intent = Intent(requireActivity(), SetupActivity::class.java)
                    intent.putExtra("DEFAULT_MODE", "alarm")
                    startActivity(intent)
                })

                // Adding an item returns through the all-pages launcher, which rebuilds the whole
                // cache.
                val bottomAddButton = this@CheckListViewHolder.itemView!!.findViewById<Button>(R.id.bottom_layout_add_button)
                bottomAddButton.setOnClickListener(View.OnClickListener { v: View? ->
                    val intent = Intent(requireActivity(), ChecklistSettingActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject)
                    launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                })

                // A rebind must start from an empty container, or items from the previous bind
                // would stay.
                checklistParentLayout.removeAllViews()
                preHourOfDay = -1
                preMinute = -1
                // Reset because onAddCheckList adds one for every checked item as it builds the
                // views.
                dailyDetailV3Data.checkListData!!.currentCheckListCount = 0
                val size = chkList.size
                if (size > 0) {
                    // Set before the items are added, so the counter text shows the right total
                    // from the first item on.
                    dailyDetailV3Data.checkListData!!.checkListSize = size
                    for (obj in chkList) onAddCheckList(dailyDetailV3Data.checkListData!!, obj)
                } else {
                    // An empty day shows 0 of 0 and adds no item views.
                    titleValue.text = String.format(Locale.KOREA, "0/0개")
                }
            }


            private fun setCheckListCntText(crtCheck: Int, checkListSize: Int) {
                titleValue.text = String.format(Locale.KOREA, "$crtCheck/${checkListSize}개")
            }

            /**
             * Inflates one item, fills it, wires its taps, updates the counter, and appends it to
             * the container.
             */
            fun onAddCheckList(checkListData: DailyDetailV3SubDataCheckList, obj: DBCheckListDataObject) {
                val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Inflated without a parent; addView then gives it the container's default layout
                // params.
                val checkItem = inflater.inflate(R.layout.view_recycler_v3_dailydetail_check_list_row, null)

                val imageCheckIcon = checkItem.findViewById<ImageView>(R.id.image_check_icon)
                val textTop = checkItem.findViewById<TextView>(R.id.text_top)
                val textBottom = checkItem.findViewById<TextView>(R.id.text_bottom)
                val checklistTime = checkItem.findViewById<TextView>(R.id.check_list_time)
                // Hours 12 to 23 use the PM string; hours 0 to 11 use AM.
                val apm = getString(if (obj.alarmHour > 11) R.string.string_checklist_pm else R.string.string_checklist_am)
                val hourOfDay = obj.alarmHour
                val minute = obj.alarmMin

                //알람 시간 표시 (직전 항목과 같은 시간이면 숨긴다)
                if (preHourOfDay == hourOfDay && preMinute == minute) {
                    checklistTime.visibility = View.GONE
                } else {
                    // Hour 0 shows as 12 with AM, hour 12 as 12 with PM, and hour 13 as 01 with
                    // PM.
                    if (hourOfDay == 0) {
                        checklistTime.text = String.format(Locale.KOREA, "$apm %02d:%02d", 12, minute)
                    } else if (hourOfDay > 12) {
                        checklistTime.text = String.format(Locale.KOREA, "$apm %02d:%02d", hourOfDay - 12, minute)
                    } else {
                        checklistTime.text = String.format(Locale.KOREA, "$apm %02d:%02d", hourOfDay, minute)
                    }
                    checklistTime.visibility = View.VISIBLE

                    // Stored only when a time is shown, so a run of equal times shows it once at
                    // the first item.
                    preHourOfDay = hourOfDay
                    preMinute = minute
                }


                // Checked items get the filled icon and a strike-through title.
                if (obj.isCheckData) {
                    imageCheckIcon.setImageResource(R.drawable.ico_diary_check_on)
                    textTop.paintFlags = textTop.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    imageCheckIcon.setImageResource(R.drawable.ico_diary_check)
                }
                textTop.text = obj.title
                // Empty contents hide the second line.
                if (obj.contents == "") {
                    textBottom.visibility = View.GONE
                } else {
                    textBottom.text = obj.contents
                }


                // The click handler reads the object back from this tag and stores it again after
                // changing its state.
                imageCheckIcon.tag = obj

                /**
                 * 선택한 날짜가 오늘보다 미래이면 체크할 수 없다.
                 */
                val currentDateInt = DateUtil.getDateHyphen().replace("-", "").toInt()
                val selectDateInt = DBManager.getQueryDateName(recyclerDateObject).replace("-", "").toInt()

                // Both dates are compared as integers after removing hyphens; a page later than
                // today gets a listener that only shows a toast.
                if (currentDateInt < selectDateInt) {
                    imageCheckIcon.setOnClickListener { view: View? -> Toast.makeText(requireActivity(), R.string.message_future_not_checking, Toast.LENGTH_SHORT).show() }
                } else {
                    imageCheckIcon.setOnClickListener(View.OnClickListener { view: View ->
                        val tag = view.getTag()
                        val checkData = tag as DBCheckListDataObject
                        val dbCheckListManager = DBCheckListManager.getInstance(requireActivity())

                        var idx: Long = -1
                        // Unchecking clears all paint flags on the title, stores the state for the
                        // date and lowers the counter by one.
                        if (checkData.isCheckData) {
                            //체크 개수에서 1을뺀다.
                            imageCheckIcon.setImageResource(R.drawable.ico_diary_check)
                            textTop.setPaintFlags(0)
                            checkData.isCheckData = false
                            // insertDateCheckList returns the stored id; the object takes it only
                            // when it has no id yet.
                            idx = dbCheckListManager.insertDateCheckList(checkData)
                            if (checkData.idx < 0) checkData.idx = idx.toInt()

                            //기본 체크리스트의 사용자 설정과 연동한다.
                            if (checkData.listType == 0) dbCheckListManager.updateStandardDefaultCheckListUserSet(checkData.listIdx)

                            imageCheckIcon.tag = checkData

                            checkListData.currentCheckListCount--
                            setCheckListCntText(checkListData.currentCheckListCount, checkListData.checkListSize)
                        } else {
                            //체크 개수에서 1을 더한다.
                            imageCheckIcon.setImageResource(R.drawable.ico_diary_check_on)
                            textTop.setPaintFlags(textTop.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                            checkData.isCheckData = true
                            idx = dbCheckListManager.insertDateCheckList(checkData)
                            if (checkData.idx < 0) checkData.idx = idx.toInt()

                            //기본 체크리스트의 사용자 설정과 연동한다.
                            if (checkData.listType == 0) dbCheckListManager.updateStandardDefaultCheckListUserSet(checkData.listIdx)

                            imageCheckIcon.tag = checkData

                            checkListData.currentCheckListCount++
                            setCheckListCntText(checkListData.currentCheckListCount, checkListData.checkListSize)
                        }
                        LogUtil.e("CHECKDATA : $checkData")
                    })
                }

                // Tapping the title edits the item and reloads every page on return.
                textTop.setOnClickListener { view: View? ->
                    val intent = Intent(requireActivity(), ChecklistSettingActivity::class.java)

                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject)
                    intent.putExtra("INTENT_EXTRA_KEY_ROW_OBJECT", obj)
                    launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                }
                // Tapping the second line opens the same edit screen.
                textBottom.setOnClickListener { view: View? ->
                    val intent = Intent(requireActivity(), ChecklistSettingActivity::class.java)

                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject)
                    intent.putExtra("INTENT_EXTRA_KEY_ROW_OBJECT", obj)
                    launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                }

                checkItem.tag = obj

                // The counter text is rewritten after each item, so it is correct once the last
                // item is added.
                if (obj.isCheckData) {
                    checkListData.currentCheckListCount++
                    setCheckListCntText(checkListData.currentCheckListCount, checkListData.checkListSize)
                } else {
                    setCheckListCntText(checkListData.currentCheckListCount, checkListData.checkListSize)
                }

                // Appended at the end, keeping the sorted order.
                checklistParentLayout.addView(checkItem, checklistParentLayout.childCount)
                checklistParentLayout.invalidate()
            }
        }
		/**
		 * Marker string put before and after the names getVHType returns.
		 */
		var sep = "\n<==VHType==SEPARATOR====VHType==SEPARATOR==>\n"
		/**
		 * TempViewHolder compares the row position with these values.
		 */
		val VHType_bodyNoon = 0
		val VHType_bodyNote = 1
		val VHType_none = 2

		/**
		 * Maps 0 and 1 to the noon-body and note names, and any other value to the none name.
		 */
		private fun getVHType(VHType: Int): String {
			return when (VHType) {
				0 -> sep + "VH_noonBody" + sep
				1 -> sep + "VH_noteBody" + sep
				else -> {
					sep + "VH_none" + sep
				}
			}
		}

		/**
		 * The body-photo row: up to three stored photos with a counter, a compare button and a
		 * write button.
		 */
		inner class NoonBodyViewHolder(itemView: View?) : ViewHolder(itemView!!) {
			val noteImageView1: ImageView = itemView!!.findViewById<ImageView>(R.id.dynamic_layout_body_image1)
			val noteImageView2: ImageView = itemView!!.findViewById<ImageView>(R.id.dynamic_layout_body_image2)
			val noteImageView3: ImageView = itemView!!.findViewById<ImageView>(R.id.dynamic_layout_body_image3)
			/**
			 * Counts the stored photos, wires both buttons, then shows each photo that exists.
			 */
			fun bind(position: Int) {
				// Rebuilt from the database when a refresh has removed the page's entry.
				val dailyDetailV3Data = mapDailyDetailV3Data[pagerItem] ?: run {
					if (BuildConfig.LOGING) {
						LogUtil.d(TAG, "NoonBodyViewHolder::$pagerItem 에 DailyDetailV3Data 정보가 없음:다시로드")
					}
					DailyDetailV3Data(context!!, recyclerDateObject, pagerItem).also {
						mapDailyDetailV3Data.put(pagerItem, it)
					}
				}
				// The photo files are resolved once per DailyDetailV3Data instance.
				if (null == dailyDetailV3Data.noonBody) {
					dailyDetailV3Data.loadDailyDetailV3SubDataNoonBody()
				}
				// Counts only the files that exist on disk, giving 0 to 3.
				var cntImage = 0
				if (dailyDetailV3Data.noonBody!!.fileNote1.exists()) {
					cntImage++
				}
				if (dailyDetailV3Data.noonBody!!.fileNote2.exists()) {
					cntImage++
				}
				if (dailyDetailV3Data.noonBody!!.fileNote3.exists()) {
					cntImage++
				}
				// The empty argument array formats the text as written, giving for example "2/3장".
				itemView.findViewById<TextView>(R.id.title_layout_value).text = String.format(Locale.KOREA, "$cntImage/"+"3장", *arrayOf())

				// Before-and-after comparison needs a signed-in user.
				itemView.findViewById<Button>(R.id.bottom_layout_button_left).setOnClickListener {
					if (!App.isLogin()) {
						alertShowLogin()
					} else {
						val intent = Intent(requireContext(), BeforeAfterCompareActivity::class.java)
						intent.putExtra("INTENT_EXTRA_DATE_OBJECT", this@DailyDetailV3RecyclerAdapter.recyclerDateObject)
						startActivity(intent)
					}
				}

				// The note screen returns through the current-page launcher, so only this page
				// reloads.
				itemView.findViewById<Button>(R.id.bottom_layout_button_right).setOnClickListener {
					val intent = Intent(requireContext(), DailyNoteWriteActivity::class.java)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", this@DailyDetailV3RecyclerAdapter.recyclerDateObject)
					launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
				}

				// With no photos all three views are hidden and the method returns early.
				if (cntImage == 0) {
					noteImageView1.visibility = View.GONE
					noteImageView2.visibility = View.GONE
					noteImageView3.visibility = View.GONE
					return
				}
				// A missing photo becomes INVISIBLE, so the ones after it stay in their own slots.
				if (!addImage(noteImageView1, dailyDetailV3Data.noonBody!!.fileNote1)) {
					noteImageView1.visibility = View.INVISIBLE
				}
				if (!addImage(noteImageView2, dailyDetailV3Data.noonBody!!.fileNote2)) {
					noteImageView2.visibility = View.INVISIBLE
				}
				if (!addImage(noteImageView3, dailyDetailV3Data.noonBody!!.fileNote3)) {
					noteImageView3.visibility = View.INVISIBLE
				}
			} /* end of fun bind()*/
		}

		/**
		 * The note row: the diary image and the first memo's text, both opening the memo screen.
		 */
		inner class NoteViewHolder(itemView: View?) : ViewHolder(itemView!!) {
			fun bind(position: Int) {
				// Rebuilt from the database when a refresh has removed the page's entry.
				val dailyDetailV3Data = mapDailyDetailV3Data[pagerItem] ?: run {
					if (BuildConfig.LOGING) {
						LogUtil.d(TAG, "NoonBodyViewHolder::$pagerItem 에 DailyDetailV3Data 정보가 없음:다시로드")
					}
					DailyDetailV3Data(context!!, recyclerDateObject, pagerItem).also {
						mapDailyDetailV3Data.put(pagerItem, it)
					}
				}
				if (null == dailyDetailV3Data.note) {
					dailyDetailV3Data.loadDailyDetailV3SubDataNote()
				}
				val noteImageView1 = itemView.findViewById<ImageView>(R.id.dynamic_layout_body_image1)
				// Without an image file the view is hidden entirely.
				if (!addImage(noteImageView1, dailyDetailV3Data.note!!.fileDN)) {
					noteImageView1.visibility = View.GONE
				}
				// Set after addImage, so it replaces the listener addImage attached: the image
				// opens the memo screen.
				noteImageView1.setOnClickListener {
					val intent = Intent(requireActivity(), DailyDiaryMemoWriteActivity::class.java)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", this@DailyDetailV3RecyclerAdapter.recyclerDateObject)
					launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
				}

				val bodyTextView = itemView.findViewById<TextView>(R.id.dynamic_layout_body_text)
				// Shows the first memo's regName. Otherwise the text is cleared, so a reused
				// holder does not keep another page's memo.
				if (dailyDetailV3Data.note!!.diaryMemo.size > 0 && dailyDetailV3Data.note!!.diaryMemo[0] != null) {
					bodyTextView.text = dailyDetailV3Data.note!!.diaryMemo[0]!!.regName
				} else {
					bodyTextView.text = null
				}
				bodyTextView.setOnClickListener {
					val intent = Intent(requireActivity(), DailyDiaryMemoWriteActivity::class.java)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", this@DailyDetailV3RecyclerAdapter.recyclerDateObject)
					launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
				}
			} /* end of fun bind() */
		}

		/**
		 * Fallback holder for unknown row types; it writes a test text into its single view.
		 */
		inner class TempViewHolder internal constructor(itemView: View?) : ViewHolder(itemView!!) {
			val testText: TextView? = itemView!!.findViewById<View>(R.id.test_text1) as TextView?
			fun bind(position: Int) {
				val recyclerItem = recyclerItems?.get(position)
				// Compares the row position with VHType_bodyNoon (0) and VHType_none (2), not the
				// row type.
				if (position == VHType_bodyNoon) {
					val baseCal = baseCalendar ?: return
					val cal = Calendar.getInstance()
					cal[Calendar.YEAR] = baseCal[Calendar.YEAR]
					cal[Calendar.MONTH] = baseCal[Calendar.MONTH]
					cal[Calendar.DATE] = baseCal[Calendar.DATE]
					// Same day offset as the body adapter: the page index minus
					// baseDayCurrentItem.
					if (this@DailyDetailV3RecyclerAdapter.pagerItem != baseDayCurrentItem) {
						cal.add(Calendar.DAY_OF_YEAR, this@DailyDetailV3RecyclerAdapter.pagerItem - baseDayCurrentItem)
					}
					// Year, month plus one, and day, each followed by its Korean unit.
					val tstring: String = cal[Calendar.YEAR].toString() + "년" + (cal[Calendar.MONTH] + 1) + "월" + cal[Calendar.DATE] + "일"
					testText?.text = tstring
				} else if (position == VHType_none) {
					testText?.text = "=======" + position + "======= in " + this@DailyDetailV3RecyclerAdapter.currentItem
				} else {
					testText?.text = "=======" + position + "======= in " + this@DailyDetailV3RecyclerAdapter.currentItem
				}
			}

			/**
			 * Opens the shared date picker of the given fragment.
			 */
			private fun onDatePickerClick(daillyDetailV3Fragment: DailyDetailV3Fragment) {
				daillyDetailV3Fragment.showDatePickerSpinner()
			}

			/**
			 * Opens the time picker of the given fragment.
			 */
			private fun onTimePickerClick(daillyDetailV3Fragment: DailyDetailV3Fragment) {
				daillyDetailV3Fragment.showTimePickerSpinner()
			}
		}
    } /* end of inner class DailyDetailV3RecyclerAdapter */ //end class DailyDetailV3RecyclerAdapter

    /**
     * Creates week-strip pages on demand. Each page shows seven days from Sunday to Saturday and
     * carries a tag the body pager's listener reads.
     */
    private inner class DailyDetailV3WeekViewPagerAdapter : PagerAdapter(){
        val TAG = DailyDetailV3WeekViewPagerAdapter::class.java.simpleName
        override fun getCount(): Int {
            return VIEW_PAGER_COUNT
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself, so a page object is its view.
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if(BuildConfig.LOGING) LogUtil.d(TAG, "instantiateItem::position = $position / ${position - baseWeekCurrentItem}")
            var view: View? = inflater?.inflate(R.layout.view_diarydetail_v3_week_in_viewpager, container, false)

            // As in the body adapter, a page created while the week pager sits at item 0 is
            // returned without being added or filled.
            if(weekViewPager?.currentItem == 0){
                return view!!
            }

            // Day names indexed 0 to 6 in column order.
            val week = resources.getStringArray(R.array.main_dayweek_item)

            if (view != null) {
                val calendar = Calendar.getInstance()
                // Copies only year, month and day from baseCalendar, leaving baseCalendar
                // unchanged.
                baseCalendar?.let{
                    calendar.set(Calendar.YEAR, it.get(Calendar.YEAR))
                    calendar.set(Calendar.MONTH, it.get(Calendar.MONTH))
                    calendar.set(Calendar.DAY_OF_MONTH, it.get(Calendar.DATE))
                }

                val deltaWeek = position - baseWeekCurrentItem
                // Moves by whole weeks from the base week: with base 500, page 498 is two weeks
                // earlier.
                calendar.add(Calendar.WEEK_OF_YEAR, deltaWeek)

                // The tag "year,weekOfYear,position" is what the body listener splits to find and
                // restyle this page.
                view.tag = "${calendar.get(Calendar.YEAR)},${calendar.get(Calendar.WEEK_OF_YEAR)},$position"

                // Subtracting DAY_OF_WEEK lands on the Saturday before the week, so the loop's
                // first +1 reaches Sunday: from a Wednesday (4), four days back and one forward.
                calendar.add(Calendar.DAY_OF_YEAR, (0 - calendar.get(Calendar.DAY_OF_WEEK)))

                for (i in 0..6) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                    val year = calendar.get(Calendar.YEAR)
                    val month = calendar.get(Calendar.MONTH)
                    val day = calendar.get(Calendar.DAY_OF_MONTH)

                    // Name cells are looked up by name; Sunday and Saturday get the lighter grey.
                    view.findViewById<TextView>(resources.getIdentifier("day_week_string_"+i, "id", context!!.packageName)).apply {
                        text = week[i]
                        if(i == 0 || i == 6){
                            setTextColor(Color.parseColor("#888888"))
                        } else{
                            setTextColor(Color.parseColor("#333333"))
                        }
                    }
                    val tempDayTV = view.findViewById<TextView>(resources.getIdentifier("day_week_number_"+i, "id", context!!.packageName)).apply {
                        text = String.format(Locale.KOREA, "${calendar.get(Calendar.DATE)}")
                    }
                    // The selected day is matched here by year, month and day; setWeekNumberStyle
                    // matches by week and day.
                    if(selectedYear == year && selectedMonth == month && selectedDay == day){
                        tempDayTV.apply {
                            setTextColor(Color.parseColor("#FFFFFF"))
                            setTypeface(typeface, Typeface.BOLD)
                            setBackgroundResource(R.drawable.bg_circle_black)
                        }
                    } else{
                        tempDayTV.apply {
                            if(i == 0 || i == 6){
                                setTextColor(Color.parseColor("#888888"))
                            } else{
                                setTextColor(Color.parseColor("#333333"))
                            }
                            setTypeface(typeface, Typeface.NORMAL)
                            // Today's cell gets the grey circle unless it is the selected day.
                            if(staticYear == year && staticMonth == month && staticDay == day){
                                tempDayTV.setTextColor(Color.parseColor("#FFFFFF"))
                                background = ColorCircleDrawable(Color.parseColor("#c3c5c6"))
                            } else{
                                background = null
                            }
                        }
                    }
                    // Tapping a day recentres both pagers on it through updateDataByDate.
                    view.findViewById<RelativeLayout>(
                        resources.getIdentifier("day_week_layout_$i", "id", context!!.packageName)).setOnClickListener {
                        updateDataByDate(year, month, day)
                    }
                }

            }
            container.addView(view!!)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Only the view is removed; nothing else is cached per week page.
            container.removeView(obj as View)
        }
    }

    /**
     * Set by onCreateView and cleared after the first summary bind with rows, so the calorie
     * circles animate once per onCreateView.
     */
    var isStartAnimationExerciseCircle = false
} /* end of class DailyDetailV3Fragment */
