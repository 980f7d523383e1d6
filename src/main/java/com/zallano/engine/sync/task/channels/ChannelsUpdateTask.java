/*
 * Sends a channel's locally stored settings to the channels update endpoint as a dependent task.
 * createBodyBuilder reads the channel row for ticket.channelId and turns its fields into request
 * parameters. applyLocally asks the sync manager to reload that channel, and the server reply is
 * discarded.
 */
package com.zallano.engine.sync.task.channels;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.Channel;
import com.zallano.model.ModelState;

import java.util.Arrays;

public class ChannelsUpdateTask extends DependentTask {

    public ChannelsUpdateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/update", false);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // The workspace and channel ids go into the intent under fixed extras keys so a receiver
        // of the intent can read which channel the task touched.
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().loadChannel(ticket.workspaceId, ticket.channelId, null,
                null, 2);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // ignore response
    }

    @Override
    public void applyModelState(ModelState state) {
        // Not implemented
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // Query channel
        final Channel channel = DbMapper.readChannel(getTaskContext().getDbAdapter().queryJoinedChannelsByIds(ticket.channelId));

        // Check params
        if (channel == null) {
            // No body is built when no channel row matches ticket.channelId; null is returned
            // instead.
            return null;
        }

        final BodyBuilder body = BodyBuilder.create();
        body.addParam("id", channel.modelId);
        body.addParam("name", channel.name);
        body.addParam("description", channel.description);
        // The boolean open flag is sent as a character: true becomes '1' and false becomes '0'.
        body.addParam("public", channel.open ? '1' : '0');
        body.addParam("color", channel.color);
        // Arrays.toString renders the id arrays as bracketed lists, so users {4, 9} become "[4,
        // 9]"; a null array becomes the text "null".
        body.addParam("default_recipients", Arrays.toString(channel.defaultUsers));
        body.addParam("default_groups", Arrays.toString(channel.defaultGroups));
        body.addParam("use_default_recipients", channel.useDefaultRecipients);
        return body;
    }

}
