/*
 * Renders a ReferenceNode as plain text produced by the TextReferenceRenderer for the reference's
 * type, and ignores the node's children.
 */
package com.zallano.markup.references.renderer

import com.zallano.markup.references.ReferenceExtension
import com.zallano.markup.references.node.ReferenceNode
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.TextReferenceRenderer
import org.commonmark.node.Node
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.text.TextContentNodeRendererContext
import org.commonmark.renderer.text.TextContentRenderer

/**
 * @see ReferenceSpannableNodeRenderer
 */
class ReferenceTextContentNodeRenderer(
    private val context: TextContentNodeRendererContext,
    private val renderers: Map<ReferenceType, TextReferenceRenderer>,
) : NodeRenderer {

    override fun getNodeTypes(): Set<Class<out Node>> {
        return ReferenceExtension.nodeTypes
    }

    override fun render(node: Node) {
        node as ReferenceNode
        // getValue needs a renderer for this type. ReferenceExtension adds one only for types with
        // a non-null provider, and a missing key throws NoSuchElementException.
        context.writer.write(renderers.getValue(node.reference.type).render(node.reference))
    }
}
