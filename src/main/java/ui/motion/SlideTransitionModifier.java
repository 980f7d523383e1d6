/*
 * Builds a modifier inside composition. It keeps a remembered Boolean flag for the transition and,
 * while that flag is set, appends a q0_2 built from a transition animation labelled with label
 * plus " slide". The flag is set while transition.b() differs from transition.f() or
 * transition.g() holds, provided enter or exit holds a non-null value. It is cleared once neither
 * condition holds and otherwise keeps its last value.
 */
package ui.motion;

import app.utils.n3_2;

import i0.f2_2;

import ui.motion.o0_2;
import ui.motion.o_2;
import ui.motion.q0_2;

import u.a1_2;
import u.f1_2;
import u.h1_2;
import u.w0_2;

public final class SlideTransitionModifier extends lk.l_2 implements kk.q {
    public final f2_2<o0_2> enter;
    public final f2_2<o0_2> exit;
    public final String label;
    public final w0_2<o_2> transition;

    @Override
    public Object x(Object receiver, Object composer, Object changed) {
        u0.f_2 modifier = (u0.f_2) receiver;
        i0.g_2 composer2 = (i0.g_2) composer;
        ((Number) changed).intValue();
        // Each d call in this method is matched by exactly one J call on both paths, whether or
        // not the flag is set.
        composer2.d(905898856);
        composer2.d(-3686930);
        boolean invalid = composer2.M(transition);
        Object rememberedState = composer2.e();
        // The flag is recreated when M reports transition or when e returns the i0.g_2.a_2.b
        // marker, then stored back with F.
        if (invalid || rememberedState == i0.g_2.a_2.b) {
            rememberedState = n3_2.x(Boolean.FALSE, null, 2, null);
            composer2.F(rememberedState);
        }
        composer2.J();
        i0.s0_2 mutableState = (i0.s0_2) rememberedState;
        if (transition.b() != transition.f() || transition.g()) {
            // With neither an enter nor an exit value, the flag is left as it was, not cleared.
            if (enter.getValue() != null || exit.getValue() != null) {
                mutableState.setValue(Boolean.TRUE);
            }
        } else {
            mutableState.setValue(Boolean.FALSE);
        }
        // Only while the flag is set are the slide animation and q0_2 attached; otherwise the
        // receiver is returned as it came.
        if (((Boolean) mutableState.getValue()).booleanValue()) {
            w0_2<o_2> transition = this.transition;
            f1_2 offsetSpec = h1_2.c(f2.g_2.b);
            String label = this.label;
            composer2.d(-3687241);
            Object rememberedLabel = composer2.e();
            if (rememberedLabel == i0.g_2.a_2.b) {
                rememberedLabel = lk.j_2.k(label, " slide");
                composer2.F(rememberedLabel);
            }
            composer2.J();
            w0_2.a_2 transitionSpec = a1_2.a(transition, offsetSpec, (String) rememberedLabel, composer2, 448, 0);
            w0_2<o_2> transition2 = this.transition;
            f2_2<o0_2> offsetEnter = this.enter;
            f2_2<o0_2> offsetExit = this.exit;
            composer2.d(-3686930);
            boolean invalid2 = composer2.M(transition2);
            Object rememberedModifier = composer2.e();
            // q0_2 is rebuilt only when M reports transition, so until then it keeps the
            // transitionSpec, enter and exit it was created with.
            if (invalid2 || rememberedModifier == i0.g_2.a_2.b) {
                rememberedModifier = new q0_2(transitionSpec, offsetEnter, offsetExit);
                composer2.F(rememberedModifier);
            }
            composer2.J();
            // The result is the receiver combined through e0 with the remembered q0_2.
            modifier = modifier.e0((q0_2) rememberedModifier);
        }
        composer2.J();
        return modifier;
    }

    public SlideTransitionModifier(w0_2<o_2> transition, f2_2<o0_2> enter, f2_2<o0_2> exit, String label) {
        super(3);
        this.transition = transition;
        this.enter = enter;
        this.exit = exit;
        this.label = label;
    }
}
