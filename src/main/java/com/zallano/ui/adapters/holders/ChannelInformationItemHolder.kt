/*
 * Holds one channel information row, finding its title, subtitle and icon views once at creation
 * and passing the item click listener to BaseViewHolder.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zallano.R

class ChannelInformationItemHolder(
    parent: ViewGroup,
    onItemClickListener: OnItemClickListener?,
) : BaseViewHolder(R.layout.list_item_channel_information_item, parent, onItemClickListener) {

    val titleView: TextView = itemView.findViewById(R.id.title)
    val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    val iconView: ImageView = itemView.findViewById(R.id.icon)

}
