package app.markdown;


import java.util.Set;

import org.commonmark.node.Image;
import org.commonmark.node.Node;

public final class LinkNodeTypes {

    /**
     * One class only; ImageVisitor and LinkReferenceVisitor cast to Image on the strength of this
     * set.
     */
    public static final Set<Class<? extends Node>> LINK_NODE_TYPES = kotlin.collections.SetsKt.setOf(Image.class);
}
