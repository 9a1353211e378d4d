/*
 * Defines a fragment whose private adapter supplies a RecyclerView view holder that stores every
 * view of one row in its own field. The adapter is an inner class of the fragment, and the holder
 * is an inner class of the adapter, so each holder keeps references to both enclosing instances.
 * All view lookups run once, when a holder is built from a row view that is already inflated. Code
 * that fills the row then writes to these fields directly instead of searching the view tree
 * again.
 */
package com.evvalia.android.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.R
import com.google.android.material.progressindicator.LinearProgressIndicator

/**
 * Because the adapter below is inner, its code can read this fragment's members while binding
 * rows.
 */
class DailyDetailV3Fragment : Fragment() {
    /**
     * The adapter is typed on the generic RecyclerView.ViewHolder, so any holder taken from it
     * must be cast to HorizontalGraphViewHolder before its fields can be reached.
     */
    private inner class DailyDetailV3RecyclerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Holds the title, setting and tan/dan/jee graph views of one row.
        inner class HorizontalGraphViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            /**
             * Each field has a non-null type, so a missing ID or a view of another class makes
             * construction throw rather than leave a null field.
             */
            val settingLayoutTitle: TextView = itemView.findViewById(R.id.setting_layout_title)
            val settingLayoutBtnSetting: TextView = itemView.findViewById(R.id.setting_layout_btn_setting)
            val imageBtnBackup: TextView = itemView.findViewById(R.id.setting_layout_btn_backup)

            /**
             * Tan, dan and jee each get a circle label and a percentage label.
             */
            val tdjTextLayoutTanCircle: TextView = itemView.findViewById(R.id.tandanjee_text_layout_tan_circle)
            val tdjTextLayoutTanPercentage: TextView = itemView.findViewById(R.id.tandanjee_text_layout_tan_calorie_percentage)

            val tdjTextLayoutDanCircle: TextView = itemView.findViewById(R.id.tandanjee_text_layout_dan_circle)
            val tdjTextLayoutDanPercentage: TextView = itemView.findViewById(R.id.tandanjee_text_layout_dan_calorie_percentage)

            val tdjTextLayoutJeeCircle: TextView = itemView.findViewById(R.id.tandanjee_text_layout_jee_circle)
            val tdjTextLayoutJeePercentage: TextView = itemView.findViewById(R.id.tandanjee_text_layout_jee_calorie_percentage)

            /**
             * Only tan, dan and jee have a container field here; the dang and na bars below have
             * no such field.
             */
            val tdjGraphLayoutTan: LinearLayout = itemView.findViewById(R.id.tandanjee_graph_layout_tan)
            val tdjGraphLayoutDan: LinearLayout = itemView.findViewById(R.id.tandanjee_graph_layout_dan)
            val tdjGraphLayoutJee: LinearLayout = itemView.findViewById(R.id.tandanjee_graph_layout_jee)

            /**
             * Each bar has a left label, a right label and a LinearProgressIndicator, and five
             * such sets follow.
             */
            val tdjTextGraphLayoutTanLeft: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_tan_left)
            val tdjTextGraphLayoutTanRight: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_tan_right)
            val tdjTextGraphLayoutTanProgressIndicator: LinearProgressIndicator = itemView.findViewById(R.id.tandanjee_text_graph_layout_tan_progress)

            val tdjTextGraphLayoutDanLeft: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_dan_left)
            val tdjTextGraphLayoutDanRight: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_dan_right)
            val tdjTextGraphLayoutDanProgressIndicator: LinearProgressIndicator = itemView.findViewById(R.id.tandanjee_text_graph_layout_dan_progress)

            val tdjTextGraphLayoutJeeLeft: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_jee_left)
            val tdjTextGraphLayoutJeeRight: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_jee_right)
            val tdjTextGraphLayoutJeeProgressIndicator: LinearProgressIndicator = itemView.findViewById(R.id.tandanjee_text_graph_layout_jee_progress)

            /**
             * Unlike tan, dan and jee, the dang and na bars have no circle or percentage label.
             */
            val tdjTextGraphLayoutDangLeft: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_dang_left)
            val tdjTextGraphLayoutDangRight: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_dang_right)
            val tdjTextGraphLayoutDangProgressIndicator: LinearProgressIndicator = itemView.findViewById(R.id.tandanjee_text_graph_layout_dang_progress)

            val tdjTextGraphLayoutNaLeft: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_na_left)
            val tdjTextGraphLayoutNaRight: TextView = itemView.findViewById(R.id.tandanjee_text_graph_layout_na_right)
            val tdjTextGraphLayoutNaProgressIndicator: LinearProgressIndicator = itemView.findViewById(R.id.tandanjee_text_graph_layout_na_progress)
        }
    }
}
