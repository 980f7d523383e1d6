/*
 * Own subtype of BackgroundColorSpan; fills the text background with the given color.
 */
package spans;

import android.text.style.BackgroundColorSpan;

public class HighlightSpan extends BackgroundColorSpan {
    public HighlightSpan(int color) {
        super(color);
    }
}
