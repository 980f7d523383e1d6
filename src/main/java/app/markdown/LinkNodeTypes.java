package app.markdown;


import java.util.Set;

import lo.m_2;
import lo.s_2;

public final class LinkNodeTypes {

    /**
     * One class only; ImageVisitor and LinkReferenceVisitor cast to m_2 on the strength of this
     * set.
     */
    public static final Set<Class<? extends s_2>> LINK_NODE_TYPES = kotlin.collections.SetsKt.setOf(m_2.class);
}
