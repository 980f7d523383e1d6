/*
 * Removes a channel by id. The response is ignored; applyLocally asks the sync manager to load the
 * channel again rather than deleting its row, and the intent carries only the channel id.
 */
package com.zallano.engine.sync.task.channels;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class ChannelsRemoveTask extends DependentTask {

    public ChannelsRemoveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/remove", false);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.channelId);
    }

    @Override
    public void handleResponse(ApiResponse response) {
    }

    @Override
    public void applyLocally() {
        getTaskContext()
                .getSyncManager()
                .loadChannel(ticket.workspaceId, ticket.channelId, null, null, 2);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // Only the channel id is passed, without the workspace id most channel tasks add.
        intent.putExtra("extras.channel_id", ticket.channelId);
    }

    @Override
    public void applyModelState(ModelState state) {
    }
}
