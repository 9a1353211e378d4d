package com.evvalia.android.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.ChecklistSettingActivity
import com.evvalia.android.activity.SetupActivity
import com.evvalia.android.db.DBCheckListDataObject
import com.evvalia.android.db.DBCheckListManager
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject
import com.evvalia.android.utils.DateUtil
import com.evvalia.android.utils.LogUtil
import java.util.Locale

class DailyDetailV3Fragment : Fragment() {
    /**
     * Keyed by pager item, so each page keeps its own loaded data.
     */
    private val mapDailyDetailV3Data: MutableMap<Int, DailyDetailV3Data> = mutableMapOf()

    private inner class DailyDetailV3RecyclerAdapter(val pagerItem: Int, val recyclerDateObject: DateObject) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class CheckListViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            val titleValue: TextView
            val checklistParentLayout: LinearLayout

            /**
             * The value -1 never equals a real hour or minute, so the first row added by this
             * holder always shows its time.
             */
            var preHourOfDay: Int = -1
            var preMinute: Int = -1

            init {
                titleValue = itemView!!.findViewById(R.id.title_layout_value)
                checklistParentLayout = itemView!!.findViewById<LinearLayout>(R.id.dynamic_layout_mission)
            }

            fun bind(position: Int) {
                // Page data is cached per pagerItem. If it is missing, it is rebuilt and stored so
                // later binds reuse it.
                var dailyDetailV3Data = mapDailyDetailV3Data.get(pagerItem)

                if (dailyDetailV3Data == null) {
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "CheckListViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음:다시로드")
                    dailyDetailV3Data = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data.set(pagerItem, dailyDetailV3Data)
                }

                // The checklist is loaded only the first time it is needed for this page.
                if (dailyDetailV3Data.checkListData == null) {
                    dailyDetailV3Data.loadDailyDetailV3SubDataCheckList()
                }

                val chkList = dailyDetailV3Data.checkListData!!.chkList

                val titleTopButton = this@CheckListViewHolder.itemView!!.findViewById<Button>(R.id.title_layout_top_button)
                titleTopButton.setOnClickListener(View.OnClickListener { v: View ->
                    val intent = Intent(requireActivity(), SetupActivity::class.java)
                    intent.putExtra("DEFAULT_MODE", "alarm")
                    startActivity(intent)
                })

                val bottomAddButton = this@CheckListViewHolder.itemView!!.findViewById<Button>(R.id.bottom_layout_add_button)
                bottomAddButton.setOnClickListener(View.OnClickListener { v: View? ->
                    val intent = Intent(requireActivity(), ChecklistSettingActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject)
                    launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                })

                // Holders are reused, so old rows are removed first. Without this, rows from an
                // earlier bind would pile up.
                checklistParentLayout.removeAllViews()
                val size = chkList.size
                if (size > 0) {
                    // This is set before the rows are added because every onAddCheckList call
                    // writes the header using this total.
                    dailyDetailV3Data.checkListData!!.checkListSize = size
                    for (obj in chkList) onAddCheckList(dailyDetailV3Data.checkListData!!, obj)
                } else {
                    // An empty list adds no rows, so the header is set here instead.
                    titleValue.text = String.format(Locale.KOREA, "0/0개")
                }
            }


            private fun setCheckListCntText(crtCheck: Int, checkListSize: Int) {
                titleValue.text = String.format(Locale.KOREA, "$crtCheck/${checkListSize}개")
            }

            fun onAddCheckList(checkListData: DailyDetailV3SubDataCheckList, obj: DBCheckListDataObject) {
                val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val checkItem = inflater.inflate(R.layout.view_recycler_v3_dailydetail_check_list_row, null)

                val imageCheckIcon = checkItem.findViewById<ImageView>(R.id.image_check_icon)
                val textTop = checkItem.findViewById<TextView>(R.id.text_top)
                val textBottom = checkItem.findViewById<TextView>(R.id.text_bottom)
                val checklistTime = checkItem.findViewById<TextView>(R.id.check_list_time)
                // Hour 12 already counts as PM, so noon gets the PM label while keeping 12 as its
                // hour.
                val apm = getString(if (obj.alarmHour > 11) R.string.string_checklist_pm else R.string.string_checklist_am)
                val hourOfDay = obj.alarmHour
                val minute = obj.alarmMin

                //알람 시간 표시 (직전 항목과 같은 시간이면 숨긴다)
                if (preHourOfDay == hourOfDay && preMinute == minute) {
                    checklistTime.visibility = View.GONE
                } else {
                    // Converts the 24-hour alarm hour to 12-hour form. For example, 0:30 shows as
                    // "AM 12:30", 13:05 as "PM 01:05", and 12:00 stays "PM 12:00".
                    if (hourOfDay == 0) {
                        checklistTime.text = String.format(Locale.KOREA, "$apm %02d:%02d", 12, minute)
                    } else if (hourOfDay > 12) {
                        checklistTime.text = String.format(Locale.KOREA, "$apm %02d:%02d", hourOfDay - 12, minute)
                    } else {
                        checklistTime.text = String.format(Locale.KOREA, "$apm %02d:%02d", hourOfDay, minute)
                    }
                    checklistTime.visibility = View.VISIBLE

                    // Remembered so the next row with the same alarm time hides its time label.
                    preHourOfDay = hourOfDay
                    preMinute = minute
                }


                if (obj.isCheckData) {
                    imageCheckIcon.setImageResource(R.drawable.ico_diary_check_on)
                    // Checked titles are drawn with a strike-through. Unchecking clears all paint
                    // flags on the title.
                    textTop.paintFlags = textTop.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    imageCheckIcon.setImageResource(R.drawable.ico_diary_check)
                }
                textTop.text = obj.title
                // Rows whose contents are empty hide the second text line.
                if (obj.contents == "") {
                    textBottom.visibility = View.GONE
                } else {
                    textBottom.text = obj.contents
                }


                // The click handler reads the row object back from this tag and stores the updated
                // copy again after saving.
                imageCheckIcon.tag = obj

                /**
                 * 선택한 날짜가 오늘보다 미래이면 체크할 수 없다.
                 */
                val currentDateInt = DateUtil.getDateHyphen().replace("-", "").toInt()
                val selectDateInt = DBManager.getQueryDateName(recyclerDateObject).replace("-", "").toInt()

                // Only dates strictly after today are blocked. Today and past days can still be
                // checked.
                if (currentDateInt < selectDateInt) {
                    imageCheckIcon.setOnClickListener { view: View? -> Toast.makeText(requireActivity(), R.string.message_future_not_checking, Toast.LENGTH_SHORT).show() }
                } else {
                    imageCheckIcon.setOnClickListener(View.OnClickListener { view: View ->
                        val tag = view.getTag()
                        val checkData = tag as DBCheckListDataObject
                        val dbCheckListManager = DBCheckListManager.getInstance(requireActivity())

                        var idx: Long = -1
                        if (checkData.isCheckData) {
                            //체크 개수에서 1을뺀다.
                            imageCheckIcon.setImageResource(R.drawable.ico_diary_check)
                            textTop.setPaintFlags(0)
                            checkData.isCheckData = false
                            // The row is saved on both check and uncheck. The returned id is kept
                            // only while checkData.idx is negative, so the first save gives the
                            // row its id and later saves leave it unchanged.
                            idx = dbCheckListManager.insertDateCheckList(checkData)
                            if (checkData.idx < 0) checkData.idx = idx.toInt()

                            //기본 체크리스트의 사용자 설정과 연동한다.
                            if (checkData.listType == 0) dbCheckListManager.updateStandardDefaultCheckListUserSet(checkData.listIdx)

                            imageCheckIcon.tag = checkData

                            // The count lives in checkListData, which all rows share, so the
                            // header keeps showing checked/total across rows.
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

                textTop.setOnClickListener { view: View? ->
                    val intent = Intent(requireActivity(), ChecklistSettingActivity::class.java)

                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject)
                    intent.putExtra("INTENT_EXTRA_KEY_ROW_OBJECT", obj)
                    launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                }
                textBottom.setOnClickListener { view: View? ->
                    val intent = Intent(requireActivity(), ChecklistSettingActivity::class.java)

                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject)
                    intent.putExtra("INTENT_EXTRA_KEY_ROW_OBJECT", obj)
                    launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                }

                checkItem.tag = obj

                // Each checked row adds one as it is added. For example, with 2 of 5 rows checked,
                // the header ends at "2/5개" after the loop.
                if (obj.isCheckData) {
                    checkListData.currentCheckListCount++
                    setCheckListCntText(checkListData.currentCheckListCount, checkListData.checkListSize)
                } else {
                    setCheckListCntText(checkListData.currentCheckListCount, checkListData.checkListSize)
                }

                checklistParentLayout.addView(checkItem, checklistParentLayout.childCount)
                checklistParentLayout.invalidate()
            }

        }
    }
}
