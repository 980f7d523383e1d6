/*
 * Keeps the arguments of one IntegrationsScreen.Footer call so that invoke(composer, changed) can
 * issue it again with the saved visibility flag and modifier.
 */
package app.integrations.ui;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

public final class LoadingIndicatorWrapper extends Lambda implements Function2 {
    public final boolean visible;
    public final Modifier modifier;
    public final int changedFlags;

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The changed argument is ignored, and the saved changedFlags are sent with bit 0 set, so
        // 2 becomes 3.
        IntegrationsScreen.Footer(visible, modifier, composer, changedFlags | 1);
        return Unit.INSTANCE;
    }

    public LoadingIndicatorWrapper(boolean visible, Modifier modifier, int changedFlags) {
        super(2);
        this.visible = visible;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
}
