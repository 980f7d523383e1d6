/*
 * Visitor callback for highlight nodes, called by HighlightNode.accept after casting.
 */
package com.zallano.markup.highlight.node;

import org.commonmark.node.Visitor;

public interface HighlightVisitor extends Visitor {
    void visitHighlight(HighlightNode node);
}
