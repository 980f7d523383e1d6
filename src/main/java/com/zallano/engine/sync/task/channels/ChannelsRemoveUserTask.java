/*
 * Removes one user from a channel. createBodyBuilder reads the user id from the ticket and looks
 * up channel and user names for the intent. After a successful response, users are reloaded
 * through loadUsersForGuest when the removed user is the signed-in user. applyLocally drops the id
 * from the cached channel and saves it as SYNCED, or reloads the channel when no local row exists.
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

public class ChannelsRemoveUserTask extends DependentTask {

    /**
     * Only createBodyBuilder sets this; handleResponse and applyLocally read the stored value and
     * see 0 if the body was never built.
     */
    public long userId;

    public String channelName;
    public String userName;

    public ChannelsRemoveUserTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/remove_user", false);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        userId = (Long) ticket.getExtra("user_id");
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
        long currentUserId = getTaskContext().getUserSession().getUserId();
        // Compared with the session's user id, e.g. userId 12 with session user 12 triggers the
        // reload, while 13 does not.
        if (userId == currentUserId) {
            getTaskContext().getSyncManager().loadUsersForGuest(ticket.workspaceId, userId, null, 2);
        }
    }

    @Override
    public void applyLocally() {
        Channel channel = DbMapper.readChannel(getTaskContext()
                .getDbAdapter()
                .queryChannel(ticket.channelId));
        // The id filter is reapplied after the removal, using the current user's id.
        if (channel != null) {
            ModelUtils.removeUserIds(channel, userId);
            ModelUtils.setUserIdFilter(channel, getTaskContext()
                    .getUserSession()
                    .getUserId());
            getTaskContext()
                    .getDbAdapter()
                    .upsertChannel(channel, ModelState.SYNCED);
        } else {
            getTaskContext()
                    .getSyncManager()
                    .loadChannel(ticket.workspaceId, ticket.channelId, null, null, 2);
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.user_id", userId);
        intent.putExtra("extras.channel_name", channelName);
        intent.putExtra("extras.user_name", userName);
    }

    @Override
    public void applyModelState(ModelState state) {
    }
}
