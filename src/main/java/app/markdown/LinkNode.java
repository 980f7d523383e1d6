package app.markdown;

import lo.o_2;

/**
 * Left non-final so ExternalLinkNode can extend it; LinkDetector creates it.
 */
public class LinkNode extends o_2 {

    public LinkNode(String destination, String title) {
        super(destination, title);
    }
}
