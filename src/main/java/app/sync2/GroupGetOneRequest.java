/*
 * Fetches one object and stores it as synced. requestType 0 builds a group request keyed by the
 * ticket's group id, and any other value builds a message request keyed by the ticket's message
 * id. The constructor picks the message path only for requestType 1, and the other methods branch
 * on requestType with 0 as the group case.
 */
package app.sync2;

import android.content.Intent;

import de.ApiResponse;

import app.database.CursorReader;
import app.model.Message2;
import app.model.SendStatus;
import app.model.UserGroup;
import app.request.BaseRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class GroupGetOneRequest extends BaseRequest {
    private static final String PATH_GET_MESSAGE_ONE = "/v3.9/conversation_messages/getone";
    private static final String PATH_GET_ONE = "/v3.9/groups/getone";

    public final int requestType;

    public GroupGetOneRequest(final SyncTicket syncTicket, int requestType) {
        super(syncTicket, requestType != 1 ? PATH_GET_ONE : PATH_GET_MESSAGE_ONE);
        this.requestType = requestType;
    }

    @Override
    public UrlBuilder createBuilder() {
        switch (requestType) {
            case 0:
                // Get one
                return UrlBuilder.of("id", ticket.groupId);
            default:
                return UrlBuilder.of("id", ticket.messageId);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        switch (requestType) {
            case 0: {
                // Get one
                final UserGroup group = getContext().getJsonMapper().readValue(response.body, UserGroup.class);
                getContext().getChatRepository().upsertGroup(group, SendStatus.SYNCED);
                break;
            }
            default:
                Message2 message = getContext().getJsonMapper().readValue(response.body, Message2.class);
                // A message counts as new when no messages row has its id, and that flag is passed
                // to upsertMessage.
                boolean isNew = !CursorReader.hasRows(getContext().getChatRepository().queryByColumn("messages", "_id", message.id, true));
                getContext().getChatRepository().upsertMessage(message, isNew, SendStatus.SYNCED);
                // Update the snippet copy if one is stored
                if (CursorReader.hasRows(getContext().getChatRepository().queryByColumn("snippet_messages", "_id", message.id, false))) {
                    getContext().getChatRepository().upsertSnippetMessage(message, SendStatus.SYNCED);
                }
                break;
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        switch (requestType) {
            case 0:
                // Get one
                break;
            default:
                // Group fetches add no extras. Message fetches report the conversation and message
                // ids.
                intent.putExtra("extras.conversation_id", ticket.conversationId);
                intent.putExtra("extras.message_id", ticket.messageId);
                break;
        }
    }
}
