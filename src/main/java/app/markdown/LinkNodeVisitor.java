package app.markdown;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import lo.o_2;
import lo.s_2;

import po.a_2;

import qo.c_2;
import qo.j_2;

public final class LinkNodeVisitor implements a_2 {

    public final c_2 state;

    public LinkNodeVisitor(c_2 state) {
        this.state = state;
    }

    @Override
    public Set<Class<? extends o_2>> q() {
        return MarkdownConstants.LINK_NODE_TYPES;
    }

    @Override
    public void m(s_2 node) {
        Intrinsics.e(node, "node");
        Class type;
        if (node instanceof PlainLinkNode) {
            type = BoldSpan.class;
        } else if (node instanceof ExternalLinkNode) {
            type = BoldUrlSpan.class;
        } else {
            // Reached only if LINK_NODE_TYPES gains a type without a branch here.
            throw new IllegalArgumentException(Intrinsics.k("unsupported node: ", node));
        }

        ((j_2.b_2) this.state).a.c(type, ((o_2) node).g);

        s_2 child = node.b;

        while (child != null) {
            // The next sibling is read before visiting, so the loop does not read child.e after
            // its visit.
            s_2 next = child.e;
            ((j_2.b_2) this.state).a(child);
            child = next;
        }

        ((j_2.b_2) this.state).a.a(type, null);
    }
}
