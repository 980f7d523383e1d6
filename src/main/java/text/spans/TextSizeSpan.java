/*
 * Overrides only the text size, in pixels, for the spanned range. Both hooks apply it, so
 * measurement and drawing agree.
 */
package text.spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TextSizeSpan extends MetricAffectingSpan {

    public final int size;

    public TextSizeSpan(int size) {
        super();

        this.size = size;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTextSize(size);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTextSize(size);
    }

}
