package com.zallano.ui.fragments;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.settings.EmailActionRunner;
import app.sync.CheckEmailExistsTask;
import app.sync.EmailAddTask;
import app.sync.SyncService;
import com.zallano.engine.analytics.AnalyticsManager;

/**
 * The engine jobs that take one email address: 0 makes it the primary email, 1 adds it to the
 * account, any other value asks the server whether an account with it exists.
 */
public final class EmailActionDispatcher implements ResponseHandler {
    public final String address;
    public final int action;

    public EmailActionDispatcher(String address, int action) {
        this.address = address;
        this.action = action;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        switch (action) {
            case 0:
                new EmailActionRunner(address, 0).runWith(syncService);
                return;
            case 1:
                syncService.executor.execute(new EmailAddTask("addEmail", syncService, address, 1));
                return;
            default:
                syncService.executor.execute(new CheckEmailExistsTask("checkEmail: " + address, syncService, 1, address));
        }
    }
}
