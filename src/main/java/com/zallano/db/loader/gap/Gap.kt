package com.zallano.db.loader.gap

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Items missing between two loaded ones: start and end are the indexes of the loaded items on
 * either side, so Gap(3, 7) misses 4, 5 and 6. A start of -1 means the gap runs from the first
 * item.
 */
@Parcelize
data class Gap(val start: Long, val end: Long) : Parcelable {

    /** How many items are missing. */
    val count: Long get() = end - start - 1

    /** The key of the gap's adapter row, one below its end. */
    val id: Long get() = end - 1

    companion object {
        @JvmStatic
        fun of(start: Long, end: Long) = Gap(start, end)

        @JvmStatic
        fun create(start: Long, end: Long) = Gap(start, end)
    }
}
