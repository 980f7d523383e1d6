/*
 * Zero-argument action that reads the current selection through DateInputKt.getSelectedDate. Only
 * when that yields a non-null date does it forward the date to onDateSelected; otherwise it
 * returns without calling anything.
 */
package app.card.view;

import androidx.compose.runtime.MutableState;

import com.melnolor.adaptive_cardist.model.input.Input;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda that passes the selected date, if any, to a callback.
 */
public final class DateSubmitAction extends Lambda implements Function0 {
    public final Function1<Input.Date.SimpleDate, Unit> onDateSelected;
    public final MutableState<Input.Date.SimpleDate> dateState;

    @Override
    public Object invoke() {
        // The selection is read when the action runs, not when it is built, so it reflects
        // dateState at invocation time.
        Input.Date.SimpleDate selectedDate = DateInputKt.getSelectedDate(dateState);
        if (selectedDate != null) {
            onDateSelected.invoke(selectedDate);
        }
        return Unit.INSTANCE;
    }

    public DateSubmitAction(Function1<? super Input.Date.SimpleDate, Unit> onDateSelected,
            MutableState<Input.Date.SimpleDate> dateState) {
        super(0);
        this.onDateSelected = (Function1<Input.Date.SimpleDate, Unit>) onDateSelected;
        this.dateState = dateState;
    }
}
