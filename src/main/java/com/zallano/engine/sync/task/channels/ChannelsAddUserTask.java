/*
 * Adds one user to a channel. createBodyBuilder reads the user id and current-user flag from the
 * ticket and looks up channel and user names, storing them in fields that putTaskExtras later
 * copies, so those extras are filled only after the body was built. applyLocally adds the user id
 * to the cached channel, reapplies the current user's id filter and saves it as SYNCED; the server
 * response itself is ignored.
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
import com.zallano.model.base.BaseUser;
import com.zallano.util.ModelUtils;

public class ChannelsAddUserTask extends DependentTask {

    public long userId;
    public boolean isCurrentUser;

    /**
     * Filled by createBodyBuilder; each stays null when its channel or user row is not found.
     */
    public String userName;
    public String channelName;

    public ChannelsAddUserTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/add_user", false);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The extras are cast directly to Long and Boolean, so the ticket has to carry both keys
        // with those types.
        userId = (Long) ticket.getExtra("user_id");
        isCurrentUser = (Boolean) ticket.getExtra("is_current_user");

        BaseChannel channel = DbMapper.readChannel(getTaskContext()
                .getDbAdapter()
                .queryBaseChannel(ticket.channelId));
        if (channel != null) {
            channelName = channel.name;
        }

        BaseUser user = DbMapper.readUser(getTaskContext()
                .getDbAdapter()
                .queryUser(ticket.workspaceId, userId));
        if (user != null) {
            userName = user.name;
        }

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("id", ticket.channelId);
        builder.addParam("user_id", userId);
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
        // Without a local channel row nothing is written or reloaded.
        if (channel != null) {
            ModelUtils.addUserIds(channel, userId);
            ModelUtils.setUserIdFilter(channel, getTaskContext()
                    .getUserSession()
                    .getUserId());
            getTaskContext()
                    .getDbAdapter()
                    .upsertChannel(channel, ModelState.SYNCED);
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.channel_name", channelName);
        intent.putExtra("extras.user_name", userName);
        intent.putExtra("extras.is_current_user", isCurrentUser);
        intent.putExtra("extras.user_id", userId);
    }

    @Override
    public void applyModelState(ModelState state) {
    }
}
