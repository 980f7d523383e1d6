/*
 * Draws a ColoredTextSpan's text in the default bold typeface. It switches the shared Paint to
 * bold before both measuring and drawing, so the width reported to the layout matches the glyphs
 * that are drawn.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

import app.model.Reference;

public class BoldTextSpan extends ColoredTextSpan
{
    public BoldTextSpan(Reference parentModel, String text, int color)
    {
        super(parentModel, text, color);
    }

    @Override
    public void drawText(Canvas canvas, float x, int y, Paint paint) {
        // The typeface is set on the Paint passed in and stays bold afterwards. It is replaced
        // only when it differs from the default bold typeface.
        if (!Intrinsics.areEqual(paint.getTypeface(), Typeface.DEFAULT_BOLD)) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        super.drawText(canvas, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int startOffset, int endOffset, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint"); Intrinsics.checkNotNullParameter(charSequence, "text");

        if (!Intrinsics.areEqual(paint.getTypeface(), Typeface.DEFAULT_BOLD)) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        return super.getSize(paint, charSequence, startOffset, endOffset, fontMetricsInt);
    }
}
