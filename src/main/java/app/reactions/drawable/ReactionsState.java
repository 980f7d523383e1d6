/*
 * Snapshot of reactions keyed by reaction key string: who reacted, the printable label and the
 * selected flag, plus one overall boolean.
 */
package app.reactions.drawable;

import app.model.Recipient;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ReactionsState {
    public final Map<String, CharSequence> labels;
    public final Map<String, Recipient[]> reactors;
    public final Map<String, Boolean> selected;
    public final boolean reactedByMe;

    /**
     * Only printable is null-checked; the other maps are stored as given.
     */
    public ReactionsState(Map<String, Recipient[]> reactors, Map<String, ? extends CharSequence> printable, Map<String, Boolean> selected, boolean reactedByMe) {
        Intrinsics.checkNotNullParameter(printable, "printable");
        this.reactors = reactors;
        this.labels = (Map<String, CharSequence>) printable;
        this.selected = selected;
        this.reactedByMe = reactedByMe;
    }
}
