package com.evvalia.android.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.AccountActivity
import com.evvalia.android.BackupActivity
import com.evvalia.android.DailyWriteActivity
import com.evvalia.android.MainActivity
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.objects.DateObject
import com.evvalia.android.ui.BottomSheetDatePickerSpinner
import com.evvalia.android.ui.BottomSheetTimePickerSpinner
import com.evvalia.android.utils.DateUtil
import com.evvalia.android.utils.LogUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar

class DailyDetailV3Fragment : Fragment()
{

    private val TAG = javaClass.simpleName

    /**
     * Only build types whose name contains the release build-type string get the first unit ID.
     * Every other build type gets the second one.
     */
    private val ADMOB_AD_UNIT_ID = if (BuildConfig.BUILD_TYPE.contains(BuildConfig.BUILD_TYPE_RELEASE)) "ca-app-pub-0000000000000000/0000000000" else "ca-app-pub-3940256099942544/2247696110"


/////////////////////////
// DIALOG
/////////////////////////

    private var inflater: LayoutInflater? = null

    private var datePickerSpinner : BottomSheetDatePickerSpinner? = null

    // 다음 다이어리 노트 노트 하루에 한번~~~
    private fun infoDialogView()
    {
        val toDay = DateUtil.getDate()

        val sharedPref = requireContext().getSharedPreferences("Diet", 0)
        val isDlgYn = sharedPref.getBoolean("DIARY_NOTI_3_DLG_YN", true)
        val noti_day = sharedPref.getString("DIARY_NOTI_3_DLG_NOTI_DAY", "")

        // The guide dialog shows at most once per calendar day while DIARY_NOTI_3_DLG_YN is true.
        // In every other case the diary banner sheet opens instead.
        if (isDlgYn) {
            if (noti_day == toDay) {
                MainActivity.instance?.showDiaryBannerBottomSheet()
            } else {
                if (BuildConfig.LOGING) LogUtil.i(TAG, "다이어리 노티 아직 하루에 한번 띄우기 전이기 때문에 띄운다.")
                // The day is stored before the dialog is built, so today counts as shown even if
                // the dialog is then dismissed or fails.
                val editor = sharedPref.edit()
                editor.putString("DIARY_NOTI_3_DLG_NOTI_DAY", toDay)
                editor.apply()

                val layout = View.inflate(context, R.layout.dialog_diary_backup_guide_v3, null) as LinearLayout
                // The tag holds the current checked state of "never again" and starts unchecked to
                // match the default of DIARY_NOTI_3_DLG_YN being true.
                layout.findViewById<View>(R.id.never_again_all_today).tag = false
                layout.findViewById<View>(R.id.never_again_all_today).setOnClickListener { v ->
                    val editor2 = sharedPref.edit()
                    val neverAgainAllTodayIco = layout.findViewById<View>(R.id.never_again_all_today_ico) as ImageView
                    val isNeverShowAgain = v.tag as Boolean
                    // Checking stores false, so the dialog stops appearing. Unchecking stores true
                    // again. Each click then flips the tag.
                    if (isNeverShowAgain) {
                        if (BuildConfig.LOGING) LogUtil.e("체크->체크해제")
                        editor2.putBoolean("DIARY_NOTI_3_DLG_YN", true)
                        neverAgainAllTodayIco.setImageResource(R.drawable.ico_diary_backup_guide_check)
                    } else {
                        if (BuildConfig.LOGING) LogUtil.e("체크해제->체크")
                        editor2.putBoolean("DIARY_NOTI_3_DLG_YN", false)
                        neverAgainAllTodayIco.setImageResource(R.drawable.ico_diary_backup_guide_check_darkpink)
                    }
                    editor2.apply()
                    layout.findViewById<View>(R.id.never_again_all_today).tag = !isNeverShowAgain
                }

                val builder = AlertDialog.Builder(context)
                builder.setTitle(getString(R.string.string_backup_dlg_title))
                builder.setView(layout)
                builder.setNegativeButton(getString(R.string.message_stat_agree_close)) { dialog, which -> dialog.dismiss()
                    // 광고 나가라
                    MainActivity.instance?.showDiaryBannerBottomSheet()
                }
                builder.setPositiveButton(getString(R.string.title_activity_backup)) { dialog, which ->
                    dialog.dismiss()
                    this.startActivity(Intent(this.context, BackupActivity::class.java))
                }
                builder.show()
            }
        } else {
            // 광고 나가라
            MainActivity.instance?.showDiaryBannerBottomSheet()
        }

    }

    fun showDatePickerSpinner() {
        // The date picker is created once and reused. Its listener reads the picker's own year,
        // month and day. inflater must be set before the first call or the !! throws.
        if (datePickerSpinner == null) {
            datePickerSpinner = BottomSheetDatePickerSpinner(inflater!!.context).also {
                it.setOnClickListener { view ->
                    updateDataByDate(
                        datePickerSpinner!!.year,
                        datePickerSpinner!!.month,
                        datePickerSpinner!!.day
                    )
                    datePickerSpinner!!.dismiss()
                }
            }
        }
        datePickerSpinner!!.show()
    }

    fun showTimePickerSpinner() {
        val timePickerSpinner = BottomSheetTimePickerSpinner(inflater!!.context)
        timePickerSpinner.setOnClickListener { view ->
            val hour = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                timePickerSpinner.timePicker!!.currentHour
            else
                timePickerSpinner.timePicker!!.hour

            val min = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                timePickerSpinner.timePicker!!.currentMinute
            else
                timePickerSpinner.timePicker!!.minute

            timePickerSpinner.dismiss()
            if (BuildConfig.LOGING) LogUtil.d(TAG, "showTimePickerSpinner::hour = $hour / $min")
        }
        timePickerSpinner.show()
    }

    private fun alertShowLogin() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.message_login_doit))
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
            AccountActivity.startAccountActivity(requireActivity())
        }
        builder.show()
    }


/////////////////////////////
/// ADMOB AD
/////////////////////////////

    private var adLoader: AdLoader? = null
    private var nativeAd: NativeAd? = null

    private fun refreshAd(frameLayout : FrameLayout) {
        val builder = AdLoader.Builder(requireActivity(), ADMOB_AD_UNIT_ID)
        adLoader = builder.forNativeAd { unifiedNativeAd ->
            // OnNativeAdLoadedListener implementation.
            // You must call destroy on old ads when you are done with them,
            // otherwise you will have a memory leak.
            // If the activity has been destroyed, in which case it does not need
            // the ad anymore, destroy it and return immediately.
            if (activity == null || requireActivity().isDestroyed) {
                // An ad that arrives after the fragment has lost its activity is destroyed at once
                // and never shown.
                unifiedNativeAd.destroy()
                return@forNativeAd
            }

            // The previously held ad is released before the loading check, so it is destroyed even
            // when this callback is then disregarded.
            nativeAd?.destroy()
            if (adLoader == null || adLoader!!.isLoading) {
                // No loader yet, or a refresh is already in progress: disregard this callback.
                return@forNativeAd
            }
            nativeAd = unifiedNativeAd
            // Each loaded ad gets a fresh view that replaces whatever the frame held.
            val adView = layoutInflater.inflate(R.layout.ad_unified_small, null) as NativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)

        }.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            }

            override fun onAdLoaded() {
            }

        }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)

        adLoader?.loadAd(AdRequest.Builder().build())
    }


    /**
     * Populates a [NativeAdView] object with data from a given
     * [NativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set the ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        // The ad layout's close icon is always hidden here.
        adView.findViewById<View>(R.id.icon_close).visibility = View.GONE

        // The headline is guaranteed to be in every NativeAd.
        adView.headlineView.let {
            (it as TextView).text = nativeAd.headline
        }

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the body's space in the layout so the ad's height stays stable. A
            // missing icon uses GONE and collapses instead.
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            adView.bodyView!!.visibility = View.VISIBLE
            adView.bodyView.let { (it as TextView).text = nativeAd.body }
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            adView.callToActionView.let { (it as Button).text = nativeAd.callToAction }
        }

        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            adView.iconView.let { (it as ImageView).setImageDrawable(nativeAd.icon!!.drawable) }
            adView.iconView!!.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    private fun onClickDailyCalorieTextView(kind : Int, currentDateObject : DateObject) {
        val intent = Intent(requireContext(), DailyWriteActivity::class.java)
        // The cast picks the Serializable overload of putExtra. DailyWriteActivity reads the date
        // under this key and the row kind under INTENT_EXTRA_KEY_OBJECT.
        intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject as Serializable)
        intent.putExtra("INTENT_EXTRA_KEY_OBJECT", kind)
        startActivity(intent)
    }

    private fun onClickDungSettingView(isPlus : Boolean, currentDateObject : DateObject, position : Int) {
        try
        {
            // Both branches only build and show a confirmation dialog. The database work runs in
            // its confirm handler, and errors there are logged without any message to the user.
            if (isPlus) {
                val message: String = getString(R.string.message_add_dung)
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.string_daily_dung)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.common_dialog_confirm_ok) { dialog, which ->
                    try
                    {
                        val dbManager = DBManager(requireActivity(), DBManager.getTableName(currentDateObject))
                        // Kind 200 rows hold the dung record for the day. Only the first row is
                        // used, and its regCalorie field stores the count.
                        val dungList: ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200)
                        // This initial object is always replaced by the next assignment.
                        var targetData : DBDiaryRowObject? = DBDiaryRowObject()

                        targetData = if(dungList.size > 0) {
                            dungList[0]
                        } else {
                            null
                        }

                        if(targetData != null) {
                            // The count can grow up to 10. For example, 9 becomes 10, while at 10
                            // the "full" toast shows and nothing is written.
                            if (targetData.getRegCalorie().toInt() <= 9) {
                                targetData.setRegCalorie(targetData.getRegCalorie() + 1)
                                dbManager.updateDailyRowData(targetData)

                                Toast.makeText(requireActivity(), getString(R.string.message_dung_is_added), Toast.LENGTH_SHORT).show()

                                // The database is closed before the list refresh, which may read
                                // it again.
                                dbManager.close()

                                // 해당 업데이트
                                refreshBodyRecyclerView(true, true, position)
                            } else {
                                Toast.makeText(requireActivity(), getString(R.string.message_dung_is_full), Toast.LENGTH_SHORT).show()

                                dbManager.close()
                            }
                        } else {
                            // If the day has no dung row yet, one is created with a count of 1.
                            val dbData = DBDiaryRowObject()
                            dbData.setRegName("배변정보")
                            dbData.setRegCalorie(1.0f)
                            dbData.setRegKind(200)
                            dbData.setRegDate(DBManager.getQueryDateName(currentDateObject))
                            dbData.setRegUnit("")
                            dbData.setRegQuantity(0.0f)
                            dbData.setRegCmsId(0)
                            dbData.setRegSelfInput("")

                            dbManager.insertDailyRowData(dbData)

                            Toast.makeText(requireActivity(), getString(R.string.message_dung_is_added), Toast.LENGTH_SHORT).show()

                            dbManager.close()

                            // 해당 업데이트
                            refreshBodyRecyclerView(true, true, position)
                        }
                    }
                    catch (t : Throwable)
                    {
                        LogUtil.e(t)
                    }

                }
                builder.setNegativeButton(R.string.common_dialog_confirm_cancel) { dialog, which -> dialog.cancel() }
                builder.show()

            } else {
                val message: String = getString(R.string.message_delete_dung)
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.string_daily_dung)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.message_delete_one) { dialog, which ->
                    try
                    {
                        val dbManager = DBManager(requireActivity(), DBManager.getTableName(currentDateObject))
                        val dungList: ArrayList<DBDiaryRowObject> = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 200)
                        if(dungList.size > 0) {
                            val targetData : DBDiaryRowObject = dungList[0]
                            // A count above 1 is decremented. At 1 the row is removed, so a count
                            // of 0 is never stored. If there is no row, nothing changes but the
                            // list still refreshes.
                            if (targetData.getRegCalorie().toInt() > 1) {
                                targetData.setRegCalorie(targetData.getRegCalorie() - 1)
                                dbManager.updateDailyRowData(targetData)
                                Toast.makeText(requireActivity(), getString(R.string.message_dung_is_deleted), Toast.LENGTH_SHORT).show()
                            } else {
                                dbManager.removeDailyRowData(targetData.getId())
                                Toast.makeText(requireActivity(), getString(R.string.message_dung_is_deleted), Toast.LENGTH_SHORT).show()
                            }
                        }
                        dbManager.close()

                        // 해당 업데이트
                        refreshBodyRecyclerView(true, true, position)
                    }
                    catch (t : Throwable)
                    {
                        LogUtil.e(t)
                    }

                }
                builder.setNegativeButton(R.string.common_dialog_confirm_cancel) { dialog, which -> dialog.cancel() }
                builder.show()
            }
        }
        catch (t : Throwable)
        {
            LogUtil.e(t)
        }
    }

    ////////////////////////////////////
    // OnDailyDetailHeaderV3Listener ///
    ////////////////////////////////////

    private var baseCalendar : Calendar? = null

    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedWeek = 0
    private var selectedDay = 0

    private fun updateDataByDate(year: Int, month: Int, day: Int) {
        // month follows Calendar.MONTH and is zero-based, so 0 is January.
        if (BuildConfig.LOGING) System.out.println("updateDataByDate(year: $year, month: $month, day: $day")

        // If baseCalendar is null, the set calls are skipped but the reads below throw.
        baseCalendar?.let {
            it.set(Calendar.YEAR, year)
            it.set(Calendar.MONTH, month)
            it.set(Calendar.DAY_OF_MONTH, day)
        }

        // The values are read back from the calendar rather than copied from the arguments, so an
        // out-of-range day is normalized by the lenient Calendar. For example, month 3 (April)
        // with day 31 reads back as month 4, day 1. The week is derived from that same normalized
        // date.
        selectedYear = baseCalendar!!.get(Calendar.YEAR)
        selectedMonth = baseCalendar!!.get(Calendar.MONTH)
        selectedDay = baseCalendar!!.get(Calendar.DAY_OF_MONTH)
        selectedWeek = baseCalendar!!.get(Calendar.WEEK_OF_YEAR)

        updateAllUI()
    }

}
