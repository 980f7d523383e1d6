/*
 * Schedules a loop get-or-create sync request at the given priority, carrying the workspace,
 * channel, post and comment ids and the extras string.
 */
package app.sync;

public final class LoopGetOrCreateTask implements Runnable {

  public final SyncManager context;
  public final int priority;
  public final long workspaceId;
  public final long channelId;
  public final long postId;
  public final long commentId;
  public final String extras;

  public LoopGetOrCreateTask(String tag, SyncManager context, int priority,
                             long workspaceId, long channelId, long postId, long commentId,
                             String extras) {
    this.context = context;
    this.priority = priority;
    this.workspaceId = workspaceId;
    this.channelId = channelId;
    this.postId = postId;
    this.commentId = commentId;
    this.extras = extras;
  }

  @Override
  public void run() {
    SyncRequest.Builder builder = new SyncRequest.Builder("sync.loop_get_or_create", priority);
    // ModelStateQueries.addModelIds fills the builder's ids and extras; the task itself reads and
    // writes no local data.
    ModelStateQueries.addModelIds(builder, workspaceId, channelId, postId, commentId, extras);
    SyncRequest request = builder.build();
    context.syncController.schedule(request, null);
  }
}
