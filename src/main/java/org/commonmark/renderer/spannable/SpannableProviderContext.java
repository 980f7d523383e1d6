/*
 * Marker type handed to span providers; RendererContext implements it.
 */
package org.commonmark.renderer.spannable;

public interface SpannableProviderContext {

}
