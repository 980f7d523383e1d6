/*
 * CommonMark post-processor that wraps occurrences of given terms in CardElement nodes. Each Text
 * node outside any CardElement is searched, in a lowercased copy, for every non-blank term, and
 * the hits are sorted by start. The node is then replaced by plain Text and CardElement siblings
 * covering the same literal, with overlapping later hits dropped.
 */
package text.highlight;

import android.text.TextUtils;

import app.cardevent.CardElement;
import app.cardevent.CardElementVisitor;

import org.commonmark.node.AbstractVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.commonmark.node.Node;
import org.commonmark.node.Text;

import org.commonmark.parser.PostProcessor;

public class HighlightPlugin implements PostProcessor {

    public final List<String> terms;

    public HighlightPlugin(final List<String> terms) {
        this.terms = terms;
    }

    @Override
    public Node process(final Node node) {
        node.accept(new HighlightVisitor());
        return node;
    }

    public static class Match {
        public final int start;
        public final int end;

        public Match(final int start, final int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Recursively adds every non-overlapping occurrence at or after start, resuming just past each
     * hit. In "aaaa", term "aa" gives 0–2 and 2–4, not 1–3. The caller skips blank terms, because
     * an empty term would match at the same index without end.
     */
    public final void collectMatches(final List<Match> result, final String source, final String term, final int start) {
        final int index = source.indexOf(term, start);
        if (index >= 0) {
            result.add(new Match(index, index + term.length()));
            collectMatches(result, source, term, index + term.length());
        }
    }

    public class HighlightVisitor extends AbstractVisitor implements CardElementVisitor {

        /**
         * Number of CardElement ancestors of the node being visited; Text is rewritten only when
         * this is zero.
         */
        public int depth = 0;

        @Override
        public void visit(final CardElement element) {
            ++depth;
            visitChildren(element);
            --depth;
        }

        @Override
        public void visit(final Text node) {
            if (depth > 0) {
                return;
            }

            final String source = node.getLiteral();
            final List<Match> matches = new ArrayList<>();

            // Lowercasing char by char keeps the length, so offsets found in the lowered copy
            // index the original literal, whose case the new nodes keep.
            final char[] lowered = source.toCharArray();
            for (int k = 0; k < lowered.length; k++) {
                lowered[k] = Character.toLowerCase(lowered[k]);
            }
            final String sourceLowCased = new String(lowered);

            for (final String term : terms) {
                if (TextUtils.isEmpty(term.trim())) {
                    continue;
                }
                collectMatches(matches, sourceLowCased, term, 0);
            }

            if (matches.isEmpty()) {
                return;
            }

            // Matches are collected term by term; order them by position.
            Collections.sort(matches, (first, second) -> Integer.compare(first.start, second.start));

            Node parent = node;

            int index = 0;

            // Example: "abcde" with terms "bcd" and "cde" gives hits 1–4 and 2–5. The second is
            // skipped, leaving Text "a", CardElement "bcd", Text "e".
            for (final Match match : matches) {
                if (match.start < index) {
                    // Overlaps an earlier match.
                    continue;
                }
                if (match.start != index) {
                    final Text textNode = new Text(source.substring(index, match.start));
                    parent.insertAfter(textNode);
                    // Each piece goes after the previous one, so pieces stay in source order.
                    parent = textNode;
                }

                final CardElement highlightNode = new CardElement();
                highlightNode.appendChild(new Text(source.substring(match.start, match.end)));
                parent.insertAfter(highlightNode);
                parent = highlightNode;

                index = match.end;
            }

            if (index != source.length()) {
                final Text textNode = new Text(source.substring(index));
                parent.insertAfter(textNode);
            }

            // The original node is removed only after all its pieces sit after it.
            node.unlink();
        }
    }
}
