/*
 * Inline code span that switches text to a monospace typeface at a given size, with a background
 * color.
 */
package org.commonmark.renderer.spannable.text.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class InlineCodeSpan extends MetricAffectingSpan {

    public final int backgroundColor;
    public final int textSize;

    public InlineCodeSpan(int backgroundColor, int textSize) {
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.MONOSPACE);
        // The background color is set on the paint itself rather than drawn separately.
        paint.bgColor = backgroundColor;
    }

    /**
     * Measurement uses identical settings, so the monospace widths match the drawn text.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.bgColor = backgroundColor;
    }
}
