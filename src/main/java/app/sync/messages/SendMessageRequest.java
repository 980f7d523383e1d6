/*
 * Sends a message that was first stored locally under a temporary id (the ticket's messageId),
 * then swaps in the server's copy. createBuilder reads the local row and builds the form fields.
 * prepare deletes the temporary row and reloads the conversation, and applyModelState writes a
 * send status against whichever id is current. onResponse rewrites the temporary id to the server
 * id in five tables, updates the conversation's last_obj_index, saves the server message, may set
 * the first free index and notifies listeners. tempId is set in createBuilder, so the other
 * methods depend on it having run first.
 */
package app.sync.messages;

import app.model.AttachmentInfo;
import app.model.Message2;
import app.model.SendStatus;

import android.content.ContentValues;
import android.content.Intent;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;

import de.ApiResponse;

import app.request.SimpleRequest;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import app.utils.AppUtils;

import java.util.Arrays;

public class SendMessageRequest extends SimpleRequest {
  /**
   * messageId and objectIndex stay -1 until onResponse, so fillIntent sends -1 for both if it is
   * called earlier.
   */
  public long messageId = -1;
  public long tempId;
  public long objectIndex = -1;

  public SendMessageRequest(final SyncTicket ticket) {
    super(ticket, "/v3.9/conversation_messages/add", true);
  }

  @Override
  public UrlBuilder createBuilder() {
    tempId = ticket.messageId;
    final Message2 message = CursorReader.readFirstTag(
        getContext().getDatabase().queryMessagesByIds(tempId));
    // If the local message is already gone, there is nothing to send and a null builder is
    // returned.
    if (message == null) return null;
    final String json = AppUtils.attachmentsToJson(getContext(),
        AttachmentInfo.CREATOR.fromMessage(message), false);
    final UrlBuilder params = UrlBuilder.empty();

    final Long boxedTempId = tempId;
    if (boxedTempId != null) params.appendParameter("temp_id", boxedTempId);
    else params.appendParameter("temp_id", "");

    final Long boxedConversationId = ticket.conversationId;
    if (boxedConversationId != null) {
      params.appendParameter("conversation_id", boxedConversationId);
    } else params.appendParameter("conversation_id", "");

    // The message body goes through appendEncoded, unlike the other fields, which use
    // appendParameter.
    params.appendEncoded("content", message.content);

    // Arrays.toString gives a bracketed, comma-separated list; for example, two mentions 3 and 7
    // become "[3, 7]".
    final String users = Arrays.toString(message.getDirectMentions());

    if (users != null) params.appendParameter("direct_mentions", users);
    else params.appendParameter("direct_mentions", "");

    if (json != null) params.appendParameter("attachments", json);
    else params.appendParameter("attachments", "");

    return params;
  }

  @Override
  public void prepare() {
    getContext().getDatabase().deleteMessagesByIds(tempId);
    getContext().getRequestFactory().loadConversation(ticket.workspaceId, ticket.conversationId, null, 2);
  }

  @Override
  public void applyModelState(SendStatus status) {
    final ChatRepository database = getContext().getDatabase();
    final SyncTicket ticket = this.ticket;
    // Before a response, the state is keyed by the temporary id; afterwards it is keyed by the
    // server id, matching the model_states rows rewritten in onResponse.
    database.insertMessageModelState(ticket.workspaceId, ticket.conversationId,
        messageId == -1 ? tempId : messageId, status);
  }

  @Override
  public void onResponse(ApiResponse response) {
    final Message2 message = getContext().getMapper().readValue(response.body, Message2.class);
    messageId = message.id;
    objectIndex = message.objIndex;

    // Replace the temporary id with the server id everywhere it is referenced
    final DatabaseHelper idHelper = getContext().getDatabase().helper;
    // The reference is acquired before the transaction starts, and in the finally block it is
    // released only after the transaction ends, in reverse order.
    try {
      idHelper.database.acquireReference();
      idHelper.database.beginTransaction();
      final DatabaseHelper.Writer writer = idHelper.writer;
      final ContentValues idValues = new ContentValues();
      idValues.put("_id", Long.valueOf(messageId));
      // Each where clause is built from tempId. For example, tempId 123 gives "_id=123" here and
      // "message_id=123" for the three tables keyed by message id.
      DatabaseHelper.Writer.update(writer, "messages", idValues, "_id=" + tempId, null, 0, 24);
      DatabaseHelper.Writer.update(writer, "snippet_messages", idValues, "_id=" + tempId, null, 0, 24);
      final ContentValues messageIdValues = new ContentValues();
      messageIdValues.put("message_id", Long.valueOf(messageId));
      DatabaseHelper.Writer.update(writer, "messages_mentions", messageIdValues, "message_id=" + tempId, null, 0, 24);
      DatabaseHelper.Writer.update(writer, "model_states", messageIdValues, "message_id=" + tempId, null, 0, 24);
      DatabaseHelper.Writer.update(writer, "attachments", messageIdValues, "message_id=" + tempId, null, 0, 24);
    } finally {
      idHelper.database.endTransaction();
      idHelper.database.releaseReference();
    }

    // A separate transaction sets the conversation's last_obj_index to the server's objIndex for
    // this message.
    final long conversationId = ticket.conversationId;
    final DatabaseHelper indexHelper = getContext().getDatabase().helper;
    try {
      indexHelper.database.acquireReference();
      indexHelper.database.beginTransaction();
      final DatabaseHelper.Writer writer = indexHelper.writer;
      final ContentValues indexValues = new ContentValues();
      indexValues.put("last_obj_index", Long.valueOf(objectIndex));
      DatabaseHelper.Writer.update(writer, "conversations", indexValues, "_id=" + conversationId, null, 0, 24);
    } finally {
      indexHelper.database.endTransaction();
      indexHelper.database.releaseReference();
    }

    // This upsert runs after the id rewrite, so it meets rows that already carry the server id.
    getContext().getDatabase().upsertMessage(message, false, SendStatus.SYNCED);

    // First free object index: if it already has a value, don't update it

    final long firstFreeIndex = CursorReader.readLongOrMinusTwo(
        getContext().getDatabase()
            .queryFirstFreeObjIndex(ticket.workspaceId, -1, -1, ticket.conversationId));

    // Only a lookup result of exactly -1 leads to an insert, using this message's objIndex; e.g.
    // -1 with objIndex 57 stores 57.
    if (firstFreeIndex == -1) {
      getContext().getDatabase()
          .insertFirstFreeObjIndex(ticket.workspaceId, -1, -1, ticket.conversationId, objectIndex);
    }

    // Listeners receive both the temporary id and the server id in the same call.
    getContext().getRequestFactory().notifyListenersOfChange(6, tempId, messageId);
    // The conversation's screens read the message again, now under the server's id.
    getContext().getRequestFactory().analytics.sendChanged(ticket.workspaceId, conversationId, messageId);
  }

  @Override public void fillIntent(Intent intent) {
    intent.putExtra("extras.conversation_id", ticket.conversationId);
    intent.putExtra("extras.message_id", messageId);
    intent.putExtra("extras.temp_id", tempId);
    intent.putExtra("extras.object_index", objectIndex);
  }
}
