/*
 * Holds the arguments of a DateInputKt.DatePickerPopup call. When invoked with a composer, it
 * calls DatePickerPopup again with those same dates and callback, passing the stored flags with
 * bit 1 set.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.input.Input;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DatePickerContentLambda extends Lambda implements Function2 {
    public final int changedFlags;
    public final Input.Date.SimpleDate maxDate;
    public final Input.Date.SimpleDate minDate;
    public final Function1<Input.Date.SimpleDate, Unit> onDateChange;
    public final Input.Date.SimpleDate selectedDate;

    public DatePickerContentLambda(Input.Date.SimpleDate selectedDate, Input.Date.SimpleDate minDate, Input.Date.SimpleDate maxDate, Function1<? super Input.Date.SimpleDate, Unit> onDateChange, int changedFlags) {
        super(2);
        this.selectedDate = selectedDate;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.onDateChange = (Function1<Input.Date.SimpleDate, Unit>) onDateChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        ((Number) changedArg).intValue();
        DateInputKt.DatePickerPopup(this.selectedDate, this.minDate, this.maxDate, this.onDateChange, composer, this.changedFlags | 1);
        return Unit.INSTANCE;
    }
}
