/*
 * Background color span type that marks highlighted keywords in spannable output.
 */
package com.zallano.markup.highlight.text.style;

import android.text.style.BackgroundColorSpan;

public class HighlightSpan extends BackgroundColorSpan {

    public HighlightSpan(int color) {
        super(color);
    }

}
