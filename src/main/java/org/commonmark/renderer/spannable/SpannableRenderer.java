/*
 * Holds the rendering configuration: pixel sizes read from Android dimension resources, colors
 * from the builder or from color resources, and ordered lists of node renderer and span provider
 * factories, with the core ones appended last. A RendererContext built around a SpannableWriter
 * creates an instance from every factory and wires the resulting providers into the writer. It
 * then routes each node to the registered renderers. Renderers and providers read these final
 * fields through the context's renderer reference.
 */
package org.commonmark.renderer.spannable;

import android.content.res.Resources;

import com.zallano.R;

import java.util.ArrayList;
import java.util.List;

import org.commonmark.Extension;
import org.commonmark.internal.renderer.NodeRendererMap;
import org.commonmark.node.Node;
import org.commonmark.renderer.NodeRenderer;
import org.commonmark.renderer.spannable.internal.SpannableProviderMap;

public class SpannableRenderer {

    public final List<SpannableNodeRendererFactory> nodeRendererFactories;
    public final List<SpannableProviderFactory> providerFactories;
    public final int listItemMarkerLeftMargin;
    public final int listItemExtraHeight;
    public final int listItemLeading;
    public final int listItemBulletRadius;
    public final int headerTextSize;
    public final int codeTextSize;
    public final int codeBlockPadding;
    public final int paragraphPadding;
    public final int quotePadding;
    public final int quoteStripeWidth;
    public final int codeBlockColor;
    public final int quoteStripeColor;
    public final boolean spannableEnabled;

    /**
     * Every dimension is read once at construction, so a change in resources only takes effect in
     * a new renderer.
     */
    public SpannableRenderer(final Builder builder) {
        Resources resources = builder.resources;
        this.spannableEnabled = builder.spannableEnabled;
        this.listItemMarkerLeftMargin = resources.getDimensionPixelSize(R.dimen.commonmark_list_item_marker_left_margin);
        this.listItemExtraHeight = resources.getDimensionPixelSize(R.dimen.commonmark_list_item_extra_height);
        this.listItemLeading = resources.getDimensionPixelSize(R.dimen.commonmark_list_item_leading);
        this.listItemBulletRadius = resources.getDimensionPixelSize(R.dimen.commonmark_list_item_bullet_radius);
        this.headerTextSize = resources.getDimensionPixelSize(R.dimen.commonmark_header_text_size);
        this.codeTextSize = resources.getDimensionPixelSize(R.dimen.commonmark_code_text_size);
        this.codeBlockPadding = resources.getDimensionPixelSize(R.dimen.commonmark_code_block_padding);
        this.paragraphPadding = resources.getDimensionPixelSize(R.dimen.commonmark_paragraph_padding);
        this.quotePadding = resources.getDimensionPixelSize(R.dimen.commonmark_quote_padding);
        this.quoteStripeWidth = resources.getDimensionPixelSize(R.dimen.commonmark_quote_stripe_width);

        // A color set on the builder overrides the resource default.
        this.codeBlockColor = resolveColor(resources, builder.codeBlockColor, null, R.color.commonmark_code_block_color);

        this.quoteStripeColor = resolveColor(resources, builder.quoteStripeColor, null, R.color.commonmark_quote_stripe_color);

        // This is a copy of the builder's list plus one slot for the core factory, so later
        // changes to the builder's list do not reach this renderer.
        List<SpannableNodeRendererFactory> rendererFactories = new ArrayList<>(builder.nodeRendererFactories.size() + 1);
        rendererFactories.addAll(builder.nodeRendererFactories);

        // The core renderer is added last.
        rendererFactories.add(new SpannableNodeRendererFactory() {
            @Override
            public NodeRenderer createRenderer(SpannableNodeRendererContext context) {
                return new CoreSpannableNodeRenderer(context);
            }
        });
        this.nodeRendererFactories = rendererFactories;

        List<SpannableProviderFactory> providerFactories = new ArrayList<>(builder.providerFactories.size() + 1);
        providerFactories.addAll(builder.providerFactories);
        providerFactories.add(new SpannableProviderFactory() {
            @Override
            public SpannableProvider createProvider(SpannableProviderContext context) {
                return new CoreSpannableProvider(context);
            }
        });
        this.providerFactories = providerFactories;
    }

    /**
     * Returns color1 when it is non-null; otherwise it resolves the fallback color resource with
     * no theme.
     */
    public final int resolveColor(Resources resources, Integer color1, Integer color2, int fallback) {
        if (color1 != null) {
            return color1;
        }
        return resources.getColor(fallback, null);
    }

    /**
     * Builder for configuring a {@link SpannableRenderer}.
     */
    public static final class Builder {

        public final List<SpannableNodeRendererFactory> nodeRendererFactories = new ArrayList<>();
        public final List<SpannableProviderFactory> providerFactories = new ArrayList<>();

        public final Resources resources;

        /**
         * Null means the color resource default is used.
         */
        public Integer codeBlockColor;
        public Integer quoteStripeColor;
        /**
         * Passed on to each OrderedListHolder that the core renderer creates.
         */
        public boolean spannableEnabled = true;

        public Builder(Resources resources) {
            this.resources = resources;
        }
    }

    /**
     * Lets an extension adjust a Builder, for example by adding renderer or provider factories.
     */
    public interface SpannableRendererExtension extends Extension {
        void configure(Builder rendererBuilder);
    }

    /**
     * This is an inner class, not a static one, so each context is tied to the renderer whose
     * settings it exposes as renderer.
     */
    public class RendererContext implements SpannableNodeRendererContext, SpannableProviderContext {

        public final SpannableRenderer renderer = SpannableRenderer.this;
        public final SpannableWriter writer;
        public final NodeRendererMap nodeRenderers = new NodeRendererMap();

        public RendererContext(SpannableWriter writer) {
            SpannableProviderMap providerMap = new SpannableProviderMap();
            // Factories run from last to first, so the core provider is registered first and
            // builder providers after it, including under any span class they share with it.
            for (int i = providerFactories.size() - 1; i >= 0; i--) {
                SpannableProviderFactory factory = providerFactories.get(i);
                SpannableProvider provider = factory.createProvider(this);
                for (Class<?> spanClass : provider.getSpanTypes()) {
                    providerMap.providers.put(spanClass, provider);
                }
            }
            // The writer needs this map before any text or span is written, because appendText and
            // endSpan look providers up in it.
            writer.providerMap = providerMap;
            this.writer = writer;
            // Renderers are created in the same reverse order, core renderer first. Each one gets
            // this context, and writer must already be set because the core renderer reads it in
            // its constructor.
            for (int i = nodeRendererFactories.size() - 1; i >= 0; i--) {
                SpannableNodeRendererFactory nodeRendererFactory = nodeRendererFactories.get(i);
                nodeRenderers.add(nodeRendererFactory.createRenderer(this));
            }
        }

        public void renderNode(Node node) {
            nodeRenderers.render(node);
        }
    }
}
