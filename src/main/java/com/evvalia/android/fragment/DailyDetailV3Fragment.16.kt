package com.evvalia.android.fragment

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.activity.DiaryCalendarV3Activity
import com.evvalia.android.db.DBMensReadyRowObject
import com.evvalia.android.db.DBMensRowObject
import com.evvalia.android.objects.DateObject
import com.evvalia.android.utils.LogUtil
import java.util.Locale
import kotlin.math.abs

class DailyDetailV3Fragment : Fragment() {

    /**
     * Per-page cache of DailyDetailV3Data keyed by pagerItem. bind fills it when a page's entry is
     * missing, so later binds of the same page reuse one instance.
     */
    private val mapDailyDetailV3Data = mutableMapOf<Int, DailyDetailV3Data>()

    private inner class DailyDetailV3RecyclerAdapter(
        val pagerItem: Int,
        val recyclerDateObject: DateObject,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Menstruation card: binds the title, date range and bottom texts for the current date
        // and wires the bottom buttons and the calendar button.
        inner class MensViewHolder(
            itemView: View,
            private val bottomBtnLeft: Button,
            private val bottomBtnRights: Button,
        ) : RecyclerView.ViewHolder(itemView) {

            fun bind(position: Int) {
                // A missing entry is not an error. The data is rebuilt from recyclerDateObject and
                // stored, so only the first bind of a page pays for the load.
                var dailyDetailV3Data = mapDailyDetailV3Data[pagerItem]
                if (dailyDetailV3Data == null) {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ExerciseNPassometerViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음:다시로드"
                    )
                    // context!! throws if the fragment is no longer attached when a bind runs.
                    dailyDetailV3Data = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data.put(pagerItem, dailyDetailV3Data)
                }

                // Uses mensData when it is already set. Otherwise it asks the data object to load
                // it.
                val dailyDetailV3SubDataMens =
                    if (dailyDetailV3Data.mensData == null) dailyDetailV3Data.loadDailyDetailV3SubDataMens() else dailyDetailV3Data.mensData!!

                // 날짜 적기
                val titleLayoutTopButton = itemView.findViewById<TextView>(R.id.title_layout_value)
                val titleLayoutTopSubButton =
                    itemView.findViewById<TextView>(R.id.title_layout_value_sub)
                val titleTopLayout = itemView.findViewById<Button>(R.id.title_layout_top_button)
                val bottomLayoutText1 = itemView.findViewById<TextView>(R.id.bottom_layout_text_1)
                val bottomLayoutText2 = itemView.findViewById<TextView>(R.id.bottom_layout_text_2)

                // Listeners are set on every bind, replacing earlier ones. A recycled view
                // therefore always acts on this bind's position and date.
                this.bottomBtnLeft.setOnClickListener({
                    onClickStartMensIcon(
                        position,
                        recyclerDateObject
                    )
                })
                this.bottomBtnRights.setOnClickListener({
                    onClickEndMensIcon(
                        position,
                        recyclerDateObject
                    )
                })

                // Opens the calendar for the shown date. The result comes back through
                // launcherCalendarActivityResult, not through this holder.
                titleTopLayout.setOnClickListener {
                    val intent =
                        Intent(requireActivity(), DiaryCalendarV3Activity::class.java)
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject)
                    launcherCalendarActivityResult.launch(intent)
                }

                // Runs before the text branches, because every branch below ends in a return.
                setMensButtons(dailyDetailV3SubDataMens)


                // 등록된 생리 데이터가 있다면 그 해당 월에 타이틀 바꾸기
                if (dailyDetailV3SubDataMens.lastMensDay != null) {
                    val todayDate = recyclerDateObject.dateFormat
                    // toInt throws NumberFormatException if dateFormat is not purely numeric.
                    // Comparing these integers follows date order only when both strings share the
                    // same fixed-width digit layout.
                    val todayDateInt = recyclerDateObject.dateFormat.toInt()
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "MensVH::todayDate = $todayDate")

                    var mensReadyRowObject: DBMensReadyRowObject?

                    // 0. 생리기간 있다면
                    val mensRowOne: DBMensRowObject? =
                        dailyDetailV3SubDataMens.selectMensRow()
                    // Lookup order decides what the card shows. It checks the current period, then
                    // the predicted period, fertile term, predicted fertile term, diet term, first
                    // period, first predicted period, and finally the prompt. The first non-null
                    // row wins and returns, so reordering these checks changes which state the
                    // user sees.
                    if (mensRowOne != null) {
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "MensVH::mensTerm != null:: $mensRowOne"
                        )

                        // String.format with no arguments returns the text unchanged as long as it
                        // holds no '%'. A '%' inside these literals would be read as a format
                        // specifier. This call passes 1 as a third argument to diffForDate, unlike
                        // the "days before" calls further down.
                        val predictMensTopText = String.format(
                            Locale.KOREA,
                            "생리 " + diffForDate(mensRowOne.startDate, todayDate, 1) + "일째"
                        )

                        // In every branch, all four text views are written, including with empty
                        // strings. A recycled view then never keeps text from another state.
                        titleLayoutTopButton.setText(predictMensTopText)
                        titleLayoutTopSubButton.setText(
                            formatDateRange(
                                mensRowOne.startDate,
                                mensRowOne.endDate
                            )
                        )

                        // The bottom range runs from today to the period's endDate.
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
                        // Reached only when no current period row exists.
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
                            // Unlike the current-period branch, the range here ends at the
                            // predicted startDate, not the endDate.
                            bottomLayoutText1.setText(
                                formatDateRange2(
                                    todayDate, mensReadyRowObject.startDate
                                )
                            )

                            // Equality counts as still upcoming. For example, startDate 20240310
                            // with today 20240310 gives "예정일 입니다", and with today 20240311 gives
                            // "지났습니다".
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

                                // The helper gets the whole sub-data and today's date, so it
                                // decides the bottom wording itself.
                                setBottomTextForSubCase(
                                    dailyDetailV3SubDataMens, todayDate,
                                    bottomLayoutText1, bottomLayoutText2
                                )
                                return

                                // 가임기 예정일도 텅 비었다면,,
                            } else {
                                // Checked only when neither a period, a predicted period nor a
                                // fertile term was found.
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
                                        // Fallback when no term covers today: the first period row
                                        // is used to count days until it starts.
                                        val mensTermStart: DBMensRowObject? =
                                            dailyDetailV3SubDataMens.selectMensFirstOne()
                                        if (mensTermStart != null) {
                                            if (BuildConfig.LOGING) LogUtil.d(
                                                TAG,
                                                "MensVH::mensFirstOne != null:: $mensTermStart"
                                            )

                                            // abs keeps the count non-negative whatever sign
                                            // diffForDate returns, since the text already says
                                            // "전".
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
                                            // The sub title is cleared explicitly so a recycled
                                            // view does not keep a date range from another state.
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
                                            // Same layout as the first-period branch, but built
                                            // from the first predicted row.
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

                                                // This branch has no return of its own. It falls
                                                // through to the shared return after the if/else.
                                                bottomLayoutText2.setText(
                                                    String.format(Locale.KOREA, "생리 예정일 입니다.")
                                                )


                                            } else {
                                                // 입력한 생리 데이터가 아무것도 없을 땐
                                                if (BuildConfig.LOGING) LogUtil.d(
                                                    TAG,
                                                    "MensVH::ELSE !!!"
                                                )

                                                // Same prompt as the outer no-data branch below.
                                                // Keep both in step.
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
                                            // Ends both the first-predicted branch and the no-data
                                            // prompt.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // Shown when no lastMensDay is registered at all. The texts match the
                    // innermost no-data branch, and the bottom texts are emptied so a recycled
                    // view shows nothing there.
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
        }

    }

}
