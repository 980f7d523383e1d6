package app.notification;

import java.util.List;

import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.entity.NativeNotification;

/**
 * One pass of the notification manager (its handler's messages 1 and 2, on the notifier): every stored native
 * notification is read, the presenter's cache is loaded for them, the ones not to post now are pruned (pruneStale), the
 * rest are posted (showNotifications), and a message deferred for its three minutes brings a second pass (message 2)
 * once the shortest wait is over. The manager then reports idle if nothing is left.
 */
public final class NotificationPassRunnable implements Runnable {
    public final NativeNotificationManager manager;

    public NotificationPassRunnable(NativeNotificationManager manager, int unused) {
        this.manager = manager;
    }

    @Override
    public void run() {
        NativeNotificationManager manager = this.manager;
        synchronized (manager) {
            if (!manager.paused) {
                List<NativeNotification> notifications = CursorReader.readEntries(DatabaseHelper.query(manager.database.db,
                        "native_notifications",
                        new String[]{"native_notifications._id", "native_notifications.type",
                                "native_notifications.workspace_id", "native_notifications.channel_id",
                                "native_notifications.post_id", "native_notifications.comment_id",
                                "native_notifications.conversation_id", "native_notifications.message_id",
                                "native_notifications.initiator", "native_notifications.creator", "native_notifications.title",
                                "native_notifications.body", "native_notifications.sound", "native_notifications.displayed",
                                "native_notifications.group_id", "native_notifications.strat_time"},
                        null, null, null, null, null, 0, 248));
                NotificationCache storage = new NotificationCache(manager.context, manager.database, manager.channelMap, notifications);
                manager.deps.storage = storage;
                Long delay = manager.pruneStale(notifications, storage);
                manager.showNotifications(notifications);
                if (delay != null) {
                    manager.handler.removeMessages(2);
                    manager.handler.sendEmptyMessageDelayed(2, delay);
                }
            }
        }
        manager.refreshIfIdle();
    }
}
