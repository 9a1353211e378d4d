/*
 * Loads the checklist entries of one date, sorts them by alarm time and then by registration date,
 * and closes the manager. The fragment's checklist row reads chkList and uses the two counters for
 * its checked/total text, resetting the checked count on every bind.
 */
package com.evvalia.android.fragment

import android.content.Context
import com.evvalia.android.db.DBCheckListDataObject
import com.evvalia.android.db.DBCheckListManager
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject
import com.velviza.calorie160105.BuildConfig
import com.evvalia.android.utils.LogUtil
import java.util.Collections
import java.util.Comparator
import java.util.Locale

internal class DailyDetailV3SubDataCheckList(
    val context: Context,
    val currentDateObject: DateObject,
    val position: Int,
) {

    /**
     * Closed at the end of init, after the list has been read and sorted.
     */
    var checkListDb: DBCheckListManager = DBCheckListManager.getInstance(context)
    /**
     * Loaded once per instance; the row re-renders this same list until the page's data is
     * rebuilt.
     */
    val chkList: ArrayList<DBCheckListDataObject> = checkListDb.selectOneDayCheckList(
        DBManager.getQueryDateName(
            currentDateObject
        )
    ) ; // 하루치 데이터 가져오기

    /**
     * The row raises this once for each checked item it draws and changes it by one on each tap.
     */
    var currentCheckListCount = 0 // 체크된 횟수
    /**
     * Set by the row to the list size before it adds the items.
     */
    var checkListSize = 0 // 전체 횟수
    init {
        //알림 시간 순으로 정렬 알람 시간의 시가 작은 수록 위로, 시가 같으면 분이 작은 수록 위로
        Collections.sort(chkList, object : Comparator<DBCheckListDataObject?> {
            override fun compare(o1: DBCheckListDataObject?, o2: DBCheckListDataObject?): Int {
                // Starts at -1, so o1 sorts first when either object is null and when equal times
                // have o1's date earlier.
                var rslt:Int=-1
                if (o1 != null && o2 != null) {
                    // "%d%02d" turns 9:05 into 905 and 13:30 into 1330, so comparing the parsed
                    // numbers orders by time of day.
                    var o1Time:String = java.lang.String.format(Locale.KOREA,"%d%02d",o1.getAlarmHour(),o1.getAlarmMin())
                    var o2Time:String = java.lang.String.format(Locale.KOREA,"%d%02d",o2.getAlarmHour(),o2.getAlarmMin())

                    if(BuildConfig.LOGING) LogUtil.i("o1Time:"+o1Time+"//"+"o2Time:"+o2Time)

                    if (Integer.parseInt(o1Time) > Integer.parseInt(o2Time))
                        rslt = 1
                    else if(Integer.parseInt(o1Time)==Integer.parseInt(o2Time))
                    {
                        // Equal times compare by regDate with hyphens removed; a value that does
                        // not then parse as an Int makes parseInt throw out of the sort.
                        var o1regTime:String = o1.getRegDate().replace("-","")
                        var o2regTime:String = o2.getRegDate().replace("-","")
                        if(BuildConfig.LOGING) LogUtil.i("o1regTime:"+o1regTime+"//"+"o2regTime:"+o2regTime)

                        if(Integer.parseInt(o1regTime) > Integer.parseInt(o2regTime))
                            rslt = 1
                        else if (Integer.parseInt(o1regTime) ==Integer.parseInt(o2regTime))
                            rslt = 0
                    }
                }
                return rslt
            }
        })

        // Closed once the sort is done; no other code in this class uses it.
        checkListDb?.close()
    }

}
