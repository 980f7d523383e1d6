/*
 * Renders a highlight node into spannable output. It opens a highlight span on the writer, renders
 * each child through the renderer context, then closes the span, so the children's text sits
 * inside one highlight span.
 */
package com.zallano.markup.highlight.renderer;

import com.zallano.markup.highlight.text.style.HighlightSpan;

import java.util.Set;

import rendering.NodeRendererTypes;

import org.commonmark.node.Node;
import org.commonmark.renderer.spannable.SpannableNodeRendererContext;
import org.commonmark.renderer.spannable.SpannableRenderer;

public class HighlightSpannableNodeRenderer implements HighlightNodeRenderer {

    public final SpannableNodeRendererContext context;

    public HighlightSpannableNodeRenderer(SpannableNodeRendererContext context) {
        this.context = context;
    }

    @Override
    public void render(Node node) {
        ((SpannableRenderer.RendererContext) this.context).writer.startSpan(HighlightSpan.class, null);

        Node child = node.getFirstChild();
        while (child != null) {
            // The next sibling is taken before rendering, so the loop does not rely on the child's
            // links afterwards.
            final Node next = child.getNext();
            ((SpannableRenderer.RendererContext) this.context).renderNode(child);
            child = next;
        }

        ((SpannableRenderer.RendererContext) this.context).writer.endSpan(HighlightSpan.class, null);
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        return NodeRendererTypes.of(this);
    }
}
