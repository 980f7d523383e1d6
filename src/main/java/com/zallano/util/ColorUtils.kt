@file:JvmName("ColorUtilsKt")

package com.zallano.util

import android.graphics.Color

/**
 * Blends each ARGB channel linearly: a [ratio] of 0 gives [color1], 1 gives [color2].
 */
fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
    val inverseRatio = 1f - ratio
    val r = Color.red(color1) * inverseRatio + (Color.red(color2) * ratio)
    val g = Color.green(color1) * inverseRatio + (Color.green(color2) * ratio)
    val b = Color.blue(color1) * inverseRatio + (Color.blue(color2) * ratio)
    val a = Color.alpha(color1) * inverseRatio + (Color.alpha(color2) * ratio)
    // toInt truncates, so blending 0 and 255 at 0.5 gives 127. Keep ratio within 0..1 so each
    // channel stays within 0..255.
    return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
}

/**
 * Java-style entry point for callers that name the class: `ColorUtils.blendColors(a, b, ratio)`.
 */
object ColorUtils {
    @JvmStatic fun blendColors(color1: Int, color2: Int, ratio: Float): Int = com.zallano.util.blendColors(color1, color2, ratio)
}
