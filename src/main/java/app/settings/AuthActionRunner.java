/*
 * Queues one account task on a SyncService's executor, chosen by kind: 0 connects a Google account
 * using the String argument as the id token, and 1 creates a workspace named by the String
 * argument. Any other kind changes the password with the resetCode and password read from a
 * ResetPasswordFragment. As a ResponseHandler, handle passes only the SyncService on to runWith
 * and ignores its other arguments.
 */
package app.settings;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;

import app.api.callbacks.ResponseHandler;

import com.zallano.ui.fragments.ResetPasswordFragment;

import kotlin.jvm.internal.Intrinsics;

import app.notification.NativeNotificationManager;

import app.sync.CreateWorkspaceTask;
import app.sync.GoogleConnectTask;
import app.sync.SetPasswordTask;
import app.sync.SyncService;

public final class AuthActionRunner
    implements ResponseHandler
{
    /**
     * Its runtime type must match kind, because runWith casts it without a check: a String for
     * kinds 0 and 1, and a ResetPasswordFragment for any other kind.
     */
    public final Object argument;
    public final int kind;

    public AuthActionRunner(Object argument, int kind) { this.kind = kind; this.argument = argument; }

    @Override
    public final void handle(SyncService manager, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager)
    {
        switch (this.kind) {
        case 0:
            runWith(manager);
            return;
        case 1:
            runWith(manager);
            return;
        default:
            runWith(manager);
            return;
        }
    }

    public final void runWith(SyncService manager)
    {
        switch (this.kind) {
        case 0:
            String idToken = (String)this.argument; int i = AccountSettingsFragment.DEFAULT_CODE; manager.executor.execute(new GoogleConnectTask("connectWithGoogle", manager, 1, idToken));
            return;
        case 1:
            // The task name carries the workspace name, so adding a workspace called Team gives
            // the task name addWorkspace:Team.
            String name = (String)this.argument; Intrinsics.checkNotNullParameter(name, "$name"); Intrinsics.checkNotNullParameter(manager, "manager"); String taskName = Intrinsics.stringPlus("addWorkspace:", name); manager.executor.execute(new CreateWorkspaceTask(taskName, name, manager, 1));
            return;
        default:
            ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment)this.argument;
            String resetCode = resetPasswordFragment.resetCode; String password = resetPasswordFragment.password;
            manager.executor.execute(new SetPasswordTask("changePassword", manager, 1, resetCode, password));
            return;
        }
    }
}
