/*
 * Declares a fragment with a private adapter that holds a pager position and a DateObject, and a
 * view holder that keeps two buttons.
 */
package com.evvalia.android.fragment

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvalia.android.objects.DateObject

class DailyDetailV3Fragment : Fragment() {

    /**
     * As an inner class, each adapter keeps a reference to its enclosing fragment.
     */
    private inner class DailyDetailV3RecyclerAdapter(
        val pagerItem: Int,
        val recyclerDateObject: DateObject,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Being inner, the holder can read its adapter's pagerItem and recyclerDateObject.
         */
        inner class MensViewHolder(
            itemView: View,
            private val bottomBtnLeft: Button,
            private val bottomBtnRights: Button,
        ) : RecyclerView.ViewHolder(itemView) {
        }
    }
}
