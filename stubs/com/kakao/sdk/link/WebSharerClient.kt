// Stand-in for the Kakao SDK v2 WebSharerClient: without KakaoTalk the message is shared by
// opening the page it leads to.
package com.kakao.sdk.link

import android.net.Uri
import com.kakao.sdk.template.model.FeedTemplate

class WebSharerClient {

    /** The page the template leads to, for a view intent. */
    fun defaultTemplateUri(defaultTemplate: FeedTemplate): Uri =
        Uri.parse(defaultTemplate.pageUrl ?: "")

    companion object {
        val instance by lazy { WebSharerClient() }
    }
}
