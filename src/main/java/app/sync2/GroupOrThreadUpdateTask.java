/*
 * Sends an update for either a group or a thread post, chosen by type. Every overridden step
 * switches on it, and any value other than TYPE_GROUP is handled as a thread. The endpoint is
 * fixed in the constructor, createBuilder forms the parameters from the current local record, and
 * prepare loads that record through the loader. For threads only, the returned post is stored
 * locally as synced. fillIntent tags the result intent with the affected id.
 */
package app.sync2;

import android.content.Intent;

import de.ApiResponse;
import app.database.CursorReader;
import com.zallano.db.DbMapper;
import com.zallano.model.base.BaseGroup;
import app.model.Post;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

/**
 * Task to update group or thread on the server
 */
public class GroupOrThreadUpdateTask extends SimpleRequest {

    public static final int TYPE_GROUP = 0;
    public static final int TYPE_THREAD = 1;

    public final int type;
    /** The ticket, under the name this task reads it by. */
    public final SyncRequest request;

    public GroupOrThreadUpdateTask(SyncRequest request, int type) {
        // Only TYPE_THREAD selects the threads path, and every other value posts to the groups
        // endpoint.
        super(request, type == TYPE_THREAD
                ? "/v3.9/threads/update"
                : "/v3.9/groups/update", false);
        this.type = type;
        this.request = request;
    }

    @Override
    public UrlBuilder createBuilder() {
        // Either helper returns null when the local record is not found.
        switch(type) {
            case TYPE_GROUP:
                return provideGroupUrl();

            default:
                return provideThreadUrl();
        }
    }

    @Override
    public void prepare() {
        switch(type) {
            case TYPE_GROUP:
                getContext2().getLoader().loadGroup(request.workspaceId, request.groupId, null,
                        2);
                return;

            default:
                getContext2().getLoader().loadPostCheckBreakingSequence(request.workspaceId,
                        request.channelId, request.postId, 2);
                return;
        }
    }

    /**
     * Left empty, so no send status is applied to a local model.
     */
    @Override
    public void applyModelState(SendStatus to) {
    }

    @Override
    public void onResponse(ApiResponse response) {
        switch(type) {
            case TYPE_GROUP:
                // Group responses are neither parsed nor stored.
                return;

            default:
                Post ret = getContext2().getObjectMapper().readValue(response.body, Post.class);
                // createTask is true only when no local row exists yet for the returned post's id.
                // It is passed to savePost along with SYNCED.
                boolean createTask = !CursorReader.hasRows(getContext2().getDatabase().queryPost(ret.id));
                getContext2().getDatabase().savePost(ret, createTask, SendStatus.SYNCED);
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        switch(type) {
            case TYPE_GROUP:
                intent.putExtra("extras.group_id", request.groupId);
                return;

            default:
                intent.putExtra("extras.post_id", request.postId);
                return;
        }
    }

    // Url providing helpers

    private UrlBuilder provideGroupUrl() {
        // Reads the group from the local database. It returns null when no row maps, and otherwise
        // sends id and name, with an empty string standing in for a null name.
        BaseGroup group = DbMapper.readGroup(getContext2().getDatabase().queryGroup(request.groupId));
        if (group == null) {
            return null;
        } else {
            UrlBuilder builder = UrlBuilder.empty();
            if((Long) request.groupId != null) {
                builder.appendParameter("id", request.groupId);
            } else {
                builder.appendParameter("id", "");
            }
            if(group.name != null) {
                builder.appendParameter("name", group.name);
            } else {
                builder.appendParameter("name", "");
            }
            return builder;
        }
    }


    private UrlBuilder provideThreadUrl() {
        com.zallano.model.base.BasePost post = DbMapper.readPost(getContext2().getDatabase().queryPostsByIds(request.postId));
        if (post == null) {
            return null;
        } else {
            UrlBuilder builder = UrlBuilder.empty();
            if((Long) request.postId != null) {
                builder.appendParameter("id", request.postId);
            } else {
                builder.appendParameter("id", "");
            }
            // The title goes through appendEncoded rather than appendParameter, and unlike the
            // group's name it is passed even when null.
            builder.appendEncoded("title", post.title);
            return builder;
        }
    }
}
