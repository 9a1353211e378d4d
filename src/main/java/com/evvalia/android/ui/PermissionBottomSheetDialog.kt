/*
 * Builds a permission bottom sheet from an optional icon and up to three optional texts, set
 * through chained setters before show(). show() reads these fields once while building the view:
 * each element is shown when its value is set and hidden when it is null. Both buttons dismiss the
 * sheet and then pass the tapped view to the same listener, so the listener tells them apart by
 * view id. An outside touch does not close the sheet.
 */
package com.evvalia.android.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.utils.LogUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

class PermissionBottomSheetDialog(private val context: Context) {
    var bottomSheetDialog: BottomSheetDialog? = null
    var listener: View.OnClickListener? = null

    /**
     * A null icon or text means that element is hidden by show().
     */
    var iconId: Int? = null
    var textStr1: String? = null
    var textStr2: String? = null
    var textStr3: String? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    /**
     * Each setter returns this, so calls chain, for example setIcon(...).setText1(...).show();
     * values set after show() only take effect on the next show().
     */
    fun setIcon(@DrawableRes iconId: Int): PermissionBottomSheetDialog {
        this.iconId = iconId
        return this;
    }

    fun setText1(@StringRes textId: Int): PermissionBottomSheetDialog {
        // The resource overloads resolve the string right away through context, while the String
        // overloads store the text as given.
        this.textStr1 = context.getString(textId)
        return this;
    }

    fun setText1(text: String): PermissionBottomSheetDialog {
        this.textStr1 = text
        return this;
    }

    fun setText2(@StringRes textId: Int): PermissionBottomSheetDialog {
        this.textStr2 = context.getString(textId)
        return this;
    }

    fun setText2(text: String): PermissionBottomSheetDialog {
        this.textStr2 = text
        return this;
    }

    fun setText3(@StringRes textId: Int): PermissionBottomSheetDialog {
        this.textStr3 = context.getString(textId)
        return this;
    }

    fun setText3(text: String): PermissionBottomSheetDialog {
        this.textStr3 = text
        return this;
    }

    fun show() {
        val vi = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).
                         inflate(R.layout.bottom_sheet_permission, null, false)

        val iconImage = vi.findViewById<ImageView>(R.id.bottom_sheet_permission_icon)
        // The let block ends in an assignment and so yields Unit; the run branch therefore
        // executes only when iconId is null. The same pattern is used for the three texts below.
        iconId?.let {
            iconImage.setImageResource(it)
            iconImage.visibility = View.VISIBLE
        } ?: kotlin.run {
            iconImage.visibility = View.GONE
        }

        val text1 = vi.findViewById<TextView>(R.id.bottom_sheet_permission_text1)
        textStr1?.let {
            text1.text = it
            text1.visibility = View.VISIBLE
        } ?: kotlin.run {
            text1.visibility = View.GONE
        }

        val text2 = vi.findViewById<TextView>(R.id.bottom_sheet_permission_text2)
        textStr2?.let {
            text2.text = it
            text2.visibility = View.VISIBLE
        } ?: kotlin.run {
            text2.visibility = View.GONE
        }

        val text3 = vi.findViewById<TextView>(R.id.bottom_sheet_permission_text3)
        textStr3?.let {
            text3.text = it
            text3.visibility = View.VISIBLE
        } ?: kotlin.run {
            text3.visibility = View.GONE
        }

        val btnLeft = vi.findViewById<TextView>(R.id.bottom_sheet_permission_btn_left)
        btnLeft.setOnClickListener {
            if (BuildConfig.LOGING) LogUtil.d("퍼미션 Bottom Sheet::닫기버튼")
            bottomSheetDialog?.dismiss()
            // The sheet is dismissed before the callback; if no listener was set, the button only
            // closes the sheet.
            listener?.onClick(it)
        }

        val btnRight = vi.findViewById<TextView>(R.id.bottom_sheet_permission_btn_right)
        btnRight.setOnClickListener {
            if (BuildConfig.LOGING) LogUtil.d("퍼미션 Bottom Sheet::오른쪽 버튼 클릭")
            bottomSheetDialog?.dismiss()
            listener?.onClick(it)
        }

        // Any earlier sheet is dismissed before it is replaced, so calling show() twice leaves
        // only one sheet on screen.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = BottomSheetDialog(context, R.style.AppThemeBottomSheet)
        bottomSheetDialog?.setContentView(vi)
        // Outside touches are ignored, but the dialog stays cancelable, so a back press can still
        // close it without calling the listener.
        bottomSheetDialog?.setCanceledOnTouchOutside(false)
        bottomSheetDialog?.show()
    }
}
