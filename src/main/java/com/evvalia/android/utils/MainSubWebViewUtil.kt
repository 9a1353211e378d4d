/*
 * Turns requests from a web view into native actions on the hosting activity.
 * startChallengeWriteActivity parses a JSON payload with a title and an EXERCISE array into extras
 * for CommunityWriteActivity. Each exercise entry it keeps has a non-empty CAL and FE_IDX, and its
 * CAL is scaled by EXERCISE_SCHEDULE before the activity is started for a result.
 * showDialogRecommendReplySettingOn shows a prompt to turn reply notifications on, only while
 * FCM_ONOFF_REPLY is false and at most once per day. On confirm it checks OS alarms, gets an ad id
 * and posts a registration request, and it stores FCM_ONOFF_REPLY as true only when the server
 * accepts the request.
 */
package com.evvalia.android.utils

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.CommunityWriteActivity
import com.evvalia.android.net.APIInterface
import com.evvalia.android.net.RetrofitCreator
import com.evvalia.android.objects.OneDaySportsCalorieObject
import com.evvalia.android.ui.CommonDialog
import com.evvalia.android.ui.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * The activity is the only state; it supplies the intent context, the shared "Diet" preferences
 * and the owner for every dialog.
 */
class MainSubWebViewUtil(val activity: AppCompatActivity) {

    fun startChallengeWriteActivity(menuId: Int, jsonString: String) {
        if (BuildConfig.LOGING) {
            LogUtil.d("training_challenge_setdata.menuID=$menuId")
        }
        val intent = Intent(activity, CommunityWriteActivity::class.java)
        intent.putExtra("INTENT_EXTRA_MENU_INDEX", menuId)
        intent.putExtra("INTENT_EXTRA_CATE_BLOCK", true)
        
        // Any JSON error inside the try is caught below and the activity is still launched. A
        // missing EXERCISE array keeps the title extra but sends no INTENT_EXTRA_CAL_DATA.
        // Likewise, an entry missing a required key such as UNIT_NO throws and drops the whole
        // list, since it is attached only after the loop.
        val json: JSONObject
        try {
            json = JSONObject(jsonString)
            val title = json.getString("title")
            if (BuildConfig.LOGING) {
                LogUtil.d("title = $title")
            }
            intent.putExtra("INTENT_EXTRA_TITLE_SETTING", title)
            val jsonArray = json.getJSONArray("EXERCISE")
            val list: MutableList<OneDaySportsCalorieObject> = ArrayList()
            val len = jsonArray.length()
            for (i in 0 until len) {
                val `object` = jsonArray.getJSONObject(i)
                val calObj: OneDaySportsCalorieObject
                // An absent CAL key, a JSON null or an empty string each skip the entry instead of
                // failing the parse.
                if (`object`.has("CAL") && !`object`.isNull("CAL")) {
                    if (!TextUtils.isEmpty(`object`.getString("CAL"))) {
                        calObj = OneDaySportsCalorieObject()
                        calObj.setEI_TITLE(`object`.getString("EXER_NAME"))
                        calObj.setFE_IDX(`object`.getString("FE_IDX"))
                        calObj.setCAL(`object`.getString("CAL"))
                        calObj.setUNIT_NO(`object`.getString("UNIT_NO"))
                        calObj.setTIME_OR_NUM(`object`.getString("TIME_OR_NUM"))
                        calObj.setUNIT_QUAN(`object`.getString("UNIT_QUAN"))

                        // EXERCISE_SCHEDULE must be an integer string; a non-numeric value throws
                        // and ends parsing as described above.
                        val exerciseSchedule = `object`.getString("EXERCISE_SCHEDULE")
                        //운동 횟수 정보
                        val exerciseScheduleInt = Integer.parseInt(exerciseSchedule)
                        // Example: CAL "150" with EXERCISE_SCHEDULE "3" becomes CAL "450.0" and
                        // UNIT_QUAN "3", replacing the UNIT_QUAN value read from the JSON.
                        var calFloat = calObj.getCAL().toFloat()
                        //운동 일정별 소모량
                        calFloat *= exerciseScheduleInt.toFloat()
                        calObj.setCAL(calFloat.toString())
                        calObj.setUNIT_QUAN(exerciseScheduleInt.toString())
                        if (BuildConfig.LOGING) {
                            LogUtil.d("calObj = $calObj")
                        }
                    } else {
                        if (BuildConfig.LOGING) {
                            LogUtil.d("CAL 정보 없음 continue")
                        }
                        continue
                    }
                } else {
                    if (BuildConfig.LOGING) {
                        LogUtil.d("CAL 정보 없음 continue")
                    }
                    continue
                }
                // Entries with an empty FE_IDX are dropped even when their CAL is valid.
                if (calObj.getFE_IDX() != "") {
                    list.add(calObj)
                }
            }
            // The cast holds because list was created as an ArrayList above.
            intent.putExtra("INTENT_EXTRA_CAL_DATA", list as ArrayList<OneDaySportsCalorieObject?>)
        } catch (e: Exception) {
            if (BuildConfig.LOGING) {
                e.printStackTrace()
            }
        }
        // These two extras are added whether or not parsing succeeded.
        intent.putExtra("INTENT_EXTRA_API_TOE", 1)
        intent.putExtra("BIG_CATEGORY_IDX", 1)
        // The result returns to the activity's onActivityResult under
        // REQUEST_CODE_CHALLENGE_WRITE.
        activity.startActivityForResult(intent, CommunityWriteActivity.REQUEST_CODE_CHALLENGE_WRITE)
    }

    fun showDialogRecommendReplySettingOn() {
        val pref = activity.getSharedPreferences("Diet", 0)
        // The default of true means the prompt never appears until something stores false for this
        // key.
        val fcmOnoffReply = pref.getBoolean("FCM_ONOFF_REPLY", true)
        if (!fcmOnoffReply) {
            val end_parttimejob_hellowork = pref.getString(
                "PREFERENCE_KEY_STRING_FCM_ONOFF_REPLY_2_RECOMMEND_DIALOG_NEVER_AGAIN_TODAY_YYYYMMDD", null
            )
            if (end_parttimejob_hellowork != null) {
                val curdate = SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(Date())
                val num1 = curdate.toInt()
                val num2 = end_parttimejob_hellowork.toInt()
                // The stored value is the day the prompt was last shown, so it is suppressed for
                // the rest of that day and allowed again from the next day on.
                if (num1 <= num2) return
            }
            // Today is recorded before the dialog appears, so cancelling the prompt still counts
            // as today's showing.
            val editor = pref.edit()
            editor.putString(
                "PREFERENCE_KEY_STRING_FCM_ONOFF_REPLY_2_RECOMMEND_DIALOG_NEVER_AGAIN_TODAY_YYYYMMDD",
                SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(Date())
            )
            editor.apply()
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false)
            builder.setTitle(R.string.string_alert_title)
                .setMessage(R.string.dialog_recommend_reply_setting_on)
                .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog1: DialogInterface?, which: Int -> })
                .setNegativeButton(android.R.string.cancel) { dialog1: DialogInterface, which1: Int ->
                    dialog1.dismiss()
                }
            val dialog = builder.create()
            dialog.show()
            // The positive handler is replaced after show(), when the button exists. The builder's
            // own OK listener closes the dialog automatically, but this replacement does not, so
            // the dialog closes only through the explicit dismiss calls.
            dialog
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(View.OnClickListener { view: View? ->
                    if (!AndroidUtil.checkOSAlarm(activity)) {
                        // With OS alarms off, the guide dialog is shown and the prompt stays open.
                        CommonDialog.showSettingAlarmGuidDialog(activity)
                        return@OnClickListener
                    }
                    MuCommonUtilKT.initAdId(activity, object : MuCommonUtilKT.InterfaceGetAdID {
                        override fun getAdID(adId: String) {
                            val regid = App.getRegistrationId()
                            if (BuildConfig.LOGING) {
                                LogUtil.d("showDialogRecommendReplySettingOn::regid = $regid")
                            }
                            if (BuildConfig.LOGING) {
                                LogUtil.d("showDialogRecommendReplySettingOn::adId = $adId")
                            }

                            // 알림 설정 서버 저장
                            val retrofit = RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m))
                            val apiInterface = retrofit.create(APIInterface::class.java)
                            // This is the same endpoint PushAlarmPopupDialog calls, with 2 in
                            // place of 1 as the last argument.
                            val call = apiInterface.requestPostFcmAutoRegister(regid, adId, "A", "ON", 2)
                            call.enqueue(object : Callback<Void?> {
                                override fun onResponse(call: Call<Void?>, res: Response<Void?>) {
                                    if (BuildConfig.LOGING) {
                                        LogUtil.d("" + res.code())
                                    }
                                    if (res.isSuccessful) {
                                        //저장 성공시 저장 상태값 변경
                                        val pref = activity.getSharedPreferences("Diet", 0)
                                        val editor = pref.edit()
                                        // The flag is set only on success, so after a failed
                                        // request FCM_ONOFF_REPLY stays false and the prompt can
                                        // appear again on a later day.
                                        editor.putBoolean("FCM_ONOFF_REPLY", true)
                                        editor.apply()
                                        DialogUtils.showDialog(
                                            activity, null, activity.getString(R.string.dialog_recommend_reply_setting_on_completed),
                                            activity.getString(R.string.string_confirm)
                                        )
                                    } else {
                                        LogUtil.e("전송에러 response.code(): " + res.code())
                                        DialogUtils.showDialog(
                                            activity,
                                            activity.getString(R.string.string_alert),
                                            activity.getString(R.string.network_error),
                                            activity.getString(R.string.string_confirm)
                                        )
                                        LoadingDialog.hide()
                                    }
                                }

                                // A transport failure shows the same network-error dialog as a
                                // non-success response.
                                override fun onFailure(call: Call<Void?>, t: Throwable) {
                                    call.cancel()
                                    DialogUtils.showDialog(
                                        activity,
                                        activity.getString(R.string.string_alert),
                                        activity.getString(R.string.network_error),
                                        activity.getString(R.string.string_confirm)
                                    )
                                }
                            })
                        }
                    })
                    // This runs as soon as initAdId returns, so the prompt can close before the ad
                    // id or the server response arrives; the result dialogs are then shown on the
                    // activity on their own.
                    dialog.dismiss()
                })
        }
    }

}
