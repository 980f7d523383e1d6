package app.markdown;

import app.files.o1_2;

import java.util.Set;

public final class LinkTypes {

    public static final Set<Class<?>> SPAN_CLASSES = o1_2.V(UrlSpan.class);
    /**
     * LinkSpanVisitor casts matched nodes to o_2, so entries must extend it.
     */
    public static final Set<Class<? extends lo.s_2>> LINK_NODE_CLASSES = o1_2.V(LinkNode.class);
}
