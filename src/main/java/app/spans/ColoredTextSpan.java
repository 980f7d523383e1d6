/*
 * Replaces the covered characters with its own fixed string in a fixed color. getSize reports that
 * string's width, and draw paints it at the given baseline, ignoring the text, start and end it is
 * given. Subclasses hook in by overriding drawText and getSize. As a NoCopySpan, it is not carried
 * into copies of the text.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.NoCopySpan;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

import app.model.Reference;

public class ColoredTextSpan extends ReplacementSpan
    implements NoCopySpan
{
    public final Reference owner;
    public final String text;
    public final int color;

    public ColoredTextSpan(Reference parentModel, String text, int color)
    {
        this.owner = parentModel; this.text = text; this.color = color;
    }

    public void drawText(Canvas canvas, float x, int y, Paint paint) {
        // The color is written into the shared Paint and stays set after drawing. It is changed
        // only when the current color differs.
        int i = paint.getColor(); int j = this.color; if (i != j)
            paint.setColor(j);
        String str = this.text; canvas.drawText(str, 0, str.length(), x, y, paint);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas"); Intrinsics.checkNotNullParameter(text, "text"); Intrinsics.checkNotNullParameter(paint, "paint");

        drawText(canvas, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int startOffset, int endOffset, Paint.FontMetricsInt fontMetricsInt) {
        // The width is the measured string rounded to the nearest pixel, so 41.6 becomes 42.
        // fontMetricsInt is left untouched, so the line height follows the surrounding text.
        Intrinsics.checkNotNullParameter(paint, "paint"); Intrinsics.checkNotNullParameter(charSequence, "text"); String str = this.text; return MathKt.roundToInt(paint.measureText(str, 0, str.length()));
    }
}
