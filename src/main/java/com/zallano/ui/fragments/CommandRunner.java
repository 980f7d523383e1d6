/*
 * Adapts three account and workspace requests to the ResponseHandler callback. Whatever the kind,
 * handle passes just the sync service on to dispatch, which picks the work by the kind fixed at
 * construction. Kind 0 queues adding an email address and kind 1 queues a password update. Any
 * other kind asks the sync service to add each invited email to a workspace. The stored argument
 * must be a String for kinds 0 and 1 and an invite fragment otherwise.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.settings.AccountSettingsFragment;
import app.sync.EmailAddTask;
import app.sync.SyncService;
import app.sync.UpdatePasswordTask;

public final class CommandRunner implements ResponseHandler {
    public final int kind;
    public final Object arg;

    public CommandRunner(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void handle(SyncService sync, NativeNotificationManager notifications, ActionArgs args, AnalyticsManager analytics) {
        switch (kind) {
            case 0:
                dispatch(sync);
                return;
            case 1:
                dispatch(sync);
                return;
            default:
                dispatch(sync);
        }
    }

    public final void dispatch(SyncService sync) {
        switch (kind) {
            case 0: {
                String address = (String) arg;
                int defaultFlags = WorkspaceEmailFragment.DEFAULT_FLAGS;
                // A null address fails this check before any task is queued.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "$address");
                sync.executor.execute(new EmailAddTask("addEmail", sync, address, 1));
                return;
            }
            case 1: {
                String password = (String) arg;
                int defaultCode = AccountSettingsFragment.DEFAULT_CODE;
                // A null password likewise fails here before the update task is queued.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(password, "$password");
                sync.executor.execute(new UpdatePasswordTask("updatePassword", sync, 1, password));
                return;
            }
            default: {
                WorkspaceInviteFragment fragment = (WorkspaceInviteFragment) arg;

                // One addUser call is made per email, each with the same workspace, user type and
                // channels; an empty list sends nothing.
                for (final String email : fragment.emails) {
                    sync.addUser(fragment.workspaceId, email, fragment.userType, fragment.channels, 1);
                }
            }
        }
    }
}
