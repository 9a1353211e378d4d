// Stand-in for the Kakao SDK v2 KakaoSdk: keeps the app key it is started with.
package com.kakao.sdk.common

import android.content.Context

object KakaoSdk {

    /** The app key given to init; empty before. */
    var appKey: String = ""
        private set

    @JvmStatic
    fun init(context: Context, appKey: String) {
        this.appKey = appKey
    }
}
