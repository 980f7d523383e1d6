/*
 * Edits a stored comment and queues the edit for the server. run() loads the comment by id,
 * overwrites its content and its mentions field with the given ids, rewrites lastActivity through
 * AppUtils, and saves it as a draft marked SYNCED. It then broadcasts a content update and
 * enqueues a "sync.comments_update" ticket built from the changed comment; an unknown id does
 * nothing.
 */
package app.sync;

import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.Comment;
import app.model.SendStatus;
import app.util.extensions.AppUtils;

public final class UpdateCommentTask implements Runnable {
    public final SyncService client;
    public final long commentId;
    public final String content;
    public final long[] attachmentIds;
    public final int queue;

    public UpdateCommentTask(String name, SyncService client, long commentId, String content, long[] attachmentIds, int queue) {
        this.client = client;
        this.commentId = commentId;
        this.content = content;
        this.attachmentIds = attachmentIds;
        this.queue = queue;
    }

    @Override
    public final void run() {
        Comment cachedComment = CursorReader.readFirstAccount(client.database.queryCommentsByIds(commentId));
        if (cachedComment != null) {
            cachedComment.content = content;
            cachedComment.mentions = attachmentIds;
            cachedComment.lastActivity = AppUtils.decodeVersionIfNonNegative(cachedComment.lastActivity);

            client.database.upsertCommentDraft(cachedComment, SendStatus.SYNCED);

            EventBroadcaster.sendContentUpdated(client.analytics,
                    cachedComment.workspaceId, cachedComment.channelId, cachedComment.postId, cachedComment.modelId,
                    null, null, false, false, 240);

            int queue = this.queue;
            SyncTicket.Builder builder = new SyncTicket.Builder("sync.comments_update", queue);
            // The ticket is built from the same object that was saved, so it carries the new
            // content and the rewritten lastActivity.
            builder.setComment(cachedComment);
            SyncTicket ticket = builder.build();
            client.syncController.enqueue(ticket, null);
        }
    }
}
