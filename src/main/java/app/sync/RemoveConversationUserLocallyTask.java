package app.sync;

import app.comet.ResultCallback;
import app.engine.EventBroadcaster;
import app.model.SendStatus;

public final class RemoveConversationUserLocallyTask implements Runnable {
    public final SyncService manager;
    public final long userId;
    public final long workspaceId;
    public final long conversationId;
    public final ResultCallback callback;

    public RemoveConversationUserLocallyTask(String tag, SyncService manager, long userId, long workspaceId, long conversationId,
                                     ResultCallback callback) {
        this.manager = manager;
        this.userId = userId;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.callback = callback;
    }

    @Override public final void run() {
        long[] userIds;
        // When the session id equals userId, removeConversation takes over, including the
        // callback, and nothing below runs.
        if (manager.sessionStorage.getCurrentSessionId() == userId) {
            SyncService.removeConversation(manager, workspaceId, conversationId, callback);
            return;
        }

        userIds = new long[]{ userId };
        // Wraps the single id in an array.
        manager.database.removeUsersFromConversation(workspaceId, conversationId, userIds, SendStatus.SYNCED);

        // The callback may be null. It fires before the event is broadcast.
        if (callback != null) callback.process();
        EventBroadcaster.sendConversationUpdated(manager.analytics, workspaceId, conversationId, null, false, 12);
    }
}
