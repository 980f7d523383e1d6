/*
 * Requests a join URL for the ticket's workspace from url_join/get_or_create and parses the
 * response into UrlJoinResult. Its url is kept in joinUrl, and putTaskExtras puts it into the
 * result intent next to the workspace id.
 */
package com.zallano.engine.sync.task.invites;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;
import com.zallano.engine.sync.task.invites.model.UrlJoinResult;

public class UrlJoinGetOrCreateTask extends ImmediateTask {
    /**
     * Null until handleResponse has parsed a response; putTaskExtras copies whatever value it
     * holds at that moment.
     */
    public String joinUrl;

    public UrlJoinGetOrCreateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/url_join/get_or_create", true);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        UrlJoinResult result = getTaskContext().getObjectMapper().readValue(
                response.body, UrlJoinResult.class);
        joinUrl = result.url;
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.join_url", joinUrl);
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
