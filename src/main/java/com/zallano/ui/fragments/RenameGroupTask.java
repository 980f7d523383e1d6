package com.zallano.ui.fragments;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.GroupsUpdateTask;
import app.sync.SyncService;
import com.zallano.engine.analytics.AnalyticsManager;

/**
 * GroupDetailFragment's rename: the group's new name (already set on its local copy) goes to the sync service's
 * GroupsUpdateTask, which stores it and queues the server rename.
 */
public final class RenameGroupTask implements ResponseHandler {
    public final GroupDetailFragment fragment;
    public final int kind;

    public RenameGroupTask(GroupDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs actionArgs,
                       AnalyticsManager analyticsManager) {
        long groupId = fragment.groupId;
        String name = fragment.group.text;
        syncService.executor.execute(new GroupsUpdateTask("updateGroup: " + groupId, syncService, groupId, name, 1));
    }
}
