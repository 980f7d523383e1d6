/*
 * Runs a response handler that, whatever sync service, notification manager or action arguments it
 * is given, only starts a WorkspaceSwitch analytics event carrying the stored channelId.
 */
package app.viewmodel;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelOpenAction implements ResponseHandler {
    public final long channelId;

    public ChannelOpenAction(long id) {
        this.channelId = id;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        openChannel(analyticsManager);
    }

    public final void openChannel(AnalyticsManager analyticsManager) {
        // A null analyticsManager throws here, naming manager, before any event is started.
        Intrinsics.checkNotNullExpressionValue(analyticsManager, "manager");
        analyticsManager.start(new Event.Type.WorkspaceSwitch(channelId));
    }
}
