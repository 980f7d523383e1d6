/*
 * Holds a search list row with a text label and a progress bar. Row clicks go to the given item
 * listener.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.zallano.R

class SearchExpanderHolder(
    parent: ViewGroup,
    onItemClickListener: OnItemClickListener?,
) : BaseViewHolder(R.layout.list_item_expander_search, parent, onItemClickListener) {

    val textView = itemView.findViewById<TextView>(R.id.tv_text)
    val progressBar = itemView.findViewById<ProgressBar>(R.id.pb_progress)
}
