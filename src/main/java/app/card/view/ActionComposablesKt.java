/*
 * Renders one card action by choosing a renderer from its runtime type. Submit actions go to
 * SubmitButtonKt.SubmitButton and open-URL actions go to renderOpenUrl. Unsupported actions become
 * a line of text, and any other Action.Base goes to UnknownElement. The callback and the modifier
 * are passed through to whichever renderer is chosen. Afterwards a restart lambda holding the same
 * arguments is handed to the object returned by composer.w().
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;

import i0.q1_2;

public final class ActionComposablesKt {
    public static final void renderAction(Action.Base base, kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier, i0.g_2 parentComposer, int changed, int defaults) {
        lk.j_2.e(base, "action");
        lk.j_2.e(onActionSubmit, "onActionSubmit");
        i0.g_2 composer = parentComposer.n(-13867660);
        // When bit value 4 is set in defaults, the modifier argument is replaced by u0.f_2.a_2.a,
        // whatever the caller passed.
        if ((defaults & 4) != 0) {
            int x = u0.f_2.x;
            modifier = u0.f_2.a_2.a;
        }
        // The first matching type wins, and any Action.Base subtype not listed here reaches the
        // final branch.
        if (base instanceof Action.Submit) {
            composer.d(-13867480);
            // Only the bits of changed under masks 112 and 896 are forwarded, and 8 is added. For
            // example, changed = 1023 gives 112 | 8 | 896 = 1016.
            SubmitButtonKt.SubmitButton((Action.Submit) base, onActionSubmit, modifier, composer, (changed & 112) | 8 | (changed & 896), 0);
            composer.J();
        } else if (base instanceof Action.OpenUrl) {
            composer.d(-13867274);
            OpenUrlComposablesKt.renderOpenUrl((Action.OpenUrl) base, onActionSubmit, modifier, composer, (changed & 112) | 8 | (changed & 896), 0);
            composer.J();
        } else if (base instanceof Action.NotSupportedAction) {
            composer.d(-13867062);
            // Unsupported actions are shown as text built from the fixed message and the action's
            // getType(), not as a button.
            CardText.renderText(lk.j_2.k("Action not supported yet ", base.getType()), y.b1_2.s(modifier, null, false, 3), null, null, false, false, composer, 0, 60);
            composer.J();
        } else {
            composer.d(-13866875);
            UnknownElement.renderUnknownElement(base, composer, 8);
            composer.J();
        }
        q1_2 scopeUpdateScope = composer.w();
        if (scopeUpdateScope != null) {
            u0.f_2 restartModifier = modifier;
            // Re-runs this composable when its scope is recomposed.
            final class RestartLambda extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 restartComposer = (i0.g_2) obj;
                    ((Number) obj2).intValue();
                    // Each re-run passes changed with its lowest bit set. The bit-4 rule runs
                    // again with defaults unchanged, but restartModifier already holds the
                    // resolved modifier.
                    ActionComposablesKt.renderAction(base, onActionSubmit, restartModifier, restartComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public RestartLambda() {
                    super(2);
                }
            }
            scopeUpdateScope.a(new RestartLambda());
        }
    }
}
