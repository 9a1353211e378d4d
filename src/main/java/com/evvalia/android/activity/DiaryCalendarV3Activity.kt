/*
 * Shows diary entries on a calendar, one month per page of a swipeable pager, and returns the date
 * the user taps to the caller as an activity result. onCreate takes a base date from the intent,
 * or uses today. Each page's month is the base month shifted by the page's distance from a fixed
 * middle index. Once a page's grid has been measured, it builds a 42-cell list of DayInfo on a
 * background thread. The data comes from shared preferences, a profile file, per-month database
 * tables and picture files, and the list is posted back to the UI thread to install a
 * CalendarAdapter. The toolbar title is recomputed from the same offset whenever a page is
 * selected.
 */
package com.evvalia.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.MainActivity
import com.evvalia.android.adapter.CalendarAdapter
import com.evvalia.android.db.DBDiaryCellObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.db.DBMensManager
import com.evvalia.android.objects.DateObject
import com.evvalia.android.objects.DayInfo
import com.evvalia.android.utils.LogUtil
import com.free.app.diet.`object`.ProfileObject
import java.io.File
import java.io.Serializable
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Hosts the pager and the footer icons. Every lateinit view is bound in onCreate before the pager
 * adapter is created, so page building can rely on them.
 */
class DiaryCalendarV3Activity : AppCompatActivity() {
    private lateinit var inflater: LayoutInflater
    lateinit var toolbar: Toolbar
    lateinit var baseDateObject: DateObject

    private lateinit var context: Context

    val TAG = "DiaryCalendarV3Activity"

    /**
     * Weekday values follow java.util.Calendar DAY_OF_WEEK numbering, with Sunday = 1 through
     * Saturday = 7.
     */
    val SUNDAY = 1
    val MONDAY = 2
    val TUESDAY = 3
    val WEDNSESDAY = 4
    val THURSDAY = 5
    val FRIDAY = 6
    val SATURDAY = 7

    private var viewPager: ViewPager? = null
    private lateinit var viewPagerAdapter: DiaryCalendarV3ViewPagerAdapter

    /**
     * Page index that shows the base month. Page p shows the base month plus (p - 499) months, so
     * page 500 is the following month and page 498 the previous one.
     */
    var baseCalendarItem = 499
    private lateinit var progressBar: ProgressBar
    private lateinit var ico3View: ImageView
    private lateinit var ico4View: ImageView
    private lateinit var ico5View: ImageView
    private lateinit var textView3: TextView
    private lateinit var textView4: TextView
    private lateinit var textView5: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diary_calendar_v3)

        // The base context is kept for the adapter and for the database managers opened from the
        // worker thread.
        this.context = baseContext
        this.inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // API 33 and above use the typed getSerializableExtra overload, and older releases use the
        // untyped one with a nullable cast, so a missing extra yields null either way.
        val dateObject = if (Build.VERSION.SDK_INT >= 33) intent.getSerializableExtra("INTENT_EXTRA_DATE_OBJECT", DateObject::class.java) else intent.getSerializableExtra("INTENT_EXTRA_DATE_OBJECT") as DateObject?

        if (dateObject == null) {
            // With no date in the intent, the base date falls back to today's year, zero-based
            // month and day.
            val dateObjTmp = DateObject()
            val now = java.util.Calendar.getInstance()
            dateObjTmp.year = now.get(java.util.Calendar.YEAR)
            dateObjTmp.month = now.get(java.util.Calendar.MONTH)
            dateObjTmp.day = now.get(java.util.Calendar.DAY_OF_MONTH)
            this.baseDateObject = dateObjTmp
        } else {
            this.baseDateObject = dateObject
        }

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp)

        supportActionBar!!.setDisplayShowTitleEnabled(true)
        // The title shows the year and the one-based month, because DateObject keeps the
        // zero-based Calendar month.
        supportActionBar!!.title = baseDateObject!!.year.toString() + "년" + (baseDateObject!!.month + 1) + "월"
        this.progressBar = findViewById(R.id.activity_calendar_progressbar) as ProgressBar

        this.ico3View = findViewById<View>(R.id.activity_calendar_ico_3) as ImageView
        this.ico4View = findViewById<View>(R.id.activity_calendar_ico_4) as ImageView
        this.ico5View = findViewById<View>(R.id.activity_calendar_ico_5) as ImageView
        this.textView3 = findViewById<View>(R.id.activity_calendar_ico_3_text) as TextView
        this.textView4 = findViewById<View>(R.id.activity_calendar_ico_4_text) as TextView
        this.textView5 = findViewById<View>(R.id.activity_calendar_ico_5_text) as TextView

        // The adapter is set before setCurrentItem so the pager has pages to move to when it jumps
        // to the middle index.
        this.viewPager = findViewById<View>(R.id.view_pager_body) as ViewPager?
        viewPagerAdapter = DiaryCalendarV3ViewPagerAdapter()
        viewPager?.setAdapter(viewPagerAdapter)
        viewPager?.setCurrentItem(baseCalendarItem)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Rebuilds the title from the 1st of the base month plus the page offset. Starting
            // from day 1 keeps the computed month independent of the day stored in the base date.
            override fun onPageSelected(position: Int) {
                if (BuildConfig.LOGING) LogUtil.d(TAG, "OnPageChangeListener::position = " + position)
                val cal = java.util.Calendar.getInstance()
                cal[java.util.Calendar.YEAR] = baseDateObject!!.year
                cal[java.util.Calendar.MONTH] = baseDateObject!!.month
                cal[java.util.Calendar.DAY_OF_MONTH] = 1
                cal.add(java.util.Calendar.MONTH, position-baseCalendarItem)
                supportActionBar!!.setTitle(cal.get(java.util.Calendar.YEAR).toString() + "년" + (cal.get(java.util.Calendar.MONTH)+1) + "월")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        bottomNavigationSetting()


    }

    /**
     * Pads the coordinator layout's bottom by the system-bar inset so content stays above the
     * navigation bar. It returns the insets unconsumed so child views still receive them.
     */
    private fun bottomNavigationSetting() {
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout) { view: View, insets: WindowInsetsCompat ->
            val insets0 = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets0.bottom)
            insets
        }

        // The navigation bar is painted white. On Android O and later, the light status-bar and
        // navigation-bar flags are set so their icons are drawn dark against it.
        window.navigationBarColor = Color.parseColor("#ffffff")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var flags = window.decorView.systemUiVisibility
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.decorView.systemUiVisibility = flags
        }
    }

    /**
     * The home button, shown as a close icon, finishes without setResult, so the caller receives
     * RESULT_CANCELED and no date.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows or hides the three footer icons and their labels together. It is called on the UI
     * thread after each page is built, with true only when App.APP_MENS_ONOFF_TYPE is 1.
     */
    private fun mesnInfoVisible(visible : Boolean) {
        if (visible) {
            ico3View.visibility = View.VISIBLE
            ico4View.visibility = View.VISIBLE
            ico5View.visibility = View.VISIBLE
            textView3.visibility = View.VISIBLE
            textView4.visibility = View.VISIBLE
            textView5.visibility = View.VISIBLE
        } else {
            ico3View.visibility = View.GONE
            ico4View.visibility = View.GONE
            ico5View.visibility = View.GONE
            textView3.visibility = View.GONE
            textView4.visibility = View.GONE
            textView5.visibility = View.GONE
        }
    }

    /**
     * Supplies month pages to the pager. Each page is an inflated grid whose content is filled in
     * asynchronously by makeCalendar once the grid has a measured height.
     */
    inner class DiaryCalendarV3ViewPagerAdapter : PagerAdapter() {

        /**
         * 998 pages around index 499 allow 499 months backward and 498 forward from the base
         * month.
         */
        override fun getCount(): Int {
            return 998
        }

        /**
         * instantiateItem returns the page view itself as the key, so identity with the view
         * decides which page a view belongs to.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (BuildConfig.LOGING) LogUtil.d(TAG, "instantiateItem::position = " + position + " / " + (position-baseCalendarItem))
            // Inflated with attachToRoot false; the view is added to the container explicitly
            // further down.
            val view = inflater!!.inflate(R.layout.view_pager_diary_calendar_v3_content, container, false)
            val myCalendarGridView = view.findViewById<View>(R.id.activity_calendar_gridview) as GridView

            // the calendar is built once the grid has been measured
            myCalendarGridView!!.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {

                    // The listener removes itself on the first layout, so each page builds its
                    // calendar once rather than on every layout pass.
                    myCalendarGridView!!.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "instantiateItem.getHeight() = " + myCalendarGridView!!.measuredHeight)

                    // Errors from the date arithmetic or from starting the build are logged rather
                    // than thrown, and that page's grid then stays empty.
                    try {
                        val cal = java.util.Calendar.getInstance()
                        cal[java.util.Calendar.YEAR] = baseDateObject!!.year
                        cal[java.util.Calendar.MONTH] = baseDateObject!!.month
                        cal[java.util.Calendar.DAY_OF_MONTH] = 1
                        // Same month derivation as the title: position 501 gives the base month
                        // plus two.
                        cal.add(java.util.Calendar.MONTH, position-baseCalendarItem)
                        makeCalendar(cal, myCalendarGridView!!)
                    } catch (e: Throwable) {
                        LogUtil.e(e)
                    }
                }
            })
            container.addView(view)
            return view
        }

        /**
         * Removes the view that instantiateItem returned for this position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Shows the progress bar, then computes every cell on a new thread: the D-day range, the
         * leading days of the previous month, one populated cell per day of this month, and the
         * trailing days of the next month. The cells always total 42. The calendar must point at
         * the 1st of the month, as both callers arrange, because its weekday decides how many
         * leading cells are needed.
         */
        fun makeCalendar(calendar: java.util.Calendar?, myCalendarGridView : GridView) {
            progressBar!!.visibility = View.VISIBLE
            // The pager adapter and the activity are captured for use inside the thread and its UI
            // callback.
            val mthis = this
            val mcontext = this@DiaryCalendarV3Activity

            Thread {
                val dayArrayList = ArrayList<DayInfo>()
                var days = 0
                var dateDdayStartObjParam: DateObject? = null
                var dateDdayEndObjParam: DateObject? = null
                try {
                    var isDdayDataExsits = false
                    var dDay = ""
                    // The D-day start is stored as text in the "Diet" preferences; a blank or
                    // missing value means no goal range is marked.
                    val pref = mcontext.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
                    dDay = pref.getString("PREFERENCE_KEY_DIET_D_DAY", "")!!.trim { it <= ' ' }
                    if (dDay != "") {
                        // The goal length comes from the profile file. An empty goal term clears
                        // dDay, so no range is drawn.
                        val obj = ProfileObject.getProfileObjectFileRead()
                        val targetDateType = obj.getGoal_term_type()
                        val targetData = obj.getGoal_term()
                        if (targetData.trim { it <= ' ' }.length > 0) {
                            isDdayDataExsits = true
                            // goal term is in days ("D") or in months of 30 days
                            if (targetDateType == "D") days = targetData.toInt()
                            else days = targetData.toInt() * 30
                        } else {
                            dDay = ""
                        }
                    }
                    // dDay is read as yyyyMMdd: characters 0-4 are the year, 4-6 the month (made
                    // zero-based) and 6-8 the day. The end date is the start plus the goal length
                    // in days; for example, a term of 2 of a non-"D" type adds 60 days. A parse
                    // failure is logged, and the start may already be set while the end stays
                    // null.
                    if (isDdayDataExsits) {
                        dateDdayStartObjParam = DateObject()
                        dateDdayStartObjParam.setYear(dDay.substring(0, 4).toInt())
                        dateDdayStartObjParam.setMonth(dDay.substring(4, 6).toInt() - 1)
                        dateDdayStartObjParam.setDay(dDay.substring(6, 8).toInt())
                        LogUtil.d("dDayStartObj = " + dateDdayStartObjParam)
                        val cal = GregorianCalendar()
                        cal.set(dateDdayStartObjParam!!.getYear(), dateDdayStartObjParam!!.getMonth(), dateDdayStartObjParam!!.getDay())
                        cal.add(Calendar.DATE, days)
                        dateDdayEndObjParam = DateObject()
                        dateDdayEndObjParam.setYear(cal.get(Calendar.YEAR))
                        dateDdayEndObjParam.setMonth(cal.get(Calendar.MONTH))
                        dateDdayEndObjParam.setDay(cal.get(Calendar.DATE))
                        LogUtil.d("dDayEndObj = " + dateDdayEndObjParam)
                    }
                } catch (t: Throwable) {
                    LogUtil.e(t)
                }

                val dayList = ArrayList<DayInfo>()
                var tempDay: DayInfo
                var i: Int
                var diaryData: Int

                val cal = calendar!!
                // dayOfMonth holds the weekday of the 1st (Sunday = 1), which is one more than the
                // number of leading cells.
                val dayOfMonth = cal.get(java.util.Calendar.DAY_OF_WEEK)
                val currentMaxDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                // Stepping back one month reads the previous month's length, then stepping forward
                // restores the month. Because the day is the 1st, the round trip lands on the same
                // date.
                cal.add(Calendar.MONTH, -1)
                LogUtil.i("지난달 마지막일" + cal.getActualMaximum(Calendar.DAY_OF_MONTH))
                val preDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                cal.add(Calendar.MONTH, 1)
                LogUtil.i("이번달 시작일" + cal.get(Calendar.DAY_OF_MONTH))
                // First leading day number. For example, with a Wednesday 1st (4) after a 31-day
                // month, startDay = 31 - 2 = 29, and the loop emits 29, 30 and 31.
                val startDay = preDay - (dayOfMonth - 2)
                var j: Int
                LogUtil.i("dayOfMonth = " + dayOfMonth)
                // leading cells with the last days of the previous month
                j = 0
                while (j < dayOfMonth - 1) {
                    val data = startDay + j
                    tempDay = DayInfo()
                    // Leading cells belong to December of the previous year when the current month
                    // is January; otherwise they belong to the previous month of the same year.
                    if (cal[Calendar.MONTH] - 1 < 0) {
                        tempDay.setYear(cal[Calendar.YEAR] - 1)
                        tempDay.setMonth(11)
                    } else {
                        tempDay.setYear(cal[Calendar.YEAR])
                        tempDay.setMonth(cal[Calendar.MONTH] - 1)
                    }
                    tempDay.setDay(data)
                    tempDay.setInMonth(false)
                    dayList.add(tempDay)
                    j++
                }
                // The month's table name is the year followed by the two-digit one-based month.
                // The same key selects the month's rows in the second database.
                val tableName = String.format("%d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
                LogUtil.i("tableName = $tableName")
                val dbManager = DBManager(mcontext.context, tableName)
                val dbManagerMens = DBMensManager(mcontext.context)
                // Keyed by day of month, as the lookup with j below shows.
                val monthMensRowList: HashMap<Int, DBDiaryCellObject> =
                    dbManagerMens.selectMonthlyRowMap(tableName)
                j = 1
                while (j <= currentMaxDate) {
                    tempDay = DayInfo()
                    tempDay.setYear(cal[Calendar.YEAR])
                    tempDay.setMonth(cal[Calendar.MONTH])
                    tempDay.setDay(j)
                    tempDay.setInMonth(true)

                    // forDay is the year, two-digit month and two-digit day joined by hyphens. It
                    // keys every daily query, every picture file name and the D-day comparison
                    // below.
                    val forDay = String.format("%d-%02d-%02d", cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, j)

                    // A day is marked as D-day start or end only when the DateObject's
                    // hyphen-format text equals forDay exactly.
                    if (dateDdayStartObjParam != null) {
                        LogUtil.d("forDay = " + forDay + ", start day = " + dateDdayStartObjParam!!.getDateHynhenFormat())
                        if (dateDdayStartObjParam!!.getDateHynhenFormat() == forDay) {
                            tempDay.setDdayStart(true)
                        }
                    }
                    if (dateDdayEndObjParam != null) {
                        LogUtil.d("forDay = " + forDay + ", end day = " + dateDdayEndObjParam!!.getDateHynhenFormat())
                        if (dateDdayEndObjParam!!.getDateHynhenFormat() == forDay) {
                            tempDay.setDdayEnd(true)
                        }
                    }

                    // diaryData counts the day's rows and decides below whether the calorie fields
                    // are filled; the other sums are read even when it is zero.
                    diaryData = dbManager.selectDailyRowCount(forDay)
                    val foodCalorie = dbManager.selectDailySumFoodCalorie(forDay)
                    val sportCalorie = dbManager.selectDailySumSportCalorie(forDay)
                    val diaryDataCount = dbManager.selectDailySumDiaryData(forDay)
                    val weight = dbManager.selectDailyWeight(forDay)

                    val changeRow = dbManager.selectDailyRow(
                        forDay,
                        6
                    )
                    // The change flag is set when selectDailyRow(forDay, 6) returns rows or when
                    // any of three picture files exists: forDay, forDay plus "1", or forDay plus
                    // "2".
                    val changeImageFile = File(App.getDirPicturePath() + "/" + forDay)
                    val changeImageFile1 = File(App.getDirPicturePath() + "/" + forDay + "1")
                    val changeImageFile2 = File(App.getDirPicturePath() + "/" + forDay + "2")
                    var isChangeImageFile = false

                    if (changeImageFile.exists()) {
                        isChangeImageFile = true
                    }
                    if (changeImageFile1.exists()) {
                        isChangeImageFile = true
                    }
                    if (changeImageFile2.exists()) {
                        isChangeImageFile = true
                    }

                    tempDay.setChangeImageData(changeRow.size > 0 || isChangeImageFile)

                    // The memo flag is set when selectDailyRow(forDay, 307) returns rows or when a
                    // picture file named forDay plus "_dm" exists.
                    val diaryMemoRow =
                        dbManager.selectDailyRow(forDay, 307)
                    val diaryMemoImageFile = File(App.getDirPicturePath() + "/" + forDay + "_dm")
                    tempDay.setDiaryMemoData(diaryMemoRow.size > 0 || diaryMemoImageFile.exists())
                    LogUtil.d("count = " + diaryData)
                    LogUtil.d("foodCalorie = " + foodCalorie)
                    LogUtil.d("sportCalorie = " + sportCalorie)
                    LogUtil.d("weight = " + weight)

                    // Days with rows carry their calories and a success flag: net intake (food
                    // minus sport) must not exceed the target minus planned exercise. For example,
                    // a target of 1800 and exercise of 300 give 1500; food of 1600 and sport of
                    // 200 give 1400, so the day succeeds.
                    if (diaryData > 0) {
                        tempDay.setCalorieDataExits(true)
                        tempDay.setFoodCalorie(foodCalorie)
                        tempDay.setSportCalorie(sportCalorie)

                        val pco = dbManager.selectProfileCalorie(forDay)
                        LogUtil.e("profileCalorieObj = $pco")

                        var dayTargetCal : Float
                        dayTargetCal = pco.dayTargetCal - pco.dayExercise

                        LogUtil.d("foodCalorie = $foodCalorie, sportCalorie = $sportCalorie")
                        val diff_kamgh = foodCalorie - sportCalorie
                        LogUtil.d("(foodCalorie - sportCalorie) = $diff_kamgh")
                        LogUtil.d("dayTagCal = $dayTargetCal")
                        // Every branch sets success by the same comparison; only the icon flag
                        // differs. It is false just when exercise or target is not positive and
                        // the net target truncates below 1.
                        if (pco.getDayExercise() > 0 && pco.getDayTargetCal() > 0) {
                            if (dayTargetCal.toInt() < 1) {
                                tempDay.setSuccess(diff_kamgh <= dayTargetCal)
                                tempDay.setIcon(true)
                            } else {
                                tempDay.setSuccess(diff_kamgh <= dayTargetCal)
                                tempDay.setIcon(true)
                            }
                        } else {
                            if (dayTargetCal.toInt() < 1) {
                                tempDay.setSuccess(diff_kamgh <= dayTargetCal)
                                tempDay.setIcon(false)
                            } else {

                                tempDay.setSuccess(diff_kamgh <= dayTargetCal)
                                tempDay.setIcon(true)
                            }
                        }
                    } else {
                        // A day without rows has zero calories and no success. It still counts as
                        // having diary data when the diary-data sum or the weight is positive.
                        tempDay.setCalorieDataExits(false)
                        tempDay.setFoodCalorie(0f)
                        tempDay.setSportCalorie(0f)
                        tempDay.setSuccess(false)

                        if (diaryDataCount > 0) {
                            tempDay.setDiaryData(true)
                        } else if (weight > 0) {
                            tempDay.setDiaryData(true)
                        } else {
                            tempDay.setDiaryData(false)
                        }
                    }

                    // Weight is set first so it survives a missing cycle row. A day absent from
                    // monthMensRowList makes rows!! throw, the exception is caught, and the four
                    // check flags keep whatever values DayInfo was created with.
                    try {
                        if (weight > 0) {
                            tempDay.setWeight(weight)
                        } else {
                            tempDay.setWeight(0F)
                        }
                        val rows = monthMensRowList[j]
                        tempDay.setCheckMens(rows!!.isCheckMens)
                        tempDay.setCheckReady(rows!!.isCheckReady)
                        tempDay.setCheckBaby(rows!!.isCheckBaby)
                        tempDay.setCheckDiet(rows!!.isCheckDiet)
                    } catch (e: Exception) {
                        if (BuildConfig.LOGING) e.printStackTrace()
                    }

                    dayList.add(tempDay)
                    j++
                }

                // Only the month database handle is closed here, after the last daily query.
                dbManager.close()

                // trailing cells with the first days of the next month, filling the 6-week grid
                val afterDayCount = 43 - (currentMaxDate + dayOfMonth - 1)
                i = 1
                while (i < afterDayCount) {
                    tempDay = DayInfo()
                    // Trailing cells fall in January of the next year after December; otherwise
                    // they fall in the next month of the same year.
                    if (cal[Calendar.MONTH] + 1 > 11) {
                        tempDay.setYear(cal[Calendar.YEAR] + 1)
                        tempDay.setMonth(0)
                    } else {
                        tempDay.setYear(cal[Calendar.YEAR])
                        tempDay.setMonth(cal[Calendar.MONTH] + 1)
                    }
                    tempDay.setDay(i)
                    tempDay.setInMonth(false)
                    dayList.add(tempDay)
                    i++
                }

                dayArrayList.clear()
                dayArrayList.addAll(dayList)

                // Views are touched only on the UI thread, posted through MainActivity.instance.
                // When it is null, the list is dropped, no adapter is set and the progress bar
                // stays visible.
                if (MainActivity.instance != null) {
                    MainActivity.instance!!.runOnUiThread(Runnable {
                        try {
                            if (App.APP_MENS_ONOFF_TYPE == 1) {
                                mcontext.mesnInfoVisible(true)
                            } else {
                                mcontext.mesnInfoVisible(false)
                            }
                            // The grid's measured height is available because the build started
                            // from the layout listener, and it is passed to the adapter together
                            // with the cells.
                            mthis.initCalendarAdapter(myCalendarGridView!!.measuredHeight, myCalendarGridView, dayArrayList)
                            progressBar!!.visibility = View.GONE
                        } catch (e: Exception) {
                            LogUtil.e(e)
                        }
                    })
                }
            }.start()
        }


        /**
         * Installs a CalendarAdapter that highlights the base date and finishes the activity with
         * a result on any tap.
         */
        private fun initCalendarAdapter(height: Int, gridView: GridView?, dayArrayList: ArrayList<DayInfo>?) {
            val dateGridViewAdapter = CalendarAdapter(context, dayArrayList, height)
            dateGridViewAdapter.setSelectedDay(baseDateObject)
            gridView!!.setAdapter(dateGridViewAdapter)

            // Every cell, including those of the adjacent months, returns its own year, zero-based
            // month and day with RESULT_OK, under the same extra key that onCreate reads.
            gridView!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, mposition, id ->
                if (BuildConfig.LOGING) LogUtil.d(TAG, "OnItemClickListener::position = " + mposition + ", id = " + id)
                val dateObj = DateObject()
                dateObj.year = dayArrayList!!.get(mposition).year
                dateObj.month = dayArrayList!!.get(mposition).month
                dateObj.day = dayArrayList!!.get(mposition).day
                if (BuildConfig.LOGING) LogUtil.d(TAG, "OnItemClickListener::isInMonth false = " + dateObj)

                // The intent names MainActivity but is used only as the result data passed to
                // setResult.
                val intent = Intent(this@DiaryCalendarV3Activity, MainActivity::class.java)
                intent.putExtra("INTENT_EXTRA_DATE_OBJECT", dateObj as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
        }
    }
}
