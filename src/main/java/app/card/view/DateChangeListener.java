/*
 * Turns a CalendarView date change into an Input.Date.SimpleDate and passes it to the stored
 * callback.
 */
package app.card.view;

import android.widget.CalendarView;

import com.melnolor.adaptive_cardist.model.input.Input;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class DateChangeListener implements CalendarView.OnDateChangeListener {

    public final Function1 onDateSelected;

    @Override
    public final void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
        Function1 callback = this.onDateSelected;
        // Both checks throw NullPointerException before the callback runs if the callback or the
        // view is null. For example, month 11 from the view becomes 12 in the SimpleDate.
        Intrinsics.checkNotNullParameter(callback, "$onDateSelected");
        Intrinsics.checkNotNullParameter(calendarView, "$noName_0");
        // CalendarView months are zero-based.
        callback.invoke(new Input.Date.SimpleDate(year, month + 1, dayOfMonth));
    }

    public DateChangeListener(Function1 onDateSelected) {
        this.onDateSelected = onDateSelected;
    }
}
