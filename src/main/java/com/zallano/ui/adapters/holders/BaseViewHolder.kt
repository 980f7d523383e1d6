package com.zallano.ui.adapters.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife

/**
 * Inflates the row without attaching it to parent; RecyclerView attaches it itself.
 */
abstract class BaseViewHolder @JvmOverloads constructor(
        @LayoutRes layoutRes: Int,
        parent: ViewGroup,
        onItemClickListener: OnItemClickListener? = null,
        onItemLongClickListener: OnItemLongClickListener? = null
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {

    /** The row's view type under the name the adapters read it by. */
    val viewType: Int get() = itemViewType

    init {
        // Listeners are attached only when given, so rows without them don't respond to clicks
        // here.
        if (onItemClickListener != null) itemView.setOnClickListener {
                invokeWithPosition(onItemClickListener::onItemClick)
        }
        if (onItemLongClickListener != null) itemView.setOnLongClickListener {
                invokeWithPosition(onItemLongClickListener::onItemLongClick) ?: false
        }

        // Runs before subclass property initializers, so subclass findViewById fields come after
        // this binding.
        ButterKnife.bind(this, itemView)
    }

    /**
     * adapterPosition is NO_POSITION while a removal or change is still pending. The callback is
     * then skipped and null returned.
     */
    inline fun <R> invokeWithPosition(function: (Int, Int, Long) -> R): R? {
        val position = adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            return function(position, itemViewType, itemId)
        }
        return null
    }

    /**
     * A click listener for a view of the row that reports the row's position, view type and id,
     * as a click on the whole row would.
     */
    fun OnItemClickListener?.asViewClickListener() = View.OnClickListener {
        val listener = this ?: return@OnClickListener
        invokeWithPosition(listener::onItemClick)
    }
}
