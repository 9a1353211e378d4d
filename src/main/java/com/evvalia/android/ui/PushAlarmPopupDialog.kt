/*
 * Shows a non-cancelable popup with an image from the popup data and two buttons: one hides the
 * popup for a number of days, the other turns push alarms on. showDialog first checks the yyyyMMdd
 * end date saved in the "Diet" preferences and returns without building any view while today is
 * not past it. The "never again" button writes that end date through saveNeverAgain. The "receive
 * alarm" button either sends the user to the OS alarm settings or gets an ad id, posts a
 * registration request with Retrofit and, on success, sets a preference flag and closes the popup.
 */
package com.evvalia.android.ui

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.objects.PushAlarmPopupData
import com.evvalia.android.utils.AndroidUtil
import com.evvalia.android.utils.LogUtil
import com.evvalia.android.utils.MuCommonUtilKT
import com.evvalia.android.net.APIInterface
import com.evvalia.android.net.RetrofitCreator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PushAlarmPopupDialog(private val activity: AppCompatActivity, private val pushAlarmPopupData: PushAlarmPopupData) {
    private val dialog = Dialog(activity)
    fun showDialog() {
        // The gate runs before setContentView, so a suppressed popup never inflates its layout or
        // loads its image.
        if (!checkShowPushAlarmPopupDialog()) return
        dialog.setContentView(R.layout.dialog_push_alarm_popup)
        val window = dialog.window
        window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Outside taps and back are both ignored, so the popup closes only through its buttons or
        // dismiss().
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val push_alarm_popup_image = dialog.findViewById<ImageView>(R.id.shop_push_popup_image)
        Glide.with(activity).load(pushAlarmPopupData.popupImg).into(push_alarm_popup_image)
        // The dialog is dismissed even when saveNeverAgain returns early for a viewTerm of "0", so
        // "0" closes the popup without hiding it later.
        dialog.findViewById<TextView>(R.id.shop_push_popup_text_never_again).setOnClickListener { v ->
            saveNeverAgain(pushAlarmPopupData.viewTerm.toString())
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.shop_push_popup_text_receive_alarm).setOnClickListener { v ->
            if (!AndroidUtil.checkOSAlarm(activity)) {
                // The popup stays open here, so the user can tap again after returning from the
                // settings screen.
                CommonDialog.moveAlarmSettingActivity(activity.getBaseContext()) //OS 푸쉬알림 설정 해제 상태면 설정 페이지로 강제 이동
            } else {
                val regid = App.getRegistrationId()
                // The request is built inside the ad-id callback, so nothing is sent until an ad
                // id is delivered to getAdID.
                MuCommonUtilKT.initAdId(activity, object : MuCommonUtilKT.InterfaceGetAdID {
                    override fun getAdID(adId: String) {
                        val retrofit = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
                        val apiInterface = retrofit.create(APIInterface::class.java)
                        val call = apiInterface.requestPostFcmAutoRegister(regid, adId, "A", "ON", 1)
                        call.enqueue(object : Callback<Void?> {
                            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                                LogUtil.d("TAG", "" + response.code())
                                // On a non-success code, and in onFailure, the popup stays open
                                // and the error is only logged.
                                if (response.isSuccessful) {
                                    LogUtil.e("전송성공 response.code(): " + response.code())
                                    settingOnFCM()
                                    CommonDialog.showToastFCMRegistered(activity)
                                    dialog.dismiss()
                                } else {
                                    LogUtil.e("전송에러 response.code(): " + response.code())
                                }
                            }

                            override fun onFailure(call: Call<Void?>, t: Throwable) {
                                call.cancel()
                                LogUtil.e("서버 전송 실패: " + t.message)
                            }
                        })
                    }
                })
            }
        }
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private fun checkShowPushAlarmPopupDialog(): Boolean {
        val pref = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE)
        val end_parttimejob_hellowork = pref.getString(PREFERENCE_KEY_PUSH_ALARM_POPUP_END_VIEW_TERM_YYYYMMDD, null)
        if (end_parttimejob_hellowork != null) {
            // yyyyMMdd strings compare correctly as integers because the digits run from year down
            // to day, so a later day always gives a larger number.
            val curdate = SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(Date())
            val num1 = curdate.toInt()
            val num2 = end_parttimejob_hellowork.toInt()
            // An equal date returns false, so the stored end day is itself still hidden; the popup
            // shows again only on the following day.
            return if (num1 > num2) {
                true
            } else {
                false
            }
        }
        // With no stored end date the popup is always allowed.
        return true
    }

    private fun saveNeverAgain(viewTerm: String) {
        if ("0" == viewTerm) return
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        //오늘을 포함해 viewTerm일간 보지 않기
        calendar.add(Calendar.DATE, viewTerm.toInt() - 1)
        val end_term_ymd = SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(calendar.time)
        val pref = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(PREFERENCE_KEY_PUSH_ALARM_POPUP_END_VIEW_TERM_YYYYMMDD, end_term_ymd)
        editor.apply()
    }

    /**
     * Called only after the server accepts the registration, so the FCM_ONOFF_TIP_EXP flag records
     * a successful turn-on.
     */
    fun settingOnFCM() {
        val pref = activity.getSharedPreferences("Diet", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean("FCM_ONOFF_TIP_EXP", true)
        editor.apply()
    }

    /************************************** CONST  */
    private val PREFERENCE_KEY_PUSH_ALARM_POPUP_END_VIEW_TERM_YYYYMMDD = "PUSH_ALARM_POPUP_END_VIEW_TERM_YYYYMMDD"
}
