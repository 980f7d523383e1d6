/*
 * Immutable value made of a CharSequence text, an int duration, and an optional pair of an Integer
 * id and an Android Intent. A second constructor takes a bit mask that can blank the id before
 * delegating to the first. Equality, hashing and the printed form walk the four fields in
 * declaration order.
 */
package app.model;

import android.content.Intent;

public final class SnackbarData {
    public final CharSequence text;
    /**
     * duration is stored unchecked, so any int, including zero or a negative value, is accepted.
     */
    public final int duration;
    public final Integer actionTextId;
    public final Intent actionIntent;

    public SnackbarData(CharSequence text, int duration, Integer actionTextId, Intent actionIntent) {
        // Only text is null-checked, and a null throws before any field is set. actionTextId and
        // actionIntent may each be null independently, so an id can be present without an Intent,
        // or the reverse.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.duration = duration;
        this.actionTextId = actionTextId;
        this.actionIntent = actionIntent;
    }

    // Default-argument form: mask bit 4 drops the action text id; the intent is passed through.
    public SnackbarData(CharSequence text, int duration, Integer actionTextId, Intent actionIntent, int mask) {
        // For example, mask 4 or 12 replaces any given actionTextId with null, while mask 0 or 8
        // keeps it. No bit changes text, duration or the Intent.
        this(text, duration, (mask & 4) != 0 ? null : actionTextId, actionIntent);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SnackbarData) {
                SnackbarData data = (SnackbarData)other;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, data.text)) {
                    return false;
                }

                if (this.duration != data.duration) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.actionTextId, data.actionTextId)) {
                    return false;
                }

                // Android's Intent does not override equals, so this check passes only when both
                // fields refer to the same Intent object or both are null. Two separately built
                // intents with identical contents make the instances unequal.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.actionIntent, data.actionIntent)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // The hash is ((text * 31 + duration) * 31 + id) * 31 + intent, with 0 for a null id or
        // Intent. For example, a text hash of 1, duration 2 and a null id and Intent give (33 *
        // 31) * 31 = 31713.
        int result = this.text.hashCode() * 31 + this.duration;
        Integer textId = this.actionTextId;
        int textIdHash;
        if (textId != null) {
            textIdHash = textId.hashCode();
        } else {
            textIdHash = 0;
        }

        result = (result * 31 + textIdHash) * 31;
        Intent intent = this.actionIntent;
        int intentHash = 0;
        if (intent != null) {
            intentHash = intent.hashCode();
        }

        return result + intentHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SnackbarData(text=");
        builder.append(this.text);
        builder.append(", duration=");
        builder.append(this.duration);
        builder.append(", actionTextId=");
        builder.append(this.actionTextId);
        builder.append(", actionIntent=");
        builder.append(this.actionIntent);
        builder.append(')');
        return builder.toString();
    }
}
