/*
 * Covers two calls chosen by requestType. 0 adds the ticket's user_id extra to the ticket's group,
 * and any other value marks the ticket's post thread read at the object_index extra. The
 * constructor uses the mark-read path only for requestType 1. Both branches keep their extra in
 * userId during createBuilder, and prepare and fillIntent then read it. prepare applies the
 * opposite change locally, and only the mark-read branch writes anything on a response.
 */
package app.sync2;

import android.content.Intent;

import de.ApiResponse;

import app.database.CursorReader;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.extensions.AppUtils;

public class GroupUserRequest extends SimpleRequest {
    private static final String PATH_ADD = "/v3.9/groups/add_user";
    private static final String PATH_MARK_READ = "/v3.9/threads/mark_read";

    /**
     * Holds the user id in the add branch but the object index in the mark-read branch.
     */
    public long userId;
    public final int requestType;

    public GroupUserRequest(final SyncTicket syncTicket, int requestType) {
        super(syncTicket, requestType != 1 ? PATH_ADD : PATH_MARK_READ, false);
        this.requestType = requestType;
    }

    @Override
    public UrlBuilder createBuilder() {
        switch (requestType) {
            case 0: {
                // Add user
                userId = (Long) ticket.getExtra("user_id");
                UrlBuilder builder = UrlBuilder.empty();
                Long groupId = ticket.groupId;
                if (groupId != null) {
                    builder.putParameter("id", groupId);
                } else {
                    // A null group id goes out as an empty id parameter. The thread id is handled
                    // the same way below.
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
                // Mark read
                userId = (Long) ticket.getExtra("object_index");
                UrlBuilder urlBuilder = UrlBuilder.empty();
                Long postId = ticket.postId;
                if (postId != null) {
                    urlBuilder.putParameter("thread_id", postId);
                } else {
                    urlBuilder.putParameter("thread_id", "");
                }
                Long objectIndex = userId;
                if (objectIndex != null) {
                    urlBuilder.putParameter("obj_index", objectIndex);
                } else {
                    urlBuilder.putParameter("obj_index", "");
                }
                return urlBuilder;
            }
        }
    }

    @Override
    public void prepare() {
        switch (requestType) {
            case 0: {
                // Add user
                getContext().getChatRepository().removeGroupUser(ticket.workspaceId, ticket.groupId, userId, SendStatus.SYNCED);
                break;
            }
            default: {
                // The stored data version defaults to zero when no row is found. It is passed
                // through decodeVersionIfLegacy before use.
                long dataVersion = CursorReader.readFirstLongOrZero(getContext().getChatRepository().queryDataVersionOne(ticket.workspaceId));
                // Marks the post unread at the given object index, the local opposite of the
                // mark-read call.
                getContext().getChatRepository().markPostAsUnread(ticket.workspaceId, ticket.channelId, ticket.postId, userId, AppUtils.decodeVersionIfLegacy(dataVersion), SendStatus.SYNCED);
                break;
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        switch (requestType) {
            case 0: {
                // Add user
                break;
            }
            default: {
                long dataVersion = CursorReader.readFirstLongOrZero(getContext().getChatRepository().queryDataVersionOne(ticket.workspaceId));
                // On a response the decoded data version is written back, so a stored legacy value
                // is replaced by its decoded form.
                getContext().getChatRepository().upsertDataVersionOne(ticket.workspaceId, AppUtils.decodeVersionIfLegacy(dataVersion));
                break;
            }
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        switch (requestType) {
            case 0: {
                // Add user
                intent.putExtra("extras.group_id", ticket.groupId);
                intent.putExtra("extras.user_id", userId);
                break;
            }
            default: {
                // Mark-read reports only the post id.
                intent.putExtra("extras.post_id", ticket.postId);
                break;
            }
        }
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
    }
}
