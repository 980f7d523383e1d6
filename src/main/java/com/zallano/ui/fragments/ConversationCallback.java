package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.ui.base2.ToolbarFragment;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

/**
 * id means different things per kind. For kind 0 it is the conversation to archive.
 */
public final class ConversationCallback implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;
    public final long id;

    public ConversationCallback(ToolbarFragment toolbarFragment, long id, int kind) {
        this.kind = kind;
        this.target = toolbarFragment;
        this.id = id;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(syncService);
    }

    public final void perform(SyncService syncService) {
        switch (kind) {
            case 0: {
                ConversationEditFragment fragment = (ConversationEditFragment) target;
                // Archives the id held here, not the fragment's conversationId.
                syncService.archiveConversation(fragment.workspaceId, id, 1);
                return;
            }
            default:
                // Nothing creates the other kinds: their markPostSeen case stands in ConversationCallbackLeftOut.
                return;
        }
    }
}
