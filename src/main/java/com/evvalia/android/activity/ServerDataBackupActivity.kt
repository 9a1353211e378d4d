/*
 * Backs up, restores and deletes a user's server-side data archives from one screen, with the mode
 * fixed by the BACKUP_MODE intent extra. onCreate binds five fixed UI rows and asks the server for
 * the file list. The list's JSON fills both arrayBackupDataListInfo and the rows in the same
 * order, so a row's index is also its list index. Tapping a row opens a confirm dialog that
 * launches a coroutine for backup, load or delete. Results come back as integer codes that
 * mHandler turns into dialogs on the main thread. backupTask zips the profile, database files and
 * a D-day text file from the "Diet" preferences, then uploads the archive as a multipart form.
 */
package com.evvalia.android.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.MainActivity
import com.evvalia.android.db.DBCheckListManager
import com.evvalia.android.db.DBManager
import com.evvalia.android.fragment.DailyDetailV3Fragment
import com.evvalia.android.net.APIInterface
import com.evvalia.android.net.RetrofitCreator
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.MultipartUtility2
import com.free.app.diet.`object`.ProfileObject

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each instance serves one mode for its whole life, because BACKUP_MODE is read only in onCreate.
 * The row arrays and arrayBackupDataListInfo are shared between the UI callbacks and the
 * IO-dispatched coroutines.
 */
class ServerDataBackupActivity : AppCompatActivity() {
    internal val TAG: String = "ServerDataBackupActivity"

    /**
     * Holds one of the BACKUP_MODE_* companion values. A missing extra gives 0, which is
     * BACKUP_MODE_BACKUP.
     */
    private var BACKUP_MODE = 0

    /**
     * Sets the length of every fileRow* array and the number of row id names looked up in
     * onCreate. A list with more entries than this has no row to show them in.
     */
    private val FILE_MAX = 5

    /**
     * The archive path built in backupTask is saveDir + this prefix + the row index +
     * SERVER_BACKUP_FILE_EXT, so row 2 gives DIET_SERVER_BACKUP_2.zip.
     */
    private val SERVER_BACKUP_FILE_NAME = "DIET_SERVER_BACKUP_"
    internal val SERVER_LOAD_FILE_NAME = "DIET_SERVER_LOAD_"
    internal val SERVER_BACKUP_FILE_EXT = ".zip"
    var nickIdx: String = ""

    /**
     * These two codes are the msg.what values mHandler uses to show or dismiss the shared
     * progressDialog.
     */
    internal val DEF_SHOW_PROGRESS_DIALOG = 100
    internal val DEF_DISMISS_PROGRESS_DIALOG = 110

    /**
     * The DEF_* result codes below double as backupTask return values and as mHandler message
     * codes. Each code maps to exactly one alert string in handleMessage.
     */
    private val DEF_BACKUP_COMPLETED = 1000
    internal val DEF_BACKUP_FAIL_ZIP_CREATE = 1010
    internal val DEF_BACKUP_FAIL_UPLOAD = 1020

    internal val DEF_LOAD_COMPLETED = 2000
    internal val DEF_LOAD_FAIL_DOWNLOAD = 2010
    private val DEF_LOAD_FAIL_EXTRACT_COPY = 2020

    private val DEF_DELETE_COMPLETED = 3000
    private val DEF_DELETE_FAIL_DOWNLOAD = 3010

    /**
     * Each array is indexed by row position 0 until FILE_MAX. An entry stays null when its
     * resource id cannot be found, which is why every access uses a safe call.
     */
    var fileRowLayout: Array<RelativeLayout?> = arrayOfNulls(FILE_MAX)
    var fileRowIcon: Array<ImageView?> = arrayOfNulls(FILE_MAX)
    var fileRowFileName: Array<TextView?> = arrayOfNulls(FILE_MAX)
    var fileRowFileSize: Array<TextView?> = arrayOfNulls(FILE_MAX)
    var fileRowFileEmpty: Array<TextView?> = arrayOfNulls(FILE_MAX)
    var fileRowMode: Array<TextView?> = arrayOfNulls(FILE_MAX)


    /**
     * showProgressDialog replaces this each time it runs. DEF_DISMISS_PROGRESS_DIALOG dismisses
     * only the most recent instance.
     */
    var progressDialog: ProgressDialog? = null
    var toolbar: Toolbar? = null

    /**
     * Holds parsed server entries in FILELIST order. The click handlers and backupTask use a row
     * index directly as an index into this list, so it must be rebuilt together with the rows.
     */
    private val arrayBackupDataListInfo: ArrayList<BackupDataListInfo> = arrayListOf()
    /**
     * Set in onCreate from App.getAppDir(). backupTask writes the temporary archive here, so it
     * must be set before any backup starts.
     */
    internal var saveDir: File? = null
    /**
     * The archive currently being built or uploaded. backupTask deletes the file and resets this
     * to null once the upload call returns.
     */
    internal var zip: File? = null
    /**
     * Rebuilt for every upload in backupTask with the backup endpoint and a
     * ServerDataBackupUploadListener bound to this activity.
     */
    var multipart: MultipartUtility2? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_data_backup)

        // The nickname index is read once here. Every later list, upload and delete request sends
        // this same value.
        nickIdx = App.getCookieDtNickIdx()

        val intent = intent
        BACKUP_MODE = intent.getIntExtra(INTENT_KEY_INT_BACKUP_MODE, 0)
        if (BuildConfig.LOGING) LogUtil.d("onCreate::BACKUP_MODE = $BACKUP_MODE")

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar?.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp)
        toolbar?.setNavigationOnClickListener { onBackPressed() }

        val TextViewSubject = findViewById<TextView>(R.id.server_backup_subject_text1)
        val TextViewSubject2 = findViewById<TextView>(R.id.server_backup_subject_text2)
        val TextViewInformationTitle = findViewById<TextView>(R.id.server_backup_introduction_title)
        val TextViewInformationSub = findViewById<TextView>(R.id.server_backup_introduction_sub)

        // Finds each row's six views by resource name, for example server_backup_row_3_file_size
        // for row 3. The layout must therefore define ids for rows 0 to FILE_MAX - 1.
        for(i: Int in 0..<FILE_MAX){
            fileRowLayout[i] = findViewById<RelativeLayout>(
                baseContext.resources.getIdentifier(
                    "server_backup_row_" + i + "_layout",
                    "id",
                    packageName
                )
            )
            fileRowIcon[i] = findViewById<ImageView>(
                baseContext.resources.getIdentifier(
                    "server_backup_row_" + i + "_icon",
                    "id",
                    packageName
                )
            )
            fileRowFileName[i] = findViewById<TextView>(
                baseContext.resources.getIdentifier(
                    "server_backup_row_" + i + "_file_name",
                    "id",
                    packageName
                )
            )
            fileRowFileSize[i] = findViewById<TextView>(
                baseContext.resources.getIdentifier(
                    "server_backup_row_" + i + "_file_size",
                    "id",
                    packageName
                )
            )
            fileRowFileEmpty[i] = findViewById<TextView>(
                baseContext.resources.getIdentifier(
                    "server_backup_row_" + i + "_file_empty",
                    "id",
                    packageName
                )
            )
            fileRowMode[i] = findViewById<TextView>(
                baseContext.resources.getIdentifier(
                    "server_backup_row_" + i + "_mode",
                    "id",
                    packageName
                )
            )
            // BACKUP_MODE is read when the row is clicked, not when the listener is set. The row
            // index i is passed through unchanged, so it must still match the position in
            // arrayBackupDataListInfo.
            fileRowLayout[i]?.setOnClickListener {
                when (BACKUP_MODE) {
                    BACKUP_MODE_BACKUP -> showBackupConfirmDialog(i)
                    BACKUP_MODE_LOAD -> showLoadConfirmDialog(i)
                    BACKUP_MODE_DELETE -> showDeleteConfirmDialog(i)
                }
            }
        }
        // Only the three known modes set a title and texts. Any other extra value leaves the
        // layout's defaults in place, and row clicks then do nothing.
        when (BACKUP_MODE) {
            BACKUP_MODE_BACKUP -> {
                setTitle(R.string.title_activity_server_data_backup)
                TextViewSubject?.setText(getString(R.string.backup_server_backup_text))
                TextViewSubject2?.setText(getString(R.string.backup_server_backup_text2))
                TextViewInformationTitle?.setText(R.string.backup_server_backup_introduction_title)
                TextViewInformationSub?.setText(R.string.backup_server_backup_introduction_sub)
            }
            BACKUP_MODE_LOAD -> {
                setTitle(R.string.title_activity_server_data_load)
                TextViewSubject?.setText(getString(R.string.backup_server_import_text))
                TextViewSubject2?.setText(getString(R.string.backup_server_import_text2))
                TextViewInformationTitle?.setText(R.string.backup_server_load_introduction_title)
                TextViewInformationSub?.setText(R.string.backup_server_load_introduction_sub)
            }
            BACKUP_MODE_DELETE -> {
                setTitle(R.string.title_activity_server_data_delete)
                TextViewSubject?.setText(getString(R.string.backup_server_delete_text))
                TextViewSubject2?.setText(getString(R.string.backup_server_delete_text2))
                TextViewInformationTitle?.setText(R.string.backup_server_delete_introduction_title)
                TextViewInformationSub?.setText(R.string.backup_server_delete_introduction_sub)
            }
        }
        saveDir = App.getAppDir()
        if (BuildConfig.LOGING) LogUtil.d("onCreate::saveDir = $saveDir")

        // The list request is asynchronous. Until its callback runs, the rows keep their layout
        // state and arrayBackupDataListInfo stays empty, so load and delete taps are ignored until
        // then.
        requestBackupDataList()
        bottomNavigationSetting()
    }

    /**
     * Pads the coordinator layout by the bottom system-bar inset and returns the insets
     * unconsumed. It also sets a white navigation bar. On API 26 and later, it adds the light
     * status-bar and navigation-bar flags so system icons stay readable on a light background.
     */
    private fun bottomNavigationSetting() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<CoordinatorLayout>(R.id.coordinatorLayout)) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = bars.bottom)
            insets
        }

        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            val decorView : View = window.decorView
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }
    }

    /**
     * Puts every row into its empty state and clears the parsed list, so the rows and the list
     * restart together before setBackupListView refills them. The backup styling keeps full black
     * text, because an empty row still accepts a new backup. Load and delete use the dimmed alpha
     * style, because their dialogs return early for rows with no entry.
     */
    internal fun initBackupListView() {
        arrayBackupDataListInfo.clear()
        when (BACKUP_MODE) {
            BACKUP_MODE_BACKUP, BACKUP_MODE_LOAD -> {
                if (BACKUP_MODE == BACKUP_MODE_BACKUP) {
                    for(row_icon in fileRowIcon){
                        row_icon?.setImageResource(R.drawable.ico_data_backup_inert)
                    }
                    for(row_fileMode in fileRowMode){
                        row_fileMode?.text = getString(R.string.string_backup)
                        row_fileMode?.setTextColor(ContextCompat.getColor(this, R.color.t2_black))
                        row_fileMode?.setBackground(
                            getDrawable(
                                R.drawable.border_btn_round_backup_gray
                            )
                        )
                    }
                } else {
                    for(row_icon in fileRowIcon){
                        row_icon?.setImageResource(R.drawable.ico_data_export_inert)
                    }
                    for(row_fileMode in fileRowMode){
                        row_fileMode?.text = getString(R.string.string_load)
                        row_fileMode?.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.t2_black_alpha_a7
                            )
                        )
                        row_fileMode?.setBackground(
                            getDrawable(
                                R.drawable.border_btn_round_backup_gray_alpha
                            )
                        )
                    }
                }
            }
            BACKUP_MODE_DELETE -> {
                for(row_icon in fileRowIcon){
                    row_icon?.setImageResource(R.drawable.ico_data_delet_inert)
                }
                for(row_fileMode in fileRowMode){
                    row_fileMode?.text = getString(R.string.string_delete)
                    row_fileMode?.setTextColor(ContextCompat.getColor(this, R.color.t2_black_alpha_a7))
                    row_fileMode?.setBackground(getDrawable(R.drawable.border_btn_round_backup_gray_alpha))
                }
            }
        }
        // After the mode-specific styling, every row shows only its "empty" label. Name and size
        // stay hidden until setBackupListView fills the row.
        for(row_fileEmpty in fileRowFileEmpty){
            row_fileEmpty?.visibility = View.VISIBLE
        }
        for(row_fileName in fileRowFileName){
            row_fileName?.visibility = View.GONE
        }
        for(row_fileSize in fileRowFileSize){
            row_fileSize?.visibility = View.GONE
        }
    }

    /**
     * Parses each FILELIST object, which needs IDX, URL, DATE and FSIZE. It appends one entry to
     * arrayBackupDataListInfo and fills the row at the same index, so the list and the rows keep
     * the same order. A missing key or an unparsable DATE throws out of this method partway
     * through. Filled rows switch to the active icon and full black button in every mode.
     */
    internal fun setBackupListView(fileListArray: JSONArray) {
        val itemCount = fileListArray.length()
        for (index in 0..< itemCount) {
            val itemObject = fileListArray.getJSONObject(index)
            val itemIdx = itemObject.getString("IDX")
            val itemUrl = itemObject.getString("URL")
            val itemDate = itemObject.getString("DATE")
            // DATE must be fourteen digits, yyyyMMddHHmmss, read with Korean locale rules. parse
            // returns a non-null Date or throws, so the !! below does not fail on a parse error.
            val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
            val date = formatter.parse(itemDate)
            val c = Calendar.getInstance()
            c.setTime(date!!)

            val year = c.get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so one is added. HOUR is the 12-hour field (0 to
            // 11), and AM_PM below gives the matching 오전 or 오후 label.
            val month = c.get(Calendar.MONTH) + 1
            val day = c.get(Calendar.DAY_OF_MONTH)
            val hour = c.get(Calendar.HOUR)
            val minute = String.format("%02d", c.get(Calendar.MINUTE))
            val second = String.format("%02d", c.get(Calendar.SECOND))

            // Builds a Korean date label. For example, a DATE with time part 143005 ends in "오후
            // 2:30:05". Minutes and seconds are padded to two digits, but the hour is not.
            val dateStr =
                year.toString() + "년 " + month + "월 " + day + "일 " + (if (c.get(
                        Calendar.AM_PM) == 0
                ) "오전" else "오후") + " " + hour + ":" + minute + ":" + second
            // FSIZE is a byte count read as an Int and divided by 1024 as a float. For example,
            // 5120 becomes "용량 5.00KB" and 1536 becomes "용량 1.50KB".
            val fsizeStr =
                String.format(
                    "용량 %.2fKB", (itemObject.getInt("FSIZE") / 1024f)
                )

            val item = BackupDataListInfo(itemIdx, itemUrl, dateStr, fsizeStr)
            arrayBackupDataListInfo.add(item)
            if (BuildConfig.LOGING) LogUtil.d(TAG, "setBackupListView::item = $item")

            fileRowFileEmpty[index]?.visibility = View.GONE
            fileRowFileName[index]?.visibility = View.VISIBLE
            fileRowFileName[index]?.text = item.date
            fileRowFileSize[index]?.visibility = View.VISIBLE
            fileRowFileSize[index]?.text = item.fsize
            when (BACKUP_MODE) {
                BACKUP_MODE_BACKUP -> fileRowIcon[index]?.setImageResource(R.drawable.ico_data_backup)
                BACKUP_MODE_LOAD -> fileRowIcon[index]?.setImageResource(R.drawable.ico_data_export)
                BACKUP_MODE_DELETE -> fileRowIcon[index]?.setImageResource(R.drawable.ico_data_delet)
            }

            fileRowMode[index]?.background = getDrawable(R.drawable.border_btn_round_backup_gray)
            fileRowMode[index]?.setTextColor(ContextCompat.getColor(this, R.color.t2_black))
        }
    }

    /**
     * Fetches this user's backup list and redraws all rows from it. The rows are reset even when
     * the HTTP status is an error. If the body is null, the method returns after the reset,
     * leaving every row empty. A body that is not JSON, or has no FILELIST, throws inside the
     * callback. onFailure only logs, so a network failure leaves the rows as they were.
     */
    private fun requestBackupDataList() {
        if (BuildConfig.LOGING) LogUtil.d("requestBackupDataList::nickIdx = $nickIdx")
        val call =
            RetrofitCreator.createRetrofit(getString(R.string.url_api_domain_m)).create(
                APIInterface::class.java
            ).requestBackupDataList(nickIdx)
        call.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                if (response.isSuccessful()) {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "전송성공 response.code(): " + response.code()
                    )
                } else {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "전송에러 response.code(): " + response.code()
                    )
                }
                initBackupListView()
                val body = response.body()
                if (BuildConfig.LOGING) LogUtil.d(TAG, "requestBackupDataList::body = $body")

                val resultJson = JSONObject(body ?: return)
                setBackupListView(resultJson.getJSONArray("FILELIST"))
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                call.cancel()
                if (BuildConfig.LOGING) LogUtil.d("requestBackupDataList::onFailure::t = $t")
            }
        })
    }

    /**
     * Unlike load and delete, there is no bounds check here, because a backup may target an empty
     * row. backupTask then leaves out the Idx form field for that row. ServerDataBackupConfirmJob
     * receives the activity and the row index and runs on GlobalScope, not tied to this activity's
     * lifecycle.
     */
    private fun showBackupConfirmDialog(idx: Int) {
        if (BuildConfig.LOGING) LogUtil.d(TAG, "showBackupConfirmDialog::idx = $idx")
        val activity = this
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.string_alert_title)
        builder.setMessage(R.string.backup_server_upload_alert_message)
        builder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            GlobalScope.launch {
                ServerDataBackupConfirmJob(activity, idx).run()
            }

        }
        builder.setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Returns without a dialog when the tapped row has no entry. On OK,
     * showLoadConfirmDialogProcess runs on GlobalScope with the same row index.
     */
    private fun showLoadConfirmDialog(idx: Int) {
        if (BuildConfig.LOGING) LogUtil.d(
            TAG,
            "showLoadConfirmDialog::idx = " + idx + " ::size = " + arrayBackupDataListInfo.size
        )
        if (idx >= arrayBackupDataListInfo.size) return
        val activity = this
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.string_alert_title)
        builder.setMessage(R.string.backup_server_download_alert_message)
        builder.setPositiveButton(
            android.R.string.ok,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    GlobalScope.launch {
                        activity.showLoadConfirmDialogProcess(idx)
                    }
                }
            })
        builder.setNegativeButton(
            android.R.string.cancel,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
        builder.show()
    }

    /**
     * Returns without a dialog for an empty row. This keeps requestBackupDataDelete, which indexes
     * arrayBackupDataListInfo directly, within bounds for taps made here.
     */
    private fun showDeleteConfirmDialog(idx: Int) {
        if (BuildConfig.LOGING) LogUtil.d(TAG, "showDeleteConfirmDialog::idx = $idx")
        if (idx >= arrayBackupDataListInfo.size) return
        val activity = this
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.string_alert_title)
        builder.setMessage(R.string.backup_server_delete_alert_message)
        builder.setPositiveButton(
            android.R.string.ok,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()

                    GlobalScope.launch {
                        ServerDataBackupDeleteJob(activity, idx).run()
                    }
                }
            })
        builder.setNegativeButton(
            android.R.string.cancel,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
        builder.show()
    }

    /**
     * Shows a new non-cancelable spinner with no percent or number text. Only backup and load set
     * a message, so in delete mode the dialog shows only its title.
     */
    private fun showProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog?.setTitle(R.string.string_alert_title)
        when (BACKUP_MODE) {
            BACKUP_MODE_BACKUP -> progressDialog?.let {
                it.setMessage(getString(R.string.backup_server_upload_progress_alert_message))
            }
            BACKUP_MODE_LOAD -> progressDialog?.let {
                it.setMessage(getString(R.string.backup_server_download_progress_alert_message))
            }
        }
        progressDialog?.setCancelable(false)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog?.isIndeterminate = true
        progressDialog?.setProgressPercentFormat(null)
        progressDialog?.setProgressNumberFormat(null)
        progressDialog?.show()
    }

    private fun showAlertDialog(message: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.string_alert_title)
        builder.setMessage(message)
        builder.setPositiveButton(
            android.R.string.ok,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
        builder.show()
    }

    /**
     * Bound to the main looper, so message codes sent from IO coroutines or network callbacks
     * always reach these dialog calls on the UI thread. Codes not listed here are ignored.
     */
    val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (BuildConfig.LOGING) LogUtil.d(TAG, "mHandler::handleMessage::msg.what = " + msg.what)
            if (msg.what == DEF_SHOW_PROGRESS_DIALOG) {
                showProgressDialog()
            } else if (msg.what == DEF_DISMISS_PROGRESS_DIALOG) {
                if (this@ServerDataBackupActivity.progressDialog != null) {
                    progressDialog?.dismiss()
                }
            } else if (msg.what == DEF_BACKUP_FAIL_ZIP_CREATE) {
                this@ServerDataBackupActivity.showAlertDialog(
                    getString(
                        R.string.backup_server_upload_fail_message_create
                    )
                )
            } else if (msg.what == DEF_BACKUP_FAIL_UPLOAD) {
                this@ServerDataBackupActivity.showAlertDialog(
                    getString(
                        R.string.backup_server_upload_fail_message_network
                    )
                )
            } else if (msg.what == DEF_BACKUP_COMPLETED) {
                this@ServerDataBackupActivity.showAlertDialog(
                    getString(
                        R.string.backup_server_upload_completed_message
                    )
                )
            } else if (msg.what == DEF_LOAD_FAIL_EXTRACT_COPY) {
                this@ServerDataBackupActivity.showAlertDialog(
                    getString(
                        R.string.backup_server_download_fail_message_create
                    )
                )
            } else if (msg.what == DEF_LOAD_FAIL_DOWNLOAD) {
                this@ServerDataBackupActivity.showAlertDialog(
                    getString(
                        R.string.backup_server_download_fail_message_network
                    )
                )
            } else if (msg.what == DEF_LOAD_COMPLETED) {
                // After a successful restore, the diary screen is refreshed only if the main
                // activity exists and is currently showing DailyDetailV3Fragment. Other screens
                // are left as they were.
                if (MainActivity.instance != null && MainActivity.instance.currentFragment is DailyDetailV3Fragment) {
                    MainActivity.instance.addFragmentDiaryRefresh()
                }
                this@ServerDataBackupActivity.showAlertDialog(
                    getString(
                        R.string.backup_server_download_completed_message
                    )
                )
            } else if (msg.what == DEF_DELETE_FAIL_DOWNLOAD) {
                this@ServerDataBackupActivity.showAlertDialog(
                    getString(
                        R.string.backup_server_delete_fail_message_network
                    )
                )
            } else if (msg.what == DEF_DELETE_COMPLETED) {
                this@ServerDataBackupActivity.showAlertDialog(
                    getString(
                        R.string.backup_server_delete_completed_message
                    )
                )
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Suspends until the IO-dispatched work finishes and returns one result code. The code is
     * DEF_BACKUP_FAIL_ZIP_CREATE if any step up to building the archive throws. It is
     * DEF_BACKUP_COMPLETED only when the server's RESULT is "Y". Every other outcome, including
     * exceptions during upload or JSON parsing, gives DEF_BACKUP_FAIL_UPLOAD. idx is the target
     * row, and it is used both in the archive name and for the optional Idx field.
     */
    internal suspend fun backupTask(idx: Int) : Int {
        val value = GlobalScope.async(Dispatchers.IO) {
            if (BuildConfig.LOGING) LogUtil.d(TAG, "backupTask::idx = $idx")

            try {
                val zipList: ArrayList<File> = ArrayList()

                // Each source file is added only if it exists. A user with no profile or no
                // database files still gets an archive, possibly with fewer entries.
                var path = ProfileObject.getProfilePath()
                val profile = File(path)
                if (BuildConfig.LOGING) LogUtil.d(
                    TAG,
                    "profile = " + profile.absolutePath + ", exist = " + profile.exists()
                )
                if (profile.exists()) zipList.add(profile)

                path = App.getAppFileDirPath() + File.separator + "db"
                val dbDir = File(path)
                if (BuildConfig.LOGING) LogUtil.d(
                    TAG,
                    "dbDir = " + dbDir.absolutePath + ", exist = " + dbDir.exists()
                )
                // Each database is collected together with its "-journal" companion when that file
                // is present, so a restore gets both files at the same relative names.
                if (dbDir.exists()) {
                    val diaryDBFile = File(
                        dbDir.absolutePath + File.separator + DBManager.DB_FILE_NAME
                    )
                    val diaryDBJournalFile = File(
                        dbDir.absolutePath + File.separator + DBManager.DB_FILE_NAME + "-journal"
                    )
                    val passometerDBFile = File(dbDir.absolutePath + File.separator + "passometer.db")
                    val passometerDBJournalFile =
                        File(dbDir.absolutePath + File.separator + "passometer.db-journal")
                    val mensDBFile = File(dbDir.absolutePath + File.separator + "mens.db")
                    val mensDBJournalFile =
                        File(dbDir.absolutePath + File.separator + "mens.db-journal")
                    val checklistDBFile = File(
                        dbDir.absolutePath + File.separator + DBCheckListManager.DB_FILE_NAME
                    )
                    val checklistDBJournalFile = File(
                        dbDir.absolutePath + File.separator + DBCheckListManager.DB_FILE_NAME + "-journal"
                    )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "diaryDBFile = " + diaryDBFile.absolutePath + ", exist = " + diaryDBFile.exists()
                    )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "diaryDBJournalFile = " + diaryDBJournalFile.absolutePath + ", exist = " + diaryDBJournalFile.exists()
                    )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "passometerDBFile = " + passometerDBFile.absolutePath + ", passometerDBFile = " + passometerDBFile.exists()
                    )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "passometerDBJournalFile = " + passometerDBJournalFile.absolutePath + ", passometerDBJournalFile = " + passometerDBJournalFile.exists()
                    )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "mensDBFile = " + mensDBFile.absolutePath + ", mensDBFile = " + mensDBFile.exists()
                    )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "mensDBJournalFile = " + mensDBJournalFile.absolutePath + ", mensDBJournalFile = " + mensDBJournalFile.exists()
                    )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "checkListDBFile = " + checklistDBFile.absolutePath + ", checkListDBFile = " + checklistDBFile.exists()
                    )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "checkListDBJournalFile = " + checklistDBJournalFile.absolutePath + ", checkListDBJournalFile = " + checklistDBJournalFile.exists()
                    )
                    if (diaryDBFile.exists()) zipList.add(diaryDBFile)
                    if (diaryDBJournalFile.exists()) zipList.add(diaryDBJournalFile)
                    if (passometerDBFile.exists()) zipList.add(passometerDBFile)
                    if (passometerDBJournalFile.exists()) zipList.add(passometerDBJournalFile)
                    if (mensDBFile.exists()) zipList.add(mensDBFile)
                    if (mensDBJournalFile.exists()) zipList.add(mensDBJournalFile)
                    if (checklistDBFile.exists()) zipList.add(checklistDBFile)
                    if (checklistDBJournalFile.exists()) zipList.add(checklistDBJournalFile)
                }
                // The D-day preference has no file of its own, so a non-empty value is written to
                // dday.txt for zipping. The temporary file is deleted after the archive is built.
                // An empty or missing preference adds no file.
                val preferences: SharedPreferences =
                    this@ServerDataBackupActivity.getSharedPreferences("Diet", Context.MODE_PRIVATE)
                val ddayStr = preferences.getString("PREFERENCE_KEY_DIET_D_DAY", "")
                var fileDAY: File?
                if (ddayStr != "") {
                    fileDAY = File(App.getAppFileDirPath() + File.separator + "dday.txt")
                    val out = FileOutputStream(fileDAY)
                    out.write(ddayStr!!.toByteArray())
                    out.flush()
                    out.close()
                    zipList.add(fileDAY)
                } else fileDAY = null

                zip = File(
                    "" + saveDir?.absoluteFile + File.separator + SERVER_BACKUP_FILE_NAME + idx + SERVER_BACKUP_FILE_EXT
                )
                if (BuildConfig.LOGING) LogUtil.d(
                    TAG,
                    "zip file = " + zip?.absolutePath + ", exist = " + zip?.exists().toString()
                )
                // Any archive left from an earlier run for this row is removed first, so the new
                // ZipFile holds only the files collected above.
                if (zip?.exists() == true) {
                    zip?.delete()
                }

                val zipFile: ZipFile = ZipFile(zip?.absoluteFile)
                val parameters: ZipParameters = ZipParameters()
                // deflate, compression level 5
                parameters.compressionMethod = 8
                parameters.compressionLevel = 5
                zipFile.addFiles(zipList, parameters)

                if (BuildConfig.LOGING) LogUtil.d(TAG, "zipFile.isValidZipFile() = " + zipFile.isValidZipFile)
                if (BuildConfig.LOGING) LogUtil.d(TAG, "zip file size = " + zip?.length().toString())
                fileDAY?.delete()

            } catch (e: Exception) {
                if (BuildConfig.LOGING) LogUtil.d(TAG, "backupTask::e = $e")
                return@async DEF_BACKUP_FAIL_ZIP_CREATE
            }

            try {
                // The upload is a multipart POST to the backup endpoint on the same API domain
                // used for the list. The form holds Dt_NickIdx, an optional Idx, the archive under
                // the field name "bakcupdata", and a trailing "end" field.
                multipart = MultipartUtility2(
                    getString(R.string.url_api_domain_m) + "V4/A/api/diary/backup_data.asp",
                    "utf-8", ServerDataBackupUploadListener(this@ServerDataBackupActivity), false
                )
                multipart?.addFormField("Dt_NickIdx", nickIdx)
                if (BuildConfig.LOGING) LogUtil.d(
                    TAG,
                    "multipart::idx = " + idx + " arrayBackupDataListInfo.size = " + arrayBackupDataListInfo.size
                )
                // The server Idx of an existing entry is sent only when the tapped row is filled.
                // A tap on an empty row sends no Idx.
                if (idx < arrayBackupDataListInfo.size) {
                    multipart?.addFormField("Idx", arrayBackupDataListInfo[idx].idx)
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG, "multipart::arrayBackupDataListInfo[idx].idx = " + arrayBackupDataListInfo[idx].idx
                    )
                }
                multipart?.addFilePart("bakcupdata", zip, null, null)
                multipart?.addFormField("field", "end")
                val resultForm = multipart!!.Execute()
                if (BuildConfig.LOGING) LogUtil.d(TAG, "multipart::resultString = $resultForm")
                // The local archive is removed once Execute returns, before the response is
                // parsed, so it is gone whether the server accepts or rejects the upload.
                zip?.delete()
                zip = null

                val resultJson = JSONObject(resultForm)
                // Success requires RESULT to be exactly "Y". The list is rebuilt on the
                // main thread, and the completed code is returned only after it finishes.
                return@async if (resultJson.getString("RESULT") == "Y") {
                    withContext(Dispatchers.Main){
                        ServerDataBackupListUpdater(this@ServerDataBackupActivity, resultJson).updateBackupList()
                    }
                    DEF_BACKUP_COMPLETED
                } else DEF_BACKUP_FAIL_UPLOAD

            } catch (e: Exception) {
                if (BuildConfig.LOGING) LogUtil.d(TAG, "backupTask::e = " + e)
            }
            return@async DEF_BACKUP_FAIL_UPLOAD
        }.await()
        return value
    }

    /**
     * idx must be within arrayBackupDataListInfo. The await only waits for the download to be
     * enqueued. Completion and failure arrive through ServerDataBackupLoadCallback.
     */
    internal suspend fun loadTask(idx: Int) {
        if (BuildConfig.LOGING) LogUtil.d(
            TAG,
            "loadTask::item = ${arrayBackupDataListInfo[idx]}"
        )
        // The row's URL from the last list response is used as a dynamic download URL against the
        // API domain's Retrofit instance.
        val fileUrl = arrayBackupDataListInfo[idx].url
        if (BuildConfig.LOGING) LogUtil.d(TAG, "loadTask::fileUrl = $fileUrl")
        val deferredResult = GlobalScope.async(Dispatchers.IO){
            val call: Call<ResponseBody>? = RetrofitCreator.createRetrofit(getString(R.string.url_api_domain_m)).create(
                    APIInterface::class.java
                ).downloadFileWithDynamicUrlSync(fileUrl)
            // If no Call is produced, nothing is enqueued and no result code is sent, so no
            // completion or failure dialog appears.
            if (call != null) {
                call.enqueue(ServerDataBackupLoadCallback(this@ServerDataBackupActivity,idx))
            }
        }
        deferredResult.await()
    }

    /**
     * idx must be a filled row, because arrayBackupDataListInfo[idx] is read for both the log and
     * the request. The response's FILELIST replaces the rows. A null body or a parse failure
     * reports DEF_DELETE_FAIL_DOWNLOAD after the rows have already been reset to empty. A network
     * failure reports the same code and leaves the rows untouched.
     */
    internal fun requestBackupDataDelete(idx: Int) {
        if (BuildConfig.LOGING) LogUtil.d(
            "requestBackupDataDelete::nickIdx = " + this.nickIdx + " // idx = " + arrayBackupDataListInfo[idx].idx
        )
        val call =
            RetrofitCreator.createRetrofit(getString(R.string.url_api_domain_m)).create(
                APIInterface::class.java
            )
                .requestBackupDataDelete(nickIdx, arrayBackupDataListInfo[idx].idx)
        call.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                if (response.isSuccessful()) {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "전송성공 response.code(): " + response.code()
                    )
                } else {
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "전송에러 response.code(): " + response.code()
                    )
                }
                // Rows and list are cleared before parsing even on an HTTP error status, so a
                // failed parse leaves every row showing empty.
                initBackupListView()
                val body = response.body()
                if (BuildConfig.LOGING) LogUtil.d(TAG, "requestBackupDataDelete::body = $body")

                try {
                    val resultJson = JSONObject(body!!)
                    setBackupListView(resultJson.getJSONArray("FILELIST"))
                } catch (e: Exception) {
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "requestBackupDataDelete::e = $e")
                    mHandler.sendEmptyMessage(DEF_DELETE_FAIL_DOWNLOAD)
                    return
                }

                // Reached only after FILELIST was parsed and drawn, so the completed alert always
                // follows an updated list.
                mHandler.sendEmptyMessage(DEF_DELETE_COMPLETED)
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                call.cancel()
                mHandler.sendEmptyMessage(DEF_DELETE_FAIL_DOWNLOAD)
                if (BuildConfig.LOGING) LogUtil.d("requestBackupDataDelete::onFailure::t = " + t)
            }
        })
    }

    /**
     * One server entry as shown in a row. idx and url are passed back to the server unchanged.
     * date and fsize are already formatted display strings from setBackupListView, not raw values.
     */
    data class BackupDataListInfo(    // 서버 리스트
        val idx: String,
        val url: String,
        val date: String,
        val fsize: String
    )

    /**
     * Callers pass one of the three mode values under INTENT_KEY_INT_BACKUP_MODE when starting
     * this activity. That value selects the titles, the row styling and which confirm dialog a row
     * tap opens.
     */
    companion object {
        const val INTENT_KEY_INT_BACKUP_MODE: String = "BACKUP_MODE"
        const val BACKUP_MODE_BACKUP: Int = 0
        const val BACKUP_MODE_LOAD: Int = 1
        const val BACKUP_MODE_DELETE: Int = 2
    }
}
