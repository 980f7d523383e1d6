/*
 * Serves two endpoints chosen by mode: mode 1 follows a thread and any other value unarchives a
 * channel. In the channel case prepare writes the archived flag locally. In the thread case
 * prepare removes the current user from the post's participants and updates the post's version and
 * send state inside one locked transaction, and onResponse upserts the returned post as SYNCED.
 * fillIntent adds the post id only in the thread case.
 */
package app.channel.request;

import de.ApiResponse;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.Post;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import com.zallano.util.VersionUtils;

import android.content.Intent;

/**
 * Unarchives a channel in mode 0 and follows a thread in mode 1.
 */
public class UnarchiveChannelRequest extends SimpleRequest {

    /**
     * Fixed at construction; the constructor picks the endpoint from it and each method switches
     * on it.
     */
    public final int mode;

    public UnarchiveChannelRequest(SyncTicket syncTicket, int mode) {
        // Only the value 1 selects the thread endpoint; every other value goes to unarchive.
        super(syncTicket, mode != 1 ? "/v3.9/channels/unarchive" : "/v3.9/threads/follow", false);
        this.mode = mode;
    }

    @Override
    public UrlBuilder createBuilder() {
        switch (mode) {
            case 0:
                // Channel case: the request carries the channel id.
                return UrlBuilder.of("id", ticket.channelId);

            default:
                // Thread case: the request carries the post id instead.
                return UrlBuilder.of("id", ticket.postId);
        }
    }

    @Override
    public void prepare() {
        switch (mode) {
            case 0:
                // The archived flag is written locally and marked SYNCED before the server
                // answers.
                getContext().getDatabase().updateChannelArchived(ticket.workspaceId, ticket.channelId, true, SendStatus.SYNCED);
                return;

            default: {
                // Read before the transaction starts; with no version row the value is 0.
                long lastVersion = CursorReader.readFirstLongOrZero(getContext().getDatabase().queryPostVersions(ticket.postId));
                ChatRepository database = getContext().getDatabase();
                long workspaceId = ticket.workspaceId;
                long channelId = ticket.channelId;
                long postId = ticket.postId;
                long userId = getContext().getAccountStore().getCurrentUserId();
                // The stored version goes through decodeVersionIfLegacy before it is written back
                // to the post.
                long version = VersionUtils.decodeVersionIfLegacy(lastVersion);
                DatabaseHelper helper = database.helper;
                // The participant delete, version update and state update share one lock and
                // transaction; the finally block ends and unlocks even if a step throws.
                try {
                    helper.database.lock();
                    helper.database.beginTransaction();
                    //  Drop the current user from the participants before updating the post
                    DatabaseHelper.Writer.delete$default(helper.writer, "posts_participants",
                            "\n            workspace_id=" + workspaceId
                                    + " \n            AND channel_id=" + channelId
                                    + " \n            AND post_id=" + postId
                                    + " \n            AND user_id=" + userId
                                    + "\n            ", null, 4);
                    // Runs after the participant row is gone, inside the same transaction.
                    database.updatePostVersion(postId, version);
                    database.updatePostModelState(workspaceId, channelId, postId, SendStatus.SYNCED);
                } finally {
                    helper.database.endTransaction();
                    helper.database.unlock();
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        switch (mode) {
            case 0:
                return;

            default:
                Post post = getContext().getMapper().readValue(response.data, Post.class);
                // isNew is true only when no stored row has the returned post's id.
                boolean isNew = !CursorReader.hasRows(getContext().getDatabase().queryPostById(post.id));
                getContext().getDatabase().upsertPost(post, isNew, SendStatus.SYNCED);
                return;
        }
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
    }

    @Override
    public void fillIntent(Intent intent) {
        switch (mode) {
            case 0:
                intent.putExtra("extras.workspace_id", ticket.workspaceId);
                intent.putExtra("extras.channel_id", ticket.channelId);
                return;

            default:
                intent.putExtra("extras.workspace_id", ticket.workspaceId);
                intent.putExtra("extras.channel_id", ticket.channelId);
                intent.putExtra("extras.post_id", ticket.postId);
                return;
        }
    }
}
