/*
 * Fetches older comments only when the local database already holds the comment stored under
 * postId. run() reads that row, caps the requested count, and enqueues a "sync.comments_get_old"
 * ticket. The ticket has the workspace, channel and range-end ids plus the limit, the object index
 * and the row's breaksSequence flag; with no local row, run() does nothing.
 */
package app.sync;

import app.database.CursorReader;
import app.model.Comment;

public final class GetOldCommentsTask implements Runnable {
    public final SyncService client;
    public final long postId;
    public final long maxCount;
    public final int priority;
    public final long workspaceId;
    public final long channelId;
    public final long rangeEnd;
    public final long objectIndex;

    public GetOldCommentsTask(String name, SyncService client, long postId, long maxCount, int priority, long workspaceId, long channelId, long rangeEnd, long objectIndex) {
        this.client = client;
        this.postId = postId;
        this.maxCount = maxCount;
        this.priority = priority;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.rangeEnd = rangeEnd;
        this.objectIndex = objectIndex;
    }

    @Override
    public final void run() {
        Comment parentComment = CursorReader.readFirstAccount(client.database.queryCommentsByIds(postId));
        if (parentComment != null) {
            // At most 20 comments are requested: a maxCount of 50 becomes 20, a maxCount of 5
            // stays 5, and zero or negative values pass through unchanged.
            long limitedMax = Math.min(maxCount, 20L);
            int priority = this.priority;
            SyncTicket.Builder builder = new SyncTicket.Builder("sync.comments_get_old", priority);
            long workspaceId = this.workspaceId;
            builder.addId(workspaceId);
            // workspaceId, channelId and rangeEnd fill the first three slots, in that order.
            builder.workspaceId = workspaceId;
            long channelId = this.channelId;
            builder.addId(channelId);
            builder.channelId = channelId;
            long rangeEnd = this.rangeEnd;
            builder.addId(rangeEnd);
            // rangeEnd is stored in the postId slot; the postId field itself is not put in the
            // ticket.
            builder.postId = rangeEnd;
            builder.putLong("limit", limitedMax);
            builder.putLong("object_index", objectIndex);
            builder.putBoolean("breaking_sequence", parentComment.breaksSequence);
            SyncTicket ticket = builder.build();
            client.syncController.enqueue(ticket, null);
        }
    }
}
