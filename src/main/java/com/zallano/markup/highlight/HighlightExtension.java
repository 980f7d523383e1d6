/*
 * Plugs keyword highlighting into a commonmark parser and two renderers. The parser gets a
 * post-processor that wraps keyword matches in highlight nodes. The spannable renderer gets a node
 * renderer that brackets those nodes with a highlight span, plus a provider that builds that span.
 * The text-content renderer gets a node renderer that writes only the nodes' children.
 */
package com.zallano.markup.highlight;

import com.zallano.markup.highlight.parser.HighlightPostProcessor;
import com.zallano.markup.highlight.renderer.HighlightSpannableNodeRenderer;
import com.zallano.markup.highlight.renderer.HighlightSpannableProvider;
import com.zallano.markup.highlight.renderer.HighlightTextContentNodeRenderer;

import java.util.List;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.spannable.SpannableRenderer;
import org.commonmark.renderer.text.TextContentRenderer;

public class HighlightExtension
        implements
        Parser.ParserExtension,
        SpannableRenderer.SpannableRendererExtension,
        TextContentRenderer.TextContentRendererExtension {

    public final List<String> keywords;
    public final int color;

    public HighlightExtension(List<String> keywords, int color) {
        this.keywords = keywords;
        this.color = color;
    }

    @Override
    public void configure(SpannableRenderer.Builder spannableRendererBuilder) {
        spannableRendererBuilder.nodeRendererFactories.add(HighlightSpannableNodeRenderer::new);
        // The lambda ignores the renderer context, so every provider uses the color fixed at
        // construction.
        spannableRendererBuilder.providerFactories.add(context -> new HighlightSpannableProvider(color));
    }

    @Override
    public void extend(Parser.Builder parserBuilder) {
        parserBuilder.postProcessor(new HighlightPostProcessor(keywords));
    }

    @Override
    public void extend(TextContentRenderer.Builder builder) {
        builder.nodeRendererFactory(HighlightTextContentNodeRenderer::new);
    }
}
