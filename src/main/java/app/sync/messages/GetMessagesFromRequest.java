/*
 * Pages forward through a conversation. createBuilder asks for up to 20 messages in ascending
 * order, starting at the ticket's "from_object_index" extra. onResponse saves each message as
 * synced and records their ids, and fillIntent publishes the conversation id and those ids.
 * onResponse also checks for a gap before the returned page; when the conversation's last known
 * index is beyond what is stored locally, it asks the request factory to load new messages.
 * createBuilder must run before onResponse, since it sets fromObjectIndex.
 */
package app.sync.messages;

import app.model.Message2;
import app.model.SendStatus;

import android.content.Intent;

import app.base.BaseConversation;

import app.database.CursorReader;

import de.ApiResponse;

import app.request.BaseRequest;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class GetMessagesFromRequest extends BaseRequest {
  public long fromObjectIndex;
  public long[] processedIds;

  public GetMessagesFromRequest(SyncTicket ticket) {
    super(ticket, "/v3.9/conversation_messages/get");
  }

  @Override
  public UrlBuilder createBuilder() {
    // Unboxing throws NullPointerException when the extra is missing.
    fromObjectIndex = (Long) ticket.getExtra("from_object_index");
    final UrlBuilder builder = UrlBuilder.of("conversation_id", ticket.conversationId);
    builder.append("from_obj_index", fromObjectIndex);
    builder.append("order_by", "ASC");
    builder.append("limit", 20);
    return builder;
  }

  @Override
  public void onResponse(ApiResponse response) {
    final Message2[] messages =
        getContext().getMapper().readValue(response.body, Message2[].class);
    processedIds = new long[messages.length];

    for (int i = 0; i < messages.length; i++) {
      final Message2 message = messages[i];
      processedIds[i] = message.id;
      getContext().getDatabase().upsertMessage(message, false, SendStatus.SYNCED);
    }

    // A gap exists when the first returned message doesn't start at the requested index, e.g.
    // asking from 40 and getting 43 first. An empty page never counts as a gap.
    final boolean shouldReloadConversation =
        (messages.length > 0) && (fromObjectIndex != messages[0].objIndex);
    final long latestIndex = CursorReader.readLongOrMinusTwo(
        getContext().getDatabase().queryLatestMessageIndex(ticket.conversationId));
    final BaseConversation baseConversation = CursorReader.readFirstMember(
        getContext().getDatabase().queryConversationsByIds(ticket.conversationId));

    // Without a stored conversation row, no reload is requested.
    if (shouldReloadConversation && baseConversation != null
        && baseConversation.lastObjIndex > latestIndex) {
      getContext().getRequestFactory()
          .loadNewMessages(ticket.workspaceId, ticket.conversationId, null, 2);
    }
  }

  @Override
  public void fillIntent(Intent intent) {
    intent.putExtra("extras.conversation_id", ticket.conversationId);
    // processedIds is still null if onResponse has not run.
    intent.putExtra("extras.processed_ids", processedIds);
  }
}
