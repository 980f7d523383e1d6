/*
 * ResponseHandler with two actions chosen by kind. Kind 0 updates a workspace from a map of
 * changes and closes the screen. Any other kind accepts an invite code during onboarding, picking
 * the task by the onboarding state's invite mode. target and argument must match the types each
 * branch casts to.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.onboarding.OnboardingState;
import com.zallano.engine.sync.AcceptInviteTask;
import app.sync.SyncService;
import app.sync.UrlJoinAcceptTask;
import com.zallano.Twist;

import java.util.Map;

public final class ManagerActionCallback implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;
    public final Object argument;

    public ManagerActionCallback(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(syncService);
    }

    public final void perform(SyncService syncService) {
        switch (kind) {
            case 0: {
                WorkspaceEmailFragment fragment = (WorkspaceEmailFragment) target;
                Map map = (Map) argument;
                // The workspace update is issued before finish, so the request is made even though
                // the screen closes right after.
                syncService.updateWorkspace(fragment.workspaceId, map, 1);
                fragment.requireActivity().finish();
                return;
            }
            default: {
                OnboardingState state = (OnboardingState) target;
                String inviteCode = (String) argument;
                // Comparing from the literal side means a null inviteMode does not throw and falls
                // through to the URL-join branch.
                if ("invite_code".equals(state.inviteMode)) {
                    String log = "acceptInvite: " + inviteCode;
                    // This branch passes the engine's syncManager, taken from the app instance, to
                    // the task instead of the SyncService given to perform.
                    syncService.executor.execute(new AcceptInviteTask(log, Twist.getInstance().getEngine().syncManager, 2, inviteCode));
                } else {
                    String log = "acceptUrlJoinInvite: " + inviteCode;
                    // Any mode other than "invite_code", including null, is handled as a URL join.
                    syncService.executor.execute(new UrlJoinAcceptTask(log, syncService, 2, inviteCode));
                }
                return;
            }
        }
    }
}
