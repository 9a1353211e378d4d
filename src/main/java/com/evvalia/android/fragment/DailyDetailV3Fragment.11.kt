package com.evvalia.android.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.BackupActivity
import com.evvalia.android.objects.DateObject
import com.evvalia.android.objects.FoodCalorieStatiscticsObject
import com.evvalia.android.ui.ColorCircleDrawable
import com.evvalia.android.utils.DialogUtils
import com.evvalia.android.utils.LogUtil
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.util.Locale

class DailyDetailV3Fragment : Fragment() {

    /**
     * Cache of per-page data keyed by pager index, filled lazily from bind.
     */
    private val mapDailyDetailV3Data = mutableMapOf<Int, DailyDetailV3Data>()


    /**
     * Each adapter is bound to one pager page index and that page's date. The page index is also
     * the key into mapDailyDetailV3Data.
     */
    private inner class DailyDetailV3RecyclerAdapter(
        val pagerItem: Int,
        val recyclerDateObject: DateObject
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // View references are nullable and mostly written through safe calls, so a missing view is
        // skipped. The three tdjGraphLayout views are the exception, because they are dereferenced
        // with !! when the bar is shown.
        inner class HorizontalGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var settingLayoutTitle: TextView? = null
            private var settingLayoutBtnSetting: TextView? = null
            private var imageBtnBackup: TextView? = null
            private var tdjTextLayoutTanCircle: TextView? = null
            private var tdjTextLayoutTanPercentage: TextView? = null
            private var tdjTextLayoutDanCircle: TextView? = null
            private var tdjTextLayoutDanPercentage: TextView? = null
            private var tdjTextLayoutJeeCircle: TextView? = null
            private var tdjTextLayoutJeePercentage: TextView? = null
            private var tdjGraphLayoutTan: LinearLayout? = null
            private var tdjGraphLayoutDan: LinearLayout? = null
            private var tdjGraphLayoutJee: LinearLayout? = null
            private var tdjTextGraphLayoutTanLeft: TextView? = null
            private var tdjTextGraphLayoutTanRight: TextView? = null
            private var tdjTextGraphLayoutTanProgressIndicator: LinearProgressIndicator? = null
            private var tdjTextGraphLayoutDanLeft: TextView? = null
            private var tdjTextGraphLayoutDanRight: TextView? = null
            private var tdjTextGraphLayoutDanProgressIndicator: LinearProgressIndicator? = null
            private var tdjTextGraphLayoutJeeLeft: TextView? = null
            private var tdjTextGraphLayoutJeeRight: TextView? = null
            private var tdjTextGraphLayoutJeeProgressIndicator: LinearProgressIndicator? = null
            private var tdjTextGraphLayoutDangLeft: TextView? = null
            private var tdjTextGraphLayoutDangRight: TextView? = null
            private var tdjTextGraphLayoutDangProgressIndicator: LinearProgressIndicator? = null
            private var tdjTextGraphLayoutNaLeft: TextView? = null
            private var tdjTextGraphLayoutNaRight: TextView? = null
            private var tdjTextGraphLayoutNaProgressIndicator: LinearProgressIndicator? = null

            fun bind(position: Int) {
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "HorizontalGraphViewHolder::position = $position, pagerItem = $pagerItem, currentItem = ${getCurrentItem()}")
                }

                // Data is cached per pager page and built on first bind. context!! requires the
                // fragment to still be attached at that point.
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
                // Graph data is loaded once per page. The !! reads below rely on this load leaving
                // horizontalGraphVHData non-null.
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
                if (statics.size > 0) {
                    // The first statistics entry packs the nutrients as one comma-separated
                    // string. dropLastWhile strips trailing empty fields, so "10,5,3,0,," yields
                    // four fields, not six. With four or fewer fields the foodObject setters here
                    // are skipped.
                    val regName = statics[0]!!.getRegName()!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    if (regName.size > 3) {
                        foodObject.setCARBOHYDRATE(regName[0])
                        foodObject.setPROTEIN(regName[1])
                        foodObject.setFAT(regName[2])
                        foodObject.setETC(regName[3])
                        // Fields 4 and 5 are optional. If either index is out of range, both sugar
                        // and salt fall back to defaults, so a lone sugar value in field 4 is
                        // overwritten with "0.0".
                        try {
                            foodObject.setSUGAR(regName[4])
                            foodObject.setSOLT(regName[5])
                        } catch (e: Exception) {
                            foodObject.setSUGAR("0.0")
                            foodObject.setSOLT("0")
                        }
                    }
                } else {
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

                // The listener is replaced on each bind. After a choice in the dialog, this
                // position is re-rendered, so the title, sum and percentages follow the new
                // criterion.
                settingLayoutBtnSetting?.setOnClickListener {
                    DialogUtils.customDialogCalorieInfoSelect(requireActivity() as Context?) { dialog, which ->
                        refreshBodyRecyclerView(false, false, position)
                    }
                }

                val sum: Float
                // For intake amount, sum is grams of carbohydrate, protein and fat. For intake
                // calorie, it is kcal at 4/4/9 per gram. Example: 50 g, 20 g and 10 g give 200 +
                // 80 + 90 = 370 kcal. Under recommend, 100 is not used, because the ratios divide
                // by the daily targets instead.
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
                carboPercent = try {
                    val ratio = if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_AMOUNT) {
                        foodObject.getCARBOHYDRATE()!!.toFloat() / sum
                    } else if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_INTAKE_CALORIE) {
                        // Example: 50 g of carbohydrate in a 370 kcal sum gives 200 / 370, which
                        // prints "54.1%".
                        foodObject.getCARBOHYDRATE()!!.toFloat() * 4 / sum
                    } else {
                        // Under recommend, the ratio is intake over the daily target, so it can
                        // exceed 100%. Example: 300 g against a 250 g target gives "120.0%".
                        foodObject.getCARBOHYDRATE()!!.toFloat() / App.USER_ONE_DAY_CARBO
                    }
                    val percent = ratio * 100
                    // An exact 100 is shown without a decimal. NaN comes from 0/0 when no
                    // nutrients were eaten, and is shown as 0.0%.
                    if (percent == 100f) {
                        "100%"
                    } else if (percent.isNaN()) {
                        "0.0%"
                    } else {
                        // The format must use '.' as the decimal separator, because the percent
                        // string is parsed back with toFloat when the bar weights are set.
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

                if (selectedCriteria == DialogUtils.CALORIE_INFO_ITEM_CRITERIA_RECOMMEND) {
                    // Under recommend, the percentages are measured against separate targets and
                    // need not add up to 100, so the stacked bar is hidden.
                    itemView.findViewById<LinearLayout>(R.id.tandanjee_graph_layout).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.tandanjee_graph_layout).visibility = View.VISIBLE
                    // Bar weights are the displayed, rounded percentages parsed back, so the three
                    // segments are sized in the same proportions as the labels.
                    val carboFloat = carboPercent.replace("%", "").toFloat()
                    val proteinFloat = proteinPercent.replace("%", "").toFloat()
                    val fatFloat = fatPercent.replace("%", "").toFloat()
                    // If all three weights are zero, the segments are hidden instead of laid out
                    // with no weight.
                    if (carboFloat > 0 || proteinFloat > 0 || fatFloat > 0) {
                        (tdjGraphLayoutTan!!.getLayoutParams() as LinearLayout.LayoutParams).weight = carboFloat
                        // Re-assigning the mutated params makes the layout pick up the new weight.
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
                settingViewTDJTextGraphLayout(
                    tdjTextGraphLayoutDanLeft,
                    tdjTextGraphLayoutDanRight,
                    tdjTextGraphLayoutDanProgressIndicator,
                    foodObject.getPROTEIN()!!.toFloat(),
                    App.USER_ONE_DAY_PROT,
                    "g"
                )
                settingViewTDJTextGraphLayout(
                    tdjTextGraphLayoutJeeLeft,
                    tdjTextGraphLayoutJeeRight,
                    tdjTextGraphLayoutJeeProgressIndicator,
                    foodObject.getFAT()!!.toFloat(),
                    App.USER_ONE_DAY_FAT,
                    "g"
                )
                settingViewTDJTextGraphLayout(
                    tdjTextGraphLayoutDangLeft,
                    tdjTextGraphLayoutDangRight,
                    tdjTextGraphLayoutDangProgressIndicator,
                    foodObject.getSUGAR()!!.toFloat(),
                    App.USER_ONE_DAY_SUGAR,
                    "g"
                )
                // Salt is shown in mg, while the other nutrients are shown in g.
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

                // The statistics request runs on every bind where the page has food entries and
                // foodCheck is true.
                if (data.horizontalGraphVHData!!.food.size > 0 && data.horizontalGraphVHData!!.foodCheck) {
                    netReqFoodCalorieStatistics(
                        position,
                        recyclerDateObject,
                        data.horizontalGraphVHData!!.food
                    )
                }
            }
        }

    }
}
