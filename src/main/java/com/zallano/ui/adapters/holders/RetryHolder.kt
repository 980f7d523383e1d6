/*
 * A retry row whose button, not the whole row, forwards clicks to the item click listener. Its
 * view type is exposed as the constant 0.
 */
package com.zallano.ui.adapters.holders

import android.view.View
import android.view.ViewGroup
import com.zallano.R

class RetryHolder(parent: ViewGroup, clickListener: OnItemClickListener?) :
    BaseViewHolder(R.layout.list_item_retry, parent) {

    companion object {
        const val viewType = 0
    }

    init {
        itemView.findViewById<View>(R.id.button).setOnClickListener(clickListener.asViewClickListener())
    }
}
