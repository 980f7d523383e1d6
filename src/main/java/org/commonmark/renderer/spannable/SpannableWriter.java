/*
 * Accumulates styled text in one SpannableStringBuilder. Ordinary span classes sit in activeSpans
 * between startSpan and endSpan and are applied to each chunk that appendText adds. Leading
 * paragraph span classes instead push a start offset on a stack and become one span over the whole
 * range at endSpan. lastChar holds the last written character, with '\0' meaning nothing is
 * pending, so ensureNewline adds a break only after real text.
 */
package org.commonmark.renderer.spannable;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.commonmark.renderer.spannable.internal.SpannableProviderMap;
import org.commonmark.renderer.spannable.text.style.LeadingParagraphSpan;

public class SpannableWriter {

    public final SpannableStringBuilder builder;
    /**
     * Keyed by class, so there is one entry per span class, holding the data from its startSpan.
     */
    public final Map<Class<?>, Object> activeSpans = new HashMap<>();
    public SpannableProviderMap providerMap;
    public char lastChar = '\0';
    public final Deque<Integer> paragraphStarts = new LinkedList<>();

    public SpannableWriter(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public void startSpan(Class<?> spanClass, Object spanData) {
        if (LeadingParagraphSpan.class.isAssignableFrom(spanClass)) {
            paragraphStarts.push(builder.length());
        } else {
            activeSpans.put(spanClass, spanData);
        }
    }

    public void endSpan(Class<?> spanClass, Object spanData) {
        if (LeadingParagraphSpan.class.isAssignableFrom(spanClass)) {
            final int from = paragraphStarts.pop();
            int to = builder.length();
            // An empty range gets a newline so that the span covers at least one character.
            if (from == to) {
                lastChar = '\n';
                builder.append('\n');
                to = builder.length();
            }
            SpannableProvider provider = providerMap.getProvider(spanClass);
            LeadingParagraphSpan span = (LeadingParagraphSpan) provider.createSpan(spanClass, spanData);

            // Add this span's margin to the leading paragraph spans already in the range
            for (LeadingParagraphSpan s : builder.getSpans(from, to, LeadingParagraphSpan.class)) {
                // Spans already in the range were set when inner blocks closed earlier, so each
                // one grows by this outer span's margin; the new span is set after the loop, so it
                // does not count itself.
                s.addMargin(span.getLeadingMargin(false));
            }
            builder.setSpan(span, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            activeSpans.remove(spanClass);
        }
    }

    public void ensureNewline() {
        if (lastChar != '\0' && lastChar != '\n') {
            lastChar = '\n';
            builder.append('\n');
        }
    }

    public void appendText(String content) {
        // Each chunk gets fresh span instances from the provider registered for each active class.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        final int len = content.length();
        // apply active spans
        for (Map.Entry<Class<?>, Object> e : activeSpans.entrySet()) {
            Class<?> spanClass = e.getKey();
            SpannableProvider provider = providerMap.getProvider(spanClass);
            sb.setSpan(provider.createSpan(spanClass, e.getValue()), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Empty content leaves lastChar unchanged.
        if (len != 0) {
            lastChar = content.charAt(len - 1);
        }
        builder.append(sb);
    }
}
