/*
 * Adapts a String callback into a one-argument function that takes Object.
 */
package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class StringCallbackAdapter extends Lambda implements Function1 {
    public final Function1<String, Unit> callback;

    @Override
    public Object invoke(Object value) {
        // The argument is cast to String, so a non-String throws ClassCastException. A null throws
        // from checkNotNullParameter before the callback runs. The callback's own result is
        // dropped and Unit.INSTANCE is returned.
        String text = (String) value;
        Intrinsics.checkNotNullParameter(text, "it");
        this.callback.invoke(text);
        return Unit.INSTANCE;
    }

    public StringCallbackAdapter(Function1<? super String, Unit> function1) {
        super(1);
        this.callback = (Function1<String, Unit>) function1;
    }
}
