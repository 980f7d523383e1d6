/*
 * Records a conversation-open event in analytics each time the handler runs, taking the workspace
 * and conversation ids from the fragment given at construction.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class AddExternalContentHandler implements ResponseHandler {
    public final AddExternalContentFragment fragment;

    @Override
    public void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs args, AnalyticsManager analyticsManager) {
        // The sync service, notification manager and action args go unused; analytics is the only
        // thing touched.
        sendContentRequest(analyticsManager);
    }

    public final void sendContentRequest(AnalyticsManager analyticsManager) {
        // The ids are read from the fragment at call time, so values set on it after construction
        // are the ones sent.
        AddExternalContentFragment fragment = this.fragment;
        analyticsManager.start(new Event.Type.ConversationOpen(fragment.workspaceId, fragment.conversationId), true);
    }

    public AddExternalContentHandler(AddExternalContentFragment fragment) {
        this.fragment = fragment;
    }
}
