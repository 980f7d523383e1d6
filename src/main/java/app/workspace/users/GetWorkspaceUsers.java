/*
 * Fetches every user of the ticket's workspace, replaces the local copy with them, then records
 * that the workspace's users have loaded. The delete and all the upserts share one lock and one
 * transaction, so the table is rewritten as a unit; an empty response leaves the workspace with no
 * users. The loaded flag is set at most once per workspace, under the store's monitor.
 */
package app.workspace.users;

import de.ApiResponse;
import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.model.User2;
import app.request.BaseRequest;
import app.sync.InitialLoadStore;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import android.content.Intent;

public class GetWorkspaceUsers extends BaseRequest {

    public GetWorkspaceUsers(SyncTicket ticket) {
        super(ticket, "/v3.9/workspace_users/get");
    }

    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.of("id", ticket.workspaceId);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The body must be a JSON array of users.
        User2[] users = getContext2().getTypedJsonMapper().readValue(response.body, User2[].class);

        // Replace all users of the workspace in one transaction.
        ChatRepository repository = getContext2().getChatRepository();
        long workspaceId = ticket.workspaceId;
        DatabaseHelper database = repository.database;
        try {
            database.connection.lock();
            database.connection.beginTransaction();
            DatabaseHelper.Writer writer = database.writer;
            // Only users rows are cleared here; away_mode rows are left as they are.
            DatabaseHelper.Writer.delete(writer, "users", "workspace_id=" + workspaceId, null, 4);
            for (User2 user : users) {
                repository.upsertUser(workspaceId, user);
            }
        } finally {
            database.connection.endTransaction();
            database.connection.unlock();
        }

        // Mark the users as loaded for the initial load of this workspace.
        InitialLoadStore loadStore = getContext2().getInitialLoadStore();
        long loadWorkspaceId = ticket.workspaceId;
        // Synchronizing on the store makes the check and the update one step, so concurrent loads
        // flag the workspace only once.
        synchronized (loadStore) {
            if (!loadStore.isUsersLoaded(loadWorkspaceId)) {
                InitialLoadStore.WorkspaceLoadState entry = loadStore.loadStates.get(loadWorkspaceId);
                if (entry != null) {
                    // Index 2 of the properties array is the delegated usersStatus property;
                    // setValue switches it to true for this workspace's entry.
                    entry.usersStatus.setValue(entry, InitialLoadStore.WorkspaceLoadState.properties[2], Boolean.TRUE);
                }
                // Runs even when the workspace has no load-state entry.
                loadStore.updateWorkspaceInitiated(loadWorkspaceId);
            }
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
    }

}
