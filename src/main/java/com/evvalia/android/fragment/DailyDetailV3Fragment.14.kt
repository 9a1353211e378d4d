package com.evvalia.android.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.WaterActivity
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.objects.DateObject
import com.evvalia.android.ui.ColorCircleDrawable
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.toStringComma
import com.free.app.diet.`object`.ProfileObject
import java.util.Locale

// The inner adapter's view holder below fills the water and dung rows.
// The members below are declared elsewhere in this class:
//   val TAG: String
//   val launcherRefreshBodyRecyclerOnlyCurrentReloadDB: ActivityResultLauncher<Intent>
//   private fun onClickDungSettingView(isPlus: Boolean, currentDateObject: DateObject, position: Int)
class DailyDetailV3Fragment : Fragment() {

    private val mapDailyDetailV3Data: MutableMap<Int, DailyDetailV3Data> = mutableMapOf()

    private inner class DailyDetailV3RecyclerAdapter(val pagerItem: Int, val recyclerDateObject: DateObject) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        //운동_걸음
        inner class ExerciseNPassometerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun waterNDungRow(position: Int) {
                // Page data is cached per pager index. When this page has none yet, it is built
                // here and stored. context!! throws if the fragment is detached at bind time.
                var dailyDetailV3Data = this@DailyDetailV3Fragment.mapDailyDetailV3Data[pagerItem]
                if (dailyDetailV3Data == null) {
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "ExerciseNPassometerViewHolder::$pagerItem 에 DailyDetailV3Data 정보가 없음:다시로드")
                    }
                    dailyDetailV3Data = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    this@DailyDetailV3Fragment.mapDailyDetailV3Data[pagerItem] = dailyDetailV3Data
                }
                // Exercise and water data load once per cached entry. The !! reads further down
                // rely on this load leaving the field non-null.
                if (dailyDetailV3Data.exerciseNPassometerData == null) {
                    dailyDetailV3Data.loadExerciseNPassometer()
                }
                //layout 가져오기
                val left_layout = itemView.findViewById<LinearLayout>(R.id.left_layout)
                //layout click 처리
                left_layout.setOnClickListener {
                    val intent = Intent(requireActivity(), WaterActivity::class.java) //물_마시기
                    // This page's date travels with the intent under this key, so the water screen
                    // opens on the same day as the row.
                    intent.putExtra("INTENT_EXTRA_CURRENT_DATE_OBJECT", recyclerDateObject)
                    launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
                }
                //items 처리------------------------------
                var tempTvTitle: TextView? = null
                // These holders are filled twice: first with the left (water) half's views, then
                // reassigned to the right (dung) half's views.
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
                // The left half shares its layout with the dung half but has no -/+ controls, so
                // both buttons are hidden here.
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
                if (w != null && w.isNotEmpty()) {
                    // The stored weight must parse as a number. A non-numeric string throws here,
                    // because this call is not inside the try below.
                    val weight = w.toFloat()
                    // Daily goal in ml is weight × 0.033 × 1000, truncated by toInt(). For
                    // example, a weight of "60" gives 1980 ml and "72.5" gives 2392 ml.
                    dayGoalMl = (weight * 0.033 * 1000).toInt()
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "물마시기::weight = $weight")
                    }
                    if (BuildConfig.LOGING) {
                        LogUtil.d(TAG, "물마시기::dayGoalMl = $dayGoalMl")
                    }
                } else {
                    // With no weight, the goal is -1. The gap below is then negative for any
                    // positive sum, so the right-hand side shows the goal-reached text instead of
                    // an amount left.
                    dayGoalMl = -1
                }

                val waterMls = dailyDetailV3Data.exerciseNPassometerData!!.water
                //물 데이터가 존재한다면
                if (waterMls.isNotEmpty()) {
                    // Only the first water row is read. Its regName holds every drink of the day
                    // as comma-separated ml values, e.g. "200, 300,250" sums to 750.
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
                            // The trim drops every char up to and including the space, which
                            // covers control characters as well as blanks. Any entry that still
                            // isn't an integer throws into the catch.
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
                    if (mlSum > 0) {
                        //tv_sub_title
                        if (mlSum > 99999) {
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
                            // For example, a goal of 1980 with 500 drunk leaves 1480, shown as
                            // "1,480ml". A gap of zero or less counts as the goal reached.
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
                        // Both goal views are set visible on every bind. A recycled holder may
                        // still have them GONE from an earlier bind with no water.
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
                    // Same as the zero-sum case: with no water row there is no amount to compare,
                    // so the goal line is hidden.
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
                tempBtnRight = itemView.findViewById(R.id.right_bottom_layout_btn_right)

                //설명 정보 처리 및 이미지 설정 동작시 색
                var dung: MutableList<Any>? = null

                //똥 데이터가 존재한다면
                dung = dailyDetailV3Data.exerciseNPassometerData!!.dung
                // The dung count is kept in regCalorie of the first dung row and truncated to an
                // Int. No row means a count of 0.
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
                    // The minus button looks active only when the count is above 0. This matches
                    // the guard in its click handler, so a button drawn grey does nothing when
                    // tapped.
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
                    val color: Int = Color.parseColor("#617888")
                    val colorDrawable = ColorCircleDrawable(color)
                    it.background = colorDrawable
                }

                //'-', '+' 버튼 보이기
                tempBtnLeft.visibility = View.VISIBLE
                // Both buttons are set visible on every bind, so a recycled view never keeps them
                // hidden.
                tempBtnRight.visibility = View.VISIBLE


                //버튼 클릭처리
                ////'-'버튼 처리
                tempBtnLeft.setOnClickListener {
                    //db에 입력된 데이터가 있을 때
                    if (dung?.size!! > 0) {
                        //치웠다가 0보다 클경우만 수행
                        if ((dung!![0] as DBDiaryRowObject).regCalorie.toInt() > 0) {
                            // Passes false for a decrement, together with this page's date and the
                            // adapter position.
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
                    // Passes true for an increment. Unlike minus, plus is always drawn active and
                    // always fires.
                    this@DailyDetailV3Fragment.onClickDungSettingView(
                        true,
                        recyclerDateObject,
                        position
                    )
                }
            }
        }
    }
}
