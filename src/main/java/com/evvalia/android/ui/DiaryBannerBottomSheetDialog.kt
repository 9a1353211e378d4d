/*
 * Shows a bottom sheet with one banner picked at random from the app-wide response's
 * diaryBannerData, unless the user chose to hide it for today. checkShowDiaryBannerToday compares
 * a yyyyMMdd string stored in the "Diet" SharedPreferences with today's date, and
 * saveNeverAgainToday writes today's date under the same key. Tapping the banner dismisses the
 * sheet, stores the chosen DiaryBannerData in the tapped view's tag and forwards that view to the
 * listener.
 */
package com.evvalia.android.ui

import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.net.GlideApp
import com.evvalia.android.objects.DiaryBannerData
import com.evvalia.android.utils.LogUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

class DiaryBannerBottomSheetDialog(private val context: Context, private val listener: View.OnClickListener) {
    /**
     * Holds the sheet currently on screen; each show() replaces it with a new one.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    private val PREFERENCE_KEY_DIARY_BANNER_NEVER_AGAIN_TODAY_YYYYMMDD = "DIARY_BANNER_NEVER_AGAIN_TODAY_YYYYMMDD"

    fun show() {
        // show() returns without any UI when the banner is hidden for today or there is no banner
        // data to pick from.
        val randomDiaryBannerData = checkShowDiaryBannerToday() ?: return

        val vi = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.bottom_sheet_diary_banner, null, false)

        val iconClose = vi.findViewById<ImageView>(R.id.icon_close)
        val neverAgainToday = vi.findViewById<TextView>(R.id.never_again_today)

        val bannerImage = vi.findViewById<ImageView>(R.id.banner_image)

        // Any earlier sheet is dismissed before the reference is replaced, so repeated show()
        // calls do not stack sheets.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = BottomSheetDialog(context, R.style.AppThemeBottomSheet)

        iconClose.setOnClickListener {
            if (BuildConfig.LOGING) LogUtil.d("다이어리 광고 팝업::닫기버튼")
            bottomSheetDialog?.dismiss()
        }
        neverAgainToday.setOnClickListener {
            if (BuildConfig.LOGING) LogUtil.d("다이어리 광고 팝업::오늘 다시보지 않기 클릭")
            saveNeverAgainToday()
            bottomSheetDialog?.dismiss()
        }

        // When contents is null or empty, no image is loaded, but the sheet is still shown.
        if (!TextUtils.isEmpty(randomDiaryBannerData?.contents))
            GlideApp.with(context).load(randomDiaryBannerData?.contents).into(bannerImage)

        bannerImage.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if(view != null) {
                    val width: Int = view.width
                    val height: Int = view.height
                    // Extend below the view so only the top corners appear rounded
                    outline?.setRoundRect(0, 0, width, height  + 40, 40F)
                }

            }
        }
        bannerImage.clipToOutline = true

        bannerImage.setOnClickListener { v ->
            if (BuildConfig.LOGING) LogUtil.d("다이어리 광고 팝업::광고 이미지 클릭")
            bottomSheetDialog?.dismiss()
            // The listener receives the selected banner through the view's tag, after the sheet
            // has already been dismissed.
            v.tag = randomDiaryBannerData
            listener.onClick(v)
        }

        bottomSheetDialog?.setContentView(vi)
        bottomSheetDialog?.setCanceledOnTouchOutside(true)
        bottomSheetDialog?.show()
    }

    fun dismiss() {
        bottomSheetDialog?.dismiss()
    }

    private fun checkShowDiaryBannerToday():DiaryBannerData? {
        val prefs = context.getSharedPreferences("Diet", Context.MODE_PRIVATE)
        // A null value means the user never chose to hide the banner, so it is shown.
        val diaryBannerNeverAgainTodayYYYYMMDD = prefs.getString(PREFERENCE_KEY_DIARY_BANNER_NEVER_AGAIN_TODAY_YYYYMMDD, null)
        if(diaryBannerNeverAgainTodayYYYYMMDD != null) {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
            val todayYYYYMMDD = sdf.format(Date())
            // The yyyyMMdd digits run from year down to day, so a later day always gives a larger
            // number, even across month and year ends. A saved value equal to today keeps the
            // banner hidden until the date changes.
            if(todayYYYYMMDD.toInt() > diaryBannerNeverAgainTodayYYYYMMDD.toInt()) {
                return getRandomDiaryBannerData()
            }
        }
        else
            return getRandomDiaryBannerData()

        return null
    }

    private fun getRandomDiaryBannerData():DiaryBannerData? {
        var randomData: DiaryBannerData? = null;
        if(App.getRequestResponse() != null && App.getRequestResponse().diaryBannerData != null && App.getRequestResponse().diaryBannerData.size > 0) {
            // nextInt(size) returns an index from 0 to size - 1; with 3 banners, indexes 0, 1 and
            // 2 are each equally likely.
            val rand = Random().nextInt(App.getRequestResponse().diaryBannerData.size)
            randomData = App.getRequestResponse().diaryBannerData[rand]
        }
        return randomData
    }

    private fun saveNeverAgainToday() {
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
        // Today's date is formatted in the same pattern that checkShowDiaryBannerToday parses, so
        // the two values compare directly.
        val todayYYYYMMDD = sdf.format(Date())

        val pref = context.getSharedPreferences("Diet", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(PREFERENCE_KEY_DIARY_BANNER_NEVER_AGAIN_TODAY_YYYYMMDD, todayYYYYMMDD)
        // apply() updates the in-memory preferences at once and writes to disk later, so a check
        // made right after this already sees today's date.
        editor.apply()
    }
}
