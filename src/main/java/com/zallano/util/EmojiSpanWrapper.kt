/*
 * Wraps an emoji span as a ReplacementSpan and hands measuring and drawing to it.
 */
package com.zallano.util

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.emoji2.text.EmojiSpan

class EmojiSpanWrapper(private val emojiSpan: EmojiSpan) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        // Measuring passes through unchanged, so layout matches the wrapped span and only drawing
        // differs.
        return emojiSpan.getSize(paint, text, start, end, fmi)
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        // Draw the emoji fully opaque regardless of the paint's alpha, then restore it.
        val alpha = paint.alpha
        paint.alpha = 255
        emojiSpan.draw(canvas, text, start, end, x, top, y, bottom, paint)
        paint.alpha = alpha
    }
}
