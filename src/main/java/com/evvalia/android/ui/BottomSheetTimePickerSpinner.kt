/*
 * Shows a bottom-sheet dialog with a spinner time picker and exposes the chosen hour and minute.
 * The listener must be set before show, since it is attached to the select button at that moment.
 * The picker reference survives dismissal, so the getters return the last shown values.
 */
package com.evvalia.android.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TimePicker
import com.velviza.calorie160105.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetTimePickerSpinner(private val context: Context) {

    var timePicker : TimePicker? = null
    var bottomSheetDialog : BottomSheetDialog? = null

     var listener : View.OnClickListener? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }
    fun show() {
        val layoutInflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView : View

        dialogView = layoutInflater.inflate(R.layout.bottom_sheet_time_picker_spinner_theme, null,false)

        timePicker = dialogView.findViewById(R.id.date_picker_spinner)

        dialogView.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        dialogView.findViewById<Button>(R.id.btn_select).setOnClickListener(listener)


        // Closes any sheet from a previous show before the reference is replaced, so it does not
        // stay open and unreachable.
        if(bottomSheetDialog!=null) {
            bottomSheetDialog?.dismiss()
        }

        bottomSheetDialog = BottomSheetDialog(context, R.style.AppThemeBottomSheet)
        bottomSheetDialog!!.setContentView(dialogView)
        bottomSheetDialog!!.setCanceledOnTouchOutside(true)
        bottomSheetDialog!!.show()


    }

    fun dismiss() {


        bottomSheetDialog?.dismiss()

    }

    /**
     * TimePicker hour runs from 0 to 23; 0 is also returned before show, so midnight and a missing
     * picker look alike.
     */
    fun getHour() : Int {
        return if(timePicker != null) {
            timePicker!!.hour
        } else {
            0
        }
    }

    fun getMinute() : Int {
        return if(timePicker != null) {
            timePicker!!.minute
        } else {
            0
        }
    }
}
