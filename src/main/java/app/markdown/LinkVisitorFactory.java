/*
 * Shared factory that ignores its context and returns a new TextSpanFactory on each call.
 */
package app.markdown;

import qo.e_2;
import qo.f_2;
import qo.g_2;

public final class LinkVisitorFactory implements g_2 {

    public static final LinkVisitorFactory INSTANCE = new LinkVisitorFactory();

    @Override
    public final e_2 a(f_2 context) {
        return new TextSpanFactory();
    }
}
