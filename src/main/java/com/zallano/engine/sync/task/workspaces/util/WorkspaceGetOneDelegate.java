/*
 * Turns an API response body into a Workspace, saves it, puts its model id into the ticket's
 * extras and returns true only when a domain was already stored for the ticket's workspace id and
 * the new domain differs from it.
 */
package com.zallano.engine.sync.task.workspaces.util;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.SyncTaskContext;
import com.zallano.model.Workspace;

public class WorkspaceGetOneDelegate {

    public final SyncTicket syncTicket;

    public WorkspaceGetOneDelegate(SyncTicket syncTicket) {

        this.syncTicket = syncTicket;
    }

    public boolean handleResponse(SyncTaskContext context, ApiResponse response) {

        Workspace workspace = context.getObjectMapper().readValue(response.body, Workspace.class);

        if (workspace == null) {
            return false;
        }

        // Read before the save below, so the comparison sees the domain stored before this save
        // rather than the new one.
        String savedWorkspaceDomain = DbMapper.readFirstString(
                context.getDbAdapter().queryWorkspaceDomain(syncTicket.workspaceId)
        );

        context.getDbAdapter().saveWorkspace(workspace);
        syncTicket.extras.put("extras.workspace_id", workspace.modelId);

        boolean isFullSync = false;

        // a changed domain of an already stored workspace requires a full sync
        if (savedWorkspaceDomain != null && !workspace.domain.equals(savedWorkspaceDomain)) {

            isFullSync = true;
        }

        return isFullSync;
    }
}
