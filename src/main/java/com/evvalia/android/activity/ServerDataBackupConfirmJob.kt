/*
 * Runs one backup of entry idx as a suspending step. It posts show-progress to the activity's
 * handler, waits for backupTask, and maps a failure code to the handler message of the same name.
 * It then posts dismiss-progress.
 */
package com.evvalia.android.activity

import com.velviza.calorie160105.BuildConfig.LOGING
import com.evvalia.android.utils.LogUtil

class ServerDataBackupConfirmJob(private val activity: ServerDataBackupActivity, private val idx: Int) {
    suspend fun run() {
        activity.mHandler.sendEmptyMessage(activity.DEF_SHOW_PROGRESS_DIALOG)
        val result = activity.backupTask(idx)
        if (LOGING) LogUtil.d(
            activity.TAG,
            "showBackupConfirmDialog::GlobalScope.launch::result = $result"
        )
        // Any other result adds no message, so a successful backup only shows as the dialog being
        // dismissed.
        if (result == activity.DEF_BACKUP_FAIL_ZIP_CREATE) activity.mHandler.sendEmptyMessage(
            activity.DEF_BACKUP_FAIL_ZIP_CREATE
        ) else if (result == activity.DEF_BACKUP_FAIL_UPLOAD) activity.mHandler.sendEmptyMessage(
            activity.DEF_BACKUP_FAIL_UPLOAD
        )
        activity.mHandler.sendEmptyMessage(activity.DEF_DISMISS_PROGRESS_DIALOG)
        if (LOGING) LogUtil.e("showBackupConfirmDialog::GlobalScope.launch::Process End")
    }
}
