/*
 * Renders card text styled from the host configuration supplied through ProviderHolder.hostConfig.
 * renderText works out which arguments changed, fills in the omitted ones, and calls
 * TextLabel.show with the configured font size and weight, a resolved foreground colour and the
 * wrapping options. A RestartLambda reruns it with the resolved values.
 */
package app.card.view;

import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;
import app.utils.AppUtils;
import app.utils.TextLabel;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.type.Color;
import core.Unit;
import font.FontWeight;
import functions.Function2;
import jvm.Intrinsics;
import jvm.Lambda;
import runtime.Composer;
import runtime.ScopeUpdateScope;
import style.TextAlign;
import ui.Modifier;

public final class CardText {

    public static final void renderText(String str, Modifier modifier, com.melnolor.adaptive_cardist.model.type.Color color, TextAlign textAlign, boolean subtle, boolean wrap, Composer composer, int changed, int defaults) {
        // dirty gathers three bits per argument. Where the caller passed no bits for an argument,
        // the composer's own changed check picks the changed or unchanged value; for the text this
        // is 4 or 2.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(str, "text");
        Composer restartComposer = composer.startRestartGroup(-1610098284);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (restartComposer.changed(str) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier modifier2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            modifier2 = modifier;
        } else if ((changed & 0x70) == 0) {
            modifier2 = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        int colorDefault = defaults & 4;
        com.melnolor.adaptive_cardist.model.type.Color color2;
        if (colorDefault != 0) {
            dirty |= 0x180;
            color2 = color;
        } else if ((changed & 0x380) == 0) {
            color2 = color;
            dirty |= restartComposer.changed(color) ? 256 : 128;
        } else {
            color2 = color;
        }
        int textAlignDefault = defaults & 8;
        // textAlign gets no changed check, so its dirty bits are set only when it is omitted. That
        // is why the skip below also requires bit 8 of defaults.
        if (textAlignDefault != 0) {
            dirty |= 0x400;
        }
        int subtleDefault = defaults & 0x10;
        if (subtleDefault != 0) {
            dirty |= 0x6000;
        } else if ((0xe000 & changed) == 0) {
            dirty |= restartComposer.changed(subtle) ? 16384 : 8192;
        }
        int wrapDefault = defaults & 0x20;
        if (wrapDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x70000 & changed) == 0) {
            dirty |= restartComposer.changed(wrap) ? 131072 : 65536;
        }
        TextAlign textAlign2;
        // The body is skipped only when textAlign was defaulted and every other argument is
        // reported unchanged.
        if ((~defaults & 8) == 0 && ((0x5b6db & dirty) ^ 0x12492) == 0 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            textAlign2 = textAlign;
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion.$$INSTANCE;
            }
            if (colorDefault != 0) {
                // An omitted colour becomes null, which makes the text use the host's default
                // foreground colour, adjusted by subtle, instead of a fixed value.
                color2 = null;
            }
            if (textAlignDefault != 0) {
                textAlign2 = null;
            } else {
                textAlign2 = textAlign;
            }
            if (subtleDefault != 0) {
                subtle = false;
            }
            if (wrapDefault != 0) {
                // Text wraps by default; a caller gets single-line text only by passing wrap false
                // with its defaults bit clear.
                wrap = true;
            }
            HostConfig hostConfig = restartComposer.consume(ProviderHolder.hostConfig);
            long fontSize = AppUtils.fontSize(hostConfig);
            FontWeight fontWeight = AppUtils.fontWeight(hostConfig);
            // With wrap true the text soft-wraps up to Integer.MAX_VALUE lines. With wrap false it
            // is held to one line, and the int argument before the wrap flag changes from 1 to 2.
            TextLabel.show(str, modifier2, color2 == null ? CardStylesKt.resolveForegroundColor(hostConfig, Color.Default, subtle, null, 4) : color2.value, fontSize, null, fontWeight, null, 0L, null,
                    textAlign2, 0L, wrap ? 1 : 2, wrap, wrap ? Integer.MAX_VALUE : 1, null, null, restartComposer,
                    0x40000000 | (dirty & 0xe) | (dirty & 0x70), ((dirty >> 9) & 0x380) | 0x40, 50640);
        }
        // The resolved values are copied for the restart lambda. defaults is passed back
        // unchanged, so omitted arguments resolve the same way again.
        final Modifier modifier3 = modifier2;
        final com.melnolor.adaptive_cardist.model.type.Color color3 = color2;
        final TextAlign textAlign3 = textAlign2;
        final boolean subtle2 = subtle;
        final boolean wrap2 = wrap;
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class RestartLambda extends Lambda implements Function2 {
            @Override
            public Object invoke(Object composerArg, Object changedArg) {
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                CardText.renderText(str, modifier3, color3, textAlign3, subtle2, wrap2, composer2, changed | 1, defaults);
                return Unit.INSTANCE;
            }

            public RestartLambda() {
                super(2);
            }
        }
        scope.updateScope(new RestartLambda());
    }
}
