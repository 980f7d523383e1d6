/*
 * Loads, in descending order, the 20 newest messages of a conversation, or the 20 ending at the
 * ticket's optional "to_obj_index". Each message is saved as synced and its id collected. When the
 * server answers with HTTP 206, a first free object index is also stored for the conversation.
 * fillIntent reports the conversation, the ids and the bound that was used.
 */
package app.sync.messages;

import app.model.Message2;
import app.model.SendStatus;

import android.content.Intent;

import app.database.CursorReader;

import de.ApiResponse;

import app.request.BaseRequest;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class GetMessagesToIndexRequest extends BaseRequest {
  public long toObjIndex;
  public long[] processedIds;

  public GetMessagesToIndexRequest(SyncTicket ticket) {
    super(ticket, "/v3.9/conversation_messages/get");
  }

  @Override
  public UrlBuilder createBuilder() {
    // -2 marks "no bound". In that case appendIf leaves to_obj_index out of the query, and the
    // same -2 is reported in the intent.
    toObjIndex = -2;
    if (ticket.hasExtra("to_obj_index")) toObjIndex = (Long) ticket.getExtra("to_obj_index");
    final UrlBuilder builder = UrlBuilder.of("conversation_id", ticket.conversationId);
    builder.appendIf("to_obj_index", toObjIndex, toObjIndex != -2);
    builder.append("order_by", "DESC");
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
    // Only an HTTP 206 (partial) response records a first free index. In that case
    // the last (oldest) message's objIndex is used.
    final boolean isPartial = response.code == 206;
    if (isPartial) {
      long firstFreeIndex;
      // An empty partial page falls back to the oldest locally stored index, and when that lookup
      // gives -2 the stored value becomes -1. Example: an oldest stored index of 12 gives 12, and
      // a -2 lookup gives -1.
      if (messages.length == 0) {
        firstFreeIndex = CursorReader.readLongOrMinusTwo(
            getContext().getDatabase().queryOldestMessageIndex(ticket.conversationId));
        if (firstFreeIndex == -2) firstFreeIndex = -1;
      } else firstFreeIndex = messages[messages.length - 1].objIndex;
      // Both middle arguments are -1, the same values SendMessageRequest uses when reading and
      // writing this index.
      getContext().getDatabase()
          .insertFirstFreeObjIndex(ticket.workspaceId, -1, -1, ticket.conversationId,
              firstFreeIndex);
    }
  }

  @Override public void fillIntent(Intent intent) {
    intent.putExtra("extras.conversation_id", ticket.conversationId);
    intent.putExtra("extras.processed_ids", processedIds);
    intent.putExtra("to_obj_index", toObjIndex);
  }
}
