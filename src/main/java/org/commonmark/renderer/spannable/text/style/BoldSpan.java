/*
 * Style span that renders its text in the bold typeface style.
 */
package org.commonmark.renderer.spannable.text.style;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class BoldSpan extends StyleSpan {

    public BoldSpan() {
        super(Typeface.BOLD);
    }
}
