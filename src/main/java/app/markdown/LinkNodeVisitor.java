/*
 * Renders PlainLinkNode and ExternalLinkNode through j_2.b_2's field a. It calls a.c with a span
 * class and the destination, renders each child, then calls a.a with the same class and null.
 * PlainLinkNode uses BoldSpan and ExternalLinkNode uses BoldUrlSpan.
 */
package app.markdown;

import java.util.Collections;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.commonmark.node.Link;
import org.commonmark.node.Node;

import org.commonmark.renderer.NodeRenderer;

import qo.c_2;
import qo.j_2;

public final class LinkNodeVisitor implements NodeRenderer {

    public final c_2 state;

    public LinkNodeVisitor(c_2 state) {
        this.state = state;
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        // Returns an unmodifiable view of MarkdownConstants.LINK_NODE_TYPES; render throws for any
        // type missing from its if-chain, so the two must list the same classes.
        return Collections.unmodifiableSet(MarkdownConstants.LINK_NODE_TYPES);
    }

    @Override
    public void render(Node node) {
        Intrinsics.checkNotNullParameter(node, "node");
        Class type;
        if (node instanceof PlainLinkNode) {
            type = BoldSpan.class;
        } else if (node instanceof ExternalLinkNode) {
            type = BoldUrlSpan.class;
        } else {
            throw new IllegalArgumentException(Intrinsics.stringPlus("unsupported node: ", node));
        }

        ((j_2.b_2) this.state).a.c(type, ((Link) node).getDestination());

        Node child = node.getFirstChild();

        while (child != null) {
            // The next sibling is read before visiting, so the loop does not read child.getNext() after
            // its visit.
            Node next = child.getNext();
            ((j_2.b_2) this.state).a(child);
            child = next;
        }

        ((j_2.b_2) this.state).a.a(type, null);
    }
}
