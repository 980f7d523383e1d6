/*
 * Binds a string to a one-argument callback and exposes the pair as a no-argument lambda. Each
 * invoke passes the stored text, not checked for null, to the callback.
 */
package app.card.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextInvokeLambda extends Lambda implements Function0<Unit> {
    public final Function1<String, Unit> callback;
    public final String text;

    public TextInvokeLambda(Function1<? super String, Unit> callback, String str) {
        super(0);
        this.callback = (Function1<String, Unit>) callback;
        this.text = str;
    }

    @Override
    public Unit invoke() {
        callback.invoke(text);
        return Unit.INSTANCE;
    }
}
