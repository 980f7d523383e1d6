package com.melnolor.androist.reactionpicker.util

import android.annotation.SuppressLint
import android.graphics.Paint

/**
 * Space-separated hex code points. For example, "1F600 200D" becomes a two-code-point string. A
 * non-hex token throws NumberFormatException.
 */
internal fun String.hexCodesToString(): String =
    this
        .split(" ")
        .map { it.toInt(16) }
        .toIntArray()
        .let { String(it, 0, it.size) }

@SuppressLint("NewApi")
internal fun hasEmojiGlyph(emoji: String): Boolean =
    try {
        // Paint.hasGlyph exists only from API 23. Older platforms throw NoSuchMethodError, which
        // is caught below.
        Paint().hasGlyph(emoji)
    } catch (error: NoSuchMethodError) {
        // If the platform doesn't support Paint.hasGlyph() heuristic by checking if the string is
        // multi codepoint (simple emoji are composed of 2 code points where most complex ones
        // involve 3 or more).
        emoji.codePointCount(0, emoji.length) <= 2
    }
