/*
 * Kotlin extension helpers that choose PendingIntent mutability flags by API level, parse HTML
 * into Spanned across API levels, and format numbers with DecimalFormat grouping. The Float and
 * Double formatters truncate to Int first.
 */
package com.evvalia.android.utils

import android.app.PendingIntent
import android.os.Build
import android.text.Html
import android.text.Spanned
import java.text.DecimalFormat

/**
 * For example, on API 23, 0.getPendingIntentFlags(false) adds FLAG_IMMUTABLE. A mutable request
 * below API 31 returns the receiver unchanged.
 */
fun Int.getPendingIntentFlags(isMutable: Boolean = true): Int {
    val flag = if (isMutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        PendingIntent.FLAG_MUTABLE
    else if (!isMutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        PendingIntent.FLAG_IMMUTABLE
    else
        return this

    return this.or(flag)
}

fun String.fromHtmlToSpanned(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

fun Int.toStringComma(): String {
    // Uses default-locale separators, so 1234567 becomes "1,234,567" where comma grouping applies.
    val formatter = DecimalFormat("#,###")
    return formatter.format(this)
}

fun Int.toStringCommaDecimal(): String {
    // An Int always ends in ".00": 1234 gives "1,234.00", and 0 gives ".00" because no integer
    // digit is required.
    val formatter = DecimalFormat("#,###.00")
    return formatter.format(this)
}

fun Float.toIntStringComma(): String {
    val formatter = DecimalFormat("#,###")
    return formatter.format(this.toInt())
}

fun Float.toIntStringCommaDecimal(): String {
    val formatter = DecimalFormat("#,###.00")
    // toInt truncates toward zero first, so 1234.99f gives "1,234.00".
    return formatter.format(this.toInt())
}

fun Double.toIntStringComma(): String {
    val formatter = DecimalFormat("#,###")
    return formatter.format(this.toInt())
}

fun Double.toIntStringCommaDecimal(): String {
    val formatter = DecimalFormat("#,###.00")
    return formatter.format(this.toInt())
}

// Plain-call forms of the formatters above, for callers that write toStringComma(x). On the JVM
// they would clash with the extensions, so they get their own names there.
@JvmName("toStringCommaOf")
fun toStringComma(value: Int): String = value.toStringComma()

@JvmName("toIntStringCommaOf")
fun toIntStringComma(value: Float): String = value.toIntStringComma()

@JvmName("toIntStringCommaOf")
fun toIntStringComma(value: Double): String = value.toIntStringComma()
