/*
 * Pairs an emoji string with a Long timestamp; equality and hashing compare both, so one emoji at
 * two timestamps gives two distinct values.
 */
package com.melnolor.androist.reactionpicker.model

data class RecentReaction(val reactionEmoji: String, val timestamp: Long) {

    /**
     * Prints the emoji and the timestamp separated by one space.
     */
    override fun toString() = "$reactionEmoji $timestamp"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentReaction) return false
        if (reactionEmoji != other.reactionEmoji) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reactionEmoji.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
