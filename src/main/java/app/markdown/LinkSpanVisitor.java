package app.markdown;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import lo.o_2;
import lo.s_2;

import po.a_2;

import qo.c_2;
import qo.j_2;

/**
 * Registered by LinkPlugin for the LINK_NODE_CLASSES set, so the node cast matches that set.
 */
public final class LinkSpanVisitor implements a_2 {

    public final c_2 state;

    public LinkSpanVisitor(c_2 state) {
        this.state = state;
    }

    @Override
    public Set<Class<? extends s_2>> q() {
        return LinkTypes.LINK_NODE_CLASSES;
    }

    @Override
    public void m(s_2 node) {
        Intrinsics.e(node, "node");
        o_2 link = (o_2) node;
        ((j_2.b_2) this.state).a.c(UrlSpan.class, link.g);
        s_2 child = node.b;
        while (child != null) {
            // The next sibling is read before visiting, so the loop does not read child.e after
            // its visit.
            s_2 next = child.e;
            ((j_2.b_2) this.state).a(child);
            child = next;
        }
        ((j_2.b_2) this.state).a.a(UrlSpan.class, null);
    }
}
