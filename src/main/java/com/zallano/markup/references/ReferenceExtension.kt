/*
 * Adds reference support to three pipelines from one provider map. The parser gets a
 * post-processor that turns matching links into ReferenceNode values. The spannable and plain-text
 * renderers each get a node renderer, and the spannable renderer also gets a span provider. Both
 * renderer setups build per-type renderer maps that drop types whose provider is null, while the
 * post-processor still receives every key of the map.
 */
package com.zallano.markup.references

import com.zallano.markup.references.node.ReferenceNode
import com.zallano.markup.references.parser.ReferencePostProcessor
import com.zallano.markup.references.renderer.ReferenceSpannableNodeRenderer
import com.zallano.markup.references.renderer.ReferenceSpannableProvider
import com.zallano.markup.references.renderer.ReferenceTextContentNodeRenderer
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import org.commonmark.node.Node
import org.commonmark.parser.Parser
import org.commonmark.renderer.spannable.SpannableRenderer
import org.commonmark.renderer.text.TextContentRenderer

class ReferenceExtension(
    private val providers: Map<ReferenceType, ReferenceProvider?>,
    private val cachedReferences: Set<Reference>,
) : Parser.ParserExtension,
    SpannableRenderer.SpannableRendererExtension,
    TextContentRenderer.TextContentRendererExtension {

    /**
     * The renderer map is built once here, and the provider factory captures it.
     */
    override fun configure(builder: SpannableRenderer.Builder) {
        val renderers = providers
            .mapNotNull { (type, provider) -> provider?.let { type to it.spanRenderer } }
            .toMap()
        builder.providerFactories.add { ReferenceSpannableProvider(renderers) }
        builder.nodeRendererFactories.add { context -> ReferenceSpannableNodeRenderer(context) }
    }

    override fun extend(builder: Parser.Builder) {
        builder.postProcessor(
            ReferencePostProcessor(
                types = providers.keys,
                cachedReferences = cachedReferences,
            )
        )
    }

    override fun extend(builder: TextContentRenderer.Builder) {
        val renderers = providers
            .mapNotNull { (type, provider) -> provider?.let { type to it.textRenderer } }
            .toMap()
        builder.nodeRendererFactory { context -> ReferenceTextContentNodeRenderer(context, renderers) }
    }

    companion object {
        @JvmField
        val nodeTypes: Set<Class<out Node>> = setOf(ReferenceNode::class.java)
    }
}
