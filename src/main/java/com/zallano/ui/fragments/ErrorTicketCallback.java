/*
 * ResponseHandler whose kind picks one of two sync tasks, both queued on the SyncService's
 * executor. Kind 0 discards the sync ticket held by an errors list item, and any other kind
 * uploads a new session avatar from a file path given as the target. Only the SyncService reaches
 * perform.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;

import com.zallano.ui.adapters.ErrorsAdapter;

import app.notification.NativeNotificationManager;
import app.sync.DiscardTicketTask;
import app.sync.SyncService;
import app.sync.SyncTicket;
import app.sync.UpdateAvatarSync;

public final class ErrorTicketCallback implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;

    public ErrorTicketCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(syncService);
    }

    public final void perform(SyncService syncService) {
        switch (kind) {
            case 0: {
                ErrorsAdapter.ErrorItem item = (ErrorsAdapter.ErrorItem) target;
                SyncTicket ticket = item.error;
                // The ticket enters the log label through its string form.
                String log = "discardTicket: " + ticket;
                syncService.executor.execute(new DiscardTicketTask(log, syncService, ticket));
                return;
            }
            default: {
                // Any kind other than 0 expects target to be the String file path.
                String filePath = (String) target;
                syncService.executor.execute(new UpdateAvatarSync("updateSessionAvatar", syncService, filePath, 1));
                return;
            }
        }
    }
}
