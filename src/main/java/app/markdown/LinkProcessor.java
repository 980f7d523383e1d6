/*
 * Post-processor that replaces each Link it visits, carrying over destination and title. LinkNode
 * instances, ExternalLinkNode included, go to CommonUtils.moveChildren with a new
 * ExternalLinkNode, and all other links with a new PlainLinkNode. Only links already turned into
 * LinkNode, as LinkDetector does, come out as ExternalLinkNode.
 */
package app.markdown;

import app.util4.CommonUtils;

import org.commonmark.node.AbstractVisitor;

import kotlin.jvm.internal.Intrinsics;

import org.commonmark.node.Link;
import org.commonmark.node.Node;

import org.commonmark.parser.PostProcessor;

public final class LinkProcessor extends AbstractVisitor implements PostProcessor {

    @Override
    public void visit(Link link) {
        // This check must come first: ExternalLinkNode extends LinkNode, and every link is an Link.
        if (link instanceof LinkNode) {
            String destination = link.getDestination();
            Intrinsics.checkNotNullExpressionValue(destination, "link.destination");
            String title = link.getTitle();
            CommonUtils.moveChildren(link, new ExternalLinkNode(destination, title));
        } else {
            String destination = link.getDestination();
            Intrinsics.checkNotNullExpressionValue(destination, "link.destination");
            String title = link.getTitle();
            CommonUtils.moveChildren(link, new PlainLinkNode(destination, title));
        }
    }

    @Override
    public Node process(Node n) {
        Intrinsics.checkNotNullParameter(n, "node");
        n.accept(this);
        return n;
    }
}
