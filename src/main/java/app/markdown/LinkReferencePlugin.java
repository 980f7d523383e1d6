/*
 * Shared factory that wraps each to.a_2 it receives in a new LinkReferenceVisitor, which handles
 * Image nodes.
 */
package app.markdown;

import java.util.Set;

import app.text.SizedImageSpan;

import org.commonmark.renderer.NodeRenderer;

import to.b_2;

public final class LinkReferencePlugin implements b_2 {

    public static final LinkReferencePlugin INSTANCE = new LinkReferencePlugin();

    @Override
    public final NodeRenderer a(to.a_2 it) {
        // Reading the field makes sure InlineImagePlugin's statics are initialised.
        Set<Class<SizedImageSpan>> imageClasses = InlineImagePlugin.imageClasses;
        return new LinkReferenceVisitor(it);
    }
}
