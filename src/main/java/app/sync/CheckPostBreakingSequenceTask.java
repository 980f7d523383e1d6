/*
 * Fetches a single post from the server only when the local database has no row for its id. run()
 * queries by postId and, on an empty result, enqueues a
 * "sync.posts_get_one_check_breaking_sequence" ticket carrying the workspace, channel and post
 * ids; when the post is already stored it does nothing.
 */
package app.sync;

import app.database.CursorReader;

public final class CheckPostBreakingSequenceTask implements Runnable {
    public final SyncService client;
    public final long postId;
    public final int queue;
    public final long workspaceId;
    public final long channelId;


    public CheckPostBreakingSequenceTask(String name, SyncService client, long postId, int queue, long workspaceId, long channelId) {
        this.client = client;
        this.postId = postId;
        this.queue = queue;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        // Any row at all is enough to skip the request, because hasRows only tests whether a row
        // exists.
        if (!CursorReader.hasRows(client.database.queryPostById(postId))) {
            int queue = this.queue;
            SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_get_one_check_breaking_sequence", queue);
            long workspaceId = this.workspaceId;
            builder.addId(workspaceId);
            // The slot order is workspaceId, channelId, postId, the same order ProcessPostUpdatedTask
            // uses for this endpoint.
            builder.workspaceId = workspaceId;
            long channelId = this.channelId;
            builder.addId(channelId);
            builder.channelId = channelId;
            long postId = this.postId;
            builder.addId(postId);
            builder.postId = postId;
            SyncTicket ticket = builder.build();
            client.syncController.enqueue(ticket, null);
        }
    }
}
