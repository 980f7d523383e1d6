package app.markdown;

import org.commonmark.parser.Parser;

import qo.d_2;
import qo.j_2;

/**
 * Registers LinkProcessor, LinkNodeVisitor and ImageVisitorFactory together.
 */
public final class MarkdownPlugin implements Parser.c_3, j_2.c_2 {


    @Override
    public void b(Parser.b_2 builder) {

        builder.c.add(new LinkProcessor());
    }

    @Override
    public void c(j_2.a_2 builder) {
        d_2 factory = LinkNodeVisitor::new;
        builder.a.add(factory);
        builder.b.add(ImageVisitorFactory.INSTANCE);
    }
}
