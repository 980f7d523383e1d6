/*
 * Inflates a category header row and keeps its TextView; ReactionsAdapter sets that text from
 * categoryNames, the id-to-name map handed in when the holder is created.
 */
package com.melnolor.androist.reactionpicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R

class HeaderViewHolder(
    internal val categoryNames: Map<Int, String>,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.reaction_picker_list_item_header,
        parent,
        false
    )
) {
    internal val categoryView = itemView.findViewById<TextView>(R.id.reaction_category)
}
