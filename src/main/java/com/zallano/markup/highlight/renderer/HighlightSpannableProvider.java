/*
 * Builds the span objects for highlighting. It declares HighlightSpan as its only span type and
 * returns a new HighlightSpan in the fixed color on every request, ignoring the requested type and
 * caller.
 */
package com.zallano.markup.highlight.renderer;

import com.zallano.markup.highlight.text.style.HighlightSpan;

import java.util.Collections;
import java.util.Set;

import org.commonmark.renderer.spannable.SpannableProvider;

public class HighlightSpannableProvider implements SpannableProvider {

    public final int color;

    public HighlightSpannableProvider(int color) {
        this.color = color;
    }

    @Override
    public Set<Class<?>> getSpanTypes() {
        return Collections.singleton(HighlightSpan.class);
    }

    @Override
    public Object createSpan(Class<?> type, Object caller) {
        return new HighlightSpan(color);
    }
}
