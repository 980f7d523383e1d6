/*
 * Schedules a request at the given priority to fetch one missed message, with no local writes or
 * broadcasts.
 */
package app.sync;

public final class MissedMessageSyncTask implements Runnable {

  public final SyncManager context;
  public final int priority;
  public final long workspaceId;
  public final long channelId;
  public final long postId;

  public MissedMessageSyncTask(String tag, SyncManager context, int priority, long workspaceId,
                               long channelId, long postId) {
    this.context = context;
    this.priority = priority;
    this.workspaceId = workspaceId;
    this.channelId = channelId;
    this.postId = postId;
  }

  @Override
  public void run() {
    SyncRequest.Builder builder = new SyncRequest.Builder(
        "sync.messages_get_one_missed", priority);
    builder.checkId(workspaceId);
    builder.workspaceId = workspaceId;
    builder.checkId(channelId);
    // channelId is sent as the request's conversation id and, below, postId as its message id;
    // each is first passed through checkId.
    builder.conversationId = channelId;
    builder.checkId(postId);
    builder.messageId = postId;
    SyncRequest request = builder.build();
    context.syncController.schedule(request, null);
  }
}
