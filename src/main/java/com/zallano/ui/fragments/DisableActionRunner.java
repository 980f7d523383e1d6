/*
 * Sync-service callback that picks its work from the id and object given at construction: id 0
 * queues a task that disables URL join for a JoinUrlFragment's workspace, id 2 queues deletion of
 * a Draft, and id 1 or any id above 2 sends the channel of a ChannelInformationViewModel. handle
 * ignores its notification, action and analytics arguments and forwards only the service to
 * execute, so the id alone decides the work and the target's type must match it.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import kotlin.jvm.internal.Intrinsics;
import app.model.Channel;
import com.zallano.model.Draft;
import app.notification.NativeNotificationManager;
import app.sync.DeleteDraftSync;
import app.sync.SyncService;
import app.sync.UrlJoinDisableTask;
import app.viewmodel.ChannelInformationViewModel;

public class DisableActionRunner implements ResponseHandler {
    public final Object target;
    public final int id;

    public DisableActionRunner(Object arg, int id) {
        this.id = id;
        this.target = arg;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        switch (this.id) {
            case 0:
                execute(syncService);
                return;
            case 1:
                execute(syncService);
                return;
            case 2:
                execute(syncService);
                return;
            default:
                execute(syncService);
                return;
        }
    }

    public void execute(SyncService syncService) {
        switch (this.id) {
            case 0:
                long workspaceId = ((JoinUrlFragment) this.target).workspaceId;
                syncService.getClass();
                String name = Intrinsics.stringPlus("disableUrlJoin: ", Long.valueOf(workspaceId));
                // The task name carries the workspace, for example "disableUrlJoin: 42" for
                // workspace 42, and the task runs on the service's executor instead of the calling
                // thread.
                syncService.executor.execute(new UrlJoinDisableTask(name, syncService, 1, workspaceId));
                return;
            case 2:
                Draft draft = (Draft) this.target;
                Intrinsics.checkNotNullParameter(draft, "$it");
                syncService.getClass();
                syncService.executor.execute(new DeleteDraftSync("removeDraft", syncService, draft));
                return;
            default:
                ChannelInformationViewModel channelInformationViewModel = (ChannelInformationViewModel) this.target;
                Intrinsics.checkNotNullParameter(channelInformationViewModel, "this$0");
                Channel channel = channelInformationViewModel.getChannel();
                // A view model with no channel throws IllegalArgumentException instead of silently
                // sending nothing.
                if (channel != null) {
                    syncService.sendChannel(channel, 1);
                    return;
                }
                throw new IllegalArgumentException("Required value was null.".toString());
        }
    }
}
