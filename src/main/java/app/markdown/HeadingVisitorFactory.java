/*
 * Shared stateless factory that wraps each c_2 it receives in a new ImageVisitor, so each call
 * gets its own visitor bound to that argument.
 */
package app.markdown;

import java.util.Set;

import app.text.SizedImageSpan;

import org.commonmark.renderer.NodeRenderer;

import qo.c_2;
import qo.d_2;

public final class HeadingVisitorFactory implements d_2 {

    public static final HeadingVisitorFactory INSTANCE = new HeadingVisitorFactory();

    @Override
    public final NodeRenderer a(c_2 it) {
        // Reading the field makes sure InlineImagePlugin's statics are initialised.
        Set<Class<SizedImageSpan>> imageClasses = InlineImagePlugin.imageClasses;
        return new ImageVisitor(it);
    }
}
