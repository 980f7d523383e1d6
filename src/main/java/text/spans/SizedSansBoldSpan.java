/*
 * Applies a fixed pixel text size and a bold sans-serif face in both the measure and draw hooks,
 * so layout width matches the drawn text.
 */
package text.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SizedSansBoldSpan extends MetricAffectingSpan {

    public final int textSize;

    public SizedSansBoldSpan(int size) {
        textSize = size;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTextSize(textSize);
        ds.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

}
