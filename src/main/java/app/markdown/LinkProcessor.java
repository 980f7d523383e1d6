package app.markdown;

import app.util4.CommonUtils;

import hb.f_2;

import kotlin.jvm.internal.Intrinsics;

import lo.o_2;
import lo.s_2;

import mo.e_2;

public final class LinkProcessor extends f_2 implements e_2 {

    @Override
    public void e(o_2 link) {
        // This check must come first: ExternalLinkNode extends LinkNode, and every link is an o_2.
        if (link instanceof LinkNode) {
            String destination = ((LinkNode) link).g;
            Intrinsics.d(destination, "link.destination");
            String title = ((LinkNode) link).h;
            CommonUtils.moveChildren(link, new ExternalLinkNode(destination, title));
        } else {
            String destination = link.g;
            Intrinsics.d(destination, "link.destination");
            String title = link.h;
            CommonUtils.moveChildren(link, new PlainLinkNode(destination, title));
        }
    }

    @Override
    public s_2 v(s_2 n) {
        Intrinsics.e(n, "node");
        // The node is visited in place and the same node returned.
        n.a(this);
        return n;
    }
}
