/*
 * Replaces a range of text with a fixed reference string in one color. getSize reports that
 * string's width in the given paint, and draw hands off to drawReference, which subclasses
 * override to adjust the paint first. As a NoCopySpan, it is marked to be left out when the text
 * is copied.
 */
package com.zallano.ui.widgets.text.style

import android.graphics.Canvas
import android.graphics.Paint
import android.text.NoCopySpan
import android.text.style.ReplacementSpan
import com.zallano.model.Reference
import kotlin.math.roundToInt

open class ReferenceSpan(
    val reference: Reference,
    val referenceText: String,
    private val textColor: Int
) : ReplacementSpan(), NoCopySpan {
    open fun drawReference(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        if (paint.color != textColor) {
            paint.color = textColor
        }

        // Draws only referenceText at baseline y; the original characters between start and end
        // are never drawn.
        canvas.drawText(referenceText, 0, referenceText.length, x, y.toFloat(), paint)
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        drawReference(canvas, x, y, paint)
    }

    /**
     * Returns the measured width rounded to the nearest pixel, for example 40.6 becomes 41. It
     * leaves fm untouched, so the line keeps its normal font metrics.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int =
        paint.measureText(referenceText, 0, referenceText.length).roundToInt()
}
