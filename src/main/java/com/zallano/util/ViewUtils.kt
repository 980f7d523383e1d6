package com.zallano.util

import android.view.View
import android.view.ViewGroup

/**
 * Returns the sum of a [View]'s horizontal margins.
 */
fun View.horizontalMarginSum(): Int {
    val layoutParams = layoutParams
    return if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.marginStart + layoutParams.marginEnd
    } else 0
}
