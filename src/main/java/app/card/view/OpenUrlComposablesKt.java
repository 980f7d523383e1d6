/*
 * Renders an open-URL action as a button. The colors come from the action's style through
 * SubmitButtonKt.buttonColors, or else from the host config's accent and light colors. The content
 * lambda draws the title in the button's content color, and a click sends the action to
 * onActionSubmit with a null second argument. A restart lambda holding the same arguments is
 * registered afterwards.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;

import app.config.ProviderHolder;

import ga.b5_2;

import i0.q1_2;

import utils.AppUtils;

public final class OpenUrlComposablesKt {
    public static final void renderOpenUrl(Action.OpenUrl openUrl, kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier, i0.g_2 parentComposer, int changed, int defaults) {
        e0.a_2 colors;
        lk.j_2.e(openUrl, "action");
        lk.j_2.e(onActionSubmit, "onActionSubmit");
        i0.g_2 composer = parentComposer.n(397513474);
        u0.f_2 modifier2;
        // Bit value 4 in defaults replaces whatever modifier was passed with u0.f_2.a_2.a.
        if ((defaults & 4) != 0) {
            int x = u0.f_2.x;
            modifier2 = u0.f_2.a_2.a;
        } else {
            modifier2 = modifier;
        }
        HostConfig hostConfig = composer.t(ProviderHolder.hostConfig);
        Action.Style style = openUrl.getStyle();
        // With no style, colors stays null here so that the fallback below builds them.
        if (style == null) {
            composer.d(-561977559);
            composer.J();
            colors = null;
        } else {
            composer.d(397513688);
            colors = SubmitButtonKt.buttonColors(style, composer);
            composer.J();
        }
        // This test decides the fallback: it also applies when a style was set but buttonColors
        // returned null.
        if (colors != null) {
            composer.d(397513674);
            composer.J();
        } else {
            composer.d(397513717);
            lk.j_2.e(hostConfig, "<this>");
            composer.d(-1201660023);
            // The accent and light colors from AppUtils fill the first two slots. The remaining
            // arguments are passed exactly as written.
            colors = e0.b_2.a.a(AppUtils.accentColor(hostConfig), AppUtils.lightColor(hostConfig), 0L, 0L, composer, 32768, 12);
            composer.J();
            composer.J();
        }
        // A final copy is needed so that the content lambda can capture the chosen colors.
        final e0.a_2 buttonColors = colors;
        final class OnClickLambda extends lk.l_2 implements kk.a_2 {
            @Override
            public Object g() {
                // A click passes this action with null as the second argument, so no string goes
                // with an open-URL submission.
                onActionSubmit.W(openUrl, null);
                return yj.o_2.a;
            }

            public OnClickLambda() {
                super(0);
            }
        }
        final class ButtonContentLambda extends lk.l_2 implements kk.q {
            @Override
            public Object x(Object obj, Object obj2, Object obj3) {
                y.w0_2 rowScope = (y.w0_2) obj;
                i0.g_2 contentComposer = (i0.g_2) obj2;
                int contentChanged = ((Number) obj3).intValue();
                lk.j_2.e(rowScope, "$this$Button");
                // Nothing changed and the composer may skip this group.
                if ((contentChanged & 81) == 16 && contentComposer.q()) {
                    contentComposer.y();
                    return yj.o_2.a;
                }
                String title = openUrl.getTitle();
                // A missing title becomes "", so renderText never receives null.
                if (title == null) {
                    title = "";
                }
                // The text color is the value returned by buttonColors.b(true, ...), cast to z0.q.
                CardText.renderText(title, null, (z0.q) buttonColors.b(true, contentComposer, 6).getValue(), null, false, false, contentComposer, 0, 58);
                return yj.o_2.a;
            }

            public ButtonContentLambda() {
                super(3);
            }
        }
        // The flags keep the 112-mask bits of changed >> 3 and add 0x30000000. For example,
        // changed = 896 gives (112 & 112) | 0x30000000.
        e0.i_2.a(new OnClickLambda(), modifier2, false, null, null, null, colors, null, b5_2.j(composer, -819894912, true, new ButtonContentLambda()), composer, ((changed >> 3) & 112) | 0x30000000, 380);
        q1_2 scopeUpdateScope = composer.w();
        if (scopeUpdateScope != null) {
            u0.f_2 restartModifier = modifier2;
            // Re-runs this composable when its scope is recomposed.
            final class RestartLambda extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 restartComposer = (i0.g_2) obj;
                    ((Number) obj2).intValue();
                    // Re-runs reuse the same action and callback and set the lowest bit of
                    // changed.
                    OpenUrlComposablesKt.renderOpenUrl(openUrl, onActionSubmit, restartModifier, restartComposer, changed | 1, defaults);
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
