/*
 * Used both by ConversationMenuActions.archive and by the undo button of the unarchive snackbar;
 * when run it sets the archive flag to true for the conversation in the actions object's
 * workspace.
 */
package app.conversation.menu;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

// Archives the conversation
public final class ConversationStateCallback implements ResponseHandler {

    public final ConversationMenuActions actions;
    public final long conversationId;

    public ConversationStateCallback(ConversationMenuActions actions, long conversationId) {
        this.actions = actions;
        this.conversationId = conversationId;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotifications, ActionArgs args, AnalyticsManager analyticsManager) {
        // Only the sync service is used; the other handler arguments are ignored.
        applyChange(syncService);
    }

    public final void applyChange(SyncService syncService) {
        syncService.markConversationArchive(actions.workspaceId, conversationId, true, 1);
    }
}
