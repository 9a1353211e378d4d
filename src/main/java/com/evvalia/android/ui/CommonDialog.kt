/*
 * Groups static helpers that show Korean-language alarm-setting guide dialogs, show toasts built
 * from today's date and a string resource, and open this app's notification settings screen. Each
 * dialog is cancelable and dismisses itself on either button. The positive button sends the user
 * to a system settings screen: the notification guide goes through moveAlarmSettingActivity, while
 * the exact-alarm guide launches its settings intent directly.
 */
package com.evvalia.android.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import com.velviza.calorie160105.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.JvmStatic

object CommonDialog {

    @JvmStatic
    fun showSettingScheduleExactAlarmGuidDialog(activity: Context) {
        val alertDialog = AlertDialog.Builder(activity)

        alertDialog.setTitle("알림설정")
        val message = "기기의 알림 설정이 꺼져있습니다.\n휴대폰 설정→ 애플리케이션→ 다이어트신→ 알람 및 리마인더에서 설정을 변경해주세요."

        alertDialog.setMessage(message)

        alertDialog.setCancelable(true)
        alertDialog.setNegativeButton("취소") { dialog, id -> dialog.dismiss() }
        alertDialog.setPositiveButton("설정 변경하기") { dialog, id ->
            dialog.dismiss()

            // Opens the system screen where the exact-alarm permission is granted; this action
            // constant exists only from Android 12.
            activity.startActivity(Intent( Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))

        }


        alertDialog.show()
    }

    @JvmStatic
    fun showSettingAlarmGuidDialog(activity : Context) {
        val alertDialog = AlertDialog.Builder(activity)

        alertDialog.setTitle("알림설정")
        val message = "기기의 알림 설정이 꺼져있습니다.\n휴대폰 설정→ 애플리케이션→ 다이어트신→ 알림에서 설정을 변경해주세요."

        alertDialog.setMessage(message)

        alertDialog.setCancelable(true)
        alertDialog.setNegativeButton("취소") { dialog, id -> dialog.dismiss() }
        alertDialog.setPositiveButton("설정 변경하기") { dialog, id ->
            dialog.dismiss()

            moveAlarmSettingActivity(activity)

        }


        alertDialog.show()
    }


    @JvmStatic
    fun showToastFCMUnregistered(context: Context) {
        // Formats today's date in the Korean locale as a four-digit year, two-digit month and
        // two-digit day joined by dots, then appends the resource text directly with no separator.
        val message = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(
            Calendar.getInstance().time
        ) + context.getString(R.string.setting_result_msg_fcm_unregistered)
        // trimIndent drops the blank first line that the leading newline creates and strips any
        // indent shared by the remaining lines, so the toast starts with the date.
        val completeText = "\n$message".trimIndent()
        Toast.makeText(context, completeText, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToastFCMRegistered(context: Context) {
        val message = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(
            Calendar.getInstance().time
        ) + context.getString(R.string.setting_result_msg_fcm_registered)
        val completeText = "\n$message".trimIndent()
        Toast.makeText(context, completeText, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun moveAlarmSettingActivity(context : Context) {
        val intent = Intent()
        // From Android 8.0 the package goes in EXTRA_APP_PACKAGE; older versions get it, together
        // with the app uid, under plain string keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)

        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS //기존 설정화면과 동일

            intent.putExtra("app_package", context.packageName) //Package 이름 KEY_VALUE로 전달

            intent.putExtra("app_uid", context.applicationInfo.uid) //UID(User ID) KEY_VALUE로 전달

        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK //방금 띄운 Activity가 Task를 새로 만듦
        context.startActivity(intent) //해당 Activity를 여기서 띄움
    }
}
