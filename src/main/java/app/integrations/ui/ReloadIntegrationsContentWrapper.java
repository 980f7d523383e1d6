/*
 * Saves the arguments of one IntegrationsScreen.ActionButton call, including the retry callback
 * and both flag words, so that invoke(composer, changed) can make the same call again.
 */
package app.integrations.ui;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

public final class ReloadIntegrationsContentWrapper extends Lambda implements Function2 {
    public final boolean enabled;
    public final Function0<Unit> onRetry;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // changed is read and discarded. changedFlags goes on with bit 0 set, so 6 becomes 7, and
        // defaultFlags goes on unchanged.
        IntegrationsScreen.ActionButton(enabled, onRetry, modifier, composer, changedFlags | 1, defaultFlags);
        return Unit.INSTANCE;
    }

    public ReloadIntegrationsContentWrapper(boolean enabled, Function0<Unit> onRetry, Modifier modifier, int changedFlags, int defaultFlags) {
        // Arity 2 matches invoke's composer and changed parameters.
        super(2);
        this.enabled = enabled;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
