/*
 * Dependent task that sends the locally stored workspace name to the server. applyLocally raises a
 * workspace-changed notification with code 3. createBodyBuilder reads the workspace row and sends
 * its id and encoded name. After a response, the cache's members-retrieved flag for that workspace
 * is reset to false.
 */
package com.zallano.engine.sync.task.workspaces;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.model.base.BaseWorkspace;

public class WorkspacesUpdateTask extends DependentTask {
    public WorkspacesUpdateTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/workspaces/update", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().notifyWorkspaceChanged(ticket.workspaceId, null, 3);
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        getTaskContext().getWorkspaceCache().setMembersRetrieved(ticket.workspaceId, false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        final BaseWorkspace workspace = DbMapper.readWorkspace(getTaskContext().getDbAdapter()
                .queryWorkspace(ticket.workspaceId));
        // If there is no local row for the ticket's workspace id, null is returned instead of a
        // body.
        if (workspace == null)
            return null;

        final BodyBuilder bodyBuilder = BodyBuilder.create();
        bodyBuilder.addParam("id", ticket.workspaceId);
        bodyBuilder.addEncoded("name", workspace.name);
        return bodyBuilder;
    }
}
