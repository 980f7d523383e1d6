/*
 * Makes reference text bold by switching the passed paint to DEFAULT_BOLD both when measuring and
 * when drawing. This keeps the width reported by getSize equal to the drawn width. The actual
 * measuring and drawing are left to ReferenceSpan.
 */
package com.zallano.ui.widgets.text.style

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import com.zallano.model.Reference

open class BoldReferenceSpan(
    reference: Reference,
    referenceText: String,
    referenceTextColor: Int
) : ReferenceSpan(reference, referenceText, referenceTextColor) {
    override fun drawReference(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        // The check skips the assignment when the paint is already bold. The paint stays bold
        // after this call returns.
        if (paint.typeface != Typeface.DEFAULT_BOLD) {
            paint.typeface = Typeface.DEFAULT_BOLD
        }

        super.drawReference(canvas, x, y, paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (paint.typeface != Typeface.DEFAULT_BOLD) {
            paint.typeface = Typeface.DEFAULT_BOLD
        }

        return super.getSize(paint, text, start, end, fm)
    }
}
