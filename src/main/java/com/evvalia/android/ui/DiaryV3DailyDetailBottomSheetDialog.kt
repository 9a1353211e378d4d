/*
 * Inflates a fixed layout into a new BottomSheetDialog on each show(), first dismissing any
 * earlier sheet; an outside touch or dismiss() closes it.
 */
package com.evvalia.android.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.velviza.calorie160105.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class DiaryV3DailyDetailBottomSheetDialog(private val context: Context) {
    var bottomSheetDialog: BottomSheetDialog? = null
    var listener: View.OnClickListener? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    fun show() {
        val vi = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).
        inflate(R.layout.bottom_sheet_diary_v3_daily_detail, null, false)

        // The earlier sheet is dismissed before its reference is overwritten; otherwise it would
        // stay on screen with no way for dismiss() to reach it.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = BottomSheetDialog(context, R.style.AppThemeBottomSheet)
        bottomSheetDialog?.setContentView(vi)
        bottomSheetDialog?.setCanceledOnTouchOutside(true)
        bottomSheetDialog?.show()
    }

    fun dismiss() {
        bottomSheetDialog?.dismiss()
    }
}
