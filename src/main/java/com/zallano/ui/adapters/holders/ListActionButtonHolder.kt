package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.zallano.R

/**
 * Holder for action button.
 *
 * @param parent        The parent viewgroup.
 * @param layout        Layout id.
 * @param clickListener Item click listener.
 */
class ListActionButtonHolder(
        @LayoutRes layout: Int,
        parent: ViewGroup,
        clickListener: OnItemClickListener?) : BaseViewHolder(layout, parent, clickListener, null) {

    /**
     * Returns the title text view.
     *
     * @return The title text view.
     */
    val title: TextView? = itemView.findViewById(R.id.title)

    /**
     * Returns the icon view.
     *
     * @return The icon view.
     */
    val icon: ImageView? = itemView.findViewById(R.id.icon)

    /**
     * title and icon are nullable because the layout is supplied by the caller and may lack those
     * ids. Callers must check them before use.
     */
    companion object
}
