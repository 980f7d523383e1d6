/*
 * Arity 0 is passed to Lambda, and callback is stored as given, so a null callback fails with
 * NullPointerException only when invoke() runs.
 */
package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

// Function0 that runs the wrapped callback and returns Unit.
public final class UnitCallback extends Lambda implements Function0 {
    public final Function0<Unit> callback;

    @Override
    public Object invoke() {
        this.callback.invoke();
        return Unit.INSTANCE;
    }

    public UnitCallback(Function0<Unit> callback) {
        super(0);
        this.callback = callback;
    }
}
