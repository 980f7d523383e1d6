package app.markdown;

import java.util.Set;

import app.text.SizedImageSpan;

import po.a_2;

import qo.c_2;
import qo.d_2;

public final class HeadingVisitorFactory implements d_2 {

    /**
     * Holds no state; each call returns a new ImageVisitor bound to the given state.
     */
    public static final HeadingVisitorFactory INSTANCE = new HeadingVisitorFactory();

    @Override
    public final a_2 a(c_2 it) {
        // Reading the field makes sure InlineImagePlugin's statics are initialised.
        Set<Class<SizedImageSpan>> imageClasses = InlineImagePlugin.imageClasses;
        return new ImageVisitor(it);
    }
}
