/*
 * Holds the views of one navigation list row (icon, title, subtitle and unread count) on a layout
 * the caller chooses. Row clicks go to the item listener, and no long-click listener is passed.
 * The Glide request manager stays public for whoever binds the icon.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.RequestManager
import com.zallano.R

class NavigationItemHolder(
    @LayoutRes layout: Int,
    parent: ViewGroup,
    val glide: RequestManager,
    onItemClickListener: OnItemClickListener?
) : BaseViewHolder(
    layout,
    parent,
    onItemClickListener,
    null
) {

    companion object

    val iconView = itemView.findViewById<ImageView>(R.id.icon)
    val titleView = itemView.findViewById<TextView>(R.id.title)
    val subtitleView = itemView.findViewById<TextView>(R.id.subtitle)
    val unreadView = itemView.findViewById<TextView>(R.id.unread)

    /**
     * Read once in pixels from list_item_small_text_size; iconTextSize returns this same value.
     */
    val smallTextSize = itemView.resources.getDimensionPixelSize(R.dimen.list_item_small_text_size)

    /** The size of the initials that stand for an item with no icon (smallTextSize). */
    val iconTextSize get() = smallTextSize
}
