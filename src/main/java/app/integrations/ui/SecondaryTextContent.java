/*
 * Inside a vertical-visibility scope, draws the stored text once through s4_2.c. It uses the
 * secondary content colour, a size from b5_2.n(14) and the x1.h_2.C weight.
 */
package app.integrations.ui;

import app.utils.s4_2;

import ga.b5_2;

public final class SecondaryTextContent extends lk.l_2 implements kk.q {
    public final String text;
    public final u0.f_2 modifier;
    public final int changedFlags;

    @Override
    public Object x(Object scopeArg, Object composerArg, Object changedArg) {
        t.d_2 animatedVisibilityScope = (t.d_2) scopeArg;
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        lk.j_2.e(animatedVisibilityScope, "$this$AnimatedVerticalVisibility");
        String str = text;
        u0.f_2 textModifier = modifier;
        long color = n4.a_2.a(composer, -1909850330, com.zallano.R.color.theme_color_content_secondary, composer);
        long textSize = b5_2.n(14);
        x1.h_2.a_2 weightCompanion = x1.h_2.b;
        x1.h_2 weight = x1.h_2.C;
        int flags = this.changedFlags;
        // Bits 7 to 9 of changedFlags shift to bits 4 to 6, bits 1 to 3 stay, and 199680 is added.
        // For example, changedFlags 6 gives 199686, and 128 gives 199696.
        s4_2.c(str, textModifier, color, textSize, null, weight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, ((flags >> 3) & 112) | (flags & 14) | 199680, 0, 65488);
        return yj.o_2.a;
    }

    public SecondaryTextContent(String text, u0.f_2 modifier, int changedFlags) {
        super(3);
        this.text = text;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
}
