/*
 * Zero-argument function that, each time it is invoked, passes the empty string to the wrapped
 * one-argument callback and returns Unit.INSTANCE.
 */
package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class EmptyStringCallback extends Lambda implements Function0 {
    public final Function1<String, Unit> onSubmit;

    @Override
    public Object invoke() {
        this.onSubmit.invoke("");
        return Unit.INSTANCE;
    }

    public EmptyStringCallback(Function1<? super String, Unit> function1) {
        super(0);
        // The unchecked cast only narrows the type; the same callback object is stored.
        this.onSubmit = (Function1<String, Unit>) function1;
    }
}
