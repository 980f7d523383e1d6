/*
 * Queues one email task for a single address on a SyncService's executor, chosen by kind: 0 marks
 * the address as primary, 1 resends an email to it, and any other kind requests a password reset
 * for it. handle forwards only the SyncService to runWith and ignores its other arguments.
 */
package app.settings;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;

import app.api.callbacks.ResponseHandler;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.notification.NativeNotificationManager;

import app.sync.MarkEmailAsPrimaryTask;
import app.sync.ResendEmailTask;
import app.sync.ResetPasswordTask;
import app.sync.SyncService;

public final class EmailActionRunner
    implements ResponseHandler
{
    /**
     * Must be non-null, because each branch of runWith checks it before building a task and throws
     * if it is null.
     */
    public final String email;
    public final int kind;

    public EmailActionRunner(String email, int kind)
    {
        this.email = email;
        this.kind = kind;
    }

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
            String address = this.email; int i = AccountSettingsFragment.DEFAULT_CODE; Intrinsics.checkNotNullParameter(address, "$address"); Objects.requireNonNull(manager); manager.executor.execute(new MarkEmailAsPrimaryTask("markEmailAsPrimary", manager, address, 1)); return;
        case 1:
            // The task name puts the address after a space, so resending to x gives the name
            // "resendEmail: x". The other two kinds use fixed task names.
            String resendAddress = this.email; Intrinsics.checkNotNullParameter(resendAddress, "$email"); Objects.requireNonNull(manager); String taskName = Intrinsics.stringPlus("resendEmail: ", resendAddress); manager.executor.execute(new ResendEmailTask(taskName, manager, 1, resendAddress));
            return;
        default:
            String resetAddress = this.email;
            Intrinsics.checkNotNullParameter(resetAddress, "$email"); manager.executor.execute(new ResetPasswordTask("resetPassword", manager, 1, resetAddress));
            return;
        }
    }
}
