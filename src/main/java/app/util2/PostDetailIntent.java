package app.util2;


/**
 * Holds what ActivityIntentFactory passes to PostDetailActivity: the thread to open, with the inbox
 * section it is opened from. The inbox's item click (InboxViewModel's OnItemClickEvent); opened for a result
 * (com.zallano.util.ActivityIntent: the inbox's launcher), which tells the inbox a thread was marked done there.
 */
public final class PostDetailIntent implements ChatIntent, com.zallano.util.ActivityIntent {
   public final long currentUserId;
   public final long workspaceId;
   public final long channelId;
   public final long threadId;
   public final com.zallano.model.InboxType source;

   public PostDetailIntent(long currentUserId, long workspaceId, long channelId, long threadId, com.zallano.model.InboxType source) {
      this.currentUserId = currentUserId;
      this.workspaceId = workspaceId;
      this.channelId = channelId;
      this.threadId = threadId;
      this.source = source;
   }
}
