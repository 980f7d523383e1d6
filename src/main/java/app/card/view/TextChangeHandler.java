/*
 * Wraps a String callback in its own Function1 object that passes each received text straight
 * through. AnimatedTextContent remembers one of these so RadioRow receives the same instance while
 * onTextChange is unchanged.
 */
package app.card.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda that forwards text change events to the provided callback.
 */
public final class TextChangeHandler extends Lambda implements Function1 {
    public final Function1<String, Unit> onTextChange;

    @Override
    public Object invoke(Object o1) {
        String text = (String) o1;
        onTextChange.invoke(text);
        return Unit.INSTANCE;
    }

    public TextChangeHandler(Function1<? super String, Unit> onTextChange) {
        super(1);
        this.onTextChange = (Function1<String, Unit>) onTextChange;
    }
}
