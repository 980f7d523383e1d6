/*
 * Asks the server for comments on one post that are newer than the newest comment already cached.
 * The post's latest cached comment index is read from the database and sent as object_index, with
 * the workspace, channel and post ids and a limit of 0. The ticket goes to the sync controller
 * along with onSuccess. ProcessCommentAddedTask queues this task on the executor when it cannot
 * apply a new comment directly.
 */
package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;

public final class CommentsGetNewTask implements Runnable {

    public final long workspaceId;
    public final long channelId;
    public final long postId;
    public final int priority;
    public final ResultCallback onSuccess;

    public final SyncManager service;

    public CommentsGetNewTask(String str, SyncManager service, long postId, int priority, ResultCallback onSuccess, long workspaceId, long channelId) {
        this.service  = service;
        this.postId  = postId;
        this.priority  = priority;
        this.onSuccess  = onSuccess;
        this.workspaceId  = workspaceId;
        this.channelId  = channelId;
    }

    @Override
    public final void run() {
        // last cached comment object index serves as cursor to fetch newer comments
        long cursor = CursorReader.readLongOrMinusTwo(service.database.queryLatestCommentIndex(postId));

        // send query request for new comments
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.comments_get_new", priority);
        // validateId only logs a warning for 0 or -1, so the id is still assigned and the ticket
        // is still built.
        builder.validateId(workspaceId);
        builder.workspaceId = workspaceId;
        builder.validateId(channelId);
        builder.channelId = channelId;
        builder.validateId(postId);
        builder.postId = postId;
        builder.putLong("limit", 0L);
        builder.putLong("object_index", cursor);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, onSuccess);
    }
}
