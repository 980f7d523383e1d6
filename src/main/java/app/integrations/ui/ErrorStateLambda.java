/*
 * A two-argument function object holding every argument of IntegrationsScreen.EmptySearchResults.
 * Each time it runs with a Composer, it calls that function again, so the stored fields must
 * follow its parameter order.
 */
package app.integrations.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class ErrorStateLambda extends Lambda implements Function2 {

    public final String message;

    public final boolean enabled;

    public final Modifier modifier;

    public final int changed;

    public final int defaultFlags;

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The Integer argument is unboxed but not used. Bit 0 is forced on in the stored flags, so
        // changed 6 becomes 7, while defaultFlags passes through as it is.
        IntegrationsScreen.EmptySearchResults(message, enabled, modifier, composer, changed | 1, defaultFlags);
        return Unit.INSTANCE;
    }

    public ErrorStateLambda(String message, boolean enabled, Modifier modifier, int changed, int defaultFlags) {
        super(2);
        this.message = message;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }
}
