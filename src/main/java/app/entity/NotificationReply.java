/*
 * Pairs the text a user typed in reply to a notification with the notification, workspace and
 * conversation ids taken from a Bundle of extras; equals, hashCode and toString cover all four
 * fields, making it a value type.
 */
package app.entity;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reply text for a notification, with the ids read from the notification extras.
 */
public final class NotificationReply {
    public final CharSequence reply;
    public final int notificationId;
    public final long workspaceId;
    public final long conversationId;

    public NotificationReply(CharSequence reply, Bundle data) {
        // Intrinsics.checkNotNullParameter throws when data is null; reply itself is not checked
        // here.
        Intrinsics.checkNotNullParameter(data, "data");
        // Missing extras fall back to -1, so a Bundle without "extras.workspace_id" yields
        // workspaceId -1 rather than failing.
        int notificationId = data.getInt("extras.notification_id", -1);
        long workspaceId = data.getLong("extras.workspace_id", -1);
        long conversationId = data.getLong("extras.conversation_id", -1);
        this.reply = reply;
        this.notificationId = notificationId;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NotificationReply)) return false;

        NotificationReply other = (NotificationReply) obj;

        // Intrinsics.areEqual compares with equals and treats two null replies as equal.
        if (!Intrinsics.areEqual(reply, other.reply)) return false;
        if (notificationId != other.notificationId) return false;
        if (workspaceId != other.workspaceId) return false;
        if (conversationId != other.conversationId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = reply.hashCode();
        result = 31 * result + notificationId;
        result = 31 * result + (int) (workspaceId ^ (workspaceId >>> 32));
        result = 31 * result + (int) (conversationId ^ (conversationId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "NotificationReply(" +
                "reply=" + reply +
                ", notificationId=" + notificationId +
                ", workspaceId=" + workspaceId +
                ", conversationId=" + conversationId +
                ')';
    }
}
