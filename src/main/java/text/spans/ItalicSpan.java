/*
 * A StyleSpan fixed to italic, so callers pass no Typeface.
 */
package text.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class ItalicSpan extends StyleSpan {

    public ItalicSpan() {
        super(Typeface.ITALIC);
    }

}
