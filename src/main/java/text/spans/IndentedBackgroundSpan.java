/*
 * Styles a range as monospace text of a fixed size and fills each of its lines with
 * backgroundColor. It also reserves a fixed leading margin but draws nothing in it.
 */
package text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.MetricAffectingSpan;

public class IndentedBackgroundSpan
        extends MetricAffectingSpan
        implements LeadingMarginSpan, LineBackgroundSpan {

    /**
     * Reused for every line, so drawBackground allocates nothing per draw call.
     */
    public final RectF backgroundRect = new RectF();
    public final int backgroundColor;
    public final int textSize;
    public final int leadingMargin;

    public IndentedBackgroundSpan(int backgroundColor, int textSize, int leadingMargin) {
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
        this.leadingMargin = leadingMargin;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
        // Style and color are saved and put back because the same Paint goes on to draw other
        // spans and text.
        final Paint.Style style = paint.getStyle();
        final int color = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // Each rectangle runs from the line's top to its bottom, so adjacent lines form one block
        // of color.
        backgroundRect.set(left, top, right, bottom);
        canvas.drawRect(backgroundRect, paint);
        paint.setColor(color);
        paint.setStyle(style);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The same margin applies to the first line and to every later line.
        return leadingMargin;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Nothing
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Both hooks set the same size and typeface, so measured widths match the drawn glyphs.
        ds.setTextSize(textSize);
        ds.setTypeface(Typeface.MONOSPACE);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.MONOSPACE);
    }

}
