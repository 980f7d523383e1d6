/*
 * Custom tree node marking highlighted inline text; accept casts the visitor, so any visitor given
 * to it must implement HighlightVisitor.
 */
package com.zallano.markup.highlight.node;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

public class HighlightNode extends CustomNode {

    @Override
    public void accept(Visitor visitor) {
        ((HighlightVisitor) visitor).visitHighlight(this);
    }
}
