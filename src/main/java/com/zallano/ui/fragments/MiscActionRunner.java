/*
 * Sync-service callback that picks its action from the id given at construction: 0 queues adding
 * an email address, 1 queues getting or creating a URL join for a JoinUrlFragment's workspace, 2
 * sends a "close" comment for a Draft, and any other id updates the session's "snooze_until" value
 * with a Long target. handle ignores every argument except the service and always delegates to
 * execute, so the target's type must match the id or the cast fails.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import kotlin.jvm.internal.Intrinsics;
import com.zallano.model.Draft;
import app.notification.NativeNotificationManager;
import app.sync.EmailAddTask;
import app.sync.GetOrCreateUrlJoinTask;
import app.sync.SyncService;

public final class MiscActionRunner implements ResponseHandler {
    public final Object target;
    public final int id;

    public MiscActionRunner(Object arg, int id) {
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

    public final void execute(SyncService syncService) {
        switch (this.id) {
            case 0:
                String address = (String) this.target;
                int defaultIndex = EmailsFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(address, "$address");
                syncService.executor.execute(new EmailAddTask("addEmail", syncService, address, 1));
                return;
            case 1:
                long workspaceId = ((JoinUrlFragment) this.target).workspaceId;
                syncService.getClass();
                // The task name carries the workspace, for example "loadUrlJoin: 7" for workspace
                // 7, and the task is queued on the service executor rather than run inline.
                String name = Intrinsics.stringPlus("loadUrlJoin: ", Long.valueOf(workspaceId));
                syncService.executor.execute(new GetOrCreateUrlJoinTask(name, syncService, 2, workspaceId));
                return;
            case 2:
                Draft draft = (Draft) this.target;
                Intrinsics.checkNotNullParameter(draft, "$it");
                syncService.sendComment(draft, "close", 1);
                return;
            default:
                // No null check is made on this target, unlike the other branches.
                syncService.updateSession("snooze_until", (Long) this.target, 1);
                return;
        }
    }
}
