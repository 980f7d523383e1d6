/*
 * For message codes 1 and 2, queues a NotificationPassRunnable with argument 1 on the manager's
 * notifier executor. It returns false in every case, so the Handler still calls its own
 * handleMessage.
 */
package app.notification;

import android.os.Handler;
import android.os.Message;


import java.util.Objects;

public final class HandlerMessageCallback implements Handler.Callback {
public final NativeNotificationManager handler;

@Override
public final boolean handleMessage(final Message msg) {
        NativeNotificationManager handler = this.handler;
        Objects.requireNonNull(handler);
        int what = msg.what;
        if (what != 2 && what != 1) return false;

        handler.notifier.execute(new NotificationPassRunnable(handler, 1));
        return false;
        }

public HandlerMessageCallback(NativeNotificationManager handler) {
        this.handler = handler;
        }
        }
