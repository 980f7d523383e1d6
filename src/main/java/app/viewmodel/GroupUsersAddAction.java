/*
 * A ResponseHandler that schedules a GroupsAddUserTask on the SyncService's executor. The task
 * adds one user, conversationId, to the view model's pending group and channel, and the other
 * supplied services are ignored. addUsers returns once the task is handed to the executor.
 */
package app.viewmodel;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.GroupsAddUserTask;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class GroupUsersAddAction implements ResponseHandler {
    public final UserDetailViewModel viewModel;
    public final long conversationId;

    public GroupUsersAddAction(UserDetailViewModel viewModel, long conversationId) {
        this.viewModel = viewModel;
        this.conversationId = conversationId;
    }

    @Override
    public void handle(SyncService manager, NativeNotificationManager badgeManager, ActionArgs activityAccessor, AnalyticsManager syncCoordinator) {
        addUsers(manager);
    }

    public final void addUsers(SyncService manager) {
        // A null SyncService fails here with Kotlin's null-check exception naming "manager".
        Intrinsics.checkNotNullExpressionValue(manager, "manager");
        UserDetailViewModel viewModel = this.viewModel;
        // The pending ids are copied into locals once, so the task keeps these values even if the
        // view model changes them before the task runs.
        long groupId = viewModel.pendingGroupId;
        long conversationId = this.conversationId;
        long channelId = viewModel.pendingChannelId;
        // The label joins the user id and channel id but leaves out the group id. For example, ids
        // 42 and 7 give "addGroupUsers: 42/7".
        String message = new StringBuilder("addGroupUsers: ").append(conversationId).append('/').append(channelId).toString();
        manager.executor.execute(new GroupsAddUserTask(message, manager, groupId, conversationId, channelId, 1));
    }
}
