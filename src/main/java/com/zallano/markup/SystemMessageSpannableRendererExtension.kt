/*
 * Connects system-message links end to end. The parser gets the post-processor that retypes links,
 * and the renderer gets the matching node renderer and span provider.
 */
package com.zallano.markup

import org.commonmark.parser.Parser
import org.commonmark.renderer.spannable.SpannableRenderer

class SystemMessageSpannableRendererExtension : Parser.ParserExtension,
    SpannableRenderer.SpannableRendererExtension {

    override fun extend(parserBuilder: Parser.Builder) {
        // Without this post-processor no system-message nodes exist, so the renderer and provider
        // below are never used.
        parserBuilder.postProcessor(SystemMessageLinkPostProcessor())
    }

    override fun configure(rendererBuilder: SpannableRenderer.Builder) {
        rendererBuilder.nodeRendererFactories.add { SystemMessageSpannableNodeRenderer(it) }
        rendererBuilder.providerFactories.add { SystemMessageSpannableProvider() }
    }
}
