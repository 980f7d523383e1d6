/*
 * Sends a request that adds a locally created user to a workspace, then reconciles the local rows
 * with the server's copy. createBuilder reads the temporary user id and optional channel ids from
 * the ticket, and takes the email and type from the stored user. prepare clears the temporary user
 * and away-mode rows. onResponse parses the returned user, re-keys rows from the temporary id to
 * the server id and upserts the user. The tempUserId and userId fields carry state between these
 * steps and into fillIntent, so createBuilder has to run before prepare and fillIntent.
 */
package app.workspace.users;

import de.ApiResponse;
import app.base.BaseUser;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.SendStatus;
import app.model.User2;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import android.content.ContentValues;
import android.content.Intent;

import java.util.Arrays;

public class AddWorkspaceUser extends SimpleRequest {
    /**
     * Stays -1 until onResponse stores the server id, so fillIntent reports -1 when no response
     * was handled.
     */
    public long userId = -1;
    public long tempUserId;

    public AddWorkspaceUser(SyncTicket ticket) {
        super(ticket, "/v3.9/workspace_users/add", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // The cast unboxes the ticket extra, so user_id must be present as a Long.
        tempUserId = (long) ticket.getExtra("user_id");

        long[] channelIds = (long[]) ticket.getExtra("channel_ids");

        BaseUser user = CursorReader.readFirstGroup(
                getContext2().getChatRepository().queryUserInWorkspace(ticket.workspaceId, tempUserId));
        // Without a stored row for the temporary id there is nothing to send, so null is returned
        // instead of a builder.
        if (user == null) {
            return null;
        }

        // A null or empty array leaves channel_ids out of the request entirely.
        boolean channelIdsSpecified = channelIds != null && channelIds.length > 0;

        final UrlBuilder builder = UrlBuilder.empty();
        builder.append("id", ticket.workspaceId);
        builder.appendEncoded("email", user.email);
        builder.append("user_type", user.userType);
        // Arrays.toString renders the ids as a bracketed list, so {3, 7} becomes "[3, 7]". For
        // null it gives the text null, which appendIf then drops.
        builder.appendIf("channel_ids", Arrays.toString(channelIds), channelIdsSpecified);

        return builder;
    }

    @Override
    public void prepare() {
        ChatRepository repository = getContext2().getChatRepository();
        long workspaceId = ticket.workspaceId;
        // Reads the id that createBuilder stored; before that call the field is still 0.
        long tempUserId = this.tempUserId;
        DatabaseHelper database = repository.database;
        try {
            // The lock is taken before the transaction begins and released after it ends, in the
            // finally block, so both deletes run under one lock and one transaction.
            database.connection.lock();
            database.connection.beginTransaction();
            DatabaseHelper.Writer writer = database.writer;
            // The last argument is the default-argument mask of the Kotlin helper.
            DatabaseHelper.Writer.delete(writer, "users", "workspace_id=" + workspaceId + " AND _id=" + tempUserId, null, 4);
            DatabaseHelper.Writer.delete(writer, "away_mode", "user_id=" + tempUserId, null, 4);
        } finally {
            database.connection.endTransaction();
            database.connection.unlock();
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The response body is parsed as a single User2; its id is the server-assigned id that
        // fillIntent later reports.
        User2 user = getContext2().getTypedJsonMapper().readValue(response.body, User2.class);
        userId = user.id;

        // Swap the temporary id for the one assigned by the server.
        ChatRepository repository = getContext2().getChatRepository();
        long tempUserId = this.tempUserId;
        long newUserId = user.id;
        DatabaseHelper database = repository.database;
        try {
            database.connection.lock();
            database.connection.beginTransaction();
            DatabaseHelper.Writer writer = database.writer;
            ContentValues values = new ContentValues();
            values.put("_id", Long.valueOf(newUserId));
            // Re-keys any users row that still carries the temporary id; the away_mode update
            // below does the same for its user_id column.
            DatabaseHelper.Writer.update(writer, "users", values, "_id=" + tempUserId, null, 0, 24);
            ContentValues awayValues = new ContentValues();
            awayValues.put("user_id", Long.valueOf(newUserId));
            DatabaseHelper.Writer.update(writer, "away_mode", awayValues, "user_id=" + tempUserId, null, 0, 24);
        } finally {
            database.connection.endTransaction();
            database.connection.unlock();
        }
        // The upsert runs after the transaction and lock are released, storing the full server
        // user under its new id.
        getContext2().getChatRepository().upsertUser(ticket.workspaceId, user);
    }

    @Override
    public void fillIntent(Intent intent) {
        // Both ids are sent so that receivers can map the temporary user to the server one.
        intent.putExtra("extras.temp_id", tempUserId);
        intent.putExtra("extras.user_id", userId);
    }

    @Override
    public void applyModelState(SendStatus status) {
    }
}
