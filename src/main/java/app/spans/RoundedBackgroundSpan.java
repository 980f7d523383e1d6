/*
 * Draws bold colored text on a rounded rectangle in its own background color, widened by padding
 * on each side. getSize caches the padded width, and draw uses that cached width for the
 * background, so the span must be measured before it is drawn.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

import app.model.Reference;

public final class RoundedBackgroundSpan extends BoldTextSpan
{
    /**
     * Null until getSize has run. draw throws IllegalStateException while it is still null.
     */
    public Integer measuredWidth;
    public final int backgroundColor;
    public final float cornerRadius;
    public final int padding;
    public final RectF bounds;

    public RoundedBackgroundSpan(Reference parentModel, String text, int color, int backgroundColor, float cornerRadius, int padding)
    {
        super(parentModel, text, color);
        this.backgroundColor = backgroundColor;
        this.cornerRadius = cornerRadius;
        // A single RectF reused by every draw call instead of allocating a new one each time.
        this.padding = padding; RectF rect = new RectF();
        this.bounds = rect;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Intrinsics.checkNotNullParameter(canvas, "canvas"); Intrinsics.checkNotNullParameter(text, "text"); Intrinsics.checkNotNullParameter(paint, "paint");
        Integer width = this.measuredWidth;
        if (width == null) {
            throw new IllegalStateException("text size isn't measured");
        }
        int i = width.intValue(); this.bounds.set(x, top, i + x, bottom);
        paint.setColor(this.backgroundColor); RectF rect = this.bounds; float f = this.cornerRadius; canvas.drawRoundRect(rect, f, f, paint);
        // The text starts one padding in from the left edge. drawText then switches the paint from
        // the background color to the text color before drawing.
        drawText(canvas, x + this.padding, y, paint);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // For example, text measuring 40 with padding 6 gives 52, so the background spans x to
        // x+52 and the text starts at x+6.
        Intrinsics.checkNotNullParameter(paint, "paint"); Intrinsics.checkNotNullParameter(text, "text"); int size = super.getSize(paint, text, start, end, fontMetricsInt) + this.padding * 2; this.measuredWidth = Integer.valueOf(size);
        return size;
    }
}
