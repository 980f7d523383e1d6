package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import com.zallano.R

class HeaderHolder(parent: ViewGroup) : BaseViewHolder(R.layout.list_item_header, parent) {
    /**
     * Returns the title text view.
     *
     * @return The title text view.
     */
    var title: TextView

    /** The title under the name the conversation adapters read it by. */
    val mTitle: TextView get() = title

    /**
     * Constructs a new instance.
     *
     * @param parent The parent view.
     */
    init {
        // title is a var, so unlike the other views it can be reassigned after construction.
        title = itemView.findViewById(R.id.title)
    }
}
