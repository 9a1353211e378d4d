package com.evvalia.android.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.CommunityWriteActivity
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject
import com.evvalia.android.ui.ColorCircleDrawable
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.toIntStringComma
import com.evvalia.android.utils.toStringComma
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.Serializable
import java.util.Locale

/**
 * 기록 - 일기
 */
class DailyDetailV3Fragment : Fragment() {

    private lateinit var parentActivity: DailyDetailActivity

    private lateinit var dailyDetailTopMenuLayout: View

    private lateinit var dailyDetailTopMenuView: Array<View>
    private lateinit var dailyDetailTopYNMenuView: Array<ImageView>
    private lateinit var dailyDetailMenuTitle: Array<String>
    private lateinit var dailyDetailTopNSMenuView: Array<Array<NumberShader?>?>

    private lateinit var equalKcalLayout: View
    private lateinit var equalKcalValue: TextView
    private lateinit var equalKcalSub: TextView

    private lateinit var remotionLayoutBtn: View
    private lateinit var remotionCalValue: TextView
    private lateinit var remotionCalSub: TextView

    /**
     * Data Model
     */
    private val mapFoodCaloriesObj: MutableMap<Int, DailyFoodCalories> = mutableMapOf()
    private val mapExcerciseLogsObj: MutableMap<Int, DailyExcerciseLogsObj> = mutableMapOf()

    /**
     * This is keyed by pager page index. Entries stay until removed, so a page revisited reuses
     * its loaded data.
     */
    private val mapDailyDetailV3Data: MutableMap<Int, DailyDetailV3Data> = mutableMapOf()


    /**
     * One adapter is made per pager page. pagerItem is the cache key and recyclerDateObject is the
     * date used when the cache entry is missing.
     */
    private inner class DailyDetailV3RecyclerAdapter(
        val pagerItem: Int,
        val recyclerDateObject: DateObject
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // There are always exactly two rows: the graph at position 0 and the meal menu at position
        // 1.
        override fun getItemCount(): Int = 2

        override fun getItemViewType(position: Int): Int {
            return when(position) {
                0 -> TYPE_DAILYDETAIL_GRAPHVIEW
                else -> TYPE_DAILYDETAIL_MENUVIEW
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            val view: View
            val vh: RecyclerView.ViewHolder
            if (viewType == TYPE_DAILYDETAIL_GRAPHVIEW) {
                view = inflater.inflate(R.layout.dailydetail_layout_graph_v3, parent, false)
                vh = HorizontalGraphViewHolder(view)
            } else {
                view = inflater.inflate(R.layout.dailydetail_layout_menu_v3, parent, false)
                vh = DietMenuViewHolder(view)
            }

            return vh
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (BuildConfig.LOGING) {
                LogUtil.d(TAG, "DailyDetailV3RecyclerAdapter::position = ${position}, pagerItem = ${pagerItem}, currentItem = $currentItem")
            }
            // This cast matches getItemViewType. Position 0 is always created as a
            // HorizontalGraphViewHolder.
            if (position == 0) {
                val vh = holder as HorizontalGraphViewHolder
                vh.bind(position)
            } else {
                val vh = holder as DietMenuViewHolder
                vh.bind(position)
            }
        }

        /*** DietMenuViewHolder */
        inner class DietMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleLayoutCalorie: TextView? = itemView.findViewById(R.id.title_layout_calorie)
            val titleLayoutCalorieSub: TextView? = itemView.findViewById(R.id.title_layout_calorie_sub)
            val titleLayoutBtnWrite: TextView? = itemView.findViewById(R.id.title_layout_image_btn_write)

            fun bind(position: Int) {
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "DietMenuViewHolder::position = ${position}, pagerItem = ${pagerItem}, currentItem = $currentItem")
                }
                // Page data is built lazily and cached by pagerItem. Both view holders share this
                // cache, so whichever binds first creates the entry. context!! requires the
                // fragment to be attached at that point.
                val dataItem: DailyDetailV3Data = mapDailyDetailV3Data[pagerItem] ?: kotlin.run {
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "DietMenuViewHolder::${pagerItem} 에 DailyDetailV3Data 정보가 없음:다시로드")
                    }
                    val nwData = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data[pagerItem] = nwData
                    nwData
                }

                // This is loaded at most once per page. After it, dietMenuVHData is non-null,
                // which the !! reads below rely on.
                if (dataItem.dietMenuVHData == null) {
                    dataItem.loadDietMenuViewHolderData()
                }

                // title setting
                val currentDateObject: DateObject = dataItem.currentDateObject

                // With no entries the zero-kcal title is shown, whatever the target. With a target
                // of 0 or less, only the eaten total is shown, without a comparison.
                if (dataItem.count > 0) {
                    if (dataItem.profileCalorieObj.dayTargetCal > 0) {
                        titleLayoutCalorie?.text = String.format(Locale.KOREA, "%skcal", dataItem.foodCalorie.toIntStringComma())

                        // Both values are truncated separately before subtracting, so a target of
                        // 1800 against 1500.7 eaten shows 300. When the two are equal the result
                        // is not above zero, so it lands in the exceeded branch with 0.
                        if (dataItem.profileCalorieObj.dayTargetCal - dataItem.foodCalorie > 0) {
                            val calValue: String = (dataItem.profileCalorieObj.dayTargetCal.toInt() - dataItem.foodCalorie.toInt()).toStringComma()
                            titleLayoutCalorieSub?.text = String.format(Locale.KOREA, "%sKcal 줄였어요.", calValue)
                        } else {
                            val calValue: String = (dataItem.foodCalorie.toInt() - dataItem.profileCalorieObj.dayTargetCal.toInt()).toStringComma()
                            titleLayoutCalorieSub?.text = String.format(Locale.KOREA, "%sKcal 초과 했습니다.", calValue)
                        }
                    } else {
                        titleLayoutCalorie?.text = String.format(Locale.KOREA, "%skcal", dataItem.foodCalorie.toIntStringComma())
                        titleLayoutCalorieSub?.text = getString(R.string.string_dailydetail_v3_ate)
                    }
                } else {
                    titleLayoutCalorie?.text = getString(R.string.string_dailydetail_v3_zero_kcal)
                    titleLayoutCalorieSub?.text = getString(R.string.string_dailydetail_v3_ate)
                }

                // 사진등록
                titleLayoutBtnWrite?.setOnClickListener {
                    if (!App.isLogin()) {
                        // 로그인 입력
                        alertShowLogin()
                    } else {
                        // The title is the month and day, followed by any non-zero totals. For
                        // 1500 food and 200 exercise it ends " (음식 1500kcal, 운동 200kcal)", and
                        // with only exercise it ends " (운동 200kcal)".
                        val strBufTitle = StringBuffer()
                        strBufTitle.append(currentDateObject.monthDayKorean)

                        // An exception here leaves the title with whatever was appended so far.
                        // The write screen still opens.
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

                        // The date travels as a Serializable extra, so DateObject must stay
                        // serializable.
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
             * resourceIds must hold five ids in this order: row layout, picture, calorie value,
             * unit, and the indicator dot.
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

                // The row layout and picture are used without null checks, so both ids must exist
                // in the menu layout.
                val menuLayout = itemView.findViewById<RelativeLayout>(resourceIds[0])
                val menuImageView = itemView.findViewById<ImageView>(resourceIds[1])
                val menuCalorieValueView: TextView? = itemView.findViewById(resourceIds[2])
                val menuCalorieUnitView: TextView? = itemView.findViewById(resourceIds[3])
                val menuCalorieYNImageView: ImageView? = itemView.findViewById(resourceIds[4])

                // Tapping the row passes this meal key and date on. The listener is replaced on
                // each bind.
                menuLayout.setOnClickListener {
                    onClickDailyCalorieTextView(currentKey, currentDateObject)
                }

                // mealCount equals the number of rows. An empty list shows "+" and hides the unit
                // instead of showing 0.
                var mealCalorie = 0f
                var mealCount = 0
                for(dataItem in arrayDBDiaryRowObject) {
                    mealCalorie += dataItem.regCalorie

                    ++mealCount
                }

                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "DietMenuViewHolder::mealCalorie = ${mealCalorie}, mealCount = ${mealCount}")
                }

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
                // The dot depends only on the diary count passed in, not on whether the meal has
                // rows.
                if (countDailySumDiaryData > 0) {
                    menuCalorieYNImageView?.visibility = View.VISIBLE
                } else {
                    menuCalorieYNImageView?.visibility = View.GONE
                }

                // 이미지 설정
                val queryName = DBManager.getQueryDateName(currentDateObject) + "_" + currentKey
                // The picture is named by the query date name, "_", and the meal key. It is copied
                // to a "_dump" sibling that is overwritten on every bind, and only the copy is
                // handed to setPictureImageView.
                val path = File(App.getDirPicturePath() + "/" + queryName)
                val dumpfile = File(path.path + "_dump")

                if (path.exists()) {
                    // 파일 복사
                    try {
                        val `in` = FileInputStream(path)
                        val out = FileOutputStream(dumpfile)

                        val buf = ByteArray(1024)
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
                // This is called with the dump file even when the source picture is missing, so
                // whatever dump file already exists (if any) is what gets shown.
                setPictureImageView(dumpfile, menuImageView)
            }
        }

        inner class HorizontalGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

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
                    // NaN shows as "0.0" plus the unit, and anything above 9999 is capped as
                    // "+9,999" plus the unit.
                    leftText = if (leftValue.isNaN()) {
                        "0.0" + unitName
                    } else if (leftValue > 9999) {
                        "+9,999" + unitName
                    } else {
                        // Milligram values drop their fraction by truncation, so 12.9 shows as
                        // "12mg". Every other unit keeps one decimal, so 12.94 shows as "12.9g".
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
                    // The target is printed as an integer after a slash, e.g. "/2000kcal".
                    rightTextView.text = String.format(Locale.KOREA, "/%d%s", rightValue, unitName)
                }
                if (progressBar != null) {
                    // Float divided by Int gives a Float, so 45.5 against 60 is 75.83 and shows as
                    // 75. A zero rightValue gives Infinity, which toInt() turns into Int.MAX_VALUE
                    // and the clamp caps at 100. A NaN leftValue becomes 0.
                    val progress: Int = (leftValue * 100 / rightValue).toInt()
                    progressBar.max = 100
                    progressBar.progress = if (progress > 100) 100 else progress
                }
            }

            fun bind(position: Int) {
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "DietMenuViewHolder::position = ${position}, pagerItem = ${pagerItem}, currentItem = $currentItem")
                }
                val dataItem: DailyDetailV3Data = mapDailyDetailV3Data[pagerItem] ?: kotlin.run {
                    val nwData = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data[pagerItem] = nwData
                    nwData
                }

                // Graph data is loaded at most once per cached page, the same as the menu data.
                if (dataItem.graphViewVHData == null) {
                    dataItem.loadGraphViewHolderData()
                }
            }
        }
    }
}
