/*
 * Immutable description of a snackbar, holding text, duration, an optional action label resource,
 * colour and click callback, and a timestamp that toString shows as the id. The constructor takes
 * a bit mask that swaps selected arguments for defaults, and every field takes part in equality.
 */
package app.arch.viewmodel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class SnackbarMessage {
    public final long timestampMillis;
    public final CharSequence text;
    public final int duration;
    public final Integer actionResId;
    public final Integer actionTextColor;
    public final Function0<Unit> onClickAction;

    public SnackbarMessage(long timestampMillis, CharSequence text, int duration, Integer actionResId,
                           Integer actionTextColor, Function0 onClickAction, int defaultsMask) {
        // Mask bits: 1 replaces the timestamp with the current time, 8 clears actionResId, and 32
        // clears onClickAction. Example: mask 41 (1 + 8 + 32) applies all three, while mask 0
        // keeps every argument as passed.
        this.timestampMillis = (defaultsMask & 1) != 0 ? System.currentTimeMillis() : timestampMillis;
        this.text = text;
        this.duration = duration;
        this.actionResId = (defaultsMask & 8) != 0 ? null : actionResId;
        // The action text colour argument is not used
        this.actionTextColor = null;
        this.onClickAction = (defaultsMask & 32) != 0 ? null : onClickAction;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SnackbarMessage)) return false;

        SnackbarMessage that = (SnackbarMessage) other;
        // The timestamp is compared like any other field, so two messages with the same text and
        // action but created in different milliseconds are not equal.
        if (timestampMillis != that.timestampMillis) return false;
        if (!Intrinsics.areEqual(text, that.text)) return false;
        if (duration != that.duration) return false;
        if (!Intrinsics.areEqual(actionResId, that.actionResId)) return false;
        if (!Intrinsics.areEqual(actionTextColor, that.actionTextColor)) return false;
        if (!Intrinsics.areEqual(onClickAction, that.onClickAction)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination over the same six fields that equals compares;
        // nullable fields contribute 0 when null, so equal messages share a hash.
        int result = Long.hashCode(timestampMillis);
        result = 31 * result + text.hashCode();
        result = 31 * result + Integer.hashCode(duration);
        result = 31 * result + (actionResId == null ? 0 : actionResId.hashCode());
        result = 31 * result + (actionTextColor == null ? 0 : actionTextColor.hashCode());
        result = 31 * result + (onClickAction == null ? 0 : onClickAction.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SnackbarMessage(");
        builder.append("id=");
        builder.append(timestampMillis);
        builder.append(", ");
        builder.append("text=");
        builder.append(text);
        builder.append(", ");
        builder.append("duration=");
        builder.append(duration);
        builder.append(", ");
        builder.append("actionResId=");
        builder.append(actionResId);
        builder.append(", ");
        builder.append("actionTextColor=");
        builder.append(actionTextColor);
        builder.append(", ");
        builder.append("onClickAction=");
        builder.append(onClickAction);
        builder.append(')');
        return builder.toString();
    }
}
