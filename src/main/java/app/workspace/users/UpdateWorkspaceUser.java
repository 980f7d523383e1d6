/*
 * Sends a user's current type in a workspace to the server, and notifies the workspace store about
 * that user both before the request and after its response. createBuilder reads the user id from
 * the ticket and the type from the stored user. It keeps the id in userId for prepare, onResponse
 * and fillIntent, so it has to run first.
 */
package app.workspace.users;

import de.ApiResponse;
import app.base.BaseUser;
import app.database.CursorReader;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import android.content.Intent;

public class UpdateWorkspaceUser extends SimpleRequest {
    public long userId;

    public UpdateWorkspaceUser(SyncTicket ticket) {
        super(ticket, "/v3.9/workspace_users/update", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // Unboxing the ticket extra requires user_id to be present as a Long.
        userId = (long) ticket.getExtra("user_id");

        BaseUser user = CursorReader.readFirstGroup(
                getContext2().getChatRepository().queryUserInWorkspace(ticket.workspaceId, userId));
        // With no stored user there is no type to send, so no request is built.
        if (user == null) {
            return null;
        }

        final UrlBuilder builder = UrlBuilder.empty();
        builder.append("id", ticket.workspaceId);
        builder.append("user_id", userId);
        builder.append("user_type", user.userType);

        return builder;
    }

    @Override
    public void prepare() {
        // The same workspace-user broadcast as onResponse (the com WorkspaceUsersUpdateTask sends both).
        getContext2().workspaceStore().update(ticket.workspaceId, userId, 4);
    }

    @Override
    public void onResponse(ApiResponse response) {
        getContext2().workspaceStore().update(ticket.workspaceId, userId, 4);
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.user_id", userId);
    }

    @Override
    public void applyModelState(SendStatus status) {
    }
}
