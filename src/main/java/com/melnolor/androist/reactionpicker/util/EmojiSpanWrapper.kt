/*
 * Adapts an emoji2 EmojiSpan to a ReplacementSpan, passing sizing straight through and forcing
 * full paint opacity while drawing.
 */
package com.melnolor.androist.reactionpicker.util

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.emoji2.text.EmojiSpan

internal class EmojiSpanWrapper(private val emojiSpan: EmojiSpan) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Ensure the emoji color is always displayed at full alpha.
        val emojiAlpha = paint.alpha
        // Drawing with a faded text paint would otherwise fade the emoji too; 255 is full opacity.
        paint.alpha = 255

        emojiSpan.draw(canvas, text, start, end, x, top, y, bottom, paint)

        // Restores the caller's alpha so later text drawn with the same paint keeps its own
        // opacity.
        paint.alpha = emojiAlpha
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int = emojiSpan.getSize(paint, text, start, end, fm)
}
