/*
 * ResponseHandler that unarchives one conversation through the SyncService when handled. It uses
 * the workspace id read from the fragment at that moment and the conversation id fixed at
 * construction.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class ConversationLoopCallback implements ResponseHandler {
    public final ConversationEditFragment fragment;
    public final long conversationId;

    public ConversationLoopCallback(ConversationEditFragment conversationEditFragment, long conversationId) {
        this.fragment = conversationEditFragment;
        this.conversationId = conversationId;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(syncService);
    }

    public final void perform(SyncService syncService) {
        // The call is made directly on the SyncService rather than queued on its executor. The
        // other handle arguments (notifications, action args, analytics) are not used.
        syncService.unarchiveConversation(fragment.workspaceId, conversationId, true, 1);
    }
}
