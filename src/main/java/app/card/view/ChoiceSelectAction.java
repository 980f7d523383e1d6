/*
 * A zero-argument callback bound to one choice of a choice-set input: invoking it passes that
 * choice's value string to the onSelect function given at construction.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.input.Input;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChoiceSelectAction extends Lambda implements Function0 {
    public final Input.ChoiceSet.Choice choice;
    public final Function1<String, Unit> onSelect;

    public ChoiceSelectAction(Function1<? super String, Unit> onSelect, Input.ChoiceSet.Choice choice) {
        super(0);
        // The unchecked cast narrows the wildcard type so invoke can pass a String.
        this.onSelect = (Function1<String, Unit>) onSelect;
        this.choice = choice;
    }

    @Override
    public Object invoke() {
        this.onSelect.invoke(this.choice.getValue());
        return Unit.INSTANCE;
    }
}
