/*
 * Shows a progress dialog by posting DEF_SHOW_PROGRESS_DIALOG to the activity's handler, then runs
 * loadTask for the given index.
 */
package com.evvalia.android.activity

import com.velviza.calorie160105.BuildConfig
import com.evvalia.android.utils.LogUtil

suspend fun ServerDataBackupActivity.showLoadConfirmDialogProcess(idx: Int) {
    mHandler.sendEmptyMessage(DEF_SHOW_PROGRESS_DIALOG)
    loadTask(idx)
    if (BuildConfig.LOGING) LogUtil.e("showLoadConfirmDialog::GlobalScope.launch::Process End")
}
