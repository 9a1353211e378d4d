/*
 * Builds, at construction, the data one day page of the diary screen needs: the profile, a
 * DBManager bound to the table for currentDateObject, the day's calorie targets and sums, three
 * body-measure rows and the day's checklist. Property initializers and the two init blocks run in
 * the order written, so every query has finished before the second init sorts chkList and closes
 * both database handles. The per-row sub-data fields start as null. The load methods create them,
 * and the fragment's view holders call those methods the first time they find a field empty. The
 * fragment caches one instance per pager page, so removing an instance is how a page is made to
 * re-read the database.
 */
package com.evvalia.android.fragment

import android.content.Context
import com.velviza.calorie160105.BuildConfig
import com.evvalia.android.db.DBCheckListDataObject
import com.evvalia.android.db.DBCheckListManager
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject
import com.evvalia.android.objects.ProfileCalorieObject
import com.evvalia.android.utils.LogUtil
import com.free.app.diet.`object`.ProfileObject
import java.util.Collections
import java.util.Comparator
import java.util.Locale

/**
 * pagerItem is the body ViewPager page this day belongs to; it is handed unchanged to every
 * sub-data object the load methods create.
 */
internal class DailyDetailV3Data(
    val context: Context,
    val currentDateObject: DateObject,
    val pagerItem: Int,
) {

    init {
        // TAG is declared after this block and is still null while it runs, so this line logs with
        // a literal tag.
        if (BuildConfig.LOGING) LogUtil.d("DailyDetailV3Data", "생성::" + pagerItem + "::" + currentDateObject)
    }

    val TAG = "DailyDetailV3Data"
    /**
     * Read from the profile file on every construction, so each page keeps the copy taken when it
     * was built.
     */
    var profile: ProfileObject = ProfileObject.getProfileObjectFileRead()

    /**
     * Each sub-data field stays null until the matching load method runs; the fragment also sets
     * mensData back to null after a period change so that row reloads.
     */
    var horizontalGraphVHData: DailyDetailV3SubDataHorizontalGraph? = null
    var mensData: DailyDetailV3SubDataMens? = null
    var checkListData: DailyDetailV3SubDataCheckList? = null
    var dietMenuVHData: DailyDetailV3SubDataDietMenu? = null
    var exerciseNPassometerData: DailyDetailV3SubDataExerciseNPassometer? = null

    var noonBody: DailyDetailV3SubDataNoonBody? = null
    var note: DailyDetailV3SubDataNote? = null

    //영양비율(DIET) 그래프 데이터 영역
    val dbManager =
        DBManager(
            context,
            DBManager.getTableName(currentDateObject)
        )

    /**
     * The summary, diet and exercise rows treat dayTargetCal and dayExercise above 0 as a calorie
     * prescription being present.
     */
    val profileCalorieObj: ProfileCalorieObject = dbManager.selectProfileCalorie(
        DBManager.getQueryDateName(
            currentDateObject
        )
    )
    /**
     * The row of kind 100 for this date, or null when none exists; the summary row shows its
     * regCalorie as the recorded weight.
     */
    var weightRowObject: DBDiaryRowObject? = dbManager.selectDailyKind(
        DBManager.getQueryDateName(
            currentDateObject
        ), 100
    )
    /**
     * Kinds 101 and 102 are read the same way; in the summary row each row's regUnit decides
     * whether regCalorie is taken as a percentage or as kg.
     */
    var smmassRowObject: DBDiaryRowObject? = dbManager.selectDailyKind(
        DBManager.getQueryDateName(
            currentDateObject
        ), 101
    )
    var bfmassRowObject: DBDiaryRowObject? = dbManager.selectDailyKind(
        DBManager.getQueryDateName(
            currentDateObject
        ), 102
    )

    /**
     * Row count for the date; the summary and diet rows draw their empty state when it is 0
     * instead of using the sums below.
     */
    var count = dbManager.selectDailyRowCount(
        DBManager.getQueryDateName(
            currentDateObject
        )
    )
    var foodCalorie = dbManager.selectDailySumFoodCalorie(
        DBManager.getQueryDateName(
            currentDateObject
        )
    )

    var sportCalorie = dbManager.selectDailySumSportCalorie(
        DBManager.getQueryDateName(
            currentDateObject
        )
    )
    //영양비율(DIET) 그래프 데이터 영역

    var checkListDb: DBCheckListManager = DBCheckListManager.getInstance(context)
    /**
     * The fragment's checklist row does not read this list; it uses DailyDetailV3SubDataCheckList,
     * which loads and sorts its own copy.
     */
    var chkList = checkListDb.selectOneDayCheckList(
        DBManager.getQueryDateName(
            currentDateObject
        )
    )
    ; // 하루치 데이터 가져오기
    //알림 시간 순으로 정렬 알람 시간의 시가 작은 수록 위로, 시가 같으면 분이 작은 수록 위로

    init {
        if (BuildConfig.LOGING) LogUtil.d(TAG, "init::profile = $profile")

        // Sorts in place by alarm time, then by registration date when times are equal; returning
        // 1 puts o1 later and -1 puts it earlier.
        Collections.sort(chkList, object : Comparator<DBCheckListDataObject?> {
            override fun compare(o1: DBCheckListDataObject?, o2: DBCheckListDataObject?): Int {
                // Stays 0 when either element is null, so such a pair counts as equal.
                var rslt: Int = 0

                if (o1 != null && o2 != null) {
                    // Unpadded hour followed by a two-digit minute, parsed as one number: 9:05
                    // gives 905 and 13:30 gives 1330, so 9:05 sorts first. Without the padding,
                    // 9:05 would give 95.
                    var o1Time: String =
                        java.lang.String.format(Locale.KOREA, "%d%02d", o1.getAlarmHour(), o1.getAlarmMin())
                    var o2Time: String =
                        java.lang.String.format(Locale.KOREA, "%d%02d", o2.getAlarmHour(), o2.getAlarmMin())

                    if (BuildConfig.LOGING) LogUtil.i("o1Time:" + o1Time + "//" + "o2Time:" + o2Time)

                    if (Integer.parseInt(o1Time) > Integer.parseInt(o2Time))
                        rslt = 1
                    else if (Integer.parseInt(o1Time) == Integer.parseInt(o2Time)) {
                        // regDate with its hyphens removed must parse as an Int; otherwise
                        // parseInt throws, and the exception leaves the sort and the constructor.
                        var o1regTime:String = o1.getRegDate().replace("-", "")
                        var o2regTime:String = o2.getRegDate().replace("-", "")
                        if (BuildConfig.LOGING) LogUtil.i("o1regTime:" + o1regTime + "//" + "o2regTime:" + o2regTime)

                        if (Integer.parseInt(o1regTime) > Integer.parseInt(o2regTime))
                            rslt = 1
                        else if (Integer.parseInt(o1regTime) == Integer.parseInt(o2regTime))
                            rslt = 0
                        else
                            rslt = -1
                    } else
                        rslt = -1
                }

                return rslt
            }
        })


        // Closed only after every query and the sort above have run; nothing later in this class
        // touches either handle.
        dbManager?.close()
        checkListDb?.close()


    }

    /**
     * Each load method replaces its field with a freshly built object for the same date and page;
     * the callers check for null first, so each load runs once per instance.
     */
    fun loadHorizontalGraphViewHolderData() {
        horizontalGraphVHData = DailyDetailV3SubDataHorizontalGraph(context, currentDateObject, pagerItem)
    }

    fun loadDietMenuViewHolderData(){
        dietMenuVHData = DailyDetailV3SubDataDietMenu(context, currentDateObject, pagerItem)
    }

    fun loadExerciseNPassometer(){
        exerciseNPassometerData = DailyDetailV3SubDataExerciseNPassometer(context, currentDateObject, pagerItem)
    }

    /**
     * Unlike the other loaders it returns the new object, so the menstruation row can use it
     * without a second null check.
     */
    fun loadDailyDetailV3SubDataMens(): DailyDetailV3SubDataMens {
        mensData = DailyDetailV3SubDataMens(context,currentDateObject,pagerItem)
        return mensData as DailyDetailV3SubDataMens
    }

    fun loadDailyDetailV3SubDataCheckList(){
        checkListData = DailyDetailV3SubDataCheckList(context, currentDateObject, pagerItem)
    }

    fun loadDailyDetailV3SubDataNoonBody(){
        noonBody = DailyDetailV3SubDataNoonBody(context,currentDateObject,pagerItem)
    }

    fun loadDailyDetailV3SubDataNote(){
        note = DailyDetailV3SubDataNote(context,currentDateObject,pagerItem)
    }
}
