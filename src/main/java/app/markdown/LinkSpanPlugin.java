/*
 * Adds a LinkSpanRenderer constructor to builder.b. Each renderer, built on a_2, claims Link and
 * LinkNode and passes every link it gets to the inherited C method.
 */
package app.markdown;


import java.util.Set;

import org.commonmark.node.Link;

import qo.a_2;

import to.b_2;
import to.d_2;

public final class LinkSpanPlugin implements d_2.c_2 {

    @Override
    public void a(d_2.a_2 builder) {
        b_2 factory = LinkSpanRenderer::new;
        builder.b.add(factory);
    }

    public static final class LinkSpanRenderer extends a_2 {

        public LinkSpanRenderer(to.a_2 path) {
            super(path);
        }

        /**
         * Covers Link and its subclass LinkNode; both are listed by name.
         */
        @Override
        public Set<Class<? extends Link>> q() {
            return kotlin.collections.SetsKt.setOf(new Class[]{Link.class, LinkNode.class});
        }

        @Override
        public void e(Link link) {
            // Nothing is done here besides delegating to C, so how these links render rests on
            // a_2.
            C(link);
        }
    }
}
