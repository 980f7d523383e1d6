/*
 * Measures the full width of a CharSequence using the Paint's current settings.
 */
package com.zallano.util

import android.graphics.Paint

fun Paint.measureTextWidth(text: CharSequence): Float {
    return measureText(text, 0, text.length)
}
