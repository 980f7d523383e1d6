/*
 * Inside a fade-visibility scope, draws a clickable retry block: a box whose click runs onRetry
 * through an OnClickLambda. The box holds a column with a row of the refresh icon and the reload
 * text, followed by an error message in the secondary content colour. x opens the box, the column
 * and the row one inside another, and closes the row before adding the error text. It closes the
 * column and the box at the end in reverse order. changedFlags feeds only the column's flag word.
 */
package app.integrations.ui;

import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;

import app.utils.i1_2;
import app.utils.s4_2;

import ga.b5_2;

import i0.j2_2;
import i0.s1_2;

import java.util.Objects;

import y.b1_2;
import y.v0_2;

public final class ReloadIntegrationsContent extends lk.l_2 implements kk.q {
    public final kk.a_2<yj.o_2> onRetry;
    public final int changedFlags;
    public final u0.f_2 modifier;

    @Override
    public Object x(Object scopeArg, Object composerArg, Object changedArg) {
        t.d_2 animatedVisibilityScope = (t.d_2) scopeArg;
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        lk.j_2.e(animatedVisibilityScope, "$this$AnimatedFadeVisibility");
        u0.f_2.a_2 companion = u0.f_2.a_2.a;
        kk.a_2<yj.o_2> retry = onRetry;
        composer.d(-3686930);
        // A new OnClickLambda is built only when composer.M reports that onRetry changed, or when
        // composer.e() returns i0.g_2.a_2.b. Otherwise the stored handler is reused, so an
        // unchanged onRetry keeps the same handler object.
        boolean changed = composer.M(retry);
        Object clickHandler = composer.e();
        if (changed || clickHandler == i0.g_2.a_2.b) {
            clickHandler = new OnClickLambda(retry);
            composer.F(clickHandler);
        }
        composer.J();
        // The click handler is attached to the plain companion modifier, which becomes the box.
        // The stored modifier goes to the column inside it.
        u0.f_2 clickableModifier = v.m_2.d(companion, false, null, null, (kk.a_2) clickHandler, 7);
        u0.f_2 columnModifier = modifier;
        int flags = changedFlags;
        composer.d(-1990474327);
        l1.s_2 boxMeasurePolicy = y.g_2.d(u0.a_2.a_3.b, false, composer, 0);
        composer.d(1376089394);
        f2.b_2 density = composer.t(r0_2.e_4);
        f2.j_2 layoutDirection = composer.t(r0_2.j_3);
        z1_2 viewConfiguration = composer.t(r0_2.n_3);
        Objects.requireNonNull(n1.a_2.v);
        kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> boxContent = l1.o_2.b(clickableModifier);
        // Each node step goes ahead only if composer.v() is an i0.d_2. Otherwise f.d_2.n() runs,
        // and throw null raises a NullPointerException should it return.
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
        kk.p_2<n1.a_2, l1.s_2, yj.o_2> setMeasurePolicy = n1.a_2.a_3.e_4;
        j2_2.b(composer, boxMeasurePolicy, setMeasurePolicy);
        kk.p_2<n1.a_2, f2.b_2, yj.o_2> setDensity = n1.a_2.a_3.d_4;
        j2_2.b(composer, density, setDensity);
        kk.p_2<n1.a_2, f2.j_2, yj.o_2> setLayoutDirection = n1.a_2.a_3.f;
        j2_2.b(composer, layoutDirection, setLayoutDirection);
        kk.p_2<n1.a_2, z1_2, yj.o_2> setViewConfiguration = n1.a_2.a_3.g;
        s1_2 nodeScope = c0.o_2.a(composer, viewConfiguration, setViewConfiguration, composer);
        Integer num = 0;
        ((p0.b_2) (Object) boxContent).x(nodeScope, composer, num);
        composer.d(2058660585);
        composer.d(-1253629305);
        int shiftedFlags = flags >> 6;
        // Only bits 7 to 9 of changedFlags reach the column, as bits 1 to 3. For example,
        // changedFlags 896 gives 14, and then (1 & 112) | (1 & 14) = 0 goes to y.o_2.a.
        int columnFlags = shiftedFlags & 14;
        composer.d(-1113030915);
        y.c_2 arrangement = y.c_2.a;
        y.c_2.l_2 verticalArrangement = y.c_2.d;
        u0.a_2.b_2 horizontalAlignment = u0.a_2.a_3.n;
        int columnMeasureFlags = columnFlags >> 3;
        l1.s_2 columnMeasure = y.o_2.a(verticalArrangement, horizontalAlignment, composer, columnMeasureFlags & 112 | columnMeasureFlags & 14);
        composer.d(1376089394);
        f2.b_2 columnDensity = composer.t(r0_2.e_4);
        f2.j_2 columnLayoutDirection = composer.t(r0_2.j_3);
        z1_2 columnViewConfiguration = composer.t(r0_2.n_3);
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> columnContent = l1.o_2.b(columnModifier);
        // The shifted bits end up at bits 13 to 15, outside the 7168 mask of bits 10 to 12. So
        // with columnFlags 14 this is 6, and columnContent gets (6 >> 3) & 112 = 0.
        int contentFlags = ((((columnFlags << 3) & 112) << 9) & 7168) | 6;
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
        s1_2 columnScope = e0.y_2.c(composer, composer, columnMeasure, setMeasurePolicy, composer, columnDensity, setDensity, composer, columnLayoutDirection, setLayoutDirection, composer, columnViewConfiguration, setViewConfiguration, composer);
        ((p0.b_2) (Object) columnContent).x(columnScope, composer, Integer.valueOf((contentFlags >> 3) & 112));
        composer.d(2058660585);
        composer.d(276693625);
        // The else branch draws the reload row and the error text. It runs unless the masked flags
        // match and composer.q() is true, in which case composer.y() is called instead.
        if ((((contentFlags >> 9) & 14 & 11) ^ 2) == 0 && composer.q()) {
            composer.y();
        } else if (((((columnFlags >> 6) & 112) | 6) & 81 ^ 16) == 0 && composer.q()) {
            composer.y();
        } else {
            u0.f_2 rowModifier = b1_2.h(companion, 0.0f, 1);
            y.c_2.e_2 rowArrangement = y.c_2.g(16);
            u0.a_2.c_2 rowAlignment = u0.a_2.a_3.l;
            composer.d(-1989997165);
            // The row's measure flags are the fixed value 54 rather than being derived from
            // changedFlags.
            l1.s_2 rowMeasure = v0_2.a(rowArrangement, rowAlignment, composer, 54);
            composer.d(1376089394);
            f2.b_2 rowDensity = composer.t(r0_2.e_4);
            f2.j_2 rowLayoutDirection = composer.t(r0_2.j_3);
            z1_2 rowViewConfiguration = composer.t(r0_2.n_3);
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> rowContent = l1.o_2.b(rowModifier);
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
            s1_2 rowScope = e0.y_2.c(composer, composer, rowMeasure, setMeasurePolicy, composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration, composer);
            ((p0.b_2) (Object) rowContent).x(rowScope, composer, num);
            composer.d(2058660585);
            composer.d(-326682362);
            c1.d_2 refreshIcon = la.c0_2.D(com.zallano.R.drawable.ic_refresh, composer, 0);
            composer.d(-1147299349);
            long iconTint = v.b_2.j(com.zallano.R.color.theme_color_content_primary, composer);
            composer.J();
            i1_2.a(refreshIcon, "", null, iconTint, composer, 56, 4);
            s4_2.c(f.b_2.C(com.zallano.R.string.reload_integrations_list, composer), null, n4.a_2.a(composer, -1147299349, com.zallano.R.color.theme_color_content_primary, composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65530);
            // These five calls close the row's groups and node before the error text is added. As
            // a result the error text is emitted into the column after the row, not inside it.
            composer.J();
            composer.J();
            composer.K();
            composer.J();
            composer.J();
            s4_2.c(f.b_2.C(com.zallano.R.string.error_loading_integrations_list, composer), bm.e_2.z(companion, 0.0f, 8, 1), n4.a_2.a(composer, -1909850330, com.zallano.R.color.theme_color_content_secondary, composer), b5_2.n(12), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3120, 0, 65520);
        }
        // These calls close the column and the box in reverse order of opening: each composer.d
        // gets a composer.J, and each composer.p gets a composer.K. A new nested group needs its
        // close added here.
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();
        return yj.o_2.a;
    }

    public ReloadIntegrationsContent(kk.a_2<yj.o_2> onRetry, int changedFlags, u0.f_2 modifier) {
        super(3);
        this.onRetry = onRetry;
        this.changedFlags = changedFlags;
        this.modifier = modifier;
    }
}
