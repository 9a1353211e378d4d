/*
 * Handles the Retrofit reply for loading server backup idx. The body is streamed into a local zip
 * under saveDir. The zip is checked and unpacked into a scratch "extract" folder, and its files
 * are restored through DataBackupUtil and the "Diet" preferences. Both temporary copies are then
 * deleted. Every failure path posts DEF_LOAD_FAIL_DOWNLOAD to the activity's handler, and success
 * posts dismiss-progress followed by DEF_LOAD_COMPLETED. The download stage has to finish before
 * the unpack stage starts, because the unpack stage reads activity.zip, which the download stage
 * sets.
 */
package com.evvalia.android.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.velviza.calorie160105.BuildConfig.LOGING
import com.evvalia.android.App
import com.evvalia.android.utils.DataBackupUtil
import com.evvalia.android.utils.FileUtils
import com.evvalia.android.utils.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.FileHeader
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServerDataBackupLoadCallback(
    private val activity: ServerDataBackupActivity,
    private val idx: Int
) : Callback<ResponseBody> {
    /**
     * Opened from the downloaded file in the unpack stage and stays null if the download stage
     * fails.
     */
    var zipFile: ZipFile? = null
    /**
     * Scratch folder "extract" under the app file dir; it is emptied before unpacking and deleted
     * after a successful restore.
     */
    var extractDir: File? = null

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (LOGING) LogUtil.d(activity.TAG,
            "loadTask::onResponse::response.isSuccessful = " + response.isSuccessful
        )
        if (LOGING) LogUtil.d(activity.TAG, "loadTask::onResponse::response.code = " + response.code())
        if (LOGING) LogUtil.d(activity.TAG,
            "loadTask::onResponse::response.message = " + response.message()
        )

        // A non-2xx reply skips both stages and goes to the else branch.
        if (response.isSuccessful) {
            // The name joins SERVER_LOAD_FILE_NAME, idx and SERVER_BACKUP_FILE_EXT, so idx 3 gives
            // the load name, then 3, then the extension.
            activity.zip =
                File(activity.saveDir?.absoluteFile.toString() + File.separator + activity.SERVER_LOAD_FILE_NAME + idx + activity.SERVER_BACKUP_FILE_EXT)
            if (activity.zip != null && activity.zip?.exists() as Boolean) {
                if (LOGING) LogUtil.d(
                    activity.TAG,
                    "loadTask::onResponse::같은 이름의 파일이 이미 있으면 제거한다"
                );
                if (activity.zip != null) {
                    activity.zip?.exists()
                }
            }

            // Any exception here, including a null body reaching the `!!` below, posts
            // DEF_LOAD_FAIL_DOWNLOAD and returns without posting dismiss-progress.
            try {
                val inputStream = response.body() //get from response
                var fileSizeDownloaded: Long = 0
                if (LOGING) LogUtil.d(
                    activity.TAG,
                    "loadTask::onResponse::zip = ${activity.zip}"
                )
                // Only `read` bytes are written per pass, so a 10000-byte body is written as 4096,
                // 4096 and 1808.
                val fileReader = ByteArray(4096)
                val fileSize = inputStream?.contentLength()
                val `is` = inputStream?.byteStream()
                val os = FileOutputStream(activity.zip!! as File)
                try {
                while (true) {
                    // read returns -1 at end of stream, which ends the loop.
                    val read = `is`!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    os.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    if (LOGING) LogUtil.d(
                        activity.TAG,
                        "loadTask::onResponse::fileSizeDownloaded = $fileSizeDownloaded"
                    )
                }
                os.flush()
                } finally {
                    os.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()

                //failure
                activity.mHandler.sendEmptyMessage(activity.DEF_LOAD_FAIL_DOWNLOAD)
                return
            }

            if (LOGING) LogUtil.d(
                activity.TAG,
                "loadTask::onResponse::파일다운로드 끝::${activity.zip?.exists()}"
            )

            // Both thrown NullPointerExceptions, the IOException from checkEntryNames and any
            // restore error all land in the catch below as a load failure.
            try {
                if (activity.zip != null && activity.zip!!.exists()) {
                    zipFile = ZipFile(activity.zip!!.absolutePath)
                    if (LOGING) LogUtil.d(
                        activity.TAG,
                        "zipFile.isValidZipFile() = ${zipFile?.isValidZipFile}"
                    );
                    if (zipFile!!.isValidZipFile) {
                        extractDir = File(App.getAppFileDirPath() + File.separator + "extract")
                        // Clears files left by an earlier run, so they can't be mixed into this
                        // restore.
                        FileUtils.deleteDir(extractDir?.absolutePath)
                        if (!extractDir!!.exists()) extractDir!!.mkdir()

                        if (zipFile != null) {
                            // Must run before extractAll: an entry that resolves outside
                            // extractDir throws, and nothing gets extracted.
                            checkEntryNames(zipFile!!, extractDir!!)
                            zipFile!!.extractAll(extractDir?.absolutePath)
                        }
                        // profile.dat is copied to the app file dir only if the archive contained
                        // it.
                        val newFile = File(extractDir?.absolutePath.toString() + File.separator + "profile.dat")
                        if (newFile.exists()) {
                            FileUtils.copy(
                                newFile.absolutePath,
                                App.getAppFileDirPath() + File.separator + "profile.dat"
                            )
                        }
                        // The six restore steps run in this fixed order, each given extractDir. An
                        // exception in one skips the rest and the cleanup.
                        val util = DataBackupUtil((activity as AppCompatActivity))
                        util.dbProfileTableProcess(extractDir)
                        util.dbDiaryProcess(extractDir)
                        util.dbBookmarkTableProcess(extractDir)
                        util.dbPassometerProcess(extractDir)
                        util.dbMensProcess(extractDir)
                        util.dbCheckListProcess(extractDir)
                        val dayFile = File(extractDir?.absolutePath.toString() + File.separator + "dday.txt")
                        if (LOGING) LogUtil.d("dayFile.exists() = ${dayFile.exists()}")
                        // A present, non-empty dday.txt is stored whole as a string under
                        // PREFERENCE_KEY_DIET_D_DAY. An empty file leaves the preference
                        // unchanged.
                        if (dayFile.exists()) {
                            FileInputStream(dayFile).use { dayInput ->
                            if (LOGING) LogUtil.d("d-day file available() = ${dayInput.available()}")
                            if (dayInput.available() > 0) {
                                val diet_d_day = ByteArray(dayInput.available())
                                dayInput.read(diet_d_day)
                                dayInput.close()
                                if (LOGING) LogUtil.d("d-day = " + String(diet_d_day))
                                val m_pref = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE)
                                val ed = m_pref.edit()
                                ed.putString(
                                    "PREFERENCE_KEY_DIET_D_DAY",
                                    String(diet_d_day)
                                )
                                // apply commits in memory at once and writes to disk in the
                                // background.
                                ed.apply()
                            }
                            }
                        }
                        // Cleanup runs only on this success path. After an exception, both the
                        // extract folder and the zip remain.
                        FileUtils.deleteDir(extractDir?.absolutePath)
                        //original zip file delete
                        activity.zip?.delete()
                        activity.zip = null
                    } else {
                        throw NullPointerException("file is not zip format")
                    }
                } else {
                    throw NullPointerException("file is not exist")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                //failure
                activity.mHandler.sendEmptyMessage(activity.DEF_LOAD_FAIL_DOWNLOAD)
                return
            }
            if (LOGING) LogUtil.d(activity.TAG, "loadTask::onResponse::데이터 복사 끝")

            //success
            activity.mHandler.sendEmptyMessage(activity.DEF_DISMISS_PROGRESS_DIALOG)
            activity.mHandler.sendEmptyMessage(activity.DEF_LOAD_COMPLETED)
        } else {
            if (LOGING) LogUtil.d(activity.TAG, "loadTask::onResponse::response.isSuccessful 실패!!!")
            activity.mHandler.sendEmptyMessage(activity.DEF_LOAD_FAIL_DOWNLOAD)
        }
    }

    /**
     * canonicalPath resolves ".." and links. With dir /d/extract, the entry "db/a" passes and
     * "../a" becomes /d/a and throws. Comparing with base plus separator keeps /d/extract2/x from
     * passing as a match of /d/extract.
     */
    private fun checkEntryNames(zip: ZipFile, dir: File) {
        val basePath = dir.canonicalPath
        val basePrefix = basePath + File.separator
        for (header in zip.fileHeaders) {
            val name = (header as FileHeader).fileName
            val targetPath = File(dir, name).canonicalPath
            if (targetPath != basePath && !targetPath.startsWith(basePrefix)) {
                throw IOException("zip entry outside extract folder: $name")
            }
        }
    }

    /**
     * Transport failures, where no HTTP reply arrived, post the same DEF_LOAD_FAIL_DOWNLOAD as a
     * failed download.
     */
    override fun onFailure(
        call: Call<ResponseBody>,
        t: Throwable
    ) {
        if (LOGING) LogUtil.d(activity.TAG, "loadTask::onFailure::t = $t")
        activity.mHandler.sendEmptyMessage(activity.DEF_LOAD_FAIL_DOWNLOAD)
    }
}
