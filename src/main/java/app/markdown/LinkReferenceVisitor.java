package app.markdown;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import lo.m_2;
import lo.s_2;

import po.a_2;

import to.d_2;

public final class LinkReferenceVisitor implements a_2 {

    public final to.a_2 plugin;

    public LinkReferenceVisitor(to.a_2 state) {
        plugin = state;
    }

    @Override
    public Set<Class<? extends s_2>> q() {
        return LinkNodeTypes.LINK_NODE_TYPES;
    }

    /**
     * Only m_2 nodes reach here through LINK_NODE_TYPES, so the cast holds; the value passed is g.
     */
    @Override
    public void m(s_2 node) {
        Intrinsics.e(node, "node");
        m_2 image = (m_2) node;
        d_2.b_2 container = (d_2.b_2) plugin;
        container.a.b(image.g);
    }
}
