/*
 * Heading span that sets a fixed pixel text size and a bold sans-serif typeface.
 */
package org.commonmark.renderer.spannable.text.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class HeaderSpan extends MetricAffectingSpan {

    public final int textSize;

    public HeaderSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    /**
     * Applies the same size and typeface during measurement, so the line layout matches what
     * updateDrawState paints.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }
}
