/*
 * Link subtype that LinkDetector creates for destinations accepted by TwistUrls.isTwistUrl.
 */
package app.markdown;

import org.commonmark.node.Link;

public class LinkNode extends Link {

    public LinkNode(String destination, String title) {
        super(destination, title);
    }
}
