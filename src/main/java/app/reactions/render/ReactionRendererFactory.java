/*
 * Singleton factory that ReactionsPlugin registers; it makes a new ThreadNodeVisitor for each
 * rendering context it is given.
 */
package app.reactions.render;

import app.graph.visitors.ThreadNodeVisitor;

import qo.c_2;
import qo.d_2;

public final class ReactionRendererFactory implements d_2 {
    public static final ReactionRendererFactory INSTANCE = new ReactionRendererFactory();

    @Override
    public final org.commonmark.renderer.NodeRenderer a(c_2 context) {
        ReactionsPlugin none = ReactionsPlugin.NONE; // force static init.

        return new ThreadNodeVisitor(context);
    }
}
