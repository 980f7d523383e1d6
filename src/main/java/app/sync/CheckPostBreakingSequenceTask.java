package app.sync;

import app.database.CursorReader;

public final class CheckPostBreakingSequenceTask implements Runnable {
    public final SyncService client;
    public final long postId;
    public final int queue;
    public final long sinceId;
    public final long anchorId;


    public CheckPostBreakingSequenceTask(String name, SyncService client, long postId, int queue, long sinceId, long anchorId) {
        this.client = client;
        this.postId = postId;
        this.queue = queue;
        this.sinceId = sinceId;
        this.anchorId = anchorId;
    }

    @Override
    public final void run() {
        // The post is requested only when no local row exists for postId. A cached post means
        // nothing is sent.
        if (!CursorReader.hasRows(client.database.queryPostById(postId))) {
            int queue = this.queue;
            SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_get_one_check_breaking_sequence", queue);
            long sinceId = this.sinceId;
            builder.addId(sinceId);
            // The slot order is sinceId, anchorId, postId, the same order ProcessPostUpdatedTask
            // uses for this endpoint.
            builder.workspaceId = sinceId;
            long anchorId = this.anchorId;
            builder.addId(anchorId);
            builder.channelId = anchorId;
            long postId = this.postId;
            builder.addId(postId);
            builder.postId = postId;
            SyncTicket ticket = builder.build();
            client.syncController.enqueue(ticket, null);
        }
    }
}
