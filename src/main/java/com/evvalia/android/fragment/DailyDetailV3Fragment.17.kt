package com.evvalia.android.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.db.DBMainRowObject
import com.evvalia.android.db.DBMensManager
import com.evvalia.android.db.DBMensReadyRowObject
import com.evvalia.android.db.DBMensRowObject
import com.evvalia.android.objects.DateObject
import com.evvalia.android.ui.ColorCircleDrawable
import com.evvalia.android.utils.LogUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

class DailyDetailV3Fragment : Fragment() {
    private val mapDailyDetailV3Data: Map<Int, DailyDetailV3Data> = HashMap<Int, DailyDetailV3Data>()


    private inner class DailyDetailV3RecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class MensViewHolder(itemView: View, private val bottomBtnLeft: Button, private val bottomBtnRights: Button) :
            RecyclerView.ViewHolder(itemView) {

            /**
             * The left button marks the period start and the right button marks the end. Each is
             * highlighted only when the day holds that edge. With no row, both stay neutral.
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


            private fun setBottomTextForSubCase(
                mensData: DailyDetailV3SubDataMens,
                todayDate: String,
                bottomText1: TextView,
                bottomText2: TextView,
            ) {
                // A recorded period takes priority over a predicted one. When neither exists, both
                // labels are cleared.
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

            private fun formatDateRange(startDateString: String, endDateString: String): String {
                val smonth1 = startDateString.substring(4..5)
                val sday1 = startDateString.substring(6)
                val smonth2 = endDateString.substring(4..5)
                val sday2 = endDateString.substring(6)
                // "20240305" and "20240311" give "3월 5일 ~ 3월 11일".
                val output: String = String.format(
                    Locale.KOREA,
                    "${smonth1.toInt()}월 ${sday1.toInt()}일 ~ ${smonth2.toInt()}월 ${sday2.toInt()}일"
                )

                return output
            }

            /**
             * Labels `mensDate` against `todayDate`. With today "20240310", a mens date of
             * "20240305" gives "5일 지남(3월 5일)", "20240312" gives "3월 12일(2일 뒤)", and the same day
             * gives "3월 10일(오늘)".
             */
            private fun formatDateRange2(todayDate: String, mensDate: String): String {
                if (BuildConfig.LOGING) LogUtil.d(TAG, "formatDateRange2::${todayDate}, ${mensDate}")
                // Month is characters 4–5 and day is everything from 6 on, so any string shorter
                // than 7 characters throws. toInt() drops leading zeros, so "03" prints as 3.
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
             * divided and truncated toward zero, so a span that loses an hour to a daylight-saving
             * change in the default time zone comes out one day short. Unparseable text makes
             * parse throw rather than return null, so the exception reaches the caller.
             */
            private fun diffForDate(from: String, to: String, offset: Int = 0): Long {
                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                val fDate = dateFormat.parse(from)
                val tDate = dateFormat.parse(to)

                return if (fDate != null && tDate != null) {
                    ((tDate.time - fDate.time) / (24 * 60 * 60 * 1000)) + offset
                } else {
                    0L
                }
            }

            /**
             * Toggles the start mark on the tapped day. If the day is not yet a start, this
             * records a start. If it already is, this asks before deleting the row. When
             * selectMensRowNew finds nothing for the day, nothing is written, but the row still
             * refreshes.
             */
            private fun onClickStartMensIcon(position: Int, currentDateObject: DateObject) {
                val dbManager = DBMensManager(requireContext())
                try {
                    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)

                    val readyData: DBMainRowObject? =
                        dbManager.selectMensRowNew(currentDateObject.dateFormat)
                    val currentData: DBMensRowObject? =
                        dbManager.selectMensRow(currentDateObject.dateFormat)
                    if (readyData != null) {
                        if (!readyData.isStartDay) {
                            // An existing row only gets its start moved and its egg and baby dates
                            // recomputed. Its end and diet dates are kept.
                            if (currentData != null) {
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

                                dbManager.insertMensRowAdjoinData(currentData, true)
                            } else {
                                val mensRowData = DBMensRowObject()
                                mensRowData.startDate = currentDateObject.dateFormat

                                val calendar = Calendar.getInstance()
                                var date = dateFormat.parse(currentDateObject.dateFormat)
                                calendar.time = date!!
                                // The end is inclusive. If App.APP_MENS_READY_DAY were 5, a start
                                // of 20240310 would give an end of 20240314 and a diet window of
                                // 20240315–20240321.
                                calendar.add(Calendar.DAY_OF_MONTH, App.APP_MENS_READY_DAY-1)
                                mensRowData.endDate = dateFormat.format(calendar.time)

                                calendar.add(Calendar.DAY_OF_MONTH, 1)
                                val healthyStartDate = dateFormat.format(calendar.time)
                                calendar.add(Calendar.DAY_OF_MONTH, 6)
                                val healthyEndDate = dateFormat.format(calendar.time)

                                // Resets to the start date, because the calendar was advanced past
                                // the end for the diet dates. From a start of 20240310, egg is
                                // 20240225, baby start is 20240222, and baby end is 20240227.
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
                                    dailyDetailV3Data.setMensData(null)
                                }
                                notifyItemChanged(position)
                            }
                            builder.setNegativeButton(getString(R.string.string_cancel), null)
                            builder.show()
                            // Returning here skips the refresh below, which runs only from the
                            // confirm handler. The finally block still closes the outer manager.
                            return
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                } finally {
                    dbManager.close()
                }
                // Resets the entry stored under pagerItem, if there is one, and rebinds this row.
                val dailyDetailV3Data: DailyDetailV3Data? = mapDailyDetailV3Data.get(pagerItem)
                if (dailyDetailV3Data != null) {
                    dailyDetailV3Data.setMensData(null)
                }
                notifyItemChanged(position)
            }

            /**
             * Mirrors onClickStartMensIcon for the end mark. A new end always builds the row by
             * working backward from the tapped day.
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
                            if (currentData == null) {
                                currentData = DBMensRowObject()
                            }
                            currentData.endDate = currentDateObject.dateFormat

                            val calendar = Calendar.getInstance()
                            var date = dateFormat.parse(currentDateObject.dateFormat)
                            calendar.time = date!!
                            // The start is derived so the period spans exactly
                            // App.APP_MENS_READY_DAY days ending on the tapped day. Egg and baby
                            // dates are then counted from that derived start.
                            calendar.add(Calendar.DAY_OF_MONTH, -(App.APP_MENS_READY_DAY-1))
                            currentData.startDate = dateFormat.format(calendar.time)

                            calendar.add(Calendar.DAY_OF_MONTH, -14)
                            currentData.eggDate = dateFormat.format(calendar.time)
                            calendar.add(Calendar.DAY_OF_MONTH, -3)
                            currentData.babyStartDate = dateFormat.format(calendar.time)
                            calendar.add(Calendar.DAY_OF_MONTH, 5)
                            currentData.babyEndDate = dateFormat.format(calendar.time)

                            // Returns to the end date, so the diet window covers the 7 days after
                            // the end.
                            calendar.time = date
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                            currentData.dietStartDate = dateFormat.format(calendar.time)
                            calendar.add(Calendar.DAY_OF_MONTH, 6)
                            currentData.dietEndDate = dateFormat.format(calendar.time)
                            // Unlike the start path, this passes false.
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
                                        // A day that is both start and end is a one-day period, so
                                        // cancelling its end removes the whole row. A null
                                        // readyData throws here, is logged, and changes nothing.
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

                                            // The end was already moved back one day, so adding 7
                                            // lands six days after the tapped day. Tapping
                                            // 20240314 gives an end of 20240313 and a diet window
                                            // of 20240314–20240320.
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
                                // This runs even after a caught failure, so the row always rebinds
                                // once the dialog is confirmed.
                                val dailyDetailV3Data: DailyDetailV3Data? =
                                    mapDailyDetailV3Data.get(pagerItem)
                                if (dailyDetailV3Data != null) {
                                    dailyDetailV3Data.setMensData(null)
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
                    dailyDetailV3Data.setMensData(null)
                }
                notifyItemChanged(position)
            }
        }
    }
}
