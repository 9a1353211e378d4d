// Stand-in for the Kakao SDK v2 KakaoCustomTabsClient: opens a page in a browser with a plain
// view intent.
package com.kakao.sdk.common.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object KakaoCustomTabsClient {

    /** Opens the page in the default browser; throws UnsupportedOperationException when there is none. */
    fun openWithDefault(context: Context, uri: Uri) {
        val intent = viewIntent(uri)
        val browser = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            ?: throw UnsupportedOperationException("No browser to open $uri")
        intent.setPackage(browser.activityInfo.packageName)
        context.startActivity(intent)
    }

    /** Opens the page in any app that takes it; throws ActivityNotFoundException when none does. */
    fun open(context: Context, uri: Uri) {
        context.startActivity(viewIntent(uri))
    }

    private fun viewIntent(uri: Uri) =
        Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
