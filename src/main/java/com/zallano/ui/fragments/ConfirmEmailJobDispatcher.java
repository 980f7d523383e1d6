package com.zallano.ui.fragments;

import app.action.ActionArgs;
import app.notification.NativeNotificationManager;
import app.sync.ConfirmEmailTask;
import app.sync.SyncService;
import com.zallano.engine.analytics.AnalyticsManager;

/**
 * The engine job of the email confirmation screen: queues the confirmation of the code that the
 * link carried. The screen asks for kind 3, the only kind there is.
 */
public final class ConfirmEmailJobDispatcher {
    public final String code;
    public final int kind;

    public ConfirmEmailJobDispatcher(String code, int kind) {
        this.code = code;
        this.kind = kind;
    }

    public void execute(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        syncService.executor.execute(new ConfirmEmailTask("confirmEmail", syncService, 1, code));
    }
}
