/*
 * Returns a copy of the text with one bold span over all of it. The exclusive-exclusive flags keep
 * text inserted at either end unbolded.
 */
package com.zallano.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public final class PhraseUtils {

    public static CharSequence makeBold(CharSequence text) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
