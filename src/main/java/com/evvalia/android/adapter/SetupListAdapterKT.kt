/*
 * Drives a settings list in which each SetupListAdapterItem's type picks one of six row layouts,
 * and its title, matched as exact text, picks what the row shows and does. State comes from the
 * "Diet" shared preferences, App static values, the OS alarm check and a Play in-app update query.
 * Flags read in init are cached in fields, and later binds read those fields. Most taps go to the
 * host's OnItemClickListener. The lock row instead opens PasswordActivity itself, the pedometer
 * row starts or stops PassometerService, and the mission row saves its own preference.
 */
package com.evvalia.android.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.PasswordActivity
import com.evvalia.android.db.DBAlarmListDBClass
import com.evvalia.android.service.PassometerService
import com.evvalia.android.ui.CommonDialog
import com.evvalia.android.utils.AndroidUtil
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.MuCommonUtilKT
import com.evvalia.android.utils.fromHtmlToSpanned
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import java.util.ArrayList

/**
 * These view-type codes go in SetupListAdapterItem.type: 0–2 are one-line rows and 10–12 are
 * two-line rows. onCreateViewHolder and onBindViewHolder match the same numbers as literals, so
 * changing a value here requires changing those branches as well.
 */
const val TYPE_1LINE_CATEGORY_NAME = 0
const val TYPE_1LINE_TITLE_N_RIGHT_TEXT = 1
const val TYPE_1LINE_TITLE_N_SWITCH = 2
const val TYPE_2LINE_TITLE_SUB_DEFAULT = 10
const val TYPE_2LINE_TITLE_SUB_N_RIGHT_TEXT = 11
const val TYPE_2LINE_TITLE_SUB_N_SWITCH = 12

class SetupListAdapterKT(
    val context: Activity,
    val items: ArrayList<SetupListAdapterItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG = "SetupListAdapterKT"
    /**
     * Set only by reloadIsPasswordState; the lock row shows ON or OFF from this cached value.
     */
    var isPasswordOn: Boolean = false
    /**
     * Holds the Play update-availability code rather than a version number. While it is below 1,
     * each bind of the version row starts a new query. For example, UNKNOWN (0) queries again,
     * while UPDATE_NOT_AVAILABLE (1) or UPDATE_AVAILABLE (2) skips straight to bindVersionView.
     */
    var storeAppVersionCode: Int = 0
    /**
     * This fixed code is only logged; the row text uses currentAppVersionName.
     */
    val currentAppVersionCode = 127
    val currentAppVersionName = "3.27"
    /**
     * Becomes true only when the store reports an available update that allows the IMMEDIATE type;
     * the failure paths set it to false.
     */
    var isNeedAppUpdate: Boolean = false
    var isAlarmOn: Boolean = false

    /**
     * Read once in init; when it is false, init turns off every push preference listed there.
     */
    var isOsAlarmOn = false
    /**
     * Starts from PREFERENCE_KEY_PASSOMETER_ONOFF, then changes only through
     * startPassometerService and stopPassometerService.
     */
    var isPassometerOn = false //만보기
    /**
     * Starts from PREFERENCE_KEY_CHECKLIST_ONOFF and is flipped, then saved, by the mission row's
     * click handler.
     */
    var isCheckListAlarmOn = false //체크리스트 알림

    /**
     * Receives the clicked view (the whole row, or the switch for switch rows), the item and its
     * bind-time position.
     */
    private var listener: OnItemClickListener? = null

    init {
        try {
            reloadIsPasswordState()
            val pref: SharedPreferences = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
            isOsAlarmOn = AndroidUtil.checkOSAlarm(context)
            // The push-switch rows read these keys with a default of true, so a missing key would
            // show ON. Writing false here makes them show OFF while OS notifications are off; this
            // adapter never writes them back to true.
            if (!isOsAlarmOn) {
                val editor = pref.edit()
                editor.putBoolean("FCM_ONOFF_VIDEO_ENCODING", false)
                editor.putBoolean("FCM_ONOFF_TIP_EXP", false)
                editor.putBoolean("FCM_ONOFF_REPLY", false)
                editor.putBoolean("FCM_ONOFF_REPLY_ADOPT", false)
                editor.putBoolean("FCM_ONOFF_GROUP_NOTICE_NEW", false)
                editor.putBoolean("FCM_ONOFF_GROUP_SERVICE", false)
                editor.apply()
            }
            isPassometerOn = pref.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)
            isCheckListAlarmOn = pref.getBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", false)
            if (BuildConfig.LOGING) LogUtil.d("SetupListAdapterKT::isPassometerOn = " + isPassometerOn)
            if (BuildConfig.LOGING) LogUtil.d("SetupListAdapterKT::isOsAlarmOn = " + isOsAlarmOn)

        } catch (t: Throwable) {
            // A failure anywhere in the block is only logged, and fields keep whatever values were
            // set before the throw.
            LogUtil.e(t)
        }
        if (BuildConfig.LOGING) LogUtil.d("SetupListAdapterKT::items.size = " + items.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always matches because getItemViewType returns the same type that
        // onCreateViewHolder switched on. An unknown type, say 5, falls to the else branches in
        // both methods and so gets a category-name holder.
        when (items[position].type) {
            0 -> {
                (holder as ViewHolder1LineCategoryName).bind(context, items[position], position)
            }
            1 -> {
                (holder as ViewHolder1LineTitleNRightText).bind(context, items[position], position)
            }
            2 -> {
                (holder as ViewHolder1LineSwitch).bind(context, items[position], position)
            }
            10 -> {
                (holder as ViewHolder2LineTitleSubDefault).bind(
                    context,
                    items[position],
                    position
                )
            }
            11 -> {
                (holder as ViewHolder2LineTitleSubRightText).bind(
                    context,
                    items[position],
                    position
                )
            }
            12 -> {
                (holder as ViewHolder2LineTitleSubSwitch).bind(context, items[position], position)
            }
            else -> {
                (holder as ViewHolder1LineCategoryName).bind(context, items[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Each type code inflates its own row layout; any other code falls back to the category-name
     * layout so that the cast in onBindViewHolder still holds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                ViewHolder1LineCategoryName(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_setupkt_category_name, parent, false)
                )
            }
            1 -> {
                ViewHolder1LineTitleNRightText(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_setupkt_title_n_right_text, parent, false)
                )
            }
            2 -> {
                ViewHolder1LineSwitch(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_setupkt_title_n_switch, parent, false)
                )
            }
            10 -> {
                ViewHolder2LineTitleSubDefault(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_setupkt_2line_title_sub_default, parent, false)
                )
            }
            11 -> {
                ViewHolder2LineTitleSubRightText(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_setupkt_2line_title_sub_right_text, parent, false)
                )
            }
            12 -> {
                ViewHolder2LineTitleSubSwitch(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_setupkt_2line_title_sub_switch, parent, false)
                )
            }
            else -> {
                ViewHolder1LineCategoryName(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_setupkt_category_name, parent, false)
                )
            }
        }
    }

    /**
     * The list is changed without notifying RecyclerView, so the caller must call a notify method
     * afterwards.
     */
    fun addItem(item: SetupListAdapterItem) {
        items.add(item)
    }

    /**
     * Matching uses SetupListAdapterItem.equals, which ignores obj, and only the first equal item
     * is removed.
     */
    fun removeItem(item: SetupListAdapterItem) {
        items.remove(item)
    }

    /**
     * Only the upper bound is checked. Index 3 on a three-item list is ignored, while a negative
     * index is still passed to removeAt, which throws.
     */
    fun removeItem(index: Int) {
        if (items.size > index) {
            items.removeAt(index)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Category headers show only the title; they set no click listener.
     */
    inner class ViewHolder1LineCategoryName(view: View) : RecyclerView.ViewHolder(view) {
        private val categoryName: TextView = view.findViewById(R.id.textview_category_name)

        fun bind(context: Context, item: SetupListAdapterItem, position: Int) {
            categoryName.text = item.title
        }
    }

    inner class ViewHolder1LineTitleNRightText(view: View) : RecyclerView.ViewHolder(view) {
        private val bindView: View = view

        private val titleIcon: ImageView = view.findViewById(R.id.image_title_icon)
        private val titleTextView: TextView = view.findViewById(R.id.text_title)
        private val rightTextView: TextView = view.findViewById(R.id.text_right_text)

        fun bind(context: Context, item: SetupListAdapterItem, position: Int) {
            // Holders are recycled, so the click listener and right text are cleared first. A
            // title that matches no branch below then shows an empty right text and takes no taps,
            // although its icon is not reset.
            bindView.setOnClickListener(null)
            titleTextView.text = item.title
            rightTextView.text = null

            // Branches match the exact title text, so changing a title in the item list changes
            // which branch runs.
            when (item.title) {
                "이용약관" -> {
                    titleIcon.setImageResource(R.drawable.ico_agreement)
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "개인정보처리방침" -> {
                    titleIcon.setImageResource(R.drawable.ico_agreement)
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "잠금설정" -> {
                    // The value read here is cached; after the password changes, the host needs to
                    // call reloadIsPasswordState and rebind this row for the new state to show.
                    titleIcon.setImageResource(R.drawable.ico_lock)

                    if (isPasswordOn) {
                        rightTextView.text = String.format("ON")
                        rightTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.setup_title_text_on
                            )
                        )
                    } else {
                        rightTextView.text = String.format("OFF")
                        rightTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.setup_title_text_off
                            )
                        )
                    }

                    // This row does not use the host listener; it opens PasswordActivity directly
                    // with the on/off progress extra.
                    bindView.setOnClickListener {
                        val intent = Intent(context, PasswordActivity::class.java)
                        intent.putExtra(
                            "INTENT_PASSWORD_PROGRESS_KEY",
                            "INTENT_PASSWORD_PROGRESS_VALUE_ON_OFF"
                        )
                        context.startActivity(intent)
                    }
                }
                "생리일 설정" -> {
                    titleIcon.setImageResource(R.drawable.ico_pinkdiary)

                    // Only the value 1 counts as ON; any other value shows OFF.
                    if (App.APP_MENS_ONOFF_TYPE == 1) {
                        rightTextView.text = String.format("ON")
                        rightTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.setup_title_text_on
                            )
                        )
                    } else {
                        rightTextView.text = String.format("OFF")
                        rightTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.setup_title_text_off
                            )
                        )
                    }
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "다이어리 백업/불러오기" -> {
                    titleIcon.setImageResource(R.drawable.ico_backup)
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "알림" -> {
                    titleIcon.setImageResource(R.drawable.ico_notify)
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "기록 초기화" -> {
                    titleIcon.setImageResource(R.drawable.ico_reset)
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "버전" -> {
                    titleIcon.setImageResource(R.drawable.ico_version)
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ViewHolderTitleNRightText::버전::storeAppVersionCode = " + storeAppVersionCode
                    )
                    // The update query is asynchronous. Until one of its listeners calls
                    // bindVersionView, the right text stays empty from the reset above.
                    if (storeAppVersionCode < 1) {
                        try {
                            val appUpdateManager = AppUpdateManagerFactory.create(context)

                            val appUpdateInfoTask = appUpdateManager.appUpdateInfo

                            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "AppUpdateInfo received successfully"
                                )
                                // Storing the availability code here lets later binds skip the
                                // query once the result is 1 or higher.
                                storeAppVersionCode = appUpdateInfo.updateAvailability()

                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "currentAppVersionCode = " + currentAppVersionCode
                                )
                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "currentAppVersionName = " + currentAppVersionName
                                )
                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "storeAppVersionCode = " + storeAppVersionCode
                                )
                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "availableVersionCode = " + appUpdateInfo.availableVersionCode()
                                )
                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "updateAvailability = " + appUpdateInfo.updateAvailability()
                                )

                                // Both conditions are needed: an available update alone leaves
                                // isNeedAppUpdate unchanged, and so does IMMEDIATE being allowed
                                // when no update is available.
                                if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                                    // 유연한 업데이트의 경우: AppUpdateType.FLEXIBLE
                                    // 즉시 업데이트의 경우: AppUpdateType.IMMEDIATE
                                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                                ) {
                                    isNeedAppUpdate = true
                                    if (BuildConfig.LOGING) LogUtil.d(
                                        TAG,
                                        "Update is available and immediate update is allowed"
                                    )
                                }
                                if (BuildConfig.LOGING) LogUtil.d(
                                    TAG,
                                    "isNeedAppUpdate = " + isNeedAppUpdate
                                )
                                bindVersionView()
                            }
                                .addOnFailureListener { exception ->
                                    if (BuildConfig.LOGING) LogUtil.d(
                                        TAG,
                                        "AppUpdateManager failed: " + exception.message
                                    )
                                    // Recording "not available" (1) stops later binds from
                                    // querying again, and the row then shows the up-to-date text.
                                    storeAppVersionCode = UpdateAvailability.UPDATE_NOT_AVAILABLE
                                    isNeedAppUpdate = false
                                    bindVersionView()
                                    exception.printStackTrace()
                                }
                                .addOnCompleteListener {
                                    if (BuildConfig.LOGING) LogUtil.d(
                                        TAG,
                                        "AppUpdateManager task completed"
                                    )
                                }
                        } catch (e: Exception) {
                            if (BuildConfig.LOGING) LogUtil.d(
                                TAG,
                                "Exception in AppUpdateManager: " + e.message
                            )
                            // Exceptions thrown while creating the manager or asking for the task
                            // are handled the same way as an async failure.
                            storeAppVersionCode = UpdateAvailability.UPDATE_NOT_AVAILABLE
                            isNeedAppUpdate = false
                            bindVersionView()
                        }
                    } else {
                        bindVersionView()
                    }
                    // The tap listener is set straight away, whether or not the update query has
                    // finished.
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
            }
        }

        /**
         * The text always uses the "on" color. For example, with no update it reads "v3.27(최신
         * 버전입니다.)", and with an immediate update allowed it ends in "(최신 업데이트가 있습니다.)".
         */
        fun bindVersionView() {
            rightTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.setup_title_text_on
                )
            )
            rightTextView.text = "v${currentAppVersionName}" +
                    if (isNeedAppUpdate) "(최신 업데이트가 있습니다.)" else "(최신 버전입니다.)"
        }
    }

    /**
     * Only the "만보기" title is handled; any other title gets its text and nothing else.
     */
    inner class ViewHolder1LineSwitch(view: View) : RecyclerView.ViewHolder(view) {
        private val bindView: View = view

        private val titleIcon: ImageView = view.findViewById(R.id.image_title_icon)
        private val titleTextView: TextView = view.findViewById(R.id.text_title)
        private val switchView: Switch = view.findViewById(R.id.switch_view)

        @SuppressLint("UseSwitchCompatOrMaterialCode")
        fun bind(context: Context, item: SetupListAdapterItem, position: Int) {
            // Clearing both listeners first keeps a recycled holder from running the previous
            // row's handler.
            switchView.setOnClickListener(null)
            bindView.setOnClickListener(null)
            titleTextView.text = item.title

            when (item.title) {
                "만보기" -> {
                    titleIcon.setImageResource(R.drawable.ico_ramble)
                    LogUtil.d("ViewHolderSwitch::isPassometerOn = " + isPassometerOn)
                    // The switch reflects the cached isPassometerOn, not a live check of the
                    // service.
                    switchView.setChecked(isPassometerOn)

                    switchView.setOnClickListener(
                        View.OnClickListener {
                            LogUtil.d("passometerStep = " + isPassometerOn)
                            LogUtil.d("PassometerService.getWorkStep() = " + PassometerService.getWorkStep())
                            // When the pedometer is on, the tap stops it. When it is off, API 29
                            // and above need the ACTIVITY_RECOGNITION runtime permission before
                            // starting, and older levels start the service directly.
                            if (isPassometerOn) {
                                stopPassometerService()
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (ContextCompat.checkSelfPermission(
                                            context,
                                            Manifest.permission.ACTIVITY_RECOGNITION
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {
                                        startPassometerService()
                                    } else {
                                        showPermissonPopupRecognition()
                                    }
                                } else {
                                    startPassometerService()
                                }
                            }
                            // Resets the switch to the real state. While the permission prompt is
                            // pending, isPassometerOn is still false, so the switch shows off
                            // until the granted callback starts the service and binds it again.
                            switchView.setChecked(isPassometerOn)
                        })
                    // A row tap runs the same logic as a switch tap; the final setChecked brings
                    // the switch into line, because tapping the row does not toggle the switch.
                    bindView.setOnClickListener(
                        View.OnClickListener {
                            LogUtil.d("passometerStep = " + isPassometerOn)
                            LogUtil.d("PassometerService.getWorkStep() = " + PassometerService.getWorkStep())
                            if (isPassometerOn) {
                                stopPassometerService()
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (ContextCompat.checkSelfPermission(
                                            context,
                                            Manifest.permission.ACTIVITY_RECOGNITION
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {
                                        startPassometerService()
                                    } else {
                                        showPermissonPopupRecognition()
                                    }
                                } else {
                                    startPassometerService()
                                }
                            }
                            switchView.setChecked(isPassometerOn)
                        })
                }
            }
        }
    }

    /**
     * Sets no click listener, so these rows only display text.
     */
    inner class ViewHolder2LineTitleSubDefault(view: View) : RecyclerView.ViewHolder(view) {
        private val bindView: View = view

        private val titleTextView: TextView = view.findViewById(R.id.text_title)
        private val subTextView: TextView = view.findViewById(R.id.text_sub)

        fun bind(context: Context, item: SetupListAdapterItem, position: Int) {
            titleTextView.text = item.title
            when (item.title) {
                "서비스 알림" -> {
                    // Renders subText as HTML into spans for this title and for "메시지 알림"; every
                    // other title shows subText as plain text.
                    subTextView.setText(
                        item.subText.fromHtmlToSpanned(),
                        TextView.BufferType.SPANNABLE
                    )
                }
                "메시지 알림" -> {
                    subTextView.setText(
                        item.subText.fromHtmlToSpanned(),
                        TextView.BufferType.SPANNABLE
                    )
                }
                else -> {
                    subTextView.text = item.subText
                }
            }
        }
    }

    /**
     * Shows a title, sub text and an ON/OFF or value label on the right, and forwards row taps to
     * the host listener.
     */
    inner class ViewHolder2LineTitleSubRightText(view: View) : RecyclerView.ViewHolder(view) {
        private val bindView: View = view

        private val titleTextView: TextView = view.findViewById(R.id.text_title)
        private val subTextView: TextView = view.findViewById(R.id.text_sub)
        private val rightTextView: TextView = view.findViewById(R.id.text_right_text)

        @SuppressLint("UseSwitchCompatOrMaterialCode")
        fun bind(context: Context, item: SetupListAdapterItem, position: Int) {
            // The listener and right text are reset because holders are recycled; a title with no
            // branch ends up showing only its title and sub text.
            bindView.setOnClickListener(null)
            titleTextView.text = item.title
            subTextView.text = item.subText
            rightTextView.text = null

            when (item.title) {
                "물알림" -> {
                    // Shows ON only when at least one stored alarm is enabled and, on API 31 and
                    // above, exact alarms are allowed. For example, two enabled alarms with exact
                    // alarms denied on Android 12 show OFF.
                    val alarmCount =
                        DBAlarmListDBClass.getInstance(context).countAlarmOn()

                    // 안드로이드12에서 스케줄 정확한 알람 권한이 ON인지도 체크해야함
                    var havePermission = true
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val alarmManager =
                            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        havePermission = alarmManager.canScheduleExactAlarms()
                    }
                    if (alarmCount > 0 && havePermission) {
                        rightTextView.text = String.format("ON")
                        rightTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.setup_title_text_on
                            )
                        )
                    } else {
                        rightTextView.text = String.format("OFF")
                        rightTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.setup_title_text_off
                            )
                        )
                    }

                    // With OS notifications off, obj is shown instead. A null obj becomes the text
                    // "null" through Kotlin's nullable toString.
                    if (AndroidUtil.checkOSAlarm(context)) {
                        subTextView.text = item.subText
                    } else {
                        subTextView.text = item.obj.toString()
                    }

                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "그룹방 알림" -> {
                    // This row and the next only forward taps; they show no right text.
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "댓글 알림" -> {
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "꿀팁/체험단 혜택 알림" -> {
                    // The default is true, so a key that has never been written shows ON; init
                    // writes false whenever OS notifications are off.
                    val fcmOnOff = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
                        .getBoolean("FCM_ONOFF_TIP_EXP", true)
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ViewHolder::꿀팁/체험단 혜택 알림::fcmOnOff = " + fcmOnOff
                    )
                    if (fcmOnOff) {
                        rightTextView.text = String.format("ON")
                        rightTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.setup_title_text_on
                            )
                        )
                    } else {
                        rightTextView.text = String.format("OFF")
                        rightTextView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.setup_title_text_off
                            )
                        )
                    }
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "생리기간" -> {
                    // Shows the stored day count with the 일 suffix; for example, 5 is shown as
                    // "5일".
                    rightTextView.text = String.format("%d일", App.APP_MENS_READY_DAY)
                    rightTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.setup_title_text_on
                        )
                    )
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "생리주기" -> {
                    // Same format as the row above, using App.APP_MENS_READY_TERM; for example, 28
                    // is shown as "28일".
                    rightTextView.text = String.format("%d일", App.APP_MENS_READY_TERM)
                    rightTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.setup_title_text_on
                        )
                    )
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
            }
        }
    }

    /**
     * Switch rows: the switch starts from stored state. A switch tap reports switchView to the
     * host and a row tap reports bindView, except where noted below.
     */
    inner class ViewHolder2LineTitleSubSwitch(view: View) : RecyclerView.ViewHolder(view) {
        private val bindView: View = view

        private val titleTextView: TextView = view.findViewById(R.id.text_title)
        private val subTextView: TextView = view.findViewById(R.id.text_sub)
        private val switchView: Switch = view.findViewById(R.id.switch_view)

        @SuppressLint("UseSwitchCompatOrMaterialCode")
        fun bind(context: Context, item: SetupListAdapterItem, position: Int) {
            // Both listeners are cleared so that a recycled holder's switch cannot fire the
            // previous row's handler.
            switchView.setOnClickListener(null)
            bindView.setOnClickListener(null)
            titleTextView.text = item.title
            subTextView.text = item.subText

            when (item.title) {
                "생리일 설정" -> {
                    // Checked exactly when App.APP_MENS_ONOFF_TYPE is 1; the leading false does
                    // not change the result.
                    switchView.setChecked(false || App.APP_MENS_ONOFF_TYPE == 1)
                    switchView.setOnClickListener {
                        listener?.onItemClick(switchView, item, position)
                    }
                    bindView.setOnClickListener {
                        listener?.onItemClick(bindView, item, position)
                    }
                }
                "공지/신규 게시글 푸시 알림" -> {
                    // Each push row shows its preference with a default of true, and leaves saving
                    // any change to the host listener. This adapter writes none of these keys on
                    // tap.
                    val fcmOnOff = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
                        .getBoolean(
                            "FCM_ONOFF_GROUP_NOTICE_NEW",
                            true
                        )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ViewHolder::공지/신규 게시글 푸시 알림::fcmOnOff = " + fcmOnOff
                    )
                    switchView.setChecked(fcmOnOff)

                    switchView.setOnClickListener {
                        listener?.onItemClick(switchView, item, position)
                    }
                    // callOnClick runs the switch's listener without performing a click, so the
                    // switch does not toggle itself; the explicit toggle first means the host sees
                    // the same checked state as after a direct switch tap.
                    bindView.setOnClickListener {
                        switchView.toggle()
                        switchView.callOnClick()
                    }
                }
                "꿀팁/체험단 혜택 푸시 알림" -> {
                    val fcmOnOff = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
                        .getBoolean("FCM_ONOFF_TIP_EXP", true)
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ViewHolder::꿀팁/체험단 혜택 푸시 알림::fcmOnOff = " + fcmOnOff
                    )
                    switchView.setChecked(fcmOnOff)

                    switchView.setOnClickListener {
                        listener?.onItemClick(switchView, item, position)
                    }
                    bindView.setOnClickListener {
                        switchView.toggle()
                        switchView.callOnClick()
                    }
                }
                "댓글 푸시 알림" -> {
                    val fcmOnOff = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
                        .getBoolean("FCM_ONOFF_REPLY", true)
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ViewHolder::댓글 푸시 알림::fcmOnOff = " + fcmOnOff
                    )
                    switchView.setChecked(fcmOnOff)

                    switchView.setOnClickListener {
                        listener?.onItemClick(switchView, item, position)
                    }
                    bindView.setOnClickListener {
                        switchView.toggle()
                        switchView.callOnClick()
                    }
                }
                "답변 채택 푸시 알림" -> {
                    val fcmOnOff = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
                        .getBoolean(
                            "FCM_ONOFF_REPLY_ADOPT",
                            true
                        )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ViewHolder::답변 채택 푸시 알림::fcmOnOff = " + fcmOnOff
                    )
                    switchView.setChecked(fcmOnOff)

                    switchView.setOnClickListener {
                        listener?.onItemClick(switchView, item, position)
                    }
                    bindView.setOnClickListener {
                        switchView.toggle()
                        switchView.callOnClick()
                    }
                }
                "그룹방 서비스 푸시 알림" -> {
                    val fcmOnOff = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
                        .getBoolean(
                            "FCM_ONOFF_GROUP_SERVICE",
                            true
                        )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ViewHolder::그룹방 서비스 푸시 알림::fcmOnOff = " + fcmOnOff
                    )
                    switchView.setChecked(fcmOnOff)

                    switchView.setOnClickListener {
                        listener?.onItemClick(switchView, item, position)
                    }
                    bindView.setOnClickListener {
                        switchView.toggle()
                        switchView.callOnClick()
                    }
                }
                "동영상 인코딩 알림" -> {
                    val fcmOnOff = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
                        .getBoolean(
                            "FCM_ONOFF_VIDEO_ENCODING",
                            true
                        )
                    if (BuildConfig.LOGING) LogUtil.d(
                        TAG,
                        "ViewHolder::동영상 인코딩 알림::fcmOnOff = " + fcmOnOff
                    )
                    switchView.setChecked(fcmOnOff)

                    switchView.setOnClickListener {
                        listener?.onItemClick(switchView, item, position)
                    }
                    bindView.setOnClickListener {
                        switchView.toggle()
                        switchView.callOnClick()
                    }
                }
                "미션 알림" -> {
                    // 안드로이드12에서 스케줄 정확한 알람 권한이 ON인지도 체크해야함
                    var havePermission = true
                    // havePermission is captured at bind time, and the click handler below reuses
                    // this captured value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val alarmManager =
                            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        havePermission = alarmManager.canScheduleExactAlarms()
                    }
                    // Checked only when the saved flag is on and exact alarms are allowed; the
                    // trailing false has no effect.
                    switchView.setChecked(isCheckListAlarmOn && havePermission || false)


                    // Uses the same sub text rule as the water-alarm row: the normal subText when
                    // OS notifications are on, obj's text otherwise.
                    if (AndroidUtil.checkOSAlarm(context)) {
                        subTextView.text = item.subText
                    } else {
                        subTextView.text = item.obj.toString()
                    }

                    // The same handler serves both the switch and the row, so it sets the checked
                    // state itself at the end instead of relying on the switch's own toggle.
                    val clickEvent = View.OnClickListener {
                        // 안드로이드12에서 스케줄 정확한 알람 권한이 OFF인 경우, 사용자가 ON으로 설정해야함.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            val alarmManager =
                                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            // This live check blocks turning the alarm on without exact-alarm
                            // permission: the switch is forced off, the settings guide opens, and
                            // the saved flag stays as it was.
                            if (alarmManager.canScheduleExactAlarms() == false) {
                                switchView.setChecked(false)
                                CommonDialog.showSettingScheduleExactAlarmGuidDialog(context)
                                return@OnClickListener
                            }
                        }
                        if (BuildConfig.LOGING) LogUtil.d(
                            TAG,
                            "체크리스트 설정 = " + isCheckListAlarmOn
                        )
                        val editor =
                            context.getSharedPreferences("Diet", Activity.MODE_PRIVATE).edit()
                        // This uses the bind-time havePermission. For example, if the flag was
                        // true but permission was denied at bind, the switch showed off, so a tap
                        // takes the else branch, keeps the flag true and shows the switch on.
                        if (isCheckListAlarmOn && havePermission) {
                            // 체크리스트 알람 해제
                            isCheckListAlarmOn = false
                            subTextView.text = item.obj.toString()
                            Toast.makeText(
                                context,
                                context.getString(R.string.message_gcm_unregist),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            isCheckListAlarmOn = true
                            subTextView.text = item.subText
                            Toast.makeText(
                                context,
                                context.getString(R.string.message_gcm_regist),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // This is the same key init reads, so the choice survives a new adapter.
                        editor.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", isCheckListAlarmOn)
                        editor.apply()

                        // A direct switch tap has already toggled the switch, so this resets it to
                        // the decided state.
                        switchView.setChecked(isCheckListAlarmOn)
                    }
                    switchView.setOnClickListener(clickEvent)
                    bindView.setOnClickListener(clickEvent)
                }
            }
        }
    }

    /**
     * The view argument is either the whole row or, on switch rows, the switch itself, so a
     * handler can tell which one was tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, item: SetupListAdapterItem, position: Int)
    }

    /**
     * A missing or empty PREFERENCE_KEY_PASSWORD_TEXT means no lock; any non-empty text means the
     * lock is on. The host must call this again after the password changes.
     */
    fun reloadIsPasswordState() {
        val pref: SharedPreferences = context.getSharedPreferences("Diet", Activity.MODE_PRIVATE)
        isPasswordOn = pref.getString("PREFERENCE_KEY_PASSWORD_TEXT", "") != ""
        if (BuildConfig.LOGING) LogUtil.d("reloadIsPasswordState = " + isPasswordOn)
    }

    private fun showPermissonPopupRecognition() {
        //퍼미션 체크를 위한 로직
        var listener: PermissionListener = object : PermissionListener {
            // Once permission is granted, the service starts and every row rebinds, so the
            // pedometer switch shows on.
            override fun onPermissionGranted() {
                LogUtil.d("Permission onPermissionGranted")
                startPassometerService()
                notifyDataSetChanged()
            }

            // On denial the service is stopped, which also saves the pedometer flag as false, and
            // a bottom sheet lists the denied permissions.
            override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
                LogUtil.d("Permission Denied\n" + deniedPermissions)
                stopPassometerService()

                MuCommonUtilKT.deniedPermissionBottomSheetDialogShow(context, deniedPermissions)
            }
        }
        // The local listener declared above shadows the adapter's listener field; it is used only
        // for this permission request.
        TedPermission(context)
            .setPermissionListener(listener)
            .setPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
            .check()
    }

    /**
     * isPassometerOn becomes true only in memory; PREFERENCE_KEY_PASSOMETER_ONOFF is not written
     * on this path.
     */
    private fun startPassometerService() {
        //만보기 시작
        val intent = Intent(context, PassometerService::class.java)
        intent.setPackage(context.packageName)
        // From API 26, startForegroundService is used, and the service must then call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
        isPassometerOn = true
    }

    /**
     * The preference is saved as false before the service is stopped, so a new adapter's init
     * reads the pedometer as off.
     */
    private fun stopPassometerService() {
        //만보기 중지
        App.setAppPreferences(
            context,
            "PREFERENCE_KEY_PASSOMETER_ONOFF",
            false
        )
        val intent = Intent(context, PassometerService::class.java)
        context.stopService(intent)
        isPassometerOn = false
    }
}
