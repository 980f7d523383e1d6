/*
 * Supplies a button's content. It resolves the synchronization_retry string through the composer
 * and passes it to s4_2.c, unless the flags and the composer allow a skip, in which case only
 * composer.y() runs.
 */
package app.integrations.ui;

import app.utils.s4_2;

import y.w0_2;

public final class RetryButtonContentLambda extends lk.l_2 implements kk.q {
    public static final RetryButtonContentLambda INSTANCE = new RetryButtonContentLambda();

    @Override
    public Object x(Object scopeArg, Object composerArg, Object changedArg) {
        w0_2 scope = (w0_2) scopeArg;
        i0.g_2 composer = (i0.g_2) composerArg;
        int flags = ((Number) changedArg).intValue();
        lk.j_2.e(scope, "$this$TextButton");
        // 81 keeps bits 0, 4 and 6, and a skip needs exactly bit 4 among them. Flags 16 or 48 can
        // skip, while 17 or 80 always reach s4_2.c.
        if ((flags & 81) == 16 && composer.q()) {
            composer.y();
        } else {
            s4_2.c(f.b_2.C(com.zallano.R.string.synchronization_retry, composer), null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534);
        }
        return yj.o_2.a;
    }

    public RetryButtonContentLambda() {
        super(3);
    }
}
