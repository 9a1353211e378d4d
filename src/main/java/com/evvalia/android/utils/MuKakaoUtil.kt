/*
 * Shares app content through KakaoTalk as a feed message whose button opens this app at a chosen
 * screen. Each public method builds a FeedTemplate from the given title, description and image,
 * adding a fixed web link and one button that carries launch parameters. When KakaoTalk sharing is
 * available, LinkClient produces an intent that is started from the held context. Otherwise, the
 * web sharer URI for the same template is opened in a Custom Tab, first through openWithDefault
 * and then through open. Failures are logged only when BuildConfig.LOGING is set and are never
 * reported to the caller.
 */
package com.evvalia.android.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.kakao.sdk.common.util.KakaoCustomTabsClient
import com.kakao.sdk.link.LinkClient
import com.kakao.sdk.link.WebSharerClient
import com.kakao.sdk.template.model.Button
import com.kakao.sdk.template.model.Content
import com.kakao.sdk.template.model.FeedTemplate
import com.kakao.sdk.template.model.Link

class MuKakaoUtil(val context: Context) {
    val TAG: String = "MuKakaoUtil"

    @Throws(PackageManager.NameNotFoundException::class)
    public fun setCommunityKakaoLink(
        title: String,
        msg: String,
        imgUrl: String,
        menuId:String,
        contentsId:String
    ) {
        // The content link points at a fixed web page whatever the arguments are, so recipients
        // see only title, imgUrl and msg vary.
        val defaultFeed = FeedTemplate(
            content = Content(
                title = title,
                imageUrl = imgUrl,
                link = Link(
                    webUrl = "https://developers.kakao.com"
                    , mobileWebUrl = "https://developers.kakao.com"
                ),
                description = msg
            ),
            buttons = listOf(
                Button(
                    title = context.getString(R.string.kakao_app_button_name),
                    link = com.kakao.sdk.template.model.Link(
                        webUrl = null,
                        mobileWebUrl = null,
                        androidExecutionParams = mapOf("mainMenuName" to "COMMUNITY",
                            "menuId" to menuId,
                            "contentsId" to contentsId,
                            "referrer" to "kakaotalklink"),
                        iosExecutionParams = mapOf("mainMenuName" to "COMMUNITY",
                            "menuId" to menuId,
                            "contentsId" to contentsId)
                    )
                )
            )
        )

        // 카카오톡 설치여부 확인
        if (LinkClient.instance.isKakaoLinkAvailable(context)) {
            // 카카오톡으로 카카오톡 공유 가능
            LinkClient.instance.defaultTemplate(context, defaultFeed) { linkResult, error ->
                if (error != null) {
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "카카오링크 보내기 실패")
                    if (BuildConfig.LOGING) LogUtil.e(error)
                } else if (linkResult != null) {
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "카카오링크 보내기 성공 " + linkResult.intent)
                    // The intent comes from linkResult, so sharing starts only after LinkClient
                    // accepts the template. An error never reaches this line or the caller.
                    context.startActivity(linkResult.intent)

                    // The warning and argument messages are only logged, even when they are not
                    // empty.
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "Warning Msg: " + linkResult.warningMsg)
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "Argument Msg: " + linkResult.argumentMsg)
                }
            }
        } else {
            // 카카오톡 미설치 시 웹 공유 페이지 열기
            val sharerUrl = WebSharerClient.instance.defaultTemplateUri(defaultFeed)
            // 1. CustomTabs으로 Chrome 브라우저 열기

            try {
                // If openWithDefault throws UnsupportedOperationException, the same URI is retried
                // with open. If that finds no activity, the share silently does nothing.
                KakaoCustomTabsClient.openWithDefault(context, sharerUrl)
            } catch (e: UnsupportedOperationException) {
                // 2. CustomTabs으로 디바이스 기본 브라우저 열기
                try {
                    KakaoCustomTabsClient.open(context, sharerUrl)
                } catch (e: ActivityNotFoundException) {
                    // 열 수 있는 브라우저가 없으면 무시
                }
            }
        }
    }

    /**
     * Follows the same flow as setCommunityKakaoLink but with a different button title string and
     * different parameters. mainMenuName is HOME_TRAINING, trainingIdx is sent under the menuId
     * key, and youtubeIdx replaces contentsId. Any change to the send or fallback logic has to be
     * made in both methods.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    public fun setHomeTrainingKakaoLink(
        title: String,
        msg: String,
        imgUrl: String,
        trainingIdx:String,
        youtubeIdx: String
    ) {

        // As in the community template, referrer=kakaotalklink is added to the Android parameters
        // but not to the iOS ones.
        val defaultFeed = FeedTemplate(
            content = Content(
                title = title,
                imageUrl = imgUrl,
                link = Link(
                    webUrl = "https://developers.kakao.com"
                    , mobileWebUrl = "https://developers.kakao.com"
                ),
                description = msg
            ),
            buttons = listOf(
                Button(
                    title = context.getString(R.string.kakao_app_hometraining_button_name),
                    link = com.kakao.sdk.template.model.Link(
                        webUrl = null,
                        mobileWebUrl = null,
                        androidExecutionParams = mapOf("mainMenuName" to "HOME_TRAINING",
                                                        "menuId" to trainingIdx,
                                                        "youtubeIdx" to youtubeIdx,
                                                        "referrer" to "kakaotalklink"),
                        iosExecutionParams = mapOf("mainMenuName" to "HOME_TRAINING",
                                                    "menuId" to trainingIdx,
                                                    "youtubeIdx" to youtubeIdx)
                    )
                )
            )
        )

        // 카카오톡 설치여부 확인
        if (LinkClient.instance.isKakaoLinkAvailable(context)) {
            // 카카오톡으로 카카오톡 공유 가능
            LinkClient.instance.defaultTemplate(context, defaultFeed) { linkResult, error ->
                if (error != null) {
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "카카오링크 보내기 실패")
                    if (BuildConfig.LOGING) LogUtil.e(error)
                } else if (linkResult != null) {
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "카카오링크 보내기 성공 " + linkResult.intent)
                    // Started from the held Context once LinkClient supplies the intent; any
                    // failure before this point is only logged.
                    context.startActivity(linkResult.intent)

                    if (BuildConfig.LOGING) LogUtil.d(TAG, "Warning Msg: " + linkResult.warningMsg)
                    if (BuildConfig.LOGING) LogUtil.d(TAG, "Argument Msg: " + linkResult.argumentMsg)
                }
            }
        } else {
            // 카카오톡 미설치 시 웹 공유 페이지 열기
            val sharerUrl = WebSharerClient.instance.defaultTemplateUri(defaultFeed)
            // 1. CustomTabs으로 Chrome 브라우저 열기

            try {
                // Fallback chain for the web sharer: an UnsupportedOperationException moves on to
                // open, and an ActivityNotFoundException from open ends the share without any
                // notice.
                KakaoCustomTabsClient.openWithDefault(context, sharerUrl)
            } catch (e: UnsupportedOperationException) {
                // 2. CustomTabs으로 디바이스 기본 브라우저 열기
                try {
                    KakaoCustomTabsClient.open(context, sharerUrl)
                } catch (e: ActivityNotFoundException) {
                    // 열 수 있는 브라우저가 없으면 무시
                }
            }
        }
    }

}
