/*
 * Resets the activity's backup list view, then fills it from the FILELIST array of a server JSON
 * reply.
 */
package com.evvalia.android.activity

import org.json.JSONObject

class ServerDataBackupListUpdater(
    private val activity: ServerDataBackupActivity,
    private val jsonObject: JSONObject
) {
    //서버에서 불러온 파일목록을 뽑아오는 메서드
    fun updateBackupList() {
        activity.initBackupListView()

        val jArray = jsonObject.getJSONArray("FILELIST")
        activity.setBackupListView(jArray)
    }
}
