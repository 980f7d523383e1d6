/*
 * Holds a list row that shows only a progress bar, on the list_item_progress layout, with no click
 * listeners passed.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.ProgressBar
import com.zallano.R

class ProgressHolder(parent: ViewGroup) : BaseViewHolder(R.layout.list_item_progress, parent) {

    val progressBar = itemView.findViewById<ProgressBar>(R.id.progress)
}
