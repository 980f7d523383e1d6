/*
 * Runs inside composition to turn a modifier into a clickable one for a card action. When an
 * action is present, it reads the HostConfig from the composition, remembers one interaction
 * source, and adds a ripple in the resolved foreground color plus a click handler that forwards
 * the action to onAction. Without an action, the modifier is returned unchanged.
 */
package app.cardstyle;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.container.ContainerStyle;
import com.melnolor.adaptive_cardist.model.type.Color;

import app.config.ProviderHolder;

import foundation.Clickables;

import functions.Function2;
import functions.Function3;

import interaction.InteractionSource;
import interaction.InteractionSourceImpl;

import internal.Lambda;

import lang.Unit;

import material.RippleIndications;

import runtime.Composer2;

import ui.Modifier;

public final class ComposedActionModifier extends Lambda implements Function3 {
    public final Action.Base action;
    public final Color color;
    public final ContainerStyle style;
    public final Function2<Action.Base, String, Unit> onAction;

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer2 composer = (Composer2) obj2;
        ((Number) obj3).intValue();
        // Start and end replaceable-group calls must stay paired on every path, the null-action
        // path included, or the composer's group structure breaks.
        composer.startReplaceableGroup(-103483972);
        if (this.action != null) {
            HostConfig hostConfig = (HostConfig) composer.consume(ProviderHolder.hostConfig);
            composer.startReplaceableGroup(-3687241);
            // Remembering the InteractionSourceImpl keeps the same instance across recompositions,
            // so press state and ripples carry over instead of starting fresh each time.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer2.Companion.Empty) {
                remembered = new InteractionSourceImpl();
                composer.updateRememberedValue(remembered);
            }
            composer.endReplaceableGroup();
            InteractionSource interactionSource = (InteractionSource) remembered;
            Function2<Action.Base, String, Unit> function2 = this.onAction;
            Action.Base action = this.action;
            // Mask 2 passed to resolveForegroundColor forces the non-subtle color; the ripple and
            // clickable helpers get their own default masks, 2 and 28.
            Modifier clickable = Clickables.clickable(modifier, interactionSource, RippleIndications.rememberRipple(true, 0.0F, CardStylesKt.resolveForegroundColor(hostConfig, this.color, false, this.style, 2), composer, 6, 2), false, null, null, new ActionInvokeLambda(function2, action), 28);
            if (clickable != null) {
                modifier = clickable;
            }
        }
        composer.endReplaceableGroup();
        return modifier;
    }

    public ComposedActionModifier(Action.Base base, Color color, ContainerStyle containerStyle, Function2<? super Action.Base, ? super String, Unit> function2) {
        super(3);
        this.action = base;
        this.color = color;
        this.style = containerStyle;
        this.onAction = (Function2<Action.Base, String, Unit>) function2;
    }
}
