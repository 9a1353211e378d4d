/*
 * Shows a bottom-sheet dialog holding a spinner date picker and exposes the picked year, month and
 * day. Callers set the click listener, call show, then read the getters when the listener fires.
 * The picker reference is replaced on each show and outlives dismissal, so the getters keep
 * returning the last picked date.
 */
package com.evvalia.android.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RelativeLayout
import com.velviza.calorie160105.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar

class BottomSheetDatePickerSpinner(private val context: Context) {
    var datePicker : DatePicker? = null
    var bottomSheetDialog : BottomSheetDialog? = null

     /**
      * The go button reads this once, when show runs, but the today button reads it at tap time.
      */
     var listener : View.OnClickListener? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }
    fun show() {
        val layoutInflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView : View = layoutInflater.inflate(R.layout.bottom_sheet_date_picker_spinner_theme, null,false)


        datePicker = dialogView.findViewById(R.id.date_picker_spinner)

        dialogView.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        dialogView.findViewById<RelativeLayout>(R.id.layout_close).setOnClickListener {
            dismiss()
        }

        dialogView.findViewById<Button>(R.id.btn_today).setOnClickListener {
            val calendar : Calendar = Calendar.getInstance()
            datePicker?.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            // Passes the go button view, so the listener receives the same view as a direct tap on
            // that button.
            listener?.onClick(dialogView.findViewById(R.id.btn_go_to_selected_date))
        }

        dialogView.findViewById<Button>(R.id.btn_go_to_selected_date).setOnClickListener(listener)


        // Dismisses a sheet left from an earlier show before the reference is replaced, so two
        // sheets are not stacked.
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

    fun getYear() : Int {
        return if(datePicker != null) {
            datePicker!!.year
        } else {
            0
        }
    }

    /**
     * DatePicker months are zero-based, so 0 here means either January or that show has not run
     * yet.
     */
    fun getMonth() : Int {
        return if(datePicker != null) {
            datePicker!!.month
        } else {
            0
        }
    }

    fun getDay() : Int {
        return if(datePicker != null) {
            datePicker!!.dayOfMonth
        } else {
            0
        }
    }
}
