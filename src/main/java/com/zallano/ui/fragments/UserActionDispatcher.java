/*
 * A ResponseHandler that runs one user-related sync request chosen by type. It reads ids from the
 * stored fragment and request data from argument. Type 0 removes user ids from a group through the
 * service, 1 queues a RemoveChannelUsersTask for a channel, and any other type queues an
 * UpdateUserTypeSync with a user-type string. fragment and argument are stored as Object, so their
 * real classes must match the type or the casts in runRequest throw.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.RemoveChannelUsersTask;
import app.sync.SyncService;
import app.sync.UpdateUserTypeSync;
import app.ui.base2.ToolbarFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class UserActionDispatcher implements ResponseHandler {
    public final Object fragment;
    public final int type;
    public final Object argument;

    /**
     * The ids are read from the fragment when runRequest runs, not here, so changes made in
     * between take effect.
     */
    public UserActionDispatcher(ToolbarFragment fragment, Object argument, int type) {
        this.type = type;
        this.fragment = fragment;
        this.argument = argument;
    }

    public final void runRequest(SyncService service) {
        switch (this.type) {
            // The default branch handles every type except 0 and 1; argument must be a non-null
            // String.
            default: {
                UserTypeFragment userTypeFragment = (UserTypeFragment) this.fragment;
                String userType = (String) this.argument;
                long workspaceId = userTypeFragment.workspaceId;
                long userId = userTypeFragment.userId;
                Objects.requireNonNull(service);
                Intrinsics.checkNotNullParameter(userType, "userType");
                // Example: workspace 5 and user 9 give the task name updateUser: 5/9.
                String name = "updateUser: " + workspaceId + "/" + userId;
                service.executor.execute(new UpdateUserTypeSync(name, service, workspaceId, userId, userType, 1));
                return;
            }
            case 0: {
                GroupDetailFragment groupFragment = (GroupDetailFragment) this.fragment;
                long[] userIds = (long[]) this.argument;
                // This branch calls the service directly, whereas the other two queue a task on
                // the service's executor.
                service.removeGroupUsers(groupFragment.workspaceId, groupFragment.groupId, userIds, 1);
                return;
            }
            case 1: {
                UserManagementFragment managementFragment = (UserManagementFragment) this.fragment;
                long[] userIds = (long[]) this.argument;
                long workspaceId = managementFragment.mWorkspaceId;
                long channelId = managementFragment.mChannelId;
                Objects.requireNonNull(service);
                Intrinsics.checkNotNullParameter(userIds, "userIds");
                // The name holds the channel id and the number of ids; channel 12 with three users
                // gives removeGroupUsers: 12/3.
                String name = "removeGroupUsers: " + channelId + "/" + userIds.length;
                service.executor.execute(new RemoveChannelUsersTask(name, service, channelId, userIds, workspaceId, 1));
                return;
            }
        }
    }

    @Override
    public void handle(SyncService service, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
        this.runRequest(service);
    }
}
