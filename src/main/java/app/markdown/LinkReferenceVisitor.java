package app.markdown;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.commonmark.node.Image;
import org.commonmark.node.Node;

import org.commonmark.renderer.NodeRenderer;

import to.d_2;

public final class LinkReferenceVisitor implements NodeRenderer {

    public final to.a_2 plugin;

    public LinkReferenceVisitor(to.a_2 state) {
        plugin = state;
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        return LinkNodeTypes.LINK_NODE_TYPES;
    }

    /**
     * Only Image nodes reach here through LINK_NODE_TYPES, so the cast holds; the value passed is g.
     */
    @Override
    public void render(Node node) {
        Intrinsics.checkNotNullParameter(node, "node");
        Image image = (Image) node;
        d_2.b_2 container = (d_2.b_2) plugin;
        container.a.b(image.getDestination());
    }
}
