/*
 * Marker type handed to node renderers; RendererContext implements it.
 */
package org.commonmark.renderer.spannable;

public interface SpannableNodeRendererContext {

}
