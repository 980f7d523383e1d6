/*
 * Shared constants for the bold link spans and for the node classes LinkProcessor produces.
 */
package app.markdown;

import android.graphics.Typeface;


import java.util.Set;

import org.commonmark.node.Link;

import android.text.style.URLSpan;

public final class MarkdownConstants {

    public static final Set<Class<? extends URLSpan>> SPAN_TYPES = kotlin.collections.SetsKt.setOf(new Class[]{BoldSpan.class, BoldUrlSpan.class});
    /**
     * Must match the classes LinkNodeVisitor.render accepts, since it throws for any other.
     */
    public static final Set<Class<? extends Link>> LINK_NODE_TYPES = kotlin.collections.SetsKt.setOf(new Class[]{PlainLinkNode.class, ExternalLinkNode.class});
    /**
     * Created once at class load and shared by BoldSpan and BoldUrlSpan.
     */
    public static final Typeface BOLD_TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);
}
