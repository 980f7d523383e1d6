/*
 * Removes several users from a channel in one request, sending the user_ids extra as a single
 * Arrays.toString string such as "[4, 9]". The channel name is looked up for the intent.
 * applyLocally removes the ids from the cached channel, reapplies the current user's id filter and
 * saves it as SYNCED, or reloads the channel when no local row exists. Unlike the single-user
 * task, the response is ignored even when the current user is among those removed.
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
import com.zallano.model.base.BaseChannel;
import com.zallano.util.ModelUtils;

import java.util.Arrays;

public class ChannelsRemoveUsersTask extends DependentTask {

    /**
     * Stored by createBodyBuilder for applyLocally; not included in the intent extras.
     */
    public long[] userIds;
    public String channelName;

    public ChannelsRemoveUsersTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/remove_users", false);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The extra must hold a long[]; any other type fails the cast.
        userIds = (long[]) ticket.getExtra("user_ids");
        BaseChannel channel = DbMapper.readChannel(getTaskContext()
                .getDbAdapter()
                .queryBaseChannel(ticket.channelId));
        if (channel != null) {
            channelName = channel.name;
        }

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("id", ticket.channelId);
        builder.addParam("user_ids", Arrays.toString(userIds));
        return builder;
    }

    @Override
    public void handleResponse(ApiResponse response) {
    }

    @Override
    public void applyLocally() {
        Channel channel = DbMapper.readChannel(getTaskContext()
                .getDbAdapter()
                .queryChannel(ticket.channelId));
        if (channel != null) {
            ModelUtils.removeUserIds(channel, userIds);
            ModelUtils.setUserIdFilter(channel, getTaskContext()
                    .getUserSession()
                    .getUserId());
            getTaskContext()
                    .getDbAdapter()
                    .upsertChannel(channel, ModelState.SYNCED);

        } else {
            // if channel is missing, reload it directly
            getTaskContext()
                    .getSyncManager()
                    .loadChannel(ticket.workspaceId, ticket.channelId, null, null, 2);
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.channel_name", channelName);
    }

    @Override
    public void applyModelState(ModelState state) {
    }
}
