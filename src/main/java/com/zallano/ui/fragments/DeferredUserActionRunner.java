/*
 * Deferred sync call for user-related actions, chosen by namespace when handle runs. Namespace 0
 * adds users to the channel held by a UserManagementFragment. Namespace 1 queues an
 * AddGroupUsersTask for a GroupDetailFragment's group. Any other namespace queues a LoginTask from
 * an email and password. Namespace 1 and the default build their task objects here and hand them
 * to the sync service's executor instead of calling a service method.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.AddGroupUsersTask;
import app.sync.LoginTask;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class DeferredUserActionRunner implements ResponseHandler {
    public final int namespace;
    public final Object target;
    public final Object intent;

    public DeferredUserActionRunner(Object target, Object intent, int namespace) {
        this.namespace = namespace;
        this.target = target;
        this.intent = intent;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        switch (this.namespace) {
            case 0:
                runAction(syncService);
                break;
            case 1:
                runAction(syncService);
                break;
            default:
                runAction(syncService);
                break;
        }
    }

    public final void runAction(final SyncService syncService) {
        switch (this.namespace) {
            case 0:
                UserManagementFragment fragment = (UserManagementFragment) this.target;
                final long[] ids = (long[]) this.intent;
                // The workspace and channel ids come from the fragment's mWorkspaceId and
                // mChannelId fields as they stand when the action runs.
                syncService.addChannelUsers(fragment.mWorkspaceId, fragment.mChannelId, ids, 1);
                return;
            case 1:
                GroupDetailFragment group = (GroupDetailFragment) this.target;
                final long[] userIds = (long[]) this.intent;
                long workspaceId = group.workspaceId;
                long groupId = group.groupId;
                // requireNonNull makes a null service fail here, before its executor field is
                // read.
                Objects.requireNonNull(syncService);
                Intrinsics.checkNotNullParameter(userIds, "userIds");
                // The task name carries the group id and the number of users: group 42 with three
                // ids gives "addGroupUsers: 42/3".
                String taskName = "addGroupUsers: " + groupId + "/" + userIds.length;
                syncService.executor.execute(new AddGroupUsersTask(taskName, syncService, workspaceId, groupId, userIds, 1));
                return;
            default:
                String email = (String) this.target;
                String password = (String) this.intent;
                Intrinsics.checkNotNullParameter(email, "$email");
                Intrinsics.checkNotNullParameter(password, "$password");
                Objects.requireNonNull(syncService);
                // stringPlus joins the prefix and the email, so the task is named "login: "
                // followed by the address; the password is not part of the name.
                String loginTaskName = Intrinsics.stringPlus("login: ", email);
                syncService.executor.execute(new LoginTask(loginTaskName, syncService, 1, email, password));
                return;
        }
    }
}
