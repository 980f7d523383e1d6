/*
 * Serves two endpoints from one class, chosen by mode: mode 1 unmutes a conversation and any other
 * value archives a channel. Each method switches on mode, so the id sent, the local update done in
 * prepare and the intent extras all follow the same choice. Neither case processes the response.
 */
package app.channel.request;

import de.ApiResponse;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import android.content.Intent;

/**
 * Archives a channel in mode 0 and unmutes a conversation in mode 1.
 */
public class ArchiveChannelRequest extends SimpleRequest {

    /**
     * Fixed at construction; the constructor uses it to pick the endpoint and every method
     * switches on it again.
     */
    public final int mode;

    public ArchiveChannelRequest(SyncTicket syncTicket, int mode) {
        super(syncTicket, mode != 1 ?
                "/v3.9/channels/archive" : "/v3.9/conversations/unmute",
                false);
        this.mode = mode;
    }

    @Override
    public UrlBuilder createBuilder() {
        switch (mode) {
            case 0:
                // Channel case: the request carries only the channel id.
                return UrlBuilder.of("id", ticket.channelId);

            default:
                // Conversation case: the request carries the conversation id instead.
                return UrlBuilder.of("id", ticket.conversationId);
        }
    }

    @Override
    public void prepare() {
        switch (mode) {
            case 0:
                // The stored channel's archived flag is written locally and marked SYNCED before
                // the server replies.
                getContext().getDatabase().updateChannelArchived(ticket.workspaceId, ticket.channelId, false, SendStatus.SYNCED);
                return;

            default:
                // Reloads the conversation, passing the value 2 as is, rather than editing it
                // locally.
                getContext().getRequestFactory().loadConversation(ticket.workspaceId, ticket.conversationId, null, 2);
                return;
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
    }

    @Override
    public void fillIntent(Intent intent) {
        switch (mode) {
            case 0:
                // The channel case adds the workspace id; the conversation case sends only the
                // conversation id.
                intent.putExtra("extras.workspace_id", ticket.workspaceId);
                intent.putExtra("extras.channel_id", ticket.channelId);
                return;

            default:
                intent.putExtra("extras.conversation_id", ticket.conversationId);
                return;
        }
    }
}
