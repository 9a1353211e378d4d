/*
 * Turns taps on the three values of a circle-graph list row into requests to
 * DailyWeightSettingInputPopupActivity, each carrying a popup type, the row's stored value and the
 * current date. The fragment owns the adapter, the adapter owns the view holder, and the holder's
 * bind attaches the listeners, which reach the fragment's context and result launchers. The weight
 * tap uses launcherRefreshBodyRecyclerOnlyCurrentReloadDB, while the two composition taps share
 * launcherRefreshBodyRecyclerAllViewReloadDB.
 */
package com.evvalia.android.fragment

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.DailyWeightSettingInputPopupActivity
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.objects.DateObject
import com.free.app.diet.`object`.ProfileObject

class DailyDetailV3Fragment : Fragment() {

    /**
     * Declared inner so its view holders can reach the fragment's context and launchers without
     * passing them in.
     */
    private inner class DailyDetailV3RecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class CircleGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            // Click handlers open the weight / body-composition input popups; the body mass
            // popups need a profile weight first, otherwise the user is asked to set it.
            fun bind(profile: ProfileObject?, row: DBDiaryRowObject?, currentDateObject: DateObject) {
                itemView.findViewById<View>(R.id.circle_graph_body_weight_value).setOnClickListener {
                    val intent = Intent(context, DailyWeightSettingInputPopupActivity::class.java)
                    intent.putExtra("INTENT_POPUP_TYPE", "POPUP_TYPE_WEIGHT")
                    // With no diary row the popup gets an empty string, otherwise the row's
                    // regCalorie as text.
                    intent.putExtra("INTENT_POPUP_DATA", if (row != null) row.regCalorie.toString() else "")
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
                    launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
                }
                itemView.findViewById<View>(R.id.circle_graph_smmass_percent_value).setOnClickListener {
                    // A null profile throws at the non-null assertion and non-numeric text throws
                    // while parsing, and both are caught, so either case, like an empty weight,
                    // yields 0f; "62.5" yields 62.5f.
                    val weight = try {
                        if (profile!!.weight.length > 0) profile.weight.toFloat() else 0f
                    } catch (e: Throwable) {
                        if (BuildConfig.LOGING) e.printStackTrace()
                        0f
                    }

                    // Any weight of zero or less, including the 0f fallbacks, shows the toast
                    // instead of opening the popup.
                    if (weight > 0) {
                        val intent = Intent(context, DailyWeightSettingInputPopupActivity::class.java)
                        intent.putExtra("INTENT_POPUP_TYPE", "POPUP_TYPE_SMMASS")
                        intent.putExtra("INTENT_POPUP_DATA", if (row != null) row.regCalorie.toString() else "")
                        // regUnit is passed as the unit type, defaulting to "1" when no row
                        // exists.
                        intent.putExtra("INTENT_POPUP_KGPER_TYPE", if (row != null) row.regUnit else "1")
                        intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
                        launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                    } else {
                        Toast.makeText(context, R.string.message_prev_bmi_go, Toast.LENGTH_SHORT).show()
                    }
                }
                // Same parsing and gate as the POPUP_TYPE_SMMASS handler above, differing only in
                // the popup type.
                itemView.findViewById<View>(R.id.circle_graph_bfmass_percent_value).setOnClickListener {
                    val weight = try {
                        if (profile!!.weight.length > 0) profile.weight.toFloat() else 0f
                    } catch (e: Throwable) {
                        if (BuildConfig.LOGING) e.printStackTrace()
                        0f
                    }

                    if (weight > 0) {
                        val intent = Intent(context, DailyWeightSettingInputPopupActivity::class.java)
                        intent.putExtra("INTENT_POPUP_TYPE", "POPUP_TYPE_BFMASS")
                        intent.putExtra("INTENT_POPUP_DATA", if (row != null) row.regCalorie.toString() else "")
                        intent.putExtra("INTENT_POPUP_KGPER_TYPE", if (row != null) row.regUnit else "1")
                        intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
                        launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
                    } else {
                        Toast.makeText(context, R.string.message_prev_bmi_go, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
