/*
 * Sends an immediate request to url_join/disable that carries only the ticket's workspace id, and
 * puts that workspace id into the result intent.
 */
package com.zallano.engine.sync.task.invites;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class UrlJoinDisableTask extends ImmediateTask {
    public UrlJoinDisableTask(SyncTicket ticket) {
        super(ticket, "/v3.9/url_join/disable", true);
    }

    /**
     * Nothing is read from the response, so no local state changes after the call.
     */
    @Override
    public void handleResponse(ApiResponse response) {

    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("workspace_id", ticket.workspaceId);
    }

    @Override
    public boolean canRunNow() {
        return false;
    }
}
