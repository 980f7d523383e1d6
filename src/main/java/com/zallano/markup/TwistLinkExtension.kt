package com.zallano.markup

import org.commonmark.parser.Parser
import org.commonmark.renderer.spannable.SpannableRenderer

class TwistLinkExtension : Parser.ParserExtension, SpannableRenderer.SpannableRendererExtension {
    override fun extend(parserBuilder: Parser.Builder) {
        // Marks Twist URLs as TwistLinkNode so that TwistLinkSpannableNodeRenderer handles them.
        parserBuilder.c.add(TwistLinkPostProcessor())
    }

    override fun a(rendererBuilder: SpannableRenderer.Builder) {
        rendererBuilder.b.add { TwistLinkSpannableProvider() }
        rendererBuilder.a.add { TwistLinkSpannableNodeRenderer(it) }
    }
}
