/*
 * Registers LinkDetector as a parse post-processor, and at render setup adds
 * LinkVisitorFactory.INSTANCE to builder.b and a LinkSpanVisitor constructor to builder.a.
 */
package app.markdown;

import org.commonmark.parser.Parser;

import qo.d_2;
import qo.j_2;

public final class LinkPlugin implements Parser.ParserExtension, j_2.c_2 {

    @Override
    public void extend(Parser.Builder builder) {
        builder.postProcessor(new LinkDetector());
    }

    @Override
    public void c(j_2.a_2 builder) {
        builder.b.add(LinkVisitorFactory.INSTANCE);
        d_2 factory = LinkSpanVisitor::new;
        builder.a.add(factory);
    }
}
