package app.conversation.detail;

import app.action.ActionArgs;

import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

import com.zallano.engine.analytics.AnalyticsManager;

/**
 * Shared stateless handler: it only refreshes the host in args and ignores the other arguments.
 */
public final class RefreshHandler implements ResponseHandler {
    public static final RefreshHandler INSTANCE = new RefreshHandler();

    @Override
    public void handle(SyncService service, NativeNotificationManager nativeNotificationManager, ActionArgs args, AnalyticsManager analytics) {
        args.host.refresh();
    }
}
