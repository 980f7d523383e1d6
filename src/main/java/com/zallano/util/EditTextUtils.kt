/*
 * Returns the current selection as an ordered range, or null when there is none.
 */
package com.zallano.util

import android.widget.EditText
import kotlin.math.max
import kotlin.math.min

fun EditText.getSelectionRange(): IntRange? {
    return if (hasSelection()) {
        val selectionStart = selectionStart
        val selectionEnd = selectionEnd
        if (selectionStart >= 0 && selectionEnd >= 0) {
            val from = min(selectionStart, selectionEnd)
            // The ends are sorted because a selection dragged backwards has its start after its
            // end, and the upper end is clamped to the text length: a selection from 8 back to 3
            // gives 3..8.
            val to = max(selectionStart, selectionEnd)
            val length = text.length
            val finalTo = if (to > length) length else to
            from..finalTo
        } else {
            null
        }
    } else {
        null
    }
}
