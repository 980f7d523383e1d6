/*
 * Returns a new HandlerNodeVisitor for each rendering context. Every visitor shares the same map
 * of link types to text mappers that ReactionsPlugin built.
 */
package app.reactions.render;

import java.util.Map;

import app.graph.visitors.HandlerNodeVisitor;

import kotlin.jvm.internal.Intrinsics;

public final class ReactionsRendererProvider implements to.b_2 {
    public final Map renderers;

    public ReactionsRendererProvider(Map map) {
        this.renderers = map;
    }

    @Override
    public final org.commonmark.renderer.NodeRenderer a(to.a_2 context) {
        Map renderers = this.renderers;
        Intrinsics.checkNotNullParameter(renderers, "$renderers");
        return new HandlerNodeVisitor(context, renderers);
    }
}
