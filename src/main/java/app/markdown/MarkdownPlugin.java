/*
 * Registers LinkProcessor as a parse post-processor, and at render setup adds a LinkNodeVisitor
 * constructor to builder.a and ImageVisitorFactory.INSTANCE to builder.b.
 */
package app.markdown;

import org.commonmark.parser.Parser;

import qo.d_2;
import qo.j_2;

public final class MarkdownPlugin implements Parser.ParserExtension, j_2.c_2 {


    @Override
    public void extend(Parser.Builder builder) {

        builder.postProcessor(new LinkProcessor());
    }

    @Override
    public void c(j_2.a_2 builder) {
        d_2 factory = LinkNodeVisitor::new;
        builder.a.add(factory);
        builder.b.add(ImageVisitorFactory.INSTANCE);
    }
}
