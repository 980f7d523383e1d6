/*
 * Style span that renders its text in the italic typeface style.
 */
package org.commonmark.renderer.spannable.text.style;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class ItalicSpan extends StyleSpan {
    public ItalicSpan() {
        super(Typeface.ITALIC);
    }
}
