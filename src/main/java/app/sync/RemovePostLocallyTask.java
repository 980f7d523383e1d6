/*
 * Deletes a post from the local database and ticks off every pending comment add or update ticket
 * for that post. It then runs the optional callback and broadcasts a comment update for the post.
 */
package app.sync;

import app.comet.ResultCallback;
import app.engine.EventBroadcaster;

public final class RemovePostLocallyTask implements Runnable {

  public final SyncManager context;
  public final long postId;
  public final ResultCallback callback;
  public final long workspaceId;
  public final long channelId;

  public RemovePostLocallyTask(String tag, SyncManager context, long postId,
                         ResultCallback callback, long workspaceId, long channelId) {
    this.context = context;
    this.postId = postId;
    this.callback = callback;
    this.workspaceId = workspaceId;
    this.channelId = channelId;
  }

  @Override
  public void run() {
    // postId is passed to deletePostsByIds. Pending comments_add and comments_update tickets
    // are matched by comparing their postId with that same value.
    this.context.database.deletePostsByIds(postId);
    SyncManager sync = context;
    long deletedPostId = postId;
    // Each matching ticket is passed by id to syncController.tick; tickets for other actions or
    // other posts stay pending.
    for (SyncRequest ticket : sync.getPendingJobs()) {
      if (("sync.comments_add".equals(ticket.action) ||
          "sync.comments_update".equals(ticket.action)
      ) && ticket.postId == deletedPostId) {
        sync.syncController.tick(ticket.id);
      }
    }
    // The callback may be null and runs after the deletion and ticking but before the broadcast.
    if (callback != null) {
      callback.process();
    }
    EventBroadcaster.sendCommentUpdated(
        this.context.analytics, workspaceId, channelId, postId, 0L, null, null, false, false, 248);
  }
}
