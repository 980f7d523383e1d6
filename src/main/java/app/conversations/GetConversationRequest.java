/*
 * Fetches one conversation from the getone endpoint by the ticket's conversation id and parses the
 * body with the shared mapper. It upserts the result as synced, then calls the request factory's
 * analytics sendChanged with the ticket's workspace and conversation ids.
 */
package app.conversations;

import android.content.Intent;

import de.ApiResponse;

import app.model.Conversation;
import app.model.SendStatus;

import app.request.BaseRequest;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

/**
 * Fetches one conversation by id, upserts it as synced and tells its screens (conversation_updated). The
 * intent carries only the conversation id.
 */
public class GetConversationRequest extends BaseRequest {
    public GetConversationRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/conversations/getone");
    }

    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.of("id", this.ticket.conversationId);
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.conversation_id", this.ticket.conversationId);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        Conversation conversation = getContext2().getMapper().readValue(apiResponse.body, Conversation.class);
        getContext2().getRepository().upsertConversation(conversation, SendStatus.SYNCED);
        // Runs only after the parsed conversation has been upserted.
        getContext2().getRequestFactory().analytics.sendChanged(ticket.workspaceId, ticket.conversationId);
    }
}
