/*
 * Holds the channel title and channel info views of a list header. channelTitle and info return
 * the same two views under other names, and create only calls the constructor.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import com.zallano.R

class ChannelTitleHolder(
    parent: ViewGroup,
) : BaseViewHolder(R.layout.list_item_channel_title, parent) {

    val channelTitleView: TextView = itemView.findViewById(R.id.channel_title)
    val channelInfoView: TextView = itemView.findViewById(R.id.channel_info)

    /** The views under the names the posts adapter fills them by. */
    val channelTitle: TextView get() = channelTitleView
    val info: TextView get() = channelInfoView

    companion object {
        fun create(parent: ViewGroup) = ChannelTitleHolder(parent)
    }
}
