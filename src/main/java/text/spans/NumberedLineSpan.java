/*
 * Base for list-item spans. It reserves leadingMargin on every line, adds heightPadding above the
 * first line of the span, and calls drawMarker only beside the line where the span starts. The
 * first line's top and ascent are kept in fields and restored on later lines, so the layout must
 * call chooseHeight for the first line before the others.
 */
package text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

public abstract class NumberedLineSpan implements IndentSpan, LineHeightSpan {

    public final int leadingMargin;
    public final int heightPadding;
    public final int markerOffset;

    /**
     * Unpadded metrics from the span's first line, reused for its later lines.
     */
    public int savedTop;
    public int savedAscent;
    /**
     * Passed to drawMarker, where both subclasses add it to the marker's x position; shiftIndent
     * adds to it.
     */
    public int lineNumber;

    public NumberedLineSpan(int leadingMargin, int heightPadding, int markerOffset) {
        this.leadingMargin = leadingMargin;
        this.heightPadding = heightPadding;
        this.markerOffset = markerOffset;
    }

    @Override
    public void shiftIndent(int byKoeff) {
        lineNumber += byKoeff;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        // The first line of the span gets extra space above it; later lines reuse the saved metrics
        if (spanstartv == v) {
            savedTop = fm.top;
            savedAscent = fm.ascent;

            // Top and ascent are negative above the baseline, so subtracting grows the line
            // upward: padding 8 turns ascent -30 into -38.
            fm.top -= heightPadding;
            fm.ascent -= heightPadding;
        } else {
            fm.top = savedTop;
            fm.ascent = savedAscent;
        }
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Later lines of the span skip the marker, so an item that wraps shows one marker.
        if (((Spanned) text).getSpanStart(this) != start) {
            return;
        }

        drawMarker(canvas, paint, lineNumber, baseline, top, bottom, leadingMargin, markerOffset, heightPadding);
    }

    public abstract void drawMarker(Canvas canvas, Paint paint, int lineNumber, int baseline, int top, int bottom, int leadingMargin, int markerOffset, int heightPadding);

    @Override
    public int getLeadingMargin(boolean first) {
        return leadingMargin;
    }

}
