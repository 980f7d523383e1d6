package com.melnolor.androist.reactionpicker.adapter

/**
 * Told which reaction a row shows when the row is clicked; the adapter passes it to each row's click wrapper.
 */
fun interface OnItemClickListener {
    fun onItemClick(reaction: String)
}
