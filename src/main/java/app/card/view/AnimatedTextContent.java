/*
 * Holds the values captured for a three-argument content lambda and, when invoked with a Composer
 * as its second argument, calls ChoiceSetKt.RadioRow with them. A TextChangeHandler wrapping
 * onTextChange is remembered inside a replaceable group. RadioRow is therefore given the same
 * handler object on each recomposition until the callback itself changes. The captured
 * changedFlags are repacked into the flag word that RadioRow receives.
 */
package app.card.view;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Content block of an animated visibility that renders the radio row.
 */
public final class AnimatedTextContent extends Lambda implements Function3 {
    public final String primaryText;
    public final String secondaryText;
    public final boolean enabled;
    public final Function1<String, Unit> onTextChange;
    public final int changedFlags;
    public final Modifier modifier;

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        Composer composer = (Composer) o2;
        // Remembers the handler, keyed on the callback.
        composer.startReplaceableGroup(-3686930);
        boolean callbackChanged = composer.changed(onTextChange);
        Object textHandler = composer.rememberedValue();
        // A new handler is built only when the composer reports onTextChange as different from the
        // recorded one, or when nothing has been stored yet (the Empty sentinel). Otherwise the
        // remembered instance is reused.
        if (callbackChanged || textHandler == Composer.Companion.getEmpty()) {
            textHandler = new TextChangeHandler(onTextChange);
            composer.updateRememberedValue(textHandler);
        }
        composer.endReplaceableGroup();
        Function1 onSelectText = (Function1) textHandler;
        // Bits 1 to 9 of changedFlags pass through unchanged, bit 0 is dropped, and bits 16 to 18
        // move down three places into bits 13 to 15. For example, 0x10000 becomes 0x2000 and 0x7
        // becomes 0x6.
        ChoiceSetKt.RadioRow(primaryText, secondaryText, enabled, onSelectText, modifier, composer,
                changedFlags & 0xe | changedFlags & 0x70 | changedFlags & 0x380 | changedFlags >> 3 & 0xe000);
        return Unit.INSTANCE;
    }

    public AnimatedTextContent(String primaryText, String secondaryText, boolean enabled,
            Function1<? super String, Unit> onTextChange, int changedFlags, Modifier modifier) {
        super(3);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.enabled = enabled;
        this.onTextChange = (Function1<String, Unit>) onTextChange;
        this.changedFlags = changedFlags;
        this.modifier = modifier;
    }
}
