/*
 * Builds an Android CalendarView from a Context, as a one-argument function object that holds a
 * theme source, optional selected, minimum and maximum dates, and a date-change callback. invoke
 * wraps the context in a theme, applies whichever dates are present and attaches a
 * DateChangeListener around the callback before it returns the view.
 */
package app.card.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.CalendarView;

import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.input.InputKt;

import app.style.CardistStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CalendarViewFactory extends Lambda implements Function1 {
    public final CardistStyle themeHolder;
    public final Input.Date.SimpleDate selectedDate;
    public final Input.Date.SimpleDate minDate;
    public final Input.Date.SimpleDate maxDate;
    public final Function1<Input.Date.SimpleDate, Unit> onDateChange;

    public CalendarViewFactory(CardistStyle cardistStyle, Input.Date.SimpleDate selectedDate, Input.Date.SimpleDate minDate, Input.Date.SimpleDate maxDate, Function1<? super Input.Date.SimpleDate, Unit> onDateChange) {
        super(1);
        this.themeHolder = cardistStyle;
        this.selectedDate = selectedDate;
        this.minDate = minDate;
        this.maxDate = maxDate;
        // The wildcard-typed callback is cast so it can be stored in the field and later handed to
        // DateChangeListener unchanged.
        this.onDateChange = (Function1<Input.Date.SimpleDate, Unit>) onDateChange;
    }

    @Override
    public Object invoke(Object contextArg) {
        Context context = (Context) contextArg;
        // A null context is rejected here with the parameter name "context", before any view is
        // created.
        Intrinsics.checkNotNullParameter(context, "context");
        // Falls back to the date picker theme when no theme is configured
        Integer themeResId = themeHolder.getThemeResId();
        CalendarView calendarView = new CalendarView(new ContextThemeWrapper(context, themeResId == null ? com.zallano.R.style.DatePickerTheme : themeResId.intValue()));
        Input.Date.SimpleDate selectedDate = this.selectedDate;
        Input.Date.SimpleDate minDate = this.minDate;
        Input.Date.SimpleDate maxDate = this.maxDate;
        Function1<Input.Date.SimpleDate, Unit> onDateChange = this.onDateChange;
        // Each date is optional. A null date leaves the CalendarView's own value in place. A
        // present date is turned into a Calendar by InputKt.getCalendar and passed on as epoch
        // milliseconds.
        if (selectedDate != null) {
            calendarView.setDate(InputKt.getCalendar(selectedDate).getTimeInMillis());
        }
        if (minDate != null) {
            calendarView.setMinDate(InputKt.getCalendar(minDate).getTimeInMillis());
        }
        if (maxDate != null) {
            calendarView.setMaxDate(InputKt.getCalendar(maxDate).getTimeInMillis());
        }
        calendarView.setOnDateChangeListener(new DateChangeListener(onDateChange));

        return calendarView;
    }
}
