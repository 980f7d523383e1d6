/*
 * Base holder for conversation rows. It looks up the title, description, information and muted
 * views. When isUnread is true, it makes the title and description bold once at creation.
 * bindTexts then changes only the texts and the muted icon's visibility.
 */
package com.zallano.ui.adapters.holders

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.zallano.R

abstract class BaseConversationHolder(
        @LayoutRes layoutId: Int,
        parent: ViewGroup,
        clickListener: OnItemClickListener?,
        longClickListener: OnItemLongClickListener?,
        isUnread: Boolean
) : BaseViewHolder(layoutId, parent, clickListener, longClickListener) {

    /**
     * This must be declared before titleView and descriptionView, because Kotlin runs property
     * initializers in order. Placed below them, it would still be null when their apply blocks
     * call it.
     */
    val unreadTypefaceSetter = { textView: TextView ->
        if (isUnread) textView.setTypeface(textView.typeface, Typeface.BOLD)
    }

    val titleView = itemView.findViewById<TextView>(R.id.title).apply { unreadTypefaceSetter(this) }
    val descriptionView = itemView.findViewById<TextView>(R.id.description).apply { unreadTypefaceSetter(this) }
    val informationView = itemView.findViewById<TextView>(R.id.information)
    val mutedView = itemView.findViewById<ImageView>(R.id.muted)

    fun bindTexts(title: CharSequence?, description: CharSequence?, information: CharSequence?, muted: Boolean) {
        titleView.text = title
        descriptionView.text = description
        informationView.text = information
        // isVisible set to false makes the muted icon GONE, so it takes no space.
        mutedView.isVisible = muted
    }
}
