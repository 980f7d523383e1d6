/*
 * Renders TwistLinkNode as a TwistLinkSpan wrapping its children's rendered text. The span opens
 * with the destination as the provider argument, the children are rendered in order, then the span
 * closes.
 */
package com.zallano.markup

import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.spannable.SpannableNodeRendererContext
import org.commonmark.renderer.spannable.SpannableRenderer

class TwistLinkSpannableNodeRenderer(
    private val rendererContext: SpannableNodeRendererContext
) : NodeRenderer {
    override fun getNodeTypes(): Set<Class<out Node>> = twistLinkNodeClasses
    override fun render(node: Node) {
        (rendererContext as SpannableRenderer.RendererContext).writer.startSpan(TwistLinkSpan::class.java, (node as Link).destination)
        // Render all children inside the span
        var child: Node? = node.firstChild
        while (child != null) {
            // Next is read before rendering so the loop still advances if the child is unlinked or
            // moved.
            val next = child.next
            (rendererContext as SpannableRenderer.RendererContext).renderNode(child)
            child = next
        }
        (rendererContext as SpannableRenderer.RendererContext).writer.endSpan(TwistLinkSpan::class.java, null)
    }
}
