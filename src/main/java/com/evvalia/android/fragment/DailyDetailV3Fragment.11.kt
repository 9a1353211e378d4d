/*
 * Declares a fragment with a private RecyclerView adapter that is fixed at construction to one
 * pager position and one DateObject. Its single view holder keeps nullable references to several
 * kinds of view: title, setting and backup texts; a circle and a percentage text for Tan, Dan and
 * Jee; and graph rows made of labels and progress indicators.
 */
package com.evvalia.android.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvalia.android.objects.DateObject
import com.google.android.material.progressindicator.LinearProgressIndicator

class DailyDetailV3Fragment : Fragment() {

    /**
     * As an inner class, each adapter keeps a reference to its fragment. Being private, only this
     * fragment can build it. Typing it on the base ViewHolder lets it return holders of more than
     * one class.
     */
    private inner class DailyDetailV3RecyclerAdapter(
        val pagerItem: Int,
        val recyclerDateObject: DateObject
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Being inner, each holder can reach its adapter's pagerItem and recyclerDateObject, and
         * through the adapter the fragment.
         */
        inner class HorizontalGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Every field here is a nullable var that starts as null, so any code that reads one
             * must handle null until it is set.
             */
            private var settingLayoutTitle: TextView? = null
            private var settingLayoutBtnSetting: TextView? = null
            private var imageBtnBackup: TextView? = null
            private var tdjTextLayoutTanCircle: TextView? = null
            private var tdjTextLayoutTanPercentage: TextView? = null
            private var tdjTextLayoutDanCircle: TextView? = null
            private var tdjTextLayoutDanPercentage: TextView? = null
            private var tdjTextLayoutJeeCircle: TextView? = null
            private var tdjTextLayoutJeePercentage: TextView? = null
            /**
             * Tan, Dan and Jee each get a LinearLayout container, but Dang and Na do not.
             */
            private var tdjGraphLayoutTan: LinearLayout? = null
            private var tdjGraphLayoutDan: LinearLayout? = null
            private var tdjGraphLayoutJee: LinearLayout? = null
            /**
             * Each graph row is a triplet of left text, right text and LinearProgressIndicator,
             * repeated for Tan, Dan, Jee, Dang and Na.
             */
            private var tdjTextGraphLayoutTanLeft: TextView? = null
            private var tdjTextGraphLayoutTanRight: TextView? = null
            private var tdjTextGraphLayoutTanProgressIndicator: LinearProgressIndicator? = null
            private var tdjTextGraphLayoutDanLeft: TextView? = null
            private var tdjTextGraphLayoutDanRight: TextView? = null
            private var tdjTextGraphLayoutDanProgressIndicator: LinearProgressIndicator? = null
            private var tdjTextGraphLayoutJeeLeft: TextView? = null
            private var tdjTextGraphLayoutJeeRight: TextView? = null
            private var tdjTextGraphLayoutJeeProgressIndicator: LinearProgressIndicator? = null
            private var tdjTextGraphLayoutDangLeft: TextView? = null
            private var tdjTextGraphLayoutDangRight: TextView? = null
            private var tdjTextGraphLayoutDangProgressIndicator: LinearProgressIndicator? = null
            private var tdjTextGraphLayoutNaLeft: TextView? = null
            private var tdjTextGraphLayoutNaRight: TextView? = null
            private var tdjTextGraphLayoutNaProgressIndicator: LinearProgressIndicator? = null
        }
    }
}
