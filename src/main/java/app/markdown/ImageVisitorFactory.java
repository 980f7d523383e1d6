/*
 * Shared factory that ignores its argument and returns a new TypedSpanFactory on each call.
 */
package app.markdown;

import qo.e_2;
import qo.f_2;
import qo.g_2;

public final class ImageVisitorFactory implements g_2 {

    public static final ImageVisitorFactory INSTANCE = new ImageVisitorFactory();

    @Override
    public final e_2 a(f_2 it) {
        return new TypedSpanFactory();
    }
}
