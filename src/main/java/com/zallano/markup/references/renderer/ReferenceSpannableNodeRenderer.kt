/*
 * Renders a ReferenceNode as span-wrapped text. It opens a ReferenceSpan with the node's Reference
 * as data, writes the reference's markdown-link form, and then closes the span.
 */
package com.zallano.markup.references.renderer

import com.zallano.markup.references.ReferenceExtension
import com.zallano.markup.references.node.ReferenceNode
import com.zallano.ui.widgets.text.style.ReferenceSpan
import com.zallano.util.toMarkdownLink
import org.commonmark.node.Node
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.spannable.SpannableNodeRendererContext
import org.commonmark.renderer.spannable.SpannableRenderer

/**
 * @see ReferenceTextContentNodeRenderer
 */
class ReferenceSpannableNodeRenderer(
    private val context: SpannableNodeRendererContext,
) : NodeRenderer {

    override fun getNodeTypes(): Set<Class<out Node>> {
        return ReferenceExtension.nodeTypes
    }

    override fun render(node: Node) {
        // Only ReferenceNode is registered through nodeTypes, so this cast holds. The context must
        // also be a SpannableRenderer.RendererContext, or the casts below throw. The node's
        // children are not rendered.
        node as ReferenceNode
        (context as SpannableRenderer.RendererContext).writer.startSpan(ReferenceSpan::class.java, node.reference)
        (context as SpannableRenderer.RendererContext).writer.appendText(node.reference.toMarkdownLink())
        (context as SpannableRenderer.RendererContext).writer.endSpan(ReferenceSpan::class.java, null)
    }
}
