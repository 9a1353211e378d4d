package com.evvalia.android.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.BMICalculatorCaloriePrescriptionActivity
import com.evvalia.android.objects.DateObject
import com.evvalia.android.objects.ProfileCalorieObject
import com.evvalia.android.ui.ProgressBarAnimation
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.toIntStringComma
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.util.Locale
import kotlin.math.abs

class DailyDetailV3Fragment: Fragment() {
    /**
     * One-shot flag that lets the calorie circles animate. Binding always clears it, so only the
     * first qualifying bind after it is set animates and later rebinds draw the progress
     * statically.
     */
    var isStartAnimationExerciseCircle = false
    
    private inner class DailyDetailV3RecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class CircleGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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

            /**
             * The click listener reads these at click time, so the dialog shows the figures from
             * the most recent bind of this holder.
             */
            private var currentCalorieA: String? = null
            private var currentCalorieB: String? = null

            /**
             * A null or non-positive count takes the reset path, which shows zero intake against
             * the targets whatever the calorie arguments hold.
             */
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
                if (count != null && count > 0) {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "setLayoutFoodAndSportProgress::progress : ${foodCalorie.toInt()}, max = ${profileCalorieObj.dayTargetCal.toInt()}"
                    )
                    // Animation runs only when both conditions hold. Otherwise the progress is set
                    // directly with no animation.
                    if (pagerItem == currentItem && isStartAnimationExerciseCircle) {
                        // Max is set before animating so the animated value is measured against
                        // the day target. The !! below requires both progress bars in the layout,
                        // unlike the ?. used elsewhere.
                        foodCalorieProgressBar?.max = profileCalorieObj.dayTargetCal.toInt()
                        startAnimation(foodCalorieProgressBar!!, foodCalorie)
                        sportCalorieProgressBar?.max = profileCalorieObj.dayExercise.toInt()
                        startAnimation(sportCalorieProgressBar!!, sportCalorie)
                    } else {
                        foodCalorieProgressBar?.max = profileCalorieObj.dayTargetCal.toInt()
                        foodCalorieProgressBar?.progress = foodCalorie.toInt()
                        sportCalorieProgressBar?.max = profileCalorieObj.dayExercise.toInt()
                        sportCalorieProgressBar?.progress = sportCalorie.toInt()
                    }
                    // Cleared on both paths so the animation is not replayed when the holder is
                    // rebound.
                    isStartAnimationExerciseCircle = false
                    // Guards the division, and it is tested on the truncated int, so a target
                    // below 1 counts as zero. Example: 1500 eaten against 2000 gives "75.0%".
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
                        foodCalorieProgressBarText?.let {
                            // With no arguments the format only turns "%%" into "%", giving "0%".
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
                        // Both targets must be positive for a success/failure verdict. Otherwise
                        // the row prompts for a calorie prescription.
                        profileCalorieObj.dayTargetCal > 0f && profileCalorieObj.dayExercise > 0f -> {
                            // Each term is truncated to int before subtracting. Example: food
                            // 1800, sport 300, target 2000, exercise 200 gives 1500 - 1800 = -300,
                            // shown as "300kcal 여유".
                            val overCalorie = foodCalorie.toInt() - sportCalorie.toInt() - (profileCalorieObj.dayTargetCal.toInt() - profileCalorieObj.dayExercise.toInt())
                            // The allowed net intake (target minus exercise) and the actual net
                            // intake (food minus sport), kept as strings for the dialog.
                            currentCalorieA = (profileCalorieObj.dayTargetCal.toInt() - profileCalorieObj.dayExercise.toInt()).toString()
                            currentCalorieB = (foodCalorie.toInt() - sportCalorie.toInt()).toString()

                            // 현재 총 총섭취 칼로리 / 운동칼로리
                            when {
                                // The verdict compares the unrounded floats, and an exact tie
                                // counts as success. The shown amount is the absolute value either
                                // way, so the suffix carries the sign.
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

                            // The listener is replaced on every bind, so a recycled holder never
                            // keeps a previous day's action. context!! requires the fragment to be
                            // attached when the row is tapped.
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
                            // Hidden explicitly because a recycled holder may still show a success
                            // or failure icon from an earlier bind.
                            graphLayoutIsSuccessImage?.visibility = View.GONE
                            graphLayoutIsSuccessText?.visibility = View.GONE
                            graphLayoutCaloriePrescriptionText?.text = getString(R.string.string_dailydetail_v3_prescription)
                            graphLayoutCaloriePrescriptionLayout?.setOnClickListener {
                                val intent = Intent(context, BMICalculatorCaloriePrescriptionActivity::class.java)
                                // REORDER_TO_FRONT brings an existing instance of the activity
                                // forward instead of stacking a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                // Launched through the fragment's registered launcher so the
                                // result comes back to this fragment.
                                launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                            }
                        }
                    }
                } else {
                    // Empty day: the text shows zero intake against whatever targets exist, and
                    // the progress bars are left as they are.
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
                    if (profileCalorieObj.dayTargetCal > 0f && profileCalorieObj.dayExercise > 0f) {
                        // With nothing eaten, the whole allowance is still available. Example:
                        // target 2000, exercise 200 gives "1,800kcal 여유" if toIntStringComma
                        // groups digits.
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

                    // Always opens the prescription screen here, even when targets are set,
                    // because there is no intake to summarise in a dialog.
                    graphLayoutCaloriePrescriptionLayout?.setOnClickListener {
                        val intent = Intent(context, BMICalculatorCaloriePrescriptionActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                    }
                }
            }

            /**
             * Always animates from 0 up to the value over 2 seconds, regardless of the bar's
             * current progress.
             */
            fun startAnimation(progressBar: ProgressBar, animationTo: Float) {
                val anim = ProgressBarAnimation(progressBar, 0F, animationTo)
                anim.duration = 2000
                progressBar.startAnimation(anim)
            }
        }

        /**
         * This holder only looks up its views here. Every field is nullable because findViewById
         * returns null when the inflated layout lacks that id.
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
        }
    }
}
