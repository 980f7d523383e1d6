/*
 * Stores an edited post and queues it for upload. run decodes the post's version and upserts the
 * post with a SYNCED status. It broadcasts a post change with 0 as the comment id and schedules a
 * "sync.posts_update" ticket built from the post.
 */
package app.sync;

import app.engine.EventBroadcaster;
import app.model.Post;
import app.model.SendStatus;
import app.util.extensions.AppUtils;

public final class PostsUpdateTask implements Runnable {
    public final Post post;
    public final SyncService manager;
    public final int priority;

    public PostsUpdateTask(String tag, Post post, SyncService manager, int priority) {
        this.post = post;
        this.manager = manager;
        this.priority = priority;
    }

    @Override public final void run() {
        // The caller's Post object is modified in place, so the caller also sees the decoded
        // version afterwards.
        post.version = AppUtils.decodeVersionIfNonNegative(this.post.version);

        manager.database.upsertPost(post, false, SendStatus.SYNCED);
        EventBroadcaster.sendPostChanged(manager.analytics, post.workspaceId, post.channelId, post.modelId, 0L, null, null, false, false, 248);

        SyncTicket.Builder builder = new SyncTicket.Builder("sync.posts_update", priority);
        builder.setPost(post);
        SyncTicket ticket = builder.build();
        manager.syncController.schedule(ticket, null);
    }
}
