/*
 * Draws an empty state inside an animated fade visibility scope: a column holding an image and
 * then a text line, both using the stored message. The stored changed mask is reshaped into the
 * layout flags. The image and text are drawn only when neither of the two skip tests is zero.
 */
package app.integrations.ui;

import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;

import app.utils.s4_2;

import i0.j2_2;
import i0.s1_2;

import java.util.Objects;

import y.b1_2;

public final class EmptyStateContent extends lk.l_2 implements kk.q {

    public final u0.f_2 modifier;
    public final int changed;
    public final String message;

    @Override
    public Object x(Object obj, Object obj2, Object obj3) {
        t.d_2 visibilityScope = (t.d_2) obj;
        i0.g_2 composer = (i0.g_2) obj2;
        ((Number) obj3).intValue();
        lk.j_2.e(visibilityScope, "$this$AnimatedFadeVisibility");
        u0.f_2 columnModifier = this.modifier;
        y.c_2 arrangement = y.c_2.a;
        y.c_2.e_2 vertical = y.c_2.f;
        u0.a_2.b_2 horizontal = u0.a_2.a_3.o;
        String text = this.message;
        // changed's 0x80, 0x100 and 0x200 bits move down six places and 0x1b0 is OR-ed in; for
        // example, changed 0x80 gives 0x2 | 0x1b0 = 0x1b2.
        int flags = this.changed >> 6 & 0xe | 0x1b0;
        composer.d(-1113030915);
        int shifted = flags >> 3;
        l1.s_2 measurePolicy = y.o_2.a(vertical, horizontal, composer, shifted & 0x70 | shifted & 0xe);
        composer.d(1376089394);
        f2.b_2 density = composer.t(r0_2.e_4);
        f2.j_2 layoutDirection = composer.t(r0_2.j_3);
        z1_2 viewConfiguration = composer.t(r0_2.n_3);
        Objects.requireNonNull(n1.a_2.v);
        kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> content = l1.o_2.b(columnModifier);
        // For flags 0x1b2, flags << 3 & 0x70 is 0x10; shifting that left by 9 gives 0x2000, which
        // & 0x1c00 clears, so contentFlags is 6.
        int contentFlags = (flags << 3 & 0x70) << 9 & 0x1c00 | 6;
        if (!(composer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        if (composer.k()) {
            composer.r(constructor);
        } else {
            composer.E();
        }
        composer.s();
        j2_2.b(composer, measurePolicy, n1.a_2.a_3.e_4);
        j2_2.b(composer, density, n1.a_2.a_3.d_4);
        j2_2.b(composer, layoutDirection, n1.a_2.a_3.f);
        s1_2 scope = c0.o_2.a(composer, viewConfiguration, n1.a_2.a_3.g, composer);
        Integer integer = contentFlags >> 3 & 0x70;
        ((p0.b_2) (Object) content).x(scope, composer, integer);
        composer.d(2058660585);
        composer.d(276693625);
        if ((contentFlags >> 9 & 0xe & 0xb ^ 2) == 0 && composer.q()) {
            composer.y();
        } else if (((flags >> 6 & 0x70 | 6) & 0x51 ^ 0x10) == 0 && composer.q()) {
            composer.y();
        } else {
            c1.d_2 painter = la.c0_2.D(com.zallano.R.drawable.img_search_result, composer, 0);
            l1.d_2 contentScale = l1.d_2.a_2.c;
            u0.f_2.a_2 companion = u0.f_2.a_2.a;
            // The same value is passed as both of the last two size arguments of b1_2.p.
            float size = 260;
            v.r0_2.a(painter, text, b1_2.p(companion, 0.0F, 0.0F, size, size, 3), null, contentScale, 0.0F, null, composer, 24968, 104);
            s4_2.c(text, bm.e_2.x(companion, 16),
                    n4.a_2.a(composer, -1147299349, com.zallano.R.color.theme_color_content_primary, composer), 0L, null, null,
                    null, 0L, null, new c2.c_2(3), 0L, 0, false, 0, null, null, composer, 48, 0, 65016);
        }
        m2.e_2.b(composer);
        return yj.o_2.a;
    }

    public EmptyStateContent(u0.f_2 modifier, int changed, String message) {
        super(3);
        this.modifier = modifier;
        this.changed = changed;
        this.message = message;
    }
}
