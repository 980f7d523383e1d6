/*
 * Sends the ids in the sync ticket's "user_ids" extra, with the ticket's conversation id, to the
 * add_users endpoint. prepare passes those same ids to the repository's
 * removeUsersFromConversation with a synced status. The response is ignored.
 */
package app.conversations;

import android.content.Intent;

import de.ApiResponse;

import java.util.Arrays;

import app.model.SendStatus;

import app.request.SimpleRequest;

import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class AddUsersRequest extends SimpleRequest {
    /**
     * In this class only createBuilder assigns this, so prepare passes null if it runs first.
     */
    public long[] userIds;

    public AddUsersRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/conversations/add_users", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        this.userIds = (long[]) ticket.getExtra("user_ids");
        final UrlBuilder urlBuilder = UrlBuilder.empty();
        urlBuilder.append2("id", ticket.conversationId);
        // Arrays.toString sends a bracketed list, e.g. {4, 9} becomes "[4, 9]".
        urlBuilder.append2("user_ids", Arrays.toString(this.userIds));
        return urlBuilder;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
    }

    @Override
    public void prepare() {
        getContext2().getRepository().removeUsersFromConversation(ticket.workspaceId, ticket.conversationId, userIds, SendStatus.SYNCED);
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId);
    }

    @Override
    public void applyModelState(SendStatus state) {
    }
}
