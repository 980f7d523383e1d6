/*
 * Download task that fetches one workspace by the ticket's workspace id. WorkspaceGetOneDelegate
 * parses the response, and the boolean it returns is stored in the workspace cache as whether
 * members were retrieved for that workspace.
 */
package com.zallano.engine.sync.task.workspaces;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.engine.sync.task.workspaces.util.WorkspaceGetOneDelegate;

public class WorkspacesGetOneTask extends DownloadTask {
    public final WorkspaceGetOneDelegate getOneDelegate;

    public WorkspacesGetOneTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/workspaces/getone");

        getOneDelegate = new WorkspaceGetOneDelegate(syncTicket);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        boolean membersRetrieved = getOneDelegate.handleResponse(getTaskContext(), apiResponse);

        // The flag is written on every response, so a false result replaces an earlier true.
        getTaskContext().getWorkspaceCache().setMembersRetrieved(ticket.workspaceId, membersRetrieved);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra(
                "extras.workspace_id",
                getOneDelegate.syncTicket.workspaceId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", getOneDelegate.syncTicket.workspaceId);
    }
}
