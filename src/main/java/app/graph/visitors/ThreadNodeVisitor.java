/*
 * Renders reference nodes as styled text. For each node it makes three calls on the context's a
 * field in fixed order: ColoredTextSpan with the reference, then the output of
 * LinkUtils.formatLink, then ColoredTextSpan with null.
 */
package app.graph.visitors;

import app.model.Reference;
import app.reactions.render.ReactionsPlugin;
import app.spans.ColoredTextSpan;
import app.tree.ReferenceNode;
import app.util2.LinkUtils;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.commonmark.node.Node;
import org.commonmark.renderer.NodeRenderer;

public final class ThreadNodeVisitor implements NodeRenderer {
    public final qo.c_2 context;

    public ThreadNodeVisitor(qo.c_2 context) {
        this.context = context;
    }

    @Override
    public void render(Node node) {
        Intrinsics.checkNotNullParameter(node, "node");
        // Any node other than a ReferenceNode throws ClassCastException here.
        Reference reference = ((ReferenceNode)node).reference;
        // Wraps the formatted link in a colored span
        ((qo.j_2.b_2)this.context).a.c(ColoredTextSpan.class, reference);
        ((qo.j_2.b_2)this.context).a.d(LinkUtils.formatLink(reference));
        ((qo.j_2.b_2)this.context).a.a(ColoredTextSpan.class, null);
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        ReactionsPlugin none = ReactionsPlugin.NONE;
        return ReactionsPlugin.REQUIRED_MODULES;
    }
}
