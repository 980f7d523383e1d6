/*
 * Holds the title and radio button of a theme list row and passes the item click listener to the
 * base holder.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.zallano.R

class ThemeHolder(
    parent: ViewGroup,

    onItemClickListener: OnItemClickListener?

) : BaseViewHolder(R.layout.list_item_theme, parent, onItemClickListener) {

    val titleView: TextView = itemView.findViewById(R.id.title)

    val radioButton: RadioButton = itemView.findViewById(R.id.radio)

}
