/*
 * Queues a SyncService call that sets one conversation's archive state in the workspace of a
 * ConversationEditFragment. ConversationListener runs it when a row's flag is set, then shows the
 * unarchived message.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class ArchiveConversationAction implements ResponseHandler {

    public final ConversationEditFragment fragment;
    public final long conversationId;

    public ArchiveConversationAction(ConversationEditFragment fragment, long conversationId) {
        this.fragment = fragment;
        this.conversationId = conversationId;
    }

    @Override
    public void handle(SyncService service, NativeNotificationManager manager, ActionArgs args, AnalyticsManager analytics) {
        applyAction(service);
    }

    public final void applyAction(SyncService service) {
        ConversationEditFragment fragment = this.fragment;
        long conversationId = this.conversationId;

        // workspaceId is read from the fragment when the handler runs, not when the object is
        // built.
        service.markConversationArchive(fragment.workspaceId, conversationId, false, 1);
    }
}
