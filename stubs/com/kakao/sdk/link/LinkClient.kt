// Stand-in for the Kakao SDK v2 LinkClient: builds the message from the template as plain text
// and hands back an ACTION_SEND intent addressed to KakaoTalk.
package com.kakao.sdk.link

import android.content.Context
import android.content.Intent
import com.kakao.sdk.template.model.FeedTemplate

class LinkClient {

    /** Whether KakaoTalk is installed and takes shared text. */
    fun isKakaoLinkAvailable(context: Context): Boolean =
        context.packageManager.queryIntentActivities(sendIntent(""), 0).isNotEmpty()

    fun defaultTemplate(
        context: Context,
        defaultTemplate: FeedTemplate,
        callback: (linkResult: LinkResult?, error: Throwable?) -> Unit
    ) {
        val intent = sendIntent(defaultTemplate.text)
            .putExtra(Intent.EXTRA_SUBJECT, defaultTemplate.content.title)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        callback(LinkResult(intent, emptyMap(), emptyMap()), null)
    }

    private fun sendIntent(text: String) =
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .setPackage(KAKAOTALK_PACKAGE)
            .putExtra(Intent.EXTRA_TEXT, text)

    companion object {
        private const val KAKAOTALK_PACKAGE = "com.kakao.talk"

        val instance by lazy { LinkClient() }
    }
}

/** The page the message leads to: its mobile web address, else its web address. */
internal val FeedTemplate.pageUrl: String?
    get() = content.link.mobileWebUrl ?: content.link.webUrl

/** The message as plain text: title, description, picture and page, one per line. */
internal val FeedTemplate.text: String
    get() = listOfNotNull(content.title, content.description, content.imageUrl, pageUrl)
        .filter { it.isNotEmpty() }
        .joinToString("\n")
