/*
 * Loads one day's diary rows for six kinds, and six matching sum values, from the diary table
 * chosen for the given date, all during construction. Every query runs in a property initializer,
 * and Kotlin runs those in declaration order before the init block. So the one shared manager
 * serves all twelve reads and is closed only afterwards. The results stay in public fields, and no
 * method reopens the manager, so reading them later needs no database access.
 */
package com.evvalia.android.fragment

import android.content.Context

import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject

import java.util.ArrayList

/**
 * 식단 조회관련 작업 모음
 */
class DailyDetailV3SubDataDietMenu(val context: Context, val currentDateObject : DateObject, val position : Int) {

    /**
     * The table name is derived from the date, so two dates can read from different tables.
     */
    val dbManager = DBManager(context, DBManager.getTableName(currentDateObject))

    val breakfast : ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),0)
    val lunch : ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),1)
    val dinner : ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),2)
    val snackMorning : ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),8)
    val snackAfter : ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),3)
    val snackNight : ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),9)

    val countDiaryBreakfast = dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject),300)
    val countDiaryLunch = dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject),301)
    val countDiaryDinner = dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject),302)
    val countDiarySnackM = dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject),308)
    val countDiarySnackA = dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject),303)
    val countDiarySnackN = dbManager.selectDailySumDiaryData(DBManager.getQueryDateName(currentDateObject),309)

     /**
      * This block runs after every property above, which is what lets the shared manager be closed
      * here once all twelve reads are done.
      */
     init {
        dbManager.close()
    }
}
