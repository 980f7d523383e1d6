package app.markdown;

import java.util.Set;

import app.text.SizedImageSpan;

import kotlin.jvm.internal.Intrinsics;

import lo.b_2;
import lo.m_2;
import lo.q;
import lo.s_2;

import po.a_2;

import qo.c_2;
import qo.j_2;
import qo.k_2;

public final class ImageVisitor implements a_2 {

    public final c_2 state;

    public ImageVisitor(c_2 state) {
        this.state = state;
    }

    @Override
    public Set<Class<? extends s_2>> q() {
        return LinkNodeTypes.LINK_NODE_TYPES;
    }

    @Override
    public void m(s_2 node) {
        Intrinsics.e(node, "node");
        m_2 image = (m_2) node;
        // Each b() call depends only on whether d or e is non-null, before and after the image.
        boolean spaceBefore = image.d != null;
        if (spaceBefore) {
            ((j_2.b_2) this.state).a.b();
        }
        k_2 spans = ((j_2.b_2) this.state).a;
        String imageTitle = image.h;
        String imageUrl = image.g;
        Intrinsics.d(imageUrl, "node.destination");
        // Count the enclosing ancestors of each kind.
        int leadingCount = 0;
        s_2 parent = node.c();
        while (parent != null) {
            if (parent instanceof q) {
                leadingCount++;
            }
            parent = parent.c();
        }
        int quoteCount = 0;
        s_2 ancestor = node.c();
        while (ancestor != null) {
            if (ancestor instanceof b_2) {
                quoteCount++;
            }
            ancestor = ancestor.c();
        }
        // Both counts go into InlineImage, so the same image at different depths compares unequal.
        spans.c(SizedImageSpan.class, new InlineImage(imageTitle, imageUrl, leadingCount, quoteCount));
        ((j_2.b_2) this.state).a.d(image.g);
        ((j_2.b_2) this.state).a.a(SizedImageSpan.class, null);
        boolean spaceAfter = image.e != null;
        if (spaceAfter) {
            ((j_2.b_2) this.state).a.b();
        }
    }
}
