/*
 * Renders both system-message link node types as spans that wrap the rendered text of their
 * children. It picks the span class from the node type, opens it with the link destination as the
 * provider argument, renders each child, then closes the span.
 */
package com.zallano.markup

import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.spannable.SpannableNodeRendererContext
import org.commonmark.renderer.spannable.SpannableRenderer

class SystemMessageSpannableNodeRenderer(
    private val rendererContext: SpannableNodeRendererContext,
) : NodeRenderer {
    override fun getNodeTypes(): Set<Class<out Node>> = systemMessageLinkNodeClasses
    override fun render(node: Node) {
        // SystemMessageTwistLinkNode does not extend SystemMessageLinkNode, so the two branches
        // never overlap; any other node fails.
        val spanClass = when (node) {
            is SystemMessageLinkNode -> SystemMessageLinkSpan::class.java
            is SystemMessageTwistLinkNode -> SystemMessageTwistLinkSpan::class.java
            else -> throw IllegalArgumentException("unsupported node: $node")
        }

        val writer = (rendererContext as SpannableRenderer.RendererContext).writer
        // The destination becomes the span's URL through SystemMessageSpannableProvider.
        writer.startSpan(spanClass, (node as Link).destination)
        // Render all children inside the span
        var child: Node? = node.firstChild
        while (child != null) {
            // Next is read before rendering so the loop still advances if rendering the child
            // unlinks or moves it.
            val next = child.next
            (rendererContext as SpannableRenderer.RendererContext).renderNode(child)
            child = next
        }
        // Closing the span covers all text written by the children since startSpan.
        writer.endSpan(spanClass, null)
    }
}
