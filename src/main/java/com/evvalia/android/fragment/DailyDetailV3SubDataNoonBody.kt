/*
 * Builds three File handles for the date's pictures under the app picture directory. They are
 * named by the query date name with no suffix, with suffix "1" and with suffix "2". Nothing here
 * checks whether the files exist.
 */
package com.evvalia.android.fragment

import android.content.Context

import com.evvalia.android.App
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject

import java.io.File

/**
 * 사진 불러오는 작업
 */
class DailyDetailV3SubDataNoonBody(val context: Context, val currentDateObject: DateObject, val position: Int) {
    var fileNote1 = File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject))
    var fileNote2 = File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject)+"1")
    var fileNote3 = File(App.getDirPicturePath()+"/"+DBManager.getQueryDateName(currentDateObject)+"2")
}
