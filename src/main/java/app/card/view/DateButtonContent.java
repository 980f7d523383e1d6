/*
 * Draws the confirm label for a button whenever recomposition cannot be skipped. It reads the
 * confirm text from CardistTheme, upper-cases it and takes a text style from the composer. It
 * passes these to s4_2.c, together with a value taken from the result of x3_2.o on the HostConfig,
 * chosen by whether dateState currently yields a selected date. The Composer arrives as the second
 * invoke argument and the changed bits as the third; the first argument is not read.
 */
package app.card.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.input.Input;

import app.strings.CardistTheme;

import app.utils.s4_2;
import app.utils.w4_2;
import app.utils.x3_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import java.util.Locale;

/**
 * Content lambda for the confirm button label, shown enabled only when a date is selected.
 */
public final class DateButtonContent extends Lambda implements Function3 {
    public final CardistTheme stringSource;
    public final HostConfig hostConfig;
    public final MutableState<Input.Date.SimpleDate> dateState;

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        Composer composer = (Composer) o2;
        // The skip test below passes only when changed masked with 0x51 equals exactly 0x10. For
        // example, 0x10 and 0x30 qualify, but 0x11 and 0x50 do not.
        int changed = ((Number) o3).intValue();
        // Skip when nothing changed and the composer allows skipping.
        if ((changed & 0x51 ^ 0x10) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Upper-casing with Locale.ROOT keeps the label the same whatever the device language
            // is.
            String label = stringSource.confirmLabel().toUpperCase(Locale.ROOT);
            t1.r_2 textStyle = composer.consume(w4_2.a_5).k;
            e0.a_2 buttonColors = x3_2.o(hostConfig, composer);
            // The selection is re-read on every composition, so the flag given to b(...) follows
            // dateState; a null selected date gives false.
            boolean isDateSelected = DateInputKt.getSelectedDate(dateState) != null;
            s4_2.c(label, null,
                    ((z0.q) ((e0.q) buttonColors).b(isDateSelected, composer, 0).getValue()).a, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, null, textStyle, composer, 0, 64, 32762);
        }
        return Unit.INSTANCE;
    }

    public DateButtonContent(CardistTheme stringSource, HostConfig hostConfig,
            MutableState<Input.Date.SimpleDate> dateState) {
        super(3);
        this.stringSource = stringSource;
        this.hostConfig = hostConfig;
        this.dateState = dateState;
    }
}
