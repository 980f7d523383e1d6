package app.sync;

import app.comet.ResultCallback;
import app.engine.EventBroadcaster;

public final class RemovePostLocallyTask implements Runnable {

  public final SyncManager context;
  public final long workspaceId;
  public final ResultCallback callback;
  public final long channelId;
  public final long postId;

  public RemovePostLocallyTask(String tag, SyncManager context, long workspaceId,
                         ResultCallback callback, long channelId, long postId) {
    this.context = context;
    this.workspaceId = workspaceId;
    this.callback = callback;
    this.channelId = channelId;
    this.postId = postId;
  }

  @Override
  public void run() {
    // workspaceId is passed to deletePostsByIds. Pending comments_add and comments_update tickets
    // are matched by comparing their postId with that same value.
    this.context.database.deletePostsByIds(workspaceId);
    SyncManager sync = context;
    long wid = workspaceId;
    for (SyncRequest ticket : sync.getPendingJobs()) {
      if (("sync.comments_add".equals(ticket.action) ||
          "sync.comments_update".equals(ticket.action)
      ) && ticket.postId == wid) {
        // Each matching ticket's id is passed to tick, which hands it to every queue's evict.
        sync.syncController.tick(ticket.id);
      }
    }
    // The callback runs before the comment-updated event is sent.
    if (callback != null) {
      callback.process();
    }
    EventBroadcaster.sendCommentUpdated(
        this.context.analytics, channelId, postId, workspaceId, 0L, null, null, false, false, 248);
  }
}
