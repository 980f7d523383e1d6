/*
 * Holds LoadingScreen's modifier and original changed mask, so LoadingScreen can later be called
 * again with whatever composer this receives; LoadingScreen itself creates it.
 */
package app.integrations.ui;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

public final class LoadingScreenRecomposer extends Lambda implements Function2 {

    public final Modifier modifier;
    public final int changed;

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Setting the low bit means a stored changed of 6 is passed as 7; the Integer argument is
        // ignored.
        CardScreenKt.LoadingScreen(this.modifier, composer, this.changed | 1);
        return Unit.INSTANCE;
    }

    public LoadingScreenRecomposer(Modifier modifier, int changed) {
        super(2);
        this.modifier = modifier;
        this.changed = changed;
    }
}
