/*
 * Renders a highlight node as plain text by rendering its children in order through the context,
 * adding no marks, so highlighted words appear unchanged in text output.
 */
package com.zallano.markup.highlight.renderer;

import java.util.Set;

import rendering.NodeRendererTypes;

import org.commonmark.node.Node;
import org.commonmark.renderer.text.TextContentNodeRendererContext;

public class HighlightTextContentNodeRenderer implements HighlightNodeRenderer {

    public final TextContentNodeRendererContext context;

    public HighlightTextContentNodeRenderer(TextContentNodeRendererContext context) {
        this.context = context;
    }

    @Override
    public void render(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            // The next sibling is read before the child is rendered, so the walk does not depend
            // on the child's links afterwards.
            final Node next = child.getNext();
            this.context.render(child);
            child = next;
        }
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        return NodeRendererTypes.of(this);
    }
}
