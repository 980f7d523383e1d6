package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.util5.AppUtils;
import app.model.Channel;
import app.model.SendStatus;

public final class RemoveChannelUserLocallyTask implements Runnable {
    public final SyncService manager;
    public final long conversationId;
    public final long workspaceId;
    public final long lastReadTime;
    public final ResultCallback callback;

    public RemoveChannelUserLocallyTask(String unusedFeatureCode, SyncService manager, long conversationId, long workspaceId, long lastReadTime,
                                 ResultCallback callback) {
        this.manager = manager;
        this.conversationId = conversationId;
        this.workspaceId = workspaceId;
        this.lastReadTime = lastReadTime;
        this.callback = callback;
    }

    @Override public final void run() {
        Channel channel = CursorReader.readFirstItem(manager.database.queryChannelsByIds(conversationId));
        if (channel != null) {
            // Unreads are cleared only when the session id equals workspaceId and the channel is
            // not open. Otherwise the channel's user lists are changed and saved.
            if (manager.sessionStorage.getCurrentSessionId() == workspaceId && !channel.open) {
                SyncService.clearChannelUnreads(manager, lastReadTime, conversationId, callback);
            } else {
                AppUtils.removeUserIds(channel, workspaceId);
                AppUtils.setContainsUser(channel, manager.sessionStorage.getCurrentSessionId());

                manager.database.upsertChannel(channel, SendStatus.SYNCED);
                // The callback may be null. In the other branch it is handed to
                // clearChannelUnreads.
                if (callback != null) callback.process();
            }
            // Sent from both branches, but neither the event nor the callback fires when the
            // channel is missing.
            EventBroadcaster.sendPostChanged(manager.analytics, lastReadTime, conversationId, 0L, 0L, null, null, false, false, 252);
        }
    }
}
