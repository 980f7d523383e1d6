package app.sync;

import app.database.CursorReader;
import app.model.Comment;

public final class GetOldCommentsTask implements Runnable {
    public final SyncService client;
    public final long postId;
    public final long maxCount;
    public final int queue;
    public final long anchorId;
    public final long rangeStart;
    public final long rangeEnd;
    public final long objectIndex;

    public GetOldCommentsTask(String name, SyncService client, long postId, long maxCount, int queue, long anchorId, long rangeStart, long rangeEnd, long objectIndex) {
        this.client = client;
        this.postId = postId;
        this.maxCount = maxCount;
        this.queue = queue;
        this.anchorId = anchorId;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.objectIndex = objectIndex;
    }

    @Override
    public final void run() {
        // Nothing is requested unless a comment row exists for postId. That row's breaksSequence
        // flag is sent with the ticket.
        Comment parentComment = CursorReader.readFirstAccount(client.database.queryCommentsByIds(postId));
        if (parentComment != null) {
            // The limit is capped at 20, so maxCount 50 becomes 20 and maxCount 5 stays 5. Zero or
            // negative values pass through unchanged.
            long limitedMax = Math.min(maxCount, 20L);
            int queue = this.queue;
            SyncTicket.Builder builder = new SyncTicket.Builder("sync.comments_get_old", queue);
            long anchorId = this.anchorId;
            builder.addId(anchorId);
            // anchorId, rangeStart and rangeEnd fill the first three slots, in that order.
            builder.workspaceId = anchorId;
            long rangeStart = this.rangeStart;
            builder.addId(rangeStart);
            builder.channelId = rangeStart;
            long rangeEnd = this.rangeEnd;
            builder.addId(rangeEnd);
            builder.postId = rangeEnd;
            builder.putLong("limit", limitedMax);
            builder.putLong("object_index", objectIndex);
            builder.putBoolean("breaking_sequence", parentComment.breaksSequence);
            SyncTicket ticket = builder.build();
            client.syncController.enqueue(ticket, null);
        }
    }
}
