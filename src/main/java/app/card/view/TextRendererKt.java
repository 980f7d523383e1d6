/*
 * Draws a text string with s4_2.c, using the host config's font size and weight from x3_2 and an
 * Attention foreground colour whose subtle form is chosen by isSubtle. Before drawing, it builds a
 * dirty mask of per-parameter change flags from changed and defaults. It skips the body when that
 * mask and composer.q() allow, and registers a restart lambda in either case.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.type.Color;

import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;

import app.utils.s4_2;
import app.utils.x3_2;

import i0.q1_2;

public final class TextRendererKt {
    public static final void TextRenderer(String text, u0.f_2 modifier, boolean isSubtle, i0.g_2 outerComposer,
            int changed, int defaults) {
        int dirty = changed;
        i0.g_2 composer = outerComposer.n(254726791);
        // Each parameter has a three-bit slot: text 0xe, modifier 0x70, isSubtle 0x380. A
        // defaulted parameter sets two bits (6, 0x30, 0x180); otherwise an empty slot is filled
        // from composer.M or composer.c.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.M(text) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        u0.f_2 resolvedModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            resolvedModifier = modifier;
        } else if ((changed & 0x70) == 0) {
            resolvedModifier = modifier;
            dirty |= composer.M(modifier) ? 32 : 16;
        } else {
            resolvedModifier = modifier;
        }
        int subtleDefault = defaults & 4;
        if (subtleDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= composer.c(isSubtle) ? 256 : 128;
        }
        // XOR binds looser than &, so the test needs bits 1, 4 and 7 set and bits 0, 3, 6 and 9
        // clear. With changed = 0 and all three parameters defaulted, dirty is 0x1b6, which masks
        // to 0x92 and XORs to 0.
        if ((dirty & 0x2db ^ 0x92) == 0 && composer.q()) {
            composer.y();
        } else {
            if (modifierDefault != 0) {
                int companionField = u0.f_2.x;
                resolvedModifier = u0.f_2.a_2.a;
            }
            if (subtleDefault != 0) {
                isSubtle = false;
            }
            HostConfig config = composer.t(ProviderHolder.LocalHostConfig);
            long fontSize = x3_2.k(config);
            x1.h_2 fontWeight = x3_2.l(config);
            // Only the text and modifier slots of dirty are forwarded in the flags argument.
            s4_2.c(text, resolvedModifier, CardStylesKt.resolveForegroundColor(config, Color.Attention, isSubtle, null, 4),
                    fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                    dirty & 0xe | dirty & 0x70, 64, 65488);
        }
        // Lets the runtime re-invoke this composable on recomposition.
        q1_2 restartScope = composer.w();
        if (restartScope != null) {
            u0.f_2 scopeModifier = resolvedModifier;
            boolean scopeSubtle = isSubtle;
            restartScope.a((nextComposer, flags) -> {
                TextRenderer(text, scopeModifier, scopeSubtle, (i0.g_2) nextComposer, changed | 1, defaults);
                return yj.o_2.a;
            });
        }
    }
}
