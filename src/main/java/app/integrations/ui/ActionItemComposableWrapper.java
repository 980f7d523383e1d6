/*
 * Holds every argument of one IntegrationsScreen.IntegrationRow call so the same row can be
 * emitted again. invoke(composer, changed) repeats that call with the saved item, label, enabled
 * state, callback, modifier and both flag words.
 */
package app.integrations.ui;

import app.model.LinkType;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

public final class ActionItemComposableWrapper extends Lambda implements Function2 {
    public final LinkType item;

    public final String label;

    public final boolean enabled;

    public final Function1<LinkType, Unit> onClick;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The caller's changed value is read and then dropped. changedFlags goes on with its
        // lowest bit set, so 4 becomes 5 and 5 stays 5, while defaultFlags passes through
        // unchanged.
        IntegrationsScreen.IntegrationRow(item, label, enabled, onClick, modifier, composer, changedFlags | 1, defaultFlags);
        return Unit.INSTANCE;
    }

    public ActionItemComposableWrapper(LinkType item, String label, boolean enabled, Function1<? super LinkType, Unit> onClick, Modifier modifier, int changedFlags, int defaultFlags) {
        super(2);
        this.item = item;
        this.label = label;
        this.enabled = enabled;
        this.onClick = (Function1<LinkType, Unit>) onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
