// Stand-in for the Kakao SDK v2 LinkResult: the intent that sends a message in KakaoTalk.
package com.kakao.sdk.link

import android.content.Intent

data class LinkResult(
    val intent: Intent,
    val warningMsg: Map<String, String>,
    val argumentMsg: Map<String, String>
)
