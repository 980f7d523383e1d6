/*
 * Finds the icon, title, subtitle and description views of the main channel information row once
 * at creation; unlike the item row, it passes no click listener to BaseViewHolder.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zallano.R

class ChannelInformationMainInfoHolder(parent: ViewGroup) :
    BaseViewHolder(R.layout.list_item_channel_information_main_info, parent) {

    val iconView: ImageView = itemView.findViewById(R.id.icon)
    val titleView: TextView = itemView.findViewById(R.id.title)
    val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    val descriptionView: TextView = itemView.findViewById(R.id.description)

}
