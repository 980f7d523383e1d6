/*
 * Starts joining through an invite from a stored mode, code and action type. handle ignores
 * everything but the sync service and delegates to execute for every type. Type 0 signs in through
 * a fixed identity provider with the mode and code. Every other type queues a background task on
 * the sync service's executor: it loads an invite by code when the mode is "invite_code" and
 * resolves a URL invite otherwise.
 */
package app.viewmodel;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.GetOneUrlJoinTask;
import app.sync.LoadInviteTask;
import app.sync.SyncService;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class InviteJoinAction implements ResponseHandler {
    public final int type;
    public final String inviteMode;
    public final String inviteCode;

    public InviteJoinAction(String mode, String code, int actionType) {
        this.type = actionType;
        this.inviteMode = mode;
        this.inviteCode = code;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        switch (type) {
            case 0:
                execute(syncService);
                return;
            default:
                execute(syncService);
                return;
        }
    }

    public final void execute(SyncService syncService) {
        switch (type) {
            case 0:
                syncService.loginWithProvider("GOOGLE", inviteMode, inviteCode, 1);
                return;
            default:
                Intrinsics.checkNotNullParameter(inviteMode, "$inviteMode");
                Intrinsics.checkNotNullParameter(inviteCode, "$inviteCode");
                // Any mode other than exactly "invite_code", for example "url", takes the
                // URL-invite branch below.
                if (Intrinsics.areEqual("invite_code", inviteMode)) {
                    Objects.requireNonNull(syncService);
                    // The task name is the prefix followed by the code, so code abc gives
                    // "loadInvite: abc".
                    String taskName = Intrinsics.stringPlus("loadInvite: ", inviteCode);
                    syncService.executor.execute(new LoadInviteTask(taskName, syncService, 2, inviteCode));
                } else {
                    Objects.requireNonNull(syncService);
                    String taskName = Intrinsics.stringPlus("loadUrlInvite: ", inviteCode);
                    syncService.executor.execute(new GetOneUrlJoinTask(taskName, syncService, 2, inviteCode));
                }
                return;
        }
    }
}
