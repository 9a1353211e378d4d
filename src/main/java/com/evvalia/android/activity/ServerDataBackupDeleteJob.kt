/*
 * Passes a delete of backup entry idx to the activity's requestBackupDataDelete.
 */
package com.evvalia.android.activity

class ServerDataBackupDeleteJob(private val activity: ServerDataBackupActivity, private val idx: Int) {
    fun run() {
        activity.requestBackupDataDelete(idx)
    }
}
