/*
 * Implements MultipartUtility2's upload callbacks for the backup activity. Each callback only
 * writes a debug log when LOGING is set, so init, progress, completion and error events change no
 * state here.
 */
package com.evvalia.android.activity

import com.velviza.calorie160105.BuildConfig.LOGING
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.MultipartUtility2

class ServerDataBackupUploadListener(private val activity: ServerDataBackupActivity) : MultipartUtility2.FileUploadListener {
    override fun onUpdateInit(name: String) {
        if (LOGING) LogUtil.d(activity.TAG, "multipart::onUpdateInit::name = $name")
    }

    override fun onUpdateProgress(percentage: Int, kb: Long, fileSize: Long) {
        if (LOGING) LogUtil.d(activity.TAG, "multipart::onUpdateProgress::percentage = $percentage::kb = $kb::fileSize = $fileSize")
    }

    override fun onUpdateComplete() {
        if (LOGING) LogUtil.d(activity.TAG, "multipart::onUpdateComplete()")
    }

    override fun onUpdateError() {
        if (LOGING) LogUtil.d(activity.TAG, "multipart::onUpdateError()")
    }

    /**
     * Returns false on every call, so this listener never reports the upload as canceled.
     */
    override fun isCanceled(): Boolean {
        if (LOGING) LogUtil.d(activity.TAG, "multipart::isCanceled()")
        return false
    }
}
