/*
 * Makes the plain-text renderer treat TwistLinkNode exactly like an ordinary Link, using the core
 * text renderer's Link output for both. The extension adds one node-renderer factory, and each
 * renderer it builds claims both link classes.
 */
package com.zallano.markup

import org.commonmark.node.Link
import org.commonmark.renderer.text.CoreTextContentNodeRenderer
import org.commonmark.renderer.text.TextContentNodeRendererContext
import org.commonmark.renderer.text.TextContentRenderer

class ClearTextLinkRendererExtension : TextContentRenderer.TextContentRendererExtension {
    override fun extend(rendererBuilder: TextContentRenderer.Builder) {
        rendererBuilder.nodeRendererFactory {
            ClearTextLinkNodeRenderer(it)
        }
    }

    class ClearTextLinkNodeRenderer(
        rendererContext: TextContentNodeRendererContext
    ) : CoreTextContentNodeRenderer(rendererContext) {
        /**
         * Renderers are matched by a node's exact class, so TwistLinkNode must be listed here even
         * though it extends Link.
         */
        override fun getNodeTypes(): Set<Class<out Link>> = setOf(Link::class.java, TwistLinkNode::class.java)
        override fun visit(node: Link) = super.visit(node)
    }
}
