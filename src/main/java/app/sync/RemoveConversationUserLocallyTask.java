package app.sync;

import app.comet.ResultCallback;
import app.engine.EventBroadcaster;
import app.model.SendStatus;

public final class RemoveConversationUserLocallyTask implements Runnable {
    public final SyncService manager;
    public final long conversationId;
    public final long workspaceId;
    public final long lastReadTime;
    public final ResultCallback callback;

    public RemoveConversationUserLocallyTask(String unusedFeatureCode, SyncService manager, long conversationId, long workspaceId, long lastReadTime,
                                     ResultCallback callback) {
        this.manager = manager;
        this.conversationId = conversationId;
        this.workspaceId = workspaceId;
        this.lastReadTime = lastReadTime;
        this.callback = callback;
    }

    @Override public final void run() {
        long[] conversationIds;
        // When the session id equals conversationId, removeConversation takes over, including the
        // callback, and nothing below runs.
        if (manager.sessionStorage.getCurrentSessionId() == conversationId) {
            SyncService.removeConversation(manager, workspaceId, lastReadTime, callback);
            return;
        }

        conversationIds = new long[]{ conversationId };
        // Wraps the single id in an array.
        manager.database.removeUsersFromConversation(workspaceId, lastReadTime, conversationIds, SendStatus.SYNCED);

        // The callback may be null. It fires before the event is broadcast.
        if (callback != null) callback.process();
        EventBroadcaster.sendConversationUpdated(manager.analytics, workspaceId, lastReadTime, null, false, 12);
    }
}
