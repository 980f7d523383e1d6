/*
 * Response handler that, when handled, queues a GroupUsersRemoveJob on the sync service's
 * executor. Only the SyncService argument of handle is used.
 */
package app.viewmodel;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import kotlin.jvm.internal.Intrinsics;
import app.notification.NativeNotificationManager;
import app.sync.GroupUsersRemoveJob;
import app.sync.SyncService;

public final class RemoveGroupUsersTask implements ResponseHandler {
    public final UserDetailViewModel viewModel;
    public final long groupId;

    public RemoveGroupUsersTask(UserDetailViewModel userDetailViewModel, long groupId) {
        this.viewModel = userDetailViewModel;
        this.groupId = groupId;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        enqueueRemoval(syncService);
    }

    /**
     * Combines the view model's pending group and channel ids with this task's groupId. The job
     * name is removeGroupUsers: followed by groupId/pendingChannelId; for example, groupId 7 and
     * channel 42 give removeGroupUsers: 7/42.
     */
    public final void enqueueRemoval(SyncService manager) {
        // Throws if the manager is null, before any id is read.
        Intrinsics.checkNotNullExpressionValue(manager, "manager");
        long pendingGroupId = this.viewModel.pendingGroupId;
        long groupId = this.groupId;
        long pendingChannelId = this.viewModel.pendingChannelId;
        String taskName = new StringBuilder("removeGroupUsers: ").append(groupId).append('/').append(pendingChannelId).toString();
        // The job receives pendingGroupId and groupId as separate arguments, followed by the
        // channel id and a 1.
        manager.executor
                .execute(new GroupUsersRemoveJob(
                        taskName, manager, pendingGroupId,
                        groupId, pendingChannelId, 1));
    }
}
