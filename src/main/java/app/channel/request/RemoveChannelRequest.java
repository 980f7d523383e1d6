/*
 * Serves two endpoints chosen by mode: mode 1 sends a thread update built from a locally stored
 * post, and any other value removes a channel by id. prepare reloads the affected channel or post,
 * passing the value 2 as is. Only the thread case parses the response, upserting the returned post
 * as SYNCED and flagging it new when no row with its id exists yet.
 */
package app.channel.request;

import de.ApiResponse;
import app.base.BasePost;
import app.database.CursorReader;
import app.model.AttachmentInfo;
import app.model.Post;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.SyncUtils;

import android.content.Intent;

import java.util.Arrays;

/**
 * Removes a channel in mode 0 and updates a thread of a channel in mode 1.
 */
public class RemoveChannelRequest extends SimpleRequest {

    /**
     * Fixed at construction; the constructor picks the endpoint from it and each method switches
     * on it.
     */
    public final int mode;

    public RemoveChannelRequest(SyncTicket syncTicket, int mode) {
        super(syncTicket, mode != 1 ?
                "/v3.9/channels/remove" : "/v3.9/threads/update",
                false);
        this.mode = mode;
    }

    @Override
    public UrlBuilder createBuilder() {
        switch (mode) {
            case 0:
                return UrlBuilder.of("id", ticket.channelId);

            default: {
                // The post must exist locally; otherwise no builder is returned and nothing is
                // sent.
                BasePost post = CursorReader.readFirstRecord(getContext().getDatabase().queryPostsByIds(ticket.postId));
                if (post == null) {
                    return null;
                }

                // The post's attachments are converted to JSON text with the false flag passed as
                // is.
                String attachmentsJson = SyncUtils.attachmentsToJson(
                        getContext(), AttachmentInfo.CREATOR.fromPost(post), false);

                UrlBuilder builder = UrlBuilder.empty();
                // A null id is sent as an empty value rather than being left out; channel_id below
                // works the same way.
                Long postId = ticket.postId;
                if (postId != null) {
                    builder.appendValue("id", postId);
                } else {
                    builder.appendValue("id", "");
                }
                Long channelId = post.channelId;
                if (channelId != null) {
                    builder.appendValue("channel_id", channelId);
                } else {
                    builder.appendValue("channel_id", "");
                }
                builder.appendOptional("title", post.title);
                builder.appendOptional("content", post.content);
                // Mentions go out as bracketed text, for example {5, 9} becomes "[5, 9]".
                String mentions = Arrays.toString(post.mentions);
                if (mentions != null) {
                    builder.appendValue("direct_mentions", mentions);
                } else {
                    builder.appendValue("direct_mentions", "");
                }
                if (attachmentsJson != null) {
                    builder.appendValue("attachments", attachmentsJson);
                } else {
                    builder.appendValue("attachments", "");
                }
                return builder;
            }
        }
    }

    @Override
    public void prepare() {
        switch (mode) {
            case 0:
                // Channel case: the channel is loaded again rather than edited locally.
                getContext().getRequestFactory().loadChannel(ticket.workspaceId, ticket.channelId, null, null, 2);
                return;

            default:
                // Thread case: the post is reloaded by workspace, channel and post id.
                getContext().getRequestFactory().loadPostCheckBreakingSequence(
                        ticket.workspaceId, ticket.channelId, ticket.postId, 2);
                return;
        }
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
    }

    @Override
    public void onResponse(ApiResponse response) {
        switch (mode) {
            case 0:
                return;

            default:
                Post post = getContext().getMapper().readValue(response.data, Post.class);
                // isNew is true only when no stored row has the returned post's id, so an existing
                // post is updated in place.
                boolean isNew = !CursorReader.hasRows(getContext().getDatabase().queryPostById(post.id));
                getContext().getDatabase().upsertPost(post, isNew, SendStatus.SYNCED);
                return;
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        switch (mode) {
            case 0:
                intent.putExtra("extras.channel_id", ticket.channelId);
                return;

            default:
                intent.putExtra("extras.post_id", ticket.postId);
                return;
        }
    }
}
