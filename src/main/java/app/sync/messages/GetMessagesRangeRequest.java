/*
 * Fetches the messages between two object indexes in ascending order, up to 500 per request, saves
 * each one with SendStatus.SYNCED and keeps their ids. createBuilder reads the bounds from the
 * ticket extras "from_object_index" and "to_obj_index", and fillIntent echoes them, with the ids,
 * into the result intent under the same keys.
 */
package app.sync.messages;

import app.model.Message2;
import app.model.SendStatus;

import android.content.Intent;

import de.ApiResponse;

import app.request.BaseRequest;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class GetMessagesRangeRequest extends BaseRequest {
  public long fromObjIndex, toObjIndex;
  public long[] processedIds;

  public GetMessagesRangeRequest(final SyncTicket ticket) {
    super(ticket, "/v3.9/conversation_messages/get");
  }

  @Override
  public UrlBuilder createBuilder() {
    // Both extras are required; a missing one fails on unboxing with NullPointerException.
    fromObjIndex = (Long) ticket.getExtra("from_object_index");
    toObjIndex = (Long) ticket.getExtra("to_obj_index");
    final UrlBuilder builder = UrlBuilder.of("conversation_id", ticket.conversationId);
    builder.append("from_obj_index", fromObjIndex);
    builder.append("to_obj_index", toObjIndex);
    builder.append("limit", 500);
    builder.append("order_by", "ASC");
    return builder;
  }

  @Override
  public void onResponse(ApiResponse response) {
    final Message2[] messages =
        getContext().getMapper().readValue(response.body, Message2[].class);
    // An empty response still yields a non-null, zero-length id array, so fillIntent then sends an
    // empty list.
    processedIds = new long[messages.length];

    for (int i = 0; i < messages.length; i++) {
      final Message2 message = messages[i];
      processedIds[i] = message.id;
      getContext().getDatabase().upsertMessage(message, false, SendStatus.SYNCED);
    }
  }

  @Override public void fillIntent(Intent intent) {
    intent.putExtra("extras.conversation_id", ticket.conversationId);
    intent.putExtra("extras.processed_ids", processedIds);
    intent.putExtra("from_object_index", fromObjIndex);
    intent.putExtra("to_obj_index", toObjIndex);
  }
}
