package com.zallano.markup.span

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An inline image of a message: the drawable loads the resized url; a tap opens url with title.
 * The line grows to the image's height below the baseline.
 */
class UrlImageSpan(
    val title: String,
    val url: String,
    val width: Int,
    val height: Int,
    drawable: Drawable,
) : ImageSpan(drawable, ALIGN_BASELINE) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.apply {
            ascent = 0
            top = 0
            descent = height
            bottom = height
        }
        return width
    }

    companion object {
        /** The height of an image whose size is unknown: two thirds of its width, rounded down. */
        @JvmStatic
        fun defaultHeight(width: Int): Int = (width * 0.66).toInt()
    }
}
