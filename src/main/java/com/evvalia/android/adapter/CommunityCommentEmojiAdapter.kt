/*
 * Shows each EmojiReplyData's text as a tappable row and reports taps to one optional listener,
 * passing the emoji text and the position the row was bound at.
 */
package com.evvalia.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velviza.calorie160105.R
import com.evvalia.android.objects.EmojiReplyData

class CommunityCommentEmojiAdapter(val context: Context, private val items: ArrayList<EmojiReplyData>) :
    RecyclerView.Adapter<CommunityCommentEmojiAdapter.ViewHolder>() {
        /**
         * Stays null until setOnItemClickListener is called; taps are ignored until then.
         */
        private var listener : OnItemClickListener? = null

        interface OnItemClickListener {
            fun onItemClick(view: View?, emoji: String, position:Int)
        }


        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_commu_comment_emoji, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, items[position], position)
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This is nullable, so if the layout lacks this id, bind sets no text and no click.
         */
        private val emoji: TextView? = view.findViewById(R.id.row_commu_comment_emoji_textview)

        fun bind(context: Context, emojiReplyData: EmojiReplyData, position: Int) {
            emoji?.text = emojiReplyData.text

            // The position is captured at bind time, so it can be stale if the list changes
            // without a rebind.
            emoji?.setOnClickListener {
                listener?.onItemClick(it, emojiReplyData.text, position)
            }
        }
    }
}
