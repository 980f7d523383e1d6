/*
 * Sets size, face and background color in both TextPaint hooks, so measuring and drawing agree.
 */
package text.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Monospace text of a fixed size drawn over a background color.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MonospaceBackgroundSpan extends MetricAffectingSpan {

    public final int backgroundColor;
    public final int textSize;

    public MonospaceBackgroundSpan(int backgroundColor, int size) {
        super();
        this.backgroundColor = backgroundColor;
        // The size is applied as pixels through Paint.setTextSize.
        textSize = size;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTextSize(textSize);
        ds.setTypeface(Typeface.MONOSPACE);
        // TextPaint.bgColor fills only behind these glyphs, not across the whole line.
        ds.bgColor = backgroundColor;
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.bgColor = backgroundColor;
    }

}
