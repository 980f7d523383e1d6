/*
 * Download task that fetches the default workspace with an empty request body. The response goes
 * to a WorkspaceGetOneDelegate built from the same ticket, the same handler the single-workspace
 * fetch uses. Its boolean result is discarded here, so the workspace cache's members-retrieved
 * flag is left unchanged.
 */
package com.zallano.engine.sync.task.workspaces;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.engine.sync.task.workspaces.util.WorkspaceGetOneDelegate;

public class WorkspacesGetDefaultTask extends DownloadTask {
    public final WorkspaceGetOneDelegate getOneDelegate;

    public WorkspacesGetDefaultTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/workspaces/get_default");

        getOneDelegate = new WorkspaceGetOneDelegate(syncTicket);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        getOneDelegate.handleResponse(getTaskContext(), apiResponse);
    }

    @Override
    public void putTaskExtras(Intent intent) {

    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.create();
    }
}
