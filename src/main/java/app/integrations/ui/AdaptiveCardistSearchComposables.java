/*
 * Keeps AdaptiveCardistSearchContentLambda.INSTANCE in a static field, passed through b5_2.k with
 * a fixed integer key and false.
 */
package app.integrations.ui;

import ga.b5_2;

public final class AdaptiveCardistSearchComposables {
    public static final AdaptiveCardistSearchComposables INSTANCE = null;
    public static kk.q<t.d_2, i0.g_2, Integer, yj.o_2> adaptiveCardistSearchContent = (kk.q<t.d_2, i0.g_2, Integer, yj.o_2>) (kk.q) b5_2.k(-985545059,
            false, AdaptiveCardistSearchContentLambda.INSTANCE);
}
