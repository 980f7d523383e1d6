/*
 * Deletes the draft attached directly to a post, the one whose comment, conversation and message
 * ids are all -1, together with its attachments. Both deletes run inside one locked transaction,
 * and draft and comment update events for that post are broadcast afterwards.
 */
package app.sync;

import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import app.model.AttachmentInfo;

public final class DraftDeleteTask implements Runnable {

  public final SyncManager context;
  public final long workspaceId;
  public final long channelId;
  public final long postId;

  public DraftDeleteTask(String tag, SyncManager context, long workspaceId, long channelId,
                         long postId) {
    this.context = context;
    this.workspaceId = workspaceId;
    this.channelId = channelId;
    this.postId = postId;
  }

  @Override
  public void run() {
    ChatRepository repository = context.database;
    DatabaseHelper helper = repository.helper;
    try {
      // The lock is taken before the transaction begins and is released after it ends, in the
      // finally block, so a failing delete still leaves the database unlocked.
      helper.database.acquireLock();
      helper.database.beginTransaction();
      DatabaseHelper.Writer.delete(helper.writer, "drafts",
          "\n            drafts.workspace_id=" + workspaceId + " \n            AND drafts.channel_id=" + channelId
              + " \n            AND drafts.post_id=" + postId
              + " \n            AND drafts.comment_id=-1 \n            AND drafts.conversation_id=-1 \n            AND drafts.message_id=-1\n            ",
          null, 4);
      // Attachments are removed under the same coordinates as the deleted draft row, with -1 at
      // the three lower levels.
      repository.removeAttachments(new AttachmentInfo(workspaceId, channelId, postId, -1L, -1L, -1L), false);
    } finally {
      helper.database.endTransaction();
      helper.database.releaseLock();
    }
    EventBroadcaster.sendDraftUpdated(
        this.context.analytics, workspaceId, channelId, postId, -1L, -1L, -1L, false, false, 192);
    EventBroadcaster.sendCommentUpdated(
        this.context.analytics, workspaceId, channelId, postId, 0L, null, null, false, false, 248);
  }
}
