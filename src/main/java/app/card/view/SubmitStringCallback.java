/*
 * Zero-argument function that binds a fixed string to a one-argument callback. Every invocation
 * passes the text captured at construction and returns Unit.INSTANCE.
 */
package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class SubmitStringCallback extends Lambda implements Function0 {
    public final Function1<String, Unit> onSubmit;
    public final String text;

    @Override
    public Object invoke() {
        // The callback's own return value is discarded.
        this.onSubmit.invoke(this.text);
        return Unit.INSTANCE;
    }

    public SubmitStringCallback(Function1<? super String, Unit> onSubmit, String text) {
        super(0);
        this.onSubmit = (Function1<String, Unit>) onSubmit;
        // The text is stored as given and sent unchanged on every invocation, so repeated calls
        // submit the same value.
        this.text = text;
    }
}
