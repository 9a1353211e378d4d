/*
 * Reads one date's memo rows from its table and builds that date's picture file path, all during
 * construction.
 */
package com.evvalia.android.fragment

import android.content.Context
import com.evvalia.android.App
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject
import java.io.File

internal class DailyDetailV3SubDataNote(val context: Context, val currentDateObject: DateObject, val position: Int) {

    var dbManager: DBManager = DBManager(context, DBManager.getTableName(currentDateObject))
    // 307: diary memo row type
    val diaryMemo: ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 307)
    var fileDN = File(App.getDirPicturePath() + "/" + DBManager.getQueryDateName(currentDateObject) + "_dm")

    /**
     * Property initializers run first, so the query finishes before this block closes the
     * connection.
     */
    init {
        dbManager.close()
    }
}
