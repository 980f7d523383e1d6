/*
 * Span that changes only the text size, for both measuring and drawing, so the covered text gets a
 * chosen line height.
 */
package org.commonmark.renderer.spannable.text.style;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class LineSeparatorSpan extends MetricAffectingSpan {

    public final int textSize;

    public LineSeparatorSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTextSize(textSize);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(textSize);
    }
}
