/*
 * Row long-click callback carrying position, view type and item id; it returns a Boolean.
 */
package com.zallano.ui.adapters.holders

fun interface OnItemLongClickListener {
    fun onItemLongClick(position: Int, viewType: Int, itemId: Long): Boolean
}
