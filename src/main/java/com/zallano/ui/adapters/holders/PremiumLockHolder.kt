package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.zallano.R

/**
 * Only create builds this holder, always with list_item_premium_lock. The row takes no clicks or
 * long clicks.
 */
class PremiumLockHolder private constructor(
    @LayoutRes layout: Int,
    parent: ViewGroup
) : BaseViewHolder(layout, parent, null, null) {

    companion object {

        /** A lock row on the given layout (the search list's own). */
        fun create(@LayoutRes layout: Int, parent: ViewGroup) = PremiumLockHolder(layout, parent)

        fun create(parent: ViewGroup): PremiumLockHolder {
            return PremiumLockHolder(
                layout = R.layout.list_item_premium_lock,
                parent = parent
            )
        }
    }

    val titleView = itemView.findViewById<TextView>(R.id.title)
    val contentView = itemView.findViewById<TextView>(R.id.content)

    /** [contentView] under the name the comments adapter fills it by. */
    val descriptionView: TextView get() = contentView
    val textView: TextView get() = contentView
}
