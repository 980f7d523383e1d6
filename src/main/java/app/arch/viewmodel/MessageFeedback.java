/*
 * Feedback value wrapping an arbitrary message object, with equality, hash and string form all
 * taken from that message.
 */
package app.arch.viewmodel;

import com.melnolor.androist.arch.viewmodel.Feedback;

import kotlin.jvm.internal.Intrinsics;

public final class MessageFeedback implements Feedback {
    public final Object message;

    public MessageFeedback(Object message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MessageFeedback)) return false;

        MessageFeedback that = (MessageFeedback) other;
        // Intrinsics.areEqual treats two null messages as equal and otherwise defers to
        // message.equals, so equality follows the wrapped object's own rules.
        if (!Intrinsics.areEqual(message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MessageFeedback(");
        builder.append("message=");
        builder.append(message);
        builder.append(')');
        return builder.toString();
    }
}
