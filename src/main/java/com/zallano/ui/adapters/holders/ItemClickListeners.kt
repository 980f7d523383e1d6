package com.zallano.ui.adapters.holders

/** A row click listener from a lambda (position, view type, item id). */
fun clickListener(onClick: (position: Int, viewType: Int, itemId: Long) -> Unit): OnItemClickListener =
    OnItemClickListener(onClick)

/** A row long-click listener from a lambda; the lambda returns whether it consumed the click. */
fun longClickListener(onLongClick: (position: Int, viewType: Int, itemId: Long) -> Boolean): OnItemLongClickListener =
    OnItemLongClickListener(onLongClick)
