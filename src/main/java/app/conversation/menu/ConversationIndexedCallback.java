/*
 * When run by the fragment helper, mutes one conversation through the sync service, using the
 * workspace of the ConversationMenuActions it holds and the state given at construction.
 */
package app.conversation.menu;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class ConversationIndexedCallback implements ResponseHandler {

    public final ConversationMenuActions owner;
    public final long conversationId;
    /**
     * Passed as is to muteConversation; nothing here checks its range.
     */
    public final int state;

    public ConversationIndexedCallback(ConversationMenuActions owner, long conversationId, int state) {
        this.owner = owner;
        this.conversationId = conversationId;
        this.state = state;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotifications, ActionArgs args, AnalyticsManager analyticsManager) {
        // Only the sync service is used; notifications, args and analytics are ignored.
        applyIndexedChange(syncService);
    }

    public final void applyIndexedChange(SyncService syncService) {
        syncService.muteConversation(owner.workspaceId, conversationId, state, 1);
    }
}
