/*
 * Picks a singular string or a plural resource depending on quantity.
 */
package com.zallano.util

import android.content.Context

fun Context.getPluralString(
    pluralId: Int,
    stringRes: Int,
    quantity: Int,
    vararg formatArgs: Any
): String {
    return if (quantity == 1) {
        // For quantity 1 the first format argument is dropped. For example, args (1, "x") format
        // stringRes with "x" only.
        when (formatArgs.size) {
            0 -> getString(stringRes)
            else -> getString(stringRes, *formatArgs.sliceArray(1 until formatArgs.size))
        }
    } else {
        resources.getQuantityString(pluralId, quantity, *formatArgs)
    }
}
