/*
 * Renders each Image as a UrlImageSpan on its own line. The span wraps the destination text, and
 * its InlineImage argument holds how many ListBlock and BlockQuote ancestors the image has. Those
 * counts let the provider subtract indents. For example, an image in a nested list inside a quote
 * gets leadingCount 2 and quoteCount 1.
 */
package com.zallano.markup

import com.zallano.markup.span.UrlImageSpan

import org.commonmark.node.BlockQuote
import org.commonmark.node.Image
import org.commonmark.node.ListBlock
import org.commonmark.node.Node
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.spannable.SpannableNodeRendererContext
import org.commonmark.renderer.spannable.SpannableRenderer

class UrlImageSpannableNodeRenderer(
    private val rendererContext: SpannableNodeRendererContext,
) : NodeRenderer {
    override fun getNodeTypes(): Set<Class<out Node>> = imageNodeClasses
    override fun render(node: Node) {
        node as Image
        // A newline is forced only when something precedes the image, so an image that comes first
        // adds no leading blank.
        if (node.previous != null) {
            (rendererContext as SpannableRenderer.RendererContext).writer.ensureNewline()
        }

        (rendererContext as SpannableRenderer.RendererContext).writer.startSpan(
            UrlImageSpan::class.java,
            InlineImage(
                imageTitle = node.title,
                imageUrl = node.destination,
                leadingCount = generateSequence<Node>(node) { it.parent }.count { it is ListBlock },
                quoteCount = generateSequence<Node>(node) { it.parent }.count { it is BlockQuote }
            )
        )
        (rendererContext as SpannableRenderer.RendererContext).writer.appendText(node.destination)
        (rendererContext as SpannableRenderer.RendererContext).writer.endSpan(UrlImageSpan::class.java, null)

        // Likewise a trailing newline is added only when more content follows.
        if (node.next != null) {
            (rendererContext as SpannableRenderer.RendererContext).writer.ensureNewline()
        }
    }
}
