package com.evvalia.android.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.StatisGraphActivity
import com.evvalia.android.objects.DateObject
import com.evvalia.android.service.PassometerService
import com.evvalia.android.utils.DateUtil
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.toStringComma
import java.io.Serializable
import java.util.Locale

class DailyDetailV3Fragment : Fragment() {
    private val mapDailyDetailV3Data: MutableMap<Int, DailyDetailV3Data> = HashMap()

    /**
     * This adapter binds one pager page. pagerItem keys the fragment's data cache, and
     * recyclerDateObject is the date the page shows.
     */
    private inner class DailyDetailV3RecyclerAdapter(val pagerItem: Int, val recyclerDateObject: DateObject) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ExerciseNPassometerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * This fills the exercise panel on the left (total burned and the remaining target)
             * and the passometer panel on the right (steps, calories and the 10,000-step goal).
             */
            fun exerciseNPassometerRow() {
                // Per-page data is built on the first bind and cached by pagerItem, so later binds
                // of the same page reuse it instead of reloading.
                var dailyDetailV3Data = this@DailyDetailV3Fragment.mapDailyDetailV3Data[pagerItem]
                if (dailyDetailV3Data == null) {
                    if (BuildConfig.LOGING) LogUtil.d(this@DailyDetailV3Fragment.TAG, "ExerciseNPassometerViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음:다시로드")
                    // context!! throws if the fragment is no longer attached when a row binds.
                    dailyDetailV3Data = DailyDetailV3Data(this@DailyDetailV3Fragment.context!!, recyclerDateObject, pagerItem)
                    this@DailyDetailV3Fragment.mapDailyDetailV3Data[pagerItem] = dailyDetailV3Data
                }
                // The exercise and passometer data loads at most once per cached page, and only
                // while it is still null.
                if (dailyDetailV3Data.exerciseNPassometerData == null) {
                    dailyDetailV3Data.loadExerciseNPassometer()
                }
                var textMemus: TextView? = null
                val view = itemView.findViewById<LinearLayout>(R.id.left_layout)
                view.setOnClickListener { onClickDailyCalorieTextView(4, recyclerDateObject) }
                val leftLayoutTitle = itemView.findViewById<TextView>(R.id.left_title_layout_title)
                val leftLayoutCalory = itemView.findViewById<TextView>(R.id.left_title_layout_calorie)
                val leftLayoutCaloryMemu = itemView.findViewById<TextView>(R.id.left_title_layout_calorie_sub)
                val leftLayoutGoal = itemView.findViewById<TextView>(R.id.left_bottom_layout_goal)
                val leftLayoutGoalMemu = itemView.findViewById<TextView>(R.id.left_bottom_layout_goal_sub)
                val imageView = itemView.findViewById<ImageView>(R.id.left_bottom_layout_image_right)
                val leftLayerBtnLeft = itemView.findViewById<Button>(R.id.left_bottom_layout_btn_left)
                val leftLayerBtnRight = itemView.findViewById<Button>(R.id.left_bottom_layout_btn_right)

                // Both rows rebind every view on each call, so nothing is left over from a
                // recycled item.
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
                // The !! expects loadExerciseNPassometer to have filled exerciseNPassometerData;
                // if it is still null here, binding throws. mealCalorie is the sum of every sport
                // row's regCalorie, and mealCount is the number of rows.
                for (sportRowInMeals in exerciseNPassometerData!!.sports) {
                    mealCalorie += sportRowInMeals.regCalorie.toFloat()
                    mealCount++
                }
                if (BuildConfig.LOGING) LogUtil.d(this@DailyDetailV3Fragment.TAG, "ExerciseNPassometerViewHolder::mealCalorie = " + mealCalorie + ", mealCount = " + mealCount)

                val mealCalorieInt = mealCalorie.toInt()
                // Totals above 99,999 show "+99,999kcal". Otherwise the total is truncated and
                // comma-formatted, so 1234.9 becomes "1,234kcal".
                if (mealCalorieInt > 99999) {
                    memus = String.format(Locale.KOREA, "+99,999kcal")
                    leftLayoutCalory.text = memus
                } else {
                    memus = String.format(Locale.KOREA, toStringComma(mealCalorieInt) + "kcal")
                    leftLayoutCalory.text = memus
                }
                // The goal row appears only when at least one sport row exists and a positive
                // daily exercise target is set.
                if (mealCount > 0) {
                    if (dailyDetailV3Data.profileCalorieObj.dayExercise > 0) {
                        if (dailyDetailV3Data.profileCalorieObj.dayExercise > mealCalorie) {
                            // The remainder is truncated when shown, so a target of 300 with 120.5
                            // burned gives "179kcal".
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
                        leftLayoutGoal.visibility = View.GONE
                        leftLayoutGoalMemu.visibility = View.GONE
                    }
                } else {
                    leftLayoutGoal.visibility = View.GONE
                    leftLayoutGoalMemu.visibility = View.GONE
                }

                val view1 = itemView.findViewById<LinearLayout>(R.id.right_layout)
                view1.setOnClickListener {
                    val intent = Intent(requireActivity() as Context, StatisGraphActivity::class.java)
                    // The tapped row's date is passed as a Serializable extra, together with a
                    // fixed start-menu value.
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
                val preferences: SharedPreferences = requireContext().getSharedPreferences("Diet", Context.MODE_PRIVATE)
                val usePassometer = preferences.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)
                // The live step count is used only when this row's date equals today's hyphenated
                // date and the passometer preference is on (it defaults to off). Any other day, or
                // a disabled passometer, falls back to the stored row.
                if (DateUtil.getDateHyphen() == recyclerDateObject.dateHynhenFormat && usePassometer) {
                    // 당일이고 만보기 기능으로 사용할때
                    val istep = PassometerService.getWorkStep()
                    // Counts above 99,999 show a capped label with a fixed calorie text instead of
                    // the formatted count.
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
                            // Calories are whole steps divided by 30 in integer division, so 4,500
                            // steps shows "150kcal" and 29 steps shows "0kcal".
                            memus = String.format(Locale.KOREA, (istep / 30).toString() + "kcal 소모했어요.")
                            rightLayoutCaloryMemu.text = memus
                        }
                    }
                    // The step goal is a fixed 10,000. For 7,200 steps the goal row shows
                    // "2,800걸음". A zero count hides the goal row, and 10,000 or more shows the
                    // achieved message.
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
                    // A missing stored row or a negative value shows "0걸음" and hides the goal row.
                    if (passometerRowObject != null && passometerRowObject.regCalorie.toInt() > -1) {
                        // The stored row's regCalorie is rendered as a step count, with the same
                        // 99,999 cap, 1/30 calorie rule and 10,000 goal as the live count.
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
                        memus = String.format(Locale.KOREA, "0걸음")
                        rightLayoutCalory.text = memus
                        memus = String.format(Locale.KOREA, "걸었어요.")
                        rightLayoutCaloryMemu.text = memus
                        rightLayoutGoal.visibility = View.GONE
                        rightLayoutGoakMemu.visibility = View.GONE
                    }
                }
            }

        }

        // A null itemView throws here because of the !! in the superclass call.
        inner class MensViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            val bottomBtnLeft: Button
            val bottomBtnRights: Button

            init {
                bottomBtnLeft = itemView!!.findViewById<Button>(R.id.bottom_layout_button_left)
                bottomBtnRights = itemView!!.findViewById<Button>(R.id.bottom_layout_button_right)
            }
        }
    }
}
