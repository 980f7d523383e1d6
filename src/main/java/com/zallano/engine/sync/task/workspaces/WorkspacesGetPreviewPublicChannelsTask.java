/*
 * Immediate task that loads a workspace's public channels for preview. The task context's object
 * mapper parses the response body as a Channel array and keeps it in the channels field.
 * putTaskExtras then puts that array on the intent along with the workspace id and a preview flag.
 */
package com.zallano.engine.sync.task.workspaces;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;
import com.zallano.model.Channel;

public class WorkspacesGetPreviewPublicChannelsTask extends ImmediateTask {
    /**
     * This field stays null until handleResponse has parsed a body, so putTaskExtras puts null if
     * it runs earlier.
     */
    public Channel[] channels;

    public WorkspacesGetPreviewPublicChannelsTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/workspaces/get_public_channels", true);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        channels = getTaskContext().getObjectMapper().readValue(apiResponse.body, Channel[].class);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channels", channels);
        intent.putExtra("extras.preview", true);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.workspaceId);
    }

    @Override
    public boolean canRunNow() {
        return true;
    }
}
