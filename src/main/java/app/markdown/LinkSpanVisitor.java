/*
 * Renders LinkNode, the one class LinkTypes.LINK_NODE_CLASSES names, through j_2.b_2's field a. It
 * calls a.c with UrlSpan.class and the destination, renders each child, then calls a.a with
 * UrlSpan.class and null.
 */
package app.markdown;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.commonmark.node.Link;
import org.commonmark.node.Node;

import org.commonmark.renderer.NodeRenderer;

import qo.c_2;
import qo.j_2;

public final class LinkSpanVisitor implements NodeRenderer {

    public final c_2 state;

    public LinkSpanVisitor(c_2 state) {
        this.state = state;
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        return LinkTypes.LINK_NODE_CLASSES;
    }

    @Override
    public void render(Node node) {
        Intrinsics.checkNotNullParameter(node, "node");
        // The cast holds because LinkNode extends Link.
        Link link = (Link) node;
        ((j_2.b_2) this.state).a.c(UrlSpan.class, link.getDestination());
        Node child = node.getFirstChild();
        while (child != null) {
            // The next sibling is read before visiting, so the loop does not read child.getNext() after
            // its visit.
            Node next = child.getNext();
            ((j_2.b_2) this.state).a(child);
            child = next;
        }
        ((j_2.b_2) this.state).a.a(UrlSpan.class, null);
    }
}
