/*
 * Response handler that ignores the sync service, notification manager and action arguments passed
 * to handle. It only starts an analytics event of type WorkspaceSwitch carrying the stored
 * workspace id.
 */
package app.viewmodel;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;

import app.api.callbacks.ResponseHandler;
import app.sync.SyncService;
import app.notification.NativeNotificationManager;

/**
 * Response handler that switches to the given workspace.
 */
public final class WorkspaceJoinTarget implements ResponseHandler {

    public WorkspaceJoinTarget(long workspaceId) {
        this.workspaceId = workspaceId;
    }

    @Override
    public void handle(
            SyncService service,
            NativeNotificationManager nativeNotificationManager,
            ActionArgs actionArgs,
            AnalyticsManager manager) {
        applyTo(manager);
    }

    public final void applyTo(AnalyticsManager manager) {
        // applyTo can also be called directly with just the manager; handle adds nothing beyond
        // this call.
        manager.start(new Event.Type.WorkspaceSwitch(this.workspaceId));
    }

    public final long workspaceId;
}
