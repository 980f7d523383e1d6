/*
 * Enables twist links by adding a parser post-processor that retypes matching links, plus a span
 * provider and node renderer for the result.
 */
package com.zallano.markup

import org.commonmark.parser.Parser
import org.commonmark.renderer.spannable.SpannableRenderer

class TwistLinkExtension : Parser.ParserExtension, SpannableRenderer.SpannableRendererExtension {
    override fun extend(parserBuilder: Parser.Builder) {
        parserBuilder.postProcessor(TwistLinkPostProcessor())
    }

    override fun configure(rendererBuilder: SpannableRenderer.Builder) {
        rendererBuilder.providerFactories.add { TwistLinkSpannableProvider() }
        rendererBuilder.nodeRendererFactories.add { TwistLinkSpannableNodeRenderer(it) }
    }
}
