/*
 * Commonmark post-processor that walks the parsed tree. For each Link whose parsed destination
 * passes TwistUrls.isTwistUrl, it calls CommonUtils.moveChildren with that link and a new LinkNode
 * carrying the same destination and title. process returns the same root it was given.
 */
package app.markdown;

import android.net.Uri;

import app.util4.CommonUtils;
import app.util2.TwistUrls;

import org.commonmark.node.AbstractVisitor;

import kotlin.jvm.internal.Intrinsics;

import org.commonmark.node.Link;
import org.commonmark.node.Node;

import org.commonmark.parser.PostProcessor;

public final class LinkDetector extends AbstractVisitor implements PostProcessor {

    @Override
    public void visit(Link link) {
        String destination = link.getDestination();
        Intrinsics.checkNotNullExpressionValue(destination, "link.destination");
        Uri uri = Uri.parse(destination);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
        // Only links the app can open itself are replaced by a LinkNode.
        if (TwistUrls.isTwistUrl(uri)) {
            String destination1 = link.getDestination();
            Intrinsics.checkNotNullExpressionValue(destination1, "link.destination");
            String title = link.getTitle();
            CommonUtils.moveChildren(link, new LinkNode(destination1, title));
        }
    }

    @Override
    public Node process(Node n) {
        Intrinsics.checkNotNullParameter(n, "node");
        n.accept(this);
        return n;
    }
}
