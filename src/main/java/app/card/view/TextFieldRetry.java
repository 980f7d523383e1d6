/*
 * Captures the arguments of one ChoiceSetKt.QuotedLabel call so the call can be rerun. When
 * invoked with a Composer as its first argument, it calls QuotedLabel again with the same text,
 * callback, modifier and defaults; the second invoke argument is not read.
 */
package app.card.view;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda that recomposes {@code QuotedLabel} with the same arguments.
 */
public final class TextFieldRetry extends Lambda implements Function2 {
    public final String text;
    public final Function1<String, Unit> onTextChange;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    @Override
    public Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        // changed | 1 sets the low bit and keeps the other captured flags. For example, 0x10
        // becomes 0x11, and a further rerun still passes 0x11.
        ChoiceSetKt.QuotedLabel(text, onTextChange, modifier, composer, changed | 1, defaults);
        return Unit.INSTANCE;
    }

    public TextFieldRetry(String text, Function1<? super String, Unit> onTextChange, Modifier modifier, int changed,
            int defaults) {
        super(2);
        this.text = text;
        this.onTextChange = (Function1<String, Unit>) onTextChange;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
