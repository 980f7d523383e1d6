/*
 * Writes each date it receives into the captured MutableState; setting a Compose MutableState
 * schedules recomposition of whatever read it.
 */
package app.card.view;

import androidx.compose.runtime.MutableState;

import com.melnolor.adaptive_cardist.model.input.Input;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda that updates the date state with a new {@link Input.Date.SimpleDate} value.
 */
public final class DateStateUpdater extends Lambda implements Function1 {
    public final MutableState<Input.Date.SimpleDate> dateState;

    @Override
    public Object invoke(Object o1) {
        // The cast lets null through, so a null argument is stored as the new value.
        Input.Date.SimpleDate date = (Input.Date.SimpleDate) o1;
        dateState.setValue(date);
        return Unit.INSTANCE;
    }

    public DateStateUpdater(MutableState<Input.Date.SimpleDate> dateState) {
        super(1);
        this.dateState = dateState;
    }
}
