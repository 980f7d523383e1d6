/*
 * Extends Link directly rather than LinkNode, so LinkSpanVisitor's LinkNode set does not include
 * it.
 */
package app.markdown;

import org.commonmark.node.Link;

public final class PlainLinkNode extends Link {
    public PlainLinkNode(String destination, String title) {
        super(destination, title);
    }
}
