/*
 * Zero-argument action bound to one fixed string: every invocation passes the text captured at
 * construction to the callback, so each different value needs its own instance.
 */
package app.card.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda that passes a fixed text value to a callback.
 */
public final class TextSubmitAction extends Lambda implements Function0 {
    public final Function1<String, Unit> callback;
    public final String text;

    @Override
    public Object invoke() {
        callback.invoke(text);
        return Unit.INSTANCE;
    }

    public TextSubmitAction(Function1<? super String, Unit> callback, String text) {
        super(0);
        this.callback = (Function1<String, Unit>) callback;
        this.text = text;
    }
}
