/*
 * When handled, asks the sync service to load channels for one workspace. Mode 0 loads archived
 * channels, and any other mode queues a public-channels preview task on the sync service's
 * executor. Only the sync service is used; the other handler arguments are ignored.
 */
package app.viewmodel;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;

import app.api.callbacks.ResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import app.notification.NativeNotificationManager;

import app.sync.SyncService;
import app.sync.WorkspacesPublicChannelsPreviewTask;

public final class PublicChannelsTask implements ResponseHandler {
    public final int mode;
    public final long workspaceId;

    public PublicChannelsTask(long j, int i) {
        this.mode = i;
        this.workspaceId = j;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        // Both branches do the same thing; the mode is acted on only inside loadChannels.
        switch (this.mode) {
            case 0:
                loadChannels(syncService);
                return;
            default:
                loadChannels(syncService);
                return;
        }
    }

    public final void loadChannels(SyncService syncService) {
        switch (this.mode) {
            case 0:
                syncService.loadArchivedChannels(this.workspaceId, 2);
                return;
            default:
                long j = this.workspaceId;
                Intrinsics.checkParameterIsNotNull(syncService, "manager");
                // The task label carries the workspace id, so workspace 42 gives
                // "loadWorkspacePublicChannels: 42/2".
                String s = "loadWorkspacePublicChannels: " + j + "/2";
                // Queued on the executor, so this returns before the load starts or finishes.
                syncService.executor.execute(new WorkspacesPublicChannelsPreviewTask(s, syncService, 2, j));
                return;
        }
    }
}
