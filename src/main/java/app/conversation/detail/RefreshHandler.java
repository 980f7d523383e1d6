package app.conversation.detail;

import app.action.ActionArgs;

import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

import com.zallano.engine.analytics.AnalyticsManager;

/**
 * Shared stateless handler: it only resets the state in args (as the root inbox's retry does) and ignores the other arguments.
 */
public final class RefreshHandler implements ResponseHandler {
    public static final RefreshHandler INSTANCE = new RefreshHandler();

    @Override
    public void handle(SyncService service, NativeNotificationManager nativeNotificationManager, ActionArgs args, AnalyticsManager analytics) {
        args.state.reset();
    }
}
