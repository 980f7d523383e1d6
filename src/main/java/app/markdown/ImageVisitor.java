/*
 * Renders commonmark Image nodes for one c_2, which it reaches through j_2.b_2 and its field a.
 * For each image it builds an InlineImage from the title, the destination and the number of
 * enclosing list items and block quotes. It then passes the destination on. Extra a.b() calls are
 * made before or after, depending on whether the image has siblings.
 */
package app.markdown;

import java.util.Set;

import app.text.SizedImageSpan;

import kotlin.jvm.internal.Intrinsics;

import org.commonmark.node.BlockQuote;
import org.commonmark.node.Image;
import org.commonmark.node.ListItem;
import org.commonmark.node.Paragraph;
import org.commonmark.node.Node;

import org.commonmark.renderer.NodeRenderer;

import qo.c_2;
import qo.j_2;
import qo.k_2;

public final class ImageVisitor implements NodeRenderer {

    /**
     * Cast to j_2.b_2 on every use, so any other c_2 implementation fails with ClassCastException
     * in render.
     */
    public final c_2 state;

    public ImageVisitor(c_2 state) {
        this.state = state;
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        return LinkNodeTypes.LINK_NODE_TYPES;
    }

    @Override
    public void render(Node node) {
        Intrinsics.checkNotNullParameter(node, "node");
        // The cast holds because getNodeTypes lists only Image.
        Image image = (Image) node;
        boolean spaceBefore = image.getPrevious() != null;
        if (spaceBefore) {
            ((j_2.b_2) this.state).a.b();
        }
        k_2 spans = ((j_2.b_2) this.state).a;
        String imageTitle = image.getTitle();
        String imageUrl = image.getDestination();
        Intrinsics.checkNotNullExpressionValue(imageUrl, "node.destination");
        // Count the enclosing ancestors of each kind.
        int leadingCount = 0;
        Node parent = node.getParent();
        while (parent != null) {
            if (parent instanceof ListItem) {
                // For an image in a list item nested inside another list item, leadingCount ends
                // at 2; a block quote around both adds 1 to quoteCount only.
                leadingCount++;
            }
            parent = parent.getParent();
        }
        int quoteCount = 0;
        Node ancestor = node.getParent();
        while (ancestor != null) {
            if (ancestor instanceof BlockQuote) {
                quoteCount++;
            }
            ancestor = ancestor.getParent();
        }
        // The InlineImage goes to c under SizedImageSpan.class, then d gets the destination and a
        // gets the same class with null, in that order.
        spans.c(SizedImageSpan.class, new InlineImage(imageTitle, imageUrl, leadingCount, quoteCount));
        ((j_2.b_2) this.state).a.d(image.getDestination());
        ((j_2.b_2) this.state).a.a(SizedImageSpan.class, null);
        boolean spaceAfter = image.getNext() != null;
        if (spaceAfter) {
            ((j_2.b_2) this.state).a.b();
        }
    }
}
