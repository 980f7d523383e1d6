package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.Post;
import app.model.SendStatus;

public final class ProcessPostAddedTask implements Runnable {
    public final SyncService client;
    public final long channelId;
    public final Post entry;
    public final long workspaceId;
    public final long postId;
    public final ResultCallback channelCallback;
    public final ResultCallback channelPostsCallback;
    public final ResultCallback postCallback;
    public final boolean shouldSync;


    public ProcessPostAddedTask(String name, SyncService client, long channelId, Post entry, long workspaceId, long postId, ResultCallback channelCallback, ResultCallback channelPostsCallback, ResultCallback postCallback, boolean shouldSync) {
        this.client = client;
        this.channelId = channelId;
        this.entry = entry;
        this.workspaceId = workspaceId;
        this.postId = postId;
        this.channelCallback = channelCallback;
        this.channelPostsCallback = channelPostsCallback;
        this.postCallback = postCallback;
        this.shouldSync = shouldSync;
    }

    @Override
    public final void run() {
        // hasChannel is true when a joined channel row exists for channelId.
        boolean hasChannel = CursorReader.hasRows(client.database.queryJoinedChannelById(channelId));
        // When the channel exists and an entry is given, the post is stored as SYNCED and all
        // three callbacks run. Nothing is loaded afterwards.
        if (hasChannel && entry != null) {
            client.database.upsertPost(entry, false, SendStatus.SYNCED);
            EventBroadcaster.sendContentUpdated(client.analytics,
                    workspaceId, channelId, postId, 0L, null, null, false,
                    entry.inInbox && !entry.archived, 120);
            if (channelCallback != null) {
                channelCallback.process();
            }
            if (channelPostsCallback != null) {
                channelPostsCallback.process();
            }
            if (postCallback != null) {
                postCallback.process();
            }
            return;
        }
        // Without the channel, the channel is loaded with channelCallback and channelPostsCallback.
        // With the channel but no entry, those two callbacks run at once.
        if (!hasChannel) {
            client.loadChannel(workspaceId, channelId, channelCallback, channelPostsCallback, 2);
        } else {
            if (channelCallback != null) {
                channelCallback.process();
            }
            if (channelPostsCallback != null) {
                channelPostsCallback.process();
            }
        }
        // In both cases the post is then loaded with postCallback, on queue 2 when shouldSync is set
        // and otherwise on queue 3.
        int q = shouldSync ? 2 : 3;
        client.loadPost(workspaceId, channelId, postId, postCallback, q);
    }
}
