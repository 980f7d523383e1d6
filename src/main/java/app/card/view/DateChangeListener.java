package app.card.view;

import android.widget.CalendarView;

import com.melnolor.adaptive_cardist.model.input.Input;

/**
 * Passes CalendarView day changes to onDateSelected as a SimpleDate.
 */
public final class DateChangeListener implements CalendarView.OnDateChangeListener {

    public final kk.l_2 onDateSelected;

    @Override
    public final void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
        // For example, March arrives as 2 and is passed on as 3.
        kk.l_2 callback = this.onDateSelected;
        lk.j_2.e(callback, "$onDateSelected");
        // Fails on a null view, even though the view itself is never read.
        lk.j_2.e(calendarView, "$noName_0");
        // CalendarView months are zero-based.
        callback.invoke(new Input.Date.SimpleDate(year, month + 1, dayOfMonth));
    }

    public DateChangeListener(kk.l_2 onDateSelected) {
        this.onDateSelected = onDateSelected;
    }
}
