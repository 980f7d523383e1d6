package org.commonmark.renderer.spannable;

/**
 * Called once per RendererContext with that context. The core factory is always last in the list.
 */
public interface SpannableProviderFactory {

    /**
     * Create a new span provider for the specified context.
     *
     * @param context the context passed on to the span provider
     * @return a span provider
     */
    SpannableProvider createProvider(SpannableProviderContext context);

}
