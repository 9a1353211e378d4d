/*
 * Holds app-wide helpers for advertising IDs, emoji replies, permission-denied sheets and the
 * WebView user agent. The ad ID is resolved on a worker thread. The result, or a stored random
 * UUID if tracking is limited, is written to the shared App.APP_AD_ID. Emoji replies follow a
 * fixed path: saveEmojiReplyData stores a version and JSON in the "Diet" preferences,
 * readEmojiReplyJsonString reads the JSON back, and loadEmojiReplyDataFromJson parses it into the
 * shared emojiReplyItems and simpleReplyViewMemberGrade. getEmojiReplyDataForMemberGrade then
 * gates that list by App.getMemberGrade(), so it gives an empty list until a load has run.
 */
package com.evvalia.android.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.webkit.WebSettings
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.objects.EmojiReplyData
import com.evvalia.android.ui.PermissionBottomSheetDialog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class MuCommonUtilKT {

    companion object {
        const val INTENT_EXTRA_DATE_OBJECT = "INTENT_EXTRA_DATE_OBJECT"

        private val PREFERENCE_KEY_EMOJI_VERSION = "KEY_EMOJI_VERSION"
        private val PREFERENCE_VALUE_EMOJI_REPLY = "VALUE_EMOJI_REPLY" // 이모지 댓글 데이터 Json 값
        /**
         * Written only by loadEmojiReplyDataFromJson and 0 when VIEW_GRADE is absent, so any
         * member grade of 0 or more then passes the check in getEmojiReplyDataForMemberGrade.
         */
        var simpleReplyViewMemberGrade: Int = 0 // 간편 댓글이 노출 가능한 회원 등급
        /**
         * Cleared and refilled in place on each load and returned by reference, so a caller
         * holding this list sees later reloads.
         */
        var emojiReplyItems: ArrayList<EmojiReplyData> = arrayListOf() // 사용 가능한 이모지 댓글 목록

        /**
         * 광고 ID를 가져오는 함수.. 광고 추적이 제한되어 있으면 대체 ID를 사용
         */
        @JvmStatic
        fun initAdId(context:Context, interfaceGetAdID:InterfaceGetAdID?) {
            // getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs
            // on a new thread and initAdId returns at once.
            Thread {
                if (BuildConfig.LOGING) LogUtil.d("initAdId::광고ID를 가져온다. 사용할수 없을 경우 대체 식별자를 만들거나 가져온다.")
                try {
                    val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    // With tracking limited, the ad ID is ignored and a persisted UUID is used in
                    // its place.
                    if(idInfo.isLimitAdTrackingEnabled) {
                        if (BuildConfig.LOGING) LogUtil.d("initAdId::idInfo.isLimitAdTrackingEnabled()::true 라면 사용자가 광고ID를 삭제한 상황")
                        // 기존에 생성한 대체 식별자가 있는지 확인
                        getAlternateIdentifier(context)
                    } else {
                        if (BuildConfig.LOGING) LogUtil.d("initAdId::idInfo.isLimitAdTrackingEnabled()::false 라면 광고ID를 사용할수 있음")
                        App.APP_AD_ID = idInfo.id
                    }
                    if (BuildConfig.LOGING) LogUtil.d("initAdId::adId = " + App.APP_AD_ID)

                    // The callback runs on this worker thread, not the UI thread, and is skipped
                    // if any step above throws.
                    if(interfaceGetAdID != null) {
                        interfaceGetAdID?.getAdID(App.APP_AD_ID)
                    }

                } catch (e: Exception) { e.printStackTrace() }
            }.start()
        }

        /**
         * 기존에 생성한 대체 식별자가 있는지 확인
         */
        fun getAlternateIdentifier(context: Context) {
            val prefs = context.getSharedPreferences("Diet", Context.MODE_PRIVATE)
            val appUUID = prefs.getString("APP_UUID", null)
            // isEmpty is true for both null and "", so either case creates and saves a new UUID.
            if (TextUtils.isEmpty(appUUID)) {
                if (BuildConfig.LOGING) LogUtil.d("initAdId::기존에 생성한 대체 식별자가 없음!!대체 식별자를 만듬 (이후 저장)")
                App.APP_AD_ID = UUID.randomUUID().toString()
                App.setAppPreferences(context, "APP_UUID", App.APP_AD_ID)
            } else {
                if (BuildConfig.LOGING) LogUtil.d("initAdId::기존에 생성한 대체 식별자가 있음!!가져와서 씀")
                // Not null here because isEmpty returned false.
                App.APP_AD_ID = appUUID!!
            }
        }

        fun getEmojiReplyVersion(context: Context):Int {
            // 0 if nothing was saved or saveEmojiReplyData cleared the keys.
            return context.getSharedPreferences("Diet", Context.MODE_PRIVATE).getInt(PREFERENCE_KEY_EMOJI_VERSION, 0)
        }

        fun readEmojiReplyJsonString(context: Context):String? {
            // null if nothing is stored; loadEmojiReplyDataFromJson turns null into an empty list.
            return context.getSharedPreferences("Diet", Context.MODE_PRIVATE).getString(PREFERENCE_VALUE_EMOJI_REPLY, null)
        }

        fun saveEmojiReplyData(context: Context, version: Int, emojiReply: String?) {
            if (BuildConfig.LOGING) LogUtil.d("saveEmojiReplyData::version = " + version)
            if (BuildConfig.LOGING) LogUtil.d("saveEmojiReplyData::emojiReply = " + emojiReply)
            val editor = context.getSharedPreferences("Diet", Context.MODE_PRIVATE).edit()
            // A version of 0 or less, or null JSON, removes both keys together so a version never
            // outlives its data. For example, saveEmojiReplyData(ctx, 0, "{}") removes both keys.
            if (version > 0 && emojiReply != null) {
                editor.putInt(PREFERENCE_KEY_EMOJI_VERSION, version)
                editor.putString(PREFERENCE_VALUE_EMOJI_REPLY, emojiReply)
            } else {
                editor.remove(PREFERENCE_KEY_EMOJI_VERSION)
                editor.remove(PREFERENCE_VALUE_EMOJI_REPLY)
            }
            // apply commits both edits in one asynchronous write.
            editor.apply()
        }

        @Throws(JSONException::class)
        fun loadEmojiReplyDataFromJson(jsonStr: String?) {
            // The list is cleared before parsing. Null input leaves it empty, and an exception
            // partway keeps only the items added before the failure.
            emojiReplyItems.clear()
            if (jsonStr == null) return

            val emojiJson = JSONObject(jsonStr)

            var viewGrade = 0
            // A missing or JSON-null VIEW_GRADE falls back to grade 0.
            if (emojiJson.isNull("VIEW_GRADE") == false) {
                viewGrade = emojiJson.getInt("VIEW_GRADE")
            }
            simpleReplyViewMemberGrade = viewGrade
            if (BuildConfig.LOGING) LogUtil.d("loadEmojiReplyDataFromJson","simpleReplyViewMemberGrade = "+simpleReplyViewMemberGrade)

            // Throws JSONException if EMOJI_REPLY is missing, after simpleReplyViewMemberGrade has
            // already been updated.
            val emojiReplys = emojiJson.getJSONArray("EMOJI_REPLY")
            val emojiCount = emojiReplys.length()
            // With an empty array, the range 0..-1 is empty and no items are added.
            for (i in 0..emojiCount - 1) {
                val pos = emojiReplys.getJSONObject(i).getInt("POS")
                val text = emojiReplys.getJSONObject(i).getString("TEXT")
                val data = EmojiReplyData(pos, text)
                emojiReplyItems.add(data)
                if (BuildConfig.LOGING) LogUtil.d("loadEmojiReplyDataFromJson","EmojiReplyData = "+data)
            }
            // Orders items by EmojiReplyData's own comparison, whatever order the JSON used.
            emojiReplyItems.sort()
        }

        fun getEmojiReplyDataForMemberGrade(): ArrayList<EmojiReplyData>{
            if (BuildConfig.LOGING) LogUtil.d("간편댓글","getEmojiReplyDataForMemberGrade::simpleReplyViewMemberGrade = "+simpleReplyViewMemberGrade)
            if (BuildConfig.LOGING) LogUtil.d("간편댓글","getEmojiReplyDataForMemberGrade::App.getMemberGrade() = "+App.getMemberGrade())
            // For example, with VIEW_GRADE 2, member grade 1 gets a new empty list and grade 3
            // gets the shared list itself.
            return if (simpleReplyViewMemberGrade <= App.getMemberGrade()) emojiReplyItems else{
                if (BuildConfig.LOGING) LogUtil.d("getEmojiReplyDataForMemberGrade::비로그인 상태라면 간편 댓글은 이용할 수 없다")
                arrayListOf()
            }
        }

        @JvmStatic
        fun deniedPermissionBottomSheetDialogShow(activity: Activity, deniedPermissions:ArrayList<String>){
            // Flags that let the two storage permissions share one sheet and show the media sheet
            // at most once.
            var mediaOk = false
            var storageOk = false

            // Each denied permission gets its own sheet, in list order, so several denials stack
            // several sheets.
            deniedPermissions.forEach { permission ->
                val bottomSheetDialog = PermissionBottomSheetDialog(activity).apply {
                    // Only the right-hand button acts: it opens this app's details page in system
                    // settings.
                    setOnClickListener { view ->
                        if (view.id == R.id.bottom_sheet_permission_btn_right) {
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:com.velviza.calorie160105")
                            )
                            activity.startActivity(intent)
                        }
                    }
                }

                // A permission not listed here still reaches show() with the sheet's default
                // content.
                when (permission) {
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        // 저장소 안내는 한 번만 보여준다
                        if (storageOk) return@forEach
                        storageOk = true

                        bottomSheetDialog.apply {
                            setIcon(R.drawable.ico_popup_folder)
                            setText1(R.string.permission_bottom_sheet_denied_guid_message_storage_text1)
                            setText2(R.string.permission_bottom_sheet_denied_guid_message_storage_text2)
                            setText3(R.string.permission_bottom_sheet_denied_guid_message_storage_text3)
                        }
                    }

                    Manifest.permission.READ_MEDIA_IMAGES -> {
                        // 미디어 안내는 한 번만 보여준다
                        if (mediaOk) return@forEach
                        mediaOk = true

                        bottomSheetDialog.apply {
                            setIcon(R.drawable.ico_popup_photo)
                            setText1(R.string.permission_bottom_sheet_denied_guid_message_media_text1)
                            setText2(R.string.permission_bottom_sheet_denied_guid_message_media_text2)
                            setText3(R.string.permission_bottom_sheet_denied_guid_message_media_text3)
                        }
                    }

                    // The camera, step-counter and notification cases have no once-only flag, so a
                    // duplicate entry shows its sheet twice.
                    Manifest.permission.CAMERA -> {
                        bottomSheetDialog.apply {
                            setIcon(R.drawable.ico_popup_picture)
                            setText1(R.string.permission_bottom_sheet_denied_guid_message_camera_text1)
                            setText2(R.string.permission_bottom_sheet_denied_guid_message_camera_text2)
                            setText3(R.string.permission_bottom_sheet_denied_guid_message_camera_text3)
                        }
                    }

                    Manifest.permission.ACTIVITY_RECOGNITION -> {
                        bottomSheetDialog.apply {
                            setIcon(R.drawable.ico_popup_passometer)
                            setText1(R.string.permission_bottom_sheet_denied_guid_message_passometer_text1)
                            setText2(R.string.permission_bottom_sheet_denied_guid_message_passometer_text2)
                            setText3(R.string.permission_bottom_sheet_denied_guid_message_passometer_text3)
                        }
                    }

                    Manifest.permission.POST_NOTIFICATIONS -> {
                        bottomSheetDialog.apply {
                            setIcon(R.drawable.ico_popup_notice)
                            setText1(R.string.permission_bottom_sheet_denied_guid_message_alarm_text1)
                            setText2(R.string.permission_bottom_sheet_denied_guid_message_alarm_text2)
                            setText3(R.string.permission_bottom_sheet_denied_guid_message_alarm_text3)
                        }
                    }
                }

                // Reached by every permission except the skipped storage and media repeats.
                bottomSheetDialog.show()
            }
        }

        @JvmStatic
        fun getUserAgent(originUserAgent: String): String {
            val sb = StringBuffer(originUserAgent)
            // The contains check keeps repeated calls from appending twice: "Mozilla/5.0" becomes
            // "Mozilla/5.0;app_version=3.27;", and passing that result in again returns it
            // unchanged.
            if (originUserAgent.contains("app_version=").not()) {
                sb.append(";app_version=3.27;")
            }
            return sb.toString()
        }

        @JvmStatic
        fun setUserAgent(webSettings: WebSettings) {
            // Reads, extends and writes back the WebView's current user agent string.
            // getUserAgent's contains check makes calling this more than once harmless.
            val oriUserAgent = webSettings.userAgentString
            if (BuildConfig.LOGING) LogUtil.d("userAgent:$oriUserAgent")
            val userAgent = getUserAgent(oriUserAgent)
            webSettings.userAgentString = userAgent
            if (BuildConfig.LOGING) LogUtil.d("setUserAgent:$userAgent")
        }
    }


    /**
     * Receives App.APP_AD_ID from initAdId's worker thread.
     */
    interface InterfaceGetAdID{
        fun getAdID(adId:String)
    }
}
