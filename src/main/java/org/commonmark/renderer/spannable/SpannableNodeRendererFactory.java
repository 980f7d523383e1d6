package org.commonmark.renderer.spannable;

import org.commonmark.renderer.NodeRenderer;

/**
 * Called once per RendererContext. The core factory comes after any factories supplied by the
 * builder.
 */
public interface SpannableNodeRendererFactory {

    /**
     * Create a new node renderer for the specified rendering context.
     *
     * @param context the context for rendering (normally passed on to the node renderer)
     * @return a node renderer
     */
    NodeRenderer createRenderer(SpannableNodeRendererContext context);

}
