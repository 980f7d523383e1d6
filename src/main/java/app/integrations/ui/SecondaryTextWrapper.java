/*
 * Keeps the arguments of one IntegrationsScreen.SectionHeader call, namely the text, enabled flag,
 * modifier and both flag words, so that invoke(composer, changed) can repeat that call.
 */
package app.integrations.ui;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

public final class SecondaryTextWrapper extends Lambda implements Function2 {
    public final String text;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The changed value passed in is dropped. changedFlags is sent with bit 0 set, so 8
        // becomes 9, and defaultFlags is sent as stored.
        IntegrationsScreen.SectionHeader(text, enabled, modifier, composer, changedFlags | 1, defaultFlags);
        return Unit.INSTANCE;
    }

    public SecondaryTextWrapper(String text, boolean enabled, Modifier modifier, int changedFlags, int defaultFlags) {
        super(2);
        this.text = text;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
