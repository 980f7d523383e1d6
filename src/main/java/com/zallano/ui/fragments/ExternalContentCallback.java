/*
 * Response handler that, when handle is called, starts an analytics ConversationOpen event. The
 * event uses the shortcut workspace and conversation ids held by an AddExternalContentFragment,
 * read at that moment. Only the analytics manager argument is used.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class ExternalContentCallback implements ResponseHandler {
    public final AddExternalContentFragment fragment;

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        addExternalContent(analyticsManager);
    }

    public final void addExternalContent(AnalyticsManager analyticsManager) {
        AddExternalContentFragment addExternalContentFragment = this.fragment;
        analyticsManager.start(new Event.Type.ConversationOpen(addExternalContentFragment.shortcutWorkspaceId, addExternalContentFragment.shortcutConversationId), true);
    }

    public ExternalContentCallback(AddExternalContentFragment addExternalContentFragment) {
        this.fragment = addExternalContentFragment;
    }
}
