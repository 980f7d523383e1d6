/*
 * Draws the dismiss label for a button whenever recomposition cannot be skipped. It reads the
 * dismiss text from CardistTheme, upper-cases it, takes a text style from the composer and passes
 * them to s4_2.c. Unlike DateButtonContent, it passes a constant true to b(...), so the value it
 * uses depends on no state.
 */
package app.card.view;

import androidx.compose.runtime.Composer;

import com.melnolor.adaptive_cardist.model.config.HostConfig;

import app.strings.CardistTheme;

import app.utils.s4_2;
import app.utils.w4_2;
import app.utils.x3_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import java.util.Locale;

/**
 * Content lambda for displaying the button label text.
 */
public final class StringButtonContent extends Lambda implements Function3 {
    public final CardistTheme stringSource;
    public final HostConfig hostConfig;

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        Composer composer = (Composer) o2;
        // As in DateButtonContent, skipping requires changed masked with 0x51 to equal 0x10. For
        // example, 0x10 skips but 0x11 does not.
        int changed = ((Number) o3).intValue();
        // Skip when nothing changed and the composer allows skipping.
        if ((changed & 0x51 ^ 0x10) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Locale.ROOT keeps the upper-cased label the same whatever the device language is.
            String label = stringSource.dismissLabel().toUpperCase(Locale.ROOT);
            t1.r_2 textStyle = composer.consume(w4_2.a_5).k;
            s4_2.c(label, null,
                    ((z0.q) ((e0.q) x3_2.o(hostConfig, composer)).b(true, composer, 6).getValue()).a, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, null, textStyle, composer, 0, 64, 32762);
        }
        return Unit.INSTANCE;
    }

    public StringButtonContent(CardistTheme stringSource, HostConfig hostConfig) {
        super(3);
        this.stringSource = stringSource;
        this.hostConfig = hostConfig;
    }
}
