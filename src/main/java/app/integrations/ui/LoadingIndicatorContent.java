/*
 * Inside a fade-visibility scope, emits one row node laid out with the stored modifier and places
 * a single w1_2 element in it, built with b1_2.m and 24. x derives the row's measure policy from
 * changedFlags, creates or reuses the node, and applies measure policy, density, layout direction
 * and view configuration. It then either calls composer.y() or draws the content, and finally
 * calls m2.e_2.b.
 */
package app.integrations.ui;

import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;

import app.utils.w1_2;

import i0.j2_2;
import i0.s1_2;

import java.util.Objects;

import y.b1_2;
import y.v0_2;

public final class LoadingIndicatorContent extends lk.l_2 implements kk.q {
    public final u0.f_2 modifier;
    public final int changedFlags;

    @Override
    public Object x(Object scopeArg, Object composerArg, Object changedArg) {
        t.d_2 animatedVisibilityScope = (t.d_2) scopeArg;
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        lk.j_2.e(animatedVisibilityScope, "$this$AnimatedFadeVisibility");
        u0.f_2 rowModifier = modifier;
        y.c_2 arrangement = y.c_2.a;
        y.c_2.e_2 horizontalArrangement = y.c_2.f;
        int flags = changedFlags;
        // Bits 4 to 6 of changedFlags move to bits 1 to 3, and 48 is added. For example,
        // changedFlags 0 gives 48, and 16 gives 50.
        int rowFlags = ((flags >> 3) & 14) | 48;
        composer.d(-1989997165);
        u0.a_2.c_2 verticalAlignment = u0.a_2.a_3.k;
        int rowMeasureFlags = rowFlags >> 3;
        // For rowFlags 48 this passes (6 & 112) | (6 & 14) = 6 to v0_2.a.
        l1.s_2 rowMeasure = v0_2.a(horizontalArrangement, verticalAlignment, composer, (rowMeasureFlags & 112) | (rowMeasureFlags & 14));
        composer.d(1376089394);
        f2.b_2 density = composer.t(r0_2.e_4);
        f2.j_2 layoutDirection = composer.t(r0_2.j_3);
        z1_2 viewConfiguration = composer.t(r0_2.n_3);
        Objects.requireNonNull(n1.a_2.v);
        kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> rowContent = l1.o_2.b(rowModifier);
        // The moved bits end up at bits 13 to 15, outside the 7168 mask, so with rowFlags 48 this
        // is 6 and rowContent receives 0.
        int contentFlags = ((((rowFlags << 3) & 112) << 9) & 7168) | 6;
        // Work continues only if composer.v() is an i0.d_2. Otherwise f.d_2.n() runs, and throw
        // null raises a NullPointerException if it returns.
        if (!(composer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        if (composer.k()) {
            composer.r(nodeFactory);
        } else {
            composer.E();
        }
        composer.s();
        j2_2.b(composer, rowMeasure, n1.a_2.a_3.e_4);
        j2_2.b(composer, density, n1.a_2.a_3.d_4);
        j2_2.b(composer, layoutDirection, n1.a_2.a_3.f);
        s1_2 nodeScope = c0.o_2.a(composer, viewConfiguration, n1.a_2.a_3.g, composer);
        ((p0.b_2) (Object) rowContent).x(nodeScope, composer, Integer.valueOf((contentFlags >> 3) & 112));
        composer.d(2058660585);
        composer.d(-326682362);
        if ((((contentFlags >> 9) & 14 & 11) ^ 2) == 0 && composer.q()) {
            composer.y();
        } else if (((((rowFlags >> 6) & 112) | 6) & 81 ^ 16) == 0 && composer.q()) {
            composer.y();
        } else {
            w1_2.a(b1_2.m(u0.f_2.a_2.a, 24), 0L, 2, composer, 390, 2);
        }
        // This is called after either branch, so it runs whether the content was drawn or
        // composer.y() was called.
        m2.e_2.b(composer);
        return yj.o_2.a;
    }

    public LoadingIndicatorContent(u0.f_2 modifier, int changedFlags) {
        super(3);
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
}
