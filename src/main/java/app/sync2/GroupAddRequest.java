/*
 * Creates a group on the server from a locally stored draft, then moves local rows from the
 * draft's temporary id to the id the server returns. createBuilder reads the draft and records
 * tempId, and prepare deletes the local group at that id. onResponse remaps the ids and marks the
 * group synced, and fillIntent reports both ids. tempId is set only in createBuilder, so prepare
 * and onResponse rely on it having run first.
 */
package app.sync2;

import android.content.ContentValues;
import android.content.Intent;

import de.ApiResponse;

import com.zallano.model.Group;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.SendStatus;
import app.model.UserGroup;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public class GroupAddRequest extends SimpleRequest {
    /**
     * Stays -1 until onResponse stores the server id, so fillIntent called before a response sends
     * -1.
     */
    public long groupId = -1;
    public long tempId;

    public GroupAddRequest(final SyncTicket ticket) {
        super(ticket, "/v3.9/groups/add", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // The ticket's group id here is the draft's local temporary id.
        this.tempId = this.ticket.groupId;
        final Group draft = CursorReader.readFirstDraft(this.getContext().getChatRepository().queryGroupById(this.tempId));
        // With no stored draft there is nothing to send, and null is returned instead of a
        // builder.
        if (draft == null) {
            return null;
        }
        final long[] userIds = draft.userIds;
        final UrlBuilder builder = UrlBuilder.empty();
        builder.appendParameter("workspace_id", draft.workspaceId);
        builder.appendParameter("name", draft.name);
        // Arrays.toString writes the ids as a bracketed list, so {5, 9} is sent as "[5, 9]". An
        // empty array leaves the parameter out.
        builder.appendParameterIf("user_ids", Arrays.toString(userIds), userIds.length > 0);
        return builder;
    }

    @Override
    public void prepare() {
        getContext().getChatRepository().removeGroup(this.tempId);
    }

    @Override
    public void onResponse(final ApiResponse response) {
        final UserGroup group = this.getContext().getJsonMapper().readValue(response.body, UserGroup.class);
        this.groupId = group.id;
        final ChatRepository repository = this.getContext().getChatRepository();
        final long tempId = this.tempId;
        final long groupId = this.groupId;
        final DatabaseHelper helper = repository.databaseHelper;
        try {
            // The lock and transaction span all five updates, so the groups row and every row
            // referencing it change together.
            helper.database.lock();
            helper.database.beginTransaction();
            // Move the group and all rows referencing it from the temporary id to the server id
            final DatabaseHelper.Writer writer = helper.writer;
            final ContentValues values = new ContentValues();
            values.put("_id", groupId);
            DatabaseHelper.Writer.update$default(writer, "groups", values, Intrinsics.stringPlus("_id=", tempId), null, 0, 24);
            final ContentValues groupValues = new ContentValues();
            groupValues.put("group_id", groupId);
            final String where = Intrinsics.stringPlus("group_id=", tempId);
            // The same values and where clause are reused for each table that points at the group
            // through group_id.
            DatabaseHelper.Writer.update$default(writer, "groups_users", groupValues, where, null, 0, 24);
            DatabaseHelper.Writer.update$default(writer, "posts_groups", groupValues, where, null, 0, 24);
            DatabaseHelper.Writer.update$default(writer, "comments_groups", groupValues, where, null, 0, 24);
            DatabaseHelper.Writer.update$default(writer, "model_states", groupValues, where, null, 0, 24);
        } finally {
            helper.database.endTransaction();
            helper.database.unlock();
        }
        // Runs after the remap and outside the lock, storing the server's copy of the group as
        // synced.
        this.getContext().getChatRepository().upsertGroup(group, SendStatus.SYNCED);
        this.getContext().getSyncService().notifyListenersOfChange(7, this.tempId, this.groupId);
    }

    @Override
    public void fillIntent(final Intent intent) {
        intent.putExtra("extras.group_id", this.groupId);
        intent.putExtra("extras.temp_id", this.tempId);
    }

    @Override
    public void applyModelState(final SendStatus sendStatus) {
    }
}
