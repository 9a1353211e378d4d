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

//상세 화면
class DailyDetailV3Fragment : Fragment() {
    private val TAG = DailyDetailV3Fragment::class.java.simpleName
    private val mapDailyDetailV3Data: HashMap<Int, DailyDetailV3Data> =
        HashMap<Int, DailyDetailV3Data>()
    private var baseView : View? = null

    //static day, week, year
    private var staticYear: Int = 0
    private var staticDay: Int = 0
    private var staticWeek: Int = 0

    //ViewPager
    private var viewPager: ViewPager? = null
    private var viewPagerAdapter: DailyDetailV3BodyViewPagerAdapter? = null

    //Week ViewPager
    private var weekViewPager: ViewPager? = null
    private var weekViewPagerAdapter: DailyDetailV3WeekViewPagerAdapter? = null

    //selected day, week, month, year
    private var selectedYear: Int = 0
    private var selectedMonth: Int = 0
    private var selectedDay: Int = 0
    private var selectedWeek: Int = 0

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
    private var weekViewPagerNeedOnPageSelected: Boolean = false

    //주간 날짜 숫자의 색, 굵기, 배경을 선택/기준 날짜에 맞게 지정
    private fun setWeekNumberStyle(
        i: Int,
        child: View,
        tagYear: Int,
        tagWeekOfYear: Int,
    ) {
        val textView = child.findViewById<TextView>(
            resources.getIdentifier(
                "day_week_number_$i",
                "id",
                requireContext().packageName,
            )
        )
        // The cell text must be a plain day number; any other text throws NumberFormatException.
        val day = textView.text.toString().toInt()

        // Day of month alone identifies a cell within one week, because seven consecutive days
        // never repeat a day number, even across a month boundary.
        if (tagYear == selectedYear && tagWeekOfYear == selectedWeek && day == selectedDay) {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            textView.setTypeface(textView.typeface, Typeface.BOLD)
            textView.background = ColorCircleDrawable(Color.parseColor("#000000"))
        } else {
            // Columns 0 and 6, the first and last day of the week, get lighter text.
            if (i == 0 || i == 6) {
                textView.setTextColor(Color.parseColor("#888888"))
            } else {
                textView.setTextColor(Color.parseColor("#333333"))
            }
            textView.setTypeface(null, Typeface.NORMAL)

            // The static date gets a grey circle with white text unless it is also the selected
            // date, which takes the black circle above.
            if (staticYear == tagYear && staticWeek == tagWeekOfYear && staticDay == day) {
                textView.setTextColor(Color.parseColor("#FFFFFF"))
                textView.background = ColorCircleDrawable(Color.parseColor("#c3c5c6"))
            } else {
                textView.background = null
            }
        }
    }

    //툴바 타이틀을 "년 월" 형식으로 갱신
    private fun toolbarTitleRefresh(year: Int, month: Int) {
        // Title updates are skipped until baseCalendar exists.
        if (baseCalendar != null) {
            // Calendar months are 0-based, so month 0 is shown as 1월.
            MainActivity.instance?.setToolbarTitle("${year}년 ${(month + 1)}월 ▼")
        }
    }

    /**
     * Rebuilds both pagers with fresh adapters and jumps them to the base indices. It then wires
     * the two listeners that keep the body day and the week strip in step through the two
     * NeedOnPageSelected flags.
     */
    private fun updateAllUI() {
        if (BuildConfig.LOGING) LogUtil.d(TAG, "updateAllUI::START!!!")

        // baseCalendar must be set before this is called; a null value throws here.
        val year = baseCalendar!!.get(Calendar.YEAR)
        val month = baseCalendar!!.get(Calendar.MONTH)
        toolbarTitleRefresh(year, month)

        MainActivity.instance?.toolbar?.setOnClickListener {
            if (BuildConfig.LOGING) LogUtil.d(TAG, "OnPageChangeListener::MainActivity toolbar")
            showDatePickerSpinner()
        }

        if (baseView != null) {
            //viewPager
            if (viewPager != null) {
                // Clearing first keeps repeated updateAllUI calls from stacking listeners on the
                // same pager.
                viewPager!!.clearOnPageChangeListeners()
            }

            viewPager = baseView!!.findViewById(R.id.view_pager_body)
            viewPagerAdapter = DailyDetailV3BodyViewPagerAdapter()
            viewPager?.adapter = viewPagerAdapter
            // The current item is set before the listener is attached, so this initial jump does
            // not run onPageSelected.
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
                    selectedViewPagerIndex = position

                    //viewPagerNeedOnPageSelected가 false이면 Week ViewPager가 바디 ViewPager를 이동시킨 경우
                    if (!viewPagerNeedOnPageSelected) {
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "OnPageChangeListener::Week ViewPager의 PageChange로 인한 페이지 이동. onPageSelected를 처리할 필요가 없음:Week ViewPager의 UI만 변경"
                        )
                        // Re-armed at once so the next user swipe of the body is handled in full.
                        viewPagerNeedOnPageSelected = true
                        if (weekViewPager != null) {
                            for (j in 0 until weekViewPager!!.childCount) {
                                val child = weekViewPager!!.getChildAt(j)
                                val params = child.layoutParams as ViewPager.LayoutParams
                                val layoutParamsPosition =
                                    params.javaClass.getDeclaredField("position")
                                layoutParamsPosition.isAccessible = true
                                val stringTags = child.tag
                                if (stringTags != null) {
                                    // Week page tags have the form "year,weekOfYear,position". A
                                    // tag with fewer parts or non-numeric parts throws here.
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
                        return
                    }

                    //baseCalendar 에 해당 월을 Set 하고 add를 이용해서 날짜를 변경해줌.
                    val calendar = Calendar.getInstance()
                    baseCalendar?.let { calendar.set(Calendar.YEAR, it.get(Calendar.YEAR)) }
                    baseCalendar?.let { calendar.set(Calendar.MONTH, it.get(Calendar.MONTH)) }
                    baseCalendar?.let {
                        calendar.set(
                            Calendar.DAY_OF_MONTH,
                            it.get(Calendar.DAY_OF_MONTH)
                        )
                    }
                    // Offset in days from the page that shows baseCalendar's date. Example:
                    // baseDayCurrentItem 500, position 503 and base March 30 give April 2. Adding
                    // to DAY_OF_YEAR also rolls over into the next or previous year.
                    calendar.add(Calendar.DAY_OF_YEAR, position - baseDayCurrentItem)

                    //사용자가 선택한 날짜로 selectedDay, selectedMonth, selectedYear를 변경해줌.
                    selectedYear = calendar.get(Calendar.YEAR)
                    selectedMonth = calendar.get(Calendar.MONTH)
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH)
                    selectedWeek = calendar.get(Calendar.WEEK_OF_YEAR)
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG, "OnPageChangeListener::" +
                                "selectedYear = $selectedYear" +
                                " /selectedMonth = $selectedMonth" +
                                " /selectedDay = $selectedDay" +
                                " /selectedWeek=$selectedWeek"
                    )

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

                                // Only the page of the selected week is synced and restyled, and
                                // the loop stops at the first match.
                                if (selectedWeek == tagWeekOfYear) {
                                    if (weekViewPager!!.currentItem > tagPosition) {
                                        if (BuildConfig.LOGING) LogUtil.d(
                                            TAG,
                                            "OnPageChangeListener::Week ViewPager를 좌로 이동 시킨다"
                                        )
                                        // Cleared before the scroll so the week listener only
                                        // records the new index and returns. Otherwise it would
                                        // treat the scroll as a user swipe and move the body pager
                                        // again.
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
                    toolbarTitleRefresh(selectedYear, selectedMonth)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

        if (baseView != null) {
            //weekViewPager
            if (weekViewPager != null) {
                // Cleared for the same reason as the body pager, so repeated calls leave one week
                // listener.
                weekViewPager!!.clearOnPageChangeListeners()
            }

            weekViewPager = baseView!!.findViewById(R.id.view_pager_week)
            weekViewPagerAdapter = DailyDetailV3WeekViewPagerAdapter()
            weekViewPager?.adapter = weekViewPagerAdapter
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
                        // The index is kept in step with the pager even when skipping, so the next
                        // user swipe is compared against the real current page.
                        selectedWeekViewPagerIndex = position
                        weekViewPagerNeedOnPageSelected = true
                        return
                    }

                    // The same index means the page did not change, so the body pager is left
                    // where it is.
                    if (selectedWeekViewPagerIndex == position) {
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "OnPageChangeListener::변동 없음 or 특정 날짜 클릭 이동 -> 특별히 하는 것 없음"
                        )
                        weekViewPagerNeedOnPageSelected = true
                        return
                    } else {
                        val weekViewPagerMovePosition: Int
                        val pager = viewPager!!.currentItem

                        val today = Calendar.getInstance()
                        // Pages without stored data fall back to the real current date.
                        // dateObject.month goes straight into Calendar.MONTH, so it must be
                        // 0-based.
                        if (mapDailyDetailV3Data[pager] != null) {
                            val dailyDetailV3Data: DailyDetailV3Data? = mapDailyDetailV3Data[pager]
                            val dateObject = dailyDetailV3Data!!.currentDateObject
                            today.set(Calendar.YEAR, dateObject.year)
                            today.set(Calendar.MONTH, dateObject.month)
                            today.set(Calendar.DAY_OF_MONTH, dateObject.day)
                        }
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
                            // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so
                            // subtracting it lands on the Saturday before the shown date's week.
                            // For example, Wednesday (4) moves -4 days to the previous Saturday.
                            weekViewPagerMovePosition = dayOfWeek * -1
                        } else {
                            if (BuildConfig.LOGING) LogUtil.d(
                                TAG,
                                "OnPageChangeListener::이후 주(오른쪽 페이지)로 이동 -> 일요일 선택"
                            )
                            // Adding 8 - dayOfWeek lands on the next Sunday: Wednesday (4) moves
                            // +4 days and Saturday (7) moves +1. Both offsets assume weeks start
                            // on Sunday.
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
                        selectedWeekViewPagerIndex = position
                        // Cleared before setCurrentItem so the body listener takes its early
                        // branch and only restyles the week cells. That is why the selected date
                        // fields are set here and not there.
                        viewPagerNeedOnPageSelected = false

                        today.add(Calendar.DAY_OF_YEAR, weekViewPagerMovePosition)
                        selectedYear = today[Calendar.YEAR]
                        selectedMonth = today[Calendar.MONTH]
                        selectedDay = today[Calendar.DAY_OF_MONTH]
                        selectedWeek = today[Calendar.WEEK_OF_YEAR]

                        // Moves the body pager by the same day offset applied to the date above,
                        // so the page index and the selected date stay aligned.
                        viewPager!!.setCurrentItem(pager + weekViewPagerMovePosition, true)

                        toolbarTitleRefresh(selectedYear, selectedMonth)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }


}
