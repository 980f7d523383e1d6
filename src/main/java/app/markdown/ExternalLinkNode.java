/*
 * LinkNode subtype that LinkProcessor creates in place of each LinkNode it visits.
 */
package app.markdown;

public final class ExternalLinkNode extends LinkNode {

    public ExternalLinkNode(String url, String title) {
        super(url, title);
    }
}
