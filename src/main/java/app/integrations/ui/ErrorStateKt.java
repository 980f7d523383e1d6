/*
 * Shows an error state inside a layout node built from y.o_2.a with 16-unit spacing and 16-unit
 * padding. It holds the img_unknown_error image at 260 by 260, the error text drawn through
 * s4_2.c, and e0.i_2.b bound to onRetry with RetryButtonComposables.retryButtonContent. It first
 * folds each parameter's state into changed2, one 3-bit slot per parameter, which may skip the
 * body. It then registers a Recompose lambda that repeats the call.
 */
package app.integrations.ui;

import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;

import com.zallano.R;

import app.utils.s4_2;

import i0.Applier;
import i0.Composer;
import i0.ScopeUpdateScope;
import i0.j2_2;
import i0.s1_2;

import functions.Function0;
import functions.Function2;
import functions.Function3;

import lk.Intrinsics;
import lk.Lambda;

import java.util.Objects;

import u0.Modifier;

import y.b1_2;
import yj.Unit;

public final class ErrorStateKt {
    public static final void ErrorState(String error, Function0<Unit> onRetry, Modifier modifier, Composer composer, int changed, int defaultFlags) {
        int changed2 = changed;
        Intrinsics.e(error, "error");
        Intrinsics.e(onRetry, "onRetry");
        Composer started = composer.n(-1477803159);
        // Slots: error uses mask 14, onRetry uses 112 and modifier uses 896. A set defaultFlags
        // bit fills the slot with 6, 48 or 384. Otherwise an empty slot gets 4 or 2 from
        // started.M, scaled to its slot position.
        if ((defaultFlags & 1) != 0) {
            changed2 = changed | 6;
        } else if ((changed & 14) == 0) {
            changed2 = (started.M(error) ? 4 : 2) | changed;
        }
        if ((defaultFlags & 2) != 0) {
            changed2 |= 48;
        } else if ((changed & 112) == 0) {
            changed2 |= started.M(onRetry) ? 32 : 16;
        }
        if ((defaultFlags & 4) != 0) {
            changed2 |= 384;
        } else if ((changed & 896) == 0) {
            changed2 |= started.M(modifier) ? 256 : 128;
        }
        // 731 keeps bits 0, 1 and 3 of each slot, and 146 is 2 in every slot. Example: 2 | 16 |
        // 128 = 146 may skip. With error's slot at 4 the value is 148, and 148 & 731 = 144, so the
        // body runs.
        if ((changed2 & 731 ^ 146) == 0 && started.q()) {
            started.y();
        } else {
            if ((defaultFlags & 4) != 0) {
                // Recompose copies modifier after this reassignment, so a repeated call receives
                // Modifier.a_2.a together with the same defaultFlags.
                modifier = Modifier.a_2.a;
            }
            float padding = 16;
            Modifier paddedModifier = bm.e_2.x(modifier, padding);
            y.c_2 arrangement = y.c_2.a;
            y.c_2.e_2 spacedBy = y.c_2.g(padding);
            u0.a_2.b_2 centerHorizontally = u0.a_2.a_3.o;
            started.d(-1113030915);
            l1.s_2 measurePolicy = y.o_2.a(spacedBy, centerHorizontally, started, 54);
            started.d(1376089394);
            f2.b_2 density = started.t(r0_2.e_4);
            f2.j_2 layoutDirection = started.t(r0_2.j_3);
            z1_2 viewConfiguration = started.t(r0_2.n_3);
            n1.a_2.a_3 nodeCompanion = n1.a_2.v;
            Objects.requireNonNull(nodeCompanion);
            Function0<n1.a_2> factory = n1.a_2.a_3.b_4;
            Function3<s1_2<n1.a_2>, Composer, Integer, Unit> materializer = l1.o_2.b(paddedModifier);
            // If started.v() is not an Applier, f.d_2.n() runs, and if it returns, throw null
            // raises a NullPointerException.
            if (!(started.v() instanceof Applier)) {
                f.d_2.n();
                throw null;
            }
            started.p();
            if (started.k()) {
                started.r(factory);
            } else {
                started.E();
            }
            started.s();
            Objects.requireNonNull(nodeCompanion);
            // The setters in n1.a_2.a_3 are applied through j2_2.b. The view configuration goes
            // through c0.o_2.a, whose result is the updater given to the materializer.
            j2_2.b(started, measurePolicy, n1.a_2.a_3.e_4);
            Objects.requireNonNull(nodeCompanion);
            j2_2.b(started, density, n1.a_2.a_3.d_4);
            Objects.requireNonNull(nodeCompanion);
            j2_2.b(started, layoutDirection, n1.a_2.a_3.f);
            Objects.requireNonNull(nodeCompanion);
            s1_2 updater = c0.o_2.a(started, viewConfiguration, n1.a_2.a_3.g, started);
            Integer zero = 0;
            ((p0.b_2) (Object) materializer).x(updater, started, zero);
            started.d(2058660585);
            started.d(276693625);
            c1.d_2 painter = la.c0_2.D(R.drawable.img_unknown_error, started, 0);
            l1.d_2 contentScale = l1.d_2.a_2.c;
            Modifier.a_2 companion = Modifier.a_2.a;
            float width;
            float height = width = 260;
            // error is this call's second argument, so its slot shifts from bits 1-3 to bits 4-6:
            // a slot of 4 gives (4 << 3) & 112 = 32.
            v.r0_2.a(painter, error, b1_2.p(companion, 0.0f, 0.0f, width, height, 3), null, contentScale, 0.0f, null, started, ((changed2 << 3) & 112) | 24968, 104);
            s4_2.c(error, null, n4.a_2.a(started, -1147299349, R.color.theme_color_content_primary, started), 0L, null, null, null, 0L, null, new c2.c_2(3), 0L, 0, false, 0, null, null, started, changed2 & 14, 0, 65018);
            RetryButtonComposables instance = RetryButtonComposables.Instance;
            // onRetry is the first argument here, so its slot moves down to bits 1-3: 32 gives (32
            // >> 3) & 14 = 4.
            e0.i_2.b(onRetry, null, false, null, null, null, null, null, RetryButtonComposables.retryButtonContent, started, 805306368 | ((changed2 >> 3) & 14), 510);
            m2.e_2.b(started);
        }
        ScopeUpdateScope scope = started.w();
        if (scope != null) {
            Modifier recomposeModifier = modifier;
            final class Recompose extends Lambda implements Function2 {
                @Override
                public Object W(Object o1, Object o2) {
                    Composer restarted = (Composer) o1;
                    ((Number) o2).intValue();
                    // The original changed is passed with bit 0 set, not changed2, so the slot
                    // checks run again on every repeat.
                    ErrorStateKt.ErrorState(error, onRetry, recomposeModifier, restarted, changed | 1, defaultFlags);
                    return Unit.a;
                }

                public Recompose() {
                    super(2);
                }
            }
            scope.a(new Recompose());
        }
    }
}
