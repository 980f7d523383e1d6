/*
 * Marker interface shared by both highlight node renderers, adding nothing to NodeRenderer.
 */
package com.zallano.markup.highlight.renderer;

import org.commonmark.renderer.NodeRenderer;

public interface HighlightNodeRenderer extends NodeRenderer {
}
