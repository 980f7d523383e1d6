package app.util2;

import app.model.InboxSection;

/**
 * Holds what ActivityIntentFactory passes to PostDetailActivity: the thread to open, with the inbox
 * section it is opened from.
 */
public final class PostDetailIntent implements ChatIntent {
   public final long currentUserId;
   public final long workspaceId;
   public final long channelId;
   public final long threadId;
   public final InboxSection source;

   public PostDetailIntent(long currentUserId, long workspaceId, long channelId, long threadId, InboxSection source) {
      this.currentUserId = currentUserId;
      this.workspaceId = workspaceId;
      this.channelId = channelId;
      this.threadId = threadId;
      this.source = source;
   }
}
