/*
 * Renders reference nodes as text. render casts each node to ReferenceNode, passes the handlers
 * map and the reference's LinkType to g0.c0, and casts that result to TextReferenceMapper. It then
 * hands the mapped text to the dispatcher.
 */
package app.graph.visitors;

import app.model.LinkType;
import app.model.Reference;
import app.reactions.render.ReactionsPlugin;
import app.tree.ReferenceNode;
import text.reference.TextReferenceMapper;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.commonmark.node.Node;

import to.d_2;

import zj.g0;
import org.commonmark.renderer.NodeRenderer;

public final class HandlerNodeVisitor implements NodeRenderer {
    public final to.a_2 dispatcher;
    public final Map<LinkType, TextReferenceMapper> handlers;

    /**
     * The wildcard map is cast unchecked to the exact value type so that render can call map on
     * its values. No entry is checked here.
     */
    public HandlerNodeVisitor(to.a_2 dispatcher, Map<LinkType, ? extends TextReferenceMapper> handlers) {
        this.dispatcher = dispatcher;
        this.handlers = (Map<LinkType, TextReferenceMapper>)handlers;
    }

    @Override
    public void render(Node node) {
        Intrinsics.checkNotNullParameter(node, "node");
        // A node that is not a ReferenceNode fails here with ClassCastException, and a null node
        // fails the check above.
        Reference reference = ((ReferenceNode)node).reference;
        // Writes the text produced by the mapper registered for the reference type
        ((d_2.b_2)this.dispatcher).a.b(((TextReferenceMapper)g0.c0(this.handlers, reference.type)).map(reference));
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        ReactionsPlugin none = ReactionsPlugin.NONE;
        return ReactionsPlugin.REQUIRED_MODULES;
    }
}
