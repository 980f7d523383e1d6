package com.zallano.ui.adapters.holders

import android.view.View

/**
 * A view click that reports the holder's row (position, view type, id) to the listener; a click
 * while the row has no position, or with no listener, is dropped.
 */
fun OnItemClickListener?.asViewHolderClickListener(holder: BaseViewHolder) = View.OnClickListener {
    val listener = this ?: return@OnClickListener
    holder.invokeWithPosition(listener::onItemClick)
}

/** The long-click form of [asViewHolderClickListener]; an unhandled long click is not consumed. */
fun OnItemLongClickListener?.asViewHolderLongClickListener(holder: BaseViewHolder) = View.OnLongClickListener {
    val listener = this ?: return@OnLongClickListener false
    holder.invokeWithPosition(listener::onItemLongClick) ?: false
}
