package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import com.zallano.R

/**
 * Row with title and channel text that takes no clicks.
 */
class PostTitleHolder(parent: ViewGroup) : BaseViewHolder(R.layout.list_item_post_title, parent) {

    companion object {
        fun create(parent: ViewGroup) = PostTitleHolder(parent)
    }

    val titleView = itemView.findViewById<TextView>(R.id.title)
    val channelView = itemView.findViewById<TextView>(R.id.channel)

    /** The line under the title (the channel), under the name the comments adapter fills it by. */
    val snippetView: TextView get() = channelView
}
