/*
 * Wraps a one-argument string callback as a Kotlin lambda object. It rejects a null string and
 * otherwise forwards the string unchanged, returning Unit.
 */
package app.card.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextChangeCallback extends Lambda implements Function1<String, Unit> {
    public final Function1<String, Unit> callback;

    public TextChangeCallback(Function1<? super String, Unit> callback) {
        super(1);
        // The cast is unchecked for generics, so no runtime check happens here.
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public final Unit invoke(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        callback.invoke(it);
        return Unit.INSTANCE;
    }
}
