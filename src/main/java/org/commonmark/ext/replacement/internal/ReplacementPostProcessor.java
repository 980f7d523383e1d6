/*
 * Rewrites Text nodes by splitting each literal around the pattern's matches and putting the
 * mapped value in place of each matched text. The post-processor walks the tree with an inner
 * visitor. That visitor reuses the single Matcher created in the constructor and resets it on each
 * node's literal.
 */
package org.commonmark.ext.replacement.internal;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.PostProcessor;

public class ReplacementPostProcessor implements PostProcessor {

    public final Map<String, String> replacements;
    public final Matcher matcher;

    public ReplacementPostProcessor(Map<String, String> replacements, Pattern pattern) {
        this.replacements = replacements;
        this.matcher = pattern.matcher("");
    }

    @Override
    public Node process(Node node) {
        node.accept(new ReplacementVisitor());
        return node;
    }

    public class ReplacementVisitor extends AbstractVisitor {

        @Override
        public void visit(Text text) {
            String literal = text.getLiteral();
            Matcher matcher = ReplacementPostProcessor.this.matcher.reset(literal);

            int lastEnd = 0;
            Node lastText = text;

            // Each match adds up to two nodes: the unmatched text since the previous match, then
            // the replacement. For example, with literal "a:)b" and a match ":)" at 1..3, the loop
            // adds "a" and the mapped value, and the tail check adds "b".
            while (matcher.find()) {
                String replaceText = matcher.group();
                if (matcher.start() != lastEnd) {
                    // before match chunk
                    Text t = new Text(literal.substring(lastEnd, matcher.start()));
                    lastText.insertAfter(t);
                    lastText = t;
                }
                // match chunk
                String replacement = replacements.get(replaceText);
                lastEnd = matcher.end();
                Text t = new Text(replacement);
                lastText.insertAfter(t);
                lastText = t;
            }
            if (lastEnd != literal.length()) {
                lastText.insertAfter(new Text(literal.substring(lastEnd)));
            }

            // The original node is removed only after the pieces are chained after it, because it
            // is the anchor for the first insertAfter; with no match at all, the tail check has
            // already inserted a full copy of the literal.
            text.unlink();
        }
    }

}
