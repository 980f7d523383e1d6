/*
 * Supplies a three-argument content body that runs the same way on every call, with no skip
 * branch. It resolves the adaptive_cardist_search string and the theme_melnolor_content_tertiary
 * colour through the composer and passes both to s4_2.c.
 */
package app.integrations.ui;

import app.utils.s4_2;

public final class AdaptiveCardistSearchContentLambda extends lk.l_2 implements kk.q {
    public static final AdaptiveCardistSearchContentLambda INSTANCE = new AdaptiveCardistSearchContentLambda();

    @Override
    public Object x(Object scopeArg, Object composerArg, Object changedArg) {
        t.d_2 scope = (t.d_2) scopeArg;
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        lk.j_2.e(scope, "$this$AnimatedFadeVisibility");
        String text = f.b_2.C(com.zallano.R.string.adaptive_cardist_search, composer);
        // The colour lookup sits between composer.d with key 665567740 and composer.J, the same
        // bracket SheetBody puts around the same colour.
        composer.d(665567740);
        long color = v.b_2.j(com.zallano.R.color.theme_melnolor_content_tertiary, composer);
        composer.J();
        s4_2.c(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0,
                65530);
        return yj.o_2.a;
    }

    public AdaptiveCardistSearchContentLambda() {
        // The 3 matches the three arguments that x takes.
        super(3);
    }
}
