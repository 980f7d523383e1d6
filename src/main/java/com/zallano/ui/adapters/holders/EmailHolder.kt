package com.zallano.ui.adapters.holders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.FeatureFlag

/**
 * The EmailHolder class represents a list item for an email address.
 * It contains an avatar image, a title view, and a remove button for the email address.
 *
 * @param parent The parent view group for the list item.
 * @param onRemoveClickListener The click listener for the remove button.
 */
class EmailHolder(parent: ViewGroup, onRemoveClickListener: OnItemClickListener?) : BaseViewHolder(R.layout.list_item_email, parent) {
    /**
     * The avatar image view for the email address.
     */
    val avatar: ImageView

    /**
     * The title view for the email address.
     */
    val title: TextView

    /**
     * The remove button for the email address.
     */
    val remove: View
    val newMobileLayout: Boolean

    init {
        avatar = itemView.findViewById(R.id.avatar)
        title = itemView.findViewById(R.id.title)
        remove = itemView.findViewById(R.id.remove)
        // Only the remove button is clickable, since no item click listener is passed to the base
        // class. Clicks at position -1 are ignored.
        remove.setOnClickListener {
            val position = adapterPosition
            if (position != -1) {
                onRemoveClickListener?.onItemClick(position, itemViewType, itemId)
            }
        }
        // The flag is read once at construction, so a later flag change only affects holders
        // created afterwards.
        newMobileLayout = Twist.featureFlags(parent.context).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    companion object {
        const val defaultFlag = 0
    }
}
