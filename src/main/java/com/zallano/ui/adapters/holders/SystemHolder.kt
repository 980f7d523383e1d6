/*
 * A list row holder for system-style items: it finds an optional icon and title and a required
 * content text view in the given layout. It routes touches on the title and content text to a
 * reference-click listener, and bind fills all three views.
 */
package com.zallano.ui.adapters.holders

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.zallano.R
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.listeners.TextTouchListener

/**
 * The touch listeners set in init never call performClick, which is the case this lint check
 * flags.
 */
@SuppressLint("ClickableViewAccessibility")
class SystemHolder private constructor(
    @LayoutRes layoutRes: Int,
    parent: ViewGroup,
    listener: OnReferenceClickListener?
) : BaseViewHolder(layoutRes, parent, null, null) {

    /**
     * Nullable because the layout passed in may lack these views; bind then skips them through the
     * safe calls.
     */
    val icon: ImageView? = itemView.findViewById(R.id.icon)
    val title: TextView? = itemView.findViewById(R.id.title)
    val content: TextView = itemView.findViewById(R.id.content)

    init {
        title?.setOnTouchListener(TextTouchListener(itemView, listener, null))
        content.setOnTouchListener(TextTouchListener(itemView, listener, null))
    }

    fun bind(text: CharSequence?, titleText: CharSequence?, imageRes: Int?) {
        content.text = text
        title?.text = titleText
        // A null imageRes leaves whatever image the icon already shows, including one left over
        // from a recycled row.
        imageRes?.let { icon?.setImageResource(it) }
    }

    companion object {
        /**
         * The constructor is private, so instances are built only through this factory.
         */
        fun create(@LayoutRes layoutRes: Int, parent: ViewGroup, listener: OnReferenceClickListener?) =
            SystemHolder(layoutRes, parent, listener)
    }
}
