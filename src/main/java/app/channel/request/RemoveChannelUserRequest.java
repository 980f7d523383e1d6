/*
 * Removes one user from a channel on the server and from the stored channel's member list ahead of
 * the reply. createBuilder reads the user id from the ticket extras and looks up the channel and
 * user names for the intent. prepare removes the user locally and saves the row, or loads the
 * channel when it is not stored. When the response arrives and the removed user is the current
 * account, loadUsersForGuest runs for the workspace.
 */
package app.channel.request;

import de.ApiResponse;
import app.base.BaseChannel;
import app.base.BaseUser;
import app.database.CursorReader;
import app.model.Channel;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.ChannelUtils;

import android.content.Intent;

/**
 * Removes a user from a channel.
 */
public class RemoveChannelUserRequest extends SimpleRequest {

    /**
     * Read from the ticket extras in createBuilder and used afterwards by prepare, onResponse and
     * fillIntent.
     */
    public long userId;

    public String channelName;

    public String userName;

    public RemoveChannelUserRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/remove_user", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // The extra must be present: unboxing a null value throws a NullPointerException.
        userId = (Long) ticket.getExtra("user_id");

        // The names only feed the intent; a missing channel or user leaves them null.
        BaseChannel fullChannel = CursorReader.readFirstItem(
                getContext().getDatabase().queryActiveChannelsByIds(ticket.channelId));
        if (fullChannel != null) {
            channelName = fullChannel.name;
        }

        BaseUser user = CursorReader.readFirstGroup(
                getContext().getDatabase().queryUserInWorkspace(ticket.workspaceId, userId));
        if (user != null) {
            userName = user.name;
        }

        UrlBuilder builder = UrlBuilder.empty();
        builder.append("id", ticket.channelId);
        builder.append("user_id", userId);
        return builder;
    }

    @Override
    public void prepare() {
        Channel channel = CursorReader.readFirstItem(getContext().getDatabase().queryChannelsByIds(ticket.channelId));

        if (channel != null) {
            // The user is removed before setContainsUser, so removing the current user clears the
            // membership.
            ChannelUtils.removeUserIds(channel, userId);
            ChannelUtils.setContainsUser(channel, getContext().getAccountStore().getCurrentUserId());
            // The row is saved as SYNCED before the server has replied.
            getContext().getDatabase().upsertChannel(channel, SendStatus.SYNCED);
        } else {
            //  Channel not found locally, so load it
            getContext().getRequestFactory().loadChannel(ticket.workspaceId, ticket.channelId, null, null, 2);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        //  The current user was removed from the channel
        if (userId == getContext().getAccountStore().getCurrentUserId()) {
            // The removed user's id equals the current user's id here, so loadUsersForGuest
            // receives the current account.
            getContext().getRequestFactory().loadUsersForGuest(ticket.workspaceId, userId, null, 2);
        }
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {

    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.user_id", userId);
        intent.putExtra("extras.channel_name", channelName);
        intent.putExtra("extras.user_name", userName);
    }
}
