/*
 * Asks the server to remove the users in the ticket's user_ids extra from the ticket's group.
 * prepare puts those users back into the group locally when a draft for the group is stored, and
 * loads the group otherwise.
 */
package app.sync2;

import android.content.Intent;

import de.ApiResponse;

import com.zallano.model.Group;
import app.database.CursorReader;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import java.util.Arrays;

public class GroupRemoveUsersRequest extends SimpleRequest {
    public long[] userIds;

    public GroupRemoveUsersRequest(final SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/groups/remove_users", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // Filled here and read by prepare, so createBuilder must run first. The ids go out as a
        // bracketed list such as "[3, 4]".
        userIds = (long[]) ticket.getExtra("user_ids");
        UrlBuilder builder = UrlBuilder.empty();
        builder.appendParameter("id", ticket.groupId);
        builder.appendParameter("user_ids", Arrays.toString(userIds));
        return builder;
    }

    @Override
    public void prepare() {
        Group draftGroup = CursorReader.readFirstDraft(getContext().getChatRepository().queryGroupById(ticket.groupId));
        // A stored draft means the group exists locally, so the users can be inserted as synced
        // rows.
        if (draftGroup != null) {
            getContext().getChatRepository().insertGroupUsers(ticket.workspaceId, ticket.groupId, userIds, SendStatus.SYNCED);
        } else {
            // Group is not stored locally; load it
            getContext().getSyncService().loadGroup(ticket.workspaceId, ticket.groupId,
                    null, 2);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.group_id", ticket.groupId);
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
    }
}
