/*
 * Moves a draft from the coordinates of oldDraft to those of newDraft. The matching drafts row,
 * and each listed attachment's rows in attachments and model_states, are given the six ids of
 * newDraft. All updates run in one transaction under the database lock, and a draft update event
 * for the new coordinates is broadcast after the lock is released.
 */
package app.sync;

import android.content.ContentValues;

import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import com.zallano.model.Attachment;
import com.zallano.model.Draft;

public final class DraftUpdateTask implements Runnable {

  public final SyncManager context;
  /**
   * Supplies the six ids that select the rows to rewrite.
   */
  public final Draft oldDraft;
  /**
   * Supplies the six new ids and the attachment list.
   */
  public final Draft newDraft;

  public DraftUpdateTask(String tag, SyncManager context, Draft oldDraft, Draft newDraft) {
    this.context = context;
    this.oldDraft = oldDraft;
    this.newDraft = newDraft;
  }

  @Override
  public void run() {
    ChatRepository repository = context.database;
    Draft from = oldDraft;
    Draft to = newDraft;
    DatabaseHelper helper = repository.helper;
    try {
      helper.database.acquireLock();
      helper.database.beginTransaction();
      DatabaseHelper.Writer writer = helper.writer;
      // One set of values, holding only the six coordinate columns, serves all three tables, so
      // columns such as attachment_id keep their values.
      ContentValues values = new ContentValues();
      values.put("workspace_id", Long.valueOf(to.getWorkspaceId()));
      values.put("channel_id", Long.valueOf(to.getChannelId()));
      values.put("post_id", Long.valueOf(to.getPostId()));
      values.put("comment_id", Long.valueOf(to.getCommentId()));
      values.put("conversation_id", Long.valueOf(to.getConversationId()));
      values.put("message_id", Long.valueOf(to.getMessageId()));
      // Rows are selected by all six ids of the old draft. If none match, nothing is written here
      // and the attachment updates below still run.
      DatabaseHelper.Writer.update(writer, "drafts", values,
          "\n            drafts.workspace_id=" + from.getWorkspaceId() + "\n            AND drafts.channel_id=" + from.getChannelId()
              + "\n            AND drafts.post_id=" + from.getPostId() + " \n            AND drafts.comment_id=" + from.getCommentId()
              + " \n            AND drafts.conversation_id=" + from.getConversationId() + " \n            AND drafts.message_id="
              + from.getMessageId() + "\n            ", null, 0, 24);
      // The attachment list comes from the new draft, but the WHERE clauses use the old
      // coordinates, so only attachment rows still stored at the old ids are moved. A null list
      // skips both attachment tables.
      Iterable<Attachment> attachments = to.getAttachments();
      if (attachments != null) {
        // Attachments and their model states follow the draft to its new coordinates.
        for (Attachment attachment : attachments) {
          // The repository turns the attachment id into a SQL literal before it is spliced into
          // both conditions.
          String attachmentId = repository.toSqlLiteral(attachment.attachmentId);
          DatabaseHelper.Writer.update(writer, "attachments", values,
              "\n                attachments.workspace_id=" + from.getWorkspaceId()
                  + " \n                AND attachments.channel_id=" + from.getChannelId()
                  + " \n                AND attachments.post_id=" + from.getPostId()
                  + " \n                AND attachments.comment_id=" + from.getCommentId()
                  + " \n                AND attachments.conversation_id=" + from.getConversationId()
                  + " \n                AND attachments.message_id=" + from.getMessageId()
                  + " \n                AND attachments.attachment_id=" + attachmentId + "\n                ", null, 0,
              24);
          // Model states are matched on the same seven columns as attachments, attachment id
          // included.
          DatabaseHelper.Writer.update(writer, "model_states", values,
              "\n                model_states.workspace_id=" + from.getWorkspaceId()
                  + " \n                AND model_states.channel_id=" + from.getChannelId()
                  + " \n                AND model_states.post_id=" + from.getPostId()
                  + " \n                AND model_states.comment_id=" + from.getCommentId()
                  + " \n                AND model_states.conversation_id=" + from.getConversationId()
                  + " \n                AND model_states.message_id=" + from.getMessageId()
                  + " \n                AND model_states.attachment_id=" + attachmentId + "\n                ", null, 0,
              24);
        }
      }
    } finally {
      // The transaction is ended and the lock released in finally, so an exception in any of the
      // updates still frees the lock.
      helper.database.endTransaction();
      helper.database.releaseLock();
    }
    Draft d = newDraft;
    EventBroadcaster.sendDraftUpdated(
        context.analytics, d.getWorkspaceId(), d.getChannelId(), d.getPostId(),
        d.getCommentId(), d.getConversationId(), d.getMessageId(), false, false, 192);
  }
}
