package app.sync;

import app.comet.ResultCallback;
import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.Comment;
import app.model.Post;
import app.model.SendStatus;
import app.util5.AppUtils;

import java.util.Map;

/**
 * Applies one new comment straight to the cached post when nothing is missing. Otherwise it
 * reloads the post and fetches new comments.
 */
public final class ProcessCommentAddedTask implements Runnable {

    public final long postId;
    public final Comment comment;
    public final Map extras;
    public final ResultCallback onPostLoaded;
    public final ResultCallback onCommentsLoaded;
    public final boolean shouldSync;
    public final long workspaceId;
    public final long channelId;

    public final SyncManager service;

    public ProcessCommentAddedTask(String str, SyncManager service, long postId, Comment comment, Map extras, ResultCallback onPostLoaded, ResultCallback onCommentsLoaded, boolean shouldSync, long workspaceId, long channelId) {
        this.service  = service;
        this.postId  = postId;
        this.comment  = comment;
        this.extras  = extras;
        this.onPostLoaded  = onPostLoaded;
        this.onCommentsLoaded  = onCommentsLoaded;
        this.shouldSync  = shouldSync;
        this.workspaceId  = workspaceId;
        this.channelId  = channelId;
    }

    @Override
    public final void run() {
        // apply the comment directly if it follows the post's last object index
        Post post = CursorReader.readFirstRecord(service.database.queryPostsByIds(postId));
        // The fast path needs a cached post, a comment, extras, the version check, and no gap in
        // object indexes. With lastObjIndex 7, a comment with objIndex 8 is applied directly;
        // objIndex 9 means one was missed, so everything is reloaded.
        if(post != null && comment != null && extras != null && com.zallano.util.VersionUtilsKt.isNonNegative(post.version) && post.lastObjIndex + 1 == comment.objIndex) {
            // These are filled before applyAttributes and upsertPost, so the post written back
            // carries them.
            app.files.AppUtils.populateReactions(post);
            app.files.AppUtils.populateStats(post);
            app.files.AppUtils.populateParent(post);

            AppUtils.applyAttributes(post, extras);
            long userId = service.sessionStorage.getUserId();
            // inInbox is recomputed after the attributes are applied. null participants gives
            // false.
            post.inInbox = post.participants != null && kotlin.collections.ArraysKt.contains(post.participants, userId);

            service.database.upsertPost(post, post.breaksSequence, SendStatus.SYNCED);
            service.database.upsertComment(comment, false, SendStatus.SYNCED);

            // broadcast event; 112: the three arguments after the comment id take their defaults
            EventBroadcaster.sendCommentUpdated(service.analytics, comment.workspaceId, comment.channelId, comment.postId, comment.modelId, null, null, false, post.inInbox && !post.archived, 112);

            // onPostLoaded always runs before onCommentsLoaded on this path.
            if(onPostLoaded != null) onPostLoaded.process();
            if(this.onCommentsLoaded != null) this.onCommentsLoaded.process();
        } else {
            // reload the post and fetch the new comments
            int depth = shouldSync ? 2 : 3;
            service.loadPost(workspaceId, channelId, postId, onPostLoaded, depth);

            String name = "loadNewComments: " + postId + "/" + depth;
            // This runs separately on the executor from loadPost, so the order of onPostLoaded and
            // onCommentsLoaded is not fixed on this path.
            service.executor.execute(new CommentsGetNewTask(name, service, postId, depth, onCommentsLoaded, workspaceId, channelId));
        }
    }
}
