/*
 * Shows a settings screen whose single RecyclerView list is rebuilt in place for several
 * sub-screens, with the toolbar title recording which sub-screen is current. Each move…Mod method
 * clears the shared baseItems list, refills it, sets up the divider decoration and notifies the
 * adapter; onResume binds a fresh adapter over that same list. Row clicks are routed by item title
 * to navigation, a local database toggle, or a network call that registers a push on/off choice
 * with a server and stores it in the "Diet" preferences. The public reset methods clear local
 * databases, files, alarms and preferences, then ask MainActivity, when it exists, to refresh its
 * diary.
 */
package com.evvalia.android.activity

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.velviza.calorie160105.BuildConfig.LOGING
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.BackupActivity
import com.evvalia.android.MainActivity
import com.evvalia.android.MensTermSetupPopupActivity
import com.evvalia.android.SetupInitPopupActivity
import com.evvalia.android.WaterAlarmSetActivity
import com.evvalia.android.adapter.SetupListAdapterItem
import com.evvalia.android.adapter.SetupListAdapterKT
import com.evvalia.android.db.DBAlarmListDBClass
import com.evvalia.android.db.DBCheckListManager
import com.evvalia.android.db.DBCheckListObject
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.db.DBMensManager
import com.evvalia.android.db.DBPassometerManager
import com.evvalia.android.net.APIInterface
import com.evvalia.android.net.RetrofitCreator
import com.evvalia.android.receiver.BootStartupReceiver
import com.evvalia.android.service.PassometerService
import com.evvalia.android.ui.CommonDialog
import com.evvalia.android.ui.LoadingDialog
import com.evvalia.android.utils.AndroidUtil
import com.evvalia.android.utils.DateUtil
import com.evvalia.android.utils.FileUtils
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.MuCommonUtilKT
import com.free.app.diet.`object`.ProfileObject
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import java.io.File
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetupActivity : AppCompatActivity() {

    /**
     * Log tag passed to LogUtil.d in the click listener and in requestPostFcmAutoRegister.
     */
    val TAG = "SetupActivity"

    companion object {
        /**
         * Intent extra read once in onCreate to choose the first sub-screen shown instead of the
         * default list.
         */
        const val INTENT_KEY_STR_DEFAULT_MODE = "DEFAULT_MODE"
        /**
         * Points at the live activity from onCreate until onDestroy and is null at other times, so
         * any caller must check it before using the public reset methods through it.
         */
        @JvmField
        var instance: SetupActivity? = null
    }

    private var toolbar: Toolbar? = null
    private var listView: RecyclerView? = null
    /**
     * Replaced in every onResume and again after a full reset, so a reference kept from earlier
     * may no longer be the adapter attached to the list.
     */
    var adapter: SetupListAdapterKT? = null

    /**
     * When non-null, the toolbar navigation button finishes the activity at once instead of
     * stepping back through the sub-screens; hardware back ignores it.
     */
    private var defaultMode: String? = null
    /**
     * The mode methods only clear, refill and notify this list, so the list given to the adapter
     * in onResume is the one they change; replacing it with a new list would leave the adapter
     * showing stale rows.
     */
    private val baseItems = ArrayList<SetupListAdapterItem>()

    //리스트뷰 구분선
    private var dividerItemDecoration: DividerItemDecoration? = null

    /**
     * Routes every row click by its title string, so a title here must match the title added by a
     * mode method exactly; a title with no branch, such as "미션 알림" or a section header, does
     * nothing.
     */
    private val itemClickListener = object :
        SetupListAdapterKT.OnItemClickListener {
        override fun onItemClick(view: View, item: SetupListAdapterItem, position: Int) {
            if (LOGING) LogUtil.d(TAG, "itemClickListener::position = $position")
            if (LOGING) LogUtil.d(TAG, "itemClickListener::item = $item")
            // "생리일 설정" appears both on the default list and as both header rows of its own
            // sub-screen; the toolbar title decides whether a tap opens that sub-screen or toggles
            // the feature.
            when (item.title) {
                "버전" -> {
                    if (LOGING) LogUtil.d(
                        TAG,
                        "itemClickListener::버전::isNeedAppUpdate = " + adapter?.isNeedAppUpdate
                    )
                    // Opens the store page for this package only when the adapter reports that an
                    // update is needed; otherwise tapping the version row has no effect.
                    if (adapter != null && adapter!!.isNeedAppUpdate) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("market://details?id=$packageName")
                        startActivity(intent)
                    }
                }
                "생리일 설정" -> {
                    // On the sub-screen the tap toggles the feature, and the two detail rows are
                    // inserted or removed to match the new state without rebuilding the list.
                    if (toolbar!!.title == "생리일 설정") {
                        // updateMensOnOff stores the opposite of the current value and reloads
                        // App.APP_MENS_ONOFF_TYPE, so the check on the next line sees the new
                        // state; e.g. 0 becomes 1 and the two rows are added.
                        updateMensOnOff(App.APP_MENS_ONOFF_TYPE)//onOff
                        if(App.APP_MENS_ONOFF_TYPE==1) {
                            // addItem appends, so the pair lands at the end of the list; the range
                            // notified below assumes the tapped row is the last one before them,
                            // e.g. tapped position 1 in a two-row list gives inserted rows 2 and
                            // 3.
                            adapter?.addItem(
                                SetupListAdapterItem(
                                    "생리기간",
                                    "일반적인 생리기간(4~5일)",
                                    11
                                )
                            )
                            adapter?.addItem(
                                SetupListAdapterItem(
                                    "생리주기",
                                    "일반적인 생리주기(23주~35주)",
                                    11
                                )
                            )

                            adapter?.notifyItemRangeInserted(position + 1, 2)
                        }
                        else{
                            // The higher index is removed first so the lower index still refers to
                            // the intended row; for position 1 this removes row 3 and then row 2.
                            adapter?.removeItem(position + 2)
                            adapter?.removeItem(position + 1)
                            adapter?.notifyItemRangeRemoved(position+1, 2)
                        }

                        // When the click came from the row rather than from the Switch itself, the
                        // row's inner switch is set to the stored state; a Switch that was tapped
                        // has already flipped on its own.
                        if (view !is Switch) {
                            val _switch = view?.findViewById<Switch>(R.id.switch_view)
                            _switch?.isChecked = App.APP_MENS_ONOFF_TYPE==1

                        }
                    } else {
                        moveMensSettingMod()
                    }
                }

                "기록 초기화" -> {
                    val _intent = Intent(this@SetupActivity, SetupInitPopupActivity::class.java)
                    startActivity(_intent)
                }
                "물알림" -> {
                    val _intent = Intent(this@SetupActivity, WaterAlarmSetActivity::class.java)
                    startActivity(_intent)
                }
                "다이어리 백업/불러오기" -> {
                    val _intent = Intent(this@SetupActivity, BackupActivity::class.java)
                    startActivity(_intent)
                }
                "그룹방 서비스 푸시 알림" -> {
                    // For push rows the click view is cast to Switch and its already-flipped
                    // checked state is sent as the new on/off; the number is the gubun value that
                    // also picks the preference key saved on success.
                    val _switch = view as Switch
                    requestPostFcmAutoRegister(_switch.isChecked, 5, position)
                }
                "답변 채택 푸시 알림" -> {
                    val _switch = view as Switch
                    requestPostFcmAutoRegister(_switch.isChecked, 3, position)
                }
                "댓글 푸시 알림" -> {
                    val _switch = view as Switch
                    requestPostFcmAutoRegister(_switch.isChecked, 2, position)
                }
                "꿀팁/체험단 혜택 푸시 알림" -> {
                    val _switch = view as Switch
                    requestPostFcmAutoRegister(_switch.isChecked, 1, position)
                }
                "동영상 인코딩 알림" -> {
                    val _switch = view as Switch
                    requestPostFcmAutoRegister(_switch.isChecked, 6, position)
                }

                "알림" -> moveAlarmSettingMod()
                "꿀팁/체험단 혜택 알림" -> moveTipNExperiencesAlarmSettingMod()

                "댓글 알림" -> moveReplyAlarmSettingMod()
                "공지/신규 게시글 푸시 알림" -> {
                    val _switch = view as Switch
                    requestPostFcmAutoRegister(_switch.isChecked, 4, position)
                }
                "그룹방 알림" -> moveGroupAlarmSettingMod()

                "이용약관" -> moveWebPageServiceInfoAgree()
                "개인정보처리방침" -> moveWebPageServiceInfoPrivacy()

                "생리기간" -> onClickSettingTerm("POPUP_TYPE_DAYS")
                "생리주기" -> onClickSettingTerm("POPUP_TYPE_TERM")
            }
        }
    }

    /**
     * The views and the divider decoration are created before a mode method runs, because every
     * mode method touches them; at that point adapter is still null, so the mode method's notify
     * is skipped and onResume binds the filled list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        instance = this
        setContentView(R.layout.activity_setup)

        toolbar = findViewById(R.id.toolbar)
        listView = findViewById(R.id.activity_setup_listview)

        //리스트뷰 구분선
        dividerItemDecoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )

        val intent = intent
        // Looked up before setSupportActionBar, so the chosen sub-screen's title is already on the
        // toolbar when it becomes the action bar.
        defaultMode =
            intent.getStringExtra(INTENT_KEY_STR_DEFAULT_MODE) //null이면 기본화면, event/reply/alarm이면 해당 알림 설정 화면
        if (defaultMode != null) {
            // Matching is case-insensitive: "event" opens the tip/experience alarms, "reply" the
            // reply alarms and "alarm" the alarm settings; any other value shows the default list
            // but still leaves defaultMode non-null, so navigation finishes the screen.
            if (defaultMode.equals("event", ignoreCase = true)) {
                moveTipNExperiencesAlarmSettingMod()
            } else if (defaultMode.equals("reply", ignoreCase = true)) {
                moveReplyAlarmSettingMod()
            } else if (defaultMode.equals("alarm", ignoreCase = true)) {
                moveAlarmSettingMod()
            } else {
                moveDefaultMod()
            }
        } else {
            moveDefaultMod()
        }
        setSupportActionBar(toolbar)
        toolbar!!.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp)
        // Without a defaultMode this follows the same rule as onBackPressed: leave from "설정", go
        // back to alarm settings from its three push sub-screens, and return to the default list
        // from any other title.
        toolbar!!.setNavigationOnClickListener {
            if (defaultMode != null) {
                finish()
                return@setNavigationOnClickListener
            }
            val title = toolbar!!.title
            if (title == "설정") {
                // Delegates to onBackPressed, which on the "설정" title reaches super and finishes
                // the activity.
                onBackPressed()
            } else if (title == "꿀팁/체험단 혜택 알림" || title == "댓글 알림" || title == "그룹방 알림") {
                moveAlarmSettingMod()
            } else {
                moveDefaultMod()
            }
        }
    }

    /**
     * Hardware back walks the sub-screens by toolbar title, so renaming a title in a mode method
     * also changes where back leads.
     */
    override fun onBackPressed() {
        val title = toolbar!!.title
        if (title == "설정") {
            super.onBackPressed()
        } else if (title == "꿀팁/체험단 혜택 알림" || title == "댓글 알림" || title == "그룹방 알림") {
            moveAlarmSettingMod()
        } else {
            moveDefaultMod()
        }
    }

    override fun onDestroy() {
        // Cleared before super so the static reference never outlives the destroyed activity.
        instance = null
        super.onDestroy()
    }

    override fun onResume() {
        // A new adapter is bound over baseItems each time the screen resumes, including after
        // returning from the popups and screens this list opens, so all rows are bound anew.
        adapter = SetupListAdapterKT(this, baseItems)

        listView!!.adapter = adapter
        // The listener has to be set on each new adapter; without this line rows would stop
        // reacting after every resume.
        adapter!!.setOnItemClickListener(itemClickListener)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Every mode method first sets the toolbar title, since back navigation and the click handler
     * read that title to know the current sub-screen.
     */
    private fun moveDefaultMod() {
        toolbar?.title = "설정"

        baseItems.clear()
        baseItems.add(SetupListAdapterItem("서비스 설정", "", 0))
        baseItems.add(SetupListAdapterItem("만보기", "", 2))
        baseItems.add(SetupListAdapterItem("생리일 설정", "", 1))
        baseItems.add(SetupListAdapterItem("다이어리 백업/불러오기", "", 1))
        baseItems.add(SetupListAdapterItem("기록 초기화", "", 1))
        baseItems.add(SetupListAdapterItem("알림", "", 1))
        baseItems.add(SetupListAdapterItem("잠금설정", "", 1))
        baseItems.add(SetupListAdapterItem("서비스 정보", "", 0))
        baseItems.add(SetupListAdapterItem("이용약관", "", 1))
        baseItems.add(SetupListAdapterItem("개인정보처리방침", "", 1))
        baseItems.add(SetupListAdapterItem("버전", "", 1))
        // Only the default list removes the divider without adding it back, so it shows no item
        // dividers while every sub-screen does.
        if (dividerItemDecoration != null) listView?.removeItemDecoration(dividerItemDecoration!!)
        adapter?.notifyDataSetChanged()
    }

    /**
     * The two header rows share the title "생리일 설정" so a tap on either toggles the feature; the
     * period and cycle rows are listed only while App.APP_MENS_ONOFF_TYPE is 1, the same state the
     * click handler keeps in step.
     */
    private fun moveMensSettingMod() {
        toolbar!!.title = "생리일 설정"

        baseItems.clear()
        baseItems.add(
            SetupListAdapterItem(
                "생리일 설정",
                "다이어리에 생리일, 다이어트 황금기, 가입기, 생리예정일을 자동으로 계산 해 표시해줍니다.",
                10
            )
        )
        baseItems.add(
            SetupListAdapterItem(
                "생리일 설정",
                "생리일 설정은 생리기간과 생리주기를 개인에 맞게 설정 후 이용해주세요.",
                12
            )
        )
        if (App.APP_MENS_ONOFF_TYPE == 1) {
            baseItems.add(
                SetupListAdapterItem(
                    "생리기간",
                    "일반적인 생리기간(4~5일)",
                    11
                )
            )
            baseItems.add(
                SetupListAdapterItem(
                    "생리주기",
                    "일반적인 생리주기(23주~35주)",
                    11
                )
            )
        }

        // Removing before adding keeps exactly one copy of the decoration attached, however many
        // times the sub-screens are entered.
        if (dividerItemDecoration != null) {
            listView?.removeItemDecoration(dividerItemDecoration!!)
            listView?.addItemDecoration(dividerItemDecoration!!)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Some descriptions carry HTML font tags and two rows pass an extra fourth string; how they
     * are shown is up to SetupListAdapterKT. Of these titles, only "물알림" and the three push
     * sub-screen rows have branches in the click handler.
     */
    private fun moveAlarmSettingMod() {
        toolbar!!.title = "알림 설정"

        baseItems.clear()
        baseItems.add(
            SetupListAdapterItem(
                "서비스 알림",
                "<font color='#bc507c'>물알림, 미션 알림</font><font color='#888888'>등 서비스 알림을 시간과 요일을 설정해 알림을 받습니다.</font>",
                10
            )
        )
        baseItems.add(
            SetupListAdapterItem(
                "물알림",
                "물알림을 설정한 시간과 요일에 받습니다.",
                11,
                "기기 알림이 꺼져 있습니다. 휴대폰 설정에서 알림 설정을 켜주세요."
            )
        )
        baseItems.add(
            SetupListAdapterItem(
                "미션 알림",
                "다이어리에 설정한 미션 알림을 받습니다.",
                12,
                "기기 알림이 꺼져 있습니다. 휴대폰 설정에서 알림 설정을 켜주세요."
            )
        )
        baseItems.add(
            SetupListAdapterItem(
                "메시지 알림",
                "<font color='#bc507c'>체험단 이벤트, 다이어트 꿀팁 </font><font color='#888888'>등 이벤트/정보 알림과 </font><font color='#bc507c'>커뮤니티 게시글, 댓글 </font><font color='#888888'>등의 메시지 알림을 받습니다.</font>",
                10
            )
        )

        baseItems.add(
            SetupListAdapterItem(
                "꿀팁/체험단 혜택 알림",
                "다이어트 꿀팁과 무료 체험단, 도전다신 등 다양한 이벤트 정보알림을 받습니다.",
                11
            )
        )

        baseItems.add(
            SetupListAdapterItem(
                "댓글 알림",
                "커뮤니티/그룹방 게시글에 댓글이 등록되거나 고민질문 답변이 채택되면 알림을 받습니다.",
                11
            )
        )
        baseItems.add(
            SetupListAdapterItem(
                "그룹방 알림",
                "그룹방 서비스 알림과 그룹 공지 또는 신규 게시글이 등록되면 알림을 받습니다.",
                11
            )
        )

        if (dividerItemDecoration != null) {
            listView?.removeItemDecoration(dividerItemDecoration!!)
            listView?.addItemDecoration(dividerItemDecoration!!)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Header plus one switch row whose title maps to gubun 1; back from here returns to the alarm
     * settings list.
     */
    private fun moveTipNExperiencesAlarmSettingMod() {
        toolbar!!.title = "꿀팁/체험단 혜택 알림"

        baseItems.clear()
        baseItems.add(
            SetupListAdapterItem(
                "꿀팁/체험단 혜택 알림",
                "다이어트 꿀팁과 무료 체험단, 도전다신 등 이벤트 소식을 가장 빠르게 알려드립니다.",
                10
            )
        )
        baseItems.add(SetupListAdapterItem("꿀팁/체험단 혜택 푸시 알림", "다이어트 꿀팁과 무료 체험단, 도전다신 등 다양한 이벤트 정보 알림을 받습니다.", 12))
        if (dividerItemDecoration != null) {
            listView?.removeItemDecoration(dividerItemDecoration!!)
            listView?.addItemDecoration(dividerItemDecoration!!)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Header plus two switch rows mapped to gubun 2 and 3; the header's own title "댓글 알림" also
     * matches the click branch that reopens this same sub-screen.
     */
    private fun moveReplyAlarmSettingMod() {
        toolbar!!.title = "댓글 알림"

        baseItems.clear()
        baseItems.add(
            SetupListAdapterItem(
                "댓글 알림",
                "커뮤니티/그룹방게시글에 댓글이등록되거나고민질문답변이채택되면 알림을 받습니다.",
                10
            )
        )
        baseItems.add(
            SetupListAdapterItem(
                "댓글 푸시 알림",
                "커뮤니티/그룹방 게시글에 댓글이 등록되거나 댓글에 답글이 등록되면 알림을 받습니다.",
                12
            )
        )
        baseItems.add(SetupListAdapterItem("답변 채택 푸시 알림", "고민질문 답변이 채택되면 알림을 받습니다", 12))
        if (dividerItemDecoration != null) {
            listView?.removeItemDecoration(dividerItemDecoration!!)
            listView?.addItemDecoration(dividerItemDecoration!!)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Header plus two switch rows mapped to gubun 4 and 5; back from here returns to the alarm
     * settings list.
     */
    private fun moveGroupAlarmSettingMod() {
        toolbar!!.title = "그룹방 알림"

        baseItems.clear()
        baseItems.add(
            SetupListAdapterItem(
                "그룹방 알림",
                "그룹방 서비스 알림과 그룹 공지 또는 신규 게시글이 등록되면 알림을 받습니다.",
                10
            )
        )
        baseItems.add(SetupListAdapterItem("공지/신규 게시글 푸시 알림", "그룹 공지 또는 그룹방에 신규 게시글이 등록되면 알림을 받습니다.", 12))
        baseItems.add(SetupListAdapterItem("그룹방 서비스 푸시 알림", "그룹방 서비스 관련 알림을 받습니다.", 12))
        if (dividerItemDecoration != null) {
            listView?.removeItemDecoration(dividerItemDecoration!!)
            listView?.addItemDecoration(dividerItemDecoration!!)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Starts the full reset on a background task; an error thrown while starting it is only logged
     * and nothing is reset.
     */
    fun resetAll() {
        try {
            ResetAllTask().execute()
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    /**
     * onPreExecute shows a loading dialog on the main thread, doInBackground does the database and
     * file work off it, and onPostExecute hides the dialog and rebuilds the list on the main
     * thread.
     */
    inner class ResetAllTask : AsyncTask<String, Int, String>() {
        override fun onPreExecute() {
            LoadingDialog.show(this@SetupActivity, false)
            super.onPreExecute()
        }

        /**
         * The first phase clears the pedometer state, pictures, profile, diary, pedometer, period
         * data, water alarms and checklist alarms in that order; its inner catch only logs, so a
         * failure part-way skips the remaining steps of this phase but still runs the second
         * phase.
         */
        override fun doInBackground(vararg params: String): String {
            try {
                try {
                    LogUtil.e("초기화 시작 1")

                    //만보기 비활성화 상태로
                    var editor =
                        getSharedPreferences("Diet", MODE_PRIVATE).edit()
                    // The pedometer flag is cleared before the service is stopped, so the stored
                    // preference already reads off when the service goes down.
                    editor.putBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)
                    editor.apply()
                    val intent = Intent(App.getContext(), PassometerService::class.java)
                    intent.setPackage(packageName)
                    stopService(intent)

                    //초기화 여기서 처리
                    var file = File(App.getDirPicturePath())
                    if (file.exists()) {
                        FileUtils.deleteDir(file.absolutePath)
                    }
                    file = File(ProfileObject.getProfilePath())
                    file.delete()

                    //다이어리 디비 삭제
                    LogUtil.e("초기화 시작 3 - 다이어리 디비 삭제")
                    // The same four DBManager calls as resetDiary, run here on the background
                    // thread.
                    val db = DBManager(this@SetupActivity, null)
                    db.dropDailyTables()
                    db.dropMyCalorieTable3()
                    db.dropSearchCalorie()
                    db.deleteAllMyDietMenu()
                    db.close()


                    //만보계 디비 삭제
                    LogUtil.e("초기화 시작 2 - 만보계 디비 삭제")
                    DBPassometerManager.getInstance(this@SetupActivity).dropWorkingTable()
                    DBPassometerManager.getInstance(this@SetupActivity).close()

                    //생리일 삭제
                    LogUtil.e("초기화 시작 2 - 생리 디비 삭제")
                    val _mdb = DBMensManager(this@SetupActivity)
                    _mdb.dropTable("TBL_MENS_TERM")
                    _mdb.dropTable("TBL_READY_TERM")
                    _mdb.dropTable("TBL_READY_MENS_TERM")
                    _mdb.close()


                    //물알람 삭제
                    LogUtil.e("초기화 시작 2 - 등록된 물알람 삭제")
                    val alarmDb = DBAlarmListDBClass.getInstance(this@SetupActivity)
                    val _list = alarmDb!!.selectAllAlarmList()
                    // Only keys 0 through 9 are visited; each found alarm is cancelled through
                    // WaterAlarmSetActivity before its row is deleted, and an entry under any
                    // other key is left in place.
                    for (i in 0..9) {
                        if (_list.containsKey(i)) {
                            if (_list[i] != null) {
                                WaterAlarmSetActivity.removeWaterAlarm(
                                    this@SetupActivity,
                                    _list[i]!!.alarmOrder
                                )
                                if (alarmDb != null) {
                                    alarmDb.deleteAlarmList(_list[i]!!.alarmOrder)
                                }
                            }
                        }
                    }
                    alarmDb.close()

                    //체크리스트알람 삭제
                    LogUtil.e("초기화 시작 3 - 등록된 체크리스트알람 삭제")
                    val checkListDb = DBCheckListManager.getInstance(this@SetupActivity)
                    val _chekclist: ArrayList<DBCheckListObject> =
                        checkListDb.selectAllCheckListStandardData()
                    // Each checklist alarm is cancelled by its idx before the tables are dropped,
                    // because those idx values are read from the tables being dropped.
                    for (obj in _chekclist) {
                        BootStartupReceiver.removeAlarm(obj.idx)
                    }
                    checkListDb.dropAllTable()
                    checkListDb.close()
                } catch (e: Throwable) {
                    LogUtil.e(e)
                }
            } catch (e: Throwable) {
                LogUtil.e(e)
                return "N"
            }

            // The second phase clears the app file directory, recreates it and rebuilds the period
            // defaults; "N" is returned only when this outer block itself throws, and "Y"
            // otherwise.
            try {
                FileUtils.deleteDirFileOnly(App.getAppFileDirPath())

                App.makeAppFileDirectory()

                try {
                    //생리일 디비 다시 만들기
                    LogUtil.e("초기화 시작 4 - 생리 디비 다시 만들기")
                    val _mdb = DBMensManager(this@SetupActivity)
                    _mdb.dropTable("TBL_MENS_TERM")
                    _mdb.dropTable("TBL_READY_TERM")
                    _mdb.dropTable("TBL_READY_MENS_TERM")
                    _mdb.close()
                    val db = DBMensManager(this@SetupActivity)
                    // A stored term of 0 is taken to mean no row yet, so one is inserted;
                    // otherwise the existing row is overwritten with the same values 28, 4, 0, 1.
                    if (db.selectMensTerm() == 0) {
                        db.insertTermRowData(28, 4, 0, 1)
                    } else {
                        db.updateTermRowData(28, 4, 0, 1)
                    }
                    // The App globals are reloaded from the database rather than set directly, so
                    // the in-memory values match whatever row was actually written.
                    App.APP_MENS_READY_TERM = db.selectMensTerm()
                    App.APP_MENS_READY_DAY = db.selectMensDay()
                    App.APP_MENS_READY_TERM_TYPE = db.selectMensTermType()
                    App.APP_MENS_ONOFF_TYPE = db.selectMensOnOffType()
                    db.close()
                    LogUtil.e("초기화 시작 2 - 물알람 기본값(3개) 등록")
                } catch (e: Throwable) {
                    LogUtil.e(e)
                }
            } catch (e: Throwable) {
                LogUtil.e(e)
                return "N"
            }

            return "Y"
        }

        /**
         * The completion toast and the list rebuild run whatever the result string is, since the
         * result is only passed on to super.
         */
        override fun onPostExecute(result: String) {
            try {
                LoadingDialog.hide()

                Toast.makeText(
                    this@SetupActivity,
                    this@SetupActivity.getString(R.string.message_init_complete),
                    Toast.LENGTH_SHORT
                ).show()

                moveDefaultMod()

                // A new adapter is bound here as well, so the rebuilt default list is shown
                // without waiting for the next onResume.
                adapter = SetupListAdapterKT(this@SetupActivity, baseItems)
                listView!!.adapter = adapter
                adapter!!.setOnItemClickListener(itemClickListener)
                adapter?.notifyDataSetChanged()
                // The D-day and checklist preferences are cleared here on the main thread, after
                // the background work has finished.
                var editor = getSharedPreferences("Diet", MODE_PRIVATE).edit()
                editor.putString("PREFERENCE_KEY_DIET_D_DAY", "")
                editor.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", false)
                editor.apply()
                // The diary in MainActivity is refreshed only when that activity currently exists;
                // otherwise only the reset data remains.
                if (MainActivity.instance != null) {
                    App.initCalorieOneDayData()
                    MainActivity.instance!!.addFragmentDiaryRefresh()
                }
            } catch (e: Throwable) {
                LogUtil.e(e)
            }
            super.onPostExecute(result)
        }
    }


    /**
     * Deletes the profile file and clears the D-day preference, then refreshes the main diary when
     * MainActivity exists; any error is logged and the remaining steps are skipped.
     */
    fun resetProfile() {
        try {
            val file = File(ProfileObject.getProfilePath())
            file.delete()
            val editor =
                getSharedPreferences("Diet", MODE_PRIVATE).edit()
            editor.putString("PREFERENCE_KEY_DIET_D_DAY", "")
            editor.apply()
            if (MainActivity.instance != null) {
                App.initCalorieOneDayData()
                MainActivity.instance!!.addFragmentDiaryRefresh()
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    /**
     * Runs on the calling thread, unlike the full reset; it drops the diary tables, then deletes
     * the picture directory and clears the D-day preference.
     */
    fun resetDiary() {
        try {
            val db = DBManager(
                this@SetupActivity,
                null
            )
            db.dropDailyTables()
            db.dropMyCalorieTable3()
            db.dropSearchCalorie()
            db.deleteAllMyDietMenu()
            db.close()


            //다이어리 이미지 있으면 삭제
            val _file = File(App.getDirPicturePath())
            if (_file.exists()) {
                FileUtils.deleteDir(_file.absolutePath)
            }
            val editor =
                getSharedPreferences("Diet", MODE_PRIVATE).edit()
            editor.putString("PREFERENCE_KEY_DIET_D_DAY", "")
            editor.apply()
            if (MainActivity.instance != null) {
                App.initCalorieOneDayData()
                MainActivity.instance!!.addFragmentDiaryRefresh()
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    /**
     * Resets the step count and inserts a zero-calorie "만보계" row dated today; when the adapter
     * reports the pedometer on, the service is stopped before the insert and started again after
     * it.
     */
    fun resetPassometer() {
        try {
            PassometerService.initWorkStep()
            val _this = this@SetupActivity
            if (adapter!!.isPassometerOn) {
                val _intent = Intent(App.getContext(), PassometerService::class.java)
                _intent.setPackage(packageName)
                stopService(_intent)
            }
            val objTemp = DBDiaryRowObject()
            objTemp.regName = "만보계"
            objTemp.regKind = 5
            objTemp.regCalorie = 0f
            objTemp.regDate = DateUtil.getDateHyphen()
            DBPassometerManager.getInstance(_this).insertWorkingRowData(objTemp)
            if (adapter!!.isPassometerOn) {
                val _intent = Intent(App.getContext(), PassometerService::class.java)
                // From Android O the service is started with startForegroundService; earlier
                // versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(_intent)
                } else {
                    startService(_intent)
                }
            }

            adapter?.notifyDataSetChanged()
            if (MainActivity.instance != null) {
                MainActivity.instance!!.addFragmentDiaryRefresh()
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    /**
     * Drops the three period tables and writes the default row 28, 4, 0, 1 through a second
     * manager, then reloads the App globals from it, exactly like the second phase of the full
     * reset.
     */
    fun resetMens() {
        try {
            LogUtil.e("초기화 시작 - 생리일 디비 삭제")
            val db = DBMensManager(this@SetupActivity)
            db.dropTable("TBL_MENS_TERM")
            db.dropTable("TBL_READY_TERM")
            db.dropTable("TBL_READY_MENS_TERM")
            db.close()

            val db2 = DBMensManager(this@SetupActivity)
            if (db2.selectMensTerm() == 0) {
                db2.insertTermRowData(28, 4, 0, 1)
            } else {
                db2.updateTermRowData(28, 4, 0, 1)
            }
            App.APP_MENS_READY_TERM = db2.selectMensTerm()
            App.APP_MENS_READY_DAY = db2.selectMensDay()
            App.APP_MENS_READY_TERM_TYPE = db2.selectMensTermType()
            App.APP_MENS_ONOFF_TYPE = db2.selectMensOnOffType()
            db2.close()
            if (MainActivity.instance != null) {
                MainActivity.instance!!.addFragmentDiaryRefresh()
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    /**
     * Removes water alarms found under keys 0 through 9, then inserts three default entries with
     * order 0, 1 and 2 at hours 7, 11 and 15, minute 0, each with the false flag.
     */
    fun resetWaterAlarm() {
        try {
            if (LOGING) LogUtil.e("초기화 시작 2 - 등록된 물알람 삭제")
            val alarmDb = DBAlarmListDBClass.getInstance(this@SetupActivity)
            val _list = alarmDb!!.selectAllAlarmList()
            for (i in 0..9) {
                if (_list.containsKey(i)) {
                    if (_list[i] != null) {
                        WaterAlarmSetActivity.removeWaterAlarm(
                            this@SetupActivity,
                            _list[i]!!.alarmOrder
                        )
                        if (alarmDb != null) {
                            alarmDb.deleteAlarmList(_list[i]!!.alarmOrder)
                        }
                    }
                }
            }
            if (LOGING) LogUtil.e("초기화 시작 2 - 물알람 기본값(3개) 등록")
            // A fresh instance is taken for the inserts; its calls are null-safe, so a null
            // instance skips them silently.
            val alarmDb2 = DBAlarmListDBClass.getInstance(this@SetupActivity)
            val cal = Calendar.getInstance()
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            cal[Calendar.MILLISECOND] = 0
            //물알람 대표 3개 OFF로 초기화
            cal[Calendar.HOUR_OF_DAY] = 7
            alarmDb2?.insertAlarmList(0, 7, 0, false, 1, 1, 1, 1, 1, 1, 1)
            cal[Calendar.HOUR_OF_DAY] = 11
            alarmDb2?.insertAlarmList(1, 11, 0, false, 1, 1, 1, 1, 1, 1, 1)
            cal[Calendar.HOUR_OF_DAY] = 15
            alarmDb2?.insertAlarmList(2, 15, 0, false, 1, 1, 1, 1, 1, 1, 1)
            adapter?.notifyDataSetChanged()
            if (MainActivity.instance != null) {
                MainActivity.instance!!.addFragmentDiaryRefresh()
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    /**
     * Stores the inverse of onoff, so 0 becomes 1 and any other value becomes 0, keeping the term,
     * day and type already held in App; the value is then read back into App.APP_MENS_ONOFF_TYPE.
     */
    private fun updateMensOnOff(onoff: Int) {
        try {
            val _db = DBMensManager(this)
            var _onoff = 1
            if (onoff == 0) {
                _onoff = 1
            } else {
                _onoff = 0
            }
            _db.updateTermRowData(
                App.APP_MENS_READY_TERM,
                App.APP_MENS_READY_DAY,
                App.APP_MENS_READY_TERM_TYPE,
                _onoff
            )

            App.APP_MENS_ONOFF_TYPE = _db.selectMensOnOffType()

            LogUtil.e("updateMensOnOff App.APP_MENS_ONOFF_TYPE : " + App.APP_MENS_ONOFF_TYPE)
            _db.close()
        } catch (e: Exception) {
            // Failures leave the stored value and App.APP_MENS_ONOFF_TYPE unchanged and are
            // printed only when LOGING is set.
            if (LOGING) e.printStackTrace()
        }
    }
    /**
     * Opens the period popup, passing either "POPUP_TYPE_DAYS" or "POPUP_TYPE_TERM" under
     * INTENT_POPUP_TYPE to choose what it edits.
     */
    private fun onClickSettingTerm(popUpTypeTerm: String) {
        val _intent = Intent(this, MensTermSetupPopupActivity::class.java).apply {
            putExtra("INTENT_POPUP_TYPE", popUpTypeTerm)
        }
        startActivity(_intent)
    }

    /**
     * Cancels every checklist alarm by idx before dropping the tables, then turns the checklist
     * preference off and refreshes the list and, when present, the main diary.
     */
    fun resetCheckListAlarm() {
        try {
            LogUtil.e("초기화 시작 3 - 등록된 체크리스트알람 삭제")
            val db = DBCheckListManager.getInstance(this@SetupActivity)
            val checklist = db.selectAllCheckListStandardData()
            for (`object` in checklist) {
                BootStartupReceiver.removeAlarm(`object`.idx)
            }
            db.dropAllTable()
            db.close()

            val editor = getSharedPreferences("Diet", MODE_PRIVATE).edit()
            editor.putBoolean("PREFERENCE_KEY_CHECKLIST_ONOFF", false)
            editor.apply()
            adapter?.notifyDataSetChanged()
            if (MainActivity.instance != null) {
                MainActivity.instance!!.addFragmentDiaryRefresh()
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }
    }

    /**
     * Requests ACTIVITY_RECOGNITION through TedPermission; a grant starts the pedometer service,
     * while a denial stops it, stores the preference as off and shows the denied-permission sheet.
     */
    private fun showPermissonPopupRecognition() {
        val permissionlistener = object : PermissionListener {
            override fun onPermissionGranted() {
                LogUtil.d("Permission onPermissionGranted")

                startPassometerService()
            }

            override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
                LogUtil.d("Permission Denied\n$deniedPermissions")

                stopPassometerService()
                MuCommonUtilKT.deniedPermissionBottomSheetDialogShow(this@SetupActivity, deniedPermissions)
            }
        }


        TedPermission(this)
            .setPermissionListener(permissionlistener)
            .setPermissions(android.Manifest.permission.ACTIVITY_RECOGNITION)
            .check()
    }

    /**
     * Marks the adapter as on after starting the service; unlike stopPassometerService it does not
     * write the preference.
     */
    private fun startPassometerService() {
        val _intent = Intent(App.getContext(), PassometerService::class.java)
        _intent.setPackage(packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(_intent)
        } else {
            startService(_intent)
        }
        adapter?.isPassometerOn = true
    }

    /**
     * Stores the preference as off before stopping the service, then marks the adapter as off.
     */
    private fun stopPassometerService() {
        App.setAppPreferences(this, "PREFERENCE_KEY_PASSOMETER_ONOFF", false)
        val _intent = Intent(App.getContext(), PassometerService::class.java)
        _intent.setPackage(packageName)
        stopService(_intent)
        adapter?.isPassometerOn = false
    }


    /**
     * Checks that OS notifications are allowed, fetches the ad ID asynchronously, then posts
     * regid, ad ID, "A", "ON" or "OFF", and gubun to the server; only a successful response saves
     * the choice locally.
     */
    private fun requestPostFcmAutoRegister(
        isChecked: Boolean,
        gubun: Int,
        position: Int
    ) {
        if (LOGING) LogUtil.d(
            TAG,
            "requestPostFcmAutoRegister::isChecked = $isChecked / gubun = $gubun / position = $position"
        )

        // When OS notifications are off, a dialog pointing to the system settings is shown and no
        // request is sent; the switch keeps the position it was flipped to.
        if (!AndroidUtil.checkOSAlarm(this@SetupActivity)) {
            CommonDialog.moveAlarmSettingActivity(this@SetupActivity)
            return
        }
        // The registration id is read once, before the ad ID callback, and captured by the request
        // built inside it.
        val regid = App.getRegistrationId()
        // Every path that follows, success, error response or failure, hides this dialog again.
        LoadingDialog.showBehind(this@SetupActivity, false)

        MuCommonUtilKT.initAdId(this@SetupActivity, object : MuCommonUtilKT.InterfaceGetAdID {
            override fun getAdID(adId: String) {
                val apii = RetrofitCreator.createRetrofit(
                    App.getContext().getString(R.string.url_api_domain_m))
                    .create(APIInterface::class.java)
                val onOff = if (isChecked) "ON" else "OFF"
                if (LOGING) LogUtil.d(TAG, "requestPostFcmAutoRegister::onOff = $onOff")
                if (LOGING) LogUtil.d(TAG, "requestPostFcmAutoRegister::regid = $regid")
                if (LOGING) LogUtil.d(TAG, "requestPostFcmAutoRegister::adId = $adId")
                if (LOGING) LogUtil.d(TAG, "requestPostFcmAutoRegister::gubun = $gubun")


                apii.requestPostFcmAutoRegister(regid, adId, "A", onOff, gubun)
                    .enqueue(object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            if (LOGING) LogUtil.d(TAG, "" + response.code())
                            if (response.isSuccessful) {
                                if (LOGING) LogUtil.d(
                                    TAG,
                                    "requestPostFcmAutoRegister::전송성공 response.code(): " + response.code()
                                )
                                var editor =
                                    this@SetupActivity.getSharedPreferences("Diet", MODE_PRIVATE)
                                        .edit()

                                //gubun별 푸시 on/off 저장 키
                                editor.putBoolean(
                                    when (gubun) {
                                        1 -> "FCM_ONOFF_TIP_EXP"
                                        2 -> "FCM_ONOFF_REPLY"
                                        3 -> "FCM_ONOFF_REPLY_ADOPT"
                                        4 -> "FCM_ONOFF_GROUP_NOTICE_NEW"
                                        5 -> "FCM_ONOFF_GROUP_SERVICE"
                                        6 -> "FCM_ONOFF_VIDEO_ENCODING"
                                        else -> ""
                                    },

                                    isChecked
                                )
                                editor.apply()
                                // Only gubun 1 shows a registered or unregistered toast; the other
                                // push types save silently.
                                if (gubun == 1) {
                                    if (isChecked) CommonDialog.showToastFCMRegistered(this@SetupActivity) else CommonDialog.showToastFCMUnregistered(
                                        this@SetupActivity
                                    )
                                }
                            } else {
                                LogUtil.e("전송에러 response.code(): " + response.code())
                                // On an error response nothing is saved, and the tapped row is
                                // rebound through the adapter.
                                adapter?.notifyItemChanged(position)
                            }
                            LoadingDialog.hide()
                        }

                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            // The call is cancelled and the dialog hidden before the tapped row is
                            // rebound, the same as the error-response path.
                            call.cancel()
                            LogUtil.e("서버 전송 실패: " + t.message)
                            LoadingDialog.hide()
                            adapter?.notifyItemChanged(position)
                        }
                    })
            }
        })
    }

    /**
     * Opens the terms page in whichever app handles ACTION_VIEW for that web address.
     */
    private fun moveWebPageServiceInfoAgree() {
        val _intent = Intent(Intent.ACTION_VIEW)
        _intent.data = Uri.parse("https://shop.company.example/union_agreement.asp")
        startActivity(_intent)
    }

    /**
     * Opens the privacy policy page the same way as the terms page.
     */
    private fun moveWebPageServiceInfoPrivacy() {
        val _intent = Intent(Intent.ACTION_VIEW)
        _intent.data = Uri.parse("https://shop.company.example/union_privacy.asp")
        startActivity(_intent)
    }
}
