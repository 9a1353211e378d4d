/*
 * Collects one day's sports rows, water rows and rows of one more diary kind from the date's diary
 * table, plus step-counter rows from a separate step-counter manager, then closes both managers.
 * The step rows may be empty, so init always leaves passometerRowObject non-null. It holds the
 * first stored row if there is one. Otherwise it holds a new row built for the date with zero
 * calories.
 */
package com.evvalia.android.fragment

import android.content.Context

import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.db.DBPassometerManager
import com.evvalia.android.objects.DateObject

import java.util.ArrayList

/**
 * 운동 시간 가져오는 작업과 만보계 가져오는 작업 같이 작업함
 */

class DailyDetailV3SubDataExerciseNPassometer(val context: Context, val currentDateObject : DateObject, val position : Int) {

    val dbManager = DBManager(context, DBManager.getTableName(currentDateObject))
    var sports : ArrayList<DBDiaryRowObject>
    var passometerDb : DBPassometerManager
    var passometer : ArrayList<DBDiaryRowObject>
    var water : ArrayList<DBDiaryRowObject>
    val dung: ArrayList<DBDiaryRowObject>
    var passometerRowObject: DBDiaryRowObject?


    init {
        sports = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),4)

        // This manager comes from getInstance rather than a constructor, yet it is still closed at
        // the end of this block.
        passometerDb = DBPassometerManager.getInstance(context)
        passometer = passometerDb.selectPassometerRow(DBManager.getQueryDateName(currentDateObject))

        water = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),7)

        dung = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200)

        // 만보계 없으며, 만보계 데이터 생성
        if(passometer.size > 0) {
            passometerRowObject =  passometer.get(0)
        }else{
            // The placeholder is not saved here; it only lets callers read a row without checking
            // for null.
            passometerRowObject = DBDiaryRowObject()
            passometerRowObject!!.regCalorie = 0f
            passometerRowObject!!.regDate = currentDateObject.getDateHynhenFormat()
            passometerRowObject!!.regKind = 5
            passometerRowObject!!.regName = "만보계"
        }

        dbManager.close()
        passometerDb.close()
    }
}
