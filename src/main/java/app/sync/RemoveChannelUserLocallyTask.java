package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.util5.AppUtils;
import app.model.Channel;
import app.model.SendStatus;

public final class RemoveChannelUserLocallyTask implements Runnable {
    public final SyncService manager;
    public final long channelId;
    public final long userId;
    public final long workspaceId;
    public final ResultCallback callback;

    public RemoveChannelUserLocallyTask(String tag, SyncService manager, long channelId, long userId, long workspaceId,
                                 ResultCallback callback) {
        this.manager = manager;
        this.channelId = channelId;
        this.userId = userId;
        this.workspaceId = workspaceId;
        this.callback = callback;
    }

    @Override public final void run() {
        Channel channel = CursorReader.readFirstItem(manager.database.queryChannelsByIds(channelId));
        if (channel != null) {
            // Unreads are cleared only when the session id equals userId and the channel is
            // not open. Otherwise the channel's user lists are changed and saved.
            if (manager.sessionStorage.getCurrentSessionId() == userId && !channel.open) {
                SyncService.clearChannelUnreads(manager, workspaceId, channelId, callback);
            } else {
                AppUtils.removeUserIds(channel, userId);
                AppUtils.setContainsUser(channel, manager.sessionStorage.getCurrentSessionId());

                manager.database.upsertChannel(channel, SendStatus.SYNCED);
                // The callback may be null. In the other branch it is handed to
                // clearChannelUnreads.
                if (callback != null) callback.process();
            }
            // Sent from both branches, but neither the event nor the callback fires when the
            // channel is missing.
            EventBroadcaster.sendPostChanged(manager.analytics, workspaceId, channelId, 0L, 0L, null, null, false, false, 252);
        }
    }
}
