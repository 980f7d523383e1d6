/*
 * Row click callback carrying adapter position, view type and item id.
 */
package com.zallano.ui.adapters.holders

fun interface OnItemClickListener {
    fun onItemClick(position: Int, viewType: Int, itemId: Long)
}
