package com.melnolor.androist.reactionpicker

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scroller that aligns the target item with the top of the list.
 */
class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /**
     * Returning SNAP_TO_START (-1) puts the target item at the top of the list.
     */
    override fun getVerticalSnapPreference() = -1
}
