/*
 * Fetches one message by the ticket's messageId from the getone endpoint and saves it locally with
 * SendStatus.SYNCED. createBuilder sends the id as the only parameter, onResponse parses the body
 * as a Message2 before writing it, and fillIntent adds no extras.
 */
package app.sync.messages;

import app.model.Message2;
import app.model.SendStatus;

import android.content.Intent;

import de.ApiResponse;

import app.request.BaseRequest;
import app.request.DependencyProvider;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public final class GetMessageRequest extends BaseRequest {

  public GetMessageRequest(final SyncTicket ticket) {
    super(ticket, "/v3.9/conversation_messages/getone");
  }

  @Override
  public UrlBuilder createBuilder() {
    final Long id = ticket.messageId;
    final UrlBuilder builder = new UrlBuilder(null);
    builder.append("id", id);
    return builder;
  }

  @Override
  public void onResponse(final ApiResponse response) {
    final DependencyProvider context = getContext();
    // If parsing throws, nothing is written, because the database call comes after readValue.
    final Message2 message = context.getMapper().readValue(response.body, Message2.class);
    context.getDatabase().upsertMessage(message, false, SendStatus.SYNCED);
  }

  @Override
  public void fillIntent(Intent intent) {

  }
}
