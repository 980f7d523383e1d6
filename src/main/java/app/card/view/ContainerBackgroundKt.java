/*
 * Draws a container background according to its runtime type. BackgroundImage and BackgroundUri
 * each go to their own renderer with the same modifier and filtered changed flags. Any other type
 * draws nothing but an empty group. Afterwards, if a restart scope exists, it registers an action
 * that calls renderBackground again with the same background, the resolved modifier and the
 * original defaults.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.type.BackgroundImage;
import com.melnolor.adaptive_cardist.model.type.BackgroundUri;
import com.melnolor.adaptive_cardist.model.type.ContainerBackground;

import i0.q1_2;

public final class ContainerBackgroundKt {
    public static final void renderBackground(ContainerBackground background, u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
        lk.j_2.e(background, "background");
        i0.g_2 restartComposer = composer.n(437239855);
        // Bit 2 of defaults replaces whatever modifier was passed with the empty companion
        // modifier.
        if ((defaults & 2) != 0) {
            int x = u0.f_2.x;
            modifier = u0.f_2.a_2.a;
        }
        if (background instanceof BackgroundImage) {
            restartComposer.d(437240010);
            // Only the 0x70 bits of changed are kept, with 8 added, and the renderer's own
            // defaults are 0.
            BackgroundImageContent.renderBackgroundImage((BackgroundImage) background, modifier, restartComposer, changed & 0x70 | 8, 0);
            restartComposer.J();
        } else if (background instanceof BackgroundUri) {
            restartComposer.d(437240166);
            BackgroundUriContent.renderBackgroundUri((BackgroundUri) background, modifier, restartComposer, changed & 0x70 | 8, 0);
            restartComposer.J();
        } else {
            restartComposer.d(437240297);
            restartComposer.J();
        }
        // Lets the runtime re-run this composable when its scope is invalidated.
        q1_2 scope = restartComposer.w();
        if (scope != null) {
            u0.f_2 finalModifier = modifier;
            final class RenderBackgroundAction extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 innerComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // defaults is passed on unchanged, so a call that started with the default
                    // modifier resets it again on restart. changed gains bit 1.
                    ContainerBackgroundKt.renderBackground(background, finalModifier, innerComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public RenderBackgroundAction() {
                    super(2);
                }
            }
            scope.a(new RenderBackgroundAction());
        }
    }
}
