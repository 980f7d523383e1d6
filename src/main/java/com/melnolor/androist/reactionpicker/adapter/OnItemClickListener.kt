package com.melnolor.androist.reactionpicker.adapter

/**
 * Empty type that the adapter passes to each reaction row's click wrapper.
 */
interface OnItemClickListener
