package app.markdown;

import lo.o_2;

/**
 * LinkProcessor builds this for links that are not LinkNode; it renders with BoldSpan.
 */
public final class PlainLinkNode extends o_2 {
    public PlainLinkNode(String destination, String title) {
        super(destination, title);
    }
}
