/*
 * Draws a reference as bold text on a rounded, colored box padded on both sides. getSize adds 2 *
 * padding to the bold text width and stores the result, and draw uses that stored width for the
 * box. Android must therefore measure the span before drawing it.
 */
package com.zallano.ui.widgets.text.style

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.zallano.model.Reference

class BackgroundReferenceSpan(
    reference: Reference,
    referenceText: String,
    referenceTextColor: Int,
    private val backgroundColor: Int,
    private val cornerRadius: Float,
    private val padding: Int
) : BoldReferenceSpan(reference, referenceText, referenceTextColor) {
    private var measuredWidth: Int? = null
    private val rect = RectF()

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
        // Throws IllegalStateException if draw runs before any getSize call, and uses the width
        // from the latest measurement.
        val width = measuredWidth ?: error("text size isn't measured")
        rect.set(x, top.toFloat(), x + width, bottom.toFloat())

        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // The text starts one padding in from the box edge. For example, padding 8 and a text
        // width of 40 give a 56-wide box with the text at x + 8.
        drawReference(canvas, x + padding, y, paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return (super.getSize(paint, text, start, end, fm) + 2 * padding).also { measuredWidth = it }
    }
}
