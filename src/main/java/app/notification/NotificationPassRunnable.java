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
                        NativeNotificationManager.NATIVE_NOTIFICATION_COLUMNS,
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
