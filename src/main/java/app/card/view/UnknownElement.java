/*
 * Shows a short error text for an element that no renderer handles. The text is built from the
 * card config's error prefix and the element's Kotlin class, and a RestartLambda reruns the call
 * with the same element.
 */
package app.card.view;

import app.config.ProviderHolder;

import core.Unit;
import functions.Function2;
import jvm.Intrinsics;
import jvm.Lambda;
import jvm.Reflection;
import layouts.SizeModifiers;
import runtime.Composer;
import runtime.ScopeUpdateScope;
import ui.Modifier;

public final class UnknownElement {

    public static final void renderUnknownElement(Object obj, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(obj, "element");
        Composer restartComposer = composer.startRestartGroup(-665723845);
        String message = restartComposer.consume(ProviderHolder.cardConfig).getErrorPrefix() + ": " + Reflection.getOrCreateKotlinClass(obj.getClass()).p() + ".";
        int modifierMarker = Modifier.x;
        // Defaults 60 sets bits 4, 8, 16 and 32, so the colour, alignment, subtle and wrap
        // arguments all take CardText's defaults. The false passed for wrap is therefore ignored,
        // and the message wraps.
        CardText.renderText(message, SizeModifiers.wrapContentSize(Modifier.Companion.$$INSTANCE, null, false, 3), null, null, false, false, restartComposer, 48, 60);
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class RestartLambda extends Lambda implements Function2 {
            @Override
            public Object invoke(Object composerArg, Object changedArg) {
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                UnknownElement.renderUnknownElement(obj, composer2, changed | 1);
                return Unit.INSTANCE;
            }

            public RestartLambda() {
                super(2);
            }
        }
        scope.updateScope(new RestartLambda());
    }
}
