/*
 * Holds two one-element sets: the UrlSpan class, and the LinkNode class that
 * LinkSpanVisitor.getNodeTypes returns.
 */
package app.markdown;


import java.util.Set;
import org.commonmark.node.Node;

public final class LinkTypes {

    public static final Set<Class<?>> SPAN_CLASSES = kotlin.collections.SetsKt.setOf(UrlSpan.class);
    public static final Set<Class<? extends Node>> LINK_NODE_CLASSES = kotlin.collections.SetsKt.setOf(LinkNode.class);
}
