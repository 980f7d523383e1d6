package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.Post;
import app.model.SendStatus;

public final class ProcessPostAddedTask implements Runnable {
    public final SyncService client;
    public final long postId;
    public final Post entry;
    public final long ownerId;
    public final long sequence;
    public final ResultCallback onSuccess;
    public final ResultCallback onCancel;
    public final ResultCallback onFailure;
    public final boolean shouldSync;


    public ProcessPostAddedTask(String name, SyncService client, long postId, Post entry, long ownerId, long sequence, ResultCallback onSuccess, ResultCallback onCancel, ResultCallback onFailure, boolean shouldSync) {
        this.client = client;
        this.postId = postId;
        this.entry = entry;
        this.ownerId = ownerId;
        this.sequence = sequence;
        this.onSuccess = onSuccess;
        this.onCancel = onCancel;
        this.onFailure = onFailure;
        this.shouldSync = shouldSync;
    }

    @Override
    public final void run() {
        // hasForum is true when a joined channel row exists for postId.
        boolean hasForum = CursorReader.hasRows(client.database.queryJoinedChannelById(postId));
        // When the channel exists and an entry is given, the post is stored as SYNCED and all
        // three callbacks run. Nothing is loaded afterwards.
        if (hasForum && entry != null) {
            client.database.upsertPost(entry, false, SendStatus.SYNCED);
            EventBroadcaster.sendContentUpdated(client.analytics,
                    ownerId, postId, sequence, 0L, null, null, false,
                    entry.inInbox && !entry.archived, 120);
            if (onSuccess != null) {
                onSuccess.process();
            }
            if (onCancel != null) {
                onCancel.process();
            }
            if (onFailure != null) {
                onFailure.process();
            }
            return;
        }
        // Without the channel, the channel is loaded with onSuccess and onCancel. With the channel
        // but no entry, those two callbacks run at once.
        if (!hasForum) {
            client.loadChannel(ownerId, postId, onSuccess, onCancel, 2);
        } else {
            if (onSuccess != null) {
                onSuccess.process();
            }
            if (onCancel != null) {
                onCancel.process();
            }
        }
        // In both cases the post is then loaded with onFailure, on queue 2 when shouldSync is set
        // and otherwise on queue 3.
        int q = shouldSync ? 2 : 3;
        client.loadPost(ownerId, postId, sequence, onFailure, q);
    }
}
