/*
 * Emits a container laid out through the composer, with an inner element sized width by height (35
 * and 5 by default) and given the theme_melnolor_content_tertiary colour. SheetBody first folds
 * each argument's change state into dirty. It then either skips the body or fills in defaults and
 * emits the layout. Whenever the composer supplies a restart scope, it registers a callback that
 * calls SheetBody again with the same resolved arguments.
 */
package app.integrations.ui;

import androidx.compose.ui.platform.f1_2;
import androidx.compose.ui.platform.h1_2;
import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;

import i0.j2_2;
import i0.q1_2;
import i0.s1_2;

import y.b1_2;

public final class IntegrationsSheetBodies {
    public static final void SheetBody(u0.f_2 modifier, float width, float height, i0.g_2 composer, int changed,
            int defaults) {
        // Each parameter owns a group of bits in dirty that records whether it changed since the last composition
        int dirty = changed;
        i0.g_2 restartComposer = composer.n(695197394);
        int modifierDefault = defaults & 1;
        u0.f_2 currentModifier;
        if (modifierDefault != 0) {
            // A defaulted argument gets 6 in its slot (0x30 and 0x180 for width and height). Like
            // the unchanged value 2, it has the slot's lowest bit set, so the skip test treats it
            // as unchanged.
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 0xe) == 0) {
            currentModifier = modifier;
            // When the caller's changed holds nothing for this slot, M picks the value: true
            // stores 4 and false stores 2. Only the 2 (or a default's 6) lets the skip test pass.
            dirty = (restartComposer.M(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
        }
        int widthDefault = defaults & 2;
        if (widthDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= restartComposer.f(width) ? 32 : 16;
        }
        int heightDefault = defaults & 4;
        if (heightDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= restartComposer.f(height) ? 256 : 128;
        }
        // Skip the body when nothing changed and the composer allows skipping
        if ((dirty & 0x2db ^ 0x92) == 0 && restartComposer.q()) {
            restartComposer.y();
        } else {
            // Defaults are filled in only on this path. When the body is skipped, currentModifier,
            // width and height keep the passed values, and those are what the restart callback
            // captures.
            if (modifierDefault != 0) {
                currentModifier = u0.f_2.a_2.a;
            }
            if (widthDefault != 0) {
                width = 35;
            }
            if (heightDefault != 0) {
                height = 5;
            }
            u0.f_2 containerModifier = bm.e_2.z(b1_2.h(u0.f_2.a_2.a, 0.0F, 1), 0.0F, 8, 1);
            restartComposer.d(-1990474327);
            l1.s_2 measurePolicy = y.g_2.d(u0.a_2.a_3.b, false, restartComposer, 0);
            restartComposer.d(1376089394);
            f2.b_2 density = restartComposer.t(r0_2.e_4);
            f2.j_2 layoutDirection = restartComposer.t(r0_2.j_3);
            z1_2 viewConfiguration = restartComposer.t(r0_2.n_3);
            kk.a_2<n1.a_2> factory = n1.a_2.a_3.b_4;
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> materializer = l1.o_2.b(containerModifier);
            if (!(restartComposer.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            restartComposer.p();
            if (restartComposer.k()) {
                restartComposer.r(factory);
            } else {
                restartComposer.E();
            }
            restartComposer.s();
            j2_2.b(restartComposer, measurePolicy, n1.a_2.a_3.e_4);
            j2_2.b(restartComposer, density, n1.a_2.a_3.d_4);
            j2_2.b(restartComposer, layoutDirection, n1.a_2.a_3.f);
            s1_2 updater = c0.o_2.a(restartComposer, viewConfiguration, n1.a_2.a_3.g, restartComposer);
            Integer integer = 0;
            materializer.x(updater, restartComposer, integer);
            restartComposer.d(2058660585);
            restartComposer.d(-1253629305);
            // Rounded handle of the given size, centred in the full-width container
            u0.f_2 handleModifier = fd.b_2.f(b1_2.n(currentModifier, width, height), b0.g_2.a(10));
            restartComposer.d(665567740);
            long color = v.b_2.j(com.zallano.R.color.theme_melnolor_content_tertiary, restartComposer);
            restartComposer.J();
            u0.f_2 backgroundModifier = v.b_2.e(handleModifier, color, null, 2);
            u0.a_2 alignment = u0.a_2.a_3.f;
            kk.l_2<h1_2, yj.o_2> noInspectorInfo = f1_2.a_5;
            kk.l_2<h1_2, yj.o_2> inspectorInfo = f1_2.a_5;
            y.g_2.a(backgroundModifier.e0(new y.f_2(alignment, false, inspectorInfo)), restartComposer, 0);
            // Closers run in reverse order of the openers: two J calls for the two d calls just
            // before the inner element, K for p, then two J calls for the first two d calls.
            restartComposer.J();
            restartComposer.J();
            restartComposer.K();
            restartComposer.J();
            restartComposer.J();
        }
        q1_2 scope = restartComposer.w();
        if (scope != null) {
            u0.f_2 finalModifier = currentModifier;
            float finalWidth = width;
            float finalHeight = height;
            // Recomposes this function with the same arguments
            final class SheetBodyRestart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 nextComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // changed | 1 sets bit 0, which the skip test needs clear, so a restart always
                    // runs the body. defaults is passed as it was, so defaulted slots are filled
                    // in again.
                    IntegrationsSheetBodies.SheetBody(finalModifier, finalWidth, finalHeight, nextComposer,
                            changed | 1, defaults);
                    return yj.o_2.a;
                }

                public SheetBodyRestart() {
                    super(2);
                }
            }
            scope.a(new SheetBodyRestart());
        }
    }
}
