/*
 * Asks the server to add the users in the ticket's user_ids extra to the ticket's group. prepare
 * removes those same users locally, the inverse of the addition.
 */
package app.sync2;

import android.content.Intent;

import de.ApiResponse;

import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import java.util.Arrays;

public class GroupAddUsersRequest extends SimpleRequest {
    public long[] userIds;

    public GroupAddUsersRequest(final SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/groups/add_users", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // userIds is filled here and read by prepare, so this must run before prepare or the array
        // is null.
        userIds = (long[]) ticket.getExtra("user_ids");
        UrlBuilder urlBuilder = UrlBuilder.empty();
        urlBuilder.appendParameter("id", ticket.groupId);
        // Sent as a bracketed list: {3, 4} becomes "[3, 4]".
        urlBuilder.appendParameter("user_ids", Arrays.toString(userIds));
        return urlBuilder;
    }

    @Override
    public void prepare() {
        getContext().getChatRepository().removeUsersFromGroup(ticket.workspaceId, ticket.groupId, userIds, SendStatus.SYNCED);
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.group_id", ticket.groupId);
    }

    @Override
    public void onResponse(ApiResponse response) {
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
    }
}
