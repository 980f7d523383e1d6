/*
 * ResponseHandler with three actions selected by kind. Kind 0 unarchives a channel through a
 * direct SyncService call. Kind 1 removes a group and any other kind deletes a draft, both as
 * tasks queued on the SyncService's executor. target must be the fragment or Draft that the chosen
 * branch casts to.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import com.zallano.model.Draft;
import app.notification.NativeNotificationManager;
import app.sync.DeleteDraftSync;
import app.sync.GroupRemoveSync;
import app.sync.SyncService;

public final class RemoveDraftCallback implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;

    public RemoveDraftCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(syncService);
    }

    public final void perform(SyncService syncService) {
        switch (kind) {
            case 0: {
                ChannelInformationFragment fragment = (ChannelInformationFragment) target;
                // false is the archived flag, so this restores a channel; DraftActionCallback
                // makes the same call with true to archive one.
                syncService.setChannelArchived(fragment.workspaceId, fragment.channelId, false, 1);
                return;
            }
            case 1: {
                GroupDetailFragment fragment = (GroupDetailFragment) target;
                long workspaceId = fragment.workspaceId;
                long groupId = fragment.groupId;
                String log = "removeGroup: " + groupId;
                // The task takes the group id before the workspace id, the reverse of the order in
                // which the fragment fields are read.
                syncService.executor.execute(new GroupRemoveSync(log, syncService, groupId, workspaceId, 1));
                return;
            }
            default: {
                Draft draft = (Draft) target;
                syncService.executor.execute(new DeleteDraftSync("removeDraft", syncService, draft));
                return;
            }
        }
    }
}
