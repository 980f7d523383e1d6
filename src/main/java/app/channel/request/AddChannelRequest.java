/*
 * Creates a channel on the server from a row stored locally under a temporary id, then moves every
 * local reference over to the id the server returns. createBuilder reads the local row into the
 * request parameters and keeps the temp id and name in fields. onResponse parses the created
 * channel, rewrites the ids inside one locked transaction, moves the workspace's default channel
 * off the temp id and tells listeners of the change. fillIntent and applyModelState read the temp
 * and remote ids back from the fields.
 */
package app.channel.request;

import de.ApiResponse;
import app.base.BaseChannel;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.Channel;
import app.model.SendStatus;
import app.onboarding.DefaultIdStore;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.ChannelUtils;

import android.content.ContentValues;
import android.content.Intent;

import java.util.Arrays;

/**
 * Adds a channel and, as soon as it receives the id of the created channel, replaces the local
 * temp id with the new remote id in all tables of the db.
 */
public class AddChannelRequest extends SimpleRequest {

    /**
     * Copied from the local row in createBuilder and only read again by fillIntent.
     */
    public String channelName;

    /**
     * Remote id from the server response; it stays 0 until onResponse has run, which
     * applyModelState relies on.
     */
    public long channelId;

    /**
     * Local temporary id, kept so that later steps can still name the row after its id has been
     * replaced.
     */
    public long tempId;

    public AddChannelRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/channels/add", true);
    }

    @Override
    public UrlBuilder createBuilder() {
        // Here the ticket's channel id is the temporary local id, not a server id.
        tempId = ticket.channelId;
        BaseChannel channel = CursorReader.readFirstItem(getContext().getDatabase().queryChannelsByIds(tempId));
        // With no local row there is nothing to send, so no builder is returned and the name stays
        // null.
        if (channel == null) {
            return null;
        }

        channelName = channel.name;
        UrlBuilder builder = UrlBuilder.empty();
        builder.append("temp_id", tempId);
        builder.append("workspace_id", channel.workspaceId);
        builder.append("description", channel.description);
        builder.append("name", channel.name);
        // The public flag goes out as the character '1' or '0', while use_default_recipients below
        // is appended as a plain boolean.
        builder.append("public", channel.open ? '1' : '0');
        // Arrays.toString turns an array such as {3, 7} into the text "[3, 7]"; the recipient and
        // group arrays below are sent the same way.
        builder.append("user_ids", Arrays.toString(channel.userIds));
        builder.append("color", channel.color);
        builder.append("default_recipients", Arrays.toString(channel.defaultUsers));
        builder.append("default_groups", Arrays.toString(channel.defaultGroups));
        builder.append("use_default_recipients", channel.useDefaultRecipients);
        return builder;
    }

    @Override
    public void prepare() {
        // Works on the local channel by its temporary id, the only id known before the server
        // answers.
        getContext().getRequestFactory().removeChannelLocally(ticket.workspaceId, tempId, null);
    }

    @Override
    public void onResponse(ApiResponse response) {
        Channel channel = getContext().getMapper().readValue(response.data, Channel.class);
        ChannelUtils.setContainsUser(channel, getContext().getAccountStore().getCurrentUserId());
        channelId = channel.id;

        //  Replace the temp id with the remote id in every table referencing the channel
        ChatRepository database = getContext().getDatabase();
        DatabaseHelper helper = database.helper;
        // The lock and the transaction cover the channel row and every referencing table together;
        // the finally block ends the transaction and releases the lock even when an update throws.
        try {
            helper.database.lock();
            helper.database.beginTransaction();
            DatabaseHelper.Writer writer = helper.writer;
            ContentValues values = new ContentValues();
            values.put("_id", Long.valueOf(channelId));
            // The channels table keys its rows by _id, the other tables by channel_id, so two sets
            // of values and where clauses are needed. With tempId 9001 and channelId 120,
            // "_id=9001" becomes _id 120 and each "channel_id=9001" becomes 120.
            DatabaseHelper.Writer.update$default(writer, "channels", values, "_id=" + tempId, null, 0, 24);
            ContentValues channelValues = new ContentValues();
            channelValues.put("channel_id", Long.valueOf(channelId));
            String where = "channel_id=" + tempId;
            for (String table : database.channelTables) {
                DatabaseHelper.Writer.update$default(writer, table, channelValues, where, null, 0, 24);
            }
        } finally {
            helper.database.endTransaction();
            helper.database.unlock();
        }

        //  Switch the default channel id from the temp id to the one of the newly created channel
        DefaultIdStore configStore = getContext().getConfigStore();
        // The default is replaced only while it still points at the temp channel, so a default
        // already set to another channel is left alone.
        if (configStore.getDefaultChannelId(channel.workspaceId) == tempId) {
            configStore.setDefaultChannelId(channel.workspaceId, channelId);
        }
        // Listeners receive both the old temp id and the new remote id, so they can swap one for
        // the other.
        getContext().getRequestFactory().notifyListenersOfChange(2, tempId, channelId);
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", channelId);
        intent.putExtra("extras.temp_id", tempId);
        intent.putExtra("extras.channel_name", channelName);
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
        // Before a response channelId is 0, so the state is written against the temp id, the only
        // row that exists locally at that point.
        getContext().getDatabase().insertChannelModelState(
                ticket.workspaceId,
                channelId == 0 ? tempId : channelId,
                sendStatus
        );
    }
}
