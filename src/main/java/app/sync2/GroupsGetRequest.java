/*
 * Downloads every group of the ticket's workspace and stores them as synced in one transaction. It
 * then records in InitialLoadStore that the workspace's groups are loaded.
 */
package app.sync2;

import android.content.Intent;

import de.ApiResponse;

import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.model.SendStatus;
import app.model.UserGroup;
import app.request.BaseRequest;
import app.sync.InitialLoadStore;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import kotlin.jvm.internal.Intrinsics;

public class GroupsGetRequest extends BaseRequest {
    public GroupsGetRequest(final SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/groups/get");
    }

    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.of("workspace_id", ticket.workspaceId);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The body is parsed as a JSON array. An empty array upserts nothing but still marks the
        // groups as loaded.
        final UserGroup[] groups = getContext().getJsonMapper().readValue(response.body, UserGroup[].class);
        ChatRepository repository = getContext().getChatRepository();
        SendStatus status = SendStatus.SYNCED;
        DatabaseHelper helper = repository.databaseHelper;
        try {
            // The lock and transaction wrap the whole loop, so the groups are written as one batch
            // and the lock is released even if an upsert throws.
            helper.database.lock();
            helper.database.beginTransaction();
            Intrinsics.stringPlus("upsertGroups: ", groups.length);
            for (UserGroup group : groups) {
                repository.upsertGroup(group, status);
            }
        } finally {
            helper.database.endTransaction();
            helper.database.unlock();
        }
        InitialLoadStore viewModel = getContext().getInitialLoadStore();
        long workspaceId = ticket.workspaceId;
        // The check and the update happen under the store's monitor, so two concurrent responses
        // cannot both run the first-load step.
        synchronized (viewModel) {
            if (!viewModel.isGroupsLoaded(workspaceId)) {
                InitialLoadStore.WorkspaceLoadState state = viewModel.loadStates.get(workspaceId);
                if (state != null) {
                    // Sets groupsStatus to true through its property delegate. A workspace with no
                    // state entry skips this but still gets updateWorkspaceInitiated.
                    state.groupsStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[3], Boolean.TRUE);
                }
                viewModel.updateWorkspaceInitiated(workspaceId);
            }
        }
    }

    @Override
    public void fillIntent(Intent intent) {
    }
}
