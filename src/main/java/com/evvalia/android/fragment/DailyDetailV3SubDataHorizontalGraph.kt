/*
 * Reads the date's diary rows of one kind, the day's food rows and a food-calorie check value from
 * the date's table, then closes the manager.
 */
package com.evvalia.android.fragment

import android.content.Context

import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject

import java.util.ArrayList

/**
 * 섭취 영양성분 가져오는 작업
 */
class DailyDetailV3SubDataHorizontalGraph(val context: Context, val currentDateObject : DateObject, val position : Int) {

    val dbManager = DBManager(context, DBManager.getTableName(currentDateObject))

    val statics : ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject),201)
    var food : ArrayList<DBDiaryRowObject> = dbManager.selectDailyFood(DBManager.getQueryDateName(currentDateObject))
    var foodCheck = dbManager.selectDailyFoodCalCehck(DBManager.getQueryDateName(currentDateObject))

    /**
     * Runs after the three initializers above, so the manager closes only once all reads are done.
     */
    init {
        dbManager.close()
    }
}
