/*
 * Sends a single-user removal. requestType 0 removes the ticket's user_id extra from the ticket's
 * group, and any other value removes that user from the ticket's workspace. The constructor uses
 * the workspace path only for requestType 1. createBuilder stores the user id in a field that
 * prepare and fillIntent read, so it must run first. prepare re-adds the user to a stored draft
 * group or loads the group. For a workspace removal it calls processWorkspaceAdded when the user
 * is the signed-in account, and otherwise loads that user.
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

public class GroupRemoveUserRequest extends SimpleRequest {
    private static final String PATH_REMOVE = "/v3.9/groups/remove_user";
    private static final String PATH_REMOVE_FROM_WORKSPACE = "/v3.9/workspace_users/remove";

    public long userId;
    public final int requestType;

    public GroupRemoveUserRequest(final SyncTicket syncTicket, int requestType) {
        super(syncTicket, requestType != 1 ? PATH_REMOVE : PATH_REMOVE_FROM_WORKSPACE, false);
        this.requestType = requestType;
    }

    @Override
    public UrlBuilder createBuilder() {
        switch (requestType) {
            case 0: {
                // The extra is cast to Long and unboxed into the long field, so a ticket without
                // user_id fails here with a NullPointerException.
                userId = (Long) ticket.getExtra("user_id");
                UrlBuilder builder = UrlBuilder.empty();
                Long groupId = ticket.groupId;
                if (groupId != null) {
                    // A null group id is sent as an empty id parameter rather than being left out.
                    // The workspace branch does the same.
                    builder.putParameter("id", groupId);
                } else {
                    builder.putParameter("id", "");
                }
                Long boxedUserId = userId;
                if (boxedUserId != null) {
                    builder.putParameter("user_id", boxedUserId);
                } else {
                    builder.putParameter("user_id", "");
                }
                return builder;
            }
            default: {
                userId = (Long) ticket.getExtra("user_id");
                UrlBuilder builder = UrlBuilder.empty();
                Long workspaceId = ticket.workspaceId;
                if (workspaceId != null) {
                    builder.putParameter("id", workspaceId);
                } else {
                    builder.putParameter("id", "");
                }
                Long boxedUserId = userId;
                if (boxedUserId != null) {
                    builder.putParameter("user_id", boxedUserId);
                } else {
                    builder.putParameter("user_id", "");
                }
                return builder;
            }
        }
    }

    @Override
    public void prepare() {
        switch (requestType) {
            case 0: {
                // A stored draft means the group is held locally, so the user row is inserted
                // directly. Otherwise loadGroup is asked to fetch the group.
                Group draftGroup = CursorReader.readFirstDraft(getContext().getChatRepository().queryGroupById(ticket.groupId));
                if (draftGroup != null) {
                    getContext().getChatRepository().insertGroupUser(ticket.workspaceId, ticket.groupId, userId, SendStatus.SYNCED);
                } else {
                    getContext().getSyncService().loadGroup(ticket.workspaceId, ticket.groupId,
                            null, 2);
                }
                break;
            }
            default: {
                long possibleSelfId = getContext().getAccountStore().getUserId();
                // Compares the removed user with the signed-in account's id to choose between
                // processWorkspaceAdded and a plain user load.
                if (possibleSelfId == userId) {
                    // The current user was removed from the workspace
                    getContext().getSyncService().processWorkspaceAdded(ticket.workspaceId, null);
                } else {
                    getContext().getSyncService().loadUser(ticket.workspaceId, userId,
                            null, 2);
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response) {

    }

    @Override
    public void fillIntent(Intent intent) {
        switch (requestType) {
            case 0: {
                intent.putExtra("extras.group_id", ticket.groupId);
                intent.putExtra("extras.user_id", userId);
                break;
            }
            default: {
                // Workspace removals report the workspace id in place of a group id.
                intent.putExtra("extras.workspace_id", ticket.workspaceId);
                intent.putExtra("extras.user_id", userId);
                break;
            }
        }
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
    }
}
