/*
 * A ResponseHandler with two shared instances picked by type. Type 0 (AWAY_MODE) asks the sync
 * service to update the away_mode session value. Any other type, including CONNECTED_TO_GOOGLE's
 * 1, queues a GoogleConnectedTask on the service's executor. handle passes on only the service.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.GoogleConnectedTask;
import app.sync.SyncService;
import com.zallano.engine.analytics.AnalyticsManager;

public final class StatusActionHandler implements ResponseHandler {
    public static final StatusActionHandler AWAY_MODE = new StatusActionHandler(0);
    public static final StatusActionHandler CONNECTED_TO_GOOGLE = new StatusActionHandler(1);
    public final int type;

    public StatusActionHandler(int type) {
        this.type = type;
    }

    public final void runAction(SyncService service) {
        switch (this.type) {
            default:
                // The default branch serves every type except 0, not only 1, and returns once the
                // task is queued.
                service.executor.execute(new GoogleConnectedTask("loadIsConnectedToGoogle", service, 2));
                return;
            case 0: {
                int defaultCode = TimeOffFragment.DEFAULT_CODE;
                // Runs on the caller's thread as a direct service call, unlike the default branch,
                // which hands work to the executor.
                service.updateSession("away_mode", null, 1);
                return;
            }
        }
    }

    @Override
    public void handle(SyncService service, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
        this.runAction(service);
    }
}
