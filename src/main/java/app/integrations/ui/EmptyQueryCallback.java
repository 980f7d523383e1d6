/*
 * Wraps a String callback as a Kotlin function with no arguments that resets the query to the
 * empty string each time it runs.
 */
package app.integrations.ui;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Every invoke() call passes an empty string to onQueryChange.
 */
public final class EmptyQueryCallback extends Lambda implements Function0 {
    public final Function1<String, Unit> onQueryChange;

    @Override
    public Object invoke() {
        onQueryChange.invoke("");
        return Unit.INSTANCE;
    }

    public EmptyQueryCallback(Function1<? super String, Unit> onQueryChange) {
        // Arity 0 for Lambda matches the parameterless invoke().
        super(0);
        this.onQueryChange = (Function1<String, Unit>) onQueryChange;
    }
}
