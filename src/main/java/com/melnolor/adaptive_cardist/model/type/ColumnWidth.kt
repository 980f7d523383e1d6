/*
 * Models how a column's width is given: automatic, stretched, a weighted priority, or a fixed
 * pixel size kept as its raw string.
 */
package com.melnolor.adaptive_cardist.model.type

import com.melnolor.adaptive_cardist.model.extension.pxValueOrDefault

sealed class ColumnWidth {
    object Auto : ColumnWidth()
    class Fixed(private val size: String) : ColumnWidth() {
        /**
         * "80px" yields 80, while a malformed size such as "wide" yields 0.
         */
        val intValue = size.pxValueOrDefault(0)

        override fun toString() = "Fixed(size=$size)"

        /**
         * Equality and hash use only the raw string, so "80px" and "80" are unequal even though
         * both give intValue 80.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Fixed

            if (size != other.size) return false

            return true
        }

        override fun hashCode(): Int {
            return size.hashCode()
        }
    }

    object Stretch : ColumnWidth()
    data class Priority(val value: Int) : ColumnWidth()
}
