/*
 * Marks every post in a channel read. In one locked transaction it deletes the channel's
 * post_unreads rows and rewrites the workspace's first data version. It then broadcasts a posts
 * update and queues a posts_mark_all_read ticket with the workspace and channel ids.
 */
package app.sync;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import kotlin.jvm.internal.Intrinsics;
import app.util.extensions.AppUtils;

public final class MarkAllReadSync implements Runnable {
    public final SyncService service;
    public final long workspaceId;
    public final long channelId;
    public final int type;

    public MarkAllReadSync(String label, SyncService service, long workspaceId, long channelId, int type) {
        this.service = service;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.type = type;
    }

    @Override
    public final void run() {
        ChatRepository chatRepository = this.service.database;
        long workspace = this.workspaceId;
        long channel = this.channelId;
        // Read and decoded before the lock, so the version written back inside the transaction is
        // the value from before it started.
        long version = AppUtils.decodeVersionIfNonNegative(CursorReader.readFirstLongOrZero(chatRepository.queryDataVersionOne(workspace)));
        DatabaseHelper databaseHelper = chatRepository.helper;
        try {
            databaseHelper.connection.lock();
            databaseHelper.connection.beginTransaction();
            DatabaseHelper.DatabaseWriter databaseWriter = databaseHelper.writer;
            Intrinsics.stringPlus("markAllReadInChannel: ", channel);
            // The where clause is channel_id=<channel>, for example channel_id=42; the workspace
            // id plays no part in the delete.
            DatabaseHelper.DatabaseWriter.delete(databaseWriter, "post_unreads", Intrinsics.stringPlus("channel_id=", channel), null, 4);
            chatRepository.upsertDataVersionOne(workspace, version);
        } finally {
            // Runs even if the delete or the upsert throws, so the transaction is ended and the
            // lock released.
            databaseHelper.connection.endTransaction();
            databaseHelper.connection.unlock();
        }
        EventBroadcaster.sendPostsUpdated(this.service.analytics, this.workspaceId, this.channelId, 0L, 0L, null, null, true, false, 188);
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_mark_all_read", this.type);
        builder.addId(this.workspaceId);
        builder.workspaceId = this.workspaceId;
        builder.addId(this.channelId);
        builder.channelId = this.channelId;
        this.service.syncController.submit(builder.build(), null);
    }
}
