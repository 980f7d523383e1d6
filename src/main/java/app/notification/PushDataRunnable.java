package app.notification;

import java.util.Collections;
import java.util.Map;

import app.entity.NativeNotification;

/**
 * An FCM push of one of the notification types FcmMessageReceiverService forwards (Engine.onPushData), on the
 * notification executor. A "test" push shows the general notification with its title and body. Any other push is
 * stored as a native notification row, its fields under their column names in the push data (readLong gives 0 for an
 * absent id), and the stored rows are then shown (the handler's message 1).
 */
public final class PushDataRunnable implements Runnable {
    public final NativeNotificationManager manager;
    public final Map<String, String> data;

    public PushDataRunnable(NativeNotificationManager manager, Map<String, String> data, int unused) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        String type = data.get("type");
        if ("test".equals(type)) {
            manager.deps.showGeneralNotification(String.valueOf(data.get("title")), String.valueOf(data.get("body")));
            return;
        }
        NativeNotification notification = new NativeNotification(
                (int) manager.readLong(data, "id"),
                type,
                manager.readLong(data, "workspace_id"),
                manager.readLong(data, "channel_id"),
                manager.readLong(data, "post_id"),
                manager.readLong(data, "comment_id"),
                manager.readLong(data, "conversation_id"),
                manager.readLong(data, "message_id"),
                manager.readLong(data, "initiator"),
                manager.readLong(data, "creator"),
                data.get("title"),
                data.get("body"),
                data.get("sound"),
                false,
                0,
                System.currentTimeMillis());
        manager.database.upsertNotifications(Collections.singletonList(notification));
        manager.handler.sendEmptyMessage(1);
    }
}
