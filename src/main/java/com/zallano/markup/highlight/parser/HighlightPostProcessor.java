/*
 * Rewrites a parsed document so that plain text outside existing highlight nodes is split around
 * keyword matches, and each match is moved into a new highlight node. process walks the tree with
 * a fresh visitor. For each text node, the visitor lowercases the literal and collects the matches
 * of every keyword. It then sorts them by start and replaces the node with head, highlight and
 * tail nodes.
 */
package com.zallano.markup.highlight.parser;

import android.text.TextUtils;

import com.zallano.markup.highlight.node.HighlightNode;
import com.zallano.markup.highlight.node.HighlightVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.PostProcessor;

public class HighlightPostProcessor implements PostProcessor {

    public final List<String> keywords;

    public HighlightPostProcessor(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public Node process(Node node) {
        // A new visitor per call starts highlightDepth at zero for each document.
        node.accept(new ProcessorVisitor());
        return node;
    }

    /**
     * Appends every non-overlapping match of keyword from offset on, recursing from each match's
     * end: for "aaaa" and "aa" it adds [0,2) and [2,4). An empty keyword would match at the same
     * offset forever, so the caller skips blank ones.
     */
    public final void findHighlights(List<Highlight> pairs, String source, String keyword, int offset) {
        final int start = source.indexOf(keyword, offset);

        if (start < 0) {
            return;
        }

        final int end = start + keyword.length();
        pairs.add(new Highlight(start, end));

        findHighlights(pairs, source, keyword, end);
    }

    /**
     * A match range with start inclusive and end exclusive, as substring takes it.
     */
    public static class Highlight {

        public final int start;
        public final int end;

        public Highlight(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public class ProcessorVisitor extends AbstractVisitor implements HighlightVisitor {

        /**
         * Counts the enclosing highlight nodes; text is split only while this is zero.
         */
        public int highlightDepth = 0;

        @Override
        public void visitHighlight(HighlightNode node) {
            ++highlightDepth;
            visitChildren(node);
            --highlightDepth;
        }

        @Override
        public void visit(Text textNode) {
            // Don't highlight something within a highlight block.
            if (0 != highlightDepth) {
                return;
            }

            final String source = textNode.getLiteral();

            final ArrayList<Highlight> pairs = new ArrayList<>();
            // Lowercasing char by char keeps the copy the same length as the literal, so offsets
            // found in it cut the original text correctly below. Keywords are matched as given,
            // without being lowercased.
            final char[] lowered = source.toCharArray();
            for (int k = 0; k < lowered.length; k++) {
                lowered[k] = Character.toLowerCase(lowered[k]);
            }
            final String sourceLowerCase = new String(lowered);

            for (String keyword : keywords) {
                if (TextUtils.isEmpty(keyword.trim())) {
                    continue;
                }

                findHighlights(pairs, sourceLowerCase, keyword, 0);
            }

            if (pairs.isEmpty()) {
                return;
            }

            // Matches of different keywords are not found in text order.
            Collections.sort(pairs, (first, second) -> Integer.compare(first.start, second.start));

            int pos = 0;
            Node node = textNode;

            // Equal starts keep keyword-list order because the sort is stable. With "cat" before
            // "category" on "category", [0,3) is taken and [0,8) is skipped, leaving the tail
            // "egory".
            for (Highlight pair : pairs) {
                if (pair.start < pos) {
                    // Skip a match overlapping an earlier one.
                    continue;
                }

                if (pair.start != pos) {
                    final Text head = new Text(source.substring(pos, pair.start));
                    node.insertAfter(head);
                    node = head;
                }

                final Node highlightNode = new HighlightNode();
                highlightNode.appendChild(new Text(source.substring(pair.start, pair.end)));
                node.insertAfter(highlightNode);

                node = highlightNode;
                pos = pair.end;
            }

            if (pos != source.length()) {
                final Text tail = new Text(source.substring(pos));
                node.insertAfter(tail);
            }

            // The original text is replaced by the nodes inserted after it.
            textNode.unlink();
        }
    }
}
