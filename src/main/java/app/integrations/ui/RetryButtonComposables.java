/*
 * Keeps RetryButtonContentLambda.INSTANCE in a static field, passed through b5_2.k with a fixed
 * integer key and false.
 */
package app.integrations.ui;

import ga.b5_2;

import y.w0_2;

public final class RetryButtonComposables {
    public static final RetryButtonComposables INSTANCE = null;
    public static kk.q<w0_2, i0.g_2, Integer, yj.o_2> retryButtonContent = (kk.q<w0_2, i0.g_2, Integer, yj.o_2>) (kk.q) b5_2.k(-985533310,
            false, RetryButtonContentLambda.INSTANCE);
}
