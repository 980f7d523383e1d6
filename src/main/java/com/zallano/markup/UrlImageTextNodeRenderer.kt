/*
 * Renders images in plain-text output as their destination URL alone.
 */
package com.zallano.markup

import org.commonmark.node.Image
import org.commonmark.node.Node
import org.commonmark.renderer.NodeRenderer
import org.commonmark.renderer.text.TextContentNodeRendererContext
import org.commonmark.renderer.text.TextContentRenderer

class UrlImageTextNodeRenderer(
    private val rendererContext: TextContentNodeRendererContext
) : NodeRenderer {
    override fun getNodeTypes(): Set<Class<out Node>> = imageNodeClasses
    /**
     * Title and alt-text children are not written.
     */
    override fun render(node: Node) = rendererContext.writer.write((node as Image).destination)
}
