/*
 * Shows a title-less, non-cancelable Dialog that lists the given strings in a ListView and passes
 * row taps straight to the caller's OnItemClickListener. The private adapter builds one row per
 * string, hides each row's icon and fills its text. Tapping a row does not dismiss the dialog: it
 * closes only through the close icon or a call to dismiss().
 */
package com.evvalia.android.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.velviza.calorie160105.R

class CommunityWriteListPopupDialog(
    private val context: Context,
    private val items: List<String>,
    private val onItemClickListener: AdapterView.OnItemClickListener
) {
    /**
     * The Dialog is created once per instance and reused by every later call to show() and
     * dismiss().
     */
    private val dialog = Dialog(context).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    /**
     * Each call sets up the same Dialog again. requestWindowFeature must come before
     * setContentView or Android throws, so it is called once when the Dialog is created.
     */
    fun show() {
        dialog.setContentView(R.layout.dialog_community_write_list_popup)
        // Back presses and outside touches leave the dialog open, so the close icon and dismiss()
        // are the only ways out.
        dialog.setCancelable(false)

        dialog.findViewById<ImageView>(R.id.community_write_list_popup_top_close)
            .setOnClickListener { dialog.dismiss() }

        val listView = dialog.findViewById<ListView>(R.id.community_write_list_popup_top_list)
        val adapter = CommunityWriteListPopupDialogAdapter(context, items)
        listView.adapter = adapter
        // The listener gets the row position, which is the index into items.
        listView.onItemClickListener = onItemClickListener
        adapter.notifyDataSetChanged()

        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private class CommunityWriteListPopupDialogAdapter(
        private val context: Context,
        private val items: List<String>
    ) : BaseAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        /**
         * Every row reports id 0, so the item-click listener has to identify rows by position
         * rather than by id.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled convertView is reused as it is, and a new row is inflated only when there
            // is none to reuse.
            var view = convertView

            if (view == null) {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The row is inflated with a null parent, so the layout_* attributes on the row
                // layout's root are ignored; that is what the lint suppression covers.
                view = inflater.inflate(R.layout.row_commu_menu_popup_list, null)
            }

            val icon: ImageView? = view?.findViewById(R.id.row_commu_wirte_depth_open_icon)
            // The icon is hidden again on every bind, recycled rows included.
            icon?.visibility = View.GONE

            var nameText: TextView? = view?.findViewById(R.id.row_calorie_unit_popup_textview)
            nameText?.text = items[position]

            // The view is non-null here because it is either the recycled convertView or a row
            // freshly inflated above.
            return view!!
        }
    }
}
