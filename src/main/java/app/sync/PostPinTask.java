/*
 * Applies a pin or unpin to the local post and then queues it for sync. The post row gets the new
 * pinned flag and timestamp, along with its current version, and is marked SYNCED. The task then
 * broadcasts a post update and submits a "sync.posts_pin" or "sync.posts_unpin" request carrying
 * the workspace, channel and post ids.
 */
package app.sync;

import app.model.SendStatus;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.util.extensions.AppUtils;

import java.util.Date;

// Pins or unpins a post
public final class PostPinTask implements Runnable {
    public final SyncManager syncService;
    public final long workspaceId;
    public final long channelId;
    public final long postId;
    public final boolean pinned;
    public final Date timestamp;
    public final int accountId;

    public PostPinTask(
            String tag, SyncManager syncService, long workspaceId, long channelId,
            long postId, boolean pinned, Date timestamp, int accountId
    ) {
        this.syncService = syncService;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.pinned = pinned;
        this.timestamp = timestamp;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        // Update the local database
        ChatRepository chatRepository = syncService.chatRepository;
        // The version is the first long from queryPostVersions, or zero when there is none, passed
        // through decodeVersionIfNonNegative before the update.
        chatRepository.updatePostPinned(workspaceId, channelId, postId, pinned, timestamp,
                AppUtils.decodeVersionIfNonNegative(CursorReader.readFirstLongOrZero(chatRepository.queryPostVersions(postId))),
                SendStatus.SYNCED);
        EventBroadcaster.sendPostUpdated(syncService.analytics, workspaceId, channelId, postId, 0L, null, null, false, false, 248);
        // Submit the sync request
        SyncRequest.Builder builder = new SyncRequest.Builder(pinned ? "sync.posts_pin" : "sync.posts_unpin", accountId);
        builder.addId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.addId(channelId);
        builder.channelId = channelId;
        builder.addId(postId);
        builder.postId = postId;
        SyncRequest request = builder.build();
        syncService.syncController.submit(request, null);
    }
}
